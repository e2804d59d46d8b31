/*
 * Shows a dialog with three task rows and a reward panel, all driven by the shared mission store,
 * and plays coin-flight effects when a finished task is claimed. The constructor builds the rows,
 * the panel and a Spine coin skeleton with twelve coin sprites attached to its slots. `onShow`
 * recounts received tasks and refreshes every row and the panel. `layoutRows` stacks the content
 * on the first draw. A claim updates the store, `receivedCount` and the level experience, then
 * chains timed actions. Those actions fly coins from the bonus icon to the level panel's icon, and
 * once every task is received they run a second 300-point reward flow. `receivedCount`,
 * `coinGroup` and `coinAnimation` are shared by the rows, the panel and both coin effects.
 */
package achievement;

import java.util.Arrays;

import app.dialog.DialogButton;
import app.dialog.NinePatchDialog;
import app.proto.GameScreen;
import app.sprite.ColorUtils;
import app.sprite.EffectPlayer;
import app.sprite.PlayStreak;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import app.sprite.SkeletonActor;
import app.sprite.SkeletonGroup;
import app.sprite.SpriteActor;
import ui.Label;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.VisibleAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.StringBuilder;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

import game.level.LevelManager;
import game.level.LevelPanel;

public class RewardScene extends NinePatchDialog {
    public static final Color TIMER_COLOR = ColorUtils.fromRgb(239, 220, 62);
    public static final Color GREEN_COLOR = ColorUtils.fromRgb(19, 196, 53);
    public static final Color REWARD_COLOR = ColorUtils.fromRgb(239, 220, 62);
    /**
     * Number of tasks whose status is `receive`. It is recounted in `onShow` and incremented on
     * each claim, and it picks which progress segments are visible.
     */
    private int receivedCount;
    /**
     * Set by the `RewardPanel` constructor and released in `disposeAtlases` together with
     * `coinAtlas`.
     */
    TextureAtlas medalAtlas;
    private final Mission taskStore;
    private final Group contentGroup;
    final TaskRow taskRow2;
    final TaskRow taskRow1;
    final TaskRow taskRow0;
    final RewardPanel rewardPanel;
    /**
     * True until the first draw after construction, so `layoutRows` measures and places the
     * content only once.
     */
    private boolean layoutPending;
    /**
     * Level panel taken from `LevelManager`. It stays null when the manager is not ready at
     * construction, and then every coin effect and level update below is skipped.
     */
    private LevelPanel animation;
    /**
     * Level seen when the level list was last built. `onShow` compares it with the current level
     * to decide whether to rebuild the list.
     */
    private int cachedLevel;
    /**
     * Stage-level group that hosts the coin skeleton and, during a flight, the detached coin
     * sprites. It is added to the stage once and kept hidden until an effect plays.
     */
    private final Group coinGroup;
    TextureAtlas coinAtlas;
    private final SkeletonGroup coinAnimation;

    public RewardScene(GameScreen screen) {
        super(screen);
        setSize(440.0F, 634.0F);
        setTitleTexture(screen.getAdLayer().getAtlas().findRegion("title"));
        taskStore = MissionModule.getInstance().getMission();
        contentGroup = new Group();
        contentGroup.setWidth(getWidth());
        // Rows are added in the order 2, 1, 0, then the reward panel. `layoutRows` stacks children
        // bottom-up, so row 2 ends at the bottom and the reward panel at the top.
        taskRow2 =new TaskRow(2);
        contentGroup.addActor(taskRow2);
        taskRow1 =new TaskRow(1);
        contentGroup.addActor(taskRow1);
        taskRow0 = new TaskRow(0);
        contentGroup.addActor(taskRow0);
        rewardPanel = new RewardPanel();
        contentGroup.addActor(rewardPanel);
        EffectPlayer.alignCenter(contentGroup, Align.center);
        addActor(contentGroup);
        layoutPending = true;
        // The level panel and level are cached only when the manager is ready. Otherwise
        // `animation` stays null.
        if (LevelManager.isReady()) {
            animation = LevelManager.getInstance().getPanel();
            cachedLevel = LevelManager.getInstance().getLevel();
        }
        coinGroup = new Group();
        TextureAtlas.AtlasRegion icon = screen.getAdLayer().getAtlas().findRegion("ic_level2");
        FileHandle file = Gdx.files.internal("animation/coin.json");
        // The atlas is loaded from the file next to the skeleton JSON with the same base name, and
        // it is kept in `coinAtlas` so it can be disposed later.
        TextureAtlas atlas = coinAtlas = new TextureAtlas(file.pathWithoutExtension() + ".atlas");

        SkeletonData data = new SkeletonJson(atlas).readSkeletonData(file);
        AnimationStateData stateData = new AnimationStateData(data);
        coinAnimation = new SkeletonGroup(new SkeletonActor(new Skeleton(data), new AnimationState(stateData)));
        coinGroup.addActor(coinAnimation);
        // The coin group and the skeleton take the size of the `ic_level2` region, so each coin
        // sprite and the whole effect share that footprint.
        coinGroup.setSize(icon.originalWidth, icon.originalHeight);
        coinAnimation.setSize(icon.originalWidth, icon.originalHeight);
        coinAnimation.setPosition(coinAnimation.getWidth() / 2, coinAnimation.getHeight() / 2);
        // Twelve coin sprites are attached to the skeleton slots `coin1` to `coin12`. `resetCoins`
        // and `flyCoins` find them again by these names.
        for (int i = 0; i < 12; i++) {
            SpriteActor coin = new SpriteActor(icon.originalWidth, icon.originalHeight);
            coin.setSprite(icon);
            EffectPlayer.alignCenter(coin, Align.center);
            coinAnimation.addSkeletonChild("coin" + (i+1), coin);
        }

        coinGroup.setTouchable(Touchable.disabled);
        EffectPlayer.alignCenter(coinGroup, Align.center);
    }

