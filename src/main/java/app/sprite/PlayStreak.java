package app.sprite;

import app.calvenex.AppPrefs;
import f1.b_2;
import java.util.Calendar;
import y0.c_2;

public class PlayStreak {

    private static PlayStreak instance = new PlayStreak();
    private int streakDays = 0;
    public final b_2<String, Runnable> callbacks = new b_2<>();
    private final Calendar calendar = Calendar.getInstance();
    private boolean newDay = false;

    private PlayStreak() {
        streakDays = AppPrefs.getInstance().getInt("playStreakDays", 0);
    }

    /**
     * After reset() clears the instance, the next call makes a new one, which reloads streakDays
     * from the stored preferences.
     */
    public static PlayStreak getInstance() {
        if (instance == null) {
            instance = new PlayStreak();
        }
        return instance;
    }

    public void addCallback(String key, Runnable callback) {
        // If a key already has a callback, it is kept. Null callbacks are ignored.
        if (callback != null && !callbacks.b(key)) {
            callbacks.g(key, callback);
        }
    }

    public void reset() {
        callbacks.a();
        instance = null;
    }

    public int daysSinceFirstLogin() {
        // When no first login is stored, the current time is used and the result is 0.
        long firstLoginTime = AppPrefs.getInstance().getLong("first_login_time", System.currentTimeMillis());
        calendar.setTimeInMillis(firstLoginTime);
        int firstLoginYear = calendar.get(Calendar.YEAR);
        int firstLoginDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTimeInMillis(System.currentTimeMillis());
        int yearNow = calendar.get(Calendar.YEAR);
        int dayNow = calendar.get(Calendar.DAY_OF_YEAR);
        // Every year counts as 365 days. From the last day of a 365-day year to the first day of
        // the next, this gives 1 * 365 + (1 - 365) = 1.
        return (yearNow - firstLoginYear) * 365 + (dayNow - firstLoginDayOfYear);
    }

    public String timeUntilMidnight() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);
        // This is the remaining hours, minutes and seconds of the day; at 22:30:15 it gives
        // 01:29:44.
        return String.format("%02d:%02d:%02d", 23 - hours, 59 - minutes, 59 - seconds);
    }

    // Compares the last recorded day with today and updates the streak.
    public void checkDayChange() {
        // Once a new day is flagged, further checks do nothing until flushDayChange clears the
        // flag.
        if (newDay) return;
        if (AppPrefs.getInstance().getLong("first_login_time", 0) <= 0) {
            AppPrefs.getInstance().putLong("first_login_time", System.currentTimeMillis());
        }
        if (AppPrefs.getInstance().getLong("game_login_time", 0) <= 0) {
            AppPrefs.getInstance().putLong("game_login_time", System.currentTimeMillis());
        }
        // When last_time is missing, this reads time 0, so the first check always sees a new day
        // and resets the streak to 0.
        calendar.setTimeInMillis(AppPrefs.getInstance().getLong("last_time", 0));
        int lastYear = calendar.get(Calendar.YEAR);
        int lastDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTimeInMillis(System.currentTimeMillis());
        int currentYear = calendar.get(Calendar.YEAR);
        int currentDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        newDay = lastYear < currentYear || lastDayOfYear < currentDayOfYear;
        // This uses the same 365-day year. The same day gives 0 and keeps the streak, the next day
        // gives 1 and extends it, and a longer gap resets it.
        int daysPassed = (currentYear * 365 + currentDayOfYear) - (lastYear * 365 + lastDayOfYear);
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
        // last_time is written only here, after a new day is confirmed, so every later check
        // compares against this moment.
        AppPrefs.getInstance().putLong("last_time", System.currentTimeMillis());
        for (Runnable runnable : callbacks.j()) {
            runnable.run();
        }
        newDay = false;
    }

    public void addStreakDays(int days) {
        streakDays = c_2.b(streakDays + days, 1, Integer.MAX_VALUE);
        AppPrefs.getInstance().putInt("playStreakDays", streakDays);
    }

    public int getDayNumber() {
        // The day of the first login is day 1.
        return daysSinceFirstLogin() + 1;
    }

    public int getStreakDays() {
        return streakDays;
    }

    public boolean isNewDay() {
        return newDay;
    }

}
