package game.level;

import app.dialog.DialogButton;
import app.dialog.NinePatchDialog;
import app.proto.GameScreen;
import app.sprite.ColorUtils;
import app.sprite.EffectPlayer;
import app.sprite.SkeletonActor;
import ui.BoardActor;
import ui.Label;

import app.platform.f_2;

import p1.l_2;

/**
 * Level-up dialog. It shows the new level and, when the level carries a title, the title too. The
 * same instance is reused for every level-up, so onShow redoes the whole layout.
 */
public class LevelUpScreen extends NinePatchDialog {
    private final u0.b_2 highlightColor;
    private final LevelManager progress;
    d1.a_2 levelBg;
    Label levelLabel;
    Label reachedLabel;
    Label newTitleLabel;
    Label titleNameLabel;
    d1.a_2 textBg;
    DialogButton continueButton;
    v0.e_2 atlas;
    SkeletonActor animActor;

    public LevelUpScreen(GameScreen gameScreen) {
        super(gameScreen);
        this.highlightColor = ColorUtils.fromRgb(239, 220, 62);
        this.progress = LevelManager.getInstance();
        v0.e_2 uiAtlas = gameScreen.getAssets().getAtlas();
        this.setTitleTexture(uiAtlas.b("title"));
        this.levelBg = new d1.a_2(uiAtlas.b("level_bg2"));
        this.levelLabel = new Label(gameScreen.getAssets().getLargeStyle());
        this.reachedLabel = new Label(gameScreen.getAssets().getMediumStyle());
        this.newTitleLabel = new Label(gameScreen.getAssets().getMediumStyle());
        this.titleNameLabel = new Label(gameScreen.getAssets().getSmallStyle());
        this.textBg = new d1.a_2(uiAtlas.b("text_bg"));
        // The button only plays a click and closes the dialog. Returning true reports the press as
        // handled.
        this.continueButton = new DialogButton(gameScreen.getAssets(), "続ける", 0) {
            @Override
            public boolean onContinue() {
                gameScreen.getSounds().playClick();
                LevelUpScreen.this.deactivate();
                return true;
            }
        };
        this.continueButton.setPrimary(true);
        t0.a_2 animFile = f_2.e.a("animation/huizhang.json");
        // The atlas path is built by appending ".atlas" to the value read from the animation file
        // handle. This screen creates the atlas and owns it; only disposeAtlas frees it.
        this.atlas = new v0.e_2(animFile.k() + ".atlas");
        p1.k_2 skeletonData = (new l_2(this.atlas)).d(animFile);
        p1.c_2 stateData = new p1.c_2(skeletonData);
        this.animActor = new SkeletonActor(new p1.j_2(skeletonData), new p1.b_2(stateData));
        // The "animation" track is set to loop, so it keeps playing for as long as the dialog is
        // open.
        this.animActor.setPlayAndLoop("animation", true);
        // Full-screen backdrop kept behind the dialog content
        b1.b_2 backdrop = new b1.e_2();
        backdrop.o0(BoardActor.WIDTH, BoardActor.HEIGHT);
        EffectPlayer.setPosition(backdrop, this.O() / 2.0F, this.D() / 2.0F, 1);
        this.A0(backdrop);
        backdrop.x0();
        this.A0(this.levelBg);
        this.A0(this.levelLabel);
        this.A0(this.reachedLabel);
        this.A0(this.newTitleLabel);
        this.A0(this.textBg);
        this.A0(this.titleNameLabel);
        this.A0(this.continueButton);
        this.A0(this.animActor);
    }

