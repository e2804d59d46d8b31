package app.proto;

import java.util.ArrayDeque;
import java.util.Queue;

/** Calvenex game state: piles, move rules, undo history and scoring. */
public class SolitaireGame {
    /** Set after a move has been undone. */
    private boolean drawn;
    private boolean frozen;
    /** Active move listener. */
    private GameListener listener;
    /** The 13 piles, indexed by pile number. */
    private CardPile[] piles;
    private Shuffler statistics;
    /** Vegas scoring toggled. */
    private boolean vegas;
    /** Running move count. */
    private int moveCount;
    /** Undo usage count. */
    private int undoCount;
    private boolean lenient;
    /** Keeps scoring static after completion. */
    private boolean scoreLocked;
    /** Hint usage count. */
    private int hintsUsed;
    private boolean hintsEnabled;
    /** Running elapsed game time. */
    private ElapsedTimer timer;
    /** Computes score transitions for moves. */
    private ScoreKeeper scoring;
    /** Set when the draw size is changed after moves were made. */
    private boolean autoPlay;
    /** Card order used for dealing. */
    private CardDeck cardOrder;
    /** Tracks the current auto-finish availability. */
    private boolean canAutoFinish;
    /** Set once auto-finish has become available. */
    private boolean solvable;
    /** Active possible-move planner. */
    private HintFinder moveFinder;
    /** Number of times the waste was turned back into the stock. */
    private int drawCount;
    /** Number of cards drawn from the stock at a time. */
    private int drawSize;
    /** Move history used for undo. */
    private MoveHistory stock;
    /** Set when all tableau cards are face up and the remaining stock and waste cards can all be reached. */
    private boolean stuck;
    /** Consecutive draws to the waste while no other move is available. */
    private int wasteDraws;

    public SolitaireGame() {
        drawSize = 3;
        statistics = new Shuffler();
        cardOrder = new CardDeck();
        // Pile 0 is the stock, 1–7 the tableau, 8–11 the foundations and 12 the waste; every index
        // rule below relies on this layout.
        piles = new CardPile[13];
        int i = 0;
        while (i < piles.length) {
            piles[i] = new CardPile(i);
            i++;
        }
        stock = new MoveHistory();
        moveFinder = new HintFinder(this);
        timer = new ElapsedTimer();
        scoring = new ScoreKeeper();
    }

    /** Emits a move callback to the active listener. */
    private void notifyMoved(Move move) {
        if (listener != null)
            listener.onMoved(this, move);
    }

    /** Emits a move-done callback to the active listener. */
    private void notifyMoveCompleted(Move move) {
        if (listener != null)
            listener.onMoveCompleted(this, move);
    }

    /** Emits an undo-done callback to the active listener. */
    private void notifyDrawCompleted(Move move) {
        if (listener != null)
            listener.onDrawCompleted(this, move);
    }

    /** Emits a move-start callback to the active listener. */
    private void notifyMoveStarting(Move move) {
        if (listener != null)
            listener.onMoveStarting(this, move);
    }

    /** Emits an undo-start callback to the active listener. */
    private void notifyDrawStarting(Move move) {
        if (listener != null)
            listener.onDrawStarting(this, move);
    }

    /** Clears the auto-finish state. */
    private void clearAutoFinish() {
        canAutoFinish = false;
        wasteDraws = 0;
    }

    /** Updates score and rule state after a move has been undone. */
    private void finishMove(Move move) {
        // Undoing also counts as a move. Once the game is won, scoring is locked, so undo no
        // longer changes the score or move count.
        if (!scoreLocked) {
            moveCount++;
            scoring.undoMove(move);
        }
        moveFinder.reset();
        updateStuck();
        // reverse=true makes undoing a draw lower wasteDraws instead of raising it.
        updateAutoFinish(move, true);
    }

    /** Updates whether all remaining cards are reachable. */
    private void updateStuck() {
        int i = 1;
        while (i <= 7) {
            if (getPile(i).getFaceDownCount() > 0) {
                stuck = false;
                return;
            }
            i++;
        }
        // With no face-down tableau cards, zero or one card left in stock and waste can always be
        // reached.
        if (getPile(0).getSize() + getPile(12).getSize() <= 1) {
            stuck = true;
            return;
        }

        // Outside Vegas with draw 1, repeated passes turn up every stock card.
        if (!vegas && drawSize == 1) {
            stuck = true;
            return;
        }
        stuck = false;
    }

