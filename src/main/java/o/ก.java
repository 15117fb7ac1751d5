/*
 * Returns the stored mode setting through Config, which gives 0 when it is unset.
 */
package o;

import android.content.Context;

import app.loader.Config;

public class \u0e01 {
    public static int \u141d(Context context) {
        return Config.get(context).mode;
    }
}
