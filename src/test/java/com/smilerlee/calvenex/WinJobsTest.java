/*
 * Plays the last moves of a game: startNearlyWon fills the model directly and rebuilds the table
 * from it, and each test then taps Qh to send it home. The tests follow what comes after that tap:
 * the auto-collect button, the dialogs of a win, and a restart after a win, reading game state
 * through Player and the screen text through Device.
 */
package com.smilerlee.calvenex;

import static com.smilerlee.calvenex.Player.centre;
import static com.smilerlee.calvenex.Player.game;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.proto.SolitaireGame;

import device.Device;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the end of a game. The nearly won board is set up through the model, then the table is
 * rebuilt from it (GameScreen2.resetGame(false), as after a restored game): the foundations hold
 * A-Q of clubs and diamonds and A-J of hearts and spades; column 1 holds Kc Qh, column 2 Kd Qs,
 * column 3 Kh, column 4 Ks; the stock and waste are empty, every card is face up. Tapping Qh
 * sends it home, and then every card left can be collected.
 */
@RunWith(RobolectricTestRunner.class)
public class WinJobsTest {

    private static Device startNearlyWon() throws Exception {
        Device device = new Device().start().frames(600);
        int[] close = centre(device.screen(), "CloseButton");
        device.tap(close[0], close[1]).frames(300);
        SolitaireGame board = game().getBoard();
        // All 13 piles are emptied first, so no card of the dealt game is left behind.
        for (int i = 0; i < 13; i++) board.getPile(i).clear();
        int[] home = { 12, 12, 11, 11 };
        for (int suit = 0; suit < 4; suit++) {
            // A card id is rank << 2 | suit, read the same way by Device.describe: 12 << 2 | 0 =
            // 48, and 48 >> 2 = 12 gives K while 48 & 3 = 0 gives c, so Kc.
            for (int rank = 0; rank < home[suit]; rank++) board.getPile(8 + suit).push(rank << 2 | suit);
            board.getPile(8 + suit).setFaceUpCount(home[suit]);
        }
        int[][] columns = { { 12 << 2 | 0, 11 << 2 | 2 }, { 12 << 2 | 1, 11 << 2 | 3 }, { 12 << 2 | 2 }, { 12 << 2 | 3 } };
        for (int i = 0; i < columns.length; i++) {
            for (int card : columns[i]) board.getPile(1 + i).push(card);
            board.getPile(1 + i).setFaceUpCount(columns[i].length);
        }
        // Comes after the model is filled, since the table is rebuilt from it.
        game().getAudio().resetGame(false);
        return device.frames(30);
    }

    /** Runs frames until what is shown (at most 20 s). */
    private static String waitFor(Device device, String what) throws Exception {
        // 80 rounds of 15 frames make 1200 frames, 20 s at 60 a second; the check runs before each
        // round, so something already shown costs no frames.
        for (int i = 0; i < 80 && !device.screen().contains(what); i++) device.frames(15);
        String screen = device.screen();
        assertTrue(what + " not shown:\n" + screen, screen.contains(what));
        return screen;
    }

    private static int homeCards() {
        int n = 0;
        for (int i = 8; i <= 11; i++) n += game().getBoard().getPile(i).getSize();
        return n;
    }

    /** With auto-complete off in the settings, the button shows once the game is solvable. */
    @Test
    public void autoCollectButtonCollectsAllCards() throws Exception {
        // Stored before the game is started, so the setting is in place from the first frame.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
                .putBoolean("key_auto_collect", false).commit();
        Device device = startNearlyWon();
        assertFalse(device.screen().contains("AutoCollectButton"));

        int[] queen = centre(device.screen(), "card Qh");
        device.tap(queen[0], queen[1]).frames(60);
        // The 46 placed cards plus Qh: with the setting off, no other card moves by itself.
        assertEquals(47, homeCards());
        int[] button = centre(device.screen(), "AutoCollectButton");
        device.tap(button[0], button[1]).frames(300);
        assertEquals(52, homeCards());
        assertTrue(game().getBoard().isScoreLocked());
        assertFalse(device.screen().contains("AutoCollectButton"));
    }

    /** Auto-play wins the game; the win panel, then the level dialogs, then the result dialog. */
    @Test
    public void winShowsTheResultDialog() throws Exception {
        Device device = startNearlyWon();
        int[] queen = centre(device.screen(), "card Qh");
        device.tap(queen[0], queen[1]).frames(120);
        assertEquals(52, homeCards());
        // The overlay covers the whole 480x800 screen.
        waitFor(device, "OverlayMenu [0,0 480x800]");

        // Matching with the quotes that Device.describe adds finds only a label whose whole text
        // is this.
        int[] next = centre(waitFor(device, "\"続ける\""), "\"続ける\"");
        device.tap(next[0], next[1]).frames(60);
        String result = waitFor(device, "ResultScreen");
        assertTrue(result, result.contains("\"新しい最高得点\""));
        assertTrue(result, result.contains("\"" + game().getBoard().getMoveCount() + "\""));

        int[] high = centre(result, "\"ハイスコア\"");
        device.tap(high[0], high[1]).frames(60);
        String scores = waitFor(device, "HighScoresScreen");
        // The score of this win is first in the list.
        assertTrue(scores, scores.contains("\"1. " + game().getBoard().getScore() + "\""));
        device.back().frames(60);

        int[] again = centre(waitFor(device, "ResultScreen"), "\"新しいゲーム\"");
        device.tap(again[0], again[1]).frames(300);
        assertFalse(device.screen().contains("ResultScreen"));
        // 24 cards in pile 0 and none at home mark a fresh deal.
        assertEquals(24, game().getBoard().getPile(0).getSize());
        assertEquals(0, homeCards());
    }

    /** A won game is not brought back: the next start deals a new game. */
    @Test
    public void wonGameIsNotRestored() throws Exception {
        Device device = startNearlyWon();
        int[] queen = centre(device.screen(), "card Qh");
        device.tap(queen[0], queen[1]).frames(120);
        assertTrue(game().getBoard().isScoreLocked());
        device.pause();

        // Starts again in the same Robolectric application, so it finds whatever the pause left
        // stored.
        new Device().start().frames(600);
        assertEquals(0, homeCards());
        assertEquals(0, game().getBoard().getMoveCount());
        assertEquals(24, game().getBoard().getPile(0).getSize());
    }
}
