/*
 * Stores and reads HealthMeasureBean rows in the healthmeasurebean table through Room. Writes go
 * through an insert-or-replace adapter, a delete adapter that matches rows on generateTime and
 * memberId, and three shared delete statements, all built once in the constructor; each write
 * method wraps its statement in its own transaction, committed only if the statement finishes
 * without throwing. Every read selects the same 41 columns and turns each cursor row into a bean
 * field by field. Some reads return LiveData that Room's invalidation tracker re-runs whenever the
 * table changes; the others run once on the calling thread. Filters on memberId,
 * isNeedShowOffline, isUploadSuccess and healthId decide which rows each read returns.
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

import com.jalralor.JalralorSmart.entiy.HealthMeasureBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements HealthHistoryDao on a single RoomDatabase. All state is final and set in the
 * constructor, so one instance can serve many calls. The adapters and shared statements cache
 * compiled SQL, which later calls reuse instead of preparing it again. Several interface methods
 * return raw List and LiveData types while the code fills them with HealthMeasureBean, which is
 * why unchecked warnings are suppressed for the whole class.
 */
@SuppressWarnings("unchecked")
public final class HealthHistoryDao_Impl implements HealthHistoryDao {
  /**
   * The database every statement and query runs against. It also owns the transaction calls and
   * the invalidation tracker that the LiveData reads depend on.
   */
  private final RoomDatabase __db;

  /**
   * Built once for the HealthMeasureBean table and shared by insert and insertAll. It holds a
   * compiled INSERT OR REPLACE and fills its 41 parameters from a bean.
   */
  private final EntityInsertionAdapter __insertionAdapterOfHealthMeasureBean;

