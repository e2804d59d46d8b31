/*
 * Shows solitaire statistics in a dialog with three tabbed pages: draw-one, draw-three and Vegas.
 * Each page is a Group whose children are header labels followed by the same number of value
 * labels, so code everywhere splits a panel's children at size / 2. onShow refills every value
 * label from the StatsTracker and then picks a page from the board's mode; setPage stores the
 * index and updateRowVisibility shows only that panel and its row markers. The two layout methods
 * move the same children for large or small screens. All formatters share one StringBuilder.
 */
package game.statistics;

import app.assets.GameAssets;
import app.dialog.DialogButton;
import app.dialog.DialogTab;
import app.dialog.ImageDialog;
import app.dialog.PageController;
import app.proto.GameScreen;
import app.proto.SolitaireGame;
import app.proto.StatsTracker;
import app.sprite.ColorUtils;
import app.sprite.DrawUtil;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import ui.ClickEvent;
import ui.Label;

public class StatisticsScreen extends ImageDialog implements PageController, EventListener
{
    /**
     * Set in the static block at the end of the class, which runs at class initialization, before
     * any constructor calls createLabel.
     */
    private static Color labelColor;
    /**
     * Index into panels of the page on show (0, 1 or 2); it is 0 until setPage is first called.
     */
    private int selectedIndex;
    /**
     * Cleared and refilled by every format method and returned as-is, so each result is
     * overwritten by the next format call.
     */
    private StringBuilder textBuilder;
    private Actor tabOne;
    private Actor tabThree;
    private Actor tabBase;
    /**
     * Index 0 holds draw-one values, 1 draw-three and 2 Vegas, matching the tab indices passed to
     * createTab.
     */
    private Group[] panels;
    private Label winCountLabel;
    private Label winPercentLabel;
    private Label gameCountLabel;
    private Label shortestWinTimeLabel;
    private Label averageWinTimeLabel;
    private Label minMoveCountLabel;
    private Label averageMoveCountLabel;
    private Label altWinCountLabel;
    private Label altWinPercentLabel;
    private Label altGameCountLabel;
    private Label altShortestTimeLabel;
    private Label altAverageTimeLabel;
    private Label altMinMoveCountLabel;
    private Label altAverageMoveCountLabel;
    private Label coinWinCountLabel;
    private Label coinWinPercentLabel;
    private Label coinGameCountLabel;
    private Label coinTotalLabel;
    private Label coinAverageLabel;
    private Label coinBestScoreLabel;
    private Actor resetButton;
    /**
     * One Image per row, sized to the largest panel's row count; they are shown as row lines in
     * horizontal layout, while drawBackground draws lineImage in the other layout.
     */
    private Actor[] rowMarkers;
    /**
     * Taken from the UI atlas and drawn straight onto the batch by drawBackground.
     */
    private TextureAtlas.AtlasRegion lineImage;
    /**
     * Taken from the dialog atlas and used as the texture for every rowMarkers Image.
     */
    private TextureAtlas.AtlasRegion lineStyle;

    public StatisticsScreen(final GameScreen screen) {
        super(screen);
        this.textBuilder = new StringBuilder(8);
        // Must run before the row markers are built below, because it fills lineStyle.
        this.loadTextures(screen.getAdLayer());

        this.tabOne = this.createTab(screen, "1 カード", 0);
        this.addActor(this.tabOne);
        this.tabThree = this.createTab(screen, "3 カード", 1);
        this.addActor(this.tabThree);
        this.tabBase = this.createTab(screen, "ベガス", 2);
        this.addActor(this.tabBase);

        // All three panels must exist before the marker count is computed, since that count comes
        // from their children.
        this.panels = new Group[3];
        this.content.addActor(this.panels[0] = this.buildFirstPanel(screen));
        this.content.addActor(this.panels[1] = this.buildSecondPanel(screen));
        this.content.addActor(this.panels[2] = this.buildThirdPanel(screen));

        this.content.addActor(this.resetButton = createResetButton(screen));

        // Panels hold 14, 14 and 12 children, so maxRowCount ends at 14 and seven markers are
        // made.
        int maxRowCount = 0;
        for (final Group panel : this.panels) {
            maxRowCount = Math.max(panel.getChildren().size, maxRowCount);
        }
        this.rowMarkers = new Actor[maxRowCount / 2];
        for (int m = 0; m < this.rowMarkers.length; ++m) {
            this.rowMarkers[m] = new Image(this.lineStyle);
            // Inserting at index 0 puts each marker ahead of the panels in content's child order,
            // so scene2d draws it first and the labels over it.
            this.content.addActorAt(0, this.rowMarkers[m]);
        }

        // The dialog listens to its own events so handle sees clicks from the button inside it.
        this.addListener(this);
    }

