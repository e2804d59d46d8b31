/*
 * Exercises SolitaireGame's Klondike rules through its public calls, using pile 0 as the stock, 1
 * to 7 as the tableau, 8 to 11 as the foundations and 12 as the waste. Piles are either filled by
 * a seeded deal or laid by hand on an undealt game, then moved, drawn, undone, scored and hinted,
 * with score, move count and Vegas tally read after each step. The save test round-trips the whole
 * state through the protobuf GameState message and compares a text dump of every value.
 */
package app.proto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/** Klondike rules, scoring, hints and save/load of SolitaireGame. Suits 0 and 3 are black, 1 and 2 red. */
public class SolitaireGameTest {

    /**
     * Packs a rank (1 the ace, 13 the king) and a suit into the int card code that piles hold.
     */
    private static int c(int rank, int suit) {
        return CardBits.pack(rank, suit);
    }

    /** A game whose card order is the seed's shuffle, dealt. */
    private static SolitaireGame dealt(int seed) {
        // The seed goes into the statistics before resetStatistics and reset run, and the deal
        // test reads it back as the initial seed.
        SolitaireGame g = new SolitaireGame();
        g.getStatistics().setSeed(seed);
        g.resetStatistics();
        g.reset();
        return g;
    }

    /** Lays cards (bottom to top) on a pile of an undealt game, the top faceUp of them face up. */
    private static void lay(SolitaireGame g, int pile, int faceUp, int... cards) {
        // Cards go on in the given order, so the last one is the top, and the face-up count set
        // afterwards counts down from that top.
        CardPile p = g.getPile(pile);
        for (int card : cards) {
            p.push(card);
        }
        p.setFaceUpCount(faceUp);
    }

    /**
     * Reads the 52-card shuffle order the deal took its cards from; the draw test shows the stock
     * starts at index 28.
     */
    private static int[] order(SolitaireGame g) {
        int[] o = new int[52];
        for (int i = 0; i < 52; i++) {
            o[i] = g.getCardOrder().getCard(i);
        }
        return o;
    }

