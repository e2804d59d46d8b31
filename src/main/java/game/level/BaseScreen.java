package game.level;

import b1.i_2;

import app.proto.GameScreen;
import ui.Widget;

public abstract class BaseScreen extends Widget {
    protected final GameScreen game;

    public BaseScreen(GameScreen game) {
        this.game = game;
    }

    public void deactivate() {
        q0(i_2.disabled);
    }

    public void activate() {
        q0(i_2.enabled);
    }

    /**
     * Subclasses place their content here; refreshLayout just reruns it.
     */
    public abstract void layoutContent();

    public void refreshLayout() {
        this.layoutContent();
    }
}
