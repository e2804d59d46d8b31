/*
 * A non-touchable overlay group that flies or flashes hint cards above the board. tryAutoPlay
 * animates up to three hinted moves one after another and, when there are fewer than three, adds a
 * card from pile 0 or pile 12; each animated CardStack removes itself at the end, which returns it
 * to its pool. While the board is idle, act advances a 10-second timer and, when it fires, flashes
 * the next unique hint, cycling through them and switching to pile 0 when hints run short. Any
 * pending board animation instead clears the overlay and restarts the timer.
 */
package app.calvenex;

import java.util.List;

import app.proto.GameScreen;
import app.proto.HintFinder;
import app.proto.Move;
import app.proto.SolitaireGame;
import app.ui.GroupNode;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

public class AutoPlayState extends GroupNode {
	
	private GameScreen game;
	private PileRenderer pileRenderer;
	
	/**
	 * Seconds of idle time counted toward the next flashed hint; set back to 0 after each flash
	 * and by resetTimer.
	 */
	private float autoTimer;
	/**
	 * Position in the unique hint list of the next hint to flash; wraps to 0 once it passes the
	 * end.
	 */
	private int dealIndex;
	
	public AutoPlayState(GameScreen game) {
		this.game = game;
		// Disabled touch lets input pass through to the board underneath.
		setTouchable(Touchable.disabled);
		setTransform(false);
		
		initPileRenderer();
	}
	
	/** Animate a card and fade out at the end. */
	private float animateTo(CardStack sprite, float tx, float ty, float startDelay) {
		MoveToAction moveTask = TrailFactory.createDistanceEase(sprite.getX(), sprite.getY(), tx, ty);
		// The card waits 0.1 s, moves, holds 0.25 s, fades over 0.15 s and then removes itself,
		// which frees it to the pool in CardStack.setParent.
		SequenceAction action = Actions.sequence(Actions.delay(0.1f), moveTask, Actions.delay(0.25f), Actions.alpha(0, 0.15f), Actions.removeActor());

		if (startDelay <= 0) {
			sprite.addAction(action);
		} else {
			// Kept hidden until its delay ends, so it does not sit at its start position while
			// earlier cards are still moving.
			sprite.setVisible(false);
			sprite.addAction(Actions.delay(startDelay, Actions.parallel(Actions.visible(true), action)));
		}
		addActor(sprite);
		
		// The fixed 0.7 s exceeds the 0.5 s of waits and fade, so a card chained after this one
		// starts 0.2 s after this one is gone.
		return moveTask.getDuration() + 0.7f;
	}
	
	private float animateTopCard(float startDelay) {
		float totalDelay = 0;
		// If pile 0 has cards, its top card flies onto pile 12; otherwise, if pile 12 can be
		// recycled, up to three of its cards fly to pile 0. Returns 0 when neither case applies.
		if (stockHasCards()) {
			CardStack sprite = createStockSprite();
			GameScreen2 game = this.game.getAudio();
			SolitaireGame model = this.game.getBoard();
			PileActor destination = game.getColumn(12);
			// Targets index size-1 of pile 12, the slot of its current top card, unlike the
			// tableau path, which targets the next free slot.
			int index = model.getPile(12).getSize() - 1;
			float tx = CardPile.computeCardY(destination, index);
			float ty = CardPile.computeAnimatedY(destination, index, true);
			totalDelay = animateTo(sprite, tx, ty, startDelay);
		} else if (canRecycleWaste()) {
			CardStack sprite = createWasteSprite();
			GameScreen2 game = this.game.getAudio();
			SolitaireGame model = this.game.getBoard();
			PileActor destination = game.getColumn(0);
			int index = model.getPile(0).getSize();
			float tx = CardPile.computeCardY(destination, index);
			float ty = CardPile.computeAnimatedY(destination, index, true);
			totalDelay = animateTo(sprite, tx, ty, startDelay);
		}
		return totalDelay;
	}
	