    /**
     * Renders hints as source>target x count, space separated, so a whole hint list compares as
     * one string.
     */
    private static String hints(List<Move> moves) {
        StringBuilder s = new StringBuilder();
        for (Move m : moves) {
            s.append(m.first).append('>').append(m.second).append('x').append(m.count).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void seededDealLaysOutThirteenPiles() {
        SolitaireGame g = dealt(7);
        Set<Integer> cards = new HashSet<>();
        for (int i = 0; i < 13; i++) {
            for (int j = 0; j < g.getPile(i).getSize(); j++) {
                cards.add(g.getPile(i).cardAt(j));
            }
        }
        // All 13 piles together must hold 52 distinct cards, so no card is dealt twice or lost.
        assertEquals(52, cards.size());
        // Column i gets i cards with only the top one face up: 1 + 2 + … + 7 = 28, leaving 52 − 28
        // = 24 in the face-down stock.
        for (int i = 1; i <= 7; i++) {
            assertEquals(i, g.getPile(i).getSize());
            assertEquals(1, g.getPile(i).getFaceUpCount());
        }
        assertEquals(24, g.getPile(0).getSize());
        assertEquals(0, g.getPile(0).getFaceUpCount());
        assertEquals(7, g.getStatistics().getInitialSeed());
        // The same seed reproduces the card order, and a different seed changes it.
        assertArrayEquals(order(g), order(dealt(7)));
        assertFalse(Arrays.equals(order(g), order(dealt(8))));
    }

    @Test
    public void movesFollowTheRules() {
        SolitaireGame g = new SolitaireGame();
        // Only the piles a rule needs are laid; the 9 under the red 6 is face down so that moving
        // the 6 shows a flip.
        lay(g, 1, 1, c(9, 0), c(6, 1));
        lay(g, 2, 1, c(7, 0));
        lay(g, 3, 1, c(7, 2));
        lay(g, 4, 1, c(1, 2));
        lay(g, 5, 1, c(2, 2));
        lay(g, 6, 1, c(8, 1));
        lay(g, 7, 1, c(5, 3), c(13, 3));
        lay(g, 12, 1, c(2, 1));
        assertFalse(g.moveCards(1, 3, 1));   // red 6 on red 7
        assertTrue(g.moveCards(1, 2, 1));    // red 6 on black 7 turns up the 9
        assertEquals(1, g.getPile(1).getFaceUpCount());
        assertFalse(g.moveCards(3, 2, 1));   // 7 on 6
        assertTrue(g.moveCards(2, 6, 2));    // the run 7-6 onto the red 8
        assertFalse(g.moveCards(1, 2, 1));   // only a king goes to an empty column
        assertTrue(g.moveCards(7, 2, 1));
        assertFalse(g.moveCards(5, 8, 1));   // a foundation starts with the ace
        assertTrue(g.moveCards(4, 8, 1));
        assertFalse(g.moveCards(12, 8, 1));  // 2 of another suit
        assertTrue(g.moveCards(5, 8, 1));
        assertEquals(30, g.getScore());      // two flips (+5) and two foundation cards (+10)
        // The tally starts at −52 and gains 5 per foundation card: −52 + 2 × 5 = −42.
        assertEquals(-42, g.getBestScore()); // the Vegas tally
        assertFalse(g.moveCards(6, 1, 4));   // more cards than are face up
        assertFalse(g.moveCards(0, 1, 1));   // the stock is no source
        // Only the five accepted moves count; the seven refused ones leave the move count alone.
        assertEquals(5, g.getMoveCount());
    }

    @Test
    public void drawsThreeOrOneAndRecyclesTheWaste() {
        SolitaireGame g = dealt(3);
        // o is the shuffle order; the stock's top card is o[28], the first after the 28 dealt to
        // the tableau.
        int[] o = order(g);
        assertTrue(g.autoMove());
        // Drawing three moves o[28], o[29] and o[30] over one at a time, so o[30] ends on top of
        // the waste and 21 cards stay in the stock.
        assertEquals(21, g.getPile(0).getSize());
        assertEquals(3, g.getPile(12).getSize());
        assertEquals(o[30], g.getPile(12).getTopCard());
        // Seven more draws of three use the remaining 21 cards: 24 / 3 = 8 draws in all.
        for (int i = 0; i < 7; i++) {
            assertTrue(g.autoMove());
        }
        assertEquals(0, g.getPile(0).getSize());
        // With the stock empty, the next autoMove turns the waste back into the stock, so o[28] is
        // on top again and the redeal count becomes 1.
        assertTrue(g.autoMove());
        assertEquals(24, g.getPile(0).getSize());
        assertEquals(o[28], g.getPile(0).getTopCard());
        assertEquals(1, g.getDrawCount());

        SolitaireGame one = dealt(3);
        // With draw size 1 a single draw takes only o[28], leaving 23 in the stock.
        one.setDrawSize(1);
        assertTrue(one.autoMove());
        assertEquals(23, one.getPile(0).getSize());
        assertEquals(o[28], one.getPile(12).getTopCard());
    }

    /**
     * Calls autoMove until it reports no move and returns how often the waste was recycled, or −1
     * if it still moves after 200 calls.
     */
    private static int redeals(boolean vegas, int drawSize) {
        SolitaireGame g = dealt(3);
        g.setVegas(vegas);
        g.setDrawSize(drawSize);
        for (int i = 0; i < 200; i++) {
            if (!g.autoMove()) {
                return g.getDrawCount();
            }
        }
        return -1;
    }

    @Test
    public void vegasLimitsRedeals() {
        // Without Vegas the stock recycles without end; Vegas stops after 2 redeals when drawing
        // three and after none when drawing one.
        assertEquals(-1, redeals(false, 3));
        assertEquals(2, redeals(true, 3));
        assertEquals(0, redeals(true, 1));
    }

    @Test
    public void undoReversesMovesAndDraws() {
        SolitaireGame g = new SolitaireGame();
        lay(g, 1, 1, c(9, 0), c(6, 1));
        lay(g, 2, 1, c(7, 0));
        // With nothing to undo, revoke refuses.
        assertFalse(g.revoke());
        assertTrue(g.moveCards(1, 2, 1));
        assertTrue(g.canRevoke());
        // Undoing turns the 9 face down again, returns the 6 and takes back the flip's 5 points,
        // while the move count goes on to 2 because the undo itself counts as a move.
        assertTrue(g.revoke());
        assertEquals(2, g.getPile(1).getSize());
        assertEquals(1, g.getPile(1).getFaceUpCount());
        assertEquals(c(6, 1), g.getPile(1).getTopCard());
        assertEquals(1, g.getPile(2).getSize());
        assertEquals(0, g.getScore());
        assertEquals(2, g.getMoveCount());
        // The single recorded move is gone, so canRevoke is false again.
        assertFalse(g.canRevoke());

        SolitaireGame d = dealt(4);
        int top = d.getPile(0).getTopCard();
        // Undoing a draw puts the three cards back under the old top card and empties the waste.
        d.autoMove();
        assertTrue(d.revoke());
        assertEquals(24, d.getPile(0).getSize());
        assertEquals(top, d.getPile(0).getTopCard());
        assertEquals(0, d.getPile(12).getSize());
    }

    @Test
    public void scoresStandardVegasAndTimeBonus() {
        SolitaireGame g = new SolitaireGame();
        // The waste holds a black ace under a red 6, so the 6 is played first to free the ace.
        lay(g, 12, 1, c(1, 0), c(6, 1));
        lay(g, 2, 1, c(7, 0));
        lay(g, 3, 1, c(2, 1));
        assertTrue(g.moveCards(12, 2, 1));   // waste to tableau +5
        assertTrue(g.moveCards(12, 8, 1));   // waste to foundation +10
        assertEquals(15, g.getScore());
        // One foundation card moves the tally from −52 to −47.
        assertEquals(-47, g.getBestScore());
        assertTrue(g.moveCards(8, 3, 1));    // foundation to tableau -15
        assertEquals(0, g.getScore());
        // Taking the ace back off the foundation takes its 5 out of the tally as well, back to
        // −52.
        assertEquals(-52, g.getBestScore());

        SolitaireGame w = new SolitaireGame();
        // Fills the four foundations in rank order, with suit 0 stopping at the queen, so the
        // black king laid below is the last card to play.
        for (int s = 0; s < 4; s++) {
            for (int r = 1; r <= (s == 0 ? 12 : 13); r++) {
                w.getPile(8 + s).push(c(r, s));
            }
        }
        lay(w, 1, 1, c(13, 0));
        w.setHintsEnabled(true);             // timed: the win adds 700000 / max(30, seconds)
        assertTrue(w.moveCards(1, 8, 1));
        assertTrue(w.isScoreLocked());
        // Seconds are 0, so the divisor is max(30, 0) = 30 and 700000 / 30 = 23333 in integer
        // division, added to the king's 10.
        assertEquals(10 + 23333, w.getScore());

        SolitaireGame f = dealt(5);
        f.finishGame();                      // 28 tableau cards +10 each, 24 stock cards +5 each
        assertEquals(400, f.getScore());
        f.setHintsEnabled(true);
        // The score follows the current modes, so turning timing on after the finish adds the
        // bonus at once.
        assertEquals(400 + 23333, f.getScore());
        f.setVegas(true);
        // In Vegas the score is the tally: −52 plus 5 for each of the 52 collected cards, 208.
        assertEquals(-52 + 52 * 5, f.getScore());
        f.setLenient(true);                  // cumulative Vegas adds the carried score
        f.setPenalty(-100);
        // 208 plus the carried −100 gives 108.
        assertEquals(108, f.getScore());
        f.reset();                           // a new deal starts from the Vegas tally and the carry
        // The new deal has no foundation cards, so only the −52 start and the −100 carry remain.
        assertEquals(-52 - 100, f.getScore());
    }

    @Test
    public void hintsComeInPriorityOrderWithTheUndoLast() {
        SolitaireGame g = new SolitaireGame();
        // Pile 1 holds a black 4 and a red 3, both face up; pile 2 hides a red 9 under a black 2;
        // foundation 8 holds the ace and 2 of suit 1.
        lay(g, 1, 2, c(4, 0), c(3, 1));
        lay(g, 2, 1, c(9, 2), c(2, 0));
        lay(g, 4, 1, c(6, 3));
        lay(g, 5, 1, c(7, 1));
        lay(g, 8, 2, c(1, 1), c(2, 1));
        // a run revealing a card, then a high foundation card, then a run that reveals nothing
        assertEquals("2>1x1 1>8x1 4>5x1", hints(g.getMoveFinder().getHints()));
        // moveToPile picks the target itself: the red 3 goes onto foundation 8, which grows to 3
        // cards.
        assertTrue(g.moveToPile(1, 1));
        assertEquals(3, g.getPile(8).getSize());
        // 3 back onto the 4 would free the 2 but undoes the last move, so it goes last
        assertEquals("4>5x1 8>1x1", hints(g.getMoveFinder().getHints()));
        // nextHint gives the first hint of the list, the move from pile 4.
        assertEquals(4, g.getMoveFinder().nextHint().first);
    }

    @Test
    public void detectsOpenTableauAndDeadEnd() {
        SolitaireGame g = new SolitaireGame();
        lay(g, 1, 1, c(13, 0), c(12, 1));
        lay(g, 2, 1, c(13, 3));
        lay(g, 0, 0, c(12, 2), c(9, 2));
        // Moving the red queen onto the other king turns up pile 1's king, and the stock still
        // holds two face-down cards.
        assertTrue(g.moveCards(1, 2, 1));
        assertFalse(g.isStuck());            // two cards left to draw three at a time
        // One draw of three takes both stock cards, leaving the red queen on top of the waste to
        // play onto the black king.
        assertTrue(g.autoMove());
        assertTrue(g.moveCards(12, 1, 1));
        assertTrue(g.isStuck());             // all face up, one card left: auto-collect
        assertFalse(g.isCanAutoFinish());

        SolitaireGame d = new SolitaireGame();
        lay(d, 1, 1, c(9, 2), c(8, 0));
        lay(d, 2, 1, c(9, 1));
        lay(d, 3, 1, c(2, 3), c(11, 0));
        // Moving the black 8 onto the red 9 turns up pile 1's 9 and leaves no stock and no legal
        // move; undoing it hides the 9 again.
        assertTrue(d.moveCards(1, 2, 1));
        assertTrue(d.isCanAutoFinish());     // no stock and no move left
        assertTrue(d.isSolvable());
        assertTrue(d.revoke());
        assertFalse(d.isCanAutoFinish());
        assertTrue(d.isSolvable());
    }

    /**
     * Dumps every pile, the shuffle order, each setting, counter and score, and the last move as
     * text, so two games compare equal only when all of them match.
     */
    private static String state(SolitaireGame g) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 13; i++) {
            CardPile p = g.getPile(i);
            s.append(p.getFaceUpCount()).append('/');
            for (int j = 0; j < p.getSize(); j++) {
                s.append(p.cardAt(j)).append(',');
            }
            s.append(' ');
        }
        Move m = g.getLastMove();
        return s + Arrays.toString(order(g)) + " seed " + g.getStatistics().getInitialSeed()
                + " draw " + g.getDrawSize() + " autoPlay " + g.isAutoPlay() + " timed " + g.isHintsEnabled()
                + " vegas " + g.isVegas() + " cumulative " + g.isLenient() + " redeals " + g.getDrawCount()
                + " seconds " + g.getElapsedSeconds() + " moves " + g.getMoveCount() + " score " + g.getScore()
                + " tally " + g.getBestScore() + " locked " + g.isScoreLocked()
                + " last " + (m == null ? null : m.first + ">" + m.second + "x" + m.count + " " + m.flag);
    }

