/*
 * A single-method logging hook; each implementation decides where tagged messages go.
 */
package app.debug;

/**
 * Takes a tagged log message.
 */
public interface Log {
    void log(String tag, String message);
}
