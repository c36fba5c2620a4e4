/*
 * Implements HealthRecordDao on a Room database for the HealthRecords table. Writes go through one
 * insertion adapter that binds sixteen columns into an INSERT OR REPLACE, and the two deletes
 * reuse shared prepared statements. Reads map cursor rows back into HealthRecords objects. Every
 * write runs inside a transaction that is ended in a finally block, so a failure rolls it back.
 * The filePath list passes through ArrayListConverter in both directions, and nullable Booleans
 * are stored as 1, 0 or NULL. Two readers return LiveData that re-runs whenever the healthrecords
 * table changes, while getAllHealthRecords reads once on the calling thread.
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

import com.jalralor.JalralorSmart.database.converter.ArrayListConverter;
import com.jalralor.JalralorSmart.entiy.HealthRecords;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The constructor builds the adapter and both shared statements once, and every call on this DAO
 * reuses them.
 */
public final class HealthRecordDao_Impl implements HealthRecordDao {
  /**
   * The database that every statement runs against. Its transaction calls bracket each write, and
   * its invalidation tracker drives the LiveData readers.
   */
  private final RoomDatabase __db;

  /**
   * Turns a HealthRecords object into one row of the INSERT OR REPLACE below. It is used by both
   * insert overloads.
   */
  private final EntityInsertionAdapter<HealthRecords> __insertionAdapterOfHealthRecords;

  /**
   * Shared by bind and by all three readers, so the text that toString produces for filePath must
   * come back unchanged through toUser.
   */
  private final ArrayListConverter __arrayListConverter = new ArrayListConverter();

