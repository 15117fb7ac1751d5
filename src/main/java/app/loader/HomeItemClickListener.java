/*
 * Bridges View.OnClickListener to OnItemSelectedListener. The view's tag must be an Integer, as
 * HomeScreen sets it from AppItem.id, or the cast in onClick throws.
 */
package app.loader;

import android.view.View;

// Passes a click on an item's view, which carries the item's id as its tag, to the listener.
public class HomeItemClickListener implements View.OnClickListener {
    private final OnItemSelectedListener listener;

    public HomeItemClickListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.onItemSelected(view, (Integer) view.getTag());
    }
}
