/*
 * Stores, deletes and lists equipment ids in the UnBindDeviceInfo table through Room. The
 * constructor prepares an insert adapter that writes one id with INSERT OR REPLACE, and a reusable
 * delete statement keyed by id. insert and deleteUnBindInfo each run inside their own transaction.
 * loadAllUnBindInfo reads every row through a cursor into a new list.
 */
package com.jalralor.JalralorSmart.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalralor.JalralorSmart.entiy.UnBindDeviceInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class UnBindDeviceInfoDao_Impl implements UnBindDeviceInfoDao {
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so a row that conflicts on a unique key is overwritten instead of
   * making the insert fail.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUnBindDeviceInfo;

  /**
   * Shared and reused across calls, so each acquire must be matched by a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteUnBindInfo;

  public UnBindDeviceInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUnBindDeviceInfo = new EntityInsertionAdapter<UnBindDeviceInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `UnBindDeviceInfo` (`equipmentId`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnBindDeviceInfo value) {
        stmt.bindLong(1, value.getEquipmentId());
      }
    };
    this.__preparedStmtOfDeleteUnBindInfo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from unbinddeviceinfo where equipmentId =?";
        return _query;
      }
    };
  }

  @Override
  public void insert(UnBindDeviceInfo unBinDeviceInfo) {
    __db.assertNotSuspendingTransaction();
    // endTransaction in the finally block rolls back unless setTransactionSuccessful was reached,
    // so a failing insert leaves nothing behind.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUnBindDeviceInfo.insert(unBinDeviceInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUnBindInfo(int deviceId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUnBindInfo.acquire();
    int _argIndex = 1;
    // The device id fills the single placeholder of the delete; no matching row simply deletes
    // nothing.
    _stmt.bindLong(_argIndex, deviceId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, including on failure, so the shared statement can be
      // acquired again.
      __preparedStmtOfDeleteUnBindInfo.release(_stmt);
    }
  }

  @Override
  public List<UnBindDeviceInfo> loadAllUnBindInfo() {
    final String _sql = "select `UnBindDeviceInfo`.`equipmentId` AS `equipmentId` from unbinddeviceinfo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
      // Sized from the row count; an empty table gives an empty list, not null.
      final List<UnBindDeviceInfo> _result = new ArrayList<UnBindDeviceInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final int _tmpEquipmentId;
        _tmpEquipmentId = _cursor.getInt(_cursorIndexOfEquipmentId);
        final UnBindDeviceInfo _item = new UnBindDeviceInfo(_tmpEquipmentId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the pooled query object even if reading threw.
      _cursor.close();
      _statement.release();
    }
  }
}
