/*
 * Creates a NinePatch from an atlas region, refusing regions trimmed during packing, because the
 * split sizes are counted from edges that no longer match the original image.
 */
package app.sprite;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class SpriteFactory {

    public static NinePatch createNinePatch(TextureAtlas.AtlasRegion atlasRegion, int left, int right, int top, int bottom) {
        if (atlasRegion.packedWidth != atlasRegion.originalWidth ||
                atlasRegion.packedHeight != atlasRegion.originalHeight) {
            throw new IllegalArgumentException("Unspported texture region");
        }

        return new NinePatch(atlasRegion, left, right, top, bottom);
    }
}
