/*
 * Actor that draws one TextureRegion over its bounds with its origin, scale and rotation, tinted
 * by its colour and the parent alpha; nothing is drawn until a region is set.
 */
package app.sprite;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class SpriteActor extends Actor {
    protected TextureRegion sprite;

    public SpriteActor(float width, float height) {
        setSize(width, height);
    }

    @Override
    public void draw(Batch canvas, float parentAlpha) {
        if (sprite == null) {
            return;
        }
        // The batch colour is saved and restored, so later draws in the same batch aren't tinted.
        float col = canvas.getPackedColor();
        Color actorColor = getColor();
        canvas.setColor(actorColor.r, actorColor.g, actorColor.b, actorColor.a * parentAlpha);
        canvas.draw(sprite,
                getX(), getY(),
                getOriginX(), getOriginY(),
                getWidth(), getHeight(),
                getScaleX(), getScaleY(),
                getRotation());
        canvas.setPackedColor(col);
    }

    public void setSprite(TextureRegion sprite) {
        this.sprite = sprite;
    }

}
