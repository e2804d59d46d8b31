package app.proto;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds an ordered list of suggested moves. Pile numbers follow PileType.fromIndex: 1-7 are
 * tableau, 8-11 are foundations and 12 is the waste. A move is identified by its source pile and
 * card count; the target is not part of that key.
 */
public class HintFinder {

  private SolitaireGame game;
  /**
   * Foundation rank per suit, or 0 when that suit has no foundation pile yet.
   */
  private int[] foundationRanks;
  private int[] foundationPiles;
  /**
   * Highest rank per suit that is hinted at top priority when sent to a foundation.
   */
  private int[] targetRanks;
  /**
   * The seven tableau piles, in the order set by sortPiles.
   */
  private CardPile piles[];
  private List<Move> tableauMoves;
  private List<Move> tableauRevealMoves;
  private List<Move> tableauDeferredMoves;
  private List<Move> wasteFoundationMoves;
  private List<Move> wasteDeferredFoundationMoves;
  private List<Move> sequenceMoves;
  private List<Move> sequenceRevealMoves;
  private List<Move> sequenceOtherMoves;
  private List<Move> partialSequenceMoves;
  private List<Move> partialSequenceOtherMoves;
  private List<Move> wasteTableauMoves;
  private List<Move> wasteTableauBlockedMoves;
  private List<Move> foundationMoves;
  private List<Move> foundationBlockedMoves;
  private List<Move> hints;
  private List<Move> uniqueHints;
  private boolean hintsReady;
  /**
   * Lowest-numbered empty tableau pile, or -1 if there is none. Kings are hinted only onto this
   * pile, so several empty piles do not repeat the same move.
   */
  private int emptyPile;

  public HintFinder(SolitaireGame game) {
    this.game = game;
    foundationRanks = new int[4];
    foundationPiles = new int[4];
    targetRanks = new int[4];
    piles = new CardPile[7];
    tableauMoves = new ArrayList<Move>();
    tableauRevealMoves = new ArrayList<Move>();
    tableauDeferredMoves = new ArrayList<Move>();
    wasteFoundationMoves = new ArrayList<Move>();
    wasteDeferredFoundationMoves = new ArrayList<Move>();
    sequenceMoves = new ArrayList<Move>();
    sequenceRevealMoves = new ArrayList<Move>();
    sequenceOtherMoves = new ArrayList<Move>();
    partialSequenceMoves = new ArrayList<Move>();
    partialSequenceOtherMoves = new ArrayList<Move>();
    wasteTableauMoves = new ArrayList<Move>();
    wasteTableauBlockedMoves = new ArrayList<Move>();
    foundationMoves = new ArrayList<Move>();
    foundationBlockedMoves = new ArrayList<Move>();
    hints = new ArrayList<Move>();
    uniqueHints = new ArrayList<Move>();
  }

  // True if another tableau pile has a face-up run that could follow the given card
  // and is not already scheduled to move elsewhere.
  private boolean hasMoveToFree(int i, int to) {
    // Reads sequenceMoves, tableauMoves and tableauRevealMoves, so it gives full answers only
    // after addTableauMoves and addSequenceMoves have run.
    int toRank = CardBits.rankOf(to);
    for (int j = 1; j <= 7; j++) {
      if (j == i) {
        continue;
      }
      CardPile pile = game.getPile(j);
      int count = pile.getFaceDownCount();
      // Only piles with hidden cards count, so the follow-up run move would turn up a hidden card.
      if (count <= 0) {
        continue;
      }
      // getCard(count) is the lowest face-up card, just above the hidden ones.
      int from = pile.cardAt(count);
      if (CardBits.rankOf(from) != toRank - 1) {
        continue;
      }
      if (!CardBits.hasDifferentParity(from, to)) {
        continue;
      }
      // A whole face-up run is keyed by its visible count, the same way addSequenceMoves records
      // it.
      int index = pile.getFaceUpCount();
      if (contains(sequenceMoves, j, index)) {
        continue;
      }
      if (contains(tableauMoves, j, index)) {
        continue;
      }
      if (contains(tableauRevealMoves, j, index)) {
        continue;
      }
      return true;
    }
    return false;
  }

  /**
   * Matches on source pile and card count only. The first match wins, so list order decides which
   * target is returned.
   */
  private static Move findMove(List<Move> moves, int srcPile, int srcIndex) {
    int count = moves.size();
    for (int i = 0; i < count; i++) {
      Move move = moves.get(i);
      if (move.first == srcPile) {
        if (move.count == srcIndex) {
          return move;
        }
      }
    }
    return null;
  }