    /**
     * Puts the coins back on their skeleton slots after a previous flight. Before any flight
     * `coinGroup` holds only the skeleton, so a child count above one means coins were moved out
     * by `flyCoins`.
     */
    private void resetCoins() {
        coinGroup.setVisible(true);
        if(coinGroup.getChildren().size>1) {
            for (int i = 1; i <= 12; i++) {
                Actor coin = coinGroup.findActor("coin" + i);
                if (coin != null) {
                    coinAnimation.addSkeletonChild("coin" + i, coin);
                }
            }
        }
    }

    /**
     * Called once per flying coin when that coin reaches its target. With 12 coins, the menu hint
     * and the level-icon pulse run 12 times.
     */
    private void exitToHome() {
        game.getMenu().playHint();
        animation.pulseLevelIcon();
    }

    /**
     * First detaches every coin still on the skeleton into `coinGroup`. Adding the skeleton's
     * offset to each coin's position keeps the coin where it was drawn. Then the first `count`
     * coins each move to `origin` over 0.4 s, with their centres landing on the point.
     */
    private void flyCoins(int count, Vector2 origin) {
        for (int i = 1; i <= 12; i++) {
            Actor coin = coinAnimation.findActor("coin" + i);
            if (coin != null) {
                float x = coin.getX() + coinAnimation.getX();
                float y = coin.getY() + coinAnimation.getY();
                coinGroup.addActor(coin);
                coin.setPosition(x, y);
            }
        }

        for (int i = 0; i < count; ++i) {
            Actor coin = coinGroup.findActor("coin" + (i + 1));
            coin.clearActions();
            // staggered start, in thirtieths of a second
            int clock = 0;
            // Every index from 0 to 11 has a case. For example, coin index 8 gets `clock` 4, so it
            // waits 4/30 s, about 0.13 s, before moving.
            switch (i) {
                case 0:
                case 4:
                case 7: {
                    clock = 1;
                    break;
                }
                case 1:
                case 3:
                case 5:
                case 11: {
                    clock = 2;
                    break;
                }
                case 2:
                case 6:
                case 9: {
                    clock = 3;
                    break;
                }
                case 8:
                case 10: {
                    clock = 4;
                    break;
                }
            }
            coin.addAction(Actions.sequence(
                    Actions.delay(clock / 30f),
                    Actions.moveTo(origin.x - coin.getWidth() / 2f, origin.y - coin.getHeight() / 2f, 0.4f, Interpolation.fade),
                    Actions.run(() -> this.exitToHome()),
                    Actions.hide()
            ));
        }
    }

    /**
     * Spaces the four children evenly from the bottom, then centres the content 25 units below the
     * dialog centre. Example: child heights summing to 1000 give min((1060 - 1000) / 4, 10) = 10,
     * so the gaps become 10, 10, 5 and 15. The spacing is at most 10, and it becomes negative once
     * the children together are taller than 1060.
     */
    private void layoutRows() {
        if (!layoutPending) {
            return;
        }
        layoutPending = false;
        float y = 0.0F;
        float heightSum = 0.0F;

        for (Actor actor : contentGroup.getChildren()) {
            heightSum+=actor.getHeight();
        }
        float spacing = Math.min((1060.0F - heightSum) / contentGroup.getChildren().size, 10.0F);
        float[] spacings = new float[contentGroup.getChildren().size];
        Arrays.fill(spacings, spacing);
        // Indices 2 and 3 exist because the content group always has exactly four children.
        spacings[2] -= 5.0F;
        spacings[3] += 5.0F;
        int n = contentGroup.getChildren().size;

        for (int i = 0; i < n; ++i) {
            Actor actor = (Actor) contentGroup.getChildren().get(i);
            EffectPlayer.placeAt(actor, contentGroup.getWidth() / 2.0F, y, Align.bottom);
            y += actor.getHeight() + spacings[i];
        }

        // Subtracting the last gap leaves the height as the span from the bottom of the first
        // child to the top of the last one.
        contentGroup.setHeight(y - spacings[n - 1]);
        EffectPlayer.placeAt(contentGroup, getWidth() / 2.0F, getHeight() / 2.0F - 25.0F, Align.center);
    }

