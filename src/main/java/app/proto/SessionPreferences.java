/*
 * Stores session state in the "session" preferences file with batched writes. Every put, removeKey
 * and flush adds to one shared editor created on first use, and nothing is saved until commit()
 * applies it and clears the field. Getters read only saved values, so changes made since the last
 * commit are not visible to them.
 */
package app.proto;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.smilerlee.calvenex.CalvenexActivity;

public class SessionPreferences extends SessionTracker2 {
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    public SessionPreferences(CalvenexActivity activity) {
        this.prefs = activity.getSharedPreferences("session", 0);
    }

    @Override
    @SuppressLint("NewApi")
    protected void commit() {
        if (this.editor != null) {
            this.editor.apply();
            this.editor = null;
        }
    }

    @Override
    protected void putBool(String key, boolean value) {
        if (this.editor == null) {
            this.editor = this.prefs.edit();
        }
        this.editor.putBoolean(key, value);
    }

    @Override
    protected void putInt(String key, int value) {
        if (this.editor == null) {
            this.editor = this.prefs.edit();
        }
        this.editor.putInt(key, value);
    }

    @Override
    protected void putLong(String key, long value) {
        if (this.editor == null) {
            this.editor = this.prefs.edit();
        }
        this.editor.putLong(key, value);
    }

    @Override
    protected boolean getBool(String key, boolean defaultValue) {
        return this.prefs.getBoolean(key, defaultValue);
    }

    @Override
    protected int getInt(String key, int defaultValue) {
        return this.prefs.getInt(key, defaultValue);
    }

    @Override
    protected long getLong(String key, long defaultValue) {
        return this.prefs.getLong(key, defaultValue);
    }

    @Override
    protected void removeKey(String key) {
        if (this.editor == null) {
            this.editor = this.prefs.edit();
        }
        this.editor.remove(key);
    }

    @Override
    protected void flush() {
        if (this.editor == null) {
            this.editor = this.prefs.edit();
        }
        this.editor.clear();
    }
}
