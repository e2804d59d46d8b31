package app.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

/**
 * The project's Stage. Layouts are written for a 480x800 design; the view keeps the screen's
 * aspect by growing the longer axis, and the root is moved so the design sits in its middle.
 * The offsets are how far the design sits from the view's left and bottom edges.
 */
public class BoardActor extends Stage {

    public static final float WIDTH = 480;
    public static final float HEIGHT = 800;
    public static final float SCREEN_WIDTH = WIDTH;
    public static final float SCREEN_HEIGHT = HEIGHT;
    public static final float designWidth = WIDTH;
    public static final float designHeight = HEIGHT;
    public static final float viewWidth = WIDTH;
    public static final float viewHeight = HEIGHT;
    public static final float boardWidth = WIDTH;
    public static final float boardHeight = HEIGHT;
    /** The whole view, design and margins, as last measured. */
    public static float worldWidth = WIDTH;
    public static float worldHeight = HEIGHT;
    public static float OFFSET_Y;

    private float offsetX;
    private float offsetY;

    public BoardActor(Batch batch) {
        super(new ExtendViewport(WIDTH, HEIGHT), batch);
        measure();
    }

    private void measure() {
        worldWidth = getViewport().getWorldWidth();
        worldHeight = getViewport().getWorldHeight();
        offsetX = (worldWidth - WIDTH) / 2;
        offsetY = (worldHeight - HEIGHT) / 2;
        OFFSET_Y = offsetY;
        getRoot().setPosition(offsetX, offsetY);
    }

    /**
     * Fits the view to the screen's current size and lays everything out again.
     */
    public void onResize() {
        getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        measure();
        relayout();
    }

    /**
     * Places the layers, then every Control; a Control places its own children.
     */
    public void relayout() {
        positionLayers();
        relayout(getRoot());
    }

    private void relayout(Group group) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof Control) {
                ((Control) actor).layout();
            } else if (actor instanceof Group) {
                relayout((Group) actor);
            }
        }
    }

    /**
     * Called by relayout before the Controls; screens with layers move them here.
     */
    public void positionLayers() {
    }

    public void onEnter() {
    }

    public void update() {
        act();
    }

    public void update(float delta) {
        act(delta);
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public float getViewWidth() {
        return getViewport().getWorldWidth();
    }

    public float getViewHeight() {
        return getViewport().getWorldHeight();
    }

    public float getBoardWidth() {
        return getViewWidth();
    }

    public float getBoardHeight() {
        return getViewHeight();
    }
}
