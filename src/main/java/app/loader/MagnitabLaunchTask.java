/*
 * A Runnable that, when run, asks the LauncherActivity it was given to launch the main package
 * constant, holding that activity until then.
 */
package app.loader;

import com.raltedex.mercurylauncher.LauncherActivity;

public class MagnitabLaunchTask implements Runnable {
    private final LauncherActivity activity;

    public MagnitabLaunchTask(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.launchApp(LauncherActivity.MAGNITAB_PACKAGE);
    }
}
