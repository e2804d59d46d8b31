/*
 * Wraps one libGDX Preferences store in a shared instance, with typed getters and setters where
 * every single write flushes at once. The win-count methods write a value only while the key reads
 * zero, then return what is stored, so the first nonzero call fixes the count. saveMission writes
 * a batch of mission fields and flushes once at the end. The constructor calls Gdx.app, so the
 * class must not be loaded before the libGDX application exists.
 */
package app.calvenex;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class AppPrefs {
	/** Name under which this application's preferences are stored. */
	private static final String PREFS_NAME = "com_calvenex_casino_card_solitaire.prefs";
	
	/** The global mutable instance to be shared. */
	private static AppPrefs instance = new AppPrefs();
	
	/** The preferences store used for saving options. */
	public final Preferences prefs;
	
	private AppPrefs() {
		prefs = Gdx.app.getPreferences(PREFS_NAME);
	}
	
	/** Gets the current global, shared instance. */
	public static AppPrefs getInstance() {
		// Null only after clearInstance; a fresh wrapper is then built over the same named store.
		if (instance == null) {
			instance = new AppPrefs();
		}
		return instance;
	}

    /** Stores the given count if none was saved yet and returns the saved one. */
    public int drawOneWon(int inc) {
        // A stored zero counts as unset, so passing 0 leaves the key open; e.g. drawOneWon(5) then
        // drawOneWon(9) both return 5.
        if (getInt("draw_one_won", 0) == 0) {
            putInt("draw_one_won", inc);
        }
        return getInt("draw_one_won", 0);
    }

    /**
     * Same write-once rule as drawOneWon, applied to "draw_three_won".
     */
    public int drawThreeWon(int inc) {
        if (getInt("draw_three_won", 0) == 0) {
            putInt("draw_three_won", inc);
        }
        return getInt("draw_three_won", 0);
    }

    public int vegasWon(int inc) {
        if (getInt("vegas_won", 0) == 0) {
            putInt("vegas_won", inc);
        }
        return getInt("vegas_won", 0);
    }

    public int allWon(int inc1, int inc2, int inc3) {
        // The sum is stored once, e.g. 2+3+4 stores 9 and later calls return 9 whatever they pass;
        // a sum that reaches zero or wraps past int range keeps the key open.
        if (getInt("all_won", 0) == 0) {
            putInt("all_won", inc1 + inc2 + inc3);
        }
        return getInt("all_won", 0);
    }
	
	public boolean isFirstVersion(){
		int v = getInt("firstVersionCode",0);
		// A missing key reads 0, so this is false until the exact value 35 has been stored.
		return  v == 35;
	}
	
	public void saveMission(int win, int wStr, int decor, int found, String foundInfo, String mission, int tableMax, String rewardType) {
		// These puts are buffered, and the single flush below persists all eight fields together.
		prefs.putInteger("mission_win_num", win);
		prefs.putInteger("mission_winning_streak", wStr);
		prefs.putInteger("mission_decor", decor);
		prefs.putInteger("mission_found_num", found);
		prefs.putString("mission_found_info", foundInfo);
		prefs.putString("mission_info", mission);
		prefs.putInteger("mission_table_max_num", tableMax);
		prefs.putString("mission_reward_type", rewardType);
		prefs.flush();
	}

	/** Writes the string value in the preferences and persists it for later retrieval. */
	public void putString(String key, String value) {
		prefs.putString(key, value);
		prefs.flush();
	}
	
	public void putBoolean(String key, boolean val) {
		prefs.putBoolean(key, val);
		prefs.flush();
	}
	
	public void putInt(String key, int val) {
		prefs.putInteger(key, val);
		prefs.flush();
	}
	
	public void putLong(String key, long val) {
		prefs.putLong(key, val);
		prefs.flush();
	}
	
	public void incrementInt(String key) {
		// A missing key starts from 0, so the first call stores 1.
		prefs.putInteger(key, prefs.getInteger(key, 0) + 1);
		prefs.flush();
	}
	
	/** Drops the shared instance so that the next getInstance() creates a new one. */
	public void clearInstance() {
		// Callers still holding the old instance keep using it; only later getInstance calls see a
		// new one.
		instance = null;
	}
	
	public boolean getBoolean(String key, boolean def) {
		return prefs.getBoolean(key, def);
	}
	
	public int getInt(String key, int def) {
		return prefs.getInteger(key, def);
	}
	
	public long getLong(String key, long def) {
		return prefs.getLong(key, def);
	}
	
	public String getString(String key, String def) {
		return prefs.getString(key, def);
	}
}
