/*
 * Tests PlayStreak's day count and streak against values written straight into AppPrefs. setUp
 * clears the preferences and resets the PlayStreak singleton, so each test starts from empty
 * stored state.
 */
package app.sprite;

import static org.junit.Assert.assertEquals;

import app.calvenex.AppPrefs;

import com.badlogic.gdx.ApplicationAdapter;

import device.gl.GdxAndroid;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayStreakTest {

    @Before
    public void setUp() {
        GdxAndroid.start(new ApplicationAdapter() { }, 480, 800);
        AppPrefs.getInstance().clearInstance();
        PlayStreak.getInstance().reset();
    }

    @Test
    public void dayNumberCountsLeapDaysAcrossYearEnds() {
        // The first login is stamped at noon on the last day of a year before a leap year, and the
        // day of first login counts as day 1, hence the + 1.
        LocalDate first = LocalDate.of(2023, 12, 31);
        AppPrefs.getInstance().putLong("first_login_time",
                first.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());

        assertEquals(ChronoUnit.DAYS.between(first, LocalDate.now()) + 1, PlayStreak.getInstance().getDayNumber());
    }

    @Test
    public void playingTheNextDayExtendsTheStreakAndRunsTheCallbacks() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // A last play yesterday and a four-day streak: flushDayChange sees the new day, makes the
        // streak 5, runs each registered callback once and clears the new-day flag.
        AppPrefs.getInstance().putLong("last_time", yesterday.getTimeInMillis());
        AppPrefs.getInstance().putInt("playStreakDays", 4);
        PlayStreak streak = PlayStreak.getInstance();
        int[] runs = new int[1];
        streak.addCallback("level", () -> runs[0]++);

        streak.flushDayChange();

        assertEquals(5, streak.getStreakDays());
        assertEquals(1, runs[0]);
        assertEquals(false, streak.isNewDay());
    }
}