    /** Re-evaluates auto-finish conditions. */
    private void updateAutoFinish(Move move, boolean reverse) {
        // A stuck game or any available hint rules out auto-finish before the stock is looked at.
        // solvable is cleared only by reset, so it stays set after a later undo.
        if (stuck) {
            clearAutoFinish();
            return;
        }

        if (getMoveFinder().getHints().size() > 0) {
            clearAutoFinish();
            return;
        }

        int stockCount = getPile(0).getSize();
        int remaining = stockCount + getPile(12).getSize();
        if (remaining == 0) {
            updateWasteDraws(move, reverse);
            canAutoFinish = true;
            solvable = true;
            return;
        }

        if (vegas) {
            // In Vegas the stock must be empty with no redeal left, since autoMove redeals only
            // while drawCount < drawSize - 1.
            if (stockCount == 0 && drawCount >= drawSize - 1) {
                updateWasteDraws(move, reverse);
                canAutoFinish = true;
                solvable = true;
                return;
            }
            clearAutoFinish();
            return;
        }

        // Outside Vegas, auto-finish is offered once consecutive draws have covered all remaining
        // cards: with draw 3 and 7 cards left, the third draw gives 9 >= 7.
        updateWasteDraws(move, reverse);
        if (wasteDraws * drawSize >= remaining) {
            canAutoFinish = true;
            solvable = true;
            return;
        }

        // wasteDraws is kept, so counting continues on the next draw.
        canAutoFinish = false;
    }

    /** Updates the count of consecutive draws to the waste. */
    private void updateWasteDraws(Move move, boolean reverse) {
        if (!reverse) {
            // A draw to the waste extends the run. A redeal keeps it under draw 1 or once
            // auto-finish is offered. Any other move starts the count over.
            if (move.second == 12)
                wasteDraws++;
            else if (move.second == 0) {
                if (drawSize == 1 || canAutoFinish)
                    return;
                wasteDraws = 0;
            } else
                wasteDraws = 0;
            return;
        }

        // Undoing a draw steps back, floored at 0, and undoing a redeal keeps the count.
        if (move.second == 12) {
            wasteDraws--;
            if (wasteDraws < 0)
                wasteDraws = 0;
        } else if (move.second != 0)
            wasteDraws = 0;
    }

    /** Awards time bonus at solve completion. */
    private void checkWin() {
        if (scoreLocked)
            return;
        // Only four full foundations of 13 win. The time bonus is added once because scoreLocked
        // then blocks this check.
        int i = 8;
        while (i <= 11) {
            if (getPile(i).getSize() < 13)
                return;
            i++;
        }
        scoring.addTimeBonus(getElapsedSeconds());
        scoreLocked = true;
    }

    /**
     * Restores game buffers from persisted state.
     */
    public void loadState(ConfigProto.Config state) {
        statistics.setSeed(state.getRevision());
        cardOrder.fromProto(state.getSettings());
        for (int pileNo = 0; pileNo < 13; pileNo++) {
            piles[pileNo].restore(state.getEntries(pileNo));
        }
        stock.restore(state.getOptions());
        drawSize = state.getPriority();
        autoPlay = state.getLocked();
        // Flags go through their setters so the score keeper is configured too.
        setHintsEnabled(state.getHidden());
        setVegas(state.getPinned());
        setLenient(state.getArchived());
        drawCount = state.getSize();
        timer.loadState(state.getLayout());
        moveCount = state.getWidth();
        scoring.restore(state.getStyle());
        scoreLocked = state.getActive();
        moveFinder.reset();
        // stuck is recomputed from the restored piles rather than read back.
        updateStuck();
    }

