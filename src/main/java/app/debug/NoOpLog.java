/*
 * Log that discards every tag and message.
 */
package app.debug;

public class NoOpLog implements Log {
    @Override
    public void log(String tag, String message) {
    }
}
