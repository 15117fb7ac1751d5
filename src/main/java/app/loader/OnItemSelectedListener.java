/*
 * Callback for a chosen item: v is the clicked view, and id is the AppItem id.
 */
package app.loader;

public interface OnItemSelectedListener {
    void onItemSelected(Object v, int id);
}
