/*
 * A Room DAO for BiMisc: it counts rows by key and inserts one UniqueEvent row.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import entity.UniqueEvent;

@Dao
public interface BiDao {
    @Query("SELECT COUNT(*) FROM BiMisc WHERE `key` = :name")
    int countByName(String name);

    @Insert
    void insert(UniqueEvent uniqueEvent);
}
