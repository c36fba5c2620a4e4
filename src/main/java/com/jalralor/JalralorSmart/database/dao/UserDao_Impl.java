/*
 * Stores User objects in the SQLite table User and reads them back, using one RoomDatabase handle
 * that the constructor receives and every method shares. Writes go through an insertion adapter,
 * an update adapter and two reusable delete statements, all built once in the constructor and each
 * run inside its own transaction. Reads come in two forms: blocking methods that query at once and
 * return a User or a list, and LiveData methods whose query reruns whenever Room's invalidation
 * tracker reports a change to the user table. Every path turns nullable booleans into 1, 0 or
 * NULL, and nullable numbers into NULL or a value, then reverses this when reading, column by
 * column in one fixed order.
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

import com.jalralor.JalralorSmart.entiy.User;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements the UserDao contract over a RoomDatabase. Each of the ten public methods maps to one
 * SQL statement on the User table. Apart from the adapters and shared statements made in the
 * constructor, the class keeps no state between calls: each method binds, runs and cleans up what
 * it uses, and each read method builds new User objects from a cursor. A maintainer changing the
 * User table must change the insert SQL, both bind methods, every SELECT string and every reader
 * block together, because all of them list the same 57 columns in the same order.
 */
@SuppressWarnings({ "unchecked","deprecation" })
public final class UserDao_Impl implements UserDao {
  // The one database handle behind everything here: transactions for the writes, cursors for the
  // reads, and the invalidation tracker that feeds the LiveData methods. It is fixed for the life
  // of the object, so every adapter and statement built in the constructor is tied to this same
  // database, and a write made through it is what wakes up the LiveData queries created through
  // it.
  private final RoomDatabase __db;

  // Writes a full User row with INSERT OR REPLACE and is used only by insert(). It compiles its
  // statement once and reuses it, so the column order in its createQuery and the index order in
  // its bind must stay in step; an index that slips by one would store every later field in the
  // wrong column without any error.
  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  // Rewrites every column of one existing row, matched by userId, and is used only by update(). A
  // User whose id matches no row changes nothing and creates nothing, which is the main
  // behavioural difference from the insertion adapter.
  private final EntityDeletionOrUpdateAdapter<User> __updateAdapterOfUser;

  // Compiled delete of one row by userId, shared across calls to deleteMember. It is acquired and
  // released around each call, so its bound argument from one call is not meant to outlive that
  // call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteMember;

  // Compiled delete of every row whose isMain column equals 0, shared across calls to
  // deleteAllMember. It has no placeholders, so it needs no binding before it runs.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMember;

