/*
 * Keeps the 52 card actors of a solitaire table in one scene2d group, turns drags and taps on them
 * into moves on the board model, and animates what the model reports back. A press on an unlocked
 * card selects that card and every card above it, and dragging moves the selection. On release or
 * tap, the selection goes to the model through moveCards or moveToPile, or it bounces or shakes
 * back. The model then calls the GameListener methods, which repoint each moved card to its new
 * pile and index, queue TrailFactory actions, play sounds, count combos and schedule a debounced
 * re-spread of the tableau. resetGame must run first, so that the cards are children and the board
 * reports to this table.
 */
package app.calvenex;

import achievement.MissionModule;
import app.proto.GameListener;
import app.proto.GameScreen;
import app.proto.Move;
import app.proto.Pile;
import app.proto.PileType;
import app.proto.SolitaireGame;
import app.sprite.EffectPlayer;
import event.Notifier;
import app.ui.Control;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.utils.Array;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

import static app.calvenex.TrailFactory.*;

/**
 * act is overridden without calling Group.act, so the group acts only the cards it reaches through
 * the board's piles 0 to 12, and draw paints the selection over all children.
 */
public class CalvenexTable extends Group implements GameListener, Control {
   /**
    * Wraps scene2d's DragListener so that a press selects, a drag moves and a release resolves the
    * selection; all of its state lives in the outer selection array.
    */
   private class DragListener extends com.badlogic.gdx.scenes.scene2d.utils.DragListener {
      public DragListener() {
         // A pointer that stays inside this 8-unit square counts as a tap, which reaches
         // shakeIfInvalid instead of handleRelease.
         this.setTapSquareSize(8.0F);
      }

      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
         // Only presses that land on a card start anything; returning false keeps touchUp, drag
         // and dragStop from firing for this pointer.
         if (event.getTarget() instanceof CardPile) {
            CardPile card = (CardPile)event.getTarget();
            if (!canDragCard(card)) {
               return false;
            } else if (!super.touchDown(event, x, y, pointer, button)) {
               return false;
            } else {
               // Selection index 0 is the pressed card, which shakeIfInvalid, tryAutoMove and
               // isSelectionAboveMid all read.
               selectStack(card);
               return true;
            }
         } else {
            return false;
         }
      }

      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
         // isDragging is still true here after a real drag, because super.touchUp is what calls
         // dragStop and clears it; a press that never left the tap square is treated as a tap.
         if (!this.isDragging()) {
            CalvenexTable.this.shakeIfInvalid();
         }

