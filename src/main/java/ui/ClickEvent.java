package ui;

import com.badlogic.gdx.scenes.scene2d.Event;

/**
 * Fired by a ButtonNode or TextButton whose click hook left the click unconsumed. It starts at
 * the button (the event's target) and bubbles up to its ancestors, which test for it with
 * instanceof.
 */
public class ClickEvent extends Event {
}