    /**
     * Resets the coins onto the skeleton, picks a skeleton animation and coin count from `amount`,
     * then schedules `flyCoins` after that animation's duration. An amount of 100 or less gives
     * `small_5` with 5 coins, 101 to 200 gives `small_8` with 8, and anything larger gives `big`
     * with 12. The 300 passed by the reward flow therefore flies all 12 coins.
     */
    private void playRewardEffect(int amount) {
        if (animation == null) {
            return;
        }
        resetCoins();
        SequenceAction builder = Actions.sequence();
        coinGroup.clearActions();
        Image icon = animation.getLevelIcon();

        // target point in the coin group's own coordinates
        Vector2 origin = new Vector2(EffectPlayer.anchorX(icon, Align.center), EffectPlayer.anchorY(icon, Align.center));
        // The icon's centre is taken in the level panel's space, then converted through stage
        // coordinates into `coinGroup` space, where the coins are positioned.
        animation.localToStageCoordinates(origin);
        coinGroup.stageToLocalCoordinates(origin);

        float duration;
        int maxCount;
        if (amount <=100) {
            coinAnimation.setAnimation("small_5");
            // `getAttachmentWidth` is used here as the delay in seconds before the coins take off.
            duration = coinAnimation.getSkeletonActor().getAttachmentWidth("small_5");
            maxCount = 5;
        }else if(amount<=200){
            coinAnimation.setAnimation("small_8");
            duration = coinAnimation.getSkeletonActor().getAttachmentWidth("small_8");
            maxCount = 8;
        } else {
            coinAnimation.setAnimation("big");
            duration = coinAnimation.getSkeletonActor().getAttachmentWidth("big");
            maxCount = 12;
        }
        builder.addAction(Actions.delay(duration));
        int count = maxCount;
        builder.addAction(Actions.run(() -> this.flyCoins(count, origin)));
        coinGroup.addAction(builder);
    }

    /**
     * Releases both atlases created by this dialog. Either may be null if its constructor did not
     * reach the load.
     */
    public void disposeAtlases() {
        if (coinAtlas != null) {
            coinAtlas.dispose();
        }
        if (medalAtlas != null) {
            medalAtlas.dispose();
        }
    }

    @Override
    public void close() {
        super.close();
        // This clears only the dialog's own actions. Claim sequences are added to the task rows,
        // which keep theirs.
        clearActions();
        rewardPanel.closeTips();

        if (animation != null) {
            // Only runs when a level panel was cached.
            animation.resetLayout();
        }
        game.getMenu().pause();
        game.getMenu().resume();
    }

    @Override
    public void onShow() {
        super.onShow();
        // Day rollover is flushed before counting, so the statuses read below reflect the current
        // day.
        PlayStreak.getInstance().flushDayChange();
        receivedCount = 0;

        // Rebuilds `receivedCount` from scratch on each show, so counts from earlier shows never
        // accumulate.
        for (int i = 0; i < taskStore.getStatuses().size; i++) {
            if (taskStore.getStatuses().getValueAt(i) == Mission.Status.receive) {
                ++receivedCount;
            }
        }

        rewardPanel.refresh();
        taskRow0.refresh();
        taskRow1.refresh();
        taskRow2.refresh();
        setY(50.0F);
        if (animation != null) {
            // Adding the level panel to this stage moves it here from any earlier parent.
            getStage().addActor(animation);
            // The level list is rebuilt only when the level differs from the cached one, and the
            // cache is then updated.
            if (LevelManager.getInstance().getLevel() != cachedLevel) {
                animation.rebuildLevelList();
                cachedLevel = LevelManager.getInstance().getLevel();
            }

            animation.refreshLayout();
            animation.refreshLabels();
        }

        // `coinGroup` is added to the stage only on the first show, then hidden until an effect
        // makes it visible.
        if (coinGroup.getStage() == null) {
            getStage().addActor(coinGroup);
        }
        coinGroup.setVisible(false);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Layout runs before drawing because it needs the children's sizes. After the first frame
        // `layoutRows` returns at once.
        layoutRows();
        super.draw(batch, parentAlpha);
    }

    /**
     * True once received tasks reach the store's status count. With 3 statuses, the third claim
     * makes it true.
     */
    public boolean isAllReceived() {
        return receivedCount >= taskStore.getStatusCount();
    }

    /**
     * Row of three parts: the "報酬：" caption, a small level icon and the "+amount" text in
     * `REWARD_COLOR`. Each part overlaps the previous one by 2 units.
     */
    class BonusLabel extends Group {
        int amount;
        Label rewardLabel;
        Image icon;
        Label amountLabel;

        public BonusLabel(int amount) {
            this.amount = amount;
            rewardLabel = new Label(game.getAdLayer().getFont());
            rewardLabel.setText("報酬：");
            rewardLabel.setFontSize(16.0F);
            rewardLabel.setWidth(rewardLabel.getPrefWidth());
            icon = new Image(game.getAdLayer().getAtlas().findRegion("ic_level_small"));
            amountLabel = new Label(game.getAdLayer().getFont());
            amountLabel.setText("+" + amount);
            amountLabel.setFontSize(16.0F);
            amountLabel.setColor(REWARD_COLOR);
            amountLabel.setWidth(amountLabel.getPrefWidth());
            // Width is the three widths minus two 2-unit overlaps, and height is the icon height.
            // Children sit at negative y, so they hang below the group origin.
            this.setSize(rewardLabel.getWidth() + -2.0F + icon.getWidth() + -2.0F + amountLabel.getWidth(), icon.getHeight());
            rewardLabel.setY(-9.0F);
            icon.setPosition(rewardLabel.getWidth() + -2.0F, -19.0F);
            amountLabel.setPosition(icon.getX() + icon.getWidth() + -2.0F+4.0f, -9.0F);
            addActor(rewardLabel);
            addActor(icon);
            addActor(amountLabel);
        }