         // Inside libGDX this call runs dragStop, and so handleRelease, while the selection is
         // still filled, which is why clearSelection comes after it.
         super.touchUp(event, x, y, pointer, button);
         clearSelection();
      }

      @Override
      public void drag(InputEvent event, float x, float y, int pointer) {
         // getDeltaX and getDeltaY are the pointer movement since the previous drag event, so
         // adding them each time keeps the cards under the pointer.
         moveSelection(this.getDeltaX(), this.getDeltaY());
      }

      @Override
      public void dragStart(InputEvent event, float x, float y, int pointer) {
         // Runs once, when the pointer first leaves the tap square: it locks the selected cards
         // and lifts them bottom card first, so the stack keeps its overlap while it is dragged.
         resetCards();
      }

      @Override
      public void dragStop(InputEvent event, float x, float y, int pointer) {
         handleRelease();
      }
   }

   /**
    * Indexed by card id, as returned by Pile.cardAt and getTopCard; only the constructor fills it,
    * and the same actors are reused across games.
    */
   private CardPile[] cards;
   private CardRenderer cardRenderer;
   private GameScreen game;
   /**
    * The pending spreadTableau delay from refreshLayout, kept so that a newer call can cancel it.
    */
   private DelayAction layoutAction;
   private DragListener dragListener;
   /**
    * drawFromStock fills this set, directly and through layoutWaste in deferred mode, and empties
    * it before it returns.
    */
   private final HashSet<CardPile> pendingCards;
   /**
    * Foundation landings counted by onMoveCompleted and onMoved and passed to playCombo.
    */
   private int comboCount;
   /**
    * Seconds left before comboCount drops back to 0; each foundation landing sets it to 10.
    */
   private float comboTimer;
   /**
    * Cards being dragged, bottom first; it is empty whenever no press is active.
    */
   private Array<CardPile> selection = new Array<>();

   public CalvenexTable(GameScreen screen) {
      this.game = screen;
      // childrenOnly makes the cards, not the table, the hit targets, which the listener's
      // instanceof check depends on.
      this.setTouchable(Touchable.childrenOnly);
      this.setTransform(false);
      // createSelector must run before createCards, because each CardPile is built with
      // cardRenderer.
      this.createSelector();
      this.createCards();
      this.createDragListener();
      this.pendingCards = new HashSet();
   }

   /**
    * Locked cards and deck cards never move. A tableau card must be face up, and every card above
    * it must be unlocked. A foundation or waste card must be the top one. Any other pile type
    * falls through to true.
    */
   private boolean canDragCard(CardPile card) {
      if (!card.isUnlocked()) {
         return false;
      } else {
         int index = card.getPileIndex();
         Pile pileModel = this.game.getBoard().getPile(index);
         switch (PileType.fromIndex(index)) {
            case DECK:
               return false;

            case TABLEAU:
               // Indexes below getFaceDownCount are the face-down cards at the bottom of the pile.
               if (card.getCardIndex() < pileModel.getFaceDownCount()) {
                  return false;
               }

               // One locked card anywhere above the grab point blocks the whole stack.
               for (int j = card.getCardIndex() + 1;
                    j < pileModel.getSize(); ++j) {
                  CardPile other =
                      this.getCard(pileModel.cardAt(j));
                  if (!other.isUnlocked()) {
                     return false;
                  }
               }
               break;

            case FOUNDATION:
            case WASTE:
               if (card.getCardIndex() != pileModel.getSize() - 1) {
                  return false;
               }
               break;
         }

         return true;
      }
   }

   /**
    * Deals one row across tableau piles 1 to 7. Cards below getFaceDownCount only fly in; the
    * others also start an eased flash 0.27 s into their 0.3 s flight. Each dealt card waits 0.01 s
    * longer than the one before it: if piles 1 and 2 are shorter than the row, pile 3 starts at 0
    * s and pile 4 at 0.01 s.
    */
   private void fanOutRow(SolitaireGame solitaireGame, int row) {
      float delay = 0.0F;
      for (int colIndex = 1; colIndex <= 7; ++colIndex) {
         Pile pileModel = solitaireGame.getPile(colIndex);
         if (row < pileModel.getFaceDownCount()) {
            CardPile card = this.getCard(pileModel.cardAt(row));
            // animateDeckSetup hides these cards until their row is dealt.
            card.setVisible(true);
            card.queueEvent(Actions.delay(delay, Actions.parallel(createLinearShot(card, 0.3F))));
         } else if (row < pileModel.getSize()) {
            CardPile card = this.getCard(pileModel.cardAt(row));
            card.setVisible(true);
            card.queueEvent(Actions.delay(
                delay,
                Actions.parallel(
                    createLinearShot(card, 0.3F),
                    Actions.delay(0.27F, createEasedFlash(
                                     0.25F,
                                     GameUtils.easeInOut,
                                     true)))));
         } else {
            // piles shorter than this row add no delay
            continue;
         }
         delay += 0.01F;
      }
   }

   /**
    * drawFromStock runs this inside a card's move parallel, so it fires on the first frame that
    * parallel acts, not when the move ends.
    */
   private static void onCardSettled(CardPile card) {
      card.toggleVisible();
      EffectPlayer.flash(card.getSlot(), false);
   }

   /**
    * For each tableau pile with a face-up card, stretches the face-up cards so that the top card
    * reaches CardPile.bottomLimit, with the extra offset clamped at 0. The top card gets the full
    * target, and each card between the first face-up card and the top gets an equal share. With 2
    * face-down and 4 face-up cards and a target of 90, the step is 90 / 3 = 30: index 3 moves 30,
    * index 4 moves 60, the top card moves 90, and index 2 stays as it is.
    */
   private void spreadTableau() {
      for (int pileIndex = 1; pileIndex <= 7; ++pileIndex) {
         Pile pileModel = this.game.getBoard().getPile(pileIndex);
         if (pileModel.getFaceUpCount() >= 1 && pileModel.getSize() >= 1) {
            CardPile topCard =
                this.getCard(pileModel.getTopCard());
            float topStartY = topCard.getOffsetY();
            float targetOffsetY = Math.max(
                CardPile.bottomLimit - topStartY, 0.0F);
            // The target is compared with the value stored for the top card's id in
            // CardPile.cardOffsets; when they are equal, the pile is not animated at all.
            if (targetOffsetY != CardPile.cardOffsets[pileModel.getTopCard()]) {
               if (!this.game.isAutoAdjust()) {
                  this.game.setAutoAdjust(true);
               }

               // With one face-up card the loop below runs zero times, so the step is never used.
               float visibleStep =
                   targetOffsetY / (float)(pileModel.getFaceUpCount() - 1);
               float damping = 1.0F;
               // damping rises by one for each card, so the nth card above the first face-up card
               // gets n steps; the loop stops before the top card, which is handled after it.
               for (int k = pileModel.getFaceDownCount() + 1;
                    k < pileModel.getSize() - 1; damping += 1.0F) {
                  CardPile card =
                      this.getCard(pileModel.cardAt(k));
                  card.setStackOffset(visibleStep * damping, pileModel.cardAt(k));
                  // Actions.after waits for the actions the card has at this moment, so a card
                  // still flying to its pile finishes that flight before it spreads.
                  card.addAction(Actions.after(Actions.moveTo(
                      card.getX(),
                      card.getOffsetY()
                          + visibleStep * damping,
                      0.2F,
                      Interpolation.swingOut)));
                  ++k;
               }

               topCard.setStackOffset(targetOffsetY,
                                      pileModel.getTopCard());
               // When the offset is not clamped, topStartY + targetOffsetY equals
               // CardPile.bottomLimit, so the top card lands exactly on that limit.
               topCard.addAction(Actions.after(Actions.moveTo(
                   topCard.getX(),
                   topStartY + targetOffsetY,
                   0.2F,
                   Interpolation.swingOut)));
            }
         }
      }
   }

   /**
    * handleRelease and tryAutoMove call this when a drop is not accepted or lands on the pile the
    * cards came from.
    */
   private void bounceSelection() {
      Iterator<CardPile> it = this.selection.iterator();
      while (it.hasNext()) {
         CardPile card = it.next();
         card.queueEvent(createLinearShot(card, 0.2F));
      }
   }

   /**
    * Called from onMoveCompleted when cards go to pile 0. Three cards or fewer go through
    * recycleWaste; larger counts fan out with an x offset per card while they move.
    */
   private void dealCards(SolitaireGame solitaireGame, int cardCount) {
      if (cardCount <= 3) {
         this.recycleWaste(solitaireGame, cardCount);
      } else {
         // For 8 cards, maxShown is 6, opacity is 5 and justShown is 120 / 5 = 24, so the offsets
         // for i = 0 to 7 are 0, 36, 72, 48, 24, 0, 0, 0. For 4 cards, justShown is 40, giving 0,
         // 20, 40, 0. Any count above 3 keeps opacity at 3 or more, so this division never hits
         // zero.
         float maxShown = (float)Math.min(cardCount, 6);
         float opacity = maxShown - 1.0F;
         float justShown = 120.0F / opacity;
         Pile pileModel = solitaireGame.getPile(0);

         for (int i = 0; i < cardCount; ++i) {
            CardPile card = this.getCard(pileModel.cardAt(i));
            card.setCardIndex(0, i);
            card.lock();
            float a;
            if (i < 3) {
               a = (60.0F - justShown) * (float)i;
            } else if ((float)i < opacity) {
               a = justShown * (maxShown - (float)i - 1.0F);
            } else {
               a = 0.0F;
            }

            // The x nudge, the flash and the 0.3 s linear move all start together; the 0.02 s
            // moveBy ends long before the move does.
            card.queueEvent(Actions.sequence(Actions.parallel(
                Actions.moveBy(a, 0.0F, 0.02F, Interpolation.sineOut),
                Actions.parallel(
                    createEasedFlash(
                        0.01F, Interpolation.sineOut, false),
                    createDelay(0.01F)),
                createLinearMove(card, 0.3F, Interpolation.sineOut))));
         }

         // A negative offset makes layoutWaste relayout only the top two cards of pile 12.
         this.layoutWaste(-cardCount, false);
      }
   }

   /**
    * Copies the pressed card and every card above it in the board's pile into selection, in pile
    * order.
    */
   private void selectStack(CardPile card) {
      int pileIndex = card.getPileIndex();
      Pile pileModel = this.game.getBoard().getPile(pileIndex);

      for (int j = card.getCardIndex(); j < pileModel.getSize(); ++j) {
         int cardId = pileModel.cardAt(j);
         this.selection.add(this.getCard(cardId));
      }
   }

   /**
    * Stands in for Actor.act on the group's own actions, because act is overridden. Finished
    * actions are removed and detached, and i and n step back so the action that slides into slot i
    * is not skipped.
    */
   private void updateActions(float delta) {
      Array<Action> actions = this.getActions();
      int n = actions.size;

      for (int i = 0; i < n; ++i) {
         Action action = actions.get(i);
         if (action.act(delta)) {
            actions.removeIndex(i);
            action.setActor(null);
            --i;
            --n;
         }
      }
   }

   /**
    * Walks the board's piles 0 to 12 in order instead of Group.act's child loop.
    */
   private void updateCards(float delta) {  // 모든 카드 update
      SolitaireGame solitaireGame = this.game.getBoard();

      for (int pi = 0; pi < 13; ++pi) {  // pi는 pileIndex
         Pile pileModel = solitaireGame.getPile(pi);
         int count = pileModel.getSize();

         for (int idx = 0; idx < count; ++idx)   // idx는 index
         {
            int cardId = pileModel.cardAt(idx);
            CardPile card = this.getCard(cardId);
            card.act(delta);
         }
      }
   }

   /**
    * The combo decays only while this table's stage is the current screen; when comboCount is
    * already 0 the timer is left alone.
    */
   private void updateCombo(float delta) {
      if (this.game.getCurrentScreen() == this.getStage()) {
         if (this.comboCount > 0) {
            // Since comboTimer starts at 10, a combo lasts through 10 seconds of shown play
            // without another foundation landing.
            this.comboTimer = this.comboTimer - delta;
            if (this.comboTimer <= 0.0F) {
               this.comboCount = 0;
               this.comboTimer = 0.0F;
            }
         }

      }
   }

   /**
    * Re-aims the last byCount cards of pile 0 and locks them while they move; it is called from
    * onDrawCompleted and from dealCards for three cards or fewer.
    */
   private void recycleWaste(SolitaireGame solitaireGame, int byCount) {

      Pile pileModel = solitaireGame.getPile(0);
      int nbRemaining = pileModel.getSize();

      for (int idx = nbRemaining - byCount; idx < nbRemaining; ++idx) {
         int cardId = pileModel.cardAt(idx);
         CardPile card = this.getCard(cardId);
         card.setCardIndex(0, idx);
         card.lock();
         // The animated setting chooses between a visibility toggle plus a plain shot on top of
         // the other cards, and a shot combined with a 0.2 s flash and a 0.1 s delay.
         if (this.game.getContext().getSettings().isAnimated()) {
            card.toggleVisible();
            card.toFront();
            card.queueEvent(createLinearShot(card, 0.2F));
         } else {
            card.queueEvent(
                Actions.parallel(
                    createLinearShot(card, 0.2F),
                    createFlash(0.2F, false),
                    createDelay(0.1F)));
         }
      }

      this.layoutWaste(-byCount, false);
   }

   /**
    * Relayouts at most two cards of pile 12. A positive startOffset picks the two just below the
    * top startOffset cards: with 10 cards and startOffset 3, that is indexes 5 and 6. Zero or a
    * negative offset picks the top two, here 8 and 9. If the pile is smaller than the offset,
    * nothing happens. Deferred mode completes any running ParallelGroup and records the card for
    * drawFromStock; otherwise a lock is set and the move is queued.
    */
   private void layoutWaste(int startOffset, boolean deferred) {
      Pile pileModel = this.game.getBoard().getPile(12);
      int leftOffset = pileModel.getSize() - startOffset;
      int rightOffset;

      if (startOffset > 0) {
         rightOffset = leftOffset - 1;
         leftOffset = Math.max(leftOffset - 2, 0);
      } else {
         rightOffset = pileModel.getSize() - 1;
         leftOffset = Math.max(pileModel.getSize() - 2, 0);
      }

      int endIdx = rightOffset;

      for (int i = leftOffset; i <= endIdx; ++i) {
         CardPile card =
             this.getCard(pileModel.cardAt(i));
         Iterator<Action> it;
         if (deferred) {
            it = card.getActions().iterator();

            while (true) {
               if (!it.hasNext()) {
                  break;
               }

               Action action = it.next();
               // Only the first ParallelGroup found is completed and removed; the loop breaks
               // right after it.
               if (action instanceof TrailFactory.ParallelGroup) {
                  ((TrailFactory.ParallelGroup)action).complete();
                  it.remove();
                  break;
               }
            }

            // drawFromStock locks these cards, schedules their unlock and then clears the set.
            this.pendingCards.add(card);
            if (this.game.getContext().getSettings().isAnimated()) {
               card.addAction(createLinearMove(card, 0.2F, Interpolation.sineOut));
            } else {
               card.addAction(createLinearMove(card, 0.3F, Interpolation.pow2Out));
            }
         } else {
            card.lock();
            if (this.game.getContext().getSettings().isAnimated()) {
               card.queueEvent(
                   createLinearMove(card, 0.2F, Interpolation.sineOut));
            } else {
               card.queueEvent(createLinearShot(card, 0.2F));
            }
         }
      }
   }

   /**
    * Runs after a successful moveCards, so that each dragged card refreshes through
    * updateIfUnlocked.
    */
   private void resetSelection() {
      Iterator<CardPile> selecteditor = this.selection.iterator();
      while (selecteditor.hasNext()) {
         CardPile card = selecteditor.next();
         card.updateIfUnlocked();
      }
   }

   /**
    * Handles a tap by asking the board to move the tapped stack through moveToPile; if the board
    * refuses, every selected card shakes and the invalid sound plays. The selection is never empty
    * here, because touchUp only arrives after touchDown has selected at least the pressed card.
    */
   private void shakeIfInvalid() {
      int pileIndex = this.selection.get(0).getPileIndex();
      int selectionCnt = this.selection.size;
      if (!this.game.getBoard().moveToPile(pileIndex, selectionCnt)) {

         Iterator<CardPile> selectorItr = this.selection.iterator();
         while (selectorItr.hasNext()) {
            CardPile card = selectorItr.next();
            card.lock();
            if (this.game.getContext().getSettings().isAnimated()) {
               // The horizontal steps add up to 0 (3.5 - 7 + 7 - 7 + 8 - 9 + 4.5) over 0.27 s, so
               // each card ends where it started before the fire action runs.
               card.addAction(
                   createSequence(
                       Actions.moveBy(3.5F, 0.0F, 0.018F),
                       Actions.moveBy(-7.0F, 0.0F, 0.027F),
                       Actions.moveBy(7.0F, 0.0F, 0.036F),
                       Actions.moveBy(-7.0F, 0.0F, 0.045F),
                       Actions.moveBy(8.0F, 0.0F, 0.045F),
                       Actions.moveBy(-9.0F, 0.0F, 0.063F),
                       Actions.moveBy(4.5F, 0.0F, 0.036F),
                       createFireAction()));
            } else {
               // Both x (-2.5 + 5 - 5 + 5 - 5 + 2.5) and y (-1 + 2 - 2 + 2 - 2 + 1) sum to 0 over
               // 0.19 s.
               card.addAction(
                   createSequence(
                       Actions.moveBy(-2.5F, -1.0F, 0.02F),
                       Actions.moveBy(5.0F, 2.0F, 0.03F),
                       Actions.moveBy(-5.0F, -2.0F, 0.03F),
                       Actions.moveBy(5.0F, 2.0F, 0.03F),
                       Actions.moveBy(-5.0F, -2.0F, 0.04F),
                       Actions.moveBy(2.5F, 1.0F, 0.04F),
                       createFireAction()));
            }
         }
         this.game.getMenu().playInvalid();
      }
   }

   /**
    * Checks piles firstPileIndex to lastPileIndex for one whose column lies within one card width
    * horizontally and one card height vertically of the pressed card. A drop back on the source
    * pile counts as handled and only bounces; otherwise moveCards is tried on the closer candidate
    * first, then on the other. Returns false when there is no candidate or both moves are refused.
    */
   private boolean tryAutoMove(int firstPileIndex, int lastPileIndex) {
      GameScreen2 root = this.game.getAudio();
      SolitaireGame solitaireGame = this.game.getBoard();
      CardPile sourceCard = this.selection.get(0);
      float selX = sourceCard.getX();
      float selY = sourceCard.getY();
      float selW = sourceCard.getWidth();
      float selH = sourceCard.getHeight();
      int sourcePileIndex = sourceCard.getPileIndex();
      int moveCount = this.selection.size;
      int firstMatch = -1;
      float firstDistance = 0.0F;

      // find up to two piles the selection overlaps
      float distance;
      int pileIdx = firstPileIndex;
      // If the loop ends normally, pileIdx becomes -1 and distance 0; breaking at a second match
      // keeps pileIdx and distance for that pile.
      while (true) {
         if (pileIdx > lastPileIndex) {
            distance = 0.0F;
            pileIdx = -1;
            break;
         }

         PileActor actor = root.getColumn(pileIdx);
         distance = Math.abs(selX - actor.getX());
         if (!(distance > selW)) {
            int limitIdx = solitaireGame.getPile(pileIdx).getSize() - 1;
            // The dragged cards are still in the source pile's model, so its top index is lowered
            // by moveCount for the overlap test.
            if (pileIdx == sourcePileIndex) {
               limitIdx -= moveCount;
            }

            if (!(Math.abs(selY - CardPile.computeY(actor, limitIdx)) > selH)) {
               if (firstMatch != -1) {
                  break;
               }

               firstMatch = pileIdx;
               firstDistance = distance;
            }
         }

         ++pileIdx;
      }

      // try the horizontally closer match first
      if (firstDistance > distance) {
         int swap = firstMatch;
         firstMatch = pileIdx;
         pileIdx = swap;
      }

      if (firstMatch != -1) {
         // A card dropped on its own pile never reaches moveCards; returning true stops
         // handleRelease from trying other piles.
         if (firstMatch == sourcePileIndex) {
            this.bounceSelection();
            this.game.getMenu().playMove();
            return true;
         }

         if (solitaireGame.moveCards(sourcePileIndex, firstMatch, moveCount)) {
            this.resetSelection();
            return true;
         }
      }

      if (pileIdx != -1) {
         if (pileIdx == sourcePileIndex) {
            this.bounceSelection();
            this.game.getMenu().playMove();
            return true;
         }

         if (solitaireGame.moveCards(sourcePileIndex, pileIdx, moveCount)) {
            this.resetSelection();
            return true;
         }
      }

      return false;
   }

   /**
    * Builds one CardPile per card id from 0 to 51; resetGame and newGame reuse these actors.
    */
   private void createCards() {

      this.cards = new CardPile[52];

      for (int col = 0; col < 52; ++col) {
         CardPile card = new CardPile(col, this.cardRenderer);
         this.cards[col] = card;
      }

   }

   /**
    * Called from onMoveCompleted and onDrawCompleted. Re-aims the top max(cardCount, drawSize)
    * cards of pile 12, never going below index 0, and only the top cardCount of them also run
    * onCardSettled. With drawSize 3, one card and 10 in the pile, indexes 7 to 9 move and only
    * index 9 runs it. Every pending card is then locked, given a 0.1 s delayed unlock and removed,
    * which leaves the set empty.
    */
   private void drawFromStock(SolitaireGame solitaireGame, int cardCount) {
      Pile pileModel = solitaireGame.getPile(12);
      int nbRemaining = pileModel.getSize();
      int begin = Math.max(
          nbRemaining - Math.max(cardCount, solitaireGame.getDrawSize()),
          0);

      for (int idx = begin; idx < nbRemaining; ++idx) {
         CardPile card = this.getCard(pileModel.cardAt(idx));
         card.setCardIndex(12, idx);
         ParallelAction actionBuilder;
         if (this.game.getContext().getSettings().isAnimated()) {
            actionBuilder = Actions.parallel(
                createLinearMove(card, 0.2F, Interpolation.sineOut),
                createDelay(0.03F));
         } else {
            actionBuilder = Actions.parallel(
                                     createLinearMove(card, 0.3F, Interpolation.pow2Out),
                                     createDelay(0.03F));
         }

         if (idx >= nbRemaining - cardCount) {
            actionBuilder.addAction(
                Actions.run(() -> {
                   onCardSettled(card);
                }));
         }

         card.addAction(actionBuilder);
         this.pendingCards.add(card);
      }

      this.layoutWaste(cardCount, true);
      Iterator<CardPile> removeItr = this.pendingCards.iterator();

      while (removeItr.hasNext()) {
         CardPile card = removeItr.next();
         card.lock();
         card.delayUnlock(0.1F);
         removeItr.remove();
      }
   }

   /**
    * Moving every selected card by the same delta keeps the stack's shape.
    */
   private void moveSelection(float byX, float byY) {
      Iterator<CardPile> itr = this.selection.iterator();

      while (itr.hasNext()) {
         CardPile card = itr.next();
         card.moveBy(byX, byY);
      }
   }

   private void resetCards() {
      Iterator<CardPile> itr = this.selection.iterator();

      while (itr.hasNext()) {
         CardPile card = itr.next();
         card.lock();
         card.toFront();
      }
   }

   /**
    * A single card released in the upper half tries the foundations (piles 8 to 11) before the
    * columns (piles 1 to 7); in the lower half it tries the columns first. A stack of several
    * cards only tries the columns. If nothing accepts, the cards bounce back with the move sound.
    * The empty branches only stop the chain once a move succeeds.
    */
   private void handleRelease() {
      boolean upperHalf = isSelectionAboveMid();
      if (this.selection.size == 1 && upperHalf && this.tryFoundationMove()) {
      } else if (this.tryColumnMove()) {
      } else if (this.selection.size == 1 && !upperHalf && this.tryFoundationMove()) {
      } else {
         this.bounceSelection();
         this.game.getMenu().playMove();
      }
   }

   /**
    * Runs after super.draw so that the selection is painted over every card; nothing is drawn when
    * there is no selection.
    */
   private void sendSelectionToTarget(Batch canvas) {
      if (this.selection.size > 0) {
         CardPile source = this.selection.get(0);
         this.game.getAudio().getScore().drawSelection(
             canvas, source, this.selection.size);
      }
   }

   /**
    * The threshold is halfway between the y of column 8 and that of column 1: with 600 and 400, a
    * pressed card at y 500 or above counts as upper half.
    */
   private boolean isSelectionAboveMid() {
      GameScreen2 screen = this.game.getAudio();
      float upper =
          screen.getColumn(8).getY();
      float lower =
          screen.getColumn(1).getY();
      float average = (upper + lower) / 2.0F;
      CardPile firstCard = this.selection.get(0);
      return firstCard.getY() >= average;
   }

   /**
    * Needs piles 8 to 11 to hold 13 cards each. The first pass calls toFront from row 0 up,
    * columns 11 down to 8, so row 12 of pile 8 ends frontmost. The second pass hands out trail
    * indexes 0 to 51 in the opposite order, so that frontmost card gets index 0.
    */
   public void animateDealOut() {
      SolitaireGame solitaireGame = this.game.getBoard();

      for (int k = 0; k < 13; ++k) {
         for (int j = 11; j >= 8; --j) {
            Pile pileModel = solitaireGame.getPile(j);
            CardPile card = this.getCard(pileModel.cardAt(k));
            card.toFront();
         }
      }

      int delayIdx = 0;

      for (int k = 12; k >= 0; --k) {
         for (int j = 8; j <= 11; ++j) {
            Pile pileModel = solitaireGame.getPile(j);
            CardPile card = this.getCard(pileModel.cardAt(k));
            card.lock();
            card.addAction(createPentaTrail(card, delayIdx));
            ++delayIdx;
         }
      }
   }

   /**
    * Debounces tableau spreading: each call cancels the pending spread and starts a fresh 0.3 s
    * wait, so a burst of moves leads to a single spreadTableau, run later through updateActions.
    */
   public void refreshLayout() {
      this.cancelLayout();
      this.addAction(this.layoutAction = Actions.delay(0.3F, Actions.run(() -> this.spreadTableau())));
   }

   /**
    * Same two passes and ordering as animateDealOut, but with createTriTrail.
    */
   public void animateReturn() {
      SolitaireGame solitaireGame = this.game.getBoard();

      for (int k = 0; k < 13; ++k) {
         for (int j = 11; j >= 8; --j) {
            Pile pileModel = solitaireGame.getPile(j);
            CardPile card = this.getCard(pileModel.cardAt(k));
            card.toFront();
         }
      }

      int delayIdx = 0;

      for (int k = 12; k >= 0; --k) {
         for (int j = 8; j <= 11; ++j) {
            Pile pileModel = solitaireGame.getPile(j);
            CardPile card = this.getCard(pileModel.cardAt(k));
            card.lock();
            card.addAction(createTriTrail(card, delayIdx));
            ++delayIdx;
         }
      }
   }

   private void clearSelection() {
      this.selection.clear();
   }

   /**
    * Builds the CardRenderer that createCards hands to every CardPile; getSelector returns it.
    */
   private void createSelector() {
      this.cardRenderer =
          new CardRenderer(this.game.getAdLayer(), this.game.getOptions());
   }

   private void createDragListener() {
      this.dragListener = new DragListener();
      this.addListener(this.dragListener);
   }

   /**
    * Removing an action that has already run or been removed leaves the group's actions unchanged.
    */
   public void cancelLayout() {
      DelayAction action = this.layoutAction;
      if (action != null) {
         this.removeAction(action);
      }
   }

   /**
    * Ends the sweep at once: every card is left past the right edge, where its WobbleMove would
    * end.
    */
   public void completeSweep() {
      for (Actor card : this.getChildren()) {
         card.setX(this.getWidth() + TrailFactory.edgeMargin);
      }
   }

   /**
    * Casts every child to CardPile; resetGame is the only place shown that adds children, and it
    * adds only cards.
    */
   public void finishAllCards() {
      Iterator<Actor> cardItr = this.getChildren().iterator();

      while (cardItr.hasNext()) {
         CardPile card = (CardPile)cardItr.next();
         card.updatePosition();
      }
   }

   public CardPile getCard(int id) {
      return this.cards[id];
   }

   public CardRenderer getSelector() {
      return this.cardRenderer;
   }

   public boolean hasSelection() {
      return this.selection.size > 0;
   }

   /**
    * Zeroing cardOffsets means that, after the tableau cards snap into place, every pile whose new
    * target is not 0 is spread again.
    */
   public void newGame() {
      this.setCardSize();
      this.resetScores();

      for (int pileIndex = 1; pileIndex <= 7; ++pileIndex) {
         Pile pileModel = this.game.getBoard().getPile(pileIndex);
         int nbCards = pileModel.getSize();

         for (int idx = 0; idx < nbCards; ++idx) {
            int cardId = pileModel.cardAt(idx);
            CardPile card =
                this.getCard(cardId);
            card.updatePosition();
         }
      }

      this.refreshLayout();
   }

   /**
    * Handles the model's draw callback. With pile 12 as the target, it recycles the last cards of
    * pile 0. With pile 0 as the target, it redraws into pile 12. For any other target, it re-aims
    * the top move.count cards of move.first with 0.2 s shots. In every case it then checks the
    * game state and, when a tableau pile took part, schedules a spread.
    */
   @Override
   public void onDrawCompleted(SolitaireGame solitaireGame, Move move) {
      if (move.second == 12) {
         recycleWaste(solitaireGame, move.count);
         this.game.getMenu().playDraw();
      } else if (move.second == 0) {
         drawFromStock(solitaireGame, move.count);
         this.game.getMenu().playDeal();
      } else {
         Pile pileModel = solitaireGame.getPile(move.first);
         int leftCount = pileModel.getSize();
         int leftIndex = leftCount - move.count;

         for (int idx = leftIndex; idx < leftCount; ++idx) {
            int cardId = pileModel.cardAt(idx);
            CardPile card = this.getCard(cardId);
            card.setCardIndex(move.first, idx);
            card.toFront();
            card.lock();
            card.queueEvent(createLinearShot(card, 0.2F));
         }

         // The flag flashes the card just below the moved block in move.first, so that card must
         // exist (leftIndex of at least 1).
         if (move.flag) {
            int targetCardId = pileModel.cardAt(leftIndex - 1);
            CardPile targetCard =
                this.getCard(targetCardId);
            targetCard.lock();
            targetCard.queueEvent(
                createEasedFlash(
                    0.2F,
                    this.game.getContext()
                            .getSettings()
                            .isAnimated()
                        ? GameUtils.easeInOut
                        : null,
                    false));
         }

         if (move.first == 12) {
            layoutWaste(move.count, false);
         }

         this.game.getMenu().playMove();

         int topId = pileModel.getTopCard();
         PileType fromType = PileType.fromIndex(move.first);
         PileType pile = PileType.FOUNDATION;
         boolean fromFoundation = fromType == pile;
         boolean toFoundation = PileType.fromIndex(move.second) == pile;
         // Moving off a foundation shows topId, and moving onto one shows its negative. Because -0
         // is 0 in int arithmetic, card id 0 is sent as Integer.MIN_VALUE so the value stays
         // negative.
         if (fromFoundation && !toFoundation) {
            EffectPlayer.showScore(topId);
         } else if (toFoundation && !fromFoundation) {
            EffectPlayer.showScore(topId != 0 ? -topId : -2147483648);
         }
      }

      this.game.getAudio().checkGameState(true);
      PileType fromType = PileType.fromIndex(move.first);
      PileType second = PileType.TABLEAU;
      if (fromType == second
          || PileType.fromIndex(move.second) == second) {
         this.refreshLayout();
      }
   }

   /**
    * Handles a finished move: pile 12 as the target goes through drawFromStock, pile 0 through
    * dealCards, and any other target flies the top move.count cards of move.second in with homing
    * shots. Move, draw and deal sounds are skipped while getAudio().isRunning() is true, but the
    * combo sound is not.
    */
   @Override
   public void onMoveCompleted(SolitaireGame solitaireGame, Move move) {
      if (move.second == 12) {
         drawFromStock(solitaireGame, move.count);
         if (!this.game.getAudio().isRunning()) {
            this.game.getMenu().playDraw();
         }
      } else if (move.second == 0) {
         dealCards(solitaireGame, move.count);
         if (!this.game.getAudio().isRunning()) {
            this.game.getMenu().playDeal();
         }
      } else {
         Pile pileModel = solitaireGame.getPile(move.second);
         int leftCount = pileModel.getSize();
         int leftIndex = leftCount - move.count;

         for (int idx = leftIndex; idx < leftCount; ++idx) {
            int cardId = pileModel.cardAt(idx);
            CardPile card = this.getCard(cardId);
            card.setCardIndex(move.second, idx);
            card.toFront();
            card.lock();
            card.queueEvent(createHomingShot(card));
         }

         // The flag flashes the card that is now on top of the source pile.
         if (move.flag) {
            int targetCardId = solitaireGame.getPile(move.first).getTopCard();
            CardPile targetCard =
                this.getCard(targetCardId);
            targetCard.lock();
            targetCard.queueEvent(
                createEasedFlash(
                    0.2F,
                    this.game.getContext()
                            .getSettings()
                            .isAnimated()
                        ? GameUtils.easeInOut
                        : null,
                    false));
         }

         if (move.first == 12) {
            // The negative offset makes layoutWaste relayout the top two cards left in pile 12.
            layoutWaste(-move.count, false);
         }

         PileType fromType = PileType.fromIndex(move.first);
         PileType pile = PileType.FOUNDATION;
         boolean fromFoundation = fromType == pile;
         boolean toFoundation = PileType.fromIndex(move.second) == pile;
         int topId = pileModel.getTopCard();
         // Every foundation landing adds one to the combo and resets its 10 s timer; all three
         // branches play the same combo sound.
         if (toFoundation) {
            ++this.comboCount;
            this.comboTimer = 10.0F;
            if (!this.game.getAudio().isRunning()) {
               this.game.getMenu().playCombo(this.comboCount);
            } else if (this.comboCount <= 13) {
               this.game.getMenu().playCombo(this.comboCount);
            } else {
               this.game.getMenu().playCombo(this.comboCount);
            }

            if (!fromFoundation) {
               EffectPlayer.showScore(topId);
            }
         } else {
            if (fromFoundation) {
               EffectPlayer.showScore(
                   topId != 0 ? -topId : -2147483648);
            }

            // Moves that do not land on a foundation notify an active mission that has cards,
            // passing 4 and the target pile's face-up count.
            if (MissionModule.isActive()
                && MissionModule.getInstance().hasActiveCards()) {
               Notifier.getInstance().notify(
                   null,
                   MissionModule.getInstance(),
                   4,
                   pileModel.getFaceUpCount());
            }
            if (!this.game.getAudio().isRunning()) {
               this.game.getMenu().playMove();
            }
         }
      }

      this.game.getAudio().checkGameState(true);
      PileType fromType = PileType.fromIndex(move.first);
      PileType second = PileType.TABLEAU;
      if (fromType == second
          || PileType.fromIndex(move.second) == second) {
         refreshLayout();
      }
   }

   @Override
   public void onMoveStarting(SolitaireGame solitaireGame, Move move) {
   }

   /**
    * Runs the same card animation as onMoveCompleted, with an added 0.2 s flash when the flag is
    * set, plus the combo or move sound. It shows no score, does no waste layout and schedules no
    * tableau spread.
    */
   @Override
   public void onMoved(SolitaireGame solitaireGame, Move move) {
      Pile pileModel = solitaireGame.getPile(move.second);
      int leftCount = pileModel.getSize();
      int leftIndex = leftCount - move.count;

      for (int idx = leftIndex; idx < leftCount; ++idx) {  // idx는 index
         int cardId = pileModel.cardAt(idx);
         CardPile card = this.getCard(cardId);
         card.setCardIndex(move.second, idx);
         card.toFront();
         card.lock();
         if (move.flag) {
            card.queueEvent(Actions.parallel(
                createHomingShot(card),
                createFlash(0.2F, false)));
         } else {
            card.queueEvent(createHomingShot(card));
         }
      }

      if (PileType.fromIndex(move.second)
          == PileType.FOUNDATION) {
         ++this.comboCount;
         this.comboTimer = 10.0F;
         if (!this.game.getAudio().isRunning()) {
            this.game.getMenu().playCombo(this.comboCount);
         } else if (this.comboCount <= 13) {
            this.game.getMenu().playCombo(this.comboCount);
         } else {
            this.game.getMenu().playCombo(this.comboCount);
         }
      } else if (!this.game.getAudio().isRunning()) {
         this.game.getMenu().playMove();
      }

      this.game.getAudio().checkGameState(true);
   }

   @Override
   public void onDrawStarting(SolitaireGame solitaireGame, Move move) {
   }

   /**
    * Sizes the table to its stage; before the table is on a stage, it falls back to getAudio(). It
    * then converts a point 60 units above the top of the achievements actor (height - 10 + 70)
    * into card-layer coordinates to set CardPile.bottomLimit, the y that spreadTableau stretches
    * piles toward. Unlocked cards snap to their new positions, and locked ones are left as they
    * are.
    */
   @Override
   public void updateLayout() {
      GameScreen2 script = (GameScreen2)this.getStage();
      if (script == null) {
         script = this.game.getAudio();
         this.setStage(script);
      }

      this.setBounds(
          0.0F,
          0.0F,
          script.getWidth(),
          script.getHeight());
      Actor achievements = script.getAchievements();
      Vector2 point = new Vector2(
          0.0F,
          achievements.getHeight() - 10.0F + 70.0F);
      point = script.convertPoint(achievements, script.getCardLayer(), point);
      CardPile.bottomLimit = point.y;
      this.refreshLayout();
      Iterator<Actor> itr = this.getChildren().iterator();

      while (itr.hasNext()) {
         CardPile card = (CardPile)itr.next();
         if (card.isUnlocked()) {
            card.updatePosition();
         }
      }
   }

   /**
    * After this, spreadTableau compares every pile's target against 0.
    */
   public void resetScores()
   {
      Arrays.fill(CardPile.cardOffsets, 0.0F);
   }

   /**
    * Rebuilds the children from the board. Each card has its actions cleared, its scale set to 1
    * and its lock reset. It is pointed at its pile and index and turned face up from
    * getFaceDownCount on. Cards are added in pile order 0 to 12, so within a pile the later
    * indexes draw on top. The method also registers this table as the board's listener and zeroes
    * the combo.
    */
   public void resetGame() {
      this.clearChildren();
      SolitaireGame gameInstance = this.game.getBoard();
      gameInstance.setListener(this);
      this.setCardSize();

      for (int col = 0; col < 13; ++col) {
         Pile pileModel = gameInstance.getPile(col);
         int nbCards = pileModel.getSize();

         for (int idx = 0; idx < nbCards; ++idx) {
            int cardId = pileModel.cardAt(idx);
            CardPile card =
                this.getCard(cardId);
            card.clearActions();
            card.setScale(1.0F);
            card.resetLock();
            card.setCardIndex(col, idx);
            card.setFaceUp(idx >= pileModel.getFaceDownCount());
            this.addActor(card);
            card.updatePosition();
         }
      }

      this.comboCount = 0;
      this.comboTimer = 0.0F;
   }

   /**
    * These offsets are static on CardPile, so they apply to all 52 cards at once.
    */
   public void setCardSize() {
      CardPile.hiddenCardOffset = 14.0F;
      CardPile.shownCardOffset = 31.0F;
   }

   /**
    * The animated path hides every tableau card, stacks column 1 frontmost and runs fanOutRow for
    * rows 0 to 6, with 0.067 s between rows. The other path deals row r across piles r + 1 to 7,
    * each card 0.02 s after the one before, from 0.06 s up to 0.6 s for the 28th card; face-up
    * cards also flash. That second path needs pile c to hold at least c cards.
    */
   public void animateDeckSetup() {
      SolitaireGame solitaireGame = this.game.getBoard();
      if (this.game.getContext().getSettings().isAnimated()) {
         for (int col = 7; col >= 1; --col) {
            Pile pileModel = solitaireGame.getPile(col);

            for (int row = 0; row < pileModel.getSize(); ++row) {
               CardPile card = this.getCard(pileModel.cardAt(row));
               card.toFront();
               card.setVisible(false);
            }
         }

         // Actions.sequence returns a SequenceAction, which is a ParallelAction subclass, so the
         // rows still run one after another.
         ParallelAction actionBuilder = Actions.sequence();

         for (int idx = 0; idx < 7; ++idx) {
            final int index = idx;
            actionBuilder.addAction(Actions.run(() -> this.fanOutRow(
                solitaireGame,
                index)));
            actionBuilder.addAction(Actions.delay(0.067F));
         }

         this.addAction(actionBuilder);
      } else {
         float delay = 0.06F;
         for (int col = 1; col <= 7; ++col) {
            int row = col - 1;

            for (int pileCol = col; pileCol <= 7; ++pileCol) {
               Pile pileModel = solitaireGame.getPile(pileCol);
               CardPile card = this.getCard(pileModel.cardAt(row));
               if (row >= pileModel.getFaceDownCount()) {
                  card.queueEvent(Actions.delay(
                      delay,
                      Actions.parallel(
                          createLinearShot(card, 0.2F),
                          createDelay(0.05F),
                          createFlash(0.2F, true))));
               } else {
                  card.queueEvent(Actions.delay(
                      delay,
                      Actions.parallel(
                          createLinearShot(card, 0.2F),
                          createDelay(0.05F))));
               }

               delay += 0.02F;
            }
         }
      }
   }

   /**
    * Gathers the 28 cards at row r of piles r + 1 to 7 face down at pile 0's position, locked,
    * with pile 1's first card frontmost. The x comes from computeCardY and the y from computeY.
    */
   public void animateFlip() {
      SolitaireGame solitaireGame = this.game.getBoard();
      PileActor pA = this.game.getAudio().getColumn(0);
      float x = CardPile.computeCardY(pA, 0);
      float y = CardPile.computeY(pA, 0);

      for (int col = 7; col >= 1; --col) {
         int row = col - 1;

         for (int pileCol = 7; pileCol >= col; --pileCol) {
            Pile pileModel = solitaireGame.getPile(pileCol);
            CardPile card = this.getCard(pileModel.cardAt(row));
            card.toFront();
            card.lock();
            card.setPosition(x, y);
            card.setFaceUp(false);
         }
      }

   }

   /**
    * Needs piles 8 to 11 to hold 13 cards each. The frontmost card starts its WobbleMove after 0.3
    * s and each following card 0.08 s later. The gap shrinks by 0.001 per card until it is no
    * longer above 0.04, about 40 cards in.
    */
   public void animateSweep() {
      SolitaireGame solitaireGame = this.game.getBoard();

      for (int row = 0; row < 13; ++row) {
         for (int col = 11; col >= 8; --col) {
            Pile pileModel = solitaireGame.getPile(col);
            CardPile card = this.getCard(pileModel.cardAt(row));
            card.toFront();
         }
      }

      float delay = 0.3F;
      float delayStep = 0.08F;

      for (int row = 12; row >= 0; --row) {
         for (int col = 8; col <= 11; ++col) {
            Pile pileModel = solitaireGame.getPile(col);
            CardPile card = this.getCard(pileModel.cardAt(row));
            card.lock();
            card.addAction(Actions.delay(
                delay,
                createWobbleMove()));
            delay += delayStep;
            if (delayStep > 0.04F) {
               delayStep -= 0.001F;
            }
         }
      }

   }

   /**
    * Same two passes and ordering as animateDealOut, but with createRingTrail.
    */
   public void animateSettle() {
      SolitaireGame solitaireGame = this.game.getBoard();

      for (int row = 0; row < 13; ++row) {
         for (int col = 11; col >= 8; --col) {
            Pile pileModel = solitaireGame.getPile(col);
            CardPile card = this.getCard(pileModel.cardAt(row));
            card.toFront();
         }
      }

      int delayIdx = 0;

      for (int row = 12; row >= 0; --row) {
         for (int col = 8; col <= 11; ++col) {
            Pile pileModel = solitaireGame.getPile(col);
            CardPile card = this.getCard(pileModel.cardAt(row));
            card.lock();
            card.addAction(createRingTrail(card, delayIdx));
            ++delayIdx;
         }
      }

   }

   /**
    * Same two passes and ordering as animateDealOut, but with createSquareTrail, with k reused as
    * the trail index.
    */
   public void animateHint() {
      SolitaireGame solitaireGame = this.game.getBoard();

      int k;
      int j;
      for (k = 0; k < 13; ++k) {
         for (j = 11; j >= 8; --j) {
            Pile pileModel = solitaireGame.getPile(j);
            CardPile card = this.getCard(pileModel.cardAt(k));
            card.toFront();
         }
      }

      k = 0;

      for (j = 12; j >= 0; --j) {
         for (int pIndx = 8; pIndx <= 11; ++pIndx) {
            Pile pileModel = solitaireGame.getPile(pIndx);
            CardPile card = this.getCard(pileModel.cardAt(j));
            card.lock();
            card.addAction(createSquareTrail(card, k));
            ++k;
         }
      }

   }

   /**
    * The group's own actions, such as the refreshLayout delay, run first, then the cards, then the
    * combo timer.
    */
   @Override
   public void act(float delta) {
      this.updateActions(delta);
      this.updateCards(delta);
      this.updateCombo(delta);
   }

   @Override
   public void draw(Batch canvas, float parentAlpha) {
      super.draw(canvas, parentAlpha);
      this.sendSelectionToTarget(canvas);
   }

   /**
    * Piles 8 to 11 are the ones isSelectionAboveMid and handleRelease treat as foundations.
    */
   private boolean tryFoundationMove() {
      return this.tryAutoMove(8, 11);
   }

   /**
    * Piles 1 to 7 are the tableau columns that spreadTableau and the deal animations lay out.
    */
   private boolean tryColumnMove() {
      return this.tryAutoMove(1, 7);
   }
}
