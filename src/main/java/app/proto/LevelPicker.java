/*
 * Picks deal seeds from three asset files loaded by loadSeeds. Two of them are bitmaps from which
 * a random set-bit index is drawn. The daily file is a table of 32-bit values, read by a day
 * number from DateKeyedCounter. loadSeeds must run before any pick or read, since the arrays stay
 * null until then.
 */
package app.proto;

import java.util.Random;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.Gdx;

public class LevelPicker {
    private byte[] dailySeeds;
    private byte[] easySeeds;
    /**
     * Unseeded, so ordinary picks differ between runs, while daily seeds come from the table
     * alone.
     */
    private Random random = new Random();
    private byte[] seeds;

    /**
     * Throws when the file is empty or has no length. The whole file is read into memory.
     */
    private byte[] loadAsset(String fileName) {
        FileHandle file = Gdx.files.internal(fileName);
        int length = (int) file.length();
        if (length <= 0) {
            throw new RuntimeException("\"" + fileName + "\" not found");
        }
        byte[] data = new byte[length];
        file.readBytes(data, 0, length);
        return data;
    }

    /**
     * Returns the index of a randomly chosen set bit, where bit i is bit (i & 7) of byte i >> 3.
     * The array must hold a set bit in range, or the loop never ends.
     */
    private int pickSetBit(byte[] seeds) {
        int pickedSeed;
        do {
            // Rejection sampling: for example, a one-byte array holding 0x04 accepts only index 2,
            // so each try has one chance in eight.
            pickedSeed = this.random.nextInt(seeds.length * 8);
        } while ((seeds[pickedSeed >> 3] & (1 << (pickedSeed & 7))) == 0);
        return pickedSeed;
    }

    /**
     * The index wraps every 1095 entries, at 4 bytes each, read little-endian. For example,
     * seedIndex 1100 reads bytes 20 to 23. A negative seedIndex gives a negative array index.
     */
    public int readSeed(int seedIndex) {
        int packetIndex = seedIndex - (seedIndex / 1095) * 1095;
        int index = (packetIndex << 2);
        // Masking with 255 stops sign extension of negative bytes before they are shifted into
        // place.
        int low24Bits = (this.dailySeeds[index] & 255) | ((this.dailySeeds[index + 1] & 255) << 8) | ((this.dailySeeds[index + 2] & 255) << 16);
        return low24Bits | ((this.dailySeeds[index + 3] & 255) << 24);
    }

    public void loadSeeds() {
        this.seeds = loadAsset("seeds.dat");
        this.easySeeds = loadAsset("easy.dat");
        this.dailySeeds = loadAsset("daily.dat");
    }

    public int readDailySeed(int year, int month, int day) {
        return readSeed(DateKeyedCounter.dayNumber(year, month, day));
    }

    public int pickSeed() {
        return pickSetBit(this.seeds);
    }

    public int pickEasySeed() {
        return pickSetBit(this.easySeeds);
    }
}
