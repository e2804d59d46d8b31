/*
 * Loads a bitmap font from an internal file, switches its page texture to linear filtering and
 * allows fractional glyph positions, so scaled text is drawn smoothly.
 */
package app.sprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class TextureLoader {
    public static BitmapFont loadLinearTexture(String path) {
        BitmapFont spriteSheet = new BitmapFont(Gdx.files.internal(path), false);
        Texture texture = spriteSheet.getRegion().getTexture();
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        spriteSheet.setUseIntegerPositions(false);
        return spriteSheet;
    }
}
