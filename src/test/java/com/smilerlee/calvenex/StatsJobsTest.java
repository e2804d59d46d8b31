/*
 * Checks the statistics and high-score dialogs against seeded and played games. tapOn finds the
 * last dialog line holding a text and taps its centre. rowValue reads a row's value from the Label
 * sharing the row name's y at x 248. Games count once a started game is followed by a new deal, a
 * reset clears the stored counts, and a won game's score lands in the high-score list and in
 * "high_scores".
 */
package com.smilerlee.calvenex;

import static com.smilerlee.calvenex.Player.dealNewGame;
import static com.smilerlee.calvenex.Player.dialogs;
import static com.smilerlee.calvenex.Player.game;
import static com.smilerlee.calvenex.Player.openMenu;
import static com.smilerlee.calvenex.Player.startClosingAnyGuide;
import static com.smilerlee.calvenex.Player.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import device.Device;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The statistics (5, with its reset 501) and high-score (6) dialogs. */
@RunWith(RobolectricTestRunner.class)
public class StatsJobsTest {

    /** Taps the centre of the last open-dialog actor whose screen line holds text. */
    private static void tapOn(Device device, String text) throws Exception {
        String found = null;
        for (String line : dialogs(device).split("\n")) {
            if (line.contains(text)) found = line;
        }
        if (found == null) throw new AssertionError(text + " not on the screen:\n" + dialogs(device));
        // Takes the first bounds on the line and divides in float, so halves are kept.
        Matcher m = Pattern.compile("\\[(-?\\d+),(-?\\d+) (\\d+)x(\\d+)\\]").matcher(found);
        assertTrue(m.find());
        device.tap(Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(3)) / 2f,
                Integer.parseInt(m.group(2)) + Integer.parseInt(m.group(4)) / 2f).frames(60);
    }

    /** The text of the label at the right of the row named name, in the open dialog. */
    private static String rowValue(Device device, String name) throws Exception {
        String[] lines = dialogs(device).split("\n");
        String y = null;
        for (String line : lines) {
            // Keeps the y of the last line naming the row, e.g. `Label [20,310 120x30] "X"` gives
            // "310".
            if (line.contains("\"" + name + "\"")) y = line.replaceAll(".*\\[-?\\d+,(-?\\d+) .*", "$1");
        }
        for (String line : lines) {
            // e.g. `Label [248,310 60x30] "25%"` returns 25%; the greedy ".*" makes it take the
            // last quoted text on the line.
            if (y != null && line.contains("Label [248," + y + " ")) return line.replaceAll(".*\"(.*)\"", "$1");
        }
        throw new AssertionError(name + " not on the screen:\n" + dialogs(device));
    }

    @Test
    public void statisticsCountGamesAndReset() throws Exception {
        Device device = startClosingAnyGuide();
        // One draw marks the game as started, so the deal below counts it as played.
        device.tap(441, 113).frames(120);   // one card from the stock
        dealNewGame(device);
        openMenu(device);
        tapOn(device, "\"統計\"");
        assertEquals("1", rowValue(device, "ゲーム回数"));
        assertEquals("0", rowValue(device, "勝利回数"));
        tapOn(device, "\"リセット\"");
        // The first tap opens the confirm popup; this one hits the popup's button, the last line
        // with that text.
        tapOn(device, "\"リセット\"");
        assertEquals(0, store("statistics").getInt("draw_one_played", 0));
        // After the reset the row shows "-" rather than 0.
        assertEquals("-", rowValue(device, "ゲーム回数"));
    }

    /** The statistics open on the running game's kind: draw three here, then Vegas. */
    @Test
    public void statisticsOpenOnTheGamesTab() throws Exception {
        // Expected values: 1 win in 4 is 25%. For Vegas, "$156" is 3 × 52, and "$116" is 156 +
        // (-40).
        store("statistics").edit().putInt("draw_three_played", 4).putInt("draw_three_won", 1)
                .putInt("vegas_played", 3).putInt("vagas_won", 1).putInt("vegas_total_score", -40).commit();
        store("settings").edit().putBoolean("draw_three", true).commit();
        Device device = startClosingAnyGuide();
        // The statistics open on the draw-three tab because this deal uses draw three.
        dealNewGame(device);   // the first deal is draw one; this one draws three
        openMenu(device);
        tapOn(device, "\"統計\"");
        assertEquals("4", rowValue(device, "ゲーム回数"));
        assertEquals("25%", rowValue(device, "勝率"));
        tapOn(device, "\"ベガス\"");
        assertEquals("3", rowValue(device, "ゲーム回数"));
        assertEquals("$156", rowValue(device, "払ったお金の数"));
        assertEquals("$116", rowValue(device, "勝利で獲得したお金の数"));
    }

    @Test
    public void highScoresShowAWonGame() throws Exception {
        Device device = startClosingAnyGuide();
        device.tap(441, 113).frames(120);   // one card from the stock
        // Called directly on the test thread, unlike Player.win, which posts it.
        game().getBoard().finishGame();     // the rest as if played out, as the table's auto-finish does
        // Looked up on GameScreen2 but invoked on getAudio()'s object, so that object must be a
        // GameScreen2.
        Method check = app.calvenex.GameScreen2.class.getDeclaredMethod("checkGameState", boolean.class);
        check.setAccessible(true);
        check.invoke(game().getAudio(), false);
        device.frames(600);
        int score = game().getBoard().getScore();
        // the level rewards shown after the win are put away with the back key
        for (int i = 0; i < 6; i++) {
            device.frames(120);
            if (!dialogs(device).isEmpty()) device.back();
        }
        openMenu(device);
        tapOn(device, "\"ハイスコア\"");
        assertTrue(dialogs(device), dialogs(device).contains("\"1. " + score));
        tapOn(device, "\"アンタイム\"");
        // The "アンタイム" tab lists no entry, so the score went only to the list shown first.
        assertFalse(dialogs(device), dialogs(device).contains("\"1. "));
        assertEquals(score, store("high_scores").getInt("timed_score_1", 0));
    }
}
