package com.smilerlee.calvenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.proto.GameScreen;

import com.badlogic.gdx.Gdx;

import device.Device;

import game.level.LevelManager;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LevelJobsTest {

    private static GameScreen game() {
        return (GameScreen) Gdx.app.getApplicationListener();
    }

    private static Device startAndCloseGuide() throws Exception {
        Device device = new Device().start().frames(600);
        device.tap(420, 93).frames(300);
        return device;
    }

    /** Ends the dealt game as the auto-collect path does when it stops: finishGame, then the state check. */
    private static void win(Device device) throws Exception {
        Gdx.app.postRunnable(() -> {
            try {
                game().getBoard().finishGame();
                Method check = game().getAudio().getClass().getDeclaredMethod("checkGameState", boolean.class);
                check.setAccessible(true);
                check.invoke(game().getAudio(), false);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        device.frames(1);
    }

    /** Bounds {x, y, w, h} of the index-th actor line matching what (class name, then the text if given). */
    private static int[] find(String screen, String what, int index) {
        String[] parts = what.split(" ", 2);
        Matcher m = Pattern.compile(Pattern.quote(parts[0]) + " \\[(-?\\d+),(-?\\d+) (\\d+)x(\\d+)\\]"
                + (parts.length > 1 ? " " + Pattern.quote(parts[1]) : "")).matcher(screen);
        for (int i = 0; i <= index; i++) assertTrue(what + "\n" + screen, m.find());
        return new int[] { Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)) };
    }

    private static void tap(Device device, String what, int index) throws Exception {
        int[] b = find(device.screen(), what, index);
        device.tap(b[0] + b[2] / 2, b[1] + b[3] / 2);
    }

    /**
     * A first win at level 1 gives 20 exp: the reward screen counts it, the level-up dialog says level 2,
     * "continue" closes it and the result follows; the level is stored and the game menu's level bar shows it
     * and lists the titles.
     */
    @Test
    public void aWinGivesExpAndALevel() throws Exception {
        Device device = startAndCloseGuide();
        win(device);
        device.frames(660);
        String reward = device.screen();
        find(reward, "RewardScreen", 0);
        find(reward, "Label \"今日最初の勝利！\"", 0);
        find(reward, "AnimatedCountLabel \"+20\"", 0);
        find(reward, "LevelPanel", 0);

        device.frames(180);
        String levelUp = device.screen();
        find(levelUp, "LevelUpScreen", 0);
        find(levelUp, "Label \"Lv.2\"", 0);
        find(levelUp, "Label \"レベル2に到達しました\"", 0);
        tap(device, " \"続ける\"", 0);   // the button is an anonymous DialogButton
        device.frames(120);
        String result = device.screen();
        assertFalse(result, result.contains("LevelUpScreen"));
        find(result, "ResultScreen", 0);
        assertEquals(2, LevelManager.getInstance().getLevel());
        assertEquals(0, LevelManager.getInstance().getExp());

        tap(device, "DialogButton \"新しいゲーム\"", 0);
        device.frames(300);
        tap(device, "CloseButton", 0);      // the new deal shows the guide again
        device.frames(120);
        device.tap(239, 752).frames(120);   // the game menu shows the level bar
        String menu = device.screen();
        int panel = menu.indexOf("LevelPanel [");
        assertTrue(menu, panel >= 0);
        find(menu.substring(panel), "Label \"Lv.2\"", 0);
        find(menu.substring(panel), "Label \"0/30\"", 0);
        tap(device, "Label \"Beginner\"", 0);  // the bar's header opens the list of titles
        device.frames(30);
        String titles = device.screen();
        titles = titles.substring(titles.indexOf("CarouselContent ["));
        find(titles, "Label \"Beginner\"", 0);
        find(titles, "Label \"??????\"", 0);
        device.pause();
        assertEquals(2, RuntimeEnvironment.getApplication().getSharedPreferences("com_calvenex_casino_card_solitaire.prefs", 0)
                .getInt("current_level", 0));
    }
}