    private void loadTextures(final GameAssets assets) {
        final TextureAtlas atlas = assets.getUiAtlas();
        this.setTitleTexture(atlas.findRegion("title_statistics"));
        this.lineImage = atlas.findRegion("line");
        this.lineStyle = assets.getDialogAtlas().findRegion("line");
    }

    /**
     * Headers are added first and values second, in the same row order; the layout code relies on
     * this split to place the two columns.
     */
    private Group buildFirstPanel(final GameScreen screen) {
        final Group panel = new Group();
        panel.setTransform(false);
        panel.setSize(642.0f, 500.0f);
        panel.addActor(createLabel(screen, "勝利回数", 0, true));
        panel.addActor(createLabel(screen, "勝率", 1, true));
        panel.addActor(createLabel(screen, "ゲーム回数", 2, true));
        panel.addActor(createLabel(screen, "勝利の最短時間", 3, true));
        panel.addActor(createLabel(screen, "勝利の平均時間", 4, true));
        panel.addActor(createLabel(screen, "最小移動回数", 5, true));
        panel.addActor(createLabel(screen, "平均勝利時の移動回数", 6, true));
        panel.addActor(this.winCountLabel = createLabel(screen, null, 0, false));
        panel.addActor(this.winPercentLabel = createLabel(screen, null, 1, false));
        panel.addActor(this.gameCountLabel = createLabel(screen, null, 2, false));
        panel.addActor(this.shortestWinTimeLabel = createLabel(screen, null, 3, false));
        panel.addActor(this.averageWinTimeLabel = createLabel(screen, null, 4, false));
        panel.addActor(this.minMoveCountLabel = createLabel(screen, null, 5, false));
        panel.addActor(this.averageMoveCountLabel = createLabel(screen, null, 6, false));
        return panel;
    }

    private Group buildSecondPanel(final GameScreen screen) {
        final Group panel = new Group();
        panel.setTransform(false);
        panel.setSize(642.0f, 500.0f);
        panel.addActor(createLabel(screen, "勝利回数", 0, true));
        panel.addActor(createLabel(screen, "勝率", 1, true));
        panel.addActor(createLabel(screen, "ゲーム回数", 2, true));
        panel.addActor(createLabel(screen, "勝利の最短時間", 3, true));
        panel.addActor(createLabel(screen, "勝利の平均時間", 4, true));
        panel.addActor(createLabel(screen, "最小移動回数", 5, true));
        panel.addActor(createLabel(screen, "平均勝利時の移動回数", 6, true));
        panel.addActor(this.altWinCountLabel = createLabel(screen, null, 0, false));
        panel.addActor(this.altWinPercentLabel = createLabel(screen, null, 1, false));
        panel.addActor(this.altGameCountLabel = createLabel(screen, null, 2, false));
        panel.addActor(this.altShortestTimeLabel = createLabel(screen, null, 3, false));
        panel.addActor(this.altAverageTimeLabel = createLabel(screen, null, 4, false));
        panel.addActor(this.altMinMoveCountLabel = createLabel(screen, null, 5, false));
        panel.addActor(this.altAverageMoveCountLabel = createLabel(screen, null, 6, false));
        return panel;
    }

    /**
     * Headers use the default font and no colour; value labels use font3 and labelColor. y is 500
     * - index * 58, so row 3 sits at 326 and row 6 at 152; headers sit at x 28, values at x 226.
     */
    private static Label createLabel(final GameScreen screen, final CharSequence text, final int index, final boolean isHeader) {
        final GameAssets assets = screen.getAdLayer();
        final BitmapFont fontStyle = isHeader ? assets.getDefaultFont() : assets.getFont3();
        final Color labelColor = isHeader ? null : StatisticsScreen.labelColor;
        final Label label = new Label(text, fontStyle, labelColor);
        label.setBounds(isHeader ? 28.0f : 226.0f, 500 - index * 58, 182.0f, 18.0f);
        label.setFontSize(18.0f);
        if (!isHeader) {
            // Only value labels get this alignment; headers keep the Label default.
            label.setAlignment(16);
        }
        return label;
    }

