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
import ui.ClickEvent;
import ui.Label;

/**
 * Each panel holds all its header labels first, then all its value labels in the same row order.
 * Both layout methods and the row-marker count rely on this: child m < p/2 is a header and child m
 * + p/2 is its value.
 */
public class StatisticsScreen extends ImageDialog implements PageController, b1.d_2
{
    private static u0.b_2 labelColor;
    private int selectedIndex;
    private StringBuilder textBuilder;
    private b1.b_2 tabOne;
    private b1.b_2 tabThree;
    private b1.b_2 tabBase;
    private b1.e_2[] panels;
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
    private b1.b_2 resetButton;
    private b1.b_2[] rowMarkers;
    private v0.e_2.b_2 lineImage;
    private v0.e_2.b_2 lineStyle;

    public StatisticsScreen(final GameScreen screen) {
        super(screen);
        this.textBuilder = new StringBuilder(8);
        this.loadTextures(screen.getAdLayer());

        // The tab indices 0, 1 and 2 must match the panels array order, because setPage uses the
        // index directly into panels.
        this.tabOne = this.createTab(screen, "1 カード", 0);
        this.A0(this.tabOne);
        this.tabThree = this.createTab(screen, "3 カード", 1);
        this.A0(this.tabThree);
        this.tabBase = this.createTab(screen, "ベガス", 2);
        this.A0(this.tabBase);

        this.panels = new b1.e_2[3];
        this.content.A0(this.panels[0] = this.buildFirstPanel(screen));
        this.content.A0(this.panels[1] = this.buildSecondPanel(screen));
        this.content.A0(this.panels[2] = this.buildThirdPanel(screen));

        this.content.A0(this.resetButton = createResetButton(screen));

        // The panels must exist before this point, because the marker count comes from their child
        // counts. The first two panels have 14 children and the third has 12, which gives 7
        // markers.
        int maxRowCount = 0;
        for (final b1.e_2 panel : this.panels) {
            maxRowCount = Math.max(panel.K0().p, maxRowCount);
        }
        this.rowMarkers = new b1.b_2[maxRowCount / 2];
        for (int m = 0; m < this.rowMarkers.length; ++m) {
            // This uses lineStyle, so loadTextures must have run earlier in the constructor.
            this.rowMarkers[m] = new d1.a_2(this.lineStyle);
            // Markers are inserted at the front of content's children instead of being appended
            // after the panels and button.
            this.content.C0(0, this.rowMarkers[m]);
        }

        this.u(this);
    }

    private void loadTextures(final GameAssets assets) {
        final v0.e_2 atlas = assets.getUiAtlas();
        this.setTitleTexture(atlas.b("title_statistics"));
        this.lineImage = atlas.b("line");
        this.lineStyle = assets.getDialogAtlas().b("line");
    }

    private b1.e_2 buildFirstPanel(final GameScreen screen) {
        final b1.e_2 panel = new b1.e_2();
        panel.O0(false);
        panel.o0(642.0f, 500.0f);
        panel.A0(createLabel(screen, "勝利回数", 0, true));
        panel.A0(createLabel(screen, "勝率", 1, true));
        panel.A0(createLabel(screen, "ゲーム回数", 2, true));
        panel.A0(createLabel(screen, "勝利の最短時間", 3, true));
        panel.A0(createLabel(screen, "勝利の平均時間", 4, true));
        panel.A0(createLabel(screen, "最小移動回数", 5, true));
        panel.A0(createLabel(screen, "平均勝利時の移動回数", 6, true));
        panel.A0(this.winCountLabel = createLabel(screen, null, 0, false));
        panel.A0(this.winPercentLabel = createLabel(screen, null, 1, false));
        panel.A0(this.gameCountLabel = createLabel(screen, null, 2, false));
        panel.A0(this.shortestWinTimeLabel = createLabel(screen, null, 3, false));
        panel.A0(this.averageWinTimeLabel = createLabel(screen, null, 4, false));
        panel.A0(this.minMoveCountLabel = createLabel(screen, null, 5, false));
        panel.A0(this.averageMoveCountLabel = createLabel(screen, null, 6, false));
        return panel;
    }

