/*
 * Tracks a streak of consecutive play days, saved in AppPrefs under playStreakDays, and runs
 * registered callbacks when a new calendar day is seen. checkDayChange compares the stored
 * last_time with now by year and day of year, adjusts and saves the streak, and latches newDay.
 * flushDayChange then stores now as last_time, runs every callback and clears the latch. Until
 * that flush, further checks return early.
 */
package app.sprite;

import app.calvenex.AppPrefs;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.ArrayMap;
import java.util.Calendar;

public class PlayStreak {

    /**
     * Built eagerly; getInstance rebuilds it after reset, which rereads the saved streak.
     */
    private static PlayStreak instance = new PlayStreak();
    private int streakDays = 0;
    public final ArrayMap<String, Runnable> callbacks = new ArrayMap<>();
    private final Calendar calendar = Calendar.getInstance();
    private boolean newDay = false;

    private PlayStreak() {
        streakDays = AppPrefs.getInstance().getInt("playStreakDays", 0);
    }

    public static PlayStreak getInstance() {
        if (instance == null) {
            instance = new PlayStreak();
        }
        return instance;
    }

    public void addCallback(String key, Runnable callback) {
        // Null callbacks are ignored, and the first callback stored under a key is kept.
        if (callback != null && !callbacks.containsKey(key)) {
            callbacks.put(key, callback);
        }
    }

    public void reset() {
        callbacks.clear();
        instance = null;
    }

    public int daysSinceFirstLogin() {
        // With no saved first login the default is now, which gives 0.
        long firstLoginTime = AppPrefs.getInstance().getLong("first_login_time", System.currentTimeMillis());
        calendar.setTimeInMillis(firstLoginTime);
        int firstLoginYear = calendar.get(Calendar.YEAR);
        int firstLoginDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTimeInMillis(System.currentTimeMillis());
        int yearNow = calendar.get(Calendar.YEAR);
        int dayNow = calendar.get(Calendar.DAY_OF_YEAR);
        // A day of the year counts as a day of January; DateUtils counts the leap days.
        return DateUtils.daysBetween(firstLoginYear, Calendar.JANUARY, firstLoginDayOfYear, yearNow, Calendar.JANUARY, dayNow);
    }

    public String timeUntilMidnight() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);
        // Counts down to the last second of the day: at 13:45:10 it shows 10:14:49.
        return String.format("%02d:%02d:%02d", 23 - hours, 59 - minutes, 59 - seconds);
    }

    // Compares the last recorded day with today and updates the streak.
    public void checkDayChange() {
        if (newDay) return;
        if (AppPrefs.getInstance().getLong("first_login_time", 0) <= 0) {
            AppPrefs.getInstance().putLong("first_login_time", System.currentTimeMillis());
        }
        if (AppPrefs.getInstance().getLong("game_login_time", 0) <= 0) {
            AppPrefs.getInstance().putLong("game_login_time", System.currentTimeMillis());
        }
        // A missing last_time reads as time 0, a gap of many days, so the first check sets the
        // streak to 0.
        calendar.setTimeInMillis(AppPrefs.getInstance().getLong("last_time", 0));
        int lastYear = calendar.get(Calendar.YEAR);
        int lastDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTimeInMillis(System.currentTimeMillis());
        int currentYear = calendar.get(Calendar.YEAR);
        int currentDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        newDay = lastYear < currentYear || lastDayOfYear < currentDayOfYear;
        // The same day gives 0 and keeps the streak, the next day
        // gives 1 and extends it, and a longer gap resets it.
        int daysPassed = DateUtils.daysBetween(lastYear, Calendar.JANUARY, lastDayOfYear, currentYear, Calendar.JANUARY, currentDayOfYear);
        if (daysPassed == 1) {
            streakDays++;
        } else if (daysPassed > 1) {
            streakDays = 0;
        }
        AppPrefs.getInstance().putInt("playStreakDays", streakDays);
    }

    public void flushDayChange() {
        if (!newDay) checkDayChange();
        if (!newDay) return;
        // last_time is written only here, so a new day keeps being detected until it is flushed.
        AppPrefs.getInstance().putLong("last_time", System.currentTimeMillis());
        for (Runnable runnable : callbacks.values()) {
            runnable.run();
        }
        newDay = false;
    }

    public void addStreakDays(int days) {
        // With a lower bound of 1, adding to a zero streak, or subtracting from it, still leaves
        // at least one day.
        streakDays = MathUtils.clamp(streakDays + days, 1, Integer.MAX_VALUE);
        AppPrefs.getInstance().putInt("playStreakDays", streakDays);
    }

    public int getDayNumber() {
        // The day of the first login counts as day 1.
        return daysSinceFirstLogin() + 1;
    }

    public int getStreakDays() {
        return streakDays;
    }

    public boolean isNewDay() {
        return newDay;
    }

}
