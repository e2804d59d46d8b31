package game.level;

import app.cardtheme.ThemeCarousel;
import app.proto.GameScreen;
import app.sprite.ColorUtils;
import app.sprite.EffectPlayer;
import app.sprite.ProgressBar;
import app.sprite.SkeletonActor;
import app.stage.BoardActor;
import app.stage.Label;
import b1.Actor;
import b1.Group;
import b1.InputEvent;
import c1.Actions;
import d1.Image;
import d1.d_2;
import ui.clip.ClickListener;
import ui.clip.l_2;
import f1.IntArray;
import app.platform.Gdx;
import p1.AnimationState;
import p1.AnimationStateData;
import p1.Skeleton;
import p1.SkeletonData;
import p1.SkeletonJson;
import t0.FileHandle;
import u0.Color;
import v0.NinePatch;
import v0.TextureAtlas;
import y0.Interpolation;
import y0.MathUtils;

public class LevelPanel extends BaseScreen {

    /**
     * Gold text colour shared by every panel's level-name label.
     */
    private static final Color goldColor;
    /**
     * Static so the separator region is fetched from the atlas once and reused by every row image
     * in every panel.
     */
    private static TextureAtlas.AtlasRegion lineTexture;

    static {
        goldColor = ColorUtils.fromRgba(239, 220, 62, 255);
    }

    private final LevelManager levelManager = LevelManager.getInstance();
    Image background;
    Image arrowIcon;
    Label levelNameLabel;
    Image levelIcon;
    ProgressBar progressBar;
    Label levelLabel;
    Label progressLabel;
    Group popup;
    d_2 levelList;
    ThemeCarousel.CarouselContent scrollPane;
    Group currentRow;
    TextureAtlas atlas;

    private final SkeletonActor animation;

