package app.calendar;

import app.assets.GameAssets;
import app.proto.GameScreen;
import app.sprite.DrawUtil;

/**
 * 72 by 72 icon showing completed or not; the image changes only through setCompleted.
 */
public class DailyStatusIcon extends b1.b_2 {

    private v0.e_2.b_2 completedImage;

    private v0.e_2.b_2 notCompletedImage;

    private boolean completed;

    public DailyStatusIcon(GameScreen gameScreen) {
        loadImages(gameScreen.getAdLayer());

        o0(72f, 72f);
    }

    private void loadImages(GameAssets adLayer) {
        v0.e_2 atlas = adLayer.getUiAtlas();

        completedImage = atlas.b("daily_completed");
        notCompletedImage = atlas.b("daily_not_completed");
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    @Override
    public void z(v0.d_2 canvas, float parentAlpha) {
        v0.e_2.b_2 icon = completed ? completedImage : notCompletedImage;
        // Drawn 2 units left of the origin.
        DrawUtil.draw(canvas, icon, P() - 2f, Q());
    }
}
