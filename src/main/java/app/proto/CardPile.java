/*
 * Holds a pile of int card codes in a fixed 24-slot array, with the bottom at index 0 and the top
 * at size-1, plus how many of the top cards are face up. Moves go through the target's push, so
 * each card a pile receives counts as face up, while the source lowers its own face-up count.
 * toState and restore carry the cards, with faceUpCount in the PileState extra field.
 */
package app.proto;

import com.badlogic.gdx.math.MathUtils;

public class CardPile implements Pile {

    private int[] cards = new int[24];

    private int size;

    private int faceUpCount;

    private int capacity;

    public CardPile(int capacity) {
        this.capacity = capacity;
    }

    /**
     * Also raises faceUpCount. Pushing a 25th card throws ArrayIndexOutOfBoundsException.
     */
    public void push(int card) {
        cards[size++] = card;
        faceUpCount++;
    }

    /**
     * Removes the card at srcPos and shifts every card above it down one slot. For example,
     * [A,B,C] with srcPos 1 sends B to t and leaves [A,C]. Size and faceUpCount each drop by one,
     * clamped at zero.
     */
    public void moveCardAt(CardPile t, int srcPos) {
        t.push(cards[srcPos]);

        for (int i = srcPos + 1; i < Math.min(size, cards.length); i++) {
            cards[i - 1] = cards[i];
        }

        size = MathUtils.clamp(size - 1, 0, cards.length);
        faceUpCount = MathUtils.clamp(faceUpCount - 1, 0, cards.length);
    }

    public void clear() {
        size = 0;
        faceUpCount = 0;
    }

    @Override
    public CardPile clone() {
        CardPile newPile = new CardPile(capacity);
        // The array is cloned, so later moves on either pile leave the other unchanged.
        newPile.cards = cards.clone();
        newPile.size = size;
        newPile.faceUpCount = faceUpCount;
        return newPile;
    }

    public int indexOf(int card) {
        for (int i = 0; i < Math.min(size, cards.length); i++) {
            if (cards[i] == card) {
                return i;
            }
        }
        return -1;

    }

    /**
     * Overwrites the contents from the state with no check against the 24-slot array. faceUpCount
     * comes from the extra field that toState writes.
     */
    public void restore(PileState state) {
        size = state.getValuesCount();
        for (int i = 0; i < size; i++) {
            cards[i] = state.getValues(i);
        }
        faceUpCount = state.getExtra();
    }

    public void moveTop(CardPile t) {
        size--;
        t.push(cards[size]);
        faceUpCount--;
    }

    /**
     * Keeps the order of the moved cards: the lowest of the n is pushed first, so it ends up below
     * the others on t.
     */
    public void moveTopN(CardPile t, int n) {
        size -= n;
        for (int i = 0; i < n; i++) {
            t.push(cards[size + i]);
        }
        faceUpCount -= n;
    }

    public PileState toState() {
        PileState.Builder builder = PileState.newBuilder();
        for (int i = 0; i < size; i++) {
            builder.addValues(cards[i]);
        }
        builder.setExtra(faceUpCount);
        return builder.build();
    }

    public int cardAt(int srcPos) {
        return cards[srcPos];
    }

    public int getSize() {
        return size;
    }

    /**
     * Cards below the face-up run count as face down.
     */
    public int getFaceDownCount() {
        return size - faceUpCount;
    }

    /**
     * Returns the capacity value given to the constructor.
     */
    public int getIndex() {
        return capacity;
    }

    public int getFaceUpCount() {
        return faceUpCount;
    }

    public void setFaceUpCount(int faceUpCount) {
        this.faceUpCount = faceUpCount;
    }

    /**
     * Needs a non-empty pile; at size 0 the index -1 throws.
     */
    public int getTopCard() {
        return cards[size - 1];
    }
}