    /**
     * Stores the saved state as the calvenex field of a GameState with the daily-challenge fields
     * set, writes it to bytes and parses it back. It checks the message came through unchanged,
     * then loads it into a fresh game whose dump must match.
     */
    private static SolitaireGame reload(SolitaireGame g) throws IOException {
        GameStateProto.GameState saved = GameStateProto.GameState.newBuilder().setCalvenex(g.saveState())
                .setDailyChallenge(true).setYear(2024).setMonth(5).setDay(17).build();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        saved.writeTo(out);
        GameStateProto.GameState read = GameStateProto.GameState.parseFrom(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(saved, read);
        // winningGame was never set, so it reads back as protobuf's default false.
        assertTrue(read.getDailyChallenge() && !read.getWinningGame() && read.getDay() == 17);
        SolitaireGame back = new SolitaireGame();
        back.loadState(read.getCalvenex());
        assertEquals(state(g), state(back));
        return back;
    }

    @Test
    public void saveAndLoadBringEveryValueBack() throws Exception {
        // The calvenex field must be typed as ConfigProto.Config, the message that saveState's
        // result is stored as.
        assertEquals(ConfigProto.Config.getDescriptor(),
                GameStateProto.GameState.getDescriptor().findFieldByName("calvenex").getMessageType());

        SolitaireGame g = dealt(12345);
        for (int i = 0; i < 9; i++) {
            g.autoMove();
        }
        // Two timer ticks 520 ms apart are counted as one elapsed second.
        g.tickTimer(true);
        Thread.sleep(520);
        g.tickTimer(true);
        g.setDrawSize(1);                    // after moves: marks the game
        g.setHintsEnabled(true);
        // finishGame turns on autoPlay and locks the score, and the reload must carry both.
        g.finishGame();
        assertEquals(1, g.getElapsedSeconds());
        assertTrue(g.isAutoPlay() && g.isScoreLocked());
        reload(g);

        // A cumulative Vegas game with a draw and a played hint behind it; undoing on the original
        // and on the reloaded copy must give the same state, so the undo history is saved too.
        SolitaireGame v = dealt(99);
        v.setVegas(true);
        v.setLenient(true);
        v.autoMove();
        v.playHint();
        SolitaireGame back = reload(v);
        v.revoke();
        back.revoke();
        assertEquals(state(v), state(back));
    }
}
