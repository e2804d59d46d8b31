/*
 * Only a constructor that passes the game to ThemeScreen; every behaviour of the chooser comes
 * from ThemeScreen.
 */
package app.style;

import app.cardtheme.ThemeScreen;

import app.proto.GameScreen;

/**
 * The theme chooser offered on its own when the host asks for it (id 13): card face, card back
 * and background, applied to the table at once.
 */
public class ThemeDialog extends ThemeScreen {

	public ThemeDialog(GameScreen game) {
		super(game);
	}

}
