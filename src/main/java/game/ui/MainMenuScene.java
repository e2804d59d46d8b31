/*
 * In-game menu dialog with play, replay, statistics, score and reset buttons, plus a slider that
 * switches between draw-one and draw-three when the config enables it. Every button click bubbles
 * to handle, which dispatches on the button's index to a press handler; most handlers close the
 * dialog, then open another dialog by id or restart play, and log a UI interaction. onShow lays
 * out the buttons for the current board state and attaches the level panel taken from LevelManager
 * at construction. The draw slider, the settings flag and the board's draw size are kept in step
 * by handleDrawPress, animateDrawToggle and applyDrawMode.
 */
package game.ui;

import app.assets.GameAssets;
import ui.ClickEvent;
import app.calvenex.AppPrefs;
import app.proto.GameScreen;
import app.sprite.DrawUtil;
import app.sprite.Pair;
import app.dialog.DialogButton;
import app.dialog.SmallNinePatchDialog;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;

import game.level.LevelManager;
import game.level.LevelPanel;

public class MainMenuScene extends SmallNinePatchDialog implements EventListener {
    /**
     * Level number seen when the overlay list was last built; onShow compares it with
     * LevelManager's current level to decide whether to rebuild.
     */
    private int lastLevel;
    private ModeSwitchButton drawButton;
    private DialogButton playButton;
    /**
     * Level panel from LevelManager; stays null when LevelManager wasn't ready at construction, so
     * every use is null-checked.
     */
    private LevelPanel overlay;
    private DialogButton resetButton;
    private DialogButton statisticsButton;
    /**
     * Holds the draw background and slider; created only when draw switching is enabled, and
     * layoutButtons positions it only under the same config check.
     */
    private Group panel;
    private DialogButton replayButton;
    private DialogButton scoreButton;