    private static DialogButton createResetButton(final GameScreen screen) {
        final DialogButton button = new DialogButton(screen.getAdLayer(), "リセット", 0);
        button.setPrimary(true);
        button.setPosition(126.0f, 35.0f);
        return button;
    }

    /**
     * The x step of 144 gives tabs at 4, 148 and 292, the same spots layoutSmallScreen sets.
     */
    private DialogTab createTab(final GameScreen screen, final CharSequence label, final int index) {
        final DialogTab tab = new DialogTab(this, screen.getAdLayer(), label, index);
        tab.setPosition(index * 144 + 4, 560.0f);
        return tab;
    }

    /**
     * Has only six rows, so its 12 children give six rows in every size / 2 split.
     */
    private Group buildThirdPanel(final GameScreen screen) {
        final Group panel = new Group();
        panel.setTransform(false);
        panel.setSize(642.0f, 500.0f);
        panel.addActor(createLabel(screen, "勝利回数", 0, true));
        panel.addActor(createLabel(screen, "勝率", 1, true));
        panel.addActor(createLabel(screen, "ゲーム回数", 2, true));
        panel.addActor(createLabel(screen, "払ったお金の数", 3, true));
        panel.addActor(createLabel(screen, "勝利で獲得したお金の数", 4, true));
        panel.addActor(createLabel(screen, "最高累積得点", 5, true));
        panel.addActor(this.coinWinCountLabel = createLabel(screen, null, 0, false));
        panel.addActor(this.coinWinPercentLabel = createLabel(screen, null, 1, false));
        panel.addActor(this.coinGameCountLabel = createLabel(screen, null, 2, false));
        panel.addActor(this.coinTotalLabel = createLabel(screen, null, 3, false));
        panel.addActor(this.coinAverageLabel = createLabel(screen, null, 4, false));
        panel.addActor(this.coinBestScoreLabel = createLabel(screen, null, 5, false));
        return panel;
    }

    /**
     * Returns the shared builder, so the caller must use the text before any other format call.
     */
    private CharSequence formatCount(final int count) {
        this.textBuilder.setLength(0);
        this.textBuilder.append(count);
        return this.textBuilder;
    }

    /**
     * Integer division truncates: 7 wins in 9 games gives 700 / 9 = 77, shown as "77%". gameCount
     * must be above zero; the update methods call this only in that case.
     */
    private CharSequence formatPercent(final int winCount, final int gameCount) {
        final int percentage = winCount * 100 / gameCount;
        this.textBuilder.setLength(0);
        this.textBuilder.append(percentage);
        this.textBuilder.append('%');
        return this.textBuilder;
    }

    /**
     * Minutes are not padded, seconds are padded to two digits: 125 gives "2:05", 600 gives
     * "10:00".
     */
    private CharSequence formatTime(final int seconds) {
        final int minutes = seconds / 60;
        final int remainingSeconds = seconds % 60;
        this.textBuilder.setLength(0);
        this.textBuilder.append(minutes);
        this.textBuilder.append(':');
        if (remainingSeconds < 10) {
            this.textBuilder.append('0');
        }
        this.textBuilder.append(remainingSeconds);
        return this.textBuilder;
    }

    /**
     * The sign goes before the dollar sign: -30 gives "-$30", 30 gives "$30".
     */
    private CharSequence formatMoney(final int amount) {
        this.textBuilder.setLength(0);
        int value = amount;
        if (value < 0) {
            this.textBuilder.append('-');
            value = -value;
        }
        this.textBuilder.append('$');
        this.textBuilder.append(value);
        return this.textBuilder;
    }

    /**
     * Like formatMoney, but zero and positive values get a plus sign: 0 gives "+$0", 15 gives
     * "+$15", -15 gives "-$15".
     */
    private CharSequence formatSignedMoney(final int amount) {
        this.textBuilder.setLength(0);
        int value = amount;
        if (value >= 0) {
            this.textBuilder.append('+');
        } else {
            this.textBuilder.append('-');
            value = -value;
        }
        this.textBuilder.append('$');
        this.textBuilder.append(value);
        return this.textBuilder;
    }

