/*
 * Wins a dealt game and checks the result dialog. The slot reels spin, then stop on the board's
 * score padded to five digits. "ハイスコア" opens the high scores with that score first, and "新しいゲーム"
 * deals a fresh, unlocked game. Level 99 is stored before the start so that no level-up gets in
 * the way.
 */
package com.smilerlee.calvenex;

import static com.smilerlee.calvenex.Player.find;
import static com.smilerlee.calvenex.Player.game;
import static com.smilerlee.calvenex.Player.startAndCloseGuide;
import static com.smilerlee.calvenex.Player.tap;
import static com.smilerlee.calvenex.Player.win;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import device.Device;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultJobsTest {

    /** The digits the result dialog's reels show, left to right. */
    private static String reels(String screen) {
        // The digits are the single-character Labels between the reel scene and the next "時間"
        // text.
        int start = screen.indexOf("SlotReelScene");
        StringBuilder digits = new StringBuilder();
        Matcher m = Pattern.compile("\\n +Label \\[\\d+,\\d+ \\d+x\\d+\\] \"(.)\"").matcher(screen.substring(start, screen.indexOf("時間", start)));
        // Stops early when there are fewer than five labels, which gives a shorter string and a
        // failed compare.
        for (int i = 0; i < 5 && m.find(); i++) digits.append(m.group(1));
        return digits.toString();
    }

    /**
     * After a win (at level 99, so no level-up) the reels spin and stop on the zero-padded score;
     * "high scores" opens the high-score dialog over the result; "new game" deals a fresh game.
     */
    @Test
    public void reelsRollToTheScoreAndTheButtonsWork() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("com_calvenex_casino_card_solitaire.prefs", 0).edit()
                .putInt("current_level", 99).commit();
        Device device = startAndCloseGuide();
        win(device);
        String result = "";
        // Polls every 10 frames, up to 1200, until the result screen appears; the last dump is the
        // one checked.
        for (int i = 0; i < 1200 && !result.contains("ResultScreen ["); i += 10) {
            device.frames(10);
            result = device.screen();
        }
        int reel = result.indexOf("SlotReelScene [");
        assertTrue(result, reel >= 0);
        // A SkeletonActor inside the reel scene is taken to mean the reels are still spinning.
        assertTrue(result, result.substring(reel, result.indexOf("時間", reel)).contains("SkeletonActor ["));   // spinning
        device.frames(90);
        String stopped = device.screen();
        // A score of 845 must read "00845".
        assertEquals(stopped, String.format("%05d", game().getBoard().getScore()), reels(stopped));

        tap(device, "DialogButton \"ハイスコア\"", 0);
        device.frames(60);
        String scores = device.screen();
        find(scores, "HighScoresScreen", 0);
        // The fresh score must be the first entry.
        find(scores, "Label \"1. " + game().getBoard().getScore() + "\"", 0);
        tap(device, "CloseButton", 0);
        device.frames(60);

        tap(device, "DialogButton \"新しいゲーム\"", 0);
        device.frames(300);
        String table = device.screen();
        assertFalse(table, table.contains("ResultScreen ["));
        assertFalse(game().getBoard().isScoreLocked());
        // A fresh deal shows seven face-up cards; the -1 limit keeps trailing parts, so the part
        // count minus one is the match count.
        assertEquals(7, table.split("\\] card [^(]", -1).length - 1);
    }
}
