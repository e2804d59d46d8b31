package app.calendar;

import app.assets.GameAssets;
import app.proto.GameScreen;
import app.sprite.DrawUtil;

public class DailyTrophyIcon extends b1.b_2 {

    private v0.e_2.b_2 noneImage;

    private v0.e_2.b_2 bronzeImage;

    private v0.e_2.b_2 silverImage;

    private v0.e_2.b_2 goldImage;

    private int count;

    private int goal;

    public DailyTrophyIcon(GameScreen gameScreen) {
        loadImages(gameScreen.getAdLayer());

        o0(40f, 40f);
    }

    private void loadImages(GameAssets adLayer) {
        v0.e_2 atlas = adLayer.getUiAtlas();

        noneImage = atlas.b("daily_trophy_none");
        bronzeImage = atlas.b("daily_trophy_bronze");
        silverImage = atlas.b("daily_trophy_silver");
        goldImage = atlas.b("daily_trophy_gold");
    }

    @Override
    public void z(v0.d_2 canvas, float parentAlpha) {
        // Under 10 none, 10 to 19 bronze, 20 to goal - 1 silver, then gold. Example: goal 30,
        // count 25 gives silver; with goal 20 or less, 20 gives gold.
        v0.e_2.b_2 icon = (count < 10)
                ? noneImage
                : ((count < 20)
                ? bronzeImage
                : ((count < goal)
                ? silverImage
                : goldImage));
        DrawUtil.draw(canvas, icon, P() - 2f, Q() - 3f);
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }
}
