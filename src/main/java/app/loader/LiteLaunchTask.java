/*
 * A Runnable that, when run, asks the LauncherActivity it was given to launch the lite package
 * constant, holding that activity until then.
 */
package app.loader;

import com.raltedex.mercurylauncher.LauncherActivity;

public class LiteLaunchTask implements Runnable {
    private final LauncherActivity activity;

    public LiteLaunchTask(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.launchApp(LauncherActivity.MAGNITABLITE_PACKAGE);
    }
}