    public MainMenuScene(GameScreen gameScreen) {
        super(gameScreen);
        setWidth(348.0f);
        if (gameScreen.getContext().getConfig().isDrawModeSwitchEnabled()) {
            this.panel = new Group();
            Actor panelBackground = new Image(gameScreen.getAdLayer().getNewUiAtlas().findRegion("drawBg"));
            this.drawButton = new ModeSwitchButton(gameScreen.getAdLayer(), 6);
            this.drawButton.setY(2.0f);
            this.drawButton.setPrimary(true);
            this.panel.setSize(panelBackground.getWidth(), panelBackground.getHeight());
            this.panel.addActor(panelBackground);
            this.panel.addActor(this.drawButton);
            addActor(this.panel);
            // Centres the panel horizontally within the 348-wide dialog.
            this.panel.setX((this.getWidth() - this.panel.getWidth()) / 2.0f);
            // A click anywhere on the panel except the toggle itself also switches the draw mode
            this.panel.addCaptureListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Clicks on the slider itself are skipped here, because the slider is a
                    // DialogButton with index 6 that handle already routes to handleDrawPress;
                    // acting on both would toggle twice.
                    if (event.getTarget() == MainMenuScene.getDrawButton(MainMenuScene.this)) {
                        return;
                    }
                    MainMenuScene.invokeDrawPress(MainMenuScene.this);
                    event.stop();
                }
            });
        }
        // The third argument is the index handle switches on: 1 play, 2 replay, 3 statistics, 4
        // score, 5 reset, with 6 taken by the draw slider; the last argument marks the button
        // primary.
        this.playButton = createMenuButton(gameScreen, "\u30cb\u30e5\u30fc\u30b2\u30fc\u30e0", 1, true);
        this.addActor(this.playButton);
        this.replayButton = createMenuButton(gameScreen, "\u30ea\u30d7\u30ec\u30a4", 2, true);
        this.addActor(this.replayButton);
        this.statisticsButton = createMenuButton(gameScreen, "\u7d71\u8a08", 3, false);
        this.addActor(this.statisticsButton);
        this.scoreButton = createMenuButton(gameScreen, "\u30cf\u30a4\u30b9\u30b3\u30a2", 4, false);
        this.addActor(this.scoreButton);
        this.resetButton = createMenuButton(gameScreen, "\u30b9\u30b3\u30a2\u3092\u30ea\u30bb\u30c3\u30c8", 5, false);
        this.addActor(this.resetButton);
        // The dialog listens to its own events, so clicks on child buttons bubble up to handle.
        this.addListener(this);
        // The overlay is captured only if LevelManager is ready at this moment; otherwise it stays
        // null for the life of this dialog.
        if (LevelManager.isReady()) {
            this.overlay = LevelManager.getInstance().getPanel();
            this.lastLevel = LevelManager.getInstance().getLevel();
        }
    }

    private static DialogButton createMenuButton(GameScreen gameScreen, CharSequence data, int index, boolean primary) {
        DialogButton dialogButton = new DialogButton(gameScreen.getAdLayer(), data, index);
        dialogButton.setPrimary(primary);
        // All menu buttons share x 56 and width 235, which centres them in the 348-wide dialog:
        // (348 - 235) / 2 = 56.5.
        dialogButton.setX(56.0f);
        dialogButton.setWidth(235.0f);
        return dialogButton;
    }

    // Switches between draw-one and draw-three; a running game is only changed when that is allowed
    private void handleDrawPress() {
        // examine is the mode being requested, the opposite of the current setting; if the board
        // already deals that many cards, only the slider and the setting flip.
        boolean examine = !this.game.getSettings().isDrawThree();
        boolean matchesGame = examine == (this.game.getBoard().getDrawSize() == 3);
        if (matchesGame) {
            this.animateDrawToggle(examine);
        } else {
            // Otherwise the board changes only with no moves made, or outside Vegas with the score
            // locked. Example: setting draw-one, so examine is true; a board of draw size 1 with 5
            // moves in Vegas shows dialog 302 and leaves slider, setting and board unchanged.
            if (this.game.getBoard().getMoveCount() == 0) {
                this.animateDrawToggle(examine);
                this.applyDrawMode(examine);
            } else if (!this.game.getBoard().isVegas()) {
                if (this.game.getBoard().isScoreLocked()) {
                    this.animateDrawToggle(examine);
                    this.applyDrawMode(examine);
                } else {
                    this.game.showDialog(301);
                }
            } else {
                this.game.showDialog(302);
            }
        }
    }

    private void onHighScorePressed() {
        // Closing first also resets the overlay layout through close before the next dialog opens.
        this.close();
        this.game.showDialog(6);
        this.game.getTracker().logHighScoresDialogFromGame();
        this.trackEvent("high_score");
    }

    private void onNewGamePressed() {
        this.close();
        this.game.continueOrStart();
        this.trackEvent("new");
    }

    private void onResetPressed() {
        this.close();
        this.game.showDialog(102);
        // The reset handler also hides the overlay's popup, if an overlay exists.
        if (this.overlay != null) {
            this.overlay.hidePopup();
        }
    }

    private void onReplayPressed() {
        // In Vegas with the lenient flag, replay isn't run: a dialog opens and the menu stays
        // open.
        if (this.game.getBoard().isVegas()) {
            if (this.game.getBoard().isLenient()) {
                this.game.showDialog(101);
                if (this.overlay != null) {
                    this.overlay.hidePopup();
                }
            } else {
                if (this.game.getContext().getConfig().isReplayCountEnabled() && !this.game.getOptions().isDrawThree() && this.game.getBoard().getMoveCount() > 0 && !this.game.getBoard().isScoreLocked() && !this.game.getBoard().isVegas()) {
                    AppPrefs.getInstance().incrementInt("replay_num");
                }
                this.close();
                this.game.retryGame();
            }
        } else {
            // The replay_num counter in AppPrefs grows only for a draw-one game that already has
            // moves, with the score not locked and the config flag on.
            if (this.game.getContext().getConfig().isReplayCountEnabled() && !this.game.getOptions().isDrawThree() && this.game.getBoard().getMoveCount() > 0 && !this.game.getBoard().isScoreLocked() && !this.game.getBoard().isVegas()) {
                AppPrefs.getInstance().incrementInt("replay_num");
            }
            this.close();
            this.game.retryGame();
        }
        // Logged in every branch, including the one where replay was refused.
        this.trackEvent("restart");
    }

    private void onStatisticsPressed() {
        this.close();
        this.game.showDialog(5);
        this.game.getTracker().logStatisticsDialogFromGame();
        this.trackEvent("statistics");
    }

    private void layoutButtons() {
        // Lenient Vegas games get a fifth row, with replay disabled and reset shown, and the
        // dialog grows by 80; the draw panel adds another 80 at the bottom. Buttons stack 80 apart
        // downward from playButton, e.g. lenient Vegas with the panel: play 420, replay 340,
        // statistics 260, score 180, reset 100, panel 28, height 560.
        if (this.game.getBoard().isVegas() && this.game.getBoard().isLenient()) {
            if (this.game.getContext().getConfig().isDrawModeSwitchEnabled()) {
                this.setHeight(560.0f);
                this.panel.setY(28.0f);
                this.playButton.setY(420.0f);
            } else {
                this.setHeight(480.0f);
                this.playButton.setY(340.0f);
            }
            this.replayButton.setEnabled(false);
            this.resetButton.setVisible(true);
            this.replayButton.setY(this.playButton.getY() - 80.0f);
            this.statisticsButton.setY(this.replayButton.getY() - 80.0f);
            this.scoreButton.setY(this.statisticsButton.getY() - 80.0f);
            this.resetButton.setY(this.scoreButton.getY() - 80.0f);
        } else {
            if (this.game.getContext().getConfig().isDrawModeSwitchEnabled()) {
                this.setHeight(480.0f);
                this.panel.setY(28.0f);
                this.playButton.setY(340.0f);
            } else {
                this.setHeight(400.0f);
                this.playButton.setY(260.0f);
            }
            this.replayButton.setEnabled(true);
            this.resetButton.setVisible(false);
            this.replayButton.setY(this.playButton.getY() - 80.0f);
            this.statisticsButton.setY(this.replayButton.getY() - 80.0f);
            this.scoreButton.setY(this.statisticsButton.getY() - 80.0f);
        }
        // Snaps the slider to the current setting without animation; clearActions drops any slide
        // still running so it can't shift the slider past the x set here.
        if (this.drawButton != null) {
            this.drawButton.clearActions();
            if (this.game.getSettings().isDrawThree()) {
                this.drawButton.setX(101.0f);
                this.drawButton.setDrawImages(false);
            } else {
                this.drawButton.setX(2.0f);
                this.drawButton.setDrawImages(true);
            }
        }
        // The overridden updateLayout also lays out the overlay.
        this.updateLayout();
    }

    @Override
    public void close() {
        // Every close path, including each button handler that closes, resets the overlay layout
        // here.
        super.close();
        if (this.overlay != null) {
            this.overlay.resetLayout();
        }
    }

    @Override
    public void onShow() {
        this.layoutButtons();
        if (this.overlay != null) {
            // The overlay is added to the stage on each show, its level list is rebuilt only when
            // the level changed since the last build, and with an overlay the dialog moves to y
            // 174.
            this.getStage().addActor(this.overlay);
            if (LevelManager.getInstance().getLevel() != this.lastLevel) {
                this.overlay.rebuildLevelList();
                this.lastLevel = LevelManager.getInstance().getLevel();
            }
            this.overlay.refreshLayout();
            this.overlay.refreshLabels();
            this.setY(174.0f);
        }
    }

    public void applyDrawMode(boolean drawThree) {
        // Does nothing when the slider was never created, so the board's draw size stays unchanged
        // when draw switching is disabled in config.
        if (this.drawButton == null) {
            return;
        }
        this.game.getBoard().setDrawSize(drawThree ? 3 : 1);
    }

    @Override
    public void updateLayout() {
        super.updateLayout();
        if (this.overlay != null) {
            this.overlay.layout();
        }
    }

    public void animateDrawToggle(boolean flag) {
        // Slides 99 units, the gap between the resting x positions 2 and 101 used in
        // layoutButtons, and stores the choice in settings; the board itself isn't touched here.
        if (drawButton == null) return;
        if (flag) {
            drawButton.setDrawImages(false);
            drawButton.addAction(Actions.moveBy(99.0f, 0.0f, 0.3f, Interpolation.swingOut));
            game.getSettings().setDrawThree(true);
            this.trackEvent("draw3");
        } else {
            drawButton.setDrawImages(true);
            drawButton.addAction(Actions.moveBy(-99.0f, 0.0f, 0.3f, Interpolation.swingOut));
            game.getSettings().setDrawThree(false);
            this.trackEvent("draw1");
        }
    }

    @Override
    public boolean handle(Event event) {
        // Any ClickEvent from a DialogButton is consumed with true, even an index that has no
        // case; all other events return false.
        if (event instanceof ClickEvent) {
            Actor actor = event.getTarget();
            if (actor instanceof DialogButton) {
                switch (((DialogButton)actor).getIndex()) {
                    case 1: {
                        this.onNewGamePressed();
                        break;
                    }
                    case 2: {
                        this.onReplayPressed();
                        break;
                    }
                    case 4: {
                        this.onHighScorePressed();
                        break;
                    }
                    case 5: {
                        this.onResetPressed();
                        break;
                    }
                    case 3: {
                        this.onStatisticsPressed();
                        break;
                    }
                    case 6: {
                        this.handleDrawPress();
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Static accessors used by the anonymous capture listener set up in the constructor.
     */
    static ModeSwitchButton getDrawButton(MainMenuScene mainMenuScene) {
        return mainMenuScene.drawButton;
    }

    static void invokeDrawPress(MainMenuScene mainMenuScene) {
        mainMenuScene.handleDrawPress();
    }

    /**
     * Every log is tagged with page game plus the given button name.
     */
    private void trackEvent(String string) {
        this.game.logUiInteraction(new Pair<>("page", "game"), new Pair<>("button", string));
    }

    static class ModeSwitchButton extends DialogButton {
        /**
         * Slots 0 and 1 hold the draw-one up and down images, slots 2 and 3 the draw-three ones.
         */
        private final TextureAtlas.AtlasRegion[] drawImages = new TextureAtlas.AtlasRegion[4];

        public ModeSwitchButton(GameAssets gameAssets, int index) {
            super(gameAssets, "", index);
            TextureAtlas textureAtlas = gameAssets.getNewUiAtlas();
            this.drawImages[0] = textureAtlas.findRegion("draw1_up");
            this.drawImages[1] = textureAtlas.findRegion("draw1_down");
            this.drawImages[2] = textureAtlas.findRegion("draw3_up");
            this.drawImages[3] = textureAtlas.findRegion("draw3_down");
            this.setSize(110.0f, 38.0f);
            this.setDrawImages(true);
        }

        /**
         * true selects the draw-one images and false the draw-three ones; only slots 2 and 3 of
         * the inherited textures array are replaced.
         */
        public void setDrawImages(boolean flag) {
            if (flag) {
                this.textures[2] = this.drawImages[0];
                this.textures[3] = this.drawImages[1];
            } else {
                this.textures[2] = this.drawImages[2];
                this.textures[3] = this.drawImages[3];
            }
        }

        @Override
        protected void drawButton(Batch canvas, int index) {
            // Draws just the chosen texture at the button's own position, with no label.
            DrawUtil.draw(canvas, this.textures[index], this.getX(), this.getY());
        }
    }

}
