/*
 * Writes and reads device binding history rows. insert binds each entity's six fields into one
 * INSERT OR REPLACE statement and writes the whole list in a single transaction, so either all
 * rows land or none do. loadAllHistoryBindDevices reads the whole table and maps each row back
 * into an entity, using column indexes looked up by name.
 */
package com.jalralor.JalralorSmart.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalralor.JalralorSmart.entiy.EquipmentBindingHistory;

import java.util.ArrayList;
import java.util.List;

public final class EquipmentBindingHistoryDao_Impl implements EquipmentBindingHistoryDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<EquipmentBindingHistory> __insertionAdapterOfEquipmentBindingHistory;

  public EquipmentBindingHistoryDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfEquipmentBindingHistory = new EntityInsertionAdapter<EquipmentBindingHistory>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `EquipmentBindingHistory` (`equipmentId`,`name`,`bindTime`,`equipmentType`,`nameV2`,`spu`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EquipmentBindingHistory value) {
        // equipmentId is a primitive int, so it is always bound as a number and needs no null
        // branch.
        stmt.bindLong(1, value.getEquipmentId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getBindTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBindTime());
        }
        // equipmentType is a nullable Integer; null is stored as SQL NULL so that on reading it
        // can be told apart from 0.
        if (value.getEquipmentType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getEquipmentType());
        }
        if (value.getNameV2() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNameV2());
        }
        if (value.getSpu() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSpu());
        }
      }
    };
  }

  @Override
  public void insert(List<EquipmentBindingHistory> historyList) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Every element of the list goes through bind above; if any of them throws, the success flag
      // below is never set and the whole batch rolls back.
      __insertionAdapterOfEquipmentBindingHistory.insert(historyList);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public List<EquipmentBindingHistory> loadAllHistoryBindDevices() {
    final String _sql = "select `EquipmentBindingHistory`.`equipmentId` AS `equipmentId`, `EquipmentBindingHistory`.`name` AS `name`, `EquipmentBindingHistory`.`bindTime` AS `bindTime`, `EquipmentBindingHistory`.`equipmentType` AS `equipmentType`, `EquipmentBindingHistory`.`nameV2` AS `nameV2`, `EquipmentBindingHistory`.`spu` AS `spu` from equipmentbindinghistory";
    // There are no bind arguments, because the query reads the whole table without a filter.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Indexes are resolved once by column name before the loop, and a missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfBindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "bindTime");
      final int _cursorIndexOfEquipmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentType");
      final int _cursorIndexOfNameV2 = CursorUtil.getColumnIndexOrThrow(_cursor, "nameV2");
      final int _cursorIndexOfSpu = CursorUtil.getColumnIndexOrThrow(_cursor, "spu");
      // The list is sized to the row count up front; an empty table gives an empty list, never
      // null.
      final List<EquipmentBindingHistory> _result = new ArrayList<EquipmentBindingHistory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EquipmentBindingHistory _item;
        final int _tmpEquipmentId;
        _tmpEquipmentId = _cursor.getInt(_cursorIndexOfEquipmentId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpBindTime;
        _tmpBindTime = _cursor.getString(_cursorIndexOfBindTime);
        final Integer _tmpEquipmentType;
        // This check comes before getInt because a cursor returns 0 for NULL, which would turn a
        // missing type into type 0.
        if (_cursor.isNull(_cursorIndexOfEquipmentType)) {
          _tmpEquipmentType = null;
        } else {
          _tmpEquipmentType = _cursor.getInt(_cursorIndexOfEquipmentType);
        }
        final String _tmpNameV2;
        _tmpNameV2 = _cursor.getString(_cursorIndexOfNameV2);
        final String _tmpSpu;
        _tmpSpu = _cursor.getString(_cursorIndexOfSpu);
        _item = new EquipmentBindingHistory(_tmpEquipmentId,_tmpName,_tmpBindTime,_tmpEquipmentType,_tmpNameV2,_tmpSpu);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query object are both freed here, even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