    /** Attempts a tableau/foundation move and returns success. */
    public boolean moveCards(int from, int to, int count) {
        if (from == to)
            return false;

        CardPile fromPile = getPile(from);
        CardPile toPile = getPile(to);
        PileType fromType = PileType.fromIndex(from);
        PileType toType = PileType.fromIndex(to);

        switch (fromType) {
        case DECK:
            return false;
        case TABLEAU:
            // A tableau move can take only face-up cards, while foundation and waste give up
            // exactly one card.
            if (count > fromPile.getFaceUpCount())
                return false;
            break;
        case FOUNDATION:
        case WASTE:
            if (count != 1 || fromPile.getSize() == 0)
                return false;
            break;
        default:
            throw new AssertionError();
        }

        // The lowest card of the moved run decides whether the run fits the target.
        int card = fromPile.cardAt(fromPile.getSize() - count);
        switch (toType) {
        case DECK:
            return false;
        case TABLEAU:
            if (toPile.getSize() > 0) {
                int top = toPile.getTopCard();
                // Tableau: one rank lower than the top card and passing hasDifferentParity. An
                // empty column takes only rank 13.
                if (CardBits.rankOf(top) != CardBits.rankOf(card) + 1 || !CardBits.hasDifferentParity(top, card))
                    return false;
            } else if (CardBits.rankOf(card) != 13)
                return false;
            break;
        case FOUNDATION:
            if (toPile.getSize() > 0) {
                int top = toPile.getTopCard();
                // Foundation: same suit and one rank higher. An empty foundation takes only rank
                // 1.
                if (CardBits.rankOf(top) != CardBits.rankOf(card) - 1 || CardBits.suitOf(top) != CardBits.suitOf(card))
                    return false;
            } else if (CardBits.rankOf(card) != 1)
                return false;
            break;
        case WASTE:
            return false;
        default:
            throw new AssertionError();
        }

        // When the run is every face-up card and face-down cards lie beneath, the new top is
        // turned up. The flag lets undo turn it back down.
        boolean flip = fromType == PileType.TABLEAU && fromPile.getFaceUpCount() == count && fromPile.getSize() > count;
        Move move = Move.withFlag(from, to, count, flip);
        // Listeners see the start before any card moves, and completion after score and rule state
        // are updated.
        notifyMoveStarting(move);
        fromPile.moveTopN(toPile, count);
        if (flip)
            fromPile.setFaceUpCount(1);
        stock.push(move);
        recordMove(move);
        notifyMoveCompleted(move);
        return true;
    }

    /** Updates score and rule state for a completed move. */
    public void recordMove(Move move) {
        if (!scoreLocked) {
            moveCount++;
            scoring.applyMove(move);
        }
        moveFinder.reset();
        checkWin();
        updateStuck();
        updateAutoFinish(move, false);
    }

    public ConfigProto.Config saveState() {
        ConfigProto.Config.Builder builder = ConfigProto.Config.newBuilder();
        builder.setRevision((statistics.getInitialSeed()));
        builder.setSettings((cardOrder.toProto()));
        for (int i = 0; i < 13; i++) {
            builder.addEntries(piles[i].toState());
        }
        builder.setOptions((stock.save()));
        builder.setPriority(drawSize);
        // Flags are written only when true.
        if (autoPlay)
            builder.setLocked(autoPlay);
        if (hintsEnabled)
            builder.setHidden(hintsEnabled);
        if (vegas)
            builder.setPinned(vegas);
        if (lenient)
            builder.setArchived(lenient);
        builder.setSize(drawCount);
        builder.setLayout((timer.saveState()));
        builder.setWidth(moveCount);
        builder.setStyle((scoring.snapshot()));
        if (scoreLocked)
            builder.setActive(scoreLocked);
        return builder.build();
    }

    /** Sets the draw size; a change after moves were made marks the game and clears auto-finish. */
    public void setDrawSize(int size) {
        drawSize = size;
        if (moveCount > 0) {
            autoPlay = true;
            resetPlayState();
        }
    }

    /** Sets the flag and forwards it to the score keeper. */
    public void setHintsEnabled(boolean enabled) {
        hintsEnabled = enabled;
        scoring.setCumulative(enabled);
    }

    /** Sets the flag and forwards it to the score keeper. */
    public void setLenient(boolean enabled) {
        lenient = enabled;
        scoring.setTimed(enabled);
    }

    /** Sets the flag and forwards it to the score keeper. */
    public void setVegas(boolean enabled) {
        vegas = enabled;
        scoring.setVegas(enabled);
    }

    public CardPile[] pickTargetPiles(int[] targets) {
        // Slot j belongs to targets[j]: the foundation whose bottom card equals it, else the next
        // empty foundation from 8 to 11, or null when none is left.
        CardPile[] result = new CardPile[4];
        int openIndex = 0;
        Queue<CardPile> freePiles = new ArrayDeque<CardPile>();
        for (int i = 8; i <= 11; i++) {
            int size = piles[i].getSize();
            if (size > 0) {
                int bottom = (piles[i].cardAt(0));
                for (int j = 0; j < targets.length; j++) {
                    if (bottom == targets[j]) {
                        result[j] = piles[i];
                        break;
                    }
                }
            } else
                freePiles.add(piles[i]);
        }
        while (openIndex < 4) {
            if (result[openIndex] == null)
                result[openIndex] = freePiles.poll();
            openIndex++;
        }

        return result;
    }

