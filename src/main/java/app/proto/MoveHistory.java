/*
 * Keeps moves as an undo stack: top counts the moves currently applied, and entries past top are
 * popped moves that stay in the list until the next push or clear. save and restore carry both the
 * list and top.
 */
package app.proto;

import java.util.ArrayList;
import java.util.List;

public class MoveHistory {

  private List<Move> moves;
  private int top;

  public MoveHistory() {
    moves = new ArrayList<Move>();
  }

  // Drops any redone moves beyond the current position before adding.
  public void push(Move move) {
    int c = moves.size();
    while (top < c) {
      // With 4 entries and top 2, entries 3 and 2 go, then the new move becomes entry 2 and top
      // becomes 3.
      moves.remove(--c);
    }
    moves.add(move);
    top++;
  }

  public void clear() {
    moves.clear();
    top = 0;
  }

  public Move peek() {
    // Returns null when top is 0 or beyond the list size.
    if (top > 0 && top <= moves.size()) {
      return moves.get(top - 1);
    }
    else {
      return null;
    }
  }

  public void restore(SaveData.Batch2 batch) {
    int size = batch.getMovesCount();
    for (int i = 0; i < size; i++) {
      Move move = Move.fromProto(batch.getMoves(i));
      moves.add(move);
    }
    top = batch.getTop();
  }

  public SaveData.Batch2 save() {
    SaveData.Batch2.Builder batch = SaveData.Batch2.newBuilder();
    int c = moves.size();
    for (int i = 0; i < c; i++) {
      batch.addMoves(moves.get(i).toProto());
    }
    batch.setTop(top);
    return batch.build();
  }

  public Move pop() {
    if (!canUndo()) {
      throw new IllegalStateException();
    }
    // The move stays in the list; only top moves back.
    return moves.get(--top);
  }

  public boolean canUndo() {
    return top > 0;
  }
}
