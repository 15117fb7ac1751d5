/*
 * Each get reads the theme and mode ints into a new Config, so a change made later needs a fresh
 * call. A key that was never written reads as 0, and these keys are written by
 * AppManager.flushPending when pending settings carry them.
 */
package app.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

// The launcher's settings, kept in the app's default SharedPreferences.
public class Config {
    public int theme;
    public int mode;

    public static Config get(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Config config = new Config();
        config.theme = prefs.getInt("theme", 0);
        config.mode = prefs.getInt("mode", 0);
        return config;
    }
}