    /** Plays the next hint, or draws from the stock if there is none. */
    public boolean playHint() {
        Move move = getMoveFinder().nextHint();
        if (move != null)
            return moveCards(move.first, move.second, move.count);
        return autoMove();
    }

    /** Deals the current card order onto a cleared table and resets the game state. */
    public void reset() {
        for (CardPile pile : piles)
            pile.clear();
        int card = 0;
        // Pile n gets n cards with only its top face up, so 1+2+…+7 = 28 cards are dealt.
        for (int base = 1; base <= 7; base++) {
            for (int i = base; i <= 7; i++)
                (getPile(i)).push(cardOrder.getCard(card++));
            (getPile(base)).setFaceUpCount(1);
        }
        // The rest go to the stock in reverse, so card 28 of the order ends on top. With 52 cards,
        // 24 go to the stock.
        for (int i = cardOrder.getCount() - 1; i >= card; i--)
            (getPile(0)).push(cardOrder.getCard(i));
        (getPile(0)).setFaceUpCount(0);
        stock.clear();
        moveFinder.reset();
        autoPlay = false;
        drawCount = 0;
        timer.reset();
        moveCount = 0;
        scoring.reset();
        scoreLocked = false;
        stuck = false;
        canAutoFinish = false;
        solvable = false;
        drawn = false;
        frozen = false;
        wasteDraws = 0;
        hintsUsed = 0;
        undoCount = 0;
    }

    /** Moves cards to the tableau or a found target pile. */
    public boolean moveToPile(int from, int count) {
        // A hint target wins; otherwise the first column from 1 to 7 that accepts the run is used.
        Move hint = getMoveFinder().findHint(from, count);
        if (hint != null)
            return moveCards(hint.first, hint.second, hint.count);
        for (int col = 1; col <= 7; col++) {
            if (moveCards(from, col, count))
                return true;
        }
        return false;
    }

    /** Undoes the last recorded move. */
    public boolean revoke() {
        if (!stock.canUndo())
            return false;
        Move draw = stock.pop();
        notifyDrawStarting(draw);
        CardPile target;
        CardPile stockPile;
        // Stock and waste moves went one card at a time, so moving them back one at a time
        // restores the order. The stock stays face down.
        if (draw.second == 12 || draw.second == 0) {
            stockPile = getPile(draw.first);
            target = getPile(draw.second);
            for (int i = 0; i < draw.count; i++)
                target.moveTop(stockPile);
            (getPile(0)).setFaceUpCount(0);
            // Undoing a redeal gives that redeal back for the Vegas limit.
            if (draw.second == 0)
                drawCount--;
        } else {
            CardPile from = getPile(draw.first);
            CardPile to = getPile(draw.second);
            // A revealed card is turned back face down before the run returns on top of it.
            if (draw.flag)
                from.setFaceUpCount(0);
            to.moveTopN(from, draw.count);
        }
        // Score and rule state are reversed before listeners hear of completion.
        finishMove(draw);
        notifyDrawCompleted(draw);
        drawn = true;
        return true;
    }

    public boolean moveFromPile(int from, int to, int card) {
        if (from == to)
            return false;
        CardPile fromPile = getPile(from);
        CardPile toPile = getPile(to);
        int position = fromPile.indexOf(card);
        if (position < 0)
            return false;

        // No placement rules are checked here. A card taken from the stock marks the move with
        // flag.
        Move move = Move.of(from, to, position);
        if (from == 0)
            move.flag = true;
        notifyMoveStarting(move);
        fromPile.moveCardAt(toPile, position);
        stock.push(move);
        recordMove(move);
        notifyMoved(move);
        return true;
    }

    /** Updates time-based scoring. */
    public void tickTimer(boolean paused) {
        if (scoreLocked)
            return;
        // Time accrues only while paused is true and a move has been made. advance still runs so
        // its last tick stays current and idle gaps are never counted. Score changes only on a new
        // whole second.
        if (timer.advance(paused && moveCount > 0))
            scoring.applyTick(getElapsedSeconds());
    }

