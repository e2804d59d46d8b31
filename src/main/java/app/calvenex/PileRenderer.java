/*
 * Draws the "hint" nine-patch frame around a card or a run of cards. drawStackOf and drawSelection
 * look up the model pile behind a view pile and hand it to drawCardFrame. drawCardFrame sizes the
 * frame from a base card of 88 by 120, plus the spread of any extra cards.
 */
package app.calvenex;

import app.assets.GameAssets;
import app.proto.GameScreen;
import app.sprite.SpriteFactory;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Batch;

public class PileRenderer {
	
	private GameScreen game;
	
	private NinePatch background;
	
	public PileRenderer(GameScreen game, GameAssets assets) {
		this.game = game;
		// Borders of 16 on every side keep the corners unscaled when the frame stretches.
		background = SpriteFactory.createNinePatch(assets.getCardsAtlas().findRegion("hint"), 16, 16, 16, 16);
	}
	
	public void drawStackOf(Batch graphics, CardPile pile, int cardsToMove, boolean fanned) {
		float x = pile.getX();
		float y = pile.getY();
		app.proto.CardPile modelPile;
		modelPile = game.getBoard().getPile(pile.getPileIndex());
		drawCardFrame(graphics, modelPile, x, y, cardsToMove, fanned);
	}
	
	/** @param cardsToDraw how many cards to be rendered **/
	public void drawCardFrame(Batch graphics, app.proto.CardPile modelPile, float x, float y, int cardsToDraw, boolean fanned) {
		float shownWidth;
		float h;

		if (cardsToDraw > 1) {
			if (!fanned) {
				float extraHeight = 0;
				// The top card's offset is split evenly across the face-up gaps and removed once
				// per extra card. E.g. offset 20 with 5 face up gives 5 per gap; with 3 cards the
				// loop runs twice, so the extra height is 10.
				if (modelPile != null && modelPile.getFaceUpCount() > 1 && CardPile.cardOffsets[modelPile.getTopCard()] > 0) {
					float currentOffset = CardPile.cardOffsets[modelPile.getTopCard()] / (modelPile.getFaceUpCount() - 1);
					int top = modelPile.getSize() - 1;
					int first = modelPile.getSize() - cardsToDraw;
					for (int topIndex = top; topIndex > first; topIndex--) {
						extraHeight += currentOffset;
					}
				}

				float stackHeight = (cardsToDraw - 1) * CardPile.shownCardOffset - extraHeight;
				// The frame's bottom moves down by the stack height, since the cards below the top
				// are drawn lower.
				y -= stackHeight;
				h = 120 + stackHeight;
				shownWidth = 88;
			} else {
				shownWidth = 88 + (cardsToDraw - 1) * 30;
				h = 120;
			}
		} else {
			shownWidth = 88;
			h = 120;
		}

		// The negative offsets extend the frame past the card edges so the border surrounds the
		// card.
		background.draw(graphics, x - 11.5f, y - 12.5f, shownWidth, h);
	}
	
	public void drawSelection(Batch graphics, CardPile pile, int cardsToMove) {
		drawStackOf(graphics, pile, cardsToMove, false);
	}
}
