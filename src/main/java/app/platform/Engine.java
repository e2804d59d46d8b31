package app.platform;

import app.render.LayerStack;
import app.render.ShapeRenderer;
import app.render.SpriteBatch;
import app.render.TextureCache;
import app.render.Viewport;

/**
 * Global service slots. Every field is null until assigned, so readers must run after setup.
 */
public class Engine {
	public static PlatformApp app;
	public static Graphics graphics;
	public static TextureFactory textureLoader;
	public static DeviceInfo device;
	public static FileAccess files;
	public static CardOrder network;

	public static ShapeRenderer shapes;
	public static SpriteBatch sprites;
	public static Viewport viewport;
	public static LayerStack layers;
	public static TextureCache textureCache;
}
