package game.level;

import app.dialog.ImageDialog;
import app.proto.GameScreen;
import app.sprite.AnimatedCountLabel;
import app.sprite.ColorUtils;
import app.sprite.EffectPlayer;
import ui.BoardActor;
import ui.Label;

import b1.e_2;

import f1.g_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Overlay that slides each earned bonus in turn across the board. It shows a running total beside
 * an icon.
 */
public class RewardScreen extends ImageDialog {
    private static final u0.b_2 highlightColor;
    private final e_2 rewardGroup;
    private final d1.a_2 bgImage;
    private final AnimatedCountLabel bonusText;
    private final g_2 rewards;
    private final List<Label> bonusLabels;
    private LevelManager playerData;
    private LevelPanel celebration;

    public RewardScreen(GameScreen game) {
        super(game);
        o0(BoardActor.WIDTH, BoardActor.HEIGHT);
        playerData = LevelManager.getInstance();
        bonusLabels = new ArrayList<>();
        rewards = new g_2();
        rewardGroup = new e_2();
        b1.b_2 icon = new d1.a_2(game.getAssets().getAtlas().b("ic_level3"));
        bonusText = new AnimatedCountLabel("+50", game.getAssets().getNumberStyle());
        bonusText.b0(highlightColor);
        bonusText.R0(30.0F);
        bonusText.setPrefix("+");
        bonusText.B0();
        // Group width = icon width + a 5 gap + text width. The text is placed at the same icon
        // width + 5 offset further down.
        rewardGroup.o0(icon.O() + 5.0F + bonusText.O(), icon.D());
        bgImage = new d1.a_2(game.getAssets().getAtlas().b("text_2bg"));
        EffectPlayer.setPosition(bgImage, EffectPlayer.getX(rewardGroup, 1), EffectPlayer.getY(rewardGroup, 1), 1);
        A0(bgImage);
        rewardGroup.A0(icon);
        rewardGroup.A0(bonusText);
        EffectPlayer.setOrigin(rewardGroup, 1);
        icon.u0(-2.0F);
        bonusText.i0(icon.O() + 5.0F, 14.0F);
        A0(rewardGroup);
        EffectPlayer.setPosition(bgImage, this.O() / 2.0F, this.D() / 2.0F - 30.0F, 1);
        EffectPlayer.setPosition(rewardGroup, this.O() / 2.0F, this.D() / 2.0F - 30.0F, 1);
        panel.r0(false);
        // celebration stays null if LevelManager is not ready at construction. playCelebration
        // checks for that.
        if (LevelManager.isReady()) {
            celebration = playerData.getLevelPanel();
        }
    }

    private Label createLabel(String text, float size) {
        Label label = new Label(text, this.game.getAssets().getMediumStyle());
        label.R0(size);
        label.B0();
        return label;
    }

    private void playCelebration() {
        if (celebration != null) {
            celebration.applyScoreChange(rewards, 0);
        }

    }

    /**
     * Pops the total: it scales to 1.1 over 0.13333334s, then back to 1.0 over 0.2s.
     */
    private void animateBonusPop(int value) {
        rewardGroup.v();
        bonusText.setTargetValue(value);
        bonusText.setScaleFactor(0.4F);
        rewardGroup.s(c1.a_2.B(c1.a_2.y(1.1F, 1.1F, 0.13333334F, y0.b_2.o), c1.a_2.y(1.0F, 1.0F, 0.2F, y0.b_2.o)));
    }

    private void showReward(int total, int index) {
        this.animateBonusPop(total);
        celebration.applyScoreChange(rewards, index);
    }

    @Override
    public void deactivate() {
        super.deactivate();
        Iterator iterator = bonusLabels.iterator();

        while (iterator.hasNext()) {
            b1.b_2 label = (b1.b_2) iterator.next();
            label.B().clear();
            label.X();
        }

        bonusLabels.clear();
        rewards.b();
        if (celebration != null) {
            celebration.dismiss();
        }

        // Pairs with onOverlayShown in onShow.
        this.game.getController().onOverlayHidden();
    }