    private b1.e_2 buildSecondPanel(final GameScreen screen) {
        final b1.e_2 panel = new b1.e_2();
        panel.O0(false);
        panel.o0(642.0f, 500.0f);
        panel.A0(createLabel(screen, "勝利回数", 0, true));
        panel.A0(createLabel(screen, "勝率", 1, true));
        panel.A0(createLabel(screen, "ゲーム回数", 2, true));
        panel.A0(createLabel(screen, "勝利の最短時間", 3, true));
        panel.A0(createLabel(screen, "勝利の平均時間", 4, true));
        panel.A0(createLabel(screen, "最小移動回数", 5, true));
        panel.A0(createLabel(screen, "平均勝利時の移動回数", 6, true));
        panel.A0(this.altWinCountLabel = createLabel(screen, null, 0, false));
        panel.A0(this.altWinPercentLabel = createLabel(screen, null, 1, false));
        panel.A0(this.altGameCountLabel = createLabel(screen, null, 2, false));
        panel.A0(this.altShortestTimeLabel = createLabel(screen, null, 3, false));
        panel.A0(this.altAverageTimeLabel = createLabel(screen, null, 4, false));
        panel.A0(this.altMinMoveCountLabel = createLabel(screen, null, 5, false));
        panel.A0(this.altAverageMoveCountLabel = createLabel(screen, null, 6, false));
        return panel;
    }

    private static Label createLabel(final GameScreen screen, final CharSequence text, final int index, final boolean isHeader) {
        final GameAssets assets = screen.getAdLayer();
        final v0.a_2 fontStyle = isHeader ? assets.getDefaultFont() : assets.getFont3();
        final u0.b_2 labelColor = isHeader ? null : StatisticsScreen.labelColor;
        final Label label = new Label(text, fontStyle, labelColor);
        // Rows are 58 apart starting at y 500, so row 6 sits at y 152. Headers are placed at x 28
        // and values at x 226, matching layoutSmallScreen.
        label.a0(isHeader ? 28.0f : 226.0f, 500 - index * 58, 182.0f, 18.0f);
        label.R0(18.0f);
        if (!isHeader) {
            label.H0(16);
        }
        return label;
    }

    private static DialogButton createResetButton(final GameScreen screen) {
        final DialogButton button = new DialogButton(screen.getAdLayer(), "リセット", 0);
        button.setPrimary(true);
        button.i0(126.0f, 35.0f);
        return button;
    }

    private DialogTab createTab(final GameScreen screen, final CharSequence label, final int index) {
        final DialogTab tab = new DialogTab(this, screen.getAdLayer(), label, index);
        // This gives x positions 4, 148 and 292, the same values layoutSmallScreen sets again.
        tab.i0(index * 144 + 4, 560.0f);
        return tab;
    }

    private b1.e_2 buildThirdPanel(final GameScreen screen) {
        final b1.e_2 panel = new b1.e_2();
        panel.O0(false);
        panel.o0(642.0f, 500.0f);
        panel.A0(createLabel(screen, "勝利回数", 0, true));
        panel.A0(createLabel(screen, "勝率", 1, true));
        panel.A0(createLabel(screen, "ゲーム回数", 2, true));
        panel.A0(createLabel(screen, "払ったお金の数", 3, true));
        panel.A0(createLabel(screen, "勝利で獲得したお金の数", 4, true));
        panel.A0(createLabel(screen, "最高累積得点", 5, true));
        panel.A0(this.coinWinCountLabel = createLabel(screen, null, 0, false));
        panel.A0(this.coinWinPercentLabel = createLabel(screen, null, 1, false));
        panel.A0(this.coinGameCountLabel = createLabel(screen, null, 2, false));
        panel.A0(this.coinTotalLabel = createLabel(screen, null, 3, false));
        panel.A0(this.coinAverageLabel = createLabel(screen, null, 4, false));
        panel.A0(this.coinBestScoreLabel = createLabel(screen, null, 5, false));
        return panel;
    }

