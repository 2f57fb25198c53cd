/*
 * Wraps the app's default SharedPreferences in one shared instance. initialize stores the
 * preferences and a single shared editor on its first call only and ignores later contexts. Every
 * getter and putter needs it to have run first, because both start null.
 */
package app.alerts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHelper {

    public static final PrefsHelper instance = new PrefsHelper();
    public static SharedPreferences prefs=null;
    public static SharedPreferences.Editor editor=null;

    @SuppressLint("CommitPrefEdits")
    public static PrefsHelper initialize(Context ctx) {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
            editor = prefs.edit();
        }
        return instance;
    }

    public void putFloat(String key, float value) {
        // Each put is applied at once; apply updates memory immediately and writes to disk in the
        // background.
        editor.putFloat(key, value);
        editor.apply();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.apply();
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.apply();
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key) {
        // An absent key reads as false or 0, so a missing value looks the same as a stored zero or
        // false.
        return prefs.getBoolean(key, false);
    }

    public float getFloat(String key) {
        return prefs.getFloat(key, 0f);
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

}
