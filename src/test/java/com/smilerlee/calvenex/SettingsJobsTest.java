/*
 * Drives the settings dialog through its checkboxes and buttons, and checks both the stored
 * "settings" preferences and the live board. tapRow picks a checkbox by its order among the
 * Checkbox lines in the dialog text. tapOn picks the last line holding a text, which belongs to
 * the topmost dialog when several are open. Every tap waits 60 frames. The steps depend on their
 * order: whether a game is under way and whether Vegas is on decide which explaining dialog a
 * toggle opens.
 */
package com.smilerlee.calvenex;

import static com.smilerlee.calvenex.Player.dialogs;
import static com.smilerlee.calvenex.Player.game;
import static com.smilerlee.calvenex.Player.store;
import static com.smilerlee.calvenex.Player.startClosingAnyGuide;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import device.Device;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings dialog (3), its explaining dialogs (301-310) and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    private static void tapCentre(Device device, String line) throws Exception {
        // Takes the first bounds on the line and divides in float, so [10,20 45x30] is tapped at
        // 32.5, 35.
        Matcher m = Pattern.compile("\\[(-?\\d+),(-?\\d+) (\\d+)x(\\d+)\\]").matcher(line);
        assertTrue(line, m.find());
        device.tap(Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(3)) / 2f,
                Integer.parseInt(m.group(2)) + Integer.parseInt(m.group(4)) / 2f).frames(60);
    }

    /** Taps the centre of the last open dialog's actor whose screen line holds text. */
    private static void tapOn(Device device, String text) throws Exception {
        String found = null;
        for (String line : dialogs(device).split("\n")) {
            // Keeps overwriting, so the last match wins: a popup's button is chosen over a
            // same-text actor in the dialog beneath it.
            if (line.contains(text)) found = line;
        }
        if (found == null) throw new AssertionError(text + " not on the screen:\n" + dialogs(device));
        tapCentre(device, found);
    }

    /** Taps the settings row's checkbox: 0 sound, 1 draw three, 2 Vegas, 3 cumulative Vegas, 4 time attack, 5 auto hint, 6 notifications, 7 auto-collect. */
    private static void tapRow(Device device, int row) throws Exception {
        List<String> boxes = new ArrayList<>();
        for (String line : dialogs(device).split("\n")) {
            // Rows count only Checkbox lines, in screen text order; a missing row throws
            // IndexOutOfBoundsException.
            if (line.trim().startsWith("Checkbox")) boxes.add(line);
        }
        tapCentre(device, boxes.get(row));
    }

    private static void openSettings(Device device) throws Exception {
        device.tap(63, 752).frames(120);
    }

    @Test
    public void togglesWriteTheSettings() throws Exception {
        // No move is made, so each toggle here applies at once without an explaining dialog, as
        // the board asserts show.
        Device device = startClosingAnyGuide();
        openSettings(device);
        tapRow(device, 0);
        assertFalse(store("settings").getBoolean("sound", true));
        tapRow(device, 1);
        assertTrue(store("settings").getBoolean("draw_three", false));
        assertEquals(3, game().getBoard().getDrawSize());
        // Time attack is turned off before Vegas is on, so the Vegas conflict dialog is not raised
        // here.
        tapRow(device, 4);
        assertFalse(store("settings").getBoolean("timed_mode", true));
        assertFalse(game().getBoard().isHintsEnabled());
        tapRow(device, 5);
        assertFalse(store("settings").getBoolean("auto_hint", true));
        tapRow(device, 6);
        assertFalse(store("settings").getBoolean("notifications", true));
        tapRow(device, 7);
        assertFalse(store("settings").getBoolean("key_auto_collect", true));
        // Vegas and cumulative come last, after the rows whose dialogs they would trigger.
        tapRow(device, 2);
        assertTrue(store("settings").getBoolean("vegas_mode", false));
        assertTrue(game().getBoard().isVegas());
        tapRow(device, 3);
        assertTrue(store("settings").getBoolean("vegas_cumulative", false));
        assertTrue(game().getBoard().isLenient());
    }

    @Test
    public void explainingDialogs() throws Exception {
        // Stored before the start so no guide opens and the stock tap below reaches the table.
        store("settings").edit().putBoolean("show_guide", false).commit();
        Device device = startClosingAnyGuide();
        device.tap(441, 113).frames(120);   // one card from the stock: a game under way
        openSettings(device);
        tapRow(device, 3);                  // cumulative without Vegas: 307
        assertTrue(dialogs(device).contains("AccumulationModeNotice"));
        tapOn(device, "\"OK\"");

        tapRow(device, 1);                  // draw three in a started game: 301
        tapOn(device, "\"今すぐ有効\"");
        assertTrue(store("settings").getBoolean("draw_three", false));
        assertEquals(3, game().getBoard().getDrawSize());

        tapRow(device, 2);                  // Vegas in a started game: 304, a new Vegas game on the bare table
        // The button is on the explaining dialog and deals a new game, which closes every dialog.
        tapOn(device, "\"新しいゲーム\"");
        device.frames(240);
        assertEquals("", dialogs(device));
        openSettings(device);
        assertTrue(store("settings").getBoolean("vegas_mode", false));
        assertTrue(game().getBoard().isVegas());
        // A move count of 0 shows that the Vegas game is a new deal, not the old game changed.
        assertEquals(0, game().getBoard().getMoveCount());

        tapRow(device, 4);                  // time attack with Vegas: 310
        assertTrue(dialogs(device), dialogs(device).contains("ベガスモードではタイムアタックは使用できません"));
        tapOn(device, "\"OK\"");

        tapRow(device, 3);                  // cumulative on
        assertTrue(store("settings").getBoolean("vegas_cumulative", false));
        // A kept cumulative score is what makes switching cumulative off ask first.
        RuntimeEnvironment.getApplication().getSharedPreferences("statistics", 0).edit()
                .putInt("vegas_cumulative_score", -52).commit();
        tapRow(device, 3);                  // cumulative off with a score kept: 306
        tapOn(device, "\"止める\"");
        assertFalse(store("settings").getBoolean("vegas_cumulative", true));
        assertEquals(0, RuntimeEnvironment.getApplication().getSharedPreferences("statistics", 0)
                .getInt("vegas_cumulative_score", -1));

        tapOn(device, "CloseButton");
        device.tap(441, 113).frames(120);   // a move in the Vegas game
        openSettings(device);
        tapRow(device, 1);                  // draw one in a started Vegas game: 302, kept for the next game
        tapOn(device, "\"ゲームを続ける\"");
        assertFalse(store("settings").getBoolean("draw_three", true));
        // Stored as draw one while the running game still draws three.
        assertEquals(3, game().getBoard().getDrawSize());

        tapRow(device, 2);                  // Vegas off in a started game: 304, kept for the next game
        tapOn(device, "\"ゲームを続ける\"");
        assertFalse(store("settings").getBoolean("vegas_mode", true));
        // Stored off while the board stays Vegas.
        assertTrue(game().getBoard().isVegas());
        tapRow(device, 4);                  // time attack on a Vegas board: stored, 309
        assertTrue(dialogs(device).contains("タイムモードはベガスモードでは適用されない"));
        // timed_mode must read false even with true as the default, while the message is shown.
        assertFalse(store("settings").getBoolean("timed_mode", true));
    }

    @Test
    public void buttonsOpenTheirDialogs() throws Exception {
        Device device = startClosingAnyGuide();
        String[][] opens = { { "\"統計\"", "StatisticsScreen" }, { "\"ハイスコア\"", "HighScoresScreen" },
                { "\"遊び方\"", "HowToPlayScreen" }, { "\"終了\"", "QuitConfirmPopup" } };
        for (String[] open : opens) {
            // Each button replaces the settings dialog, so settings is reopened every round.
            openSettings(device);
            tapOn(device, open[0]);
            assertTrue(dialogs(device), dialogs(device).contains(open[1]));
            assertFalse(dialogs(device), dialogs(device).contains("GameSettingsScreen"));
            // The quit popup stays open after the loop for the tap below.
            if (!open[1].equals("QuitConfirmPopup")) tapOn(device, "CloseButton");
        }
        // The last "終了" line belongs to the popup, so this confirms quitting.
        tapOn(device, "\"終了\"");
        assertTrue(device.activity().isFinishing());
    }

    @Test
    public void howToPlayPagesAndStopsShowing() throws Exception {
        Device device = startClosingAnyGuide();
        openSettings(device);
        tapOn(device, "\"遊び方\"");
        String first = dialogs(device);
        assertTrue(first, first.contains("HowToPlayScreen") && !first.contains("DialogButton"));
        // At most ten pages; the last page is known by its DialogButton.
        for (int i = 0; i < 10 && !dialogs(device).contains("DialogButton"); i++) {
            tapOn(device, "PageArrowButton");   // the last one: next
            // The first step must change the page, or the arrow tapped was not the forward one.
            if (i == 0) assertFalse(dialogs(device).equals(first));
        }
        tapOn(device, "Checkbox");
        assertFalse(store("settings").getBoolean("show_guide", true));
        tapOn(device, "DialogButton");
        // "" means the board has input again, so every dialog is closed.
        assertEquals("", dialogs(device));
    }
}
