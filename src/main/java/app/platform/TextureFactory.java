package app.platform;

import app.audio.Sound;
import app.files.FileHandle;

public interface TextureFactory {
	
	/**
	 * This builds a Sound from a file, whatever the interface name suggests.
	 */
	public Sound createFromFile (FileHandle file);
}
