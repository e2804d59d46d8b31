/*
 * Checks the experience and level flow from a win to the stored level. The first test follows the
 * screens in order: reward screen, level-up screen, result screen, new deal, game menu level bar,
 * and titles carousel. Each screen is read after a fixed number of frames. The second test adds
 * two rewards at once on the game thread. It then checks that the panel's private progress bar and
 * labels, read by reflection, show the state after the first reward.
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

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.utils.IntArray;

import game.level.LevelManager;
import game.level.LevelPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LevelJobsTest {

    /**
     * A first win at level 1 gives 20 exp: the reward screen counts it, the level-up dialog says level 2,
     * "continue" closes it and the result follows; the level is stored and the game menu's level bar shows it
     * and lists the titles.
     */
    @Test
    public void aWinGivesExpAndALevel() throws Exception {
        Device device = startAndCloseGuide();
        win(device);
        // These frames cover the win animation up to the reward screen. The next 180 let it move
        // on to the level-up screen.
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
        // The leading space matches a line whose class name is empty, which is how the anonymous
        // button prints.
        tap(device, " \"続ける\"", 0);   // the button is an anonymous DialogButton
        device.frames(120);
        String result = device.screen();
        assertFalse(result, result.contains("LevelUpScreen"));
        find(result, "ResultScreen", 0);
        assertEquals(2, LevelManager.getInstance().getLevel());
        // Level 1 takes exactly 20 exp, so the +20 reward reaches level 2 with 0 left. The bar's
        // "0/30" below shows level 2 needs 30.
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
        // Searching from the carousel keeps the matches off the bar's own "Beginner" header.
        titles = titles.substring(titles.indexOf("CarouselContent ["));
        find(titles, "Label \"Beginner\"", 0);
        find(titles, "Label \"??????\"", 0);
        // The pause saves the level, so the stored value can be read below.
        device.pause();
        assertEquals(2, RuntimeEnvironment.getApplication().getSharedPreferences("com_calvenex_casino_card_solitaire.prefs", 0)
                .getInt("current_level", 0));
    }

    /**
     * Replaying the first of two rewards (+1, then a level's worth that reaches the next level) shows the bar as it
     * stood after the first: the level before, with its exp and range.
     */
    @Test
    public void replayedRewardShowsItsOwnLevel() throws Exception {
        Device device = startAndCloseGuide();
        LevelManager levels = LevelManager.getInstance();
        LevelPanel panel = levels.getPanel();
        int level = levels.getLevel();
        // exp is what the bar should show after the first reward (current + 1). need is the
        // current level's requirement, which the second reward uses to cross into the next level.
        long exp = levels.getExp() + 1, need = levels.getCurrentLevelInfo().exp;
        // The updates run on the game's thread; the single frame below runs them before the
        // asserts.
        Gdx.app.postRunnable(() -> {
            levels.addExp(1);
            levels.addExp(need);
            panel.refreshLabels();
            // The two rewards are given in order, and index 0 replays the first one. For example,
            // at level 1 with 0 of 20 exp, the game reaches level 2, but the bar shows "Lv.1",
            // "1/20" and a maximum of 20.
            panel.applyScoreChange(IntArray.with(1, (int) need), 0);
        });
        device.frames(1);
        assertEquals(level + 1, levels.getLevel());
        assertEquals(need, ((ProgressBar) ReflectionHelpers.getField(panel, "progressBar")).getMaxValue(), 0f);
        assertEquals("Lv." + level, ((Label) ReflectionHelpers.getField(panel, "levelLabel")).getText().toString());
        assertEquals(exp + "/" + need, ((Label) ReflectionHelpers.getField(panel, "progressLabel")).getText().toString());
    }
}
