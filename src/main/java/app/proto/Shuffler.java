/*
 * Produces a fixed 52-card order from an integer seed, so the same seed always gives the same
 * deal. deal shuffles card codes 0 to 51 with a seeded generator and passes them to one CardDeck
 * instance, which every call returns.
 */
package app.proto;

public class Shuffler {

    private int seed;

    private int initialSeed;

    private final CardDeck deck = new CardDeck();

    private final int[] cards = new int[52];

    /**
     * Shuffles from the top slot down, drawing j from 0 to i for each slot i, then reverses the
     * whole array.
     */
    private void shuffleCards() {
        int[] cards = this.cards;
        for (int i = 0; i < 52; i++) {
            cards[i] = i;
        }
        for (int i = 51; i > 0; i--) {
            int j = nextRandom() % (i + 1);
            int t = cards[i];
            cards[i] = cards[j];
            cards[j] = t;
        }
        for (int i = 0, j = 51; i < j; i++, j--) {
            int t = cards[i];
            cards[i] = cards[j];
            cards[j] = t;
        }
    }

    public void setSeed(int seed) {
        // Masks the seed to 31 bits so it stays non-negative.
        this.seed = seed & 0x7FFFFFFF;
        initialSeed = this.seed;
    }

    public CardDeck deal() {
        // Saves the seed before shuffling, so getInitialSeed can reproduce this deal. Later deals
        // continue from the advanced seed.
        initialSeed = seed;
        shuffleCards();
        deck.copyCards(cards);
        return deck;
    }

    // Linear congruential step; returns the upper bits of the new seed.
    private int nextRandom() {
        seed = (214013 * seed + 2531011) & 0x7FFFFFFF;
        // The seed is 31 bits, so results fall between 0 and 32767.
        return seed >> 16;
    }

    public int getInitialSeed() {
        return initialSeed;
    }


}
