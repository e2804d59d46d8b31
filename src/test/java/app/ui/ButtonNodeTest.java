/*
 * Tests ButtonNode's press and click handling on a real stage. A tap turns the pressed state on
 * and off and, unless onClicked consumes it, fires a ClickEvent that bubbles to the parent group.
 * The parent's listener keeps every ClickEvent, so clicks shows what left the button.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.Group;

import device.gl.GdxAndroid;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ui.ClickEvent;

@RunWith(RobolectricTestRunner.class)
public class ButtonNodeTest {

    private BoardActor stage;
    private final Group parent = new Group();
    private final List<Event> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        GdxAndroid.start(new ApplicationAdapter() { }, 480, 800);
        stage = new BoardActor(new SpriteBatch());
        stage.addActor(parent);
        // The listener returns true only for ClickEvents, which it also records.
        parent.addListener(event -> event instanceof ClickEvent && clicks.add(event));
    }

    // A tap on the actor at (100, 100) to (150, 150); screen y runs downwards.
    private void tap(Runnable whilePressed) {
        // Stage y is 800 − 675 = 125, inside the button's 100 to 150 on both axes.
        stage.touchDown(125, 675, 0, 0);
        // Runs between down and up, so a test can check the pressed state in mid-tap.
        whilePressed.run();
        stage.touchUp(125, 675, 0, 0);
    }

    @Test
    public void unconsumedClickReachesAncestorAsClickEvent() {
        int[] presses = new int[1];
        ButtonNode button = new ButtonNode() {
            @Override
            public void refreshView() {
                presses[0]++;
            }
        };
        button.setBounds(100, 100, 50, 50);
        parent.addActor(button);

        tap(() -> {
            assertTrue(button.isPressed());
            assertEquals(1, presses[0]);
        });

        assertFalse(button.isPressed());
        assertEquals(1, clicks.size());
        assertSame(button, clicks.get(0).getTarget());
    }

    @Test
    public void clickConsumedByOnClickStaysWithTheButton() {
        int[] onClicks = new int[1];
        ButtonNode button = new ButtonNode() {
            @Override
            public boolean onClicked() {
                onClicks[0]++;
                return true;
            }
        };
        button.setBounds(100, 100, 50, 50);
        parent.addActor(button);

        tap(() -> { });

        assertEquals(1, onClicks[0]);
        assertTrue(clicks.isEmpty());
    }
}
