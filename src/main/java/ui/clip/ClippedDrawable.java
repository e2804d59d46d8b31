/*
 * Draws one TextureRegion stretched to whatever bounds it is given, keeping its minimum size equal
 * to the region's pixel size.
 */
package ui.clip;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;

public class ClippedDrawable extends BaseDrawable {
    private TextureRegion region;

    public ClippedDrawable() {
    }

    public ClippedDrawable(TextureRegion region) {
        this.setRegion(region);
    }

    @Override
    public void draw(Batch canvas, float x, float y, float width, float height) {
        canvas.draw(this.region, x, y, width, height);
    }

    public TextureRegion getRegion() {
        return this.region;
    }

    public void setRegion(TextureRegion region) {
        this.region = region;
        // Dereferences region, so passing null throws NullPointerException; the minimum width and
        // height follow each newly set region.
        this.setMinWidth(region.getRegionWidth());
        this.setMinHeight(region.getRegionHeight());
    }
}
