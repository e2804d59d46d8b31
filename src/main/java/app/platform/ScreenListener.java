/*
 * A screen driven by ScreenHost, which shows and sizes it when it becomes current, renders it with
 * the frame delta, and hides it when it is replaced.
 */
package app.platform;

public interface ScreenListener {

	public void render(float dt);

	public void resize(int width, int height);

	public void pause();

	public void resume();
	
	public void hide();
	
	public void show();
}
