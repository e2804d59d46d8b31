/*
 * Draws the level header: a title with an arrow that opens a scrolling list of levels, a level
 * icon, and a progress bar with "Lv.N" and "exp/needed" labels. All numbers come from the
 * LevelManager instance captured at construction, so that manager and its level table must exist
 * first. The popup hides itself three seconds after it is opened or last touched. Progress updates
 * either snap or animate; when a level is crossed, the bar first fills, a skeleton animation
 * plays, and then the bar restarts in the new level's range. applyScoreChange does the same for
 * one change chosen from a list of exp deltas.
 */
package game.level;

import app.cardtheme.ThemeCarousel;
import app.proto.GameScreen;
import app.sprite.ColorUtils;
import app.sprite.EffectPlayer;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import app.sprite.SkeletonActor;
import app.ui.BoardActor;
import ui.Label;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.Gdx;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;

public class LevelPanel extends BaseScreen {

    private static final Color goldColor;
    /**
     * Separator region, looked up once and shared by every panel; rebuildLevelList adds an Image
     * of it after each row.
     */
    private static TextureAtlas.AtlasRegion lineTexture;

    static {
        goldColor = ColorUtils.fromRgba(239, 220, 62, 255);
    }

    /**
     * Captured once at construction; the manager must already exist, because the constructor reads
     * the level, exp and titles through it.
     */
    private final LevelManager levelManager = LevelManager.getInstance();
    Image background;
    Image arrowIcon;
    Label levelNameLabel;
    Image levelIcon;
    ProgressBar progressBar;
    Label levelLabel;
    Label progressLabel;
    /**
     * Holds the level list; its visibility is the open or closed state, and its actions hold the
     * pending auto-hide.
     */
    Group popup;
    VerticalGroup levelList;
    ThemeCarousel.CarouselContent scrollPane;
    /**
     * Row of the displayed level; its third child, the tick, is the only tick made visible in the
     * list.
     */
    Group currentRow;
    /**
     * Atlas for the skeleton animation, owned by this panel and freed by disposeAtlas.
     */
    TextureAtlas atlas;

    private final SkeletonActor animation;

    public LevelPanel(GameScreen game) {
        super(game);

        if (lineTexture == null)
            lineTexture = game.getAdLayer().getLevelAtlas().findRegion("line1");

        TextureAtlas.AtlasRegion bgRegion = game.getAdLayer().getLevelAtlas().findRegion("level_bg");
        // The nine-patch stretches everything above the bottom 80 pixels, so layout can lengthen
        // the background without distorting that bottom edge.
        background = new Image(new NinePatch(bgRegion, 0, 0, 0, 80));
        setSize(bgRegion.originalWidth, bgRegion.originalHeight);

        Group group = new Group();
        group.setSize(getWidth(), getHeight());

        arrowIcon = new Image(new TextureRegionDrawable(game.getAdLayer().getLevelAtlas().findRegion("ic_arrow")));
        EffectPlayer.setY(arrowIcon, 90.0f, 1);
        EffectPlayer.setOrigin(arrowIcon, 1);

        levelNameLabel = new Label(levelManager.getDisplayLevelInfo().title, game.getAdLayer().getNewFont3(), goldColor);
        levelNameLabel.setFontSize(20.0f);
        levelNameLabel.pack();
        EffectPlayer.setY(levelNameLabel, EffectPlayer.getY(arrowIcon, 1) + 3.0f, 1);

        // Tapping the header toggles the popup. On open the arrow flips, and any earlier hide
        // timer is cleared before a new 3-second one starts, so the popup always gets the full
        // delay.
        group.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getMenu().playClick();
                if (!popup.isVisible()) {
                    arrowIcon.setRotation(180.0f);
                    popup.setVisible(true);
                    popup.clearActions();
                    popup.addAction(Actions.delay(3.0f, Actions.run(() -> closePopup())));
                } else {
                    hidePopup();
                }
            }