	private float animateTableauCard(Move move, float startDelay) {
		CardStack sprite = createTableauSprite(move);
		GameScreen2 game = this.game.getAudio();
		SolitaireGame model = this.game.getBoard();
		PileActor destination = game.getColumn(move.second);
		// An index equal to the current size is the first free slot above the destination's top
		// card.
		int index = model.getPile(move.second).getSize();
		float tx = CardPile.computeCardY(destination, index);
		float ty = CardPile.computeAnimatedY(destination, index, true);
		float totalDelay = animateTo(sprite, tx, ty, startDelay);
		return totalDelay;
	}
	
	private void resetTimer() {
		autoTimer = 0;
		dealIndex = 0;
	}
	
	private void dealNextCard() {
		HintFinder finder = game.getBoard().getMoveFinder();
		List<Move> hints = finder.getUniqueHints();
		// Example with 2 unique hints and fewer than 3 hints overall: hint 0, hint 1, then pile 0
		// if it can be dealt, then hint 0 again. With 3 or more hints, the index simply wraps.
		if (dealIndex >= hints.size()) {
			int count = finder.getHints().size();
			// hints are getting exhausted, try dealing from stock
			if (count < 3) { 
				if (dealFromStock()) {
					dealIndex = 0;
					return;
				}
			}
			dealIndex = 0;
		}
		if (dealIndex < hints.size()) {
			Move move = hints.get(dealIndex);
			dealFromTableau(move);
			dealIndex++;
		}
	}
	
	private void fadeInCard(CardStack sprite) {
		// A locked stack draws only its frame, never card faces, so the flash outlines the cards.
		sprite.setLocked(true);
		sprite.getColor().a = 0;
		
		// Eight pulses between alpha 1 and 0.2, each 1 s, then removal, so a flash lasts 8 s,
		// inside the 10 s timer interval.
		sprite.addAction(Actions.sequence(Actions.repeat(8, Actions.sequence(Actions.alpha(1, 0.5f), Actions.alpha(0.2f, 0.5f))), Actions.removeActor()));
		addActor(sprite);
	}
	
	/** Flashes a hint over the stock pile if it can be dealt from. */
	private boolean dealFromStock() {
		// Uses the same test as animateTopCard; when only recycling is possible, pile 0 is empty
		// and the frame marks its base slot.
		if (stockHasCards() || canRecycleWaste()) {
			CardStack sprite = createStockSprite();
			fadeInCard(sprite);
			return true;
		}
		return false;
	}
	
	/** Flashes a hint over the cards taken by the given move. */
	private boolean dealFromTableau(Move firstHint) {
		CardStack sprite = createTableauSprite(firstHint);
		fadeInCard(sprite);
		return true;
	}
	
	private CardStack createStockSprite() {
		GameScreen2 game = this.game.getAudio();
		SolitaireGame model = this.game.getBoard();
		PileActor origin = game.getColumn(0);
		app.proto.CardPile pile = model.getPile(0);
		int size = pile.getSize();
		
		CardStack sprite = CardStack.create();
		// An empty pile gives a stack with no cards, placed at slot 0.
		if (size > 0) {
			int index = size - 1;
			sprite.setX(CardPile.computeCardY(origin, index));
			sprite.setY(CardPile.computeAnimatedY(origin, index, true));
			sprite.addCard(pile.cardAt(index));
		} else {
			sprite.setX(CardPile.computeCardY(origin, 0));
			sprite.setY(CardPile.computeAnimatedY(origin, 0, true));
		}
		// Not flat makes draw render a card back instead of faces.
		sprite.setFlat(false);
		return sprite;
	}
	
	private CardStack createTableauSprite(Move hint) {
		GameScreen2 game = this.game.getAudio();
		SolitaireGame model = this.game.getBoard();
		PileActor origin = game.getColumn(hint.first);
		app.proto.CardPile pile = model.getPile(hint.first);
		int size = pile.getSize();
		
		CardStack sprite = CardStack.create();
		
		int cardsToMove = hint.count;
		// top is the index of the first card the move takes; e.g. a 7-card pile with count 3 gives
		// 4, and cards 4 to 6 are added bottom to top.
		int top = size - cardsToMove;
		sprite.setX(CardPile.computeCardY(origin, top));
		sprite.setY(CardPile.computeAnimatedY(origin, top, true));
		
		for (int i = top; i < size; ++i) {
			sprite.addCard(pile.cardAt(i));
		}
		return sprite;
	}
	
