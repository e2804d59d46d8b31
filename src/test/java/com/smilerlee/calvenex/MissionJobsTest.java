package com.smilerlee.calvenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import achievement.Achievement;
import achievement.Mission;
import achievement.MissionModule;

import android.content.SharedPreferences;

import app.proto.GameScreen;

import com.badlogic.gdx.Gdx;

import device.Device;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MissionJobsTest {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private static GameScreen game() {
        return (GameScreen) Gdx.app.getApplicationListener();
    }

    private static Mission mission() {
        return MissionModule.getInstance().getMission();
    }

    /** Missions start after the seventh day since the first start. */
    private static SharedPreferences.Editor eighthDay() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com_calvenex_casino_card_solitaire.prefs", 0).edit()
                .putLong("first_login_time", System.currentTimeMillis() - 10 * DAY);
    }

    private static Device startAndCloseGuide() throws Exception {
        Device device = new Device().start().frames(600);
        device.tap(420, 93).frames(300);
        return device;
    }

    /** Ends the dealt game as the auto-collect path does when it stops: finishGame, then the state check. */
    private static void win(Device device) throws Exception {
        Gdx.app.postRunnable(() -> {
            try {
                game().getBoard().finishGame();
                Method check = game().getAudio().getClass().getDeclaredMethod("checkGameState", boolean.class);
                check.setAccessible(true);
                check.invoke(game().getAudio(), false);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        device.frames(1);
    }

    /** Bounds {x, y, w, h} of the index-th actor line matching what (class name, then the text if given). */
    private static int[] find(String screen, String what, int index) {
        String[] parts = what.split(" ", 2);
        Matcher m = Pattern.compile(Pattern.quote(parts[0]) + " \\[(-?\\d+),(-?\\d+) (\\d+)x(\\d+)\\]"
                + (parts.length > 1 ? " " + Pattern.quote(parts[1]) : "")).matcher(screen);
        for (int i = 0; i <= index; i++) assertTrue(what + "\n" + screen, m.find());
        return new int[] { Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)) };
    }

    private static void tap(Device device, String what, int index) throws Exception {
        int[] b = find(device.screen(), what, index);
        device.tap(b[0] + b[2] / 2, b[1] + b[3] / 2);
    }

    /**
     * A new day replaces yesterday's claimed cards with three drawn from the definitions, one from each group set;
     * the dialog lists them; a win advances them.
     */
    @Test
    public void threeCardsArePickedAndAWinAdvancesThem() throws Exception {
        eighthDay().putLong("last_time", System.currentTimeMillis() - 2 * DAY)
                .putString("mission_info", "100,receive;300,receive;400,receive;").commit();
        Device device = startAndCloseGuide();
        assertEquals(mission().getStatuses().toString(), 3, mission().getStatuses().size);
        for (int i = 0; i < 3; i++) assertEquals(Mission.Status.incomplete, mission().getStatuses().getValueAt(i));
        String groups = "";
        for (int i = 0; i < 3; i++) groups += Achievement.groupOf(mission().getStatuses().getKeyAt(i).code);
        assertTrue(groups, groups.matches("[1245][1345][678]"));

        String table = device.screen();
        int[] icon = find(table.substring(table.indexOf("MainMenuScene")), "Group", 0);
        device.tap(icon[0] + icon[2] / 2, icon[1] + icon[3] / 2).frames(60);
        String dialog = device.screen();
        for (int i = 0; i < 3; i++) {
            find(dialog, "Label \"" + mission().getTask(mission().getStatuses().getKeyAt(i).code).tips + "\"", 0);
        }
        tap(device, "CloseButton", 0);
        device.frames(60);

        assertEquals(0, mission().getWinCount());
        win(device);
        device.frames(30);
        assertEquals(1, mission().getWinCount());
        assertEquals(1, mission().getWinStreak());
        device.pause();
        SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences("com_calvenex_casino_card_solitaire.prefs", 0);
        assertEquals(1, stored.getInt("mission_win_num", 0));
        assertTrue(stored.getString("mission_info", ""), stored.getString("mission_info", "").startsWith(mission().getStatuses().getKeyAt(0).code + ","));
    }
}
