/*
 * Backs StatsTracker with a private "statistics" SharedPreferences file. setStat and removeStat
 * queue edits on one editor created on demand; nothing persists until saveStats applies them, and
 * getStat reads the file directly, so it does not see queued edits.
 */
package app.proto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.smilerlee.calvenex.CalvenexActivity;

public class PrefsStatsStore extends StatsTracker {
	private SharedPreferences prefs;
	
	// Pending edits, applied together by saveStats()
	private SharedPreferences.Editor editor;
	
	public PrefsStatsStore(CalvenexActivity app) {
		this.prefs = app.getSharedPreferences("statistics", Context.MODE_PRIVATE);
	}

	@Override
	@SuppressLint("NewApi")
	protected void saveStats() {
		if (editor == null) {
			return;
		}
		// apply() writes in the background; clearing the editor makes the next change start a new
		// batch.
		editor.apply();
		editor = null;
	}
	
	@Override
	protected void setStat(String key, int value) {
		if (editor == null) {
			editor = prefs.edit();
		}
		editor.putInt(key, value);
	}

	@Override
	protected void removeStat(String key) {
		if (editor == null) {
			editor = prefs.edit();
		}
		editor.remove(key);
	}

	@Override
	protected int getStat(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}
}
