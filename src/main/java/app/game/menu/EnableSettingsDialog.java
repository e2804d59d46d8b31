/*
 * Asks whether a draw-three change takes effect now or next round. Both buttons flip the stored
 * setting and animate the toggle, but only the positive button sets the board's draw size and
 * applies the draw mode.
 */
package app.game.menu;

import app.dialog.ConfirmationDialog;

import app.proto.GameScreen;

public class EnableSettingsDialog extends ConfirmationDialog {

	public EnableSettingsDialog(GameScreen game) {
		super(game, "今すぐ設定を有効しますか？それとも次の回からにしますか？\n"
				+ "今の回で設定を有効になると、一枚引くモードで記録されます。", "今すぐ有効", "次の回で有効");
	}

	@Override
	protected void onPositiveClick() {
		boolean mode = !game.getOptions().isDrawThree();
		game.getBoardPanel().getSettingsScreen().setOption2Side(mode);
		game.getBoardPanel().getSettingsScreen().applyRuleC(mode);
		game.getBoardPanel().getDialog1().animateDrawToggle(mode);
		game.getBoardPanel().getDialog1().applyDrawMode(mode);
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
