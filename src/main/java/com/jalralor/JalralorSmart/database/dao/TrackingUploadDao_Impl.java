/*
 * Persists Tracking records in a RoomDatabase. insert writes one record after MusicUploadConverter
 * turns its Data field into a string, and getAllTracking reads every row back and converts that
 * string into Data again. deleteTracking removes the rows matching each given record's timestamp.
 * Each write runs in its own transaction on the shared database handle. The write and read paths
 * share one converter, so its two conversions must stay inverse to each other.
 */
package com.jalralor.JalralorSmart.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalralor.JalralorSmart.database.converter.MusicUploadConverter;
import com.jalralor.JalralorSmart.entity.Data;
import com.jalralor.JalralorSmart.entity.Tracking;

import java.util.ArrayList;
import java.util.List;

public final class TrackingUploadDao_Impl implements TrackingUploadDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Tracking> __insertionAdapterOfTracking;

  private final EntityDeletionOrUpdateAdapter<Tracking> __deletionAdapterOfTracking;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllTracking;

  /**
   * One converter instance serves both the insert binding and the row mapping in getAllTracking.
   */
  private final MusicUploadConverter __musicUploadConverter = new MusicUploadConverter();

  public TrackingUploadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTracking = new EntityInsertionAdapter<Tracking>(__db) {
      @Override
      public String createQuery() {
        // The five columns line up with bind positions 1 to 5. OR REPLACE makes a record that
        // conflicts with an existing row on a key or unique constraint overwrite that row instead
        // of failing.
        return "INSERT OR REPLACE INTO `Tracking` (`data`,`memberId`,`module`,`point`,`timestamp`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tracking value) {
        final String _tmp;
        // Data is stored in the converter's string form, and a null result binds SQL NULL.
        _tmp = __musicUploadConverter.toString(value.getData());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        stmt.bindLong(2, value.getMemberId());
        if (value.getModule() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getModule());
        }
        if (value.getPoint() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPoint());
        }
        if (value.getTimestamp() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTimestamp());
        }
      }
    };
    this.__deletionAdapterOfTracking = new EntityDeletionOrUpdateAdapter<Tracking>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by timestamp alone, so records sharing a timestamp string are removed
        // together. A record with a null timestamp binds NULL, and in SQL `= NULL` matches no row,
        // so it deletes nothing.
        return "DELETE FROM `Tracking` WHERE `timestamp` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tracking value) {
        if (value.getTimestamp() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTimestamp());
        }
      }
    };
    this.__preparedStmtOfDeleteAllTracking = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete  from tracking";
        return _query;
      }
    };
  }

  @Override
  public void insert(Tracking trackingUpload) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTracking.insert(trackingUpload);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteTracking(List<Tracking> deleteList) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfTracking.handleMultiple(deleteList);
      __db.setTransactionSuccessful();
      // The total is returned from inside try, but finally still runs endTransaction, which
      // commits because setTransactionSuccessful ran first.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Tracking> getAllTracking() {
    final String _sql = "select `Tracking`.`data` AS `data`, `Tracking`.`memberId` AS `memberId`, `Tracking`.`module` AS `module`, `Tracking`.`point` AS `point`, `Tracking`.`timestamp` AS `timestamp` from tracking ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
      final int _cursorIndexOfModule = CursorUtil.getColumnIndexOrThrow(_cursor, "module");
      final int _cursorIndexOfPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "point");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final List<Tracking> _result = new ArrayList<Tracking>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Data _tmpData;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfData);
        // The stored string, which is null for a row written with null data, goes straight to the
        // converter to rebuild Data.
        _tmpData = __musicUploadConverter.toData(_tmp);
        final int _tmpMemberId;
        _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
        final String _tmpModule;
        _tmpModule = _cursor.getString(_cursorIndexOfModule);
        final String _tmpPoint;
        _tmpPoint = _cursor.getString(_cursorIndexOfPoint);
        final String _tmpTimestamp;
        _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        final Tracking _item;
        // Each Tracking is built from the five columns alone; no separate id column is read.
        _item = new Tracking(_tmpData,_tmpMemberId,_tmpModule,_tmpPoint,_tmpTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and statement are freed in finally even if a conversion throws.
      _cursor.close();
      _statement.release();
    }
  }
}
