/*
 * A theme tile for one card-back design. It draws the back at its index through the deck view at
 * 64x96 and, when tapped, stores that index as the chosen card back.
 */
package app.cardtheme;

import com.badlogic.gdx.graphics.g2d.Batch;
import app.proto.GameScreen;
import app.proto.SettingsStore;

public class CardBackItem extends ThemeItem {

	private GameScreen	rules;

	private int			index;

	public CardBackItem (GameScreen game, int i) {
		super(game);
		this.rules = game;
		this.index = i;
	}

	@Override
	protected void drawContent (Batch canvas) {
		rules.getAudio().getDeckView().drawBackTexture(canvas, index, getX(), getY(), 64f, 96f);
	}

	@Override
	public boolean onClicked () {
		SettingsStore options = this.rules.getOptions();
		// Only the setting is written here; unlike the background tile, nothing is rebuilt on the
		// spot.
		if (options.getCardBack() != this.index) {
			options.setCardBack(this.index);
		}
		return true;
	}

	@Override
	public boolean isSelected () {
		return (this.rules.getOptions().getCardBack() == this.index);
	}
}
