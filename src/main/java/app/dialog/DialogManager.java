/*
 * Owns the game's dialogs and shows them by integer id. Most are created once in the constructor;
 * some are created only when a feature module is active. All of them are added to a MaskedGroup. A
 * stack records open dialogs in order: showDialog pushes a dialog and brings it to the front,
 * closeTopDialog pops, and updateVisibility hides dialogs fully covered by a larger one above.
 * requestDialog queues ids while anything is open, and act opens the next queued id once the stack
 * empties. Touches on the root outside any dialog, and two specific key codes, close the top
 * dialog, or refresh the game view when none is open.
 */
package app.dialog;

import app.game.menu.AccumulationModeNotice;
import app.game.menu.AccumulationStopDialog;
import app.game.menu.BaseModeNewGameDialog;
import app.game.menu.EnableSettingsDialog;
import app.game.menu.GameSettingsScreen;
import app.game.menu.ModeSwitchDialog;
import app.game.menu.NewGameDialog;
import app.game.menu.TimeAttackInfoDialog;
import app.game.menu.TimeAttackUnavailableDialog;
import app.game.menu.TimeModeNotice;
import app.game.menu.WiringDesignNotice;
import app.cardtheme.ThemeScreen;
import app.calendar.CalendarView;
import app.daily.DailyScreen;
import app.info.InfoDialog;
import app.proto.GameScreen;
import app.result.ResultPopup;
import app.screen.HighScoresScreen;
import app.style.ThemeDialog;
import app.ui.QuitConfirmPopup;
import achievement.RewardScene;
import app.ui.BoardActor;
import app.util.ObjectStack;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import game.level.LevelDebugDialog;
import game.level.LevelManager;
import game.level.LevelUpScreen;
import game.level.RewardScreen;
import game.slot.ResultScreen;
import game.statistics.AltStatisticsScreen;
import game.statistics.StatisticsScreen;
import game.ui.MainMenuScene;
import game.ui.ReplayUnavailableDialog;
import game.ui.ResetScoreDialog;
import ui.tutorial.HowToPlayScreen;
import achievement.MissionModule;
import java.util.ArrayDeque;

public class DialogManager extends BoardActor implements EventListener {

	/**
	 * The last pushed dialog is the top one, which gets input and draws over the rest.
	 */
	private final ObjectStack<Dialog> dialogStack = new ObjectStack<>();
	/**
	 * Ids waiting for the stack to empty, served first in, first out by act.
	 */
	private final ArrayDeque<Integer> pendingIds = new ArrayDeque<>();

	private GameScreen game;
	private MaskedGroup stage;

	private MainMenuScene dialog1;
	private CalendarView dialog2;
	private GameSettingsScreen dialog3;
	private ThemeScreen dialog4;
	private StatisticsScreen dialog5;
	private HighScoresScreen dialog6;
	private HowToPlayScreen dialog7;
	private QuitConfirmPopup dialog8;
	private InfoDialog dialog9;
	private ResultScreen dialog10;
	private DailyScreen dialog11;
	private ResultPopup dialog12;
	private ThemeDialog dialog13;

	private ReplayUnavailableDialog dialog101;
	private ResetScoreDialog dialog102;
	private RewardScene dialog12138;
	private RewardScreen dialog12139;
	private LevelUpScreen dialog12140;
	private LevelDebugDialog dialog99999;
	private EnableSettingsDialog dialog301;
	private NewGameDialog dialog302;
	private WiringDesignNotice dialog303;
	private ModeSwitchDialog dialog304;
	private BaseModeNewGameDialog dialog305;
	private AccumulationStopDialog dialog306;
	private AccumulationModeNotice dialog307;
	private TimeAttackInfoDialog dialog308;
	private TimeModeNotice dialog309;
	private TimeAttackUnavailableDialog dialog310;
	private AltStatisticsScreen dialog501;

	/**
	 * Key-up closing only happens while this is true. show clears it; hide and clearDialogs set
	 * it.
	 */
	public boolean inputEnabled = true;

