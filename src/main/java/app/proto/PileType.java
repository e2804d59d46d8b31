/*
 * Maps a pile number to its kind: 0 deck, 1–7 tableau, 8–11 foundation, 12 waste; anything else
 * throws IllegalArgumentException.
 */
package app.proto;

public enum PileType {
  DECK,
  TABLEAU,
  FOUNDATION,
  WASTE;
  
  public static PileType fromIndex(int x) {
    switch (x) {
      case 0: return DECK;
      case 1: case 2: case 3: case 4: case 5: case 6: case 7:
        return PileType.TABLEAU;
      case 8: case 9: case 10: case 11: return PileType.FOUNDATION;
      case 12: return PileType.WASTE;
      default: throw new IllegalArgumentException();
    }
  }
}
