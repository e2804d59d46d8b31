/*
 * Log that forwards each tag and message to the libGDX application log.
 */
package app.debug;

import com.badlogic.gdx.Gdx;

public class DelegatingLog implements Log {
    @Override
    public void log(String tag, String message) {
        Gdx.app.log(tag, message);
    }
}
