/*
 * Saves and looks up health plan entries for a device. insert binds the four fields into an INSERT
 * OR REPLACE inside a transaction. The three lookups share one pattern: bind each argument by
 * position, run the query, resolve column indexes by name and map rows into entities. They differ
 * only in the WHERE clause and in whether they return a list or only the first row.
 */
package com.jalralor.JalralorSmart.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalralor.JalralorSmart.entiy.HealthPlanBean;

import java.util.ArrayList;
import java.util.List;

public final class HealthPlanDao_Impl implements HealthPlanDao {
  /**
   * Shared by the insertion adapter and all three lookups.
   */
  private final RoomDatabase db;

  private final EntityInsertionAdapter<HealthPlanBean> __insertionAdapterOfHealthPlanBean;

  public HealthPlanDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfHealthPlanBean = new EntityInsertionAdapter<HealthPlanBean>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE overwrites a row that clashes on a unique key instead of failing the insert.
        return "INSERT OR REPLACE INTO `HealthPlanBean` (`date`,`name`,`isFinish`,`macAddress`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HealthPlanBean value) {
        if (value.getDate() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDate());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        final int _tmp;
        // The boolean is stored as an integer: true becomes 1 and false becomes 0.
        _tmp = value.isFinish() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getMacAddress() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMacAddress());
        }
      }
    };
  }

  @Override
  public void insert(HealthPlanBean healthPlanBean) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __insertionAdapterOfHealthPlanBean.insert(healthPlanBean);
      // Set only when the insert returned normally; if it threw, endTransaction in finally rolls
      // the write back.
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public List<HealthPlanBean> loadHealthPlanByDate(String date, String macAddress) {
    final String _sql = "select `HealthPlanBean`.`date` AS `date`, `HealthPlanBean`.`name` AS `name`, `HealthPlanBean`.`isFinish` AS `isFinish`, `HealthPlanBean`.`macAddress` AS `macAddress` from healthplanbean where date =? and macAddress=?";
    // Two bind slots, filled in the same order as the ? marks: date first, then macAddress.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null argument binds SQL NULL, and date = NULL matches no row, so a null date or address
    // yields an empty list.
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    _argIndex = 2;
    if (macAddress == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, macAddress);
    }
    // Room's check that this blocking read is not made while a suspending transaction is open.
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Column indexes are looked up by name once before the loop; a missing column throws instead
      // of mapping the wrong field.
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "isFinish");
      final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "macAddress");
      // Sized to the row count up front; with no matches the method returns an empty list, not
      // null.
      final List<HealthPlanBean> _result = new ArrayList<HealthPlanBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HealthPlanBean _item;
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final boolean _tmpIsFinish;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFinish);
        // Any non-zero stored value reads back as true, so a stored 1 gives true and a stored 0
        // gives false.
        _tmpIsFinish = _tmp != 0;
        final String _tmpMacAddress;
        _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
        _item = new HealthPlanBean(_tmpDate,_tmpName,_tmpIsFinish,_tmpMacAddress);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query object are both released even if mapping throws, so the
      // query object must not be used after the method returns.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<HealthPlanBean> loadAllHealthPlanByName(String name, String macAddress) {
    // Uses the same mapping as loadHealthPlanByDate; only the filter changes, to name plus
    // macAddress.
    final String _sql = "select `HealthPlanBean`.`date` AS `date`, `HealthPlanBean`.`name` AS `name`, `HealthPlanBean`.`isFinish` AS `isFinish`, `HealthPlanBean`.`macAddress` AS `macAddress` from healthplanbean where name =? and macAddress=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (macAddress == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, macAddress);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "isFinish");
      final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "macAddress");
      final List<HealthPlanBean> _result = new ArrayList<HealthPlanBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HealthPlanBean _item;
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final boolean _tmpIsFinish;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFinish);
        _tmpIsFinish = _tmp != 0;
        final String _tmpMacAddress;
        _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
        _item = new HealthPlanBean(_tmpDate,_tmpName,_tmpIsFinish,_tmpMacAddress);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public HealthPlanBean loadHealthPlan(String date, String macAddress, String name) {
    final String _sql = "select `HealthPlanBean`.`date` AS `date`, `HealthPlanBean`.`name` AS `name`, `HealthPlanBean`.`isFinish` AS `isFinish`, `HealthPlanBean`.`macAddress` AS `macAddress` from healthplanbean where date =? and macAddress=? and name=?";
    // Three bind slots, filled in the order of the ? marks: date, macAddress, name.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    _argIndex = 2;
    if (macAddress == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, macAddress);
    }
    _argIndex = 3;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsFinish = CursorUtil.getColumnIndexOrThrow(_cursor, "isFinish");
      final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "macAddress");
      final HealthPlanBean _result;
      // Only the first matching row is read. If several rows share the date, address and name, the
      // rest are ignored; if none match, the result is null.
      if(_cursor.moveToFirst()) {
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final boolean _tmpIsFinish;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFinish);
        _tmpIsFinish = _tmp != 0;
        final String _tmpMacAddress;
        _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
        _result = new HealthPlanBean(_tmpDate,_tmpName,_tmpIsFinish,_tmpMacAddress);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
