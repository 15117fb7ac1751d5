/*
 * Compares productId with Build.PRODUCT; a null productId throws, because equals is called on it.
 */
package app.loader;

import android.content.Context;
import android.os.Build;

public class ProductChecker {
    // 1 when this device's product is productId, else 0.
    public static int check(Context context, String productId) {
        return productId.equals(Build.PRODUCT) ? 1 : 0;
    }
}
