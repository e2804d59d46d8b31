/*
 * Callbacks a SolitaireGame listener receives around moves and draws, each given the board and the
 * move.
 */
package app.proto;

public interface GameListener {
    void onMoveStarting(SolitaireGame gameBoard, Move move);

    void onMoveCompleted(SolitaireGame gameBoard, Move move);

    void onDrawStarting(SolitaireGame gameBoard, Move move);

    void onDrawCompleted(SolitaireGame gameBoard, Move move);

    void onMoved(SolitaireGame gameBoard, Move move);
}
