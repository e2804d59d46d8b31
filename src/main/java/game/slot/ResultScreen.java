/*
 * Shows the end-of-game summary dialog: a five-reel score display, elapsed time, move count, a
 * record line and a row of buttons. The constructor builds every actor once. Each time the dialog
 * appears, onShow reads the board and picks one of three modes: daily, Vegas or standard. It then
 * writes the score to the reels and chooses the title text and which secondary button is shown.
 * Every number is formatted in one shared StringBuilder, so each formatting method clears it
 * first. Button clicks reach handle, which maps each button's index to an action that calls
 * playClick before anything else.
 */
package game.slot;

import app.assets.GameAssets;
import app.dialog.DialogButton;
import app.dialog.NinePatchDialog;
import app.proto.GameScreen;
import app.proto.HighScoreBoard;
import app.proto.SolitaireGame;
import app.sprite.ColorUtils;
import app.sprite.DrawUtil;
import app.sprite.EffectPlayer;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import ui.Label;

import java.util.List;

public class ResultScreen extends NinePatchDialog implements EventListener {
    /**
     * Used for captions, the time and move values, and record titles that are not new records.
     */
    private static Color TEXT_COLOR = ColorUtils.fromRgb(235, 235, 235);
    /**
     * Colors the score value beside the title and the titles of new records.
     */
    private static Color HIGHLIGHT_COLOR = ColorUtils.fromRgb(239, 220, 62);
    private TextureAtlas.AtlasRegion lineRegion;
    /**
     * Scratch buffer shared by every formatting method; each one clears it with setLength(0)
     * before writing, so no method may rely on what an earlier one left in it.
     */
    private StringBuilder textBuffer = new StringBuilder(6);
    /**
     * Five-digit reel display for the score; it owns a texture atlas that stopReels releases.
     */
    private SlotReelScene reelScene;
    private Label timeLabel;
    private Label movesLabel;
    private Label titleLabel;
    private Label timeValue;
    private Label movesValue;
    private Label scoreValue;
    private DialogButton statsButton;
    private DialogButton highScoreButton;
    private DialogButton dailyButton;

    public ResultScreen(GameScreen game) {
        super(game);
        loadFrame(game.getAdLayer());
        setCloseButtonVisible(false);
        this.reelScene = new SlotReelScene(game);
        addActor(this.reelScene);
        EffectPlayer.place(this.reelScene, getWidth() / 2.0f, 160.0f, 4);
        this.timeLabel = createTimeLabel(game);
        addActor(this.timeLabel);
        this.movesLabel = createMovesLabel(game);
        addActor(this.movesLabel);
        this.titleLabel = createTitleLabel(game);
        addActor(this.titleLabel);
        this.timeValue = createTimeValue(game);
        addActor(this.timeValue);
        this.movesValue = createMovesValue(game);
        addActor(this.movesValue);
        this.scoreValue = createScoreValue(game);
        addActor(this.scoreValue);
        // Index 0 is the primary New Game button at x 203; the other three all sit at x 12, and
        // onShow leaves exactly one of them visible so they never overlap.
        addActor(createButton(game, "新しいゲーム", 0, true, 203.0f, 22.0f));
        this.statsButton = createButton(game, "統計", 1, false, 12.0f, 22.0f);
        addActor(this.statsButton);
        this.highScoreButton = createButton(game, "ハイスコア", 2, false, 12.0f, 22.0f);
        addActor(this.highScoreButton);
        this.dailyButton = createButton(game, "デイリー", 3, false, 12.0f, 22.0f);
        addActor(this.dailyButton);
        // The dialog listens on itself, so clicks on its child buttons bubble up to handle.
        addListener(this);
    }

    /**
     * Takes the title art and the divider line that drawBackground draws from the UI atlas.
     */
    private void loadFrame(GameAssets assets) {
        TextureAtlas atlas = assets.getUiAtlas();
        setTitleTexture(atlas.findRegion("title_win"));
        this.lineRegion = atlas.findRegion("line");
    }

