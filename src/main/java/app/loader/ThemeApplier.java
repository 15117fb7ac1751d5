/*
 * Switches an activity between the dark and light Material themes without an action bar, and
 * paints the window background black or white to match.
 */
package app.loader;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

public class ThemeApplier {
    private final Activity activity;

    public ThemeApplier(Activity activity) {
        this.activity = activity;
    }

    // 1 is dark; anything else is light.
    public void apply(int theme) {
        boolean dark = theme == 1;
        // setTheme affects only views created afterwards, so apply must run before the content
        // view is set.
        activity.setTheme(dark ? android.R.style.Theme_Material_NoActionBar
                : android.R.style.Theme_Material_Light_NoActionBar);
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(dark ? Color.BLACK : Color.WHITE));
    }
}
