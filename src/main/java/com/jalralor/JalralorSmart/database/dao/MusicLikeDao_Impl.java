/*
 * Implements MusicLikeDao by binding each MusicLike's update time and music id to SQLite and
 * mapping rows back. The bulk insert and the delete-all each run in one transaction on the calling
 * thread. The LiveData read and the blocking read share one row-mapping loop, and both give an
 * empty list rather than null when the table has no rows. The LiveData read reruns whenever the
 * musiclike table changes.
 */
package com.jalralor.JalralorSmart.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalralor.JalralorSmart.entity.MusicLike;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class MusicLikeDao_Impl implements MusicLikeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfMusicLike;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMusicLike;

  public MusicLikeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMusicLike = new EntityInsertionAdapter<MusicLike>(__db) {
      @Override
      public String createQuery() {
        // A row that clashes with an existing row on a unique or primary key replaces that row
        // instead of aborting the batch.
        return "INSERT OR REPLACE INTO `MusicLike` (`updateTime`,`musicId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MusicLike value) {
        // A null update time is written as SQL NULL. musicId is bound with bindLong with no null
        // check.
        if (value.getUpdateTime() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUpdateTime());
        }
        stmt.bindLong(2, value.getMusicId());
      }
    };
    this.__preparedStmtOfDeleteAllMusicLike = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete  from musiclike";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<MusicLike> musicLike) {
    __db.assertNotSuspendingTransaction();
    // The whole list is written in one transaction. If the third of three items throws,
    // endTransaction rolls back and none of them are kept. An empty list commits with no rows
    // written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMusicLike.insert(musicLike);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAllMusicLike() {
    __db.assertNotSuspendingTransaction();
    // The compiled delete is shared, and it goes back to the holder in finally even when execution
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMusicLike.acquire();
    __db.beginTransaction();
    try {
      // The result is the number of rows removed, for example 0 when the table is already empty.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllMusicLike.release(_stmt);
    }
  }

  /**
   * The query object is acquired once and reused for each rerun. The tracker reruns the Callable
   * whenever musiclike is written, and each run is not wrapped in a transaction.
   */
  @Override
  public LiveData<List<MusicLike>> loadAllMusicLike() {
    final String _sql = "select `MusicLike`.`updateTime` AS `updateTime`, `MusicLike`.`musicId` AS `musicId` from musiclike";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"musiclike"}, false, new Callable<List<MusicLike>>() {
      @Override
      public List<MusicLike> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfMusicId = CursorUtil.getColumnIndexOrThrow(_cursor, "musicId");
          // The list is sized to the row count. An empty table gives an empty list, never null.
          final List<MusicLike> _result = new ArrayList<MusicLike>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MusicLike _item;
            final String _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
            final int _tmpMusicId;
            // musicId is read back with getInt, matching the integer it was bound as.
            _tmpMusicId = _cursor.getInt(_cursorIndexOfMusicId);
            _item = new MusicLike(_tmpUpdateTime,_tmpMusicId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * This is a blocking version of loadAllMusicLike with the same mapping. With no ORDER BY, the
   * row order is up to SQLite.
   */
  @Override
  public List getAllMusicLike() {
    final String _sql = "select `MusicLike`.`updateTime` AS `updateTime`, `MusicLike`.`musicId` AS `musicId` from musiclike";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfMusicId = CursorUtil.getColumnIndexOrThrow(_cursor, "musicId");
      final List<MusicLike> _result = new ArrayList<MusicLike>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MusicLike _item;
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        final int _tmpMusicId;
        _tmpMusicId = _cursor.getInt(_cursorIndexOfMusicId);
        _item = new MusicLike(_tmpUpdateTime,_tmpMusicId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The query object goes back to Room's pool only after the cursor is closed.
      _statement.release();
    }
  }
}
