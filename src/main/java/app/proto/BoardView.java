/*
 * Owns the two top-level screens, a menu screen and a DialogManager, in a stack that holds either
 * the menu alone or the menu with the dialog manager above it. Each frame updates every stacked
 * screen from the bottom up and then draws them in the same order, and input goes to the screen on
 * top. startGame, restoreGame and showScreen push the dialog manager when needed, then open a
 * dialog in one of three ways. show, resume and dispose also drive the shared PlayStreak,
 * MissionModule, LevelManager, Notifier and AppPrefs singletons.
 */
package app.proto;

import java.util.Iterator;

import app.dialog.DialogManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import app.calvenex.AppPrefs;
import event.Notifier;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import app.ui.BoardActor;
import app.sprite.PlayStreak;
import app.util.ObjectStack;
import achievement.MissionModule;
import game.level.LevelManager;

/**
 * Root screen. It keeps the menu at the bottom of a stack and the dialog screen above it, and
 * updates and draws every screen in the stack.
 */
public class BoardView implements Screen {
    private GameScreen game;
    private DialogManager gameScreen;
    /**
     * Holds one or two entries: the menu at the bottom, and the dialog manager above it while
     * dialogs are shown.
     */
    private ObjectStack<BoardActor> screenStack;
    private app.calvenex.GameScreen2 menuScreen;
    private int height;
    private int width;

    public BoardView(GameScreen game2, Batch spriteCache) {
        this.game = game2;
        this.width = Gdx.graphics.getWidth();
        this.height = Gdx.graphics.getHeight();
        this.menuScreen = new app.calvenex.GameScreen2(game2, spriteCache);
        this.gameScreen = new DialogManager(game2, spriteCache);
        this.screenStack = new ObjectStack<>();
        this.screenStack.push(this.menuScreen);
    }

    /**
     * Stores 0 under this key only when LevelManager is ready.
     */
    private static void recordFirstGame() {
        if (LevelManager.isReady()) {
            AppPrefs.getInstance().putInt("every_day_complete_first_game", 0);
        }
    }

    /**
     * Has an empty body, so hardModeEnabled changes nothing in render.
     */
    private void renderOverlay() {
    }

    public DialogManager getGameScreen() {
        return this.gameScreen;
    }

    public app.calvenex.GameScreen2 getScreen() {
        return this.menuScreen;
    }

    /**
     * Opens the dialog at once, switching to the game screen first if needed.
     */
    public void startGame(int dialogId) {
        // Compared by identity, so the push happens only when the dialog manager is not already on
        // top.
        if (currentScreen() != this.gameScreen) {
            pushGameScreen();
        }
        // Unlike restoreGame and showScreen, this always opens the dialog directly, whether or not
        // a push just happened.
        this.gameScreen.openDialogNow(dialogId);
    }

    /**
     * Requests the dialog through the dialog manager, switching to the game screen first if
     * needed.
     */
    public void restoreGame(int dialogId) {
        if (currentScreen() != this.gameScreen) {
            pushGameScreen();
        }
        // Goes through requestDialog even right after a push, where showScreen would open the
        // dialog at once.
        this.gameScreen.requestDialog(dialogId);
    }

    /**
     * When switching screens, the dialog opens at once. Otherwise it goes through showDialog.
     */
    public void showScreen(int dialogId) {
        if (currentScreen() != this.gameScreen) {
            pushGameScreen();
            this.gameScreen.openDialogNow(dialogId);
            return;
        }
        // Reached only when the dialog manager was already on top.
        this.gameScreen.showDialog(dialogId);
    }

    public void pushGameScreen() {
        // Rebuilds the stack as menu then game, so the menu is still updated and drawn under the
        // game. Input goes only to the game screen.
        if (this.screenStack.size != 2) {
            // Reached only when the size is not 2, the size when menu and game are already
            // stacked; any other size is rebuilt from scratch and input moves to the dialog
            // manager.
            this.screenStack.clear();
            this.screenStack.push(this.menuScreen);
            this.screenStack.push(this.gameScreen);
            Gdx.input.setInputProcessor(this.gameScreen);
        }
    }

    public void pushMenuScreen() {
        // Leaves only the menu and drops any open dialogs.
        if (this.screenStack.size != 1) {
            // Reached only when the size is not 1; with the menu alone on the stack, input and
            // dialogs are left as they are.
            this.screenStack.clear();
            this.screenStack.push(this.menuScreen);
            Gdx.input.setInputProcessor(this.menuScreen);
            // The dialog manager keeps its own dialogs, so they are cleared here even though it
            // has left the stack.
            this.gameScreen.clearDialogs();
        }
    }