    public LevelPanel(GameScreen game) {
        super(game);

        // Cached by the first panel built; later panels reuse it even when they get a different
        // game.
        if (lineTexture == null)
            lineTexture = game.getAdLayer().getAtlas().b("line1");

        TextureAtlas.AtlasRegion bgRegion = game.getAdLayer().getAtlas().b("level_bg");
        // Nine-patch, so the height set later in g() and refreshLayout stretches the background
        // and keeps the 80-pixel edge intact.
        background = new Image(new NinePatch(bgRegion, 0, 0, 0, 80));
        o0(bgRegion.n, bgRegion.o);

        Group group = new Group();
        group.o0(O(), D());

        arrowIcon = new Image(new l_2(game.getAdLayer().getAtlas().b("ic_arrow")));
        EffectPlayer.setY(arrowIcon, 90.0f, 1);
        EffectPlayer.setOrigin(arrowIcon, 1);

        levelNameLabel = new Label(levelManager.getDisplayLevelInfo().title, game.getAdLayer().getTitleFont(), goldColor);
        levelNameLabel.R0(20.0f);
        levelNameLabel.B0();
        EffectPlayer.setY(levelNameLabel, EffectPlayer.getY(arrowIcon, 1) + 3.0f, 1);

        // Clicking the header toggles the popup. Opening turns the arrow to 180 and queues
        // closePopup behind a 3.0f action. Closing goes through hidePopup, which turns the arrow
        // back to 0, so the two stay paired.
        group.u(new ClickListener() {
            @Override
            public void k(InputEvent event, float x, float y) {
                game.getMenu().onClick();
                if (!popup.T()) {
                    arrowIcon.j0(180.0f);
                    popup.r0(true);
                    popup.v();
                    popup.s(Actions.f(3.0f, Actions.v(() -> closePopup())));
                } else {
                    hidePopup();
                }
            }

            private void closePopup() {
                hidePopup();
            }
        });

        levelIcon = new Image(game.getAdLayer().getAtlas().b("ic_level"));
        levelIcon.i0(30.0f, 15.0f);
        EffectPlayer.setOrigin(levelIcon, 1);

        progressBar = EffectPlayer.createProgressBar(0.0f, levelManager.getCurrentLevelInfo().exp,
                1.0f, false,
                game.getAdLayer().getAtlas().b("progress_bg"),
                game.getAdLayer().getAtlas().b("progress"));
        progressBar.L0(levelManager.getExp());
        EffectPlayer.setPosition(progressBar, EffectPlayer.getX(levelIcon, 1),
                EffectPlayer.getY(levelIcon, 1), 8);

        levelLabel = new Label("Lv." + levelManager.getLevel(), game.getAdLayer().getNumberFont());
        levelLabel.R0(20.0f);
        levelLabel.B0();
        levelLabel.H0(8);
        EffectPlayer.setPosition(levelLabel, EffectPlayer.getX(progressBar, 8) + 35.0f,
                EffectPlayer.getY(progressBar, 1) + 1.0f, 8);

        progressLabel = new Label(levelManager.getExp() + "/" + levelManager.getCurrentLevelInfo().exp,
                game.getAdLayer().getNumberFont());
        progressLabel.R0(20.0f);
        progressLabel.B0();
        progressLabel.H0(16);
        EffectPlayer.setPosition(progressLabel, EffectPlayer.getX(progressBar, 16) - 8.0f,
                EffectPlayer.getY(progressBar, 1) + 1.0f, 16);

        group.A0(levelNameLabel);
        group.A0(arrowIcon);
        group.A0(progressBar);
        group.A0(levelIcon);
        group.A0(levelLabel);
        group.A0(progressLabel);

        // The popup starts hidden. Only the header click and the scroll listener below can reopen
        // it or keep it alive.
        popup = new Group();

        Actor popupBg = new Image(game.getAdLayer().getAtlas().b("level_popups_bg"));
        popup.o0(popupBg.O(), popupBg.D());
        popup.A0(popupBg);
        EffectPlayer.setPosition(popup, O() / 2.0f, 30.0f, 2);
        Actor popupActor = popup;
        popupActor.e0(popupActor.O() / 2.0f, popup.D());
        popup.r0(false);
        EffectPlayer.setOrigin(popup, 2);
        popup.k0(1.2f);

        levelList = new d_2();
        // Must run after the level-name label and arrow exist and are added to the header group,
        // because it re-centres them against the arrow's parent.
        rebuildLevelList();

        scrollPane = new ThemeCarousel.CarouselContent(levelList);
        scrollPane.o0(popup.O(), 106.0f);
        scrollPane.e1(true, false);
        popup.A0(scrollPane);
        EffectPlayer.setPosition(scrollPane, popup.O() / 2.0f, popup.D() / 2.0f - 4.0f, 1);

        // A press and release on the list both call popup.v(), and the release queues closePopup
        // again, so scrolling restarts the auto-hide.
        scrollPane.u(new ClickListener() {
            @Override
            public boolean h(InputEvent event, float x, float y, int pointer, int button) {
                popup.v();
                return super.h(event, x, y, pointer, button);
            }

            @Override
            public void j(InputEvent event, float x, float y, int pointer, int button) {
                super.j(event, x, y, pointer, button);
                popup.v();
                popup.s(Actions.f(3.0f, Actions.v(() -> closePopup())));
            }

            private void closePopup() {
                hidePopup();
            }
        });

        A0(background);
        A0(group);
        A0(popup);

        // Kept in a field so disposeAtlas can release it when the manager is released.
        FileHandle animFile = Gdx.files.a("animation/fankui_chai.json");
        atlas = new TextureAtlas(animFile.k() + ".atlas");
        SkeletonJson loader = new SkeletonJson(atlas);
        SkeletonData skeletonData = loader.d(animFile);
        Skeleton skeleton = new Skeleton(skeletonData);
        AnimationStateData stateData = new AnimationStateData(skeletonData);
        animation = new SkeletonActor(skeleton, new AnimationState(stateData));
        animation.i0(-241.0f, 51.0f);
        animation.r0(false);
        group.D0(levelIcon, animation);
    }