    /**
     * The index must match a case in handle. The last parameter is passed to setPosition as
     * the y coordinate.
     */
    private static DialogButton createButton(GameScreen game, CharSequence text, int index, boolean primary, float x, float width) {
        DialogButton button = new DialogButton(game.getAdLayer(), text, index);
        button.setPrimary(primary);
        // All four buttons are created with 22 here, so they share one row.
        button.setPosition(x, width);
        return button;
    }

    private static Label createTitleLabel(GameScreen game) {
        BitmapFont font = game.getAdLayer().getDefaultFont();
        Label text = new Label(font, TEXT_COLOR);
        // The x given here is overwritten by layoutScoreLabels whenever a record line is shown;
        // the same holds for the score value.
        text.setBounds(84.0f, 116.0f, 200.0f, 18.0f);
        text.setFontSize(16.0f);
        return text;
    }

    private static Label createScoreValue(GameScreen game) {
        BitmapFont font = game.getAdLayer().getFont3();
        Label text = new Label(font, HIGHLIGHT_COLOR);
        text.setBounds(236.0f, 114.0f, 100.0f, 22.0f);
        text.setFontSize(20.0f);
        return text;
    }

    private static Label createMovesLabel(GameScreen game) {
        BitmapFont font = game.getAdLayer().getDefaultFont();
        Label text = new Label("移動回数:", font, TEXT_COLOR);
        text.setBounds(224.0f, 268.0f, 100.0f, 18.0f);
        text.setFontSize(16.0f);
        return text;
    }

    private static Label createMovesValue(GameScreen game) {
        BitmapFont font = game.getAdLayer().getFont3();
        Label text = new Label(font, TEXT_COLOR);
        text.setBounds(284.0f, 268.0f, 100.0f, 18.0f);
        text.setFontSize(18.0f);
        // updateMoves treats the number as right-aligned in this 100-px box, so its right edge
        // stays at x 384 whatever the digit count.
        text.setAlignment(16);
        return text;
    }

    private static Label createTimeLabel(GameScreen game) {
        BitmapFont font = game.getAdLayer().getDefaultFont();
        Label text = new Label("時間:", font, TEXT_COLOR);
        text.setBounds(14.0f, 268.0f, 57.0f, 18.0f);
        text.setFontSize(16.0f);
        return text;
    }

    private static Label createTimeValue(GameScreen game) {
        BitmapFont font = game.getAdLayer().getFont3();
        Label text = new Label(font, TEXT_COLOR);
        text.setBounds(75.0f, 268.0f, 100.0f, 18.0f);
        text.setFontSize(18.0f);
        return text;
    }

    private void openDaily() {
        this.game.getMenu().playClick();
        this.game.showDialog(2);
        this.game.getTracker().logDailyChallengeDialog();
    }

    private void openHighScore() {
        this.game.getMenu().playClick();
        this.game.showDialog(6);
        this.game.getTracker().logHighScoresDialogFromWin();
    }

    private void restart() {
        this.game.getMenu().playClick();
        // Also reached through retry.
        this.game.continueOrStart();
    }

    private void openStats() {
        this.game.getMenu().playClick();
        this.game.showDialog(5);
        this.game.getTracker().logStatisticsDialogFromWin();
    }

    /**
     * Shows the stored daily record in the normal color next to its title, then recenters the
     * pair.
     */
    private void showDailyRecord(int recordScore) {
        this.titleLabel.setVisible(true);
        this.titleLabel.setText("デイリーハイスコア");
        this.titleLabel.getStyle().fontColor = TEXT_COLOR;
        this.scoreValue.setVisible(true);
        this.textBuffer.setLength(0);
        this.textBuffer.append(recordScore);
        this.scoreValue.setText(this.textBuffer);
        layoutScoreLabels();
    }

    private void showHighScoreRecord(int recordScore) {
        this.titleLabel.setVisible(true);
        this.titleLabel.setText("最高得点");
        this.titleLabel.getStyle().fontColor = TEXT_COLOR;
        this.scoreValue.setVisible(true);
        this.textBuffer.setLength(0);
        this.textBuffer.append(recordScore);
        this.scoreValue.setText(this.textBuffer);
        layoutScoreLabels();
    }

