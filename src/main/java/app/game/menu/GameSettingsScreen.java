/*
 * Builds the settings dialog: labelled rows with checkboxes, a theme button and four menu buttons,
 * with the row layout depending on the app flavor. Clicks go from handle to one method per option.
 * Each of those checks game and board state, then stores the new value, may also push it onto the
 * board through an applyRule or applyRoundSetting call, or shows a numbered dialog instead. onShow
 * reloads each created checkbox from the settings store, and refreshOptionStates keeps the
 * Vegas-dependent rows enabled or disabled. Confirmation dialogs in this package call the
 * package-private setters to finish a deferred change.
 */
package app.game.menu;

import app.assets.GameAssets;
import com.badlogic.gdx.graphics.Color;
import app.dialog.Checkbox;
import app.dialog.DialogButton;
import app.dialog.ImageDialog;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import app.proto.GameScreen;
import app.proto.SettingsStore;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Event;
import app.sprite.ColorUtils;
import app.sprite.DrawUtil;
import ui.ClickEvent;
import ui.Label;

public class GameSettingsScreen extends ImageDialog implements EventListener {
	/**
	 * Text color for every label built by createLabel.
	 */
	private static final Color borderColor = ColorUtils.fromRgba(231, 227, 231, 255);
	/**
	 * Divider region drawn by drawBackground, loaded once from the UI atlas in the constructor.
	 */
	private TextureAtlas.AtlasRegion dividerImage;
	private Checkbox option1;
	private Checkbox option2;
	/**
	 * Vegas-mode toggle, at row 2 in the alternate flavor and row 3 otherwise; its checked state
	 * drives refreshOptionStates.
	 */
	private Checkbox option3;
	private Checkbox option4;
	private Checkbox option5;
	private Checkbox option6;
	private Checkbox option7;
	/**
	 * Created only in the alternate flavor and null otherwise; applyOption8 and loadOptionStates
	 * touch it only in that flavor.
	 */
	private Checkbox option8;
	/**
	 * Created only in the non-alternate flavor, at row 2; refreshOptionStates null-checks it
	 * because the alternate flavor leaves it null.
	 */
	private Checkbox option9;

	public GameSettingsScreen(GameScreen game) {
		super(game);
		loadTextures(game.getAdLayer());
		addActor(createLabelAt(game, "サウンド", 0));
		addActor(createLabelAt(game, "カードを三枚引く", 1));
		// In the alternate flavor rows 2 to 7 start with Vegas and end with auto-collect.
		// Otherwise the winning-game row takes row 2 and pushes the other five down by one,
		// leaving no auto-collect row.
		if (game.getContext().getFlavor().isAlternate()) {
			addActor(createLabelAt(game, "ベガスモード", 2));
			addActor(createLabelAt(game, "累積型ベガスモード", 3));
			addActor(createLabelAt(game, "タイムアタック", 4));
			addActor(createLabelAt(game, "自動ヒント", 5));
			addActor(createLabelAt(game, "通知", 6));
			addActor(createLabelAt(game, "自動回収", 7));
		} else {
			addActor(createLabelAt(game, "ウィニングゲームへデフォルト", 2));
			addActor(createLabelAt(game, "ベガスモード", 3));
			addActor(createLabelAt(game, "累積型ベガスモード", 4));
			addActor(createLabelAt(game, "タイムアタック", 5));
			addActor(createLabelAt(game, "自動ヒント", 6));
			addActor(createLabelAt(game, "通知", 7));
		}
		// Section header placed at a fixed y rather than a row index; drawBackground draws a
		// divider just under it at 201.
		addActor(createLabel(game, "カスタマイズ", 202F));
		// Tag and row are passed equal, so the tag that handle switches on is the checkbox's
		// visual row.
		option1 = createOptionToggle(game, 0, 0);
		addActor(option1);
		option2 = createOptionToggle(game, 1, 1);
		addActor(option2);
		if (game.getContext().getFlavor().isAlternate()) {
			option3 = createOptionToggle(game, 2, 2);
			addActor(option3);
			option4 = createOptionToggle(game, 3, 3);
			addActor(option4);
			option5 = createOptionToggle(game, 4, 4);
			addActor(option5);
			option6 = createOptionToggle(game, 5, 5);
			addActor(option6);
			option7 = createOptionToggle(game, 6, 6);
			addActor(option7);
			option8 = createOptionToggle(game, 7, 7);
			addActor(option8);
		} else {
			option9 = createOptionToggle(game, 2, 2);
			addActor(option9);
			option3 = createOptionToggle(game, 3, 3);
			addActor(option3);
			option4 = createOptionToggle(game, 4, 4);
			addActor(option4);
			option5 = createOptionToggle(game, 5, 5);
			addActor(option5);
			option6 = createOptionToggle(game, 6, 6);
			addActor(option6);
			option7 = createOptionToggle(game, 7, 7);
			addActor(option7);
		}
		// テーマ
		addActor(createThemeButton(game));

		// handle matches getIndex values 8 to 11, the same numbers passed here. The two x
		// positions form a 2x2 grid, and every button except quit is primary-styled.
		addActor(createMenuItem(game, "統計", 8, true, 229F, 96F));
		addActor(createMenuItem(game, "ハイスコア", 9, true, 229F, 20F));
		addActor(createMenuItem(game, "遊び方", 10, true, 24F, 96F));
		addActor(createMenuItem(game, "終了", 11, false, 24F, 20F));
		// Registers handle for events on this dialog; it looks at evt.getTarget() to tell which
		// child was clicked.
		addListener(this);
	}

