/*
 * Draws a texture region as a stretchable grid. The pixel bands listed in xRegions and yRegions
 * grow or shrink to fill the requested size, and the bands between them keep their size or shrink
 * according to stretchMode. It can also cycle the region through a frame list and scroll tiled
 * stretch bands over time. On each draw, advance adds the frame delta to elapsed and to the scroll
 * offsets, and swaps in the current frame. draw then walks rows and columns, alternating fixed and
 * stretch bands, and hands each patch to drawTiled. drawTiled either emits one quad through
 * drawQuad or repeats the band's pixels, shifted by the wrapped scroll offset.
 */
package app.sprite;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.RandomXS128;

public class AnimatedNinePatch extends TextureRegionDrawable {
    /**
     * Shared by every instance; drawQuad overwrites it for each corner before reading it, so
     * nothing carries over between calls.
     */
    private static final Color scratchTint = new Color();

    /**
     * Shared generator that getFrame reseeds on every RANDOM lookup, so its state between calls
     * never affects the result.
     */
    public static RandomXS128 random = new RandomXS128();

    /**
     * Per-corner tints. Nothing here assigns them, so while null drawQuad uses defaultTint (opaque
     * white), multiplied by the batch color.
     */
    private Color tintTopLeft;
    private Color tintBottomLeft;
    private Color tintBottomRight;
    private Color tintTopRight;

    private Color defaultTint = new Color(1f, 1f, 1f, 1f);

    /**
     * One quad: four vertices of five floats each (x, y, packed color, u, v), rebuilt by every
     * drawQuad call.
     */
    private final float[] vertices = new float[20];

    /**
     * Consecutive pairs of inclusive start and end pixel indices of stretch bands, in unscaled
     * region pixels; draw walks them in array order, so pairs must ascend and the length must be
     * even.
     */
    public int[] xRegions;
    public int[] yRegions;
    /**
     * When set, stretch bands repeat their source pixels at source size instead of being
     * stretched.
     */
    public boolean tiling;
    /**
     * Offset of the tiled pattern in drawn units; advance adds the matching speed times delta, and
     * drawTiled wraps it into one tile.
     */
    public float scrollX;
    public float scrollY;
    public float scrollSpeedX;
    public float scrollSpeedY;

    /**
     * Seconds accumulated from the frame delta; getCurrentFrame maps it to a frame.
     */
    public float elapsed;

    private Array<TextureRegion> frames;
    private float frameDuration;

    /**
     * Starts true, and draw passes true back into advance, so every draw advances time.
     */
    private boolean needsUpdate = true;

    /**
     * One of the ANIMATION values; getFrame plays any other value once and then holds the last
     * frame.
     */
    public int playMode = ANIMATION.LOOP;

    /**
     * Multiplies region sizes and band positions before layout, so all layout math is in scaled
     * units.
     */
    public float scaleX = 1;
    public float scaleY = 1;

    /**
     * Chooses how fixed bands give way when the requested size is smaller than their total; see
     * draw.
     */
    public int stretchMode = NoneStretch;

    /**
     * Between 0 and 100, added to the frame index in RANDOM mode, so instances differ but each
     * repeats the same sequence; transient, so Java serialization skips it.
     */
    public transient int randomSeed = MathUtils.random(100);

    /**
     * Thrown by draw when an xRegions entry lies outside the region's pixel width.
     */
    public static class StretchOutOfBoundsException extends RuntimeException {
    }

    /**
     * In draw, NoneStretch and any unlisted value scale fixed bands by the space ratio;
     * StretchToFill keeps bands whole from the start until space runs out; StretchAlignStart crops
     * the first bands and keeps each band's end; StretchAlignEnd leaves them at full size.
     */
    public static final int NoneStretch = 0;

    public static final int StretchToFill = 1;

    public static final int StretchAlignStart = 2;
    public static final int StretchAlignEnd = 3;

    public interface ANIMATION {
        public final int REVERSED = 1;
        public final int LOOP = 2;
        public final int LOOP_REVERSED = 3;
        public final int LOOP_PINGPONG = 4;
        public final int RANDOM = 5;
    }