    /**
     * Every format method rewrites and returns the same shared builder, so a result is only good
     * until the next format call. Pass it straight to a label and never hold two results at once.
     */
    private CharSequence formatCount(final int count) {
        this.textBuilder.setLength(0);
        this.textBuilder.append(count);
        return this.textBuilder;
    }

    /**
     * The caller must ensure gameCount > 0. Integer division truncates, so 2 wins in 3 games shows
     * "66%", not "67%".
     */
    private CharSequence formatPercent(final int winCount, final int gameCount) {
        final int percentage = winCount * 100 / gameCount;
        this.textBuilder.setLength(0);
        this.textBuilder.append(percentage);
        this.textBuilder.append('%');
        return this.textBuilder;
    }

    /**
     * Produces minutes:seconds with seconds padded to two digits, so 125 gives "2:05" and 59 gives
     * "0:59". Minutes are not capped, so 3600 gives "60:00".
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
     * The sign goes before the currency mark, so -30 gives "-$30" and 30 gives "$30".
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
     * Zero counts as positive here, so 0 gives "+$0" and -15 gives "-$15".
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

    private void returnToMenu() {
        this.game.getMenu().reset();
        this.game.setBoardStyle(501);
    }

    private void updatePanelOne() {
        final StatsTracker stats = this.game.getCardStyle();
        final int gameCount = stats.getDrawOnePlayed();
        final int winCount = stats.getDrawOneWon();
        // With no games played, every field shows "-". This also keeps formatPercent from dividing
        // by zero.
        if (gameCount > 0) {
            this.winCountLabel.O0(this.formatCount(winCount));
            this.winPercentLabel.O0(this.formatPercent(winCount, gameCount));
            this.gameCountLabel.O0(this.formatCount(gameCount));
        }
        else {
            this.winCountLabel.O0("-");
            this.winPercentLabel.O0("-");
            this.gameCountLabel.O0("-");
        }
        // The averages below divide by winCount, so they are reached only when winCount > 0. Games
        // with no wins show "-" for the time and move fields.
        if (gameCount <= 0 || winCount <= 0) {
            this.shortestWinTimeLabel.O0("-");
            this.averageWinTimeLabel.O0("-");
            this.minMoveCountLabel.O0("-");
            this.averageMoveCountLabel.O0("-");
            return;
        }
        final int bestTime = stats.getDrawOneBestTime();
        final int totalTime = stats.getDrawOneTotalTime();
        final int bestMoves = stats.getDrawOneBestMoves();
        final int totalMoves = stats.getDrawOneTotalMoves();
        this.shortestWinTimeLabel.O0(this.formatTime(bestTime));
        // The average is truncated. For example, 500 seconds over 3 wins gives 166, which shows as
        // "2:46".
        this.averageWinTimeLabel.O0(this.formatTime(totalTime / winCount));
        this.minMoveCountLabel.O0(this.formatCount(bestMoves));
        this.averageMoveCountLabel.O0(this.formatCount(totalMoves / winCount));
    }

    private void updatePanelTwo() {
        final StatsTracker stats = this.game.getCardStyle();
        final int gameCount = stats.getDrawThreePlayed();
        final int winCount = stats.getDrawThreeWon();
        if (gameCount > 0) {
            this.altWinCountLabel.O0(this.formatCount(winCount));
            this.altWinPercentLabel.O0(this.formatPercent(winCount, gameCount));
            this.altGameCountLabel.O0(this.formatCount(gameCount));
        }
        else {
            this.altWinCountLabel.O0("-");
            this.altWinPercentLabel.O0("-");
            this.altGameCountLabel.O0("-");
        }
        if (gameCount <= 0 || winCount <= 0) {
            this.altShortestTimeLabel.O0("-");
            this.altAverageTimeLabel.O0("-");
            this.altMinMoveCountLabel.O0("-");
            this.altAverageMoveCountLabel.O0("-");
            return;
        }
        final int bestTime = stats.getDrawThreeBestTime();
        final int totalTime = stats.getDrawThreeTotalTime();
        final int bestMoves = stats.getDrawThreeBestMoves();
        final int totalMoves = stats.getDrawThreeTotalMoves();
        this.altShortestTimeLabel.O0(this.formatTime(bestTime));
        this.altAverageTimeLabel.O0(this.formatTime(totalTime / winCount));
        this.altMinMoveCountLabel.O0(this.formatCount(bestMoves));
        this.altAverageMoveCountLabel.O0(this.formatCount(totalMoves / winCount));
    }

    private void updatePanelThree() {
        final StatsTracker stats = this.game.getCardStyle();
        final int gameCount = stats.getVegasPlayed();
        final int winCount = stats.getVegasWon();
        if (gameCount > 0) {
            this.coinWinCountLabel.O0(this.formatCount(winCount));
            this.coinWinPercentLabel.O0(this.formatPercent(winCount, gameCount));
            this.coinGameCountLabel.O0(this.formatCount(gameCount));
        }
        else {
            this.coinWinCountLabel.O0("-");
            this.coinWinPercentLabel.O0("-");
            this.coinGameCountLabel.O0("-");
        }
        // Unlike the other panels, these money fields depend only on gameCount, not on winCount.
        if (gameCount > 0) {
            final int totalScore = stats.getVegasTotalScore();
            final int bestScore = stats.getVegasHighestScore();
            // $52 is paid for every Vegas game
            final int initialOutlay = -gameCount * -52;
            this.coinTotalLabel.O0(this.formatMoney(initialOutlay));
            // This shows the total score plus the outlay. For example, totalScore -100 with 3
            // games gives 56, shown as "$56".
            this.coinAverageLabel.O0(this.formatMoney(totalScore + initialOutlay));
            // -53 means no best score yet
            if (bestScore != -53) {
                this.coinBestScoreLabel.O0(this.formatSignedMoney(bestScore));
            }
            else {
                this.coinBestScoreLabel.O0("-");
            }
        }
        else {
            this.coinTotalLabel.O0("-");
            this.coinAverageLabel.O0("-");
            this.coinBestScoreLabel.O0("-");
        }
    }

    /**
     * Only the selected panel is visible. Markers matter only in the horizontal layout; the other
     * layout draws lines in drawBackground instead.
     */
    private void updateRowVisibility() {
        for (final b1.e_2 panel : this.panels) {
            panel.r0(false);
        }
        this.panels[this.selectedIndex].r0(true);
        if (GameScreen.horizontalLayout) {
            // Only one marker is shown per row of the selected panel, up to the number of markers
            // that exist. The third panel shows 6 of the 7 markers.
            for (int m = 0; m < Math.min(this.panels[this.selectedIndex].K0().p / 2, this.rowMarkers.length); ++m) {
                this.rowMarkers[m].r0(true);
            }
            for (int m = this.panels[this.selectedIndex].K0().p / 2; m < this.rowMarkers.length; ++m) {
                this.rowMarkers[m].r0(false);
            }
        }
    }

