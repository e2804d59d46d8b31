/*
 * A rating prompt built on ConfirmationDialog. Only the positive button is overridden: it saves
 * the rated flag, logs the rating and closes.
 */
package app.result;

import app.dialog.ConfirmationDialog;

import app.proto.GameScreen;

/**
 * Asks for a rating after a win (id 12); it is opened only at set win counts while the player
 * has not rated. Rating is stored, so it is not asked again.
 */
public class ResultPopup extends ConfirmationDialog {

	public ResultPopup(GameScreen game) {
		super(game, "このゲームを評価してください。", "評価する", "キャンセル");
	}

	@Override
	protected void onPositiveClick() {
		game.getPrefs().setRated(true);
		game.getTracker().logRated();
		close();
	}

}
