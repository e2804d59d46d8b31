/*
 * One-button notice that time attack cannot be used in Vegas mode.
 */
package app.game.menu;

import app.dialog.ConfirmationDialog;

import app.proto.GameScreen;

public class TimeAttackUnavailableDialog extends ConfirmationDialog {

	public TimeAttackUnavailableDialog(GameScreen game) {
		super(game, "ベガスモードではタイムアタックは使用できません。", "OK");
	}
}
