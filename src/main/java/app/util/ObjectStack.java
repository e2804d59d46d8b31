/*
 * An Array with a push alias. pop and peek come from Array and work on the last element.
 */
package app.util;

import com.badlogic.gdx.utils.Array;

/**
 * A stack over libGDX's Array: push and add put an item on top, pop and peek take the top, and
 * get, size, clear and iteration run from the bottom up.
 */
public class ObjectStack<T> extends Array<T> {

    public void push(T item) {
        add(item);
    }
}