	public DialogManager(GameScreen game, Batch canvas) {
		super(canvas);

		this.game = game;

		stage = new MaskedGroup(game);
		addActor(stage);

		dialog1 = new MainMenuScene(game);
		stage.addActor(dialog1);

		dialog101 = new ReplayUnavailableDialog(game);
		stage.addActor(dialog101);

		dialog102 = new ResetScoreDialog(game);
		stage.addActor(dialog102);

		dialog2 = new CalendarView(game);
		stage.addActor(dialog2);

		dialog3 = new GameSettingsScreen(game);
		stage.addActor(dialog3);

		dialog301 = new EnableSettingsDialog(game);
		stage.addActor(dialog301);

		dialog302 = new NewGameDialog(game);
		stage.addActor(dialog302);

		dialog303 = new WiringDesignNotice(game);
		stage.addActor(dialog303);

		dialog304 = new ModeSwitchDialog(game);
		stage.addActor(dialog304);

		dialog305 = new BaseModeNewGameDialog(game);
		stage.addActor(dialog305);

		dialog306 = new AccumulationStopDialog(game);
		stage.addActor(dialog306);

		dialog307 = new AccumulationModeNotice(game);
		stage.addActor(dialog307);

		dialog308 = new TimeAttackInfoDialog(game);
		stage.addActor(dialog308);

		dialog309 = new TimeModeNotice(game);
		stage.addActor(dialog309);

		dialog310 = new TimeAttackUnavailableDialog(game);
		stage.addActor(dialog310);

		dialog4 = new ThemeScreen(game);
		stage.addActor(dialog4);

		dialog5 = new StatisticsScreen(game);
		stage.addActor(dialog5);

		dialog501 = new AltStatisticsScreen(game);
		stage.addActor(dialog501);

		dialog6 = new HighScoresScreen(game);
		stage.addActor(dialog6);

		dialog7 = new HowToPlayScreen(game);
		stage.addActor(dialog7);

		dialog8 = new QuitConfirmPopup(game);
		stage.addActor(dialog8);

		dialog9 = new InfoDialog(game);
		stage.addActor(dialog9);

		dialog10 = new ResultScreen(game);
		stage.addActor(dialog10);

		dialog11 = new DailyScreen(game);
		stage.addActor(dialog11);

		dialog12 = new ResultPopup(game);
		stage.addActor(dialog12);

		dialog13 = new ThemeDialog(game);
		stage.addActor(dialog13);

		// Optional dialogs exist only if their module is ready at construction. findDialog creates
		// them on first request if the condition becomes true later. Otherwise it returns null,
		// and showDialog then ignores the id.
		if (MissionModule.isActive()) {
			dialog12138 = new RewardScene(game);
			stage.addActor(dialog12138);
		}

		if (LevelManager.isReady()) {
			dialog12139 = new RewardScreen(game);
			stage.addActor(dialog12139);

			dialog12140 = new LevelUpScreen(game);
			stage.addActor(dialog12140);
		}

		// The debug dialog is created here only when hard mode is on and at least one of the two
		// modules is active.
		if (GameScreen.hardModeEnabled
				&& (MissionModule.isActive() || LevelManager.isReady())) {
			dialog99999 = new LevelDebugDialog(game);
			stage.addActor(dialog99999);
		}

		addListener(this);
	}

