/*
 * Stores and reads a MusicListBean whose two lists are saved as text columns, using Room's SQLite
 * helpers. Writes bind the bean's fields to statement placeholders, turning the flag into 0 or 1
 * and each list into a string through a converter. Reads map the first result row back into a bean
 * with the same converters. insert and deleteAllMusicInfo each run in their own transaction on the
 * calling thread. loadAllMusicInfo returns LiveData that reruns its query whenever the
 * invalidation tracker reports a change to the musiclistbean table.
 */
package com.jalralor.JalralorSmart.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalralor.JalralorSmart.database.converter.MusicTypeConverter;
import com.jalralor.JalralorSmart.database.converter.JalralorMusicConverter;
import com.jalralor.JalralorSmart.entity.MusicListBean;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class MusicInfoDao_Impl implements MusicInfoDao {
  /**
   * Every method uses this database for its transactions and cursors, and the LiveData read uses
   * its invalidation tracker.
   */
  private final RoomDatabase __db;

  /**
   * This adapter is built once per DAO and reused by insert to bind a bean to the four
   * placeholders.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMusicListBean;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMusicListBean;

  /**
   * SharedSQLiteStatement compiles the delete once and hands the same statement back out after
   * each release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMusicInfo;

  /**
   * One converter instance is kept per DAO. Both the write binding and the row mapping use it.
   */
  private final JalralorMusicConverter __jalralorMusicConverter = new JalralorMusicConverter();

  private final MusicTypeConverter __musicTypeConverter = new MusicTypeConverter();

  public MusicInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMusicListBean = new EntityInsertionAdapter<MusicListBean>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a row that clashes with an existing row on a unique or primary
        // key replaces that row instead of making the insert fail.
        return "INSERT OR REPLACE INTO `MusicListBean` (`isNeedUpdate`,`version`,`musicList`,`musicTypeList`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MusicListBean value) {
        // SQLite has no boolean type, so the flag is stored as 1 or 0. The reads turn any nonzero
        // value back into true.
        final int _tmp;
        _tmp = value.isNeedUpdate() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        // A null version is written as SQL NULL with bindNull rather than being passed to
        // bindString.
        if (value.getVersion() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVersion());
        }
        final String _tmp_1;
        // The list is stored as the converter's text form. If the converter returns null, the
        // column is set to NULL.
        _tmp_1 = __jalralorMusicConverter.toString(value.getMusicList());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __musicTypeConverter.toString(value.getMusicTypeList());
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
      }
    };
    this.__updateAdapterOfMusicListBean = new EntityDeletionOrUpdateAdapter<MusicListBean>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `MusicListBean` SET `isNeedUpdate` = ?,`version` = ?,`musicList` = ?,`musicTypeList` = ? WHERE `version` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MusicListBean value) {
        final int _tmp;
        _tmp = value.isNeedUpdate() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        if (value.getVersion() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVersion());
        }
        final String _tmp_1;
        _tmp_1 = __jalralorMusicConverter.toString(value.getMusicList());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __musicTypeConverter.toString(value.getMusicTypeList());
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
        if (value.getVersion() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getVersion());
        }
      }
    };
    this.__preparedStmtOfDeleteAllMusicInfo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This deletes every row. SQLite table names are case-insensitive, so musiclistbean names
        // the MusicListBean table.
        final String _query = "delete  from musiclistbean";
        return _query;
      }
    };
  }

  @Override
  public void insert(MusicListBean musicListBean) {
    __db.assertNotSuspendingTransaction();
    // The insert has its own transaction. If bind or insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back, so the table is left unchanged.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMusicListBean.insert(musicListBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAllMusicInfo() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is released in finally so that later calls can reuse it even when the
    // delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMusicInfo.acquire();
    __db.beginTransaction();
    try {
      // The result is the number of rows deleted, for example 0 on an empty table.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllMusicInfo.release(_stmt);
    }
  }

  /**
   * This is a blocking read. It returns the first row as a bean, or null when the table is empty.
   * With no ORDER BY, which row comes first is up to SQLite, and every other row is ignored.
   */
  @Override
  public MusicListBean getAllMusicInfo() {
    final String _sql = "select `MusicListBean`.`isNeedUpdate` AS `isNeedUpdate`, `MusicListBean`.`version` AS `version`, `MusicListBean`.`musicList` AS `musicList`, `MusicListBean`.`musicTypeList` AS `musicTypeList` from musiclistbean ";
    // The query has zero bind arguments. The pooled query object is released in finally after the
    // cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied and is given no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up by its alias once. getColumnIndexOrThrow throws if a column
      // is absent, so a schema mismatch fails loudly instead of reading wrong columns.
      final int _cursorIndexOfIsNeedUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "isNeedUpdate");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfMusicList = CursorUtil.getColumnIndexOrThrow(_cursor, "musicList");
      final int _cursorIndexOfMusicTypeList = CursorUtil.getColumnIndexOrThrow(_cursor, "musicTypeList");
      final MusicListBean _result;
      if(_cursor.moveToFirst()) {
        final boolean _tmpIsNeedUpdate;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsNeedUpdate);
        // A stored 1 gives true and a stored 0 gives false.
        _tmpIsNeedUpdate = _tmp != 0;
        final String _tmpVersion;
        _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        final ArrayList _tmpMusicList;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfMusicList);
        // The converter rebuilds the list from the stored text. A NULL column reaches it as a null
        // string.
        _tmpMusicList = __jalralorMusicConverter.toUser(_tmp_1);
        final ArrayList _tmpMusicTypeList;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMusicTypeList);
        _tmpMusicTypeList = __musicTypeConverter.toUser(_tmp_2);
        _result = new MusicListBean(_tmpIsNeedUpdate,_tmpVersion,_tmpMusicList,_tmpMusicTypeList);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * This query object is acquired once and reused by every rerun of the Callable. The tracker
   * watches only musiclistbean, and false means each run is not wrapped in a transaction.
   */
  @Override
  public LiveData loadAllMusicInfo() {
    final String _sql = "select `MusicListBean`.`isNeedUpdate` AS `isNeedUpdate`, `MusicListBean`.`version` AS `version`, `MusicListBean`.`musicList` AS `musicList`, `MusicListBean`.`musicTypeList` AS `musicTypeList` from musiclistbean";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"musiclistbean"}, false, new Callable<MusicListBean>() {
      @Override
      public MusicListBean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIsNeedUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "isNeedUpdate");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfMusicList = CursorUtil.getColumnIndexOrThrow(_cursor, "musicList");
          final int _cursorIndexOfMusicTypeList = CursorUtil.getColumnIndexOrThrow(_cursor, "musicTypeList");
          final MusicListBean _result;
          // The LiveData read uses the same first-row rule, so an empty table gives a null value.
          if(_cursor.moveToFirst()) {
            final boolean _tmpIsNeedUpdate;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsNeedUpdate);
            _tmpIsNeedUpdate = _tmp != 0;
            final String _tmpVersion;
            _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
            final ArrayList _tmpMusicList;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfMusicList);
            _tmpMusicList = __jalralorMusicConverter.toUser(_tmp_1);
            final ArrayList _tmpMusicTypeList;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfMusicTypeList);
            _tmpMusicTypeList = __musicTypeConverter.toUser(_tmp_2);
            _result = new MusicListBean(_tmpIsNeedUpdate,_tmpVersion,_tmpMusicList,_tmpMusicTypeList);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object stays out of the pool for as long as this Callable lives, and is
        // returned only when the Callable is finalized.
        _statement.release();
      }
    });
  }
}