    /**
     * Builds one list row. Child order is level label, title, tick. layoutContent reaches the tick
     * as child 2, so that add order must not change.
     */
    private Group buildLevelRow(LevelManager.LevelInfo info, boolean isLocked) {
        Group row = new Group();
        // Replaced by the title at the end of this method.
        row.d0(Integer.toString(info.level));
        row.o0(320.0f, 36.0f);

        Color rowColor = Color.f;

        Label levelLbl = new Label("Lv." + info.level, game.getAdLayer().getListFont(), rowColor);
        levelLbl.R0(18.0f);
        levelLbl.o0(levelLbl.l(), levelLbl.b());
        EffectPlayer.setPosition(levelLbl, 10.0f, row.D() / 2.0f - 10.0f, 8);

        // Locked levels show a placeholder instead of their title.
        Label titleLbl = new Label(isLocked ? "??????" : info.title, game.getAdLayer().getListFont(), rowColor);
        titleLbl.R0(18.0f);
        titleLbl.o0(titleLbl.l(), titleLbl.b());
        EffectPlayer.setPosition(titleLbl, row.O() / 2.0f + 20.0f, row.D() / 2.0f - 10.0f, 1);

        // Titles from level 100 on get size 14 instead of 18 and sit 2 higher, presumably so
        // longer names fit the 320-wide row.
        if (info.level >= 100) {
            titleLbl.R0(14.0f);
            titleLbl.B0();
            EffectPlayer.setPosition(titleLbl, row.O() / 2.0f + 20.0f, row.D() / 2.0f - 8.0f, 1);
        }

        Actor tick = new Image(game.getAdLayer().getAtlas().b("ic_tick"));
        EffectPlayer.setPosition(tick, row.O() - 5.0f, EffectPlayer.getY(titleLbl, 1) + 10.0f, 16);

        row.A0(levelLbl);
        row.A0(titleLbl);
        row.A0(tick);

        // Only the row for the displayed level keeps its tick. This also records it as currentRow
        // for later tick moves and scrolling.
        if (info.level == levelManager.getDisplayLevelInfo().level) {
            currentRow = row;
        } else {
            tick.r0(false);
        }

        // The final row name is the title, the same key layoutContent passes to levelList.J0 to
        // find the current row.
        row.d0(info.title);
        return row;
    }

    private void playChaiAnimation() {
        animation.r0(true);
        animation.setPlayAndLoop("animation", false);
    }

    /**
     * Runs at the end of the level-up sequence. The range is reset to the new level's exp, the
     * value is dropped to 0 and then set to the carried-over exp.
     */
    private void refreshProgress() {
        progressBar.J0(0.0f, levelManager.getCurrentLevelInfo().exp);
        progressBar.L0(0.0f);
        progressBar.I0(levelManager.getExp() / progressBar.E0() * 1.2f);
        progressBar.L0(levelManager.getExp());
        levelLabel.O0("Lv." + levelManager.getLevel());
        progressLabel.O0(levelManager.getExp() + "/" + levelManager.getCurrentLevelInfo().exp);
    }

    private void replayChaiAnimation() {
        animation.r0(true);
        animation.setPlayAndLoop("animation", false);
    }

    /**
     * Same as refreshProgress but for an explicit level and exp, as rebuilt by applyScoreChange.
     */
    private void updateProgressForLevel(int lvl, long exp) {
        progressBar.J0(0.0f, levelManager.getLevelInfo(lvl).exp);
        progressBar.L0(0.0f);
        progressBar.I0(exp / progressBar.E0() * 1.2f);
        progressBar.L0(exp);
        levelLabel.O0("Lv." + lvl);
        progressLabel.O0(exp + "/" + levelManager.getLevelInfo(lvl).exp);
    }

    @Override
    public void layoutContent() {
        activate();
        g();

        // Untitled levels have no row in the list, so walk down to the nearest titled level at or
        // below the current one. If none exists, the label and tick stay as they are.
        int lvl = levelManager.getLevel();
        while (lvl > 0) {
            LevelManager.LevelInfo info = levelManager.getLevelInfo(lvl);
            if (info.title == null || info.title.isEmpty()) {
                lvl--;
            } else {
                levelNameLabel.O0(info.title);
                levelNameLabel.B0();
                // Move the tick from the old current row to the new one.
                if (currentRow != null)
                    ((Actor) currentRow.K0().get(2)).r0(false);
                currentRow = (Group) levelList.J0(info.title);
                if (currentRow != null)
                    ((Actor) currentRow.K0().get(2)).r0(true);
                break;
            }
        }

        if (currentRow != null) {
            scrollPane.q();
            scrollPane.d1(levelList.D() - currentRow.Q());
            scrollPane.i1(levelList.D() - currentRow.Q());
        }

        // Centres label and arrow as one block with a 10 gap. The arrow is then placed 10 past the
        // label's edge, so both 10s must match.
        float centerX = (arrowIcon.I().O() - arrowIcon.O() - 10.0f - levelNameLabel.O()) / 2.0f;
        levelNameLabel.t0(centerX);
        arrowIcon.t0(EffectPlayer.getX(levelNameLabel, 16) + 10.0f);

        // A relayout always leaves the popup closed.
        if (popup.T()) {
            popup.v();
            hidePopup();
        }
    }

