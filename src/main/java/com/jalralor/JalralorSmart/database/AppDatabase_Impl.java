/*
 * Defines the app's Room database: it creates, drops, checks and empties twenty SQLite tables, and
 * returns one lazily built DAO object from each accessor. Room calls createOpenHelper when the
 * database is built. The helper it returns routes create, upgrade and open events on the file into
 * the RoomOpenHelper delegate declared inside it. createInvalidationTracker registers the same
 * table names so that code observing query results is told when those tables change. The table
 * list appears in createAllTables, dropAllTables, onValidateSchema, the tracker and
 * clearAllTables, and all five must be kept in step by hand whenever a table is added, renamed or
 * removed.
 */
package com.jalralor.JalralorSmart.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.jalralor.JalralorSmart.database.dao.ActivityCalendarDao;
import com.jalralor.JalralorSmart.database.dao.ActivityCalendarDao_Impl;
import com.jalralor.JalralorSmart.database.dao.ActivityHistoryDao;
import com.jalralor.JalralorSmart.database.dao.ActivityHistoryDao_Impl;
import com.jalralor.JalralorSmart.database.dao.BindEquipmentInfoDao;
import com.jalralor.JalralorSmart.database.dao.BindEquipmentInfoDao_Impl;
import com.jalralor.JalralorSmart.database.dao.DiaryDao;
import com.jalralor.JalralorSmart.database.dao.DiaryDao_Impl;
import com.jalralor.JalralorSmart.database.dao.EquipmentBindingHistoryDao;
import com.jalralor.JalralorSmart.database.dao.EquipmentBindingHistoryDao_Impl;
import com.jalralor.JalralorSmart.database.dao.HealthHistoryDao;
import com.jalralor.JalralorSmart.database.dao.HealthHistoryDao_Impl;
import com.jalralor.JalralorSmart.database.dao.HealthPlanDao;
import com.jalralor.JalralorSmart.database.dao.HealthPlanDao_Impl;
import com.jalralor.JalralorSmart.database.dao.HealthRecordDao;
import com.jalralor.JalralorSmart.database.dao.HealthRecordDao_Impl;
import com.jalralor.JalralorSmart.database.dao.HealthTrendHistoryDao;
import com.jalralor.JalralorSmart.database.dao.HealthTrendHistoryDao_Impl;
import com.jalralor.JalralorSmart.database.dao.MusicInfoDao;
import com.jalralor.JalralorSmart.database.dao.MusicInfoDao_Impl;
import com.jalralor.JalralorSmart.database.dao.MusicLikeDao;
import com.jalralor.JalralorSmart.database.dao.MusicLikeDao_Impl;
import com.jalralor.JalralorSmart.database.dao.PushInfoDao;
import com.jalralor.JalralorSmart.database.dao.PushInfoDao_Impl;
import com.jalralor.JalralorSmart.database.dao.TrackingUploadDao;
import com.jalralor.JalralorSmart.database.dao.TrackingUploadDao_Impl;
import com.jalralor.JalralorSmart.database.dao.UnBindDeviceInfoDao;
import com.jalralor.JalralorSmart.database.dao.UnBindDeviceInfoDao_Impl;
import com.jalralor.JalralorSmart.database.dao.UserDao;
import com.jalralor.JalralorSmart.database.dao.UserDao_Impl;
import com.jalralor.JalralorSmart.database.dao.WarrantyDao;
import com.jalralor.JalralorSmart.database.dao.WarrantyDao_Impl;
import com.jalralor.JalralorSmart.database.dao.WarrantyDetailDao;
import com.jalralor.JalralorSmart.database.dao.WarrantyDetailDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete subclass of AppDatabase. It overrides each abstract DAO accessor of the parent with a
 * cached instance, and the nested delegate in createOpenHelper holds all knowledge of the schema.
 * The unchecked suppression applies to the whole class.
 */
