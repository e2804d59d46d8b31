/*
 * Drives the in-game menu through Player.openMenu and checks each item's effect on the board and
 * stored settings. table captures the face-up card lines so a deal can be compared before and
 * after. tapOn finds a label in the dialogs' screen text and taps its centre. In cumulative Vegas
 * mode, startCumulativeVegas first writes the settings, then deals once from the menu so the
 * running game picks them up. Replay and reset-score are then checked against that game.
 */
package com.smilerlee.calvenex;

import static com.smilerlee.calvenex.Player.dialogs;
import static com.smilerlee.calvenex.Player.game;
import static com.smilerlee.calvenex.Player.openMenu;
import static com.smilerlee.calvenex.Player.startClosingAnyGuide;
import static com.smilerlee.calvenex.Player.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import device.Device;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The in-game menu (dialog 1) and the dialogs it opens: 101, 102. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

    /** The face-up cards on the table, with where they lie. */
    private static String table(Device device) throws Exception {
        StringBuilder cards = new StringBuilder();
        for (String line : device.screen().split("\n")) {
            // Lines marked face down are skipped, so only the visible cards are compared.
            if (line.contains("CardPile") && !line.contains("face down")) cards.append(line.trim()).append('\n');
        }
        return cards.toString();
    }

    /** Taps the centre of the first actor whose screen line holds text. */
    private static void tapOn(Device device, String text) throws Exception {
        // Only the dialogs' text is searched, so a table actor with the same text is never tapped.
        for (String line : dialogs(device).split("\n")) {
            if (!line.contains(text)) continue;
            // Reads bounds printed as "[x,y wxh]"; x and y may be negative. For example, "[100,200
            // 80x40]" gives a tap at (140.0, 220.0), since the halves use float division.
            Matcher m = Pattern.compile("\\[(-?\\d+),(-?\\d+) (\\d+)x(\\d+)\\]").matcher(line);
            assertTrue(line, m.find());
            device.tap(Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(3)) / 2f,
                    Integer.parseInt(m.group(2)) + Integer.parseInt(m.group(4)) / 2f).frames(60);
            return;
        }
        // Gets here only when no line holds the text; the full screen goes into the failure
        // message.
        throw new AssertionError(text + " not on the screen:\n" + device.screen());
    }

    @Test
    public void newGameDealsAnotherDeal() throws Exception {
        Device device = startClosingAnyGuide();
        String before = table(device);
        openMenu(device);
        tapOn(device, "\"ニューゲーム\"");
        device.frames(240);
        // A different set of face-up cards shows that a new deal was made; the next check shows
        // the menu closed.
        assertNotEquals(before, table(device));
        assertTrue(dialogs(device), !dialogs(device).contains("MainMenuScene"));
    }

    @Test
    public void replayDealsTheSameDealAgain() throws Exception {
        Device device = startClosingAnyGuide();
        String before = table(device);
        device.tap(441, 113).frames(120);   // one card from the stock
        assertEquals(1, game().getBoard().getMoveCount());
        openMenu(device);
        tapOn(device, "\"リプレイ\"");
        device.frames(240);
        assertEquals(before, table(device));
        // Replay deals the cards from the start, so the one stock move is undone and the count
        // returns to 0.
        assertEquals(0, game().getBoard().getMoveCount());
    }

    @Test
    public void drawToggleSwitchesToDrawThree() throws Exception {
        Device device = startClosingAnyGuide();
        openMenu(device);
        tapOn(device, "ModeSwitchButton");
        assertTrue(store("settings").getBoolean("draw_three", false));
        // With no move made yet, the toggle changes the running game at once.
        assertEquals(3, game().getBoard().getDrawSize());
    }

    @Test
    public void drawToggleInAStartedGameAsks() throws Exception {
        Device device = startClosingAnyGuide();
        device.tap(441, 113).frames(120);   // one card from the stock
        openMenu(device);
        tapOn(device, "ModeSwitchButton");
        tapOn(device, "\"次の回で有効\"");     // 301: from the next game on
        assertTrue(store("settings").getBoolean("draw_three", false));
        // After a move, choosing "from the next game" stores draw three but keeps the running game
        // at draw one.
        assertEquals(1, game().getBoard().getDrawSize());
        // The toggle's x of 241 is where it sits when it shows draw three.
        assertTrue(dialogs(device), dialogs(device).contains("ModeSwitchButton [241,"));   // the toggle shows draw three
    }

    /** Cumulative Vegas is set in the stored settings; the first game is a draw-one deal, the next one Vegas. */
    private static Device startCumulativeVegas() throws Exception {
        // show_guide is off so no guide covers the menu. The Vegas keys take effect only at the
        // next deal, so the game the app starts with is still draw one.
        store("settings").edit().putBoolean("vegas_mode", true).putBoolean("vegas_cumulative", true)
                .putBoolean("show_guide", false).commit();
        Device device = startClosingAnyGuide();
        openMenu(device);
        tapOn(device, "\"ニューゲーム\"");
        device.frames(240);
        assertTrue(game().getBoard().isVegas());
        return device;
    }

    @Test
    public void replayIsRefusedInCumulativeVegas() throws Exception {
        Device device = startCumulativeVegas();
        openMenu(device);
        tapOn(device, "\"リプレイ\"");
        assertTrue(dialogs(device), dialogs(device).contains("リプレイは使用できません"));
    }

    @Test
    public void resetScoreClearsTheCumulativeVegasScore() throws Exception {
        // The seeded score must be replaced, not left as it was. The default of -1 tells a missing
        // key apart from a real 0.
        store("statistics").edit().putInt("vegas_cumulative_score", -104).commit();
        Device device = startCumulativeVegas();
        openMenu(device);
        tapOn(device, "\"スコアをリセット\"");
        tapOn(device, "\"リセット\"");
        assertEquals(0, store("statistics").getInt("vegas_cumulative_score", -1));
    }
}