    @Override
    public void refreshLayout() {
        super.refreshLayout();
        v();
        if (M() == null)
            return;
        BoardActor board = (BoardActor) M();
        // Same placement as g(). Nothing is done while the panel has no BoardActor parent.
        EffectPlayer.setPosition(this, BoardActor.WIDTH / 2.0f, BoardActor.OFFSET_Y + board.I() - game.getScale(), 2);
        background.c0(D() + game.getScale());
    }

    public void disposeAtlas() {
        if (atlas != null)
            atlas.a();
    }

    /**
     * Example after a level-up, with E0() 20, F0() 15 and the new level at 5 of 40: ((20-15)/20 +
     * 5/40) * 1.2 + 0.2 = 0.65. Without a level-up, with exp 20, F0() 0 and E0() 40, it gives 0.6.
     */
    public float getProgressFraction() {
        if (levelManager.isLevelChanged())
            return ((progressBar.E0() - progressBar.F0()) / progressBar.E0() +
                    (float) levelManager.getExp() / levelManager.getCurrentLevelInfo().exp) * 1.2f + 0.2f;
        return (levelManager.getExp() - progressBar.F0()) / progressBar.E0() * 1.2f;
    }

    /**
     * hidePopup and closeWindow run only while the panel is attached to a parent.
     */
    public void resetLayout() {
        deactivate();
        popup.v();
        v();
        if (M() == null)
            return;
        hidePopup();
        closeWindow();
    }

    public void hidePopup() {
        if (popup.T()) {
            arrowIcon.j0(0.0f);
            popup.r0(false);
        }
    }

    /**
     * Rebuilds the rows from scratch in the order of getLevels(). The locked-row cut-off below
     * assumes that order is ascending by level.
     */
    public void rebuildLevelList() {
        levelNameLabel.O0(levelManager.getDisplayLevelInfo().title);
        levelNameLabel.B0();
        float centerX = (arrowIcon.I().O() - arrowIcon.O() - 10.0f - levelNameLabel.O()) / 2.0f;
        levelNameLabel.t0(centerX);
        arrowIcon.t0(EffectPlayer.getX(levelNameLabel, 16) + 10.0f);

        levelList.G0();
        LevelManager.LevelInfo[] levels = levelManager.getLevels();
        int added = 0;
        // Allows one locked row always. Further locked rows are added only while fewer than three
        // rows exist. Example: at level 1 with titled levels 1 to 5, rows 1, 2 and 3 are shown and
        // the loop stops at 4.
        int maxVisible = 1;

        for (LevelManager.LevelInfo info : levels) {
            // Empty titles get no row. A null title is not skipped here.
            if ("".equals(info.title))
                continue;
            if (info.level > levelManager.getLevel()) {
                // Show the next locked level, and more only until three rows are listed
                if (maxVisible <= 0 && added >= 3)
                    break;
                maxVisible--;
                Group lockedRow = buildLevelRow(info, true);
                levelList.A0(lockedRow);
                levelList.A0(new Image(lineTexture));
            } else {
                Group row = buildLevelRow(info, false);
                levelList.A0(row);
                levelList.A0(new Image(lineTexture));
            }
            added++;
        }

        // Drops the separator added after the last row, so the list ends on a row.
        levelList.K0().pop();
        levelList.o0(levelList.l(), levelList.b());
    }

    @Override
    public void g() {
        if (M() == null)
            return;
        BoardActor board = (BoardActor) M();
        EffectPlayer.setPosition(this, BoardActor.WIDTH / 2.0f, BoardActor.OFFSET_Y + board.I() - game.getScale(), 2);
        background.c0(D() + game.getScale());
    }

    public void pulseLevelIcon() {
        levelIcon.v();
        Actor icon = levelIcon;
        Interpolation inOut = Interpolation.o;
        icon.s(Actions.B(
                Actions.y(1.15f, 1.15f, 0.1f, inOut),
                Actions.y(1.0f, 1.0f, 0.1f, inOut)
        ));
    }

