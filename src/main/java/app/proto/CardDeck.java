/*
 * Holds 52 card ints and moves them to and from a PackedInts message by index; toProto, fromProto
 * and copyCards each work on exactly the first 52 slots.
 */
package app.proto;

public class CardDeck {
    private int[] cards;

    public CardDeck() {
        cards = new int[52];
    }

    public ConfigProto.PackedInts toProto() {
    	ConfigProto.PackedInts.Builder packedInts = ConfigProto.PackedInts.newBuilder();
        for (int i = 0; i < 52; i++) {
            packedInts.addValues(cards[i]);
        }
        return packedInts.build();
    }

    public int getCard(int index) {
        return cards[index];
    }

    public int getCount() {
        return cards.length;	
    }

    public void fromProto(ConfigProto.PackedInts packedInts) {
        for (int i = 0; i < 52; i++) {
        	// Needs at least 52 values in the message; any values past the 52nd are ignored.
        	cards[i] = packedInts.getValues(i);
        }
    }

    public void copyFrom(CardDeck otherDeck) {
    	copyCards(otherDeck.cards);
    }
    
    public void copyCards(int[] otherCards) {
    	System.arraycopy(otherCards, 0, cards, 0, 52);
    }

    public void setOrder(int[] cards) {
        // Keeps the caller's array itself rather than a copy, so later writes to that array show
        // in this deck.
        this.cards = cards;
    }
}
