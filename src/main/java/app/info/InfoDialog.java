package app.info;

import ui.tutorial.HowToPlayScreen;

import app.proto.GameScreen;

/**
 * The how-to-play shown at the start of a new deal while the show-guide setting is on (id 9):
 * the rules, scoring and Vegas tabs with the box that keeps it showing on new games.
 */
public class InfoDialog extends HowToPlayScreen {

	public InfoDialog(GameScreen game) {
		super(game);
	}

}
