/*
 * Confirms leaving cumulative Vegas mode and warns that the cumulative score resets. Confirming
 * turns the setting off and applies that to the board.
 */
package app.game.menu;

import app.dialog.ConfirmationDialog;

import app.proto.GameScreen;

public class AccumulationStopDialog extends ConfirmationDialog {

	public AccumulationStopDialog(GameScreen game) {
		super(game, "累積型ベガスモードをやめると、累積得点がリセットされる。", "止める", "キャンセル");
	}

	@Override
	protected void onPositiveClick() {
		// setOption4Side(false) zeroes the cumulative score first, so applyRoundSetting then hands
		// the board a penalty of 0.
		game.getBoardPanel().getSettingsScreen().setOption4Side(false);
		game.getBoardPanel().getSettingsScreen().applyRoundSetting(false);
		close();
	}

}
