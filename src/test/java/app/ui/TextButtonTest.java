/*
 * Tests TextButton: a tap shows the pressed state until release and then sends a ClickEvent up to
 * the stage root, and onWidthChanged runs only for size changes that alter the width.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Event;

import device.gl.GdxAndroid;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ui.ClickEvent;

@RunWith(RobolectricTestRunner.class)
public class TextButtonTest {

    private BitmapFont font;

    @Before
    public void setUp() {
        GdxAndroid.start(new ApplicationAdapter() { }, 480, 800);
        font = new BitmapFont();
    }

    @Test
    public void pressShowsUntilReleaseAndTheClickBubbles() {
        BoardActor stage = new BoardActor(new SpriteBatch());
        List<Event> clicks = new ArrayList<>();
        stage.getRoot().addListener(event -> event instanceof ClickEvent && clicks.add(event));
        TextButton button = new TextButton("OK", font);
        button.setBounds(100, 100, 183, 65);
        stage.addActor(button);

        // Screen row 670 on the 800-high stage is y 130, inside the 100 to 165 of the 65-high
        // button, and x 150 lies inside 100 to 283.
        stage.touchDown(150, 670, 0, 0);
        assertTrue(button.isPressed());
        stage.touchUp(150, 670, 0, 0);

        assertFalse(button.isPressed());
        assertEquals(1, clicks.size());
        assertSame(button, clicks.get(0).getTarget());
    }

    @Test
    public void widthHookRunsOnlyWhenTheWidthChanges() {
        List<Float> widths = new ArrayList<>();
        TextButton button = new TextButton("OK", font) {
            @Override
            public void onWidthChanged(float width) {
                widths.add(width);
            }
        };
        // Drops any widths reported while the button was being built, so only the three calls
        // below count.
        widths.clear();

        button.setSize(183, 65);
        button.setHeight(70);
        button.setBounds(0, 0, 120, 70);

        // setHeight leaves the width alone and reports nothing; setBounds changes it from 183 to
        // 120.
        assertEquals(List.of(183f, 120f), widths);
    }
}
