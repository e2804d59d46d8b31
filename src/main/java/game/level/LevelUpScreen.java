/*
 * Level-up dialog that announces the player's current level and, when that level carries a title,
 * the newly earned title. The constructor builds every label, image, the continue button and a
 * looping Spine animation once. onShow fills in the text and recomputes the whole layout each time
 * the dialog is shown, reading level and title from the shared LevelManager singleton. Layout runs
 * top-down: the height is set first, then each element is placed from the Y of the one above it,
 * so the order of the positioning calls matters.
 */
package game.level;

import app.dialog.DialogButton;
import app.dialog.NinePatchDialog;
import app.proto.GameScreen;
import app.sprite.ColorUtils;
import app.sprite.EffectPlayer;
import app.sprite.SkeletonActor;
import app.ui.BoardActor;
import ui.Label;

import com.badlogic.gdx.Gdx;

import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.AnimationState;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

public class LevelUpScreen extends NinePatchDialog {
    /**
     * Yellow, RGB 239/220/62, applied to the new-title heading in onShow.
     */
    private final Color highlightColor;
    /**
     * Shared LevelManager singleton, read on every onShow so the text reflects the level at the
     * time the dialog is shown.
     */
    private final LevelManager progress;
    Image levelBg;
    Label levelLabel;
    Label reachedLabel;
    Label newTitleLabel;
    Label titleNameLabel;
    Image textBg;
    DialogButton continueButton;
    /**
     * Atlas for the Spine animation, created and owned by this dialog and released only through
     * disposeAtlas.
     */
    TextureAtlas atlas;
    SkeletonActor animActor;

    public LevelUpScreen(GameScreen gameScreen) {
        super(gameScreen);
        this.highlightColor = ColorUtils.fromRgb(239, 220, 62);
        this.progress = LevelManager.getInstance();
        TextureAtlas levelAtlas = gameScreen.getAdLayer().getLevelAtlas();
        this.setTitleTexture(levelAtlas.findRegion("title"));
        this.levelBg = new Image(levelAtlas.findRegion("level_bg2"));
        this.levelLabel = new Label(gameScreen.getAdLayer().getNumberFont());
        this.reachedLabel = new Label(gameScreen.getAdLayer().getListFont());
        this.newTitleLabel = new Label(gameScreen.getAdLayer().getListFont());
        this.titleNameLabel = new Label(gameScreen.getAdLayer().getListFont());
        this.textBg = new Image(levelAtlas.findRegion("text_bg"));
        this.continueButton = new DialogButton(gameScreen.getAdLayer(), "続ける", 0) {
            @Override
            public boolean onClick() {
                // Plays the click sound and closes the dialog; returning true reports the click as
                // handled.
                gameScreen.getMenu().playClick();
                LevelUpScreen.this.close();
                return true;
            }
        };
        this.continueButton.setPrimary(true);
        // The skeleton JSON and its atlas share a base path: pathWithoutExtension turns
        // animation/huizhang.json into animation/huizhang, and .atlas is appended.
        FileHandle animFile = Gdx.files.internal("animation/huizhang.json");
        this.atlas = new TextureAtlas(animFile.pathWithoutExtension() + ".atlas");
        // SkeletonJson resolves the skeleton's attachments from this atlas, so the atlas has to be
        // loaded before the data is read.
        SkeletonData skeletonData = (new SkeletonJson(this.atlas)).readSkeletonData(animFile);
        AnimationStateData stateData = new AnimationStateData(skeletonData);
        this.animActor = new SkeletonActor(new Skeleton(skeletonData), new AnimationState(stateData));
        // The animation named "animation" loops for as long as the actor lives; onShow only moves
        // the actor.
        this.animActor.setPlayAndLoop("animation", true);
        // Full-screen backdrop kept behind the dialog content
        Actor backdrop = new Group();
        backdrop.setSize(BoardActor.WIDTH, BoardActor.HEIGHT);
        // Centred using the dialog's size at construction time; it is not repositioned when onShow
        // later changes the height.
        EffectPlayer.setPosition(backdrop, this.getWidth() / 2.0F, this.getHeight() / 2.0F, Align.center);
        this.addActor(backdrop);
        backdrop.toBack();
        // Children draw in the order they are added, so titleNameLabel sits above textBg and the
        // animation above everything else.
        this.addActor(this.levelBg);
        this.addActor(this.levelLabel);
        this.addActor(this.reachedLabel);
        this.addActor(this.newTitleLabel);
        this.addActor(this.textBg);
        this.addActor(this.titleNameLabel);
        this.addActor(this.continueButton);
        this.addActor(this.animActor);
    }

