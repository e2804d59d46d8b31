/*
 * Plays the fixed first deal with taps and drags, and checks both where cards are drawn and what
 * the board holds. Cards are ints with the rank above the low two bits, read back by
 * "A23456789TJQK".charAt(c >> 2) and "cdhs".charAt(c & 3). In the asserts, pile 0 is the stock,
 * 1-7 are the columns, 8 is the first foundation and 12 is the waste. Positions are checked as the
 * "[x,y" prefix of a 64x96 card line.
 */
package com.smilerlee.calvenex;

import static com.smilerlee.calvenex.Player.centre;
import static com.smilerlee.calvenex.Player.dealNewGame;
import static com.smilerlee.calvenex.Player.game;
import static com.smilerlee.calvenex.Player.piles;
import static com.smilerlee.calvenex.Player.startAndCloseGuide;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.proto.GameScreen;
import app.proto.SolitaireGame;

import device.Device;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the dealt table as a player would. A first start deals the fixed first-game deal
 * (GameScreen.startDemoGame): tableau tops Kd 7h Qs 9s Ah Ts Ac, 24 in the stock, draw one.
 */
@RunWith(RobolectricTestRunner.class)
public class TableJobsTest {

    private static SolitaireGame board() {
        return game().getBoard();
    }

    /** Where card (e.g. "Ah") is shown: its bounds as "[x,y". */
    private static String at(Device device, String card) throws Exception {
        // Only 64x96 card lines match, and the first listed card with that name is used.
        Matcher m = Pattern.compile("CardPile (\\[\\d+,\\d+) 64x96\\] card " + card).matcher(device.screen());
        assertTrue(card, m.find());
        return m.group(1);
    }

    private static int top(int pile) {
        return board().getPile(pile).getTopCard();
    }

    /** Ace of hearts = 2, ace of clubs = 0, queen of spades = 47, king of diamonds = 49. */
    @Test
    public void tapAndDragMoveCards() throws Exception {
        Device device = startAndCloseGuide();
        int[] ace = centre(device.screen(), "card Ah");
        device.tap(ace[0], ace[1]).frames(60);
        // A tap sends Ah to the first foundation at [7,65].
        assertEquals("[7,65", at(device, "Ah"));
        assertEquals(2, top(8));
        // Taking Ah off turns up the Th under it.
        assertEquals("[275,217", at(device, "Th"));

        int[] queen = centre(device.screen(), "card Qs");
        int[] king = centre(device.screen(), "card Kd");
        // Dropped 14 below the king's centre.
        device.drag(queen[0], queen[1], king[0], king[1] + 14).frames(60);
        assertEquals("[7,206", at(device, "Qs"));
        assertEquals(47, top(1));
        // Column 3 held three cards; moving Qs leaves two.
        assertEquals(2, board().getPile(3).getSize());
    }

    @Test
    public void refusedDragReturnsTheCard() throws Exception {
        Device device = startAndCloseGuide();
        String before = piles();
        int[] ten = centre(device.screen(), "card Ts");
        int[] seven = centre(device.screen(), "card 7h");
        device.drag(ten[0], ten[1], seven[0], seven[1] + 14).frames(60);
        // Ts is drawn back at its column position.
        assertEquals("[342,245", at(device, "Ts"));
        assertEquals(before, piles());
        // A refused drag counts no move.
        assertEquals(0, board().getMoveCount());
    }

    @Test
    public void stockDrawsThenTurnsBack() throws Exception {
        Device device = startAndCloseGuide();
        int[] stock = centre(device.screen(), "PileActor");
        device.tap(stock[0], stock[1]).frames(30);
        assertEquals("[339,65", at(device, "Jc"));
        // With the first tap, 24 taps draw the whole stock one card at a time; the frames come
        // after all of them.
        for (int i = 1; i < 24; i++) device.tap(stock[0], stock[1]);
        device.frames(60);
        assertEquals(0, board().getPile(0).getSize());
        assertEquals(24, board().getPile(12).getSize());
        // No card is left at the stock position.
        assertTrue(!device.screen().contains("[409,65 64x96] card"));

        // The 25th tap turns the waste back over as 24 face-down cards.
        device.tap(stock[0], stock[1]).frames(60);
        assertEquals(24, board().getPile(0).getSize());
        assertEquals(0, board().getPile(12).getSize());
        assertEquals(24, device.screen().split("\\[409,65 64x96\\] card \\(face down\\)", -1).length - 1);
    }

