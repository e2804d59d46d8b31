/*
 * A 72 by 72 actor that shows one of two atlas images depending on a completed flag. setCompleted
 * only stores the flag, and draw picks the image every frame and draws it shifted 2 left of the
 * actor's position.
 */
package app.calendar;

import app.assets.GameAssets;
import app.proto.GameScreen;
import app.sprite.DrawUtil;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class DailyStatusIcon extends Actor {

    private TextureAtlas.AtlasRegion completedImage;

    private TextureAtlas.AtlasRegion notCompletedImage;

    private boolean completed;

    public DailyStatusIcon(GameScreen gameScreen) {
        loadImages(gameScreen.getAdLayer());

        setSize(72f, 72f);
    }

    private void loadImages(GameAssets adLayer) {
        TextureAtlas atlas = adLayer.getUiAtlas();

        completedImage = atlas.findRegion("daily_completed");
        notCompletedImage = atlas.findRegion("daily_not_completed");
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    @Override
    public void draw(Batch canvas, float parentAlpha) {
        TextureAtlas.AtlasRegion icon = completed ? completedImage : notCompletedImage;
        DrawUtil.draw(canvas, icon, getX() - 2f, getY());
    }
}
