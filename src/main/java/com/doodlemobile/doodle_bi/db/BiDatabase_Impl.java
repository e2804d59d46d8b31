/*
 * Room's concrete BiDatabase for schema version 1, which has a single table, BiMisc. BiMisc is
 * keyed by a non-null text key and also holds five nullable text columns and five non-null integer
 * columns. createOpenHelper wires a RoomOpenHelper delegate that creates, drops, validates and
 * opens the schema, then passes it to the configured SQLite open helper factory. getBiDao lazily
 * builds one shared DAO, and clearAllTables empties BiMisc.
 */
package com.doodlemobile.doodle_bi.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BiDatabase_Impl extends BiDatabase {
  private volatile dao.BiDao _biDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow (FTS) tables or views, so both maps are empty and BiMisc is the only
    // table tracked for change notifications.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "BiMisc");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 1 given to the Delegate is the schema version; the two hash strings after the delegate
    // let Room recognise a stored schema that no longer matches.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS makes table creation repeatable, and because key is the primary key, a
        // second row with the same key conflicts instead of adding a duplicate.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BiMisc` (`key` TEXT NOT NULL, `str1` TEXT, `str2` TEXT, `str3` TEXT, `str4` TEXT, `str5` TEXT, `num1` INTEGER NOT NULL, `num2` INTEGER NOT NULL, `num3` INTEGER NOT NULL, `num4` INTEGER NOT NULL, `num5` INTEGER NOT NULL, PRIMARY KEY(`key`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash in Room's bookkeeping row 42; it has to stay equal to the first
        // hash string passed to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd995fda85b2bf21c62993fd2f9fffe1a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used for destructive migration: BiMisc is dropped, then every registered callback
        // receives onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `BiMisc`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection first, then starts the invalidation tracker on it, and only then
        // notifies callbacks, so callbacks see a fully set-up database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Clears FTS content-sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected columns, with arguments in this order: name, SQL type, not-null flag,
        // primary-key position (1 only for key), no default.
        final HashMap<String, TableInfo.Column> _columnsBiMisc = new HashMap<String, TableInfo.Column>(11);
        _columnsBiMisc.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
        _columnsBiMisc.put("str1", new TableInfo.Column("str1", "TEXT", false, 0, null, 1));
        _columnsBiMisc.put("str2", new TableInfo.Column("str2", "TEXT", false, 0, null, 1));
        _columnsBiMisc.put("str3", new TableInfo.Column("str3", "TEXT", false, 0, null, 1));
        _columnsBiMisc.put("str4", new TableInfo.Column("str4", "TEXT", false, 0, null, 1));
        _columnsBiMisc.put("str5", new TableInfo.Column("str5", "TEXT", false, 0, null, 1));
        _columnsBiMisc.put("num1", new TableInfo.Column("num1", "INTEGER", true, 0, null, 1));
        _columnsBiMisc.put("num2", new TableInfo.Column("num2", "INTEGER", true, 0, null, 1));
        _columnsBiMisc.put("num3", new TableInfo.Column("num3", "INTEGER", true, 0, null, 1));
        _columnsBiMisc.put("num4", new TableInfo.Column("num4", "INTEGER", true, 0, null, 1));
        _columnsBiMisc.put("num5", new TableInfo.Column("num5", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBiMisc = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBiMisc = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBiMisc = new TableInfo("BiMisc", _columnsBiMisc, _foreignKeysBiMisc, _indicesBiMisc);
        final TableInfo _existingBiMisc = TableInfo.read(_db, "BiMisc");
        // Any difference in columns, types, nullability, keys or indices fails validation, and the
        // message includes both the expected and the found table dumps.
        if (! _infoBiMisc.equals(_existingBiMisc)) {
          return new RoomOpenHelper.ValidationResult(false, "BiMisc(com.doodlemobile.doodle_bi.db.entity.BiMisc).\n"
                  + " Expected:\n" + _infoBiMisc + "\n"
                  + " Found:\n" + _existingBiMisc);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d995fda85b2bf21c62993fd2f9fffe1a", "b1325e5cddc8b190ff2f6a25dd4ed584");
    // Hands the database name and this callback to whichever SupportSQLiteOpenHelper factory the
    // configuration carries.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed, because the delete and
    // VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `BiMisc`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the transaction ends, a full WAL checkpoint flushes the log into the main file;
      // VACUUM runs only when no outer transaction is open, because SQLite rejects VACUUM inside
      // one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(
          @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Lets Room verify that every converter BiDao_Impl requires has been provided.
    _typeConvertersMap.put(dao.BiDao.class, dao.BiDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public dao.BiDao getBiDao() {
    // Double-checked locking on the volatile _biDao: the unlocked read is fast once the DAO is
    // set, and the second check under the lock stops two threads from each building a DAO.
    if (_biDao != null) {
      return _biDao;
    } else {
      synchronized(this) {
        if(_biDao == null) {
          _biDao = new dao.BiDao_Impl(this);
        }
        return _biDao;
      }
    }
  }
}
