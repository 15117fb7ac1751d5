/*
 * Robolectric tests that start LauncherActivity from a HOME intent and check several things: which
 * buttons the home screen shows and in what order, which app is launched and when, how pending
 * settings reach Config on resume, orientation, theme colours, and rebuilding after a broadcast or
 * a configuration change. Each test installs fake packages with LauncherStart.install, builds the
 * activity with home(), and reads the layout through texts() or button(). newProcess clears
 * AppManager's running flag before every test, as if the process were fresh.
 */
package com.raltedex.mercurylauncher;

import static com.raltedex.mercurylauncher.LauncherStart.home;
import static com.raltedex.mercurylauncher.LauncherStart.install;
import static com.raltedex.mercurylauncher.LauncherStart.texts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.view.ViewGroup;
import android.widget.Button;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import app.loader.AppManager;
import app.loader.Config;
import app.loader.Util;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() {
        AppManager.getInstance(app).stop();
    }

    /**
     * Runs main-looper tasks that are due within afterMillis, then returns and consumes the next
     * started activity intent, or null. Successive calls add up, so started(0) followed by
     * started(500) covers 500 ms in all.
     */
    private Intent started(int afterMillis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(afterMillis));
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * A null key sends an intent with no extras. Idling the main looper delivers the broadcast to
     * the registered receivers before the method returns.
     */
    private void broadcast(String key, int value) {
        Intent intent = new Intent(Util.PRIVATE_ACTION);
        if (key != null) intent.putExtra(key, value);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pending(String key, int value) {
        Bundle settings = new Bundle();
        settings.putInt(key, value);
        AppManager.getInstance(app).addPending(settings);
    }

    private Button button(Activity activity, int index) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Child 0 of the content view is HomeScreen's LinearLayout, and index + 1 skips the title
        // TextView, so index 0 is the first app button.
        return (Button) ((ViewGroup) content.getChildAt(0)).getChildAt(index + 1);
    }

    /**
     * Install order is shuffled on purpose. The expected list is the title and then seven buttons
     * in a fixed order, and the unrelated package, the lite package and the language pack get no
     * button.
     */
    @Test
    public void homeScreenKeepsOwnAppsInFixedOrder() throws Exception {
        install("com.raltedex.mercuryregistration", "com.raltedex.wificonnect", "com.example.other",
                "com.raltedex.mercurysettings", "com.raltedex.mercurypodreader", "com.raltedex.magnitablite",
                "com.raltedex.languagepack", "com.raltedex.mercurynewsreader",
                "com.raltedex.mercurypagereader", "com.raltedex.magnitab");
        Activity activity = home().get();
        assertEquals(Arrays.asList("Home screen", "Magnifier", "Pages", "News", "Podcasts", "Settings",
                "Wi-Fi", "Registration"), texts(activity));
        assertTrue(AppManager.getInstance(app).isRunning());
    }

    @Test
    public void tapLaunchesAppAndStopsAppManager() throws Exception {
        install("com.raltedex.mercurysettings", "com.raltedex.magnitab");
        // With two packages installed, the buttons are Magnifier at 0 and Settings at 1, so this
        // taps Settings.
        button(home().get(), 1).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.raltedex.mercurysettings", intent.getComponent().getPackageName());
        // The flags must match exactly; any extra launch flag fails this check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION, intent.getFlags());
        assertFalse(AppManager.getInstance(app).isRunning());
    }

    @Test
    public void pauseStopsAppManager() {
        // A pause alone, with nothing installed, must clear the running flag.
        home().pause();
        assertFalse(AppManager.getInstance(app).isRunning());
    }

    @Test
    public void liteProductHandsOffOnlyWithScreenOn() throws Exception {
        install("com.raltedex.magnitablite", "com.raltedex.magnitab");
        // With this product value set, the screen stays empty (texts returns no entries), nothing
        // is launched at once, and the lite package starts once 500 ms have passed.
        ShadowBuild.setProduct("7187104");
        assertEquals(Arrays.asList(), texts(home().get()));
        assertNull(started(0));
        assertEquals("com.raltedex.magnitablite", started(500).getComponent().getPackageName());

        // With the screen not interactive, the same product gets the normal home screen, and no
        // launch follows within 500 ms.
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
        assertEquals(Arrays.asList("Home screen", "Magnifier"), texts(home().get()));
        assertNull(started(500));
    }

    @Test
    public void modeTwoFromBroadcastWaitsForResumeThenHandsOff() throws Exception {
        install("com.raltedex.magnitab");
        ActivityController<LauncherActivity> controller = home();
        controller.pause();
        // The activity is paused, so AppManager is not running: the setting stays pending and
        // Config still reads 0 until resume.
        broadcast("mode", 2);
        assertEquals(0, Config.get(app).mode);
        controller.resume();
        assertEquals(2, Config.get(app).mode);
        assertEquals("com.raltedex.magnitab", started(500).getComponent().getPackageName());
    }

    @Test
    public void otherModeOrMissingAppShowsHomeScreen() throws Exception {
        // Mode 2 with the main package missing gives the title only. After install, pending mode 1
        // replaces the stored 2 and shows the Magnifier button without any launch.
        pending("mode", 2);
        assertEquals(Arrays.asList("Home screen"), texts(home().get()));
        install("com.raltedex.magnitab");
        pending("mode", 1);
        assertEquals(Arrays.asList("Home screen", "Magnifier"), texts(home().get()));
        assertNull(started(500));
    }

    @Test
    public void tabletTurnsToReverseLandscape() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, home().get().getRequestedOrientation());
        // sw600dp gives a smallest width of 600dp, which flips the next activity from portrait to
        // reverse landscape.
        RuntimeEnvironment.setQualifiers("sw600dp");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
                home().get().getRequestedOrientation());
    }

    @Test
    public void themeSetsBackgroundAndTextColours() throws Exception {
        install("com.raltedex.magnitab");
        Activity activity = home().get();
        // Default theme 0: white window background and dark button text (luminance below 0.5).
        // After pending theme 1, the next activity has a black background and light text.
        assertEquals(Color.WHITE, ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor());
        assertTrue(Color.luminance(button(activity, 0).getCurrentTextColor()) < 0.5);
        pending("theme", 1);
        activity = home().get();
        assertEquals(Color.BLACK, ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor());
        assertTrue(Color.luminance(button(activity, 0).getCurrentTextColor()) > 0.5);
    }

    @Test
    public void themeBroadcastRecreatesShowingHomeScreen() throws Exception {
        install("com.raltedex.magnitab");
        ActivityController<LauncherActivity> controller = home();
        Activity first = controller.get();
        // A broadcast without extras keeps the same activity and leaves nothing pending. A theme
        // extra recreates the running activity and is stored by the time the new one starts.
        broadcast(null, 0);
        assertSame(first, controller.get());
        assertFalse(AppManager.getInstance(app).hasPending());
        broadcast("theme", 1);
        assertNotSame(first, controller.get());
        assertEquals(1, Config.get(app).theme);
    }

    @Test
    public void orientationChangeRebuildsHomeScreen() throws Exception {
        install("com.raltedex.magnitab");
        ActivityController<LauncherActivity> controller = home();
        Activity first = controller.get();
        Configuration config = new Configuration(first.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The configuration change rebuilds the activity with the same buttons. Only one receiver
        // stays registered afterwards, so the rebuild does not add a second one.
        controller.configurationChange(config);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(first, controller.get());
        assertEquals(Arrays.asList("Home screen", "Magnifier"), texts(controller.get()));
        assertEquals(1, shadowOf(app).getRegisteredReceivers().size());
    }
}
