/*
 * Drives the running app through its debug path and checks what the debug dialog changes. The test
 * forces the settings' hidden "enabled" field on, then reaches the debug button: settings, quit
 * dialog, six taps on the quit dialog's corner, then cancel. It then asserts on LevelManager and
 * on the mission statuses held by Player's helpers. The private tap helper limits the search to
 * the dialog stage, so an actor of the same kind on the table underneath is never hit.
 */
package com.smilerlee.calvenex;

import static com.smilerlee.calvenex.Player.eighthDay;
import static com.smilerlee.calvenex.Player.find;
import static com.smilerlee.calvenex.Player.game;
import static com.smilerlee.calvenex.Player.mission;
import static com.smilerlee.calvenex.Player.startAndCloseGuide;
import static org.junit.Assert.assertEquals;

import achievement.Mission;

import app.proto.Features;

import device.Device;

import game.level.LevelManager;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebugJobsTest {

    /** Taps an actor of the open dialogs (the dialog stage, drawn over the table's). */
    private static void tap(Device device, String what, int index) throws Exception {
        String screen = device.screen();
        // When no dialog stage is on screen, indexOf gives -1, and Math.max turns that into 0 so
        // the whole screen is searched. find gives x, y, width and height, so the tap lands on the
        // centre: bounds [100,200,80,40] tap at (140,220).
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
        // Stores the eighth-day state before the app starts, so the launch reads it.
        eighthDay().commit();
        Device device = startAndCloseGuide();
        // The field is set by reflection on the live settings object, so this must follow the
        // start that creates it.
        Field enabled = Features.Settings.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(game().getContext().getSettings(), true);

        device.tap(63, 752).frames(60);           // settings
        tap(device, "DialogButton \"終了\"", 0);
        device.frames(60);
        // The ten frames between taps let each tap register as a separate touch.
        for (int i = 0; i < 6; i++) {
            tap(device, "Actor", 0);               // the quit dialog's hidden corner
            device.frames(10);
        }
        tap(device, "DialogButton \"キャンセル\"", 0);
        device.frames(60);
        String bar = device.screen();
        // The search starts at MainMenuScene and takes its second Group; the first Group there is
        // the mission icon that the mission tests tap.
        int[] debug = find(bar.substring(bar.indexOf("MainMenuScene")), "Group", 1);
        device.tap(debug[0] + debug[2] / 2, debug[1] + debug[3] / 2).frames(60);
        String dialog = device.screen();
        // The returned bounds are unused; only the lookup of the dialog matters here.
        find(dialog, "LevelDebugDialog", 0);
        tap(device, "DialogButton \"Lv +1\"", 0);
        device.frames(60);
        // The level starts at 1 after the start, so one "Lv +1" tap gives 2.
        assertEquals(2, LevelManager.getInstance().getLevel());
        tap(device, "DialogButton \"Mission\"", 0);
        device.frames(60);
        assertEquals("{WIN3=incomplete, WIN4=incomplete, WIN5=incomplete}", mission().getStatuses().toString());
    }
}
