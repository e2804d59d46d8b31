package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import device.gl.GdxAndroid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoardActorTest {

    static class Placed extends Group implements Control {
        int layouts;

        @Override
        public void layout() {
            layouts++;
        }
    }

    private Actor hitAtScreen(BoardActor stage, float x, float y) {
        Vector2 point = stage.screenToStageCoordinates(new Vector2(x, y));
        return stage.hit(point.x, point.y, true);
    }

    @Test
    public void tallerScreenCentresTheDesignAndRelaysTheControls() {
        // Half the pixels of a 480x1000 view: the design keeps its width and gains 200 in height.
        GdxAndroid.start(new ApplicationAdapter() { }, 240, 500);
        BoardActor stage = new BoardActor(new SpriteBatch());
        Actor design = new Actor();
        design.setSize(480, 800);
        Group layer = new Group();
        Placed outer = new Placed();
        Placed inner = new Placed();
        outer.addActor(inner);
        layer.addActor(outer);
        stage.addActor(layer);
        stage.addActor(design);

        stage.onResize();

        assertEquals(1000, stage.getViewHeight(), 0.01f);
        assertEquals(100, stage.getOffsetY(), 0.01f);
        assertEquals(100, BoardActor.OFFSET_Y, 0.01f);
        // The first control is placed; it places its own children.
        assertEquals(1, outer.layouts);
        assertEquals(0, inner.layouts);
        // Screen rows 0 to 49 show the top margin, rows 450 to 499 the bottom margin.
        assertSame(design, hitAtScreen(stage, 120, 51));
        assertNull(hitAtScreen(stage, 120, 45));
        assertNull(hitAtScreen(stage, 120, 455));
    }
}
