/*
 * A single process-wide object links PrivateReceiver, HomeScreen and the activity. Settings that
 * arrive by broadcast are merged into one pending Bundle, and they reach SharedPreferences only
 * when flushPending runs. The running flag is set by HomeScreen.show and cleared by stop, and it
 * tells the receiver whether to recreate the activity at once.
 */
package app.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

// Tracks whether the home screen is showing, and holds settings that wait for the next resume.
public class AppManager {
    private static AppManager instance;
    private Context context;
    private final Bundle pending = new Bundle();
    private boolean running;

    /**
     * Each call replaces the stored context with the caller's application context, so no Activity
     * is kept alive by the singleton.
     */
    public static synchronized AppManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppManager();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void addPending(Bundle settings) {
        // A key sent twice keeps its latest value, e.g. mode 2 followed by mode 1 leaves mode 1
        // pending.
        pending.putAll(settings);
    }

    public boolean hasPending() {
        return !pending.isEmpty();
    }

    // Writes each pending int into Config's storage.
    public void flushPending() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        for (String key : pending.keySet()) {
            Object value = pending.get(key);
            // Values that are not Integer are skipped here and still dropped by the clear below.
            if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            }
        }
        // apply updates the in-memory preferences at once and writes to disk later, so a
        // Config.get right after this already sees the new values.
        editor.apply();
        pending.clear();
    }

    public void start() {
        running = true;
    }

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        running = false;
    }
}