	/**
	 * Maps an id to its dialog. Unknown ids throw IllegalArgumentException, while the four
	 * optional ids may return null.
	 */
	private Dialog findDialog(int id) {
		switch (id) {
		case 101:
			return dialog101;
		case 102:
			return dialog102;
		case 1:
			return dialog1;
		case 2:
			return dialog2;
		case 3:
			return dialog3;
		case 4:
			return dialog4;
		case 5:
			return dialog5;
		case 6:
			return dialog6;
		case 7:
			return dialog7;
		case 8:
			return dialog8;
		case 9:
			return dialog9;
		case 10:
			return dialog10;
		case 11:
			return dialog11;
		case 12:
			return dialog12;
		case 13:
			return dialog13;
		case 12138:
			if (dialog12138 == null && MissionModule.isActive()) {
				dialog12138 = new RewardScene(game);
				stage.addActor(dialog12138);
			}
			return dialog12138;
		case 12139:
			if (dialog12139 == null && LevelManager.isReady()) {
				dialog12139 = new RewardScreen(game);
				stage.addActor(dialog12139);
			}
			return dialog12139;
		case 12140:
			if (dialog12140 == null && LevelManager.isReady()) {
				dialog12140 = new LevelUpScreen(game);
				stage.addActor(dialog12140);
			}
			return dialog12140;
		case 99999:
			if (dialog99999 == null && GameScreen.hardModeEnabled) {
				dialog99999 = new LevelDebugDialog(game);
				stage.addActor(dialog99999);
			}
			return dialog99999;
		case 301:
			return dialog301;
		case 302:
			return dialog302;
		case 303:
			return dialog303;
		case 304:
			return dialog304;
		case 305:
			return dialog305;
		case 306:
			return dialog306;
		case 307:
			return dialog307;
		case 308:
			return dialog308;
		case 309:
			return dialog309;
		case 310:
			return dialog310;
		case 501:
			return dialog501;
		default:
			throw new IllegalArgumentException("Unknown dialog: " + id);
		}
	}

	/**
	 * Hides every dialog in the group, not just the stacked ones, then resets the level panel
	 * layout if one exists.
	 */
	private void resetDialogs() {
		for (Actor child : stage.getChildren()) {
			child.setVisible(false);
		}
		if (LevelManager.isReady() && LevelManager.getInstance().getPanel() != null) {
			LevelManager.getInstance().getPanel().resetLayout();
		}
	}

	/**
	 * Walks from top to bottom keeping the largest size seen so far. A dialog stays visible if it
	 * is bigger in either dimension; the running maximum only moves when a dialog is at least as
	 * large in both. For example, with stack [C 398x294, B 398x360] and B on top, B is shown and
	 * the maximum becomes 398x360. C is then neither wider nor taller, so it is hidden.
	 */
	private void updateVisibility() {
		float maxWith = 0, maxHeight = 0;
		for (int i = dialogStack.size - 1; i >= 0; --i) {
			Dialog dialog = dialogStack.get(i);
			float width = dialog.getWidth();
			float height = dialog.getHeight();
			if (width > maxWith || height > maxHeight) {
				dialog.setVisible(true);
				if (width >= maxWith && height >= maxHeight) {
					maxWith = width;
					maxHeight = height;
				}
			} else {
				dialog.setVisible(false);
			}
		}
	}

	public void showDialog(int id) {
		Dialog dialog = findDialog(id);
		if (dialog == null)
			return;
		// No duplicate check, so the same dialog can be pushed twice and would then need two
		// closes.
		dialogStack.add(dialog);
		// Bring to front so the topmost dialog draws last
		dialog.toFront();
		dialog.setVisible(true);
		dialog.onShow();
		updateVisibility();
	}

	/**
	 * Popping hides the top dialog. If others remain, visibility is recomputed so dialogs it
	 * covered reappear. The game view is refreshed only when nothing is open and nothing is
	 * queued; otherwise act shows the next queued id.
	 */
	public void closeTopDialog() {
		if (dialogStack.size > 0) {
			Dialog dialog = dialogStack.pop();
			dialog.setVisible(false);
		}
		if (dialogStack.size > 0) {
			updateVisibility();
		} else if (pendingIds.isEmpty()) {
			game.refreshView();
		}
	}

	/**
	 * Empties the stack and the queue without hiding any dialog; callers hide them separately, for
	 * example through openDialogNow.
	 */
	public void clearDialogs() {
		dialogStack.clear();
		pendingIds.clear();
		inputEnabled = true;
		if (LevelManager.isReady() && LevelManager.getInstance().getPanel() != null) {
			LevelManager.getInstance().getPanel().resetLayout();
		}
	}

	/**
	 * show removes every input processor and turns off key closing; hide installs this manager as
	 * the processor and turns it back on.
	 */
	public void show() {
		Gdx.input.setInputProcessor(null);
		inputEnabled = false;
	}

	public void hide() {
		Gdx.input.setInputProcessor(this);
		inputEnabled = true;
	}

