/*
 * A 116 by 116 start button that draws an atlas image chosen by press state as its background. The
 * text, font and size come from the constructor, and drawState picks the image.
 */
package app.calendar;

import app.assets.GameAssets;
import app.proto.GameScreen;
import app.sprite.DrawUtil;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import app.ui.TextButton;

public class DailyPlayButton extends TextButton {

    private TextureAtlas.AtlasRegion normalImage;

    private TextureAtlas.AtlasRegion pressedImage;

    public DailyPlayButton(GameScreen gameScreen) {
        super("スタート", gameScreen.getAdLayer().getFont2());
        loadImages(gameScreen.getAdLayer());

        setSize(116f, 116f);
        setFontSize(22f);
    }

    private void loadImages(GameAssets adLayer) {
        TextureAtlas atlas = adLayer.getUiAtlas();

        normalImage = atlas.findRegion("daily_play");
        pressedImage = atlas.findRegion("daily_play_pressed");
    }

    @Override
    protected void drawState(Batch canvas, float parentAlpha) {
        // The image is chosen from isPressed on every draw, so no extra state is needed to track
        // presses.
        TextureAtlas.AtlasRegion icon = isPressed() ? pressedImage : normalImage;
        DrawUtil.draw(canvas, icon, getX(), getY());
    }
}
