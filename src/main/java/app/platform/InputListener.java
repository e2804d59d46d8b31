/*
 * Callbacks for touch and keyboard events. Each returns whether the listener handled the event,
 * and InputAdapter supplies defaults that return false.
 */
package app.platform;

public interface InputListener {
	public boolean touchDown (int screenX, int screenY, int pointer, int button);
	public boolean touchDragged (int screenX, int screenY, int pointer);
	public boolean touchUp (int screenX, int screenY, int pointer, int button);
	public boolean keyDown (int keycode);
	public boolean keyTyped (char character);
	public boolean keyUp (int keycode);
}
