/*
 * A confirmation dialog whose positive button leaves the stuck deal; cancel is handled by
 * ConfirmationDialog.
 */
package app.daily;

import app.dialog.ConfirmationDialog;

import app.proto.GameScreen;

/**
 * Shown when the deal has come to a dead end (id 11: the board reports no move left): a new
 * game, or back to the board, where moves can still be undone.
 */
public class DailyScreen extends ConfirmationDialog {

	public DailyScreen(GameScreen game) {
		super(game, "これ以上動かせるカードがありません。", "新しいゲーム", "キャンセル");
	}

	@Override
	protected void onPositiveClick() {
		// The dialog closes before the game moves on.
		close();
		game.continueOrStart();
	}

}
