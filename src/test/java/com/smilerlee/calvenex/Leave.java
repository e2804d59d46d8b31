package com.smilerlee.calvenex;

import android.os.SystemClock;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import device.Device;
import device.gl.GdxAndroid;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.android.controller.ActivityController;

/**
 * The player leaves the game (Home). Device.pause() does this too, but its frame pump never sees the
 * interrupt that should stop it (it spins in Robolectric's SystemClock.sleep), so this pump stops on a flag.
 */
final class Leave {
    private Leave() {
    }

    static void home(Device device) throws Exception {
        Field field = Device.class.getDeclaredField("controller");
        field.setAccessible(true);
        ActivityController<?> controller = (ActivityController<?>) field.get(device);
        AndroidGraphics graphics = (AndroidGraphics) ((AndroidApplication) device.activity()).getGraphics();
        AtomicBoolean done = new AtomicBoolean();
        Thread pump = new Thread(() -> {
            while (!done.get()) {
                graphics.onDrawFrame(GdxAndroid.GL);
                SystemClock.sleep(5);
            }
        });
        pump.start();
        try {
            controller.pause();
        } finally {
            done.set(true);
            pump.join();
        }
    }
}
