/*
 * Checks daily mission cards: how they are drawn, shown, advanced and stored. Each test seeds the
 * stored eighth-day state and mission_info before startAndCloseGuide. It then works through the
 * running game and reads Player.mission() for statuses and win counts. The device field is shared
 * with the @After method, which quits the app so every test starts it afresh.
 */
package com.smilerlee.calvenex;

import static com.smilerlee.calvenex.Player.centre;
import static com.smilerlee.calvenex.Player.eighthDay;
import static com.smilerlee.calvenex.Player.find;
import static com.smilerlee.calvenex.Player.game;
import static com.smilerlee.calvenex.Player.mission;
import static com.smilerlee.calvenex.Player.startAndCloseGuide;
import static com.smilerlee.calvenex.Player.tap;
import static com.smilerlee.calvenex.Player.win;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import achievement.Achievement;
import achievement.Mission;

import android.content.SharedPreferences;

import device.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MissionJobsTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private Device device;

    /** Each test closes the app as a player quits it, so the next one starts it afresh. */
    @After
    public void quit() throws Exception {
        // Every test must assign device, because it is read here.
        device.quit();
    }

    /**
     * A new day replaces yesterday's claimed cards with three drawn from the definitions, one from each group set;
     * the dialog lists them; a win advances them.
     */
    @Test
    public void threeCardsArePickedAndAWinAdvancesThem() throws Exception {
        // A last_time two days back, with all three cards claimed, makes this start a new day and
        // draw fresh cards.
        eighthDay().putLong("last_time", System.currentTimeMillis() - 2 * DAY)
                .putString("mission_info", "100,receive;300,receive;400,receive;").commit();
        device = startAndCloseGuide();
        assertEquals(mission().getStatuses().toString(), 3, mission().getStatuses().size);
        for (int i = 0; i < 3; i++) assertEquals(Mission.Status.incomplete, mission().getStatuses().getValueAt(i));
        String groups = "";
        for (int i = 0; i < 3; i++) groups += Achievement.groupOf(mission().getStatuses().getKeyAt(i).code);
        // Each card's group, in order: the first from 1, 2, 4 or 5, the second from 1, 3, 4 or 5,
        // the third from 6, 7 or 8. For example, "138" matches.
        assertTrue(groups, groups.matches("[1245][1345][678]"));

        String table = device.screen();
        int[] icon = find(table.substring(table.indexOf("MainMenuScene")), "Group", 0);
        device.tap(icon[0] + icon[2] / 2, icon[1] + icon[3] / 2).frames(60);
        String dialog = device.screen();
        for (int i = 0; i < 3; i++) {
            // Each card's tips text must be a label in the dialog.
            find(dialog, "Label \"" + mission().getTask(mission().getStatuses().getKeyAt(i).code).tips + "\"", 0);
        }
        tap(device, "CloseButton", 0);
        device.frames(60);

        assertEquals(0, mission().getWinCount());
        win(device);
        device.frames(30);
        assertEquals(1, mission().getWinCount());
        assertEquals(1, mission().getWinStreak());
        // The pause stores the mission state, so the stored prefs read below hold the win.
        device.pause();
        SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences("com_calvenex_casino_card_solitaire.prefs", 0);
        assertEquals(1, stored.getInt("mission_win_num", 0));
        // The stored string must begin with the first card's code and a comma, which is the
        // "code,status;" form it was seeded with.
        assertTrue(stored.getString("mission_info", ""), stored.getString("mission_info", "").startsWith(mission().getStatuses().getKeyAt(0).code + ","));
    }

    /** The bar's hint and undo count for the running game, so a win after them meets neither no-hint nor no-undo. */
    @Test
    public void hintAndUndoFromTheBarAreCounted() throws Exception {
        eighthDay().putLong("last_time", System.currentTimeMillis())
                .putString("mission_info", "400,incomplete;401,incomplete;601,incomplete;").commit();
        device = startAndCloseGuide();
        // The bar's hint, then its undo, as the Javadoc above describes; each gets 60 frames.
        device.tap(327, 752).frames(60);
        device.tap(415, 752).frames(60);
        assertEquals(1, game().getBoard().getHintsUsed());
        assertEquals(1, game().getBoard().getUndoCount());

        win(device);
        device.frames(30);
        // Using a hint or an undo keeps the no-hint and no-undo cards incomplete, even after a
        // win.
        assertEquals(Mission.Status.incomplete, mission().getStatuses().get(Achievement.NO_HINT));
        assertEquals(Mission.Status.incomplete, mission().getStatuses().get(Achievement.NO_UNDO));
    }

    /** A queen turned over within ten moves meets "move 10: queen": the ace of hearts goes up, the nine of spades onto the ten it showed, and a queen is under it. */
    @Test
    public void aTurnedCardOfTheMissionsRankMeetsIt() throws Exception {
        eighthDay().putLong("last_time", System.currentTimeMillis())
                .putString("mission_info", "400,incomplete;401,incomplete;601,incomplete;").commit();
        device = startAndCloseGuide();
        int[] ace = centre(device.screen(), "card Ah");
        device.tap(ace[0], ace[1]).frames(60);
        // Moving the ace turns no queen over, so the card is still incomplete.
        assertEquals(Mission.Status.incomplete, mission().getStatuses().get(Achievement.MOVE10_Q));
        int[] nine = centre(device.screen(), "card 9s");
        device.tap(nine[0], nine[1]).frames(60);
        // The "] " prefix matches a card line on the table, so the queen is a shown card and not
        // text elsewhere on the screen.
        assertTrue(device.screen().contains("] card Qc"));
        assertEquals(Mission.Status.complete, mission().getStatuses().get(Achievement.MOVE10_Q));
    }
}