    public void refreshLabels() {
        updateProgressBar(false);
        levelLabel.O0("Lv." + levelManager.getLevel());
        progressLabel.O0(levelManager.getExp() + "/" + levelManager.getCurrentLevelInfo().exp);
    }

    /**
     * Replays the score history up to changeIndex and shows the bar as it stood right after that
     * change. The level-changed flag is cleared even if the index is out of range.
     */
    public void applyScoreChange(IntArray changes, int changeIndex) {
        if (!LevelManager.isReady())
            return;
        levelManager.setLevelChanged(false);
        if (changeIndex < 0 || changeIndex >= changes.b)
            return;
        if (levelManager.isMaxLevelReached())
            return;

        // Undo the later changes to get the level and exp right after this change
        int lvl = levelManager.getLevel();
        long exp = levelManager.getExp();
        // Example: level 3 with exp 5 and one later change of +10 gives exp -5, which wraps to
        // level 2 and adds its exp. If that exp is 20, the result is 15.
        for (int i = changes.b - 1; i > changeIndex; i--) {
            exp -= changes.c(i);
            while (exp < 0L) {
                lvl--;
                lvl = MathUtils.b(lvl, 1, 100);
                exp += levelManager.getLevelInfo(lvl).exp;
            }
        }

        // Check whether this change crossed a level boundary
        long prevExp = exp - changes.c(changeIndex);
        // movedDown means this change lifted the player from prevLevel into lvl, so the bar
        // animates a level-up.
        int prevLevel = lvl;
        boolean movedDown = false;
        while (prevExp < 0L) {
            prevLevel = MathUtils.b(prevLevel - 1, 1, 100);
            prevExp += levelManager.getLevelInfo(prevLevel).exp;
            movedDown = true;
        }

        // Same fill, animation and refresh sequence as updateProgressBar, but it ends on the
        // rebuilt level and exp rather than the manager's current ones.
        if (movedDown) {
            float ratio = 1.2f * ((progressBar.E0() - progressBar.F0()) / progressBar.E0());
            progressBar.I0(ratio);
            progressBar.L0(progressBar.E0());
            progressBar.v();
            LevelPanel self = this;
            int targetLevel = lvl;
            long targetExp = exp;
            progressBar.s(Actions.D(
                    Actions.e(ratio - 0.1f),
                    Actions.v(() -> self.replayChaiAnimation()),
                    Actions.e(0.1f),
                    Actions.v(() -> self.updateProgressForLevel(targetLevel, targetExp))
            ));
        } else {
            // No level crossed: the bar moves by the change alone, and only the exp label is
            // rewritten.
            progressBar.I0((exp - progressBar.F0()) / progressBar.E0() * 1.2f);
            progressBar.L0(exp);
            progressLabel.O0(exp + "/" + levelManager.getLevelInfo(lvl).exp);
        }
    }

    /**
     * When animate is true and a level-up is pending, the flag is cleared first so the sequence
     * runs only once. When animate is false, the bar and both labels are set directly from the
     * manager.
     */
    public void updateProgressBar(boolean animate) {
        if (animate) {
            if (levelManager.isLevelChanged()) {
                levelManager.setLevelChanged(false);
                float ratio = 1.2f * ((progressBar.E0() - progressBar.F0()) / progressBar.E0());
                progressBar.I0(ratio);
                progressBar.L0(progressBar.E0());
                progressBar.v();
                LevelPanel self = this;
                progressBar.s(Actions.D(
                        Actions.e(ratio - 0.1f),
                        Actions.v(() -> self.playChaiAnimation()),
                        Actions.e(0.1f),
                        Actions.v(() -> self.refreshProgress())
                ));
            } else {
                progressBar.I0((levelManager.getExp() - progressBar.F0()) / progressBar.E0() * 1.2f);
                progressBar.L0(levelManager.getExp());
                progressLabel.O0(levelManager.getExp() + "/" + levelManager.getCurrentLevelInfo().exp);
            }
        } else {
            progressBar.I0(0.0f);
            progressBar.J0(0.0f, levelManager.getCurrentLevelInfo().exp);
            progressBar.L0(levelManager.getExp());
            levelLabel.O0("Lv." + levelManager.getLevel());
            progressLabel.O0(levelManager.getExp() + "/" + levelManager.getCurrentLevelInfo().exp);
        }
    }

    public void closeWindow() {
        X();
    }

    public Image getLevelIcon() {
        return levelIcon;
    }
}
