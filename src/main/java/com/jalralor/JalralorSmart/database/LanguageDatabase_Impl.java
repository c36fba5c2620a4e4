/*
 * Opens the shared language file through Room's open helper, with a single table keyed by text key
 * and language code. The delegate handed to RoomOpenHelper creates that table, checks on every
 * open that the stored layout still matches, and forwards create, open and destructive-migration
 * events to any registered callbacks. The invalidation tracker watches that one table so observers
 * learn of writes, and clearAllTables empties it. languageDao hands out one lazily created DAO per
 * database instance.
 */
package com.jalralor.JalralorSmart.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.jalralor.JalralorSmart.database.dao.LanguageDao;
import com.jalralor.JalralorSmart.database.dao.LanguageDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room implementation of LanguageDatabase, in the form of AppDatabase_Impl: schema version 1 with
 * the one LanguageBean table, whose definition matches the LanguageBean table of AppDatabase.
 */
@SuppressWarnings("unchecked")
public final class LanguageDatabase_Impl extends LanguageDatabase {
  /**
   * Written once under the instance lock and read without it; volatile makes the fully built DAO
   * visible to the unlocked check in languageDao.
   */
  private volatile LanguageDao _languageDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's schema version 1 matches the annotation on LanguageDatabase; the same hash
    // string goes in as both the identity hash and the legacy hash that Room checks against the
    // one stored in the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The composite key lets one key hold one text per language code; the text itself may be
        // null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LanguageBean` (`key` TEXT NOT NULL, `text` TEXT, `langCode` TEXT NOT NULL, PRIMARY KEY(`key`, `langCode`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash in the file so the next open can compare it with this schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6df8857969e906e173e303f3b48907f2')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs for a destructive migration: the table is dropped first, then the callbacks are
        // told.
        _db.execSQL("DROP TABLE IF EXISTS `LanguageBean`");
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
        // The database reference and table tracking are set up before user callbacks run, so a
        // callback that queries or observes finds them ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Clears FTS sync triggers before a migration runs; this schema declares no FTS table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Builds the expected table: key is primary-key column 1 and langCode column 2, both NOT
      // NULL, text nullable, with no foreign keys or indices, then compares it with what
      // TableInfo.read finds in the file.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsLanguageBean = new HashMap<String, TableInfo.Column>(3);
        _columnsLanguageBean.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanguageBean.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanguageBean.put("langCode", new TableInfo.Column("langCode", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLanguageBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLanguageBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLanguageBean = new TableInfo("LanguageBean", _columnsLanguageBean, _foreignKeysLanguageBean, _indicesLanguageBean);
        final TableInfo _existingLanguageBean = TableInfo.read(_db, "LanguageBean");
        if (!_infoLanguageBean.equals(_existingLanguageBean)) {
          // A mismatch returns a failed result whose message shows both layouts, and Room then
          // refuses to open the database.
          return new RoomOpenHelper.ValidationResult(false, "LanguageBean(com.jalralor.JalralorSmart.entiy.LanguageBean).\n"
                  + " Expected:\n" + _infoLanguageBean + "\n"
                  + " Found:\n" + _existingLanguageBean);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "6df8857969e906e173e303f3b48907f2", "6df8857969e906e173e303f3b48907f2");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views, so LanguageBean is the only table tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "LanguageBean");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // The delete runs inside a transaction so the table is emptied all at once or not at all.
      _db.execSQL("DELETE FROM `LanguageBean`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally whether or not the delete succeeded: a full WAL checkpoint, then VACUUM
      // only when no outer transaction is open, since VACUUM cannot run inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public LanguageDao languageDao() {
    // Double-checked lazy creation: the fast path skips the lock once the DAO exists, and the
    // second check under the lock stops two threads from each building one.
    if (_languageDao != null) {
      return _languageDao;
    } else {
      synchronized(this) {
        if(_languageDao == null) {
          _languageDao = new LanguageDao_Impl(this);
        }
        return _languageDao;
      }
    }
  }
}