    @Test
    public void undoTakesBackTheLastMove() throws Exception {
        Device device = startAndCloseGuide();
        String before = piles();
        int[] ace = centre(device.screen(), "card Ac");
        device.tap(ace[0], ace[1]).frames(60);
        assertEquals("[7,65", at(device, "Ac"));

        device.tap(415, 752).frames(60);
        assertEquals("[409,259", at(device, "Ac"));
        // The card that Ac had uncovered is face down again.
        assertTrue(device.screen().contains("[409,245 64x96] card (face down)"));
        assertEquals(before, piles());
    }

    @Test
    public void hintPlaysAPossibleMove() throws Exception {
        Device device = startAndCloseGuide();
        device.tap(327, 752).frames(60);
        assertEquals(1, board().getPile(8).getSize());
        // The hint moved an ace to pile 8, and its suit is read from the low two bits.
        assertEquals("[7,65", at(device, "A" + "cdhs".charAt(top(8) & 3)));
        assertEquals(1, board().getMoveCount());
    }

    /** A new game in draw three and Vegas: three cards a draw, and the waste turns back twice only. */
    @Test
    public void stockFollowsTheDrawAndVegasSettings() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
                .putBoolean("draw_three", true).putBoolean("vegas_mode", true).commit();
        Device device = startAndCloseGuide();
        dealNewGame(device);
        int[] stock = centre(device.screen(), "PileActor");
        device.tap(stock[0], stock[1]).frames(30);
        // In draw three, one tap moves three cards: 24 becomes 21.
        assertEquals(21, board().getPile(0).getSize());
        assertEquals(3, board().getPile(12).getSize());
        int top = top(12);
        // e.g. 33 shows as "9d": 33 >> 2 = 8 gives '9', and 33 & 3 = 1 gives 'd'.
        assertTrue(device.screen().contains("] card " + "A23456789TJQK".charAt(top >> 2) + "cdhs".charAt(top & 3)));

        // 27 taps: 8 draws empty the stock, then a turn-back, 8 draws, a turn-back, and 8 draws
        // make 26. The 27th would be a third turn-back and changes nothing, leaving stock 0 and
        // waste 24.
        for (int i = 1; i < 3 * 9; i++) device.tap(stock[0], stock[1]);
        device.frames(60);
        // Two turn-backs were made, the most the asserts allow.
        assertEquals(2, board().getDrawCount());
        assertEquals(0, board().getPile(0).getSize());
        assertEquals(24, board().getPile(12).getSize());
    }

    /** A waste card goes by tap; undo steps back move by move (then the draw); a drag reaches a foundation. */
    @Test
    public void wasteTapUndoStepsAndFoundationDrag() throws Exception {
        Device device = startAndCloseGuide();
        int[] stock = centre(device.screen(), "PileActor");
        device.tap(stock[0], stock[1]);
        device.tap(stock[0], stock[1]).frames(30);
        // 9d is 8 × 4 + 1 = 33.
        assertEquals(33, top(12)); // 9d
        int[] nine = centre(device.screen(), "card 9d");
        device.tap(nine[0], nine[1]).frames(60);
        // Moved onto the Ts at the top of column 6.
        assertEquals(33, top(6));
        assertTrue(at(device, "9d").startsWith("[342,"));

        device.tap(415, 752).frames(60);
        assertEquals(33, top(12));
        // The first undo puts 9d back on the waste.
        assertEquals(2, board().getPile(12).getSize());
        device.tap(415, 752).frames(60);
        // The second undo takes back the second draw.
        assertEquals(23, board().getPile(0).getSize());
        assertEquals(1, board().getPile(12).getSize());

        int[] ace = centre(device.screen(), "card Ah");
        int[] home = { 39, 113 }; // the first foundation
        device.drag(ace[0], ace[1], home[0], home[1]).frames(60);
        assertEquals(2, top(8));
        assertEquals("[7,65", at(device, "Ah"));
    }
}
