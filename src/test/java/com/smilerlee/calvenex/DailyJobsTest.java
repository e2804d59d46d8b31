/*
 * Drives the daily challenge and neighbouring dialogs through a Device harness. It checks them
 * through the text dump from Player.dialogs and through the atlas regions an actor draws. tapOn
 * finds a dialog actor by text in that dump and taps the centre of the bounds printed with it.
 * drawn replays an actor's draw into a recording Batch proxy. The tests seed daily progress in
 * shared preferences, start the game and open the daily dialog, then follow its calendar, play
 * button, settings and lost-game dialog.
 */
package com.smilerlee.calvenex;

import static com.smilerlee.calvenex.Player.dialogs;
import static com.smilerlee.calvenex.Player.game;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import device.Device;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The daily challenge dialog (2): calendar, progress bar, trophy, day status and play button. */
@RunWith(RobolectricTestRunner.class)
public class DailyJobsTest {

    /** Taps the centre of the first open-dialog actor whose screen line holds text. */
    private static void tapOn(Device device, String text) throws Exception {
        for (String line : dialogs(device).split("\n")) {
            if (!line.contains(text)) continue;
            // Bounds appear as "[x,y wxh]", and x and y may be negative. A line that names the
            // text but lacks such bounds fails the assertion below.
            Matcher m = Pattern.compile("\\[(-?\\d+),(-?\\d+) (\\d+)x(\\d+)\\]").matcher(line);
            assertTrue(m.find());
            // Taps the centre: for "[397,300 40x30]" the tap lands at 417, 315. The 60 frames then
            // let the tap take effect.
            device.tap(Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(3)) / 2f,
                    Integer.parseInt(m.group(2)) + Integer.parseInt(m.group(4)) / 2f).frames(60);
            return;
        }
        // The full dump in the message shows what was on screen instead.
        throw new AssertionError(text + " not on the screen:\n" + dialogs(device));
    }

    /** The atlas regions the open dialog's child of the given class draws. */
    private static List<String> drawn(String className) {
        List<String> regions = new ArrayList<>();
        Batch batch = (Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class<?>[] { Batch.class },
                (proxy, method, args) -> {
                    // Any call whose first argument is an atlas region records that region's name;
                    // all other calls are ignored.
                    if (args != null && args.length > 0 && args[0] instanceof TextureAtlas.AtlasRegion) {
                        regions.add(((TextureAtlas.AtlasRegion) args[0]).name);
                    }
                    // Methods returning Color get a fresh white copy, so a caller that changes it
                    // cannot alter Color.WHITE. Float methods get 0 and everything else gets null.
                    if (method.getReturnType() == Color.class) return new Color(Color.WHITE);
                    return method.getReturnType() == float.class ? 0f : null;
                });
        // Only direct children of the top dialog whose simple class name matches are drawn, with
        // parent alpha 1.
        for (Actor child : ((Group) game().getBoardPanel().getTopDialog()).getChildren()) {
            if (child.getClass().getSimpleName().equals(className)) child.draw(batch, 1);
        }
        return regions;
    }

    @Test
    public void calendarShowsTheMonthAndPlaysTheChosenDay() throws Exception {
        GregorianCalendar now = new GregorianCalendar();
        int year = now.get(Calendar.YEAR), month = now.get(Calendar.MONTH);
        int days = now.getActualMaximum(Calendar.DAY_OF_MONTH);
        SharedPreferences.Editor daily = RuntimeEnvironment.getApplication().getSharedPreferences("daily_challenge", 0).edit();
        // Calendar.MONTH counts from 0, hence month + 1 in the key. For March 2026 this writes
        // "2026-03-01" to "2026-03-10", each with 500.
        for (int day = 1; day <= 10; day++) daily.putInt(String.format("%d-%02d-%02d", year, month + 1, day), 500);
        daily.commit();

        Device device = new Device().start().frames(600);
        tapOn(device, "CloseButton");
        device.frames(240);
        device.tap(143, 752).frames(120);   // デイリー
        String screen = dialogs(device);
        assertTrue(screen, screen.contains("CalendarView"));
        assertTrue(screen, screen.contains("\"" + year + "年" + (month + 1) + "月\""));
        assertTrue(screen, screen.contains("CalendarDayLabel") && screen.contains("\"" + days + "\""));
        // Ten seeded days against the month's length, for example "10/31" in a 31-day month.
        assertTrue(screen, screen.contains("\"10/" + days + "\""));
        assertTrue(screen, screen.contains("\"10\"") && screen.contains("\"20\""));
        // With those ten days done, the trophy draws only its bronze region.
        assertEquals("[daily_trophy_bronze]", drawn("DailyTrophyIcon").toString());
        assertEquals("[daily_progress_bronze_line, daily_progress_silver_line, daily_progress_gold_line, "
                + "daily_progress_bronze, daily_progress_silver, daily_progress_gold]",
                drawn("DailyProgressBar").toString());

        // The "[" narrows the match to a line with bounds, and the first such CalendarDayLabel
        // line is the 1st, which was seeded.
        tapOn(device, "CalendarDayLabel [");   // the 1st
        assertEquals("[daily_completed]", drawn("DailyStatusIcon").toString());
        tapOn(device, "DailyPlayButton");
        device.frames(240);
        assertTrue(game().isDaily());
        assertEquals(year, game().getSeedHigh());
        // The middle seed is the 0-based month from Calendar and the low seed is the chosen day.
        assertEquals(month, game().getSeedMid());
        assertEquals(1, game().getSeedLow());
    }

    /** A day played again replays its deal; another day whose numbers read the same (February 12th, 1 12, and December 2nd, 11 2) gets its own. */
    @Test
    public void eachDayKeepsItsOwnDeal() throws Exception {
        Device device = new Device().start().frames(600);
        String[] deals = new String[3];
        int[][] days = { { 2026, 1, 12 }, { 2026, 11, 2 }, { 2026, 1, 12 } };
        for (int i = 0; i < 3; i++) {
            int[] day = days[i];
            // Posted to the game's thread rather than called here; the 60 frames let it run before
            // the deal id is read.
            Gdx.app.postRunnable(() -> game().startNewGame(day[0], day[1], day[2]));
            device.frames(60);
            deals[i] = game().currentDeal.getId();
        }
        assertTrue(Arrays.toString(deals), !deals[0].equals(deals[1]));
        // The first and third entries are the same day and must get the same deal, while the first
        // two must differ.
        assertEquals(deals[0], deals[2]);
    }

    /** In a daily game, time attack is explained by 308 and Vegas by 305, whose new game leaves the daily deal. */
    @Test
    public void settingsExplainTheDailyRules() throws Exception {
        // Turns the guide off, so the close tap below is made only if a CloseButton is on screen
        // anyway.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putBoolean("show_guide", false).commit();
        Device device = new Device().start().frames(600);
        if (dialogs(device).contains("CloseButton")) tapOn(device, "CloseButton");
        device.frames(240);
        device.tap(143, 752).frames(120);   // デイリー
        tapOn(device, "DailyPlayButton");
        device.frames(240);
        assertTrue(game().isDaily());
        device.tap(63, 752).frames(120);    // 設定
        // The two checkboxes are told apart by the start of their bounds: x 397 with y 300 here
        // and y 216 for Vegas mode.
        tapOn(device, "Checkbox [397,300");  // タイムアタック
        assertTrue(dialogs(device), dialogs(device).contains("デイリーチャレンジモードではいつも有効"));
        tapOn(device, "\"OK\"");
        tapOn(device, "Checkbox [397,216");  // ベガスモード
        assertTrue(dialogs(device), dialogs(device).contains("BaseModeNewGameDialog"));
        tapOn(device, "\"新しいゲーム\"");
        device.frames(240);
        // The new game from that dialog saves Vegas mode, deals a Vegas board and leaves daily
        // mode.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).getBoolean("vegas_mode", false));
        assertTrue(game().getBoard().isVegas());
        assertTrue(!game().isDaily());
    }

    /** Dialog 11 is the lost game's: no card can move any more; its new game deals another deal. */
    @Test
    public void deadEndOffersANewGame() throws Exception {
        Device device = new Device().start().frames(600);
        tapOn(device, "CloseButton");
        device.frames(240);
        device.tap(441, 113).frames(120);   // one card from the stock
        // canAutoFinish is private to SolitaireGame, so it is set by reflection on the current
        // board.
        java.lang.reflect.Field stuck = app.proto.SolitaireGame.class.getDeclaredField("canAutoFinish");
        stuck.setAccessible(true);
        stuck.setBoolean(game().getBoard(), true);   // as if the stock went round with nothing to play
        // checkGameState is private to GameScreen2 and is invoked with false on the object
        // game().getAudio() returns, which must be a GameScreen2 for the call to succeed.
        java.lang.reflect.Method check = app.calvenex.GameScreen2.class.getDeclaredMethod("checkGameState", boolean.class);
        check.setAccessible(true);
        check.invoke(game().getAudio(), false);
        device.frames(60);
        assertTrue(dialogs(device), dialogs(device).contains("これ以上動かせるカードがありません"));
        tapOn(device, "\"新しいゲーム\"");
        device.frames(240);
        // A fresh deal starts with zero moves and canAutoFinish cleared, showing that the new game
        // replaced the stuck board.
        assertEquals(0, game().getBoard().getMoveCount());
        assertTrue(!game().getBoard().isCanAutoFinish());
    }
}
