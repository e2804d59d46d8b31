package app.debug;

import com.badlogic.gdx.Gdx;

/**
 * The logger is chosen once, at class load; creating the engine later doesn't switch it.
 */
public final class ServiceLocator {
    // Logging only goes through the engine once it has been created.
    private static Log logger = Gdx.app == null ? new NoOpLog() : new DelegatingLog();
    private static ThresholdSource defaultValue = new Threshold();

    public static Log getLogger() {
        return logger;
    }

    public static ThresholdSource getDefaultValue() {
        return defaultValue;
    }
}
