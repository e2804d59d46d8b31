package com.smilerlee.calvenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import achievement.Mission;
import achievement.MissionModule;

import android.content.SharedPreferences;

import app.proto.Features;
import app.proto.GameScreen;

import com.badlogic.gdx.Gdx;

import device.Device;

import game.level.LevelManager;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DebugJobsTest {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private static GameScreen game() {
        return (GameScreen) Gdx.app.getApplicationListener();
    }

    private static Mission mission() {
        return MissionModule.getInstance().getMission();
    }

    /** Missions start after the seventh day since the first start. */
    private static SharedPreferences.Editor eighthDay() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com_calvenex_casino_card_solitaire.prefs", 0).edit()
                .putLong("first_login_time", System.currentTimeMillis() - 10 * DAY);
    }

    private static Device startAndCloseGuide() throws Exception {
        Device device = new Device().start().frames(600);
        device.tap(420, 93).frames(300);
        return device;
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

    /** Taps an actor of the open dialogs (the dialog stage, drawn over the table's). */
    private static void tap(Device device, String what, int index) throws Exception {
        String screen = device.screen();
        int[] b = find(screen.substring(Math.max(0, screen.indexOf("stage DialogManager"))), what, index);
        device.tap(b[0] + b[2] / 2, b[1] + b[3] / 2);
    }

    /**
     * With the build's debug switch on (getSettings().isEnabled(); this build has it off), six taps in the quit
     * dialog's corner switch hard mode on and the bar shows the debug button, which opens the debug dialog:
     * "Lv +1" raises the level, "Mission" sets the first three cards of the definitions.
     */
    @Test
    public void debugDialogRaisesTheLevelAndSetsTheMission() throws Exception {
        eighthDay().commit();
        Device device = startAndCloseGuide();
        Field enabled = Features.Settings.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(game().getContext().getSettings(), true);

        device.tap(63, 752).frames(60);           // settings
        tap(device, "DialogButton \"終了\"", 0);
        device.frames(60);
        for (int i = 0; i < 6; i++) {
            tap(device, "Actor", 0);               // the quit dialog's hidden corner
            device.frames(10);
        }
        tap(device, "DialogButton \"キャンセル\"", 0);
        device.frames(60);
        String bar = device.screen();
        int[] debug = find(bar.substring(bar.indexOf("MainMenuScene")), "Group", 1);
        device.tap(debug[0] + debug[2] / 2, debug[1] + debug[3] / 2).frames(60);
        String dialog = device.screen();
        find(dialog, "LevelDebugDialog", 0);
        tap(device, "DialogButton \"Lv +1\"", 0);
        device.frames(60);
        assertEquals(2, LevelManager.getInstance().getLevel());
        tap(device, "DialogButton \"Mission\"", 0);
        device.frames(60);
        assertEquals("{WIN3=incomplete, WIN4=incomplete, WIN5=incomplete}", mission().getStatuses().toString());
    }
}
