/*
 * Drives AnimatedCountLabel by hand with act, checking that the shown number rolls toward a new
 * target and that onFinished fires once when the roll ends.
 */
package app.sprite;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import device.gl.GdxAndroid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimatedCountLabelTest {

    @Test
    public void countRollsToTheTargetThenFinishes() {
        GdxAndroid.start(new ApplicationAdapter() { }, 480, 800);
        AnimatedCountLabel label = new AnimatedCountLabel("0", new BitmapFont());
        int[] finished = new int[1];
        label.onFinished = () -> finished[0]++;
        label.setTargetValue(100);

        // After 0.3 s the label shows 60 of the 100, so the roll is still running; the next 0.3 s
        // ends it.
        label.act(0.3f);
        assertEquals("60", label.getText().toString());
        label.act(0.3f);

        assertEquals("100", label.getText().toString());
        assertEquals(1, finished[0]);

        label.onFinished = () -> finished[0]++;
        label.setTargetValue(200);          // frames that use up the time exactly also finish
        label.act(0.25f);
        label.act(0.25f);
        // The third frame comes after the roll has ended and must not fire onFinished again, so
        // the count rises by only one.
        label.act(0.25f);
        assertEquals("200", label.getText().toString());
        assertEquals(2, finished[0]);
    }
}
