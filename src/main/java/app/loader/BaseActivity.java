/*
 * Template for activities in which onCreate calls setupViews and then setupListeners, so views
 * exist before listeners are attached to them. applyOrientation is not called here; a subclass
 * must call it to force portrait.
 */
package app.loader;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        setupListeners();
    }

    protected abstract void setupViews();

    protected abstract void setupListeners();

    protected void applyOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
