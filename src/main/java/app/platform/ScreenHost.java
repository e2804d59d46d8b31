/*
 * Forwards lifecycle callbacks to the current ScreenListener and does nothing while none is set.
 * render passes the frame delta from Engine.graphics.
 */
package app.platform;

public abstract class ScreenHost implements AppLifecycle {

	private ScreenListener	screen;

	public void hide () {
		if (this.screen != null) {
			this.screen.hide();
		}
	}

	public void pause () {
		if (this.screen != null) {
			this.screen.pause();
		}
	}

	public void resume () {
		if (this.screen != null) {
			this.screen.resume();
		}
	}

	public void resize (int width, int height) {
		if (this.screen != null) {
			this.screen.resize(width, height);
		}
	}

	public void render () {
		if (this.screen != null) {
			this.screen.render(Engine.graphics.getDeltaTime());
		}
	}

	public void setScreen (final ScreenListener screen) {
		// The old screen is hidden first; the new one is then shown and sized to the current
		// display before its first render. Passing null only hides the old screen, and setting the
		// same screen hides it and shows it again.
		if (this.screen != null) {
			this.screen.hide();
		}
		this.screen = screen;
		if (this.screen != null) {
			this.screen.show();
			this.screen.resize(Engine.graphics.getWidth(), Engine.graphics.getHeight());
		}
	}

	public ScreenListener getScreen () {
		return this.screen;
	}
}
