/*
 * One-button notice that timed mode does not apply in Vegas mode.
 */
package app.game.menu;

import app.dialog.ConfirmationDialog;

import app.proto.GameScreen;

public class TimeModeNotice extends ConfirmationDialog {

	public TimeModeNotice(GameScreen game) {
		super(game, "タイムモードはベガスモードでは適用されない。", "OK");
	}

}
