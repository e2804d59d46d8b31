/*
 * Read-only pile access for drawing: a card by position, the total, the face-down and face-up
 * counts, and the top card.
 */
package app.proto;

/**
 * What the table view reads of a pile of the model: its cards bottom to top, how many are face down
 * and face up, and the top card. SolitaireGame.getPile gives the CardPile that holds them.
 */
public interface Pile {

    int cardAt(int srcPos);

    int getSize();

    int getFaceDownCount();

    int getFaceUpCount();

    int getTopCard();
}
