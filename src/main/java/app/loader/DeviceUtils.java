/*
 * Counts a device as a tablet when its smallest screen width is at least 600dp.
 */
package app.loader;

import android.content.res.Resources;

public class DeviceUtils {
    public static boolean isTablet() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
