package app.platform;

import app.files.FileHandle;

/**
 * Turns path strings into file handles. External paths use their own resolver and root.
 */
public interface FileAccess {

	public static enum FileLocation {
		Classpath, Internal, External, Absolute, Local
	}

	String getExternalRoot ();

	String getRootPath ();

	FileHandle resolveExternal (String path);

	FileHandle resolve (String path);
}
