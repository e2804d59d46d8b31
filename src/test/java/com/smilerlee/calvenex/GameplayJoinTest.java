/*
 * Plays through the table and checks the side effects of play: sounds, stored counters and ad
 * pacing. listen swaps every loaded Sound in the game's assets for a proxy that logs the field's
 * name. Its list is read after taps, so it must run after the start has loaded the assets.
 * playOneGame is the shared step: one stock tap, then a new deal from the game menu. The other
 * tests read the "misc" and "session" stores or the tutorial's canShowAd after it.
 */
package com.smilerlee.calvenex;

import static com.smilerlee.calvenex.Player.game;
import static com.smilerlee.calvenex.Player.startAndCloseGuide;
import static com.smilerlee.calvenex.Player.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import app.assets.GameAssets;

import com.badlogic.gdx.audio.Sound;

import device.Device;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameplayJoinTest {

    /** Plays one card from the stock, then deals a new game from the game menu. */
    private static void playOneGame(Device device) throws Exception {
        // One card from the stock, then the game menu, then its new-game item. Each step gets
        // enough frames to finish its animation.
        device.tap(441, 113).frames(120);
        device.tap(239, 752).frames(120);
        device.tap(239, 253).frames(300);
    }

    /** Every loaded sound is swapped for one that writes its name in heard when played. */
    private static void listen(List<String> heard) throws Exception {
        GameAssets assets = game().getAdLayer();
        for (Field field : GameAssets.class.getDeclaredFields()) {
            field.setAccessible(true);
            String name = field.getName();
            // A new proxy is made for each field, so it logs that field's name. Every slot of a
            // Sound array gets the same proxy, so all of them log the array's name.
            Sound ear = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] { Sound.class },
                    (proxy, method, args) -> {
                        if (method.getName().equals("play") || method.getName().equals("loop")) heard.add(name);
                        // play and loop return a long sound id, so long methods get 1L; every
                        // other method gets null.
                        return method.getReturnType() == long.class ? 1L : null;
                    });
            // Only fields that already hold a sound are replaced, so sounds that were never loaded
            // stay null.
            if (field.getType() == Sound.class && field.get(assets) != null) {
                field.set(assets, ear);
            } else if (field.getType() == Sound[].class && field.get(assets) != null) {
                Sound[] sounds = (Sound[]) field.get(assets);
                for (int i = 0; i < sounds.length; i++) sounds[i] = ear;
            }
        }
    }

    @Test
    public void soundsFollowTheSetting() throws Exception {
        Device device = startAndCloseGuide();
        List<String> heard = new ArrayList<>();
        listen(heard);
        device.tap(441, 113).frames(120);
        assertTrue(heard.toString(), heard.contains("flipSound"));

        device.tap(63, 752).frames(120);   // settings
        device.tap(415, 150).frames(60);   // sound off
        device.tap(420, 93).frames(120);   // close
        // Clearing the list here means the check below sees only sounds played after sound was
        // switched off.
        heard.clear();
        device.tap(441, 113).frames(120);
        assertEquals("[]", heard.toString());
    }

    @Test
    public void playedGameIsRecorded() throws Exception {
        Device device = startAndCloseGuide();
        playOneGame(device);
        SharedPreferences misc = store("misc");
        assertTrue(misc.getBoolean("newbie_enter_game_logged", false));
        assertTrue(misc.getBoolean("newbie_first_game_logged", false));
        // One game dealt gives one count in "misc", "sound_on_played" with the default sound on,
        // and one in the per-launch "session" store.
        assertEquals(1, misc.getInt("games_played", 0));
        assertEquals(1, misc.getInt("sound_on_played", 0));
        assertEquals(1, store("session").getInt("games_played", 0));
    }

    /** Six plays counted in earlier day-1 launches: the seventh allows the interstitial. */
    @Test
    public void pacingCountsPlays() throws Exception {
        // The count of earlier plays is written before the start so the pacing reads it. The one
        // play below makes seven.
        store("misc").edit().putInt("day_1_played_games", 6).commit();
        Device device = startAndCloseGuide();
        assertFalse(game().getTutorial().canShowAd());
        playOneGame(device);
        assertTrue(game().getTutorial().canShowAd());
    }
}
