/*
 * Caches play, rating, win and first-launch values in fields over abstract key-value accessors.
 * load and loadDay1Stats fill the fields, each setter updates its field and writes through the
 * matching put method, and the getters return the fields, so they give Java defaults until the
 * loads run.
 */
package app.proto;

public abstract class StatsStore {
	private int day1PlayedGames;
	private long day1PlayedTime;

	private boolean rated;
	private long firstLaunchTime;
	private int winTimes;

	public void loadDay1Stats() {
		this.day1PlayedTime = getLong("day_1_played_time", 0);
		this.day1PlayedGames = getInt("day_1_played_games", 0);
	}

	public void load() {
		this.rated = getBoolean("rated", false);
		this.winTimes = getInt("win_times", 0);
		this.firstLaunchTime = getLong("first_launch_time", -1);
		// -1 marks a missing value: the first load stores the current time, so later loads keep
		// that first launch time.
		if (this.firstLaunchTime == -1) {
			setFirstLaunchTime(System.currentTimeMillis());
		}
	}

	public int getPlayCount() {
		return this.day1PlayedGames;
	}

	public long getPlayTime() {
		return this.day1PlayedTime;
	}

	public void setPlayCount(int n) {
		this.day1PlayedGames = n;
		putInt2("day_1_played_games", n);
	}

	public void setPlayTime(long l) {
		this.day1PlayedTime = l;
		putLong2("day_1_played_time", l);
	}

	public long getFirstLaunchTime() {
		return this.firstLaunchTime;
	}

	public void setFirstLaunchTime(long l) {
		this.firstLaunchTime = l;
		putLong2("first_launch_time", l);
	}

	public boolean isRated() {
		return this.rated;
	}

	public void setRated(boolean rated) {
		this.rated = rated;
		putBoolean2("rated", rated);
	}

	public int getWinTimes() {
		return this.winTimes;
	}

	public void setWinTimes(int wins) {
		this.winTimes = wins;
		putInt2("win_times", wins);
	}

	/** The "games_played" counter, which GameStatsLogger bumps for each non-Vegas game that ends. */
	public int getPlayedCount() {
		// Reads storage on every call instead of a cached field, so it reflects values written
		// through putInt2 elsewhere.
		return getInt("games_played", 0);
	}

	public abstract boolean getBoolean(String key, boolean defaultValue);

	public abstract int getInt(String key, int defaultValue);

	public abstract long getLong(String key, long defaultValue);

	public abstract void putBoolean2(String key, boolean value);

	public abstract void putInt2(String key, int value);

	public abstract void putLong2(String key, long value);
}