    /**
     * The arrays are kept by reference; setRegion also sets the minimum size from the region's
     * size.
     */
    public AnimatedNinePatch(int[] xRegions, int[] yRegions, boolean tiling, TextureRegion region) {
        this.xRegions = xRegions;
        this.yRegions = yRegions;
        this.tiling = tiling;
        setRegion(region);
    }

    // draws one patch; stretch patches are tiled with the scroll offset when tiling is on
    private void drawTiled(Batch batch, Texture texture,
                           float x, float y,
                           float xOfs, float yOfs, float width, float height,
                           float fromU, float fromV, float toU, float toV,
                           float fromX, float toX, float fromY, float toY,
                           boolean stretchX, boolean stretchY, boolean lastTileY0, boolean lastTileY) {

        // Without tiling, or for a patch that is fixed on both axes, the whole patch is one quad.
        if (!tiling || (!lastTileY && !lastTileY0)) {
            drawQuad(batch, texture, x + xOfs, y + yOfs, width, height, fromU, fromV, toU, toV);
            return;
        }

        float scrollX = this.scrollX;
        float scrollUnitWidth = toX - fromX;
        // Wrap into [0, unit): with scrollX -3 and unit 10, -3 % 10 is -3, and adding 10 gives 7.
        scrollX %= scrollUnitWidth;
        if (scrollX < 0) scrollX += scrollUnitWidth;
        float scrollY = this.scrollY;
        float scrollUnitHeight = toY - fromY;
        scrollY %= scrollUnitHeight;
        if (scrollY < 0) scrollY += scrollUnitHeight;

        // For a stretched row, a bottom strip of height min(scrollY, height) shows the band's last
        // scrollY units, so full tiles start at scrollY.
        if (lastTileY) {
            // When the column also tiles, this corner piece, min(scrollX, width) wide, shows the
            // tile's last scrollX units.
            if (lastTileY0 && scrollX > 0) {
                float W = Math.min(scrollX, width);
                float H = Math.min(scrollY, height);

                float dstWidth = toU - fromU;
                float dstHeight = fromV - toV;

                float srcHeight = fromY - toY;

                drawQuad(batch, texture,    x + xOfs, y + yOfs, W, H,
                                            toU - dstWidth * scrollX / scrollUnitWidth,
                                            toV - dstHeight * scrollY / srcHeight,
                                            Math.min(toU, toU - dstWidth * (scrollX - width) / scrollUnitWidth),
                                            Math.max(toV, toV - dstHeight * (scrollY - height) / srcHeight));
            }
            float currX = lastTileY0 ? scrollX : 0;
            // The unit check stops the loop when a band is zero wide, since currX would never
            // advance.
            while (currX < width && scrollUnitWidth > 0) {
                float partx = x + xOfs + currX;
                float party = y + yOfs;
                float remainingWidth = width - currX;
                float partWidth = Math.min(scrollUnitWidth, remainingWidth);
                float partHeight = Math.min(scrollY, height);

                float dstHeight = fromV - toV;

                float srcHeight = fromY - toY;

                // Fixed columns (stretchX) keep their full U range; a tiled column's last tile
                // cuts U in proportion to the width left, e.g. 4 left of a 10 unit gives 40% of
                // the range, so it is clipped rather than squeezed.
                float toU_Actual = stretchX ? toU : fromU + (toU - fromU) * remainingWidth / scrollUnitWidth;
                drawQuad(batch, texture,    partx, party, partWidth, partHeight,
                        fromU, toV - dstHeight * scrollY / srcHeight,
                        Math.min(toU, toU_Actual),
                        Math.max(toV, toV - dstHeight * (scrollY - height) / srcHeight));

                currX += scrollUnitWidth;
            }
        }

        // Rows of full-height tiles start above the scroll strip; the topmost row is clipped in V
        // the same way as the last column.
        float currY = lastTileY ? scrollY : 0;
        while (currY < height && scrollUnitHeight > 0) {
            // Each row starts with a left piece scrollX wide holding the tile's end, matching the
            // shifted grid.
            if (lastTileY0 && scrollX > 0) {
                float part = Math.min(scrollX, width);
                float remainingHeight = height - currY;
                float dstWidth = toU - fromU;

                drawQuad(batch, texture, x + xOfs, y + yOfs + currY,
                        part, Math.min(scrollUnitHeight, remainingHeight),
                        toU - dstWidth * scrollX / scrollUnitWidth, fromV,
                        Math.min(toU, toU - dstWidth * (scrollX - width) / scrollUnitWidth),
                        Math.max(toV, stretchY ? toV : fromV + (toV - fromV) * remainingHeight / scrollUnitHeight));
            }

            float currX = lastTileY0 ? scrollX : 0;
            while (currX < width && scrollUnitWidth > 0) {
                float remainingWidth = width - currX;
                float partWidth = Math.min(scrollUnitWidth, remainingWidth);
                float remainingHeight = height - currY;
                float partHeight = Math.min(scrollUnitHeight, remainingHeight);

                drawQuad(batch, texture, x + xOfs + currX, y + yOfs + currY, partWidth, partHeight,
                        fromU, fromV,
                        Math.min(toU, stretchX ? toU : fromU + (toU - fromU) * remainingWidth / scrollUnitWidth),
                        Math.max(toV, stretchY ? toV : fromV + (toV - fromV) * remainingHeight / scrollUnitHeight));

                currX += scrollUnitWidth;
            }

            currY += scrollUnitHeight;
        }
    }

