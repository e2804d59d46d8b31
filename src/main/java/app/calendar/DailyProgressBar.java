package app.calendar;

import app.assets.GameAssets;
import app.proto.GameScreen;
import app.sprite.ColorUtils;
import app.sprite.DrawUtil;
import app.sprite.SpriteFactory;

import ui.Label;

/**
 * Bar with marks and labels at 10, 20 and the total, and a "current/total" caption.
 */
public class DailyProgressBar extends b1.e_2 {

    private static u0.b_2 orangeColor = ColorUtils.fromRgb(236, 114, 53);
    private static u0.b_2 grayColor = ColorUtils.fromRgb(180, 180, 180);
    private static u0.b_2 yellowColor = ColorUtils.fromRgb(239, 220, 62);

    private v0.c_2 backgroundSprite;

    private v0.c_2 progressSprite;

    private v0.e_2.b_2 bronzeLine;

    private v0.e_2.b_2 silverLine;

    private v0.e_2.b_2 goldLine;

    private v0.e_2.b_2 bronzeIcon;

    private v0.e_2.b_2 silverIcon;

    private v0.e_2.b_2 goldIcon;

    private float barWidth;

    private int current;

    private int total;

    private float bronzeX;

    private float goldX;

    private float silverX;

    /**
     * Shared by updateCaption and layoutLabels; each clears it before writing.
     */
    private StringBuilder captionText = new StringBuilder(2);

    private Label caption;

    private Label label10;
    private Label label20;

    private Label labelTotal;

    public DailyProgressBar(GameScreen gameScreen) {
        GameAssets adLayer = gameScreen.getAdLayer();
        loadImages(adLayer);

        o0(390f, 50f);
        O0(false);

        label10 = createLabel(gameScreen, "10", orangeColor);
        A0(label10);

        label20 = createLabel(gameScreen, "20", grayColor);
        A0(label20);

        // Text is filled in by layoutLabels from the total.
        labelTotal = createLabel(gameScreen, null, yellowColor);
        A0(labelTotal);

        caption = createCaption(gameScreen);
        A0(caption);
    }

    private static Label createCaption(GameScreen gameScreen) {
        v0.a_2 font = gameScreen.getAdLayer().getDefaultFont();
        Label label = new Label(font);

        label.o0(60f, 12f);

        label.R0(12f);
        label.H0(1);

        return label;
    }

    private static Label createLabel(GameScreen gameScreen, CharSequence text, u0.b_2 color) {
        v0.a_2 font = gameScreen.getAdLayer().getDefaultFont();

        Label label = new Label(text, font, color);

        label.o0(24f, 12f);

        label.R0(12f);
        label.H0(16);

        return label;
    }

    private void loadImages(GameAssets adLayer) {
        v0.e_2 atlas = adLayer.getUiAtlas();

        backgroundSprite = SpriteFactory.createNinePatch(atlas.b("daily_progress_bg"), 6, 6, 0, 0);
        progressSprite = SpriteFactory.createNinePatch(atlas.b("daily_progress"), 4, 4, 0, 0);

        bronzeLine = atlas.b("daily_progress_bronze_line");
        silverLine = atlas.b("daily_progress_silver_line");
        goldLine = atlas.b("daily_progress_gold_line");

        bronzeIcon = atlas.b("daily_progress_bronze");
        silverIcon = atlas.b("daily_progress_silver");
        goldIcon = atlas.b("daily_progress_gold");
    }

    private void updateCaption() {
        captionText.setLength(0);
        captionText.append(current);
        captionText.append('/');
        captionText.append(total);
        caption.O0(captionText);
    }

    /**
     * Only the caption changes; mark positions come from layoutLabels.
     */
    public void setProgress(int progress) {
        this.current = progress;
        updateCaption();
    }

    /**
     * total must be positive: layoutLabels divides by it, and 0 gives infinite or NaN positions.
     */
    public void setTotal(int total) {
        this.total = total;
        layoutLabels();
    }

    public void layoutLabels() {
        barWidth = (O() - 26f) * K();

        // extra horizontal offset in horizontal layout
        float dx = GameScreen.horizontalLayout ? 36.5f : 0;

        // Example: barWidth 300, total 30 gives bronzeX 108, silverX 208, goldX 308; the 8 is the
        // inset where the fill starts.
        bronzeX = barWidth / total * 10f + 8f;
        silverX = barWidth / total * 20f + 8f;
        goldX = barWidth + 8f;

        captionText.setLength(0);
        captionText.append(total);
        labelTotal.O0(captionText);

        // Every label gets the same shift, so each stays lined up with its mark.
        label10.i0(bronzeX - 39f + dx, 30f);
        label20.i0(silverX - 39f + dx, 30f);
        labelTotal.i0(goldX - 39f + dx, 30f);

        // Centres the caption on the bar's middle, 8 + barWidth / 2.
        caption.i0(8f + barWidth / 2f - 30f + dx, 9f);
    }

    @Override
    public void z(v0.d_2 canvas, float parentAlpha) {
        final float left = P();
        final float bottom = Q();
        float scaleX = K();
        float scaleY = L();

        // extra horizontal offsets in horizontal layout
        float dx = GameScreen.horizontalLayout ? 36.5f : 0;
        float dx2 = GameScreen.horizontalLayout ? 2f : 0;

        backgroundSprite.b(canvas, left + 6f + dx, bottom + 4f, (O() - 22f) * scaleX, 23f * scaleY);

        // With current equal to total, the fill reaches goldX.
        if (current > 0) {
            progressSprite.b(canvas, left + 8f + dx, bottom + 6f, barWidth / total * current * scaleX, 19f * scaleY);
        }

        // Lines sit 3 left of each mark, and 2 more in horizontal layout; icons sit 16 left.
        DrawUtil.drawTransformed(canvas, bronzeLine, left + bronzeX - 3f + dx - dx2, bottom + 6f, 0, 0, scaleX, scaleY, 0f);
        DrawUtil.drawTransformed(canvas, silverLine, left + silverX - 3f + dx - dx2, bottom + 6f, 0, 0, scaleX, scaleY, 0f);
        DrawUtil.drawTransformed(canvas, goldLine, left + goldX - 3f + dx - dx2, bottom + 6f, 0, 0, scaleX, scaleY, 0f);

        DrawUtil.drawTransformed(canvas, bronzeIcon, left + bronzeX - 16f + dx, bottom + 6f + 15f, 0, 0, scaleX, scaleY, 0f);
        DrawUtil.drawTransformed(canvas, silverIcon, left + silverX - 16f + dx, bottom + 6f + 15f, 0, 0, scaleX, scaleY, 0f);
        DrawUtil.drawTransformed(canvas, goldIcon, left + goldX - 16f + dx, bottom + 6f + 15f, 0, 0, scaleX, scaleY, 0f);

        // Children are drawn after the bar so labels appear on top.
        super.z(canvas, parentAlpha);
    }
}