	/**
	 * Keeps the checkbox, the stored timed-mode value and the tracker log in step. It does not
	 * touch the board, which applyOption5 does separately when allowed.
	 */
	private void setOption5Side(boolean b) {
		option5.setChecked(b);
		game.getOptions().setTimedMode(b);
		game.getTracker().logSetTimedMode();
	}

	/**
	 * Vegas checked disables timed mode and winning game and enables cumulative; Vegas unchecked
	 * reverses all three. A daily game then disables timed mode regardless, so Vegas off in a
	 * daily still leaves option5 disabled.
	 */
	private void refreshOptionStates() {
		if (option3.isChecked()) {
			if (option9 != null)
				option9.setCheckboxEnabled(false);
			option4.setCheckboxEnabled(true);
			option5.setCheckboxEnabled(false);
		} else {
			if (option9 != null)
				option9.setCheckboxEnabled(true);
			option4.setCheckboxEnabled(false);
			option5.setCheckboxEnabled(true);
		}
		if (game.isDaily()) {
			option5.setCheckboxEnabled(false);
		}
	}

	private void loadTextures(GameAssets adLayer) {
		TextureAtlas atlas = adLayer.getUiAtlas();
		setTitleTexture(atlas.findRegion("title_settings"));
		this.dividerImage = atlas.findRegion("line");
	}

	private static DialogButton createMenuItem(
			GameScreen game,
			CharSequence text,
			int tag,
			boolean isOpened,
			float x, float y) {
		DialogButton node = new DialogButton(game.getAdLayer(), text, tag);
		node.setPrimary(isOpened);
		node.setPosition(x, y);
		return node;
	}

	/**
	 * Row y is 568 - index * 42, so row 0 sits at 568 and row 7 at 274.
	 */
	private static Label createLabelAt(GameScreen game, CharSequence c, int index) {
		return createLabel(game, c, 568 - index * 42);
	}

	private static Checkbox createOptionToggle(GameScreen game, int tag, int index) {
		Checkbox toggle = new Checkbox(game.getAdLayer(), tag);
		// Checkboxes sit 2 px below their label row: row 3 gives 566 - 126 = 440, against the
		// label's 442.
		toggle.setPosition(375, 566 - index * 42);
		return toggle;
	}

	private static Label createLabel(GameScreen game, CharSequence c, float y) {
		BitmapFont adLayer = game.getAdLayer().getSettingFont();
		Label target = new Label(c, adLayer);
		target.setColor(borderColor);
		// Width comes from the laid-out glyph width, while height is fixed at 18.
		target.setBounds(28, y, target.getGlyphLayout().width, 18);
		target.setFontSize(24);
		return target;
	}

	private static ThemeButton createThemeButton(GameScreen game) {
		ThemeButton target = new ThemeButton(game);
		float x = 241;
		target.setPosition(x, 172);
		return target;
	}

	/**
	 * Only reachable in the alternate flavor, where option8 exists. It toggles first, then stores
	 * the new checked state, with no tracker log.
	 */
	private void applyOption8() {
		option8.toggle();
		game.getOptions().setKeyAutoCollect(option8.isChecked());
	}

	private void applyOption6() {
		option6.toggle();
		game.getOptions().setAutoHint(option6.isChecked());
		game.getTracker().logSetAutoHint();
	}

	private void applyOption2() {
		boolean option2Flag = !option2.isChecked();
		// option2Flag is the requested draw-three state. If it already matches the board's draw
		// size, only the setting changes. Otherwise the board changes at once when no move has
		// been made, or in a non-Vegas game whose score is locked. An unlocked non-Vegas game
		// shows 301 and a Vegas game shows 302; for example, a board drawing 1 with 5 moves in an
		// unlocked normal game gives 301.
		if (option2Flag == (game.getBoard().getDrawSize() == 3)) {
			setOption2Side(option2Flag);
		} else if (game.getBoard().getMoveCount() == 0) {
			setOption2Side(option2Flag);
			applyRuleC(option2Flag);
		} else if (!game.getBoard().isVegas()) {
			if (game.getBoard().isScoreLocked()) {
				setOption2Side(option2Flag);
				applyRuleC(option2Flag);
			} else {
				game.showDialog(301);
			}
		} else {
			game.showDialog(302);
		}
	}