    /**
     * Corners go (x, y), (x, y+h), (x+w, y+h), (x+w, y), with fromV at y and toV at y+h, the order
     * Batch quads use.
     */
    private void drawQuad(Batch batch, Texture texture,
                          float x, float y, float width, float height,
                          float fromU, float fromV, float toU, float toV)
    {
        float[] vertices = this.vertices;
        vertices[0] = x;
        vertices[1] = y;
        scratchTint.set(tintTopLeft == null ? defaultTint : tintTopLeft);

        vertices[2] = scratchTint.mul(batch.getColor()).toFloatBits();
        vertices[3] = fromU;
        vertices[4] = fromV;

        vertices[5] = x;
        vertices[6] = y + height;
        scratchTint.set(tintBottomLeft == null ? defaultTint : tintBottomLeft);
        vertices[7] = scratchTint.mul(batch.getColor()).toFloatBits();
        vertices[8] = fromU;
        vertices[9] = toV;

        vertices[10] = x + width;
        vertices[11] = vertices[6];
        scratchTint.set(tintBottomRight == null ? defaultTint : tintBottomRight);
        vertices[12] = scratchTint.mul(batch.getColor()).toFloatBits();
        vertices[13] = toU;
        vertices[14] = toV;

        vertices[15] = vertices[10];
        vertices[16] = y;
        scratchTint.set(tintTopRight == null ? defaultTint : tintTopRight);
        vertices[17] = scratchTint.mul(batch.getColor()).toFloatBits();
        vertices[18] = toU;
        vertices[19] = fromV;

        // Twenty floats make exactly one quad for the batch.
        batch.draw(texture, vertices, 0, vertices.length);
    }

    /**
     * Time and scroll advance before the frame swap, so the frame chosen matches the new elapsed
     * value.
     */
    private void advance(float delta, boolean needsUpdate) {
        this.needsUpdate = needsUpdate;

        elapsed += delta;
        scrollX += scrollSpeedX * delta;
        scrollY += scrollSpeedY * delta;
        if (frames != null && frames.size > 0) {
            TextureRegion frame = getCurrentFrame();
            if (getRegion() == null || !getRegion().equals(frame)) {
                // keep the current minimum size across frame changes
                float minWidth = getMinWidth();
                float minHeight = getMinHeight();
                // TextureRegionDrawable.setRegion resets the minimum size to the new frame's size,
                // hence the save and restore around it.
                setRegion(frame);
                setMinWidth(minWidth);
                setMinHeight(minHeight);
            }
        }
    }