@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field starts null, and its accessor below fills it at most once while holding this
   * object's monitor. Because the field is volatile, a reference written inside that synchronized
   * block is visible to threads that read it on the unsynchronized fast path. Those threads
   * therefore never see a partly constructed DAO.
   */
  private volatile UserDao _userDao;

  private volatile HealthHistoryDao _healthHistoryDao;

  private volatile HealthTrendHistoryDao _healthTrendHistoryDao;

  private volatile BindEquipmentInfoDao _bindEquipmentInfoDao;

  private volatile PushInfoDao _pushInfoDao;

  private volatile EquipmentBindingHistoryDao _equipmentBindingHistoryDao;

  private volatile ActivityHistoryDao _activityHistoryDao;

  private volatile ActivityCalendarDao _activityCalendarDao;

  private volatile DiaryDao _diaryDao;

  private volatile MusicInfoDao _musicInfoDao;

  private volatile MusicLikeDao _musicLikeDao;

  private volatile TrackingUploadDao _trackingUploadDao;

  /**
   * This field backs healthRecordsDao(). The accessor's name has an extra s that the field and its
   * type lack.
   */
  private volatile HealthRecordDao _healthRecordDao;

  private volatile UnBindDeviceInfoDao _unBindDeviceInfoDao;

  private volatile WarrantyDao _warrantyDao;

  private volatile WarrantyDetailDao _warrantyDetailDao;

  private volatile HealthPlanDao _healthPlanDao;

  /**
   * Builds the SQLite open helper that Room uses for every connection to this file. The
   * RoomOpenHelper callback wraps the delegate below together with schema version 60 and two hash
   * strings. The factory taken from the configuration then creates the actual helper, so any
   * custom factory given to the Room builder receives this callback unchanged.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 60 given to the delegate is the schema version. If the file reports a lower version,
    // RoomOpenHelper looks for migrations that reach 60. If no path exists and the builder allows
    // destructive fallback, it calls dropAllTables and then createAllTables instead.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(60) {
      // Runs on a brand-new file and again after a destructive reset. Every statement uses IF NOT
      // EXISTS, so a table that survives, such as room_master_table, which dropAllTables does not
      // drop, causes no error. Column order inside a statement does not affect validation, which
      // matches columns by name. Types, NOT NULL markers and key order, however, must agree with
      // onValidateSchema.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // User is keyed by userId, which is the only NOT NULL column; every other column accepts
        // NULL. Weight exists twice: as INTEGER columns (weight, goalWeight, initiateWeight,
        // achieveWeight) and as REAL columns with a Kg suffix. These are independent columns, and
        // nothing in the schema keeps the two sets consistent.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`userId` INTEGER NOT NULL, `token` TEXT, `avatar` TEXT, `birthday` TEXT, `cardPreference` TEXT, `toolPreference2` TEXT, `createTime` TEXT, `gender` INTEGER, `goalBfr` INTEGER, `goalWeight` INTEGER, `isDeleted` INTEGER, `isMain` INTEGER, `isPasswordSet` INTEGER, `isNew` INTEGER, `mainUserId` INTEGER, `member` TEXT, `nickname` TEXT, `phone` TEXT, `stature` INTEGER, `toolPreference` TEXT, `updateTime` TEXT, `memberId` INTEGER, `weixinName` TEXT, `sinaName` TEXT, `qqName` TEXT, `appleName` TEXT, `facebookName` TEXT, `googleName` TEXT, `twitterName` TEXT, `infoCompleteTime` TEXT, `medalCount` INTEGER, `currentMedal` TEXT, `weight` INTEGER, `deskHeightModeJson` TEXT, `initiateWeight` INTEGER, `achieveWeight` INTEGER, `initiateWeightTime` TEXT, `achieveWeightTime` TEXT, `email` TEXT, `avatarFullAddress` TEXT, `isEquipmentMsgPushSwitchOn` INTEGER, `isSystemNotifyMsgPushSwitchOn` INTEGER, `isEmailMsgPushSwitchOn` INTEGER, `mqttProductKey` TEXT, `mqttDeviceName` TEXT, `mqttDeviceSecret` TEXT, `mqttHostUrl` TEXT, `mqttHostPort` TEXT, `mqttSubTopic` TEXT, `mqttPubTopic` TEXT, `isHaveHistoryActivity` INTEGER, `areaCode` TEXT, `career` TEXT, `weightKg` REAL, `goalWeightKg` REAL, `initiateWeightKg` REAL, `achieveWeightKg` REAL, PRIMARY KEY(`userId`))");
        // With AUTOINCREMENT, SQLite assigns each new id above the largest id this table has ever
        // used, even after rows are deleted, and records that high-water mark in sqlite_sequence.
        // All other columns are NOT NULL, so an insert that leaves any of them out fails with a
        // constraint error.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BindDeviceInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceName` TEXT NOT NULL, `deviceAddress` TEXT NOT NULL, `battery` INTEGER NOT NULL, `isBleConnected` INTEGER NOT NULL, `isWifiConnected` INTEGER NOT NULL, `sortId` INTEGER NOT NULL)");
        // The composite key (generateTime, memberId) lets two members hold rows with the same
        // generation time, but a second row with the same time and member violates the key.
        // generateTime is TEXT while generateTimeUtc is a nullable INTEGER, so the schema does not
        // tie the two time columns together.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HealthMeasureBean` (`generateTime` TEXT NOT NULL, `generateTimeUtc` INTEGER, `bfr` INTEGER NOT NULL, `bfrLv` INTEGER NOT NULL, `bmi` INTEGER NOT NULL, `bmiLv` INTEGER NOT NULL, `bmr` INTEGER NOT NULL, `bmrLv` INTEGER NOT NULL, `bodyAge` INTEGER NOT NULL, `boneMass` INTEGER NOT NULL, `boneMassLv` INTEGER NOT NULL, `createTime` TEXT, `equipmentId` INTEGER, `equipmentType` INTEGER, `hardwareVersion` TEXT, `healthId` INTEGER, `heartRate` INTEGER NOT NULL, `isClaimed` INTEGER, `isDeleted` INTEGER, `memberId` INTEGER NOT NULL, `pbw` INTEGER NOT NULL, `pbwLv` INTEGER NOT NULL, `pr` INTEGER NOT NULL, `prLv` INTEGER NOT NULL, `resistance` INTEGER NOT NULL, `rom` INTEGER NOT NULL, `romLv` INTEGER NOT NULL, `sfm` INTEGER NOT NULL, `sfmLv` INTEGER NOT NULL, `updateTime` TEXT, `userId` INTEGER, `vat` INTEGER NOT NULL, `vatLv` INTEGER NOT NULL, `weight` INTEGER NOT NULL, `ageLv` INTEGER NOT NULL, `weightLv` INTEGER NOT NULL, `heartRateLv` INTEGER NOT NULL, `isFromEquipment` INTEGER NOT NULL, `isNeedReassign` INTEGER NOT NULL, `isNeedShowOffline` INTEGER NOT NULL, `isUploadSuccess` INTEGER NOT NULL, PRIMARY KEY(`generateTime`, `memberId`))");
        // The four-column key (memberId, time, healthType, dateType) lets one member keep, for the
        // same time string, a healthType 1 row and a healthType 2 row, and one row per dateType
        // under each. `index` is an SQL keyword, which is one reason every identifier here is
        // backquoted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ValueTime` (`value` INTEGER NOT NULL, `healthType` INTEGER NOT NULL, `dateType` INTEGER NOT NULL, `index` INTEGER, `lastCompare` INTEGER, `time` TEXT NOT NULL, `userCompare` TEXT, `memberId` INTEGER NOT NULL, `min` INTEGER NOT NULL, `max` INTEGER NOT NULL, PRIMARY KEY(`memberId`, `time`, `healthType`, `dateType`))");
        // One row per equipmentId. Besides the key, only equipmentType, offlineReasonCode, state,
        // isRecentlyOnline and isCurrentDevice are NOT NULL. All text identifiers, including sn,
        // macAddress and deviceSecret, may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BindDeviceResultBean` (`equipmentId` INTEGER NOT NULL, `spu` TEXT, `checkCode` TEXT, `clientIp` TEXT, `createTime` TEXT, `bindTime` TEXT, `equipmentType` INTEGER NOT NULL, `colorType` INTEGER, `iotId` TEXT, `isActivated` INTEGER, `isDeleted` INTEGER, `isOnline` INTEGER, `name` TEXT, `macAddress` TEXT, `offlineReasonCode` INTEGER NOT NULL, `onlineOfflineTime` TEXT, `productKey` TEXT, `sn` TEXT, `state` INTEGER NOT NULL, `updateTime` TEXT, `utcOnlineOfflineTime` TEXT, `isRecentlyOnline` INTEGER NOT NULL, `model` TEXT, `isNewUserBind` INTEGER, `customDeskModeJson` TEXT, `isCurrentDevice` INTEGER NOT NULL, `sockectAddress` TEXT, `deviceVersion` TEXT, `deviceBleName` TEXT, `deviceName` TEXT, `deviceSecret` TEXT, `assembleProductKey` TEXT, `pairToken` TEXT, `nameV2` TEXT, `color` TEXT, `realSpu` TEXT, `sku` TEXT, PRIMARY KEY(`equipmentId`))");
        // The AUTOINCREMENT id is listed last but is still the primary key. announcementId and
        // msgCenterUnicastId are nullable plain columns, so the schema does not stop two rows from
        // carrying the same value in either of them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PushInfoData` (`announcementId` INTEGER, `content` TEXT NOT NULL, `isAnnouncement` INTEGER NOT NULL, `isLink` INTEGER NOT NULL, `isLinkExternal` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `isUserDeleted` INTEGER NOT NULL, `link` TEXT, `msgCenterUnicastId` INTEGER, `msgTime` TEXT NOT NULL, `msgType` INTEGER NOT NULL, `title` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // EquipmentBindingHistory is keyed by equipmentId, and only that key is NOT NULL. It
        // shares the equipmentId name with BindDeviceResultBean but declares no REFERENCES clause,
        // so deleting a row from one table leaves the other untouched.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EquipmentBindingHistory` (`equipmentId` INTEGER NOT NULL, `name` TEXT, `bindTime` TEXT, `equipmentType` INTEGER, `nameV2` TEXT, `spu` TEXT, PRIMARY KEY(`equipmentId`))");
        // Rows are keyed by the pair (equipmentId, startTime). singleDayStatistics, healthGuide
        // and dayActivityList are NOT NULL TEXT, so a row cannot be written unless all three have
        // a value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ActivityDayBean` (`singleDayStatistics` TEXT NOT NULL, `healthGuide` TEXT NOT NULL, `score` INTEGER NOT NULL, `scorePercent` INTEGER NOT NULL, `dayActivityList` TEXT NOT NULL, `equipmentId` INTEGER NOT NULL, `startTime` TEXT NOT NULL, PRIMARY KEY(`equipmentId`, `startTime`))");
        // This table uses the same (equipmentId, startTime) key shape as ActivityDayBean but is a
        // separate table, so a pair can exist in one and be absent from the other.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ActivityAllDataBean` (`allDayStatistics` TEXT NOT NULL, `guardDays` INTEGER NOT NULL, `activityGridList` TEXT NOT NULL, `equipmentId` INTEGER NOT NULL, `startTime` TEXT NOT NULL, PRIMARY KEY(`equipmentId`, `startTime`))");
        // One row per time string. Both list columns are nullable, so a day can be stored with
        // either or both lists missing.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ActivityCalendar` (`historyEquipmentInfoList` TEXT, `todayEquipmentInfoList` TEXT, `time` TEXT NOT NULL, PRIMARY KEY(`time`))");
        // One diary row per time string, and both columns are required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DiaryResponse` (`time` TEXT NOT NULL, `diary` TEXT NOT NULL, PRIMARY KEY(`time`))");
        // MusicListBean is keyed by the version text, so storing a list under a version already
        // present conflicts with the existing row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MusicListBean` (`isNeedUpdate` INTEGER NOT NULL, `version` TEXT NOT NULL, `musicList` TEXT NOT NULL, `musicTypeList` TEXT NOT NULL, PRIMARY KEY(`version`))");
        // One row per musicId. updateTime is required on every row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MusicLike` (`updateTime` TEXT NOT NULL, `musicId` INTEGER NOT NULL, PRIMARY KEY(`musicId`))");
        // Tracking is keyed by the timestamp text, so two events with the identical timestamp
        // string cannot both be stored as separate rows. memberId, module, point and data are all
        // required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Tracking` (`data` TEXT NOT NULL, `memberId` INTEGER NOT NULL, `module` TEXT NOT NULL, `point` TEXT NOT NULL, `timestamp` TEXT NOT NULL, PRIMARY KEY(`timestamp`))");
        // hospitalReportId, listed last, is the key. filePath and userId are NOT NULL, while
        // memberId is nullable here even though HealthMeasureBean, ValueTime and Tracking declare
        // memberId NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HealthRecords` (`type` TEXT, `memberId` INTEGER, `time` TEXT, `filePath` TEXT NOT NULL, `userId` INTEGER NOT NULL, `token` TEXT, `createTimeUtc` INTEGER, `updateTimeUtc` INTEGER, `name` TEXT, `organization` TEXT, `remark` TEXT, `remindTime` TEXT, `isRemind` INTEGER, `isDeleted` INTEGER, `memberName` TEXT, `hospitalReportId` INTEGER NOT NULL, PRIMARY KEY(`hospitalReportId`))");
        // The table holds only equipmentId, so whether a row exists is all the information it
        // carries.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UnBindDeviceInfo` (`equipmentId` INTEGER NOT NULL, PRIMARY KEY(`equipmentId`))");
        // The key (key, langCode) allows one text per key per language code. The text itself may
        // be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LanguageBean` (`key` TEXT NOT NULL, `text` TEXT, `langCode` TEXT NOT NULL, PRIMARY KEY(`key`, `langCode`))");
        // Warranty is keyed by sn, a NOT NULL TEXT column. warrantyId is a nullable ordinary
        // column here, whereas WarrantyDetail uses warrantyId as its key; no foreign key links the
        // two tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Warranty` (`contactInformation` TEXT, `productSpu` TEXT, `country` TEXT, `createTime` TEXT, `electronicExpireRemainDayNum` INTEGER, `electronicExpireTime` TEXT, `mechanicalExpireRemainDayNum` INTEGER, `mechanicalExpireTime` TEXT, `orderNumber` TEXT, `productModel` TEXT, `productName` TEXT, `purchaseChannel` TEXT, `purchaseDate` TEXT, `purchaseProof` TEXT, `sn` TEXT NOT NULL, `updateTime` TEXT, `userId` INTEGER, `warrantyId` INTEGER, `productValue` INTEGER, `color` TEXT, `productKey` TEXT, `expirationMode` TEXT, `uniformExpireTime` TEXT, `uniformExpireRemainDayNum` INTEGER, PRIMARY KEY(`sn`))");
        // One detail row per warrantyId. items is nullable TEXT, and the three RemainDayNum
        // counters are nullable INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WarrantyDetail` (`electronicExpireRemainDayNum` INTEGER, `items` TEXT, `mechanicalExpireRemainDayNum` INTEGER, `uniformExpireRemainDayNum` INTEGER, `expirationMode` TEXT, `warrantyId` INTEGER NOT NULL, PRIMARY KEY(`warrantyId`))");
        // The three-part key (date, name, macAddress) lets the same plan name on the same date be
        // tracked separately for each macAddress. isFinish is the only non-key column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HealthPlanBean` (`date` TEXT NOT NULL, `name` TEXT NOT NULL, `isFinish` INTEGER NOT NULL, `macAddress` TEXT NOT NULL, PRIMARY KEY(`date`, `name`, `macAddress`))");
        // room_master_table is Room's own bookkeeping table and has no entity. It is therefore
        // absent from validation, from the invalidation tracker and from clearAllTables, and
        // dropAllTables never drops it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the identity row with id 42. INSERT OR REPLACE overwrites any row left by an
        // earlier schema after a destructive reset. On later opens RoomOpenHelper compares the
        // stored hash with the first hash argument given to its constructor, so this literal and
        // that argument must stay identical or opening the database fails.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '75639d5bf4c0db2d9fca41db877557d8')");
      }

      // RoomOpenHelper calls this during a destructive migration. Tables are dropped in the order
      // they were created; since none declares a foreign key, the order does not matter. The
      // registered callbacks are then told through onDestructiveMigration, and after that
      // createAllTables rebuilds the empty schema.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `User`");
        _db.execSQL("DROP TABLE IF EXISTS `BindDeviceInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `HealthMeasureBean`");
        _db.execSQL("DROP TABLE IF EXISTS `ValueTime`");
        _db.execSQL("DROP TABLE IF EXISTS `BindDeviceResultBean`");
        _db.execSQL("DROP TABLE IF EXISTS `PushInfoData`");
        _db.execSQL("DROP TABLE IF EXISTS `EquipmentBindingHistory`");
        _db.execSQL("DROP TABLE IF EXISTS `ActivityDayBean`");
        _db.execSQL("DROP TABLE IF EXISTS `ActivityAllDataBean`");
        _db.execSQL("DROP TABLE IF EXISTS `ActivityCalendar`");
        _db.execSQL("DROP TABLE IF EXISTS `DiaryResponse`");
        _db.execSQL("DROP TABLE IF EXISTS `MusicListBean`");
        _db.execSQL("DROP TABLE IF EXISTS `MusicLike`");
        _db.execSQL("DROP TABLE IF EXISTS `Tracking`");
        _db.execSQL("DROP TABLE IF EXISTS `HealthRecords`");
        _db.execSQL("DROP TABLE IF EXISTS `UnBindDeviceInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `LanguageBean`");
        _db.execSQL("DROP TABLE IF EXISTS `Warranty`");
        _db.execSQL("DROP TABLE IF EXISTS `WarrantyDetail`");
        _db.execSQL("DROP TABLE IF EXISTS `HealthPlanBean`");
        // mCallbacks holds the callbacks registered on the Room builder and is null when none were
        // added, hence the null check here and in onCreate and onOpen.
        if (mCallbacks != null) {
          // The size is read once and the list is walked by index, so callbacks run in the order
          // they were registered.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs for a newly created file after createAllTables has built every table, so callbacks
      // here see the complete empty schema and can insert initial rows.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set first so the base class and the tracker initialised next both use this
        // open handle.
        mDatabase = _db;
        // Prepares the invalidation tracker's bookkeeping on this connection before user callbacks
        // run, so writes those callbacks make in onOpen can already be tracked.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called before migration steps run. It removes Room's FTS synchronisation triggers so a
      // migration can rebuild tables without them. createAllTables defines no triggers of its own.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // RoomOpenHelper calls this after migrations to confirm the upgraded file matches the
      // expected schema. For each table the method builds the expected TableInfo from literals,
      // reads the actual one from the file, and returns a failure at the first mismatch, so the
      // tables after it are not checked. A failing result makes RoomOpenHelper throw with the
      // message and stops the open.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The initial capacity equals the column count, 57 for User. It is only a sizing hint, so
        // a wrong number affects performance, not the comparison.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(57);
        // The Column arguments are: name, declared type, notNull, primary-key position (1-based, 0
        // for a column outside the key), default value (none declared, hence null) and origin. For
        // userId they are INTEGER, notNull true and position 1, which match PRIMARY KEY(`userId`)
        // and NOT NULL in the CREATE statement.
        _columnsUser.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("birthday", new TableInfo.Column("birthday", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("cardPreference", new TableInfo.Column("cardPreference", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("toolPreference2", new TableInfo.Column("toolPreference2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("createTime", new TableInfo.Column("createTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("gender", new TableInfo.Column("gender", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("goalBfr", new TableInfo.Column("goalBfr", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("goalWeight", new TableInfo.Column("goalWeight", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("isMain", new TableInfo.Column("isMain", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("isPasswordSet", new TableInfo.Column("isPasswordSet", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("isNew", new TableInfo.Column("isNew", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("mainUserId", new TableInfo.Column("mainUserId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("member", new TableInfo.Column("member", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("stature", new TableInfo.Column("stature", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("toolPreference", new TableInfo.Column("toolPreference", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("updateTime", new TableInfo.Column("updateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("memberId", new TableInfo.Column("memberId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("weixinName", new TableInfo.Column("weixinName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("sinaName", new TableInfo.Column("sinaName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("qqName", new TableInfo.Column("qqName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("appleName", new TableInfo.Column("appleName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("facebookName", new TableInfo.Column("facebookName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("googleName", new TableInfo.Column("googleName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("twitterName", new TableInfo.Column("twitterName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("infoCompleteTime", new TableInfo.Column("infoCompleteTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("medalCount", new TableInfo.Column("medalCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("currentMedal", new TableInfo.Column("currentMedal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // This INTEGER weight and the REAL weightKg further down are compared by type affinity, so
        // changing either column's type in the CREATE statement without changing its entry here
        // fails validation.
        _columnsUser.put("weight", new TableInfo.Column("weight", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("deskHeightModeJson", new TableInfo.Column("deskHeightModeJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("initiateWeight", new TableInfo.Column("initiateWeight", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("achieveWeight", new TableInfo.Column("achieveWeight", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("initiateWeightTime", new TableInfo.Column("initiateWeightTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("achieveWeightTime", new TableInfo.Column("achieveWeightTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("avatarFullAddress", new TableInfo.Column("avatarFullAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("isEquipmentMsgPushSwitchOn", new TableInfo.Column("isEquipmentMsgPushSwitchOn", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("isSystemNotifyMsgPushSwitchOn", new TableInfo.Column("isSystemNotifyMsgPushSwitchOn", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("isEmailMsgPushSwitchOn", new TableInfo.Column("isEmailMsgPushSwitchOn", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("mqttProductKey", new TableInfo.Column("mqttProductKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("mqttDeviceName", new TableInfo.Column("mqttDeviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("mqttDeviceSecret", new TableInfo.Column("mqttDeviceSecret", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("mqttHostUrl", new TableInfo.Column("mqttHostUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("mqttHostPort", new TableInfo.Column("mqttHostPort", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("mqttSubTopic", new TableInfo.Column("mqttSubTopic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("mqttPubTopic", new TableInfo.Column("mqttPubTopic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("isHaveHistoryActivity", new TableInfo.Column("isHaveHistoryActivity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("areaCode", new TableInfo.Column("areaCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("career", new TableInfo.Column("career", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // These four Kg columns are the only REAL columns in the whole schema; every other numeric
        // column is INTEGER.
        _columnsUser.put("weightKg", new TableInfo.Column("weightKg", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("goalWeightKg", new TableInfo.Column("goalWeightKg", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("initiateWeightKg", new TableInfo.Column("initiateWeightKg", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("achieveWeightKg", new TableInfo.Column("achieveWeightKg", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // User declares no foreign keys and no indices. These empty sets are compared with what
        // the file reports, so an index added by a migration but not listed here makes the check
        // fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
        // TableInfo.read queries the open file for this table's columns, foreign keys and indices.
        // If the table does not exist, the result has no columns and the comparison below fails.
        final TableInfo _existingUser = TableInfo.read(_db, "User");
        // The comparison covers the table name, every column's name, affinity, nullability and key
        // position, and the foreign-key and index sets.
        if (!_infoUser.equals(_existingUser)) {
          // The message names the table and an entity class path, then prints the expected and
          // found descriptions one after the other so the differing column can be spotted. The
          // class path is plain text and is not checked against anything.
          return new RoomOpenHelper.ValidationResult(false, "User(com.jalralor.JalralorSmart.entiy.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // For id, the description holds notNull true and key position 1. TableInfo.Column has no
        // autoincrement flag, so AUTOINCREMENT itself is not verified by this block.
        final HashMap<String, TableInfo.Column> _columnsBindDeviceInfo = new HashMap<String, TableInfo.Column>(7);
        _columnsBindDeviceInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBindDeviceInfo.put("deviceName", new TableInfo.Column("deviceName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBindDeviceInfo.put("deviceAddress", new TableInfo.Column("deviceAddress", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBindDeviceInfo.put("battery", new TableInfo.Column("battery", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBindDeviceInfo.put("isBleConnected", new TableInfo.Column("isBleConnected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBindDeviceInfo.put("isWifiConnected", new TableInfo.Column("isWifiConnected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBindDeviceInfo.put("sortId", new TableInfo.Column("sortId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBindDeviceInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBindDeviceInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBindDeviceInfo = new TableInfo("BindDeviceInfo", _columnsBindDeviceInfo, _foreignKeysBindDeviceInfo, _indicesBindDeviceInfo);
        final TableInfo _existingBindDeviceInfo = TableInfo.read(_db, "BindDeviceInfo");
        if (!_infoBindDeviceInfo.equals(_existingBindDeviceInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "BindDeviceInfo(com.jalralor.JalralorSmart.entiy.BindDeviceInfo).\n"
                  + " Expected:\n" + _infoBindDeviceInfo + "\n"
                  + " Found:\n" + _existingBindDeviceInfo);
        }
        // HealthMeasureBean has 41 columns. generateTime takes key position 1 and memberId
        // position 2, following PRIMARY KEY(`generateTime`, `memberId`), even though memberId is
        // the twentieth column in the statement.
        final HashMap<String, TableInfo.Column> _columnsHealthMeasureBean = new HashMap<String, TableInfo.Column>(41);
        _columnsHealthMeasureBean.put("generateTime", new TableInfo.Column("generateTime", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthMeasureBean.put("generateTimeUtc", new TableInfo.Column("generateTimeUtc", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthMeasureBean.put("bfr", new TableInfo.Column("bfr", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthMeasureBean.put("bfrLv", new TableInfo.Column("bfrLv", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthMeasureBean.put("bmi", new TableInfo.Column("bmi", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthMeasureBean.put("bmiLv", new TableInfo.Column("bmiLv", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthMeasureBean.put("bmr", new TableInfo.Column("bmr", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthMeasureBean.put("bmrLv", new TableInfo.Column("bmrLv", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthMeasureBean.put("bodyAge", new TableInfo.Column("bodyAge", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthMeasureBean.put("boneMass", new TableInfo.Column("boneMass", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthMeasureBean.put("boneMassLv", new TableInfo.Column("boneMassLv", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthMeasureBean.put("createTime", new TableInfo.Column("createTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthMeasureBean.put("equipmentId", new TableInfo.Column("equipmentId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthMeasureBean.put("equipmentType", new TableInfo.Column("equipmentType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthMeasureBean.put("hardwareVersion", new TableInfo.Column("hardwareVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthMeasureBean.put("healthId", new TableInfo.Column("healthId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthMeasureBean.put("heartRate", new TableInfo.Column("heartRate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthMeasureBean.put("isClaimed", new TableInfo.Column("isClaimed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthMeasureBean.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 2 ties memberId to the second slot of the key. Swapping the positions of
        // memberId and generateTime would describe a different key and fail against the file.
        _columnsHealthMeasureBean.put("memberId", new TableInfo.Column("memberId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthMeasureBean.put("pbw", new TableInfo.Column("pbw", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthMeasureBean.put("pbwLv", new TableInfo.Column("pbwLv", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthMeasureBean.put("pr", new TableInfo.Column("pr", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthMeasureBean.put("prLv", new TableInfo.Column("prLv", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthMeasureBean.put("resistance", new TableInfo.Column("resistance", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthMeasureBean.put("rom", new TableInfo.Column("rom", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthMeasureBean.put("romLv", new TableInfo.Column("romLv", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthMeasureBean.put("sfm", new TableInfo.Column("sfm", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthMeasureBean.put("sfmLv", new TableInfo.Column("sfmLv", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthMeasureBean.put("updateTime", new TableInfo.Column("updateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthMeasureBean.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthMeasureBean.put("vat", new TableInfo.Column("vat", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthMeasureBean.put("vatLv", new TableInfo.Column("vatLv", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthMeasureBean.put("weight", new TableInfo.Column("weight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthMeasureBean.put("ageLv", new TableInfo.Column("ageLv", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthMeasureBean.put("weightLv", new TableInfo.Column("weightLv", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthMeasureBean.put("heartRateLv", new TableInfo.Column("heartRateLv", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthMeasureBean.put("isFromEquipment", new TableInfo.Column("isFromEquipment", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthMeasureBean.put("isNeedReassign", new TableInfo.Column("isNeedReassign", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthMeasureBean.put("isNeedShowOffline", new TableInfo.Column("isNeedShowOffline", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthMeasureBean.put("isUploadSuccess", new TableInfo.Column("isUploadSuccess", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHealthMeasureBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHealthMeasureBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHealthMeasureBean = new TableInfo("HealthMeasureBean", _columnsHealthMeasureBean, _foreignKeysHealthMeasureBean, _indicesHealthMeasureBean);
        final TableInfo _existingHealthMeasureBean = TableInfo.read(_db, "HealthMeasureBean");
        if (!_infoHealthMeasureBean.equals(_existingHealthMeasureBean)) {
          return new RoomOpenHelper.ValidationResult(false, "HealthMeasureBean(com.jalralor.JalralorSmart.entiy.HealthMeasureBean).\n"
                  + " Expected:\n" + _infoHealthMeasureBean + "\n"
                  + " Found:\n" + _existingHealthMeasureBean);
        }
        // Key positions follow the PRIMARY KEY clause, not the order of these puts: memberId 1,
        // time 2, healthType 3, dateType 4. value, index, lastCompare, userCompare, min and max
        // carry 0.
        final HashMap<String, TableInfo.Column> _columnsValueTime = new HashMap<String, TableInfo.Column>(10);
        _columnsValueTime.put("value", new TableInfo.Column("value", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsValueTime.put("healthType", new TableInfo.Column("healthType", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsValueTime.put("dateType", new TableInfo.Column("dateType", "INTEGER", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        // Inside this map `index` is just a string key, so it needs no quoting here, unlike in the
        // CREATE statement.
        _columnsValueTime.put("index", new TableInfo.Column("index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsValueTime.put("lastCompare", new TableInfo.Column("lastCompare", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsValueTime.put("time", new TableInfo.Column("time", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsValueTime.put("userCompare", new TableInfo.Column("userCompare", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsValueTime.put("memberId", new TableInfo.Column("memberId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsValueTime.put("min", new TableInfo.Column("min", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsValueTime.put("max", new TableInfo.Column("max", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysValueTime = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesValueTime = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoValueTime = new TableInfo("ValueTime", _columnsValueTime, _foreignKeysValueTime, _indicesValueTime);
        final TableInfo _existingValueTime = TableInfo.read(_db, "ValueTime");
        if (!_infoValueTime.equals(_existingValueTime)) {
          return new RoomOpenHelper.ValidationResult(false, "ValueTime(com.jalralor.JalralorSmart.entiy.ValueTime).\n"
                  + " Expected:\n" + _infoValueTime + "\n"
                  + " Found:\n" + _existingValueTime);
        }
        // BindDeviceResultBean has 37 columns, with equipmentId at key position 1. Exactly five
        // other entries carry notNull true, matching equipmentType, offlineReasonCode, state,
        // isRecentlyOnline and isCurrentDevice in the statement.
        final HashMap<String, TableInfo.Column> _columnsBindDeviceResultBean = new HashMap<String, TableInfo.Column>(37);
        _columnsBindDeviceResultBean.put("equipmentId", new TableInfo.Column("equipmentId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBindDeviceResultBean.put("spu", new TableInfo.Column("spu", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBindDeviceResultBean.put("checkCode", new TableInfo.Column("checkCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBindDeviceResultBean.put("clientIp", new TableInfo.Column("clientIp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBindDeviceResultBean.put("createTime", new TableInfo.Column("createTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBindDeviceResultBean.put("bindTime", new TableInfo.Column("bindTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBindDeviceResultBean.put("equipmentType", new TableInfo.Column("equipmentType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBindDeviceResultBean.put("colorType", new TableInfo.Column("colorType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBindDeviceResultBean.put("iotId", new TableInfo.Column("iotId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBindDeviceResultBean.put("isActivated", new TableInfo.Column("isActivated", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBindDeviceResultBean.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBindDeviceResultBean.put("isOnline", new TableInfo.Column("isOnline", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBindDeviceResultBean.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBindDeviceResultBean.put("macAddress", new TableInfo.Column("macAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBindDeviceResultBean.put("offlineReasonCode", new TableInfo.Column("offlineReasonCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBindDeviceResultBean.put("onlineOfflineTime", new TableInfo.Column("onlineOfflineTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBindDeviceResultBean.put("productKey", new TableInfo.Column("productKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBindDeviceResultBean.put("sn", new TableInfo.Column("sn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBindDeviceResultBean.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBindDeviceResultBean.put("updateTime", new TableInfo.Column("updateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBindDeviceResultBean.put("utcOnlineOfflineTime", new TableInfo.Column("utcOnlineOfflineTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBindDeviceResultBean.put("isRecentlyOnline", new TableInfo.Column("isRecentlyOnline", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBindDeviceResultBean.put("model", new TableInfo.Column("model", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBindDeviceResultBean.put("isNewUserBind", new TableInfo.Column("isNewUserBind", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBindDeviceResultBean.put("customDeskModeJson", new TableInfo.Column("customDeskModeJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBindDeviceResultBean.put("isCurrentDevice", new TableInfo.Column("isCurrentDevice", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The column is spelled sockectAddress both here and in the CREATE statement. Renaming it
        // in only one place makes validation fail.
        _columnsBindDeviceResultBean.put("sockectAddress", new TableInfo.Column("sockectAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBindDeviceResultBean.put("deviceVersion", new TableInfo.Column("deviceVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBindDeviceResultBean.put("deviceBleName", new TableInfo.Column("deviceBleName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBindDeviceResultBean.put("deviceName", new TableInfo.Column("deviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBindDeviceResultBean.put("deviceSecret", new TableInfo.Column("deviceSecret", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBindDeviceResultBean.put("assembleProductKey", new TableInfo.Column("assembleProductKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBindDeviceResultBean.put("pairToken", new TableInfo.Column("pairToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBindDeviceResultBean.put("nameV2", new TableInfo.Column("nameV2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBindDeviceResultBean.put("color", new TableInfo.Column("color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBindDeviceResultBean.put("realSpu", new TableInfo.Column("realSpu", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBindDeviceResultBean.put("sku", new TableInfo.Column("sku", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBindDeviceResultBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBindDeviceResultBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBindDeviceResultBean = new TableInfo("BindDeviceResultBean", _columnsBindDeviceResultBean, _foreignKeysBindDeviceResultBean, _indicesBindDeviceResultBean);
        final TableInfo _existingBindDeviceResultBean = TableInfo.read(_db, "BindDeviceResultBean");
        if (!_infoBindDeviceResultBean.equals(_existingBindDeviceResultBean)) {
          return new RoomOpenHelper.ValidationResult(false, "BindDeviceResultBean(com.jalralor.JalralorSmart.entiy.BindDeviceResultBean).\n"
                  + " Expected:\n" + _infoBindDeviceResultBean + "\n"
                  + " Found:\n" + _existingBindDeviceResultBean);
        }
        // PushInfoData's id is added last yet holds key position 1. HashMap order plays no part in
        // equality, so the order of the puts has no effect.
        final HashMap<String, TableInfo.Column> _columnsPushInfoData = new HashMap<String, TableInfo.Column>(13);
        _columnsPushInfoData.put("announcementId", new TableInfo.Column("announcementId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushInfoData.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushInfoData.put("isAnnouncement", new TableInfo.Column("isAnnouncement", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushInfoData.put("isLink", new TableInfo.Column("isLink", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushInfoData.put("isLinkExternal", new TableInfo.Column("isLinkExternal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushInfoData.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushInfoData.put("isUserDeleted", new TableInfo.Column("isUserDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushInfoData.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushInfoData.put("msgCenterUnicastId", new TableInfo.Column("msgCenterUnicastId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushInfoData.put("msgTime", new TableInfo.Column("msgTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushInfoData.put("msgType", new TableInfo.Column("msgType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushInfoData.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushInfoData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPushInfoData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPushInfoData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPushInfoData = new TableInfo("PushInfoData", _columnsPushInfoData, _foreignKeysPushInfoData, _indicesPushInfoData);
        final TableInfo _existingPushInfoData = TableInfo.read(_db, "PushInfoData");
        if (!_infoPushInfoData.equals(_existingPushInfoData)) {
          return new RoomOpenHelper.ValidationResult(false, "PushInfoData(com.jalralor.JalralorSmart.entiy.PushInfoData).\n"
                  + " Expected:\n" + _infoPushInfoData + "\n"
                  + " Found:\n" + _existingPushInfoData);
        }
        // Six columns, and only the equipmentId key is notNull; name, bindTime, equipmentType,
        // nameV2 and spu may all be NULL.
        final HashMap<String, TableInfo.Column> _columnsEquipmentBindingHistory = new HashMap<String, TableInfo.Column>(6);
        _columnsEquipmentBindingHistory.put("equipmentId", new TableInfo.Column("equipmentId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEquipmentBindingHistory.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEquipmentBindingHistory.put("bindTime", new TableInfo.Column("bindTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEquipmentBindingHistory.put("equipmentType", new TableInfo.Column("equipmentType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEquipmentBindingHistory.put("nameV2", new TableInfo.Column("nameV2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEquipmentBindingHistory.put("spu", new TableInfo.Column("spu", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEquipmentBindingHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEquipmentBindingHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEquipmentBindingHistory = new TableInfo("EquipmentBindingHistory", _columnsEquipmentBindingHistory, _foreignKeysEquipmentBindingHistory, _indicesEquipmentBindingHistory);
        final TableInfo _existingEquipmentBindingHistory = TableInfo.read(_db, "EquipmentBindingHistory");
        if (!_infoEquipmentBindingHistory.equals(_existingEquipmentBindingHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "EquipmentBindingHistory(com.jalralor.JalralorSmart.entiy.EquipmentBindingHistory).\n"
                  + " Expected:\n" + _infoEquipmentBindingHistory + "\n"
                  + " Found:\n" + _existingEquipmentBindingHistory);
        }
        // equipmentId at position 1 and startTime at position 2 mirror PRIMARY KEY(`equipmentId`,
        // `startTime`), even though both are the last two columns in the table.
        final HashMap<String, TableInfo.Column> _columnsActivityDayBean = new HashMap<String, TableInfo.Column>(7);
        _columnsActivityDayBean.put("singleDayStatistics", new TableInfo.Column("singleDayStatistics", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityDayBean.put("healthGuide", new TableInfo.Column("healthGuide", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityDayBean.put("score", new TableInfo.Column("score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityDayBean.put("scorePercent", new TableInfo.Column("scorePercent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityDayBean.put("dayActivityList", new TableInfo.Column("dayActivityList", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityDayBean.put("equipmentId", new TableInfo.Column("equipmentId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityDayBean.put("startTime", new TableInfo.Column("startTime", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActivityDayBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesActivityDayBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoActivityDayBean = new TableInfo("ActivityDayBean", _columnsActivityDayBean, _foreignKeysActivityDayBean, _indicesActivityDayBean);
        final TableInfo _existingActivityDayBean = TableInfo.read(_db, "ActivityDayBean");
        if (!_infoActivityDayBean.equals(_existingActivityDayBean)) {
          return new RoomOpenHelper.ValidationResult(false, "ActivityDayBean(com.jalralor.JalralorSmart.entiy.ActivityDayBean).\n"
                  + " Expected:\n" + _infoActivityDayBean + "\n"
                  + " Found:\n" + _existingActivityDayBean);
        }
        // This block uses the same two-part key layout as ActivityDayBean, over five columns;
        // guardDays is the only required INTEGER outside the key.
        final HashMap<String, TableInfo.Column> _columnsActivityAllDataBean = new HashMap<String, TableInfo.Column>(5);
        _columnsActivityAllDataBean.put("allDayStatistics", new TableInfo.Column("allDayStatistics", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityAllDataBean.put("guardDays", new TableInfo.Column("guardDays", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityAllDataBean.put("activityGridList", new TableInfo.Column("activityGridList", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityAllDataBean.put("equipmentId", new TableInfo.Column("equipmentId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityAllDataBean.put("startTime", new TableInfo.Column("startTime", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActivityAllDataBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesActivityAllDataBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoActivityAllDataBean = new TableInfo("ActivityAllDataBean", _columnsActivityAllDataBean, _foreignKeysActivityAllDataBean, _indicesActivityAllDataBean);
        final TableInfo _existingActivityAllDataBean = TableInfo.read(_db, "ActivityAllDataBean");
        if (!_infoActivityAllDataBean.equals(_existingActivityAllDataBean)) {
          return new RoomOpenHelper.ValidationResult(false, "ActivityAllDataBean(com.jalralor.JalralorSmart.entiy.ActivityAllDataBean).\n"
                  + " Expected:\n" + _infoActivityAllDataBean + "\n"
                  + " Found:\n" + _existingActivityAllDataBean);
        }
        // time is the single key column at position 1. Both list columns carry notNull false,
        // which matches the nullable TEXT in the statement.
        final HashMap<String, TableInfo.Column> _columnsActivityCalendar = new HashMap<String, TableInfo.Column>(3);
        _columnsActivityCalendar.put("historyEquipmentInfoList", new TableInfo.Column("historyEquipmentInfoList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityCalendar.put("todayEquipmentInfoList", new TableInfo.Column("todayEquipmentInfoList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityCalendar.put("time", new TableInfo.Column("time", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActivityCalendar = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesActivityCalendar = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoActivityCalendar = new TableInfo("ActivityCalendar", _columnsActivityCalendar, _foreignKeysActivityCalendar, _indicesActivityCalendar);
        final TableInfo _existingActivityCalendar = TableInfo.read(_db, "ActivityCalendar");
        if (!_infoActivityCalendar.equals(_existingActivityCalendar)) {
          return new RoomOpenHelper.ValidationResult(false, "ActivityCalendar(com.jalralor.JalralorSmart.entiy.ActivityCalendar).\n"
                  + " Expected:\n" + _infoActivityCalendar + "\n"
                  + " Found:\n" + _existingActivityCalendar);
        }
        // Both of the table's two columns are required, and time alone forms the key.
        final HashMap<String, TableInfo.Column> _columnsDiaryResponse = new HashMap<String, TableInfo.Column>(2);
        _columnsDiaryResponse.put("time", new TableInfo.Column("time", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiaryResponse.put("diary", new TableInfo.Column("diary", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDiaryResponse = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDiaryResponse = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDiaryResponse = new TableInfo("DiaryResponse", _columnsDiaryResponse, _foreignKeysDiaryResponse, _indicesDiaryResponse);
        final TableInfo _existingDiaryResponse = TableInfo.read(_db, "DiaryResponse");
        if (!_infoDiaryResponse.equals(_existingDiaryResponse)) {
          return new RoomOpenHelper.ValidationResult(false, "DiaryResponse(com.jalralor.JalralorSmart.entiy.DiaryResponse).\n"
                  + " Expected:\n" + _infoDiaryResponse + "\n"
                  + " Found:\n" + _existingDiaryResponse);
        }
        // version is a TEXT key at position 1. isNeedUpdate, musicList and musicTypeList are
        // required.
        final HashMap<String, TableInfo.Column> _columnsMusicListBean = new HashMap<String, TableInfo.Column>(4);
        _columnsMusicListBean.put("isNeedUpdate", new TableInfo.Column("isNeedUpdate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicListBean.put("version", new TableInfo.Column("version", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicListBean.put("musicList", new TableInfo.Column("musicList", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicListBean.put("musicTypeList", new TableInfo.Column("musicTypeList", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMusicListBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMusicListBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMusicListBean = new TableInfo("MusicListBean", _columnsMusicListBean, _foreignKeysMusicListBean, _indicesMusicListBean);
        final TableInfo _existingMusicListBean = TableInfo.read(_db, "MusicListBean");
        if (!_infoMusicListBean.equals(_existingMusicListBean)) {
          return new RoomOpenHelper.ValidationResult(false, "MusicListBean(com.jalralor.JalralorSmart.entity.MusicListBean).\n"
                  + " Expected:\n" + _infoMusicListBean + "\n"
                  + " Found:\n" + _existingMusicListBean);
        }
        // musicId is the single key column. updateTime is required but is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsMusicLike = new HashMap<String, TableInfo.Column>(2);
        _columnsMusicLike.put("updateTime", new TableInfo.Column("updateTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMusicLike.put("musicId", new TableInfo.Column("musicId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMusicLike = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMusicLike = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMusicLike = new TableInfo("MusicLike", _columnsMusicLike, _foreignKeysMusicLike, _indicesMusicLike);
        final TableInfo _existingMusicLike = TableInfo.read(_db, "MusicLike");
        if (!_infoMusicLike.equals(_existingMusicLike)) {
          return new RoomOpenHelper.ValidationResult(false, "MusicLike(com.jalralor.JalralorSmart.entity.MusicLike).\n"
                  + " Expected:\n" + _infoMusicLike + "\n"
                  + " Found:\n" + _existingMusicLike);
        }
        // timestamp is the key column, at position 1 and declared TEXT. memberId is required but
        // is outside the key, so rows for different members still collide if their timestamp
        // strings are equal.
        final HashMap<String, TableInfo.Column> _columnsTracking = new HashMap<String, TableInfo.Column>(5);
        _columnsTracking.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTracking.put("memberId", new TableInfo.Column("memberId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTracking.put("module", new TableInfo.Column("module", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTracking.put("point", new TableInfo.Column("point", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTracking.put("timestamp", new TableInfo.Column("timestamp", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTracking = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTracking = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTracking = new TableInfo("Tracking", _columnsTracking, _foreignKeysTracking, _indicesTracking);
        final TableInfo _existingTracking = TableInfo.read(_db, "Tracking");
        if (!_infoTracking.equals(_existingTracking)) {
          return new RoomOpenHelper.ValidationResult(false, "Tracking(com.jalralor.JalralorSmart.entity.Tracking).\n"
                  + " Expected:\n" + _infoTracking + "\n"
                  + " Found:\n" + _existingTracking);
        }
        // HealthRecords has 16 columns, with hospitalReportId as the key. filePath and userId are
        // the only other notNull entries.
        final HashMap<String, TableInfo.Column> _columnsHealthRecords = new HashMap<String, TableInfo.Column>(16);
        _columnsHealthRecords.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthRecords.put("memberId", new TableInfo.Column("memberId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthRecords.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthRecords.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthRecords.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthRecords.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthRecords.put("createTimeUtc", new TableInfo.Column("createTimeUtc", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthRecords.put("updateTimeUtc", new TableInfo.Column("updateTimeUtc", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthRecords.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthRecords.put("organization", new TableInfo.Column("organization", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthRecords.put("remark", new TableInfo.Column("remark", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthRecords.put("remindTime", new TableInfo.Column("remindTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthRecords.put("isRemind", new TableInfo.Column("isRemind", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthRecords.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthRecords.put("memberName", new TableInfo.Column("memberName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthRecords.put("hospitalReportId", new TableInfo.Column("hospitalReportId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHealthRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHealthRecords = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHealthRecords = new TableInfo("HealthRecords", _columnsHealthRecords, _foreignKeysHealthRecords, _indicesHealthRecords);
        final TableInfo _existingHealthRecords = TableInfo.read(_db, "HealthRecords");
        if (!_infoHealthRecords.equals(_existingHealthRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "HealthRecords(com.jalralor.JalralorSmart.entiy.HealthRecords).\n"
                  + " Expected:\n" + _infoHealthRecords + "\n"
                  + " Found:\n" + _existingHealthRecords);
        }
        // A single-column table, so the map is sized for one entry and its only column is the key.
        final HashMap<String, TableInfo.Column> _columnsUnBindDeviceInfo = new HashMap<String, TableInfo.Column>(1);
        _columnsUnBindDeviceInfo.put("equipmentId", new TableInfo.Column("equipmentId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUnBindDeviceInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUnBindDeviceInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUnBindDeviceInfo = new TableInfo("UnBindDeviceInfo", _columnsUnBindDeviceInfo, _foreignKeysUnBindDeviceInfo, _indicesUnBindDeviceInfo);
        final TableInfo _existingUnBindDeviceInfo = TableInfo.read(_db, "UnBindDeviceInfo");
        if (!_infoUnBindDeviceInfo.equals(_existingUnBindDeviceInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "UnBindDeviceInfo(com.jalralor.JalralorSmart.entiy.UnBindDeviceInfo).\n"
                  + " Expected:\n" + _infoUnBindDeviceInfo + "\n"
                  + " Found:\n" + _existingUnBindDeviceInfo);
        }
        // key holds position 1 and langCode position 2, in the same order as the PRIMARY KEY
        // clause. text is nullable.
        final HashMap<String, TableInfo.Column> _columnsLanguageBean = new HashMap<String, TableInfo.Column>(3);
        _columnsLanguageBean.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanguageBean.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanguageBean.put("langCode", new TableInfo.Column("langCode", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLanguageBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLanguageBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLanguageBean = new TableInfo("LanguageBean", _columnsLanguageBean, _foreignKeysLanguageBean, _indicesLanguageBean);
        final TableInfo _existingLanguageBean = TableInfo.read(_db, "LanguageBean");
        if (!_infoLanguageBean.equals(_existingLanguageBean)) {
          return new RoomOpenHelper.ValidationResult(false, "LanguageBean(com.jalralor.JalralorSmart.entiy.LanguageBean).\n"
                  + " Expected:\n" + _infoLanguageBean + "\n"
                  + " Found:\n" + _existingLanguageBean);
        }
        // Warranty has 24 columns, with the sn text as its key. warrantyId appears with notNull
        // false and position 0, so this table does not constrain it.
        final HashMap<String, TableInfo.Column> _columnsWarranty = new HashMap<String, TableInfo.Column>(24);
        _columnsWarranty.put("contactInformation", new TableInfo.Column("contactInformation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWarranty.put("productSpu", new TableInfo.Column("productSpu", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWarranty.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWarranty.put("createTime", new TableInfo.Column("createTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWarranty.put("electronicExpireRemainDayNum", new TableInfo.Column("electronicExpireRemainDayNum", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWarranty.put("electronicExpireTime", new TableInfo.Column("electronicExpireTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWarranty.put("mechanicalExpireRemainDayNum", new TableInfo.Column("mechanicalExpireRemainDayNum", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWarranty.put("mechanicalExpireTime", new TableInfo.Column("mechanicalExpireTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWarranty.put("orderNumber", new TableInfo.Column("orderNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWarranty.put("productModel", new TableInfo.Column("productModel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWarranty.put("productName", new TableInfo.Column("productName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWarranty.put("purchaseChannel", new TableInfo.Column("purchaseChannel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWarranty.put("purchaseDate", new TableInfo.Column("purchaseDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWarranty.put("purchaseProof", new TableInfo.Column("purchaseProof", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWarranty.put("sn", new TableInfo.Column("sn", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWarranty.put("updateTime", new TableInfo.Column("updateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWarranty.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWarranty.put("warrantyId", new TableInfo.Column("warrantyId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWarranty.put("productValue", new TableInfo.Column("productValue", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWarranty.put("color", new TableInfo.Column("color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWarranty.put("productKey", new TableInfo.Column("productKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWarranty.put("expirationMode", new TableInfo.Column("expirationMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWarranty.put("uniformExpireTime", new TableInfo.Column("uniformExpireTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWarranty.put("uniformExpireRemainDayNum", new TableInfo.Column("uniformExpireRemainDayNum", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWarranty = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWarranty = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWarranty = new TableInfo("Warranty", _columnsWarranty, _foreignKeysWarranty, _indicesWarranty);
        final TableInfo _existingWarranty = TableInfo.read(_db, "Warranty");
        if (!_infoWarranty.equals(_existingWarranty)) {
          return new RoomOpenHelper.ValidationResult(false, "Warranty(com.jalralor.JalralorSmart.entiy.Warranty).\n"
                  + " Expected:\n" + _infoWarranty + "\n"
                  + " Found:\n" + _existingWarranty);
        }
        // Here warrantyId has notNull true and position 1, unlike the same column name in
        // Warranty. The other five columns are nullable.
        final HashMap<String, TableInfo.Column> _columnsWarrantyDetail = new HashMap<String, TableInfo.Column>(6);
        _columnsWarrantyDetail.put("electronicExpireRemainDayNum", new TableInfo.Column("electronicExpireRemainDayNum", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWarrantyDetail.put("items", new TableInfo.Column("items", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWarrantyDetail.put("mechanicalExpireRemainDayNum", new TableInfo.Column("mechanicalExpireRemainDayNum", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWarrantyDetail.put("uniformExpireRemainDayNum", new TableInfo.Column("uniformExpireRemainDayNum", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWarrantyDetail.put("expirationMode", new TableInfo.Column("expirationMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWarrantyDetail.put("warrantyId", new TableInfo.Column("warrantyId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWarrantyDetail = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWarrantyDetail = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWarrantyDetail = new TableInfo("WarrantyDetail", _columnsWarrantyDetail, _foreignKeysWarrantyDetail, _indicesWarrantyDetail);
        final TableInfo _existingWarrantyDetail = TableInfo.read(_db, "WarrantyDetail");
        if (!_infoWarrantyDetail.equals(_existingWarrantyDetail)) {
          return new RoomOpenHelper.ValidationResult(false, "WarrantyDetail(com.jalralor.JalralorSmart.entiy.WarrantyDetail).\n"
                  + " Expected:\n" + _infoWarrantyDetail + "\n"
                  + " Found:\n" + _existingWarrantyDetail);
        }
        // The positions are date 1, name 2, macAddress 3, and isFinish carries 0. All four columns
        // are notNull.
        final HashMap<String, TableInfo.Column> _columnsHealthPlanBean = new HashMap<String, TableInfo.Column>(4);
        _columnsHealthPlanBean.put("date", new TableInfo.Column("date", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthPlanBean.put("name", new TableInfo.Column("name", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthPlanBean.put("isFinish", new TableInfo.Column("isFinish", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthPlanBean.put("macAddress", new TableInfo.Column("macAddress", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHealthPlanBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHealthPlanBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHealthPlanBean = new TableInfo("HealthPlanBean", _columnsHealthPlanBean, _foreignKeysHealthPlanBean, _indicesHealthPlanBean);
        final TableInfo _existingHealthPlanBean = TableInfo.read(_db, "HealthPlanBean");
        if (!_infoHealthPlanBean.equals(_existingHealthPlanBean)) {
          return new RoomOpenHelper.ValidationResult(false, "HealthPlanBean(com.jalralor.JalralorSmart.entiy.HealthPlanBean).\n"
                  + " Expected:\n" + _infoHealthPlanBean + "\n"
                  + " Found:\n" + _existingHealthPlanBean);
        }
        // Reached only when all twenty tables matched. The message is null because RoomOpenHelper
        // reads it only when validation fails.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Nothing is restored after migrations. Only onPreMigrate acts around migrations, and
      // createAllTables defines no triggers that would need rebuilding.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "75639d5bf4c0db2d9fca41db877557d8", "06ec123973b584bda38263ca522bda66");
    // Passes the file name from the builder configuration (a null name gives an in-memory
    // database) and the callback that sends lifecycle events into the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration; unless one was supplied, Room uses its
    // framework SQLite factory. Whichever it is receives this same configuration and callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the table names the tracker watches. A write through Room to any of them marks observers
   * of queries on that table for refresh. The names must match the real table names exactly, and a
   * table missing from this list never triggers a refresh.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The map is empty, so no table reports its changes under another table's name.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // The map is empty because the schema declares no database views whose underlying tables would
    // need watching.
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "User","BindDeviceInfo","HealthMeasureBean","ValueTime","BindDeviceResultBean","PushInfoData","EquipmentBindingHistory","ActivityDayBean","ActivityAllDataBean","ActivityCalendar","DiaryResponse","MusicListBean","MusicLike","Tracking","HealthRecords","UnBindDeviceInfo","LanguageBean","Warranty","WarrantyDetail","HealthPlanBean");
  }

  /**
   * Deletes every row from all twenty tables in one transaction. The tables themselves remain, and
   * so does room_master_table with its identity row.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries, since
    // the deletes and VACUUM below can take a long time.
    super.assertNotMainThread();
    // getWritableDatabase opens the file if it is not already open, which may first run creation
    // or migration through the delegate.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The base-class beginTransaction is used rather than the handle's own, so the invalidation
      // tracker syncs its state before the transaction starts.
      super.beginTransaction();
      // No table declares a foreign key, so the order of these deletes does not matter. If any
      // statement throws, setTransactionSuccessful is skipped and the finally block rolls back
      // every delete.
      _db.execSQL("DELETE FROM `User`");
      // DELETE leaves sqlite_sequence alone, so the AUTOINCREMENT counter survives a clear. For
      // example, if BindDeviceInfo once held ids 1 to 5, the first insert after clearing gets id
      // 6, not 1.
      _db.execSQL("DELETE FROM `BindDeviceInfo`");
      _db.execSQL("DELETE FROM `HealthMeasureBean`");
      _db.execSQL("DELETE FROM `ValueTime`");
      _db.execSQL("DELETE FROM `BindDeviceResultBean`");
      // PushInfoData's id counter behaves the same way: clearing the rows does not reset it, so
      // new ids carry on above the old maximum.
      _db.execSQL("DELETE FROM `PushInfoData`");
      _db.execSQL("DELETE FROM `EquipmentBindingHistory`");
      _db.execSQL("DELETE FROM `ActivityDayBean`");
      _db.execSQL("DELETE FROM `ActivityAllDataBean`");
      _db.execSQL("DELETE FROM `ActivityCalendar`");
      _db.execSQL("DELETE FROM `DiaryResponse`");
      _db.execSQL("DELETE FROM `MusicListBean`");
      _db.execSQL("DELETE FROM `MusicLike`");
      _db.execSQL("DELETE FROM `Tracking`");
      _db.execSQL("DELETE FROM `HealthRecords`");
      _db.execSQL("DELETE FROM `UnBindDeviceInfo`");
      _db.execSQL("DELETE FROM `LanguageBean`");
      _db.execSQL("DELETE FROM `Warranty`");
      _db.execSQL("DELETE FROM `WarrantyDetail`");
      _db.execSQL("DELETE FROM `HealthPlanBean`");
      // Marking success here is what allows endTransaction to commit. If this line is never
      // reached, all the deletes above are discarded.
      super.setTransactionSuccessful();
    } finally {
      // Commits or rolls back. Once no transaction is left open, the base class refreshes
      // invalidation observers, so observed queries re-run against the now empty tables.
      super.endTransaction();
      // When the file uses write-ahead logging, a full checkpoint copies committed pages from the
      // log into the main database file. The cursor is closed at once because only the side effect
      // is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses to VACUUM inside a transaction, so this step is skipped when the caller
      // still holds an outer transaction. Otherwise it rebuilds the file and releases the space
      // the deletes freed.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Uses double-checked lazy creation. The fast path returns the cached DAO without locking. The
   * slow path locks this database object, checks again and creates the DAO if needed. All
   * seventeen accessors lock the same monitor, so first calls for two different DAOs run one after
   * the other.
   */
  @Override
  public UserDao userDao() {
    // A null here only means the DAO has not been built yet; the check is repeated under the lock
    // because another thread may finish creating it first.
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        // The second check handles a race. If thread A builds the DAO while thread B waits for the
        // lock, B finds the field set and returns A's instance, so only one object is created.
        if(_userDao == null) {
          // The new DAO receives this database instance, and the assignment publishes it through
          // the volatile field.
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  /**
   * Once created, the instance is never replaced, so every caller shares one HealthHistoryDao_Impl
   * for as long as this database object lives.
   */
  @Override
  public HealthHistoryDao healthHistoryDao() {
    if (_healthHistoryDao != null) {
      return _healthHistoryDao;
    } else {
      synchronized(this) {
        if(_healthHistoryDao == null) {
          _healthHistoryDao = new HealthHistoryDao_Impl(this);
        }
        return _healthHistoryDao;
      }
    }
  }

  /**
   * The first caller on any thread pays for construction while holding the shared lock; later
   * calls only read the volatile field.
   */
  @Override
  public HealthTrendHistoryDao healthTrendHistoryDao() {
    if (_healthTrendHistoryDao != null) {
      return _healthTrendHistoryDao;
    } else {
      synchronized(this) {
        if(_healthTrendHistoryDao == null) {
          _healthTrendHistoryDao = new HealthTrendHistoryDao_Impl(this);
        }
        return _healthTrendHistoryDao;
      }
    }
  }

  /**
   * If the constructor throws, the field stays null and the exception reaches the caller, so the
   * next call tries to build the DAO again.
   */
  @Override
  public BindEquipmentInfoDao bindEquipmentInfoDao() {
    if (_bindEquipmentInfoDao != null) {
      return _bindEquipmentInfoDao;
    } else {
      synchronized(this) {
        if(_bindEquipmentInfoDao == null) {
          _bindEquipmentInfoDao = new BindEquipmentInfoDao_Impl(this);
        }
        return _bindEquipmentInfoDao;
      }
    }
  }

  /**
   * The fast path reads the field twice, once to test and once to return. This is consistent
   * because the field only ever changes from null to non-null, never back.
   */
  @Override
  public PushInfoDao pushInfoDao() {
    if (_pushInfoDao != null) {
      return _pushInfoDao;
    } else {
      synchronized(this) {
        if(_pushInfoDao == null) {
          _pushInfoDao = new PushInfoDao_Impl(this);
        }
        return _pushInfoDao;
      }
    }
  }

  /**
   * The return inside the synchronized block reads the field while the lock is held, so it sees
   * the value written by this thread or by whichever thread created the DAO earlier.
   */
  @Override
  public EquipmentBindingHistoryDao equipmentBindingHistoryDao() {
    if (_equipmentBindingHistoryDao != null) {
      return _equipmentBindingHistoryDao;
    } else {
      synchronized(this) {
        if(_equipmentBindingHistoryDao == null) {
          _equipmentBindingHistoryDao = new EquipmentBindingHistoryDao_Impl(this);
        }
        return _equipmentBindingHistoryDao;
      }
    }
  }

  /**
   * Because creation is lazy, a DAO whose accessor is never called is never built.
   */
  @Override
  public ActivityHistoryDao activityHistoryDao() {
    if (_activityHistoryDao != null) {
      return _activityHistoryDao;
    } else {
      synchronized(this) {
        if(_activityHistoryDao == null) {
          _activityHistoryDao = new ActivityHistoryDao_Impl(this);
        }
        return _activityHistoryDao;
      }
    }
  }

  /**
   * The lock is the database object itself, so outside code that synchronizes on this database
   * also delays first-time creation here.
   */
  @Override
  public ActivityCalendarDao activityCalendarDao() {
    if (_activityCalendarDao != null) {
      return _activityCalendarDao;
    } else {
      synchronized(this) {
        if(_activityCalendarDao == null) {
          _activityCalendarDao = new ActivityCalendarDao_Impl(this);
        }
        return _activityCalendarDao;
      }
    }
  }

  /**
   * Touches only a field and the monitor and runs no SQL, so calling it does not trigger the
   * main-thread check that clearAllTables performs.
   */
  @Override
  public DiaryDao diaryDao() {
    if (_diaryDao != null) {
      return _diaryDao;
    } else {
      synchronized(this) {
        if(_diaryDao == null) {
          _diaryDao = new DiaryDao_Impl(this);
        }
        return _diaryDao;
      }
    }
  }

  /**
   * With two threads making concurrent first calls, exactly one MusicInfoDao_Impl is constructed,
   * and the losing thread returns the winner's object.
   */
  @Override
  public MusicInfoDao musicInfoDao() {
    if (_musicInfoDao != null) {
      return _musicInfoDao;
    } else {
      synchronized(this) {
        if(_musicInfoDao == null) {
          _musicInfoDao = new MusicInfoDao_Impl(this);
        }
        return _musicInfoDao;
      }
    }
  }

  /**
   * clearAllTables empties the tables but does not reset this field, so the cached
   * MusicLikeDao_Impl stays in place afterwards.
   */
  @Override
  public MusicLikeDao musicLikeDao() {
    if (_musicLikeDao != null) {
      return _musicLikeDao;
    } else {
      synchronized(this) {
        if(_musicLikeDao == null) {
          _musicLikeDao = new MusicLikeDao_Impl(this);
        }
        return _musicLikeDao;
      }
    }
  }

  /**
   * After the first creation the fast path takes no lock, so concurrent callers do not contend
   * with one another.
   */
  @Override
  public TrackingUploadDao trackingUploadDao() {
    if (_trackingUploadDao != null) {
      return _trackingUploadDao;
    } else {
      synchronized(this) {
        if(_trackingUploadDao == null) {
          _trackingUploadDao = new TrackingUploadDao_Impl(this);
        }
        return _trackingUploadDao;
      }
    }
  }

  /**
   * The method name has a trailing s that its field and type lack. It overrides the parent's
   * abstract method by that exact name, so renaming it here alone would stop it from overriding.
   */
  @Override
  public HealthRecordDao healthRecordsDao() {
    if (_healthRecordDao != null) {
      return _healthRecordDao;
    } else {
      synchronized(this) {
        if(_healthRecordDao == null) {
          _healthRecordDao = new HealthRecordDao_Impl(this);
        }
        return _healthRecordDao;
      }
    }
  }

  /**
   * Each AppDatabase_Impl keeps its own cache, so a second database object built for the same file
   * gets a separate UnBindDeviceInfoDao_Impl.
   */
  @Override
  public UnBindDeviceInfoDao unBindDeviceInfoDao() {
    if (_unBindDeviceInfoDao != null) {
      return _unBindDeviceInfoDao;
    } else {
      synchronized(this) {
        if(_unBindDeviceInfoDao == null) {
          _unBindDeviceInfoDao = new UnBindDeviceInfoDao_Impl(this);
        }
        return _unBindDeviceInfoDao;
      }
    }
  }

  /**
   * Both exits return the same non-null object once the first creation has succeeded.
   */
  @Override
  public WarrantyDao warrantyDao() {
    if (_warrantyDao != null) {
      return _warrantyDao;
    } else {
      synchronized(this) {
        if(_warrantyDao == null) {
          _warrantyDao = new WarrantyDao_Impl(this);
        }
        return _warrantyDao;
      }
    }
  }

  /**
   * WarrantyDetailDao_Impl is cached in its own field, apart from WarrantyDao_Impl, so creating
   * one of them never creates the other.
   */
  @Override
  public WarrantyDetailDao warrantyDetailDao() {
    if (_warrantyDetailDao != null) {
      return _warrantyDetailDao;
    } else {
      synchronized(this) {
        if(_warrantyDetailDao == null) {
          _warrantyDetailDao = new WarrantyDetailDao_Impl(this);
        }
        return _warrantyDetailDao;
      }
    }
  }

  /**
   * This is the last of the seventeen accessors. Each DAO added to AppDatabase needs a volatile
   * field and an accessor of this same shape in this class.
   */
  @Override
  public HealthPlanDao healthPlanDao() {
    if (_healthPlanDao != null) {
      return _healthPlanDao;
    } else {
      synchronized(this) {
        if(_healthPlanDao == null) {
          _healthPlanDao = new HealthPlanDao_Impl(this);
        }
        return _healthPlanDao;
      }
    }
  }
}
