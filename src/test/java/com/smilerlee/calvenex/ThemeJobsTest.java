/*
 * Drives the themes dialog through taps: each test starts the game, closes the opening dialog,
 * opens the settings and then the themes dialog, and finds actors by their lines in
 * dialogs(device). The bracketed bounds on a found line give the tap point, so picks depend on the
 * order in which actors appear, not on fixed coordinates.
 */
package com.smilerlee.calvenex;

import static com.smilerlee.calvenex.Player.dialogs;
import static com.smilerlee.calvenex.Player.game;
import static com.smilerlee.calvenex.Player.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import device.Device;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The themes dialog (4): card face, card back and background. */
@RunWith(RobolectricTestRunner.class)
public class ThemeJobsTest {

    /** Taps the centre of the n-th open-dialog actor whose screen line holds text. */
    private static void tapOn(Device device, String text, int n) throws Exception {
        // n counts from 0 over the matching lines in screen order; too few matches fail with the
        // whole screen in the message.
        List<String> found = new ArrayList<>();
        for (String line : dialogs(device).split("\n")) {
            if (line.contains(text)) found.add(line);
        }
        if (found.size() <= n) throw new AssertionError(text + " not on the screen:\n" + dialogs(device));
        // Bounds read [x,y wxh] with y from the top, so a line holding [100,200 80x40] is tapped
        // at its centre, (140, 220).
        Matcher m = Pattern.compile("\\[(-?\\d+),(-?\\d+) (\\d+)x(\\d+)\\]").matcher(found.get(n));
        assertTrue(m.find());
        device.tap(Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(3)) / 2f,
                Integer.parseInt(m.group(2)) + Integer.parseInt(m.group(4)) / 2f).frames(60);
    }

    private static String tableBackground() {
        // Fails with ClassCastException unless the board's drawable is a region drawable whose
        // texture came from a file.
        TextureRegionDrawable drawable = (TextureRegionDrawable) game().getAudio().getBoard().getDrawable();
        return ((FileTextureData) drawable.getRegion().getTexture().getTextureData()).getFileHandle().name();
    }

    @Test
    public void choicesAreStoredAndShownOnTheTable() throws Exception {
        Device device = new Device().start().frames(600);
        tapOn(device, "CloseButton", 0);
        device.frames(240);
        assertEquals("bg4.png", tableBackground());
        device.tap(63, 752).frames(120);   // settings
        tapOn(device, "ThemeButton", 0);
        tapOn(device, "CardFaceItem", 1);
        tapOn(device, "CardBackItem", 2);
        tapOn(device, "BackgroundItem", 1);
        // The stored values are the zero-based indexes tapped above, saved by the tap itself with
        // no confirm step.
        assertEquals(1, store("settings").getInt("card_face", 0));
        assertEquals(2, store("settings").getInt("card_back", 0));
        assertEquals(1, store("settings").getInt("background", 0));
        assertEquals("bg3.png", tableBackground());
        tapOn(device, "CloseButton", 0);   // back to the settings
        assertTrue(dialogs(device), dialogs(device).contains("GameSettingsScreen"));
        assertEquals("bg3.png", tableBackground());
    }

    /** The screen x of the n-th actor whose line holds text. */
    private static int xOf(Device device, String text, int n) throws Exception {
        List<String> found = new ArrayList<>();
        for (String line : dialogs(device).split("\n")) {
            if (line.contains(text)) found.add(line);
        }
        // The greedy .* runs to the last [ followed by a number and a comma, leaving only x; too
        // few matches throw IndexOutOfBoundsException here, unlike tapOn.
        return Integer.parseInt(found.get(n).replaceAll(".*\\[(-?\\d+),.*", "$1"));
    }

    @Test
    public void arrowsStepTheCarousel() throws Exception {
        Device device = new Device().start().frames(600);
        tapOn(device, "CloseButton", 0);
        device.frames(240);
        device.tap(63, 752).frames(120);   // settings
        tapOn(device, "ThemeButton", 0);
        int start = xOf(device, "CardBackItem", 0);
        tapOn(device, "PageArrowButton", 3);   // the card backs' next arrow
        device.frames(60);
        // One press of next shifts the items 90 px to the left, and previous brings them back to
        // the start.
        assertEquals(start - 90, xOf(device, "CardBackItem", 0));
        tapOn(device, "PageArrowButton", 2);   // previous
        device.frames(60);
        assertEquals(start, xOf(device, "CardBackItem", 0));
    }
}