    @Override
    public void draw(Batch batch, float x, float y, float w, float h) {
        if (needsUpdate) {
            advance(Gdx.graphics.getDeltaTime(), true);
        }

        // Validation runs after the frame swap, so it checks the region about to be drawn.
        for (int ax : xRegions) {
            if (ax < 0 || ax >= getRegion().getRegionWidth()) {
                throw new StretchOutOfBoundsException();
            }
        }

        TextureRegion region = getRegion();
        Texture texture = region.getTexture();

        float imgWidth = region.getRegionWidth();
        float imgHeight = region.getRegionHeight();

        imgWidth *= scaleX;
        imgHeight *= scaleY;

        float u = region.getU();
        float u2 = region.getU2();
        float v = region.getV();
        float v2 = region.getV2();

        // extra space handed out to the stretch regions
        float dstShiftH = MathUtils.floor(h) - imgHeight;
        // Can be negative: a 30-wide image drawn at width 50 gives 20, while width 12 gives -18.
        float dstShiftW = MathUtils.floor(w) - imgWidth;

        float xStretchRegionsFixedTotalWidth = 0;
        for (int i = 0; i < xRegions.length; i+=2) {
            // Inclusive pairs, so {10,19} adds 10 pixels.
            xStretchRegionsFixedTotalWidth += (xRegions[i + 1] - xRegions[i] + 1);
        }
        xStretchRegionsFixedTotalWidth *= scaleX;

        float yStretchRegionsFixedTotalHeight = 0;
        for (int i = 0; i < yRegions.length; i+=2) {
            yStretchRegionsFixedTotalHeight += (yRegions[i + 1] - yRegions[i] + 1);
        }
        yStretchRegionsFixedTotalHeight *= scaleY;

        float yPending = 0f;
        float srcY = 0;
        float dstY = 0;
        int y0 = 0;
        // Each pass draws one fixed row, then the following stretched row; the <= lets the last
        // pass draw the fixed row that ends at imgHeight.
        while (y0 <= yRegions.length) {
            float srcY2 = y0 < yRegions.length ? yRegions[y0] * scaleY : imgHeight;

            float stretchRegionHeight = srcY2 - srcY;

            // Height of the fixed row, chosen the same way as the column widths below.
            if (h > imgHeight - yStretchRegionsFixedTotalHeight) { // exceeds alloted space
                stretchRegionHeight = srcY2 - srcY;
            } else if (stretchMode == StretchToFill) {
                if (h > imgHeight - yStretchRegionsFixedTotalHeight) {
                    stretchRegionHeight = srcY2 - srcY;
                } else {
                    float step = Math.min(srcY2 - srcY, h - yPending);
                    stretchRegionHeight = step;
                    yPending += step;
                }
            } else if (stretchMode == StretchAlignStart) {
                // crop the region by the space still lacking
                float lacking = imgHeight - yStretchRegionsFixedTotalHeight - h - yPending;
                stretchRegionHeight = MathUtils.clamp(srcY2 - srcY - lacking, 0f, srcY2 - srcY);
                yPending += MathUtils.clamp(lacking, 0f, srcY2 - srcY);
            } else if (stretchMode == StretchAlignEnd) {
                // keep region height the same
            } else {
                // shrink region to consume alotted space proportionally
                stretchRegionHeight = (srcY2 - srcY) * h / (imgHeight - yStretchRegionsFixedTotalHeight);
            }

            // Crops computed from a negative lacking value can exceed the band, so the result is
            // floored at zero.
            stretchRegionHeight = Math.max(stretchRegionHeight, 0);

            // row of fixed height
            float xPending = 0f;
            float srcX = 0;
            float dstX = 0;
            int x0 = 0;
            while (x0 <= xRegions.length) {
                float srcX2 = x0 < xRegions.length ? xRegions[x0] * scaleX : imgWidth;

                float stretchRegionWidth = srcX2 - srcX;

                // If w exceeds the fixed total, fixed columns keep full size and the stretch
                // columns absorb the difference.
                if (w > imgWidth - xStretchRegionsFixedTotalWidth) { // exceeds alloted space
                    stretchRegionWidth = srcX2 - srcX;
                } else if (stretchMode == StretchToFill) {
                    if (w > imgWidth - xStretchRegionsFixedTotalWidth) {
                        stretchRegionWidth = srcX2 - srcX;
                    } else {
                        // Image 30 wide, xRegions {10,19}, w 12: the first column takes min(10,
                        // 12) = 10 and the last takes min(10, 12 - 10) = 2.
                        float step = Math.min(srcX2 - srcX, w - xPending);
                        stretchRegionWidth = step;
                        xPending += step;
                    }
                } else if (stretchMode == StretchAlignStart) {
                    // Same case: lacking is 20 - 12 - 0 = 8, so the first column is 2 wide and
                    // xPending becomes 8; the last column's lacking is 0, so it stays 10.
                    float lacking = imgWidth - xStretchRegionsFixedTotalWidth - w - xPending;
                    stretchRegionWidth = MathUtils.clamp(srcX2 - srcX - lacking, 0f, srcX2 - srcX);
                    xPending += MathUtils.clamp(lacking, 0f, srcX2 - srcX);
                } else if (stretchMode == StretchAlignEnd) {
                    // keep region width the same
                } else {
                    // Same case: each 10-wide column becomes 10 * 12 / 20 = 6, totalling 12.
                    stretchRegionWidth = (srcX2 - srcX) * w / (imgWidth - xStretchRegionsFixedTotalWidth);
                }

                stretchRegionWidth = Math.max(stretchRegionWidth, 0);

                float fromU;
                float fromV;
                float toU;
                float toV;
                // StretchToFill samples from the band's start, matching its front cut;
                // StretchAlignStart samples up to the band's end, e.g. pixels 8 to 10 for the
                // 2-wide column.
                if (stretchMode == StretchToFill) {
                    fromU = u + (u2 - u) * srcX / imgWidth;
                    fromV = v + (v2 - v) * srcY / imgHeight;
                    toU = u + (u2 - u) * Math.min(srcX + stretchRegionWidth, srcX2) / imgWidth;
                    toV = v + (v2 - v) * Math.min(srcY + stretchRegionHeight, srcY2) / imgHeight;
                } else if (stretchMode == StretchAlignStart) {
                    fromU = u + Math.max(srcX2 - stretchRegionWidth, srcX) * (u2 - u) / imgWidth;
                    fromV = v + Math.max(srcY2 - stretchRegionHeight, srcY) * (v2 - v) / imgHeight;
                    toU = u + (u2 - u) * srcX2 / imgWidth;
                    toV = v + (v2 - v) * srcY2 / imgHeight;
                } else {
                    fromU = u + (u2 - u) * srcX / imgWidth;
                    fromV = v + (v2 - v) * srcY / imgHeight;
                    toU = u + (u2 - u) * srcX2 / imgWidth;
                    toV = v + (v2 - v) * srcY2 / imgHeight;
                }

                // Both flags false, so drawTiled draws this fixed patch as one quad.
                drawTiled(batch, texture, x, y,
                        dstX, dstY, stretchRegionWidth, stretchRegionHeight,
                        fromU, fromV, toU, toV,
                        srcX, srcX2, srcY, srcY2,
                        true, true, false, false
                );
                dstX += stretchRegionWidth;
                x0++;
                if (x0 < xRegions.length) {
                    // stretched column
                    srcX = (xRegions[x0] + 1) * scaleX;
                    float srcWidth = srcX - srcX2;
                    // Extra space is shared in proportion to band width: 30 wide at w 50 gives 10
                    // + 20 * 10 / 10 = 30; at w 12 it goes to 0.
                    float dstWidth = Math.max(srcWidth + dstShiftW * srcWidth / xStretchRegionsFixedTotalWidth, 0);
                    fromU = u + (u2 - u) * srcX2 / imgWidth;
                    toU = u + (u2 - u) * srcX / imgWidth;
                    if (stretchMode == StretchAlignStart) {
                        fromV = v + Math.max(srcY, srcY2 - stretchRegionHeight) * (v2 - v) / imgHeight;
                        toV = v + (v2 - v) * srcY2 / imgHeight;
                    } else {
                        fromV = v + (v2 - v) * srcY / imgHeight;
                        toV = v + (v2 - v) * Math.min(srcY + stretchRegionHeight, srcY2) / imgHeight;
                    }
                    if (texture.getMinFilter() == Texture.TextureFilter.Linear
                            || texture.getMagFilter() == Texture.TextureFilter.Linear) {
                        // inset by half a texel so linear filtering does not sample the neighbours
                        fromU += 0.5f / texture.getWidth();
                        toU -= 0.5f / texture.getWidth();
                    }
                    // Stretched column inside a fixed row: it tiles horizontally when tiling is
                    // on.
                    drawTiled(batch, texture, x, y,
                            dstX, dstY, dstWidth, stretchRegionHeight,
                            fromU, fromV, toU, toV,
                            srcX2, srcX, srcY, srcY2,
                            false, true, true, false
                    );
                    dstX += dstWidth;
                    x0++;
                } else {
                    srcX = srcX2;
                }
            }
            dstY += stretchRegionHeight;
            y0++;
            if (y0 < yRegions.length) {
                // row of stretched height
                srcY = (yRegions[y0] + 1) * scaleY;
                float srcHeight = srcY - srcY2;
                // Row height gets its share of dstShiftH, the same way stretched column widths do.
                float dstHeight = Math.max(srcHeight + dstShiftH * srcHeight / yStretchRegionsFixedTotalHeight, 0);
                // The column walk restarts for this row and repeats the width choice above.
                xPending = 0f;
                srcX = 0;
                dstX = 0;
                x0 = 0;
                while (x0 <= xRegions.length) {
                    float srcX2 = x0 < xRegions.length ? xRegions[x0] * scaleX : imgWidth;

                    float stretchRegionWidth = srcX2 - srcX;

                    if (w > imgWidth - xStretchRegionsFixedTotalWidth) { // exceeds alloted space
                        stretchRegionWidth = srcX2 - srcX;
                    } else if (stretchMode == StretchToFill) {
                        if (w > imgWidth - xStretchRegionsFixedTotalWidth) {
                            stretchRegionWidth = srcX2 - srcX;
                        } else {
                            float step = Math.min(srcX2 - srcX, w - xPending);
                            stretchRegionWidth = step;
                            xPending += step;
                        }
                    } else if (stretchMode == StretchAlignStart) {
                        float lacking = imgWidth - xStretchRegionsFixedTotalWidth - w - xPending;
                        stretchRegionWidth = MathUtils.clamp(srcX2 - srcX - lacking, 0f, srcX2 - srcX);
                        xPending += MathUtils.clamp(lacking, 0f, srcX2 - srcX);
                    } else if (stretchMode == StretchAlignEnd) {
                        // keep region width the same
                    } else {
                        stretchRegionWidth = (srcX2 - srcX) * w / (imgWidth - xStretchRegionsFixedTotalWidth);
                    }

                    stretchRegionWidth = Math.max(stretchRegionWidth, 0);

                    float fromU;
                    float toU;
                    if (stretchMode == StretchToFill) {
                        fromU = u + (u2 - u) * srcX / imgWidth;
                        toU = u + (u2 - u) * Math.min(srcX + stretchRegionWidth, srcX2) / imgWidth;
                    } else if (stretchMode == StretchAlignStart) {
                        fromU = u + Math.max(srcX2 - stretchRegionWidth, srcX) * (u2 - u) / imgWidth;
                        toU = u + (u2 - u) * srcX2 / imgWidth;
                    } else {
                        fromU = u + (u2 - u) * srcX / imgWidth;
                        toU = u + (u2 - u) * srcX2 / imgWidth;
                    }
                    // V spans the whole band with no per-mode crop, because the row's height is
                    // dstHeight.
                    float fromV = v + (v2 - v) * srcY2 / imgHeight;
                    float toV = v + (v2 - v) * srcY / imgHeight;
                    if (texture.getMinFilter() == Texture.TextureFilter.Linear
                            || texture.getMagFilter() == Texture.TextureFilter.Linear) {
                        fromV -= 0.5f / texture.getHeight();
                        toV += 0.5f / texture.getHeight();
                    }

                    // Fixed column in a stretched row: it tiles vertically.
                    drawTiled(batch, texture, x, y,
                            dstX, dstY, stretchRegionWidth, dstHeight,
                            fromU, fromV, toU, toV,
                            srcX, srcX2, srcY2, srcY,
                            true, false, false, true
                    );
                    dstX += stretchRegionWidth;
                    x0++;
                    if (x0 < xRegions.length) {
                        // stretched in both axes
                        srcX = (xRegions[x0] + 1) * scaleX;
                        float srcWidth = srcX - srcX2;
                        float dstWidth = Math.max(srcWidth + dstShiftW * srcWidth / xStretchRegionsFixedTotalWidth, 0);
                        fromU = u + (u2 - u) * srcX2 / imgWidth;
                        fromV = v + (v2 - v) * srcY2 / imgHeight;
                        toU = u + (u2 - u) * srcX / imgWidth;
                        toV = v + (v2 - v) * srcY / imgHeight;
                        if (texture.getMinFilter() == Texture.TextureFilter.Linear
                                || texture.getMagFilter() == Texture.TextureFilter.Linear) {
                            fromU += 0.5f / texture.getWidth();
                            toU -= 0.5f / texture.getWidth();
                            fromV -= 0.5f / texture.getHeight();
                            toV += 0.5f / texture.getHeight();
                        }
                        // Patch stretched on both axes: it tiles both ways, with the corner pieces
                        // from drawTiled.
                        drawTiled(batch, texture, x, y,
                                dstX, dstY, dstWidth, dstHeight,
                                fromU, fromV, toU, toV,
                                srcX2, srcX, srcY2, srcY,
                                false, false, true, true
                        );
                        dstX += dstWidth;
                        x0++;
                    } else {
                        srcX = srcX2;
                    }
                }
                dstY += dstHeight;
                y0++;
            } else {
                srcY = srcY2;
            }
        }
    }

