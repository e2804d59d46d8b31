/*
 * Tests what survives back presses, a pause and a full quit. A snapshot of the board is taken in
 * three ways: Player.piles(), the move count, and shownCards. shownCards turns the screen dump
 * into a sorted list of face-up card lines, so the check doesn't depend on drawing order. A second
 * Device is started after the first is quit or paused, and every snapshot must match. The rules
 * test writes draw-three and Vegas to "settings" before the start and checks that they come back.
 */
package com.smilerlee.calvenex;

import static com.smilerlee.calvenex.Player.centre;
import static com.smilerlee.calvenex.Player.dealNewGame;
import static com.smilerlee.calvenex.Player.game;
import static com.smilerlee.calvenex.Player.piles;
import static com.smilerlee.calvenex.Player.startAndCloseGuide;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.proto.SolitaireGame;

import device.Device;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LifecycleJobsTest {

    /** The face-up cards shown, with where they are, sorted. */
    private static List<String> shownCards(Device device) throws Exception {
        List<String> cards = new ArrayList<>();
        // Matches "CardPile [bounds] card " followed by two characters. Lines where the card text
        // starts with "(" are left out.
        Matcher m = Pattern.compile("CardPile \\[[^\\]]*\\] card [^(].").matcher(device.screen());
        while (m.find()) cards.add(m.group());
        // Sorting makes the comparison independent of the order in which the screen lists actors.
        Collections.sort(cards);
        return cards;
    }

    /** Back asks whether to quit; back or cancel closes the question; quit leaves the game. */
    @Test
    public void backAsksThenQuits() throws Exception {
        Device device = startAndCloseGuide();
        device.back().frames(30);
        String asked = device.screen();
        assertTrue(asked, asked.contains("\"本当にゲームを終了しますか？\""));
        // A second back press closes the question instead of quitting.
        device.back().frames(30);
        assertFalse(device.screen().contains("QuitConfirmPopup"));

        device.back().frames(30);
        // The quit and cancel buttons are found by their labels and tapped at their centre.
        int[] cancel = centre(device.screen(), "\"キャンセル\"");
        device.tap(cancel[0], cancel[1]).frames(30);
        assertFalse(device.screen().contains("QuitConfirmPopup"));
        assertFalse(device.activity().isFinishing());

        device.back().frames(30);
        int[] quit = centre(device.screen(), "\"終了\"");
        device.tap(quit[0], quit[1]).frames(30);
        assertTrue(device.activity().isFinishing());
    }

    /** The pause saves the game; once the app is closed, the next start shows the same cards where they were. */
    @Test
    public void pausedGameComesBack() throws Exception {
        Device device = startAndCloseGuide();
        device.tap(441, 113).frames(60);
        device.tap(441, 113).frames(60);
        String board = piles();
        List<String> shown = shownCards(device);
        int moves = game().getBoard().getMoveCount();
        device.quit();

        // The 600 frames let the new launch load and restore the saved game before it is compared.
        Device again = new Device().start().frames(600);
        // No dialog of any kind means the restored game opens straight to the table, with no guide
        // over it.
        assertFalse(again.screen().contains("Dialog"));
        assertEquals(board, piles());
        assertEquals(moves, game().getBoard().getMoveCount());
        assertEquals(shown, shownCards(again));
    }

    /** A draw-three Vegas game comes back with its rules, its redeal count and its score. */
    @Test
    public void restoredGameKeepsItsRules() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
                .putBoolean("draw_three", true).putBoolean("vegas_mode", true).commit();
        Device device = startAndCloseGuide();
        dealNewGame(device);
        // Ten stock taps in a row, with frames only after them. The redeal count of 1 below shows
        // the stock was turned over once.
        for (int i = 0; i < 10; i++) device.tap(441, 113);
        device.frames(60);
        SolitaireGame before = game().getBoard();
        String board = piles();
        int score = before.getScore();
        assertEquals(1, before.getDrawCount());
        // Only a pause here, not a quit, so the save on pause alone has to bring the rules back.
        device.pause();

        new Device().start().frames(600);
        SolitaireGame after = game().getBoard();
        assertEquals(board, piles());
        assertEquals(3, after.getDrawSize());
        assertTrue(after.isVegas());
        assertEquals(1, after.getDrawCount());
        assertEquals(score, after.getScore());
    }
}