    @Override
    public void onShow() {
        super.onShow();
        this.game.getMenu().playCancel();
        // A non-empty title for the current level selects the taller layout with the title rows.
        LevelManager.LevelInfo info = this.progress.getLevelInfo(this.progress.getLevel());
        float animOffset;
        if (!info.title.isEmpty()) {
            this.newTitleLabel.setVisible(true);
            this.titleNameLabel.setVisible(true);
            this.textBg.setVisible(true);
            // The height must be set before positioning. With 484, levelBg's top lands at 484 - 75
            // = 409, and each later element hangs below the previous one's Y.
            this.setHeight(484.0F);
            EffectPlayer.setPosition(this.levelBg, this.getWidth() / 2.0F, this.getHeight() - 75.0F, Align.top);
            this.levelLabel.setText("Lv." + this.progress.getLevel());
            this.levelLabel.setFontSize(26.0F);
            this.levelLabel.pack();
            // The label's bottom sits 8 units above levelBg's bottom, so the level text overlaps
            // the image.
            EffectPlayer.setPosition(this.levelLabel, this.getWidth() / 2.0F, this.levelBg.getY() + 8.0F, Align.bottom);
            this.reachedLabel.setText("レベル" + this.progress.getLevel() + "に到達しました");
            this.reachedLabel.setFontSize(20.0F);
            this.reachedLabel.pack();
            EffectPlayer.setPosition(this.reachedLabel, this.getWidth() / 2.0F, this.levelBg.getY() - 18.0F, Align.top);
            this.newTitleLabel.setText("新しい称号を獲得：");
            this.newTitleLabel.setFontSize(18.0F);
            this.newTitleLabel.pack();
            this.newTitleLabel.setColor(this.highlightColor);
            EffectPlayer.setPosition(this.newTitleLabel, this.getWidth() / 2.0F, this.reachedLabel.getY() - 25.0F, Align.top);
            EffectPlayer.setPosition(this.textBg, this.getWidth() / 2.0F, this.newTitleLabel.getY() - 5.0F, Align.top);
            this.titleNameLabel.setText(info.title);
            this.titleNameLabel.setFontSize(16.0F);
            this.titleNameLabel.pack();
            // Alignment 1 is Align.center. The title name is centred on the point EffectPlayer
            // reports for textBg with that alignment, raised by 1.
            EffectPlayer.setPosition(this.titleNameLabel, EffectPlayer.getX(this.textBg, 1), EffectPlayer.getY(this.textBg, 1) + 1.0F, 1);
            this.continueButton.setSize(183.0F, 70.0F);
            EffectPlayer.setPosition(this.continueButton, this.getWidth() / 2.0F, this.textBg.getY() - 15.0F, Align.top);
            // The animation centre ends 230 above the dialog middle: 242 + 230 = 472 for a height
            // of 484.
            animOffset = 230.0F;
            this.animActor.moveTo(this.getWidth() / 2.0F, this.getHeight() / 2.0F + animOffset, Align.center);
        } else {
            // This level has no title, so the title rows are hidden and the dialog shrinks to
            // 370.5, putting levelBg's top at 370.5 - 70 = 300.5.
            this.newTitleLabel.setVisible(false);
            this.titleNameLabel.setVisible(false);
            this.textBg.setVisible(false);
            this.setHeight(370.5F);
            EffectPlayer.setPosition(this.levelBg, this.getWidth() / 2.0F, this.getHeight() - 70.0F, Align.top);
            this.levelLabel.setText("Lv." + this.progress.getLevel());
            this.levelLabel.setFontSize(26.0F);
            this.levelLabel.pack();
            EffectPlayer.setPosition(this.levelLabel, this.getWidth() / 2.0F, this.levelBg.getY() + 8.0F, Align.bottom);
            this.reachedLabel.setText("レベル" + this.progress.getLevel() + "に到達しました");
            this.reachedLabel.setFontSize(20.0F);
            this.reachedLabel.pack();
            EffectPlayer.setPosition(this.reachedLabel, this.getWidth() / 2.0F, this.levelBg.getY() - 15.0F, Align.top);
            this.continueButton.setSize(183.0F, 70.0F);
            // With no title rows, the button hangs 2 units below the reached label.
            EffectPlayer.setPosition(this.continueButton, this.getWidth() / 2.0F, this.reachedLabel.getY() - 2.0F, Align.top);
            // The animation centre moves to 185.25 + 175 = 360.25.
            animOffset = 175.0F;
            this.animActor.moveTo(this.getWidth() / 2.0F, this.getHeight() / 2.0F + animOffset, Align.center);
        }

    }

    /**
     * Frees the Spine atlas loaded in the constructor. The null check skips disposal when no atlas
     * is set.
     */
    public void disposeAtlas() {
        if (this.atlas != null) {
            this.atlas.dispose();
        }
    }

    @Override
    public void close() {
        // Adds nothing beyond the inherited close.
        super.close();
    }

    public void releaseResources() {
    }
}