    /**
     * Frame index is (int) (time / frameDuration); each mode maps it to a position in frames.
     */
    public TextureRegion getFrame(float time) {
        switch (playMode) {
            case ANIMATION.REVERSED:
                // Plays once from last to first, holding the first frame.
                return frames.get(frames.size - 1 - ((int) (time / frameDuration) >= frames.size ? frames.size - 1
                        : (int) (time / frameDuration)));
            case ANIMATION.LOOP:
                return frames.get((int) (time / frameDuration) % frames.size);
            case ANIMATION.LOOP_PINGPONG:
                // Bounces without repeating the ends: with 4 frames the period is 6, giving 0 1 2
                // 3 2 1.
                int imodulo = ((int) (time / frameDuration)) % (frames.size * 2 - 2);
                return frames.get(imodulo >= frames.size ? frames.size - 2 - (imodulo - frames.size)
                        : imodulo);
            case ANIMATION.LOOP_REVERSED:
                // % binds before -, so this is size - 1 - (index % size).
                return frames.get(frames.size - 1 - (int) (time / frameDuration) % frames.size);
            case ANIMATION.RANDOM:
                int iframe = (int) (time / frameDuration);
                // The same instance and index always pick the same frame.
                random.setSeed(randomSeed + iframe);
                return frames.get(random.nextInt(frames.size));
            default:
                // Plays once and holds the last frame.
                return frames.get((int) (time / frameDuration) >= frames.size ? frames.size - 1
                        : (int) (time / frameDuration));
        }
    }

    public TextureRegion getCurrentFrame() {
        return getFrame(elapsed);
    }
}
