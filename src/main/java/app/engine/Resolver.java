/*
 * Declares resolve, which takes a deferred Producer and returns a value of its type.
 */
package app.engine;

public interface Resolver {
    <T> T resolve(Producer<T> producer);

    interface Producer<T> {
        T produce();
    }
}
