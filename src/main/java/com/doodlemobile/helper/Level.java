/*
 * Fixed code and rank pairs for three levels; LOW, MEDIUM and HIGH use equal values 0, 1 and 2.
 */
package com.doodlemobile.helper;

public class Level {
    public static final Level LOW = new Level(0, 0);
    public static final Level MEDIUM = new Level(1, 1);
    public static final Level HIGH = new Level(2, 2);

    public Level(int code, int rank) {
        this.code = code;
        this.rank = rank;
    }

    public int code;
    public int rank;
}
