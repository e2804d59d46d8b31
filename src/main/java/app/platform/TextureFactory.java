/*
 * Loads the file behind a libGDX file handle as a playable Sound.
 */
package app.platform;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

public interface TextureFactory {
	
	public Sound createFromFile (FileHandle file);
}
