/*
 * An InputListener whose every method returns false, reporting each event as unhandled. Subclasses
 * override only the callbacks they need and leave the rest to pass events on.
 */
package app.platform;

public class InputAdapter implements InputListener {
	public boolean touchDown (int screenX, int screenY, int pointer, int button) {
		return false;
	}

	public boolean touchDragged (int screenX, int screenY, int pointer) {
		return false;
	}

	public boolean touchUp (int screenX, int screenY, int pointer, int button) {
		return false;
	}

	public boolean keyDown (int keycode) {
		return false;
	}

	public boolean keyTyped (char character) {
		return false;
	}

	public boolean keyUp (int keycode) {
		return false;
	}
}
