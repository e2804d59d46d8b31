/*
 * Actor that keeps its origin at fixed fractions of its size, the centre by default. Setting an
 * origin stores it as ratios, and every size change reapplies them. Touch is disabled.
 */
package app.sprite;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class ScaledActor extends Actor {

    protected float ratioX = 0.5F;
    protected float ratioY = 0.5F;

    public ScaledActor() {
        setTouchable(Touchable.disabled);
        applyRatios();
    }

    @Override
    public void setHeight(float value) {
        super.setHeight(value);
        refreshSize();
    }

    // Remembers the given values as fractions of the current width and height.
    @Override
    public void setOrigin(float x, float y) {
        super.setOrigin(x, y);
        // With zero width the ratio is kept, which avoids dividing by zero: an actor sized 0 gets
        // origin 0 while its ratios stay 0.5.
        if (getWidth() != 0.0F) {
            ratioX = x / getWidth();
        }
        if (getHeight() != 0.0F) {
            ratioY = y / getHeight();
        }
    }

    @Override
    public void setOriginX(float x) {
        super.setOriginX(x);
        if (getWidth() != 0.0F) {
            ratioX = x / getWidth();
        }
    }

    @Override
    public void setOriginY(float y) {
        super.setOriginY(y);
        if (getHeight() != 0.0F) {
            ratioY = y / getHeight();
        }
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        refreshSize();
    }

    @Override
    public void setWidth(float value) {
        super.setWidth(value);
        refreshSize();
    }

    protected void refreshSize() {
        applyRatios();
    }

    public void applyRatios() {
        // Width 200 and height 80 with the default ratios give origin (100, 40); setOrigin then
        // recomputes the same ratios.
        setOrigin(getWidth() * ratioX, getHeight() * ratioY);
    }
}