    /**
     * Calls complete on the menu first, then asks the game to show dialog 501.
     */
    private void returnToMenu() {
        this.game.getMenu().complete();
        this.game.showDialog(501);
    }

    /**
     * Counts show once any game was played; time and move figures need at least one win, since
     * both averages divide by winCount.
     */
    private void updatePanelOne() {
        final StatsTracker stats = this.game.getCardStyle();
        final int gameCount = stats.getDrawOnePlayed();
        final int winCount = stats.getDrawOneWon();
        if (gameCount > 0) {
            this.winCountLabel.setText(this.formatCount(winCount));
            this.winPercentLabel.setText(this.formatPercent(winCount, gameCount));
            this.gameCountLabel.setText(this.formatCount(gameCount));
        }
        else {
            this.winCountLabel.setText("-");
            this.winPercentLabel.setText("-");
            this.gameCountLabel.setText("-");
        }
        // Returning here leaves the four win-based labels showing "-" and skips the divisions
        // below.
        if (gameCount <= 0 || winCount <= 0) {
            this.shortestWinTimeLabel.setText("-");
            this.averageWinTimeLabel.setText("-");
            this.minMoveCountLabel.setText("-");
            this.averageMoveCountLabel.setText("-");
            return;
        }
        final int bestTime = stats.getDrawOneBestTime();
        final int totalTime = stats.getDrawOneTotalTime();
        final int bestMoves = stats.getDrawOneBestMoves();
        final int totalMoves = stats.getDrawOneTotalMoves();
        this.shortestWinTimeLabel.setText(this.formatTime(bestTime));
        // A total of 600 seconds over 4 wins gives 150, shown as "2:30"; the average is truncated
        // to whole seconds.
        this.averageWinTimeLabel.setText(this.formatTime(totalTime / winCount));
        this.minMoveCountLabel.setText(this.formatCount(bestMoves));
        this.averageMoveCountLabel.setText(this.formatCount(totalMoves / winCount));
    }

    /**
     * Same steps as updatePanelOne, reading the draw-three counters into the alt labels.
     */
    private void updatePanelTwo() {
        final StatsTracker stats = this.game.getCardStyle();
        final int gameCount = stats.getDrawThreePlayed();
        final int winCount = stats.getDrawThreeWon();
        if (gameCount > 0) {
            this.altWinCountLabel.setText(this.formatCount(winCount));
            this.altWinPercentLabel.setText(this.formatPercent(winCount, gameCount));
            this.altGameCountLabel.setText(this.formatCount(gameCount));
        }
        else {
            this.altWinCountLabel.setText("-");
            this.altWinPercentLabel.setText("-");
            this.altGameCountLabel.setText("-");
        }
        if (gameCount <= 0 || winCount <= 0) {
            this.altShortestTimeLabel.setText("-");
            this.altAverageTimeLabel.setText("-");
            this.altMinMoveCountLabel.setText("-");
            this.altAverageMoveCountLabel.setText("-");
            return;
        }
        final int bestTime = stats.getDrawThreeBestTime();
        final int totalTime = stats.getDrawThreeTotalTime();
        final int bestMoves = stats.getDrawThreeBestMoves();
        final int totalMoves = stats.getDrawThreeTotalMoves();
        this.altShortestTimeLabel.setText(this.formatTime(bestTime));
        this.altAverageTimeLabel.setText(this.formatTime(totalTime / winCount));
        this.altMinMoveCountLabel.setText(this.formatCount(bestMoves));
        this.altAverageMoveCountLabel.setText(this.formatCount(totalMoves / winCount));
    }

