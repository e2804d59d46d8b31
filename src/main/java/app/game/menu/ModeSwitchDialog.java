/*
 * Asks whether to switch Vegas mode now with a new game or from the next round. Both buttons flip
 * the stored Vegas setting, and only the positive one then calls continueOrStart.
 */
package app.game.menu;

import app.dialog.ConfirmationDialog;

import app.proto.GameScreen;

public class ModeSwitchDialog extends ConfirmationDialog {

	public ModeSwitchDialog(GameScreen game) {
		super(game, "今すぐにモードを切り替え、新しいゲームを始めますか？それとも今の回を"
				+ "続行し、次の回からにしますか？", "新しいゲーム", "ゲームを続ける");
	}

	@Override
	protected void onPositiveClick() {
		boolean mode = !game.getOptions().isVegasMode();
		game.getBoardPanel().getSettingsScreen().setOption3Side(mode);
		game.continueOrStart();
		close();
	}

	@Override
	protected void onNegativeClick() {
		boolean mode = !game.getOptions().isVegasMode();
		game.getBoardPanel().getSettingsScreen().setOption3Side(mode);
		close();
	}

}
