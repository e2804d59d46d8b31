/*
 * A pooled actor that draws a short run of cards, a card back, or just a hint frame at its
 * position. Instances come from create(), and detaching one from its parent returns it to the
 * pool, where reset restores the visible, opaque, empty, flat, unfanned and unlocked defaults.
 * Drawing takes its renderers from the stage, which must be a GameScreen2.
 */
package app.calvenex;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.graphics.g2d.Batch;

public class CardStack extends Actor implements Pool.Poolable {
	
	private Pool<CardStack> pool;
	
	private IntArray cards = new IntArray();
	private boolean flat = true;
	private boolean fanned;
	private boolean locked;
	
	public static CardStack create() {
		CardStack stack;
		Pool<CardStack> pool = Pools.get(CardStack.class);
		stack = pool.obtain();
		stack.pool = pool;
		// A pooled instance may still carry actions from its earlier use.
		stack.clearActions();
		return stack;
	}
	
	@Override
	protected void setParent(Group parent) {
		super.setParent(parent);
		if (parent == null) {
			// A stack not made by create() has no pool and is only reset in place.
			if (pool != null) {
				pool.free(this);
				// Cleared so that a second detach cannot free the same object twice.
				pool = null;
			} else {
				reset();
			}
		}
	}
	
	@Override
	public void reset() {
		setVisible(true);
		getColor().a = 1;
		cards.clear();
		flat = true;
		fanned = false;
		locked = false;
	}
	
	@Override
	public void draw(Batch graphics, float parentAlpha) {
		// The batch colour is saved here and restored at the end, so this actor's alpha does not
		// tint later draws.
		float packedColor = graphics.getColor().toFloatBits();
		graphics.setColor(getColor());
		GameScreen2 game = (GameScreen2) getStage();
		CardRenderer deckView = game.getDeckView();
		PileRenderer pileRenderer = game.getScore();
		float x = getX();
		float y = getY();
		
		if (!locked) {
			if (!flat) {
				deckView.drawCardBack(graphics, x, y);
			} else {
				IntArray cards = this.cards;
				int size = cards.size;
				if (size == 1) {
					deckView.drawCard(graphics, cards.get(0), x, y);
				} else {
					float tx = 0;
					float ty = 0;
					// Fanned stacks step 30 units right per card; others step down by
					// shownCardOffset, e.g. card i=2 sits at y minus twice the offset.
					if (fanned) {
						tx = 30;
					} else {
						ty = -CardPile.shownCardOffset;
					}
					for (int i = 0; i < size; ++i) {
						int card = this.cards.get(i);
						deckView.drawCard(graphics, card, i * tx + x, i * ty + y);
					}
				}
			}
			pileRenderer.drawCardFrame(graphics, null, x, y, cards.size, fanned);
		} else {
			// A locked stack outlines at least one card's size, even when it holds no cards.
			pileRenderer.drawCardFrame(graphics, null, x, y, Math.max(cards.size, 1), fanned);
		}
		graphics.setPackedColor(packedColor);
	}
	
	public void addCard(int card) {
		cards.add(card);
	}
	
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	
	public void setFanned(boolean fanned) {
		this.fanned = fanned;
	}
	
	public void setFlat(boolean flat) {
		this.flat = flat;
	}
}