    /**
     * Vegas figures depend only on games played, not on wins, so a player with no wins still sees
     * money totals.
     */
    private void updatePanelThree() {
        final StatsTracker stats = this.game.getCardStyle();
        final int gameCount = stats.getVegasPlayed();
        final int winCount = stats.getVegasWon();
        if (gameCount > 0) {
            this.coinWinCountLabel.setText(this.formatCount(winCount));
            this.coinWinPercentLabel.setText(this.formatPercent(winCount, gameCount));
            this.coinGameCountLabel.setText(this.formatCount(gameCount));
        }
        else {
            this.coinWinCountLabel.setText("-");
            this.coinWinPercentLabel.setText("-");
            this.coinGameCountLabel.setText("-");
        }
        if (gameCount > 0) {
            final int totalScore = stats.getVegasTotalScore();
            final int bestScore = stats.getVegasHighestScore();
            // $52 is paid for every Vegas game
            final int initialOutlay = -gameCount * -52;
            this.coinTotalLabel.setText(this.formatMoney(initialOutlay));
            // Adds the outlay back to the stored total score: a total of -100 after 3 games gives
            // -100 + 156 = 56, shown as "$56".
            this.coinAverageLabel.setText(this.formatMoney(totalScore + initialOutlay));
            // -53 means no best score yet
            if (bestScore != -53) {
                this.coinBestScoreLabel.setText(this.formatSignedMoney(bestScore));
            }
            else {
                this.coinBestScoreLabel.setText("-");
            }
        }
        else {
            this.coinTotalLabel.setText("-");
            this.coinAverageLabel.setText("-");
            this.coinBestScoreLabel.setText("-");
        }
    }

    /**
     * Hides every panel and then shows the selected one, so exactly one page is visible.
     */
    private void updateRowVisibility() {
        for (final Group panel : this.panels) {
            panel.setVisible(false);
        }
        this.panels[this.selectedIndex].setVisible(true);
        // Markers change only in horizontal layout; in the other layout layoutSmallScreen has
        // hidden them and drawBackground draws the lines.
        if (GameScreen.horizontalLayout) {
            // The Vegas panel has 12 children, so markers 0 to 5 show and marker 6 is hidden by
            // the next loop; the two panels with 14 children show all seven.
            for (int m = 0; m < Math.min(this.panels[this.selectedIndex].getChildren().size / 2, this.rowMarkers.length); ++m) {
                this.rowMarkers[m].setVisible(true);
            }
            for (int m = this.panels[this.selectedIndex].getChildren().size / 2; m < this.rowMarkers.length; ++m) {
                this.rowMarkers[m].setVisible(false);
            }
        }
    }

    @Override
    protected void drawBackground(final Batch canvas) {
        super.drawBackground(canvas);
        // In this layout the lines are drawn each frame instead of using marker actors, and they
        // follow the selected panel's row count.
        if (!GameScreen.horizontalLayout) {
            final float cx = this.getX();
            final float cy = this.getY();
            for (int count = this.panels[this.selectedIndex].getChildren().size / 2, i = 0; i < count; ++i) {
                // Line y is 492 - i * 58 above the dialog's origin, 8 below each label row's y of
                // 500 - i * 58, so row 0 is at 492 and row 6 at 144.
                DrawUtil.drawRegion(canvas, this.lineImage, cx + 25.0f, cy + 492.0f - i * 58);
            }
        }
    }

    @Override
    public void onShow() {
        // All three pages are filled before one is chosen, so any tab shows current figures
        // without another refresh.
        this.refreshAll();
        final SolitaireGame board = this.game.getBoard();
        // Vegas takes priority over draw size. Draw-three with auto play on, and every other case,
        // falls back to the draw-one page.
        if (board.isVegas()) {
            this.setPage(2);
        }
        else if (board.getDrawSize() == 3 && !board.isAutoPlay()) {
            this.setPage(1);
        }
        else {
            this.setPage(0);
        }
    }

