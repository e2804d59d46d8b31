/*
 * Process-wide event bus that keeps listeners in lists keyed by event type. addListener must run
 * before post for a listener to see an event. post builds one GameEvent and passes it to every
 * listener of that type in registration order. notify skips the map entirely.
 */
package event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The game's event bus. Events are delivered at once, on the sending thread: post() to every
 * listener registered for the type, notify() to the one listener named.
 */
public class Notifier {
    /**
     * Lazily created on the first getInstance call; the check is not synchronized.
     */
    private static Notifier instance;
    private final Map<Integer, List<GameListener>> listeners = new HashMap<>();

    public static Notifier getInstance() {
        if (instance == null) {
            instance = new Notifier();
        }
        return instance;
    }

    /**
     * Duplicates are not checked: a listener added twice for one type gets each event twice.
     */
    public void addListener(GameListener listener, int type) {
        List<GameListener> list = listeners.get(type);
        if (list == null) {
            listeners.put(type, list = new ArrayList<>());
        }
        list.add(listener);
    }

    public void post(int type, Object data) {
        List<GameListener> list = listeners.get(type);
        // A type with no listeners returns before any GameEvent is built.
        if (list == null) {
            return;
        }
        GameEvent event = new GameEvent(type, data);
        for (GameListener listener : list) {
            // The boolean that onEvent returns is not used, so every listener gets the event even
            // after one has handled it.
            listener.onEvent(event);
        }
    }

    /**
     * Sends the event to receiver only; sender may be null.
     */
    public void notify(GameListener sender, GameListener receiver, int type, Object data) {
        receiver.onEvent(new GameEvent(type, data));
    }

    /**
     * Forgets every listener; the game calls it when it tears down.
     */
    public void flush() {
        // The instance itself survives, so later getInstance calls return this now-empty bus.
        listeners.clear();
    }
}
