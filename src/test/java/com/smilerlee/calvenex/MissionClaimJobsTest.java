package com.smilerlee.calvenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import achievement.Mission;
import achievement.MissionModule;

import android.content.SharedPreferences;

import device.Device;

import game.level.LevelManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MissionClaimJobsTest {

    private static final long DAY = 24L * 60 * 60 * 1000;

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

    /** Three completed cards, opened from the table's mission icon: each claim adds its reward, the third adds the +300 bonus too. */
    @Test
    public void claimsEachRewardThenTheBonus() throws Exception {
        eighthDay().putLong("last_time", System.currentTimeMillis())
                .putString("mission_info", "100,complete;300,complete;400,complete;")
                .putInt("current_level", 99).commit();
        Device device = startAndCloseGuide();
        String table = device.screen();
        int[] icon = find(table.substring(table.indexOf("MainMenuScene")), "Group", 0);
        device.tap(icon[0] + icon[2] / 2, icon[1] + icon[3] / 2).frames(60);
        assertEquals(3, device.screen().split("DialogButton \\[[^\\]]*\\] \"受け取る\"", -1).length - 1);

        for (int claimed = 1; claimed <= 3; claimed++) {
            tap(device, "DialogButton \"受け取る\"", 0);
            device.frames(60);
            String flying = device.screen();
            assertTrue(flying, flying.contains("SkeletonGroup")); // the coins fly to the level icon
            device.frames(180);
        }
        device.frames(360);
        String done = device.screen();
        for (int i = 0; i < 3; i++) assertEquals(Mission.Status.receive, mission().getStatuses().getValueAt(i));
        assertEquals(50 + 100 + 50 + 300, LevelManager.getInstance().getExp());
        find(done, "Label \"500/1000\"", 0);
        find(done, "Label \"受け取った\"", 0);
    }
}