    @Override
    public void onShow() {
        super.onShow();
        this.game.getController().onOverlayShown();
        if (celebration != null) {
            M().n(celebration);
            celebration.refreshLayout();
            celebration.refreshLabels();
        }

        playerData.completeLevel();
        if (playerData.isLevelChanged()) {
            this.game.getController().handleEvent(12138);
            this.game.setPanelOffset(12140);
        }

        // Labels from a previous show are cleared before new ones are built. Otherwise old and new
        // bonuses would stack.
        Iterator iterator = bonusLabels.iterator();

        while (iterator.hasNext()) {
            b1.b_2 label = (b1.b_2) iterator.next();
            label.B().clear();
            label.X();
        }

        bonusLabels.clear();
        rewards.b();
        boolean[] flags = playerData.rewardFlags;
        int[] amounts = playerData.rewardAmounts;
        // Entry 0 is always added, so bonusLabels is never empty and the get(0) calls below always
        // have an element. Flags 1 to 4 add optional bonuses.
        bonusLabels.add(createLabel(flags[0] ? "今日最初の勝利！" : "クリアおめでとう！", 20.0F));
        // Each amount goes to rewards right after its label is added. This keeps rewards.c(i)
        // aligned with bonusLabels.get(i) in the loop below.
        rewards.a(amounts[0]);
        if (flags[1]) {
            bonusLabels.add(createLabel("新記録！ベストスコアを更新した！", 18.0F));
            rewards.a(amounts[1]);
        }

        if (flags[2]) {
            bonusLabels.add(createLabel("新記録！ベスト移動回数を更新した！", 18.0F));
            rewards.a(amounts[2]);
        }

        if (flags[3]) {
            bonusLabels.add(createLabel("新記録！ベストタイムを更新した！", 18.0F));
            rewards.a(amounts[3]);
        }

        if (flags[4]) {
            bonusLabels.add(createLabel(playerData.getWinningStreak() + " 連勝達成！", 20.0F));
            rewards.a(amounts[4]);
        }

        iterator = this.bonusLabels.iterator();

        while (iterator.hasNext()) {
            b1.b_2 label = (b1.b_2) iterator.next();
            label.r0(false);
        }

        BoardActor stage = (BoardActor) M();
        Iterator labelIterator = bonusLabels.iterator();

        // Every label starts off-screen to the left
        while (labelIterator.hasNext()) {
            Label label = (Label) labelIterator.next();
            EffectPlayer.setPosition(label, -stage.H(), this.D() / 2.0F + 40.0F, 16);
            this.A0(label);
        }

        EffectPlayer.setX(rewardGroup, -stage.H(), 16);
        EffectPlayer.setX(bgImage, -stage.H(), 16);
        RewardScreen screen = this;
        c1.h_2 firstSequence = c1.a_2.D(c1.a_2.v(() -> {
            screen.playEntrySound();
        }), c1.a_2.G(), c1.a_2.m((this.O() - this.bonusLabels.get(0).O()) / 2.0F, (this.D() - this.bonusLabels.get(0).D()) / 2.0F + 40.0F, 0.3F, y0.b_2.o), c1.a_2.v(() -> {
            screen.playCelebration();
        }));


        // With more than one entry, the first label slides out to the right. With only one, it
        // stays for 1.5s and then closes the screen.
        if (rewards.b > 1) {
            firstSequence.e(c1.a_2.e(1.0F));
            firstSequence.e(c1.a_2.m(this.O() + stage.H(), (this.D() - this.bonusLabels.get(0).D()) / 2.0F + 40.0F, 0.13333334F, y0.b_2.o));
            firstSequence.e(c1.a_2.i());
        } else {
            firstSequence.e(c1.a_2.e(1.5F));
            firstSequence.e(c1.a_2.v(this::deactivate));
        }

        bonusLabels.get(0).s(firstSequence);
        // The running total starts at the first amount and grows by each later amount. For amounts
        // 50, 20 and 30, the total reads 50, 70, then 100.
        int total = rewards.c(0);
        this.bonusText.setTarget(total, true);
        this.rewardGroup.v();
        // Reward group and background settle 30 below the centre, while the labels sit 40 above
        // it.
        this.rewardGroup.u0((this.D() - this.rewardGroup.D()) / 2.0F - 30.0F);
        this.rewardGroup.s(c1.a_2.m((this.O() - this.rewardGroup.O()) / 2.0F, (this.D() - this.rewardGroup.D()) / 2.0F - 30.0F, 0.3F, y0.b_2.o));
        this.bgImage.v();
        this.bgImage.u0((this.D() - this.bgImage.D()) / 2.0F - 30.0F);
        this.bgImage.s(c1.a_2.m((this.O() - this.bgImage.O()) / 2.0F, (this.D() - this.bgImage.D()) / 2.0F - 30.0F, 0.3F, y0.b_2.o));

        // Later labels slide in one after another; the last one closes the screen
        for (int i = 1; i < bonusLabels.size(); ++i) {
            total += rewards.c(i);
            // Copies taken each pass because the lambdas need effectively final locals.
            int rewardValue = i;
            int runningTotal = total;
            // 1.4333333 = 0.3 slide in + 1.0 hold + 0.13333334 slide out. Label i therefore starts
            // just as label i-1 leaves; for example, label 2 starts at 2.8666666s.
            float delayTime = 1.4333333F * (float) rewardValue;
            c1.d_2 delay = c1.a_2.e(delayTime);
            RewardScreen self = this;
            c1.h_2 sequence = c1.a_2.E(delay, c1.a_2.v(() -> {
                self.playExitSound();
            }), c1.a_2.G(), c1.a_2.m((this.O() - this.bonusLabels.get(rewardValue).O()) / 2.0F, (this.D() - this.bonusLabels.get(rewardValue).D()) / 2.0F + 40.0F, 0.3F, y0.b_2.o), c1.a_2.v(() -> {
                self.showReward(runningTotal, rewardValue);
            }));
            // Only the last label closes the screen, after a 1.5s hold.
            if (rewardValue >= bonusLabels.size() - 1) {
                sequence.e(c1.a_2.e(1.5F));
                sequence.e(c1.a_2.v(this::deactivate));
            } else {
                sequence.e(c1.a_2.e(1.0F));
                sequence.e(c1.a_2.m(this.O() + stage.H(), (this.D() - this.bonusLabels.get(rewardValue).D()) / 2.0F + 40.0F, 0.13333334F, y0.b_2.o));
                sequence.e(c1.a_2.i());
            }

            bonusLabels.get(rewardValue).s(sequence);
        }

    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        if (celebration != null) {
            celebration.releaseResources();
        }

    }

    /**
     * Draws nothing, so this overlay has no background of its own.
     */
    @Override
    protected void drawBackground(v0.d_2 batch) {
    }

    private void playEntrySound() {
        this.game.getSounds().playSlide();
    }

    private void playExitSound() {
        this.game.getSounds().playSlide();
    }

    static {
        highlightColor = ColorUtils.fromRgba(239, 220, 62, 255);
    }
}
