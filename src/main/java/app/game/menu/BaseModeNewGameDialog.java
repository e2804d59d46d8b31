package app.game.menu;

import app.dialog.ConfirmationDialog;

import app.proto.GameScreen;

public class BaseModeNewGameDialog extends ConfirmationDialog {

	public BaseModeNewGameDialog(GameScreen game) {
		super(game, "今すぐにベガスモードでの新しいゲームを開始しますか？それとも"
				+ "デイリーチャレンジを続行し、次のゲームの設定を適用しますか？", "新しいゲーム", "ゲームを続ける");
	}

	@Override
	protected void onPositiveClick() {
		// Both buttons flip the stored Vegas flag; only this one then calls continueOrStart
		// before closing.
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