	/**
	 * True only when the dialog is on top, not merely somewhere on the stack. An empty stack
	 * returns false before the lookup, so an unknown id only throws when a dialog is open.
	 */
	public boolean isDialogShowing(int id) {
		if (dialogStack.size <= 0) {
			return false;
		}
		Dialog dialog = findDialog(id);
		Dialog top = dialogStack.peek();
		return top == dialog;
	}

	/**
	 * Opens the dialog at once when nothing is showing; otherwise the id waits until every open
	 * dialog has closed.
	 */
	public void requestDialog(int id) {
		if (dialogStack.size <= 0) {
			openDialogNow(id);
		} else {
			pendingIds.addLast(id);
		}
	}

	/**
	 * Discards everything currently open, hiding all dialogs, before showing this one; the pending
	 * queue is kept.
	 */
	public void openDialogNow(int id) {
		resetDialogs();
		dialogStack.clear();
		showDialog(id);
	}

	/**
	 * Acts only when this manager is the current screen and the result screen is visible.
	 */
	public void refreshIfActive() {
		if (game.getCurrentScreen() != this)
			return;

		if (dialog10.isVisible()) {
			dialog10.retry();
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// At most one queued id is opened per frame. Once it is shown the stack is no longer
		// empty, so the rest wait for it to close.
		if (dialogStack.size <= 0 && !pendingIds.isEmpty()) {
			showDialog(pendingIds.removeFirst());
		}
	}

	@Override
	public boolean handle(Event event) {
		if (event instanceof InputEvent) {
			InputEvent inputEvent = (InputEvent) event;
			if (inputEvent.getType() == InputEvent.Type.touchDown) {
				// Claiming the press on the empty root means scene2d routes the matching release
				// back to this listener.
				if (inputEvent.getTarget() == getRoot()) {
					return true;
				}
			} else if (inputEvent.getType() == InputEvent.Type.touchUp) {
				if (inputEvent.getTarget() == getRoot()) {
					if (dialogStack.size > 0) {
						dialogStack.peek().close();
					} else {
						game.refreshView();
					}
					return true;
				}
			} else if (inputEvent.getType() == InputEvent.Type.keyUp) {
				int keyCode = inputEvent.getKeyCode();
				// These two key codes close the top dialog, or refresh the view, only while
				// inputEnabled is true.
				if ((keyCode == 4 || keyCode == 131)
						&& inputEnabled) {
					if (dialogStack.size > 0) {
						dialogStack.peek().close();
					} else {
						game.refreshView();
					}
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Releases resources held by the result screen and the optional dialogs. The null checks cover
	 * optional dialogs that were never created.
	 */
	@Override
	public void dispose() {
		super.dispose();
		if (dialog10 != null) {
			dialog10.stopReels();
		}
		if (dialog12138 != null) {
			dialog12138.disposeAtlases();
		}
		if (dialog12140 != null) {
			dialog12140.disposeAtlas();
		}
	}

	@Override
	public void onEnter() {
	}

	public Dialog getTopDialog() {
		return dialogStack.size > 0 ? dialogStack.peek() : null;
	}

	public int getDialogCount() {
		return dialogStack.size;
	}

	public MainMenuScene getDialog1() {
		return dialog1;
	}

	public GameSettingsScreen getSettingsScreen() {
		return dialog3;
	}

	public InfoDialog getDialog9() {
		return dialog9;
	}

	public StatisticsScreen getDialog5Screen() {
		return dialog5;
	}

	/** The how-to-play guide's pages. */
	public PageNavigator getGuideIterator() {
		return dialog7;
	}

	/**
	 * ArrayDeque.remove boxes the id and drops only its first queued occurrence. It does nothing
	 * if the id is absent or was already shown.
	 */
	public void removePending(int id) {
		pendingIds.remove(id);
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Events from any pointer but the first return false unhandled, so only one finger drives
		// the dialogs; the same applies to touchUp and touchDragged.
		if (pointer != 0)
			return false;
		return super.touchDown(screenX, screenY, pointer, button);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (pointer != 0)
			return false;
		return super.touchUp(screenX, screenY, pointer, button);
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (pointer != 0)
			return false;
		return super.touchDragged(screenX, screenY, pointer);
	}

}
