/*
 * Global static holders for platform services and shared rendering objects, reached from anywhere
 * as Engine fields; ScreenHost reads graphics for the frame delta and display size. Nothing here
 * assigns them, so each field stays null until it is set elsewhere.
 */
package app.platform;

import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.GL31;
import com.badlogic.gdx.graphics.GL32;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.viewport.Viewport;

public class Engine {
	public static PlatformApp app;
	public static Graphics graphics;
	public static TextureFactory textureLoader;
	public static DeviceInfo device;
	public static FileAccess files;
	public static Net network;

	public static ShapeRenderer shapes;
	public static SpriteBatch sprites;
	public static Viewport viewport;
	public static GL31 layers;
	public static GL32 textureCache;
}
