package app.calendar;

import app.assets.GameAssets;
import app.proto.GameScreen;
import app.sprite.DrawUtil;

import app.ui.TextButton;

/**
 * Start button drawn from an atlas image instead of the default look.
 */
public class DailyPlayButton extends TextButton {

    private v0.e_2.b_2 normalImage;

    private v0.e_2.b_2 pressedImage;

    public DailyPlayButton(GameScreen gameScreen) {
        super("スタート", gameScreen.getAdLayer().getFont2());
        loadImages(gameScreen.getAdLayer());

        o0(116f, 116f);
        R0(22f);
    }

    private void loadImages(GameAssets adLayer) {
        v0.e_2 atlas = adLayer.getUiAtlas();

        normalImage = atlas.b("daily_play");
        pressedImage = atlas.b("daily_play_pressed");
    }

    @Override
    protected void S0(v0.d_2 canvas, float parentAlpha) {
        // Normal and pressed images share the origin, so pressing swaps the image without moving
        // it.
        v0.e_2.b_2 icon = U0() ? pressedImage : normalImage;
        DrawUtil.draw(canvas, icon, P(), Q());
    }
}
