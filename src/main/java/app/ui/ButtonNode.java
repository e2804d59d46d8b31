/*
 * A plain actor with one ClickListener. An accepted touch-down calls refreshView, and a finished
 * click goes to onClicked. When onClicked returns false, a ClickEvent is fired that travels up to
 * the parent actors. Subclasses override the two hooks, and isPressed reads the listener's state.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import ui.ClickEvent;

/**
 * An actor that tracks presses. A touch going down calls refreshView(); a click calls onClicked(),
 * and a click that onClicked() does not consume is fired as a ClickEvent up to the ancestors.
 */
public class ButtonNode extends Actor {

    private final ClickListener clickListener = new ClickListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // A touch the listener turns down, such as a second finger, does not call refreshView.
            if (!super.touchDown(event, x, y, pointer, button))
                return false;
            refreshView();
            return true;
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            // The event's target is this actor, so the listeners of its ancestors see it on the
            // way up.
            if (!onClicked())
                fire(new ClickEvent());
        }
    };

    public ButtonNode() {
        addListener(clickListener);
    }

    public boolean isPressed() {
        return clickListener.isPressed();
    }

    public void refreshView() {
    }

    /**
     * Returns true when the click is consumed here.
     */
    public boolean onClicked() {
        return false;
    }
}
