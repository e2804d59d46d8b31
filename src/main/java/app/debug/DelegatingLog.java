package app.debug;

import app.platform.Engine;

/**
 * Requires Engine.app to be set at every call; forwards tag and message unchanged.
 */
public class DelegatingLog implements Log {
    @Override
    public void log(String tag, String message) {
        Engine.app.log(tag, message);
    }
}
