/*
 * Stores and reads device records in one SQLite table through Room, mapping each
 * BindDeviceResultBean to the 37 columns listed in the INSERT. Writes go through one insertion
 * adapter, one update adapter and three shared delete statements. All of them are built once in
 * the constructor and bound per call, and each runs in its own transaction that commits only if no
 * exception escapes. Reads either run a pooled query on the calling thread, or hand a Callable to
 * Room's invalidation tracker, which re-runs it and pushes fresh results through LiveData whenever
 * the table changes. Both directions share one converter for the customDeskModeJson column and the
 * same 1-or-0 encoding for boolean flags.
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

import com.jalralor.JalralorSmart.database.converter.CustomDeskModeUploadConverter;
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Keeps every statement it needs as a final field, so one instance serves all calls. Concurrent
 * callers still each get a usable statement, because a SharedSQLiteStatement hands out a freshly
 * compiled copy whenever its cached one is checked out by another thread.
 */
public final class BindEquipmentInfoDao_Impl implements BindEquipmentInfoDao {
  /**
   * The database that all statements, transactions and queries run against. It also supplies the
   * invalidation tracker that drives the three LiveData methods, so every read and write in this
   * class goes through this one handle.
   */
  private final RoomDatabase __db;

  /**
   * Writes a full row with INSERT OR REPLACE and is shared by both insert overloads. Any column
   * added to the table has to appear both in its SQL text and, at the matching position, in its
   * bind method.
   */
  private final EntityInsertionAdapter<BindDeviceResultBean> __insertionAdapterOfBindDeviceResultBean;

  /**
   * One converter instance is used in both directions: toString when binding customDeskModeJson
   * for insert and update, and toUser when reading it back in every query. Whatever toString
   * writes must be text that toUser can turn back into the object, or a round trip through the
   * table loses data.
   */
  private final CustomDeskModeUploadConverter __customDeskModeUploadConverter = new CustomDeskModeUploadConverter();

  /**
   * Rewrites every column of the row whose equipmentId equals the bean's own. Both updateDevice
   * overloads use it, and it never creates a row.
   */
  private final EntityDeletionOrUpdateAdapter<BindDeviceResultBean> __updateAdapterOfBindDeviceResultBean;

