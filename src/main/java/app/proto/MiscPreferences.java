/*
 * Key-value store backed by the "misc" preferences file. Each put method opens its own editor and
 * applies it at once, so every call is written separately and is seen by the getters straight
 * away. The getters return the given default when a key is missing.
 */
package app.proto;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.smilerlee.calvenex.CalvenexActivity;

public class MiscPreferences extends StatsStore {
    private SharedPreferences prefs;

    public MiscPreferences(CalvenexActivity activity) {
        this.prefs = activity.getSharedPreferences("misc", 0);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return this.prefs.getBoolean(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return this.prefs.getInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return this.prefs.getLong(key, defaultValue);
    }

    @Override
    @SuppressLint("NewApi")
    public void putBoolean2(String key, boolean value) {
        this.prefs.edit().putBoolean(key, value).apply();
    }

    @Override
    @SuppressLint("NewApi")
    public void putInt2(String key, int value) {
        this.prefs.edit().putInt(key, value).apply();
    }

    @Override
    @SuppressLint("NewApi")
    public void putLong2(String key, long value) {
        this.prefs.edit().putLong(key, value).apply();
    }
}
