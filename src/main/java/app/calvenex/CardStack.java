package app.calvenex;

import b1.e_2;
import f1.g_2;
import f1.r_2;
import f1.s_2;
import v0.d_2;

public class CardStack extends b1.b_2 implements r_2.a_2 {
	
	private r_2<CardStack> pool;
	
	private g_2 cards = new g_2();
	private boolean flat = true;
	private boolean fanned;
	private boolean locked;
	
	public static CardStack create() {
		CardStack stack;
		r_2<CardStack> pool = s_2.b(CardStack.class);
		stack = pool.d();
		stack.pool = pool;
		stack.v();
		return stack;
	}
	
	@Override
	protected void h0(e_2 parent) {
		super.h0(parent);
		if (parent == null) {
			if (pool != null) {
				pool.b(this);
				pool = null;
			} else {
				reset();
			}
		}
	}
	
	@Override
	public void reset() {
		r0(true);
		C().d = 1;
		cards.b();
		flat = true;
		fanned = false;
		locked = false;
	}
	
	@Override
	public void z(d_2 graphics, float parentAlpha) {
		float alpha = graphics.k().g();
		graphics.r(C());
		GameScreen2 game = (GameScreen2) M();
		CardRenderer deckView = game.getDeckView();
		PileRenderer pileRenderer = game.getScore();
		float x = P();
		float y = Q();
		
		if (!locked) {
			if (!flat) {
				deckView.drawCardBack(graphics, x, y);
			} else {
				g_2 cards = this.cards;
				int size = cards.b;
				if (size == 1) {
					deckView.drawCard(graphics, cards.c(0), x, y);
				} else {
					float tx = 0;
					float ty = 0;
					if (fanned) {
						tx = 30;
					} else {
						ty = -CardPile.shownCardOffset;
					}
					for (int i = 0; i < size; ++i) {
						int card = this.cards.c(i);
						deckView.drawCard(graphics, card, i * tx + x, i * ty + y);
					}
				}
			}
			pileRenderer.drawCardFrame(graphics, null, x, y, cards.b, fanned);
		} else {
			pileRenderer.drawCardFrame(graphics, null, x, y, Math.max(cards.b, 1), fanned);
		}
		graphics.p(alpha);
	}
	
	public void addCard(int card) {
		cards.a(card);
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
