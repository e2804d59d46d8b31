/*
 * Plain mutable record of a move with three ints, a count and a flag, built through static
 * factories. toProto and fromProto map first, second, count and flag onto the width, height, depth
 * and enabled fields of SaveData.Item; third is not saved, so it reads back as 0.
 */
package app.proto;

public class Move {
    public int first;
    public int second;
    public int third;
    public int count;
    public boolean flag;

    /**
     * Only this constructor sets third; it fixes count at 1 and flag at false.
     */
    private Move(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.count = 1;
        this.flag = false;
    }

    public static Move of(int first, int second, int third) {
        return new Move(first, second, third);
    }
    
    /**
     * Leaves third at its default of 0.
     */
    private Move(int first, int second, int count, boolean flag) {
        this.first = first;
        this.second = second;
        this.count = count;
        this.flag = flag;
    }
    
    public static Move single(int first, int second) {
        return new Move(first, second, 1, false);
    }

    public static Move ofNoFlag(int first, int second, int count) {
        return new Move(first, second, count, false);
    }
    
    public static Move withFlag(int first, int second, int count, boolean flag) {
        return new Move(first, second, count, flag);
    }

    public static Move ofFlag(int first, int second, boolean flag) {
        return new Move(first, second, 1, flag);
    }

    public static Move fromProto(SaveData.Item item) {
        int first = item.getWidth();
        int second = item.getHeight();
        int count = item.getDepth();
        boolean flag = item.getEnabled();
        return new Move(first, second, count, flag);
    }

    public SaveData.Item toProto() {
        SaveData.Item.Builder item = SaveData.Item.newBuilder();
        item.setWidth(first);
        item.setHeight(second);
        item.setDepth(count);
        // A false flag is left unset, and reading an unset bool field gives false, so fromProto
        // still restores it.
        if (flag) {
            item.setEnabled(flag);
        }
        return item.build();
    }
}
