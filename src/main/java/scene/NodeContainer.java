/*
 * Group that records its last width and height and compares them on every sizeChanged, calling a
 * subclass hook for each axis that actually changed.
 */
package scene;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * A Group that tells subclasses when its width or height has changed.
 */
public class NodeContainer extends Group {

    /**
     * Both start at 0, so the first resize to a non-zero size fires the hooks, and a size of 0
     * never does.
     */
    private float lastWidth;
    private float lastHeight;

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        // The axes are checked separately: a setSize that changes both calls onWidthChanged first,
        // then onHeightChanged.
        if (getWidth() != lastWidth) {
            lastWidth = getWidth();
            onWidthChanged(lastWidth);
        }
        if (getHeight() != lastHeight) {
            lastHeight = getHeight();
            onHeightChanged(lastHeight);
        }
    }

    /**
     * false keeps touches from the container and its children; true lets them through.
     */
    public void setTouchable(boolean touchable) {
        setTouchable(touchable ? Touchable.enabled : Touchable.disabled);
    }

    /**
     * Empty by default; subclasses override whichever axis they lay out.
     */
    public void onWidthChanged(float width) {
    }

    public void onHeightChanged(float height) {
    }
}
