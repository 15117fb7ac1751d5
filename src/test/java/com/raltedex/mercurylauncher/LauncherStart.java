/*
 * Serves both as a manual run and as shared helpers for LauncherActivityTest. install fakes
 * launchable packages, home builds the launcher and runs it through to resume from a HOME intent,
 * and texts reads what the screen shows.
 */
package com.raltedex.mercurylauncher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPackageManager;

// The start: plays the device (-Dapps=installed packages, -Dproduct=Build.PRODUCT), starts the
// launcher as HOME does, lets 500 ms pass and prints the screen and any app it started.
@RunWith(RobolectricTestRunner.class)
public class LauncherStart {

    @Test
    public void start() throws Exception {
        // With no apps property, split gives one empty string, which install skips. A value of a,b
        // installs two packages.
        install(System.getProperty("apps", "").split(","));
        // Build.PRODUCT is overridden only when the product property is given.
        if (System.getProperty("product") != null) ShadowBuild.setProduct(System.getProperty("product"));
        Activity activity = home().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        System.out.println("Screen: " + texts(activity));
        Intent started = shadowOf(activity).getNextStartedActivity();
        System.out.println("Started: " + (started == null ? "nothing" : started.getPackage()));
    }

    // Installs each package with a launcher activity.
    static void install(String... packages) throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        for (String p : packages) {
            if (p.isEmpty()) continue;
            ComponentName c = new ComponentName(p, p + ".Main");
            pm.addActivityIfNotPresent(c);
            pm.addIntentFilterForActivity(c, filter);
        }
    }

    static ActivityController<LauncherActivity> home() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // setup drives the activity through create, start, resume and becoming visible, so the
        // screen is built before the controller is returned.
        return Robolectric.buildActivity(LauncherActivity.class, intent).setup();
    }

    // The texts on the screen, in order.
    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // An empty content view, as in the lite hand-off case, gives an empty list. Every child is
        // cast to TextView, which works because Button extends TextView.
        if (content.getChildCount() > 0) {
            ViewGroup layout = (ViewGroup) content.getChildAt(0);
            for (int i = 0; i < layout.getChildCount(); i++) {
                texts.add(((TextView) layout.getChildAt(i)).getText().toString());
            }
        }
        return texts;
    }
}
