/*
 * One-button notice that winning deals cannot be used in Vegas mode.
 */
package app.game.menu;

import app.dialog.ConfirmationDialog;

import app.proto.GameScreen;

public class WiringDesignNotice extends ConfirmationDialog {

	public WiringDesignNotice(GameScreen game) {
		super(game, "ベガスモードではウィニングディールは使用できません。", "OK");
	}

}
