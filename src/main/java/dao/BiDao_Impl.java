/*
 * Runs BiDao's two operations on the RoomDatabase. Inserts go through an EntityInsertionAdapter
 * that binds a UniqueEvent's eleven columns inside a transaction. Counts run a bound query and
 * read the single result through a cursor that is always closed.
 */
package dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import entity.UniqueEvent;

/**
 * Room implementation of BiDao over the BiMisc table, kept by hand like BiDatabase_Impl.
 */
public final class BiDao_Impl implements BiDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UniqueEvent> __insertionAdapterOfUniqueEvent;

  public BiDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUniqueEvent = new EntityInsertionAdapter<UniqueEvent>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT means a row that breaks a table constraint aborts the statement and the insert
        // throws, so nothing is written.
        return "INSERT OR ABORT INTO `BiMisc` (`key`,`str1`,`str2`,`str3`,`str4`,`str5`,`num1`,`num2`,`num3`,`num4`,`num5`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull SupportSQLiteStatement statement, UniqueEvent entity) {
        // Bind positions follow the column list: 1 is key, 2 to 6 are str1 to str5, and 7 to 11
        // are num1 to num5.
        statement.bindString(1, entity.key);
        final String[] _strs = {entity.str1, entity.str2, entity.str3, entity.str4, entity.str5};
        for (int _i = 0; _i < 5; _i++) {
          if (_strs[_i] == null) {
            // Null strings are bound as SQL NULL, since bindString refuses null.
            statement.bindNull(2 + _i);
          } else {
            statement.bindString(2 + _i, _strs[_i]);
          }
        }
        statement.bindLong(7, entity.num1);
        statement.bindLong(8, entity.num2);
        statement.bindLong(9, entity.num3);
        statement.bindLong(10, entity.num4);
        statement.bindLong(11, entity.num5);
      }
    };
  }

  @Override
  public void insert(final UniqueEvent uniqueEvent) {
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // transaction back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUniqueEvent.insert(uniqueEvent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int countByName(final String name) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM BiMisc WHERE `key` = ?", 1);
    // A null name binds NULL, and key = NULL matches no row in SQL, so the count is 0.
    if (name == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // COUNT(*) always yields one row; the 0 only covers an empty cursor.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      // Closed and released even when the read throws, which returns the statement to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
