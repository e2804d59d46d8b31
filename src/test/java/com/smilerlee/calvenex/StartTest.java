package com.smilerlee.calvenex;

import static org.junit.Assert.assertTrue;

import device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void dealsTheTable() throws Exception {
        Device device = new Device().start().frames(600);
        com.badlogic.gdx.Game g = (com.badlogic.gdx.Game) com.badlogic.gdx.Gdx.app.getApplicationListener();
        System.out.println("LISTENER " + g + " SCREEN " + g.getScreen());
        for (org.robolectric.shadows.ShadowLog.LogItem li : org.robolectric.shadows.ShadowLog.getLogs()) System.out.println("LOG " + li.tag + ": " + li.msg + (li.throwable != null ? " " + li.throwable : ""));
        System.out.println("STAGES " + device.stages());
        String screen = device.screen();
        System.out.println(screen);
        device.tap(420, 93).frames(300);
        System.out.println("AFTER CLOSE\n" + device.screen());
        assertTrue(screen, screen.contains("CardPile"));
    }
}
