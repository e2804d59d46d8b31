/*
 * One-button notice that cumulative Vegas mode can only be played with Vegas mode turned on.
 */
package app.game.menu;

import app.dialog.ConfirmationDialog;

import app.proto.GameScreen;

public class AccumulationModeNotice extends ConfirmationDialog {

	public AccumulationModeNotice(GameScreen game) {
		super(game, "ベガス累積型モードはベガスモードをオンにしないと遊べません。", "OK");
	}

}
