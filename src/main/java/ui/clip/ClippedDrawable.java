package ui.clip;

import graphics.Canvas2;
import graphics.TextureRegion;

public class ClippedDrawable extends DrawableBase {
    private TextureRegion region;

    public ClippedDrawable() {
    }

    public ClippedDrawable(TextureRegion region) {
        this.setRegion(region);
    }

    @Override
    public void draw(Canvas2 canvas, float x, float y, float width, float height) {
        canvas.draw(this.region, x, y, width, height);
    }

    public TextureRegion getRegion() {
        return this.region;
    }

    public void setRegion(TextureRegion region) {
        this.region = region;
        // Requires a non-null region. The no-arg constructor leaves region unset until this is
        // called.
        this.setMinWidth(region.getWidth());
        this.setMinHeight(region.getHeight());
    }
}
