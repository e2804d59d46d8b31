package app.platform;

/**
 * Host-specific services. getType tells which of the listed platforms is running.
 */
public interface PlatformApp {

	public static enum PlatformType {
		Android, Desktop, Applet, WebGL, iOS
	}

	PlatformType getType ();

	Graphics getCurrentScreen ();

	Preferences getPreferences (String name);

	void logDebug (String tag, String message);

	void logInfo (String tag, String message);

	void logError (String tag, String message);

	void postRunnable (Runnable runnable);

	void shutdown ();
}