    /**
     * Moves the caption to follow the number's width: if a count measures 30 px, the number starts
     * at 384 - 30 = 354, and a 100-px caption lands at 354 - 100 - 4 = 250.
     */
    private void updateMoves(int moves) {
        this.textBuffer.setLength(0);
        this.textBuffer.append(moves);
        this.movesValue.setText(this.textBuffer);
        // place the caption just left of the right-aligned number
        this.movesLabel.setX(((this.movesValue.getX() + this.movesValue.getWidth()) - this.movesValue.getGlyphLayout().width) - this.movesLabel.getWidth() - 4.0f);
    }

    /**
     * Hides the number, so layoutScoreLabels centers the highlighted title alone.
     */
    private void showNewDailyRecord() {
        this.titleLabel.setVisible(true);
        this.titleLabel.setText("新しいデイリーハイスコア");
        this.titleLabel.getStyle().fontColor = HIGHLIGHT_COLOR;
        this.scoreValue.setVisible(false);
        layoutScoreLabels();
    }

    private void showNewHighScore() {
        this.titleLabel.setVisible(true);
        this.titleLabel.setText("新しい最高得点");
        this.titleLabel.getStyle().fontColor = HIGHLIGHT_COLOR;
        this.scoreValue.setVisible(false);
        layoutScoreLabels();
    }

    /**
     * Left-pads the score with zeros to five characters to fill the five reels, so 42 becomes
     * 00042 while 12345 gets no padding.
     */
    private void setScore(int score) {
        this.textBuffer.setLength(0);
        if (score < 10000) {
            this.textBuffer.append('0');
            if (score < 1000) {
                this.textBuffer.append('0');
                if (score < 100) {
                    this.textBuffer.append('0');
                    if (score < 10) {
                        this.textBuffer.append('0');
                    }
                }
            }
        }
        this.textBuffer.append(score);
        // showResult copies the characters into its own builder before returning, so the shared
        // buffer can be reused straight after.
        this.reelScene.showResult(this.textBuffer);
    }

    /**
     * Formats minutes:seconds with two-digit seconds; minutes never roll over into hours, so 125
     * gives 2:05 and 3725 gives 62:05.
     */
    private void updateTime(int timeInSeconds) {
        int seconds = timeInSeconds;
        int minutes = seconds / 60;
        int seconds2 = seconds % 60;
        this.textBuffer.setLength(0);
        this.textBuffer.append(minutes);
        this.textBuffer.append(':');
        if (seconds2 < 10) {
            this.textBuffer.append('0');
        }
        this.textBuffer.append(seconds2);
        this.timeValue.setText(this.textBuffer);
    }

    /**
     * The sign goes before the dollar mark, so -35 shows as -$35 and 0 as +$0.
     */
    private void showTotalScore(int score) {
        this.titleLabel.setVisible(true);
        this.titleLabel.setText("Vegas Total Score");
        this.titleLabel.getStyle().fontColor = TEXT_COLOR;
        this.scoreValue.setVisible(true);
        this.textBuffer.setLength(0);
        if (score < 0) {
            this.textBuffer.append("-$").append(-score);
        } else {
            this.textBuffer.append("+$").append(score);
        }
        this.scoreValue.setText(this.textBuffer);
        layoutScoreLabels();
    }

    /**
     * Builds a sign, a dollar mark and at least three digits, which is five characters for
     * magnitudes under 1000: -7 becomes -$007 and 250 becomes +$250.
     */
    private void setScoreDelta(int bestScore) {
        this.textBuffer.setLength(0);
        if (bestScore >= 0) {
            this.textBuffer.append('+');
        } else {
            this.textBuffer.append('-');
            bestScore = -bestScore;
        }
        this.textBuffer.append('$');
        if (bestScore < 100) {
            this.textBuffer.append('0');
            if (bestScore < 10) {
                this.textBuffer.append('0');
            }
        }
        this.textBuffer.append(bestScore);
        this.reelScene.showResult(this.textBuffer);
    }

    /**
     * Centers the title, plus the score and a 10-px gap when the score is visible, using measured
     * text widths. Call it after setting both texts. Example: in a 400-px dialog, a 120-px title
     * and a 50-px score give startX (400 - 180) / 2 = 110 and put the score at 240.
     */
    private void layoutScoreLabels() {
        float totalWidth = this.titleLabel.getGlyphLayout().width;
        if (this.scoreValue.isVisible()) {
            totalWidth += 10.0f + this.scoreValue.getGlyphLayout().width;
        }
        float startX = (getWidth() - totalWidth) / 2.0f;
        this.titleLabel.setX(startX);
        if (this.scoreValue.isVisible()) {
            this.scoreValue.setX(startX + this.titleLabel.getGlyphLayout().width + 10.0f);
        }
    }

