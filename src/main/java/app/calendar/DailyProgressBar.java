/*
 * Draws a horizontal progress bar with milestone markers at 10, at 20 and at the total, plus an
 * icon above each marker, number labels and a centred "current/total" caption. setTotal calls
 * layoutLabels, which computes barWidth and the three marker x positions that draw reads, so
 * setTotal must run before the first draw. setProgress only updates the caption; draw reads
 * current to size the filled part. In horizontal layout, draw and layoutLabels both shift
 * everything right by the same 36.5.
 */
package app.calendar;

import app.assets.GameAssets;
import app.proto.GameScreen;
import app.sprite.ColorUtils;
import app.sprite.DrawUtil;
import app.sprite.SpriteFactory;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

import ui.Label;

public class DailyProgressBar extends Group {

    /**
     * Text colours for the 10, 20 and total labels.
     */
    private static Color orangeColor = ColorUtils.fromRgb(236, 114, 53);
    private static Color grayColor = ColorUtils.fromRgb(180, 180, 180);
    private static Color yellowColor = ColorUtils.fromRgb(239, 220, 62);

    private NinePatch backgroundSprite;

    private NinePatch progressSprite;

    private TextureAtlas.AtlasRegion bronzeLine;

    private TextureAtlas.AtlasRegion silverLine;

    private TextureAtlas.AtlasRegion goldLine;

    private TextureAtlas.AtlasRegion bronzeIcon;

    private TextureAtlas.AtlasRegion silverIcon;

    private TextureAtlas.AtlasRegion goldIcon;

    private float barWidth;

    private int current;

    private int total;

    private float bronzeX;

    private float goldX;

    private float silverX;

    /**
     * Shared by updateCaption and layoutLabels, which each clear it before writing.
     */
    private StringBuilder captionText = new StringBuilder(2);

    private Label caption;

    private Label label10;
    private Label label20;

    private Label labelTotal;

    public DailyProgressBar(GameScreen gameScreen) {
        GameAssets adLayer = gameScreen.getAdLayer();
        loadImages(adLayer);

        setSize(390f, 50f);
        setTransform(false);

        label10 = createLabel(gameScreen, "10", orangeColor);
        addActor(label10);

        label20 = createLabel(gameScreen, "20", grayColor);
        addActor(label20);

        // Its text is set from total in layoutLabels.
        labelTotal = createLabel(gameScreen, null, yellowColor);
        addActor(labelTotal);

        caption = createCaption(gameScreen);
        addActor(caption);
    }

    /**
     * 60 wide and centred, so placing its left edge 30 left of the bar midpoint centres the text
     * on the bar.
     */
    private static Label createCaption(GameScreen gameScreen) {
        BitmapFont font = gameScreen.getAdLayer().getDefaultFont();
        Label label = new Label(font);

        label.setSize(60f, 12f);

        label.setFontSize(12f);
        label.setAlignment(Align.center);

        return label;
    }

    /**
     * Right-aligned in a 24-wide box, so the number ends at a fixed distance from its marker.
     */
    private static Label createLabel(GameScreen gameScreen, CharSequence text, Color color) {
        BitmapFont font = gameScreen.getAdLayer().getDefaultFont();

        Label label = new Label(text, font, color);

        label.setSize(24f, 12f);

        label.setFontSize(12f);
        label.setAlignment(Align.right);

        return label;
    }

    private void loadImages(GameAssets adLayer) {
        TextureAtlas atlas = adLayer.getUiAtlas();

        backgroundSprite = SpriteFactory.createNinePatch(atlas.findRegion("daily_progress_bg"), 6, 6, 0, 0);
        progressSprite = SpriteFactory.createNinePatch(atlas.findRegion("daily_progress"), 4, 4, 0, 0);

        bronzeLine = atlas.findRegion("daily_progress_bronze_line");
        silverLine = atlas.findRegion("daily_progress_silver_line");
        goldLine = atlas.findRegion("daily_progress_gold_line");

        bronzeIcon = atlas.findRegion("daily_progress_bronze");
        silverIcon = atlas.findRegion("daily_progress_silver");
        goldIcon = atlas.findRegion("daily_progress_gold");
    }