  /**
   * Deletes beans by matching the generateTime and memberId of each one. Only deleteAll(List) uses
   * it.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfHealthMeasureBean;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfHealthMeasureBean;

  /**
   * Wraps the statement that empties the whole table. The statement has no parameters, so the
   * cached copy can be reused without rebinding anything.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Wraps a one-parameter delete that removes offline, not-yet-uploaded rows with a given
   * generateTime. deleteLocalData rebinds the parameter on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteLocalData;

  /**
   * Wraps a two-parameter delete keyed on generateTime and equipmentId. deleteUploadFailedData
   * binds both parameters before it runs the statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteUploadFailedData;

  /**
   * Only builds objects. Each adapter and SharedSQLiteStatement keeps the database and returns its
   * SQL from createQuery, and Room compiles that SQL when the statement is first acquired. Nothing
   * touches the database here, so constructing the DAO is cheap and can run on any thread.
   */
  public HealthHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Anonymous subclass whose createQuery and bind together define the insert. The position of
    // each column in the SQL must match the index used in bind; adding a column means changing
    // both.
    this.__insertionAdapterOfHealthMeasureBean = new EntityInsertionAdapter<HealthMeasureBean>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means that when the new row collides with an existing one on a primary
        // key or unique constraint, SQLite deletes the old row and writes this one. Inserting the
        // same measurement twice therefore overwrites it instead of failing. The 41 placeholders
        // line up one-to-one with the 41 column names in the list.
        return "INSERT OR REPLACE INTO `HealthMeasureBean` (`generateTime`,`generateTimeUtc`,`bfr`,`bfrLv`,`bmi`,`bmiLv`,`bmr`,`bmrLv`,`bodyAge`,`boneMass`,`boneMassLv`,`createTime`,`equipmentId`,`equipmentType`,`hardwareVersion`,`healthId`,`heartRate`,`isClaimed`,`isDeleted`,`memberId`,`pbw`,`pbwLv`,`pr`,`prLv`,`resistance`,`rom`,`romLv`,`sfm`,`sfmLv`,`updateTime`,`userId`,`vat`,`vatLv`,`weight`,`ageLv`,`weightLv`,`heartRateLv`,`isFromEquipment`,`isNeedReassign`,`isNeedShowOffline`,`isUploadSuccess`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds the fields in the same order as the column list, indices 1 to 41. Object-typed
      // fields (String, Long, Integer, Boolean) are null-checked and written as SQL NULL when
      // empty; primitive int and boolean fields are bound directly with no null case.
      @Override
      public void bind(SupportSQLiteStatement stmt, HealthMeasureBean value) {
        // generateTime is a String that may be null, so it is written either as text or as NULL.
        // The delete filter matches on this value with `=`, so a row stored with a NULL
        // generateTime cannot be found by it later.
        if (value.getGenerateTime() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGenerateTime());
        }
        // getGenerateTimeUtc returns a Long. Checking for null first keeps an absent value as SQL
        // NULL; binding it straight to bindLong would fail when Java unboxes the null.
        if (value.getGenerateTimeUtc() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getGenerateTimeUtc());
        }
        // The measurement fields from 3 to 11 come from primitive getters and are bound as
        // integers. A value the bean never set goes in as 0, not NULL.
        stmt.bindLong(3, value.getBfr());
        stmt.bindLong(4, value.getBfrLv());
        stmt.bindLong(5, value.getBmi());
        stmt.bindLong(6, value.getBmiLv());
        stmt.bindLong(7, value.getBmr());
        stmt.bindLong(8, value.getBmrLv());
        stmt.bindLong(9, value.getBodyAge());
        stmt.bindLong(10, value.getBoneMass());
        stmt.bindLong(11, value.getBoneMassLv());
        // createTime is text and may be absent; it is stored as NULL rather than as an empty
        // string.
        if (value.getCreateTime() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCreateTime());
        }
        // equipmentId and equipmentType are Integer wrappers. A null is kept as SQL NULL, so reads
        // can tell an unset device from device 0.
        if (value.getEquipmentId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getEquipmentId());
        }
        if (value.getEquipmentType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getEquipmentType());
        }
        if (value.getHardwareVersion() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getHardwareVersion());
        }
        // healthId is nullable here, and loadAllLocalHealth selects rows where it is null. Leaving
        // it unset at insert time is therefore what makes a row show up in that query.
        if (value.getHealthId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getHealthId());
        }
        // heartRate is a primitive int and is always bound. Its level field heartRateLv is bound
        // separately near the end, at index 37.
        stmt.bindLong(17, value.getHeartRate());
        // isClaimed is a Boolean with three states. Null becomes SQL NULL, true becomes 1 and
        // false becomes 0. The reads reverse this: NULL gives null, 0 gives false, and any other
        // integer gives true.
        final Integer _tmp;
        if (value.isClaimed() == null) {
          _tmp = null;
        } else {
          _tmp = value.isClaimed() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp);
        }
        // isDeleted uses the same three-state mapping as isClaimed, so a bean whose flag was never
        // set round-trips as null, not false.
        final Integer _tmp_1;
        if (value.isDeleted() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.isDeleted() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_1);
        }
        // memberId is a primitive int and is never NULL in the table. Several reads filter on it,
        // and the delete adapter uses it together with generateTime to pick out a row.
        stmt.bindLong(20, value.getMemberId());
        stmt.bindLong(21, value.getPbw());
        stmt.bindLong(22, value.getPbwLv());
        stmt.bindLong(23, value.getPr());
        stmt.bindLong(24, value.getPrLv());
        stmt.bindLong(25, value.getResistance());
        stmt.bindLong(26, value.getRom());
        stmt.bindLong(27, value.getRomLv());
        stmt.bindLong(28, value.getSfm());
        stmt.bindLong(29, value.getSfmLv());
        // updateTime is text like createTime and is written as NULL when absent.
        if (value.getUpdateTime() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getUpdateTime());
        }
        // userId is an Integer that may be null; it is bound as NULL in that case so readers get
        // null back, not 0.
        if (value.getUserId() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getUserId());
        }
        // vat, vatLv, weight and the three level fields after them are primitive ints, bound with
        // no null check.
        stmt.bindLong(32, value.getVat());
        stmt.bindLong(33, value.getVatLv());
        stmt.bindLong(34, value.getWeight());
        stmt.bindLong(35, value.getAgeLv());
        stmt.bindLong(36, value.getWeightLv());
        stmt.bindLong(37, value.getHeartRateLv());
        // The last four flags are primitive booleans and are stored as 1 or 0 with no NULL. The
        // queries compare isNeedShowOffline and isUploadSuccess against 0 and 1, which depends on
        // this encoding.
        final int _tmp_2;
        _tmp_2 = value.isFromEquipment() ? 1 : 0;
        stmt.bindLong(38, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isNeedReassign() ? 1 : 0;
        stmt.bindLong(39, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isNeedShowOffline() ? 1 : 0;
        stmt.bindLong(40, _tmp_4);
        final int _tmp_5;
        // isUploadSuccess fills the 41st and last placeholder. Rows written with it false are the
        // ones loadAllOffLineHealth, loadAllLocalHealth and deleteLocalData look for.
        _tmp_5 = value.isUploadSuccess() ? 1 : 0;
        stmt.bindLong(41, _tmp_5);
      }
    };
    // The delete adapter binds only the two fields used in its WHERE clause; the bean's other
    // fields have no effect on which row is removed.
    this.__deletionAdapterOfHealthMeasureBean = new EntityDeletionOrUpdateAdapter<HealthMeasureBean>(__db) {
      @Override
      public String createQuery() {
        // Removes at most the rows whose generateTime and memberId both equal the bean's. A bean
        // that matches no stored row deletes nothing and raises no error.
        return "DELETE FROM `HealthMeasureBean` WHERE `generateTime` = ? AND `memberId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HealthMeasureBean value) {
        // With a null generateTime, SQL NULL is bound, and `generateTime = NULL` is never true in
        // SQL. Such a bean therefore deletes no rows.
        if (value.getGenerateTime() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGenerateTime());
        }
        // memberId is bound as the second parameter. For example, generateTime "A" with memberId 5
        // removes only member 5's row at "A" and leaves member 6's row at "A" in place.
        stmt.bindLong(2, value.getMemberId());
      }
    };
    this.__updateAdapterOfHealthMeasureBean = new EntityDeletionOrUpdateAdapter<HealthMeasureBean>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `HealthMeasureBean` SET `generateTime` = ?,`generateTimeUtc` = ?,`bfr` = ?,`bfrLv` = ?,`bmi` = ?,`bmiLv` = ?,`bmr` = ?,`bmrLv` = ?,`bodyAge` = ?,`boneMass` = ?,`boneMassLv` = ?,`createTime` = ?,`equipmentId` = ?,`equipmentType` = ?,`hardwareVersion` = ?,`healthId` = ?,`heartRate` = ?,`isClaimed` = ?,`isDeleted` = ?,`memberId` = ?,`pbw` = ?,`pbwLv` = ?,`pr` = ?,`prLv` = ?,`resistance` = ?,`rom` = ?,`romLv` = ?,`sfm` = ?,`sfmLv` = ?,`updateTime` = ?,`userId` = ?,`vat` = ?,`vatLv` = ?,`weight` = ?,`ageLv` = ?,`weightLv` = ?,`heartRateLv` = ?,`isFromEquipment` = ?,`isNeedReassign` = ?,`isNeedShowOffline` = ?,`isUploadSuccess` = ? WHERE `generateTime` = ? AND `memberId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HealthMeasureBean value) {
        if (value.getGenerateTime() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGenerateTime());
        }
        if (value.getGenerateTimeUtc() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getGenerateTimeUtc());
        }
        stmt.bindLong(3, value.getBfr());
        stmt.bindLong(4, value.getBfrLv());
        stmt.bindLong(5, value.getBmi());
        stmt.bindLong(6, value.getBmiLv());
        stmt.bindLong(7, value.getBmr());
        stmt.bindLong(8, value.getBmrLv());
        stmt.bindLong(9, value.getBodyAge());
        stmt.bindLong(10, value.getBoneMass());
        stmt.bindLong(11, value.getBoneMassLv());
        if (value.getCreateTime() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCreateTime());
        }
        if (value.getEquipmentId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getEquipmentId());
        }
        if (value.getEquipmentType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getEquipmentType());
        }
        if (value.getHardwareVersion() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getHardwareVersion());
        }
        if (value.getHealthId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getHealthId());
        }
        stmt.bindLong(17, value.getHeartRate());
        final Integer _tmp;
        if (value.isClaimed() == null) {
          _tmp = null;
        } else {
          _tmp = value.isClaimed() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp);
        }
        final Integer _tmp_1;
        if (value.isDeleted() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.isDeleted() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_1);
        }
        stmt.bindLong(20, value.getMemberId());
        stmt.bindLong(21, value.getPbw());
        stmt.bindLong(22, value.getPbwLv());
        stmt.bindLong(23, value.getPr());
        stmt.bindLong(24, value.getPrLv());
        stmt.bindLong(25, value.getResistance());
        stmt.bindLong(26, value.getRom());
        stmt.bindLong(27, value.getRomLv());
        stmt.bindLong(28, value.getSfm());
        stmt.bindLong(29, value.getSfmLv());
        if (value.getUpdateTime() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getUpdateTime());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getUserId());
        }
        stmt.bindLong(32, value.getVat());
        stmt.bindLong(33, value.getVatLv());
        stmt.bindLong(34, value.getWeight());
        stmt.bindLong(35, value.getAgeLv());
        stmt.bindLong(36, value.getWeightLv());
        stmt.bindLong(37, value.getHeartRateLv());
        final int _tmp_2;
        _tmp_2 = value.isFromEquipment() ? 1 : 0;
        stmt.bindLong(38, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isNeedReassign() ? 1 : 0;
        stmt.bindLong(39, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isNeedShowOffline() ? 1 : 0;
        stmt.bindLong(40, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isUploadSuccess() ? 1 : 0;
        stmt.bindLong(41, _tmp_5);
        if (value.getGenerateTime() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getGenerateTime());
        }
        stmt.bindLong(43, value.getMemberId());
      }
    };
    // A parameterless statement that clears the table. Room keeps one compiled copy and gives a
    // fresh one only when the cached copy is already in use.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row for every member, including offline and not-yet-uploaded measurements;
        // no filter limits it.
        final String _query = "delete  from healthmeasurebean";
        return _query;
      }
    };
    // The cached statement for deleteLocalData. Its single placeholder is rebound on each call
    // before the statement runs.
    this.__preparedStmtOfDeleteLocalData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows flagged for offline display (isNeedShowOffline = 1) that have not uploaded
        // (isUploadSuccess = 0) are removed, whatever their memberId. A row with the same
        // generateTime that is already uploaded, or not flagged offline, stays.
        final String _query = "delete  from healthmeasurebean where isNeedShowOffline =1 and isUploadSuccess=0 and generateTime=?";
        return _query;
      }
    };
    // The cached statement for deleteUploadFailedData, with placeholder 1 for generateTime and
    // placeholder 2 for equipmentId.
    this.__preparedStmtOfDeleteUploadFailedData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on generateTime and equipmentId only; the WHERE clause checks no upload or
        // offline flag. A row whose equipmentId is NULL never matches, since `= ?` with a value is
        // not true against NULL.
        final String _query = "delete  from healthmeasurebean where  generateTime=? and equipmentId=?";
        return _query;
      }
    };
  }

  /**
   * Writes one bean in its own transaction. If the insert throws, setTransactionSuccessful is
   * skipped and endTransaction rolls back, so nothing partial is kept.
   */
  @Override
  public void insert(HealthMeasureBean healthMeasureBean) {
    // Room throws here if the thread is inside a suspending (coroutine) transaction, where this
    // blocking call must not run.
    __db.assertNotSuspendingTransaction();
    // A transaction for a single statement still matters: when it ends, Room's invalidation
    // tracker sees the change to healthmeasurebean and re-runs the LiveData queries.
    __db.beginTransaction();
    try {
      // The adapter acquires its cached statement, binds the bean's 41 fields and executes the
      // insert; any replace caused by a key conflict happens inside this call.
      __insertionAdapterOfHealthMeasureBean.insert(healthMeasureBean);
      // Marks the transaction for commit. It must come after the insert and before endTransaction;
      // if it is left out, the insert is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs in finally so the transaction is closed whether the insert succeeded or threw; the
      // commit happens only if it was marked successful.
      __db.endTransaction();
    }
  }

  /**
   * Inserts a list of beans as one unit. Either all rows are committed or, if any insert throws,
   * all are rolled back. An empty list starts and commits a transaction that changes nothing.
   */
  @Override
  public void insertAll(List healthMeasureBeans) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The iterable overload reuses one compiled statement, rebinding and executing it once per
      // element in list order. Two beans in the list with the same key leave only the later one,
      // because of OR REPLACE.
      __insertionAdapterOfHealthMeasureBean.insert(healthMeasureBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes each bean in the list by its generateTime and memberId, all in one transaction, so a
   * failure part-way removes none of them.
   */
  @Override
  public void deleteAll(List healthMeasureBeans) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple binds and executes the delete once per element and adds up the affected-row
      // counts; that total is dropped here. Beans that match no row add 0 and raise no error.
      __deletionAdapterOfHealthMeasureBean.handleMultiple(healthMeasureBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties the table in one statement inside a transaction, so observers are invalidated once,
   * not per row.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the try and given back in the outer finally, so it
    // returns to the cache even if the delete or the transaction throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      // The transaction is opened inside the try whose finally releases the statement, which keeps
      // release last, after endTransaction, on every path.
      __db.beginTransaction();
      try {
        // executeUpdateDelete returns the number of rows removed, which is ignored; an already
        // empty table gives 0 and is not an error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Returning the statement lets the next deleteAll() call reuse the compiled SQL instead of
      // preparing it again.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Deletes the offline, unsent rows with the given generateTime for all members, using the cached
   * statement in a transaction.
   */
  @Override
  public void deleteLocalData(String generateTime) {
    __db.assertNotSuspendingTransaction();
    // The cached statement may still hold the value bound on the previous call; it is overwritten
    // before the delete runs.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLocalData.acquire();
    int _argIndex = 1;
    // A null generateTime binds SQL NULL, and the `generateTime=?` comparison then matches no row,
    // so the call deletes nothing.
    if (generateTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, generateTime);
    }
    // Bind first, then open the transaction; the outer finally releases the statement once the
    // transaction has ended.
    try {
      __db.beginTransaction();
      try {
        // Removes zero or more rows; the count is not reported back to the caller.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Gives the statement back to the SharedSQLiteStatement cache so later calls reuse it.
      __preparedStmtOfDeleteLocalData.release(_stmt);
    }
  }

  /**
   * Deletes the rows whose generateTime and equipmentId both equal the arguments, inside a
   * transaction. The int equipmentId is widened to long for binding.
   */
  @Override
  public void deleteUploadFailedData(String generateTime, int equipmentId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUploadFailedData.acquire();
    int _argIndex = 1;
    // As in deleteLocalData, a null generateTime binds NULL and so matches no rows.
    if (generateTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, generateTime);
    }
    // Placeholder 2 is the equipmentId in the statement's WHERE clause; the indices must follow
    // the order of the ? marks in that SQL.
    _argIndex = 2;
    // bindLong takes the int unchanged; for example, equipmentId 12 matches rows stored with
    // equipmentId 12 and nothing else.
    _stmt.bindLong(_argIndex, equipmentId);
    try {
      __db.beginTransaction();
      try {
        // Any number of rows may match, including rows from different members that share this
        // generateTime and device.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteUploadFailedData.release(_stmt);
    }
  }

  /**
   * Returns an observable list of all of one member's rows, newest generateTime first, including
   * offline ones. The query does not run here; Room runs it when the LiveData becomes active and
   * again whenever healthmeasurebean is invalidated.
   */
  @Override
  public LiveData loadAllHealthLive(int memberId) {
    // Selects the 41 columns under their own names so the cursor lookups below find them. The only
    // filter is memberId; isNeedShowOffline and isUploadSuccess are not checked.
    final String _sql = "select `HealthMeasureBean`.`generateTime` AS `generateTime`, `HealthMeasureBean`.`generateTimeUtc` AS `generateTimeUtc`, `HealthMeasureBean`.`bfr` AS `bfr`, `HealthMeasureBean`.`bfrLv` AS `bfrLv`, `HealthMeasureBean`.`bmi` AS `bmi`, `HealthMeasureBean`.`bmiLv` AS `bmiLv`, `HealthMeasureBean`.`bmr` AS `bmr`, `HealthMeasureBean`.`bmrLv` AS `bmrLv`, `HealthMeasureBean`.`bodyAge` AS `bodyAge`, `HealthMeasureBean`.`boneMass` AS `boneMass`, `HealthMeasureBean`.`boneMassLv` AS `boneMassLv`, `HealthMeasureBean`.`createTime` AS `createTime`, `HealthMeasureBean`.`equipmentId` AS `equipmentId`, `HealthMeasureBean`.`equipmentType` AS `equipmentType`, `HealthMeasureBean`.`hardwareVersion` AS `hardwareVersion`, `HealthMeasureBean`.`healthId` AS `healthId`, `HealthMeasureBean`.`heartRate` AS `heartRate`, `HealthMeasureBean`.`isClaimed` AS `isClaimed`, `HealthMeasureBean`.`isDeleted` AS `isDeleted`, `HealthMeasureBean`.`memberId` AS `memberId`, `HealthMeasureBean`.`pbw` AS `pbw`, `HealthMeasureBean`.`pbwLv` AS `pbwLv`, `HealthMeasureBean`.`pr` AS `pr`, `HealthMeasureBean`.`prLv` AS `prLv`, `HealthMeasureBean`.`resistance` AS `resistance`, `HealthMeasureBean`.`rom` AS `rom`, `HealthMeasureBean`.`romLv` AS `romLv`, `HealthMeasureBean`.`sfm` AS `sfm`, `HealthMeasureBean`.`sfmLv` AS `sfmLv`, `HealthMeasureBean`.`updateTime` AS `updateTime`, `HealthMeasureBean`.`userId` AS `userId`, `HealthMeasureBean`.`vat` AS `vat`, `HealthMeasureBean`.`vatLv` AS `vatLv`, `HealthMeasureBean`.`weight` AS `weight`, `HealthMeasureBean`.`ageLv` AS `ageLv`, `HealthMeasureBean`.`weightLv` AS `weightLv`, `HealthMeasureBean`.`heartRateLv` AS `heartRateLv`, `HealthMeasureBean`.`isFromEquipment` AS `isFromEquipment`, `HealthMeasureBean`.`isNeedReassign` AS `isNeedReassign`, `HealthMeasureBean`.`isNeedShowOffline` AS `isNeedShowOffline`, `HealthMeasureBean`.`isUploadSuccess` AS `isUploadSuccess` from healthmeasurebean where memberId=? ORDER BY generateTime DESC ";
    // Takes a pooled query object with room for one argument. It is held for the life of the
    // LiveData and released only in finalize, not after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binds memberId once at creation time. Every later re-run of the LiveData uses this same
    // member; another member needs a new call.
    _statement.bindLong(_argIndex, memberId);
    // Watches the healthmeasurebean table, with inTransaction false, so each run is a plain read.
    // Any committed write from the methods above invalidates the table and makes Room call call()
    // again on its query executor.
    return __db.getInvalidationTracker().createLiveData(new String[]{"healthmeasurebean"}, false, new Callable<List<HealthMeasureBean>>() {
      @Override
      public List<HealthMeasureBean> call() throws Exception {
        // Each run opens a new cursor over the bound statement; the statement itself is reused
        // across runs. No cancellation signal is passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run, before the row loop.
          // getColumnIndexOrThrow throws if a name is missing, so renaming a column in the SQL
          // without changing it here fails at read time.
          final int _cursorIndexOfGenerateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "generateTime");
          final int _cursorIndexOfGenerateTimeUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "generateTimeUtc");
          final int _cursorIndexOfBfr = CursorUtil.getColumnIndexOrThrow(_cursor, "bfr");
          final int _cursorIndexOfBfrLv = CursorUtil.getColumnIndexOrThrow(_cursor, "bfrLv");
          final int _cursorIndexOfBmi = CursorUtil.getColumnIndexOrThrow(_cursor, "bmi");
          final int _cursorIndexOfBmiLv = CursorUtil.getColumnIndexOrThrow(_cursor, "bmiLv");
          final int _cursorIndexOfBmr = CursorUtil.getColumnIndexOrThrow(_cursor, "bmr");
          final int _cursorIndexOfBmrLv = CursorUtil.getColumnIndexOrThrow(_cursor, "bmrLv");
          final int _cursorIndexOfBodyAge = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyAge");
          final int _cursorIndexOfBoneMass = CursorUtil.getColumnIndexOrThrow(_cursor, "boneMass");
          final int _cursorIndexOfBoneMassLv = CursorUtil.getColumnIndexOrThrow(_cursor, "boneMassLv");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
          final int _cursorIndexOfEquipmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentType");
          final int _cursorIndexOfHardwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "hardwareVersion");
          final int _cursorIndexOfHealthId = CursorUtil.getColumnIndexOrThrow(_cursor, "healthId");
          final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "heartRate");
          final int _cursorIndexOfIsClaimed = CursorUtil.getColumnIndexOrThrow(_cursor, "isClaimed");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
          final int _cursorIndexOfPbw = CursorUtil.getColumnIndexOrThrow(_cursor, "pbw");
          final int _cursorIndexOfPbwLv = CursorUtil.getColumnIndexOrThrow(_cursor, "pbwLv");
          final int _cursorIndexOfPr = CursorUtil.getColumnIndexOrThrow(_cursor, "pr");
          final int _cursorIndexOfPrLv = CursorUtil.getColumnIndexOrThrow(_cursor, "prLv");
          final int _cursorIndexOfResistance = CursorUtil.getColumnIndexOrThrow(_cursor, "resistance");
          final int _cursorIndexOfRom = CursorUtil.getColumnIndexOrThrow(_cursor, "rom");
          final int _cursorIndexOfRomLv = CursorUtil.getColumnIndexOrThrow(_cursor, "romLv");
          final int _cursorIndexOfSfm = CursorUtil.getColumnIndexOrThrow(_cursor, "sfm");
          final int _cursorIndexOfSfmLv = CursorUtil.getColumnIndexOrThrow(_cursor, "sfmLv");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfVat = CursorUtil.getColumnIndexOrThrow(_cursor, "vat");
          final int _cursorIndexOfVatLv = CursorUtil.getColumnIndexOrThrow(_cursor, "vatLv");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfAgeLv = CursorUtil.getColumnIndexOrThrow(_cursor, "ageLv");
          final int _cursorIndexOfWeightLv = CursorUtil.getColumnIndexOrThrow(_cursor, "weightLv");
          final int _cursorIndexOfHeartRateLv = CursorUtil.getColumnIndexOrThrow(_cursor, "heartRateLv");
          final int _cursorIndexOfIsFromEquipment = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromEquipment");
          final int _cursorIndexOfIsNeedReassign = CursorUtil.getColumnIndexOrThrow(_cursor, "isNeedReassign");
          final int _cursorIndexOfIsNeedShowOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isNeedShowOffline");
          final int _cursorIndexOfIsUploadSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadSuccess");
          // Sized to the cursor's row count so the list does not grow while rows are added; zero
          // rows gives an empty list, not null.
          final List<HealthMeasureBean> _result = new ArrayList<HealthMeasureBean>(_cursor.getCount());
          // moveToNext starts before the first row, so this loop visits every row exactly once and
          // skips entirely when the cursor is empty.
          while(_cursor.moveToNext()) {
            final HealthMeasureBean _item;
            final String _tmpGenerateTime;
            _tmpGenerateTime = _cursor.getString(_cursorIndexOfGenerateTime);
            // The bean is built from generateTime through its constructor and every other field is
            // set afterwards. A NULL generateTime is passed on as null.
            _item = new HealthMeasureBean(_tmpGenerateTime);
            final Long _tmpGenerateTimeUtc;
            // Long fields check isNull first so NULL stays null in the bean; getLong alone could
            // not tell NULL apart from 0.
            if (_cursor.isNull(_cursorIndexOfGenerateTimeUtc)) {
              _tmpGenerateTimeUtc = null;
            } else {
              _tmpGenerateTimeUtc = _cursor.getLong(_cursorIndexOfGenerateTimeUtc);
            }
            _item.setGenerateTimeUtc(_tmpGenerateTimeUtc);
            final int _tmpBfr;
            // Primitive int columns are read with getInt and no isNull check, since the adapter
            // always writes them as numbers.
            _tmpBfr = _cursor.getInt(_cursorIndexOfBfr);
            _item.setBfr(_tmpBfr);
            final int _tmpBfrLv;
            _tmpBfrLv = _cursor.getInt(_cursorIndexOfBfrLv);
            _item.setBfrLv(_tmpBfrLv);
            final int _tmpBmi;
            _tmpBmi = _cursor.getInt(_cursorIndexOfBmi);
            _item.setBmi(_tmpBmi);
            final int _tmpBmiLv;
            _tmpBmiLv = _cursor.getInt(_cursorIndexOfBmiLv);
            _item.setBmiLv(_tmpBmiLv);
            final int _tmpBmr;
            _tmpBmr = _cursor.getInt(_cursorIndexOfBmr);
            _item.setBmr(_tmpBmr);
            final int _tmpBmrLv;
            _tmpBmrLv = _cursor.getInt(_cursorIndexOfBmrLv);
            _item.setBmrLv(_tmpBmrLv);
            final int _tmpBodyAge;
            _tmpBodyAge = _cursor.getInt(_cursorIndexOfBodyAge);
            _item.setBodyAge(_tmpBodyAge);
            final int _tmpBoneMass;
            _tmpBoneMass = _cursor.getInt(_cursorIndexOfBoneMass);
            _item.setBoneMass(_tmpBoneMass);
            final int _tmpBoneMassLv;
            _tmpBoneMassLv = _cursor.getInt(_cursorIndexOfBoneMassLv);
            _item.setBoneMassLv(_tmpBoneMassLv);
            final String _tmpCreateTime;
            // Text columns are read with getString, which returns null for SQL NULL, so no
            // separate check is needed.
            _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
            _item.setCreateTime(_tmpCreateTime);
            final Integer _tmpEquipmentId;
            // Nullable Integer columns such as equipmentId keep NULL as null, matching how the
            // adapter wrote them.
            if (_cursor.isNull(_cursorIndexOfEquipmentId)) {
              _tmpEquipmentId = null;
            } else {
              _tmpEquipmentId = _cursor.getInt(_cursorIndexOfEquipmentId);
            }
            _item.setEquipmentId(_tmpEquipmentId);
            final Integer _tmpEquipmentType;
            if (_cursor.isNull(_cursorIndexOfEquipmentType)) {
              _tmpEquipmentType = null;
            } else {
              _tmpEquipmentType = _cursor.getInt(_cursorIndexOfEquipmentType);
            }
            _item.setEquipmentType(_tmpEquipmentType);
            final String _tmpHardwareVersion;
            _tmpHardwareVersion = _cursor.getString(_cursorIndexOfHardwareVersion);
            _item.setHardwareVersion(_tmpHardwareVersion);
            final Integer _tmpHealthId;
            if (_cursor.isNull(_cursorIndexOfHealthId)) {
              _tmpHealthId = null;
            } else {
              _tmpHealthId = _cursor.getInt(_cursorIndexOfHealthId);
            }
            _item.setHealthId(_tmpHealthId);
            final int _tmpHeartRate;
            _tmpHeartRate = _cursor.getInt(_cursorIndexOfHeartRate);
            _item.setHeartRate(_tmpHeartRate);
            final Boolean _tmpIsClaimed;
            final Integer _tmp;
            // Rebuilds the three-state isClaimed: NULL gives null, and any stored integer becomes
            // true unless it is 0. For example, 1 gives true and 0 gives false.
            if (_cursor.isNull(_cursorIndexOfIsClaimed)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsClaimed);
            }
            if (_tmp == null) {
              _tmpIsClaimed = null;
            } else {
              // The test is `!= 0` rather than `== 1`, so any non-zero value, such as 2, also
              // reads as true.
              _tmpIsClaimed = _tmp != 0;
            }
            _item.setClaimed(_tmpIsClaimed);
            final Boolean _tmpIsDeleted;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
            }
            if (_tmp_1 == null) {
              _tmpIsDeleted = null;
            } else {
              _tmpIsDeleted = _tmp_1 != 0;
            }
            _item.setDeleted(_tmpIsDeleted);
            final int _tmpMemberId;
            // memberId is read back although the query already filtered on it, so the bean is
            // complete and can be written again with the same key.
            _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
            _item.setMemberId(_tmpMemberId);
            final int _tmpPbw;
            _tmpPbw = _cursor.getInt(_cursorIndexOfPbw);
            _item.setPbw(_tmpPbw);
            final int _tmpPbwLv;
            _tmpPbwLv = _cursor.getInt(_cursorIndexOfPbwLv);
            _item.setPbwLv(_tmpPbwLv);
            final int _tmpPr;
            _tmpPr = _cursor.getInt(_cursorIndexOfPr);
            _item.setPr(_tmpPr);
            final int _tmpPrLv;
            _tmpPrLv = _cursor.getInt(_cursorIndexOfPrLv);
            _item.setPrLv(_tmpPrLv);
            final int _tmpResistance;
            _tmpResistance = _cursor.getInt(_cursorIndexOfResistance);
            _item.setResistance(_tmpResistance);
            final int _tmpRom;
            _tmpRom = _cursor.getInt(_cursorIndexOfRom);
            _item.setRom(_tmpRom);
            final int _tmpRomLv;
            _tmpRomLv = _cursor.getInt(_cursorIndexOfRomLv);
            _item.setRomLv(_tmpRomLv);
            final int _tmpSfm;
            _tmpSfm = _cursor.getInt(_cursorIndexOfSfm);
            _item.setSfm(_tmpSfm);
            final int _tmpSfmLv;
            _tmpSfmLv = _cursor.getInt(_cursorIndexOfSfmLv);
            _item.setSfmLv(_tmpSfmLv);
            final String _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
            _item.setUpdateTime(_tmpUpdateTime);
            final Integer _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
            final int _tmpVat;
            _tmpVat = _cursor.getInt(_cursorIndexOfVat);
            _item.setVat(_tmpVat);
            final int _tmpVatLv;
            _tmpVatLv = _cursor.getInt(_cursorIndexOfVatLv);
            _item.setVatLv(_tmpVatLv);
            final int _tmpWeight;
            _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
            _item.setWeight(_tmpWeight);
            final int _tmpAgeLv;
            _tmpAgeLv = _cursor.getInt(_cursorIndexOfAgeLv);
            _item.setAgeLv(_tmpAgeLv);
            final int _tmpWeightLv;
            _tmpWeightLv = _cursor.getInt(_cursorIndexOfWeightLv);
            _item.setWeightLv(_tmpWeightLv);
            final int _tmpHeartRateLv;
            _tmpHeartRateLv = _cursor.getInt(_cursorIndexOfHeartRateLv);
            _item.setHeartRateLv(_tmpHeartRateLv);
            final boolean _tmpIsFromEquipment;
            final int _tmp_2;
            // Primitive boolean flags are read as integers and converted with `!= 0`; a NULL read
            // through getInt does not keep a separate null state here.
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsFromEquipment);
            _tmpIsFromEquipment = _tmp_2 != 0;
            _item.setFromEquipment(_tmpIsFromEquipment);
            final boolean _tmpIsNeedReassign;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsNeedReassign);
            _tmpIsNeedReassign = _tmp_3 != 0;
            _item.setNeedReassign(_tmpIsNeedReassign);
            final boolean _tmpIsNeedShowOffline;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsNeedShowOffline);
            _tmpIsNeedShowOffline = _tmp_4 != 0;
            _item.setNeedShowOffline(_tmpIsNeedShowOffline);
            final boolean _tmpIsUploadSuccess;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsUploadSuccess);
            _tmpIsUploadSuccess = _tmp_5 != 0;
            _item.setUploadSuccess(_tmpIsUploadSuccess);
            // Rows are added in cursor order, so the list keeps the ORDER BY generateTime DESC of
            // the query.
            _result.add(_item);
          }
          // The list goes to the LiveData; a later invalidation produces a new list instead of
          // changing this one.
          return _result;
        } finally {
          // The cursor is closed on every run, even if a lookup or conversion throws; the
          // statement stays open for the next run.
          _cursor.close();
        }
      }

      // Runs when the Callable is garbage collected, which happens only after the LiveData that
      // holds it is gone. The pooled query is given back to Room's pool at that point, not
      // earlier.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * A one-time, blocking version of loadAllHealthLive: same SQL and same mapping, but it runs
   * immediately on the calling thread and returns a list that does not update.
   */
  @Override
  public List loadAllHealth(int memberId) {
    // Same selection as the LiveData variant: all rows for memberId, offline or not, sorted by
    // generateTime from highest to lowest.
    final String _sql = "select `HealthMeasureBean`.`generateTime` AS `generateTime`, `HealthMeasureBean`.`generateTimeUtc` AS `generateTimeUtc`, `HealthMeasureBean`.`bfr` AS `bfr`, `HealthMeasureBean`.`bfrLv` AS `bfrLv`, `HealthMeasureBean`.`bmi` AS `bmi`, `HealthMeasureBean`.`bmiLv` AS `bmiLv`, `HealthMeasureBean`.`bmr` AS `bmr`, `HealthMeasureBean`.`bmrLv` AS `bmrLv`, `HealthMeasureBean`.`bodyAge` AS `bodyAge`, `HealthMeasureBean`.`boneMass` AS `boneMass`, `HealthMeasureBean`.`boneMassLv` AS `boneMassLv`, `HealthMeasureBean`.`createTime` AS `createTime`, `HealthMeasureBean`.`equipmentId` AS `equipmentId`, `HealthMeasureBean`.`equipmentType` AS `equipmentType`, `HealthMeasureBean`.`hardwareVersion` AS `hardwareVersion`, `HealthMeasureBean`.`healthId` AS `healthId`, `HealthMeasureBean`.`heartRate` AS `heartRate`, `HealthMeasureBean`.`isClaimed` AS `isClaimed`, `HealthMeasureBean`.`isDeleted` AS `isDeleted`, `HealthMeasureBean`.`memberId` AS `memberId`, `HealthMeasureBean`.`pbw` AS `pbw`, `HealthMeasureBean`.`pbwLv` AS `pbwLv`, `HealthMeasureBean`.`pr` AS `pr`, `HealthMeasureBean`.`prLv` AS `prLv`, `HealthMeasureBean`.`resistance` AS `resistance`, `HealthMeasureBean`.`rom` AS `rom`, `HealthMeasureBean`.`romLv` AS `romLv`, `HealthMeasureBean`.`sfm` AS `sfm`, `HealthMeasureBean`.`sfmLv` AS `sfmLv`, `HealthMeasureBean`.`updateTime` AS `updateTime`, `HealthMeasureBean`.`userId` AS `userId`, `HealthMeasureBean`.`vat` AS `vat`, `HealthMeasureBean`.`vatLv` AS `vatLv`, `HealthMeasureBean`.`weight` AS `weight`, `HealthMeasureBean`.`ageLv` AS `ageLv`, `HealthMeasureBean`.`weightLv` AS `weightLv`, `HealthMeasureBean`.`heartRateLv` AS `heartRateLv`, `HealthMeasureBean`.`isFromEquipment` AS `isFromEquipment`, `HealthMeasureBean`.`isNeedReassign` AS `isNeedReassign`, `HealthMeasureBean`.`isNeedShowOffline` AS `isNeedShowOffline`, `HealthMeasureBean`.`isUploadSuccess` AS `isUploadSuccess` from healthmeasurebean where memberId=? ORDER BY generateTime DESC ";
    // The pooled query lives only for this call and is released in finally, so it must not be kept
    // after the method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, memberId);
    // Checked before the query so a call made from inside a suspending transaction fails early.
    __db.assertNotSuspendingTransaction();
    // Runs on the caller's thread. Room rejects main-thread queries unless the database was built
    // to allow them, so callers normally run this in the background.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The name lookups happen once before the loop, and each throws if its column is not in the
      // result set.
      final int _cursorIndexOfGenerateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "generateTime");
      final int _cursorIndexOfGenerateTimeUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "generateTimeUtc");
      final int _cursorIndexOfBfr = CursorUtil.getColumnIndexOrThrow(_cursor, "bfr");
      final int _cursorIndexOfBfrLv = CursorUtil.getColumnIndexOrThrow(_cursor, "bfrLv");
      final int _cursorIndexOfBmi = CursorUtil.getColumnIndexOrThrow(_cursor, "bmi");
      final int _cursorIndexOfBmiLv = CursorUtil.getColumnIndexOrThrow(_cursor, "bmiLv");
      final int _cursorIndexOfBmr = CursorUtil.getColumnIndexOrThrow(_cursor, "bmr");
      final int _cursorIndexOfBmrLv = CursorUtil.getColumnIndexOrThrow(_cursor, "bmrLv");
      final int _cursorIndexOfBodyAge = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyAge");
      final int _cursorIndexOfBoneMass = CursorUtil.getColumnIndexOrThrow(_cursor, "boneMass");
      final int _cursorIndexOfBoneMassLv = CursorUtil.getColumnIndexOrThrow(_cursor, "boneMassLv");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
      final int _cursorIndexOfEquipmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentType");
      final int _cursorIndexOfHardwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "hardwareVersion");
      final int _cursorIndexOfHealthId = CursorUtil.getColumnIndexOrThrow(_cursor, "healthId");
      final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "heartRate");
      final int _cursorIndexOfIsClaimed = CursorUtil.getColumnIndexOrThrow(_cursor, "isClaimed");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
      final int _cursorIndexOfPbw = CursorUtil.getColumnIndexOrThrow(_cursor, "pbw");
      final int _cursorIndexOfPbwLv = CursorUtil.getColumnIndexOrThrow(_cursor, "pbwLv");
      final int _cursorIndexOfPr = CursorUtil.getColumnIndexOrThrow(_cursor, "pr");
      final int _cursorIndexOfPrLv = CursorUtil.getColumnIndexOrThrow(_cursor, "prLv");
      final int _cursorIndexOfResistance = CursorUtil.getColumnIndexOrThrow(_cursor, "resistance");
      final int _cursorIndexOfRom = CursorUtil.getColumnIndexOrThrow(_cursor, "rom");
      final int _cursorIndexOfRomLv = CursorUtil.getColumnIndexOrThrow(_cursor, "romLv");
      final int _cursorIndexOfSfm = CursorUtil.getColumnIndexOrThrow(_cursor, "sfm");
      final int _cursorIndexOfSfmLv = CursorUtil.getColumnIndexOrThrow(_cursor, "sfmLv");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfVat = CursorUtil.getColumnIndexOrThrow(_cursor, "vat");
      final int _cursorIndexOfVatLv = CursorUtil.getColumnIndexOrThrow(_cursor, "vatLv");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfAgeLv = CursorUtil.getColumnIndexOrThrow(_cursor, "ageLv");
      final int _cursorIndexOfWeightLv = CursorUtil.getColumnIndexOrThrow(_cursor, "weightLv");
      final int _cursorIndexOfHeartRateLv = CursorUtil.getColumnIndexOrThrow(_cursor, "heartRateLv");
      final int _cursorIndexOfIsFromEquipment = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromEquipment");
      final int _cursorIndexOfIsNeedReassign = CursorUtil.getColumnIndexOrThrow(_cursor, "isNeedReassign");
      final int _cursorIndexOfIsNeedShowOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isNeedShowOffline");
      final int _cursorIndexOfIsUploadSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadSuccess");
      // Starts with room for every returned row; zero rows gives an empty list.
      final List<HealthMeasureBean> _result = new ArrayList<HealthMeasureBean>(_cursor.getCount());
      // Walks the cursor from before the first row to the end, building one bean per row.
      while(_cursor.moveToNext()) {
        final HealthMeasureBean _item;
        final String _tmpGenerateTime;
        _tmpGenerateTime = _cursor.getString(_cursorIndexOfGenerateTime);
        // Rows are keyed by generateTime at construction, like in the other reads; the remaining
        // fields are filled through setters.
        _item = new HealthMeasureBean(_tmpGenerateTime);
        final Long _tmpGenerateTimeUtc;
        if (_cursor.isNull(_cursorIndexOfGenerateTimeUtc)) {
          _tmpGenerateTimeUtc = null;
        } else {
          _tmpGenerateTimeUtc = _cursor.getLong(_cursorIndexOfGenerateTimeUtc);
        }
        _item.setGenerateTimeUtc(_tmpGenerateTimeUtc);
        final int _tmpBfr;
        _tmpBfr = _cursor.getInt(_cursorIndexOfBfr);
        _item.setBfr(_tmpBfr);
        final int _tmpBfrLv;
        _tmpBfrLv = _cursor.getInt(_cursorIndexOfBfrLv);
        _item.setBfrLv(_tmpBfrLv);
        final int _tmpBmi;
        _tmpBmi = _cursor.getInt(_cursorIndexOfBmi);
        _item.setBmi(_tmpBmi);
        final int _tmpBmiLv;
        _tmpBmiLv = _cursor.getInt(_cursorIndexOfBmiLv);
        _item.setBmiLv(_tmpBmiLv);
        final int _tmpBmr;
        _tmpBmr = _cursor.getInt(_cursorIndexOfBmr);
        _item.setBmr(_tmpBmr);
        final int _tmpBmrLv;
        _tmpBmrLv = _cursor.getInt(_cursorIndexOfBmrLv);
        _item.setBmrLv(_tmpBmrLv);
        final int _tmpBodyAge;
        _tmpBodyAge = _cursor.getInt(_cursorIndexOfBodyAge);
        _item.setBodyAge(_tmpBodyAge);
        final int _tmpBoneMass;
        _tmpBoneMass = _cursor.getInt(_cursorIndexOfBoneMass);
        _item.setBoneMass(_tmpBoneMass);
        final int _tmpBoneMassLv;
        _tmpBoneMassLv = _cursor.getInt(_cursorIndexOfBoneMassLv);
        _item.setBoneMassLv(_tmpBoneMassLv);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final Integer _tmpEquipmentId;
        if (_cursor.isNull(_cursorIndexOfEquipmentId)) {
          _tmpEquipmentId = null;
        } else {
          _tmpEquipmentId = _cursor.getInt(_cursorIndexOfEquipmentId);
        }
        _item.setEquipmentId(_tmpEquipmentId);
        final Integer _tmpEquipmentType;
        if (_cursor.isNull(_cursorIndexOfEquipmentType)) {
          _tmpEquipmentType = null;
        } else {
          _tmpEquipmentType = _cursor.getInt(_cursorIndexOfEquipmentType);
        }
        _item.setEquipmentType(_tmpEquipmentType);
        final String _tmpHardwareVersion;
        _tmpHardwareVersion = _cursor.getString(_cursorIndexOfHardwareVersion);
        _item.setHardwareVersion(_tmpHardwareVersion);
        final Integer _tmpHealthId;
        if (_cursor.isNull(_cursorIndexOfHealthId)) {
          _tmpHealthId = null;
        } else {
          _tmpHealthId = _cursor.getInt(_cursorIndexOfHealthId);
        }
        _item.setHealthId(_tmpHealthId);
        final int _tmpHeartRate;
        _tmpHeartRate = _cursor.getInt(_cursorIndexOfHeartRate);
        _item.setHeartRate(_tmpHeartRate);
        final Boolean _tmpIsClaimed;
        final Integer _tmp;
        // isClaimed is read through an Integer first so that NULL can become a null Boolean, not
        // false.
        if (_cursor.isNull(_cursorIndexOfIsClaimed)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsClaimed);
        }
        if (_tmp == null) {
          _tmpIsClaimed = null;
        } else {
          _tmpIsClaimed = _tmp != 0;
        }
        _item.setClaimed(_tmpIsClaimed);
        final Boolean _tmpIsDeleted;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
        }
        if (_tmp_1 == null) {
          _tmpIsDeleted = null;
        } else {
          _tmpIsDeleted = _tmp_1 != 0;
        }
        _item.setDeleted(_tmpIsDeleted);
        final int _tmpMemberId;
        _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
        _item.setMemberId(_tmpMemberId);
        final int _tmpPbw;
        _tmpPbw = _cursor.getInt(_cursorIndexOfPbw);
        _item.setPbw(_tmpPbw);
        final int _tmpPbwLv;
        _tmpPbwLv = _cursor.getInt(_cursorIndexOfPbwLv);
        _item.setPbwLv(_tmpPbwLv);
        final int _tmpPr;
        _tmpPr = _cursor.getInt(_cursorIndexOfPr);
        _item.setPr(_tmpPr);
        final int _tmpPrLv;
        _tmpPrLv = _cursor.getInt(_cursorIndexOfPrLv);
        _item.setPrLv(_tmpPrLv);
        final int _tmpResistance;
        _tmpResistance = _cursor.getInt(_cursorIndexOfResistance);
        _item.setResistance(_tmpResistance);
        final int _tmpRom;
        _tmpRom = _cursor.getInt(_cursorIndexOfRom);
        _item.setRom(_tmpRom);
        final int _tmpRomLv;
        _tmpRomLv = _cursor.getInt(_cursorIndexOfRomLv);
        _item.setRomLv(_tmpRomLv);
        final int _tmpSfm;
        _tmpSfm = _cursor.getInt(_cursorIndexOfSfm);
        _item.setSfm(_tmpSfm);
        final int _tmpSfmLv;
        _tmpSfmLv = _cursor.getInt(_cursorIndexOfSfmLv);
        _item.setSfmLv(_tmpSfmLv);
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _item.setUpdateTime(_tmpUpdateTime);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final int _tmpVat;
        _tmpVat = _cursor.getInt(_cursorIndexOfVat);
        _item.setVat(_tmpVat);
        final int _tmpVatLv;
        _tmpVatLv = _cursor.getInt(_cursorIndexOfVatLv);
        _item.setVatLv(_tmpVatLv);
        final int _tmpWeight;
        _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
        _item.setWeight(_tmpWeight);
        final int _tmpAgeLv;
        _tmpAgeLv = _cursor.getInt(_cursorIndexOfAgeLv);
        _item.setAgeLv(_tmpAgeLv);
        final int _tmpWeightLv;
        _tmpWeightLv = _cursor.getInt(_cursorIndexOfWeightLv);
        _item.setWeightLv(_tmpWeightLv);
        final int _tmpHeartRateLv;
        _tmpHeartRateLv = _cursor.getInt(_cursorIndexOfHeartRateLv);
        _item.setHeartRateLv(_tmpHeartRateLv);
        final boolean _tmpIsFromEquipment;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFromEquipment);
        // isFromEquipment comes back as true for any non-zero stored value, the reverse of the 1/0
        // the adapter writes.
        _tmpIsFromEquipment = _tmp_2 != 0;
        _item.setFromEquipment(_tmpIsFromEquipment);
        final boolean _tmpIsNeedReassign;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsNeedReassign);
        _tmpIsNeedReassign = _tmp_3 != 0;
        _item.setNeedReassign(_tmpIsNeedReassign);
        final boolean _tmpIsNeedShowOffline;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsNeedShowOffline);
        _tmpIsNeedShowOffline = _tmp_4 != 0;
        _item.setNeedShowOffline(_tmpIsNeedShowOffline);
        final boolean _tmpIsUploadSuccess;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsUploadSuccess);
        _tmpIsUploadSuccess = _tmp_5 != 0;
        _item.setUploadSuccess(_tmpIsUploadSuccess);
        _result.add(_item);
      }
      // Returned fully built; the cursor is already read to the end and is closed in finally.
      return _result;
    } finally {
      // Closing the cursor before releasing the query frees its resources first; both run even if
      // mapping threw.
      _cursor.close();
      // Returns the query object to Room's pool; using _statement after this point would touch a
      // shared object.
      _statement.release();
    }
  }

  /**
   * Blocking read of one member's rows, newest first, that leaves out rows flagged for offline
   * display. Otherwise it matches loadAllHealth in mapping and cleanup.
   */
  @Override
  public List loadAllMeasureData(int memberId) {
    // Differs from loadAllHealth only by `isNeedShowOffline=0`. With rows A (flag 0) and B (flag
    // 1) for the same member, only A is returned.
    final String _sql = "select `HealthMeasureBean`.`generateTime` AS `generateTime`, `HealthMeasureBean`.`generateTimeUtc` AS `generateTimeUtc`, `HealthMeasureBean`.`bfr` AS `bfr`, `HealthMeasureBean`.`bfrLv` AS `bfrLv`, `HealthMeasureBean`.`bmi` AS `bmi`, `HealthMeasureBean`.`bmiLv` AS `bmiLv`, `HealthMeasureBean`.`bmr` AS `bmr`, `HealthMeasureBean`.`bmrLv` AS `bmrLv`, `HealthMeasureBean`.`bodyAge` AS `bodyAge`, `HealthMeasureBean`.`boneMass` AS `boneMass`, `HealthMeasureBean`.`boneMassLv` AS `boneMassLv`, `HealthMeasureBean`.`createTime` AS `createTime`, `HealthMeasureBean`.`equipmentId` AS `equipmentId`, `HealthMeasureBean`.`equipmentType` AS `equipmentType`, `HealthMeasureBean`.`hardwareVersion` AS `hardwareVersion`, `HealthMeasureBean`.`healthId` AS `healthId`, `HealthMeasureBean`.`heartRate` AS `heartRate`, `HealthMeasureBean`.`isClaimed` AS `isClaimed`, `HealthMeasureBean`.`isDeleted` AS `isDeleted`, `HealthMeasureBean`.`memberId` AS `memberId`, `HealthMeasureBean`.`pbw` AS `pbw`, `HealthMeasureBean`.`pbwLv` AS `pbwLv`, `HealthMeasureBean`.`pr` AS `pr`, `HealthMeasureBean`.`prLv` AS `prLv`, `HealthMeasureBean`.`resistance` AS `resistance`, `HealthMeasureBean`.`rom` AS `rom`, `HealthMeasureBean`.`romLv` AS `romLv`, `HealthMeasureBean`.`sfm` AS `sfm`, `HealthMeasureBean`.`sfmLv` AS `sfmLv`, `HealthMeasureBean`.`updateTime` AS `updateTime`, `HealthMeasureBean`.`userId` AS `userId`, `HealthMeasureBean`.`vat` AS `vat`, `HealthMeasureBean`.`vatLv` AS `vatLv`, `HealthMeasureBean`.`weight` AS `weight`, `HealthMeasureBean`.`ageLv` AS `ageLv`, `HealthMeasureBean`.`weightLv` AS `weightLv`, `HealthMeasureBean`.`heartRateLv` AS `heartRateLv`, `HealthMeasureBean`.`isFromEquipment` AS `isFromEquipment`, `HealthMeasureBean`.`isNeedReassign` AS `isNeedReassign`, `HealthMeasureBean`.`isNeedShowOffline` AS `isNeedShowOffline`, `HealthMeasureBean`.`isUploadSuccess` AS `isUploadSuccess` from healthmeasurebean where memberId=?  and isNeedShowOffline=0 ORDER BY generateTime DESC ";
    // One bind slot for memberId; the value 0 in the SQL is a literal, not a parameter.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, memberId);
    // The same suspending-transaction guard as the other blocking reads.
    __db.assertNotSuspendingTransaction();
    // Executes now on the calling thread and returns a cursor positioned before the first row.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Positions are looked up by the aliases in the SELECT list, so column order in the SQL does
      // not matter here.
      final int _cursorIndexOfGenerateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "generateTime");
      final int _cursorIndexOfGenerateTimeUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "generateTimeUtc");
      final int _cursorIndexOfBfr = CursorUtil.getColumnIndexOrThrow(_cursor, "bfr");
      final int _cursorIndexOfBfrLv = CursorUtil.getColumnIndexOrThrow(_cursor, "bfrLv");
      final int _cursorIndexOfBmi = CursorUtil.getColumnIndexOrThrow(_cursor, "bmi");
      final int _cursorIndexOfBmiLv = CursorUtil.getColumnIndexOrThrow(_cursor, "bmiLv");
      final int _cursorIndexOfBmr = CursorUtil.getColumnIndexOrThrow(_cursor, "bmr");
      final int _cursorIndexOfBmrLv = CursorUtil.getColumnIndexOrThrow(_cursor, "bmrLv");
      final int _cursorIndexOfBodyAge = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyAge");
      final int _cursorIndexOfBoneMass = CursorUtil.getColumnIndexOrThrow(_cursor, "boneMass");
      final int _cursorIndexOfBoneMassLv = CursorUtil.getColumnIndexOrThrow(_cursor, "boneMassLv");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
      final int _cursorIndexOfEquipmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentType");
      final int _cursorIndexOfHardwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "hardwareVersion");
      final int _cursorIndexOfHealthId = CursorUtil.getColumnIndexOrThrow(_cursor, "healthId");
      final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "heartRate");
      final int _cursorIndexOfIsClaimed = CursorUtil.getColumnIndexOrThrow(_cursor, "isClaimed");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
      final int _cursorIndexOfPbw = CursorUtil.getColumnIndexOrThrow(_cursor, "pbw");
      final int _cursorIndexOfPbwLv = CursorUtil.getColumnIndexOrThrow(_cursor, "pbwLv");
      final int _cursorIndexOfPr = CursorUtil.getColumnIndexOrThrow(_cursor, "pr");
      final int _cursorIndexOfPrLv = CursorUtil.getColumnIndexOrThrow(_cursor, "prLv");
      final int _cursorIndexOfResistance = CursorUtil.getColumnIndexOrThrow(_cursor, "resistance");
      final int _cursorIndexOfRom = CursorUtil.getColumnIndexOrThrow(_cursor, "rom");
      final int _cursorIndexOfRomLv = CursorUtil.getColumnIndexOrThrow(_cursor, "romLv");
      final int _cursorIndexOfSfm = CursorUtil.getColumnIndexOrThrow(_cursor, "sfm");
      final int _cursorIndexOfSfmLv = CursorUtil.getColumnIndexOrThrow(_cursor, "sfmLv");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfVat = CursorUtil.getColumnIndexOrThrow(_cursor, "vat");
      final int _cursorIndexOfVatLv = CursorUtil.getColumnIndexOrThrow(_cursor, "vatLv");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfAgeLv = CursorUtil.getColumnIndexOrThrow(_cursor, "ageLv");
      final int _cursorIndexOfWeightLv = CursorUtil.getColumnIndexOrThrow(_cursor, "weightLv");
      final int _cursorIndexOfHeartRateLv = CursorUtil.getColumnIndexOrThrow(_cursor, "heartRateLv");
      final int _cursorIndexOfIsFromEquipment = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromEquipment");
      final int _cursorIndexOfIsNeedReassign = CursorUtil.getColumnIndexOrThrow(_cursor, "isNeedReassign");
      final int _cursorIndexOfIsNeedShowOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isNeedShowOffline");
      final int _cursorIndexOfIsUploadSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadSuccess");
      // An empty list, not null, is returned when the member has no online rows.
      final List<HealthMeasureBean> _result = new ArrayList<HealthMeasureBean>(_cursor.getCount());
      // One iteration per matching row, in descending generateTime order.
      while(_cursor.moveToNext()) {
        final HealthMeasureBean _item;
        final String _tmpGenerateTime;
        _tmpGenerateTime = _cursor.getString(_cursorIndexOfGenerateTime);
        // generateTime may be null here if a row was inserted with no value for it.
        _item = new HealthMeasureBean(_tmpGenerateTime);
        final Long _tmpGenerateTimeUtc;
        if (_cursor.isNull(_cursorIndexOfGenerateTimeUtc)) {
          _tmpGenerateTimeUtc = null;
        } else {
          _tmpGenerateTimeUtc = _cursor.getLong(_cursorIndexOfGenerateTimeUtc);
        }
        _item.setGenerateTimeUtc(_tmpGenerateTimeUtc);
        final int _tmpBfr;
        _tmpBfr = _cursor.getInt(_cursorIndexOfBfr);
        _item.setBfr(_tmpBfr);
        final int _tmpBfrLv;
        _tmpBfrLv = _cursor.getInt(_cursorIndexOfBfrLv);
        _item.setBfrLv(_tmpBfrLv);
        final int _tmpBmi;
        _tmpBmi = _cursor.getInt(_cursorIndexOfBmi);
        _item.setBmi(_tmpBmi);
        final int _tmpBmiLv;
        _tmpBmiLv = _cursor.getInt(_cursorIndexOfBmiLv);
        _item.setBmiLv(_tmpBmiLv);
        final int _tmpBmr;
        _tmpBmr = _cursor.getInt(_cursorIndexOfBmr);
        _item.setBmr(_tmpBmr);
        final int _tmpBmrLv;
        _tmpBmrLv = _cursor.getInt(_cursorIndexOfBmrLv);
        _item.setBmrLv(_tmpBmrLv);
        final int _tmpBodyAge;
        _tmpBodyAge = _cursor.getInt(_cursorIndexOfBodyAge);
        _item.setBodyAge(_tmpBodyAge);
        final int _tmpBoneMass;
        _tmpBoneMass = _cursor.getInt(_cursorIndexOfBoneMass);
        _item.setBoneMass(_tmpBoneMass);
        final int _tmpBoneMassLv;
        _tmpBoneMassLv = _cursor.getInt(_cursorIndexOfBoneMassLv);
        _item.setBoneMassLv(_tmpBoneMassLv);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final Integer _tmpEquipmentId;
        if (_cursor.isNull(_cursorIndexOfEquipmentId)) {
          _tmpEquipmentId = null;
        } else {
          _tmpEquipmentId = _cursor.getInt(_cursorIndexOfEquipmentId);
        }
        _item.setEquipmentId(_tmpEquipmentId);
        final Integer _tmpEquipmentType;
        if (_cursor.isNull(_cursorIndexOfEquipmentType)) {
          _tmpEquipmentType = null;
        } else {
          _tmpEquipmentType = _cursor.getInt(_cursorIndexOfEquipmentType);
        }
        _item.setEquipmentType(_tmpEquipmentType);
        final String _tmpHardwareVersion;
        _tmpHardwareVersion = _cursor.getString(_cursorIndexOfHardwareVersion);
        _item.setHardwareVersion(_tmpHardwareVersion);
        final Integer _tmpHealthId;
        if (_cursor.isNull(_cursorIndexOfHealthId)) {
          _tmpHealthId = null;
        } else {
          _tmpHealthId = _cursor.getInt(_cursorIndexOfHealthId);
        }
        _item.setHealthId(_tmpHealthId);
        final int _tmpHeartRate;
        _tmpHeartRate = _cursor.getInt(_cursorIndexOfHeartRate);
        _item.setHeartRate(_tmpHeartRate);
        final Boolean _tmpIsClaimed;
        final Integer _tmp;
        // Same three-state handling of isClaimed as in the other reads, so a stored NULL reaches
        // the caller as null.
        if (_cursor.isNull(_cursorIndexOfIsClaimed)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsClaimed);
        }
        if (_tmp == null) {
          _tmpIsClaimed = null;
        } else {
          _tmpIsClaimed = _tmp != 0;
        }
        _item.setClaimed(_tmpIsClaimed);
        final Boolean _tmpIsDeleted;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
        }
        if (_tmp_1 == null) {
          _tmpIsDeleted = null;
        } else {
          _tmpIsDeleted = _tmp_1 != 0;
        }
        _item.setDeleted(_tmpIsDeleted);
        final int _tmpMemberId;
        _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
        _item.setMemberId(_tmpMemberId);
        final int _tmpPbw;
        _tmpPbw = _cursor.getInt(_cursorIndexOfPbw);
        _item.setPbw(_tmpPbw);
        final int _tmpPbwLv;
        _tmpPbwLv = _cursor.getInt(_cursorIndexOfPbwLv);
        _item.setPbwLv(_tmpPbwLv);
        final int _tmpPr;
        _tmpPr = _cursor.getInt(_cursorIndexOfPr);
        _item.setPr(_tmpPr);
        final int _tmpPrLv;
        _tmpPrLv = _cursor.getInt(_cursorIndexOfPrLv);
        _item.setPrLv(_tmpPrLv);
        final int _tmpResistance;
        _tmpResistance = _cursor.getInt(_cursorIndexOfResistance);
        _item.setResistance(_tmpResistance);
        final int _tmpRom;
        _tmpRom = _cursor.getInt(_cursorIndexOfRom);
        _item.setRom(_tmpRom);
        final int _tmpRomLv;
        _tmpRomLv = _cursor.getInt(_cursorIndexOfRomLv);
        _item.setRomLv(_tmpRomLv);
        final int _tmpSfm;
        _tmpSfm = _cursor.getInt(_cursorIndexOfSfm);
        _item.setSfm(_tmpSfm);
        final int _tmpSfmLv;
        _tmpSfmLv = _cursor.getInt(_cursorIndexOfSfmLv);
        _item.setSfmLv(_tmpSfmLv);
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _item.setUpdateTime(_tmpUpdateTime);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final int _tmpVat;
        _tmpVat = _cursor.getInt(_cursorIndexOfVat);
        _item.setVat(_tmpVat);
        final int _tmpVatLv;
        _tmpVatLv = _cursor.getInt(_cursorIndexOfVatLv);
        _item.setVatLv(_tmpVatLv);
        final int _tmpWeight;
        _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
        _item.setWeight(_tmpWeight);
        final int _tmpAgeLv;
        _tmpAgeLv = _cursor.getInt(_cursorIndexOfAgeLv);
        _item.setAgeLv(_tmpAgeLv);
        final int _tmpWeightLv;
        _tmpWeightLv = _cursor.getInt(_cursorIndexOfWeightLv);
        _item.setWeightLv(_tmpWeightLv);
        final int _tmpHeartRateLv;
        _tmpHeartRateLv = _cursor.getInt(_cursorIndexOfHeartRateLv);
        _item.setHeartRateLv(_tmpHeartRateLv);
        final boolean _tmpIsFromEquipment;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFromEquipment);
        // Every row returned has isNeedShowOffline equal to 0, so that flag reads false on these
        // beans.
        _tmpIsFromEquipment = _tmp_2 != 0;
        _item.setFromEquipment(_tmpIsFromEquipment);
        final boolean _tmpIsNeedReassign;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsNeedReassign);
        _tmpIsNeedReassign = _tmp_3 != 0;
        _item.setNeedReassign(_tmpIsNeedReassign);
        final boolean _tmpIsNeedShowOffline;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsNeedShowOffline);
        _tmpIsNeedShowOffline = _tmp_4 != 0;
        _item.setNeedShowOffline(_tmpIsNeedShowOffline);
        final boolean _tmpIsUploadSuccess;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsUploadSuccess);
        _tmpIsUploadSuccess = _tmp_5 != 0;
        _item.setUploadSuccess(_tmpIsUploadSuccess);
        _result.add(_item);
      }
      // The list is the caller's to keep; later table changes do not update it.
      return _result;
    } finally {
      // The cursor is closed in finally so a failed conversion does not leak it.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Observable version of the newest non-offline row for one member. It yields a single bean, or
   * null when the member has none, and re-runs on each change to healthmeasurebean.
   */
  @Override
  public LiveData getLastData(int memberId) {
    // LIMIT 1 after ORDER BY generateTime DESC keeps only the row with the highest generateTime
    // among rows with isNeedShowOffline = 0.
    final String _sql = "select `HealthMeasureBean`.`generateTime` AS `generateTime`, `HealthMeasureBean`.`generateTimeUtc` AS `generateTimeUtc`, `HealthMeasureBean`.`bfr` AS `bfr`, `HealthMeasureBean`.`bfrLv` AS `bfrLv`, `HealthMeasureBean`.`bmi` AS `bmi`, `HealthMeasureBean`.`bmiLv` AS `bmiLv`, `HealthMeasureBean`.`bmr` AS `bmr`, `HealthMeasureBean`.`bmrLv` AS `bmrLv`, `HealthMeasureBean`.`bodyAge` AS `bodyAge`, `HealthMeasureBean`.`boneMass` AS `boneMass`, `HealthMeasureBean`.`boneMassLv` AS `boneMassLv`, `HealthMeasureBean`.`createTime` AS `createTime`, `HealthMeasureBean`.`equipmentId` AS `equipmentId`, `HealthMeasureBean`.`equipmentType` AS `equipmentType`, `HealthMeasureBean`.`hardwareVersion` AS `hardwareVersion`, `HealthMeasureBean`.`healthId` AS `healthId`, `HealthMeasureBean`.`heartRate` AS `heartRate`, `HealthMeasureBean`.`isClaimed` AS `isClaimed`, `HealthMeasureBean`.`isDeleted` AS `isDeleted`, `HealthMeasureBean`.`memberId` AS `memberId`, `HealthMeasureBean`.`pbw` AS `pbw`, `HealthMeasureBean`.`pbwLv` AS `pbwLv`, `HealthMeasureBean`.`pr` AS `pr`, `HealthMeasureBean`.`prLv` AS `prLv`, `HealthMeasureBean`.`resistance` AS `resistance`, `HealthMeasureBean`.`rom` AS `rom`, `HealthMeasureBean`.`romLv` AS `romLv`, `HealthMeasureBean`.`sfm` AS `sfm`, `HealthMeasureBean`.`sfmLv` AS `sfmLv`, `HealthMeasureBean`.`updateTime` AS `updateTime`, `HealthMeasureBean`.`userId` AS `userId`, `HealthMeasureBean`.`vat` AS `vat`, `HealthMeasureBean`.`vatLv` AS `vatLv`, `HealthMeasureBean`.`weight` AS `weight`, `HealthMeasureBean`.`ageLv` AS `ageLv`, `HealthMeasureBean`.`weightLv` AS `weightLv`, `HealthMeasureBean`.`heartRateLv` AS `heartRateLv`, `HealthMeasureBean`.`isFromEquipment` AS `isFromEquipment`, `HealthMeasureBean`.`isNeedReassign` AS `isNeedReassign`, `HealthMeasureBean`.`isNeedShowOffline` AS `isNeedShowOffline`, `HealthMeasureBean`.`isUploadSuccess` AS `isUploadSuccess` from healthmeasurebean where memberId=? and isNeedShowOffline=0 ORDER BY generateTime DESC limit 1";
    // The pooled query is kept for the LiveData's lifetime and is released in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, memberId);
    // Typed as Callable<HealthMeasureBean> because the result is one bean, not a list; any write
    // to the table re-runs it.
    return __db.getInvalidationTracker().createLiveData(new String[]{"healthmeasurebean"}, false, new Callable<HealthMeasureBean>() {
      @Override
      public HealthMeasureBean call() throws Exception {
        // Opens a fresh cursor on each run using the same bound memberId.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // All 41 columns are resolved even though at most one row is read.
          final int _cursorIndexOfGenerateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "generateTime");
          final int _cursorIndexOfGenerateTimeUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "generateTimeUtc");
          final int _cursorIndexOfBfr = CursorUtil.getColumnIndexOrThrow(_cursor, "bfr");
          final int _cursorIndexOfBfrLv = CursorUtil.getColumnIndexOrThrow(_cursor, "bfrLv");
          final int _cursorIndexOfBmi = CursorUtil.getColumnIndexOrThrow(_cursor, "bmi");
          final int _cursorIndexOfBmiLv = CursorUtil.getColumnIndexOrThrow(_cursor, "bmiLv");
          final int _cursorIndexOfBmr = CursorUtil.getColumnIndexOrThrow(_cursor, "bmr");
          final int _cursorIndexOfBmrLv = CursorUtil.getColumnIndexOrThrow(_cursor, "bmrLv");
          final int _cursorIndexOfBodyAge = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyAge");
          final int _cursorIndexOfBoneMass = CursorUtil.getColumnIndexOrThrow(_cursor, "boneMass");
          final int _cursorIndexOfBoneMassLv = CursorUtil.getColumnIndexOrThrow(_cursor, "boneMassLv");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
          final int _cursorIndexOfEquipmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentType");
          final int _cursorIndexOfHardwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "hardwareVersion");
          final int _cursorIndexOfHealthId = CursorUtil.getColumnIndexOrThrow(_cursor, "healthId");
          final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "heartRate");
          final int _cursorIndexOfIsClaimed = CursorUtil.getColumnIndexOrThrow(_cursor, "isClaimed");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
          final int _cursorIndexOfPbw = CursorUtil.getColumnIndexOrThrow(_cursor, "pbw");
          final int _cursorIndexOfPbwLv = CursorUtil.getColumnIndexOrThrow(_cursor, "pbwLv");
          final int _cursorIndexOfPr = CursorUtil.getColumnIndexOrThrow(_cursor, "pr");
          final int _cursorIndexOfPrLv = CursorUtil.getColumnIndexOrThrow(_cursor, "prLv");
          final int _cursorIndexOfResistance = CursorUtil.getColumnIndexOrThrow(_cursor, "resistance");
          final int _cursorIndexOfRom = CursorUtil.getColumnIndexOrThrow(_cursor, "rom");
          final int _cursorIndexOfRomLv = CursorUtil.getColumnIndexOrThrow(_cursor, "romLv");
          final int _cursorIndexOfSfm = CursorUtil.getColumnIndexOrThrow(_cursor, "sfm");
          final int _cursorIndexOfSfmLv = CursorUtil.getColumnIndexOrThrow(_cursor, "sfmLv");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfVat = CursorUtil.getColumnIndexOrThrow(_cursor, "vat");
          final int _cursorIndexOfVatLv = CursorUtil.getColumnIndexOrThrow(_cursor, "vatLv");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfAgeLv = CursorUtil.getColumnIndexOrThrow(_cursor, "ageLv");
          final int _cursorIndexOfWeightLv = CursorUtil.getColumnIndexOrThrow(_cursor, "weightLv");
          final int _cursorIndexOfHeartRateLv = CursorUtil.getColumnIndexOrThrow(_cursor, "heartRateLv");
          final int _cursorIndexOfIsFromEquipment = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromEquipment");
          final int _cursorIndexOfIsNeedReassign = CursorUtil.getColumnIndexOrThrow(_cursor, "isNeedReassign");
          final int _cursorIndexOfIsNeedShowOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isNeedShowOffline");
          final int _cursorIndexOfIsUploadSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadSuccess");
          // Declared final and set on both branches below, so the compiler checks that it is
          // always assigned before return.
          final HealthMeasureBean _result;
          // moveToFirst is false when the query returns no rows, which takes the null branch.
          if(_cursor.moveToFirst()) {
            final String _tmpGenerateTime;
            _tmpGenerateTime = _cursor.getString(_cursorIndexOfGenerateTime);
            // Built from the only row's generateTime; the setters below copy the remaining columns
            // from that same row.
            _result = new HealthMeasureBean(_tmpGenerateTime);
            final Long _tmpGenerateTimeUtc;
            if (_cursor.isNull(_cursorIndexOfGenerateTimeUtc)) {
              _tmpGenerateTimeUtc = null;
            } else {
              _tmpGenerateTimeUtc = _cursor.getLong(_cursorIndexOfGenerateTimeUtc);
            }
            _result.setGenerateTimeUtc(_tmpGenerateTimeUtc);
            final int _tmpBfr;
            _tmpBfr = _cursor.getInt(_cursorIndexOfBfr);
            _result.setBfr(_tmpBfr);
            final int _tmpBfrLv;
            _tmpBfrLv = _cursor.getInt(_cursorIndexOfBfrLv);
            _result.setBfrLv(_tmpBfrLv);
            final int _tmpBmi;
            _tmpBmi = _cursor.getInt(_cursorIndexOfBmi);
            _result.setBmi(_tmpBmi);
            final int _tmpBmiLv;
            _tmpBmiLv = _cursor.getInt(_cursorIndexOfBmiLv);
            _result.setBmiLv(_tmpBmiLv);
            final int _tmpBmr;
            _tmpBmr = _cursor.getInt(_cursorIndexOfBmr);
            _result.setBmr(_tmpBmr);
            final int _tmpBmrLv;
            _tmpBmrLv = _cursor.getInt(_cursorIndexOfBmrLv);
            _result.setBmrLv(_tmpBmrLv);
            final int _tmpBodyAge;
            _tmpBodyAge = _cursor.getInt(_cursorIndexOfBodyAge);
            _result.setBodyAge(_tmpBodyAge);
            final int _tmpBoneMass;
            _tmpBoneMass = _cursor.getInt(_cursorIndexOfBoneMass);
            _result.setBoneMass(_tmpBoneMass);
            final int _tmpBoneMassLv;
            _tmpBoneMassLv = _cursor.getInt(_cursorIndexOfBoneMassLv);
            _result.setBoneMassLv(_tmpBoneMassLv);
            final String _tmpCreateTime;
            _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
            _result.setCreateTime(_tmpCreateTime);
            final Integer _tmpEquipmentId;
            if (_cursor.isNull(_cursorIndexOfEquipmentId)) {
              _tmpEquipmentId = null;
            } else {
              _tmpEquipmentId = _cursor.getInt(_cursorIndexOfEquipmentId);
            }
            _result.setEquipmentId(_tmpEquipmentId);
            final Integer _tmpEquipmentType;
            if (_cursor.isNull(_cursorIndexOfEquipmentType)) {
              _tmpEquipmentType = null;
            } else {
              _tmpEquipmentType = _cursor.getInt(_cursorIndexOfEquipmentType);
            }
            _result.setEquipmentType(_tmpEquipmentType);
            final String _tmpHardwareVersion;
            _tmpHardwareVersion = _cursor.getString(_cursorIndexOfHardwareVersion);
            _result.setHardwareVersion(_tmpHardwareVersion);
            final Integer _tmpHealthId;
            if (_cursor.isNull(_cursorIndexOfHealthId)) {
              _tmpHealthId = null;
            } else {
              _tmpHealthId = _cursor.getInt(_cursorIndexOfHealthId);
            }
            _result.setHealthId(_tmpHealthId);
            final int _tmpHeartRate;
            _tmpHeartRate = _cursor.getInt(_cursorIndexOfHeartRate);
            _result.setHeartRate(_tmpHeartRate);
            final Boolean _tmpIsClaimed;
            final Integer _tmp;
            // isClaimed keeps its NULL state through the Integer step before becoming a Boolean.
            if (_cursor.isNull(_cursorIndexOfIsClaimed)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsClaimed);
            }
            if (_tmp == null) {
              _tmpIsClaimed = null;
            } else {
              _tmpIsClaimed = _tmp != 0;
            }
            _result.setClaimed(_tmpIsClaimed);
            final Boolean _tmpIsDeleted;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
            }
            if (_tmp_1 == null) {
              _tmpIsDeleted = null;
            } else {
              _tmpIsDeleted = _tmp_1 != 0;
            }
            _result.setDeleted(_tmpIsDeleted);
            final int _tmpMemberId;
            _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
            _result.setMemberId(_tmpMemberId);
            final int _tmpPbw;
            _tmpPbw = _cursor.getInt(_cursorIndexOfPbw);
            _result.setPbw(_tmpPbw);
            final int _tmpPbwLv;
            _tmpPbwLv = _cursor.getInt(_cursorIndexOfPbwLv);
            _result.setPbwLv(_tmpPbwLv);
            final int _tmpPr;
            _tmpPr = _cursor.getInt(_cursorIndexOfPr);
            _result.setPr(_tmpPr);
            final int _tmpPrLv;
            _tmpPrLv = _cursor.getInt(_cursorIndexOfPrLv);
            _result.setPrLv(_tmpPrLv);
            final int _tmpResistance;
            _tmpResistance = _cursor.getInt(_cursorIndexOfResistance);
            _result.setResistance(_tmpResistance);
            final int _tmpRom;
            _tmpRom = _cursor.getInt(_cursorIndexOfRom);
            _result.setRom(_tmpRom);
            final int _tmpRomLv;
            _tmpRomLv = _cursor.getInt(_cursorIndexOfRomLv);
            _result.setRomLv(_tmpRomLv);
            final int _tmpSfm;
            _tmpSfm = _cursor.getInt(_cursorIndexOfSfm);
            _result.setSfm(_tmpSfm);
            final int _tmpSfmLv;
            _tmpSfmLv = _cursor.getInt(_cursorIndexOfSfmLv);
            _result.setSfmLv(_tmpSfmLv);
            final String _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
            _result.setUpdateTime(_tmpUpdateTime);
            final Integer _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            }
            _result.setUserId(_tmpUserId);
            final int _tmpVat;
            _tmpVat = _cursor.getInt(_cursorIndexOfVat);
            _result.setVat(_tmpVat);
            final int _tmpVatLv;
            _tmpVatLv = _cursor.getInt(_cursorIndexOfVatLv);
            _result.setVatLv(_tmpVatLv);
            final int _tmpWeight;
            _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
            _result.setWeight(_tmpWeight);
            final int _tmpAgeLv;
            _tmpAgeLv = _cursor.getInt(_cursorIndexOfAgeLv);
            _result.setAgeLv(_tmpAgeLv);
            final int _tmpWeightLv;
            _tmpWeightLv = _cursor.getInt(_cursorIndexOfWeightLv);
            _result.setWeightLv(_tmpWeightLv);
            final int _tmpHeartRateLv;
            _tmpHeartRateLv = _cursor.getInt(_cursorIndexOfHeartRateLv);
            _result.setHeartRateLv(_tmpHeartRateLv);
            final boolean _tmpIsFromEquipment;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsFromEquipment);
            _tmpIsFromEquipment = _tmp_2 != 0;
            _result.setFromEquipment(_tmpIsFromEquipment);
            final boolean _tmpIsNeedReassign;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsNeedReassign);
            _tmpIsNeedReassign = _tmp_3 != 0;
            _result.setNeedReassign(_tmpIsNeedReassign);
            final boolean _tmpIsNeedShowOffline;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsNeedShowOffline);
            _tmpIsNeedShowOffline = _tmp_4 != 0;
            _result.setNeedShowOffline(_tmpIsNeedShowOffline);
            final boolean _tmpIsUploadSuccess;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsUploadSuccess);
            _tmpIsUploadSuccess = _tmp_5 != 0;
            _result.setUploadSuccess(_tmpIsUploadSuccess);
          } else {
            // With no row, null is sent to LiveData observers, so they must handle a null value.
            _result = null;
          }
          // A single bean, or null, becomes the LiveData's new value.
          return _result;
        } finally {
          // The cursor is closed after each run; the statement stays open for the next
          // invalidation.
          _cursor.close();
        }
      }

      // Frees the pooled query once the Callable, and so the LiveData, can no longer be reached.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Observable list of up to seven of the member's newest non-offline rows. The limit counts rows,
   * not calendar days: two measurements on one day take two places.
   */
  @Override
  public LiveData getLastSevenDayData(int memberId) {
    // `limit 7` after the descending sort keeps the seven highest generateTime values. A member
    // with three rows gets three; one with ten gets the newest seven.
    final String _sql = "select `HealthMeasureBean`.`generateTime` AS `generateTime`, `HealthMeasureBean`.`generateTimeUtc` AS `generateTimeUtc`, `HealthMeasureBean`.`bfr` AS `bfr`, `HealthMeasureBean`.`bfrLv` AS `bfrLv`, `HealthMeasureBean`.`bmi` AS `bmi`, `HealthMeasureBean`.`bmiLv` AS `bmiLv`, `HealthMeasureBean`.`bmr` AS `bmr`, `HealthMeasureBean`.`bmrLv` AS `bmrLv`, `HealthMeasureBean`.`bodyAge` AS `bodyAge`, `HealthMeasureBean`.`boneMass` AS `boneMass`, `HealthMeasureBean`.`boneMassLv` AS `boneMassLv`, `HealthMeasureBean`.`createTime` AS `createTime`, `HealthMeasureBean`.`equipmentId` AS `equipmentId`, `HealthMeasureBean`.`equipmentType` AS `equipmentType`, `HealthMeasureBean`.`hardwareVersion` AS `hardwareVersion`, `HealthMeasureBean`.`healthId` AS `healthId`, `HealthMeasureBean`.`heartRate` AS `heartRate`, `HealthMeasureBean`.`isClaimed` AS `isClaimed`, `HealthMeasureBean`.`isDeleted` AS `isDeleted`, `HealthMeasureBean`.`memberId` AS `memberId`, `HealthMeasureBean`.`pbw` AS `pbw`, `HealthMeasureBean`.`pbwLv` AS `pbwLv`, `HealthMeasureBean`.`pr` AS `pr`, `HealthMeasureBean`.`prLv` AS `prLv`, `HealthMeasureBean`.`resistance` AS `resistance`, `HealthMeasureBean`.`rom` AS `rom`, `HealthMeasureBean`.`romLv` AS `romLv`, `HealthMeasureBean`.`sfm` AS `sfm`, `HealthMeasureBean`.`sfmLv` AS `sfmLv`, `HealthMeasureBean`.`updateTime` AS `updateTime`, `HealthMeasureBean`.`userId` AS `userId`, `HealthMeasureBean`.`vat` AS `vat`, `HealthMeasureBean`.`vatLv` AS `vatLv`, `HealthMeasureBean`.`weight` AS `weight`, `HealthMeasureBean`.`ageLv` AS `ageLv`, `HealthMeasureBean`.`weightLv` AS `weightLv`, `HealthMeasureBean`.`heartRateLv` AS `heartRateLv`, `HealthMeasureBean`.`isFromEquipment` AS `isFromEquipment`, `HealthMeasureBean`.`isNeedReassign` AS `isNeedReassign`, `HealthMeasureBean`.`isNeedShowOffline` AS `isNeedShowOffline`, `HealthMeasureBean`.`isUploadSuccess` AS `isUploadSuccess` from healthmeasurebean where memberId=? and isNeedShowOffline=0 ORDER BY generateTime DESC limit 7";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, memberId);
    // Invalidated by any change to healthmeasurebean, including changes for other members, after
    // which it re-queries with the same memberId.
    return __db.getInvalidationTracker().createLiveData(new String[]{"healthmeasurebean"}, false, new Callable<List<HealthMeasureBean>>() {
      @Override
      public List<HealthMeasureBean> call() throws Exception {
        // A new cursor is opened on each run; the limit is applied inside SQLite, so at most seven
        // rows come back.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfGenerateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "generateTime");
          final int _cursorIndexOfGenerateTimeUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "generateTimeUtc");
          final int _cursorIndexOfBfr = CursorUtil.getColumnIndexOrThrow(_cursor, "bfr");
          final int _cursorIndexOfBfrLv = CursorUtil.getColumnIndexOrThrow(_cursor, "bfrLv");
          final int _cursorIndexOfBmi = CursorUtil.getColumnIndexOrThrow(_cursor, "bmi");
          final int _cursorIndexOfBmiLv = CursorUtil.getColumnIndexOrThrow(_cursor, "bmiLv");
          final int _cursorIndexOfBmr = CursorUtil.getColumnIndexOrThrow(_cursor, "bmr");
          final int _cursorIndexOfBmrLv = CursorUtil.getColumnIndexOrThrow(_cursor, "bmrLv");
          final int _cursorIndexOfBodyAge = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyAge");
          final int _cursorIndexOfBoneMass = CursorUtil.getColumnIndexOrThrow(_cursor, "boneMass");
          final int _cursorIndexOfBoneMassLv = CursorUtil.getColumnIndexOrThrow(_cursor, "boneMassLv");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
          final int _cursorIndexOfEquipmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentType");
          final int _cursorIndexOfHardwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "hardwareVersion");
          final int _cursorIndexOfHealthId = CursorUtil.getColumnIndexOrThrow(_cursor, "healthId");
          final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "heartRate");
          final int _cursorIndexOfIsClaimed = CursorUtil.getColumnIndexOrThrow(_cursor, "isClaimed");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
          final int _cursorIndexOfPbw = CursorUtil.getColumnIndexOrThrow(_cursor, "pbw");
          final int _cursorIndexOfPbwLv = CursorUtil.getColumnIndexOrThrow(_cursor, "pbwLv");
          final int _cursorIndexOfPr = CursorUtil.getColumnIndexOrThrow(_cursor, "pr");
          final int _cursorIndexOfPrLv = CursorUtil.getColumnIndexOrThrow(_cursor, "prLv");
          final int _cursorIndexOfResistance = CursorUtil.getColumnIndexOrThrow(_cursor, "resistance");
          final int _cursorIndexOfRom = CursorUtil.getColumnIndexOrThrow(_cursor, "rom");
          final int _cursorIndexOfRomLv = CursorUtil.getColumnIndexOrThrow(_cursor, "romLv");
          final int _cursorIndexOfSfm = CursorUtil.getColumnIndexOrThrow(_cursor, "sfm");
          final int _cursorIndexOfSfmLv = CursorUtil.getColumnIndexOrThrow(_cursor, "sfmLv");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfVat = CursorUtil.getColumnIndexOrThrow(_cursor, "vat");
          final int _cursorIndexOfVatLv = CursorUtil.getColumnIndexOrThrow(_cursor, "vatLv");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfAgeLv = CursorUtil.getColumnIndexOrThrow(_cursor, "ageLv");
          final int _cursorIndexOfWeightLv = CursorUtil.getColumnIndexOrThrow(_cursor, "weightLv");
          final int _cursorIndexOfHeartRateLv = CursorUtil.getColumnIndexOrThrow(_cursor, "heartRateLv");
          final int _cursorIndexOfIsFromEquipment = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromEquipment");
          final int _cursorIndexOfIsNeedReassign = CursorUtil.getColumnIndexOrThrow(_cursor, "isNeedReassign");
          final int _cursorIndexOfIsNeedShowOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isNeedShowOffline");
          final int _cursorIndexOfIsUploadSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadSuccess");
          // getCount here is at most 7 because of the LIMIT, so the initial size stays small.
          final List<HealthMeasureBean> _result = new ArrayList<HealthMeasureBean>(_cursor.getCount());
          // Rows arrive newest first; list index 0 is the highest generateTime.
          while(_cursor.moveToNext()) {
            final HealthMeasureBean _item;
            final String _tmpGenerateTime;
            _tmpGenerateTime = _cursor.getString(_cursorIndexOfGenerateTime);
            // Each of the seven or fewer beans starts from its generateTime and is then filled
            // field by field.
            _item = new HealthMeasureBean(_tmpGenerateTime);
            final Long _tmpGenerateTimeUtc;
            if (_cursor.isNull(_cursorIndexOfGenerateTimeUtc)) {
              _tmpGenerateTimeUtc = null;
            } else {
              _tmpGenerateTimeUtc = _cursor.getLong(_cursorIndexOfGenerateTimeUtc);
            }
            _item.setGenerateTimeUtc(_tmpGenerateTimeUtc);
            final int _tmpBfr;
            _tmpBfr = _cursor.getInt(_cursorIndexOfBfr);
            _item.setBfr(_tmpBfr);
            final int _tmpBfrLv;
            _tmpBfrLv = _cursor.getInt(_cursorIndexOfBfrLv);
            _item.setBfrLv(_tmpBfrLv);
            final int _tmpBmi;
            _tmpBmi = _cursor.getInt(_cursorIndexOfBmi);
            _item.setBmi(_tmpBmi);
            final int _tmpBmiLv;
            _tmpBmiLv = _cursor.getInt(_cursorIndexOfBmiLv);
            _item.setBmiLv(_tmpBmiLv);
            final int _tmpBmr;
            _tmpBmr = _cursor.getInt(_cursorIndexOfBmr);
            _item.setBmr(_tmpBmr);
            final int _tmpBmrLv;
            _tmpBmrLv = _cursor.getInt(_cursorIndexOfBmrLv);
            _item.setBmrLv(_tmpBmrLv);
            final int _tmpBodyAge;
            _tmpBodyAge = _cursor.getInt(_cursorIndexOfBodyAge);
            _item.setBodyAge(_tmpBodyAge);
            final int _tmpBoneMass;
            _tmpBoneMass = _cursor.getInt(_cursorIndexOfBoneMass);
            _item.setBoneMass(_tmpBoneMass);
            final int _tmpBoneMassLv;
            _tmpBoneMassLv = _cursor.getInt(_cursorIndexOfBoneMassLv);
            _item.setBoneMassLv(_tmpBoneMassLv);
            final String _tmpCreateTime;
            _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
            _item.setCreateTime(_tmpCreateTime);
            final Integer _tmpEquipmentId;
            if (_cursor.isNull(_cursorIndexOfEquipmentId)) {
              _tmpEquipmentId = null;
            } else {
              _tmpEquipmentId = _cursor.getInt(_cursorIndexOfEquipmentId);
            }
            _item.setEquipmentId(_tmpEquipmentId);
            final Integer _tmpEquipmentType;
            if (_cursor.isNull(_cursorIndexOfEquipmentType)) {
              _tmpEquipmentType = null;
            } else {
              _tmpEquipmentType = _cursor.getInt(_cursorIndexOfEquipmentType);
            }
            _item.setEquipmentType(_tmpEquipmentType);
            final String _tmpHardwareVersion;
            _tmpHardwareVersion = _cursor.getString(_cursorIndexOfHardwareVersion);
            _item.setHardwareVersion(_tmpHardwareVersion);
            final Integer _tmpHealthId;
            if (_cursor.isNull(_cursorIndexOfHealthId)) {
              _tmpHealthId = null;
            } else {
              _tmpHealthId = _cursor.getInt(_cursorIndexOfHealthId);
            }
            _item.setHealthId(_tmpHealthId);
            final int _tmpHeartRate;
            _tmpHeartRate = _cursor.getInt(_cursorIndexOfHeartRate);
            _item.setHeartRate(_tmpHeartRate);
            final Boolean _tmpIsClaimed;
            final Integer _tmp;
            // The same NULL-preserving conversion for isClaimed as in every other read.
            if (_cursor.isNull(_cursorIndexOfIsClaimed)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsClaimed);
            }
            if (_tmp == null) {
              _tmpIsClaimed = null;
            } else {
              _tmpIsClaimed = _tmp != 0;
            }
            _item.setClaimed(_tmpIsClaimed);
            final Boolean _tmpIsDeleted;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
            }
            if (_tmp_1 == null) {
              _tmpIsDeleted = null;
            } else {
              _tmpIsDeleted = _tmp_1 != 0;
            }
            _item.setDeleted(_tmpIsDeleted);
            final int _tmpMemberId;
            _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
            _item.setMemberId(_tmpMemberId);
            final int _tmpPbw;
            _tmpPbw = _cursor.getInt(_cursorIndexOfPbw);
            _item.setPbw(_tmpPbw);
            final int _tmpPbwLv;
            _tmpPbwLv = _cursor.getInt(_cursorIndexOfPbwLv);
            _item.setPbwLv(_tmpPbwLv);
            final int _tmpPr;
            _tmpPr = _cursor.getInt(_cursorIndexOfPr);
            _item.setPr(_tmpPr);
            final int _tmpPrLv;
            _tmpPrLv = _cursor.getInt(_cursorIndexOfPrLv);
            _item.setPrLv(_tmpPrLv);
            final int _tmpResistance;
            _tmpResistance = _cursor.getInt(_cursorIndexOfResistance);
            _item.setResistance(_tmpResistance);
            final int _tmpRom;
            _tmpRom = _cursor.getInt(_cursorIndexOfRom);
            _item.setRom(_tmpRom);
            final int _tmpRomLv;
            _tmpRomLv = _cursor.getInt(_cursorIndexOfRomLv);
            _item.setRomLv(_tmpRomLv);
            final int _tmpSfm;
            _tmpSfm = _cursor.getInt(_cursorIndexOfSfm);
            _item.setSfm(_tmpSfm);
            final int _tmpSfmLv;
            _tmpSfmLv = _cursor.getInt(_cursorIndexOfSfmLv);
            _item.setSfmLv(_tmpSfmLv);
            final String _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
            _item.setUpdateTime(_tmpUpdateTime);
            final Integer _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
            final int _tmpVat;
            _tmpVat = _cursor.getInt(_cursorIndexOfVat);
            _item.setVat(_tmpVat);
            final int _tmpVatLv;
            _tmpVatLv = _cursor.getInt(_cursorIndexOfVatLv);
            _item.setVatLv(_tmpVatLv);
            final int _tmpWeight;
            _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
            _item.setWeight(_tmpWeight);
            final int _tmpAgeLv;
            _tmpAgeLv = _cursor.getInt(_cursorIndexOfAgeLv);
            _item.setAgeLv(_tmpAgeLv);
            final int _tmpWeightLv;
            _tmpWeightLv = _cursor.getInt(_cursorIndexOfWeightLv);
            _item.setWeightLv(_tmpWeightLv);
            final int _tmpHeartRateLv;
            _tmpHeartRateLv = _cursor.getInt(_cursorIndexOfHeartRateLv);
            _item.setHeartRateLv(_tmpHeartRateLv);
            final boolean _tmpIsFromEquipment;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsFromEquipment);
            _tmpIsFromEquipment = _tmp_2 != 0;
            _item.setFromEquipment(_tmpIsFromEquipment);
            final boolean _tmpIsNeedReassign;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsNeedReassign);
            _tmpIsNeedReassign = _tmp_3 != 0;
            _item.setNeedReassign(_tmpIsNeedReassign);
            final boolean _tmpIsNeedShowOffline;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsNeedShowOffline);
            _tmpIsNeedShowOffline = _tmp_4 != 0;
            _item.setNeedShowOffline(_tmpIsNeedShowOffline);
            final boolean _tmpIsUploadSuccess;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsUploadSuccess);
            _tmpIsUploadSuccess = _tmp_5 != 0;
            _item.setUploadSuccess(_tmpIsUploadSuccess);
            _result.add(_item);
          }
          // Up to seven beans in descending order go to the LiveData.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement is freed only when the LiveData's Callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * A blocking, one-time version of getLastSevenDayData with the same SQL: at most seven of the
   * member's newest non-offline rows, returned at once.
   */
  @Override
  public List getLastSevenDayDataReal(int memberId) {
    // Same filter, order and limit as the LiveData variant; changing one without the other makes
    // the two return different rows.
    final String _sql = "select `HealthMeasureBean`.`generateTime` AS `generateTime`, `HealthMeasureBean`.`generateTimeUtc` AS `generateTimeUtc`, `HealthMeasureBean`.`bfr` AS `bfr`, `HealthMeasureBean`.`bfrLv` AS `bfrLv`, `HealthMeasureBean`.`bmi` AS `bmi`, `HealthMeasureBean`.`bmiLv` AS `bmiLv`, `HealthMeasureBean`.`bmr` AS `bmr`, `HealthMeasureBean`.`bmrLv` AS `bmrLv`, `HealthMeasureBean`.`bodyAge` AS `bodyAge`, `HealthMeasureBean`.`boneMass` AS `boneMass`, `HealthMeasureBean`.`boneMassLv` AS `boneMassLv`, `HealthMeasureBean`.`createTime` AS `createTime`, `HealthMeasureBean`.`equipmentId` AS `equipmentId`, `HealthMeasureBean`.`equipmentType` AS `equipmentType`, `HealthMeasureBean`.`hardwareVersion` AS `hardwareVersion`, `HealthMeasureBean`.`healthId` AS `healthId`, `HealthMeasureBean`.`heartRate` AS `heartRate`, `HealthMeasureBean`.`isClaimed` AS `isClaimed`, `HealthMeasureBean`.`isDeleted` AS `isDeleted`, `HealthMeasureBean`.`memberId` AS `memberId`, `HealthMeasureBean`.`pbw` AS `pbw`, `HealthMeasureBean`.`pbwLv` AS `pbwLv`, `HealthMeasureBean`.`pr` AS `pr`, `HealthMeasureBean`.`prLv` AS `prLv`, `HealthMeasureBean`.`resistance` AS `resistance`, `HealthMeasureBean`.`rom` AS `rom`, `HealthMeasureBean`.`romLv` AS `romLv`, `HealthMeasureBean`.`sfm` AS `sfm`, `HealthMeasureBean`.`sfmLv` AS `sfmLv`, `HealthMeasureBean`.`updateTime` AS `updateTime`, `HealthMeasureBean`.`userId` AS `userId`, `HealthMeasureBean`.`vat` AS `vat`, `HealthMeasureBean`.`vatLv` AS `vatLv`, `HealthMeasureBean`.`weight` AS `weight`, `HealthMeasureBean`.`ageLv` AS `ageLv`, `HealthMeasureBean`.`weightLv` AS `weightLv`, `HealthMeasureBean`.`heartRateLv` AS `heartRateLv`, `HealthMeasureBean`.`isFromEquipment` AS `isFromEquipment`, `HealthMeasureBean`.`isNeedReassign` AS `isNeedReassign`, `HealthMeasureBean`.`isNeedShowOffline` AS `isNeedShowOffline`, `HealthMeasureBean`.`isUploadSuccess` AS `isUploadSuccess` from healthmeasurebean where memberId=? and isNeedShowOffline=0 ORDER BY generateTime DESC limit 7";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, memberId);
    // Must not be called from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // Executes on the calling thread right away, not on Room's executor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGenerateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "generateTime");
      final int _cursorIndexOfGenerateTimeUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "generateTimeUtc");
      final int _cursorIndexOfBfr = CursorUtil.getColumnIndexOrThrow(_cursor, "bfr");
      final int _cursorIndexOfBfrLv = CursorUtil.getColumnIndexOrThrow(_cursor, "bfrLv");
      final int _cursorIndexOfBmi = CursorUtil.getColumnIndexOrThrow(_cursor, "bmi");
      final int _cursorIndexOfBmiLv = CursorUtil.getColumnIndexOrThrow(_cursor, "bmiLv");
      final int _cursorIndexOfBmr = CursorUtil.getColumnIndexOrThrow(_cursor, "bmr");
      final int _cursorIndexOfBmrLv = CursorUtil.getColumnIndexOrThrow(_cursor, "bmrLv");
      final int _cursorIndexOfBodyAge = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyAge");
      final int _cursorIndexOfBoneMass = CursorUtil.getColumnIndexOrThrow(_cursor, "boneMass");
      final int _cursorIndexOfBoneMassLv = CursorUtil.getColumnIndexOrThrow(_cursor, "boneMassLv");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
      final int _cursorIndexOfEquipmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentType");
      final int _cursorIndexOfHardwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "hardwareVersion");
      final int _cursorIndexOfHealthId = CursorUtil.getColumnIndexOrThrow(_cursor, "healthId");
      final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "heartRate");
      final int _cursorIndexOfIsClaimed = CursorUtil.getColumnIndexOrThrow(_cursor, "isClaimed");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
      final int _cursorIndexOfPbw = CursorUtil.getColumnIndexOrThrow(_cursor, "pbw");
      final int _cursorIndexOfPbwLv = CursorUtil.getColumnIndexOrThrow(_cursor, "pbwLv");
      final int _cursorIndexOfPr = CursorUtil.getColumnIndexOrThrow(_cursor, "pr");
      final int _cursorIndexOfPrLv = CursorUtil.getColumnIndexOrThrow(_cursor, "prLv");
      final int _cursorIndexOfResistance = CursorUtil.getColumnIndexOrThrow(_cursor, "resistance");
      final int _cursorIndexOfRom = CursorUtil.getColumnIndexOrThrow(_cursor, "rom");
      final int _cursorIndexOfRomLv = CursorUtil.getColumnIndexOrThrow(_cursor, "romLv");
      final int _cursorIndexOfSfm = CursorUtil.getColumnIndexOrThrow(_cursor, "sfm");
      final int _cursorIndexOfSfmLv = CursorUtil.getColumnIndexOrThrow(_cursor, "sfmLv");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfVat = CursorUtil.getColumnIndexOrThrow(_cursor, "vat");
      final int _cursorIndexOfVatLv = CursorUtil.getColumnIndexOrThrow(_cursor, "vatLv");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfAgeLv = CursorUtil.getColumnIndexOrThrow(_cursor, "ageLv");
      final int _cursorIndexOfWeightLv = CursorUtil.getColumnIndexOrThrow(_cursor, "weightLv");
      final int _cursorIndexOfHeartRateLv = CursorUtil.getColumnIndexOrThrow(_cursor, "heartRateLv");
      final int _cursorIndexOfIsFromEquipment = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromEquipment");
      final int _cursorIndexOfIsNeedReassign = CursorUtil.getColumnIndexOrThrow(_cursor, "isNeedReassign");
      final int _cursorIndexOfIsNeedShowOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isNeedShowOffline");
      final int _cursorIndexOfIsUploadSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadSuccess");
      // At most seven entries, from the LIMIT in the SQL.
      final List<HealthMeasureBean> _result = new ArrayList<HealthMeasureBean>(_cursor.getCount());
      // Iterates newest first, so the oldest of the seven is last.
      while(_cursor.moveToNext()) {
        final HealthMeasureBean _item;
        final String _tmpGenerateTime;
        _tmpGenerateTime = _cursor.getString(_cursorIndexOfGenerateTime);
        // The constructor takes generateTime; every other column is set afterwards.
        _item = new HealthMeasureBean(_tmpGenerateTime);
        final Long _tmpGenerateTimeUtc;
        if (_cursor.isNull(_cursorIndexOfGenerateTimeUtc)) {
          _tmpGenerateTimeUtc = null;
        } else {
          _tmpGenerateTimeUtc = _cursor.getLong(_cursorIndexOfGenerateTimeUtc);
        }
        _item.setGenerateTimeUtc(_tmpGenerateTimeUtc);
        final int _tmpBfr;
        _tmpBfr = _cursor.getInt(_cursorIndexOfBfr);
        _item.setBfr(_tmpBfr);
        final int _tmpBfrLv;
        _tmpBfrLv = _cursor.getInt(_cursorIndexOfBfrLv);
        _item.setBfrLv(_tmpBfrLv);
        final int _tmpBmi;
        _tmpBmi = _cursor.getInt(_cursorIndexOfBmi);
        _item.setBmi(_tmpBmi);
        final int _tmpBmiLv;
        _tmpBmiLv = _cursor.getInt(_cursorIndexOfBmiLv);
        _item.setBmiLv(_tmpBmiLv);
        final int _tmpBmr;
        _tmpBmr = _cursor.getInt(_cursorIndexOfBmr);
        _item.setBmr(_tmpBmr);
        final int _tmpBmrLv;
        _tmpBmrLv = _cursor.getInt(_cursorIndexOfBmrLv);
        _item.setBmrLv(_tmpBmrLv);
        final int _tmpBodyAge;
        _tmpBodyAge = _cursor.getInt(_cursorIndexOfBodyAge);
        _item.setBodyAge(_tmpBodyAge);
        final int _tmpBoneMass;
        _tmpBoneMass = _cursor.getInt(_cursorIndexOfBoneMass);
        _item.setBoneMass(_tmpBoneMass);
        final int _tmpBoneMassLv;
        _tmpBoneMassLv = _cursor.getInt(_cursorIndexOfBoneMassLv);
        _item.setBoneMassLv(_tmpBoneMassLv);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final Integer _tmpEquipmentId;
        if (_cursor.isNull(_cursorIndexOfEquipmentId)) {
          _tmpEquipmentId = null;
        } else {
          _tmpEquipmentId = _cursor.getInt(_cursorIndexOfEquipmentId);
        }
        _item.setEquipmentId(_tmpEquipmentId);
        final Integer _tmpEquipmentType;
        if (_cursor.isNull(_cursorIndexOfEquipmentType)) {
          _tmpEquipmentType = null;
        } else {
          _tmpEquipmentType = _cursor.getInt(_cursorIndexOfEquipmentType);
        }
        _item.setEquipmentType(_tmpEquipmentType);
        final String _tmpHardwareVersion;
        _tmpHardwareVersion = _cursor.getString(_cursorIndexOfHardwareVersion);
        _item.setHardwareVersion(_tmpHardwareVersion);
        final Integer _tmpHealthId;
        if (_cursor.isNull(_cursorIndexOfHealthId)) {
          _tmpHealthId = null;
        } else {
          _tmpHealthId = _cursor.getInt(_cursorIndexOfHealthId);
        }
        _item.setHealthId(_tmpHealthId);
        final int _tmpHeartRate;
        _tmpHeartRate = _cursor.getInt(_cursorIndexOfHeartRate);
        _item.setHeartRate(_tmpHeartRate);
        final Boolean _tmpIsClaimed;
        final Integer _tmp;
        // NULL in isClaimed reaches the caller as null, not false.
        if (_cursor.isNull(_cursorIndexOfIsClaimed)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsClaimed);
        }
        if (_tmp == null) {
          _tmpIsClaimed = null;
        } else {
          _tmpIsClaimed = _tmp != 0;
        }
        _item.setClaimed(_tmpIsClaimed);
        final Boolean _tmpIsDeleted;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
        }
        if (_tmp_1 == null) {
          _tmpIsDeleted = null;
        } else {
          _tmpIsDeleted = _tmp_1 != 0;
        }
        _item.setDeleted(_tmpIsDeleted);
        final int _tmpMemberId;
        _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
        _item.setMemberId(_tmpMemberId);
        final int _tmpPbw;
        _tmpPbw = _cursor.getInt(_cursorIndexOfPbw);
        _item.setPbw(_tmpPbw);
        final int _tmpPbwLv;
        _tmpPbwLv = _cursor.getInt(_cursorIndexOfPbwLv);
        _item.setPbwLv(_tmpPbwLv);
        final int _tmpPr;
        _tmpPr = _cursor.getInt(_cursorIndexOfPr);
        _item.setPr(_tmpPr);
        final int _tmpPrLv;
        _tmpPrLv = _cursor.getInt(_cursorIndexOfPrLv);
        _item.setPrLv(_tmpPrLv);
        final int _tmpResistance;
        _tmpResistance = _cursor.getInt(_cursorIndexOfResistance);
        _item.setResistance(_tmpResistance);
        final int _tmpRom;
        _tmpRom = _cursor.getInt(_cursorIndexOfRom);
        _item.setRom(_tmpRom);
        final int _tmpRomLv;
        _tmpRomLv = _cursor.getInt(_cursorIndexOfRomLv);
        _item.setRomLv(_tmpRomLv);
        final int _tmpSfm;
        _tmpSfm = _cursor.getInt(_cursorIndexOfSfm);
        _item.setSfm(_tmpSfm);
        final int _tmpSfmLv;
        _tmpSfmLv = _cursor.getInt(_cursorIndexOfSfmLv);
        _item.setSfmLv(_tmpSfmLv);
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _item.setUpdateTime(_tmpUpdateTime);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final int _tmpVat;
        _tmpVat = _cursor.getInt(_cursorIndexOfVat);
        _item.setVat(_tmpVat);
        final int _tmpVatLv;
        _tmpVatLv = _cursor.getInt(_cursorIndexOfVatLv);
        _item.setVatLv(_tmpVatLv);
        final int _tmpWeight;
        _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
        _item.setWeight(_tmpWeight);
        final int _tmpAgeLv;
        _tmpAgeLv = _cursor.getInt(_cursorIndexOfAgeLv);
        _item.setAgeLv(_tmpAgeLv);
        final int _tmpWeightLv;
        _tmpWeightLv = _cursor.getInt(_cursorIndexOfWeightLv);
        _item.setWeightLv(_tmpWeightLv);
        final int _tmpHeartRateLv;
        _tmpHeartRateLv = _cursor.getInt(_cursorIndexOfHeartRateLv);
        _item.setHeartRateLv(_tmpHeartRateLv);
        final boolean _tmpIsFromEquipment;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFromEquipment);
        _tmpIsFromEquipment = _tmp_2 != 0;
        _item.setFromEquipment(_tmpIsFromEquipment);
        final boolean _tmpIsNeedReassign;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsNeedReassign);
        _tmpIsNeedReassign = _tmp_3 != 0;
        _item.setNeedReassign(_tmpIsNeedReassign);
        final boolean _tmpIsNeedShowOffline;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsNeedShowOffline);
        _tmpIsNeedShowOffline = _tmp_4 != 0;
        _item.setNeedShowOffline(_tmpIsNeedShowOffline);
        final boolean _tmpIsUploadSuccess;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsUploadSuccess);
        _tmpIsUploadSuccess = _tmp_5 != 0;
        _item.setUploadSuccess(_tmpIsUploadSuccess);
        _result.add(_item);
      }
      // Returned after the full read; the finally block still runs before control reaches the
      // caller.
      return _result;
    } finally {
      // Closes the cursor and then releases the pooled query, on success and on failure.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Blocking lookup of one member's newest non-offline row. Returns null when there is none; the
   * SQL matches getLastData.
   */
  @Override
  public HealthMeasureBean getLastDataRealTime(int memberId) {
    // Same LIMIT 1 query as getLastData, so both return the same row for the same table contents.
    final String _sql = "select `HealthMeasureBean`.`generateTime` AS `generateTime`, `HealthMeasureBean`.`generateTimeUtc` AS `generateTimeUtc`, `HealthMeasureBean`.`bfr` AS `bfr`, `HealthMeasureBean`.`bfrLv` AS `bfrLv`, `HealthMeasureBean`.`bmi` AS `bmi`, `HealthMeasureBean`.`bmiLv` AS `bmiLv`, `HealthMeasureBean`.`bmr` AS `bmr`, `HealthMeasureBean`.`bmrLv` AS `bmrLv`, `HealthMeasureBean`.`bodyAge` AS `bodyAge`, `HealthMeasureBean`.`boneMass` AS `boneMass`, `HealthMeasureBean`.`boneMassLv` AS `boneMassLv`, `HealthMeasureBean`.`createTime` AS `createTime`, `HealthMeasureBean`.`equipmentId` AS `equipmentId`, `HealthMeasureBean`.`equipmentType` AS `equipmentType`, `HealthMeasureBean`.`hardwareVersion` AS `hardwareVersion`, `HealthMeasureBean`.`healthId` AS `healthId`, `HealthMeasureBean`.`heartRate` AS `heartRate`, `HealthMeasureBean`.`isClaimed` AS `isClaimed`, `HealthMeasureBean`.`isDeleted` AS `isDeleted`, `HealthMeasureBean`.`memberId` AS `memberId`, `HealthMeasureBean`.`pbw` AS `pbw`, `HealthMeasureBean`.`pbwLv` AS `pbwLv`, `HealthMeasureBean`.`pr` AS `pr`, `HealthMeasureBean`.`prLv` AS `prLv`, `HealthMeasureBean`.`resistance` AS `resistance`, `HealthMeasureBean`.`rom` AS `rom`, `HealthMeasureBean`.`romLv` AS `romLv`, `HealthMeasureBean`.`sfm` AS `sfm`, `HealthMeasureBean`.`sfmLv` AS `sfmLv`, `HealthMeasureBean`.`updateTime` AS `updateTime`, `HealthMeasureBean`.`userId` AS `userId`, `HealthMeasureBean`.`vat` AS `vat`, `HealthMeasureBean`.`vatLv` AS `vatLv`, `HealthMeasureBean`.`weight` AS `weight`, `HealthMeasureBean`.`ageLv` AS `ageLv`, `HealthMeasureBean`.`weightLv` AS `weightLv`, `HealthMeasureBean`.`heartRateLv` AS `heartRateLv`, `HealthMeasureBean`.`isFromEquipment` AS `isFromEquipment`, `HealthMeasureBean`.`isNeedReassign` AS `isNeedReassign`, `HealthMeasureBean`.`isNeedShowOffline` AS `isNeedShowOffline`, `HealthMeasureBean`.`isUploadSuccess` AS `isUploadSuccess` from healthmeasurebean where memberId=? and isNeedShowOffline=0 ORDER BY generateTime DESC limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, memberId);
    // The blocking-call guard used by every synchronous method here.
    __db.assertNotSuspendingTransaction();
    // Runs the query immediately; the cursor holds zero or one row.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGenerateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "generateTime");
      final int _cursorIndexOfGenerateTimeUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "generateTimeUtc");
      final int _cursorIndexOfBfr = CursorUtil.getColumnIndexOrThrow(_cursor, "bfr");
      final int _cursorIndexOfBfrLv = CursorUtil.getColumnIndexOrThrow(_cursor, "bfrLv");
      final int _cursorIndexOfBmi = CursorUtil.getColumnIndexOrThrow(_cursor, "bmi");
      final int _cursorIndexOfBmiLv = CursorUtil.getColumnIndexOrThrow(_cursor, "bmiLv");
      final int _cursorIndexOfBmr = CursorUtil.getColumnIndexOrThrow(_cursor, "bmr");
      final int _cursorIndexOfBmrLv = CursorUtil.getColumnIndexOrThrow(_cursor, "bmrLv");
      final int _cursorIndexOfBodyAge = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyAge");
      final int _cursorIndexOfBoneMass = CursorUtil.getColumnIndexOrThrow(_cursor, "boneMass");
      final int _cursorIndexOfBoneMassLv = CursorUtil.getColumnIndexOrThrow(_cursor, "boneMassLv");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
      final int _cursorIndexOfEquipmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentType");
      final int _cursorIndexOfHardwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "hardwareVersion");
      final int _cursorIndexOfHealthId = CursorUtil.getColumnIndexOrThrow(_cursor, "healthId");
      final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "heartRate");
      final int _cursorIndexOfIsClaimed = CursorUtil.getColumnIndexOrThrow(_cursor, "isClaimed");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
      final int _cursorIndexOfPbw = CursorUtil.getColumnIndexOrThrow(_cursor, "pbw");
      final int _cursorIndexOfPbwLv = CursorUtil.getColumnIndexOrThrow(_cursor, "pbwLv");
      final int _cursorIndexOfPr = CursorUtil.getColumnIndexOrThrow(_cursor, "pr");
      final int _cursorIndexOfPrLv = CursorUtil.getColumnIndexOrThrow(_cursor, "prLv");
      final int _cursorIndexOfResistance = CursorUtil.getColumnIndexOrThrow(_cursor, "resistance");
      final int _cursorIndexOfRom = CursorUtil.getColumnIndexOrThrow(_cursor, "rom");
      final int _cursorIndexOfRomLv = CursorUtil.getColumnIndexOrThrow(_cursor, "romLv");
      final int _cursorIndexOfSfm = CursorUtil.getColumnIndexOrThrow(_cursor, "sfm");
      final int _cursorIndexOfSfmLv = CursorUtil.getColumnIndexOrThrow(_cursor, "sfmLv");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfVat = CursorUtil.getColumnIndexOrThrow(_cursor, "vat");
      final int _cursorIndexOfVatLv = CursorUtil.getColumnIndexOrThrow(_cursor, "vatLv");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfAgeLv = CursorUtil.getColumnIndexOrThrow(_cursor, "ageLv");
      final int _cursorIndexOfWeightLv = CursorUtil.getColumnIndexOrThrow(_cursor, "weightLv");
      final int _cursorIndexOfHeartRateLv = CursorUtil.getColumnIndexOrThrow(_cursor, "heartRateLv");
      final int _cursorIndexOfIsFromEquipment = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromEquipment");
      final int _cursorIndexOfIsNeedReassign = CursorUtil.getColumnIndexOrThrow(_cursor, "isNeedReassign");
      final int _cursorIndexOfIsNeedShowOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isNeedShowOffline");
      final int _cursorIndexOfIsUploadSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadSuccess");
      // Assigned on both branches, so the method returns either a full bean or null, never a
      // partly filled one.
      final HealthMeasureBean _result;
      // False for a member with no rows where isNeedShowOffline = 0, and also for an unknown
      // memberId.
      if(_cursor.moveToFirst()) {
        final String _tmpGenerateTime;
        _tmpGenerateTime = _cursor.getString(_cursorIndexOfGenerateTime);
        // The bean is built from the single row; the remaining columns are copied with setters
        // below.
        _result = new HealthMeasureBean(_tmpGenerateTime);
        final Long _tmpGenerateTimeUtc;
        if (_cursor.isNull(_cursorIndexOfGenerateTimeUtc)) {
          _tmpGenerateTimeUtc = null;
        } else {
          _tmpGenerateTimeUtc = _cursor.getLong(_cursorIndexOfGenerateTimeUtc);
        }
        _result.setGenerateTimeUtc(_tmpGenerateTimeUtc);
        final int _tmpBfr;
        _tmpBfr = _cursor.getInt(_cursorIndexOfBfr);
        _result.setBfr(_tmpBfr);
        final int _tmpBfrLv;
        _tmpBfrLv = _cursor.getInt(_cursorIndexOfBfrLv);
        _result.setBfrLv(_tmpBfrLv);
        final int _tmpBmi;
        _tmpBmi = _cursor.getInt(_cursorIndexOfBmi);
        _result.setBmi(_tmpBmi);
        final int _tmpBmiLv;
        _tmpBmiLv = _cursor.getInt(_cursorIndexOfBmiLv);
        _result.setBmiLv(_tmpBmiLv);
        final int _tmpBmr;
        _tmpBmr = _cursor.getInt(_cursorIndexOfBmr);
        _result.setBmr(_tmpBmr);
        final int _tmpBmrLv;
        _tmpBmrLv = _cursor.getInt(_cursorIndexOfBmrLv);
        _result.setBmrLv(_tmpBmrLv);
        final int _tmpBodyAge;
        _tmpBodyAge = _cursor.getInt(_cursorIndexOfBodyAge);
        _result.setBodyAge(_tmpBodyAge);
        final int _tmpBoneMass;
        _tmpBoneMass = _cursor.getInt(_cursorIndexOfBoneMass);
        _result.setBoneMass(_tmpBoneMass);
        final int _tmpBoneMassLv;
        _tmpBoneMassLv = _cursor.getInt(_cursorIndexOfBoneMassLv);
        _result.setBoneMassLv(_tmpBoneMassLv);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _result.setCreateTime(_tmpCreateTime);
        final Integer _tmpEquipmentId;
        if (_cursor.isNull(_cursorIndexOfEquipmentId)) {
          _tmpEquipmentId = null;
        } else {
          _tmpEquipmentId = _cursor.getInt(_cursorIndexOfEquipmentId);
        }
        _result.setEquipmentId(_tmpEquipmentId);
        final Integer _tmpEquipmentType;
        if (_cursor.isNull(_cursorIndexOfEquipmentType)) {
          _tmpEquipmentType = null;
        } else {
          _tmpEquipmentType = _cursor.getInt(_cursorIndexOfEquipmentType);
        }
        _result.setEquipmentType(_tmpEquipmentType);
        final String _tmpHardwareVersion;
        _tmpHardwareVersion = _cursor.getString(_cursorIndexOfHardwareVersion);
        _result.setHardwareVersion(_tmpHardwareVersion);
        final Integer _tmpHealthId;
        if (_cursor.isNull(_cursorIndexOfHealthId)) {
          _tmpHealthId = null;
        } else {
          _tmpHealthId = _cursor.getInt(_cursorIndexOfHealthId);
        }
        _result.setHealthId(_tmpHealthId);
        final int _tmpHeartRate;
        _tmpHeartRate = _cursor.getInt(_cursorIndexOfHeartRate);
        _result.setHeartRate(_tmpHeartRate);
        final Boolean _tmpIsClaimed;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsClaimed)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsClaimed);
        }
        if (_tmp == null) {
          _tmpIsClaimed = null;
        } else {
          _tmpIsClaimed = _tmp != 0;
        }
        _result.setClaimed(_tmpIsClaimed);
        final Boolean _tmpIsDeleted;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
        }
        if (_tmp_1 == null) {
          _tmpIsDeleted = null;
        } else {
          _tmpIsDeleted = _tmp_1 != 0;
        }
        _result.setDeleted(_tmpIsDeleted);
        final int _tmpMemberId;
        _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
        _result.setMemberId(_tmpMemberId);
        final int _tmpPbw;
        _tmpPbw = _cursor.getInt(_cursorIndexOfPbw);
        _result.setPbw(_tmpPbw);
        final int _tmpPbwLv;
        _tmpPbwLv = _cursor.getInt(_cursorIndexOfPbwLv);
        _result.setPbwLv(_tmpPbwLv);
        final int _tmpPr;
        _tmpPr = _cursor.getInt(_cursorIndexOfPr);
        _result.setPr(_tmpPr);
        final int _tmpPrLv;
        _tmpPrLv = _cursor.getInt(_cursorIndexOfPrLv);
        _result.setPrLv(_tmpPrLv);
        final int _tmpResistance;
        _tmpResistance = _cursor.getInt(_cursorIndexOfResistance);
        _result.setResistance(_tmpResistance);
        final int _tmpRom;
        _tmpRom = _cursor.getInt(_cursorIndexOfRom);
        _result.setRom(_tmpRom);
        final int _tmpRomLv;
        _tmpRomLv = _cursor.getInt(_cursorIndexOfRomLv);
        _result.setRomLv(_tmpRomLv);
        final int _tmpSfm;
        _tmpSfm = _cursor.getInt(_cursorIndexOfSfm);
        _result.setSfm(_tmpSfm);
        final int _tmpSfmLv;
        _tmpSfmLv = _cursor.getInt(_cursorIndexOfSfmLv);
        _result.setSfmLv(_tmpSfmLv);
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _result.setUpdateTime(_tmpUpdateTime);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final int _tmpVat;
        _tmpVat = _cursor.getInt(_cursorIndexOfVat);
        _result.setVat(_tmpVat);
        final int _tmpVatLv;
        _tmpVatLv = _cursor.getInt(_cursorIndexOfVatLv);
        _result.setVatLv(_tmpVatLv);
        final int _tmpWeight;
        _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
        _result.setWeight(_tmpWeight);
        final int _tmpAgeLv;
        _tmpAgeLv = _cursor.getInt(_cursorIndexOfAgeLv);
        _result.setAgeLv(_tmpAgeLv);
        final int _tmpWeightLv;
        _tmpWeightLv = _cursor.getInt(_cursorIndexOfWeightLv);
        _result.setWeightLv(_tmpWeightLv);
        final int _tmpHeartRateLv;
        _tmpHeartRateLv = _cursor.getInt(_cursorIndexOfHeartRateLv);
        _result.setHeartRateLv(_tmpHeartRateLv);
        final boolean _tmpIsFromEquipment;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFromEquipment);
        _tmpIsFromEquipment = _tmp_2 != 0;
        _result.setFromEquipment(_tmpIsFromEquipment);
        final boolean _tmpIsNeedReassign;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsNeedReassign);
        _tmpIsNeedReassign = _tmp_3 != 0;
        _result.setNeedReassign(_tmpIsNeedReassign);
        final boolean _tmpIsNeedShowOffline;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsNeedShowOffline);
        _tmpIsNeedShowOffline = _tmp_4 != 0;
        _result.setNeedShowOffline(_tmpIsNeedShowOffline);
        final boolean _tmpIsUploadSuccess;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsUploadSuccess);
        _tmpIsUploadSuccess = _tmp_5 != 0;
        _result.setUploadSuccess(_tmpIsUploadSuccess);
      } else {
        // No matching row: callers receive null and must check for it.
        _result = null;
      }
      // The bean, or null, is returned after the finally block has closed the cursor and released
      // the query.
      return _result;
    } finally {
      // Closed before the query is released, on both the found and the not-found path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Blocking read of every member's rows that are flagged for offline display and not yet
   * uploaded, newest first. It takes no argument.
   */
  @Override
  public List loadAllOffLineHealth() {
    // The filter `isNeedShowOffline=1 and isUploadSuccess=0` matches exactly the rows
    // deleteLocalData can remove by generateTime. memberId is not filtered, so rows from all
    // members come back together.
    final String _sql = "select `HealthMeasureBean`.`generateTime` AS `generateTime`, `HealthMeasureBean`.`generateTimeUtc` AS `generateTimeUtc`, `HealthMeasureBean`.`bfr` AS `bfr`, `HealthMeasureBean`.`bfrLv` AS `bfrLv`, `HealthMeasureBean`.`bmi` AS `bmi`, `HealthMeasureBean`.`bmiLv` AS `bmiLv`, `HealthMeasureBean`.`bmr` AS `bmr`, `HealthMeasureBean`.`bmrLv` AS `bmrLv`, `HealthMeasureBean`.`bodyAge` AS `bodyAge`, `HealthMeasureBean`.`boneMass` AS `boneMass`, `HealthMeasureBean`.`boneMassLv` AS `boneMassLv`, `HealthMeasureBean`.`createTime` AS `createTime`, `HealthMeasureBean`.`equipmentId` AS `equipmentId`, `HealthMeasureBean`.`equipmentType` AS `equipmentType`, `HealthMeasureBean`.`hardwareVersion` AS `hardwareVersion`, `HealthMeasureBean`.`healthId` AS `healthId`, `HealthMeasureBean`.`heartRate` AS `heartRate`, `HealthMeasureBean`.`isClaimed` AS `isClaimed`, `HealthMeasureBean`.`isDeleted` AS `isDeleted`, `HealthMeasureBean`.`memberId` AS `memberId`, `HealthMeasureBean`.`pbw` AS `pbw`, `HealthMeasureBean`.`pbwLv` AS `pbwLv`, `HealthMeasureBean`.`pr` AS `pr`, `HealthMeasureBean`.`prLv` AS `prLv`, `HealthMeasureBean`.`resistance` AS `resistance`, `HealthMeasureBean`.`rom` AS `rom`, `HealthMeasureBean`.`romLv` AS `romLv`, `HealthMeasureBean`.`sfm` AS `sfm`, `HealthMeasureBean`.`sfmLv` AS `sfmLv`, `HealthMeasureBean`.`updateTime` AS `updateTime`, `HealthMeasureBean`.`userId` AS `userId`, `HealthMeasureBean`.`vat` AS `vat`, `HealthMeasureBean`.`vatLv` AS `vatLv`, `HealthMeasureBean`.`weight` AS `weight`, `HealthMeasureBean`.`ageLv` AS `ageLv`, `HealthMeasureBean`.`weightLv` AS `weightLv`, `HealthMeasureBean`.`heartRateLv` AS `heartRateLv`, `HealthMeasureBean`.`isFromEquipment` AS `isFromEquipment`, `HealthMeasureBean`.`isNeedReassign` AS `isNeedReassign`, `HealthMeasureBean`.`isNeedShowOffline` AS `isNeedShowOffline`, `HealthMeasureBean`.`isUploadSuccess` AS `isUploadSuccess` from healthmeasurebean where isNeedShowOffline=1 and isUploadSuccess=0 ORDER BY generateTime DESC ";
    // Zero bind slots, because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same guard against blocking inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread; with no arguments there is nothing to bind before executing.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGenerateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "generateTime");
      final int _cursorIndexOfGenerateTimeUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "generateTimeUtc");
      final int _cursorIndexOfBfr = CursorUtil.getColumnIndexOrThrow(_cursor, "bfr");
      final int _cursorIndexOfBfrLv = CursorUtil.getColumnIndexOrThrow(_cursor, "bfrLv");
      final int _cursorIndexOfBmi = CursorUtil.getColumnIndexOrThrow(_cursor, "bmi");
      final int _cursorIndexOfBmiLv = CursorUtil.getColumnIndexOrThrow(_cursor, "bmiLv");
      final int _cursorIndexOfBmr = CursorUtil.getColumnIndexOrThrow(_cursor, "bmr");
      final int _cursorIndexOfBmrLv = CursorUtil.getColumnIndexOrThrow(_cursor, "bmrLv");
      final int _cursorIndexOfBodyAge = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyAge");
      final int _cursorIndexOfBoneMass = CursorUtil.getColumnIndexOrThrow(_cursor, "boneMass");
      final int _cursorIndexOfBoneMassLv = CursorUtil.getColumnIndexOrThrow(_cursor, "boneMassLv");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
      final int _cursorIndexOfEquipmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentType");
      final int _cursorIndexOfHardwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "hardwareVersion");
      final int _cursorIndexOfHealthId = CursorUtil.getColumnIndexOrThrow(_cursor, "healthId");
      final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "heartRate");
      final int _cursorIndexOfIsClaimed = CursorUtil.getColumnIndexOrThrow(_cursor, "isClaimed");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
      final int _cursorIndexOfPbw = CursorUtil.getColumnIndexOrThrow(_cursor, "pbw");
      final int _cursorIndexOfPbwLv = CursorUtil.getColumnIndexOrThrow(_cursor, "pbwLv");
      final int _cursorIndexOfPr = CursorUtil.getColumnIndexOrThrow(_cursor, "pr");
      final int _cursorIndexOfPrLv = CursorUtil.getColumnIndexOrThrow(_cursor, "prLv");
      final int _cursorIndexOfResistance = CursorUtil.getColumnIndexOrThrow(_cursor, "resistance");
      final int _cursorIndexOfRom = CursorUtil.getColumnIndexOrThrow(_cursor, "rom");
      final int _cursorIndexOfRomLv = CursorUtil.getColumnIndexOrThrow(_cursor, "romLv");
      final int _cursorIndexOfSfm = CursorUtil.getColumnIndexOrThrow(_cursor, "sfm");
      final int _cursorIndexOfSfmLv = CursorUtil.getColumnIndexOrThrow(_cursor, "sfmLv");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfVat = CursorUtil.getColumnIndexOrThrow(_cursor, "vat");
      final int _cursorIndexOfVatLv = CursorUtil.getColumnIndexOrThrow(_cursor, "vatLv");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfAgeLv = CursorUtil.getColumnIndexOrThrow(_cursor, "ageLv");
      final int _cursorIndexOfWeightLv = CursorUtil.getColumnIndexOrThrow(_cursor, "weightLv");
      final int _cursorIndexOfHeartRateLv = CursorUtil.getColumnIndexOrThrow(_cursor, "heartRateLv");
      final int _cursorIndexOfIsFromEquipment = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromEquipment");
      final int _cursorIndexOfIsNeedReassign = CursorUtil.getColumnIndexOrThrow(_cursor, "isNeedReassign");
      final int _cursorIndexOfIsNeedShowOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isNeedShowOffline");
      final int _cursorIndexOfIsUploadSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadSuccess");
      // Empty when no offline row is waiting to upload.
      final List<HealthMeasureBean> _result = new ArrayList<HealthMeasureBean>(_cursor.getCount());
      // Rows from different members are mixed, ordered only by generateTime descending.
      while(_cursor.moveToNext()) {
        final HealthMeasureBean _item;
        final String _tmpGenerateTime;
        _tmpGenerateTime = _cursor.getString(_cursorIndexOfGenerateTime);
        // The bean keeps its own memberId, set below, so callers can tell apart the members within
        // this mixed list.
        _item = new HealthMeasureBean(_tmpGenerateTime);
        final Long _tmpGenerateTimeUtc;
        if (_cursor.isNull(_cursorIndexOfGenerateTimeUtc)) {
          _tmpGenerateTimeUtc = null;
        } else {
          _tmpGenerateTimeUtc = _cursor.getLong(_cursorIndexOfGenerateTimeUtc);
        }
        _item.setGenerateTimeUtc(_tmpGenerateTimeUtc);
        final int _tmpBfr;
        _tmpBfr = _cursor.getInt(_cursorIndexOfBfr);
        _item.setBfr(_tmpBfr);
        final int _tmpBfrLv;
        _tmpBfrLv = _cursor.getInt(_cursorIndexOfBfrLv);
        _item.setBfrLv(_tmpBfrLv);
        final int _tmpBmi;
        _tmpBmi = _cursor.getInt(_cursorIndexOfBmi);
        _item.setBmi(_tmpBmi);
        final int _tmpBmiLv;
        _tmpBmiLv = _cursor.getInt(_cursorIndexOfBmiLv);
        _item.setBmiLv(_tmpBmiLv);
        final int _tmpBmr;
        _tmpBmr = _cursor.getInt(_cursorIndexOfBmr);
        _item.setBmr(_tmpBmr);
        final int _tmpBmrLv;
        _tmpBmrLv = _cursor.getInt(_cursorIndexOfBmrLv);
        _item.setBmrLv(_tmpBmrLv);
        final int _tmpBodyAge;
        _tmpBodyAge = _cursor.getInt(_cursorIndexOfBodyAge);
        _item.setBodyAge(_tmpBodyAge);
        final int _tmpBoneMass;
        _tmpBoneMass = _cursor.getInt(_cursorIndexOfBoneMass);
        _item.setBoneMass(_tmpBoneMass);
        final int _tmpBoneMassLv;
        _tmpBoneMassLv = _cursor.getInt(_cursorIndexOfBoneMassLv);
        _item.setBoneMassLv(_tmpBoneMassLv);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final Integer _tmpEquipmentId;
        if (_cursor.isNull(_cursorIndexOfEquipmentId)) {
          _tmpEquipmentId = null;
        } else {
          _tmpEquipmentId = _cursor.getInt(_cursorIndexOfEquipmentId);
        }
        _item.setEquipmentId(_tmpEquipmentId);
        final Integer _tmpEquipmentType;
        if (_cursor.isNull(_cursorIndexOfEquipmentType)) {
          _tmpEquipmentType = null;
        } else {
          _tmpEquipmentType = _cursor.getInt(_cursorIndexOfEquipmentType);
        }
        _item.setEquipmentType(_tmpEquipmentType);
        final String _tmpHardwareVersion;
        _tmpHardwareVersion = _cursor.getString(_cursorIndexOfHardwareVersion);
        _item.setHardwareVersion(_tmpHardwareVersion);
        final Integer _tmpHealthId;
        if (_cursor.isNull(_cursorIndexOfHealthId)) {
          _tmpHealthId = null;
        } else {
          _tmpHealthId = _cursor.getInt(_cursorIndexOfHealthId);
        }
        _item.setHealthId(_tmpHealthId);
        final int _tmpHeartRate;
        _tmpHeartRate = _cursor.getInt(_cursorIndexOfHeartRate);
        _item.setHeartRate(_tmpHeartRate);
        final Boolean _tmpIsClaimed;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsClaimed)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsClaimed);
        }
        if (_tmp == null) {
          _tmpIsClaimed = null;
        } else {
          _tmpIsClaimed = _tmp != 0;
        }
        _item.setClaimed(_tmpIsClaimed);
        final Boolean _tmpIsDeleted;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
        }
        if (_tmp_1 == null) {
          _tmpIsDeleted = null;
        } else {
          _tmpIsDeleted = _tmp_1 != 0;
        }
        _item.setDeleted(_tmpIsDeleted);
        final int _tmpMemberId;
        _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
        _item.setMemberId(_tmpMemberId);
        final int _tmpPbw;
        _tmpPbw = _cursor.getInt(_cursorIndexOfPbw);
        _item.setPbw(_tmpPbw);
        final int _tmpPbwLv;
        _tmpPbwLv = _cursor.getInt(_cursorIndexOfPbwLv);
        _item.setPbwLv(_tmpPbwLv);
        final int _tmpPr;
        _tmpPr = _cursor.getInt(_cursorIndexOfPr);
        _item.setPr(_tmpPr);
        final int _tmpPrLv;
        _tmpPrLv = _cursor.getInt(_cursorIndexOfPrLv);
        _item.setPrLv(_tmpPrLv);
        final int _tmpResistance;
        _tmpResistance = _cursor.getInt(_cursorIndexOfResistance);
        _item.setResistance(_tmpResistance);
        final int _tmpRom;
        _tmpRom = _cursor.getInt(_cursorIndexOfRom);
        _item.setRom(_tmpRom);
        final int _tmpRomLv;
        _tmpRomLv = _cursor.getInt(_cursorIndexOfRomLv);
        _item.setRomLv(_tmpRomLv);
        final int _tmpSfm;
        _tmpSfm = _cursor.getInt(_cursorIndexOfSfm);
        _item.setSfm(_tmpSfm);
        final int _tmpSfmLv;
        _tmpSfmLv = _cursor.getInt(_cursorIndexOfSfmLv);
        _item.setSfmLv(_tmpSfmLv);
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _item.setUpdateTime(_tmpUpdateTime);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final int _tmpVat;
        _tmpVat = _cursor.getInt(_cursorIndexOfVat);
        _item.setVat(_tmpVat);
        final int _tmpVatLv;
        _tmpVatLv = _cursor.getInt(_cursorIndexOfVatLv);
        _item.setVatLv(_tmpVatLv);
        final int _tmpWeight;
        _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
        _item.setWeight(_tmpWeight);
        final int _tmpAgeLv;
        _tmpAgeLv = _cursor.getInt(_cursorIndexOfAgeLv);
        _item.setAgeLv(_tmpAgeLv);
        final int _tmpWeightLv;
        _tmpWeightLv = _cursor.getInt(_cursorIndexOfWeightLv);
        _item.setWeightLv(_tmpWeightLv);
        final int _tmpHeartRateLv;
        _tmpHeartRateLv = _cursor.getInt(_cursorIndexOfHeartRateLv);
        _item.setHeartRateLv(_tmpHeartRateLv);
        final boolean _tmpIsFromEquipment;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFromEquipment);
        _tmpIsFromEquipment = _tmp_2 != 0;
        _item.setFromEquipment(_tmpIsFromEquipment);
        final boolean _tmpIsNeedReassign;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsNeedReassign);
        _tmpIsNeedReassign = _tmp_3 != 0;
        _item.setNeedReassign(_tmpIsNeedReassign);
        final boolean _tmpIsNeedShowOffline;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsNeedShowOffline);
        _tmpIsNeedShowOffline = _tmp_4 != 0;
        _item.setNeedShowOffline(_tmpIsNeedShowOffline);
        final boolean _tmpIsUploadSuccess;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsUploadSuccess);
        // Every returned row has isUploadSuccess stored as 0, so this flag reads false on each
        // bean in the list.
        _tmpIsUploadSuccess = _tmp_5 != 0;
        _item.setUploadSuccess(_tmpIsUploadSuccess);
        _result.add(_item);
      }
      // The caller owns the returned list; later table changes do not touch it.
      return _result;
    } finally {
      // Cleanup is the same as in the other blocking reads: cursor first, then the pooled query.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Blocking read of every row that has not uploaded and has no healthId, across all members,
   * oldest generateTime first.
   */
  @Override
  public List loadAllLocalHealth() {
    // `healthId is null` is used because `= NULL` would never match. The ascending order is the
    // reverse of the other reads, so the earliest row comes first. isNeedShowOffline is not
    // checked, so online and offline rows both qualify.
    final String _sql = "select `HealthMeasureBean`.`generateTime` AS `generateTime`, `HealthMeasureBean`.`generateTimeUtc` AS `generateTimeUtc`, `HealthMeasureBean`.`bfr` AS `bfr`, `HealthMeasureBean`.`bfrLv` AS `bfrLv`, `HealthMeasureBean`.`bmi` AS `bmi`, `HealthMeasureBean`.`bmiLv` AS `bmiLv`, `HealthMeasureBean`.`bmr` AS `bmr`, `HealthMeasureBean`.`bmrLv` AS `bmrLv`, `HealthMeasureBean`.`bodyAge` AS `bodyAge`, `HealthMeasureBean`.`boneMass` AS `boneMass`, `HealthMeasureBean`.`boneMassLv` AS `boneMassLv`, `HealthMeasureBean`.`createTime` AS `createTime`, `HealthMeasureBean`.`equipmentId` AS `equipmentId`, `HealthMeasureBean`.`equipmentType` AS `equipmentType`, `HealthMeasureBean`.`hardwareVersion` AS `hardwareVersion`, `HealthMeasureBean`.`healthId` AS `healthId`, `HealthMeasureBean`.`heartRate` AS `heartRate`, `HealthMeasureBean`.`isClaimed` AS `isClaimed`, `HealthMeasureBean`.`isDeleted` AS `isDeleted`, `HealthMeasureBean`.`memberId` AS `memberId`, `HealthMeasureBean`.`pbw` AS `pbw`, `HealthMeasureBean`.`pbwLv` AS `pbwLv`, `HealthMeasureBean`.`pr` AS `pr`, `HealthMeasureBean`.`prLv` AS `prLv`, `HealthMeasureBean`.`resistance` AS `resistance`, `HealthMeasureBean`.`rom` AS `rom`, `HealthMeasureBean`.`romLv` AS `romLv`, `HealthMeasureBean`.`sfm` AS `sfm`, `HealthMeasureBean`.`sfmLv` AS `sfmLv`, `HealthMeasureBean`.`updateTime` AS `updateTime`, `HealthMeasureBean`.`userId` AS `userId`, `HealthMeasureBean`.`vat` AS `vat`, `HealthMeasureBean`.`vatLv` AS `vatLv`, `HealthMeasureBean`.`weight` AS `weight`, `HealthMeasureBean`.`ageLv` AS `ageLv`, `HealthMeasureBean`.`weightLv` AS `weightLv`, `HealthMeasureBean`.`heartRateLv` AS `heartRateLv`, `HealthMeasureBean`.`isFromEquipment` AS `isFromEquipment`, `HealthMeasureBean`.`isNeedReassign` AS `isNeedReassign`, `HealthMeasureBean`.`isNeedShowOffline` AS `isNeedShowOffline`, `HealthMeasureBean`.`isUploadSuccess` AS `isUploadSuccess` from healthmeasurebean where  isUploadSuccess=0 and healthId is null ORDER BY generateTime asc ";
    // No parameters are bound; the zero is the argument count.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Executes immediately; the guard on the line before keeps it out of suspending transactions.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGenerateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "generateTime");
      final int _cursorIndexOfGenerateTimeUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "generateTimeUtc");
      final int _cursorIndexOfBfr = CursorUtil.getColumnIndexOrThrow(_cursor, "bfr");
      final int _cursorIndexOfBfrLv = CursorUtil.getColumnIndexOrThrow(_cursor, "bfrLv");
      final int _cursorIndexOfBmi = CursorUtil.getColumnIndexOrThrow(_cursor, "bmi");
      final int _cursorIndexOfBmiLv = CursorUtil.getColumnIndexOrThrow(_cursor, "bmiLv");
      final int _cursorIndexOfBmr = CursorUtil.getColumnIndexOrThrow(_cursor, "bmr");
      final int _cursorIndexOfBmrLv = CursorUtil.getColumnIndexOrThrow(_cursor, "bmrLv");
      final int _cursorIndexOfBodyAge = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyAge");
      final int _cursorIndexOfBoneMass = CursorUtil.getColumnIndexOrThrow(_cursor, "boneMass");
      final int _cursorIndexOfBoneMassLv = CursorUtil.getColumnIndexOrThrow(_cursor, "boneMassLv");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
      final int _cursorIndexOfEquipmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentType");
      final int _cursorIndexOfHardwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "hardwareVersion");
      final int _cursorIndexOfHealthId = CursorUtil.getColumnIndexOrThrow(_cursor, "healthId");
      final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "heartRate");
      final int _cursorIndexOfIsClaimed = CursorUtil.getColumnIndexOrThrow(_cursor, "isClaimed");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
      final int _cursorIndexOfPbw = CursorUtil.getColumnIndexOrThrow(_cursor, "pbw");
      final int _cursorIndexOfPbwLv = CursorUtil.getColumnIndexOrThrow(_cursor, "pbwLv");
      final int _cursorIndexOfPr = CursorUtil.getColumnIndexOrThrow(_cursor, "pr");
      final int _cursorIndexOfPrLv = CursorUtil.getColumnIndexOrThrow(_cursor, "prLv");
      final int _cursorIndexOfResistance = CursorUtil.getColumnIndexOrThrow(_cursor, "resistance");
      final int _cursorIndexOfRom = CursorUtil.getColumnIndexOrThrow(_cursor, "rom");
      final int _cursorIndexOfRomLv = CursorUtil.getColumnIndexOrThrow(_cursor, "romLv");
      final int _cursorIndexOfSfm = CursorUtil.getColumnIndexOrThrow(_cursor, "sfm");
      final int _cursorIndexOfSfmLv = CursorUtil.getColumnIndexOrThrow(_cursor, "sfmLv");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfVat = CursorUtil.getColumnIndexOrThrow(_cursor, "vat");
      final int _cursorIndexOfVatLv = CursorUtil.getColumnIndexOrThrow(_cursor, "vatLv");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfAgeLv = CursorUtil.getColumnIndexOrThrow(_cursor, "ageLv");
      final int _cursorIndexOfWeightLv = CursorUtil.getColumnIndexOrThrow(_cursor, "weightLv");
      final int _cursorIndexOfHeartRateLv = CursorUtil.getColumnIndexOrThrow(_cursor, "heartRateLv");
      final int _cursorIndexOfIsFromEquipment = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromEquipment");
      final int _cursorIndexOfIsNeedReassign = CursorUtil.getColumnIndexOrThrow(_cursor, "isNeedReassign");
      final int _cursorIndexOfIsNeedShowOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isNeedShowOffline");
      final int _cursorIndexOfIsUploadSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploadSuccess");
      // Empty when every row has uploaded or already has a healthId.
      final List<HealthMeasureBean> _result = new ArrayList<HealthMeasureBean>(_cursor.getCount());
      // Visits rows in ascending generateTime, so list index 0 holds the oldest pending row.
      while(_cursor.moveToNext()) {
        final HealthMeasureBean _item;
        final String _tmpGenerateTime;
        _tmpGenerateTime = _cursor.getString(_cursorIndexOfGenerateTime);
        // Each pending row becomes a bean keyed by its generateTime; the other fields follow.
        _item = new HealthMeasureBean(_tmpGenerateTime);
        final Long _tmpGenerateTimeUtc;
        if (_cursor.isNull(_cursorIndexOfGenerateTimeUtc)) {
          _tmpGenerateTimeUtc = null;
        } else {
          _tmpGenerateTimeUtc = _cursor.getLong(_cursorIndexOfGenerateTimeUtc);
        }
        _item.setGenerateTimeUtc(_tmpGenerateTimeUtc);
        final int _tmpBfr;
        _tmpBfr = _cursor.getInt(_cursorIndexOfBfr);
        _item.setBfr(_tmpBfr);
        final int _tmpBfrLv;
        _tmpBfrLv = _cursor.getInt(_cursorIndexOfBfrLv);
        _item.setBfrLv(_tmpBfrLv);
        final int _tmpBmi;
        _tmpBmi = _cursor.getInt(_cursorIndexOfBmi);
        _item.setBmi(_tmpBmi);
        final int _tmpBmiLv;
        _tmpBmiLv = _cursor.getInt(_cursorIndexOfBmiLv);
        _item.setBmiLv(_tmpBmiLv);
        final int _tmpBmr;
        _tmpBmr = _cursor.getInt(_cursorIndexOfBmr);
        _item.setBmr(_tmpBmr);
        final int _tmpBmrLv;
        _tmpBmrLv = _cursor.getInt(_cursorIndexOfBmrLv);
        _item.setBmrLv(_tmpBmrLv);
        final int _tmpBodyAge;
        _tmpBodyAge = _cursor.getInt(_cursorIndexOfBodyAge);
        _item.setBodyAge(_tmpBodyAge);
        final int _tmpBoneMass;
        _tmpBoneMass = _cursor.getInt(_cursorIndexOfBoneMass);
        _item.setBoneMass(_tmpBoneMass);
        final int _tmpBoneMassLv;
        _tmpBoneMassLv = _cursor.getInt(_cursorIndexOfBoneMassLv);
        _item.setBoneMassLv(_tmpBoneMassLv);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final Integer _tmpEquipmentId;
        if (_cursor.isNull(_cursorIndexOfEquipmentId)) {
          _tmpEquipmentId = null;
        } else {
          _tmpEquipmentId = _cursor.getInt(_cursorIndexOfEquipmentId);
        }
        _item.setEquipmentId(_tmpEquipmentId);
        final Integer _tmpEquipmentType;
        if (_cursor.isNull(_cursorIndexOfEquipmentType)) {
          _tmpEquipmentType = null;
        } else {
          _tmpEquipmentType = _cursor.getInt(_cursorIndexOfEquipmentType);
        }
        _item.setEquipmentType(_tmpEquipmentType);
        final String _tmpHardwareVersion;
        _tmpHardwareVersion = _cursor.getString(_cursorIndexOfHardwareVersion);
        _item.setHardwareVersion(_tmpHardwareVersion);
        final Integer _tmpHealthId;
        // healthId is always NULL for these rows because of the WHERE clause, so the bean's
        // healthId will be null.
        if (_cursor.isNull(_cursorIndexOfHealthId)) {
          _tmpHealthId = null;
        } else {
          _tmpHealthId = _cursor.getInt(_cursorIndexOfHealthId);
        }
        _item.setHealthId(_tmpHealthId);
        final int _tmpHeartRate;
        _tmpHeartRate = _cursor.getInt(_cursorIndexOfHeartRate);
        _item.setHeartRate(_tmpHeartRate);
        final Boolean _tmpIsClaimed;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsClaimed)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsClaimed);
        }
        if (_tmp == null) {
          _tmpIsClaimed = null;
        } else {
          _tmpIsClaimed = _tmp != 0;
        }
        _item.setClaimed(_tmpIsClaimed);
        final Boolean _tmpIsDeleted;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
        }
        if (_tmp_1 == null) {
          _tmpIsDeleted = null;
        } else {
          _tmpIsDeleted = _tmp_1 != 0;
        }
        _item.setDeleted(_tmpIsDeleted);
        final int _tmpMemberId;
        _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
        _item.setMemberId(_tmpMemberId);
        final int _tmpPbw;
        _tmpPbw = _cursor.getInt(_cursorIndexOfPbw);
        _item.setPbw(_tmpPbw);
        final int _tmpPbwLv;
        _tmpPbwLv = _cursor.getInt(_cursorIndexOfPbwLv);
        _item.setPbwLv(_tmpPbwLv);
        final int _tmpPr;
        _tmpPr = _cursor.getInt(_cursorIndexOfPr);
        _item.setPr(_tmpPr);
        final int _tmpPrLv;
        _tmpPrLv = _cursor.getInt(_cursorIndexOfPrLv);
        _item.setPrLv(_tmpPrLv);
        final int _tmpResistance;
        _tmpResistance = _cursor.getInt(_cursorIndexOfResistance);
        _item.setResistance(_tmpResistance);
        final int _tmpRom;
        _tmpRom = _cursor.getInt(_cursorIndexOfRom);
        _item.setRom(_tmpRom);
        final int _tmpRomLv;
        _tmpRomLv = _cursor.getInt(_cursorIndexOfRomLv);
        _item.setRomLv(_tmpRomLv);
        final int _tmpSfm;
        _tmpSfm = _cursor.getInt(_cursorIndexOfSfm);
        _item.setSfm(_tmpSfm);
        final int _tmpSfmLv;
        _tmpSfmLv = _cursor.getInt(_cursorIndexOfSfmLv);
        _item.setSfmLv(_tmpSfmLv);
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _item.setUpdateTime(_tmpUpdateTime);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final int _tmpVat;
        _tmpVat = _cursor.getInt(_cursorIndexOfVat);
        _item.setVat(_tmpVat);
        final int _tmpVatLv;
        _tmpVatLv = _cursor.getInt(_cursorIndexOfVatLv);
        _item.setVatLv(_tmpVatLv);
        final int _tmpWeight;
        _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
        _item.setWeight(_tmpWeight);
        final int _tmpAgeLv;
        _tmpAgeLv = _cursor.getInt(_cursorIndexOfAgeLv);
        _item.setAgeLv(_tmpAgeLv);
        final int _tmpWeightLv;
        _tmpWeightLv = _cursor.getInt(_cursorIndexOfWeightLv);
        _item.setWeightLv(_tmpWeightLv);
        final int _tmpHeartRateLv;
        _tmpHeartRateLv = _cursor.getInt(_cursorIndexOfHeartRateLv);
        _item.setHeartRateLv(_tmpHeartRateLv);
        final boolean _tmpIsFromEquipment;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFromEquipment);
        _tmpIsFromEquipment = _tmp_2 != 0;
        _item.setFromEquipment(_tmpIsFromEquipment);
        final boolean _tmpIsNeedReassign;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsNeedReassign);
        _tmpIsNeedReassign = _tmp_3 != 0;
        _item.setNeedReassign(_tmpIsNeedReassign);
        final boolean _tmpIsNeedShowOffline;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsNeedShowOffline);
        _tmpIsNeedShowOffline = _tmp_4 != 0;
        _item.setNeedShowOffline(_tmpIsNeedShowOffline);
        final boolean _tmpIsUploadSuccess;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsUploadSuccess);
        _tmpIsUploadSuccess = _tmp_5 != 0;
        _item.setUploadSuccess(_tmpIsUploadSuccess);
        _result.add(_item);
      }
      // Returned in ascending order, unlike the other list reads here.
      return _result;
    } finally {
      // The cursor is closed and then the query released, even if a conversion failed.
      _cursor.close();
      _statement.release();
    }
  }
}
