/*
 * Callback that Notifier calls for every event it delivers.
 */
package event;

/**
 * Takes the game events it was registered for; returns whether it handled the event.
 */
public interface GameListener {
    boolean onEvent(GameEvent event);
}
