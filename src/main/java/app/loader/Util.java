/*
 * Holds the broadcast action for settings and a thin wrapper for debug logging.
 */
package app.loader;

import android.util.Log;

public class Util {
    public static final String PRIVATE_ACTION = "app.loader.PRIVATE_ACTION";

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
