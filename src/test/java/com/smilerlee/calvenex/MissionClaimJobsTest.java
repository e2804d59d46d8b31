/*
 * Checks claiming three completed mission cards. mission_info is seeded with three completed
 * cards, with last_time set to now so the same day keeps them, and a high starting level. The test
 * opens the dialog from the table's first Group and claims each card, waiting for the coin
 * animation each time. It then checks the statuses, the total exp and the level bar.
 */
package com.smilerlee.calvenex;

import static com.smilerlee.calvenex.Player.eighthDay;
import static com.smilerlee.calvenex.Player.find;
import static com.smilerlee.calvenex.Player.mission;
import static com.smilerlee.calvenex.Player.startAndCloseGuide;
import static com.smilerlee.calvenex.Player.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import achievement.Mission;

import device.Device;

import game.level.LevelManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MissionClaimJobsTest {

    /** Three completed cards, opened from the table's mission icon: each claim adds its reward, the third adds the +300 bonus too. */
    @Test
    public void claimsEachRewardThenTheBonus() throws Exception {
        // mission_info holds one "code,status;" entry per card. The current last_time keeps these
        // cards instead of drawing new ones.
        eighthDay().putLong("last_time", System.currentTimeMillis())
                .putString("mission_info", "100,complete;300,complete;400,complete;")
                .putInt("current_level", 99).commit();
        Device device = startAndCloseGuide();
        String table = device.screen();
        int[] icon = find(table.substring(table.indexOf("MainMenuScene")), "Group", 0);
        device.tap(icon[0] + icon[2] / 2, icon[1] + icon[3] / 2).frames(60);
        // Splitting with a limit of -1 keeps every piece, so the count of pieces minus one is the
        // number of claim buttons, here 3.
        assertEquals(3, device.screen().split("DialogButton \\[[^\\]]*\\] \"受け取る\"", -1).length - 1);

        for (int claimed = 1; claimed <= 3; claimed++) {
            // Index 0 each time: a claimed card's button no longer reads "受け取る", so the next
            // unclaimed one comes first.
            tap(device, "DialogButton \"受け取る\"", 0);
            device.frames(60);
            String flying = device.screen();
            assertTrue(flying, flying.contains("SkeletonGroup")); // the coins fly to the level icon
            device.frames(180);
        }
        device.frames(360);
        String done = device.screen();
        for (int i = 0; i < 3; i++) assertEquals(Mission.Status.receive, mission().getStatuses().getValueAt(i));
        // The three rewards (50, 100, 50) plus the 300 bonus add up to 500, which the bar shows as
        // "500/1000".
        assertEquals(50 + 100 + 50 + 300, LevelManager.getInstance().getExp());
        find(done, "Label \"500/1000\"", 0);
        find(done, "Label \"受け取った\"", 0);
    }
}