  /**
   * Deletes by equipmentId. deleteDevice(int) binds one long into it on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteDevice;

  /**
   * Deletes by macAddress. deleteDevice(String) binds either the given string or NULL into its
   * single placeholder.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteDeviceByMacAddress;

  /**
   * Deletes every row and takes no parameters. deleteAllDevice is its only user.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllDevice;

  /**
   * Builds every statement holder up front without touching the database. A holder's SQL is only
   * compiled when it is first acquired, so creating this DAO is cheap even before the schema has
   * been opened.
   */
  public BindEquipmentInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The anonymous adapter's createQuery and bind must agree. bind fills placeholders 1 to 37 in
    // exactly the column order listed in the INSERT, so adding or reordering a column means
    // changing both in the same way.
    this.__insertionAdapterOfBindDeviceResultBean = new EntityInsertionAdapter<BindDeviceResultBean>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that a row colliding on a unique key, such as the equipmentId the
        // update adapter matches on, is deleted and the new one written, instead of the insert
        // failing. Nothing of the old row survives, not even a column the new bean leaves null.
        return "INSERT OR REPLACE INTO `BindDeviceResultBean` (`equipmentId`,`spu`,`checkCode`,`clientIp`,`createTime`,`bindTime`,`equipmentType`,`colorType`,`iotId`,`isActivated`,`isDeleted`,`isOnline`,`name`,`macAddress`,`offlineReasonCode`,`onlineOfflineTime`,`productKey`,`sn`,`state`,`updateTime`,`utcOnlineOfflineTime`,`isRecentlyOnline`,`model`,`isNewUserBind`,`customDeskModeJson`,`isCurrentDevice`,`sockectAddress`,`deviceVersion`,`deviceBleName`,`deviceName`,`deviceSecret`,`assembleProductKey`,`pairToken`,`nameV2`,`color`,`realSpu`,`sku`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BindDeviceResultBean value) {
        // equipmentId is a primitive int widened to long. It can never be null, so an unset id is
        // stored as 0 and could collide with another bean also left at 0.
        stmt.bindLong(1, value.getEquipmentId());
        // Nullable strings bind SQL NULL when absent, so a later read hands back null for them
        // rather than any placeholder text. The same null-or-string pattern repeats for every
        // String column below.
        if (value.getSpu() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSpu());
        }
        if (value.getCheckCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCheckCode());
        }
        if (value.getClientIp() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getClientIp());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreateTime());
        }
        if (value.getBindTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBindTime());
        }
        // equipmentType is a primitive and is written without a null check. offlineReasonCode and
        // state further down follow the same rule.
        stmt.bindLong(7, value.getEquipmentType());
        // colorType is a boxed Integer. A null value becomes SQL NULL; otherwise it is unboxed and
        // widened to long. The queries read it back with an isNull test, so null survives the
        // round trip.
        if (value.getColorType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getColorType());
        }
        if (value.getIotId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getIotId());
        }
        final Integer _tmp;
        // A nullable Boolean is stored as a three-way INTEGER: TRUE gives 1, FALSE gives 0, and
        // null gives NULL. The null test must come before the unboxing in the ternary, or a null
        // flag would throw a NullPointerException.
        _tmp = value.isActivated() == null ? null : (value.isActivated() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp);
        }
        final Integer _tmp_1;
        // isDeleted uses the same three-way encoding at position 11. For example, Boolean.FALSE
        // binds 0 there, and a null bean field binds NULL.
        _tmp_1 = value.isDeleted() == null ? null : (value.isDeleted() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_1);
        }
        final Integer _tmp_2;
        // isOnline at position 12 follows the same rule. A null here stays NULL in the table and
        // reads back as null, not as false.
        _tmp_2 = value.isOnline() == null ? null : (value.isOnline() ? 1 : 0);
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_2);
        }
        if (value.getName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getName());
        }
        // macAddress is what the MAC-based lookup and delete match on. A NULL here leaves the row
        // out of reach of both, because a comparison with NULL never matches.
        if (value.getMacAddress() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getMacAddress());
        }
        // offlineReasonCode is a primitive int, so a default 0 and an explicitly set 0 end up
        // stored the same way.
        stmt.bindLong(15, value.getOfflineReasonCode());
        if (value.getOnlineOfflineTime() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getOnlineOfflineTime());
        }
        if (value.getProductKey() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getProductKey());
        }
        if (value.getSn() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getSn());
        }
        // state is a primitive int and goes straight into position 19.
        stmt.bindLong(19, value.getState());
        if (value.getUpdateTime() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getUpdateTime());
        }
        if (value.getUtcOnlineOfflineTime() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getUtcOnlineOfflineTime());
        }
        final int _tmp_3;
        // isRecentlyOnline is a primitive boolean, so only 1 or 0 is ever written. Unlike the
        // boxed flags above, it has no NULL case.
        _tmp_3 = value.isRecentlyOnline() ? 1 : 0;
        stmt.bindLong(22, _tmp_3);
        if (value.getModel() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getModel());
        }
        final Integer _tmp_4;
        // isNewUserBind is boxed again and keeps the NULL case, written at position 24.
        _tmp_4 = value.isNewUserBind() == null ? null : (value.isNewUserBind() ? 1 : 0);
        if (_tmp_4 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, _tmp_4);
        }
        final String _tmp_5;
        // The converter's toString turns the customDeskModeJson object into the stored text. If it
        // returns null, position 25 gets NULL. How it treats a null input is left to the
        // converter.
        _tmp_5 = __customDeskModeUploadConverter.toString(value.getCustomDeskModeJson());
        if (_tmp_5 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, _tmp_5);
        }
        final int _tmp_6;
        // isCurrentDevice is a primitive boolean, and true writes 1. The current-device queries
        // select only rows where this column equals 1, so this bind is what makes a row visible to
        // them.
        _tmp_6 = value.isCurrentDevice() ? 1 : 0;
        stmt.bindLong(26, _tmp_6);
        // sockectAddress is the column queryDeviceByClassic matches on. A null value here hides
        // the row from that lookup.
        if (value.getSockectAddress() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getSockectAddress());
        }
        if (value.getDeviceVersion() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getDeviceVersion());
        }
        if (value.getDeviceBleName() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getDeviceBleName());
        }
        if (value.getDeviceName() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getDeviceName());
        }
        if (value.getDeviceSecret() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getDeviceSecret());
        }
        if (value.getAssembleProductKey() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getAssembleProductKey());
        }
        if (value.getPairToken() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getPairToken());
        }
        if (value.getNameV2() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getNameV2());
        }
        if (value.getColor() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getColor());
        }
        if (value.getRealSpu() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getRealSpu());
        }
        if (value.getSku() == null) {
          stmt.bindNull(37);
        } else {
          // sku fills the last placeholder, 37. SQLite treats any placeholder left unbound as
          // NULL, so a bind step missed here would silently store NULL rather than fail.
          stmt.bindString(37, value.getSku());
        }
      }
    };
    // The update adapter shares the insert's bind layout for positions 1 to 37 and adds a 38th
    // placeholder for the WHERE clause.
    this.__updateAdapterOfBindDeviceResultBean = new EntityDeletionOrUpdateAdapter<BindDeviceResultBean>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw and undo just this statement. The enclosing
        // transaction in updateDevice is then rolled back by endTransaction, because
        // setTransactionSuccessful is never reached. If no row has the given equipmentId, nothing
        // is written and no row is created.
        return "UPDATE OR ABORT `BindDeviceResultBean` SET `equipmentId` = ?,`spu` = ?,`checkCode` = ?,`clientIp` = ?,`createTime` = ?,`bindTime` = ?,`equipmentType` = ?,`colorType` = ?,`iotId` = ?,`isActivated` = ?,`isDeleted` = ?,`isOnline` = ?,`name` = ?,`macAddress` = ?,`offlineReasonCode` = ?,`onlineOfflineTime` = ?,`productKey` = ?,`sn` = ?,`state` = ?,`updateTime` = ?,`utcOnlineOfflineTime` = ?,`isRecentlyOnline` = ?,`model` = ?,`isNewUserBind` = ?,`customDeskModeJson` = ?,`isCurrentDevice` = ?,`sockectAddress` = ?,`deviceVersion` = ?,`deviceBleName` = ?,`deviceName` = ?,`deviceSecret` = ?,`assembleProductKey` = ?,`pairToken` = ?,`nameV2` = ?,`color` = ?,`realSpu` = ?,`sku` = ? WHERE `equipmentId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BindDeviceResultBean value) {
        // Position 1 sets equipmentId to the bean's own value. Since the WHERE clause matches on
        // that same value, the key column is rewritten unchanged.
        stmt.bindLong(1, value.getEquipmentId());
        if (value.getSpu() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSpu());
        }
        if (value.getCheckCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCheckCode());
        }
        if (value.getClientIp() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getClientIp());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreateTime());
        }
        if (value.getBindTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBindTime());
        }
        // Primitive int columns bind without a null branch here as well, exactly as in the
        // insertion adapter.
        stmt.bindLong(7, value.getEquipmentType());
        if (value.getColorType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getColorType());
        }
        if (value.getIotId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getIotId());
        }
        final Integer _tmp;
        // This tri-state Boolean encoding must stay identical to the insert side, so that a row
        // written by either path reads back the same way.
        _tmp = value.isActivated() == null ? null : (value.isActivated() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp);
        }
        final Integer _tmp_1;
        _tmp_1 = value.isDeleted() == null ? null : (value.isDeleted() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_1);
        }
        final Integer _tmp_2;
        _tmp_2 = value.isOnline() == null ? null : (value.isOnline() ? 1 : 0);
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_2);
        }
        if (value.getName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getName());
        }
        // An update can change macAddress itself. The row then drops out of MAC lookups for the
        // old address and answers to the new one.
        if (value.getMacAddress() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getMacAddress());
        }
        stmt.bindLong(15, value.getOfflineReasonCode());
        if (value.getOnlineOfflineTime() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getOnlineOfflineTime());
        }
        if (value.getProductKey() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getProductKey());
        }
        if (value.getSn() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getSn());
        }
        stmt.bindLong(19, value.getState());
        if (value.getUpdateTime() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getUpdateTime());
        }
        if (value.getUtcOnlineOfflineTime() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getUtcOnlineOfflineTime());
        }
        final int _tmp_3;
        // isRecentlyOnline again writes only 1 or 0. An update therefore always overwrites the
        // stored flag and can never leave it NULL.
        _tmp_3 = value.isRecentlyOnline() ? 1 : 0;
        stmt.bindLong(22, _tmp_3);
        if (value.getModel() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getModel());
        }
        final Integer _tmp_4;
        _tmp_4 = value.isNewUserBind() == null ? null : (value.isNewUserBind() ? 1 : 0);
        if (_tmp_4 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, _tmp_4);
        }
        final String _tmp_5;
        // Same converter call as on insert. An update replaces the whole stored text for this
        // column rather than merging into what was there.
        _tmp_5 = __customDeskModeUploadConverter.toString(value.getCustomDeskModeJson());
        if (_tmp_5 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, _tmp_5);
        }
        final int _tmp_6;
        // Writing false here clears the current-device mark for this row. The next run of the
        // current-device queries stops returning it.
        _tmp_6 = value.isCurrentDevice() ? 1 : 0;
        stmt.bindLong(26, _tmp_6);
        if (value.getSockectAddress() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getSockectAddress());
        }
        if (value.getDeviceVersion() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getDeviceVersion());
        }
        if (value.getDeviceBleName() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getDeviceBleName());
        }
        if (value.getDeviceName() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getDeviceName());
        }
        if (value.getDeviceSecret() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getDeviceSecret());
        }
        if (value.getAssembleProductKey() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getAssembleProductKey());
        }
        if (value.getPairToken() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getPairToken());
        }
        if (value.getNameV2() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getNameV2());
        }
        if (value.getColor() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getColor());
        }
        if (value.getRealSpu() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getRealSpu());
        }
        if (value.getSku() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getSku());
        }
        // Position 38 feeds WHERE equipmentId = ?. Example: a bean with equipmentId 42 binds 42 at
        // both 1 and 38. If the table has a row 42 it is overwritten and handle counts 1;
        // otherwise the count is 0 and the table is unchanged.
        stmt.bindLong(38, value.getEquipmentId());
      }
    };
    // Shared delete statements take their parameters from the calling method, not from a bean, so
    // only createQuery is overridden.
    this.__preparedStmtOfDeleteDevice = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The lowercase table name refers to the same table as the quoted mixed-case name in the
        // adapters, because SQLite compares identifiers without regard to case.
        final String _query = "delete  from binddeviceresultbean where equipmentId =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDeviceByMacAddress = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A MAC passed as NULL matches no row, because = NULL is never true in SQL, even against a
        // NULL column.
        final String _query = "delete  from binddeviceresultbean where macAddress =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllDevice = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row goes, whatever its flags, including the one
        // marked as current.
        final String _query = "delete  from binddeviceresultbean";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one bean in its own transaction. The row is committed only if the adapter
   * returns without throwing.
   */
  @Override
  public void insert(final BindDeviceResultBean device) {
    // Throws IllegalStateException when this thread carries the marker of a coroutine-based
    // transaction but holds no open transaction. The write is stopped instead of running outside
    // that transaction.
    __db.assertNotSuspendingTransaction();
    // Opening the transaction here makes the insert and its commit one unit. If the adapter
    // throws, control jumps to finally without setTransactionSuccessful, and endTransaction rolls
    // the insert back.
    __db.beginTransaction();
    try {
      // The adapter acquires its shared statement, binds all 37 columns through bind, executes,
      // and returns the statement for reuse.
      __insertionAdapterOfBindDeviceResultBean.insert(device);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure. Without it the transaction would stay open on this
      // connection.
      __db.endTransaction();
    }
  }

  /**
   * Inserts a whole list in one transaction, so either every row lands or, on any exception, none
   * does. An empty list commits an empty transaction and changes nothing.
   */
  @Override
  public void insert(final List<BindDeviceResultBean> devices) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter loops over the list, binding and executing once per bean in list order. If the
      // same equipmentId appears twice, the later bean wins, because OR REPLACE drops the row the
      // earlier one wrote.
      __insertionAdapterOfBindDeviceResultBean.insert(devices);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates the one row matched by equipmentId and returns the count from handle. That count is 0
   * when no row has that equipmentId.
   */
  @Override
  public int updateDevice(final BindDeviceResultBean bindDevice) {
    // Same suspending-transaction guard as the insert methods, checked before the transaction is
    // opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds through the update adapter, runs the UPDATE, and returns the number of rows
      // SQLite reports as changed.
      final int _result = __updateAdapterOfBindDeviceResultBean.handle(bindDevice);
      __db.setTransactionSuccessful();
      // Returning from inside try still runs finally, so endTransaction commits before the caller
      // receives the count.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates each bean in the list under one transaction, so a failure on any bean rolls back the
   * earlier ones too. Unlike the single-bean overload, no count is returned, so callers cannot
   * tell which beans matched a row.
   */
  @Override
  public void updateDevice(final List<BindDeviceResultBean> devices) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the bound UPDATE once per bean in list order. An empty list runs
      // nothing and commits.
      __updateAdapterOfBindDeviceResultBean.handleMultiple(devices);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row with this equipmentId and returns the number removed. For example, deleting 7
   * returns 1 when row 7 exists and 0 when it does not; nothing else in the table changes.
   */
  @Override
  public int deleteDevice(final int equipmentId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands back the cached compiled DELETE, or a newly compiled one if another thread is
    // holding the cached copy.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDevice.acquire();
    int _argIndex = 1;
    // Binding happens before the transaction starts; only the execution sits inside it. The one
    // placeholder is always position 1.
    _stmt.bindLong(_argIndex, equipmentId);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns SQLite's count of rows changed by this statement alone.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Releasing after endTransaction marks the shared statement free again. If it were skipped,
      // the holder would stay marked in use and every later call would compile a fresh statement.
      __preparedStmtOfDeleteDevice.release(_stmt);
    }
  }

  /**
   * Deletes by MAC address and returns how many rows were removed. Several rows sharing one
   * address are all deleted, since nothing here limits the count.
   */
  @Override
  public int deleteDevice(final String macAddress) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDeviceByMacAddress.acquire();
    int _argIndex = 1;
    // A null argument is bound as NULL. The resulting WHERE macAddress = NULL matches nothing, so
    // the call returns 0 even when rows with a NULL macAddress exist.
    if (macAddress == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, macAddress);
    }
    // The transaction begins only after the argument is bound, so a bind problem never leaves a
    // transaction open.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Returned to its holder in finally, so a failed delete does not keep the statement checked
      // out.
      __preparedStmtOfDeleteDeviceByMacAddress.release(_stmt);
    }
  }

  /**
   * Empties the table with one statement and returns how many rows were removed, which is 0 for a
   * table that is already empty.
   */
  @Override
  public int deleteAllDevice() {
    __db.assertNotSuspendingTransaction();
    // No parameters to bind. The statement is executed exactly as acquired.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllDevice.acquire();
    __db.beginTransaction();
    try {
      // Every observer of the three LiveData methods is notified after this commit, because all of
      // them watch this table.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, in the same order as the other deletes.
      __preparedStmtOfDeleteAllDevice.release(_stmt);
    }
  }

  /**
   * Returns LiveData carrying the whole table as a list. The tracker recomputes the list whenever
   * the table is written while the LiveData is observed, so each write produces a new emission.
   */
  @Override
  public LiveData loadAllBindDevice() {
    // Each column alias equals the name the index lookups below ask for. Renaming an alias without
    // changing its lookup makes every run throw.
    final String _sql = "select `BindDeviceResultBean`.`equipmentId` AS `equipmentId`, `BindDeviceResultBean`.`spu` AS `spu`, `BindDeviceResultBean`.`checkCode` AS `checkCode`, `BindDeviceResultBean`.`clientIp` AS `clientIp`, `BindDeviceResultBean`.`createTime` AS `createTime`, `BindDeviceResultBean`.`bindTime` AS `bindTime`, `BindDeviceResultBean`.`equipmentType` AS `equipmentType`, `BindDeviceResultBean`.`colorType` AS `colorType`, `BindDeviceResultBean`.`iotId` AS `iotId`, `BindDeviceResultBean`.`isActivated` AS `isActivated`, `BindDeviceResultBean`.`isDeleted` AS `isDeleted`, `BindDeviceResultBean`.`isOnline` AS `isOnline`, `BindDeviceResultBean`.`name` AS `name`, `BindDeviceResultBean`.`macAddress` AS `macAddress`, `BindDeviceResultBean`.`offlineReasonCode` AS `offlineReasonCode`, `BindDeviceResultBean`.`onlineOfflineTime` AS `onlineOfflineTime`, `BindDeviceResultBean`.`productKey` AS `productKey`, `BindDeviceResultBean`.`sn` AS `sn`, `BindDeviceResultBean`.`state` AS `state`, `BindDeviceResultBean`.`updateTime` AS `updateTime`, `BindDeviceResultBean`.`utcOnlineOfflineTime` AS `utcOnlineOfflineTime`, `BindDeviceResultBean`.`isRecentlyOnline` AS `isRecentlyOnline`, `BindDeviceResultBean`.`model` AS `model`, `BindDeviceResultBean`.`isNewUserBind` AS `isNewUserBind`, `BindDeviceResultBean`.`customDeskModeJson` AS `customDeskModeJson`, `BindDeviceResultBean`.`isCurrentDevice` AS `isCurrentDevice`, `BindDeviceResultBean`.`sockectAddress` AS `sockectAddress`, `BindDeviceResultBean`.`deviceVersion` AS `deviceVersion`, `BindDeviceResultBean`.`deviceBleName` AS `deviceBleName`, `BindDeviceResultBean`.`deviceName` AS `deviceName`, `BindDeviceResultBean`.`deviceSecret` AS `deviceSecret`, `BindDeviceResultBean`.`assembleProductKey` AS `assembleProductKey`, `BindDeviceResultBean`.`pairToken` AS `pairToken`, `BindDeviceResultBean`.`nameV2` AS `nameV2`, `BindDeviceResultBean`.`color` AS `color`, `BindDeviceResultBean`.`realSpu` AS `realSpu`, `BindDeviceResultBean`.`sku` AS `sku` from binddeviceresultbean";
    // Zero arguments, so this pooled query has nothing to bind. It is not released after use here
    // but in finalize below, because the LiveData re-runs the same query object every time the
    // table changes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watching binddeviceresultbean means any insert, update or delete on that table, through this
    // DAO or elsewhere on this database, queues a re-query. The false argument runs call() without
    // a wrapping transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"binddeviceresultbean"}, false, new Callable<List<BindDeviceResultBean>>() {
      @Override
      public List<BindDeviceResultBean> call() throws Exception {
        // Each run opens a new cursor from the same query. Nothing is cached between runs, so
        // every emission is a new list holding new bean objects; observers cannot rely on object
        // identity.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are resolved once per run rather than per row. A missing column throws
          // here, so the run fails instead of producing partly filled beans.
          final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
          final int _cursorIndexOfSpu = CursorUtil.getColumnIndexOrThrow(_cursor, "spu");
          final int _cursorIndexOfCheckCode = CursorUtil.getColumnIndexOrThrow(_cursor, "checkCode");
          final int _cursorIndexOfClientIp = CursorUtil.getColumnIndexOrThrow(_cursor, "clientIp");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfBindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "bindTime");
          final int _cursorIndexOfEquipmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentType");
          final int _cursorIndexOfColorType = CursorUtil.getColumnIndexOrThrow(_cursor, "colorType");
          final int _cursorIndexOfIotId = CursorUtil.getColumnIndexOrThrow(_cursor, "iotId");
          final int _cursorIndexOfIsActivated = CursorUtil.getColumnIndexOrThrow(_cursor, "isActivated");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfIsOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnline");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "macAddress");
          final int _cursorIndexOfOfflineReasonCode = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineReasonCode");
          final int _cursorIndexOfOnlineOfflineTime = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineOfflineTime");
          final int _cursorIndexOfProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "productKey");
          final int _cursorIndexOfSn = CursorUtil.getColumnIndexOrThrow(_cursor, "sn");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfUtcOnlineOfflineTime = CursorUtil.getColumnIndexOrThrow(_cursor, "utcOnlineOfflineTime");
          final int _cursorIndexOfIsRecentlyOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecentlyOnline");
          final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
          final int _cursorIndexOfIsNewUserBind = CursorUtil.getColumnIndexOrThrow(_cursor, "isNewUserBind");
          final int _cursorIndexOfCustomDeskModeJson = CursorUtil.getColumnIndexOrThrow(_cursor, "customDeskModeJson");
          final int _cursorIndexOfIsCurrentDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrentDevice");
          final int _cursorIndexOfSockectAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "sockectAddress");
          final int _cursorIndexOfDeviceVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceVersion");
          final int _cursorIndexOfDeviceBleName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceBleName");
          final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
          final int _cursorIndexOfDeviceSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceSecret");
          final int _cursorIndexOfAssembleProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "assembleProductKey");
          final int _cursorIndexOfPairToken = CursorUtil.getColumnIndexOrThrow(_cursor, "pairToken");
          final int _cursorIndexOfNameV2 = CursorUtil.getColumnIndexOrThrow(_cursor, "nameV2");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfRealSpu = CursorUtil.getColumnIndexOrThrow(_cursor, "realSpu");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          // Presized to the row count. An empty table yields an empty list, never null.
          final List<BindDeviceResultBean> _result = new ArrayList<BindDeviceResultBean>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row once and returns
          // false after the last.
          while(_cursor.moveToNext()) {
            final BindDeviceResultBean _item;
            final int _tmpEquipmentId;
            _tmpEquipmentId = _cursor.getInt(_cursorIndexOfEquipmentId);
            // The bean is created from equipmentId through its constructor; every other column is
            // set afterwards through setters. The constructor argument must therefore stay tied to
            // the equipmentId column.
            _item = new BindDeviceResultBean(_tmpEquipmentId);
            final String _tmpSpu;
            // String columns are read with getString and passed to the setters unchanged, with no
            // null handling of their own.
            _tmpSpu = _cursor.getString(_cursorIndexOfSpu);
            _item.setSpu(_tmpSpu);
            final String _tmpCheckCode;
            _tmpCheckCode = _cursor.getString(_cursorIndexOfCheckCode);
            _item.setCheckCode(_tmpCheckCode);
            final String _tmpClientIp;
            _tmpClientIp = _cursor.getString(_cursorIndexOfClientIp);
            _item.setClientIp(_tmpClientIp);
            final String _tmpCreateTime;
            _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
            _item.setCreateTime(_tmpCreateTime);
            final String _tmpBindTime;
            _tmpBindTime = _cursor.getString(_cursorIndexOfBindTime);
            _item.setBindTime(_tmpBindTime);
            final int _tmpEquipmentType;
            // equipmentType is read with getInt into a primitive, which mirrors the primitive bind
            // on the write side.
            _tmpEquipmentType = _cursor.getInt(_cursorIndexOfEquipmentType);
            _item.setEquipmentType(_tmpEquipmentType);
            final Integer _tmpColorType;
            // colorType is tested for NULL before reading, so a NULL column gives a null Integer
            // rather than a number.
            if (_cursor.isNull(_cursorIndexOfColorType)) {
              _tmpColorType = null;
            } else {
              _tmpColorType = _cursor.getInt(_cursorIndexOfColorType);
            }
            _item.setColorType(_tmpColorType);
            final String _tmpIotId;
            _tmpIotId = _cursor.getString(_cursorIndexOfIotId);
            _item.setIotId(_tmpIotId);
            final Boolean _tmpIsActivated;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsActivated)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsActivated);
            }
            // Any non-zero integer reads as true. A stored 1 gives TRUE, a stored 2 would also
            // give TRUE, 0 gives FALSE, and NULL gives null.
            _tmpIsActivated = _tmp == null ? null : _tmp != 0;
            _item.setActivated(_tmpIsActivated);
            final Boolean _tmpIsDeleted;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
            }
            _tmpIsDeleted = _tmp_1 == null ? null : _tmp_1 != 0;
            _item.setDeleted(_tmpIsDeleted);
            final Boolean _tmpIsOnline;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfIsOnline)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsOnline);
            }
            _tmpIsOnline = _tmp_2 == null ? null : _tmp_2 != 0;
            _item.setOnline(_tmpIsOnline);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpMacAddress;
            _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
            _item.setMacAddress(_tmpMacAddress);
            final int _tmpOfflineReasonCode;
            // offlineReasonCode and, a few lines below, state go through getInt into primitives,
            // matching their primitive bind.
            _tmpOfflineReasonCode = _cursor.getInt(_cursorIndexOfOfflineReasonCode);
            _item.setOfflineReasonCode(_tmpOfflineReasonCode);
            final String _tmpOnlineOfflineTime;
            _tmpOnlineOfflineTime = _cursor.getString(_cursorIndexOfOnlineOfflineTime);
            _item.setOnlineOfflineTime(_tmpOnlineOfflineTime);
            final String _tmpProductKey;
            _tmpProductKey = _cursor.getString(_cursorIndexOfProductKey);
            _item.setProductKey(_tmpProductKey);
            final String _tmpSn;
            _tmpSn = _cursor.getString(_cursorIndexOfSn);
            _item.setSn(_tmpSn);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            _item.setState(_tmpState);
            final String _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
            _item.setUpdateTime(_tmpUpdateTime);
            final String _tmpUtcOnlineOfflineTime;
            _tmpUtcOnlineOfflineTime = _cursor.getString(_cursorIndexOfUtcOnlineOfflineTime);
            _item.setUtcOnlineOfflineTime(_tmpUtcOnlineOfflineTime);
            final boolean _tmpIsRecentlyOnline;
            final int _tmp_3;
            // isRecentlyOnline is read with getInt and no NULL test, because its field is a
            // primitive boolean. Only the stored value compared with 0 decides it.
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsRecentlyOnline);
            _tmpIsRecentlyOnline = _tmp_3 != 0;
            _item.setRecentlyOnline(_tmpIsRecentlyOnline);
            final String _tmpModel;
            _tmpModel = _cursor.getString(_cursorIndexOfModel);
            _item.setModel(_tmpModel);
            final Boolean _tmpIsNewUserBind;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfIsNewUserBind)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsNewUserBind);
            }
            _tmpIsNewUserBind = _tmp_4 == null ? null : _tmp_4 != 0;
            _item.setNewUserBind(_tmpIsNewUserBind);
            final String _tmpCustomDeskModeJson;
            _tmpCustomDeskModeJson = _cursor.getString(_cursorIndexOfCustomDeskModeJson);
            // toUser rebuilds the desk-mode object from the stored text. It runs once per row, so
            // a large table means one conversion per row on every refresh.
            _item.setCustomDeskModeJson(__customDeskModeUploadConverter.toUser(_tmpCustomDeskModeJson));
            final boolean _tmpIsCurrentDevice;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsCurrentDevice);
            // isCurrentDevice reads back as true exactly when the stored integer is non-zero. The
            // adapters only ever write 1 or 0 here.
            _tmpIsCurrentDevice = _tmp_5 != 0;
            _item.setCurrentDevice(_tmpIsCurrentDevice);
            final String _tmpSockectAddress;
            _tmpSockectAddress = _cursor.getString(_cursorIndexOfSockectAddress);
            _item.setSockectAddress(_tmpSockectAddress);
            final String _tmpDeviceVersion;
            _tmpDeviceVersion = _cursor.getString(_cursorIndexOfDeviceVersion);
            _item.setDeviceVersion(_tmpDeviceVersion);
            final String _tmpDeviceBleName;
            _tmpDeviceBleName = _cursor.getString(_cursorIndexOfDeviceBleName);
            _item.setDeviceBleName(_tmpDeviceBleName);
            final String _tmpDeviceName;
            _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
            _item.setDeviceName(_tmpDeviceName);
            final String _tmpDeviceSecret;
            _tmpDeviceSecret = _cursor.getString(_cursorIndexOfDeviceSecret);
            _item.setDeviceSecret(_tmpDeviceSecret);
            final String _tmpAssembleProductKey;
            _tmpAssembleProductKey = _cursor.getString(_cursorIndexOfAssembleProductKey);
            _item.setAssembleProductKey(_tmpAssembleProductKey);
            final String _tmpPairToken;
            _tmpPairToken = _cursor.getString(_cursorIndexOfPairToken);
            _item.setPairToken(_tmpPairToken);
            final String _tmpNameV2;
            _tmpNameV2 = _cursor.getString(_cursorIndexOfNameV2);
            _item.setNameV2(_tmpNameV2);
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            _item.setColor(_tmpColor);
            final String _tmpRealSpu;
            _tmpRealSpu = _cursor.getString(_cursorIndexOfRealSpu);
            _item.setRealSpu(_tmpRealSpu);
            final String _tmpSku;
            _tmpSku = _cursor.getString(_cursorIndexOfSku);
            _item.setSku(_tmpSku);
            // Rows are appended in cursor order. Without an ORDER BY in the query, that order is
            // whatever SQLite returns.
            _result.add(_item);
          }
          // The list returned here becomes the LiveData's next value.
          return _result;
        } finally {
          // Closing in finally frees the cursor even when mapping throws. The query object itself
          // stays acquired for later runs.
          _cursor.close();
        }
      }

      // Runs when the Callable is garbage-collected, at a time the collector chooses. Only then is
      // the pooled query handed back, so it stays held for as long as the LiveData keeps this
      // Callable reachable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Reads every row on the calling thread and returns them as a list. Unlike loadAllBindDevice it
   * takes one snapshot and does not watch for changes.
   */
  @Override
  public List<BindDeviceResultBean> loadAllBindDevices() {
    final String _sql = "select `BindDeviceResultBean`.`equipmentId` AS `equipmentId`, `BindDeviceResultBean`.`spu` AS `spu`, `BindDeviceResultBean`.`checkCode` AS `checkCode`, `BindDeviceResultBean`.`clientIp` AS `clientIp`, `BindDeviceResultBean`.`createTime` AS `createTime`, `BindDeviceResultBean`.`bindTime` AS `bindTime`, `BindDeviceResultBean`.`equipmentType` AS `equipmentType`, `BindDeviceResultBean`.`colorType` AS `colorType`, `BindDeviceResultBean`.`iotId` AS `iotId`, `BindDeviceResultBean`.`isActivated` AS `isActivated`, `BindDeviceResultBean`.`isDeleted` AS `isDeleted`, `BindDeviceResultBean`.`isOnline` AS `isOnline`, `BindDeviceResultBean`.`name` AS `name`, `BindDeviceResultBean`.`macAddress` AS `macAddress`, `BindDeviceResultBean`.`offlineReasonCode` AS `offlineReasonCode`, `BindDeviceResultBean`.`onlineOfflineTime` AS `onlineOfflineTime`, `BindDeviceResultBean`.`productKey` AS `productKey`, `BindDeviceResultBean`.`sn` AS `sn`, `BindDeviceResultBean`.`state` AS `state`, `BindDeviceResultBean`.`updateTime` AS `updateTime`, `BindDeviceResultBean`.`utcOnlineOfflineTime` AS `utcOnlineOfflineTime`, `BindDeviceResultBean`.`isRecentlyOnline` AS `isRecentlyOnline`, `BindDeviceResultBean`.`model` AS `model`, `BindDeviceResultBean`.`isNewUserBind` AS `isNewUserBind`, `BindDeviceResultBean`.`customDeskModeJson` AS `customDeskModeJson`, `BindDeviceResultBean`.`isCurrentDevice` AS `isCurrentDevice`, `BindDeviceResultBean`.`sockectAddress` AS `sockectAddress`, `BindDeviceResultBean`.`deviceVersion` AS `deviceVersion`, `BindDeviceResultBean`.`deviceBleName` AS `deviceBleName`, `BindDeviceResultBean`.`deviceName` AS `deviceName`, `BindDeviceResultBean`.`deviceSecret` AS `deviceSecret`, `BindDeviceResultBean`.`assembleProductKey` AS `assembleProductKey`, `BindDeviceResultBean`.`pairToken` AS `pairToken`, `BindDeviceResultBean`.`nameV2` AS `nameV2`, `BindDeviceResultBean`.`color` AS `color`, `BindDeviceResultBean`.`realSpu` AS `realSpu`, `BindDeviceResultBean`.`sku` AS `sku` from binddeviceresultbean";
    // acquire takes a query from Room's shared pool; release in the finally block below hands it
    // back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The suspending-transaction check comes before any database access, so a misplaced call fails
    // before a cursor is opened.
    __db.assertNotSuspendingTransaction();
    // The query runs directly on this thread with no cursor copy and no cancellation signal. A
    // caller on the main thread would block until it finishes.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are looked up by alias, just as in the LiveData variant. A schema change that
      // drops a column surfaces here as an exception.
      final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
      final int _cursorIndexOfSpu = CursorUtil.getColumnIndexOrThrow(_cursor, "spu");
      final int _cursorIndexOfCheckCode = CursorUtil.getColumnIndexOrThrow(_cursor, "checkCode");
      final int _cursorIndexOfClientIp = CursorUtil.getColumnIndexOrThrow(_cursor, "clientIp");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfBindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "bindTime");
      final int _cursorIndexOfEquipmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentType");
      final int _cursorIndexOfColorType = CursorUtil.getColumnIndexOrThrow(_cursor, "colorType");
      final int _cursorIndexOfIotId = CursorUtil.getColumnIndexOrThrow(_cursor, "iotId");
      final int _cursorIndexOfIsActivated = CursorUtil.getColumnIndexOrThrow(_cursor, "isActivated");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnline");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "macAddress");
      final int _cursorIndexOfOfflineReasonCode = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineReasonCode");
      final int _cursorIndexOfOnlineOfflineTime = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineOfflineTime");
      final int _cursorIndexOfProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "productKey");
      final int _cursorIndexOfSn = CursorUtil.getColumnIndexOrThrow(_cursor, "sn");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfUtcOnlineOfflineTime = CursorUtil.getColumnIndexOrThrow(_cursor, "utcOnlineOfflineTime");
      final int _cursorIndexOfIsRecentlyOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecentlyOnline");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfIsNewUserBind = CursorUtil.getColumnIndexOrThrow(_cursor, "isNewUserBind");
      final int _cursorIndexOfCustomDeskModeJson = CursorUtil.getColumnIndexOrThrow(_cursor, "customDeskModeJson");
      final int _cursorIndexOfIsCurrentDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrentDevice");
      final int _cursorIndexOfSockectAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "sockectAddress");
      final int _cursorIndexOfDeviceVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceVersion");
      final int _cursorIndexOfDeviceBleName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceBleName");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfDeviceSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceSecret");
      final int _cursorIndexOfAssembleProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "assembleProductKey");
      final int _cursorIndexOfPairToken = CursorUtil.getColumnIndexOrThrow(_cursor, "pairToken");
      final int _cursorIndexOfNameV2 = CursorUtil.getColumnIndexOrThrow(_cursor, "nameV2");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfRealSpu = CursorUtil.getColumnIndexOrThrow(_cursor, "realSpu");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      // Same presizing as the LiveData variant: zero rows give an empty list.
      final List<BindDeviceResultBean> _result = new ArrayList<BindDeviceResultBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BindDeviceResultBean _item;
        final int _tmpEquipmentId;
        _tmpEquipmentId = _cursor.getInt(_cursorIndexOfEquipmentId);
        // As in every query method, the bean is constructed from equipmentId first and filled
        // through setters afterwards.
        _item = new BindDeviceResultBean(_tmpEquipmentId);
        final String _tmpSpu;
        _tmpSpu = _cursor.getString(_cursorIndexOfSpu);
        _item.setSpu(_tmpSpu);
        final String _tmpCheckCode;
        _tmpCheckCode = _cursor.getString(_cursorIndexOfCheckCode);
        _item.setCheckCode(_tmpCheckCode);
        final String _tmpClientIp;
        _tmpClientIp = _cursor.getString(_cursorIndexOfClientIp);
        _item.setClientIp(_tmpClientIp);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final String _tmpBindTime;
        _tmpBindTime = _cursor.getString(_cursorIndexOfBindTime);
        _item.setBindTime(_tmpBindTime);
        final int _tmpEquipmentType;
        _tmpEquipmentType = _cursor.getInt(_cursorIndexOfEquipmentType);
        _item.setEquipmentType(_tmpEquipmentType);
        final Integer _tmpColorType;
        // A NULL colorType stays null on the bean; any stored integer is boxed.
        if (_cursor.isNull(_cursorIndexOfColorType)) {
          _tmpColorType = null;
        } else {
          _tmpColorType = _cursor.getInt(_cursorIndexOfColorType);
        }
        _item.setColorType(_tmpColorType);
        final String _tmpIotId;
        _tmpIotId = _cursor.getString(_cursorIndexOfIotId);
        _item.setIotId(_tmpIotId);
        final Boolean _tmpIsActivated;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsActivated)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsActivated);
        }
        // Same tri-state decoding for isActivated: NULL keeps null, 0 gives FALSE, and any other
        // value gives TRUE.
        _tmpIsActivated = _tmp == null ? null : _tmp != 0;
        _item.setActivated(_tmpIsActivated);
        final Boolean _tmpIsDeleted;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
        }
        _tmpIsDeleted = _tmp_1 == null ? null : _tmp_1 != 0;
        _item.setDeleted(_tmpIsDeleted);
        final Boolean _tmpIsOnline;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIsOnline)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsOnline);
        }
        _tmpIsOnline = _tmp_2 == null ? null : _tmp_2 != 0;
        _item.setOnline(_tmpIsOnline);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpMacAddress;
        _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
        _item.setMacAddress(_tmpMacAddress);
        final int _tmpOfflineReasonCode;
        _tmpOfflineReasonCode = _cursor.getInt(_cursorIndexOfOfflineReasonCode);
        _item.setOfflineReasonCode(_tmpOfflineReasonCode);
        final String _tmpOnlineOfflineTime;
        _tmpOnlineOfflineTime = _cursor.getString(_cursorIndexOfOnlineOfflineTime);
        _item.setOnlineOfflineTime(_tmpOnlineOfflineTime);
        final String _tmpProductKey;
        _tmpProductKey = _cursor.getString(_cursorIndexOfProductKey);
        _item.setProductKey(_tmpProductKey);
        final String _tmpSn;
        _tmpSn = _cursor.getString(_cursorIndexOfSn);
        _item.setSn(_tmpSn);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.setState(_tmpState);
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _item.setUpdateTime(_tmpUpdateTime);
        final String _tmpUtcOnlineOfflineTime;
        _tmpUtcOnlineOfflineTime = _cursor.getString(_cursorIndexOfUtcOnlineOfflineTime);
        _item.setUtcOnlineOfflineTime(_tmpUtcOnlineOfflineTime);
        final boolean _tmpIsRecentlyOnline;
        final int _tmp_3;
        // A primitive flag read without a NULL test, the same as in the LiveData variant.
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsRecentlyOnline);
        _tmpIsRecentlyOnline = _tmp_3 != 0;
        _item.setRecentlyOnline(_tmpIsRecentlyOnline);
        final String _tmpModel;
        _tmpModel = _cursor.getString(_cursorIndexOfModel);
        _item.setModel(_tmpModel);
        final Boolean _tmpIsNewUserBind;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfIsNewUserBind)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsNewUserBind);
        }
        _tmpIsNewUserBind = _tmp_4 == null ? null : _tmp_4 != 0;
        _item.setNewUserBind(_tmpIsNewUserBind);
        final String _tmpCustomDeskModeJson;
        _tmpCustomDeskModeJson = _cursor.getString(_cursorIndexOfCustomDeskModeJson);
        // The converter's toUser runs for each row of this snapshot, and its result is set
        // directly on the bean.
        _item.setCustomDeskModeJson(__customDeskModeUploadConverter.toUser(_tmpCustomDeskModeJson));
        final boolean _tmpIsCurrentDevice;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsCurrentDevice);
        _tmpIsCurrentDevice = _tmp_5 != 0;
        _item.setCurrentDevice(_tmpIsCurrentDevice);
        final String _tmpSockectAddress;
        _tmpSockectAddress = _cursor.getString(_cursorIndexOfSockectAddress);
        _item.setSockectAddress(_tmpSockectAddress);
        final String _tmpDeviceVersion;
        _tmpDeviceVersion = _cursor.getString(_cursorIndexOfDeviceVersion);
        _item.setDeviceVersion(_tmpDeviceVersion);
        final String _tmpDeviceBleName;
        _tmpDeviceBleName = _cursor.getString(_cursorIndexOfDeviceBleName);
        _item.setDeviceBleName(_tmpDeviceBleName);
        final String _tmpDeviceName;
        _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        _item.setDeviceName(_tmpDeviceName);
        final String _tmpDeviceSecret;
        _tmpDeviceSecret = _cursor.getString(_cursorIndexOfDeviceSecret);
        _item.setDeviceSecret(_tmpDeviceSecret);
        final String _tmpAssembleProductKey;
        _tmpAssembleProductKey = _cursor.getString(_cursorIndexOfAssembleProductKey);
        _item.setAssembleProductKey(_tmpAssembleProductKey);
        final String _tmpPairToken;
        _tmpPairToken = _cursor.getString(_cursorIndexOfPairToken);
        _item.setPairToken(_tmpPairToken);
        final String _tmpNameV2;
        _tmpNameV2 = _cursor.getString(_cursorIndexOfNameV2);
        _item.setNameV2(_tmpNameV2);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        _item.setColor(_tmpColor);
        final String _tmpRealSpu;
        _tmpRealSpu = _cursor.getString(_cursorIndexOfRealSpu);
        _item.setRealSpu(_tmpRealSpu);
        final String _tmpSku;
        _tmpSku = _cursor.getString(_cursorIndexOfSku);
        _item.setSku(_tmpSku);
        // Each mapped bean is appended in cursor order before the loop advances.
        _result.add(_item);
      }
      // This list is a detached snapshot. Later writes to the table do not change it.
      return _result;
    } finally {
      // The cursor is closed first, then the pooled query is released. Both calls sit in finally,
      // so an exception from a missing column or from the converter still frees them.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first row whose isCurrentDevice is 1, or null when no row carries the mark.
   */
  @Override
  public BindDeviceResultBean getCurrentDevice() {
    // The filter uses the integer 1 that the adapters write for a true isCurrentDevice. There is
    // no ORDER BY, so if several rows carry the mark, which one comes first is up to SQLite.
    final String _sql = "select `BindDeviceResultBean`.`equipmentId` AS `equipmentId`, `BindDeviceResultBean`.`spu` AS `spu`, `BindDeviceResultBean`.`checkCode` AS `checkCode`, `BindDeviceResultBean`.`clientIp` AS `clientIp`, `BindDeviceResultBean`.`createTime` AS `createTime`, `BindDeviceResultBean`.`bindTime` AS `bindTime`, `BindDeviceResultBean`.`equipmentType` AS `equipmentType`, `BindDeviceResultBean`.`colorType` AS `colorType`, `BindDeviceResultBean`.`iotId` AS `iotId`, `BindDeviceResultBean`.`isActivated` AS `isActivated`, `BindDeviceResultBean`.`isDeleted` AS `isDeleted`, `BindDeviceResultBean`.`isOnline` AS `isOnline`, `BindDeviceResultBean`.`name` AS `name`, `BindDeviceResultBean`.`macAddress` AS `macAddress`, `BindDeviceResultBean`.`offlineReasonCode` AS `offlineReasonCode`, `BindDeviceResultBean`.`onlineOfflineTime` AS `onlineOfflineTime`, `BindDeviceResultBean`.`productKey` AS `productKey`, `BindDeviceResultBean`.`sn` AS `sn`, `BindDeviceResultBean`.`state` AS `state`, `BindDeviceResultBean`.`updateTime` AS `updateTime`, `BindDeviceResultBean`.`utcOnlineOfflineTime` AS `utcOnlineOfflineTime`, `BindDeviceResultBean`.`isRecentlyOnline` AS `isRecentlyOnline`, `BindDeviceResultBean`.`model` AS `model`, `BindDeviceResultBean`.`isNewUserBind` AS `isNewUserBind`, `BindDeviceResultBean`.`customDeskModeJson` AS `customDeskModeJson`, `BindDeviceResultBean`.`isCurrentDevice` AS `isCurrentDevice`, `BindDeviceResultBean`.`sockectAddress` AS `sockectAddress`, `BindDeviceResultBean`.`deviceVersion` AS `deviceVersion`, `BindDeviceResultBean`.`deviceBleName` AS `deviceBleName`, `BindDeviceResultBean`.`deviceName` AS `deviceName`, `BindDeviceResultBean`.`deviceSecret` AS `deviceSecret`, `BindDeviceResultBean`.`assembleProductKey` AS `assembleProductKey`, `BindDeviceResultBean`.`pairToken` AS `pairToken`, `BindDeviceResultBean`.`nameV2` AS `nameV2`, `BindDeviceResultBean`.`color` AS `color`, `BindDeviceResultBean`.`realSpu` AS `realSpu`, `BindDeviceResultBean`.`sku` AS `sku`  from binddeviceresultbean where isCurrentDevice =1 ";
    // No arguments: the filter value is fixed in the SQL text rather than bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // A synchronous read on the calling thread, guarded by the assertion just above.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All 37 indices are resolved even though at most one row is mapped.
      final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
      final int _cursorIndexOfSpu = CursorUtil.getColumnIndexOrThrow(_cursor, "spu");
      final int _cursorIndexOfCheckCode = CursorUtil.getColumnIndexOrThrow(_cursor, "checkCode");
      final int _cursorIndexOfClientIp = CursorUtil.getColumnIndexOrThrow(_cursor, "clientIp");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfBindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "bindTime");
      final int _cursorIndexOfEquipmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentType");
      final int _cursorIndexOfColorType = CursorUtil.getColumnIndexOrThrow(_cursor, "colorType");
      final int _cursorIndexOfIotId = CursorUtil.getColumnIndexOrThrow(_cursor, "iotId");
      final int _cursorIndexOfIsActivated = CursorUtil.getColumnIndexOrThrow(_cursor, "isActivated");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnline");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "macAddress");
      final int _cursorIndexOfOfflineReasonCode = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineReasonCode");
      final int _cursorIndexOfOnlineOfflineTime = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineOfflineTime");
      final int _cursorIndexOfProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "productKey");
      final int _cursorIndexOfSn = CursorUtil.getColumnIndexOrThrow(_cursor, "sn");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfUtcOnlineOfflineTime = CursorUtil.getColumnIndexOrThrow(_cursor, "utcOnlineOfflineTime");
      final int _cursorIndexOfIsRecentlyOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecentlyOnline");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfIsNewUserBind = CursorUtil.getColumnIndexOrThrow(_cursor, "isNewUserBind");
      final int _cursorIndexOfCustomDeskModeJson = CursorUtil.getColumnIndexOrThrow(_cursor, "customDeskModeJson");
      final int _cursorIndexOfIsCurrentDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrentDevice");
      final int _cursorIndexOfSockectAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "sockectAddress");
      final int _cursorIndexOfDeviceVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceVersion");
      final int _cursorIndexOfDeviceBleName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceBleName");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfDeviceSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceSecret");
      final int _cursorIndexOfAssembleProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "assembleProductKey");
      final int _cursorIndexOfPairToken = CursorUtil.getColumnIndexOrThrow(_cursor, "pairToken");
      final int _cursorIndexOfNameV2 = CursorUtil.getColumnIndexOrThrow(_cursor, "nameV2");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfRealSpu = CursorUtil.getColumnIndexOrThrow(_cursor, "realSpu");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final BindDeviceResultBean _result;
      // moveToFirst is false on an empty result, which sends control to the else branch and yields
      // null. Otherwise only the first row is mapped and any further rows are ignored.
      if(_cursor.moveToFirst()) {
        final int _tmpEquipmentId;
        _tmpEquipmentId = _cursor.getInt(_cursorIndexOfEquipmentId);
        // The bean's identity comes from the first row's equipmentId.
        _result = new BindDeviceResultBean(_tmpEquipmentId);
        final String _tmpSpu;
        _tmpSpu = _cursor.getString(_cursorIndexOfSpu);
        _result.setSpu(_tmpSpu);
        final String _tmpCheckCode;
        _tmpCheckCode = _cursor.getString(_cursorIndexOfCheckCode);
        _result.setCheckCode(_tmpCheckCode);
        final String _tmpClientIp;
        _tmpClientIp = _cursor.getString(_cursorIndexOfClientIp);
        _result.setClientIp(_tmpClientIp);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _result.setCreateTime(_tmpCreateTime);
        final String _tmpBindTime;
        _tmpBindTime = _cursor.getString(_cursorIndexOfBindTime);
        _result.setBindTime(_tmpBindTime);
        final int _tmpEquipmentType;
        _tmpEquipmentType = _cursor.getInt(_cursorIndexOfEquipmentType);
        _result.setEquipmentType(_tmpEquipmentType);
        final Integer _tmpColorType;
        if (_cursor.isNull(_cursorIndexOfColorType)) {
          _tmpColorType = null;
        } else {
          _tmpColorType = _cursor.getInt(_cursorIndexOfColorType);
        }
        _result.setColorType(_tmpColorType);
        final String _tmpIotId;
        _tmpIotId = _cursor.getString(_cursorIndexOfIotId);
        _result.setIotId(_tmpIotId);
        final Boolean _tmpIsActivated;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsActivated)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsActivated);
        }
        // A stored NULL keeps isActivated null on the returned bean; any other stored integer is
        // turned into TRUE or FALSE by comparing with 0.
        _tmpIsActivated = _tmp == null ? null : _tmp != 0;
        _result.setActivated(_tmpIsActivated);
        final Boolean _tmpIsDeleted;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
        }
        _tmpIsDeleted = _tmp_1 == null ? null : _tmp_1 != 0;
        _result.setDeleted(_tmpIsDeleted);
        final Boolean _tmpIsOnline;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIsOnline)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsOnline);
        }
        _tmpIsOnline = _tmp_2 == null ? null : _tmp_2 != 0;
        _result.setOnline(_tmpIsOnline);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpMacAddress;
        _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
        _result.setMacAddress(_tmpMacAddress);
        final int _tmpOfflineReasonCode;
        _tmpOfflineReasonCode = _cursor.getInt(_cursorIndexOfOfflineReasonCode);
        _result.setOfflineReasonCode(_tmpOfflineReasonCode);
        final String _tmpOnlineOfflineTime;
        _tmpOnlineOfflineTime = _cursor.getString(_cursorIndexOfOnlineOfflineTime);
        _result.setOnlineOfflineTime(_tmpOnlineOfflineTime);
        final String _tmpProductKey;
        _tmpProductKey = _cursor.getString(_cursorIndexOfProductKey);
        _result.setProductKey(_tmpProductKey);
        final String _tmpSn;
        _tmpSn = _cursor.getString(_cursorIndexOfSn);
        _result.setSn(_tmpSn);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _result.setState(_tmpState);
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _result.setUpdateTime(_tmpUpdateTime);
        final String _tmpUtcOnlineOfflineTime;
        _tmpUtcOnlineOfflineTime = _cursor.getString(_cursorIndexOfUtcOnlineOfflineTime);
        _result.setUtcOnlineOfflineTime(_tmpUtcOnlineOfflineTime);
        final boolean _tmpIsRecentlyOnline;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsRecentlyOnline);
        _tmpIsRecentlyOnline = _tmp_3 != 0;
        _result.setRecentlyOnline(_tmpIsRecentlyOnline);
        final String _tmpModel;
        _tmpModel = _cursor.getString(_cursorIndexOfModel);
        _result.setModel(_tmpModel);
        final Boolean _tmpIsNewUserBind;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfIsNewUserBind)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsNewUserBind);
        }
        _tmpIsNewUserBind = _tmp_4 == null ? null : _tmp_4 != 0;
        _result.setNewUserBind(_tmpIsNewUserBind);
        final String _tmpCustomDeskModeJson;
        _tmpCustomDeskModeJson = _cursor.getString(_cursorIndexOfCustomDeskModeJson);
        // The desk-mode text of the marked row is converted with toUser exactly as in the list
        // queries.
        _result.setCustomDeskModeJson(__customDeskModeUploadConverter.toUser(_tmpCustomDeskModeJson));
        final boolean _tmpIsCurrentDevice;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsCurrentDevice);
        _tmpIsCurrentDevice = _tmp_5 != 0;
        // The returned bean always has currentDevice true, since the WHERE clause only admits rows
        // storing 1.
        _result.setCurrentDevice(_tmpIsCurrentDevice);
        final String _tmpSockectAddress;
        _tmpSockectAddress = _cursor.getString(_cursorIndexOfSockectAddress);
        _result.setSockectAddress(_tmpSockectAddress);
        final String _tmpDeviceVersion;
        _tmpDeviceVersion = _cursor.getString(_cursorIndexOfDeviceVersion);
        _result.setDeviceVersion(_tmpDeviceVersion);
        final String _tmpDeviceBleName;
        _tmpDeviceBleName = _cursor.getString(_cursorIndexOfDeviceBleName);
        _result.setDeviceBleName(_tmpDeviceBleName);
        final String _tmpDeviceName;
        _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        _result.setDeviceName(_tmpDeviceName);
        final String _tmpDeviceSecret;
        _tmpDeviceSecret = _cursor.getString(_cursorIndexOfDeviceSecret);
        _result.setDeviceSecret(_tmpDeviceSecret);
        final String _tmpAssembleProductKey;
        _tmpAssembleProductKey = _cursor.getString(_cursorIndexOfAssembleProductKey);
        _result.setAssembleProductKey(_tmpAssembleProductKey);
        final String _tmpPairToken;
        _tmpPairToken = _cursor.getString(_cursorIndexOfPairToken);
        _result.setPairToken(_tmpPairToken);
        final String _tmpNameV2;
        _tmpNameV2 = _cursor.getString(_cursorIndexOfNameV2);
        _result.setNameV2(_tmpNameV2);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        _result.setColor(_tmpColor);
        final String _tmpRealSpu;
        _tmpRealSpu = _cursor.getString(_cursorIndexOfRealSpu);
        _result.setRealSpu(_tmpRealSpu);
        final String _tmpSku;
        _tmpSku = _cursor.getString(_cursorIndexOfSku);
        _result.setSku(_tmpSku);
      } else {
        // Null, not an exception, is how a missing current device reaches the caller.
        _result = null;
      }
      return _result;
    } finally {
      // Both the cursor and the pooled query are freed before the bean or null is returned.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * LiveData version of getCurrentDevice. It emits the marked row, or null when none is marked,
   * and re-emits after every write to the table, including writes that do not touch the marked
   * row.
   */
  @Override
  public LiveData getCurrentDeviceLive() {
    // Same SQL as getCurrentDevice, so the same rule applies: the first marked row wins when
    // several carry the mark.
    final String _sql = "select `BindDeviceResultBean`.`equipmentId` AS `equipmentId`, `BindDeviceResultBean`.`spu` AS `spu`, `BindDeviceResultBean`.`checkCode` AS `checkCode`, `BindDeviceResultBean`.`clientIp` AS `clientIp`, `BindDeviceResultBean`.`createTime` AS `createTime`, `BindDeviceResultBean`.`bindTime` AS `bindTime`, `BindDeviceResultBean`.`equipmentType` AS `equipmentType`, `BindDeviceResultBean`.`colorType` AS `colorType`, `BindDeviceResultBean`.`iotId` AS `iotId`, `BindDeviceResultBean`.`isActivated` AS `isActivated`, `BindDeviceResultBean`.`isDeleted` AS `isDeleted`, `BindDeviceResultBean`.`isOnline` AS `isOnline`, `BindDeviceResultBean`.`name` AS `name`, `BindDeviceResultBean`.`macAddress` AS `macAddress`, `BindDeviceResultBean`.`offlineReasonCode` AS `offlineReasonCode`, `BindDeviceResultBean`.`onlineOfflineTime` AS `onlineOfflineTime`, `BindDeviceResultBean`.`productKey` AS `productKey`, `BindDeviceResultBean`.`sn` AS `sn`, `BindDeviceResultBean`.`state` AS `state`, `BindDeviceResultBean`.`updateTime` AS `updateTime`, `BindDeviceResultBean`.`utcOnlineOfflineTime` AS `utcOnlineOfflineTime`, `BindDeviceResultBean`.`isRecentlyOnline` AS `isRecentlyOnline`, `BindDeviceResultBean`.`model` AS `model`, `BindDeviceResultBean`.`isNewUserBind` AS `isNewUserBind`, `BindDeviceResultBean`.`customDeskModeJson` AS `customDeskModeJson`, `BindDeviceResultBean`.`isCurrentDevice` AS `isCurrentDevice`, `BindDeviceResultBean`.`sockectAddress` AS `sockectAddress`, `BindDeviceResultBean`.`deviceVersion` AS `deviceVersion`, `BindDeviceResultBean`.`deviceBleName` AS `deviceBleName`, `BindDeviceResultBean`.`deviceName` AS `deviceName`, `BindDeviceResultBean`.`deviceSecret` AS `deviceSecret`, `BindDeviceResultBean`.`assembleProductKey` AS `assembleProductKey`, `BindDeviceResultBean`.`pairToken` AS `pairToken`, `BindDeviceResultBean`.`nameV2` AS `nameV2`, `BindDeviceResultBean`.`color` AS `color`, `BindDeviceResultBean`.`realSpu` AS `realSpu`, `BindDeviceResultBean`.`sku` AS `sku`  from binddeviceresultbean where isCurrentDevice =1 ";
    // The query stays acquired for the LiveData's lifetime and is released by finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Callable returns a single bean, so each emission carries one object or null.
    return __db.getInvalidationTracker().createLiveData(new String[]{"binddeviceresultbean"}, false, new Callable<BindDeviceResultBean>() {
      @Override
      public BindDeviceResultBean call() throws Exception {
        // Each re-run opens a fresh cursor. No assertion is made here, since the tracker runs the
        // Callable itself.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // A missing column throws on every refresh, so each emission attempt fails in the same
          // way until the schema matches.
          final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
          final int _cursorIndexOfSpu = CursorUtil.getColumnIndexOrThrow(_cursor, "spu");
          final int _cursorIndexOfCheckCode = CursorUtil.getColumnIndexOrThrow(_cursor, "checkCode");
          final int _cursorIndexOfClientIp = CursorUtil.getColumnIndexOrThrow(_cursor, "clientIp");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfBindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "bindTime");
          final int _cursorIndexOfEquipmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentType");
          final int _cursorIndexOfColorType = CursorUtil.getColumnIndexOrThrow(_cursor, "colorType");
          final int _cursorIndexOfIotId = CursorUtil.getColumnIndexOrThrow(_cursor, "iotId");
          final int _cursorIndexOfIsActivated = CursorUtil.getColumnIndexOrThrow(_cursor, "isActivated");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfIsOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnline");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "macAddress");
          final int _cursorIndexOfOfflineReasonCode = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineReasonCode");
          final int _cursorIndexOfOnlineOfflineTime = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineOfflineTime");
          final int _cursorIndexOfProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "productKey");
          final int _cursorIndexOfSn = CursorUtil.getColumnIndexOrThrow(_cursor, "sn");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfUtcOnlineOfflineTime = CursorUtil.getColumnIndexOrThrow(_cursor, "utcOnlineOfflineTime");
          final int _cursorIndexOfIsRecentlyOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecentlyOnline");
          final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
          final int _cursorIndexOfIsNewUserBind = CursorUtil.getColumnIndexOrThrow(_cursor, "isNewUserBind");
          final int _cursorIndexOfCustomDeskModeJson = CursorUtil.getColumnIndexOrThrow(_cursor, "customDeskModeJson");
          final int _cursorIndexOfIsCurrentDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrentDevice");
          final int _cursorIndexOfSockectAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "sockectAddress");
          final int _cursorIndexOfDeviceVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceVersion");
          final int _cursorIndexOfDeviceBleName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceBleName");
          final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
          final int _cursorIndexOfDeviceSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceSecret");
          final int _cursorIndexOfAssembleProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "assembleProductKey");
          final int _cursorIndexOfPairToken = CursorUtil.getColumnIndexOrThrow(_cursor, "pairToken");
          final int _cursorIndexOfNameV2 = CursorUtil.getColumnIndexOrThrow(_cursor, "nameV2");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfRealSpu = CursorUtil.getColumnIndexOrThrow(_cursor, "realSpu");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final BindDeviceResultBean _result;
          // If a write clears the mark on every row, the next run takes the else branch and the
          // observer receives null.
          if(_cursor.moveToFirst()) {
            final int _tmpEquipmentId;
            // Each emission builds a new bean, even when the stored row has not changed since the
            // last run.
            _tmpEquipmentId = _cursor.getInt(_cursorIndexOfEquipmentId);
            _result = new BindDeviceResultBean(_tmpEquipmentId);
            final String _tmpSpu;
            _tmpSpu = _cursor.getString(_cursorIndexOfSpu);
            _result.setSpu(_tmpSpu);
            final String _tmpCheckCode;
            _tmpCheckCode = _cursor.getString(_cursorIndexOfCheckCode);
            _result.setCheckCode(_tmpCheckCode);
            final String _tmpClientIp;
            _tmpClientIp = _cursor.getString(_cursorIndexOfClientIp);
            _result.setClientIp(_tmpClientIp);
            final String _tmpCreateTime;
            _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
            _result.setCreateTime(_tmpCreateTime);
            final String _tmpBindTime;
            _tmpBindTime = _cursor.getString(_cursorIndexOfBindTime);
            _result.setBindTime(_tmpBindTime);
            final int _tmpEquipmentType;
            _tmpEquipmentType = _cursor.getInt(_cursorIndexOfEquipmentType);
            _result.setEquipmentType(_tmpEquipmentType);
            final Integer _tmpColorType;
            if (_cursor.isNull(_cursorIndexOfColorType)) {
              _tmpColorType = null;
            } else {
              _tmpColorType = _cursor.getInt(_cursorIndexOfColorType);
            }
            _result.setColorType(_tmpColorType);
            final String _tmpIotId;
            _tmpIotId = _cursor.getString(_cursorIndexOfIotId);
            _result.setIotId(_tmpIotId);
            final Boolean _tmpIsActivated;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsActivated)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsActivated);
            }
            _tmpIsActivated = _tmp == null ? null : _tmp != 0;
            _result.setActivated(_tmpIsActivated);
            final Boolean _tmpIsDeleted;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
            }
            _tmpIsDeleted = _tmp_1 == null ? null : _tmp_1 != 0;
            _result.setDeleted(_tmpIsDeleted);
            final Boolean _tmpIsOnline;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfIsOnline)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsOnline);
            }
            // A NULL isOnline stays null on the emitted bean, so an observer has to handle three
            // states for this flag.
            _tmpIsOnline = _tmp_2 == null ? null : _tmp_2 != 0;
            _result.setOnline(_tmpIsOnline);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpMacAddress;
            _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
            _result.setMacAddress(_tmpMacAddress);
            final int _tmpOfflineReasonCode;
            _tmpOfflineReasonCode = _cursor.getInt(_cursorIndexOfOfflineReasonCode);
            _result.setOfflineReasonCode(_tmpOfflineReasonCode);
            final String _tmpOnlineOfflineTime;
            _tmpOnlineOfflineTime = _cursor.getString(_cursorIndexOfOnlineOfflineTime);
            _result.setOnlineOfflineTime(_tmpOnlineOfflineTime);
            final String _tmpProductKey;
            _tmpProductKey = _cursor.getString(_cursorIndexOfProductKey);
            _result.setProductKey(_tmpProductKey);
            final String _tmpSn;
            _tmpSn = _cursor.getString(_cursorIndexOfSn);
            _result.setSn(_tmpSn);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            _result.setState(_tmpState);
            final String _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
            _result.setUpdateTime(_tmpUpdateTime);
            final String _tmpUtcOnlineOfflineTime;
            _tmpUtcOnlineOfflineTime = _cursor.getString(_cursorIndexOfUtcOnlineOfflineTime);
            _result.setUtcOnlineOfflineTime(_tmpUtcOnlineOfflineTime);
            final boolean _tmpIsRecentlyOnline;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsRecentlyOnline);
            _tmpIsRecentlyOnline = _tmp_3 != 0;
            _result.setRecentlyOnline(_tmpIsRecentlyOnline);
            final String _tmpModel;
            _tmpModel = _cursor.getString(_cursorIndexOfModel);
            _result.setModel(_tmpModel);
            final Boolean _tmpIsNewUserBind;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfIsNewUserBind)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsNewUserBind);
            }
            _tmpIsNewUserBind = _tmp_4 == null ? null : _tmp_4 != 0;
            _result.setNewUserBind(_tmpIsNewUserBind);
            final String _tmpCustomDeskModeJson;
            _tmpCustomDeskModeJson = _cursor.getString(_cursorIndexOfCustomDeskModeJson);
            // toUser runs again on every refresh, even when only another row changed.
            _result.setCustomDeskModeJson(__customDeskModeUploadConverter.toUser(_tmpCustomDeskModeJson));
            final boolean _tmpIsCurrentDevice;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsCurrentDevice);
            _tmpIsCurrentDevice = _tmp_5 != 0;
            _result.setCurrentDevice(_tmpIsCurrentDevice);
            final String _tmpSockectAddress;
            _tmpSockectAddress = _cursor.getString(_cursorIndexOfSockectAddress);
            _result.setSockectAddress(_tmpSockectAddress);
            final String _tmpDeviceVersion;
            _tmpDeviceVersion = _cursor.getString(_cursorIndexOfDeviceVersion);
            _result.setDeviceVersion(_tmpDeviceVersion);
            final String _tmpDeviceBleName;
            _tmpDeviceBleName = _cursor.getString(_cursorIndexOfDeviceBleName);
            _result.setDeviceBleName(_tmpDeviceBleName);
            final String _tmpDeviceName;
            _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
            _result.setDeviceName(_tmpDeviceName);
            final String _tmpDeviceSecret;
            _tmpDeviceSecret = _cursor.getString(_cursorIndexOfDeviceSecret);
            _result.setDeviceSecret(_tmpDeviceSecret);
            final String _tmpAssembleProductKey;
            _tmpAssembleProductKey = _cursor.getString(_cursorIndexOfAssembleProductKey);
            _result.setAssembleProductKey(_tmpAssembleProductKey);
            final String _tmpPairToken;
            _tmpPairToken = _cursor.getString(_cursorIndexOfPairToken);
            _result.setPairToken(_tmpPairToken);
            final String _tmpNameV2;
            _tmpNameV2 = _cursor.getString(_cursorIndexOfNameV2);
            _result.setNameV2(_tmpNameV2);
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            _result.setColor(_tmpColor);
            final String _tmpRealSpu;
            _tmpRealSpu = _cursor.getString(_cursorIndexOfRealSpu);
            _result.setRealSpu(_tmpRealSpu);
            final String _tmpSku;
            _tmpSku = _cursor.getString(_cursorIndexOfSku);
            _result.setSku(_tmpSku);
          } else {
            // An empty result becomes a null emission, not an error.
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed; the bound query outlives this run.
          _cursor.close();
        }
      }

      // Releases the pooled query once the Callable becomes unreachable, as in loadAllBindDevice.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Watches one device by equipmentId. The id is bound once when the LiveData is made, so watching
   * another id needs a new LiveData.
   */
  @Override
  public LiveData getDeviceLive(final int equipmentId) {
    // The WHERE clause uses a placeholder here, unlike the current-device queries, which fix their
    // filter in the SQL text.
    final String _sql = "select `BindDeviceResultBean`.`equipmentId` AS `equipmentId`, `BindDeviceResultBean`.`spu` AS `spu`, `BindDeviceResultBean`.`checkCode` AS `checkCode`, `BindDeviceResultBean`.`clientIp` AS `clientIp`, `BindDeviceResultBean`.`createTime` AS `createTime`, `BindDeviceResultBean`.`bindTime` AS `bindTime`, `BindDeviceResultBean`.`equipmentType` AS `equipmentType`, `BindDeviceResultBean`.`colorType` AS `colorType`, `BindDeviceResultBean`.`iotId` AS `iotId`, `BindDeviceResultBean`.`isActivated` AS `isActivated`, `BindDeviceResultBean`.`isDeleted` AS `isDeleted`, `BindDeviceResultBean`.`isOnline` AS `isOnline`, `BindDeviceResultBean`.`name` AS `name`, `BindDeviceResultBean`.`macAddress` AS `macAddress`, `BindDeviceResultBean`.`offlineReasonCode` AS `offlineReasonCode`, `BindDeviceResultBean`.`onlineOfflineTime` AS `onlineOfflineTime`, `BindDeviceResultBean`.`productKey` AS `productKey`, `BindDeviceResultBean`.`sn` AS `sn`, `BindDeviceResultBean`.`state` AS `state`, `BindDeviceResultBean`.`updateTime` AS `updateTime`, `BindDeviceResultBean`.`utcOnlineOfflineTime` AS `utcOnlineOfflineTime`, `BindDeviceResultBean`.`isRecentlyOnline` AS `isRecentlyOnline`, `BindDeviceResultBean`.`model` AS `model`, `BindDeviceResultBean`.`isNewUserBind` AS `isNewUserBind`, `BindDeviceResultBean`.`customDeskModeJson` AS `customDeskModeJson`, `BindDeviceResultBean`.`isCurrentDevice` AS `isCurrentDevice`, `BindDeviceResultBean`.`sockectAddress` AS `sockectAddress`, `BindDeviceResultBean`.`deviceVersion` AS `deviceVersion`, `BindDeviceResultBean`.`deviceBleName` AS `deviceBleName`, `BindDeviceResultBean`.`deviceName` AS `deviceName`, `BindDeviceResultBean`.`deviceSecret` AS `deviceSecret`, `BindDeviceResultBean`.`assembleProductKey` AS `assembleProductKey`, `BindDeviceResultBean`.`pairToken` AS `pairToken`, `BindDeviceResultBean`.`nameV2` AS `nameV2`, `BindDeviceResultBean`.`color` AS `color`, `BindDeviceResultBean`.`realSpu` AS `realSpu`, `BindDeviceResultBean`.`sku` AS `sku`  from binddeviceresultbean where equipmentId =? ";
    // One argument slot, filled on the next lines and kept unchanged for every later re-run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // equipmentId is widened to long. For example, an id of 15 binds 15, and every refresh selects
    // that row and no other.
    _statement.bindLong(_argIndex, equipmentId);
    // Invalidation is per table, not per row. A write to any device triggers a re-query here, and
    // the observer may receive an equal bean again.
    return __db.getInvalidationTracker().createLiveData(new String[]{"binddeviceresultbean"}, false, new Callable<BindDeviceResultBean>() {
      @Override
      public BindDeviceResultBean call() throws Exception {
        // The bound argument survives between runs because the same query object is reused each
        // time.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Index lookup happens once per run, as in the other LiveData methods.
          final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
          final int _cursorIndexOfSpu = CursorUtil.getColumnIndexOrThrow(_cursor, "spu");
          final int _cursorIndexOfCheckCode = CursorUtil.getColumnIndexOrThrow(_cursor, "checkCode");
          final int _cursorIndexOfClientIp = CursorUtil.getColumnIndexOrThrow(_cursor, "clientIp");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfBindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "bindTime");
          final int _cursorIndexOfEquipmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentType");
          final int _cursorIndexOfColorType = CursorUtil.getColumnIndexOrThrow(_cursor, "colorType");
          final int _cursorIndexOfIotId = CursorUtil.getColumnIndexOrThrow(_cursor, "iotId");
          final int _cursorIndexOfIsActivated = CursorUtil.getColumnIndexOrThrow(_cursor, "isActivated");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfIsOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnline");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "macAddress");
          final int _cursorIndexOfOfflineReasonCode = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineReasonCode");
          final int _cursorIndexOfOnlineOfflineTime = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineOfflineTime");
          final int _cursorIndexOfProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "productKey");
          final int _cursorIndexOfSn = CursorUtil.getColumnIndexOrThrow(_cursor, "sn");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfUtcOnlineOfflineTime = CursorUtil.getColumnIndexOrThrow(_cursor, "utcOnlineOfflineTime");
          final int _cursorIndexOfIsRecentlyOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecentlyOnline");
          final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
          final int _cursorIndexOfIsNewUserBind = CursorUtil.getColumnIndexOrThrow(_cursor, "isNewUserBind");
          final int _cursorIndexOfCustomDeskModeJson = CursorUtil.getColumnIndexOrThrow(_cursor, "customDeskModeJson");
          final int _cursorIndexOfIsCurrentDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrentDevice");
          final int _cursorIndexOfSockectAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "sockectAddress");
          final int _cursorIndexOfDeviceVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceVersion");
          final int _cursorIndexOfDeviceBleName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceBleName");
          final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
          final int _cursorIndexOfDeviceSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceSecret");
          final int _cursorIndexOfAssembleProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "assembleProductKey");
          final int _cursorIndexOfPairToken = CursorUtil.getColumnIndexOrThrow(_cursor, "pairToken");
          final int _cursorIndexOfNameV2 = CursorUtil.getColumnIndexOrThrow(_cursor, "nameV2");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfRealSpu = CursorUtil.getColumnIndexOrThrow(_cursor, "realSpu");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final BindDeviceResultBean _result;
          // After the watched row is deleted, the next re-query finds nothing and emits null.
          if(_cursor.moveToFirst()) {
            final int _tmpEquipmentId;
            // equipmentId is read back from the row and matches the bound id.
            _tmpEquipmentId = _cursor.getInt(_cursorIndexOfEquipmentId);
            _result = new BindDeviceResultBean(_tmpEquipmentId);
            final String _tmpSpu;
            _tmpSpu = _cursor.getString(_cursorIndexOfSpu);
            _result.setSpu(_tmpSpu);
            final String _tmpCheckCode;
            _tmpCheckCode = _cursor.getString(_cursorIndexOfCheckCode);
            _result.setCheckCode(_tmpCheckCode);
            final String _tmpClientIp;
            _tmpClientIp = _cursor.getString(_cursorIndexOfClientIp);
            _result.setClientIp(_tmpClientIp);
            final String _tmpCreateTime;
            _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
            _result.setCreateTime(_tmpCreateTime);
            final String _tmpBindTime;
            _tmpBindTime = _cursor.getString(_cursorIndexOfBindTime);
            _result.setBindTime(_tmpBindTime);
            final int _tmpEquipmentType;
            _tmpEquipmentType = _cursor.getInt(_cursorIndexOfEquipmentType);
            _result.setEquipmentType(_tmpEquipmentType);
            final Integer _tmpColorType;
            if (_cursor.isNull(_cursorIndexOfColorType)) {
              _tmpColorType = null;
            } else {
              _tmpColorType = _cursor.getInt(_cursorIndexOfColorType);
            }
            _result.setColorType(_tmpColorType);
            final String _tmpIotId;
            _tmpIotId = _cursor.getString(_cursorIndexOfIotId);
            _result.setIotId(_tmpIotId);
            final Boolean _tmpIsActivated;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsActivated)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsActivated);
            }
            // Tri-state decoding again: a NULL isActivated stays null on the emitted bean.
            _tmpIsActivated = _tmp == null ? null : _tmp != 0;
            _result.setActivated(_tmpIsActivated);
            final Boolean _tmpIsDeleted;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
            }
            _tmpIsDeleted = _tmp_1 == null ? null : _tmp_1 != 0;
            _result.setDeleted(_tmpIsDeleted);
            final Boolean _tmpIsOnline;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfIsOnline)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsOnline);
            }
            _tmpIsOnline = _tmp_2 == null ? null : _tmp_2 != 0;
            _result.setOnline(_tmpIsOnline);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpMacAddress;
            _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
            _result.setMacAddress(_tmpMacAddress);
            final int _tmpOfflineReasonCode;
            _tmpOfflineReasonCode = _cursor.getInt(_cursorIndexOfOfflineReasonCode);
            _result.setOfflineReasonCode(_tmpOfflineReasonCode);
            final String _tmpOnlineOfflineTime;
            _tmpOnlineOfflineTime = _cursor.getString(_cursorIndexOfOnlineOfflineTime);
            _result.setOnlineOfflineTime(_tmpOnlineOfflineTime);
            final String _tmpProductKey;
            _tmpProductKey = _cursor.getString(_cursorIndexOfProductKey);
            _result.setProductKey(_tmpProductKey);
            final String _tmpSn;
            _tmpSn = _cursor.getString(_cursorIndexOfSn);
            _result.setSn(_tmpSn);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            _result.setState(_tmpState);
            final String _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
            _result.setUpdateTime(_tmpUpdateTime);
            final String _tmpUtcOnlineOfflineTime;
            _tmpUtcOnlineOfflineTime = _cursor.getString(_cursorIndexOfUtcOnlineOfflineTime);
            _result.setUtcOnlineOfflineTime(_tmpUtcOnlineOfflineTime);
            final boolean _tmpIsRecentlyOnline;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsRecentlyOnline);
            _tmpIsRecentlyOnline = _tmp_3 != 0;
            _result.setRecentlyOnline(_tmpIsRecentlyOnline);
            final String _tmpModel;
            _tmpModel = _cursor.getString(_cursorIndexOfModel);
            _result.setModel(_tmpModel);
            final Boolean _tmpIsNewUserBind;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfIsNewUserBind)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsNewUserBind);
            }
            _tmpIsNewUserBind = _tmp_4 == null ? null : _tmp_4 != 0;
            _result.setNewUserBind(_tmpIsNewUserBind);
            final String _tmpCustomDeskModeJson;
            _tmpCustomDeskModeJson = _cursor.getString(_cursorIndexOfCustomDeskModeJson);
            // The watched device's desk-mode text is rebuilt with toUser on every emission.
            _result.setCustomDeskModeJson(__customDeskModeUploadConverter.toUser(_tmpCustomDeskModeJson));
            final boolean _tmpIsCurrentDevice;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsCurrentDevice);
            // isCurrentDevice reflects the stored flag, so an observer of one device also sees
            // when it gains or loses the current mark.
            _tmpIsCurrentDevice = _tmp_5 != 0;
            _result.setCurrentDevice(_tmpIsCurrentDevice);
            final String _tmpSockectAddress;
            _tmpSockectAddress = _cursor.getString(_cursorIndexOfSockectAddress);
            _result.setSockectAddress(_tmpSockectAddress);
            final String _tmpDeviceVersion;
            _tmpDeviceVersion = _cursor.getString(_cursorIndexOfDeviceVersion);
            _result.setDeviceVersion(_tmpDeviceVersion);
            final String _tmpDeviceBleName;
            _tmpDeviceBleName = _cursor.getString(_cursorIndexOfDeviceBleName);
            _result.setDeviceBleName(_tmpDeviceBleName);
            final String _tmpDeviceName;
            _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
            _result.setDeviceName(_tmpDeviceName);
            final String _tmpDeviceSecret;
            _tmpDeviceSecret = _cursor.getString(_cursorIndexOfDeviceSecret);
            _result.setDeviceSecret(_tmpDeviceSecret);
            final String _tmpAssembleProductKey;
            _tmpAssembleProductKey = _cursor.getString(_cursorIndexOfAssembleProductKey);
            _result.setAssembleProductKey(_tmpAssembleProductKey);
            final String _tmpPairToken;
            _tmpPairToken = _cursor.getString(_cursorIndexOfPairToken);
            _result.setPairToken(_tmpPairToken);
            final String _tmpNameV2;
            _tmpNameV2 = _cursor.getString(_cursorIndexOfNameV2);
            _result.setNameV2(_tmpNameV2);
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            _result.setColor(_tmpColor);
            final String _tmpRealSpu;
            _tmpRealSpu = _cursor.getString(_cursorIndexOfRealSpu);
            _result.setRealSpu(_tmpRealSpu);
            final String _tmpSku;
            _tmpSku = _cursor.getString(_cursorIndexOfSku);
            _result.setSku(_tmpSku);
          } else {
            // A missing id produces a null emission rather than an error.
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the query stays bound to this id.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query bound to this id is only returned to the pool once the Callable can be
        // collected.
        _statement.release();
      }
    });
  }

  /**
   * Fetches one device by equipmentId on the calling thread, or null when it is absent.
   */
  @Override
  public BindDeviceResultBean queryDevice(final int equipmentId) {
    // Same column list as the LiveData variant, filtered by a bound equipmentId.
    final String _sql = "select `BindDeviceResultBean`.`equipmentId` AS `equipmentId`, `BindDeviceResultBean`.`spu` AS `spu`, `BindDeviceResultBean`.`checkCode` AS `checkCode`, `BindDeviceResultBean`.`clientIp` AS `clientIp`, `BindDeviceResultBean`.`createTime` AS `createTime`, `BindDeviceResultBean`.`bindTime` AS `bindTime`, `BindDeviceResultBean`.`equipmentType` AS `equipmentType`, `BindDeviceResultBean`.`colorType` AS `colorType`, `BindDeviceResultBean`.`iotId` AS `iotId`, `BindDeviceResultBean`.`isActivated` AS `isActivated`, `BindDeviceResultBean`.`isDeleted` AS `isDeleted`, `BindDeviceResultBean`.`isOnline` AS `isOnline`, `BindDeviceResultBean`.`name` AS `name`, `BindDeviceResultBean`.`macAddress` AS `macAddress`, `BindDeviceResultBean`.`offlineReasonCode` AS `offlineReasonCode`, `BindDeviceResultBean`.`onlineOfflineTime` AS `onlineOfflineTime`, `BindDeviceResultBean`.`productKey` AS `productKey`, `BindDeviceResultBean`.`sn` AS `sn`, `BindDeviceResultBean`.`state` AS `state`, `BindDeviceResultBean`.`updateTime` AS `updateTime`, `BindDeviceResultBean`.`utcOnlineOfflineTime` AS `utcOnlineOfflineTime`, `BindDeviceResultBean`.`isRecentlyOnline` AS `isRecentlyOnline`, `BindDeviceResultBean`.`model` AS `model`, `BindDeviceResultBean`.`isNewUserBind` AS `isNewUserBind`, `BindDeviceResultBean`.`customDeskModeJson` AS `customDeskModeJson`, `BindDeviceResultBean`.`isCurrentDevice` AS `isCurrentDevice`, `BindDeviceResultBean`.`sockectAddress` AS `sockectAddress`, `BindDeviceResultBean`.`deviceVersion` AS `deviceVersion`, `BindDeviceResultBean`.`deviceBleName` AS `deviceBleName`, `BindDeviceResultBean`.`deviceName` AS `deviceName`, `BindDeviceResultBean`.`deviceSecret` AS `deviceSecret`, `BindDeviceResultBean`.`assembleProductKey` AS `assembleProductKey`, `BindDeviceResultBean`.`pairToken` AS `pairToken`, `BindDeviceResultBean`.`nameV2` AS `nameV2`, `BindDeviceResultBean`.`color` AS `color`, `BindDeviceResultBean`.`realSpu` AS `realSpu`, `BindDeviceResultBean`.`sku` AS `sku` from binddeviceresultbean where equipmentId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound before the thread check; the cursor is only opened after it.
    _statement.bindLong(_argIndex, equipmentId);
    // Rejects the call under the same suspending-transaction condition as the write methods.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are resolved by alias before any row is read.
      final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
      final int _cursorIndexOfSpu = CursorUtil.getColumnIndexOrThrow(_cursor, "spu");
      final int _cursorIndexOfCheckCode = CursorUtil.getColumnIndexOrThrow(_cursor, "checkCode");
      final int _cursorIndexOfClientIp = CursorUtil.getColumnIndexOrThrow(_cursor, "clientIp");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfBindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "bindTime");
      final int _cursorIndexOfEquipmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentType");
      final int _cursorIndexOfColorType = CursorUtil.getColumnIndexOrThrow(_cursor, "colorType");
      final int _cursorIndexOfIotId = CursorUtil.getColumnIndexOrThrow(_cursor, "iotId");
      final int _cursorIndexOfIsActivated = CursorUtil.getColumnIndexOrThrow(_cursor, "isActivated");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnline");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "macAddress");
      final int _cursorIndexOfOfflineReasonCode = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineReasonCode");
      final int _cursorIndexOfOnlineOfflineTime = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineOfflineTime");
      final int _cursorIndexOfProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "productKey");
      final int _cursorIndexOfSn = CursorUtil.getColumnIndexOrThrow(_cursor, "sn");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfUtcOnlineOfflineTime = CursorUtil.getColumnIndexOrThrow(_cursor, "utcOnlineOfflineTime");
      final int _cursorIndexOfIsRecentlyOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecentlyOnline");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfIsNewUserBind = CursorUtil.getColumnIndexOrThrow(_cursor, "isNewUserBind");
      final int _cursorIndexOfCustomDeskModeJson = CursorUtil.getColumnIndexOrThrow(_cursor, "customDeskModeJson");
      final int _cursorIndexOfIsCurrentDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrentDevice");
      final int _cursorIndexOfSockectAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "sockectAddress");
      final int _cursorIndexOfDeviceVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceVersion");
      final int _cursorIndexOfDeviceBleName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceBleName");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfDeviceSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceSecret");
      final int _cursorIndexOfAssembleProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "assembleProductKey");
      final int _cursorIndexOfPairToken = CursorUtil.getColumnIndexOrThrow(_cursor, "pairToken");
      final int _cursorIndexOfNameV2 = CursorUtil.getColumnIndexOrThrow(_cursor, "nameV2");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfRealSpu = CursorUtil.getColumnIndexOrThrow(_cursor, "realSpu");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final BindDeviceResultBean _result;
      // moveToFirst decides between a mapped bean and null; a second matching row, if any existed,
      // would be ignored.
      if(_cursor.moveToFirst()) {
        final int _tmpEquipmentId;
        // The constructor receives the stored id, which equals the argument whenever a row was
        // found.
        _tmpEquipmentId = _cursor.getInt(_cursorIndexOfEquipmentId);
        _result = new BindDeviceResultBean(_tmpEquipmentId);
        final String _tmpSpu;
        _tmpSpu = _cursor.getString(_cursorIndexOfSpu);
        _result.setSpu(_tmpSpu);
        final String _tmpCheckCode;
        _tmpCheckCode = _cursor.getString(_cursorIndexOfCheckCode);
        _result.setCheckCode(_tmpCheckCode);
        final String _tmpClientIp;
        _tmpClientIp = _cursor.getString(_cursorIndexOfClientIp);
        _result.setClientIp(_tmpClientIp);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _result.setCreateTime(_tmpCreateTime);
        final String _tmpBindTime;
        _tmpBindTime = _cursor.getString(_cursorIndexOfBindTime);
        _result.setBindTime(_tmpBindTime);
        final int _tmpEquipmentType;
        _tmpEquipmentType = _cursor.getInt(_cursorIndexOfEquipmentType);
        _result.setEquipmentType(_tmpEquipmentType);
        final Integer _tmpColorType;
        if (_cursor.isNull(_cursorIndexOfColorType)) {
          _tmpColorType = null;
        } else {
          // colorType keeps its NULL case through the isNull test.
          _tmpColorType = _cursor.getInt(_cursorIndexOfColorType);
        }
        _result.setColorType(_tmpColorType);
        final String _tmpIotId;
        _tmpIotId = _cursor.getString(_cursorIndexOfIotId);
        _result.setIotId(_tmpIotId);
        final Boolean _tmpIsActivated;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsActivated)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsActivated);
        }
        _tmpIsActivated = _tmp == null ? null : _tmp != 0;
        _result.setActivated(_tmpIsActivated);
        final Boolean _tmpIsDeleted;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
        }
        _tmpIsDeleted = _tmp_1 == null ? null : _tmp_1 != 0;
        _result.setDeleted(_tmpIsDeleted);
        final Boolean _tmpIsOnline;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIsOnline)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsOnline);
        }
        _tmpIsOnline = _tmp_2 == null ? null : _tmp_2 != 0;
        _result.setOnline(_tmpIsOnline);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpMacAddress;
        _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
        _result.setMacAddress(_tmpMacAddress);
        final int _tmpOfflineReasonCode;
        _tmpOfflineReasonCode = _cursor.getInt(_cursorIndexOfOfflineReasonCode);
        _result.setOfflineReasonCode(_tmpOfflineReasonCode);
        final String _tmpOnlineOfflineTime;
        _tmpOnlineOfflineTime = _cursor.getString(_cursorIndexOfOnlineOfflineTime);
        _result.setOnlineOfflineTime(_tmpOnlineOfflineTime);
        final String _tmpProductKey;
        _tmpProductKey = _cursor.getString(_cursorIndexOfProductKey);
        _result.setProductKey(_tmpProductKey);
        final String _tmpSn;
        _tmpSn = _cursor.getString(_cursorIndexOfSn);
        _result.setSn(_tmpSn);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _result.setState(_tmpState);
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _result.setUpdateTime(_tmpUpdateTime);
        final String _tmpUtcOnlineOfflineTime;
        _tmpUtcOnlineOfflineTime = _cursor.getString(_cursorIndexOfUtcOnlineOfflineTime);
        _result.setUtcOnlineOfflineTime(_tmpUtcOnlineOfflineTime);
        final boolean _tmpIsRecentlyOnline;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsRecentlyOnline);
        _tmpIsRecentlyOnline = _tmp_3 != 0;
        _result.setRecentlyOnline(_tmpIsRecentlyOnline);
        final String _tmpModel;
        _tmpModel = _cursor.getString(_cursorIndexOfModel);
        _result.setModel(_tmpModel);
        final Boolean _tmpIsNewUserBind;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfIsNewUserBind)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsNewUserBind);
        }
        _tmpIsNewUserBind = _tmp_4 == null ? null : _tmp_4 != 0;
        _result.setNewUserBind(_tmpIsNewUserBind);
        final String _tmpCustomDeskModeJson;
        _tmpCustomDeskModeJson = _cursor.getString(_cursorIndexOfCustomDeskModeJson);
        // toUser rebuilds the desk-mode object for the single row fetched.
        _result.setCustomDeskModeJson(__customDeskModeUploadConverter.toUser(_tmpCustomDeskModeJson));
        final boolean _tmpIsCurrentDevice;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsCurrentDevice);
        // The primitive flag is decoded by comparing the stored integer with 0.
        _tmpIsCurrentDevice = _tmp_5 != 0;
        _result.setCurrentDevice(_tmpIsCurrentDevice);
        final String _tmpSockectAddress;
        _tmpSockectAddress = _cursor.getString(_cursorIndexOfSockectAddress);
        _result.setSockectAddress(_tmpSockectAddress);
        final String _tmpDeviceVersion;
        _tmpDeviceVersion = _cursor.getString(_cursorIndexOfDeviceVersion);
        _result.setDeviceVersion(_tmpDeviceVersion);
        final String _tmpDeviceBleName;
        _tmpDeviceBleName = _cursor.getString(_cursorIndexOfDeviceBleName);
        _result.setDeviceBleName(_tmpDeviceBleName);
        final String _tmpDeviceName;
        _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        _result.setDeviceName(_tmpDeviceName);
        final String _tmpDeviceSecret;
        _tmpDeviceSecret = _cursor.getString(_cursorIndexOfDeviceSecret);
        _result.setDeviceSecret(_tmpDeviceSecret);
        final String _tmpAssembleProductKey;
        _tmpAssembleProductKey = _cursor.getString(_cursorIndexOfAssembleProductKey);
        _result.setAssembleProductKey(_tmpAssembleProductKey);
        final String _tmpPairToken;
        _tmpPairToken = _cursor.getString(_cursorIndexOfPairToken);
        _result.setPairToken(_tmpPairToken);
        final String _tmpNameV2;
        _tmpNameV2 = _cursor.getString(_cursorIndexOfNameV2);
        _result.setNameV2(_tmpNameV2);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        _result.setColor(_tmpColor);
        final String _tmpRealSpu;
        _tmpRealSpu = _cursor.getString(_cursorIndexOfRealSpu);
        _result.setRealSpu(_tmpRealSpu);
        final String _tmpSku;
        _tmpSku = _cursor.getString(_cursorIndexOfSku);
        _result.setSku(_tmpSku);
      } else {
        // No matching row means null is returned to the caller.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is handed back in finally, after the cursor is closed.
      _statement.release();
    }
  }

  /**
   * Fetches the first device whose macAddress equals the argument, on the calling thread, or null
   * when none matches.
   */
  @Override
  public BindDeviceResultBean queryDevice(final String macAddress) {
    final String _sql = "select `BindDeviceResultBean`.`equipmentId` AS `equipmentId`, `BindDeviceResultBean`.`spu` AS `spu`, `BindDeviceResultBean`.`checkCode` AS `checkCode`, `BindDeviceResultBean`.`clientIp` AS `clientIp`, `BindDeviceResultBean`.`createTime` AS `createTime`, `BindDeviceResultBean`.`bindTime` AS `bindTime`, `BindDeviceResultBean`.`equipmentType` AS `equipmentType`, `BindDeviceResultBean`.`colorType` AS `colorType`, `BindDeviceResultBean`.`iotId` AS `iotId`, `BindDeviceResultBean`.`isActivated` AS `isActivated`, `BindDeviceResultBean`.`isDeleted` AS `isDeleted`, `BindDeviceResultBean`.`isOnline` AS `isOnline`, `BindDeviceResultBean`.`name` AS `name`, `BindDeviceResultBean`.`macAddress` AS `macAddress`, `BindDeviceResultBean`.`offlineReasonCode` AS `offlineReasonCode`, `BindDeviceResultBean`.`onlineOfflineTime` AS `onlineOfflineTime`, `BindDeviceResultBean`.`productKey` AS `productKey`, `BindDeviceResultBean`.`sn` AS `sn`, `BindDeviceResultBean`.`state` AS `state`, `BindDeviceResultBean`.`updateTime` AS `updateTime`, `BindDeviceResultBean`.`utcOnlineOfflineTime` AS `utcOnlineOfflineTime`, `BindDeviceResultBean`.`isRecentlyOnline` AS `isRecentlyOnline`, `BindDeviceResultBean`.`model` AS `model`, `BindDeviceResultBean`.`isNewUserBind` AS `isNewUserBind`, `BindDeviceResultBean`.`customDeskModeJson` AS `customDeskModeJson`, `BindDeviceResultBean`.`isCurrentDevice` AS `isCurrentDevice`, `BindDeviceResultBean`.`sockectAddress` AS `sockectAddress`, `BindDeviceResultBean`.`deviceVersion` AS `deviceVersion`, `BindDeviceResultBean`.`deviceBleName` AS `deviceBleName`, `BindDeviceResultBean`.`deviceName` AS `deviceName`, `BindDeviceResultBean`.`deviceSecret` AS `deviceSecret`, `BindDeviceResultBean`.`assembleProductKey` AS `assembleProductKey`, `BindDeviceResultBean`.`pairToken` AS `pairToken`, `BindDeviceResultBean`.`nameV2` AS `nameV2`, `BindDeviceResultBean`.`color` AS `color`, `BindDeviceResultBean`.`realSpu` AS `realSpu`, `BindDeviceResultBean`.`sku` AS `sku` from binddeviceresultbean where macAddress =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null address binds NULL, and macAddress = NULL never matches, so a null argument always
    // gives a null result.
    if (macAddress == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, macAddress);
    }
    // The thread check runs after binding and before the query opens its cursor.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Index lookup by alias, the same as in every other query.
      final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
      final int _cursorIndexOfSpu = CursorUtil.getColumnIndexOrThrow(_cursor, "spu");
      final int _cursorIndexOfCheckCode = CursorUtil.getColumnIndexOrThrow(_cursor, "checkCode");
      final int _cursorIndexOfClientIp = CursorUtil.getColumnIndexOrThrow(_cursor, "clientIp");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfBindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "bindTime");
      final int _cursorIndexOfEquipmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentType");
      final int _cursorIndexOfColorType = CursorUtil.getColumnIndexOrThrow(_cursor, "colorType");
      final int _cursorIndexOfIotId = CursorUtil.getColumnIndexOrThrow(_cursor, "iotId");
      final int _cursorIndexOfIsActivated = CursorUtil.getColumnIndexOrThrow(_cursor, "isActivated");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnline");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "macAddress");
      final int _cursorIndexOfOfflineReasonCode = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineReasonCode");
      final int _cursorIndexOfOnlineOfflineTime = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineOfflineTime");
      final int _cursorIndexOfProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "productKey");
      final int _cursorIndexOfSn = CursorUtil.getColumnIndexOrThrow(_cursor, "sn");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfUtcOnlineOfflineTime = CursorUtil.getColumnIndexOrThrow(_cursor, "utcOnlineOfflineTime");
      final int _cursorIndexOfIsRecentlyOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecentlyOnline");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfIsNewUserBind = CursorUtil.getColumnIndexOrThrow(_cursor, "isNewUserBind");
      final int _cursorIndexOfCustomDeskModeJson = CursorUtil.getColumnIndexOrThrow(_cursor, "customDeskModeJson");
      final int _cursorIndexOfIsCurrentDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrentDevice");
      final int _cursorIndexOfSockectAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "sockectAddress");
      final int _cursorIndexOfDeviceVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceVersion");
      final int _cursorIndexOfDeviceBleName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceBleName");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfDeviceSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceSecret");
      final int _cursorIndexOfAssembleProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "assembleProductKey");
      final int _cursorIndexOfPairToken = CursorUtil.getColumnIndexOrThrow(_cursor, "pairToken");
      final int _cursorIndexOfNameV2 = CursorUtil.getColumnIndexOrThrow(_cursor, "nameV2");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfRealSpu = CursorUtil.getColumnIndexOrThrow(_cursor, "realSpu");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final BindDeviceResultBean _result;
      // There is no ORDER BY, so if two rows share a MAC, which of them gets mapped is not fixed.
      if(_cursor.moveToFirst()) {
        final int _tmpEquipmentId;
        // The returned bean's equipmentId comes from the matched row, not from the argument.
        _tmpEquipmentId = _cursor.getInt(_cursorIndexOfEquipmentId);
        _result = new BindDeviceResultBean(_tmpEquipmentId);
        final String _tmpSpu;
        _tmpSpu = _cursor.getString(_cursorIndexOfSpu);
        _result.setSpu(_tmpSpu);
        final String _tmpCheckCode;
        _tmpCheckCode = _cursor.getString(_cursorIndexOfCheckCode);
        _result.setCheckCode(_tmpCheckCode);
        final String _tmpClientIp;
        _tmpClientIp = _cursor.getString(_cursorIndexOfClientIp);
        _result.setClientIp(_tmpClientIp);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _result.setCreateTime(_tmpCreateTime);
        final String _tmpBindTime;
        _tmpBindTime = _cursor.getString(_cursorIndexOfBindTime);
        _result.setBindTime(_tmpBindTime);
        final int _tmpEquipmentType;
        _tmpEquipmentType = _cursor.getInt(_cursorIndexOfEquipmentType);
        _result.setEquipmentType(_tmpEquipmentType);
        final Integer _tmpColorType;
        if (_cursor.isNull(_cursorIndexOfColorType)) {
          _tmpColorType = null;
        } else {
          _tmpColorType = _cursor.getInt(_cursorIndexOfColorType);
        }
        _result.setColorType(_tmpColorType);
        final String _tmpIotId;
        _tmpIotId = _cursor.getString(_cursorIndexOfIotId);
        _result.setIotId(_tmpIotId);
        final Boolean _tmpIsActivated;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsActivated)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsActivated);
        }
        // Tri-state decoding for isActivated, the same as in every other query.
        _tmpIsActivated = _tmp == null ? null : _tmp != 0;
        _result.setActivated(_tmpIsActivated);
        final Boolean _tmpIsDeleted;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
        }
        _tmpIsDeleted = _tmp_1 == null ? null : _tmp_1 != 0;
        _result.setDeleted(_tmpIsDeleted);
        final Boolean _tmpIsOnline;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIsOnline)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsOnline);
        }
        _tmpIsOnline = _tmp_2 == null ? null : _tmp_2 != 0;
        _result.setOnline(_tmpIsOnline);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpMacAddress;
        _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
        _result.setMacAddress(_tmpMacAddress);
        final int _tmpOfflineReasonCode;
        _tmpOfflineReasonCode = _cursor.getInt(_cursorIndexOfOfflineReasonCode);
        _result.setOfflineReasonCode(_tmpOfflineReasonCode);
        final String _tmpOnlineOfflineTime;
        _tmpOnlineOfflineTime = _cursor.getString(_cursorIndexOfOnlineOfflineTime);
        _result.setOnlineOfflineTime(_tmpOnlineOfflineTime);
        final String _tmpProductKey;
        _tmpProductKey = _cursor.getString(_cursorIndexOfProductKey);
        _result.setProductKey(_tmpProductKey);
        final String _tmpSn;
        _tmpSn = _cursor.getString(_cursorIndexOfSn);
        _result.setSn(_tmpSn);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _result.setState(_tmpState);
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _result.setUpdateTime(_tmpUpdateTime);
        final String _tmpUtcOnlineOfflineTime;
        _tmpUtcOnlineOfflineTime = _cursor.getString(_cursorIndexOfUtcOnlineOfflineTime);
        _result.setUtcOnlineOfflineTime(_tmpUtcOnlineOfflineTime);
        final boolean _tmpIsRecentlyOnline;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsRecentlyOnline);
        _tmpIsRecentlyOnline = _tmp_3 != 0;
        _result.setRecentlyOnline(_tmpIsRecentlyOnline);
        final String _tmpModel;
        _tmpModel = _cursor.getString(_cursorIndexOfModel);
        _result.setModel(_tmpModel);
        final Boolean _tmpIsNewUserBind;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfIsNewUserBind)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsNewUserBind);
        }
        _tmpIsNewUserBind = _tmp_4 == null ? null : _tmp_4 != 0;
        _result.setNewUserBind(_tmpIsNewUserBind);
        final String _tmpCustomDeskModeJson;
        _tmpCustomDeskModeJson = _cursor.getString(_cursorIndexOfCustomDeskModeJson);
        // The desk-mode text of the matched row goes through toUser.
        _result.setCustomDeskModeJson(__customDeskModeUploadConverter.toUser(_tmpCustomDeskModeJson));
        final boolean _tmpIsCurrentDevice;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsCurrentDevice);
        _tmpIsCurrentDevice = _tmp_5 != 0;
        _result.setCurrentDevice(_tmpIsCurrentDevice);
        final String _tmpSockectAddress;
        _tmpSockectAddress = _cursor.getString(_cursorIndexOfSockectAddress);
        _result.setSockectAddress(_tmpSockectAddress);
        final String _tmpDeviceVersion;
        _tmpDeviceVersion = _cursor.getString(_cursorIndexOfDeviceVersion);
        _result.setDeviceVersion(_tmpDeviceVersion);
        final String _tmpDeviceBleName;
        _tmpDeviceBleName = _cursor.getString(_cursorIndexOfDeviceBleName);
        _result.setDeviceBleName(_tmpDeviceBleName);
        final String _tmpDeviceName;
        _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        _result.setDeviceName(_tmpDeviceName);
        final String _tmpDeviceSecret;
        _tmpDeviceSecret = _cursor.getString(_cursorIndexOfDeviceSecret);
        _result.setDeviceSecret(_tmpDeviceSecret);
        final String _tmpAssembleProductKey;
        _tmpAssembleProductKey = _cursor.getString(_cursorIndexOfAssembleProductKey);
        _result.setAssembleProductKey(_tmpAssembleProductKey);
        final String _tmpPairToken;
        _tmpPairToken = _cursor.getString(_cursorIndexOfPairToken);
        _result.setPairToken(_tmpPairToken);
        final String _tmpNameV2;
        _tmpNameV2 = _cursor.getString(_cursorIndexOfNameV2);
        _result.setNameV2(_tmpNameV2);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        _result.setColor(_tmpColor);
        final String _tmpRealSpu;
        _tmpRealSpu = _cursor.getString(_cursorIndexOfRealSpu);
        _result.setRealSpu(_tmpRealSpu);
        final String _tmpSku;
        _tmpSku = _cursor.getString(_cursorIndexOfSku);
        _result.setSku(_tmpSku);
      } else {
        // Absent MAC, or a null argument, both end here with null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is returned only after the cursor is closed.
      _statement.release();
    }
  }

  /**
   * Same lookup as queryDevice(String), but against the sockectAddress column instead of
   * macAddress.
   */
  @Override
  public BindDeviceResultBean queryDeviceByClassic(final String sockectAddress) {
    // Only the WHERE clause differs from the MAC lookup: it filters on sockectAddress.
    final String _sql = "select `BindDeviceResultBean`.`equipmentId` AS `equipmentId`, `BindDeviceResultBean`.`spu` AS `spu`, `BindDeviceResultBean`.`checkCode` AS `checkCode`, `BindDeviceResultBean`.`clientIp` AS `clientIp`, `BindDeviceResultBean`.`createTime` AS `createTime`, `BindDeviceResultBean`.`bindTime` AS `bindTime`, `BindDeviceResultBean`.`equipmentType` AS `equipmentType`, `BindDeviceResultBean`.`colorType` AS `colorType`, `BindDeviceResultBean`.`iotId` AS `iotId`, `BindDeviceResultBean`.`isActivated` AS `isActivated`, `BindDeviceResultBean`.`isDeleted` AS `isDeleted`, `BindDeviceResultBean`.`isOnline` AS `isOnline`, `BindDeviceResultBean`.`name` AS `name`, `BindDeviceResultBean`.`macAddress` AS `macAddress`, `BindDeviceResultBean`.`offlineReasonCode` AS `offlineReasonCode`, `BindDeviceResultBean`.`onlineOfflineTime` AS `onlineOfflineTime`, `BindDeviceResultBean`.`productKey` AS `productKey`, `BindDeviceResultBean`.`sn` AS `sn`, `BindDeviceResultBean`.`state` AS `state`, `BindDeviceResultBean`.`updateTime` AS `updateTime`, `BindDeviceResultBean`.`utcOnlineOfflineTime` AS `utcOnlineOfflineTime`, `BindDeviceResultBean`.`isRecentlyOnline` AS `isRecentlyOnline`, `BindDeviceResultBean`.`model` AS `model`, `BindDeviceResultBean`.`isNewUserBind` AS `isNewUserBind`, `BindDeviceResultBean`.`customDeskModeJson` AS `customDeskModeJson`, `BindDeviceResultBean`.`isCurrentDevice` AS `isCurrentDevice`, `BindDeviceResultBean`.`sockectAddress` AS `sockectAddress`, `BindDeviceResultBean`.`deviceVersion` AS `deviceVersion`, `BindDeviceResultBean`.`deviceBleName` AS `deviceBleName`, `BindDeviceResultBean`.`deviceName` AS `deviceName`, `BindDeviceResultBean`.`deviceSecret` AS `deviceSecret`, `BindDeviceResultBean`.`assembleProductKey` AS `assembleProductKey`, `BindDeviceResultBean`.`pairToken` AS `pairToken`, `BindDeviceResultBean`.`nameV2` AS `nameV2`, `BindDeviceResultBean`.`color` AS `color`, `BindDeviceResultBean`.`realSpu` AS `realSpu`, `BindDeviceResultBean`.`sku` AS `sku` from binddeviceresultbean where sockectAddress =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, so no row can match and the method returns null.
    if (sockectAddress == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sockectAddress);
    }
    // Synchronous read, guarded by the same suspending-transaction check.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Resolves all 37 indices by alias before the single-row mapping.
      final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
      final int _cursorIndexOfSpu = CursorUtil.getColumnIndexOrThrow(_cursor, "spu");
      final int _cursorIndexOfCheckCode = CursorUtil.getColumnIndexOrThrow(_cursor, "checkCode");
      final int _cursorIndexOfClientIp = CursorUtil.getColumnIndexOrThrow(_cursor, "clientIp");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfBindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "bindTime");
      final int _cursorIndexOfEquipmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentType");
      final int _cursorIndexOfColorType = CursorUtil.getColumnIndexOrThrow(_cursor, "colorType");
      final int _cursorIndexOfIotId = CursorUtil.getColumnIndexOrThrow(_cursor, "iotId");
      final int _cursorIndexOfIsActivated = CursorUtil.getColumnIndexOrThrow(_cursor, "isActivated");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnline");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "macAddress");
      final int _cursorIndexOfOfflineReasonCode = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineReasonCode");
      final int _cursorIndexOfOnlineOfflineTime = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineOfflineTime");
      final int _cursorIndexOfProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "productKey");
      final int _cursorIndexOfSn = CursorUtil.getColumnIndexOrThrow(_cursor, "sn");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfUtcOnlineOfflineTime = CursorUtil.getColumnIndexOrThrow(_cursor, "utcOnlineOfflineTime");
      final int _cursorIndexOfIsRecentlyOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecentlyOnline");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfIsNewUserBind = CursorUtil.getColumnIndexOrThrow(_cursor, "isNewUserBind");
      final int _cursorIndexOfCustomDeskModeJson = CursorUtil.getColumnIndexOrThrow(_cursor, "customDeskModeJson");
      final int _cursorIndexOfIsCurrentDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrentDevice");
      final int _cursorIndexOfSockectAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "sockectAddress");
      final int _cursorIndexOfDeviceVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceVersion");
      final int _cursorIndexOfDeviceBleName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceBleName");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfDeviceSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceSecret");
      final int _cursorIndexOfAssembleProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "assembleProductKey");
      final int _cursorIndexOfPairToken = CursorUtil.getColumnIndexOrThrow(_cursor, "pairToken");
      final int _cursorIndexOfNameV2 = CursorUtil.getColumnIndexOrThrow(_cursor, "nameV2");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfRealSpu = CursorUtil.getColumnIndexOrThrow(_cursor, "realSpu");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final BindDeviceResultBean _result;
      // Only the first matching row is mapped; without ORDER BY its choice among duplicates is up
      // to SQLite.
      if(_cursor.moveToFirst()) {
        final int _tmpEquipmentId;
        // The bean is created from the matched row's equipmentId.
        _tmpEquipmentId = _cursor.getInt(_cursorIndexOfEquipmentId);
        _result = new BindDeviceResultBean(_tmpEquipmentId);
        final String _tmpSpu;
        _tmpSpu = _cursor.getString(_cursorIndexOfSpu);
        _result.setSpu(_tmpSpu);
        final String _tmpCheckCode;
        _tmpCheckCode = _cursor.getString(_cursorIndexOfCheckCode);
        _result.setCheckCode(_tmpCheckCode);
        final String _tmpClientIp;
        _tmpClientIp = _cursor.getString(_cursorIndexOfClientIp);
        _result.setClientIp(_tmpClientIp);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _result.setCreateTime(_tmpCreateTime);
        final String _tmpBindTime;
        _tmpBindTime = _cursor.getString(_cursorIndexOfBindTime);
        _result.setBindTime(_tmpBindTime);
        final int _tmpEquipmentType;
        _tmpEquipmentType = _cursor.getInt(_cursorIndexOfEquipmentType);
        _result.setEquipmentType(_tmpEquipmentType);
        final Integer _tmpColorType;
        if (_cursor.isNull(_cursorIndexOfColorType)) {
          _tmpColorType = null;
        } else {
          _tmpColorType = _cursor.getInt(_cursorIndexOfColorType);
        }
        _result.setColorType(_tmpColorType);
        final String _tmpIotId;
        _tmpIotId = _cursor.getString(_cursorIndexOfIotId);
        _result.setIotId(_tmpIotId);
        final Boolean _tmpIsActivated;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsActivated)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsActivated);
        }
        // isActivated decodes to null, TRUE or FALSE in the same way as elsewhere.
        _tmpIsActivated = _tmp == null ? null : _tmp != 0;
        _result.setActivated(_tmpIsActivated);
        final Boolean _tmpIsDeleted;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
        }
        _tmpIsDeleted = _tmp_1 == null ? null : _tmp_1 != 0;
        _result.setDeleted(_tmpIsDeleted);
        final Boolean _tmpIsOnline;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIsOnline)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsOnline);
        }
        _tmpIsOnline = _tmp_2 == null ? null : _tmp_2 != 0;
        _result.setOnline(_tmpIsOnline);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpMacAddress;
        _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
        _result.setMacAddress(_tmpMacAddress);
        final int _tmpOfflineReasonCode;
        _tmpOfflineReasonCode = _cursor.getInt(_cursorIndexOfOfflineReasonCode);
        _result.setOfflineReasonCode(_tmpOfflineReasonCode);
        final String _tmpOnlineOfflineTime;
        _tmpOnlineOfflineTime = _cursor.getString(_cursorIndexOfOnlineOfflineTime);
        _result.setOnlineOfflineTime(_tmpOnlineOfflineTime);
        final String _tmpProductKey;
        _tmpProductKey = _cursor.getString(_cursorIndexOfProductKey);
        _result.setProductKey(_tmpProductKey);
        final String _tmpSn;
        _tmpSn = _cursor.getString(_cursorIndexOfSn);
        _result.setSn(_tmpSn);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _result.setState(_tmpState);
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _result.setUpdateTime(_tmpUpdateTime);
        final String _tmpUtcOnlineOfflineTime;
        _tmpUtcOnlineOfflineTime = _cursor.getString(_cursorIndexOfUtcOnlineOfflineTime);
        _result.setUtcOnlineOfflineTime(_tmpUtcOnlineOfflineTime);
        final boolean _tmpIsRecentlyOnline;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsRecentlyOnline);
        _tmpIsRecentlyOnline = _tmp_3 != 0;
        _result.setRecentlyOnline(_tmpIsRecentlyOnline);
        final String _tmpModel;
        _tmpModel = _cursor.getString(_cursorIndexOfModel);
        _result.setModel(_tmpModel);
        final Boolean _tmpIsNewUserBind;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfIsNewUserBind)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsNewUserBind);
        }
        _tmpIsNewUserBind = _tmp_4 == null ? null : _tmp_4 != 0;
        _result.setNewUserBind(_tmpIsNewUserBind);
        final String _tmpCustomDeskModeJson;
        _tmpCustomDeskModeJson = _cursor.getString(_cursorIndexOfCustomDeskModeJson);
        // The converter rebuilds the desk-mode object for the matched row.
        _result.setCustomDeskModeJson(__customDeskModeUploadConverter.toUser(_tmpCustomDeskModeJson));
        final boolean _tmpIsCurrentDevice;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsCurrentDevice);
        _tmpIsCurrentDevice = _tmp_5 != 0;
        _result.setCurrentDevice(_tmpIsCurrentDevice);
        final String _tmpSockectAddress;
        // The stored sockectAddress is set back on the bean, and it equals the argument for any
        // row that matched.
        _tmpSockectAddress = _cursor.getString(_cursorIndexOfSockectAddress);
        _result.setSockectAddress(_tmpSockectAddress);
        final String _tmpDeviceVersion;
        _tmpDeviceVersion = _cursor.getString(_cursorIndexOfDeviceVersion);
        _result.setDeviceVersion(_tmpDeviceVersion);
        final String _tmpDeviceBleName;
        _tmpDeviceBleName = _cursor.getString(_cursorIndexOfDeviceBleName);
        _result.setDeviceBleName(_tmpDeviceBleName);
        final String _tmpDeviceName;
        _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        _result.setDeviceName(_tmpDeviceName);
        final String _tmpDeviceSecret;
        _tmpDeviceSecret = _cursor.getString(_cursorIndexOfDeviceSecret);
        _result.setDeviceSecret(_tmpDeviceSecret);
        final String _tmpAssembleProductKey;
        _tmpAssembleProductKey = _cursor.getString(_cursorIndexOfAssembleProductKey);
        _result.setAssembleProductKey(_tmpAssembleProductKey);
        final String _tmpPairToken;
        _tmpPairToken = _cursor.getString(_cursorIndexOfPairToken);
        _result.setPairToken(_tmpPairToken);
        final String _tmpNameV2;
        _tmpNameV2 = _cursor.getString(_cursorIndexOfNameV2);
        _result.setNameV2(_tmpNameV2);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        _result.setColor(_tmpColor);
        final String _tmpRealSpu;
        _tmpRealSpu = _cursor.getString(_cursorIndexOfRealSpu);
        _result.setRealSpu(_tmpRealSpu);
        final String _tmpSku;
        _tmpSku = _cursor.getString(_cursorIndexOfSku);
        _result.setSku(_tmpSku);
      } else {
        // No row with that address, or a null argument, yields null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Cursor closed and query released in finally, so both are freed even when mapping throws.
      _statement.release();
    }
  }
}
