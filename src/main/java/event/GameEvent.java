/*
 * Immutable pair of an event type and its payload, passed to each listener.
 */
package event;

/**
 * One game event as a listener gets it: its type and the value sent with it.
 */
public class GameEvent {
    public final int type;
    public final Object data;

    public GameEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
