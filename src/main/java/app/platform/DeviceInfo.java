/*
 * Device queries for a nanosecond clock and for touch and key state, plus registration of the
 * InputListener that receives input events.
 */
package app.platform;

public interface DeviceInfo {

	public static enum Orientation {
		Landscape, Portrait
	}

	public long getNanoTime();

	public boolean isTouchDown(int pointer);

	public void setInputListener(InputListener listener);
	
	public void setCatchBack(boolean catchBack);

	public boolean isKeyPressed(int keycode);
}
