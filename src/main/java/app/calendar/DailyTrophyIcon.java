/*
 * A 40 by 40 actor that shows a trophy image ranked by a count against a goal. setCount and
 * setGoal only store values, and draw chooses the image each frame and offsets it 2 left and 3
 * down.
 */
package app.calendar;

import app.assets.GameAssets;
import app.proto.GameScreen;
import app.sprite.DrawUtil;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class DailyTrophyIcon extends Actor {

    private TextureAtlas.AtlasRegion noneImage;

    private TextureAtlas.AtlasRegion bronzeImage;

    private TextureAtlas.AtlasRegion silverImage;

    private TextureAtlas.AtlasRegion goldImage;

    private int count;

    private int goal;

    public DailyTrophyIcon(GameScreen gameScreen) {
        loadImages(gameScreen.getAdLayer());

        setSize(40f, 40f);
    }

    private void loadImages(GameAssets adLayer) {
        TextureAtlas atlas = adLayer.getUiAtlas();

        noneImage = atlas.findRegion("daily_trophy_none");
        bronzeImage = atlas.findRegion("daily_trophy_bronze");
        silverImage = atlas.findRegion("daily_trophy_silver");
        goldImage = atlas.findRegion("daily_trophy_gold");
    }

    @Override
    public void draw(Batch canvas, float parentAlpha) {
        // count below 10 shows none, 10 to 19 bronze, 20 up to goal - 1 silver, and goal or more
        // gold; with goal 28, count 25 is silver. If goal is 20 or less, any count from 20 up is
        // gold.
        TextureAtlas.AtlasRegion icon = (count < 10)
                ? noneImage
                : ((count < 20)
                ? bronzeImage
                : ((count < goal)
                ? silverImage
                : goldImage));
        DrawUtil.draw(canvas, icon, getX() - 2f, getY() - 3f);
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }
}