    @Override
    protected void drawBackground(Batch canvas) {
        super.drawBackground(canvas);
        // Drawn after the superclass background so the divider lies on top of it, offset 6, 107
        // from the dialog's corner.
        DrawUtil.draw(canvas, this.lineRegion, getX() + 6.0f, getY() + 107.0f);
    }

    @Override
    public void onShow() {
        SolitaireGame game = this.game.getBoard();
        boolean dailyMode = this.game.isDaily();
        boolean vegasMode = game.isVegas();
        int currentScore = game.getScore();
        int timeInSeconds = game.getElapsedSeconds();
        int moves = game.getMoveCount();
        // Vegas games put the signed dollar value from getBestScore on the reels; other games put
        // the zero-padded score there.
        if (!vegasMode) {
            setScore(currentScore);
        } else {
            setScoreDelta(game.getBestScore());
        }
        // Recenters the reels horizontally against the current dialog width, at y 160.
        layoutReelScene();
        updateTime(timeInSeconds);
        updateMoves(moves);
        if (dailyMode) {
            int recordDeal = this.game.getDealIndex();
            // A score equal to getDealIndex counts as a new daily record and hides the number;
            // otherwise that value is shown as the record.
            if (currentScore == recordDeal) {
                showNewDailyRecord();
            } else {
                showDailyRecord(recordDeal);
            }
        } else if (!vegasMode) {
            // With hints enabled the timed list is used, otherwise the untimed one; the first
            // entry in the list is taken as the record.
            List<HighScoreBoard.ScoreEntry> highScores = game.isHintsEnabled() ? this.game.getServices().getTimedScores() : this.game.getServices().getUntimedScores();
            // An empty list, or a top entry equal to this game's score, counts as a new high
            // score, so a tie also shows the new-record title.
            if (highScores.size() == 0 || highScores.get(0).score == game.getScore()) {
                showNewHighScore();
            } else {
                showHighScoreRecord(highScores.get(0).score);
            }
        } else {
            showTotalScore(currentScore);
        }
        // Exactly one button at x 12 ends up visible: Daily in daily mode, High Score in standard
        // mode, Statistics in Vegas mode.
        if (dailyMode) {
            this.highScoreButton.setVisible(false);
            this.statsButton.setVisible(false);
            this.dailyButton.setVisible(true);
        } else if (!vegasMode) {
            this.highScoreButton.setVisible(true);
            this.statsButton.setVisible(false);
            this.dailyButton.setVisible(false);
        } else {
            this.highScoreButton.setVisible(false);
            this.statsButton.setVisible(true);
            this.dailyButton.setVisible(false);
        }
    }

    /**
     * Hands off to the reel scene to dispose its texture atlas.
     */
    public void stopReels() {
        SlotReelScene slotReelScene = this.reelScene;
        if (slotReelScene != null) {
            slotReelScene.disposeAtlas();
        }
    }

    @Override
    public boolean handle(Event event) {
        if (event instanceof ui.ClickEvent) {
            Actor button = event.getTarget();
            if (button instanceof DialogButton) {
                // Indices match those given in the constructor: 0 restart, 1 statistics, 2 high
                // scores, 3 daily.
                switch (((DialogButton) button).getIndex()) {
                    case 0:
                        restart();
                        break;
                    case 1:
                        openStats();
                        break;
                    case 2:
                        openHighScore();
                        break;
                    case 3:
                        openDaily();
                        break;
                }
                // Every DialogButton click is marked handled, even one whose index has no case.
                return true;
            }
        }
        return false;
    }

    private void layoutReelScene() {
        this.reelScene.setPosition((getWidth() - this.reelScene.getWidth()) / 2.0f, 160.0f);
    }

    @Override
    public void close() {
    }

    /**
     * Behaves like pressing New Game, including the playClick call.
     */
    public void retry() {
        restart();
    }
}