    @Override
    protected void drawBackground(final v0.d_2 canvas) {
        super.drawBackground(canvas);
        if (!GameScreen.horizontalLayout) {
            final float cx = this.P();
            final float cy = this.Q();
            // One line is drawn per row of the selected panel, stepping 58 down from y offset 492,
            // matching the label row spacing.
            for (int count = this.panels[this.selectedIndex].K0().p / 2, i = 0; i < count; ++i) {
                DrawUtil.drawRegion(canvas, this.lineImage, cx + 25.0f, cy + 492.0f - i * 58);
            }
        }
    }

    @Override
    public void onShow() {
        // All three panels are refreshed, not just the one about to be shown, so switching tabs
        // later shows current numbers without another refresh.
        this.refreshAll();
        final SolitaireGame board = this.game.getBoard();
        // Vegas takes precedence over draw size. Draw-three with auto-play on falls through to the
        // first tab.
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

    @Override
    protected void layoutLargeScreen() {
        super.layoutLargeScreen();
        // The content keeps its full 500 height inside a 290-high scroll area, so the lower rows
        // are reached by scrolling.
        this.scrollArea.o0(642.0f, 290.0f);
        this.scrollArea.i0(0.0f, 14.0f);
        this.content.o0(642.0f, 500.0f);
        this.scrollArea.f1(this.content);
        this.tabOne.i0(104.0f, 310.0f);
        this.tabThree.i0(248.0f, 310.0f);
        this.tabBase.i0(392.0f, 310.0f);
        // Headers go in a left column at x 78 and their values in a right column at x 382. Both
        // columns start at y 470 with 58 between rows.
        final int count0 = this.panels[0].K0().p / 2;
        for (int m = 0; m < count0; ++m) {
            this.panels[0].K0().get(m).i0(78.0f, 470 - m * 58);
        }
        for (int m = count0; m < this.panels[0].K0().p; ++m) {
            this.panels[0].K0().get(m).i0(382.0f, 470 - (m - count0) * 58);
        }
        final int count1 = this.panels[1].K0().p / 2;
        for (int m = 0; m < count1; ++m) {
            this.panels[1].K0().get(m).i0(78.0f, 470 - m * 58);
        }
        for (int m = count1; m < this.panels[1].K0().p; ++m) {
            this.panels[1].K0().get(m).i0(382.0f, 470 - (m - count1) * 58);
        }
        final int count2 = this.panels[2].K0().p / 2;
        for (int m = 0; m < count2; ++m) {
            this.panels[2].K0().get(m).i0(78.0f, 470 - m * 58);
        }
        for (int m = count2; m < this.panels[2].K0().p; ++m) {
            this.panels[2].K0().get(m).i0(382.0f, 470 - (m - count2) * 58);
        }
        this.resetButton.i0(228.0f, 20.0f);
        // Every marker is made visible here. setPage then hides the ones beyond the selected
        // panel's row count.
        for (int m = 0; m < this.rowMarkers.length; ++m) {
            this.rowMarkers[m].r0(true);
            this.rowMarkers[m].i0(25.0f, 460 - m * 58);
        }
    }

    @Override
    protected void layoutSmallScreen() {
        super.layoutSmallScreen();
        this.tabOne.i0(4.0f, 560.0f);
        this.tabThree.i0(148.0f, 560.0f);
        this.tabBase.i0(292.0f, 560.0f);
        final int count0 = this.panels[0].K0().p / 2;
        for (int m = 0; m < count0; ++m) {
            this.panels[0].K0().get(m).i0(28.0f, 500 - m * 58);
        }
        for (int m = count0; m < this.panels[0].K0().p; ++m) {
            this.panels[0].K0().get(m).i0(226.0f, 500 - (m - count0) * 58);
        }
        final int count1 = this.panels[1].K0().p / 2;
        for (int m = 0; m < count1; ++m) {
            this.panels[1].K0().get(m).i0(28.0f, 500 - m * 58);
        }
        for (int m = count1; m < this.panels[1].K0().p; ++m) {
            this.panels[1].K0().get(m).i0(226.0f, 500 - (m - count1) * 58);
        }
        final int count2 = this.panels[2].K0().p / 2;
        for (int m = 0; m < count2; ++m) {
            this.panels[2].K0().get(m).i0(28.0f, 500 - m * 58);
        }
        for (int m = count2; m < this.panels[2].K0().p; ++m) {
            this.panels[2].K0().get(m).i0(226.0f, 500 - (m - count2) * 58);
        }
        this.resetButton.i0(126.0f, 35.0f);
        // Markers are always hidden in this layout. updateRowVisibility re-enables them only when
        // horizontalLayout is set.
        for (final b1.b_2 row : this.rowMarkers) {
            row.r0(false);
        }
    }

    @Override
    public void setPage(final int index) {
        // No range check is done, so index must be 0, 1 or 2 to stay within panels.
        this.selectedIndex = index;
        this.updateRowVisibility();
    }

    @Override
    public boolean o(final b1.c_2 event) {
        if (event instanceof ClickEvent) {
            final b1.b_2 src = event.d();
            // Every DialogButton click is consumed, but only the button with index 0 triggers an
            // action.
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
        // The static initializer runs before any instance exists, so createLabel always sees this
        // color set when it styles value labels.
        labelColor = ColorUtils.fromRgb(239, 220, 62);
    }
}
