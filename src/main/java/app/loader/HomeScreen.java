/*
 * Builds the home screen in code as a vertical LinearLayout holding an optional title TextView and
 * then one Button per AppItem, in list order. Each button gets whichever listener is set at the
 * time show runs, so a listener must be set before show. setItemSelectedListener wraps an
 * OnItemSelectedListener so that a click reports the id stored in the button's tag.
 */
package app.loader;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class HomeScreen {
    private final Activity activity;
    private View.OnClickListener itemListener;

    public HomeScreen(Activity activity) {
        this.activity = activity;
    }

    public void setItemSelectedListener(OnItemSelectedListener listener) {
        itemListener = new HomeItemClickListener(listener);
    }

    public void setItemListener(View.OnClickListener listener) {
        itemListener = listener;
    }

    // Builds the title and one button per item, shows them and starts AppManager.
    public void show(String title, List<AppItem> items, Config config,
                     boolean showTitle, boolean showNames, boolean fullScreen) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        // The title view is built even when hidden. It is child 0 only when shown, which shifts
        // every button's index by one.
        if (showTitle) layout.addView(titleView);
        for (AppItem item : items) {
            Button button = new Button(activity);
            button.setTag(item.id);
            // With showNames false a button still appears and is clickable, only with empty text.
            button.setText(showNames ? item.name : "");
            button.setOnClickListener(itemListener);
            layout.addView(button);
        }
        // The fullscreen flag is only ever added here, never cleared.
        if (fullScreen) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setContentView(layout);
        AppManager.getInstance(activity).start();
    }
}