	private void openDialog8() {
		// Closes before showing, like the statistics, high-score and how-to-play buttons; only the
		// theme button leaves settings open underneath.
		close();
		game.showDialog(8);
	}

	private void openDialog6() {
		close();
		game.showDialog(6);
		game.getTracker().logHighScoresDialogFromSettings();
	}

	private void openDialog7() {
		close();
		game.showDialog(7);
		game.getTracker().logHowToPlayDialog();
	}

	private void applyOption7() {
		option7.toggle();
		game.getOptions().setNotifications(option7.isChecked());
		game.getTracker().logSetNotifications();
	}

	private void applyOption1() {
		option1.toggle();
		game.getOptions().setSound(option1.isChecked());
		game.getTracker().logSetSound();
	}

	private void openDialog5() {
		close();
		game.showDialog(5);
		game.getTracker().logStatisticsDialogFromSettings();
	}

	private void openDialog4() {
		game.showDialog(4);
		game.getTracker().logThemesDialog();
	}

	private void applyOption5() {
		// Timed mode can only change while the Vegas setting is off; otherwise 310 is shown. A
		// daily game shows 308 and changes nothing. If the board is not in Vegas play, the value
		// is stored and passed to the board through applyRuleA. If it is, the value is stored, the
		// board is left alone and 309 is shown.
		if (!game.getOptions().isVegasMode()) {
			boolean option5Flag = !option5.isChecked();
			if (game.isDaily()) {
				game.showDialog(308);
			} else if (!game.getBoard().isVegas()) {
				setOption5Side(option5Flag);
				applyRuleA(option5Flag);
			} else {
				setOption5Side(option5Flag);
				game.showDialog(309);
			}
		} else {
			game.showDialog(310);
		}
	}

	private void applyOption4() {
		// Cumulative mode requires the Vegas setting, else 307 is shown. Turning it on always
		// applies. Turning it off applies only while the cumulative score is 0; otherwise 306 is
		// shown and nothing changes here.
		if (game.getOptions().isVegasMode()) {
			boolean option4Flag = !option4.isChecked();
			if (option4Flag) {
				setOption4Side(option4Flag);
				applyRoundSetting(option4Flag);
			} else if (game.getCardStyle().getVegasCumulativeScore() == 0) {
				setOption4Side(option4Flag);
				applyRoundSetting(option4Flag);
			} else {
				game.showDialog(306);
			}
		} else {
			game.showDialog(307);
		}
	}

	private void applyOption3() {
		// When the requested Vegas state already matches the board, only the setting changes. In a
		// daily game, turning Vegas on shows 305, while turning it off is stored without touching
		// the board. With no moves yet, the board switches at once when leaving Vegas, or when
		// entering it only if no game is in progress. Every other case shows 304.
		boolean option3Flag = !option3.isChecked();
		boolean vegasFlag = game.getBoard().isVegas();
		if (option3Flag == vegasFlag) {
			setOption3Side(option3Flag);
		} else if (game.isDaily()) {
			if (option3Flag) {
				game.showDialog(305);
			} else {
				setOption3Side(option3Flag);
			}
		} else if (game.getBoard().getMoveCount() == 0) {
			if (vegasFlag) {
				setOption3Side(option3Flag);
				applyRuleB(option3Flag);
			} else {
				if (!game.isGameInProgress()) {
					setOption3Side(option3Flag);
					applyRuleB(option3Flag);
				} else {
					game.showDialog(304);
				}
			}
		} else {
			game.showDialog(304);
		}
	}

	private void applyOption9() {
		// Winning-game toggle, only present in the non-alternate flavor. It is refused with 303
		// while the Vegas setting is on and is never applied to the board.
		if (!game.getOptions().isVegasMode()) {
			option9.toggle();
			game.getOptions().setWinningGame(option9.isChecked());
			game.getTracker().logSetWinningGame();
		} else {
			game.showDialog(303);
		}
	}

	private void loadOptionStates() {
		SettingsStore s = game.getOptions();
		option1.setChecked(s.isSound());
		option2.setChecked(s.isDrawThree());
		option3.setChecked(s.isVegasMode());
		option4.setChecked(s.isVegasCumulative());
		option5.setChecked(s.isTimedMode());
		option6.setChecked(s.isAutoHint());
		option7.setChecked(s.isNotifications());
		if (game.getContext().getFlavor().isAlternate()) {
			option8.setChecked(s.isAutoCompleteEnabled());
		} else {
			option9.setChecked(s.isWinningGame());
		}
		// Runs after loading so the enabled states match the freshly loaded Vegas box.
		refreshOptionStates();
	}

