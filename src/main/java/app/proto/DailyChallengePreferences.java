/*
 * Backs the inherited counter logic with the "daily_challenge" preferences file; each putCount
 * applies at once through its own editor, and getCount returns the default for a missing name.
 */
package app.proto;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.smilerlee.calvenex.CalvenexActivity;

public class DailyChallengePreferences extends DateKeyedCounter {
    private SharedPreferences prefs;

    public DailyChallengePreferences(CalvenexActivity activity) {
        this.prefs = activity.getSharedPreferences("daily_challenge", 0);
    }

    @Override
    @SuppressLint("NewApi")
    protected void putCount(String name, int value) {
        this.prefs.edit().putInt(name, value).apply();
    }

    @Override
    protected int getCount(String name, int defaultValue) {
        return this.prefs.getInt(name, defaultValue);
    }
}
