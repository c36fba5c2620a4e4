/*
 * Stores and loads WarrantyDetail rows, looked up by warrantyId. Its items list is turned into a
 * string by a WarranDetailtyItemConverter instance on insert and turned back into a list by that
 * same instance on load. insert writes one entity with INSERT OR REPLACE inside a transaction.
 * loadWarrantyDetail binds the id, reads only the first matching row, rebuilds the entity with a
 * five-argument constructor plus setWarrantyId, and returns null when no row matches.
 */
package com.jalralor.JalralorSmart.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalralor.JalralorSmart.database.converter.WarranDetailtyItemConverter;
import com.jalralor.JalralorSmart.entiy.WarrantyDetail;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public final class WarrantyDetailDao_Impl implements WarrantyDetailDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfWarrantyDetail;

  /**
   * One instance serves both directions: toString when binding and toUser when reading.
   */
  private final WarranDetailtyItemConverter __warranDetailtyItemConverter = new WarranDetailtyItemConverter();

  public WarrantyDetailDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWarrantyDetail = new EntityInsertionAdapter<WarrantyDetail>(__db) {
      @Override
      public String createQuery() {
        // Six columns; warrantyId is last, at placeholder 6.
        return "INSERT OR REPLACE INTO `WarrantyDetail` (`electronicExpireRemainDayNum`,`items`,`mechanicalExpireRemainDayNum`,`uniformExpireRemainDayNum`,`expirationMode`,`warrantyId`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WarrantyDetail value) {
        if (value.getElectronicExpireRemainDayNum() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getElectronicExpireRemainDayNum());
        }
        // The items list is turned into a string before binding, and a null result is stored as
        // NULL.
        final String _tmp = __warranDetailtyItemConverter.toString(value.getItems());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getMechanicalExpireRemainDayNum() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getMechanicalExpireRemainDayNum());
        }
        if (value.getUniformExpireRemainDayNum() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getUniformExpireRemainDayNum());
        }
        if (value.getExpirationMode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getExpirationMode());
        }
        // warrantyId is bound with no null branch, unlike the other five columns.
        stmt.bindLong(6, value.getWarrantyId());
      }
    };
  }

  @Override
  public void insert(WarrantyDetail warrantyDetail) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfWarrantyDetail.insert(warrantyDetail);
      __db.setTransactionSuccessful();
    } finally {
      // Rolls back unless setTransactionSuccessful was reached.
      __db.endTransaction();
    }
  }

  @Override
  public WarrantyDetail loadWarrantyDetail(int warrantyId) {
    final String _sql = "select `WarrantyDetail`.`electronicExpireRemainDayNum` AS `electronicExpireRemainDayNum`, `WarrantyDetail`.`items` AS `items`, `WarrantyDetail`.`mechanicalExpireRemainDayNum` AS `mechanicalExpireRemainDayNum`, `WarrantyDetail`.`uniformExpireRemainDayNum` AS `uniformExpireRemainDayNum`, `WarrantyDetail`.`expirationMode` AS `expirationMode`, `WarrantyDetail`.`warrantyId` AS `warrantyId` from warrantydetail where warrantyId =?";
    // One argument, the warranty id, bound at position 1 below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, warrantyId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfElectronicExpireRemainDayNum = CursorUtil.getColumnIndexOrThrow(_cursor, "electronicExpireRemainDayNum");
      final int _cursorIndexOfItems = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
      final int _cursorIndexOfMechanicalExpireRemainDayNum = CursorUtil.getColumnIndexOrThrow(_cursor, "mechanicalExpireRemainDayNum");
      final int _cursorIndexOfUniformExpireRemainDayNum = CursorUtil.getColumnIndexOrThrow(_cursor, "uniformExpireRemainDayNum");
      final int _cursorIndexOfExpirationMode = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationMode");
      final int _cursorIndexOfWarrantyId = CursorUtil.getColumnIndexOrThrow(_cursor, "warrantyId");
      final WarrantyDetail _result;
      // Only the first row is read, so any further matching rows are ignored; no match makes the
      // method return null.
      if(_cursor.moveToFirst()) {
        final Integer _tmpElectronicExpireRemainDayNum;
        if (_cursor.isNull(_cursorIndexOfElectronicExpireRemainDayNum)) {
          _tmpElectronicExpireRemainDayNum = null;
        } else {
          _tmpElectronicExpireRemainDayNum = _cursor.getInt(_cursorIndexOfElectronicExpireRemainDayNum);
        }
        final String _tmpItems;
        _tmpItems = _cursor.getString(_cursorIndexOfItems);
        final ArrayList _tmpItemsConverted;
        // The stored string, which may be null, goes to toUser to rebuild the items list.
        _tmpItemsConverted = __warranDetailtyItemConverter.toUser(_tmpItems);
        final Integer _tmpMechanicalExpireRemainDayNum;
        if (_cursor.isNull(_cursorIndexOfMechanicalExpireRemainDayNum)) {
          _tmpMechanicalExpireRemainDayNum = null;
        } else {
          _tmpMechanicalExpireRemainDayNum = _cursor.getInt(_cursorIndexOfMechanicalExpireRemainDayNum);
        }
        final Integer _tmpUniformExpireRemainDayNum;
        if (_cursor.isNull(_cursorIndexOfUniformExpireRemainDayNum)) {
          _tmpUniformExpireRemainDayNum = null;
        } else {
          _tmpUniformExpireRemainDayNum = _cursor.getInt(_cursorIndexOfUniformExpireRemainDayNum);
        }
        final String _tmpExpirationMode;
        _tmpExpirationMode = _cursor.getString(_cursorIndexOfExpirationMode);
        final int _tmpWarrantyId;
        _tmpWarrantyId = _cursor.getInt(_cursorIndexOfWarrantyId);
        _result = new WarrantyDetail(_tmpElectronicExpireRemainDayNum,_tmpItemsConverted,_tmpMechanicalExpireRemainDayNum,_tmpUniformExpireRemainDayNum,_tmpExpirationMode);
        // warrantyId is not a constructor argument, so it is set after construction.
        _result.setWarrantyId(_tmpWarrantyId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor and releases the query whether or not a row was found or reading threw.
      _cursor.close();
      _statement.release();
    }
  }
}
