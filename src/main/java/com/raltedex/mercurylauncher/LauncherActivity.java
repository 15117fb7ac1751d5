/*
 * Shows a home screen of installed apps that share one package prefix, in a fixed order, and
 * launches the one the user picks. onCreate registers a broadcast receiver, and onDestroy
 * unregisters it. Each onResume flushes pending AppManager work and applies orientation and theme.
 * It may then hand off to a delayed launch task for a companion package instead of building the
 * screen. Otherwise it rebuilds the HomeScreen from loadApps passed through reorderApps, and
 * selections come back through onItemSelected to launchItem, which finds the AppItem in appList by
 * id.
 */
package com.raltedex.mercurylauncher;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.loader.AppItem;
import app.loader.AppManager;
import app.loader.BaseActivity;
import app.loader.Config;
import app.loader.DeviceUtils;
import app.loader.DexBootstrap;
import app.loader.HomeItemClickListener;
import app.loader.HomeScreen;
import app.loader.LiteLaunchTask;
import app.loader.MagnitabLaunchTask;
import app.loader.OnItemSelectedListener;
import app.loader.PrivateReceiver;
import app.loader.ProductChecker;
import app.loader.ThemeApplier;
import app.loader.Util;

public class LauncherActivity extends BaseActivity implements OnItemSelectedListener {

    private static final String TAG = "LauncherActivity";