    private void updateCaption() {
        // Builds e.g. "7/25" for current 7 and total 25.
        captionText.setLength(0);
        captionText.append(current);
        captionText.append('/');
        captionText.append(total);
        caption.setText(captionText);
    }

    public void setProgress(int progress) {
        this.current = progress;
        updateCaption();
    }

    public void setTotal(int total) {
        this.total = total;
        layoutLabels();
    }

    public void layoutLabels() {
        // Worked example: width 390 at scale 1 gives barWidth 364; with total 28, bronzeX = 364 /
        // 28 * 10 + 8 = 138, silverX = 268 and goldX = 372, where 8 is the bar's left inset.
        barWidth = (getWidth() - 26f) * getScaleX();

        // extra horizontal offset in horizontal layout
        float dx = GameScreen.horizontalLayout ? 36.5f : 0;

        bronzeX = barWidth / total * 10f + 8f;
        silverX = barWidth / total * 20f + 8f;
        goldX = barWidth + 8f;

        captionText.setLength(0);
        captionText.append(total);
        labelTotal.setText(captionText);

        // Left edge at marker minus 39; with the 24-wide box the text ends 15 left of the marker,
        // e.g. label10 spans 99 to 123 for bronzeX 138.
        label10.setPosition(bronzeX - 39f + dx, 30f);
        label20.setPosition(silverX - 39f + dx, 30f);
        labelTotal.setPosition(goldX - 39f + dx, 30f);

        caption.setPosition(8f + barWidth / 2f - 30f + dx, 9f);
    }

    @Override
    public void draw(Batch canvas, float parentAlpha) {
        final float left = getX();
        final float bottom = getY();
        float scaleX = getScaleX();
        float scaleY = getScaleY();

        // extra horizontal offsets in horizontal layout
        float dx = GameScreen.horizontalLayout ? 36.5f : 0;
        float dx2 = GameScreen.horizontalLayout ? 2f : 0;

        // The background starts 2 left of the fill and 2 below it, framing the 19-high fill inside
        // its 23 height.
        backgroundSprite.draw(canvas, left + 6f + dx, bottom + 4f, (getWidth() - 22f) * scaleX, 23f * scaleY);

        // Nothing is filled when current is 0 or less; otherwise the fill is barWidth / total *
        // current wide, e.g. 13 * 7 = 91 for the example above.
        if (current > 0) {
            progressSprite.draw(canvas, left + 8f + dx, bottom + 6f, barWidth / total * current, 19f * scaleY);
        }

        // Lines sit 3 left of each marker; horizontal layout moves them back by dx2 relative to
        // the icons.
        DrawUtil.drawTransformed(canvas, bronzeLine, left + bronzeX - 3f + dx - dx2, bottom + 6f, 0, 0, scaleX, scaleY, 0f);
        DrawUtil.drawTransformed(canvas, silverLine, left + silverX - 3f + dx - dx2, bottom + 6f, 0, 0, scaleX, scaleY, 0f);
        DrawUtil.drawTransformed(canvas, goldLine, left + goldX - 3f + dx - dx2, bottom + 6f, 0, 0, scaleX, scaleY, 0f);

        // Icons are drawn 16 left of each marker and 15 above the fill's bottom.
        DrawUtil.drawTransformed(canvas, bronzeIcon, left + bronzeX - 16f + dx, bottom + 6f + 15f, 0, 0, scaleX, scaleY, 0f);
        DrawUtil.drawTransformed(canvas, silverIcon, left + silverX - 16f + dx, bottom + 6f + 15f, 0, 0, scaleX, scaleY, 0f);
        DrawUtil.drawTransformed(canvas, goldIcon, left + goldX - 16f + dx, bottom + 6f + 15f, 0, 0, scaleX, scaleY, 0f);

        // Drawn last so the labels and caption appear over the bar and icons.
        super.draw(canvas, parentAlpha);
    }
}
