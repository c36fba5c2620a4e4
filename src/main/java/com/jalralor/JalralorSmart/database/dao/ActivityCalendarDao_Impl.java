/*
 * Implements ActivityCalendarDao directly against a RoomDatabase: an insertion adapter writes
 * rows, and three query methods read them back. The two list columns are stored as JSON text,
 * which one shared ActivityCalendarConverter encodes and decodes, while time is bound as a plain
 * string. Each filtered read returns LiveData whose callable reruns its bound statement whenever
 * the activitycalendar table is invalidated, so that statement is released only in finalize. The
 * unfiltered read runs once on the caller's thread and releases its statement immediately.
 */
package com.jalralor.JalralorSmart.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalralor.JalralorSmart.database.converter.ActivityCalendarConverter;
import com.jalralor.JalralorSmart.entiy.ActivityCalendar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ActivityCalendarDao_Impl implements ActivityCalendarDao {
  /**
   * Database that every statement and transaction in this class runs against.
   */
  private final RoomDatabase __db;

  /**
   * Writes ActivityCalendar rows with INSERT OR REPLACE, binding the three columns in the order
   * the SQL lists them.
   */
  private final EntityInsertionAdapter __insertionAdapterOfActivityCalendar;

  /**
   * One converter, and so one Gson, shared by every adapter and query of this DAO for both list
   * columns.
   */
  private final ActivityCalendarConverter __activityCalendarConverter = new ActivityCalendarConverter();

  /**
   * Deletes the row matched by its time value.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfActivityCalendar;

  /**
   * Rewrites every column of the row whose time equals the entity's time.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfActivityCalendar;

  public ActivityCalendarDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfActivityCalendar = new EntityInsertionAdapter<ActivityCalendar>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ActivityCalendar` (`historyEquipmentInfoList`,`todayEquipmentInfoList`,`time`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActivityCalendar value) {
        // A null result binds SQL NULL, but Gson writes a null list as the text null, so such a
        // row reads back as a null list.
        final String _tmp;
        _tmp = __activityCalendarConverter.toString(value.getHistoryEquipmentInfoList());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __activityCalendarConverter.toString(value.getTodayEquipmentInfoList());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        // Time is bound directly, since it is the key that the delete and update adapters match
        // on.
        if (value.getTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTime());
        }
      }
    };
    this.__deletionAdapterOfActivityCalendar = new EntityDeletionOrUpdateAdapter<ActivityCalendar>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ActivityCalendar` WHERE `time` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActivityCalendar value) {
        if (value.getTime() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTime());
        }
      }
    };
    this.__updateAdapterOfActivityCalendar = new EntityDeletionOrUpdateAdapter<ActivityCalendar>(__db) {
      @Override
      public String createQuery() {
        // Parameter 4 fills the WHERE clause with the same time as parameter 3, so the row is
        // matched by its current key and its time is left unchanged.
        return "UPDATE OR ABORT `ActivityCalendar` SET `historyEquipmentInfoList` = ?,`todayEquipmentInfoList` = ?,`time` = ? WHERE `time` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActivityCalendar value) {
        final String _tmp;
        _tmp = __activityCalendarConverter.toString(value.getHistoryEquipmentInfoList());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __activityCalendarConverter.toString(value.getTodayEquipmentInfoList());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        if (value.getTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTime());
        }
        if (value.getTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTime());
        }
      }
    };
  }

  @Override
  public void insertAll(List<ActivityCalendar> activityCalendars) {
    // Throws if a suspending transaction is active, because this method opens its own blocking
    // transaction.
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole list: if any row fails, endTransaction without
    // setTransactionSuccessful rolls every row back.
    __db.beginTransaction();
    try {
      // Each element is bound and executed in turn, and a duplicate time replaces the earlier row.
      __insertionAdapterOfActivityCalendar.insert(activityCalendars);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<ActivityCalendar>> loadAllHealth(String time) {
    // Columns are aliased explicitly so the cursor names looked up below match the entity fields.
    final String _sql = "select `ActivityCalendar`.`historyEquipmentInfoList` AS `historyEquipmentInfoList`, `ActivityCalendar`.`todayEquipmentInfoList` AS `todayEquipmentInfoList`, `ActivityCalendar`.`time` AS `time` from activitycalendar where  time==? ORDER BY time DESC ";
    // Acquires a pooled statement sized for one argument and keeps it for the LiveData's lifetime,
    // because the callable reruns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null time binds NULL, and time==NULL is never true in SQL, so that call yields an empty
    // list.
    if (time == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, time);
    }
    // Room watches the activitycalendar table and reruns the callable off the main thread after
    // each committed change; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"activitycalendar"}, false, new Callable<List<ActivityCalendar>>() {
      @Override
      public List<ActivityCalendar> call() throws Exception {
        // Each run opens a fresh cursor on the same bound statement, and closing it in finally
        // frees it even if decoding throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once per run and throw if a column is missing from the
          // result.
          final int _cursorIndexOfHistoryEquipmentInfoList = CursorUtil.getColumnIndexOrThrow(_cursor, "historyEquipmentInfoList");
          final int _cursorIndexOfTodayEquipmentInfoList = CursorUtil.getColumnIndexOrThrow(_cursor, "todayEquipmentInfoList");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          // Sizing the list from the row count avoids regrowing it.
          final List<ActivityCalendar> _result = new ArrayList<ActivityCalendar>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ActivityCalendar _item;
            final ArrayList _tmpHistoryEquipmentInfoList;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfHistoryEquipmentInfoList);
            // Decodes the JSON column; a NULL column gives a null string, which Gson turns into a
            // null list.
            _tmpHistoryEquipmentInfoList = __activityCalendarConverter.toUser(_tmp);
            final ArrayList _tmpTodayEquipmentInfoList;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfTodayEquipmentInfoList);
            _tmpTodayEquipmentInfoList = __activityCalendarConverter.toUser(_tmp_1);
            final String _tmpTime;
            _tmpTime = _cursor.getString(_cursorIndexOfTime);
            // Values are passed to the constructor in column order: history list, today list, then
            // time.
            _item = new ActivityCalendar(_tmpHistoryEquipmentInfoList,_tmpTodayEquipmentInfoList,_tmpTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is released only when the callable is collected, since every rerun needs it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<ActivityCalendar>> loadAllHealth(String time1, String time2) {
    // Uses the same projection as the single-time query, over a range instead of one value.
    final String _sql = "select `ActivityCalendar`.`historyEquipmentInfoList` AS `historyEquipmentInfoList`, `ActivityCalendar`.`todayEquipmentInfoList` AS `todayEquipmentInfoList`, `ActivityCalendar`.`time` AS `time` from activitycalendar where  time BETWEEN ? and ? ORDER BY time DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Arguments bind by position, time1 as the lower bound at 1 and time2 as the upper bound at 2;
    // if time1 is greater than time2 the range is empty and no rows return.
    int _argIndex = 1;
    if (time1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, time1);
    }
    _argIndex = 2;
    if (time2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, time2);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"activitycalendar"}, false, new Callable<List<ActivityCalendar>>() {
      @Override
      public List<ActivityCalendar> call() throws Exception {
        // Rows are mapped as in the single-time query, with both lists decoded through the shared
        // converter and time read as text.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfHistoryEquipmentInfoList = CursorUtil.getColumnIndexOrThrow(_cursor, "historyEquipmentInfoList");
          final int _cursorIndexOfTodayEquipmentInfoList = CursorUtil.getColumnIndexOrThrow(_cursor, "todayEquipmentInfoList");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final List<ActivityCalendar> _result = new ArrayList<ActivityCalendar>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ActivityCalendar _item;
            final ArrayList _tmpHistoryEquipmentInfoList;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfHistoryEquipmentInfoList);
            _tmpHistoryEquipmentInfoList = __activityCalendarConverter.toUser(_tmp);
            final ArrayList _tmpTodayEquipmentInfoList;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfTodayEquipmentInfoList);
            _tmpTodayEquipmentInfoList = __activityCalendarConverter.toUser(_tmp_1);
            final String _tmpTime;
            _tmpTime = _cursor.getString(_cursorIndexOfTime);
            _item = new ActivityCalendar(_tmpHistoryEquipmentInfoList,_tmpTodayEquipmentInfoList,_tmpTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is kept until the callable is collected, for the same reason as in the
      // single-time query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<ActivityCalendar> loadAllHealth() {
    // Reads every row unfiltered, newest time first.
    final String _sql = "select `ActivityCalendar`.`historyEquipmentInfoList` AS `historyEquipmentInfoList`, `ActivityCalendar`.`todayEquipmentInfoList` AS `todayEquipmentInfoList`, `ActivityCalendar`.`time` AS `time` from activitycalendar ORDER BY time DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs on the caller's thread and, like insertAll, throws inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // With no LiveData, the cursor is read once and the results are returned directly.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfHistoryEquipmentInfoList = CursorUtil.getColumnIndexOrThrow(_cursor, "historyEquipmentInfoList");
      final int _cursorIndexOfTodayEquipmentInfoList = CursorUtil.getColumnIndexOrThrow(_cursor, "todayEquipmentInfoList");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final List<ActivityCalendar> _result = new ArrayList<ActivityCalendar>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ActivityCalendar _item;
        final ArrayList _tmpHistoryEquipmentInfoList;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfHistoryEquipmentInfoList);
        // Decoding matches the LiveData queries, so a NULL list column becomes a null list.
        _tmpHistoryEquipmentInfoList = __activityCalendarConverter.toUser(_tmp);
        final ArrayList _tmpTodayEquipmentInfoList;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfTodayEquipmentInfoList);
        _tmpTodayEquipmentInfoList = __activityCalendarConverter.toUser(_tmp_1);
        final String _tmpTime;
        _tmpTime = _cursor.getString(_cursorIndexOfTime);
        _item = new ActivityCalendar(_tmpHistoryEquipmentInfoList,_tmpTodayEquipmentInfoList,_tmpTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled statement are both released here, because nothing reruns this
      // query.
      _cursor.close();
      _statement.release();
    }
  }
}
