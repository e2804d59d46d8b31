/*
 * Each frame, act() runs update(), which reads the audio, board, settings and options from the
 * shared GameScreen to decide whether the button shows and, in hard mode, which label it carries.
 * updateLayout picks between a horizontally centred spot and a fixed portrait spot. A click starts
 * a menu cooldown, plays the click sound and asks the audio for a hint.
 */
package app.calvenex;

import app.assets.GameAssets;
import app.proto.GameScreen;
import app.sprite.DrawUtil;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import app.ui.BoardActor;
import app.ui.Control;
import app.ui.TextButton;

/**
 * Auto-collect button; its visibility and label follow the board state.
 */
public class AutoCollectButton extends TextButton implements Control {
    private TextureAtlas.AtlasRegion autoCollectTexture;
    private TextureAtlas.AtlasRegion autoCollectPressedTexture;
    private GameScreen game;

    public AutoCollectButton(GameScreen game) {
        super("\u81ea\u52d5\u56de\u53ce", game.getAdLayer().getDefaultFont());
        this.game = game;
        loadTextures(game.getAdLayer());
        // These bounds match the portrait position in updateLayout, so the button sits correctly
        // before the first layout pass.
        setBounds(138.5f, 146.0f, 203.0f, 72.0f);
        setFontSize(18.0f);
    }

    private void loadTextures(GameAssets assetLayer) {
        TextureAtlas atlas = assetLayer.getUiAtlas();
        autoCollectTexture = atlas.findRegion("auto_collect");
        autoCollectPressedTexture = atlas.findRegion("auto_collect_pressed");
    }

    @Override
    protected void drawState(Batch canvas, float delta) {
        // The pressed region is used only while the button is held, and it is drawn 6 units below
        // the button's y.
        TextureAtlas.AtlasRegion texture = isPressed() ? autoCollectPressedTexture : autoCollectTexture;
        DrawUtil.draw(canvas, texture, getX(), getY() - 6.0f);
    }

    @Override
    public void updateLayout() {
        if (GameScreen.horizontalLayout) {
            setAlignment(1);
            // Centres the button horizontally; for example, a world width of 480 gives (480 - 203)
            // / 2 = 138.5.
            setPosition((BoardActor.worldWidth - getWidth()) / 2.0f, 116.0f);
        } else {
            setPosition(138.5f, 146.0f);
        }
    }

    @Override
    public boolean onClick() {
        game.getMenu().triggerCooldown();
        game.getMenu().playClick();
        game.getAudio().onHintRequested();
        return true;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        update(delta);
    }

    public void update(float delta) {
        // Auto-collect is offered only while the audio is not running and the board is stuck; with
        // the settings flag on, the auto-complete option must also be off.
        boolean canAutoCollect = !(game.getAudio().isRunning()) && game.getBoard().isStuck();
        if (canAutoCollect && game.getContext().getSettings().isEnabled()) {
            canAutoCollect = !game.getOptions().isAutoCompleteEnabled();
        }
        // In hard mode the button always stays visible and only its text changes: the constructor
        // label when collecting is possible, AUTO MOVE otherwise.
        if (GameScreen.hardModeEnabled) {
            setVisible(true);
            setText(canAutoCollect ? "\u81ea\u52d5\u56de\u53ce" : "AUTO MOVE");
        } else {
            setVisible(canAutoCollect);
        }
    }
}
