/*
 * Saves, clears and reads Warranty records in the Warranty table through Room. The constructor
 * prepares an insert adapter that maps 24 Warranty getters to numbered placeholders, and a shared
 * statement that empties the table. insertAll writes a whole list in one transaction and deleteAll
 * runs its delete in one. loadAllWarranty selects every column by name, rebuilds each row with the
 * 24-argument Warranty constructor and returns them in the order the cursor yields. The column
 * order in the INSERT, the placeholder numbers in bind and the constructor argument order must all
 * stay aligned, or values land in the wrong fields.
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

import com.jalralor.JalralorSmart.entiy.Warranty;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class WarrantyDao_Impl implements WarrantyDao {
  /**
   * Database used both to open transactions and to run the select.
   */
  private final RoomDatabase __db;

  /**
   * Reused for every element that insertAll passes in.
   */
  private final EntityInsertionAdapter __insertionAdapterOfWarranty;

  /**
   * Shared delete statement, acquired and released around each deleteAll call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public WarrantyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWarranty = new EntityInsertionAdapter<Warranty>(__db) {
      @Override
      public String createQuery() {
        // Placeholder n takes the nth listed column, so bind must use the same numbering; for
        // example position 15 is sn and position 18 is warrantyId.
        return "INSERT OR REPLACE INTO `Warranty` (`contactInformation`,`productSpu`,`country`,`createTime`,`electronicExpireRemainDayNum`,`electronicExpireTime`,`mechanicalExpireRemainDayNum`,`mechanicalExpireTime`,`orderNumber`,`productModel`,`productName`,`purchaseChannel`,`purchaseDate`,`purchaseProof`,`sn`,`updateTime`,`userId`,`warrantyId`,`productValue`,`color`,`productKey`,`expirationMode`,`uniformExpireTime`,`uniformExpireRemainDayNum`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Warranty value) {
        // Every position from 1 to 24 is bound on each call, either with the value or with NULL,
        // so nothing bound for the previous list element can remain on the reused statement.
        if (value.getContactInformation() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getContactInformation());
        }
        if (value.getProductSpu() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProductSpu());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCountry());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCreateTime());
        }
        // Integer fields are checked for null before bindLong, because unboxing a null Integer
        // would throw; non-null values are widened to long.
        if (value.getElectronicExpireRemainDayNum() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getElectronicExpireRemainDayNum());
        }
        if (value.getElectronicExpireTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getElectronicExpireTime());
        }
        if (value.getMechanicalExpireRemainDayNum() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getMechanicalExpireRemainDayNum());
        }
        if (value.getMechanicalExpireTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMechanicalExpireTime());
        }
        if (value.getOrderNumber() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getOrderNumber());
        }
        if (value.getProductModel() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getProductModel());
        }
        if (value.getProductName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getProductName());
        }
        if (value.getPurchaseChannel() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPurchaseChannel());
        }
        if (value.getPurchaseDate() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPurchaseDate());
        }
        if (value.getPurchaseProof() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPurchaseProof());
        }
        if (value.getSn() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSn());
        }
        if (value.getUpdateTime() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getUpdateTime());
        }
        // userId and warrantyId are nullable here, so a Warranty without them is stored with NULL
        // in those columns.
        if (value.getUserId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getUserId());
        }
        if (value.getWarrantyId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getWarrantyId());
        }
        if (value.getProductValue() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getProductValue());
        }
        if (value.getColor() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getColor());
        }
        if (value.getProductKey() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getProductKey());
        }
        if (value.getExpirationMode() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getExpirationMode());
        }
        if (value.getUniformExpireTime() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getUniformExpireTime());
        }
        if (value.getUniformExpireRemainDayNum() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getUniformExpireRemainDayNum());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every warranty row is removed.
        final String _query = "delete  from warranty";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<Warranty> warrantys) {
    // Blocking write; the call fails if made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole list: if, say, the second of three inserts throws,
    // endTransaction runs without success and none of the three rows is kept.
    __db.beginTransaction();
    try {
      // An empty list runs no insert and just commits an empty transaction.
      __insertionAdapterOfWarranty.insert(warrantys);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction so the finally block can always release it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The number of deleted rows is returned but not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the shared statement is handed back even when the delete
      // fails.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<Warranty> loadAllWarranty() {
    // Each column is aliased to its own name so the index lookups below find it by that name.
    final String _sql = "select `Warranty`.`contactInformation` AS `contactInformation`, `Warranty`.`productSpu` AS `productSpu`, `Warranty`.`country` AS `country`, `Warranty`.`createTime` AS `createTime`, `Warranty`.`electronicExpireRemainDayNum` AS `electronicExpireRemainDayNum`, `Warranty`.`electronicExpireTime` AS `electronicExpireTime`, `Warranty`.`mechanicalExpireRemainDayNum` AS `mechanicalExpireRemainDayNum`, `Warranty`.`mechanicalExpireTime` AS `mechanicalExpireTime`, `Warranty`.`orderNumber` AS `orderNumber`, `Warranty`.`productModel` AS `productModel`, `Warranty`.`productName` AS `productName`, `Warranty`.`purchaseChannel` AS `purchaseChannel`, `Warranty`.`purchaseDate` AS `purchaseDate`, `Warranty`.`purchaseProof` AS `purchaseProof`, `Warranty`.`sn` AS `sn`, `Warranty`.`updateTime` AS `updateTime`, `Warranty`.`userId` AS `userId`, `Warranty`.`warrantyId` AS `warrantyId`, `Warranty`.`productValue` AS `productValue`, `Warranty`.`color` AS `color`, `Warranty`.`productKey` AS `productKey`, `Warranty`.`expirationMode` AS `expirationMode`, `Warranty`.`uniformExpireTime` AS `uniformExpireTime`, `Warranty`.`uniformExpireRemainDayNum` AS `uniformExpireRemainDayNum` from warranty";
    // The query takes no arguments, hence a count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once before the loop; a missing column throws instead of
      // reading the wrong index.
      final int _cursorIndexOfContactInformation = CursorUtil.getColumnIndexOrThrow(_cursor, "contactInformation");
      final int _cursorIndexOfProductSpu = CursorUtil.getColumnIndexOrThrow(_cursor, "productSpu");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfElectronicExpireRemainDayNum = CursorUtil.getColumnIndexOrThrow(_cursor, "electronicExpireRemainDayNum");
      final int _cursorIndexOfElectronicExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "electronicExpireTime");
      final int _cursorIndexOfMechanicalExpireRemainDayNum = CursorUtil.getColumnIndexOrThrow(_cursor, "mechanicalExpireRemainDayNum");
      final int _cursorIndexOfMechanicalExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "mechanicalExpireTime");
      final int _cursorIndexOfOrderNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "orderNumber");
      final int _cursorIndexOfProductModel = CursorUtil.getColumnIndexOrThrow(_cursor, "productModel");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
      final int _cursorIndexOfPurchaseChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseChannel");
      final int _cursorIndexOfPurchaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseDate");
      final int _cursorIndexOfPurchaseProof = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseProof");
      final int _cursorIndexOfSn = CursorUtil.getColumnIndexOrThrow(_cursor, "sn");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfWarrantyId = CursorUtil.getColumnIndexOrThrow(_cursor, "warrantyId");
      final int _cursorIndexOfProductValue = CursorUtil.getColumnIndexOrThrow(_cursor, "productValue");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "productKey");
      final int _cursorIndexOfExpirationMode = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationMode");
      final int _cursorIndexOfUniformExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "uniformExpireTime");
      final int _cursorIndexOfUniformExpireRemainDayNum = CursorUtil.getColumnIndexOrThrow(_cursor, "uniformExpireRemainDayNum");
      // Pre-sized from the row count; an empty table returns an empty list, not null.
      final List<Warranty> _result = new ArrayList<Warranty>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Warranty _item;
        // String columns are read directly, and a NULL column comes back as null, so nulls written
        // by bind round-trip unchanged.
        final String _tmpContactInformation;
        _tmpContactInformation = _cursor.getString(_cursorIndexOfContactInformation);
        final String _tmpProductSpu;
        _tmpProductSpu = _cursor.getString(_cursorIndexOfProductSpu);
        final String _tmpCountry;
        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        // isNull is checked first because getInt would read NULL as 0; a row stored with NULL here
        // comes back as null, not 0.
        final Integer _tmpElectronicExpireRemainDayNum;
        if (_cursor.isNull(_cursorIndexOfElectronicExpireRemainDayNum)) {
          _tmpElectronicExpireRemainDayNum = null;
        } else {
          _tmpElectronicExpireRemainDayNum = _cursor.getInt(_cursorIndexOfElectronicExpireRemainDayNum);
        }
        final String _tmpElectronicExpireTime;
        _tmpElectronicExpireTime = _cursor.getString(_cursorIndexOfElectronicExpireTime);
        final Integer _tmpMechanicalExpireRemainDayNum;
        if (_cursor.isNull(_cursorIndexOfMechanicalExpireRemainDayNum)) {
          _tmpMechanicalExpireRemainDayNum = null;
        } else {
          _tmpMechanicalExpireRemainDayNum = _cursor.getInt(_cursorIndexOfMechanicalExpireRemainDayNum);
        }
        final String _tmpMechanicalExpireTime;
        _tmpMechanicalExpireTime = _cursor.getString(_cursorIndexOfMechanicalExpireTime);
        final String _tmpOrderNumber;
        _tmpOrderNumber = _cursor.getString(_cursorIndexOfOrderNumber);
        final String _tmpProductModel;
        _tmpProductModel = _cursor.getString(_cursorIndexOfProductModel);
        final String _tmpProductName;
        _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
        final String _tmpPurchaseChannel;
        _tmpPurchaseChannel = _cursor.getString(_cursorIndexOfPurchaseChannel);
        final String _tmpPurchaseDate;
        _tmpPurchaseDate = _cursor.getString(_cursorIndexOfPurchaseDate);
        final String _tmpPurchaseProof;
        _tmpPurchaseProof = _cursor.getString(_cursorIndexOfPurchaseProof);
        final String _tmpSn;
        _tmpSn = _cursor.getString(_cursorIndexOfSn);
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        final Integer _tmpWarrantyId;
        if (_cursor.isNull(_cursorIndexOfWarrantyId)) {
          _tmpWarrantyId = null;
        } else {
          _tmpWarrantyId = _cursor.getInt(_cursorIndexOfWarrantyId);
        }
        final Integer _tmpProductValue;
        if (_cursor.isNull(_cursorIndexOfProductValue)) {
          _tmpProductValue = null;
        } else {
          _tmpProductValue = _cursor.getInt(_cursorIndexOfProductValue);
        }
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        final String _tmpProductKey;
        _tmpProductKey = _cursor.getString(_cursorIndexOfProductKey);
        final String _tmpExpirationMode;
        _tmpExpirationMode = _cursor.getString(_cursorIndexOfExpirationMode);
        final String _tmpUniformExpireTime;
        _tmpUniformExpireTime = _cursor.getString(_cursorIndexOfUniformExpireTime);
        final Integer _tmpUniformExpireRemainDayNum;
        if (_cursor.isNull(_cursorIndexOfUniformExpireRemainDayNum)) {
          _tmpUniformExpireRemainDayNum = null;
        } else {
          _tmpUniformExpireRemainDayNum = _cursor.getInt(_cursorIndexOfUniformExpireRemainDayNum);
        }
        // Argument order matches the INSERT column order, from contactInformation first to
        // uniformExpireRemainDayNum last.
        _item = new Warranty(_tmpContactInformation,_tmpProductSpu,_tmpCountry,_tmpCreateTime,_tmpElectronicExpireRemainDayNum,_tmpElectronicExpireTime,_tmpMechanicalExpireRemainDayNum,_tmpMechanicalExpireTime,_tmpOrderNumber,_tmpProductModel,_tmpProductName,_tmpPurchaseChannel,_tmpPurchaseDate,_tmpPurchaseProof,_tmpSn,_tmpUpdateTime,_tmpUserId,_tmpWarrantyId,_tmpProductValue,_tmpColor,_tmpProductKey,_tmpExpirationMode,_tmpUniformExpireTime,_tmpUniformExpireRemainDayNum);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when reading throws, so the cursor is always closed and the pooled query always
      // released.
      _cursor.close();
      _statement.release();
    }
  }
}