  // Hints are collected in order of priority.
  private void collectMoves() {
    // nextHint and dedupeHints depend on this order. Moving a line changes which hint is shown
    // first and which target survives deduplication.
    hints.addAll(tableauMoves);
    hints.addAll(wasteFoundationMoves);
    hints.addAll(tableauRevealMoves);
    hints.addAll(sequenceMoves);
    hints.addAll(partialSequenceMoves);
    hints.addAll(sequenceRevealMoves);
    hints.addAll(wasteTableauMoves);
    hints.addAll(foundationMoves);
    hints.addAll(tableauDeferredMoves);
    hints.addAll(wasteDeferredFoundationMoves);
    hints.addAll(partialSequenceOtherMoves);
    hints.addAll(wasteTableauBlockedMoves);
    hints.addAll(sequenceOtherMoves);
    hints.addAll(foundationBlockedMoves);
  }

  // Moves that would undo the last move are pushed to the end.
  private void prioritizeLastMove() {
    Move lastMove = game.getLastMove();
    if (lastMove == null) {
      return;
    }
    int destPile = lastMove.second;
    int srcPile = lastMove.first;
    int srcIndex = lastMove.count;
    int count = hints.size();
    // Only the first inverse move is pushed back. The break stops the loop from meeting the moved
    // entry again at the end of the shifted list.
    for (int i = 0; i < count; i++) {
      Move move = hints.get(i);
      if (move.first != destPile) {
        continue;
      }
      if (move.second != srcPile) {
        continue;
      }
      if (move.count != srcIndex) {
        continue;
      }
      hints.remove(i);
      hints.add(move);
      break;
    }
  }

  // Orders the tableau piles by number of hidden cards, most first.
  private void sortPiles() {
    CardPile[] piles = this.piles;
    for (int i = 0, j = 1; j <= 7; i++, j++) {
      piles[i] = game.getPile(j);
    }
    // This bubble sort swaps only on a strict less-than, so piles with equal hidden counts keep
    // their pile-number order. Example: hidden counts 0..6 on piles 1..7 end up ordered as piles
    // 7, 6, ..., 1.
    for (int i = 0; i < 7; i++) {
      for (int j = 1; j < 7 - i; j++) {
        int k = j-1;
        CardPile a = piles[k];
        CardPile b = piles[j];
        if (a.getFaceDownCount() < b.getFaceDownCount()) {
          piles[k] = b;
          piles[j] = a;
        }
      }
    }
  }

  /**
   * Keeps the first hint for each source and count, in priority order, so later moves of the same
   * cards to other targets are left out. The hints list itself stays whole.
   */
  private void dedupeHints() {
    int count = hints.size();
    for (int i = 0; i < count; i++) {
      Move move = hints.get(i);
      if (contains(uniqueHints, move.first, move.count)) {
        continue;
      }
      uniqueHints.add(move);
    }
  }

  /**
   * Hints that move a foundation top card back onto the tableau. It reads the waste and sequence
   * lists, so it must run after they are filled.
   */
  private void addFoundationMoves() {
    CardPile waste = game.getPile(12);
    boolean wasteFaceUp = false;
    // wasteFaceUp ends true only when the draw size is not 1, the waste has cards, and its top
    // card has no hint in any waste list. The XOR inverts the membership test.
    if (game.getDrawSize() != 1) {
      if (game.getPile(12).getSize() != 0) {
        if (contains(wasteFoundationMoves, 12, 1)
                || contains(wasteDeferredFoundationMoves, 12, 1)
                || contains(wasteTableauMoves, 12, 1)
                || contains(wasteTableauBlockedMoves, 12, 1)) {
          wasteFaceUp = true;
        } else {
          wasteFaceUp = false;
        }
        wasteFaceUp = wasteFaceUp ^ true;
      }
    }
    for (int i = 8; i <= 11; i++) {
      CardPile foundation = game.getPile(i);
      if (foundation.getSize() == 0) continue;
      int srcCard = foundation.getTopCard();
      int rank = CardBits.rankOf(srcCard);
      for (int j = 1; j <= 7; j++) {
        CardPile pile = game.getPile(j);
        if (pile.getSize() > 0) {
          int destCard = pile.getTopCard();
          if (rank == CardBits.rankOf(destCard) - 1) {
            if (CardBits.hasDifferentParity(srcCard, destCard)) {
              if (hasMoveToFree(j, srcCard)) {
                foundationMoves.add(Move.single(i, j));
              } else if (wasteFaceUp){
                // wasteFaceUp implies a non-empty waste, so getTopCard has a card to return here.
                int wasteCard = waste.getTopCard();
                if (CardBits.rankOf(wasteCard) == CardBits.rankOf(srcCard) - 1) {
                  if (CardBits.hasDifferentParity(wasteCard, srcCard)) {
                    // With no follow-up run, the move is still hinted at the lowest priority when
                    // the stuck waste card could then go onto the lowered card.
                    foundationBlockedMoves.add(Move.single(i, j));
                  }
                }
              }
            }
          }
        }
        else {
          // An empty tableau pile takes only a king, and only on the pile chosen by findEmptyPile.
          if (rank != 13) {
            continue;
          }
          if (j != emptyPile) {
            continue;
          }
          if (hasMoveToFree(j, srcCard)) {
            foundationMoves.add(Move.single(i, j));
          } else if (wasteFaceUp){
            int wasteCard = waste.getTopCard();
            if (CardBits.rankOf(wasteCard) == CardBits.rankOf(srcCard) - 1) {
              if (CardBits.hasDifferentParity(wasteCard, srcCard)) {
                foundationBlockedMoves.add(Move.single(i, j));
              }
            }
          }
        }
      }
    }
  }