    /**
     * The scroll area is 290 high but content is 500, so the rows scroll inside it; tabs keep the
     * 144 spacing, moved to 104, 248 and 392.
     */
    @Override
    protected void layoutLargeScreen() {
        super.layoutLargeScreen();
        this.scrollArea.setSize(642.0f, 290.0f);
        this.scrollArea.setPosition(0.0f, 14.0f);
        this.content.setSize(642.0f, 500.0f);
        this.scrollArea.setActor(this.content);
        this.tabOne.setPosition(104.0f, 310.0f);
        this.tabThree.setPosition(248.0f, 310.0f);
        this.tabBase.setPosition(392.0f, 310.0f);
        // Headers (the first half of the children) go to x 78 and values to x 382, both starting
        // at y 470 and stepping down by 58 per row; the same is done for each panel.
        final int count0 = this.panels[0].getChildren().size / 2;
        for (int m = 0; m < count0; ++m) {
            this.panels[0].getChildren().get(m).setPosition(78.0f, 470 - m * 58);
        }
        for (int m = count0; m < this.panels[0].getChildren().size; ++m) {
            this.panels[0].getChildren().get(m).setPosition(382.0f, 470 - (m - count0) * 58);
        }
        final int count1 = this.panels[1].getChildren().size / 2;
        for (int m = 0; m < count1; ++m) {
            this.panels[1].getChildren().get(m).setPosition(78.0f, 470 - m * 58);
        }
        for (int m = count1; m < this.panels[1].getChildren().size; ++m) {
            this.panels[1].getChildren().get(m).setPosition(382.0f, 470 - (m - count1) * 58);
        }
        final int count2 = this.panels[2].getChildren().size / 2;
        for (int m = 0; m < count2; ++m) {
            this.panels[2].getChildren().get(m).setPosition(78.0f, 470 - m * 58);
        }
        for (int m = count2; m < this.panels[2].getChildren().size; ++m) {
            this.panels[2].getChildren().get(m).setPosition(382.0f, 470 - (m - count2) * 58);
        }
        this.resetButton.setPosition(228.0f, 20.0f);
        // All markers are made visible here at y 460 - m * 58; updateRowVisibility is what hides
        // those past the selected panel's row count.
        for (int m = 0; m < this.rowMarkers.length; ++m) {
            this.rowMarkers[m].setVisible(true);
            this.rowMarkers[m].setPosition(25.0f, 460 - m * 58);
        }
    }

    /**
     * Puts tabs, labels and the reset button back at the positions set at construction: headers at
     * x 28, values at x 226, rows from y 500 down by 58.
     */
    @Override
    protected void layoutSmallScreen() {
        super.layoutSmallScreen();
        this.tabOne.setPosition(4.0f, 560.0f);
        this.tabThree.setPosition(148.0f, 560.0f);
        this.tabBase.setPosition(292.0f, 560.0f);
        final int count0 = this.panels[0].getChildren().size / 2;
        for (int m = 0; m < count0; ++m) {
            this.panels[0].getChildren().get(m).setPosition(28.0f, 500 - m * 58);
        }
        for (int m = count0; m < this.panels[0].getChildren().size; ++m) {
            this.panels[0].getChildren().get(m).setPosition(226.0f, 500 - (m - count0) * 58);
        }
        final int count1 = this.panels[1].getChildren().size / 2;
        for (int m = 0; m < count1; ++m) {
            this.panels[1].getChildren().get(m).setPosition(28.0f, 500 - m * 58);
        }
        for (int m = count1; m < this.panels[1].getChildren().size; ++m) {
            this.panels[1].getChildren().get(m).setPosition(226.0f, 500 - (m - count1) * 58);
        }
        final int count2 = this.panels[2].getChildren().size / 2;
        for (int m = 0; m < count2; ++m) {
            this.panels[2].getChildren().get(m).setPosition(28.0f, 500 - m * 58);
        }
        for (int m = count2; m < this.panels[2].getChildren().size; ++m) {
            this.panels[2].getChildren().get(m).setPosition(226.0f, 500 - (m - count2) * 58);
        }
        this.resetButton.setPosition(126.0f, 35.0f);
        // Markers stay hidden in this layout.
        for (final Actor row : this.rowMarkers) {
            row.setVisible(false);
        }
    }

    @Override
    public void setPage(final int index) {
        this.selectedIndex = index;
        this.updateRowVisibility();
    }

    @Override
    public boolean handle(final Event event) {
        // Any click on a DialogButton is consumed, but only the button with index 0 acts; other
        // events return false so they are not marked handled.
        if (event instanceof ClickEvent) {
            final Actor src = event.getTarget();
            if (src instanceof DialogButton) {
                final int index = ((DialogButton)src).getIndex();
                if (index == 0) {
                    this.returnToMenu();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Package-private so other code in this package can refill every page; it reads the
     * StatsTracker afresh each call.
     */
    void refreshAll() {
        this.updatePanelOne();
        this.updatePanelTwo();
        this.updatePanelThree();
    }

    @Override
    public int getPage() {
        return this.selectedIndex;
    }

    static {
        labelColor = ColorUtils.fromRgb(239, 220, 62);
    }
}
