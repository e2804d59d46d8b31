/*
 * Shows the top ten entries of one of two high-score lists, timed or untimed, as a dialog page
 * with two tabs. The constructor builds ten rank labels, ten date labels and ten separator images
 * once. updateEntries then fills or hides them from the list that mode picks. drawBackground
 * paints one row background per slot and swaps in a highlight for the current game's score.
 * setPage changes mode and refreshes the rows, onShow picks the page for the current game, and two
 * layout methods move the same labels between a scrolling large-screen arrangement and a fixed
 * small-screen one.
 */
package app.screen;

import androidx.annotation.NonNull;

import app.assets.GameAssets;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import app.dialog.ImageDialog;
import app.dialog.PageController;
import app.dialog.PageTab;
import app.proto.GameScreen;
import app.proto.HighScoreBoard;
import app.proto.SolitaireGame;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import app.sprite.ColorUtils;
import app.sprite.DrawUtil;
import ui.Label;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class HighScoresScreen extends ImageDialog implements PageController, EventListener {
    /**
     * Indexed by the Calendar.MONTH value, which counts from 0, so month 0 maps to the first name.
     */
    private static final String[] monthNames = new String[] {"1月", "2月", "3月", "4月", "5月", "6月",
            "7月", "8月", "9月", "10月", "11月", "12月"};
    /**
     * Rank colors: rows 0, 1 and 2 each get their own name color, while every later row and all
     * date labels use colorOther.
     */
    private static Color colorFirst = ColorUtils.fromRgb(0xEF, 0xDC, 0x3E);
    private static Color colorSecond = ColorUtils.fromRgb(0xB4, 0xB4, 0xB4);
    private static Color colorThird = ColorUtils.fromRgb(0xEC, 0x72, 0x35);
    private static Color colorOther = ColorUtils.fromRgb(0xE2, 0xE2, 0xE2);

    /**
     * 0 selects the timed list and the first tab, 1 the untimed list and the second tab; in this
     * class it is set only through setPage.
     */
    private int mode;
    /**
     * Index of the row drawn with highlightBackground, or -1 when no row matches the current game.
     */
    private int highlightIndex;

    private TextureAtlas.AtlasRegion rowBackground;
    private TextureAtlas.AtlasRegion highlightBackground;
    private TextureAtlas.AtlasRegion lineImage;
    private TextureAtlas.AtlasRegion scoresImage;
    private GregorianCalendar calendar = new GregorianCalendar();
    /**
     * Shared scratch buffer for formatDate and formatEntry; both return this same builder, so a
     * result must be used before the next format call resets it.
     */
    private StringBuilder textBuilder = new StringBuilder(6);
    private Actor[] lineSprites = new Actor[10];

    private PageTab timeTab;
    private PageTab scoreTab;
    private Label[] nameSprites;
    private Label[] dateSprites;

    public HighScoresScreen(@NonNull GameScreen screen) {
        super(screen);

        // Textures are loaded first because the separator Images built at the end of the
        // constructor use lineImage.
        loadTextures(screen.getAdLayer());

        timeTab = createTab(screen, "タイム", 0);
        addActor(timeTab);
        scoreTab = createTab(screen, "アンタイム", 1);
        addActor(scoreTab);

        nameSprites = new Label[10];
        for (int i = 0; i < 10; i++) {
            Label sprite = createNameSprite(screen, i);
            nameSprites[i] = sprite;
            content.addActor(sprite);
        }

        dateSprites = new Label[10];
        for (int i = 0; i < 10; i++) {
            Label sprite = createDateSprite(screen, i);
            dateSprites[i] = sprite;
            content.addActor(sprite);
        }

        addListener(this);

        for (int i = 0; i < 10; i++) {
            lineSprites[i] = new Image(lineImage);
            content.addActor(lineSprites[i]);
        }
    }

    private void loadTextures(@NonNull GameAssets assets) {
        TextureAtlas atlas = assets.getUiAtlas();
        setTitleTexture(atlas.findRegion("title_high_scores"));
        rowBackground = atlas.findRegion("high_scores_bg");
        highlightBackground = atlas.findRegion("high_scores_current");
        lineImage = assets.getDialogAtlas().findRegion("line2");
        scoresImage = assets.getDialogAtlas().findRegion("scores2");
    }

    private static Label createDateSprite(@NonNull GameScreen screen, int i) {
        BitmapFont fontSheet = screen.getAdLayer().getDefaultFont();
        Label sprite = new Label(fontSheet, colorOther);
        // Rows are 54 units apart counting down from y 514, so row 9 sits at 514 - 486 = 28.
        sprite.setBounds(200, 514 - i * 54, 220, 18);
        sprite.setFontSize(18);
        sprite.setAlignment(16);
        return sprite;
    }

    private static Label createNameSprite(GameScreen screen, int i) {
        BitmapFont fontSheet = screen.getAdLayer().getFont3();
        Color color;

        switch (i) {
            case 0:
                color = colorFirst;
                break;

            case 1:
                color = colorSecond;
                break;

            case 2:
                color = colorThird;
                break;

            default:
                color = colorOther;
                break;
        }

        Label sprite = new Label(fontSheet, color);
        sprite.setBounds(16, 514 - i * 54, 180, 24);
        sprite.setFontSize(24);
        return sprite;
    }

    private PageTab createTab(@NonNull GameScreen screen, CharSequence name, int id) {
        PageTab tab = new PageTab(this, screen.getAdLayer(), name, id);
        // Tabs are 214 units apart: id 0 lands at x 7 and id 1 at x 221, the same spots
        // layoutSmallScreen restores.
        tab.setPosition(7 + id * 214, 560);
        return tab;
    }

    private CharSequence formatDate(int year, int month, int day) {
        textBuilder.setLength(0);
        // Produces month name, space, day, comma and year; month is the 0-based Calendar value.
        textBuilder.append(monthNames[month]).append(' ').append(day).append(", ").append(year);
        return textBuilder;
    }

    private CharSequence formatEntry(int i, int score) {
        textBuilder.setLength(0);
        // Ranks are shown from 1, e.g. i 0 with score 1200 gives "1. 1200".
        textBuilder.append(i + 1).append(". ").append(score);
        return textBuilder;
    }

    private void updateEntries() {
        List<HighScoreBoard.ScoreEntry> entries;
        if (mode == 0) {
            entries = game.getServices().getTimedScores();
        } else {
            entries = game.getServices().getUntimedScores();
        }

        // Highlight the current game's score if it belongs to the shown list
        highlightIndex = -1;
        SolitaireGame board = game.getBoard();
        // Only a locked score from a non-Vegas game is matched, and only on the list that fits the
        // hint setting: hints on pairs with mode 0, hints off with mode 1.
        if (board.isScoreLocked() && !board.isVegas() && (board.isHintsEnabled() == (mode == 0))) {
            int currentScore = board.getScore();
            // Scans the whole list, not just the top ten, and stops at the first equal score, so
            // with ties the higher-placed entry wins; a match past index 9 leaves no drawn row
            // highlighted, since drawBackground covers slots 0 to 9 only.
            for (int i = 0, size = entries.size(); i < size; i++) {
                if (entries.get(i).score == currentScore) {
                    highlightIndex = i;
                    break;
                }
            }
        }

        int count = Math.min(entries.size(), 10);
        for (int i = 0; i < count; i++) {
            HighScoreBoard.ScoreEntry entry = entries.get(i);
            // The calendar was created with the default time zone, so dates show in the device's
            // local time.
            calendar.setTimeInMillis(entry.time);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            nameSprites[i].setVisible(true);
            nameSprites[i].setText(formatEntry(i, entry.score));

            dateSprites[i].setVisible(true);
            dateSprites[i].setText(formatDate(year, month, day));
        }

        // Starts after the last real entry; with ten or more entries nothing is hidden.
        for (int i = entries.size(); i < 10; i++) {
            nameSprites[i].setVisible(false);
            dateSprites[i].setVisible(false);
        }
    }

    @Override
    protected void drawBackground(Batch canvas) {
        super.drawBackground(canvas);

        // In horizontal layout the per-row backgrounds are skipped entirely.
        if (GameScreen.horizontalLayout) {
            return;
        }

        float offX = getX();
        float offY = getY();

        // All ten backgrounds are drawn even when fewer entries exist, each offset by the dialog's
        // own x and y.
        for (int i = 0; i < 10; i++) {
            TextureAtlas.AtlasRegion image;

            image = (i == highlightIndex) ? highlightBackground : rowBackground;
            DrawUtil.draw(canvas, image, 2.5f + offX, 498f + offY - i * 54);
        }
    }

    @Override
    public void onShow() {
        SolitaireGame board = game.getBoard();
        // Vegas games open on page 0 even though updateEntries never highlights a Vegas score;
        // other games open on the page their hint setting matches.
        if (board.isVegas() || board.isHintsEnabled()) {
            setPage(0);
        } else {
            setPage(1);
        }
    }

    @Override
    protected void layoutLargeScreen() {
        super.layoutLargeScreen();

        // Content at 535 tall is higher than the 290 tall scroll area, so the ten rows scroll;
        // labels keep the 54 spacing down from y 495.
        scrollArea.setSize(642, 290);
        scrollArea.setPosition(0, 14);
        content.setSize(642, 535);
        scrollArea.setActor(content);

        timeTab.setPosition(118, 310);
        scoreTab.setPosition(332, 310);

        for (int i = 0; i < nameSprites.length; i++) {
            nameSprites[i].setPosition(98, 495 - i * 54);
        }

        for (int i = 0; i < dateSprites.length; i++) {
            dateSprites[i].setPosition(342, 495 - i * 54);
        }

        // Separators sit 36 units above each label row (531 against 495) and are shown only in
        // this layout.
        for (int i = 0; i < lineSprites.length; i++) {
            lineSprites[i].setVisible(true);
            lineSprites[i].setPosition(2.5f, 531 - i * 54);
        }
    }

    @Override
    protected void layoutSmallScreen() {
        super.layoutSmallScreen();

        // Restores the positions set by the constructor and createTab, and hides the separators
        // that layoutLargeScreen shows.
        timeTab.setPosition(7, 560);
        scoreTab.setPosition(221, 560);

        for (int i = 0; i < nameSprites.length; i++) {
            nameSprites[i].setPosition(16, 514 - i * 54);
        }

        for (int i = 0; i < dateSprites.length; i++) {
            dateSprites[i].setPosition(200, 514 - i * 54);
        }

        for (Actor lineSprite : lineSprites) {
            lineSprite.setVisible(false);
        }
    }

    @Override
    public void setPage(int id) {
        // Mode is stored before refreshing because updateEntries reads it to pick both the list
        // and the highlight rule.
        mode = id;
        updateEntries();
    }

    @Override
    public int getPage() {
        return mode;
    }

    @Override
    public boolean handle(Event event) {
        // Reports every event as not handled by this dialog.
        return false;
    }
}