  // Builds the four write helpers against the given database. Building them only stores the
  // database and the SQL provider; the statements themselves are compiled on first use, so this
  // constructor does no database work. Every method dereferences the handle, so a null database
  // would fail at the first call rather than here.
  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Anonymous insertion adapter: createQuery supplies the SQL text once, and bind copies one
    // User into the compiled statement each time insert() runs it.
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means that when the new row clashes with a stored row on a primary key
        // or unique constraint, SQLite deletes the stored row and inserts the new one. If userId
        // is the key, inserting a User whose id is already stored therefore overwrites all of its
        // columns instead of failing. The 57 column names and 57 placeholders are matched by
        // position, so the nth column takes bind index n below.
        return "INSERT OR REPLACE INTO `User` (`userId`,`token`,`avatar`,`birthday`,`cardPreference`,`toolPreference2`,`createTime`,`gender`,`goalBfr`,`goalWeight`,`isDeleted`,`isMain`,`isPasswordSet`,`isNew`,`mainUserId`,`member`,`nickname`,`phone`,`stature`,`toolPreference`,`updateTime`,`memberId`,`weixinName`,`sinaName`,`qqName`,`appleName`,`facebookName`,`googleName`,`twitterName`,`infoCompleteTime`,`medalCount`,`currentMedal`,`weight`,`deskHeightModeJson`,`initiateWeight`,`achieveWeight`,`initiateWeightTime`,`achieveWeightTime`,`email`,`avatarFullAddress`,`isEquipmentMsgPushSwitchOn`,`isSystemNotifyMsgPushSwitchOn`,`isEmailMsgPushSwitchOn`,`mqttProductKey`,`mqttDeviceName`,`mqttDeviceSecret`,`mqttHostUrl`,`mqttHostPort`,`mqttSubTopic`,`mqttPubTopic`,`isHaveHistoryActivity`,`areaCode`,`career`,`weightKg`,`goalWeightKg`,`initiateWeightKg`,`achieveWeightKg`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies one User into the statement, one bind per column and in the column-list order. Each
      // nullable getter is checked first and a null becomes SQL NULL through bindNull: Android's
      // bindString rejects a null argument, and a null boxed number or boolean would throw when
      // unboxed for bindLong or bindDouble.
      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // Index 1 is userId, bound straight from the getter with no null branch, unlike every
        // column after it. The update adapter binds this same getter twice, once as a value and
        // once as its WHERE key.
        stmt.bindLong(1, value.getUserId());
        // Text columns follow one pattern from here on: a null getter result binds NULL, anything
        // else binds the string unchanged. Because the readers use getString, which returns null
        // for a NULL column, a field saved as null reads back as null rather than as some
        // placeholder text.
        if (value.getToken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getToken());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAvatar());
        }
        if (value.getBirthday() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBirthday());
        }
        if (value.getCardPreference() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCardPreference());
        }
        if (value.getToolPreference2() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getToolPreference2());
        }
        // createTime is stored as text exactly as the User holds it; this class neither parses nor
        // formats time strings, here or in the other time columns such as updateTime and
        // initiateWeightTime.
        if (value.getCreateTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCreateTime());
        }
        // Whole-number fields such as gender are boxed Integers: null binds NULL, otherwise the
        // int is widened to a long for bindLong. Example: a gender of 1 is stored as the integer
        // 1, while a null gender stays NULL so the readers, which check isNull first, can hand
        // back null rather than 0.
        if (value.getGender() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getGender());
        }
        if (value.getGoalBfr() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getGoalBfr());
        }
        if (value.getGoalWeight() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getGoalWeight());
        }
        // Nullable booleans take two steps: first to an Integer (true to 1, false to 0, null to
        // null), then into the statement. Example: isDeleted() returning false stores 0, returning
        // null stores NULL. The readers reverse this with a not-equal-to-zero test, so only a NULL
        // column comes back as a null Boolean.
        final Integer _tmp;
        if (value.isDeleted() == null) {
          _tmp = null;
        } else {
          _tmp = value.isDeleted() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp);
        }
        // isMain uses the same encoding, and its stored value matters beyond the round trip:
        // deleteAllMember removes rows where it is 0 and the main-user queries pick rows where it
        // is 1. A User saved with isMain null is stored as NULL and so is matched by neither.
        final Integer _tmp_1;
        if (value.isMain() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.isMain() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.isPasswordSet() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.isPasswordSet() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_2);
        }
        final Integer _tmp_3;
        if (value.isNew() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.isNew() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_3);
        }
        // Indexes 15 to 22 mix the two shapes already seen: the Integer fields mainUserId, stature
        // and memberId go through bindLong, and the text fields member, nickname, phone,
        // toolPreference and updateTime through bindString, each behind its own null check.
        if (value.getMainUserId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getMainUserId());
        }
        if (value.getMember() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMember());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getNickname());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPhone());
        }
        if (value.getStature() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getStature());
        }
        if (value.getToolPreference() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getToolPreference());
        }
        if (value.getUpdateTime() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getUpdateTime());
        }
        if (value.getMemberId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getMemberId());
        }
        // Indexes 23 to 29 are seven nullable text columns bound in the order of the column list.
        // They differ only in index, so inserting a column among them shifts every later index in
        // this method, in the update adapter and in the SQL strings.
        if (value.getWeixinName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getWeixinName());
        }
        if (value.getSinaName() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getSinaName());
        }
        if (value.getQqName() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getQqName());
        }
        if (value.getAppleName() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getAppleName());
        }
        if (value.getFacebookName() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getFacebookName());
        }
        if (value.getGoogleName() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getGoogleName());
        }
        if (value.getTwitterName() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getTwitterName());
        }
        if (value.getInfoCompleteTime() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getInfoCompleteTime());
        }
        // medalCount is a nullable whole number like gender; a null count is stored as NULL and
        // reads back as null, not as zero medals.
        if (value.getMedalCount() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getMedalCount());
        }
        if (value.getCurrentMedal() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getCurrentMedal());
        }
        // weight (index 33) and the goalWeight, initiateWeight and achieveWeight columns are whole
        // numbers bound with bindLong, while the weightKg family at indexes 54 to 57 are floats
        // bound with bindDouble. Both sets are written from their own getters; nothing in this
        // class derives one from the other.
        if (value.getWeight() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, value.getWeight());
        }
        // deskHeightModeJson is stored as plain text. Nothing here checks that it parses, so
        // whatever string the User holds is exactly what every reader returns.
        if (value.getDeskHeightModeJson() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getDeskHeightModeJson());
        }
        if (value.getInitiateWeight() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.getInitiateWeight());
        }
        if (value.getAchieveWeight() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, value.getAchieveWeight());
        }
        if (value.getInitiateWeightTime() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getInitiateWeightTime());
        }
        if (value.getAchieveWeightTime() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getAchieveWeightTime());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getEmail());
        }
        if (value.getAvatarFullAddress() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getAvatarFullAddress());
        }
        // Indexes 41 to 43 are three push-switch booleans encoded like isDeleted. Adding another
        // boolean column means adding the same two-step block with its own temporary and the next
        // index, in both adapters.
        final Integer _tmp_4;
        if (value.isEquipmentMsgPushSwitchOn() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.isEquipmentMsgPushSwitchOn() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindLong(41, _tmp_4);
        }
        final Integer _tmp_5;
        if (value.isSystemNotifyMsgPushSwitchOn() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.isSystemNotifyMsgPushSwitchOn() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindLong(42, _tmp_5);
        }
        final Integer _tmp_6;
        if (value.isEmailMsgPushSwitchOn() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.isEmailMsgPushSwitchOn() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindLong(43, _tmp_6);
        }
        // Indexes 44 to 50 are seven mqtt text settings bound with the text pattern. The port at
        // index 48 is a string in the User and is stored as text, so it round-trips as the same
        // string rather than as a number.
        if (value.getMqttProductKey() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getMqttProductKey());
        }
        if (value.getMqttDeviceName() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.getMqttDeviceName());
        }
        if (value.getMqttDeviceSecret() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.getMqttDeviceSecret());
        }
        if (value.getMqttHostUrl() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getMqttHostUrl());
        }
        if (value.getMqttHostPort() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.getMqttHostPort());
        }
        if (value.getMqttSubTopic() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.getMqttSubTopic());
        }
        if (value.getMqttPubTopic() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, value.getMqttPubTopic());
        }
        // isHaveHistoryActivity is the eighth and last boolean in the row, which is why its
        // temporary is _tmp_7 in both bind methods.
        final Integer _tmp_7;
        if (value.isHaveHistoryActivity() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.isHaveHistoryActivity() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindLong(51, _tmp_7);
        }
        if (value.getAreaCode() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, value.getAreaCode());
        }
        if (value.getCareer() == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindString(53, value.getCareer());
        }
        // Float fields are widened to double for bindDouble and stored as REAL. Example: 70.1f
        // widens to about 70.09999847412109 and that double is stored; the readers narrow it back
        // with getFloat, giving 70.1f again, so the float survives the round trip even though the
        // stored double looks slightly off when viewed directly in SQL.
        if (value.getWeightKg() == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindDouble(54, value.getWeightKg());
        }
        if (value.getGoalWeightKg() == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindDouble(55, value.getGoalWeightKg());
        }
        if (value.getInitiateWeightKg() == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindDouble(56, value.getInitiateWeightKg());
        }
        if (value.getAchieveWeightKg() == null) {
          stmt.bindNull(57);
        } else {
          // Index 57 is the last placeholder of the INSERT. A new column has to be added to the
          // column list, the VALUES list, this method, the update adapter and every reader at
          // once, or the statement and the binds no longer line up.
          stmt.bindDouble(57, value.getAchieveWeightKg());
        }
      }
    };
    // Anonymous update adapter: like the insertion adapter it compiles its SQL once, but its bind
    // fills 58 parameters, the 57 column values followed by the key for the WHERE clause.
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT: a constraint failure raises an exception and undoes this statement's
        // changes, leaving the row as it was. The SET list sets userId from the same getter that
        // supplies the WHERE key, so a successful update never moves a row to a different id.
        return "UPDATE OR ABORT `User` SET `userId` = ?,`token` = ?,`avatar` = ?,`birthday` = ?,`cardPreference` = ?,`toolPreference2` = ?,`createTime` = ?,`gender` = ?,`goalBfr` = ?,`goalWeight` = ?,`isDeleted` = ?,`isMain` = ?,`isPasswordSet` = ?,`isNew` = ?,`mainUserId` = ?,`member` = ?,`nickname` = ?,`phone` = ?,`stature` = ?,`toolPreference` = ?,`updateTime` = ?,`memberId` = ?,`weixinName` = ?,`sinaName` = ?,`qqName` = ?,`appleName` = ?,`facebookName` = ?,`googleName` = ?,`twitterName` = ?,`infoCompleteTime` = ?,`medalCount` = ?,`currentMedal` = ?,`weight` = ?,`deskHeightModeJson` = ?,`initiateWeight` = ?,`achieveWeight` = ?,`initiateWeightTime` = ?,`achieveWeightTime` = ?,`email` = ?,`avatarFullAddress` = ?,`isEquipmentMsgPushSwitchOn` = ?,`isSystemNotifyMsgPushSwitchOn` = ?,`isEmailMsgPushSwitchOn` = ?,`mqttProductKey` = ?,`mqttDeviceName` = ?,`mqttDeviceSecret` = ?,`mqttHostUrl` = ?,`mqttHostPort` = ?,`mqttSubTopic` = ?,`mqttPubTopic` = ?,`isHaveHistoryActivity` = ?,`areaCode` = ?,`career` = ?,`weightKg` = ?,`goalWeightKg` = ?,`initiateWeightKg` = ?,`achieveWeightKg` = ? WHERE `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.getUserId());
        // Indexes 2 through 57 repeat the insertion bind line for line. Any change to one bind
        // method must be mirrored in the other, or an update would write values into the wrong
        // columns while inserts stay correct.
        if (value.getToken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getToken());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAvatar());
        }
        if (value.getBirthday() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBirthday());
        }
        if (value.getCardPreference() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCardPreference());
        }
        if (value.getToolPreference2() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getToolPreference2());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCreateTime());
        }
        if (value.getGender() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getGender());
        }
        if (value.getGoalBfr() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getGoalBfr());
        }
        if (value.getGoalWeight() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getGoalWeight());
        }
        // Booleans are encoded as on insert (true 1, false 0, null NULL). Because update writes
        // every column, passing a User whose isDeleted is null sets the stored flag to NULL; it
        // does not keep the old value.
        final Integer _tmp;
        if (value.isDeleted() == null) {
          _tmp = null;
        } else {
          _tmp = value.isDeleted() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp);
        }
        final Integer _tmp_1;
        if (value.isMain() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.isMain() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.isPasswordSet() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.isPasswordSet() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_2);
        }
        final Integer _tmp_3;
        if (value.isNew() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.isNew() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_3);
        }
        if (value.getMainUserId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getMainUserId());
        }
        if (value.getMember() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMember());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getNickname());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPhone());
        }
        if (value.getStature() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getStature());
        }
        if (value.getToolPreference() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getToolPreference());
        }
        if (value.getUpdateTime() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getUpdateTime());
        }
        if (value.getMemberId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getMemberId());
        }
        if (value.getWeixinName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getWeixinName());
        }
        if (value.getSinaName() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getSinaName());
        }
        if (value.getQqName() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getQqName());
        }
        if (value.getAppleName() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getAppleName());
        }
        if (value.getFacebookName() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getFacebookName());
        }
        if (value.getGoogleName() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getGoogleName());
        }
        if (value.getTwitterName() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getTwitterName());
        }
        if (value.getInfoCompleteTime() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getInfoCompleteTime());
        }
        // The update is whole-row: a field left null on the passed User, such as medalCount,
        // overwrites the stored value with NULL. To change one field safely, load the full User
        // first, change that field and pass the whole object back.
        if (value.getMedalCount() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getMedalCount());
        }
        if (value.getCurrentMedal() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getCurrentMedal());
        }
        if (value.getWeight() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, value.getWeight());
        }
        if (value.getDeskHeightModeJson() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getDeskHeightModeJson());
        }
        if (value.getInitiateWeight() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.getInitiateWeight());
        }
        if (value.getAchieveWeight() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, value.getAchieveWeight());
        }
        if (value.getInitiateWeightTime() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getInitiateWeightTime());
        }
        if (value.getAchieveWeightTime() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getAchieveWeightTime());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getEmail());
        }
        if (value.getAvatarFullAddress() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getAvatarFullAddress());
        }
        // The push-switch flags are rewritten on every update, so a User whose switch getters
        // return null clears all three stored switches to NULL, which the readers then return as
        // null Booleans.
        final Integer _tmp_4;
        if (value.isEquipmentMsgPushSwitchOn() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.isEquipmentMsgPushSwitchOn() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindLong(41, _tmp_4);
        }
        final Integer _tmp_5;
        if (value.isSystemNotifyMsgPushSwitchOn() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.isSystemNotifyMsgPushSwitchOn() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindLong(42, _tmp_5);
        }
        final Integer _tmp_6;
        if (value.isEmailMsgPushSwitchOn() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.isEmailMsgPushSwitchOn() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindLong(43, _tmp_6);
        }
        if (value.getMqttProductKey() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getMqttProductKey());
        }
        if (value.getMqttDeviceName() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.getMqttDeviceName());
        }
        if (value.getMqttDeviceSecret() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.getMqttDeviceSecret());
        }
        if (value.getMqttHostUrl() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getMqttHostUrl());
        }
        if (value.getMqttHostPort() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.getMqttHostPort());
        }
        if (value.getMqttSubTopic() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.getMqttSubTopic());
        }
        if (value.getMqttPubTopic() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, value.getMqttPubTopic());
        }
        final Integer _tmp_7;
        if (value.isHaveHistoryActivity() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.isHaveHistoryActivity() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindLong(51, _tmp_7);
        }
        if (value.getAreaCode() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, value.getAreaCode());
        }
        if (value.getCareer() == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindString(53, value.getCareer());
        }
        // The kg floats go through bindDouble exactly as on insert, so an updated row keeps the
        // same precision as an inserted one and reads back through the same getFloat narrowing.
        if (value.getWeightKg() == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindDouble(54, value.getWeightKg());
        }
        if (value.getGoalWeightKg() == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindDouble(55, value.getGoalWeightKg());
        }
        if (value.getInitiateWeightKg() == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindDouble(56, value.getInitiateWeightKg());
        }
        if (value.getAchieveWeightKg() == null) {
          stmt.bindNull(57);
        } else {
          stmt.bindDouble(57, value.getAchieveWeightKg());
        }
        // Index 58 fills WHERE userId = ?. Example: a User with id 7 rewrites row 7; if no row has
        // id 7, zero rows change and none is created, unlike the INSERT OR REPLACE path, which
        // would add the row.
        stmt.bindLong(58, value.getUserId());
      }
    };
    // Delete-by-id statement; its SQL is compiled on first acquire and kept for later calls to
    // deleteMember.
    this.__preparedStmtOfDeleteMember = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The lowercase table name still matches the User table, because SQLite compares table
        // names without regard to case. The single placeholder is bound by deleteMember before
        // each run.
        final String _query = "delete from user where userId =?";
        return _query;
      }
    };
    // Argument-free delete statement kept for repeated calls to deleteAllMember.
    this.__preparedStmtOfDeleteAllMember = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches only rows whose isMain is exactly 0. Rows with isMain 1 stay, and rows with
        // isMain NULL stay as well, because NULL = 0 is not true in SQL. Example: four rows with
        // isMain 1, 0, 0 and NULL leave two rows, the 1 and the NULL.
        final String _query = "delete from user where isMain = 0";
        return _query;
      }
    };
  }

  // Writes one User through the insertion adapter inside its own transaction, replacing any stored
  // row it clashes with. It returns nothing, so the caller learns neither the row id nor whether
  // an old row was replaced.
  @Override
  public void insert(final User user) {
    // Blocking call: this throws if the current thread is in the middle of a suspending Room
    // transaction, which blocking DAO methods are not allowed to run inside.
    __db.assertNotSuspendingTransaction();
    // Opening the transaction before the write makes the insert all-or-nothing. Room also rejects
    // this on the main thread unless the database was built to allow main-thread queries.
    __db.beginTransaction();
    try {
      // The adapter acquires its compiled statement, binds the User, executes it and releases the
      // statement; a constraint error throws here and skips the success mark that follows.
      __insertionAdapterOfUser.insert(user);
      // Reached only when the insert did not throw; without this mark, endTransaction would roll
      // the insert back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure, so the transaction always closes. It commits only if the
      // success mark was set, and closing the outermost transaction also prompts Room's
      // invalidation tracker to check the user table, which is what reruns the LiveData readers
      // after a write.
      __db.endTransaction();
    }
  }

  // Rewrites the whole stored row keyed by the given User's userId, inside its own transaction.
  // Fields left null on the User become NULL in the row, as described at the update adapter.
  @Override
  public void update(final User user) {
    // Same guard as insert: a blocking write may not run inside a suspending Room transaction on
    // this thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds and runs the UPDATE and returns how many rows changed; this method discards
      // that count, so calling it for a User whose id is not stored does nothing and gives the
      // caller no sign of that.
      __updateAdapterOfUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      // Closes the transaction on every path; if UPDATE OR ABORT threw, the success mark was
      // skipped and the transaction rolls back.
      __db.endTransaction();
    }
  }

  // Deletes the row whose userId equals the argument through the shared statement. Deleting an id
  // that is not stored removes nothing and raises no error.
  @Override
  public void deleteMember(final int userId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, or a separate one if another call is using
    // it. The matching release sits in the finally block, so the statement is given back even if
    // the delete or the commit throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMember.acquire();
    int _argIndex = 1;
    // Binds the id to the single placeholder. Example: deleteMember(42) runs the delete for userId
    // 42. Binding happens before the transaction opens, which is fine because binding only sets
    // the argument and touches no table data.
    _stmt.bindLong(_argIndex, userId);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed; the count is not passed back to
      // the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // Committing here is what lets the LiveData readers see the removal and emit again, the
      // single-user LiveData for this id emitting null.
      __db.endTransaction();
      // Release comes last and on every path, so the shared statement is free for the next call
      // whether the delete succeeded or threw.
      __preparedStmtOfDeleteMember.release(_stmt);
    }
  }

  // Removes every row whose isMain is 0 in one statement and one transaction. An empty table, or
  // one with no such rows, simply deletes nothing.
  @Override
  public void deleteAllMember() {
    __db.assertNotSuspendingTransaction();
    // There are no arguments to bind, so the acquired statement can run as soon as the transaction
    // opens.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMember.acquire();
    __db.beginTransaction();
    try {
      // Executes the delete and drops the removed-row count. Example: a table holding one user
      // with isMain 1 and three with isMain 0 ends with just the first.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Hands the shared statement back after the transaction has closed, whether or not the
      // delete succeeded.
      __preparedStmtOfDeleteAllMember.release(_stmt);
    }
  }

  // Returns LiveData over every row of the user table as a list. Nothing is queried when this
  // method runs: the query first runs when the LiveData gains an active observer and runs again
  // after each committed change to the table.
  @Override
  public LiveData<List<User>> loadAllUsers() {
    // Selects all 57 columns, each aliased to its own name, so the by-name cursor lookups below
    // find them. With no ORDER BY, the list order is whatever SQLite returns.
    final String _sql = "select `User`.`userId` AS `userId`, `User`.`token` AS `token`, `User`.`avatar` AS `avatar`, `User`.`birthday` AS `birthday`, `User`.`cardPreference` AS `cardPreference`, `User`.`toolPreference2` AS `toolPreference2`, `User`.`createTime` AS `createTime`, `User`.`gender` AS `gender`, `User`.`goalBfr` AS `goalBfr`, `User`.`goalWeight` AS `goalWeight`, `User`.`isDeleted` AS `isDeleted`, `User`.`isMain` AS `isMain`, `User`.`isPasswordSet` AS `isPasswordSet`, `User`.`isNew` AS `isNew`, `User`.`mainUserId` AS `mainUserId`, `User`.`member` AS `member`, `User`.`nickname` AS `nickname`, `User`.`phone` AS `phone`, `User`.`stature` AS `stature`, `User`.`toolPreference` AS `toolPreference`, `User`.`updateTime` AS `updateTime`, `User`.`memberId` AS `memberId`, `User`.`weixinName` AS `weixinName`, `User`.`sinaName` AS `sinaName`, `User`.`qqName` AS `qqName`, `User`.`appleName` AS `appleName`, `User`.`facebookName` AS `facebookName`, `User`.`googleName` AS `googleName`, `User`.`twitterName` AS `twitterName`, `User`.`infoCompleteTime` AS `infoCompleteTime`, `User`.`medalCount` AS `medalCount`, `User`.`currentMedal` AS `currentMedal`, `User`.`weight` AS `weight`, `User`.`deskHeightModeJson` AS `deskHeightModeJson`, `User`.`initiateWeight` AS `initiateWeight`, `User`.`achieveWeight` AS `achieveWeight`, `User`.`initiateWeightTime` AS `initiateWeightTime`, `User`.`achieveWeightTime` AS `achieveWeightTime`, `User`.`email` AS `email`, `User`.`avatarFullAddress` AS `avatarFullAddress`, `User`.`isEquipmentMsgPushSwitchOn` AS `isEquipmentMsgPushSwitchOn`, `User`.`isSystemNotifyMsgPushSwitchOn` AS `isSystemNotifyMsgPushSwitchOn`, `User`.`isEmailMsgPushSwitchOn` AS `isEmailMsgPushSwitchOn`, `User`.`mqttProductKey` AS `mqttProductKey`, `User`.`mqttDeviceName` AS `mqttDeviceName`, `User`.`mqttDeviceSecret` AS `mqttDeviceSecret`, `User`.`mqttHostUrl` AS `mqttHostUrl`, `User`.`mqttHostPort` AS `mqttHostPort`, `User`.`mqttSubTopic` AS `mqttSubTopic`, `User`.`mqttPubTopic` AS `mqttPubTopic`, `User`.`isHaveHistoryActivity` AS `isHaveHistoryActivity`, `User`.`areaCode` AS `areaCode`, `User`.`career` AS `career`, `User`.`weightKg` AS `weightKg`, `User`.`goalWeightKg` AS `goalWeightKg`, `User`.`initiateWeightKg` AS `initiateWeightKg`, `User`.`achieveWeightKg` AS `achieveWeightKg` from user";
    // A pooled query object with room for 0 bound arguments. The callable below captures it and
    // reuses it on every rerun, so it is released in the callable's finalize, not after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createLiveData watches the table named user and runs the query outside a transaction (the
    // false argument). Room runs the callable on its query executor, off the main thread, whenever
    // the LiveData becomes active or the tracker reports the table changed, and posts each result
    // to the observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"user"}, false, new Callable<List<User>>() {
      @Override
      public List<User> call() throws Exception {
        // Runs the query with no cursor copy and no cancellation signal. The cursor is closed in
        // the finally block whether the mapping finishes or throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are found by name once per run, not once per row.
          // getColumnIndexOrThrow throws when a name is missing, so a column renamed in the SQL
          // but not here fails with an exception instead of reading the wrong data.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfCardPreference = CursorUtil.getColumnIndexOrThrow(_cursor, "cardPreference");
          final int _cursorIndexOfToolPreference2 = CursorUtil.getColumnIndexOrThrow(_cursor, "toolPreference2");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfGoalBfr = CursorUtil.getColumnIndexOrThrow(_cursor, "goalBfr");
          final int _cursorIndexOfGoalWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "goalWeight");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfMain = CursorUtil.getColumnIndexOrThrow(_cursor, "isMain");
          final int _cursorIndexOfPasswordSet = CursorUtil.getColumnIndexOrThrow(_cursor, "isPasswordSet");
          final int _cursorIndexOfNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
          final int _cursorIndexOfMainUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "mainUserId");
          final int _cursorIndexOfMember = CursorUtil.getColumnIndexOrThrow(_cursor, "member");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfStature = CursorUtil.getColumnIndexOrThrow(_cursor, "stature");
          final int _cursorIndexOfToolPreference = CursorUtil.getColumnIndexOrThrow(_cursor, "toolPreference");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
          final int _cursorIndexOfWeixinName = CursorUtil.getColumnIndexOrThrow(_cursor, "weixinName");
          final int _cursorIndexOfSinaName = CursorUtil.getColumnIndexOrThrow(_cursor, "sinaName");
          final int _cursorIndexOfQqName = CursorUtil.getColumnIndexOrThrow(_cursor, "qqName");
          final int _cursorIndexOfAppleName = CursorUtil.getColumnIndexOrThrow(_cursor, "appleName");
          final int _cursorIndexOfFacebookName = CursorUtil.getColumnIndexOrThrow(_cursor, "facebookName");
          final int _cursorIndexOfGoogleName = CursorUtil.getColumnIndexOrThrow(_cursor, "googleName");
          final int _cursorIndexOfTwitterName = CursorUtil.getColumnIndexOrThrow(_cursor, "twitterName");
          final int _cursorIndexOfInfoCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "infoCompleteTime");
          final int _cursorIndexOfMedalCount = CursorUtil.getColumnIndexOrThrow(_cursor, "medalCount");
          final int _cursorIndexOfCurrentMedal = CursorUtil.getColumnIndexOrThrow(_cursor, "currentMedal");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfDeskHeightModeJson = CursorUtil.getColumnIndexOrThrow(_cursor, "deskHeightModeJson");
          final int _cursorIndexOfInitiateWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "initiateWeight");
          final int _cursorIndexOfAchieveWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "achieveWeight");
          final int _cursorIndexOfInitiateWeightTime = CursorUtil.getColumnIndexOrThrow(_cursor, "initiateWeightTime");
          final int _cursorIndexOfAchieveWeightTime = CursorUtil.getColumnIndexOrThrow(_cursor, "achieveWeightTime");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfAvatarFullAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarFullAddress");
          final int _cursorIndexOfIsEquipmentMsgPushSwitchOn = CursorUtil.getColumnIndexOrThrow(_cursor, "isEquipmentMsgPushSwitchOn");
          final int _cursorIndexOfIsSystemNotifyMsgPushSwitchOn = CursorUtil.getColumnIndexOrThrow(_cursor, "isSystemNotifyMsgPushSwitchOn");
          final int _cursorIndexOfIsEmailMsgPushSwitchOn = CursorUtil.getColumnIndexOrThrow(_cursor, "isEmailMsgPushSwitchOn");
          final int _cursorIndexOfMqttProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttProductKey");
          final int _cursorIndexOfMqttDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttDeviceName");
          final int _cursorIndexOfMqttDeviceSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttDeviceSecret");
          final int _cursorIndexOfMqttHostUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttHostUrl");
          final int _cursorIndexOfMqttHostPort = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttHostPort");
          final int _cursorIndexOfMqttSubTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttSubTopic");
          final int _cursorIndexOfMqttPubTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttPubTopic");
          final int _cursorIndexOfIsHaveHistoryActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "isHaveHistoryActivity");
          final int _cursorIndexOfAreaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "areaCode");
          final int _cursorIndexOfCareer = CursorUtil.getColumnIndexOrThrow(_cursor, "career");
          final int _cursorIndexOfWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "weightKg");
          final int _cursorIndexOfGoalWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "goalWeightKg");
          final int _cursorIndexOfInitiateWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "initiateWeightKg");
          final int _cursorIndexOfAchieveWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "achieveWeightKg");
          // Sizing the list to the cursor's row count avoids regrowth while filling it. An empty
          // table gives an empty list, never null.
          final List<User> _result = new ArrayList<User>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row exactly once and
          // the loop ends when it returns false.
          while(_cursor.moveToNext()) {
            final User _item;
            final int _tmpUserId;
            // userId is read as a plain int with no null check and passed to the User constructor;
            // every other field is set afterwards through setters. A NULL in this column would
            // read as 0.
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            _item = new User(_tmpUserId);
            final String _tmpToken;
            // Text columns need no null check: getString already returns null for a NULL column,
            // so a field stored as NULL comes back as null.
            _tmpToken = _cursor.getString(_cursorIndexOfToken);
            _item.setToken(_tmpToken);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            _item.setAvatar(_tmpAvatar);
            final String _tmpBirthday;
            _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
            _item.setBirthday(_tmpBirthday);
            final String _tmpCardPreference;
            _tmpCardPreference = _cursor.getString(_cursorIndexOfCardPreference);
            _item.setCardPreference(_tmpCardPreference);
            final String _tmpToolPreference2;
            _tmpToolPreference2 = _cursor.getString(_cursorIndexOfToolPreference2);
            _item.setToolPreference2(_tmpToolPreference2);
            final String _tmpCreateTime;
            _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
            _item.setCreateTime(_tmpCreateTime);
            final Integer _tmpGender;
            // Whole-number columns check isNull first, because getInt alone would turn NULL into
            // 0. Example: a row saved with gender null reads back as a null gender here, not as
            // gender 0.
            if (_cursor.isNull(_cursorIndexOfGender)) {
              _tmpGender = null;
            } else {
              _tmpGender = _cursor.getInt(_cursorIndexOfGender);
            }
            _item.setGender(_tmpGender);
            final Integer _tmpGoalBfr;
            if (_cursor.isNull(_cursorIndexOfGoalBfr)) {
              _tmpGoalBfr = null;
            } else {
              _tmpGoalBfr = _cursor.getInt(_cursorIndexOfGoalBfr);
            }
            _item.setGoalBfr(_tmpGoalBfr);
            final Integer _tmpGoalWeight;
            if (_cursor.isNull(_cursorIndexOfGoalWeight)) {
              _tmpGoalWeight = null;
            } else {
              _tmpGoalWeight = _cursor.getInt(_cursorIndexOfGoalWeight);
            }
            _item.setGoalWeight(_tmpGoalWeight);
            final Boolean _tmpIsDeleted;
            final Integer _tmp;
            // Boolean columns reverse the insert encoding: NULL gives null and any non-zero
            // integer gives true. Example: 0 reads as false, 1 as true, and a 2 written by some
            // other SQL would also read as true.
            if (_cursor.isNull(_cursorIndexOfDeleted)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfDeleted);
            }
            if (_tmp == null) {
              _tmpIsDeleted = null;
            } else {
              _tmpIsDeleted = _tmp != 0;
            }
            // isDeleted is only restored onto the object; none of the read queries in this class
            // filter on it, so rows flagged as deleted are still returned in the list.
            _item.setDeleted(_tmpIsDeleted);
            final Boolean _tmpIsMain;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfMain)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfMain);
            }
            if (_tmp_1 == null) {
              _tmpIsMain = null;
            } else {
              _tmpIsMain = _tmp_1 != 0;
            }
            _item.setMain(_tmpIsMain);
            final Boolean _tmpIsPasswordSet;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfPasswordSet)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfPasswordSet);
            }
            if (_tmp_2 == null) {
              _tmpIsPasswordSet = null;
            } else {
              _tmpIsPasswordSet = _tmp_2 != 0;
            }
            _item.setPasswordSet(_tmpIsPasswordSet);
            final Boolean _tmpIsNew;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfNew)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfNew);
            }
            if (_tmp_3 == null) {
              _tmpIsNew = null;
            } else {
              _tmpIsNew = _tmp_3 != 0;
            }
            _item.setNew(_tmpIsNew);
            final Integer _tmpMainUserId;
            if (_cursor.isNull(_cursorIndexOfMainUserId)) {
              _tmpMainUserId = null;
            } else {
              _tmpMainUserId = _cursor.getInt(_cursorIndexOfMainUserId);
            }
            // mainUserId comes back null when stored as NULL, thanks to the isNull check, so a
            // caller can tell an unset value from an id of 0.
            _item.setMainUserId(_tmpMainUserId);
            final String _tmpMember;
            _tmpMember = _cursor.getString(_cursorIndexOfMember);
            _item.setMember(_tmpMember);
            final String _tmpNickname;
            _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            _item.setNickname(_tmpNickname);
            final String _tmpPhone;
            _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            _item.setPhone(_tmpPhone);
            final Integer _tmpStature;
            if (_cursor.isNull(_cursorIndexOfStature)) {
              _tmpStature = null;
            } else {
              _tmpStature = _cursor.getInt(_cursorIndexOfStature);
            }
            _item.setStature(_tmpStature);
            final String _tmpToolPreference;
            _tmpToolPreference = _cursor.getString(_cursorIndexOfToolPreference);
            _item.setToolPreference(_tmpToolPreference);
            final String _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
            _item.setUpdateTime(_tmpUpdateTime);
            final Integer _tmpMemberId;
            if (_cursor.isNull(_cursorIndexOfMemberId)) {
              _tmpMemberId = null;
            } else {
              _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
            }
            _item.setMemberId(_tmpMemberId);
            final String _tmpWeixinName;
            _tmpWeixinName = _cursor.getString(_cursorIndexOfWeixinName);
            _item.setWeixinName(_tmpWeixinName);
            final String _tmpSinaName;
            _tmpSinaName = _cursor.getString(_cursorIndexOfSinaName);
            _item.setSinaName(_tmpSinaName);
            final String _tmpQqName;
            _tmpQqName = _cursor.getString(_cursorIndexOfQqName);
            _item.setQqName(_tmpQqName);
            final String _tmpAppleName;
            _tmpAppleName = _cursor.getString(_cursorIndexOfAppleName);
            _item.setAppleName(_tmpAppleName);
            final String _tmpFacebookName;
            _tmpFacebookName = _cursor.getString(_cursorIndexOfFacebookName);
            _item.setFacebookName(_tmpFacebookName);
            final String _tmpGoogleName;
            _tmpGoogleName = _cursor.getString(_cursorIndexOfGoogleName);
            _item.setGoogleName(_tmpGoogleName);
            final String _tmpTwitterName;
            _tmpTwitterName = _cursor.getString(_cursorIndexOfTwitterName);
            _item.setTwitterName(_tmpTwitterName);
            final String _tmpInfoCompleteTime;
            _tmpInfoCompleteTime = _cursor.getString(_cursorIndexOfInfoCompleteTime);
            _item.setInfoCompleteTime(_tmpInfoCompleteTime);
            final Integer _tmpMedalCount;
            if (_cursor.isNull(_cursorIndexOfMedalCount)) {
              _tmpMedalCount = null;
            } else {
              _tmpMedalCount = _cursor.getInt(_cursorIndexOfMedalCount);
            }
            _item.setMedalCount(_tmpMedalCount);
            final String _tmpCurrentMedal;
            _tmpCurrentMedal = _cursor.getString(_cursorIndexOfCurrentMedal);
            _item.setCurrentMedal(_tmpCurrentMedal);
            final Integer _tmpWeight;
            if (_cursor.isNull(_cursorIndexOfWeight)) {
              _tmpWeight = null;
            } else {
              _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
            }
            // weight is read with getInt, while the kg columns further down are read with
            // getFloat; the two families are restored independently, just as they were written.
            _item.setWeight(_tmpWeight);
            final String _tmpDeskHeightModeJson;
            _tmpDeskHeightModeJson = _cursor.getString(_cursorIndexOfDeskHeightModeJson);
            // deskHeightModeJson returns the stored text unchanged; this reader does not parse or
            // validate it.
            _item.setDeskHeightModeJson(_tmpDeskHeightModeJson);
            final Integer _tmpInitiateWeight;
            if (_cursor.isNull(_cursorIndexOfInitiateWeight)) {
              _tmpInitiateWeight = null;
            } else {
              _tmpInitiateWeight = _cursor.getInt(_cursorIndexOfInitiateWeight);
            }
            _item.setInitiateWeight(_tmpInitiateWeight);
            final Integer _tmpAchieveWeight;
            if (_cursor.isNull(_cursorIndexOfAchieveWeight)) {
              _tmpAchieveWeight = null;
            } else {
              _tmpAchieveWeight = _cursor.getInt(_cursorIndexOfAchieveWeight);
            }
            _item.setAchieveWeight(_tmpAchieveWeight);
            final String _tmpInitiateWeightTime;
            _tmpInitiateWeightTime = _cursor.getString(_cursorIndexOfInitiateWeightTime);
            _item.setInitiateWeightTime(_tmpInitiateWeightTime);
            final String _tmpAchieveWeightTime;
            _tmpAchieveWeightTime = _cursor.getString(_cursorIndexOfAchieveWeightTime);
            _item.setAchieveWeightTime(_tmpAchieveWeightTime);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            _item.setEmail(_tmpEmail);
            final String _tmpAvatarFullAddress;
            _tmpAvatarFullAddress = _cursor.getString(_cursorIndexOfAvatarFullAddress);
            _item.setAvatarFullAddress(_tmpAvatarFullAddress);
            final Boolean _tmpIsEquipmentMsgPushSwitchOn;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfIsEquipmentMsgPushSwitchOn)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsEquipmentMsgPushSwitchOn);
            }
            if (_tmp_4 == null) {
              _tmpIsEquipmentMsgPushSwitchOn = null;
            } else {
              _tmpIsEquipmentMsgPushSwitchOn = _tmp_4 != 0;
            }
            // The three push-switch flags are decoded one by one with the same null-aware test,
            // each into its own setter.
            _item.setEquipmentMsgPushSwitchOn(_tmpIsEquipmentMsgPushSwitchOn);
            final Boolean _tmpIsSystemNotifyMsgPushSwitchOn;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfIsSystemNotifyMsgPushSwitchOn)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfIsSystemNotifyMsgPushSwitchOn);
            }
            if (_tmp_5 == null) {
              _tmpIsSystemNotifyMsgPushSwitchOn = null;
            } else {
              _tmpIsSystemNotifyMsgPushSwitchOn = _tmp_5 != 0;
            }
            _item.setSystemNotifyMsgPushSwitchOn(_tmpIsSystemNotifyMsgPushSwitchOn);
            final Boolean _tmpIsEmailMsgPushSwitchOn;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfIsEmailMsgPushSwitchOn)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfIsEmailMsgPushSwitchOn);
            }
            if (_tmp_6 == null) {
              _tmpIsEmailMsgPushSwitchOn = null;
            } else {
              _tmpIsEmailMsgPushSwitchOn = _tmp_6 != 0;
            }
            _item.setEmailMsgPushSwitchOn(_tmpIsEmailMsgPushSwitchOn);
            final String _tmpMqttProductKey;
            _tmpMqttProductKey = _cursor.getString(_cursorIndexOfMqttProductKey);
            _item.setMqttProductKey(_tmpMqttProductKey);
            final String _tmpMqttDeviceName;
            _tmpMqttDeviceName = _cursor.getString(_cursorIndexOfMqttDeviceName);
            _item.setMqttDeviceName(_tmpMqttDeviceName);
            final String _tmpMqttDeviceSecret;
            _tmpMqttDeviceSecret = _cursor.getString(_cursorIndexOfMqttDeviceSecret);
            // The mqtt settings are plain text columns and come back exactly as stored, with null
            // for any that were saved as null.
            _item.setMqttDeviceSecret(_tmpMqttDeviceSecret);
            final String _tmpMqttHostUrl;
            _tmpMqttHostUrl = _cursor.getString(_cursorIndexOfMqttHostUrl);
            _item.setMqttHostUrl(_tmpMqttHostUrl);
            final String _tmpMqttHostPort;
            _tmpMqttHostPort = _cursor.getString(_cursorIndexOfMqttHostPort);
            _item.setMqttHostPort(_tmpMqttHostPort);
            final String _tmpMqttSubTopic;
            _tmpMqttSubTopic = _cursor.getString(_cursorIndexOfMqttSubTopic);
            _item.setMqttSubTopic(_tmpMqttSubTopic);
            final String _tmpMqttPubTopic;
            _tmpMqttPubTopic = _cursor.getString(_cursorIndexOfMqttPubTopic);
            _item.setMqttPubTopic(_tmpMqttPubTopic);
            final Boolean _tmpIsHaveHistoryActivity;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfIsHaveHistoryActivity)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfIsHaveHistoryActivity);
            }
            if (_tmp_7 == null) {
              _tmpIsHaveHistoryActivity = null;
            } else {
              _tmpIsHaveHistoryActivity = _tmp_7 != 0;
            }
            _item.setHaveHistoryActivity(_tmpIsHaveHistoryActivity);
            final String _tmpAreaCode;
            _tmpAreaCode = _cursor.getString(_cursorIndexOfAreaCode);
            _item.setAreaCode(_tmpAreaCode);
            final String _tmpCareer;
            _tmpCareer = _cursor.getString(_cursorIndexOfCareer);
            _item.setCareer(_tmpCareer);
            // Kg columns are read with getFloat, which narrows the stored double back to a float;
            // a NULL stays null through the isNull check.
            final Float _tmpWeightKg;
            if (_cursor.isNull(_cursorIndexOfWeightKg)) {
              _tmpWeightKg = null;
            } else {
              _tmpWeightKg = _cursor.getFloat(_cursorIndexOfWeightKg);
            }
            _item.setWeightKg(_tmpWeightKg);
            final Float _tmpGoalWeightKg;
            if (_cursor.isNull(_cursorIndexOfGoalWeightKg)) {
              _tmpGoalWeightKg = null;
            } else {
              _tmpGoalWeightKg = _cursor.getFloat(_cursorIndexOfGoalWeightKg);
            }
            _item.setGoalWeightKg(_tmpGoalWeightKg);
            final Float _tmpInitiateWeightKg;
            if (_cursor.isNull(_cursorIndexOfInitiateWeightKg)) {
              _tmpInitiateWeightKg = null;
            } else {
              _tmpInitiateWeightKg = _cursor.getFloat(_cursorIndexOfInitiateWeightKg);
            }
            _item.setInitiateWeightKg(_tmpInitiateWeightKg);
            final Float _tmpAchieveWeightKg;
            if (_cursor.isNull(_cursorIndexOfAchieveWeightKg)) {
              _tmpAchieveWeightKg = null;
            } else {
              _tmpAchieveWeightKg = _cursor.getFloat(_cursorIndexOfAchieveWeightKg);
            }
            _item.setAchieveWeightKg(_tmpAchieveWeightKg);
            // Each fully populated User is appended in cursor order, one entry per row.
            _result.add(_item);
          }
          // Each run builds a new list and hands it to the LiveData; a later rerun posts another
          // new list rather than changing this one.
          return _result;
        } finally {
          // Closing the cursor frees its resources on every run; the query object stays alive for
          // the next rerun.
          _cursor.close();
        }
      }

      // Releases the pooled query when the callable is garbage collected, the point at which the
      // LiveData can no longer rerun it; exactly when that happens depends on the garbage
      // collector.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking form of loadAllUsers: same SQL, same row mapping, but it runs on the calling thread
  // and returns the list directly. Room rejects it on the main thread unless the database allows
  // main-thread queries.
  @Override
  public List<User> loadAllUser() {
    final String _sql = "select `User`.`userId` AS `userId`, `User`.`token` AS `token`, `User`.`avatar` AS `avatar`, `User`.`birthday` AS `birthday`, `User`.`cardPreference` AS `cardPreference`, `User`.`toolPreference2` AS `toolPreference2`, `User`.`createTime` AS `createTime`, `User`.`gender` AS `gender`, `User`.`goalBfr` AS `goalBfr`, `User`.`goalWeight` AS `goalWeight`, `User`.`isDeleted` AS `isDeleted`, `User`.`isMain` AS `isMain`, `User`.`isPasswordSet` AS `isPasswordSet`, `User`.`isNew` AS `isNew`, `User`.`mainUserId` AS `mainUserId`, `User`.`member` AS `member`, `User`.`nickname` AS `nickname`, `User`.`phone` AS `phone`, `User`.`stature` AS `stature`, `User`.`toolPreference` AS `toolPreference`, `User`.`updateTime` AS `updateTime`, `User`.`memberId` AS `memberId`, `User`.`weixinName` AS `weixinName`, `User`.`sinaName` AS `sinaName`, `User`.`qqName` AS `qqName`, `User`.`appleName` AS `appleName`, `User`.`facebookName` AS `facebookName`, `User`.`googleName` AS `googleName`, `User`.`twitterName` AS `twitterName`, `User`.`infoCompleteTime` AS `infoCompleteTime`, `User`.`medalCount` AS `medalCount`, `User`.`currentMedal` AS `currentMedal`, `User`.`weight` AS `weight`, `User`.`deskHeightModeJson` AS `deskHeightModeJson`, `User`.`initiateWeight` AS `initiateWeight`, `User`.`achieveWeight` AS `achieveWeight`, `User`.`initiateWeightTime` AS `initiateWeightTime`, `User`.`achieveWeightTime` AS `achieveWeightTime`, `User`.`email` AS `email`, `User`.`avatarFullAddress` AS `avatarFullAddress`, `User`.`isEquipmentMsgPushSwitchOn` AS `isEquipmentMsgPushSwitchOn`, `User`.`isSystemNotifyMsgPushSwitchOn` AS `isSystemNotifyMsgPushSwitchOn`, `User`.`isEmailMsgPushSwitchOn` AS `isEmailMsgPushSwitchOn`, `User`.`mqttProductKey` AS `mqttProductKey`, `User`.`mqttDeviceName` AS `mqttDeviceName`, `User`.`mqttDeviceSecret` AS `mqttDeviceSecret`, `User`.`mqttHostUrl` AS `mqttHostUrl`, `User`.`mqttHostPort` AS `mqttHostPort`, `User`.`mqttSubTopic` AS `mqttSubTopic`, `User`.`mqttPubTopic` AS `mqttPubTopic`, `User`.`isHaveHistoryActivity` AS `isHaveHistoryActivity`, `User`.`areaCode` AS `areaCode`, `User`.`career` AS `career`, `User`.`weightKg` AS `weightKg`, `User`.`goalWeightKg` AS `goalWeightKg`, `User`.`initiateWeightKg` AS `initiateWeightKg`, `User`.`achieveWeightKg` AS `achieveWeightKg` from user";
    // A pooled query with 0 arguments, used once and released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Refuses to run inside a suspending Room transaction, like the other blocking methods.
    __db.assertNotSuspendingTransaction();
    // Runs the SELECT immediately; this is where the caller's thread waits on the database.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The same by-name index lookup as the LiveData reader; both methods must stay in step with
      // the column aliases in their SQL strings.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfCardPreference = CursorUtil.getColumnIndexOrThrow(_cursor, "cardPreference");
      final int _cursorIndexOfToolPreference2 = CursorUtil.getColumnIndexOrThrow(_cursor, "toolPreference2");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfGoalBfr = CursorUtil.getColumnIndexOrThrow(_cursor, "goalBfr");
      final int _cursorIndexOfGoalWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "goalWeight");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfMain = CursorUtil.getColumnIndexOrThrow(_cursor, "isMain");
      final int _cursorIndexOfPasswordSet = CursorUtil.getColumnIndexOrThrow(_cursor, "isPasswordSet");
      final int _cursorIndexOfNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
      final int _cursorIndexOfMainUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "mainUserId");
      final int _cursorIndexOfMember = CursorUtil.getColumnIndexOrThrow(_cursor, "member");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfStature = CursorUtil.getColumnIndexOrThrow(_cursor, "stature");
      final int _cursorIndexOfToolPreference = CursorUtil.getColumnIndexOrThrow(_cursor, "toolPreference");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
      final int _cursorIndexOfWeixinName = CursorUtil.getColumnIndexOrThrow(_cursor, "weixinName");
      final int _cursorIndexOfSinaName = CursorUtil.getColumnIndexOrThrow(_cursor, "sinaName");
      final int _cursorIndexOfQqName = CursorUtil.getColumnIndexOrThrow(_cursor, "qqName");
      final int _cursorIndexOfAppleName = CursorUtil.getColumnIndexOrThrow(_cursor, "appleName");
      final int _cursorIndexOfFacebookName = CursorUtil.getColumnIndexOrThrow(_cursor, "facebookName");
      final int _cursorIndexOfGoogleName = CursorUtil.getColumnIndexOrThrow(_cursor, "googleName");
      final int _cursorIndexOfTwitterName = CursorUtil.getColumnIndexOrThrow(_cursor, "twitterName");
      final int _cursorIndexOfInfoCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "infoCompleteTime");
      final int _cursorIndexOfMedalCount = CursorUtil.getColumnIndexOrThrow(_cursor, "medalCount");
      final int _cursorIndexOfCurrentMedal = CursorUtil.getColumnIndexOrThrow(_cursor, "currentMedal");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfDeskHeightModeJson = CursorUtil.getColumnIndexOrThrow(_cursor, "deskHeightModeJson");
      final int _cursorIndexOfInitiateWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "initiateWeight");
      final int _cursorIndexOfAchieveWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "achieveWeight");
      final int _cursorIndexOfInitiateWeightTime = CursorUtil.getColumnIndexOrThrow(_cursor, "initiateWeightTime");
      final int _cursorIndexOfAchieveWeightTime = CursorUtil.getColumnIndexOrThrow(_cursor, "achieveWeightTime");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfAvatarFullAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarFullAddress");
      final int _cursorIndexOfIsEquipmentMsgPushSwitchOn = CursorUtil.getColumnIndexOrThrow(_cursor, "isEquipmentMsgPushSwitchOn");
      final int _cursorIndexOfIsSystemNotifyMsgPushSwitchOn = CursorUtil.getColumnIndexOrThrow(_cursor, "isSystemNotifyMsgPushSwitchOn");
      final int _cursorIndexOfIsEmailMsgPushSwitchOn = CursorUtil.getColumnIndexOrThrow(_cursor, "isEmailMsgPushSwitchOn");
      final int _cursorIndexOfMqttProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttProductKey");
      final int _cursorIndexOfMqttDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttDeviceName");
      final int _cursorIndexOfMqttDeviceSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttDeviceSecret");
      final int _cursorIndexOfMqttHostUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttHostUrl");
      final int _cursorIndexOfMqttHostPort = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttHostPort");
      final int _cursorIndexOfMqttSubTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttSubTopic");
      final int _cursorIndexOfMqttPubTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttPubTopic");
      final int _cursorIndexOfIsHaveHistoryActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "isHaveHistoryActivity");
      final int _cursorIndexOfAreaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "areaCode");
      final int _cursorIndexOfCareer = CursorUtil.getColumnIndexOrThrow(_cursor, "career");
      final int _cursorIndexOfWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "weightKg");
      final int _cursorIndexOfGoalWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "goalWeightKg");
      final int _cursorIndexOfInitiateWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "initiateWeightKg");
      final int _cursorIndexOfAchieveWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "achieveWeightKg");
      // Presized list; an empty table returns an empty list rather than null.
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final User _item;
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        // A row's userId becomes the constructor argument, so each User in the list carries the id
        // it was stored under.
        _item = new User(_tmpUserId);
        final String _tmpToken;
        _tmpToken = _cursor.getString(_cursorIndexOfToken);
        _item.setToken(_tmpToken);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _item.setAvatar(_tmpAvatar);
        final String _tmpBirthday;
        _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
        _item.setBirthday(_tmpBirthday);
        final String _tmpCardPreference;
        _tmpCardPreference = _cursor.getString(_cursorIndexOfCardPreference);
        _item.setCardPreference(_tmpCardPreference);
        final String _tmpToolPreference2;
        _tmpToolPreference2 = _cursor.getString(_cursorIndexOfToolPreference2);
        _item.setToolPreference2(_tmpToolPreference2);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final Integer _tmpGender;
        if (_cursor.isNull(_cursorIndexOfGender)) {
          _tmpGender = null;
        } else {
          _tmpGender = _cursor.getInt(_cursorIndexOfGender);
        }
        _item.setGender(_tmpGender);
        final Integer _tmpGoalBfr;
        if (_cursor.isNull(_cursorIndexOfGoalBfr)) {
          _tmpGoalBfr = null;
        } else {
          _tmpGoalBfr = _cursor.getInt(_cursorIndexOfGoalBfr);
        }
        _item.setGoalBfr(_tmpGoalBfr);
        final Integer _tmpGoalWeight;
        if (_cursor.isNull(_cursorIndexOfGoalWeight)) {
          _tmpGoalWeight = null;
        } else {
          _tmpGoalWeight = _cursor.getInt(_cursorIndexOfGoalWeight);
        }
        _item.setGoalWeight(_tmpGoalWeight);
        final Boolean _tmpIsDeleted;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfDeleted)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfDeleted);
        }
        if (_tmp == null) {
          _tmpIsDeleted = null;
        } else {
          _tmpIsDeleted = _tmp != 0;
        }
        _item.setDeleted(_tmpIsDeleted);
        final Boolean _tmpIsMain;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfMain)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfMain);
        }
        if (_tmp_1 == null) {
          _tmpIsMain = null;
        } else {
          _tmpIsMain = _tmp_1 != 0;
        }
        // setMain receives whatever is stored, so this list can mix main and non-main rows as well
        // as rows with an unknown (null) isMain.
        _item.setMain(_tmpIsMain);
        final Boolean _tmpIsPasswordSet;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfPasswordSet)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfPasswordSet);
        }
        if (_tmp_2 == null) {
          _tmpIsPasswordSet = null;
        } else {
          _tmpIsPasswordSet = _tmp_2 != 0;
        }
        _item.setPasswordSet(_tmpIsPasswordSet);
        final Boolean _tmpIsNew;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfNew)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfNew);
        }
        if (_tmp_3 == null) {
          _tmpIsNew = null;
        } else {
          _tmpIsNew = _tmp_3 != 0;
        }
        _item.setNew(_tmpIsNew);
        final Integer _tmpMainUserId;
        if (_cursor.isNull(_cursorIndexOfMainUserId)) {
          _tmpMainUserId = null;
        } else {
          _tmpMainUserId = _cursor.getInt(_cursorIndexOfMainUserId);
        }
        _item.setMainUserId(_tmpMainUserId);
        final String _tmpMember;
        _tmpMember = _cursor.getString(_cursorIndexOfMember);
        _item.setMember(_tmpMember);
        final String _tmpNickname;
        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        _item.setNickname(_tmpNickname);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _item.setPhone(_tmpPhone);
        final Integer _tmpStature;
        if (_cursor.isNull(_cursorIndexOfStature)) {
          _tmpStature = null;
        } else {
          _tmpStature = _cursor.getInt(_cursorIndexOfStature);
        }
        _item.setStature(_tmpStature);
        final String _tmpToolPreference;
        _tmpToolPreference = _cursor.getString(_cursorIndexOfToolPreference);
        _item.setToolPreference(_tmpToolPreference);
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _item.setUpdateTime(_tmpUpdateTime);
        final Integer _tmpMemberId;
        if (_cursor.isNull(_cursorIndexOfMemberId)) {
          _tmpMemberId = null;
        } else {
          _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
        }
        _item.setMemberId(_tmpMemberId);
        final String _tmpWeixinName;
        _tmpWeixinName = _cursor.getString(_cursorIndexOfWeixinName);
        _item.setWeixinName(_tmpWeixinName);
        final String _tmpSinaName;
        _tmpSinaName = _cursor.getString(_cursorIndexOfSinaName);
        _item.setSinaName(_tmpSinaName);
        final String _tmpQqName;
        _tmpQqName = _cursor.getString(_cursorIndexOfQqName);
        _item.setQqName(_tmpQqName);
        final String _tmpAppleName;
        _tmpAppleName = _cursor.getString(_cursorIndexOfAppleName);
        _item.setAppleName(_tmpAppleName);
        final String _tmpFacebookName;
        _tmpFacebookName = _cursor.getString(_cursorIndexOfFacebookName);
        _item.setFacebookName(_tmpFacebookName);
        final String _tmpGoogleName;
        _tmpGoogleName = _cursor.getString(_cursorIndexOfGoogleName);
        _item.setGoogleName(_tmpGoogleName);
        final String _tmpTwitterName;
        _tmpTwitterName = _cursor.getString(_cursorIndexOfTwitterName);
        _item.setTwitterName(_tmpTwitterName);
        final String _tmpInfoCompleteTime;
        _tmpInfoCompleteTime = _cursor.getString(_cursorIndexOfInfoCompleteTime);
        _item.setInfoCompleteTime(_tmpInfoCompleteTime);
        final Integer _tmpMedalCount;
        if (_cursor.isNull(_cursorIndexOfMedalCount)) {
          _tmpMedalCount = null;
        } else {
          _tmpMedalCount = _cursor.getInt(_cursorIndexOfMedalCount);
        }
        _item.setMedalCount(_tmpMedalCount);
        final String _tmpCurrentMedal;
        _tmpCurrentMedal = _cursor.getString(_cursorIndexOfCurrentMedal);
        _item.setCurrentMedal(_tmpCurrentMedal);
        final Integer _tmpWeight;
        if (_cursor.isNull(_cursorIndexOfWeight)) {
          _tmpWeight = null;
        } else {
          _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
        }
        _item.setWeight(_tmpWeight);
        final String _tmpDeskHeightModeJson;
        _tmpDeskHeightModeJson = _cursor.getString(_cursorIndexOfDeskHeightModeJson);
        _item.setDeskHeightModeJson(_tmpDeskHeightModeJson);
        final Integer _tmpInitiateWeight;
        if (_cursor.isNull(_cursorIndexOfInitiateWeight)) {
          _tmpInitiateWeight = null;
        } else {
          _tmpInitiateWeight = _cursor.getInt(_cursorIndexOfInitiateWeight);
        }
        _item.setInitiateWeight(_tmpInitiateWeight);
        final Integer _tmpAchieveWeight;
        if (_cursor.isNull(_cursorIndexOfAchieveWeight)) {
          _tmpAchieveWeight = null;
        } else {
          _tmpAchieveWeight = _cursor.getInt(_cursorIndexOfAchieveWeight);
        }
        _item.setAchieveWeight(_tmpAchieveWeight);
        final String _tmpInitiateWeightTime;
        _tmpInitiateWeightTime = _cursor.getString(_cursorIndexOfInitiateWeightTime);
        _item.setInitiateWeightTime(_tmpInitiateWeightTime);
        final String _tmpAchieveWeightTime;
        _tmpAchieveWeightTime = _cursor.getString(_cursorIndexOfAchieveWeightTime);
        _item.setAchieveWeightTime(_tmpAchieveWeightTime);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _item.setEmail(_tmpEmail);
        final String _tmpAvatarFullAddress;
        _tmpAvatarFullAddress = _cursor.getString(_cursorIndexOfAvatarFullAddress);
        _item.setAvatarFullAddress(_tmpAvatarFullAddress);
        final Boolean _tmpIsEquipmentMsgPushSwitchOn;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfIsEquipmentMsgPushSwitchOn)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsEquipmentMsgPushSwitchOn);
        }
        if (_tmp_4 == null) {
          _tmpIsEquipmentMsgPushSwitchOn = null;
        } else {
          _tmpIsEquipmentMsgPushSwitchOn = _tmp_4 != 0;
        }
        _item.setEquipmentMsgPushSwitchOn(_tmpIsEquipmentMsgPushSwitchOn);
        final Boolean _tmpIsSystemNotifyMsgPushSwitchOn;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfIsSystemNotifyMsgPushSwitchOn)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfIsSystemNotifyMsgPushSwitchOn);
        }
        if (_tmp_5 == null) {
          _tmpIsSystemNotifyMsgPushSwitchOn = null;
        } else {
          _tmpIsSystemNotifyMsgPushSwitchOn = _tmp_5 != 0;
        }
        _item.setSystemNotifyMsgPushSwitchOn(_tmpIsSystemNotifyMsgPushSwitchOn);
        final Boolean _tmpIsEmailMsgPushSwitchOn;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfIsEmailMsgPushSwitchOn)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfIsEmailMsgPushSwitchOn);
        }
        if (_tmp_6 == null) {
          _tmpIsEmailMsgPushSwitchOn = null;
        } else {
          _tmpIsEmailMsgPushSwitchOn = _tmp_6 != 0;
        }
        _item.setEmailMsgPushSwitchOn(_tmpIsEmailMsgPushSwitchOn);
        final String _tmpMqttProductKey;
        _tmpMqttProductKey = _cursor.getString(_cursorIndexOfMqttProductKey);
        _item.setMqttProductKey(_tmpMqttProductKey);
        final String _tmpMqttDeviceName;
        _tmpMqttDeviceName = _cursor.getString(_cursorIndexOfMqttDeviceName);
        _item.setMqttDeviceName(_tmpMqttDeviceName);
        final String _tmpMqttDeviceSecret;
        _tmpMqttDeviceSecret = _cursor.getString(_cursorIndexOfMqttDeviceSecret);
        _item.setMqttDeviceSecret(_tmpMqttDeviceSecret);
        final String _tmpMqttHostUrl;
        _tmpMqttHostUrl = _cursor.getString(_cursorIndexOfMqttHostUrl);
        _item.setMqttHostUrl(_tmpMqttHostUrl);
        final String _tmpMqttHostPort;
        _tmpMqttHostPort = _cursor.getString(_cursorIndexOfMqttHostPort);
        _item.setMqttHostPort(_tmpMqttHostPort);
        final String _tmpMqttSubTopic;
        _tmpMqttSubTopic = _cursor.getString(_cursorIndexOfMqttSubTopic);
        _item.setMqttSubTopic(_tmpMqttSubTopic);
        final String _tmpMqttPubTopic;
        _tmpMqttPubTopic = _cursor.getString(_cursorIndexOfMqttPubTopic);
        _item.setMqttPubTopic(_tmpMqttPubTopic);
        final Boolean _tmpIsHaveHistoryActivity;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfIsHaveHistoryActivity)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfIsHaveHistoryActivity);
        }
        if (_tmp_7 == null) {
          _tmpIsHaveHistoryActivity = null;
        } else {
          _tmpIsHaveHistoryActivity = _tmp_7 != 0;
        }
        _item.setHaveHistoryActivity(_tmpIsHaveHistoryActivity);
        final String _tmpAreaCode;
        _tmpAreaCode = _cursor.getString(_cursorIndexOfAreaCode);
        _item.setAreaCode(_tmpAreaCode);
        final String _tmpCareer;
        _tmpCareer = _cursor.getString(_cursorIndexOfCareer);
        _item.setCareer(_tmpCareer);
        final Float _tmpWeightKg;
        if (_cursor.isNull(_cursorIndexOfWeightKg)) {
          _tmpWeightKg = null;
        } else {
          _tmpWeightKg = _cursor.getFloat(_cursorIndexOfWeightKg);
        }
        _item.setWeightKg(_tmpWeightKg);
        final Float _tmpGoalWeightKg;
        if (_cursor.isNull(_cursorIndexOfGoalWeightKg)) {
          _tmpGoalWeightKg = null;
        } else {
          _tmpGoalWeightKg = _cursor.getFloat(_cursorIndexOfGoalWeightKg);
        }
        _item.setGoalWeightKg(_tmpGoalWeightKg);
        final Float _tmpInitiateWeightKg;
        if (_cursor.isNull(_cursorIndexOfInitiateWeightKg)) {
          _tmpInitiateWeightKg = null;
        } else {
          _tmpInitiateWeightKg = _cursor.getFloat(_cursorIndexOfInitiateWeightKg);
        }
        _item.setInitiateWeightKg(_tmpInitiateWeightKg);
        final Float _tmpAchieveWeightKg;
        if (_cursor.isNull(_cursorIndexOfAchieveWeightKg)) {
          _tmpAchieveWeightKg = null;
        } else {
          _tmpAchieveWeightKg = _cursor.getFloat(_cursorIndexOfAchieveWeightKg);
        }
        _item.setAchieveWeightKg(_tmpAchieveWeightKg);
        _result.add(_item);
      }
      // Returned to the caller; the finally block still runs afterwards to close the cursor and
      // release the query.
      return _result;
    } finally {
      // Cleanup on every path: the cursor is closed first, then the pooled query goes back to the
      // pool so a later acquire can reuse it.
      _cursor.close();
      _statement.release();
    }
  }

  // LiveData of the row whose isMain is 1, or null when no such row exists; each result is mapped
  // into one User rather than a list.
  @Override
  public LiveData<User> loadMainUser() {
    // isMain = 1 matches only rows stored with true; rows stored with 0 or NULL never appear. With
    // no ORDER BY or LIMIT, several rows with isMain 1 would all come back from SQLite, and only
    // the first is mapped below.
    final String _sql = "select `User`.`userId` AS `userId`, `User`.`token` AS `token`, `User`.`avatar` AS `avatar`, `User`.`birthday` AS `birthday`, `User`.`cardPreference` AS `cardPreference`, `User`.`toolPreference2` AS `toolPreference2`, `User`.`createTime` AS `createTime`, `User`.`gender` AS `gender`, `User`.`goalBfr` AS `goalBfr`, `User`.`goalWeight` AS `goalWeight`, `User`.`isDeleted` AS `isDeleted`, `User`.`isMain` AS `isMain`, `User`.`isPasswordSet` AS `isPasswordSet`, `User`.`isNew` AS `isNew`, `User`.`mainUserId` AS `mainUserId`, `User`.`member` AS `member`, `User`.`nickname` AS `nickname`, `User`.`phone` AS `phone`, `User`.`stature` AS `stature`, `User`.`toolPreference` AS `toolPreference`, `User`.`updateTime` AS `updateTime`, `User`.`memberId` AS `memberId`, `User`.`weixinName` AS `weixinName`, `User`.`sinaName` AS `sinaName`, `User`.`qqName` AS `qqName`, `User`.`appleName` AS `appleName`, `User`.`facebookName` AS `facebookName`, `User`.`googleName` AS `googleName`, `User`.`twitterName` AS `twitterName`, `User`.`infoCompleteTime` AS `infoCompleteTime`, `User`.`medalCount` AS `medalCount`, `User`.`currentMedal` AS `currentMedal`, `User`.`weight` AS `weight`, `User`.`deskHeightModeJson` AS `deskHeightModeJson`, `User`.`initiateWeight` AS `initiateWeight`, `User`.`achieveWeight` AS `achieveWeight`, `User`.`initiateWeightTime` AS `initiateWeightTime`, `User`.`achieveWeightTime` AS `achieveWeightTime`, `User`.`email` AS `email`, `User`.`avatarFullAddress` AS `avatarFullAddress`, `User`.`isEquipmentMsgPushSwitchOn` AS `isEquipmentMsgPushSwitchOn`, `User`.`isSystemNotifyMsgPushSwitchOn` AS `isSystemNotifyMsgPushSwitchOn`, `User`.`isEmailMsgPushSwitchOn` AS `isEmailMsgPushSwitchOn`, `User`.`mqttProductKey` AS `mqttProductKey`, `User`.`mqttDeviceName` AS `mqttDeviceName`, `User`.`mqttDeviceSecret` AS `mqttDeviceSecret`, `User`.`mqttHostUrl` AS `mqttHostUrl`, `User`.`mqttHostPort` AS `mqttHostPort`, `User`.`mqttSubTopic` AS `mqttSubTopic`, `User`.`mqttPubTopic` AS `mqttPubTopic`, `User`.`isHaveHistoryActivity` AS `isHaveHistoryActivity`, `User`.`areaCode` AS `areaCode`, `User`.`career` AS `career`, `User`.`weightKg` AS `weightKg`, `User`.`goalWeightKg` AS `goalWeightKg`, `User`.`initiateWeightKg` AS `initiateWeightKg`, `User`.`achieveWeightKg` AS `achieveWeightKg` from user where isMain = 1";
    // Zero-argument pooled query, kept for every rerun and released in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches the whole user table, so an insert, update or delete on any row, including rows that
    // are not the main user, reruns the query and emits again.
    return __db.getInvalidationTracker().createLiveData(new String[]{"user"}, false, new Callable<User>() {
      @Override
      public User call() throws Exception {
        // One fresh cursor per rerun, closed in the finally block.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfCardPreference = CursorUtil.getColumnIndexOrThrow(_cursor, "cardPreference");
          final int _cursorIndexOfToolPreference2 = CursorUtil.getColumnIndexOrThrow(_cursor, "toolPreference2");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfGoalBfr = CursorUtil.getColumnIndexOrThrow(_cursor, "goalBfr");
          final int _cursorIndexOfGoalWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "goalWeight");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfMain = CursorUtil.getColumnIndexOrThrow(_cursor, "isMain");
          final int _cursorIndexOfPasswordSet = CursorUtil.getColumnIndexOrThrow(_cursor, "isPasswordSet");
          final int _cursorIndexOfNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
          final int _cursorIndexOfMainUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "mainUserId");
          final int _cursorIndexOfMember = CursorUtil.getColumnIndexOrThrow(_cursor, "member");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfStature = CursorUtil.getColumnIndexOrThrow(_cursor, "stature");
          final int _cursorIndexOfToolPreference = CursorUtil.getColumnIndexOrThrow(_cursor, "toolPreference");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
          final int _cursorIndexOfWeixinName = CursorUtil.getColumnIndexOrThrow(_cursor, "weixinName");
          final int _cursorIndexOfSinaName = CursorUtil.getColumnIndexOrThrow(_cursor, "sinaName");
          final int _cursorIndexOfQqName = CursorUtil.getColumnIndexOrThrow(_cursor, "qqName");
          final int _cursorIndexOfAppleName = CursorUtil.getColumnIndexOrThrow(_cursor, "appleName");
          final int _cursorIndexOfFacebookName = CursorUtil.getColumnIndexOrThrow(_cursor, "facebookName");
          final int _cursorIndexOfGoogleName = CursorUtil.getColumnIndexOrThrow(_cursor, "googleName");
          final int _cursorIndexOfTwitterName = CursorUtil.getColumnIndexOrThrow(_cursor, "twitterName");
          final int _cursorIndexOfInfoCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "infoCompleteTime");
          final int _cursorIndexOfMedalCount = CursorUtil.getColumnIndexOrThrow(_cursor, "medalCount");
          final int _cursorIndexOfCurrentMedal = CursorUtil.getColumnIndexOrThrow(_cursor, "currentMedal");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfDeskHeightModeJson = CursorUtil.getColumnIndexOrThrow(_cursor, "deskHeightModeJson");
          final int _cursorIndexOfInitiateWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "initiateWeight");
          final int _cursorIndexOfAchieveWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "achieveWeight");
          final int _cursorIndexOfInitiateWeightTime = CursorUtil.getColumnIndexOrThrow(_cursor, "initiateWeightTime");
          final int _cursorIndexOfAchieveWeightTime = CursorUtil.getColumnIndexOrThrow(_cursor, "achieveWeightTime");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfAvatarFullAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarFullAddress");
          final int _cursorIndexOfIsEquipmentMsgPushSwitchOn = CursorUtil.getColumnIndexOrThrow(_cursor, "isEquipmentMsgPushSwitchOn");
          final int _cursorIndexOfIsSystemNotifyMsgPushSwitchOn = CursorUtil.getColumnIndexOrThrow(_cursor, "isSystemNotifyMsgPushSwitchOn");
          final int _cursorIndexOfIsEmailMsgPushSwitchOn = CursorUtil.getColumnIndexOrThrow(_cursor, "isEmailMsgPushSwitchOn");
          final int _cursorIndexOfMqttProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttProductKey");
          final int _cursorIndexOfMqttDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttDeviceName");
          final int _cursorIndexOfMqttDeviceSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttDeviceSecret");
          final int _cursorIndexOfMqttHostUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttHostUrl");
          final int _cursorIndexOfMqttHostPort = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttHostPort");
          final int _cursorIndexOfMqttSubTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttSubTopic");
          final int _cursorIndexOfMqttPubTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttPubTopic");
          final int _cursorIndexOfIsHaveHistoryActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "isHaveHistoryActivity");
          final int _cursorIndexOfAreaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "areaCode");
          final int _cursorIndexOfCareer = CursorUtil.getColumnIndexOrThrow(_cursor, "career");
          final int _cursorIndexOfWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "weightKg");
          final int _cursorIndexOfGoalWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "goalWeightKg");
          final int _cursorIndexOfInitiateWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "initiateWeightKg");
          final int _cursorIndexOfAchieveWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "achieveWeightKg");
          final User _result;
          // moveToFirst is false on an empty result, which leads to a null emission; when it is
          // true, only the first row is read and any later matching rows are ignored.
          if(_cursor.moveToFirst()) {
            // Here _tmp holds the User being built, so the integer temporaries for the booleans
            // run from _tmp_1 to _tmp_8, one higher than in the list readers; keep this in mind
            // when matching blocks between methods.
            final User _tmp;
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            _tmp = new User(_tmpUserId);
            final String _tmpToken;
            _tmpToken = _cursor.getString(_cursorIndexOfToken);
            _tmp.setToken(_tmpToken);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            _tmp.setAvatar(_tmpAvatar);
            final String _tmpBirthday;
            _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
            _tmp.setBirthday(_tmpBirthday);
            final String _tmpCardPreference;
            _tmpCardPreference = _cursor.getString(_cursorIndexOfCardPreference);
            _tmp.setCardPreference(_tmpCardPreference);
            final String _tmpToolPreference2;
            _tmpToolPreference2 = _cursor.getString(_cursorIndexOfToolPreference2);
            _tmp.setToolPreference2(_tmpToolPreference2);
            final String _tmpCreateTime;
            _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
            _tmp.setCreateTime(_tmpCreateTime);
            final Integer _tmpGender;
            if (_cursor.isNull(_cursorIndexOfGender)) {
              _tmpGender = null;
            } else {
              _tmpGender = _cursor.getInt(_cursorIndexOfGender);
            }
            _tmp.setGender(_tmpGender);
            final Integer _tmpGoalBfr;
            if (_cursor.isNull(_cursorIndexOfGoalBfr)) {
              _tmpGoalBfr = null;
            } else {
              _tmpGoalBfr = _cursor.getInt(_cursorIndexOfGoalBfr);
            }
            _tmp.setGoalBfr(_tmpGoalBfr);
            final Integer _tmpGoalWeight;
            if (_cursor.isNull(_cursorIndexOfGoalWeight)) {
              _tmpGoalWeight = null;
            } else {
              _tmpGoalWeight = _cursor.getInt(_cursorIndexOfGoalWeight);
            }
            _tmp.setGoalWeight(_tmpGoalWeight);
            final Boolean _tmpIsDeleted;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDeleted)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
            }
            if (_tmp_1 == null) {
              _tmpIsDeleted = null;
            } else {
              _tmpIsDeleted = _tmp_1 != 0;
            }
            _tmp.setDeleted(_tmpIsDeleted);
            final Boolean _tmpIsMain;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfMain)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfMain);
            }
            if (_tmp_2 == null) {
              _tmpIsMain = null;
            } else {
              _tmpIsMain = _tmp_2 != 0;
            }
            // setMain receives the decoded isMain; because of the WHERE clause, it is true for any
            // row this method returns.
            _tmp.setMain(_tmpIsMain);
            final Boolean _tmpIsPasswordSet;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfPasswordSet)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfPasswordSet);
            }
            if (_tmp_3 == null) {
              _tmpIsPasswordSet = null;
            } else {
              _tmpIsPasswordSet = _tmp_3 != 0;
            }
            _tmp.setPasswordSet(_tmpIsPasswordSet);
            final Boolean _tmpIsNew;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfNew)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfNew);
            }
            if (_tmp_4 == null) {
              _tmpIsNew = null;
            } else {
              _tmpIsNew = _tmp_4 != 0;
            }
            _tmp.setNew(_tmpIsNew);
            final Integer _tmpMainUserId;
            if (_cursor.isNull(_cursorIndexOfMainUserId)) {
              _tmpMainUserId = null;
            } else {
              _tmpMainUserId = _cursor.getInt(_cursorIndexOfMainUserId);
            }
            _tmp.setMainUserId(_tmpMainUserId);
            final String _tmpMember;
            _tmpMember = _cursor.getString(_cursorIndexOfMember);
            _tmp.setMember(_tmpMember);
            final String _tmpNickname;
            _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            _tmp.setNickname(_tmpNickname);
            final String _tmpPhone;
            _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            _tmp.setPhone(_tmpPhone);
            final Integer _tmpStature;
            if (_cursor.isNull(_cursorIndexOfStature)) {
              _tmpStature = null;
            } else {
              _tmpStature = _cursor.getInt(_cursorIndexOfStature);
            }
            _tmp.setStature(_tmpStature);
            final String _tmpToolPreference;
            _tmpToolPreference = _cursor.getString(_cursorIndexOfToolPreference);
            _tmp.setToolPreference(_tmpToolPreference);
            final String _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
            _tmp.setUpdateTime(_tmpUpdateTime);
            final Integer _tmpMemberId;
            if (_cursor.isNull(_cursorIndexOfMemberId)) {
              _tmpMemberId = null;
            } else {
              _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
            }
            _tmp.setMemberId(_tmpMemberId);
            final String _tmpWeixinName;
            _tmpWeixinName = _cursor.getString(_cursorIndexOfWeixinName);
            _tmp.setWeixinName(_tmpWeixinName);
            final String _tmpSinaName;
            _tmpSinaName = _cursor.getString(_cursorIndexOfSinaName);
            _tmp.setSinaName(_tmpSinaName);
            final String _tmpQqName;
            _tmpQqName = _cursor.getString(_cursorIndexOfQqName);
            _tmp.setQqName(_tmpQqName);
            final String _tmpAppleName;
            _tmpAppleName = _cursor.getString(_cursorIndexOfAppleName);
            _tmp.setAppleName(_tmpAppleName);
            final String _tmpFacebookName;
            _tmpFacebookName = _cursor.getString(_cursorIndexOfFacebookName);
            _tmp.setFacebookName(_tmpFacebookName);
            final String _tmpGoogleName;
            _tmpGoogleName = _cursor.getString(_cursorIndexOfGoogleName);
            _tmp.setGoogleName(_tmpGoogleName);
            final String _tmpTwitterName;
            _tmpTwitterName = _cursor.getString(_cursorIndexOfTwitterName);
            _tmp.setTwitterName(_tmpTwitterName);
            final String _tmpInfoCompleteTime;
            _tmpInfoCompleteTime = _cursor.getString(_cursorIndexOfInfoCompleteTime);
            _tmp.setInfoCompleteTime(_tmpInfoCompleteTime);
            final Integer _tmpMedalCount;
            if (_cursor.isNull(_cursorIndexOfMedalCount)) {
              _tmpMedalCount = null;
            } else {
              _tmpMedalCount = _cursor.getInt(_cursorIndexOfMedalCount);
            }
            _tmp.setMedalCount(_tmpMedalCount);
            final String _tmpCurrentMedal;
            _tmpCurrentMedal = _cursor.getString(_cursorIndexOfCurrentMedal);
            _tmp.setCurrentMedal(_tmpCurrentMedal);
            final Integer _tmpWeight;
            if (_cursor.isNull(_cursorIndexOfWeight)) {
              _tmpWeight = null;
            } else {
              _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
            }
            _tmp.setWeight(_tmpWeight);
            final String _tmpDeskHeightModeJson;
            _tmpDeskHeightModeJson = _cursor.getString(_cursorIndexOfDeskHeightModeJson);
            _tmp.setDeskHeightModeJson(_tmpDeskHeightModeJson);
            final Integer _tmpInitiateWeight;
            if (_cursor.isNull(_cursorIndexOfInitiateWeight)) {
              _tmpInitiateWeight = null;
            } else {
              _tmpInitiateWeight = _cursor.getInt(_cursorIndexOfInitiateWeight);
            }
            _tmp.setInitiateWeight(_tmpInitiateWeight);
            final Integer _tmpAchieveWeight;
            if (_cursor.isNull(_cursorIndexOfAchieveWeight)) {
              _tmpAchieveWeight = null;
            } else {
              _tmpAchieveWeight = _cursor.getInt(_cursorIndexOfAchieveWeight);
            }
            _tmp.setAchieveWeight(_tmpAchieveWeight);
            final String _tmpInitiateWeightTime;
            _tmpInitiateWeightTime = _cursor.getString(_cursorIndexOfInitiateWeightTime);
            _tmp.setInitiateWeightTime(_tmpInitiateWeightTime);
            final String _tmpAchieveWeightTime;
            _tmpAchieveWeightTime = _cursor.getString(_cursorIndexOfAchieveWeightTime);
            _tmp.setAchieveWeightTime(_tmpAchieveWeightTime);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            _tmp.setEmail(_tmpEmail);
            final String _tmpAvatarFullAddress;
            _tmpAvatarFullAddress = _cursor.getString(_cursorIndexOfAvatarFullAddress);
            _tmp.setAvatarFullAddress(_tmpAvatarFullAddress);
            final Boolean _tmpIsEquipmentMsgPushSwitchOn;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfIsEquipmentMsgPushSwitchOn)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfIsEquipmentMsgPushSwitchOn);
            }
            if (_tmp_5 == null) {
              _tmpIsEquipmentMsgPushSwitchOn = null;
            } else {
              _tmpIsEquipmentMsgPushSwitchOn = _tmp_5 != 0;
            }
            _tmp.setEquipmentMsgPushSwitchOn(_tmpIsEquipmentMsgPushSwitchOn);
            final Boolean _tmpIsSystemNotifyMsgPushSwitchOn;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfIsSystemNotifyMsgPushSwitchOn)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfIsSystemNotifyMsgPushSwitchOn);
            }
            if (_tmp_6 == null) {
              _tmpIsSystemNotifyMsgPushSwitchOn = null;
            } else {
              _tmpIsSystemNotifyMsgPushSwitchOn = _tmp_6 != 0;
            }
            _tmp.setSystemNotifyMsgPushSwitchOn(_tmpIsSystemNotifyMsgPushSwitchOn);
            final Boolean _tmpIsEmailMsgPushSwitchOn;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfIsEmailMsgPushSwitchOn)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfIsEmailMsgPushSwitchOn);
            }
            if (_tmp_7 == null) {
              _tmpIsEmailMsgPushSwitchOn = null;
            } else {
              _tmpIsEmailMsgPushSwitchOn = _tmp_7 != 0;
            }
            _tmp.setEmailMsgPushSwitchOn(_tmpIsEmailMsgPushSwitchOn);
            final String _tmpMqttProductKey;
            _tmpMqttProductKey = _cursor.getString(_cursorIndexOfMqttProductKey);
            _tmp.setMqttProductKey(_tmpMqttProductKey);
            final String _tmpMqttDeviceName;
            _tmpMqttDeviceName = _cursor.getString(_cursorIndexOfMqttDeviceName);
            _tmp.setMqttDeviceName(_tmpMqttDeviceName);
            final String _tmpMqttDeviceSecret;
            _tmpMqttDeviceSecret = _cursor.getString(_cursorIndexOfMqttDeviceSecret);
            _tmp.setMqttDeviceSecret(_tmpMqttDeviceSecret);
            final String _tmpMqttHostUrl;
            _tmpMqttHostUrl = _cursor.getString(_cursorIndexOfMqttHostUrl);
            _tmp.setMqttHostUrl(_tmpMqttHostUrl);
            final String _tmpMqttHostPort;
            _tmpMqttHostPort = _cursor.getString(_cursorIndexOfMqttHostPort);
            _tmp.setMqttHostPort(_tmpMqttHostPort);
            final String _tmpMqttSubTopic;
            _tmpMqttSubTopic = _cursor.getString(_cursorIndexOfMqttSubTopic);
            _tmp.setMqttSubTopic(_tmpMqttSubTopic);
            final String _tmpMqttPubTopic;
            _tmpMqttPubTopic = _cursor.getString(_cursorIndexOfMqttPubTopic);
            _tmp.setMqttPubTopic(_tmpMqttPubTopic);
            final Boolean _tmpIsHaveHistoryActivity;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfIsHaveHistoryActivity)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfIsHaveHistoryActivity);
            }
            if (_tmp_8 == null) {
              _tmpIsHaveHistoryActivity = null;
            } else {
              _tmpIsHaveHistoryActivity = _tmp_8 != 0;
            }
            _tmp.setHaveHistoryActivity(_tmpIsHaveHistoryActivity);
            final String _tmpAreaCode;
            _tmpAreaCode = _cursor.getString(_cursorIndexOfAreaCode);
            _tmp.setAreaCode(_tmpAreaCode);
            final String _tmpCareer;
            _tmpCareer = _cursor.getString(_cursorIndexOfCareer);
            _tmp.setCareer(_tmpCareer);
            final Float _tmpWeightKg;
            if (_cursor.isNull(_cursorIndexOfWeightKg)) {
              _tmpWeightKg = null;
            } else {
              _tmpWeightKg = _cursor.getFloat(_cursorIndexOfWeightKg);
            }
            _tmp.setWeightKg(_tmpWeightKg);
            final Float _tmpGoalWeightKg;
            if (_cursor.isNull(_cursorIndexOfGoalWeightKg)) {
              _tmpGoalWeightKg = null;
            } else {
              _tmpGoalWeightKg = _cursor.getFloat(_cursorIndexOfGoalWeightKg);
            }
            _tmp.setGoalWeightKg(_tmpGoalWeightKg);
            final Float _tmpInitiateWeightKg;
            if (_cursor.isNull(_cursorIndexOfInitiateWeightKg)) {
              _tmpInitiateWeightKg = null;
            } else {
              _tmpInitiateWeightKg = _cursor.getFloat(_cursorIndexOfInitiateWeightKg);
            }
            _tmp.setInitiateWeightKg(_tmpInitiateWeightKg);
            final Float _tmpAchieveWeightKg;
            if (_cursor.isNull(_cursorIndexOfAchieveWeightKg)) {
              _tmpAchieveWeightKg = null;
            } else {
              _tmpAchieveWeightKg = _cursor.getFloat(_cursorIndexOfAchieveWeightKg);
            }
            _tmp.setAchieveWeightKg(_tmpAchieveWeightKg);
            // The fully built User becomes the value posted to observers.
            _result = _tmp;
          } else {
            // No row has isMain 1, so the LiveData emits null and observers must handle a null
            // User.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the zero-argument query once the callable is collected; until then every rerun
      // reuses it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking form of loadMainUser: runs once on the calling thread and returns the first row whose
  // isMain is 1, or null.
  @Override
  public User getMainUser() {
    final String _sql = "select `User`.`userId` AS `userId`, `User`.`token` AS `token`, `User`.`avatar` AS `avatar`, `User`.`birthday` AS `birthday`, `User`.`cardPreference` AS `cardPreference`, `User`.`toolPreference2` AS `toolPreference2`, `User`.`createTime` AS `createTime`, `User`.`gender` AS `gender`, `User`.`goalBfr` AS `goalBfr`, `User`.`goalWeight` AS `goalWeight`, `User`.`isDeleted` AS `isDeleted`, `User`.`isMain` AS `isMain`, `User`.`isPasswordSet` AS `isPasswordSet`, `User`.`isNew` AS `isNew`, `User`.`mainUserId` AS `mainUserId`, `User`.`member` AS `member`, `User`.`nickname` AS `nickname`, `User`.`phone` AS `phone`, `User`.`stature` AS `stature`, `User`.`toolPreference` AS `toolPreference`, `User`.`updateTime` AS `updateTime`, `User`.`memberId` AS `memberId`, `User`.`weixinName` AS `weixinName`, `User`.`sinaName` AS `sinaName`, `User`.`qqName` AS `qqName`, `User`.`appleName` AS `appleName`, `User`.`facebookName` AS `facebookName`, `User`.`googleName` AS `googleName`, `User`.`twitterName` AS `twitterName`, `User`.`infoCompleteTime` AS `infoCompleteTime`, `User`.`medalCount` AS `medalCount`, `User`.`currentMedal` AS `currentMedal`, `User`.`weight` AS `weight`, `User`.`deskHeightModeJson` AS `deskHeightModeJson`, `User`.`initiateWeight` AS `initiateWeight`, `User`.`achieveWeight` AS `achieveWeight`, `User`.`initiateWeightTime` AS `initiateWeightTime`, `User`.`achieveWeightTime` AS `achieveWeightTime`, `User`.`email` AS `email`, `User`.`avatarFullAddress` AS `avatarFullAddress`, `User`.`isEquipmentMsgPushSwitchOn` AS `isEquipmentMsgPushSwitchOn`, `User`.`isSystemNotifyMsgPushSwitchOn` AS `isSystemNotifyMsgPushSwitchOn`, `User`.`isEmailMsgPushSwitchOn` AS `isEmailMsgPushSwitchOn`, `User`.`mqttProductKey` AS `mqttProductKey`, `User`.`mqttDeviceName` AS `mqttDeviceName`, `User`.`mqttDeviceSecret` AS `mqttDeviceSecret`, `User`.`mqttHostUrl` AS `mqttHostUrl`, `User`.`mqttHostPort` AS `mqttHostPort`, `User`.`mqttSubTopic` AS `mqttSubTopic`, `User`.`mqttPubTopic` AS `mqttPubTopic`, `User`.`isHaveHistoryActivity` AS `isHaveHistoryActivity`, `User`.`areaCode` AS `areaCode`, `User`.`career` AS `career`, `User`.`weightKg` AS `weightKg`, `User`.`goalWeightKg` AS `goalWeightKg`, `User`.`initiateWeightKg` AS `initiateWeightKg`, `User`.`achieveWeightKg` AS `achieveWeightKg` from user where isMain = 1";
    // Pooled, argument-free query released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Blocking read, so it too is refused inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfCardPreference = CursorUtil.getColumnIndexOrThrow(_cursor, "cardPreference");
      final int _cursorIndexOfToolPreference2 = CursorUtil.getColumnIndexOrThrow(_cursor, "toolPreference2");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfGoalBfr = CursorUtil.getColumnIndexOrThrow(_cursor, "goalBfr");
      final int _cursorIndexOfGoalWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "goalWeight");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfMain = CursorUtil.getColumnIndexOrThrow(_cursor, "isMain");
      final int _cursorIndexOfPasswordSet = CursorUtil.getColumnIndexOrThrow(_cursor, "isPasswordSet");
      final int _cursorIndexOfNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
      final int _cursorIndexOfMainUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "mainUserId");
      final int _cursorIndexOfMember = CursorUtil.getColumnIndexOrThrow(_cursor, "member");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfStature = CursorUtil.getColumnIndexOrThrow(_cursor, "stature");
      final int _cursorIndexOfToolPreference = CursorUtil.getColumnIndexOrThrow(_cursor, "toolPreference");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
      final int _cursorIndexOfWeixinName = CursorUtil.getColumnIndexOrThrow(_cursor, "weixinName");
      final int _cursorIndexOfSinaName = CursorUtil.getColumnIndexOrThrow(_cursor, "sinaName");
      final int _cursorIndexOfQqName = CursorUtil.getColumnIndexOrThrow(_cursor, "qqName");
      final int _cursorIndexOfAppleName = CursorUtil.getColumnIndexOrThrow(_cursor, "appleName");
      final int _cursorIndexOfFacebookName = CursorUtil.getColumnIndexOrThrow(_cursor, "facebookName");
      final int _cursorIndexOfGoogleName = CursorUtil.getColumnIndexOrThrow(_cursor, "googleName");
      final int _cursorIndexOfTwitterName = CursorUtil.getColumnIndexOrThrow(_cursor, "twitterName");
      final int _cursorIndexOfInfoCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "infoCompleteTime");
      final int _cursorIndexOfMedalCount = CursorUtil.getColumnIndexOrThrow(_cursor, "medalCount");
      final int _cursorIndexOfCurrentMedal = CursorUtil.getColumnIndexOrThrow(_cursor, "currentMedal");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfDeskHeightModeJson = CursorUtil.getColumnIndexOrThrow(_cursor, "deskHeightModeJson");
      final int _cursorIndexOfInitiateWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "initiateWeight");
      final int _cursorIndexOfAchieveWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "achieveWeight");
      final int _cursorIndexOfInitiateWeightTime = CursorUtil.getColumnIndexOrThrow(_cursor, "initiateWeightTime");
      final int _cursorIndexOfAchieveWeightTime = CursorUtil.getColumnIndexOrThrow(_cursor, "achieveWeightTime");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfAvatarFullAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarFullAddress");
      final int _cursorIndexOfIsEquipmentMsgPushSwitchOn = CursorUtil.getColumnIndexOrThrow(_cursor, "isEquipmentMsgPushSwitchOn");
      final int _cursorIndexOfIsSystemNotifyMsgPushSwitchOn = CursorUtil.getColumnIndexOrThrow(_cursor, "isSystemNotifyMsgPushSwitchOn");
      final int _cursorIndexOfIsEmailMsgPushSwitchOn = CursorUtil.getColumnIndexOrThrow(_cursor, "isEmailMsgPushSwitchOn");
      final int _cursorIndexOfMqttProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttProductKey");
      final int _cursorIndexOfMqttDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttDeviceName");
      final int _cursorIndexOfMqttDeviceSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttDeviceSecret");
      final int _cursorIndexOfMqttHostUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttHostUrl");
      final int _cursorIndexOfMqttHostPort = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttHostPort");
      final int _cursorIndexOfMqttSubTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttSubTopic");
      final int _cursorIndexOfMqttPubTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttPubTopic");
      final int _cursorIndexOfIsHaveHistoryActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "isHaveHistoryActivity");
      final int _cursorIndexOfAreaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "areaCode");
      final int _cursorIndexOfCareer = CursorUtil.getColumnIndexOrThrow(_cursor, "career");
      final int _cursorIndexOfWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "weightKg");
      final int _cursorIndexOfGoalWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "goalWeightKg");
      final int _cursorIndexOfInitiateWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "initiateWeightKg");
      final int _cursorIndexOfAchieveWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "achieveWeightKg");
      final User _result;
      // Example: one row with isMain 1 gives that User, no such row gives null, and two such rows
      // give whichever one SQLite returns first.
      if(_cursor.moveToFirst()) {
        final User _tmp;
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _tmp = new User(_tmpUserId);
        final String _tmpToken;
        _tmpToken = _cursor.getString(_cursorIndexOfToken);
        _tmp.setToken(_tmpToken);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _tmp.setAvatar(_tmpAvatar);
        final String _tmpBirthday;
        _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
        _tmp.setBirthday(_tmpBirthday);
        final String _tmpCardPreference;
        _tmpCardPreference = _cursor.getString(_cursorIndexOfCardPreference);
        _tmp.setCardPreference(_tmpCardPreference);
        final String _tmpToolPreference2;
        _tmpToolPreference2 = _cursor.getString(_cursorIndexOfToolPreference2);
        _tmp.setToolPreference2(_tmpToolPreference2);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _tmp.setCreateTime(_tmpCreateTime);
        final Integer _tmpGender;
        if (_cursor.isNull(_cursorIndexOfGender)) {
          _tmpGender = null;
        } else {
          _tmpGender = _cursor.getInt(_cursorIndexOfGender);
        }
        _tmp.setGender(_tmpGender);
        final Integer _tmpGoalBfr;
        if (_cursor.isNull(_cursorIndexOfGoalBfr)) {
          _tmpGoalBfr = null;
        } else {
          _tmpGoalBfr = _cursor.getInt(_cursorIndexOfGoalBfr);
        }
        _tmp.setGoalBfr(_tmpGoalBfr);
        final Integer _tmpGoalWeight;
        if (_cursor.isNull(_cursorIndexOfGoalWeight)) {
          _tmpGoalWeight = null;
        } else {
          _tmpGoalWeight = _cursor.getInt(_cursorIndexOfGoalWeight);
        }
        _tmp.setGoalWeight(_tmpGoalWeight);
        final Boolean _tmpIsDeleted;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDeleted)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        }
        if (_tmp_1 == null) {
          _tmpIsDeleted = null;
        } else {
          _tmpIsDeleted = _tmp_1 != 0;
        }
        _tmp.setDeleted(_tmpIsDeleted);
        final Boolean _tmpIsMain;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfMain)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfMain);
        }
        if (_tmp_2 == null) {
          _tmpIsMain = null;
        } else {
          _tmpIsMain = _tmp_2 != 0;
        }
        // The stored 1 decodes to true, so the returned User always reports itself as main.
        _tmp.setMain(_tmpIsMain);
        final Boolean _tmpIsPasswordSet;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfPasswordSet)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfPasswordSet);
        }
        if (_tmp_3 == null) {
          _tmpIsPasswordSet = null;
        } else {
          _tmpIsPasswordSet = _tmp_3 != 0;
        }
        _tmp.setPasswordSet(_tmpIsPasswordSet);
        final Boolean _tmpIsNew;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfNew)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfNew);
        }
        if (_tmp_4 == null) {
          _tmpIsNew = null;
        } else {
          _tmpIsNew = _tmp_4 != 0;
        }
        _tmp.setNew(_tmpIsNew);
        final Integer _tmpMainUserId;
        if (_cursor.isNull(_cursorIndexOfMainUserId)) {
          _tmpMainUserId = null;
        } else {
          _tmpMainUserId = _cursor.getInt(_cursorIndexOfMainUserId);
        }
        _tmp.setMainUserId(_tmpMainUserId);
        final String _tmpMember;
        _tmpMember = _cursor.getString(_cursorIndexOfMember);
        _tmp.setMember(_tmpMember);
        final String _tmpNickname;
        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        _tmp.setNickname(_tmpNickname);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _tmp.setPhone(_tmpPhone);
        final Integer _tmpStature;
        if (_cursor.isNull(_cursorIndexOfStature)) {
          _tmpStature = null;
        } else {
          _tmpStature = _cursor.getInt(_cursorIndexOfStature);
        }
        _tmp.setStature(_tmpStature);
        final String _tmpToolPreference;
        _tmpToolPreference = _cursor.getString(_cursorIndexOfToolPreference);
        _tmp.setToolPreference(_tmpToolPreference);
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _tmp.setUpdateTime(_tmpUpdateTime);
        final Integer _tmpMemberId;
        if (_cursor.isNull(_cursorIndexOfMemberId)) {
          _tmpMemberId = null;
        } else {
          _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
        }
        _tmp.setMemberId(_tmpMemberId);
        final String _tmpWeixinName;
        _tmpWeixinName = _cursor.getString(_cursorIndexOfWeixinName);
        _tmp.setWeixinName(_tmpWeixinName);
        final String _tmpSinaName;
        _tmpSinaName = _cursor.getString(_cursorIndexOfSinaName);
        _tmp.setSinaName(_tmpSinaName);
        final String _tmpQqName;
        _tmpQqName = _cursor.getString(_cursorIndexOfQqName);
        _tmp.setQqName(_tmpQqName);
        final String _tmpAppleName;
        _tmpAppleName = _cursor.getString(_cursorIndexOfAppleName);
        _tmp.setAppleName(_tmpAppleName);
        final String _tmpFacebookName;
        _tmpFacebookName = _cursor.getString(_cursorIndexOfFacebookName);
        _tmp.setFacebookName(_tmpFacebookName);
        final String _tmpGoogleName;
        _tmpGoogleName = _cursor.getString(_cursorIndexOfGoogleName);
        _tmp.setGoogleName(_tmpGoogleName);
        final String _tmpTwitterName;
        _tmpTwitterName = _cursor.getString(_cursorIndexOfTwitterName);
        _tmp.setTwitterName(_tmpTwitterName);
        final String _tmpInfoCompleteTime;
        _tmpInfoCompleteTime = _cursor.getString(_cursorIndexOfInfoCompleteTime);
        _tmp.setInfoCompleteTime(_tmpInfoCompleteTime);
        final Integer _tmpMedalCount;
        if (_cursor.isNull(_cursorIndexOfMedalCount)) {
          _tmpMedalCount = null;
        } else {
          _tmpMedalCount = _cursor.getInt(_cursorIndexOfMedalCount);
        }
        _tmp.setMedalCount(_tmpMedalCount);
        final String _tmpCurrentMedal;
        _tmpCurrentMedal = _cursor.getString(_cursorIndexOfCurrentMedal);
        _tmp.setCurrentMedal(_tmpCurrentMedal);
        final Integer _tmpWeight;
        if (_cursor.isNull(_cursorIndexOfWeight)) {
          _tmpWeight = null;
        } else {
          _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
        }
        _tmp.setWeight(_tmpWeight);
        final String _tmpDeskHeightModeJson;
        _tmpDeskHeightModeJson = _cursor.getString(_cursorIndexOfDeskHeightModeJson);
        _tmp.setDeskHeightModeJson(_tmpDeskHeightModeJson);
        final Integer _tmpInitiateWeight;
        if (_cursor.isNull(_cursorIndexOfInitiateWeight)) {
          _tmpInitiateWeight = null;
        } else {
          _tmpInitiateWeight = _cursor.getInt(_cursorIndexOfInitiateWeight);
        }
        _tmp.setInitiateWeight(_tmpInitiateWeight);
        final Integer _tmpAchieveWeight;
        if (_cursor.isNull(_cursorIndexOfAchieveWeight)) {
          _tmpAchieveWeight = null;
        } else {
          _tmpAchieveWeight = _cursor.getInt(_cursorIndexOfAchieveWeight);
        }
        _tmp.setAchieveWeight(_tmpAchieveWeight);
        final String _tmpInitiateWeightTime;
        _tmpInitiateWeightTime = _cursor.getString(_cursorIndexOfInitiateWeightTime);
        _tmp.setInitiateWeightTime(_tmpInitiateWeightTime);
        final String _tmpAchieveWeightTime;
        _tmpAchieveWeightTime = _cursor.getString(_cursorIndexOfAchieveWeightTime);
        _tmp.setAchieveWeightTime(_tmpAchieveWeightTime);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _tmp.setEmail(_tmpEmail);
        final String _tmpAvatarFullAddress;
        _tmpAvatarFullAddress = _cursor.getString(_cursorIndexOfAvatarFullAddress);
        _tmp.setAvatarFullAddress(_tmpAvatarFullAddress);
        final Boolean _tmpIsEquipmentMsgPushSwitchOn;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfIsEquipmentMsgPushSwitchOn)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfIsEquipmentMsgPushSwitchOn);
        }
        if (_tmp_5 == null) {
          _tmpIsEquipmentMsgPushSwitchOn = null;
        } else {
          _tmpIsEquipmentMsgPushSwitchOn = _tmp_5 != 0;
        }
        _tmp.setEquipmentMsgPushSwitchOn(_tmpIsEquipmentMsgPushSwitchOn);
        final Boolean _tmpIsSystemNotifyMsgPushSwitchOn;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfIsSystemNotifyMsgPushSwitchOn)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfIsSystemNotifyMsgPushSwitchOn);
        }
        if (_tmp_6 == null) {
          _tmpIsSystemNotifyMsgPushSwitchOn = null;
        } else {
          _tmpIsSystemNotifyMsgPushSwitchOn = _tmp_6 != 0;
        }
        _tmp.setSystemNotifyMsgPushSwitchOn(_tmpIsSystemNotifyMsgPushSwitchOn);
        final Boolean _tmpIsEmailMsgPushSwitchOn;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfIsEmailMsgPushSwitchOn)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfIsEmailMsgPushSwitchOn);
        }
        if (_tmp_7 == null) {
          _tmpIsEmailMsgPushSwitchOn = null;
        } else {
          _tmpIsEmailMsgPushSwitchOn = _tmp_7 != 0;
        }
        _tmp.setEmailMsgPushSwitchOn(_tmpIsEmailMsgPushSwitchOn);
        final String _tmpMqttProductKey;
        _tmpMqttProductKey = _cursor.getString(_cursorIndexOfMqttProductKey);
        _tmp.setMqttProductKey(_tmpMqttProductKey);
        final String _tmpMqttDeviceName;
        _tmpMqttDeviceName = _cursor.getString(_cursorIndexOfMqttDeviceName);
        _tmp.setMqttDeviceName(_tmpMqttDeviceName);
        final String _tmpMqttDeviceSecret;
        _tmpMqttDeviceSecret = _cursor.getString(_cursorIndexOfMqttDeviceSecret);
        _tmp.setMqttDeviceSecret(_tmpMqttDeviceSecret);
        final String _tmpMqttHostUrl;
        _tmpMqttHostUrl = _cursor.getString(_cursorIndexOfMqttHostUrl);
        _tmp.setMqttHostUrl(_tmpMqttHostUrl);
        final String _tmpMqttHostPort;
        _tmpMqttHostPort = _cursor.getString(_cursorIndexOfMqttHostPort);
        _tmp.setMqttHostPort(_tmpMqttHostPort);
        final String _tmpMqttSubTopic;
        _tmpMqttSubTopic = _cursor.getString(_cursorIndexOfMqttSubTopic);
        _tmp.setMqttSubTopic(_tmpMqttSubTopic);
        final String _tmpMqttPubTopic;
        _tmpMqttPubTopic = _cursor.getString(_cursorIndexOfMqttPubTopic);
        _tmp.setMqttPubTopic(_tmpMqttPubTopic);
        final Boolean _tmpIsHaveHistoryActivity;
        final Integer _tmp_8;
        if (_cursor.isNull(_cursorIndexOfIsHaveHistoryActivity)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getInt(_cursorIndexOfIsHaveHistoryActivity);
        }
        if (_tmp_8 == null) {
          _tmpIsHaveHistoryActivity = null;
        } else {
          _tmpIsHaveHistoryActivity = _tmp_8 != 0;
        }
        _tmp.setHaveHistoryActivity(_tmpIsHaveHistoryActivity);
        final String _tmpAreaCode;
        _tmpAreaCode = _cursor.getString(_cursorIndexOfAreaCode);
        _tmp.setAreaCode(_tmpAreaCode);
        final String _tmpCareer;
        _tmpCareer = _cursor.getString(_cursorIndexOfCareer);
        _tmp.setCareer(_tmpCareer);
        final Float _tmpWeightKg;
        if (_cursor.isNull(_cursorIndexOfWeightKg)) {
          _tmpWeightKg = null;
        } else {
          _tmpWeightKg = _cursor.getFloat(_cursorIndexOfWeightKg);
        }
        _tmp.setWeightKg(_tmpWeightKg);
        final Float _tmpGoalWeightKg;
        if (_cursor.isNull(_cursorIndexOfGoalWeightKg)) {
          _tmpGoalWeightKg = null;
        } else {
          _tmpGoalWeightKg = _cursor.getFloat(_cursorIndexOfGoalWeightKg);
        }
        _tmp.setGoalWeightKg(_tmpGoalWeightKg);
        final Float _tmpInitiateWeightKg;
        if (_cursor.isNull(_cursorIndexOfInitiateWeightKg)) {
          _tmpInitiateWeightKg = null;
        } else {
          _tmpInitiateWeightKg = _cursor.getFloat(_cursorIndexOfInitiateWeightKg);
        }
        _tmp.setInitiateWeightKg(_tmpInitiateWeightKg);
        final Float _tmpAchieveWeightKg;
        if (_cursor.isNull(_cursorIndexOfAchieveWeightKg)) {
          _tmpAchieveWeightKg = null;
        } else {
          _tmpAchieveWeightKg = _cursor.getFloat(_cursorIndexOfAchieveWeightKg);
        }
        _tmp.setAchieveWeightKg(_tmpAchieveWeightKg);
        _result = _tmp;
      } else {
        // Null result: no row is stored with isMain 1.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The query object returns to the pool after the cursor closes, on every path.
      _statement.release();
    }
  }

  // Blocking lookup of one row by userId; returns null if no row has that id.
  @Override
  public User getUser(final int userId) {
    // The single placeholder takes the id bound below; the doubled space before where is ordinary
    // SQL whitespace and changes nothing.
    final String _sql = "select `User`.`userId` AS `userId`, `User`.`token` AS `token`, `User`.`avatar` AS `avatar`, `User`.`birthday` AS `birthday`, `User`.`cardPreference` AS `cardPreference`, `User`.`toolPreference2` AS `toolPreference2`, `User`.`createTime` AS `createTime`, `User`.`gender` AS `gender`, `User`.`goalBfr` AS `goalBfr`, `User`.`goalWeight` AS `goalWeight`, `User`.`isDeleted` AS `isDeleted`, `User`.`isMain` AS `isMain`, `User`.`isPasswordSet` AS `isPasswordSet`, `User`.`isNew` AS `isNew`, `User`.`mainUserId` AS `mainUserId`, `User`.`member` AS `member`, `User`.`nickname` AS `nickname`, `User`.`phone` AS `phone`, `User`.`stature` AS `stature`, `User`.`toolPreference` AS `toolPreference`, `User`.`updateTime` AS `updateTime`, `User`.`memberId` AS `memberId`, `User`.`weixinName` AS `weixinName`, `User`.`sinaName` AS `sinaName`, `User`.`qqName` AS `qqName`, `User`.`appleName` AS `appleName`, `User`.`facebookName` AS `facebookName`, `User`.`googleName` AS `googleName`, `User`.`twitterName` AS `twitterName`, `User`.`infoCompleteTime` AS `infoCompleteTime`, `User`.`medalCount` AS `medalCount`, `User`.`currentMedal` AS `currentMedal`, `User`.`weight` AS `weight`, `User`.`deskHeightModeJson` AS `deskHeightModeJson`, `User`.`initiateWeight` AS `initiateWeight`, `User`.`achieveWeight` AS `achieveWeight`, `User`.`initiateWeightTime` AS `initiateWeightTime`, `User`.`achieveWeightTime` AS `achieveWeightTime`, `User`.`email` AS `email`, `User`.`avatarFullAddress` AS `avatarFullAddress`, `User`.`isEquipmentMsgPushSwitchOn` AS `isEquipmentMsgPushSwitchOn`, `User`.`isSystemNotifyMsgPushSwitchOn` AS `isSystemNotifyMsgPushSwitchOn`, `User`.`isEmailMsgPushSwitchOn` AS `isEmailMsgPushSwitchOn`, `User`.`mqttProductKey` AS `mqttProductKey`, `User`.`mqttDeviceName` AS `mqttDeviceName`, `User`.`mqttDeviceSecret` AS `mqttDeviceSecret`, `User`.`mqttHostUrl` AS `mqttHostUrl`, `User`.`mqttHostPort` AS `mqttHostPort`, `User`.`mqttSubTopic` AS `mqttSubTopic`, `User`.`mqttPubTopic` AS `mqttPubTopic`, `User`.`isHaveHistoryActivity` AS `isHaveHistoryActivity`, `User`.`areaCode` AS `areaCode`, `User`.`career` AS `career`, `User`.`weightKg` AS `weightKg`, `User`.`goalWeightKg` AS `goalWeightKg`, `User`.`initiateWeightKg` AS `initiateWeightKg`, `User`.`achieveWeightKg` AS `achieveWeightKg` from user  where userId =?";
    // Acquired with room for one argument, matching the single placeholder in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binds the caller's int as a long at index 1. Example: getUser(42) reads the row whose userId
    // is 42.
    _statement.bindLong(_argIndex, userId);
    // Blocking read, refused inside a suspending Room transaction like the others.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfCardPreference = CursorUtil.getColumnIndexOrThrow(_cursor, "cardPreference");
      final int _cursorIndexOfToolPreference2 = CursorUtil.getColumnIndexOrThrow(_cursor, "toolPreference2");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfGoalBfr = CursorUtil.getColumnIndexOrThrow(_cursor, "goalBfr");
      final int _cursorIndexOfGoalWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "goalWeight");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfMain = CursorUtil.getColumnIndexOrThrow(_cursor, "isMain");
      final int _cursorIndexOfPasswordSet = CursorUtil.getColumnIndexOrThrow(_cursor, "isPasswordSet");
      final int _cursorIndexOfNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
      final int _cursorIndexOfMainUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "mainUserId");
      final int _cursorIndexOfMember = CursorUtil.getColumnIndexOrThrow(_cursor, "member");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfStature = CursorUtil.getColumnIndexOrThrow(_cursor, "stature");
      final int _cursorIndexOfToolPreference = CursorUtil.getColumnIndexOrThrow(_cursor, "toolPreference");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
      final int _cursorIndexOfWeixinName = CursorUtil.getColumnIndexOrThrow(_cursor, "weixinName");
      final int _cursorIndexOfSinaName = CursorUtil.getColumnIndexOrThrow(_cursor, "sinaName");
      final int _cursorIndexOfQqName = CursorUtil.getColumnIndexOrThrow(_cursor, "qqName");
      final int _cursorIndexOfAppleName = CursorUtil.getColumnIndexOrThrow(_cursor, "appleName");
      final int _cursorIndexOfFacebookName = CursorUtil.getColumnIndexOrThrow(_cursor, "facebookName");
      final int _cursorIndexOfGoogleName = CursorUtil.getColumnIndexOrThrow(_cursor, "googleName");
      final int _cursorIndexOfTwitterName = CursorUtil.getColumnIndexOrThrow(_cursor, "twitterName");
      final int _cursorIndexOfInfoCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "infoCompleteTime");
      final int _cursorIndexOfMedalCount = CursorUtil.getColumnIndexOrThrow(_cursor, "medalCount");
      final int _cursorIndexOfCurrentMedal = CursorUtil.getColumnIndexOrThrow(_cursor, "currentMedal");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfDeskHeightModeJson = CursorUtil.getColumnIndexOrThrow(_cursor, "deskHeightModeJson");
      final int _cursorIndexOfInitiateWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "initiateWeight");
      final int _cursorIndexOfAchieveWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "achieveWeight");
      final int _cursorIndexOfInitiateWeightTime = CursorUtil.getColumnIndexOrThrow(_cursor, "initiateWeightTime");
      final int _cursorIndexOfAchieveWeightTime = CursorUtil.getColumnIndexOrThrow(_cursor, "achieveWeightTime");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfAvatarFullAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarFullAddress");
      final int _cursorIndexOfIsEquipmentMsgPushSwitchOn = CursorUtil.getColumnIndexOrThrow(_cursor, "isEquipmentMsgPushSwitchOn");
      final int _cursorIndexOfIsSystemNotifyMsgPushSwitchOn = CursorUtil.getColumnIndexOrThrow(_cursor, "isSystemNotifyMsgPushSwitchOn");
      final int _cursorIndexOfIsEmailMsgPushSwitchOn = CursorUtil.getColumnIndexOrThrow(_cursor, "isEmailMsgPushSwitchOn");
      final int _cursorIndexOfMqttProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttProductKey");
      final int _cursorIndexOfMqttDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttDeviceName");
      final int _cursorIndexOfMqttDeviceSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttDeviceSecret");
      final int _cursorIndexOfMqttHostUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttHostUrl");
      final int _cursorIndexOfMqttHostPort = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttHostPort");
      final int _cursorIndexOfMqttSubTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttSubTopic");
      final int _cursorIndexOfMqttPubTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttPubTopic");
      final int _cursorIndexOfIsHaveHistoryActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "isHaveHistoryActivity");
      final int _cursorIndexOfAreaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "areaCode");
      final int _cursorIndexOfCareer = CursorUtil.getColumnIndexOrThrow(_cursor, "career");
      final int _cursorIndexOfWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "weightKg");
      final int _cursorIndexOfGoalWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "goalWeightKg");
      final int _cursorIndexOfInitiateWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "initiateWeightKg");
      final int _cursorIndexOfAchieveWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "achieveWeightKg");
      final User _result;
      // moveToFirst false means no row has that id and null is returned; if userId is unique, at
      // most one row can match.
      if(_cursor.moveToFirst()) {
        final User _tmp;
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        // The constructed User takes its id from the row, which equals the argument whenever a row
        // was found.
        _tmp = new User(_tmpUserId);
        final String _tmpToken;
        _tmpToken = _cursor.getString(_cursorIndexOfToken);
        _tmp.setToken(_tmpToken);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _tmp.setAvatar(_tmpAvatar);
        final String _tmpBirthday;
        _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
        _tmp.setBirthday(_tmpBirthday);
        final String _tmpCardPreference;
        _tmpCardPreference = _cursor.getString(_cursorIndexOfCardPreference);
        _tmp.setCardPreference(_tmpCardPreference);
        final String _tmpToolPreference2;
        _tmpToolPreference2 = _cursor.getString(_cursorIndexOfToolPreference2);
        _tmp.setToolPreference2(_tmpToolPreference2);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _tmp.setCreateTime(_tmpCreateTime);
        final Integer _tmpGender;
        if (_cursor.isNull(_cursorIndexOfGender)) {
          _tmpGender = null;
        } else {
          _tmpGender = _cursor.getInt(_cursorIndexOfGender);
        }
        _tmp.setGender(_tmpGender);
        final Integer _tmpGoalBfr;
        if (_cursor.isNull(_cursorIndexOfGoalBfr)) {
          _tmpGoalBfr = null;
        } else {
          _tmpGoalBfr = _cursor.getInt(_cursorIndexOfGoalBfr);
        }
        _tmp.setGoalBfr(_tmpGoalBfr);
        final Integer _tmpGoalWeight;
        if (_cursor.isNull(_cursorIndexOfGoalWeight)) {
          _tmpGoalWeight = null;
        } else {
          _tmpGoalWeight = _cursor.getInt(_cursorIndexOfGoalWeight);
        }
        _tmp.setGoalWeight(_tmpGoalWeight);
        final Boolean _tmpIsDeleted;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDeleted)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        }
        if (_tmp_1 == null) {
          _tmpIsDeleted = null;
        } else {
          _tmpIsDeleted = _tmp_1 != 0;
        }
        _tmp.setDeleted(_tmpIsDeleted);
        final Boolean _tmpIsMain;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfMain)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfMain);
        }
        if (_tmp_2 == null) {
          _tmpIsMain = null;
        } else {
          _tmpIsMain = _tmp_2 != 0;
        }
        _tmp.setMain(_tmpIsMain);
        final Boolean _tmpIsPasswordSet;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfPasswordSet)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfPasswordSet);
        }
        if (_tmp_3 == null) {
          _tmpIsPasswordSet = null;
        } else {
          _tmpIsPasswordSet = _tmp_3 != 0;
        }
        _tmp.setPasswordSet(_tmpIsPasswordSet);
        final Boolean _tmpIsNew;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfNew)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfNew);
        }
        if (_tmp_4 == null) {
          _tmpIsNew = null;
        } else {
          _tmpIsNew = _tmp_4 != 0;
        }
        _tmp.setNew(_tmpIsNew);
        final Integer _tmpMainUserId;
        if (_cursor.isNull(_cursorIndexOfMainUserId)) {
          _tmpMainUserId = null;
        } else {
          _tmpMainUserId = _cursor.getInt(_cursorIndexOfMainUserId);
        }
        _tmp.setMainUserId(_tmpMainUserId);
        final String _tmpMember;
        _tmpMember = _cursor.getString(_cursorIndexOfMember);
        _tmp.setMember(_tmpMember);
        final String _tmpNickname;
        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        _tmp.setNickname(_tmpNickname);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _tmp.setPhone(_tmpPhone);
        final Integer _tmpStature;
        if (_cursor.isNull(_cursorIndexOfStature)) {
          _tmpStature = null;
        } else {
          _tmpStature = _cursor.getInt(_cursorIndexOfStature);
        }
        _tmp.setStature(_tmpStature);
        final String _tmpToolPreference;
        _tmpToolPreference = _cursor.getString(_cursorIndexOfToolPreference);
        _tmp.setToolPreference(_tmpToolPreference);
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _tmp.setUpdateTime(_tmpUpdateTime);
        final Integer _tmpMemberId;
        if (_cursor.isNull(_cursorIndexOfMemberId)) {
          _tmpMemberId = null;
        } else {
          _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
        }
        _tmp.setMemberId(_tmpMemberId);
        final String _tmpWeixinName;
        _tmpWeixinName = _cursor.getString(_cursorIndexOfWeixinName);
        _tmp.setWeixinName(_tmpWeixinName);
        final String _tmpSinaName;
        _tmpSinaName = _cursor.getString(_cursorIndexOfSinaName);
        _tmp.setSinaName(_tmpSinaName);
        final String _tmpQqName;
        _tmpQqName = _cursor.getString(_cursorIndexOfQqName);
        _tmp.setQqName(_tmpQqName);
        final String _tmpAppleName;
        _tmpAppleName = _cursor.getString(_cursorIndexOfAppleName);
        _tmp.setAppleName(_tmpAppleName);
        final String _tmpFacebookName;
        _tmpFacebookName = _cursor.getString(_cursorIndexOfFacebookName);
        _tmp.setFacebookName(_tmpFacebookName);
        final String _tmpGoogleName;
        _tmpGoogleName = _cursor.getString(_cursorIndexOfGoogleName);
        _tmp.setGoogleName(_tmpGoogleName);
        final String _tmpTwitterName;
        _tmpTwitterName = _cursor.getString(_cursorIndexOfTwitterName);
        _tmp.setTwitterName(_tmpTwitterName);
        final String _tmpInfoCompleteTime;
        _tmpInfoCompleteTime = _cursor.getString(_cursorIndexOfInfoCompleteTime);
        _tmp.setInfoCompleteTime(_tmpInfoCompleteTime);
        final Integer _tmpMedalCount;
        if (_cursor.isNull(_cursorIndexOfMedalCount)) {
          _tmpMedalCount = null;
        } else {
          _tmpMedalCount = _cursor.getInt(_cursorIndexOfMedalCount);
        }
        _tmp.setMedalCount(_tmpMedalCount);
        final String _tmpCurrentMedal;
        _tmpCurrentMedal = _cursor.getString(_cursorIndexOfCurrentMedal);
        _tmp.setCurrentMedal(_tmpCurrentMedal);
        final Integer _tmpWeight;
        if (_cursor.isNull(_cursorIndexOfWeight)) {
          _tmpWeight = null;
        } else {
          _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
        }
        _tmp.setWeight(_tmpWeight);
        final String _tmpDeskHeightModeJson;
        _tmpDeskHeightModeJson = _cursor.getString(_cursorIndexOfDeskHeightModeJson);
        _tmp.setDeskHeightModeJson(_tmpDeskHeightModeJson);
        final Integer _tmpInitiateWeight;
        if (_cursor.isNull(_cursorIndexOfInitiateWeight)) {
          _tmpInitiateWeight = null;
        } else {
          _tmpInitiateWeight = _cursor.getInt(_cursorIndexOfInitiateWeight);
        }
        _tmp.setInitiateWeight(_tmpInitiateWeight);
        final Integer _tmpAchieveWeight;
        if (_cursor.isNull(_cursorIndexOfAchieveWeight)) {
          _tmpAchieveWeight = null;
        } else {
          _tmpAchieveWeight = _cursor.getInt(_cursorIndexOfAchieveWeight);
        }
        _tmp.setAchieveWeight(_tmpAchieveWeight);
        final String _tmpInitiateWeightTime;
        _tmpInitiateWeightTime = _cursor.getString(_cursorIndexOfInitiateWeightTime);
        _tmp.setInitiateWeightTime(_tmpInitiateWeightTime);
        final String _tmpAchieveWeightTime;
        _tmpAchieveWeightTime = _cursor.getString(_cursorIndexOfAchieveWeightTime);
        _tmp.setAchieveWeightTime(_tmpAchieveWeightTime);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _tmp.setEmail(_tmpEmail);
        final String _tmpAvatarFullAddress;
        _tmpAvatarFullAddress = _cursor.getString(_cursorIndexOfAvatarFullAddress);
        _tmp.setAvatarFullAddress(_tmpAvatarFullAddress);
        final Boolean _tmpIsEquipmentMsgPushSwitchOn;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfIsEquipmentMsgPushSwitchOn)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfIsEquipmentMsgPushSwitchOn);
        }
        if (_tmp_5 == null) {
          _tmpIsEquipmentMsgPushSwitchOn = null;
        } else {
          _tmpIsEquipmentMsgPushSwitchOn = _tmp_5 != 0;
        }
        _tmp.setEquipmentMsgPushSwitchOn(_tmpIsEquipmentMsgPushSwitchOn);
        final Boolean _tmpIsSystemNotifyMsgPushSwitchOn;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfIsSystemNotifyMsgPushSwitchOn)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfIsSystemNotifyMsgPushSwitchOn);
        }
        if (_tmp_6 == null) {
          _tmpIsSystemNotifyMsgPushSwitchOn = null;
        } else {
          _tmpIsSystemNotifyMsgPushSwitchOn = _tmp_6 != 0;
        }
        _tmp.setSystemNotifyMsgPushSwitchOn(_tmpIsSystemNotifyMsgPushSwitchOn);
        final Boolean _tmpIsEmailMsgPushSwitchOn;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfIsEmailMsgPushSwitchOn)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfIsEmailMsgPushSwitchOn);
        }
        if (_tmp_7 == null) {
          _tmpIsEmailMsgPushSwitchOn = null;
        } else {
          _tmpIsEmailMsgPushSwitchOn = _tmp_7 != 0;
        }
        _tmp.setEmailMsgPushSwitchOn(_tmpIsEmailMsgPushSwitchOn);
        final String _tmpMqttProductKey;
        _tmpMqttProductKey = _cursor.getString(_cursorIndexOfMqttProductKey);
        _tmp.setMqttProductKey(_tmpMqttProductKey);
        final String _tmpMqttDeviceName;
        _tmpMqttDeviceName = _cursor.getString(_cursorIndexOfMqttDeviceName);
        _tmp.setMqttDeviceName(_tmpMqttDeviceName);
        final String _tmpMqttDeviceSecret;
        _tmpMqttDeviceSecret = _cursor.getString(_cursorIndexOfMqttDeviceSecret);
        _tmp.setMqttDeviceSecret(_tmpMqttDeviceSecret);
        final String _tmpMqttHostUrl;
        _tmpMqttHostUrl = _cursor.getString(_cursorIndexOfMqttHostUrl);
        _tmp.setMqttHostUrl(_tmpMqttHostUrl);
        final String _tmpMqttHostPort;
        _tmpMqttHostPort = _cursor.getString(_cursorIndexOfMqttHostPort);
        _tmp.setMqttHostPort(_tmpMqttHostPort);
        final String _tmpMqttSubTopic;
        _tmpMqttSubTopic = _cursor.getString(_cursorIndexOfMqttSubTopic);
        _tmp.setMqttSubTopic(_tmpMqttSubTopic);
        final String _tmpMqttPubTopic;
        _tmpMqttPubTopic = _cursor.getString(_cursorIndexOfMqttPubTopic);
        _tmp.setMqttPubTopic(_tmpMqttPubTopic);
        final Boolean _tmpIsHaveHistoryActivity;
        final Integer _tmp_8;
        if (_cursor.isNull(_cursorIndexOfIsHaveHistoryActivity)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getInt(_cursorIndexOfIsHaveHistoryActivity);
        }
        if (_tmp_8 == null) {
          _tmpIsHaveHistoryActivity = null;
        } else {
          _tmpIsHaveHistoryActivity = _tmp_8 != 0;
        }
        _tmp.setHaveHistoryActivity(_tmpIsHaveHistoryActivity);
        final String _tmpAreaCode;
        _tmpAreaCode = _cursor.getString(_cursorIndexOfAreaCode);
        _tmp.setAreaCode(_tmpAreaCode);
        final String _tmpCareer;
        _tmpCareer = _cursor.getString(_cursorIndexOfCareer);
        _tmp.setCareer(_tmpCareer);
        final Float _tmpWeightKg;
        if (_cursor.isNull(_cursorIndexOfWeightKg)) {
          _tmpWeightKg = null;
        } else {
          _tmpWeightKg = _cursor.getFloat(_cursorIndexOfWeightKg);
        }
        _tmp.setWeightKg(_tmpWeightKg);
        final Float _tmpGoalWeightKg;
        if (_cursor.isNull(_cursorIndexOfGoalWeightKg)) {
          _tmpGoalWeightKg = null;
        } else {
          _tmpGoalWeightKg = _cursor.getFloat(_cursorIndexOfGoalWeightKg);
        }
        _tmp.setGoalWeightKg(_tmpGoalWeightKg);
        final Float _tmpInitiateWeightKg;
        if (_cursor.isNull(_cursorIndexOfInitiateWeightKg)) {
          _tmpInitiateWeightKg = null;
        } else {
          _tmpInitiateWeightKg = _cursor.getFloat(_cursorIndexOfInitiateWeightKg);
        }
        _tmp.setInitiateWeightKg(_tmpInitiateWeightKg);
        final Float _tmpAchieveWeightKg;
        if (_cursor.isNull(_cursorIndexOfAchieveWeightKg)) {
          _tmpAchieveWeightKg = null;
        } else {
          _tmpAchieveWeightKg = _cursor.getFloat(_cursorIndexOfAchieveWeightKg);
        }
        _tmp.setAchieveWeightKg(_tmpAchieveWeightKg);
        _result = _tmp;
      } else {
        // No stored row has the requested id.
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup on every path: cursor first, then the query object goes back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  // LiveData of the row with the given userId, or null while that row is absent. The id is fixed
  // when this method is called.
  @Override
  public LiveData<User> getUserLiveData(final int userId) {
    final String _sql = "select `User`.`userId` AS `userId`, `User`.`token` AS `token`, `User`.`avatar` AS `avatar`, `User`.`birthday` AS `birthday`, `User`.`cardPreference` AS `cardPreference`, `User`.`toolPreference2` AS `toolPreference2`, `User`.`createTime` AS `createTime`, `User`.`gender` AS `gender`, `User`.`goalBfr` AS `goalBfr`, `User`.`goalWeight` AS `goalWeight`, `User`.`isDeleted` AS `isDeleted`, `User`.`isMain` AS `isMain`, `User`.`isPasswordSet` AS `isPasswordSet`, `User`.`isNew` AS `isNew`, `User`.`mainUserId` AS `mainUserId`, `User`.`member` AS `member`, `User`.`nickname` AS `nickname`, `User`.`phone` AS `phone`, `User`.`stature` AS `stature`, `User`.`toolPreference` AS `toolPreference`, `User`.`updateTime` AS `updateTime`, `User`.`memberId` AS `memberId`, `User`.`weixinName` AS `weixinName`, `User`.`sinaName` AS `sinaName`, `User`.`qqName` AS `qqName`, `User`.`appleName` AS `appleName`, `User`.`facebookName` AS `facebookName`, `User`.`googleName` AS `googleName`, `User`.`twitterName` AS `twitterName`, `User`.`infoCompleteTime` AS `infoCompleteTime`, `User`.`medalCount` AS `medalCount`, `User`.`currentMedal` AS `currentMedal`, `User`.`weight` AS `weight`, `User`.`deskHeightModeJson` AS `deskHeightModeJson`, `User`.`initiateWeight` AS `initiateWeight`, `User`.`achieveWeight` AS `achieveWeight`, `User`.`initiateWeightTime` AS `initiateWeightTime`, `User`.`achieveWeightTime` AS `achieveWeightTime`, `User`.`email` AS `email`, `User`.`avatarFullAddress` AS `avatarFullAddress`, `User`.`isEquipmentMsgPushSwitchOn` AS `isEquipmentMsgPushSwitchOn`, `User`.`isSystemNotifyMsgPushSwitchOn` AS `isSystemNotifyMsgPushSwitchOn`, `User`.`isEmailMsgPushSwitchOn` AS `isEmailMsgPushSwitchOn`, `User`.`mqttProductKey` AS `mqttProductKey`, `User`.`mqttDeviceName` AS `mqttDeviceName`, `User`.`mqttDeviceSecret` AS `mqttDeviceSecret`, `User`.`mqttHostUrl` AS `mqttHostUrl`, `User`.`mqttHostPort` AS `mqttHostPort`, `User`.`mqttSubTopic` AS `mqttSubTopic`, `User`.`mqttPubTopic` AS `mqttPubTopic`, `User`.`isHaveHistoryActivity` AS `isHaveHistoryActivity`, `User`.`areaCode` AS `areaCode`, `User`.`career` AS `career`, `User`.`weightKg` AS `weightKg`, `User`.`goalWeightKg` AS `goalWeightKg`, `User`.`initiateWeightKg` AS `initiateWeightKg`, `User`.`achieveWeightKg` AS `achieveWeightKg` from user  where userId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound once, before the LiveData exists: every rerun uses this same id, so observing a
    // different user needs a new call to this method.
    _statement.bindLong(_argIndex, userId);
    // Watches the whole user table, so a change to any row, not only this userId, reruns the query
    // and emits this User again.
    return __db.getInvalidationTracker().createLiveData(new String[]{"user"}, false, new Callable<User>() {
      @Override
      public User call() throws Exception {
        // Each rerun queries with the id bound at creation and opens a new cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfCardPreference = CursorUtil.getColumnIndexOrThrow(_cursor, "cardPreference");
          final int _cursorIndexOfToolPreference2 = CursorUtil.getColumnIndexOrThrow(_cursor, "toolPreference2");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfGoalBfr = CursorUtil.getColumnIndexOrThrow(_cursor, "goalBfr");
          final int _cursorIndexOfGoalWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "goalWeight");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfMain = CursorUtil.getColumnIndexOrThrow(_cursor, "isMain");
          final int _cursorIndexOfPasswordSet = CursorUtil.getColumnIndexOrThrow(_cursor, "isPasswordSet");
          final int _cursorIndexOfNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
          final int _cursorIndexOfMainUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "mainUserId");
          final int _cursorIndexOfMember = CursorUtil.getColumnIndexOrThrow(_cursor, "member");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfStature = CursorUtil.getColumnIndexOrThrow(_cursor, "stature");
          final int _cursorIndexOfToolPreference = CursorUtil.getColumnIndexOrThrow(_cursor, "toolPreference");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
          final int _cursorIndexOfWeixinName = CursorUtil.getColumnIndexOrThrow(_cursor, "weixinName");
          final int _cursorIndexOfSinaName = CursorUtil.getColumnIndexOrThrow(_cursor, "sinaName");
          final int _cursorIndexOfQqName = CursorUtil.getColumnIndexOrThrow(_cursor, "qqName");
          final int _cursorIndexOfAppleName = CursorUtil.getColumnIndexOrThrow(_cursor, "appleName");
          final int _cursorIndexOfFacebookName = CursorUtil.getColumnIndexOrThrow(_cursor, "facebookName");
          final int _cursorIndexOfGoogleName = CursorUtil.getColumnIndexOrThrow(_cursor, "googleName");
          final int _cursorIndexOfTwitterName = CursorUtil.getColumnIndexOrThrow(_cursor, "twitterName");
          final int _cursorIndexOfInfoCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "infoCompleteTime");
          final int _cursorIndexOfMedalCount = CursorUtil.getColumnIndexOrThrow(_cursor, "medalCount");
          final int _cursorIndexOfCurrentMedal = CursorUtil.getColumnIndexOrThrow(_cursor, "currentMedal");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfDeskHeightModeJson = CursorUtil.getColumnIndexOrThrow(_cursor, "deskHeightModeJson");
          final int _cursorIndexOfInitiateWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "initiateWeight");
          final int _cursorIndexOfAchieveWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "achieveWeight");
          final int _cursorIndexOfInitiateWeightTime = CursorUtil.getColumnIndexOrThrow(_cursor, "initiateWeightTime");
          final int _cursorIndexOfAchieveWeightTime = CursorUtil.getColumnIndexOrThrow(_cursor, "achieveWeightTime");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfAvatarFullAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarFullAddress");
          final int _cursorIndexOfIsEquipmentMsgPushSwitchOn = CursorUtil.getColumnIndexOrThrow(_cursor, "isEquipmentMsgPushSwitchOn");
          final int _cursorIndexOfIsSystemNotifyMsgPushSwitchOn = CursorUtil.getColumnIndexOrThrow(_cursor, "isSystemNotifyMsgPushSwitchOn");
          final int _cursorIndexOfIsEmailMsgPushSwitchOn = CursorUtil.getColumnIndexOrThrow(_cursor, "isEmailMsgPushSwitchOn");
          final int _cursorIndexOfMqttProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttProductKey");
          final int _cursorIndexOfMqttDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttDeviceName");
          final int _cursorIndexOfMqttDeviceSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttDeviceSecret");
          final int _cursorIndexOfMqttHostUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttHostUrl");
          final int _cursorIndexOfMqttHostPort = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttHostPort");
          final int _cursorIndexOfMqttSubTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttSubTopic");
          final int _cursorIndexOfMqttPubTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttPubTopic");
          final int _cursorIndexOfIsHaveHistoryActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "isHaveHistoryActivity");
          final int _cursorIndexOfAreaCode = CursorUtil.getColumnIndexOrThrow(_cursor, "areaCode");
          final int _cursorIndexOfCareer = CursorUtil.getColumnIndexOrThrow(_cursor, "career");
          final int _cursorIndexOfWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "weightKg");
          final int _cursorIndexOfGoalWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "goalWeightKg");
          final int _cursorIndexOfInitiateWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "initiateWeightKg");
          final int _cursorIndexOfAchieveWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "achieveWeightKg");
          final User _result;
          // moveToFirst false means the row is missing, including after it has been deleted, and
          // the LiveData then emits null.
          if(_cursor.moveToFirst()) {
            final User _tmp;
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            _tmp = new User(_tmpUserId);
            final String _tmpToken;
            _tmpToken = _cursor.getString(_cursorIndexOfToken);
            _tmp.setToken(_tmpToken);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            _tmp.setAvatar(_tmpAvatar);
            final String _tmpBirthday;
            _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
            _tmp.setBirthday(_tmpBirthday);
            final String _tmpCardPreference;
            _tmpCardPreference = _cursor.getString(_cursorIndexOfCardPreference);
            _tmp.setCardPreference(_tmpCardPreference);
            final String _tmpToolPreference2;
            _tmpToolPreference2 = _cursor.getString(_cursorIndexOfToolPreference2);
            _tmp.setToolPreference2(_tmpToolPreference2);
            final String _tmpCreateTime;
            _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
            _tmp.setCreateTime(_tmpCreateTime);
            final Integer _tmpGender;
            if (_cursor.isNull(_cursorIndexOfGender)) {
              _tmpGender = null;
            } else {
              _tmpGender = _cursor.getInt(_cursorIndexOfGender);
            }
            _tmp.setGender(_tmpGender);
            final Integer _tmpGoalBfr;
            if (_cursor.isNull(_cursorIndexOfGoalBfr)) {
              _tmpGoalBfr = null;
            } else {
              _tmpGoalBfr = _cursor.getInt(_cursorIndexOfGoalBfr);
            }
            _tmp.setGoalBfr(_tmpGoalBfr);
            final Integer _tmpGoalWeight;
            if (_cursor.isNull(_cursorIndexOfGoalWeight)) {
              _tmpGoalWeight = null;
            } else {
              _tmpGoalWeight = _cursor.getInt(_cursorIndexOfGoalWeight);
            }
            _tmp.setGoalWeight(_tmpGoalWeight);
            final Boolean _tmpIsDeleted;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDeleted)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
            }
            if (_tmp_1 == null) {
              _tmpIsDeleted = null;
            } else {
              _tmpIsDeleted = _tmp_1 != 0;
            }
            _tmp.setDeleted(_tmpIsDeleted);
            final Boolean _tmpIsMain;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfMain)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfMain);
            }
            if (_tmp_2 == null) {
              _tmpIsMain = null;
            } else {
              _tmpIsMain = _tmp_2 != 0;
            }
            _tmp.setMain(_tmpIsMain);
            final Boolean _tmpIsPasswordSet;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfPasswordSet)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfPasswordSet);
            }
            if (_tmp_3 == null) {
              _tmpIsPasswordSet = null;
            } else {
              _tmpIsPasswordSet = _tmp_3 != 0;
            }
            _tmp.setPasswordSet(_tmpIsPasswordSet);
            final Boolean _tmpIsNew;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfNew)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfNew);
            }
            if (_tmp_4 == null) {
              _tmpIsNew = null;
            } else {
              _tmpIsNew = _tmp_4 != 0;
            }
            _tmp.setNew(_tmpIsNew);
            final Integer _tmpMainUserId;
            if (_cursor.isNull(_cursorIndexOfMainUserId)) {
              _tmpMainUserId = null;
            } else {
              _tmpMainUserId = _cursor.getInt(_cursorIndexOfMainUserId);
            }
            _tmp.setMainUserId(_tmpMainUserId);
            final String _tmpMember;
            _tmpMember = _cursor.getString(_cursorIndexOfMember);
            _tmp.setMember(_tmpMember);
            final String _tmpNickname;
            _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            _tmp.setNickname(_tmpNickname);
            final String _tmpPhone;
            _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            _tmp.setPhone(_tmpPhone);
            final Integer _tmpStature;
            if (_cursor.isNull(_cursorIndexOfStature)) {
              _tmpStature = null;
            } else {
              _tmpStature = _cursor.getInt(_cursorIndexOfStature);
            }
            _tmp.setStature(_tmpStature);
            final String _tmpToolPreference;
            _tmpToolPreference = _cursor.getString(_cursorIndexOfToolPreference);
            _tmp.setToolPreference(_tmpToolPreference);
            final String _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
            _tmp.setUpdateTime(_tmpUpdateTime);
            final Integer _tmpMemberId;
            if (_cursor.isNull(_cursorIndexOfMemberId)) {
              _tmpMemberId = null;
            } else {
              _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
            }
            _tmp.setMemberId(_tmpMemberId);
            final String _tmpWeixinName;
            _tmpWeixinName = _cursor.getString(_cursorIndexOfWeixinName);
            _tmp.setWeixinName(_tmpWeixinName);
            final String _tmpSinaName;
            _tmpSinaName = _cursor.getString(_cursorIndexOfSinaName);
            _tmp.setSinaName(_tmpSinaName);
            final String _tmpQqName;
            _tmpQqName = _cursor.getString(_cursorIndexOfQqName);
            _tmp.setQqName(_tmpQqName);
            final String _tmpAppleName;
            _tmpAppleName = _cursor.getString(_cursorIndexOfAppleName);
            _tmp.setAppleName(_tmpAppleName);
            final String _tmpFacebookName;
            _tmpFacebookName = _cursor.getString(_cursorIndexOfFacebookName);
            _tmp.setFacebookName(_tmpFacebookName);
            final String _tmpGoogleName;
            _tmpGoogleName = _cursor.getString(_cursorIndexOfGoogleName);
            _tmp.setGoogleName(_tmpGoogleName);
            final String _tmpTwitterName;
            _tmpTwitterName = _cursor.getString(_cursorIndexOfTwitterName);
            _tmp.setTwitterName(_tmpTwitterName);
            final String _tmpInfoCompleteTime;
            _tmpInfoCompleteTime = _cursor.getString(_cursorIndexOfInfoCompleteTime);
            _tmp.setInfoCompleteTime(_tmpInfoCompleteTime);
            final Integer _tmpMedalCount;
            if (_cursor.isNull(_cursorIndexOfMedalCount)) {
              _tmpMedalCount = null;
            } else {
              _tmpMedalCount = _cursor.getInt(_cursorIndexOfMedalCount);
            }
            _tmp.setMedalCount(_tmpMedalCount);
            final String _tmpCurrentMedal;
            _tmpCurrentMedal = _cursor.getString(_cursorIndexOfCurrentMedal);
            // currentMedal is plain text and comes back unchanged; medalCount above is the
            // whole-number field.
            _tmp.setCurrentMedal(_tmpCurrentMedal);
            final Integer _tmpWeight;
            if (_cursor.isNull(_cursorIndexOfWeight)) {
              _tmpWeight = null;
            } else {
              _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
            }
            _tmp.setWeight(_tmpWeight);
            final String _tmpDeskHeightModeJson;
            _tmpDeskHeightModeJson = _cursor.getString(_cursorIndexOfDeskHeightModeJson);
            _tmp.setDeskHeightModeJson(_tmpDeskHeightModeJson);
            final Integer _tmpInitiateWeight;
            if (_cursor.isNull(_cursorIndexOfInitiateWeight)) {
              _tmpInitiateWeight = null;
            } else {
              _tmpInitiateWeight = _cursor.getInt(_cursorIndexOfInitiateWeight);
            }
            _tmp.setInitiateWeight(_tmpInitiateWeight);
            final Integer _tmpAchieveWeight;
            if (_cursor.isNull(_cursorIndexOfAchieveWeight)) {
              _tmpAchieveWeight = null;
            } else {
              _tmpAchieveWeight = _cursor.getInt(_cursorIndexOfAchieveWeight);
            }
            _tmp.setAchieveWeight(_tmpAchieveWeight);
            final String _tmpInitiateWeightTime;
            _tmpInitiateWeightTime = _cursor.getString(_cursorIndexOfInitiateWeightTime);
            _tmp.setInitiateWeightTime(_tmpInitiateWeightTime);
            final String _tmpAchieveWeightTime;
            _tmpAchieveWeightTime = _cursor.getString(_cursorIndexOfAchieveWeightTime);
            _tmp.setAchieveWeightTime(_tmpAchieveWeightTime);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            _tmp.setEmail(_tmpEmail);
            final String _tmpAvatarFullAddress;
            _tmpAvatarFullAddress = _cursor.getString(_cursorIndexOfAvatarFullAddress);
            _tmp.setAvatarFullAddress(_tmpAvatarFullAddress);
            final Boolean _tmpIsEquipmentMsgPushSwitchOn;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfIsEquipmentMsgPushSwitchOn)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfIsEquipmentMsgPushSwitchOn);
            }
            if (_tmp_5 == null) {
              _tmpIsEquipmentMsgPushSwitchOn = null;
            } else {
              _tmpIsEquipmentMsgPushSwitchOn = _tmp_5 != 0;
            }
            _tmp.setEquipmentMsgPushSwitchOn(_tmpIsEquipmentMsgPushSwitchOn);
            final Boolean _tmpIsSystemNotifyMsgPushSwitchOn;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfIsSystemNotifyMsgPushSwitchOn)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfIsSystemNotifyMsgPushSwitchOn);
            }
            if (_tmp_6 == null) {
              _tmpIsSystemNotifyMsgPushSwitchOn = null;
            } else {
              _tmpIsSystemNotifyMsgPushSwitchOn = _tmp_6 != 0;
            }
            _tmp.setSystemNotifyMsgPushSwitchOn(_tmpIsSystemNotifyMsgPushSwitchOn);
            final Boolean _tmpIsEmailMsgPushSwitchOn;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfIsEmailMsgPushSwitchOn)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfIsEmailMsgPushSwitchOn);
            }
            if (_tmp_7 == null) {
              _tmpIsEmailMsgPushSwitchOn = null;
            } else {
              _tmpIsEmailMsgPushSwitchOn = _tmp_7 != 0;
            }
            _tmp.setEmailMsgPushSwitchOn(_tmpIsEmailMsgPushSwitchOn);
            final String _tmpMqttProductKey;
            _tmpMqttProductKey = _cursor.getString(_cursorIndexOfMqttProductKey);
            _tmp.setMqttProductKey(_tmpMqttProductKey);
            final String _tmpMqttDeviceName;
            _tmpMqttDeviceName = _cursor.getString(_cursorIndexOfMqttDeviceName);
            _tmp.setMqttDeviceName(_tmpMqttDeviceName);
            final String _tmpMqttDeviceSecret;
            _tmpMqttDeviceSecret = _cursor.getString(_cursorIndexOfMqttDeviceSecret);
            _tmp.setMqttDeviceSecret(_tmpMqttDeviceSecret);
            final String _tmpMqttHostUrl;
            _tmpMqttHostUrl = _cursor.getString(_cursorIndexOfMqttHostUrl);
            _tmp.setMqttHostUrl(_tmpMqttHostUrl);
            final String _tmpMqttHostPort;
            _tmpMqttHostPort = _cursor.getString(_cursorIndexOfMqttHostPort);
            _tmp.setMqttHostPort(_tmpMqttHostPort);
            final String _tmpMqttSubTopic;
            _tmpMqttSubTopic = _cursor.getString(_cursorIndexOfMqttSubTopic);
            _tmp.setMqttSubTopic(_tmpMqttSubTopic);
            final String _tmpMqttPubTopic;
            _tmpMqttPubTopic = _cursor.getString(_cursorIndexOfMqttPubTopic);
            _tmp.setMqttPubTopic(_tmpMqttPubTopic);
            final Boolean _tmpIsHaveHistoryActivity;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfIsHaveHistoryActivity)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfIsHaveHistoryActivity);
            }
            if (_tmp_8 == null) {
              _tmpIsHaveHistoryActivity = null;
            } else {
              _tmpIsHaveHistoryActivity = _tmp_8 != 0;
            }
            _tmp.setHaveHistoryActivity(_tmpIsHaveHistoryActivity);
            final String _tmpAreaCode;
            _tmpAreaCode = _cursor.getString(_cursorIndexOfAreaCode);
            _tmp.setAreaCode(_tmpAreaCode);
            final String _tmpCareer;
            _tmpCareer = _cursor.getString(_cursorIndexOfCareer);
            _tmp.setCareer(_tmpCareer);
            final Float _tmpWeightKg;
            if (_cursor.isNull(_cursorIndexOfWeightKg)) {
              _tmpWeightKg = null;
            } else {
              _tmpWeightKg = _cursor.getFloat(_cursorIndexOfWeightKg);
            }
            _tmp.setWeightKg(_tmpWeightKg);
            final Float _tmpGoalWeightKg;
            if (_cursor.isNull(_cursorIndexOfGoalWeightKg)) {
              _tmpGoalWeightKg = null;
            } else {
              _tmpGoalWeightKg = _cursor.getFloat(_cursorIndexOfGoalWeightKg);
            }
            _tmp.setGoalWeightKg(_tmpGoalWeightKg);
            final Float _tmpInitiateWeightKg;
            if (_cursor.isNull(_cursorIndexOfInitiateWeightKg)) {
              _tmpInitiateWeightKg = null;
            } else {
              _tmpInitiateWeightKg = _cursor.getFloat(_cursorIndexOfInitiateWeightKg);
            }
            _tmp.setInitiateWeightKg(_tmpInitiateWeightKg);
            final Float _tmpAchieveWeightKg;
            if (_cursor.isNull(_cursorIndexOfAchieveWeightKg)) {
              _tmpAchieveWeightKg = null;
            } else {
              _tmpAchieveWeightKg = _cursor.getFloat(_cursorIndexOfAchieveWeightKg);
            }
            _tmp.setAchieveWeightKg(_tmpAchieveWeightKg);
            // The mapped User is posted to observers.
            _result = _tmp;
          } else {
            // Emits null while no row matches, for example before the user has been inserted or
            // after deleteMember has removed it.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the one-argument query, together with its bound id, when the callable is garbage
      // collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
