/*
 * Checks that addPressEffect scales an actor down to the pressed scale on touch down, back to its
 * normal scale on release, and runs the click action once.
 */
package app.sprite;

import static org.junit.Assert.assertEquals;

import app.ui.BoardActor;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

import device.gl.GdxAndroid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EffectPlayerTest {

    @Test
    public void pressEffectShrinksWhilePressedThenRunsTheClick() {
        GdxAndroid.start(new ApplicationAdapter() { }, 480, 800);
        BoardActor stage = new BoardActor(new SpriteBatch());
        Actor icon = new Actor();
        icon.setBounds(100, 100, 60, 60);
        icon.setScale(1.15f);
        stage.addActor(icon);
        int[] runs = new int[1];
        EffectPlayer.addPressEffect(icon, 1.035f, 1.15f, () -> runs[0]++);

        // Screen y runs downwards on the 800-high stage, so screen row 670 is stage y 130, inside
        // the icon's 100 to 160.
        stage.touchDown(130, 670, 0, 0);
        assertEquals(1.035f, icon.getScaleX(), 1e-6f);
        stage.touchUp(130, 670, 0, 0);

        assertEquals(1.15f, icon.getScaleX(), 1e-6f);
        assertEquals(1, runs[0]);
    }
}