            private void closePopup() {
                hidePopup();
            }
        });

        levelIcon = new Image(game.getAdLayer().getLevelAtlas().findRegion("ic_level"));
        levelIcon.setPosition(30.0f, 15.0f);
        EffectPlayer.setOrigin(levelIcon, 1);

        // The bar's maximum is the exp needed for the current level, and its value is the exp
        // earned within that level.
        progressBar = EffectPlayer.createProgressBar(0.0f, levelManager.getCurrentLevelInfo().exp,
                1.0f, false,
                game.getAdLayer().getLevelAtlas().findRegion("progress_bg"),
                game.getAdLayer().getLevelAtlas().findRegion("progress"));
        progressBar.setValue(levelManager.getExp());
        EffectPlayer.setPosition(progressBar, EffectPlayer.getX(levelIcon, 1),
                EffectPlayer.getY(levelIcon, 1), 8);

        levelLabel = new Label("Lv." + levelManager.getLevel(), game.getAdLayer().getNumberFont());
        levelLabel.setFontSize(20.0f);
        levelLabel.pack();
        levelLabel.setAlignment(Align.left);
        EffectPlayer.setPosition(levelLabel, EffectPlayer.getX(progressBar, 8) + 35.0f,
                EffectPlayer.getY(progressBar, 1) + 1.0f, 8);

        progressLabel = new Label(levelManager.getExp() + "/" + levelManager.getCurrentLevelInfo().exp,
                game.getAdLayer().getNumberFont());
        progressLabel.setFontSize(20.0f);
        progressLabel.pack();
        progressLabel.setAlignment(Align.right);
        EffectPlayer.setPosition(progressLabel, EffectPlayer.getX(progressBar, 16) - 8.0f,
                EffectPlayer.getY(progressBar, 1) + 1.0f, 16);

        group.addActor(levelNameLabel);
        group.addActor(arrowIcon);
        group.addActor(progressBar);
        group.addActor(levelIcon);
        group.addActor(levelLabel);
        group.addActor(progressLabel);

        popup = new Group();

        Actor popupBg = new Image(game.getAdLayer().getLevelAtlas().findRegion("level_popups_bg"));
        popup.setSize(popupBg.getWidth(), popupBg.getHeight());
        popup.addActor(popupBg);
        EffectPlayer.setPosition(popup, getWidth() / 2.0f, 30.0f, Align.top);
        Actor popupActor = popup;
        popupActor.setOrigin(popupActor.getWidth() / 2.0f, popup.getHeight());
        popup.setVisible(false);
        EffectPlayer.setOrigin(popup, 2);
        popup.setScale(1.2f);

        levelList = new VerticalGroup();
        // Must come after group.addActor(arrowIcon), because it centres the title against the
        // width of the arrow's parent.
        rebuildLevelList();

        scrollPane = new ThemeCarousel.CarouselContent(levelList);
        scrollPane.setSize(popup.getWidth(), 106.0f);
        // Only vertical scrolling is allowed.
        scrollPane.setScrollingDisabled(true, false);
        popup.addActor(scrollPane);
        EffectPlayer.setPosition(scrollPane, popup.getWidth() / 2.0f, popup.getHeight() / 2.0f - 4.0f, Align.center);

        // Pressing the list cancels the hide timer, so the popup stays open while scrolling;
        // releasing starts a fresh 3-second timer.
        scrollPane.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                popup.clearActions();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                popup.clearActions();
                popup.addAction(Actions.delay(3.0f, Actions.run(() -> closePopup())));
            }

            private void closePopup() {
                hidePopup();
            }
        });

        addActor(background);
        addActor(group);
        addActor(popup);

        // The atlas is read from the skeleton JSON's path with .atlas in place of the extension.
        FileHandle animFile = Gdx.files.internal("animation/fankui_chai.json");
        atlas = new TextureAtlas(animFile.pathWithoutExtension() + ".atlas");
        SkeletonJson loader = new SkeletonJson(atlas);
        SkeletonData skeletonData = loader.readSkeletonData(animFile);
        Skeleton skeleton = new Skeleton(skeletonData);
        AnimationStateData stateData = new AnimationStateData(skeletonData);
        animation = new SkeletonActor(skeleton, new AnimationState(stateData));
        animation.setPosition(-241.0f, 51.0f);
        animation.setVisible(false);
        // Inserting it before the icon draws it behind the icon; it stays hidden until a level-up
        // plays it.
        group.addActorBefore(levelIcon, animation);
    }

    /**
     * Builds one 36-pixel row with the level number, title and tick, in that child order;
     * layoutContent relies on the tick being child 2. Locked rows show "??????" instead of the
     * title, and levels of 100 and above get a smaller title font. The tick shows only on the row
     * matching the displayed level, and that row becomes currentRow.
     */
    private Group buildLevelRow(LevelManager.LevelInfo info, boolean isLocked) {
        Group row = new Group();
        row.setName(Integer.toString(info.level));
        row.setSize(320.0f, 36.0f);

        Color rowColor = Color.WHITE;

        Label levelLbl = new Label("Lv." + info.level, game.getAdLayer().getListFont(), rowColor);
        levelLbl.setFontSize(18.0f);
        levelLbl.setSize(levelLbl.getPrefWidth(), levelLbl.getPrefHeight());
        EffectPlayer.setPosition(levelLbl, 10.0f, row.getHeight() / 2.0f - 10.0f, Align.left);

        Label titleLbl = new Label(isLocked ? "??????" : info.title, game.getAdLayer().getListFont(), rowColor);
        titleLbl.setFontSize(18.0f);
        titleLbl.setSize(titleLbl.getPrefWidth(), titleLbl.getPrefHeight());
        EffectPlayer.setPosition(titleLbl, row.getWidth() / 2.0f + 20.0f, row.getHeight() / 2.0f - 10.0f, Align.center);

        if (info.level >= 100) {
            titleLbl.setFontSize(14.0f);
            titleLbl.pack();
            EffectPlayer.setPosition(titleLbl, row.getWidth() / 2.0f + 20.0f, row.getHeight() / 2.0f - 8.0f, Align.center);
        }

        Actor tick = new Image(game.getAdLayer().getLevelAtlas().findRegion("ic_tick"));
        EffectPlayer.setPosition(tick, row.getWidth() - 5.0f, EffectPlayer.getY(titleLbl, Align.center) + 10.0f, Align.right);

        row.addActor(levelLbl);
        row.addActor(titleLbl);
        row.addActor(tick);

        if (info.level == levelManager.getDisplayLevelInfo().level) {
            currentRow = row;
        } else {
            tick.setVisible(false);
        }

        // The name ends up as the title, replacing the level number set earlier, because
        // layoutContent looks up the current row by title.
        row.setName(info.title);
        return row;
    }

    /**
     * Shows the skeleton and plays its "animation" track with the loop flag false;
     * replayChaiAnimation does the same.
     */
    private void playChaiAnimation() {
        animation.setVisible(true);
        animation.setPlayAndLoop("animation", false);
    }

    /**
     * Restarts the bar from 0 in the current level's range and animates up to the current exp. A
     * full bar takes 1.2 s, so 30 of 100 takes 0.36 s.
     */
    private void refreshProgress() {
        progressBar.setRange(0.0f, levelManager.getCurrentLevelInfo().exp);
        progressBar.setValue(0.0f);
        progressBar.setAnimateDuration(levelManager.getExp() / progressBar.getMaxValue() * 1.2f);
        progressBar.setValue(levelManager.getExp());
        levelLabel.setText("Lv." + levelManager.getLevel());
        progressLabel.setText(levelManager.getExp() + "/" + levelManager.getCurrentLevelInfo().exp);
    }

    private void replayChaiAnimation() {
        animation.setVisible(true);
        animation.setPlayAndLoop("animation", false);
    }

    /**
     * Does the same as refreshProgress, but for a given level and exp; applyScoreChange uses it
     * after rolling across a level.
     */
    private void updateProgressForLevel(int lvl, long exp) {
        progressBar.setRange(0.0f, levelManager.getLevelInfo(lvl).exp);
        progressBar.setValue(0.0f);
        progressBar.setAnimateDuration(exp / progressBar.getMaxValue() * 1.2f);
        progressBar.setValue(exp);
        levelLabel.setText("Lv." + lvl);
        progressLabel.setText(exp + "/" + levelManager.getLevelInfo(lvl).exp);
    }

    /**
     * Walks down from the current level to the nearest titled one, shows that title, and moves the
     * tick from the old current row to the row named by the title. If no titled level is at or
     * below the current one, the label and tick stay unchanged.
     */
    @Override
    public void layoutContent() {
        activate();
        layout();

        int lvl = levelManager.getLevel();
        while (lvl > 0) {
            LevelManager.LevelInfo info = levelManager.getLevelInfo(lvl);
            if (info.title == null || info.title.isEmpty()) {
                lvl--;
            } else {
                levelNameLabel.setText(info.title);
                levelNameLabel.pack();
                if (currentRow != null)
                    ((Actor) currentRow.getChildren().get(2)).setVisible(false);
                currentRow = (Group) levelList.findActor(info.title);
                if (currentRow != null)
                    ((Actor) currentRow.getChildren().get(2)).setVisible(true);
                break;
            }
        }

        if (currentRow != null) {
            scrollPane.layout();
            // The scroll offset is measured from the top, so the list height minus the row's
            // bottom-up y brings the current row into view.
            scrollPane.setScrollY(levelList.getHeight() - currentRow.getY());
            scrollPane.updateVisualScroll();
        }

        // Centres the title, a 10-pixel gap and the arrow as one block: with a parent 400 wide, an
        // arrow 20 wide and a title 110 wide, the title starts at x 130 and the arrow at 250.
        float centerX = (arrowIcon.getParent().getWidth() - arrowIcon.getWidth() - 10.0f - levelNameLabel.getWidth()) / 2.0f;
        levelNameLabel.setX(centerX);
        arrowIcon.setX(EffectPlayer.getX(levelNameLabel, Align.right) + 10.0f);

        if (popup.isVisible()) {
            popup.clearActions();
            hidePopup();
        }
    }

    /**
     * Places the panel's top game.getScale() below the board's top edge and lengthens the
     * background by the same amount; this is skipped while the panel is not on a stage.
     */
    @Override
    public void refreshLayout() {
        super.refreshLayout();
        clearActions();
        if (getStage() == null)
            return;
        EffectPlayer.setPosition(this, BoardActor.WIDTH / 2.0f, BoardActor.OFFSET_Y + BoardActor.HEIGHT - game.getScale(), Align.top);
        background.setHeight(getHeight() + game.getScale());
    }

    public void disposeAtlas() {
        if (atlas != null)
            atlas.dispose();
    }

    /**
     * Uses the same units as the animate durations below. After a level change, it adds the time
     * to fill the rest of the bar, the time to reach the new exp, and 0.2: a bar at 80 of 100 with
     * new exp 30 of 200 gives (0.2 + 0.15) * 1.2 + 0.2 = 0.62. Otherwise it is the time to move
     * from the bar's value to the current exp.
     */
    public float getProgressFraction() {
        if (levelManager.isLevelChanged())
            return ((progressBar.getMaxValue() - progressBar.getValue()) / progressBar.getMaxValue() +
                    (float) levelManager.getExp() / levelManager.getCurrentLevelInfo().exp) * 1.2f + 0.2f;
        return (levelManager.getExp() - progressBar.getValue()) / progressBar.getMaxValue() * 1.2f;
    }

    /**
     * Cancels the pending popup and panel actions, then hides the popup and detaches the panel;
     * off a stage, only deactivate and the clearing run.
     */
    public void resetLayout() {
        deactivate();
        popup.clearActions();
        clearActions();
        if (getStage() == null)
            return;
        hidePopup();
        closeWindow();
    }

    public void hidePopup() {
        if (popup.isVisible()) {
            arrowIcon.setRotation(0.0f);
            popup.setVisible(false);
        }
    }

    /**
     * Rebuilds the popup list, skipping levels with empty titles: titled levels at or below the
     * current level are unlocked, and at least one locked level follows. With titled levels 1, 5,
     * 10 and 20, current level 1 lists 1, then locked 5 and 10, and level 20 stops the loop;
     * current level 12 lists 1, 5, 10 and locked 20.
     */
    public void rebuildLevelList() {
        levelNameLabel.setText(levelManager.getDisplayLevelInfo().title);
        levelNameLabel.pack();
        float centerX = (arrowIcon.getParent().getWidth() - arrowIcon.getWidth() - 10.0f - levelNameLabel.getWidth()) / 2.0f;
        levelNameLabel.setX(centerX);
        arrowIcon.setX(EffectPlayer.getX(levelNameLabel, Align.right) + 10.0f);

        levelList.clearChildren();
        LevelManager.LevelInfo[] levels = levelManager.getLevels();
        int added = 0;
        int maxVisible = 1;

        for (LevelManager.LevelInfo info : levels) {
            if ("".equals(info.title))
                continue;
            if (info.level > levelManager.getLevel()) {
                // Show the next locked level, and more only until three rows are listed
                if (maxVisible <= 0 && added >= 3)
                    break;
                maxVisible--;
                Group lockedRow = buildLevelRow(info, true);
                levelList.addActor(lockedRow);
                levelList.addActor(new Image(lineTexture));
            } else {
                Group row = buildLevelRow(info, false);
                levelList.addActor(row);
                levelList.addActor(new Image(lineTexture));
            }
            added++;
        }

        // Drops the separator added after the last row.
        levelList.removeActorAt(levelList.getChildren().size - 1, true);
        // Sizing to the preferred size gives the scroll pane the full list height to scroll over.
        levelList.setSize(levelList.getPrefWidth(), levelList.getPrefHeight());
    }

    /**
     * Uses the same positioning as refreshLayout, without the base call or the action clearing.
     */
    @Override
    public void layout() {
        if (getStage() == null)
            return;
        EffectPlayer.setPosition(this, BoardActor.WIDTH / 2.0f, BoardActor.OFFSET_Y + BoardActor.HEIGHT - game.getScale(), Align.top);
        background.setHeight(getHeight() + game.getScale());
    }

    /**
     * Grows the icon to 1.15 and back over 0.2 s; clearing first restarts the pulse if one is
     * already running.
     */
    public void pulseLevelIcon() {
        levelIcon.clearActions();
        Actor icon = levelIcon;
        Interpolation easing = Interpolation.exp5Out;
        icon.addAction(Actions.sequence(
                Actions.scaleTo(1.15f, 1.15f, 0.1f, easing),
                Actions.scaleTo(1.0f, 1.0f, 0.1f, easing)
        ));
    }

    public void refreshLabels() {
        updateProgressBar(false);
        levelLabel.setText("Lv." + levelManager.getLevel());
        progressLabel.setText(levelManager.getExp() + "/" + levelManager.getCurrentLevelInfo().exp);
    }

    /**
     * Shows the state right after the change at changeIndex, from a list of exp deltas ending with
     * the latest one. The level-changed flag is cleared first. Nothing is drawn if the manager is
     * not ready, the index is out of range, or the level-100 cap was already full.
     */
    public void applyScoreChange(IntArray changes, int changeIndex) {
        if (!LevelManager.isReady())
            return;
        levelManager.setLevelChanged(false);
        if (changeIndex < 0 || changeIndex >= changes.size)
            return;
        if (levelManager.isMaxLevelReached())
            return;

        // Undo the later changes to get the level and exp right after this change
        int lvl = levelManager.getLevel();
        long exp = levelManager.getExp();
        // Example: level 4 with exp 10 and changes [30, 20] at index 0. Undoing 20 gives -10, so
        // lvl drops to 3, and with level 3 needing 100, exp becomes 90.
        for (int i = changes.size - 1; i > changeIndex; i--) {
            exp -= changes.get(i);
            while (exp < 0L) {
                lvl--;
                lvl = MathUtils.clamp(lvl, 1, 100);
                exp += levelManager.getLevelInfo(lvl).exp;
            }
        }

        // Check whether this change crossed a level boundary
        long prevExp = exp - changes.get(changeIndex);
        int prevLevel = lvl;
        boolean movedDown = false;
        // Continuing the example, prevExp is 90 - 30 = 60, so no boundary was crossed. A negative
        // value would mean the change carried over from a lower level, which selects the
        // fill-then-reset animation.
        while (prevExp < 0L) {
            prevLevel = MathUtils.clamp(prevLevel - 1, 1, 100);
            prevExp += levelManager.getLevelInfo(prevLevel).exp;
            movedDown = true;
        }

        // Fills the rest of the bar at 1.2 s per full bar, plays the animation 0.1 s before the
        // bar is full, then redraws for the rebuilt level and exp.
        if (movedDown) {
            float ratio = 1.2f * ((progressBar.getMaxValue() - progressBar.getValue()) / progressBar.getMaxValue());
            progressBar.setAnimateDuration(ratio);
            progressBar.setValue(progressBar.getMaxValue());
            progressBar.clearActions();
            LevelPanel self = this;
            int targetLevel = lvl;
            long targetExp = exp;
            progressBar.addAction(Actions.sequence(
                    Actions.delay(ratio - 0.1f),
                    Actions.run(() -> self.replayChaiAnimation()),
                    Actions.delay(0.1f),
                    Actions.run(() -> self.updateProgressForLevel(targetLevel, targetExp))
            ));
        } else {
            // No level crossed: the bar takes the rebuilt level's range and label, and the exp is
            // rewritten.
            progressBar.setRange(0.0f, levelManager.getLevelInfo(lvl).exp);
            levelLabel.setText("Lv." + lvl);
            // Moves from the bar's current value to the rebuilt exp at 1.2 s per full bar.
            progressBar.setAnimateDuration((exp - progressBar.getValue()) / progressBar.getMaxValue() * 1.2f);
            progressBar.setValue(exp);
            progressLabel.setText(exp + "/" + levelManager.getLevelInfo(lvl).exp);
        }
    }

    /**
     * Without animate, everything snaps to the manager's level and exp. With animate and a pending
     * level change, the flag is cleared so the sequence runs once. The bar then fills to the top
     * (80 of 100 takes 0.24 s), the animation starts 0.1 s before the top, and refreshProgress
     * refills the bar from 0 in the new range. With animate and no change, the bar moves to the
     * new exp and only the exp label updates.
     */
    public void updateProgressBar(boolean animate) {
        if (animate) {
            if (levelManager.isLevelChanged()) {
                levelManager.setLevelChanged(false);
                float ratio = 1.2f * ((progressBar.getMaxValue() - progressBar.getValue()) / progressBar.getMaxValue());
                progressBar.setAnimateDuration(ratio);
                progressBar.setValue(progressBar.getMaxValue());
                progressBar.clearActions();
                LevelPanel self = this;
                progressBar.addAction(Actions.sequence(
                        Actions.delay(ratio - 0.1f),
                        Actions.run(() -> self.playChaiAnimation()),
                        Actions.delay(0.1f),
                        Actions.run(() -> self.refreshProgress())
                ));
            } else {
                progressBar.setAnimateDuration((levelManager.getExp() - progressBar.getValue()) / progressBar.getMaxValue() * 1.2f);
                progressBar.setValue(levelManager.getExp());
                progressLabel.setText(levelManager.getExp() + "/" + levelManager.getCurrentLevelInfo().exp);
            }
        } else {
            progressBar.setAnimateDuration(0.0f);
            progressBar.setRange(0.0f, levelManager.getCurrentLevelInfo().exp);
            progressBar.setValue(levelManager.getExp());
            levelLabel.setText("Lv." + levelManager.getLevel());
            progressLabel.setText(levelManager.getExp() + "/" + levelManager.getCurrentLevelInfo().exp);
        }
    }

    /**
     * Detaches the panel from its parent without disposing anything.
     */
    public void closeWindow() {
        remove();
    }

    public Image getLevelIcon() {
        return levelIcon;
    }
}