        /**
         * Only the text changes. The label width set in the constructor is not measured again.
         */
        public void setAmount(int amount) {
            this.amount = amount;
            amountLabel.setText("+" + amount);
        }
    }

    /**
     * One task, selected by its position in the store's status map. `task` and `state` hold what
     * was shown last, so `refresh` can tell when the row must be rebuilt.
     */
    class TaskRow extends Group {
        Achievement task;
        Mission.Status state;
        int index;
        Image background;
        Label titleLabel;
        Label countLabel;
        ProgressBar progressBar;
        DialogButton claimButton;
        Image tickImage;
        BonusLabel bonus;

        public TaskRow(int index) {
            this.index = index;
            TextureAtlas atlas = game.getAdLayer().getAtlas();
            addActor(background = new Image(atlas.findRegion("task_bg")));
            titleLabel = new Label("", game.getAdLayer().getFont());
            titleLabel.setSize(440.0F, 70.0F);
            titleLabel.setWrap(true);
            countLabel = new Label(game.getAdLayer().getFont());
            addActor(titleLabel);
            titleLabel.setFontSize(16.0F);
            countLabel.setFontSize(16.0F);
            addActor(progressBar = EffectPlayer.createProgressBar(0.0F, 100.0F, 1.0F, false, atlas.findRegion("progress_bg2"), atlas.findRegion("progress2")));
            addActor(countLabel);
            claimButton = new DialogButton(game.getAdLayer(), "受け取る", 0, true);
            claimButton.setSize(130.0F, 50.0F);
            tickImage = new Image(atlas.findRegion("button_tick"));
            EffectPlayer.alignCenter(tickImage, Align.center);
            addActor(claimButton);
            addActor(tickImage);
            // The reward shown in the bonus label comes from the task definition found by the
            // achievement's code at this row's index.
            Achievement achievement = taskStore.getStatuses().getKeyAt(this.index);
            Mission.Task taskDef = taskStore.getTask(achievement.code);
            addActor(bonus = new BonusLabel(taskDef.reward));
        }