    /** Draws cards to the waste, or turns the waste back into the stock when allowed. */
    public boolean autoMove() {
        CardPile deck = getPile(0);
        CardPile waste = getPile(12);
        if (deck.getSize() > 0) {
            // Draws at most drawSize, one at a time, so their order reverses. With draw 3 and 2
            // left, 2 are drawn.
            int moveCount = Math.min(getDrawSize(), deck.getSize());
            Move move = Move.ofNoFlag(0, 12, moveCount);
            notifyMoveStarting(move);
            int i = 0;
            while (i < moveCount) {
                deck.moveTop(waste);
                i++;
            }
            deck.setFaceUpCount(0);
            stock.push(move);
            recordMove(move);
            notifyMoveCompleted(move);
            return true;
        }
        // In Vegas only drawSize - 1 redeals are allowed: two with draw 3, none with draw 1.
        if (waste.getSize() > 0 && (!vegas || drawCount < drawSize - 1)) {
            int count = waste.getSize();
            Move move = Move.ofNoFlag(12, 0, count);
            notifyMoveStarting(move);
            int i = 0;
            while (i < count) {
                waste.moveTop(deck);
                i++;
            }
            deck.setFaceUpCount(0);
            stock.push(move);
            // drawCount rises before recordMove so the Vegas auto-finish check sees this redeal.
            drawCount++;
            recordMove(move);
            notifyMoveCompleted(move);
            return true;
        }
        return false;
    }

    public void finishGame() {
        // The bonus comes first, then scoring locks. Each remaining tableau, stock and waste card
        // is scored as a move to foundation 8 while the piles stay unchanged. Exceptions from
        // scoring are ignored.
        scoring.addTimeBonus(getElapsedSeconds());
        scoreLocked = true;
        try {
            int i;
            for (i = 1; i <= 7; i++) {
                for (int j = 0; j < (piles[i]).getSize(); j++) {
                    moveCount++;
                    scoring.applyMove(Move.single(i, 8));
                }
            }
            for (i = 0; i < (piles[0]).getSize(); i++) {
                moveCount++;
                scoring.applyMove(Move.withFlag(0, 8, 1, true));
            }
            for (i = 0; i < (piles[12]).getSize(); i++) {
                moveCount++;
                scoring.applyMove(Move.single(12, 8));
            }
        } catch (Exception ignored) {
        }
    }

    /** Returns the hint planner after updating it to the current state. */
    public HintFinder getMoveFinder() {
        moveFinder.compute();
        return moveFinder;
    }

    /** Clears auto-finish flags after a rule change. */
    private void resetPlayState() {
        clearAutoFinish();
    }

    /** Tracks undo usage. */
    public void countUndo() {
        undoCount++;
    }

    public boolean isStuck() {
        return stuck;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isCanAutoFinish() {
        return canAutoFinish;
    }

    public boolean isSolvable() {
        return solvable;
    }

    public boolean isHintsEnabled() {
        return hintsEnabled;
    }

    public boolean isLenient() {
        return lenient;
    }

    public boolean isVegas() {
        return vegas;
    }

    public boolean isScoreLocked() {
        return scoreLocked;
    }

    public void setListener(GameListener listener) {
        this.listener = listener;
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    public void setPenalty(int penalty) {
        scoring.setExtraScore(penalty);
    }

    /** Reshuffles the card order with the next value from the shuffler. */
    public void resetStatistics() {
        cardOrder.copyFrom(statistics.deal());
    }

    public CardDeck getCardOrder() {
        return cardOrder;
    }

    public Shuffler getStatistics() {
        return statistics;
    }

    public int getDrawSize() {
        return drawSize;
    }

    public int getDrawCount() {
        return drawCount;
    }

    public int getHintsUsed() {
        return hintsUsed;
    }

    public Move getLastMove() {
        return stock.peek();
    }

    /** Returns total moves made in the current round. */
    public int getMoveCount() {
        return moveCount;
    }

    /** Returns the current score. */
    public int getScore() {
        return scoring.getScore();
    }

    public CardPile getPile(int index) {
        return piles[index];
    }

    public int getElapsedSeconds() {
        return timer.getSeconds();
    }

    public int getUndoCount() {
        return undoCount;
    }

    public int getBestScore() {
        return scoring.getVegasScore();
    }

    public boolean canRevoke() {
        // Reports whether there is a move to undo, not whether the stock pile has cards.
        return stock.canUndo();
    }

    /** Adds a hint count. */
    public void countHint() {
        hintsUsed++;
    }
}
