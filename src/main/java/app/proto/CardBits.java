/*
 * Packs a rank and a suit into one int, with rank minus one above two suit bits, and unpacks them;
 * the parity helpers XOR the two lowest bits.
 */
package app.proto;

public class CardBits {
    public static int pack(int rank, int suit) {
        // Shift binds before OR: rank 13, suit 2 gives 12<<2|2 = 50, and rankOf(50) = 13,
        // suitOf(50) = 2; a suit above 3 would spill into the rank bits.
        return (rank - 1) << 2 | suit;
    }
    
    // Compares the XOR of the two lowest bits of each value
    public static boolean hasDifferentParity(int a, int b) {
        int ca = (a & 1) ^ ((a >> 1) & 1);
        int cb = (b & 1) ^ ((b >> 1) & 1);
        return ca != cb;
    }

    public static boolean hasEvenParity(int a) {
        int c = (a & 1) ^ ((a >> 1) & 1);
        return c == 0;
    }

    public static int rankOf(int a) {
        return (a >> 2) + 1;
    }
    
    public static int suitOf(int a) {
        return a & 3;
    }
}
