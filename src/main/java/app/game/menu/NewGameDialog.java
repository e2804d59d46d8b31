package app.game.menu;

import app.dialog.ConfirmationDialog;

import app.proto.GameScreen;

public class NewGameDialog extends ConfirmationDialog {

	public NewGameDialog(GameScreen game) {
		super(game, "今すぐにモードを切り替え、新しいゲームを始めますか？それとも今の回を続行し、次の回からにしますか？", "新しいゲーム", "ゲームを続ける");
	}

	@Override
	protected void onPositiveClick() {
		// Both buttons flip the stored draw-three flag without setting the board's draw count;
		// only this one also calls continueOrStart.
		boolean mode = !game.getOptions().isDrawThree();
		game.getBoardPanel().getSettingsScreen().setOption2Side(mode);
		game.getBoardPanel().getDialog1().animateDrawToggle(mode);
		game.continueOrStart();
		close();
	}

	@Override
	protected void onNegativeClick() {
		boolean mode = !game.getOptions().isDrawThree();
		game.getBoardPanel().getSettingsScreen().setOption2Side(mode);
		game.getBoardPanel().getDialog1().animateDrawToggle(mode);
		close();
	}

}
