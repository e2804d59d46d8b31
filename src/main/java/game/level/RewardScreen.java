/*
 * Full-board reward sequence. onShow calls completeLevel on the LevelManager singleton, then reads
 * its rewardFlags and rewardAmounts to build one label and one amount per earned bonus. Scene2d
 * actions then slide the labels in from the left one at a time, while a counter beside an icon
 * pops to the running total. When a celebration panel exists, it is added to the stage and told
 * about each reward in step with the labels. The last label's sequence calls close, which removes
 * the labels, clears both lists, resets the panel and hides the board panel.
 */
package game.level;

import app.dialog.ImageDialog;
import app.proto.GameScreen;
import app.sprite.AnimatedCountLabel;
import app.sprite.ColorUtils;
import app.sprite.EffectPlayer;
import app.ui.BoardActor;
import ui.Label;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.IntArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RewardScreen extends ImageDialog {
    /**
     * Yellow set in the static block at the end of the class and used for the bonus counter.
     */
    private static final Color highlightColor;
    /**
     * Holds the icon and the bonus counter so they move and scale as one.
     */
    private final Group rewardGroup;
    private final Image bgImage;
    private final AnimatedCountLabel bonusText;
    /**
     * Holds the amount for each label and stays index-aligned with bonusLabels: rewards.get(i)
     * belongs to bonusLabels.get(i).
     */
    private final IntArray rewards;
    private final List<Label> bonusLabels;
    private LevelManager playerData;
    /**
     * Taken from LevelManager only if it was ready at construction; otherwise null, and every use
     * is guarded.
     */
    private LevelPanel celebration;

    public RewardScreen(GameScreen game) {
        super(game);
        setSize(BoardActor.WIDTH, BoardActor.HEIGHT);
        playerData = LevelManager.getInstance();
        bonusLabels = new ArrayList<>();
        rewards = new IntArray();
        rewardGroup = new Group();
        Actor icon = new Image(game.getAdLayer().getLevelAtlas().findRegion("ic_level3"));
        bonusText = new AnimatedCountLabel("+50", game.getAdLayer().getNumberFont());
        bonusText.setColor(highlightColor);
        bonusText.setFontSize(30.0F);
        bonusText.setPrefix("+");
        bonusText.pack();
        // The group's width covers the icon, a 5-unit gap and the counter as packed from "+50";
        // the counter is placed at that same x offset below.
        rewardGroup.setSize(icon.getWidth() + 5.0F + bonusText.getWidth(), icon.getHeight());
        bgImage = new Image(game.getAdLayer().getLevelAtlas().findRegion("text_2bg"));
        EffectPlayer.setPosition(bgImage, EffectPlayer.getX(rewardGroup, 1), EffectPlayer.getY(rewardGroup, 1), 1);
        // Added before rewardGroup so the background draws behind the icon and counter.
        addActor(bgImage);
        rewardGroup.addActor(icon);
        rewardGroup.addActor(bonusText);
        // Alignment 1 (Align.center) sets the origin at the middle, so the scale pops in
        // animateBonusPop grow from the centre.
        EffectPlayer.setOrigin(rewardGroup, 1);
        icon.setY(-2.0F);
        bonusText.setPosition(icon.getWidth() + 5.0F, 14.0F);
        addActor(rewardGroup);
        // Both are centred 30 units below the screen middle; onShow moves them off-screen and
        // slides them back to these spots.
        EffectPlayer.setPosition(bgImage, this.getWidth() / 2.0F, this.getHeight() / 2.0F - 30.0F, Align.center);
        EffectPlayer.setPosition(rewardGroup, this.getWidth() / 2.0F, this.getHeight() / 2.0F - 30.0F, Align.center);
        setCloseButtonVisible(false);
        if (LevelManager.isReady()) {
            celebration = playerData.getPanel();
        }
    }

    private Label createLabel(String text, float size) {
        Label label = new Label(text, this.game.getAdLayer().getListFont());
        label.setFontSize(size);
        label.pack();
        return label;
    }

    /**
     * Runs when the first label lands; index 0 makes the panel react to the first reward only.
     */
    private void playCelebration() {
        if (celebration != null) {
            celebration.applyScoreChange(rewards, 0);
        }

    }

    /**
     * Clearing actions first cancels any pop still running. The pop scales to 1.1 over 0.133 s,
     * then back to 1.0 over 0.2 s.
     */
    private void animateBonusPop(int value) {
        rewardGroup.clearActions();
        bonusText.setTargetValue(value);
        bonusText.setScaleFactor(0.4F);
        rewardGroup.addAction(Actions.sequence(Actions.scaleTo(1.1F, 1.1F, 0.13333334F, Interpolation.exp5Out), Actions.scaleTo(1.0F, 1.0F, 0.2F, Interpolation.exp5Out)));
    }

    /**
     * total is the sum up to and including rewards[index]: amounts 50, 20 and 30 give 70 at index
     * 1 and 100 at index 2.
     */
    private void showReward(int total, int index) {
        this.animateBonusPop(total);
        if (celebration != null)
            celebration.applyScoreChange(rewards, index);
    }

    @Override
    public void close() {
        // Clearing each label's actions before removing it stops any pending sequence, including a
        // delayed close, from firing later.
        super.close();
        Iterator iterator = bonusLabels.iterator();

        while (iterator.hasNext()) {
            Actor label = (Actor) iterator.next();
            label.getActions().clear();
            label.remove();
        }

        bonusLabels.clear();
        rewards.clear();
        if (celebration != null) {
            celebration.resetLayout();
        }

        // Undoes the show call made in onShow.
        this.game.getBoardPanel().hide();
    }

    @Override
    public void onShow() {
        super.onShow();
        this.game.getBoardPanel().show();
        if (celebration != null) {
            // Added to the stage itself rather than to this dialog; close only resets its layout.
            getStage().addActor(celebration);
            celebration.refreshLayout();
            celebration.refreshLabels();
        }

        playerData.completeLevel();
        if (playerData.isLevelChanged()) {
            this.game.getBoardPanel().removePending(12138);
            this.game.openScreen(12140);
        }

        // Clears labels left over from an earlier showing, in case close did not run in between.
        Iterator iterator = bonusLabels.iterator();

        while (iterator.hasNext()) {
            Actor label = (Actor) iterator.next();
            label.getActions().clear();
            label.remove();
        }

        bonusLabels.clear();
        rewards.clear();
        // Both arrays are read at positions 0 to 4, so each needs at least five entries. flags[0]
        // only chooses the first label's text; amounts[0] is always added.
        boolean[] flags = playerData.rewardFlags;
        int[] amounts = playerData.rewardAmounts;
        bonusLabels.add(createLabel(flags[0] ? "今日最初の勝利！" : "クリアおめでとう！", 20.0F));
        rewards.add(amounts[0]);
        if (flags[1]) {
            bonusLabels.add(createLabel("新記録！ベストスコアを更新した！", 18.0F));
            rewards.add(amounts[1]);
        }

        if (flags[2]) {
            bonusLabels.add(createLabel("新記録！ベスト移動回数を更新した！", 18.0F));
            rewards.add(amounts[2]);
        }

        if (flags[3]) {
            bonusLabels.add(createLabel("新記録！ベストタイムを更新した！", 18.0F));
            rewards.add(amounts[3]);
        }

        if (flags[4]) {
            // The streak label is the only one that embeds a live value, the current winning
            // streak.
            bonusLabels.add(createLabel(playerData.getWinningStreak() + " 連勝達成！", 20.0F));
            rewards.add(amounts[4]);
        }

        // Every label starts hidden; its own sequence reveals it with Actions.show just before it
        // slides in.
        iterator = this.bonusLabels.iterator();

        while (iterator.hasNext()) {
            Actor label = (Actor) iterator.next();
            label.setVisible(false);
        }

        BoardActor stage = (BoardActor) getStage();
        Iterator labelIterator = bonusLabels.iterator();

        // Every label starts off-screen to the left
        while (labelIterator.hasNext()) {
            Label label = (Label) labelIterator.next();
            // Align.right at minus the stage width puts each label's right edge a full stage width
            // left of the origin, out of view.
            EffectPlayer.setPosition(label, -stage.getWidth(), this.getHeight() / 2.0F + 40.0F, Align.right);
            this.addActor(label);
        }

        // Only x is moved here; the y of the group and background is set just below, before they
        // slide in.
        EffectPlayer.setX(rewardGroup, -stage.getWidth(), Align.right);
        EffectPlayer.setX(bgImage, -stage.getWidth(), Align.right);
        RewardScreen screen = this;
        // First label: entry sound, reveal, a 0.3 s slide to 40 units above the middle, then the
        // celebration for reward 0.
        SequenceAction firstSequence = Actions.sequence(Actions.run(() -> {
            screen.playEntrySound();
        }), Actions.show(), Actions.moveTo((this.getWidth() - this.bonusLabels.get(0).getWidth()) / 2.0F, (this.getHeight() - this.bonusLabels.get(0).getHeight()) / 2.0F + 40.0F, 0.3F, Interpolation.exp5Out), Actions.run(() -> {
            screen.playCelebration();
        }));


        // With more rewards, the first label stays 1 s and exits right in 0.133 s. That totals 0.3
        // + 1.0 + 0.133 = 1.433 s, the per-label delay used below. A single reward instead closes
        // the screen after 1.5 s.
        if (rewards.size > 1) {
            firstSequence.addAction(Actions.delay(1.0F));
            firstSequence.addAction(Actions.moveTo(this.getWidth() + stage.getWidth(), (this.getHeight() - this.bonusLabels.get(0).getHeight()) / 2.0F + 40.0F, 0.13333334F, Interpolation.exp5Out));
            firstSequence.addAction(Actions.hide());
        } else {
            firstSequence.addAction(Actions.delay(1.5F));
            firstSequence.addAction(Actions.run(this::close));
        }

        bonusLabels.get(0).addAction(firstSequence);
        int total = rewards.get(0);
        // The counter starts at the first amount; later labels raise it through showReward.
        this.bonusText.setTarget(total, true);
        this.rewardGroup.clearActions();
        // Y is fixed before the move, so the group slides in horizontally only.
        this.rewardGroup.setY((this.getHeight() - this.rewardGroup.getHeight()) / 2.0F - 30.0F);
        this.rewardGroup.addAction(Actions.moveTo((this.getWidth() - this.rewardGroup.getWidth()) / 2.0F, (this.getHeight() - this.rewardGroup.getHeight()) / 2.0F - 30.0F, 0.3F, Interpolation.exp5Out));
        this.bgImage.clearActions();
        this.bgImage.setY((this.getHeight() - this.bgImage.getHeight()) / 2.0F - 30.0F);
        this.bgImage.addAction(Actions.moveTo((this.getWidth() - this.bgImage.getWidth()) / 2.0F, (this.getHeight() - this.bgImage.getHeight()) / 2.0F - 30.0F, 0.3F, Interpolation.exp5Out));

        // Later labels slide in one after another; the last one closes the screen
        for (int i = 1; i < bonusLabels.size(); ++i) {
            // total accumulates, so each label shows the sum of its own amount and all earlier
            // ones.
            total += rewards.get(i);
            // Lambdas may capture only effectively final locals, so these copies give each closure
            // its own index and sum.
            int rewardValue = i;
            int runningTotal = total;
            // Label i starts at 1.433 × i seconds, the moment label i-1 leaves. With three labels
            // they start at 0, 1.433 and 2.867 s, and the last closes at 2.867 + 0.3 + 1.5 = 4.667
            // s.
            float delayTime = 1.4333333F * (float) rewardValue;
            RewardScreen self = this;
            SequenceAction sequence = Actions.sequence(Actions.delay(delayTime), Actions.run(() -> {
                self.playExitSound();
            }), Actions.show(), Actions.moveTo((this.getWidth() - this.bonusLabels.get(rewardValue).getWidth()) / 2.0F, (this.getHeight() - this.bonusLabels.get(rewardValue).getHeight()) / 2.0F + 40.0F, 0.3F, Interpolation.exp5Out), Actions.run(() -> {
                self.showReward(runningTotal, rewardValue);
            }));
            if (rewardValue >= bonusLabels.size() - 1) {
                sequence.addAction(Actions.delay(1.5F));
                sequence.addAction(Actions.run(this::close));
            } else {
                sequence.addAction(Actions.delay(1.0F));
                sequence.addAction(Actions.moveTo(this.getWidth() + stage.getWidth(), (this.getHeight() - this.bonusLabels.get(rewardValue).getHeight()) / 2.0F + 40.0F, 0.13333334F, Interpolation.exp5Out));
                sequence.addAction(Actions.hide());
            }

            bonusLabels.get(rewardValue).addAction(sequence);
        }

    }

    /**
     * Disposes the celebration panel's atlas through disposeAtlas; does nothing when no panel was
     * obtained.
     */
    public void releaseResources() {
        if (celebration != null) {
            celebration.disposeAtlas();
        }

    }

    /**
     * Empty override, so ImageDialog's own background drawing is skipped.
     */
    @Override
    protected void drawBackground(Batch batch) {
    }

    private void playEntrySound() {
        this.game.getMenu().playMenuClick();
    }

    /**
     * Runs as each later label begins its slide-in and plays the same click as playEntrySound.
     */
    private void playExitSound() {
        this.game.getMenu().playMenuClick();
    }

    static {
        // Same yellow as LevelUpScreen's highlight, with alpha 255.
        highlightColor = ColorUtils.fromRgba(239, 220, 62, 255);
    }
}