    @Override
    public void onShow() {
        super.onShow();
        this.game.getSounds().playLevelUp();
        // Layout depends on whether the current level's info has a title. An empty title takes the
        // shorter layout without the title rows.
        LevelManager.LevelInfo info = this.progress.getLevelInfo(this.progress.getLevel());
        float animOffset;
        if (!info.title.isEmpty()) {
            // The three title-only actors are switched on here and off in the other branch on
            // every show. A later show for a level without a title must not keep them from an
            // earlier one.
            this.newTitleLabel.r0(true);
            this.titleNameLabel.r0(true);
            this.textBg.r0(true);
            this.c0(484.0F);
            EffectPlayer.setPosition(this.levelBg, this.O() / 2.0F, this.D() - 75.0F, 2);
            this.levelLabel.O0("Lv." + this.progress.getLevel());
            this.levelLabel.R0(26.0F);
            this.levelLabel.B0();
            // Each item is placed relative to the Q() of the item above it. The text and size are
            // set before each placement, so reordering these blocks breaks the vertical stack.
            EffectPlayer.setPosition(this.levelLabel, this.O() / 2.0F, this.levelBg.Q() + 8.0F, 4);
            this.reachedLabel.O0("レベル" + this.progress.getLevel() + "に到達しました");
            this.reachedLabel.R0(20.0F);
            this.reachedLabel.B0();
            EffectPlayer.setPosition(this.reachedLabel, this.O() / 2.0F, this.levelBg.Q() - 18.0F, 2);
            this.newTitleLabel.O0("新しい称号を獲得：");
            this.newTitleLabel.R0(18.0F);
            this.newTitleLabel.B0();
            this.newTitleLabel.b0(this.highlightColor);
            EffectPlayer.setPosition(this.newTitleLabel, this.O() / 2.0F, this.reachedLabel.Q() - 25.0F, 2);
            EffectPlayer.setPosition(this.textBg, this.O() / 2.0F, this.newTitleLabel.Q() - 5.0F, 2);
            this.titleNameLabel.O0(info.title);
            this.titleNameLabel.R0(16.0F);
            this.titleNameLabel.B0();
            EffectPlayer.setPosition(this.titleNameLabel, EffectPlayer.getX(this.textBg, 1), EffectPlayer.getY(this.textBg, 1) + 1.0F, 1);
            this.continueButton.o0(183.0F, 70.0F);
            EffectPlayer.setPosition(this.continueButton, this.O() / 2.0F, this.textBg.Q() - 15.0F, 2);
            // The animation sits 230 above the centre in the title layout and 175 in the short
            // one.
            animOffset = 230.0F;
            this.animActor.moveTo(this.O() / 2.0F, this.D() / 2.0F + animOffset, 1);
        } else {
            this.newTitleLabel.r0(false);
            this.titleNameLabel.r0(false);
            this.textBg.r0(false);
            this.c0(370.5F);
            EffectPlayer.setPosition(this.levelBg, this.O() / 2.0F, this.D() - 70.0F, 2);
            this.levelLabel.O0("Lv." + this.progress.getLevel());
            this.levelLabel.R0(26.0F);
            this.levelLabel.B0();
            EffectPlayer.setPosition(this.levelLabel, this.O() / 2.0F, this.levelBg.Q() + 8.0F, 4);
            this.reachedLabel.O0("レベル" + this.progress.getLevel() + "に到達しました");
            this.reachedLabel.R0(20.0F);
            this.reachedLabel.B0();
            EffectPlayer.setPosition(this.reachedLabel, this.O() / 2.0F, this.levelBg.Q() - 15.0F, 2);
            this.continueButton.o0(183.0F, 70.0F);
            EffectPlayer.setPosition(this.continueButton, this.O() / 2.0F, this.reachedLabel.Q() - 2.0F, 2);
            animOffset = 175.0F;
            this.animActor.moveTo(this.O() / 2.0F, this.D() / 2.0F + animOffset, 1);
        }

    }

    /**
     * Skips the call when no atlas is held.
     */
    public void disposeAtlas() {
        if (this.atlas != null) {
            this.atlas.a();
        }
    }

    @Override
    public void deactivate() {
        super.deactivate();
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
    }
}
