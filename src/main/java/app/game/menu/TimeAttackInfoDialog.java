/*
 * One-button notice that time attack is always on in daily challenge mode.
 */
package app.game.menu;

import app.dialog.ConfirmationDialog;

import app.proto.GameScreen;

public class TimeAttackInfoDialog extends ConfirmationDialog {

	public TimeAttackInfoDialog(GameScreen game) {
		super(game, "タームアタックはデイリーチャレンジモードではいつも有効状態になっています。", "OK");
	}
}