  /**
   * Compiled once and reused. Each acquire must be paired with a release, which the finally block
   * in deleteAllHealthRecords does.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllHealthRecords;

  /**
   * Reused like the statement above, but with one placeholder that deleteHealthRecords binds
   * before each run.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteHealthRecords;

  public HealthRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHealthRecords = new EntityInsertionAdapter<HealthRecords>(__db) {
      @Override
      public String createQuery() {
        // A row that hits a uniqueness constraint replaces the existing row instead of failing.
        // The column order here fixes the 1-based indexes used in bind, so adding or moving a
        // column shifts every index after it.
        return "INSERT OR REPLACE INTO `HealthRecords` (`type`,`memberId`,`time`,`filePath`,`userId`,`token`,`createTimeUtc`,`updateTimeUtc`,`name`,`organization`,`remark`,`remindTime`,`isRemind`,`isDeleted`,`memberName`,`hospitalReportId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HealthRecords value) {
        // Each nullable field is checked first and sent through bindNull when absent, because
        // bindString and bindLong take no null.
        if (value.getType() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getType());
        }
        if (value.getMemberId() == null) {
          stmt.bindNull(2);
        } else {
          // The Integer member id is unboxed and widened to long for binding.
          stmt.bindLong(2, value.getMemberId());
        }
        if (value.getTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTime());
        }
        // The list is first turned into a single string, and the null check is made on that string
        // rather than on the list.
        final String _tmp = __arrayListConverter.toString(value.getFilePath());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        // Bound with no null branch, unlike its neighbours. This matches the readers, which take
        // userId through getInt into an int.
        stmt.bindLong(5, value.getUserId());
        if (value.getToken() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getToken());
        }
        if (value.getCreateTimeUtc() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getCreateTimeUtc());
        }
        if (value.getUpdateTimeUtc() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getUpdateTimeUtc());
        }
        if (value.getName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getName());
        }
        if (value.getOrganization() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getOrganization());
        }
        if (value.getRemark() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getRemark());
        }
        if (value.getRemindTime() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getRemindTime());
        }
        // A Boolean becomes an Integer before binding: true gives 1, false gives 0, and null gives
        // NULL. The readers treat any nonzero value as true.
        final Integer _tmp_1;
        if (value.isRemind() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.isRemind() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_1);
        }
        // Same three-way mapping as isRemind, placed at index 14.
        final Integer _tmp_2;
        if (value.isDeleted() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.isDeleted() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_2);
        }
        if (value.getMemberName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getMemberName());
        }
        // The sixteenth and last placeholder, with no null branch. This column is also the key
        // used by deleteHealthRecords and loadHealthRecords.
        stmt.bindLong(16, value.getHospitalReportId());
      }
    };
    this.__preparedStmtOfDeleteAllHealthRecords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it removes every row in the table.
        final String _query = "delete  from healthrecords";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteHealthRecords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder is filled by deleteHealthRecords at index 1.
        final String _query = "delete  from healthrecords where hospitalReportId =? ";
        return _query;
      }
    };
  }

  @Override
  public void insert(HealthRecords hospitalReport) {
    // Stops this blocking write from running inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the row back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfHealthRecords.insert(hospitalReport);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The whole list is written in one transaction, so either all rows commit or none do. An empty
   * list commits nothing.
   */
  @Override
  public void insert(List<HealthRecords> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHealthRecords.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the row count from executeUpdateDelete: 5 for a table of five rows, or 0 when the
   * table is already empty.
   */
  @Override
  public int deleteAllHealthRecords() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins and released in finally after endTransaction, so the
    // shared statement is freed even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllHealthRecords.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllHealthRecords.release(_stmt);
    }
  }

  /**
   * The affected-row count is discarded. An id with no matching row deletes nothing and raises no
   * error.
   */
  @Override
  public void deleteHealthRecords(int hospitalReportId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHealthRecords.acquire();
    int _argIndex = 1;
    // The id is bound to the acquired statement before the transaction opens. Index 1 is its only
    // placeholder.
    _stmt.bindLong(_argIndex, hospitalReportId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteHealthRecords.release(_stmt);
    }
  }

  @Override
  public LiveData<List<HealthRecords>> loadAllHealthRecords() {
    final String _sql = "select `HealthRecords`.`type` AS `type`, `HealthRecords`.`memberId` AS `memberId`, `HealthRecords`.`time` AS `time`, `HealthRecords`.`filePath` AS `filePath`, `HealthRecords`.`userId` AS `userId`, `HealthRecords`.`token` AS `token`, `HealthRecords`.`createTimeUtc` AS `createTimeUtc`, `HealthRecords`.`updateTimeUtc` AS `updateTimeUtc`, `HealthRecords`.`name` AS `name`, `HealthRecords`.`organization` AS `organization`, `HealthRecords`.`remark` AS `remark`, `HealthRecords`.`remindTime` AS `remindTime`, `HealthRecords`.`isRemind` AS `isRemind`, `HealthRecords`.`isDeleted` AS `isDeleted`, `HealthRecords`.`memberName` AS `memberName`, `HealthRecords`.`hospitalReportId` AS `hospitalReportId` from healthrecords";
    // Takes a pooled query object sized for zero arguments. It stays bound to this LiveData until
    // the finalize below releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room runs the callable off the main thread while the LiveData is observed, and runs it again
    // each time healthrecords is invalidated. Passing false means the query is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"healthrecords"}, false, new Callable<List<HealthRecords>>() {
      @Override
      public List<HealthRecords> call() throws Exception {
        // Returns a fresh cursor on every run. It is closed in the finally block below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on each run. If the SQL stops selecting a
          // column under these aliases, getColumnIndexOrThrow throws here.
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfCreateTimeUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "createTimeUtc");
          final int _cursorIndexOfUpdateTimeUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimeUtc");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfOrganization = CursorUtil.getColumnIndexOrThrow(_cursor, "organization");
          final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
          final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "remindTime");
          final int _cursorIndexOfIsRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemind");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfMemberName = CursorUtil.getColumnIndexOrThrow(_cursor, "memberName");
          final int _cursorIndexOfHospitalReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "hospitalReportId");
          // Pre-sized to the row count. An empty table yields an empty list, not null.
          final List<HealthRecords> _result = new ArrayList<HealthRecords>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final HealthRecords _item;
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final Integer _tmpMemberId;
            // isNull is checked first because getInt returns 0 for NULL, which would make an
            // absent member id look like 0.
            if (_cursor.isNull(_cursorIndexOfMemberId)) {
              _tmpMemberId = null;
            } else {
              _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
            }
            final String _tmpTime;
            _tmpTime = _cursor.getString(_cursorIndexOfTime);
            final ArrayList _tmpFilePath;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfFilePath);
            // Turns the stored filePath text back into a list through the same converter that
            // wrote it.
            _tmpFilePath = __arrayListConverter.toUser(_tmp);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final String _tmpToken;
            _tmpToken = _cursor.getString(_cursorIndexOfToken);
            final Long _tmpCreateTimeUtc;
            if (_cursor.isNull(_cursorIndexOfCreateTimeUtc)) {
              _tmpCreateTimeUtc = null;
            } else {
              _tmpCreateTimeUtc = _cursor.getLong(_cursorIndexOfCreateTimeUtc);
            }
            final Long _tmpUpdateTimeUtc;
            if (_cursor.isNull(_cursorIndexOfUpdateTimeUtc)) {
              _tmpUpdateTimeUtc = null;
            } else {
              _tmpUpdateTimeUtc = _cursor.getLong(_cursorIndexOfUpdateTimeUtc);
            }
            // The constructor takes the first eight columns. The remaining eight are applied
            // through setters on the new object.
            _item = new HealthRecords(_tmpType,_tmpMemberId,_tmpTime,_tmpFilePath,_tmpUserId,_tmpToken,_tmpCreateTimeUtc,_tmpUpdateTimeUtc);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpOrganization;
            _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
            _item.setOrganization(_tmpOrganization);
            final String _tmpRemark;
            _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            _item.setRemark(_tmpRemark);
            final String _tmpRemindTime;
            _tmpRemindTime = _cursor.getString(_cursorIndexOfRemindTime);
            _item.setRemindTime(_tmpRemindTime);
            final Boolean _tmpIsRemind;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsRemind)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsRemind);
            }
            // A stored 0 gives false, any other number gives true (a stored 2 reads as true), and
            // NULL stays null.
            _tmpIsRemind = _tmp_1 == null ? null : _tmp_1 != 0;
            _item.setRemind(_tmpIsRemind);
            final Boolean _tmpIsDeleted;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsDeleted);
            }
            _tmpIsDeleted = _tmp_2 == null ? null : _tmp_2 != 0;
            _item.setDeleted(_tmpIsDeleted);
            final String _tmpMemberName;
            _tmpMemberName = _cursor.getString(_cursorIndexOfMemberName);
            _item.setMemberName(_tmpMemberName);
            final int _tmpHospitalReportId;
            _tmpHospitalReportId = _cursor.getInt(_cursorIndexOfHospitalReportId);
            _item.setHospitalReportId(_tmpHospitalReportId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The query is kept because the next invalidation runs
          // it again.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query goes back to the pool only when this callable is garbage-collected,
        // because every re-run reuses the same query.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<HealthRecords> loadHealthRecords(int hospitalReportId) {
    final String _sql = "select `HealthRecords`.`type` AS `type`, `HealthRecords`.`memberId` AS `memberId`, `HealthRecords`.`time` AS `time`, `HealthRecords`.`filePath` AS `filePath`, `HealthRecords`.`userId` AS `userId`, `HealthRecords`.`token` AS `token`, `HealthRecords`.`createTimeUtc` AS `createTimeUtc`, `HealthRecords`.`updateTimeUtc` AS `updateTimeUtc`, `HealthRecords`.`name` AS `name`, `HealthRecords`.`organization` AS `organization`, `HealthRecords`.`remark` AS `remark`, `HealthRecords`.`remindTime` AS `remindTime`, `HealthRecords`.`isRemind` AS `isRemind`, `HealthRecords`.`isDeleted` AS `isDeleted`, `HealthRecords`.`memberName` AS `memberName`, `HealthRecords`.`hospitalReportId` AS `hospitalReportId` from healthrecords where hospitalReportId =?";
    // Sized for one argument, which is the id bound on the next lines.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once here, so the returned LiveData follows this one id for its whole life.
    _statement.bindLong(_argIndex, hospitalReportId);
    // Watches the whole table, so any change to healthrecords re-runs this lookup, even a change
    // to another id.
    return __db.getInvalidationTracker().createLiveData(new String[]{"healthrecords"}, false, new Callable<HealthRecords>() {
      @Override
      public HealthRecords call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfCreateTimeUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "createTimeUtc");
          final int _cursorIndexOfUpdateTimeUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimeUtc");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfOrganization = CursorUtil.getColumnIndexOrThrow(_cursor, "organization");
          final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
          final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "remindTime");
          final int _cursorIndexOfIsRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemind");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfMemberName = CursorUtil.getColumnIndexOrThrow(_cursor, "memberName");
          final int _cursorIndexOfHospitalReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "hospitalReportId");
          final HealthRecords _result;
          // Only the first matching row is read. If several rows share the id, the rest are
          // ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final Integer _tmpMemberId;
            if (_cursor.isNull(_cursorIndexOfMemberId)) {
              _tmpMemberId = null;
            } else {
              _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
            }
            final String _tmpTime;
            _tmpTime = _cursor.getString(_cursorIndexOfTime);
            final ArrayList _tmpFilePath;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfFilePath);
            _tmpFilePath = __arrayListConverter.toUser(_tmp);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final String _tmpToken;
            _tmpToken = _cursor.getString(_cursorIndexOfToken);
            final Long _tmpCreateTimeUtc;
            if (_cursor.isNull(_cursorIndexOfCreateTimeUtc)) {
              _tmpCreateTimeUtc = null;
            } else {
              _tmpCreateTimeUtc = _cursor.getLong(_cursorIndexOfCreateTimeUtc);
            }
            final Long _tmpUpdateTimeUtc;
            if (_cursor.isNull(_cursorIndexOfUpdateTimeUtc)) {
              _tmpUpdateTimeUtc = null;
            } else {
              _tmpUpdateTimeUtc = _cursor.getLong(_cursorIndexOfUpdateTimeUtc);
            }
            _result = new HealthRecords(_tmpType,_tmpMemberId,_tmpTime,_tmpFilePath,_tmpUserId,_tmpToken,_tmpCreateTimeUtc,_tmpUpdateTimeUtc);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpOrganization;
            _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
            _result.setOrganization(_tmpOrganization);
            final String _tmpRemark;
            _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            _result.setRemark(_tmpRemark);
            final String _tmpRemindTime;
            _tmpRemindTime = _cursor.getString(_cursorIndexOfRemindTime);
            _result.setRemindTime(_tmpRemindTime);
            final Boolean _tmpIsRemind;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsRemind)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsRemind);
            }
            _tmpIsRemind = _tmp_1 == null ? null : _tmp_1 != 0;
            _result.setRemind(_tmpIsRemind);
            final Boolean _tmpIsDeleted;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsDeleted);
            }
            _tmpIsDeleted = _tmp_2 == null ? null : _tmp_2 != 0;
            _result.setDeleted(_tmpIsDeleted);
            final String _tmpMemberName;
            _tmpMemberName = _cursor.getString(_cursorIndexOfMemberName);
            _result.setMemberName(_tmpMemberName);
            final int _tmpHospitalReportId;
            _tmpHospitalReportId = _cursor.getInt(_cursorIndexOfHospitalReportId);
            _result.setHospitalReportId(_tmpHospitalReportId);
          } else {
            // With no matching row the LiveData emits null, so observers must handle a missing
            // record.
            _result = null;
          }
          return _result;
        } finally {
          // Closed on both the found and the not-found path.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only when the callable is collected, for the same reason as in
        // loadAllHealthRecords.
        _statement.release();
      }
    });
  }

  /**
   * Runs on the calling thread and blocks until every row is read. Room refuses this on the main
   * thread unless the database was built to allow it.
   */
  @Override
  public List<HealthRecords> getAllHealthRecords() {
    final String _sql = "select `HealthRecords`.`type` AS `type`, `HealthRecords`.`memberId` AS `memberId`, `HealthRecords`.`time` AS `time`, `HealthRecords`.`filePath` AS `filePath`, `HealthRecords`.`userId` AS `userId`, `HealthRecords`.`token` AS `token`, `HealthRecords`.`createTimeUtc` AS `createTimeUtc`, `HealthRecords`.`updateTimeUtc` AS `updateTimeUtc`, `HealthRecords`.`name` AS `name`, `HealthRecords`.`organization` AS `organization`, `HealthRecords`.`remark` AS `remark`, `HealthRecords`.`remindTime` AS `remindTime`, `HealthRecords`.`isRemind` AS `isRemind`, `HealthRecords`.`isDeleted` AS `isDeleted`, `HealthRecords`.`memberName` AS `memberName`, `HealthRecords`.`hospitalReportId` AS `hospitalReportId` from healthrecords";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Reads the same columns under the same aliases as loadAllHealthRecords, so the mapping below
    // must stay in step with that method.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfCreateTimeUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "createTimeUtc");
      final int _cursorIndexOfUpdateTimeUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimeUtc");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfOrganization = CursorUtil.getColumnIndexOrThrow(_cursor, "organization");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "remindTime");
      final int _cursorIndexOfIsRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemind");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfMemberName = CursorUtil.getColumnIndexOrThrow(_cursor, "memberName");
      final int _cursorIndexOfHospitalReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "hospitalReportId");
      // Returns an empty list when the table has no rows.
      final List<HealthRecords> _result = new ArrayList<HealthRecords>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HealthRecords _item;
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final Integer _tmpMemberId;
        if (_cursor.isNull(_cursorIndexOfMemberId)) {
          _tmpMemberId = null;
        } else {
          _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
        }
        final String _tmpTime;
        _tmpTime = _cursor.getString(_cursorIndexOfTime);
        final ArrayList _tmpFilePath;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfFilePath);
        _tmpFilePath = __arrayListConverter.toUser(_tmp);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final String _tmpToken;
        _tmpToken = _cursor.getString(_cursorIndexOfToken);
        final Long _tmpCreateTimeUtc;
        if (_cursor.isNull(_cursorIndexOfCreateTimeUtc)) {
          _tmpCreateTimeUtc = null;
        } else {
          _tmpCreateTimeUtc = _cursor.getLong(_cursorIndexOfCreateTimeUtc);
        }
        final Long _tmpUpdateTimeUtc;
        if (_cursor.isNull(_cursorIndexOfUpdateTimeUtc)) {
          _tmpUpdateTimeUtc = null;
        } else {
          _tmpUpdateTimeUtc = _cursor.getLong(_cursorIndexOfUpdateTimeUtc);
        }
        _item = new HealthRecords(_tmpType,_tmpMemberId,_tmpTime,_tmpFilePath,_tmpUserId,_tmpToken,_tmpCreateTimeUtc,_tmpUpdateTimeUtc);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpOrganization;
        _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
        _item.setOrganization(_tmpOrganization);
        final String _tmpRemark;
        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        _item.setRemark(_tmpRemark);
        final String _tmpRemindTime;
        _tmpRemindTime = _cursor.getString(_cursorIndexOfRemindTime);
        _item.setRemindTime(_tmpRemindTime);
        final Boolean _tmpIsRemind;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsRemind)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsRemind);
        }
        // Same 1/0/NULL decoding as the LiveData readers. For example, a stored 0 gives false.
        _tmpIsRemind = _tmp_1 == null ? null : _tmp_1 != 0;
        _item.setRemind(_tmpIsRemind);
        final Boolean _tmpIsDeleted;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsDeleted);
        }
        _tmpIsDeleted = _tmp_2 == null ? null : _tmp_2 != 0;
        _item.setDeleted(_tmpIsDeleted);
        final String _tmpMemberName;
        _tmpMemberName = _cursor.getString(_cursorIndexOfMemberName);
        _item.setMemberName(_tmpMemberName);
        final int _tmpHospitalReportId;
        _tmpHospitalReportId = _cursor.getInt(_cursorIndexOfHospitalReportId);
        // hospitalReportId is read with getInt, so a NULL cell would come back as 0.
        _item.setHospitalReportId(_tmpHospitalReportId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right away, unlike the LiveData readers, because this query is never run again.
      _statement.release();
    }
  }
}