	/**
	 * Package-private so confirmation dialogs can finish a deferred change. It updates only the
	 * checkbox, the store and the log, leaving the board's draw size to applyRuleC.
	 */
	void setOption2Side(boolean b) {
		option2.setChecked(b);
		game.getOptions().setDrawThree(b);
		game.getTracker().logSetDrawThree();
	}

	/**
	 * Turning cumulative off also zeroes the stored cumulative score, which applyRoundSetting then
	 * passes to the board as the penalty.
	 */
	void setOption4Side(boolean b) {
		option4.setChecked(b);
		game.getOptions().setVegasCumulative(b);
		if (b == false)
			game.getCardStyle().setCumulativeScore(0);
		game.getTracker().logSetVegasCumulative();
	}

	/**
	 * Refreshes the dependent rows right after the checkbox changes, because refreshOptionStates
	 * reads option3's checked state. The board's Vegas flag is left to applyRuleB.
	 */
	void setOption3Side(boolean b) {
		option3.setChecked(b);
		game.getOptions().setVegasMode(b);
		refreshOptionStates();
		game.getTracker().logSetVegasMode();
	}

	@Override
	public void close() {
		super.close();
		// Only the alternate flavor updates the audio board on close.
		if (game.getContext().getFlavor().isAlternate())
			game.getAudio().updateBoard();
	}

	@Override
	protected void drawBackground(Batch batch) {
		// i takes 1, 3, 5 and 7, so dividers fall at y + 525, 441, 357 and 273, one pixel below
		// the label y of each of those rows.
		super.drawBackground(batch);
		float x = getX();
		float y = getY();
		// 項目の間のライン
		for (int i = 1; i < 8; i += 2)
			DrawUtil.draw(batch, dividerImage, x + 25, y + 567 - i * 42);
		// カスタマイズラベルの下のライン
		DrawUtil.draw(batch, dividerImage, x + 25, y + 201);
	}

	/**
	 * Sets the board's lenient flag to the cumulative flag and its penalty to the current
	 * cumulative score.
	 */
	void applyRoundSetting(boolean roundFlag) {
		game.getBoard().setLenient(roundFlag);
		game.getBoard().setPenalty(game.getCardStyle().getVegasCumulativeScore());
	}

	/**
	 * Reloads checkbox states from the store each time the dialog is shown.
	 */
	@Override
	public void onShow() {
		loadOptionStates();
	}

	@Override
	public boolean handle(Event evt) {
		if (evt instanceof ClickEvent) {
			Actor src = evt.getTarget();
			if (src instanceof Checkbox) {
				Checkbox toggle = (Checkbox)src;
				// The same tag can mean different options: tag 2 is Vegas in the alternate flavor
				// but winning game otherwise, matching the row order built in the constructor.
				if (game.getContext().getFlavor().isAlternate()) {
					switch (toggle.getTag()) {
					case 0:
						applyOption1();
						break;
					case 1:
						applyOption2();
						break;
					case 2:
						applyOption3();
						break;
					case 3:
						applyOption4();
						break;
					case 4:
						applyOption5();
						break;
					case 5:
						applyOption6();
						break;
					case 6:
						applyOption7();
						break;
					case 7:
						applyOption8();
						break;
					}
				} else {
					switch (toggle.getTag()) {
					case 0:
						applyOption1();
						break;
					case 1:
						applyOption2();
						break;
					case 2:
						applyOption9();
						break;
					case 3:
						applyOption3();
						break;
					case 4:
						applyOption4();
						break;
					case 5:
						applyOption5();
						break;
					case 6:
						applyOption6();
						break;
					case 7:
						applyOption7();
						break;
					}
				}
				// Any checkbox click is consumed, even one whose tag has no case.
				return true;
			}
			if (src instanceof ThemeButton) {
				openDialog4();
				return true;
			}
			if (src instanceof DialogButton) {
				DialogButton button = (DialogButton)src;
				switch (button.getIndex()) {
				case 8:
					openDialog5();
					break;
				case 9:
					openDialog6();
					break;
				case 10:
					openDialog7();
					break;
				case 11:
					openDialog8();
					break;
				}
				return true;
			}
		}
		// Non-click events and clicks on other actors are left unhandled.
		return false;
	}

	private void applyRuleA(boolean b) {
		// Passes the timed-mode flag on to the board's hint setting.
		game.getBoard().setHintsEnabled(b);
	}

	private void applyRuleB(boolean b) {
		game.getBoard().setVegas(b);
	}

	void applyRuleC(boolean option2) {
		// true selects a draw of 3 and false a draw of 1; applyOption2 compares against this draw
		// size.
		game.getBoard().setDrawSize(option2 ? 3 : 1);
	}
}
