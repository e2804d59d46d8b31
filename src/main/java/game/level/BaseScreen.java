/*
 * Abstract scene2d widget group for screens that keep a GameScreen reference. deactivate and
 * activate switch touch input for the whole group, and refreshLayout reruns the subclass's
 * layoutContent.
 */
package game.level;

import com.badlogic.gdx.scenes.scene2d.Touchable;

import app.proto.GameScreen;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

public abstract class BaseScreen extends WidgetGroup {
    protected final GameScreen game;

    public BaseScreen(GameScreen game) {
        this.game = game;
    }

    public void deactivate() {
        setTouchable(Touchable.disabled);
    }

    public void activate() {
        setTouchable(Touchable.enabled);
    }

    public abstract void layoutContent();

    public void refreshLayout() {
        this.layoutContent();
    }
}