  /**
   * Must run before addSequenceMoves, addWasteTableauMoves and addFoundationMoves, which read
   * emptyPile.
   */
  private void findEmptyPile() {
    emptyPile = -1;
    for (int i = 1; i <= 7; i++) {
      CardPile pile = game.getPile(i);
      if (pile.getSize() != 0) {
        continue;
      }
      emptyPile = i;
      break;
    }
  }

  /**
   * Each suit's target comes from the lower foundation of the other pair: suits 0 and 3 use suits
   * 1 and 2, and the reverse. The target is never below 2. Example: ranks {5,3,4,0} give h =
   * min(3,4)+1 = 4 and k = min(5,0)+1 = 1, raised to 2, so the targets are {4,2,2,4}.
   */
  private void computeTargets() {
    int[] foundationRanks = this.foundationRanks;
    int h = foundationRanks[1];
    int j = foundationRanks[2];
    int k = Math.min(foundationRanks[0], foundationRanks[3]) + 1;
    if (k < 2) {
      k = 2;
    }
    h = Math.min(h, j) + 1;
    if (h < 2) {
      h = 2;
    }
    int[] targetRanks = this.targetRanks;
    targetRanks[0] = h;
    targetRanks[1] = k;
    targetRanks[2] = k;
    targetRanks[3] = h;
  }

  /**
   * Every suit without a started foundation maps to the lowest-numbered empty foundation pile. A
   * suit stays at -1 only when it has no pile and no foundation pile is empty.
   */
  private void computeFoundationPiles() {
    for (int i = 0; i < 4; i++) {
      foundationPiles[i] = -1;
    }
    int emptyPile = -1;
    for (int i = 8; i <= 11; i++) {
      CardPile pile = game.getPile(i);
      if (pile.getSize() > 0) {
        int c = pile.getTopCard();
        foundationPiles[CardBits.suitOf(c)] = i;
      }
      else if (emptyPile == -1) {
        emptyPile = i;
      }
    }
    for (int i = 0; i < 4; i++) {
      if (foundationPiles[i] == -1) {
        foundationPiles[i] = emptyPile;
      }
    }
  }

  /**
   * Indexes by suitOf, so suits must be 0-3. An empty foundation leaves its suit at 0, so an ace
   * (rank 1) meets the rank - 1 test.
   */
  private void computeFoundationRanks() {
    for (int i = 0; i < 4; i++) {
      foundationRanks[i] = 0;
    }
    for (int i = 8; i <= 11; i++) {
      CardPile pile = game.getPile(i);
      if (pile.getSize() > 0) {
        int c = pile.getTopCard();
        foundationRanks[CardBits.suitOf(c)] = CardBits.rankOf(c);
      }
    }
  }

