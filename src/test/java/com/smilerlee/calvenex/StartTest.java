/*
 * Checks the first start: after 600 frames a guide is showing with a CloseButton, and tapping its
 * centre leaves the bare table with 52 card actors and seven face up.
 */
package com.smilerlee.calvenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The launcher shows the loading screen, then the table with the guide over it; closing the guide shows the deal. */
    @Test
    public void startsOnADealtTable() throws Exception {
        Device device = new Device().start().frames(600);
        Matcher close = Pattern.compile("CloseButton \\[(\\d+),(\\d+) (\\d+)x(\\d+)\\]").matcher(device.screen());
        assertTrue(close.find());
        device.tap(Integer.parseInt(close.group(1)) + Integer.parseInt(close.group(3)) / 2,
                Integer.parseInt(close.group(2)) + Integer.parseInt(close.group(4)) / 2).frames(300);
        String table = device.screen();
        assertTrue(table, !table.contains("InfoDialog"));
        // With limit -1, k matches give k + 1 parts, so 52 CardPile lines give 53.
        assertEquals(52, table.split("CardPile \\[", -1).length - 1);
        // "[^(]" leaves out "card (face down)" lines, so only face-up cards are counted.
        assertEquals(7, table.split("\\] card [^(]", -1).length - 1);
    }
}
