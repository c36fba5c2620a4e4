/*
 * Reads and writes one day's activity summary per device in Room, converting the statistics and
 * list fields to and from text on every write and read. insert binds through the insertion
 * adapter, and every query builds its SQL from COLUMNS and turns cursor rows into beans through
 * readRows. getRealTimeActivityData runs on the calling thread. The LiveData methods hand their
 * statement to the invalidation tracker, which reruns it whenever the activitydaybean table
 * changes. Each statement comes from Room's pool and is released once: in a finally block for the
 * synchronous query, or when the LiveData callable is finalized.
 */
package com.jalralor.JalralorSmart.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalralor.JalralorSmart.database.converter.ArrayListConverter;
import com.jalralor.JalralorSmart.database.converter.SingleDayStatisticConverter;
import com.jalralor.JalralorSmart.database.converter.TodayActivityConverter;
import com.jalralor.JalralorSmart.entiy.ActivityDayBean;
import com.jalralor.JalralorSmart.entiy.SingleDayStatistics;
import com.jalralor.JalralorSmart.entiy.TodayActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for ActivityDayBean rows, keyed by equipmentId and startTime. The statistics and the
 * two lists are stored as JSON text through their converters.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ActivityHistoryDao_Impl implements ActivityHistoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ActivityDayBean> __insertionAdapterOfActivityDayBean;

  // The three converters are shared by the insertion adapter and readRows, so a value written
  // through one is read back through the same converter.
  private final SingleDayStatisticConverter __singleDayStatisticConverter = new SingleDayStatisticConverter();

  private final ArrayListConverter __arrayListConverter = new ArrayListConverter();

  private final TodayActivityConverter __todayActivityConverter = new TodayActivityConverter();

  public ActivityHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The statement binds its seven placeholders in the column order written in createQuery, so
    // moving a column there means moving its bind index too.
    this.__insertionAdapterOfActivityDayBean = new EntityInsertionAdapter<ActivityDayBean>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a bean whose key matches a stored row overwrites that row instead of
        // failing.
        return "INSERT OR REPLACE INTO `ActivityDayBean` (`singleDayStatistics`,`healthGuide`,`score`,`scorePercent`,`dayActivityList`,`equipmentId`,`startTime`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActivityDayBean value) {
        final String _tmp = __singleDayStatisticConverter.toString(value.getSingleDayStatistics());
        // A converter that returns null is stored as SQL NULL rather than as text.
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final String _tmp_1 = __arrayListConverter.toString(value.getHealthGuide());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        stmt.bindLong(3, value.getScore());
        stmt.bindLong(4, value.getScorePercent());
        final String _tmp_2 = __todayActivityConverter.toString(value.getDayActivityList());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_2);
        }
        stmt.bindLong(6, value.getEquipmentId());
        // A null startTime is stored as NULL, and acquireByDay can never find such a row again,
        // since startTime==NULL is never true in SQL.
        if (value.getStartTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStartTime());
        }
      }
    };
  }

  @Override
  public void insert(final ActivityDayBean activityHistory) {
    __db.assertNotSuspendingTransaction();
    // The insert runs in its own transaction and commits only if setTransactionSuccessful is
    // reached. An exception from a converter or a bind ends the transaction unmarked in the
    // finally block, so it rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfActivityDayBean.insert(activityHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ActivityDayBean getRealTimeActivityData(final int equipmentId, final String startTime) {
    // The statement is released after the cursor closes, in the finally block, so it returns to
    // Room's pool even when reading throws.
    final RoomSQLiteQuery _statement = acquireByDay(equipmentId, startTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ActivityDayBean> _rows = readRows(_cursor);
      return _rows.isEmpty() ? null : _rows.get(0);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<ActivityDayBean> getActivityData(final int equipmentId, final String startTime) {
    // This is the same lookup as getRealTimeActivityData, but observed, and the LiveData holds
    // null while no row matches.
    return createSingleLiveData(acquireByDay(equipmentId, startTime));
  }

  @Override
  public LiveData<List<ActivityDayBean>> loadAllHealth(final String emptyStatistics) {
    final String _sql = "select " + COLUMNS + " from activitydaybean where singleDayStatistics!=? ORDER BY startTime DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // When emptyStatistics is null the filter becomes singleDayStatistics!=NULL, which is never
    // true, so the list is empty. Rows whose singleDayStatistics is NULL are left out for any
    // argument.
    if (emptyStatistics == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, emptyStatistics);
    }
    // The false argument runs each requery outside a transaction, and the same bound statement is
    // reused for every rerun.
    return __db.getInvalidationTracker().createLiveData(new String[]{"activitydaybean"}, false, new Callable<List<ActivityDayBean>>() {
      @Override
      public List<ActivityDayBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readRows(_cursor);
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement goes back only when this callable is garbage collected, because the
      // LiveData may rerun it at any time before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<ActivityDayBean> getLastData(final int equipmentId) {
    // startTime is compared as text, so the latest row is the greatest string. For example, "9"
    // ranks above "10" unless the stored values share one fixed-width format.
    final String _sql = "select " + COLUMNS + " from activitydaybean where equipmentId=? ORDER BY startTime DESC limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, equipmentId);
    return createSingleLiveData(_statement);
  }

  // Each column is aliased to its bare name so readRows can find it by name in every query here.
  private static final String COLUMNS = "`ActivityDayBean`.`singleDayStatistics` AS `singleDayStatistics`, `ActivityDayBean`.`healthGuide` AS `healthGuide`, `ActivityDayBean`.`score` AS `score`, `ActivityDayBean`.`scorePercent` AS `scorePercent`, `ActivityDayBean`.`dayActivityList` AS `dayActivityList`, `ActivityDayBean`.`equipmentId` AS `equipmentId`, `ActivityDayBean`.`startTime` AS `startTime`";

  // The caller owns the returned statement and must release it.
  private RoomSQLiteQuery acquireByDay(final int equipmentId, final String startTime) {
    final String _sql = "select " + COLUMNS + " from activitydaybean where equipmentId=? and startTime==? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, equipmentId);
    if (startTime == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, startTime);
    }
    return _statement;
  }

  private LiveData<ActivityDayBean> createSingleLiveData(final RoomSQLiteQuery _statement) {
    return __db.getInvalidationTracker().createLiveData(new String[]{"activitydaybean"}, false, new Callable<ActivityDayBean>() {
      @Override
      public ActivityDayBean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ActivityDayBean> _rows = readRows(_cursor);
          return _rows.isEmpty() ? null : _rows.get(0);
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

  // Column indexes are looked up once per cursor, and getColumnIndexOrThrow throws if a query
  // leaves a column out. Rows are read from the cursor's current position, which is before the
  // first row for a fresh query.
  private List<ActivityDayBean> readRows(final Cursor _cursor) {
    final int _cursorIndexOfSingleDayStatistics = CursorUtil.getColumnIndexOrThrow(_cursor, "singleDayStatistics");
    final int _cursorIndexOfHealthGuide = CursorUtil.getColumnIndexOrThrow(_cursor, "healthGuide");
    final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
    final int _cursorIndexOfScorePercent = CursorUtil.getColumnIndexOrThrow(_cursor, "scorePercent");
    final int _cursorIndexOfDayActivityList = CursorUtil.getColumnIndexOrThrow(_cursor, "dayActivityList");
    final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
    final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
    final List<ActivityDayBean> _result = new ArrayList<ActivityDayBean>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      final SingleDayStatistics _tmpSingleDayStatistics = __singleDayStatisticConverter.toUser(_cursor.getString(_cursorIndexOfSingleDayStatistics));
      final ArrayList<String> _tmpHealthGuide = __arrayListConverter.toUser(_cursor.getString(_cursorIndexOfHealthGuide));
      final ArrayList<TodayActivity> _tmpDayActivityList = __todayActivityConverter.toUser(_cursor.getString(_cursorIndexOfDayActivityList));
      // The constructor takes five values, so equipmentId and startTime are set afterwards through
      // setters.
      final ActivityDayBean _item = new ActivityDayBean(_tmpSingleDayStatistics, _tmpHealthGuide, _cursor.getInt(_cursorIndexOfScore), _cursor.getInt(_cursorIndexOfScorePercent), _tmpDayActivityList);
      _item.setEquipmentId(_cursor.getInt(_cursorIndexOfEquipmentId));
      _item.setStartTime(_cursor.getString(_cursorIndexOfStartTime));
      _result.add(_item);
    }
    return _result;
  }
}