  /**
   * A tableau top card is hinted to its foundation when its rank is one above that suit's
   * foundation rank.
   */
  private void addTableauMoves() {
    for (int i = 1; i <= 7; i++) {
      CardPile pile = game.getPile(i);
      if (pile.getSize() == 0) {
        continue;
      }
      int card = pile.getTopCard();
      int rank = CardBits.rankOf(card);
      int suit = CardBits.suitOf(card);
      if (foundationRanks[suit] == rank - 1){
        boolean isReveal = false;
        // The move reveals a card when this is the only face-up card and hidden cards lie beneath
        // it.
        if (pile.getFaceUpCount() == 1) {
          if (pile.getSize() > 1) {
            isReveal = true;
          }
        }
        Move move = Move.ofFlag(i, foundationPiles[suit], isReveal);
        // Cards at or below the target rank get top priority. Higher cards go to lower lists, with
        // revealing moves ahead of the rest.
        if (rank <= targetRanks[suit]) {
          tableauMoves.add(move);
        }
        else {
          if (isReveal) {
            tableauRevealMoves.add(move);
          }
          else {
            tableauDeferredMoves.add(move);
          }
        }
      }
    }
  }

  private void addSequenceMoves() {
    // foundKing is set when some pile with hidden cards has a king as its lowest face-up card, so
    // an emptied pile could take that king.
    boolean foundKing = false;
    for (int i = 1; i <= 7; i++) {
      CardPile pile = game.getPile(i);
      int count = pile.getFaceDownCount();
      if (count <= 0) {
        continue;
      }
      int card = pile.cardAt(count);
      if (CardBits.rankOf(card) == 13) {
        foundKing = true;
        break;
      }
    }
    // Walks the sorted piles, so within each list, piles with more hidden cards are hinted first.
    for (int i = 0; i < 7; i++) {
      CardPile pile = piles[i];
      if (pile.getSize() == 0) {
        continue;
      }
      int srcIndex = pile.getIndex();
      int span = pile.getFaceDownCount();
      // srcCard heads the face-up run that is moved as a whole.
      int srcCard = pile.cardAt(span);
      int srcRank = CardBits.rankOf(srcCard);
      for (int j = 1; j <= 7; j++) {
        if (srcIndex == j) {
          continue;
        }
        CardPile destPile = game.getPile(j);
        if (destPile.getSize() > 0) {
          int destCard = destPile.getTopCard();
          int destRank = CardBits.rankOf(destCard);
          int targetRank = destRank - 1;
          if (srcRank == targetRank) {
            if (CardBits.hasDifferentParity(srcCard, destCard)) {
              if (!contains(tableauMoves, srcIndex, pile.getFaceUpCount())) {
                if (span > 0) {
                  sequenceMoves.add(Move.withFlag(srcIndex, j, pile.getFaceUpCount(), true));
                } else {
                  // With nothing hidden, moving the run empties the pile. That ranks higher only
                  // when a king is waiting and no pile is empty yet.
                  if (foundKing && emptyPile == -1) {
                    sequenceRevealMoves.add(Move.ofNoFlag(srcIndex, j, pile.getFaceUpCount()));
                  }
                  else {
                    sequenceOtherMoves.add(Move.ofNoFlag(srcIndex, j, pile.getFaceUpCount()));
                  }
                }
              }
            }
          }
          else if (srcRank >= destRank) {
            // Move only the part of the run that fits onto the destination card.
            int index = srcRank - targetRank + span;
            // index points at the card one rank below the destination card, assuming the face-up
            // run descends by one. Example: a run headed by a 9 at index 2, moved onto a 6, gives
            // index = 9 - 5 + 2 = 6, which holds the 5.
            if (index < pile.getSize()){
              int c = pile.cardAt(index);
              int count = pile.getSize() - index;
              if (CardBits.hasDifferentParity(c, destCard)) {
                if (!contains(tableauMoves, srcIndex, count)) {
                  int srcCard2 = pile.cardAt(index - 1);
                  int srcRank2 = CardBits.rankOf(srcCard2);
                  int foundationRank = foundationRanks[CardBits.suitOf(srcCard2)];
                  // The partial move is hinted only if the card left on top could then go to its
                  // foundation.
                  if (foundationRank == srcRank2 - 1) {
                    // index == span + 1 means that card is the lowest face-up one, so playing it
                    // turns up a hidden card.
                    if (index == span+1 && span > 0) {
                      partialSequenceMoves.add(Move.ofNoFlag(srcIndex, j, count));
                    }
                    else {
                      partialSequenceOtherMoves.add(Move.ofNoFlag(srcIndex, j, count));
                    }
                  }
                }
              }
            }
          }
        }
        else {
          if (srcRank != 13) {
            continue;
          }
          if (j != emptyPile) {
            continue;
          }
          if (contains(tableauMoves, srcIndex, pile.getFaceUpCount())) {
            continue;
          }
          // A king with nothing hidden under it is not hinted onto an empty pile.
          if (span > 0) {
            sequenceMoves.add(Move.withFlag(srcIndex, j, pile.getFaceUpCount(), true));
          }
        }
      }
    }
  }

