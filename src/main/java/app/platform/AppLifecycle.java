/*
 * Callbacks that a platform backend invokes on the application over its life, from per-frame
 * rendering to disposal.
 */
package app.platform;

public interface AppLifecycle {

	void dispose ();

	void hide ();

	void pause ();

	void render ();

	void resize (int width, int height);
	
	void resume ();
}
