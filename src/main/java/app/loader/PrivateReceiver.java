/*
 * Merges every broadcast's extras into AppManager's pending settings. Recreation happens only
 * while the home screen is running; otherwise the settings wait for a later flushPending.
 */
package app.loader;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

// Takes settings from the other apps; a showing home screen is recreated to use them.
public class PrivateReceiver extends BroadcastReceiver {
    private final Activity activity;

    public PrivateReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // An intent with no extras changes nothing, neither the pending settings nor the activity.
        if (extras == null) {
            return;
        }
        AppManager appManager = AppManager.getInstance(context);
        appManager.addPending(extras);
        if (appManager.isRunning()) {
            activity.recreate();
        }
    }
}
