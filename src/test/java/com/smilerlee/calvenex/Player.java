/*
 * Shared helpers for the app-start tests. They start the app through Device, read its text dump of
 * the screen, and turn actor lines such as `Name [x,y wxh] "text"` into tap points. find and
 * centre do the parsing, tap and the start helpers build on them, and dialogs narrows the dump to
 * the dialog stage unless the board has input. win and eighthDay set game state directly, and win
 * must be followed by frames so the posted work runs.
 */
package com.smilerlee.calvenex;

import static org.junit.Assert.assertTrue;

import achievement.Mission;
import achievement.MissionModule;
import android.content.SharedPreferences;
import app.proto.GameScreen;
import com.badlogic.gdx.Gdx;
import device.Device;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.RuntimeEnvironment;

/** What the app-start tests do as the player, and where they look: shared by the test classes beside it. */
final class Player {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private Player() {
    }

    static GameScreen game() {
        // The running listener is cast to GameScreen; every board and state helper reaches the
        // game through it.
        return (GameScreen) Gdx.app.getApplicationListener();
    }

    static SharedPreferences store(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    /** Starts the app on a first start and closes the guide that it shows. */
    static Device startAndCloseGuide() throws Exception {
        Device device = new Device().start().frames(600);
        // The tap assumes the guide is showing, so this helper suits only a first start.
        device.tap(420, 93).frames(300);
        return device;
    }

    /** Starts the app and closes the first-start guide when it shows one. */
    static Device startClosingAnyGuide() throws Exception {
        Device device = new Device().start().frames(600);
        // Only the dialog part is searched, so a CloseButton counts only when a dialog is open.
        if (dialogs(device).contains("CloseButton")) {
            tap(device, "CloseButton", 0);
            device.frames(60);
        }
        // 240 more frames, so both paths end on a settled table.
        return device.frames(240);
    }

    /** Opens the in-game menu from the bottom bar. */
    static void openMenu(Device device) throws Exception {
        device.tap(239, 752).frames(120);
    }

    /** Deals a new game from the in-game menu and closes the guide that the new game may show. */
    static void dealNewGame(Device device) throws Exception {
        openMenu(device);
        int[] newGame = centre(device.screen(), "\"ニューゲーム\"");
        device.tap(newGame[0], newGame[1]).frames(300);
        // The whole screen is searched, and any CloseButton shown after the deal is tapped once.
        if (device.screen().contains("CloseButton")) {
            int[] close = centre(device.screen(), "CloseButton");
            device.tap(close[0], close[1]).frames(300);
        }
    }

    /** Every pile of the board, bottom to top, face-down cards marked. */
    static String piles() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 13; i++) {
            app.proto.CardPile pile = game().getBoard().getPile(i);
            // A column of three with two face-down reads "<card>d <card>d <card> | "; all 13 piles
            // are listed, so two dumps are equal only if the whole board is.
            for (int j = 0; j < pile.getSize(); j++) s.append(pile.cardAt(j)).append(j < pile.getFaceDownCount() ? "d " : " ");
            s.append("| ");
        }
        return s.toString();
    }

    /** The dialogs' part of the screen text; none while the table alone is drawn and touched. */
    static String dialogs(Device device) throws Exception {
        // While the board panel holds input no dialog is open, so "" stands for "no dialog" and
        // callers compare with it.
        if (Gdx.input.getInputProcessor() != game().getBoardPanel()) return "";
        String screen = device.screen();
        // Everything from the DialogManager stage on, so actor lines drawn for the table before it
        // are never matched.
        return screen.substring(screen.indexOf("stage DialogManager"));
    }

    /** Bounds {x, y, w, h} of the index-th actor line matching what (class name, then the text if given). */
    static int[] find(String screen, String what, int index) {
        // `DialogButton "X"` splits into the class name and the quoted text; a bare name has no
        // text part.
        String[] parts = what.split(" ", 2);
        // Coordinates may be negative here, e.g. `Label [-4,10 20x8]` gives {-4, 10, 20, 8}.
        Matcher m = Pattern.compile(Pattern.quote(parts[0]) + " \\[(-?\\d+),(-?\\d+) (\\d+)x(\\d+)\\]"
                + (parts.length > 1 ? " " + Pattern.quote(parts[1]) : "")).matcher(screen);
        // Each find moves on by one match, so index 0 needs one hit and index 2 needs three; a
        // shortfall fails with the screen in the message.
        for (int i = 0; i <= index; i++) assertTrue(what + "\n" + screen, m.find());
        return new int[] { Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)) };
    }

    /** The centre of the first shown actor whose line matches what (text after the bounds, or before them), as {x, y}. */
    static int[] centre(String screen, String what) {
        // Only non-negative bounds match. The text may follow the bounds (groups 1-4) or come
        // before them (groups 5-8).
        Matcher m = Pattern.compile("\\[(\\d+),(\\d+) (\\d+)x(\\d+)\\] ?" + what + "|" + what + " \\[(\\d+),(\\d+) (\\d+)x(\\d+)\\]")
                .matcher(screen);
        assertTrue(what + " not shown:\n" + screen, m.find());
        // Uses whichever branch matched; e.g. "Foo [100,200 41x20]" takes groups 5-8 and gives
        // {120, 210}, because integer division drops the half.
        int g = m.group(1) != null ? 1 : 5;
        return new int[] { Integer.parseInt(m.group(g)) + Integer.parseInt(m.group(g + 2)) / 2,
                Integer.parseInt(m.group(g + 1)) + Integer.parseInt(m.group(g + 3)) / 2 };
    }

    /** Taps the centre of the index-th actor line matching what (see find). */
    static void tap(Device device, String what, int index) throws Exception {
        int[] b = find(device.screen(), what, index);
        // Integer centre, as in centre: a 41-wide actor at x 100 is tapped at 120.
        device.tap(b[0] + b[2] / 2, b[1] + b[3] / 2);
    }

    /** Ends the dealt game as the auto-collect path does when it stops: finishGame, then the state check. */
    static void win(Device device) throws Exception {
        // Posted so that finishGame and the check run on the game's own thread between frames;
        // frames(1) lets the runnable run before the caller goes on.
        Gdx.app.postRunnable(() -> {
            try {
                game().getBoard().finishGame();
                // checkGameState is looked up on the runtime class of getAudio()'s object and
                // opened by reflection, then called with false.
                Method check = game().getAudio().getClass().getDeclaredMethod("checkGameState", boolean.class);
                check.setAccessible(true);
                check.invoke(game().getAudio(), false);
            } catch (Exception e) {
                // A Runnable cannot throw the checked reflection exceptions, so they are rethrown
                // unchecked.
                throw new RuntimeException(e);
            }
        });
        device.frames(1);
    }

    static Mission mission() {
        return MissionModule.getInstance().getMission();
    }

    /** Missions start after the seventh day since the first start. */
    static SharedPreferences.Editor eighthDay() {
        // Sets first_login_time to ten days back. The editor is returned uncommitted, so the
        // caller must commit or apply it before starting the app.
        return RuntimeEnvironment.getApplication().getSharedPreferences("com_calvenex_casino_card_solitaire.prefs", 0).edit()
                .putLong("first_login_time", System.currentTimeMillis() - 10 * DAY);
    }
}
