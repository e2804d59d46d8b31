package app.sprite;

import v0.d_2;
import v0.f_2;

public class SpriteActor extends b1.b_2 {
    protected f_2 sprite;

    public SpriteActor(float width, float height) {
        o0(width, height);
    }

    @Override
    public void z(d_2 canvas, float parentAlpha) {
        // Nothing is drawn until setSprite supplies a sprite.
        if (sprite == null) {
            return;
        }
        // col is handed back to canvas.r after drawing, while the q call in between scales the
        // fourth component by parentAlpha.
        u0.b_2 col = canvas.k();
        u0.b_2 actorColor = C();
        canvas.q(actorColor.a, actorColor.b, actorColor.c, actorColor.d * parentAlpha);
        canvas.h(sprite,
                P(), Q(),
                G(), H(),
                O(), D(),
                K(), L(),
                J());
        canvas.r(col);
    }

    public void setSprite(f_2 sprite) {
        this.sprite = sprite;
    }

}
