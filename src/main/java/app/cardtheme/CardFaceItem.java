/*
 * A theme tile for one card-face style. It previews a fixed sample card in that style at 64x96
 * and, when tapped, stores the style index in the settings.
 */
package app.cardtheme;

import com.badlogic.gdx.graphics.g2d.Batch;
import app.proto.CardBits;
import app.proto.GameScreen;
import app.proto.SettingsStore;

public class CardFaceItem extends ThemeItem {

	private GameScreen	rules;

	private int			index;

	public CardFaceItem (GameScreen game, int i) {
		super(game);
		this.rules = game;
		this.index = i;
	}

	@Override
	protected void drawContent (Batch canvas) {
		// sample card shown as the face preview
		int card = CardBits.pack(13, 2);
		// Every face tile draws the same packed card, so only the style index differs between
		// tiles.
		rules.getAudio().getDeckView().drawCardSkin(canvas, card, index, getX(), getY(), 64f, 96f);
	}

	@Override
	public boolean onClicked () {
		SettingsStore options = this.rules.getOptions();
		if (options.getCardFace() != this.index) {
			options.setCardFace(this.index);
		}
		return true;
	}

	@Override
	public boolean isSelected () {
		return (this.rules.getOptions().getCardFace() == this.index);
	}
}