    @Override
    public void show() {
        // Input returns to whichever screen is on top of the stack.
        Gdx.input.setInputProcessor(currentScreen());
        // The tutorial is reset on every show, just as it is on every resize.
        this.game.getTutorial().reset();
        if (MissionModule.isActive() && MissionModule.getInstance().hasActiveCards()) {
            MissionModule.getInstance().refreshTasks();
        }
        // The "level" callback is added before flushDayChange; "mission" and "level2" are added
        // after it.
        PlayStreak.getInstance().addCallback("level", () -> {
                recordFirstGame();
        });
        PlayStreak.getInstance().flushDayChange();
        PlayStreak.getInstance().addCallback("mission", () -> {
                checkMission();
        });
        PlayStreak.getInstance().addCallback("level2", () -> {
                checkLevel2();
        });
    }

    private void checkMission() {
        // Runs only for users in AB test 46. Each singleton is null-checked first.
        if (this.game.getContext().getAbTest().isAbTest46Enabled() && MissionModule.getInstance() != null) {
            if (MissionModule.getInstance().getMission() != null) {
                // A new mission is started before the tasks are refreshed and before the
                // achievements icon, tick and circle are updated.
                MissionModule.getInstance().getMission().newMission();
            }
            if (MissionModule.isActive() && MissionModule.getInstance().hasActiveCards()) {
                MissionModule.getInstance().refreshTasks();
            }
            if (MissionModule.isActive() && this.menuScreen != null) {
                this.menuScreen.getAchievements().addIconButton();
                this.menuScreen.getAchievements().updateTickState();
                this.menuScreen.getAchievements().updateCircleState();
            }
        }
    }

    private void checkLevel2() {
        if (this.game.getContext().getAbTest().isAbTest46Enabled() && LevelManager.getInstance() != null) {
            // Reloads level data only for users in AB test 46, and only when a LevelManager
            // instance exists.
            LevelManager.getInstance().load();
        }
    }

    @Override
    public void hide() {
        // No input reaches either screen while this screen is hidden.
        Gdx.input.setInputProcessor(null);
    }

    @Override
    public synchronized void resize(int width, int height) {
        boolean horizLayout = GameScreen.horizontalLayout;
        // The flag is always forced to false, so boards rebuild only when it was true before this
        // call.
        GameScreen.horizontalLayout = false;
        this.game.getTutorial().reset();
        this.menuScreen.onResize();
        this.gameScreen.onResize();
        // Example: if the flag was true on entry, horizLayout is true while the flag is now false,
        // so the menu board is rebuilt and the dialog manager refreshes; if it was false, both
        // rebuilds are skipped.
        if (horizLayout != GameScreen.horizontalLayout) {
            this.menuScreen.updateBoard();
            this.gameScreen.refreshIfActive();
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
        // Runs the same PlayStreak day-change flush as show, on every return from pause.
        PlayStreak.getInstance().flushDayChange();
    }

    @Override
    public void render(float f) {
        // Does nothing until Engine.shapes exists.
        if (Gdx.gl != null) {
            // Updates every screen before drawing any, bottom to top.
            Iterator it = this.screenStack.iterator();
            while (it.hasNext()) {
                ((BoardActor) it.next()).update();
            }
            // Clears to transparent black, then draws screens in stack order so the top one is
            // drawn last.
            Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            it = this.screenStack.iterator();
            while (it.hasNext()) {
                ((BoardActor) it.next()).draw();
            }
            if (GameScreen.hardModeEnabled) {
                renderOverlay();
            }
        }
    }

    /**
     * Tears down both screens and the shared singletons. Each singleton is null-checked, so this
     * is safe to call when some were never created.
     */
    @Override
    public void dispose() {
        // The screens go first, then each singleton; hardModeEnabled is reset along the way, so
        // render skips the overlay check afterwards.
        this.menuScreen.dispose();
        this.gameScreen.dispose();
        if (PlayStreak.getInstance() != null) {
            PlayStreak.getInstance().reset();
        }
        if (Notifier.getInstance() != null) {
            Notifier.getInstance().flush();
        }
        GameScreen.hardModeEnabled = false;
        if (MissionModule.getInstance() != null) {
            MissionModule.getInstance().reset();
        }
        if (LevelManager.getInstance() != null) {
            LevelManager.getInstance().release();
        }
        if (AppPrefs.getInstance() != null) {
            AppPrefs.getInstance().clearInstance();
        }
        System.out.println("dispose all.");
    }

    /**
     * Top of the stack. The constructor pushes the menu, so the stack starts non-empty.
     */
    public BoardActor currentScreen() {
        // Callers compare this by identity with the dialog manager to decide whether to push it.
        return this.screenStack.peek();
    }
}
