package scene;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A Group that tells subclasses when its width or height has changed.
 */
public class NodeContainer extends Group {

    private float lastWidth;
    private float lastHeight;

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        if (getWidth() != lastWidth) {
            lastWidth = getWidth();
            onWidthChanged(lastWidth);
        }
        if (getHeight() != lastHeight) {
            lastHeight = getHeight();
            onHeightChanged(lastHeight);
        }
    }

    public void onWidthChanged(float width) {
    }

    public void onHeightChanged(float height) {
    }
}
