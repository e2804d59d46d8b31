/*
 * Persists high scores in the "high_scores" preferences file with batched writes. writeInt,
 * writeLong and removeKey share one editor created on first use. commit() applies it and clears
 * the field, so the next write starts a fresh batch.
 */
package app.proto;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.smilerlee.calvenex.CalvenexActivity;

public class HighScorePreferences extends HighScoreBoard {
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    public HighScorePreferences(CalvenexActivity activity) {
        this.prefs = activity.getSharedPreferences("high_scores", 0);
    }

    @Override
    @SuppressLint("NewApi")
    protected void commit() {
        // Does nothing when there was no write since the last commit. Reads go straight to prefs,
        // so they see pending writes only after this apply.
        if (this.editor != null) {
            this.editor.apply();
            this.editor = null;
        }
    }

    @Override
    protected void writeInt(String key, int value) {
        if (this.editor == null) {
            this.editor = this.prefs.edit();
        }
        this.editor.putInt(key, value);
    }

    @Override
    protected void writeLong(String key, long value) {
        if (this.editor == null) {
            this.editor = this.prefs.edit();
        }
        this.editor.putLong(key, value);
    }

    @Override
    protected int readInt(String key, int defaultValue) {
        return this.prefs.getInt(key, defaultValue);
    }

    @Override
    protected long readLong(String key, long defaultValue) {
        return this.prefs.getLong(key, defaultValue);
    }

    @Override
    protected void removeKey(String key) {
        if (this.editor == null) {
            this.editor = this.prefs.edit();
        }
        this.editor.remove(key);
    }
}
