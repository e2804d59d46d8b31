/*
 * Backs the inherited settings logic with the "settings" preferences file. Each write opens its
 * own editor and applies it at once, so the read methods see it straight away. Reads fall back to
 * the given default for a missing key.
 */
package app.proto;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.smilerlee.calvenex.CalvenexActivity;

public class SettingsPreferences extends SettingsStore {
    private SharedPreferences prefs;

    public SettingsPreferences(CalvenexActivity activity) {
        this.prefs = activity.getSharedPreferences("settings", 0);
    }

    @Override
    @SuppressLint("NewApi")
    protected void writeBoolean(String key, boolean value) {
        this.prefs.edit().putBoolean(key, value).apply();
    }

    @Override
    protected boolean readBoolean(String key, boolean defaultValue) {
        return this.prefs.getBoolean(key, defaultValue);
    }

    @Override
    @SuppressLint("NewApi")
    protected void writeInt(String key, int value) {
        this.prefs.edit().putInt(key, value).apply();
    }

    @Override
    protected int readInt(String key, int defaultValue) {
        return this.prefs.getInt(key, defaultValue);
    }
}