  /**
   * Uses the same target-rank split as addTableauMoves, applied to the waste top card.
   */
  private void addWasteFoundationMoves() {
    CardPile waste = game.getPile(12);
    if (waste.getSize() == 0) {
      return;
    }
    int srcCard = waste.getTopCard();
    int rank = CardBits.rankOf(srcCard);
    int suit = CardBits.suitOf(srcCard);
    if (foundationRanks[suit] == rank - 1) {
      Move move = Move.single(12, foundationPiles[suit]);
      if (rank <= targetRanks[suit]) {
        wasteFoundationMoves.add(move);
      }
      else {
        wasteDeferredFoundationMoves.add(move);
      }
    }
  }

  private void addWasteTableauMoves() {
    CardPile waste = game.getPile(12);
    if (waste.getSize() == 0) {
      return;
    }
    // A waste card already hinted at top priority to its foundation gets no tableau hint. A
    // deferred foundation move does not block it.
    if (contains(wasteFoundationMoves, 12, 1)) {
      return;
    }
    int c = waste.getTopCard();
    int rank = CardBits.rankOf(c);
    for (int i = 1; i <= 7; i++) {
      CardPile pile = game.getPile(i);
      if (pile.getSize() > 0) {
        int c2 = pile.getTopCard();
        if (rank == CardBits.rankOf(c2) - 1) {
          if (CardBits.hasDifferentParity(c, c2)) {
            // Ranks higher when the placed card lets another pile's run follow and reveal a hidden
            // card.
            if (hasMoveToFree(i, c)) {
              wasteTableauMoves.add(Move.single(12, i));
            }
            else {
              wasteTableauBlockedMoves.add(Move.single(12, i));
            }
          }
        }
      }
      else {
        if (rank != 13) {
          continue;
        }
        if (i != emptyPile) {
          continue;
        }
        if (hasMoveToFree(i, c)) {
          wasteTableauMoves.add(Move.single(12, i));
        }
        else {
          wasteTableauBlockedMoves.add(Move.single(12, i));
        }
      }
    }
  }

  /**
   * Needed after any change to the game. Until it is called, compute() returns at once and the old
   * hints remain.
   */
  public void reset() {
    tableauMoves.clear();
    tableauRevealMoves.clear();
    tableauDeferredMoves.clear();
    wasteFoundationMoves.clear();
    wasteDeferredFoundationMoves.clear();
    sequenceMoves.clear();
    sequenceRevealMoves.clear();
    sequenceOtherMoves.clear();
    partialSequenceMoves.clear();
    partialSequenceOtherMoves.clear();
    wasteTableauMoves.clear();
    wasteTableauBlockedMoves.clear();
    foundationMoves.clear();
    foundationBlockedMoves.clear();
    hints.clear();
    uniqueHints.clear();
    hintsReady = false;
  }

  /**
   * Call order matters: foundation ranks come before piles and targets, the foundation and
   * sequence lists are filled before the methods that read them, and findEmptyPile and sortPiles
   * run before addSequenceMoves.
   */
  public void compute() {
    if (hintsReady) {
      return;
    }
    computeFoundationRanks();
    computeFoundationPiles();
    computeTargets();
    addTableauMoves();
    addWasteFoundationMoves();
    findEmptyPile();
    sortPiles();
    addSequenceMoves();
    addWasteTableauMoves();
    addFoundationMoves();
    collectMoves();
    // Runs before dedupeHints, so a pushed-back move may be dropped when an earlier hint has the
    // same source and count.
    prioritizeLastMove();
    dedupeHints();
    hintsReady = true;
  }

  private static boolean contains(List<Move> moves, int srcPile, int srcIndex) {
    return findMove(moves, srcPile, srcIndex) != null;
  }

  public Move nextHint() {
    // Reads hints, not uniqueHints, and returns null when there are none.
    return hints.size() > 0 ? hints.get(0) : null;
  }

  public Move findHint(int srcPile, int srcIndex) {
    return findMove(hints, srcPile, srcIndex);
  }

  public List<Move> getHints() {
    // Returns the live list, which reset clears.
    return hints;
  }

  public List<Move> getUniqueHints() {
    return uniqueHints;
  }

}