	private CardStack createWasteSprite() {
		GameScreen2 game = this.game.getAudio();
		SolitaireGame model = this.game.getBoard();
		PileActor origin = game.getColumn(12);
		app.proto.CardPile pile = model.getPile(12);
		int size = pile.getSize();
		
		CardStack sprite = CardStack.create();
		int cardsToMove = 3;
		// Clamped at 0 so a pile with fewer than three cards yields all of them; e.g. size 2 gives
		// top 0.
		int top = Math.max(size - cardsToMove, 0); 
		
		sprite.setX(CardPile.computeCardY(origin, top));
		sprite.setY(CardPile.computeAnimatedY(origin, top, true));
		
		for (int i = top; i < size; ++i) {
			sprite.addCard(pile.cardAt(i));
		}
		sprite.setFanned(true);
		return sprite;
	}
	
	private boolean stockHasCards() {
		SolitaireGame model = game.getBoard();
		return model.getPile(0).getSize() > 0;
	}
	
	private boolean canRecycleWaste() {
		SolitaireGame model = game.getBoard();
		// Outside Vegas any nonempty pile 12 qualifies; in Vegas, getDrawCount must also be below
		// getDrawSize - 1.
		return model.getPile(12).getSize() > 0 
				&& (model.isVegas() == false || model.getDrawCount() < model.getDrawSize() - 1);
	}
	
	private void initPileRenderer() {
		pileRenderer = new PileRenderer(game, game.getAdLayer());
	}
	
	private void tickAutoDeal(float dt) {
		if (!game.getOptions().isAutoHint()) {
			return;
		}
		
		// Time counts only while this group's stage is the current screen.
		if (game.getCurrentScreen() != getStage()) {
			return;
		}
		
		float duration = 10;
		if (autoTimer < duration) {
			autoTimer += dt;
			if (autoTimer >= duration) {
				dealNextCard();
				autoTimer = 0;
			}
		}
	}
	
	public boolean tryAutoPlay() {
		// Clears the previous overlay and restarts the idle timer before new animations are added.
		tryAutoFinish();
		SolitaireGame model = game.getBoard();
		List<Move> hints = model.getMoveFinder().getHints();
		
		int max = 3;
		int n = Math.min(hints.size(), max);
		float t = 0;
		boolean dealt = false;
		for (int i = 0; i < n; ++i) {
			Move hint = hints.get(i);
			// Each hint starts after the time returned by the previous one, so t grows 0, d1,
			// d1+d2.
			t += animateTableauCard(hint, t);
		}
		if (n < 3) {
			animateTopCard(t);
		}
		
		// True when at least one sprite was added to the overlay.
		return dealt || getChildren().size > 0;
	}
	
	/** Resets the auto-deal timer and clears anything still pending. */
	public boolean tryAutoFinish() {
		resetTimer();
		if (getChildren().size > 0) {
			// Detaching the stacks frees each one back to its pool.
			clearChildren();
			return true;
		}
		return false;
	}
	
	@Override
	public void updateLayout() {
		Stage controller = getStage();
		if (controller == null) {
			// Before attachment, the group joins the GameScreen2 from getAudio and then sizes
			// itself to it.
			controller = game.getAudio();
			setStage(controller);
		}
		
		setBounds(0, 0, controller.getWidth(), controller.getHeight());
	}
	
	@Override
	public void act(float dt) {
		super.act(dt);
		GameScreen2 game = this.game.getAudio();
		// Any board animation cancels hints and restarts the idle count, so hints appear only
		// after 10 s with nothing moving.
		if (game.hasPendingAnimations()) {
			tryAutoFinish();
		} else {
			tickAutoDeal(dt);
		}
	}
	
	public PileRenderer getPileRenderer() {
		return this.pileRenderer;
	}
}