        /**
         * Sets the button's look and click behaviour from `state`. An incomplete task gets a
         * disabled grey button whose listener closes the dialog. A complete task gets an enabled
         * primary button whose listener runs the claim. A received task hides the button, shows
         * the tick and gets no listener.
         */
        private void applyState(Achievement achievement) {
            // drop the click listener attached by an earlier call
            if (claimButton.getListeners().size > 1) {
                claimButton.getListeners().removeIndex(claimButton.getListeners().size - 1);
            }
            // Alpha is reset because a claim may have left the button faded or hidden.
            claimButton.getColor().a = 1.0F;
            switch (state) {
                case incomplete: {
                    claimButton.setVisible(true);
                    tickImage.setVisible(false);
                    claimButton.setPrimary(false);
                    claimButton.setTouchable(Touchable.disabled);
                    break;
                }
                case complete: {
                    claimButton.setVisible(true);
                    tickImage.setVisible(false);
                    claimButton.setPrimary(true);
                    claimButton.setTouchable(Touchable.enabled);
                    break;
                }
                case receive: {
                    claimButton.setVisible(false);
                    tickImage.setVisible(true);
                    break;
                }
            }

            if (state == Mission.Status.incomplete) {
                claimButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        game.getMenu().playClick();
                        close();
                    }
                });
            } else if (state == Mission.Status.complete) {
                claimButton.addListener(new ClickListener() {
                    // Runs two scale changes in parallel on the level icon and fades the medal in
                    // from alpha 0 over 0.4 s.
                    private void shakeTick() {
                        rewardPanel.levelIcon.clearActions();
                        Actor icon = rewardPanel.levelIcon;
                        Interpolation easing = Interpolation.exp5Out;
                        icon.addAction(Actions.parallel(Actions.scaleBy(0.2F, 0.2F, 0.2F, easing), Actions.scaleBy(-0.2F, -0.2F, 0.2F, easing)));
                        rewardPanel.medalAnim.setVisible(true);
                        rewardPanel.medalAnim.getColor().a = 0F;
                        rewardPanel.medalAnim.addAction(Actions.fadeIn(0.4F, easing));
                    }

                    private void showLevelGlow() {
                        // Clears coinGroup's actions, then recentres it on the reward
                        // panel's level group before the big coin effect.
                        coinGroup.clearActions();
                        coinGroup.setVisible(true);
                        coinGroup.setPosition(0.0F, 0.0F);
                        coinGroup.setScale(1.0F);
                        Group levelGroup = rewardPanel.levelGroup;
                        Vector2 pos = new Vector2(EffectPlayer.anchorX(levelGroup, Align.center), EffectPlayer.anchorY(levelGroup, Align.center));
                        rewardPanel.localToStageCoordinates(pos);
                        coinGroup.stageToLocalCoordinates(pos);
                        EffectPlayer.placeAt(coinGroup, pos.x, pos.y, Align.center);
                        playRewardEffect(300);
                    }

                    // Shows dialog 12140 only when either flag is set, and always hides the board
                    // panel.
                    private void finishCoins(boolean bonusGranted, boolean extra) {
                        if (bonusGranted || extra) {
                            game.showDialog(12140);
                        }

                        game.getBoardPanel().hide();
                    }

                    // Final stage once every task is received. It adds 300 experience, rebuilds
                    // the level list if the level changed, pulses the segments and then chains
                    // timed steps. The steps run shake at 0.7 s, the big coin effect 0.9 s later,
                    // the progress refresh after `delay`, and `finishCoins` after max(fraction +
                    // 0.4, 1.3) s. `levelUp` is the level-change flag captured at claim time.
                    private void showRewardFlow(boolean levelUp, float delay) {
                        game.getBoardPanel().show();
                        if (LevelManager.isReady()) {
                            LevelManager.getInstance().addExp(300L);
                        }

                        boolean levelChanged = LevelManager.getInstance().isLevelChanged();
                        if (levelUp || levelChanged) {
                            animation.rebuildLevelList();
                        }

                        rewardPanel.animateSegments();
                        // This adds the sequence to the enclosing task row, not to the dialog.
                        addAction(Actions.sequence(Actions.delay(0.7F), Actions.run(() -> {
                            shakeTick();
                        }), Actions.delay(0.9F), Actions.run(() -> {
                            showLevelGlow();
                        }), Actions.delay(delay), Actions.run(() -> {
                            refreshProgress();
                        }), Actions.delay(Math.max(animation.getProgressFraction() + 0.4F, 1.3F), Actions.run(() -> {
                            finishCoins(levelUp, levelChanged);
                        }))));
                    }

                    // Used when a claim changes the level without completing all tasks. It always
                    // shows dialog 12140 and hides the board panel.
                    private void finishReward() {
                        game.showDialog(12140);
                        game.getBoardPanel().hide();
                    }

                    // Centres `coinGroup` on the row's bonus icon, 1 unit lower, then plays a coin
                    // effect sized by this task's reward.
                    private void showLevelPlay() {
                        coinGroup.clearActions();
                        coinGroup.setPosition(0.0F, 0.0F);
                        coinGroup.setScale(1.0F);
                        Image icon = bonus.icon;
                        Vector2 pos = new Vector2(EffectPlayer.anchorX(icon, Align.center), EffectPlayer.anchorY(icon, Align.center));
                        bonus.localToStageCoordinates(pos);
                        coinGroup.stageToLocalCoordinates(pos);
                        EffectPlayer.placeAt(coinGroup, pos.x, pos.y - 1.0F, Align.center);
                        playRewardEffect(bonus.amount);
                    }

                    private void refreshProgressBar() {
                        animation.updateProgressBar(true);
                    }

                    private void endOutro() {
                        game.getBoardPanel().hide();
                    }

                    private void refreshProgress() {
                        animation.updateProgressBar(true);
                    }

                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        game.getMenu().playAlert();
                        if (LevelManager.isReady()) {
                            LevelManager.getInstance().addExp(taskStore.getTask(achievement.code).reward);
                        }

                        // The listener removes itself so a second click cannot claim the same
                        // reward again.
                        if (claimButton.getListeners().size > 1) {
                            claimButton.getListeners().removeIndex(claimButton.getListeners().size - 1);
                        }

                        claimButton.clearActions();
                        claimButton.addAction(Actions.sequence(Actions.hide()));
                        taskStore.getStatuses().put(achievement, Mission.Status.receive);
                        // `receivedCount` must rise before `highlightSegment`, which reads
                        // `receivedCount - 1` as the segment index.
                        ++receivedCount;
                        state = Mission.Status.receive;
                        rewardPanel.highlightSegment();
                        if (animation != null) {
                            animation.hidePopup();
                            game.getBoardPanel().show();

                            // Example: a progress fraction of 0.3 gives max(0.7, 1.0) = 1.0 s
                            // before the outro, and 0.9 gives 1.3 s.
                            float max = Math.max(animation.getProgressFraction() + 0.4F, 1.0F);
                            SequenceAction chain = Actions.sequence(Actions.delay(0.7F), Actions.run(() -> showLevelPlay()), Actions.delay(1.0F), Actions.run(() -> refreshProgressBar()), Actions.delay(max), Actions.run(() -> endOutro()));
                            boolean levelChanged = LevelManager.getInstance().isLevelChanged();
                            // After the last claim, the full reward flow is appended with a 1.0 s
                            // wait before its progress refresh. Otherwise, a level change alone
                            // rebuilds the list and ends with `finishReward`.
                            if (isAllReceived()) {
                                chain.addAction(Actions.run(() -> showRewardFlow(levelChanged, 1.0F)));
                            } else if (levelChanged) {
                                animation.rebuildLevelList();
                                chain.addAction(Actions.run(() -> finishReward()));
                            }

                            addAction(chain);
                        }

                        tickImage.getColor().a = 0.0F;
                        VisibleAction show = Actions.show();
                        Interpolation easing = Interpolation.exp5Out;
                        // The tick fades in over 0.2 s, then grows and shrinks by 0.25 over 0.2 s
                        // each, for 0.6 s in total.
                        SequenceAction tickAction = Actions.sequence(show, Actions.fadeIn(0.2F, easing), Actions.scaleBy(0.25F, 0.25F, 0.2F, easing), Actions.scaleBy(-0.25F, -0.25F, 0.2F, easing));
                        tickImage.clearActions();
                        tickImage.addAction(tickAction);
                        // On the last claim the panel labels switch about 6 s after the click,
                        // which is 0.6 s of tick animation plus a 5.4 s delay.
                        if (isAllReceived()) {
                            tickAction.addAction(Actions.delay(5.4F, Actions.run(rewardPanel::updateLabels)));
                        }
                    }
                });
            }
        }

        /**
         * Reads this row's status and task from the store by index and builds the "current/total"
         * text. A complete or received task shows total/total. Otherwise the current value depends
         * on the task's group: group 3 uses the win streak, groups 0 and 1 use the win count, and
         * any other group uses 0, each capped at the total. Example: a win count of 2 with a total
         * of 5 gives "2/5", and 7 gives "5/5".
         */
        public void refresh() {
            int winCount = 0;
            Mission.Status status = taskStore.getStatuses().getValueAt(index);
            Achievement key =taskStore.getStatuses().getKeyAt(this.index);
            Mission.Task taskDef = taskStore.getTask(key.code);
            StringBuilder progressText = new StringBuilder();
            boolean isReady = status != Mission.Status.incomplete;
            // A row counts as new when its key or status differs from what was shown last. Only
            // then are the title and the click behaviour rebuilt.
            boolean isNewTask = task != key || state != status;

            task = key;
            state = status;
            if (isReady) {
                progressText.append(taskDef.total).append("/").append(taskDef.total);
            } else {
                winCount = Achievement.groupOf(key.code);
                switch (winCount) {
                    case 3: {
                        winCount = Math.min(taskStore.getWinStreak(), taskDef.total);
                        break;
                    }
                    case 0:
                    case 1: {
                        winCount = Math.min(taskStore.getWinCount(), taskDef.total);
                        break;
                    }
                    default: {
                        winCount = 0;
                    }
                }
                progressText.append(winCount);
                progressText.append("/").append(taskDef.total);
            }

            if (isNewTask) {
                titleLabel.setText(taskDef.tips);
                EffectPlayer.placeAt(titleLabel, 15.0F, background.getHeight() - 10.0F, Align.topLeft);
            }
            countLabel.setText(progressText.toString());
            countLabel.setColor(Color.WHITE);
            countLabel.pack();
            setSize(background.getWidth(), background.getHeight());
            // The progress bar is placed relative to the title label, so it depends on the title
            // being positioned at least once.
            progressBar.setPosition(titleLabel.getX(), titleLabel.getY() - 12.0F);
            progressBar.setRange(0, taskDef.total);
            progressBar.setValue(isReady ? (float) taskDef.total : (float) winCount);
            // An empty bar gets a value of 0.8 instead of zero, which the bar rounds to one step.
            if (progressBar.getValue() <= 0.0F) {
                progressBar.setValue(0.8F);
            }
            EffectPlayer.placeAt(countLabel, EffectPlayer.anchorX(progressBar, Align.center), EffectPlayer.anchorY(progressBar, Align.center) - 8.0F, Align.center);
            EffectPlayer.placeAt(bonus, progressBar.getX(), progressBar.getY() + 10.0F, Align.topLeft);
            claimButton.setPosition(265.0F, progressBar.getY() - 30.0F);
            // Only `complete` re-enables touch here. Other states keep whatever `applyState` set.
            if (status == Mission.Status.complete) {
                claimButton.setTouchable(Touchable.enabled);
            }

            EffectPlayer.placeAt(tickImage, EffectPlayer.anchorX(claimButton, Align.center), EffectPlayer.anchorY(claimButton, Align.center), Align.center);
            // Besides a new task, `applyState` also runs when an incomplete or complete row has
            // lost its extra click listener, which restores the listener.
            if (isNewTask || (status == Mission.Status.incomplete || status == Mission.Status.complete) && claimButton.getListeners().size <= 1) {
                applyState(key);
            }

            bonus.setAmount(taskDef.reward);
        }
    }

    /**
     * Daily summary panel: a row of progress segments (one per task status), the countdown label,
     * the "+300" bonus text, the level icon with a tips popup, and a medal animation shown once
     * all tasks are received.
     */
    class RewardPanel extends Group {
        Label hintLabel;
        Label timeLabel;
        Label bonusLabel;
        Group progressGroup;
        ProgressSegment[] segments;
        Group levelGroup;
        Image levelIcon;
        Image tipsIcon;
        SkeletonActor medalAnim;

        public RewardPanel() {
            TextureAtlas atlas = game.getAdLayer().getAtlas();
            Image background = new Image(atlas.findRegion("bgkuang"));
            setSize(background.getWidth(), background.getHeight());
            addActor(background);
            hintLabel = new Label("", game.getAdLayer().getFont());
            timeLabel = new Label("",game.getAdLayer().getFont());
            hintLabel.setFontSize(20.0F);
            timeLabel.setFontSize(20.0F);
            bonusLabel = new Label("+300", game.getAdLayer().getFont());
            bonusLabel.setFontSize(22.0F);
            bonusLabel.pack();
            bonusLabel.setAlignment(Align.center);
            bonusLabel.setColor(REWARD_COLOR);
            progressGroup = new Group();
            Image progressFrame = new Image(atlas.findRegion("progress_bg1"));
            progressGroup.setSize(progressFrame.getWidth(), progressFrame.getHeight());
            progressGroup.addActor(progressFrame);
            // One segment per task status, laid out left to right from x = 5 with 2-unit gaps. The
            // 8 passed to `placeAt` is `Align.left`.
            segments = new ProgressSegment[taskStore.getStatusCount()];
            float x = 5.0F;
            for (int i = 0; i < segments.length; ++i) {
                segments[i] = new ProgressSegment(i);
                progressGroup.addActor(segments[i]);
                EffectPlayer.placeAt(segments[i], x, progressGroup.getHeight() / 2.0F, 8);
                x += segments[i].getWidth() + 2.0F;
            }
            progressGroup.setPosition(15.0F, 20.0F);
            hintLabel.setPosition(progressGroup.getX() + 2.0F, EffectPlayer.anchorY(progressGroup, Align.top) + 16.0F);
            timeLabel.setPosition(EffectPlayer.anchorX(hintLabel, Align.right), hintLabel.getY());
            addActor(progressGroup);
            addActor(hintLabel);
            addActor(timeLabel);
            addActor(bonusLabel);
            levelGroup = new Group();
            levelIcon = new Image(atlas.findRegion("ic_level"));
            EffectPlayer.alignCenter(levelIcon, Align.center);
            levelGroup.addActor(levelIcon);
            levelGroup.setSize(levelIcon.getWidth(), levelIcon.getHeight());
            EffectPlayer.alignCenter(levelGroup, Align.center);
            // The level icon sits 40 units right of the progress bar and 12 above its bottom. The
            // bonus text, tips icon and medal are all placed relative to it.
            levelGroup.setPosition(EffectPlayer.anchorX(progressGroup, Align.right) + 40.0F, progressGroup.getY() + 12.0F);
            addActor(levelGroup);
            EffectPlayer.placeAt(bonusLabel, EffectPlayer.anchorX(levelGroup, Align.center) -4.0F, levelGroup.getY() - 8.0F, Align.top);
            tipsIcon = new Image(atlas.findRegion("tipsGroup"));
            EffectPlayer.placeAt(tipsIcon, levelGroup.getX() - 68.0F, levelGroup.getY() + 15.0F, Align.top);
            EffectPlayer.alignCenter(tipsIcon, Align.center);
            tipsIcon.setScale(1.15F);
            tipsIcon.setVisible(false);
            RewardPanel panel = this;
            // `showTipsBounce` is handed to `EffectPlayer.pulse` as the callback for the level
            // group.
            EffectPlayer.pulse(levelGroup, 0.9F, () -> {
                panel.showTipsBounce();
            });
            addActor(tipsIcon);
            FileHandle file = Gdx.files.internal("animation/huizhang.json");
            // The medal atlas goes to `medalAtlas` so that `disposeAtlases` can release it.
            TextureAtlas medal = medalAtlas = new TextureAtlas(file.pathWithoutExtension() + ".atlas");
            SkeletonData data = (new SkeletonJson(medal)).readSkeletonData(file);
            AnimationStateData stateData = new AnimationStateData(data);
            medalAnim = new SkeletonActor(new Skeleton(data), new AnimationState(stateData));
            medalAnim.setPlayAndLoop("animation", true);
            medalAnim.setHitMode(1);
            medalAnim.setScale(0.4F);
            // The medal is centred 132 units above the level icon's centre.
            medalAnim.moveTo(EffectPlayer.anchorX(levelGroup, Align.center), EffectPlayer.anchorY(levelGroup, Align.center) + 132.0F, Align.center);
            addActor(medalAnim);
        }

        /**
         * Instance and static forms apply the same pulse to a segment's tick: a scale-up and
         * scale-down by 1.0 over 0.2 s, run in parallel.
         */
        private void pulseSegment(int index) {
            segments[index].tick.clearActions();

            Image tick = segments[index].tick;
            Interpolation easing = Interpolation.exp5Out;
            tick.addAction(Actions.parallel(Actions.scaleBy(1.0F, 1.0F, 0.2F, easing), Actions.scaleBy(-1.0F, -1.0F, 0.2F, easing)));
        }

        private static void pulseSegmentStatic(ProgressSegment segment) {
            segment.tick.clearActions();

            Image tick = segment.tick;
            Interpolation easing = Interpolation.exp5Out;
            tick.addAction(Actions.parallel(Actions.scaleBy(1.0F, 1.0F, 0.2F, easing), Actions.scaleBy(-1.0F, -1.0F, 0.2F, easing)));
        }

        /**
         * Shows the tips icon and hides it after 2 s. A new call clears the pending hide, so the 2
         * s restart.
         */
        private void showTipsBounce() {
            game.getMenu().playClick();
            tipsIcon.setVisible(true);
            tipsIcon.clearActions();
            RewardPanel panel = this;
            tipsIcon.addAction(Actions.delay(2.0F, Actions.run(() -> {
                panel.hideTips();
            })));
        }

        public void highlightSegment() {
            // Clamped so the index stays within the segments. A `receivedCount` of 0 maps to 0,
            // and 4 with 3 segments maps to 2.
            int index = MathUtils.clamp(receivedCount - 1, 0, segments.length - 1);
            segments[index].setVisible(true);
            segments[index].getColor().a = 0.0F;
            RewardPanel panel = this;
            ParallelAction tick = Actions.parallel(Actions.show(), Actions.fadeIn(0.2F, Interpolation.exp5Out), Actions.run(() -> {
                panel.pulseSegment(index);
            }));
            segments[index].clearActions();
            segments[index].addAction(tick);
        }

        /**
         * Plays the restart sound and gives each segment its own action. Each action is a delay of
         * 0.2 s per index run in parallel with the tick pulse.
         */
        public void animateSegments() {
            game.getMenu().playRestart();

            for (int i = 0; i < segments.length; ++i) {
                ProgressSegment segment = segments[i];
                ParallelAction tick = Actions.parallel(Actions.delay(i * 0.2F), Actions.run(() -> {
                    pulseSegmentStatic(segment);
                }));
                segment.clearActions();
                segment.addAction(tick);
            }
        }

        /**
         * Hides the tips only while the pending hide action is still running, meaning within 2 s
         * of it being shown.
         */
        public void closeTips() {
            if (tipsIcon.hasActions()) {
                tipsIcon.clearActions();
                tipsIcon.setVisible(false);
            }

        }

        /**
         * Shows the first `receivedCount` segments and hides the rest, switches the texts between
         * the all-received and in-progress versions, and restarts the countdown. The countdown
         * rewrites the time text every second.
         */
        public void updateLabels() {
            for (int i = 0; i < Math.min(receivedCount, segments.length); ++i) {
                segments[i].setVisible(true);
            }

            for (int i = receivedCount; i < segments.length; ++i) {
                segments[i].setVisible(false);
            }


            if (isAllReceived()) {
                hintLabel.setText("明日：");
                timeLabel.setColor(Color.WHITE);
                bonusLabel.setFontSize(18.0F);
                bonusLabel.setText("受け取った");
                medalAnim.setVisible(true);
            } else {
                hintLabel.setText("残り時間：");
                timeLabel.setColor(TIMER_COLOR);
                bonusLabel.setFontSize(20.0F);
                bonusLabel.setText("+300");
                medalAnim.setVisible(false);
            }
            timeLabel.setText(PlayStreak.getInstance().timeUntilMidnight());
            // Clearing first keeps a single one-second refresh loop however many times the labels
            // are updated.
            timeLabel.clearActions();
            RewardPanel panel = this;
            timeLabel.addAction(Actions.forever(Actions.delay(1.0F, Actions.run(() -> {
                panel.refreshTimeText();
            }))));
            // The hint is packed before the time label is moved, so the time starts at the hint's
            // new right edge.
            hintLabel.pack();
            timeLabel.setX(EffectPlayer.anchorX(hintLabel, Align.right));
            timeLabel.pack();
            hintLabel.setVisible(true);
            timeLabel.setVisible(true);
            progressGroup.setVisible(true);
        }

        private void hideTips() {
            tipsIcon.setVisible(false);
        }

        private void refreshTimeText() {
            timeLabel.setText(PlayStreak.getInstance().timeUntilMidnight());
        }

        /**
         * Refreshing the panel means recomputing segments, texts and the countdown through
         * `updateLabels`.
         */
        public void refresh() {
            updateLabels();
        }
    }

    /**
     * One progress segment. Its index 0, 1 or 2 picks one of three background regions, and a tick
     * image is centred on it.
     */
    class ProgressSegment extends Group {
        public Image segmentBg;
        public Image tick;

        public ProgressSegment(int segmentIndex) {
            TextureAtlas atlas = game.getAdLayer().getAtlas();
            switch (segmentIndex) {
                case 0: {
                    segmentBg = new Image(atlas.findRegion("progress1"));
                    break;
                }
                case 1: {
                    segmentBg = new Image(atlas.findRegion("progress11"));
                    break;
                }
                case 2: {
                    segmentBg = new Image(atlas.findRegion("progress111"));
                }
            }

            tick = new Image(atlas.findRegion("ic_tick3"));
            EffectPlayer.alignCenter(tick, Align.center);
            // The segment's size comes from the background, so a background must have been chosen
            // above.
            setSize(segmentBg.getWidth(), segmentBg.getHeight());
            addActor(segmentBg);
            EffectPlayer.placeAt(tick, getWidth() / 2.0F, getHeight() / 2.0F, Align.center);
            addActor(tick);
        }
    }
}