    public static String MAGNITAB_PACKAGE = "com.raltedex.magnitab";
    public static String MAGNITABLITE_PACKAGE = "com.raltedex.magnitablite";
    /**
     * Replaced on every onResume that builds the home screen; launchItem searches it by id, so ids
     * must be unique within it.
     */
    ArrayList<AppItem> appList = new ArrayList<>();
    HomeScreen homeScreen;
    Boolean loaded = false;
    List<View> iconViews = new ArrayList<>();
    int selectedIndex = -1;
    public boolean isBusy = false;
    /**
     * Set only after registration succeeds, so onDestroy unregisters only a receiver that was
     * actually registered.
     */
    PrivateReceiver privateReceiver;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recreating on every configuration change reruns onResume, which reapplies orientation
        // and theme and rebuilds the home screen.
        recreate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and released in onDestroy, so the receiver stays active for the whole
        // activity lifetime, not only while resumed.
        registerPrivateReceiver();
    }

    @Override
    protected void onResume() {
        AppManager appManager = AppManager.getInstance(this);
        if (appManager.hasPending()) {
            // Pending AppManager work is flushed before orientation, theme and the home screen are
            // set up.
            appManager.flushPending();
        }

        applyOrientation();

        super.onResume();

        ThemeApplier themeApplier = new ThemeApplier(this);
        themeApplier.apply(Config.get(this).theme);

        // When the check returns 1, a screen that is on plus an installed lite package schedule a
        // LiteLaunchTask after 500 ms and return early, so no home screen is built on this resume.
        // If either condition fails, control falls through to the normal home screen.
        if (ProductChecker.check(this, "7187104") == 1) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

            if (powerManager.isScreenOn() && isInstalled(MAGNITABLITE_PACKAGE)) {
                new Handler().postDelayed(new LiteLaunchTask(LauncherActivity.this), 500);
                return;
            }
        } else {
            int mode;
            try {
                // The mode comes from a static method that DexBootstrap looks up by reflection and
                // invokes with this context; only mode 2 changes the flow.
                mode = (Integer) DexBootstrap.forName("o.\u0e01")
                        .getMethod("\u141d", Context.class).invoke(null, this);
            } catch (Throwable e) {
                // Rethrows the cause of the reflective failure, such as the exception wrapped by
                // an InvocationTargetException, unchecked, so onResume stops instead of continuing
                // without a mode.
                throw sneakyThrow(e.getCause());
            }
            // Mirrors the branch above, but with the full package and MagnitabLaunchTask.
            if (mode == 2) {
                PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

                if (powerManager.isScreenOn() && isInstalled(MAGNITAB_PACKAGE)) {
                    new Handler().postDelayed(new MagnitabLaunchTask(LauncherActivity.this), 500);
                    return;
                }
            }
        }

        // A new HomeScreen is built on each resume, with its listeners wired to this activity
        // before the list is shown.
        homeScreen = new HomeScreen(this);
        homeScreen.setItemSelectedListener(this);
        homeScreen.setItemListener(new HomeItemClickListener(this));
        // Example: if loadApps gives settings id 0 and magnitab id 3, reorderApps puts magnitab
        // first and settings later. Ids keep their loadApps values, so launchItem matches by id
        // rather than by position.
        appList = loadApps();
        appList = reorderApps(appList);
        homeScreen.show(getString(R.string.HOME_SCREEN), appList, Config.get(this),
                true, true, false);
    }

    boolean isScreenOn() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        return powerManager.isScreenOn();
    }

    @Override
    public void onItemSelected(Object v, int id) {
        launchItem(id);
    }

    /**
     * Stops AppManager before leaving, and only the first item with a matching id is used because
     * of the break. An id with no match does nothing. Items that are not packages open the store
     * page for their packageName through a market URI.
     */
    public void launchItem(int id) {
        for (AppItem app : appList) {
            if (id != app.id)
                continue;

            AppManager.getInstance(this).stop();

            if (app.isPackage) {
                launchApp(app.packageName);
            } else {        // Go to PlayStore to download the App.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("market://details?id=" + app.packageName));
                startActivity(i);
            }
            break;
        }
    }

    /**
     * Uses the package manager's launch intent. NEW_TASK starts the app in its own task, and
     * NO_ANIMATION suppresses the transition.
     */
    public synchronized void launchApp(String packageName) {
        Intent i = getPackageManager().getLaunchIntentForPackage(packageName);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
    }

    ArrayList<AppItem> loadApps() {
        ArrayList<AppItem> items = new ArrayList<>();

        int idx = 0;
        List<ApplicationInfo> packages;
        packages = getPackageManager().getInstalledApplications(PackageManager.GET_ACTIVITIES);
        // Keeps packages whose name contains "com.raltedex" but neither "launcher" nor "language",
        // which excludes this launcher itself. Ids run from 0 in the order the package manager
        // returns them.
        for (ApplicationInfo applicationInfo : packages) {
            if (applicationInfo.packageName.contains("com.raltedex")
                    && !applicationInfo.packageName.contains("launcher")
                    && !applicationInfo.packageName.contains("language")) {
                // getAppName has names only for the seven packages it knows; any other matching
                // package gets its default value.
                AppItem ai = new AppItem(idx++, getAppName(applicationInfo.packageName));
                ai.packageName = applicationInfo.packageName;
                ai.isPackage = true;
                items.add(ai);
            }
        }
        AppItem skypeItem = new AppItem(idx++, getString(R.string.SKYPE),
                getString(R.string.SKYPE));
        AppItem emailItem = new AppItem(idx++, getString(R.string.E_MAIL),
                getString(R.string.E_MAIL));
        AppItem youTubeItem = new AppItem(idx++, getString(R.string.YOU_TUBE),
                getString(R.string.YOU_TUBE));
        AppItem browserItem = new AppItem(idx++, getString(R.string.WEB_BROWSER),
                getString(R.string.WEB_BROWSER));
        skypeItem.packageName = "com.skype.raider";
        emailItem.packageName = "com.google.android.gm";
        youTubeItem.packageName = "com.google.android.youtube";
        browserItem.packageName = "com.android.chrome";

        return items;
    }

    @Override
    protected void setupViews() {
    }

    // Checks whether the given package is installed.
    public boolean isInstalled(String packageName) {
        // Scans all installed applications, fetched with flags 0, for an exact package-name match.
        List<ApplicationInfo> packages = getPackageManager().getInstalledApplications(0);

        for (ApplicationInfo applicationInfo : packages) {
            if (applicationInfo.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();

        AppManager appManager = AppManager.getInstance(this);
        // AppManager is stopped whenever the activity leaves the foreground, so its work does not
        // continue while paused.
        if (appManager.isRunning()) {
            appManager.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (privateReceiver != null) {
            unregisterReceiver(privateReceiver);
        }
    }

    @Override
    protected void setupListeners() {
    }

    @Override
    protected void applyOrientation() {
        // Tablets are locked to reverse landscape; other devices use the orientation from
        // BaseActivity.
        if (DeviceUtils.isTablet()) {//LANDSCAPE_REVERSE
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else {
            super.applyOrientation();
        }
    }

    // Moves the known apps into a new list in a fixed order; any other app is left out.
    ArrayList<AppItem> reorderApps (ArrayList<AppItem> items) {
    	// Makes seven passes, one per known package, in display order: magnitab, page reader, news
    	// reader, pod reader, settings, wifi connect, registration. Each match is appended at
    	// index and removed from items, so the caller's list is modified too.
    	ArrayList<AppItem> newItems = new ArrayList<> ();
    	int index = 0;

		for (int i = 0; i < items.size(); i++) {
			if (!items.get(i).packageName.equals("com.raltedex.magnitab")) {
				continue;
			}

			AppItem item = items.get(i);
			newItems.add(index++, item);

			items.remove(i);
		}

		for (int i = 0; i < items.size(); i++) {
			if (!items.get(i).packageName.equals("com.raltedex.mercurypagereader")) {
				continue;
			}

			AppItem item = items.get(i);
			newItems.add(index++, item);

			items.remove(i);
		}

		for (int i = 0; i < items.size(); i++) {
			if (!items.get(i).packageName.equals("com.raltedex.mercurynewsreader")) {
				continue;
			}

			AppItem item = items.get(i);
			newItems.add(index++, item);

			items.remove(i);
		}

		for (int i = 0; i < items.size(); i++) {
			if (!items.get(i).packageName.equals("com.raltedex.mercurypodreader")) {
				continue;
			}

			AppItem item = items.get(i);
			newItems.add(index++, item);

			items.remove(i);
		}

		for (int i = 0; i < items.size(); i++) {
			if (!items.get(i).packageName.equals("com.raltedex.mercurysettings")) {
				continue;
			}

			AppItem item = items.get(i);
			newItems.add(index++, item);

			items.remove(i);
		}

		for (int i = 0; i < items.size(); i++) {
			if (!items.get(i).packageName.equals("com.raltedex.wificonnect")) {
				continue;
			}

			AppItem item = items.get(i);
			newItems.add(index++, item);

			items.remove(i);
		}

		for (int i = 0; i < items.size(); i++) {
			if (!items.get(i).packageName.equals("com.raltedex.mercuryregistration")) {
				continue;
			}

			AppItem item = items.get(i);
			newItems.add(index++, item);

			items.remove(i);
		}

	    return newItems;
    }

	/**
	 * A registration failure is only logged and leaves privateReceiver null, so the activity still
	 * starts.
	 */
	void registerPrivateReceiver() {
    	IntentFilter filter = new IntentFilter ();
    	filter.addAction(Util.PRIVATE_ACTION);
    	PrivateReceiver receiver = new PrivateReceiver (this);
    	try {
			registerReceiver (receiver, filter);
			privateReceiver = receiver;
    	} catch (Exception e) {
    	    Util.log("GBB", "Error registering the private broadcast receiver.");
    	    e.printStackTrace ();
	    }
    }

	/**
	 * Maps each of the seven known package names to its string resource by exact comparison, and
	 * prints the name to standard output on every call.
	 */
	String getAppName (String name) {
		System.out.println ("name package " + name);

		String appName = "";

		if (name.equals("com.raltedex.mercuryregistration")) {
			appName = getResources().getString(R.string.APP_NAME_MERCURY_REGISTRATION);
		} else if (name.equals("com.raltedex.wificonnect")) {
			appName = getResources().getString(R.string.APP_NAME_MERCURY_WIFICONNECTOR);
		} else if (name.equals("com.raltedex.mercurysettings")) {
			appName = getResources().getString(R.string.APP_NAME_MERCURY_SETTINGS);
    	} else if (name.equals("com.raltedex.mercurypodreader")) {
    		appName = getResources().getString(R.string.APP_NAME_MERCURY_PODREADER);
    	} else if (name.equals("com.raltedex.mercurynewsreader")) {
    		appName = getResources().getString(R.string.APP_NAME_MERCURY_NEWSREADER);
		} else if (name.equals("com.raltedex.mercurypagereader")) {
			appName = getResources().getString(R.string.APP_NAME_MERCURY_PAGEREADER);
		} else if (name.equals("com.raltedex.magnitab")) {
			appName = getResources().getString(R.string.APP_NAME_MERCURY_MAGNITAB);
		}

		return appName;
	}

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the erased type parameter is unchecked, so the compiler requires no throws
        // clause. The RuntimeException return type lets callers write throw sneakyThrow(e) where a
        // statement must end.
        throw (T) thrown;
    }
}
