/*
 * Wraps Batch.draw for packed atlas regions. Each region's stripped-margin offsets are added to
 * the position, so callers can pass the corner of the unstripped image. The overloads cover plain,
 * stretched, and scaled-and-rotated drawing, and each second name forwards to its partner.
 */
package app.sprite;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Draws atlas regions at their original size. A region whose blank margins were stripped when it
 * was packed is drawn at its offsets, so it lands where the unstripped image would.
 */
public class DrawUtil {

    public static void draw(Batch batch, TextureAtlas.AtlasRegion region, float x, float y) {
        // Drawn at the packed size, so the blank margins take no pixels but still count toward the
        // position. For example, offsetX 10 at x 100 draws from 110.
        batch.draw(region, x + region.offsetX, y + region.offsetY,
                region.packedWidth, region.packedHeight);
    }

    public static void drawRegion(Batch batch, TextureAtlas.AtlasRegion region, float x, float y) {
        draw(batch, region, x, y);
    }

    /**
     * Stretches the region's original size to width x height; the offsets stretch with it.
     */
    public static void drawRegion(Batch batch, TextureAtlas.AtlasRegion region, float x, float y,
            float width, float height) {
        // The scale comes from the original size, not the packed one. For example, original 100,
        // packed 80, offsetX 10 and width 200 give scale 2, drawn at x+20 and 160 wide. A width of
        // 0 gives scale 0, and nothing shows.
        float scaleX = width / region.originalWidth;
        float scaleY = height / region.originalHeight;
        batch.draw(region, x + region.offsetX * scaleX, y + region.offsetY * scaleY,
                region.packedWidth * scaleX, region.packedHeight * scaleY);
    }

    /**
     * Scales and rotates the region about (originX, originY), measured from (x, y).
     */
    public static void drawRegion(Batch batch, TextureAtlas.AtlasRegion region, float x, float y,
            float originX, float originY, float scaleX, float scaleY, float rotation) {
        // The caller gives the origin from (x, y), but Batch measures it from the drawn corner, so
        // the offsets are taken off. With originX 50 and offsetX 10, Batch gets 40, which is still
        // 50 from x.
        batch.draw(region, x + region.offsetX, y + region.offsetY,
                originX - region.offsetX, originY - region.offsetY,
                region.packedWidth, region.packedHeight, scaleX, scaleY, rotation);
    }

    public static void drawTransformed(Batch batch, TextureAtlas.AtlasRegion region, float x, float y,
            float originX, float originY, float scaleX, float scaleY, float rotation) {
        drawRegion(batch, region, x, y, originX, originY, scaleX, scaleY, rotation);
    }
}
