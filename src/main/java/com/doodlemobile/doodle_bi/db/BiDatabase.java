/*
 * Holds one process-wide Room database file named doodle_bi_database that exposes its BiDao. init
 * builds it only on the first call, and getInstance returns null until init has run.
 */
package com.doodlemobile.doodle_bi.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class BiDatabase extends RoomDatabase {
    public abstract dao.BiDao getBiDao();
    private volatile boolean initialized = false;

    private static BiDatabase instance;

    public static void init(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context, BiDatabase.class, "doodle_bi_database").build();
        }
    }

    public static BiDatabase getInstance(){
        return instance;
    }

}
