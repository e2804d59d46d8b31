/*
 * Room entity for one BiMisc row, built from its key alone; the other columns keep Java defaults.
 */
package entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One row of the BiMisc table. DoodleBI.logOnlyOnceEvent stores only key ("name_level"); the
 * other columns stay null or 0.
 */
@Entity(tableName = "BiMisc")
public class UniqueEvent {
    /**
     * As the primary key, each key maps to at most one row.
     */
    @PrimaryKey
    @NonNull
    public String key;
    public String str1;
    public String str2;
    public String str3;
    public String str4;
    public String str5;
    public int num1;
    public int num2;
    public int num3;
    public int num4;
    public int num5;

    public UniqueEvent(@NonNull String key) {
        this.key = key;
    }
}
