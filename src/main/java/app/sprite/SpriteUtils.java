/*
 * Builds an atlas region for a rectangle given in an atlas region's original image coordinates,
 * mapping it onto the packed pixels, whose blank margins were trimmed. It records the new offsets
 * and sets the original size to the rectangle. A helper loads a texture with linear filtering.
 */
package app.sprite;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class SpriteUtils {
    public static TextureAtlas.AtlasRegion subRegion(final TextureAtlas.AtlasRegion region, int x, int y, int w, int h) {
        int otofsX = Math.round(region.offsetX);
        int otofsY = Math.round(region.offsetY);
        int otosizeX = region.packedWidth;
        int otosizeY = region.packedHeight;

        int orgX = region.originalWidth;
        int orgY = region.originalHeight;

        int sizeX = region.getRegionX();
        int sizeY = region.getRegionY();

        // Trimmed margins on the sides opposite the stored offsets; y is measured from the
        // ofsBottom side.
        int ofsRight = orgX - otofsX - otosizeX;
        int ofsBottom = orgY - otofsY - otosizeY;

        int ofsXW = orgX - x - w;
        int ofsYH = orgY - y - h;

        int ofsX;
        int ofsY;

        int ofsNewX;
        int ofsNewY;

        // Original 64x64, packed 40x40 at offsets (10, 8): x 20, y 0, w 20, h 20 gives region
        // start (+10, +0), packed size 20x4, offsets (0, 0).
        if (x < otofsX) {
            ofsX = otofsX - x;
            ofsNewX = sizeX;
        } else {
            ofsX = 0;
            ofsNewX = sizeX + (x - otofsX);
        }

        if (y < ofsBottom) {
            ofsNewY = sizeY;
        } else {
            ofsNewY = sizeY + (y - ofsBottom);
        }

        if (ofsYH < otofsY) {
            ofsY = otofsY - ofsYH;
        } else {
            ofsY = 0;
        }

        int sizeNewX = otosizeX;
        if (ofsXW >= ofsRight) {
            sizeNewX -= ofsXW - ofsRight;
        }
        // Subtracting the start shift also removes the pixels skipped before x.
        sizeNewX -= (ofsNewX - sizeX);

        int sizeNewY = otosizeY;
        if (ofsYH >= otofsY) {
            sizeNewY -= ofsYH - otofsY;
        }
        sizeNewY -= (ofsNewY - sizeY);

        TextureAtlas.AtlasRegion sub = new TextureAtlas.AtlasRegion(region.getTexture(), ofsNewX, ofsNewY, sizeNewX, sizeNewY);
        sub.index = region.index;
        sub.name = region.name;
        sub.offsetX = ofsX;
        sub.offsetY = ofsY;
        sub.originalWidth = w;
        sub.originalHeight = h;

        return sub;
    }

    /**
     * Both min and mag filters are Linear, which turns on the half-texel insets in
     * AnimatedNinePatch.draw.
     */
    public static Texture loadLinearTexture(String path) {
        Texture texture = new Texture(path);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return texture;
    }
}
