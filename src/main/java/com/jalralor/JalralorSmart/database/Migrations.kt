/*
 * Brings an older per-user database file to the table layout of schema version 60 by comparing
 * each table against a fixed set of CREATE statements rather than replaying per-version changes.
 * Every numbered Migration class shares StepMigration's logic and differs only in its start
 * version, so the chain from 1 to 60 lets a file at any of those versions be upgraded. migrate
 * walks the target tables in their listed order; for each, upgradeTable asks columnsOf for the
 * file's current columns and then creates, keeps or rebuilds the table. Tables outside the set,
 * Room's own master table among them, are left untouched.
 */
package com.jalralor.JalralorSmart.database

import android.database.Cursor
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The tables of schema version 60, as AppDatabase_Impl creates them.
 */
private val TABLES = linkedMapOf(
    "User" to
        "CREATE TABLE IF NOT EXISTS `User` (`userId` INTEGER NOT NULL, `token` TEXT, `avatar` TEXT, `birthday` TEXT, `cardPreference` TEXT, `toolPreference2` TEXT, `createTime` TEXT, `gender` INTEGER, `goalBfr` INTEGER, `goalWeight` INTEGER, `isDeleted` INTEGER, `isMain` INTEGER, `isPasswordSet` INTEGER, `isNew` INTEGER, `mainUserId` INTEGER, `member` TEXT, `nickname` TEXT, `phone` TEXT, `stature` INTEGER, `toolPreference` TEXT, `updateTime` TEXT, `memberId` INTEGER, `weixinName` TEXT, `sinaName` TEXT, `qqName` TEXT, `appleName` TEXT, `facebookName` TEXT, `googleName` TEXT, `twitterName` TEXT, `infoCompleteTime` TEXT, `medalCount` INTEGER, `currentMedal` TEXT, `weight` INTEGER, `deskHeightModeJson` TEXT, `initiateWeight` INTEGER, `achieveWeight` INTEGER, `initiateWeightTime` TEXT, `achieveWeightTime` TEXT, `email` TEXT, `avatarFullAddress` TEXT, `isEquipmentMsgPushSwitchOn` INTEGER, `isSystemNotifyMsgPushSwitchOn` INTEGER, `isEmailMsgPushSwitchOn` INTEGER, `mqttProductKey` TEXT, `mqttDeviceName` TEXT, `mqttDeviceSecret` TEXT, `mqttHostUrl` TEXT, `mqttHostPort` TEXT, `mqttSubTopic` TEXT, `mqttPubTopic` TEXT, `isHaveHistoryActivity` INTEGER, `areaCode` TEXT, `career` TEXT, `weightKg` REAL, `goalWeightKg` REAL, `initiateWeightKg` REAL, `achieveWeightKg` REAL, PRIMARY KEY(`userId`))",
    "BindDeviceInfo" to
        "CREATE TABLE IF NOT EXISTS `BindDeviceInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceName` TEXT NOT NULL, `deviceAddress` TEXT NOT NULL, `battery` INTEGER NOT NULL, `isBleConnected` INTEGER NOT NULL, `isWifiConnected` INTEGER NOT NULL, `sortId` INTEGER NOT NULL)",
    "HealthMeasureBean" to
        "CREATE TABLE IF NOT EXISTS `HealthMeasureBean` (`generateTime` TEXT NOT NULL, `generateTimeUtc` INTEGER, `bfr` INTEGER NOT NULL, `bfrLv` INTEGER NOT NULL, `bmi` INTEGER NOT NULL, `bmiLv` INTEGER NOT NULL, `bmr` INTEGER NOT NULL, `bmrLv` INTEGER NOT NULL, `bodyAge` INTEGER NOT NULL, `boneMass` INTEGER NOT NULL, `boneMassLv` INTEGER NOT NULL, `createTime` TEXT, `equipmentId` INTEGER, `equipmentType` INTEGER, `hardwareVersion` TEXT, `healthId` INTEGER, `heartRate` INTEGER NOT NULL, `isClaimed` INTEGER, `isDeleted` INTEGER, `memberId` INTEGER NOT NULL, `pbw` INTEGER NOT NULL, `pbwLv` INTEGER NOT NULL, `pr` INTEGER NOT NULL, `prLv` INTEGER NOT NULL, `resistance` INTEGER NOT NULL, `rom` INTEGER NOT NULL, `romLv` INTEGER NOT NULL, `sfm` INTEGER NOT NULL, `sfmLv` INTEGER NOT NULL, `updateTime` TEXT, `userId` INTEGER, `vat` INTEGER NOT NULL, `vatLv` INTEGER NOT NULL, `weight` INTEGER NOT NULL, `ageLv` INTEGER NOT NULL, `weightLv` INTEGER NOT NULL, `heartRateLv` INTEGER NOT NULL, `isFromEquipment` INTEGER NOT NULL, `isNeedReassign` INTEGER NOT NULL, `isNeedShowOffline` INTEGER NOT NULL, `isUploadSuccess` INTEGER NOT NULL, PRIMARY KEY(`generateTime`, `memberId`))",
    "ValueTime" to
        "CREATE TABLE IF NOT EXISTS `ValueTime` (`value` INTEGER NOT NULL, `healthType` INTEGER NOT NULL, `dateType` INTEGER NOT NULL, `index` INTEGER, `lastCompare` INTEGER, `time` TEXT NOT NULL, `userCompare` TEXT, `memberId` INTEGER NOT NULL, `min` INTEGER NOT NULL, `max` INTEGER NOT NULL, PRIMARY KEY(`memberId`, `time`, `healthType`, `dateType`))",
    "BindDeviceResultBean" to
        "CREATE TABLE IF NOT EXISTS `BindDeviceResultBean` (`equipmentId` INTEGER NOT NULL, `spu` TEXT, `checkCode` TEXT, `clientIp` TEXT, `createTime` TEXT, `bindTime` TEXT, `equipmentType` INTEGER NOT NULL, `colorType` INTEGER, `iotId` TEXT, `isActivated` INTEGER, `isDeleted` INTEGER, `isOnline` INTEGER, `name` TEXT, `macAddress` TEXT, `offlineReasonCode` INTEGER NOT NULL, `onlineOfflineTime` TEXT, `productKey` TEXT, `sn` TEXT, `state` INTEGER NOT NULL, `updateTime` TEXT, `utcOnlineOfflineTime` TEXT, `isRecentlyOnline` INTEGER NOT NULL, `model` TEXT, `isNewUserBind` INTEGER, `customDeskModeJson` TEXT, `isCurrentDevice` INTEGER NOT NULL, `sockectAddress` TEXT, `deviceVersion` TEXT, `deviceBleName` TEXT, `deviceName` TEXT, `deviceSecret` TEXT, `assembleProductKey` TEXT, `pairToken` TEXT, `nameV2` TEXT, `color` TEXT, `realSpu` TEXT, `sku` TEXT, PRIMARY KEY(`equipmentId`))",
    "PushInfoData" to
        "CREATE TABLE IF NOT EXISTS `PushInfoData` (`announcementId` INTEGER, `content` TEXT NOT NULL, `isAnnouncement` INTEGER NOT NULL, `isLink` INTEGER NOT NULL, `isLinkExternal` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `isUserDeleted` INTEGER NOT NULL, `link` TEXT, `msgCenterUnicastId` INTEGER, `msgTime` TEXT NOT NULL, `msgType` INTEGER NOT NULL, `title` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
    "EquipmentBindingHistory" to
        "CREATE TABLE IF NOT EXISTS `EquipmentBindingHistory` (`equipmentId` INTEGER NOT NULL, `name` TEXT, `bindTime` TEXT, `equipmentType` INTEGER, `nameV2` TEXT, `spu` TEXT, PRIMARY KEY(`equipmentId`))",
    "ActivityDayBean" to
        "CREATE TABLE IF NOT EXISTS `ActivityDayBean` (`singleDayStatistics` TEXT NOT NULL, `healthGuide` TEXT NOT NULL, `score` INTEGER NOT NULL, `scorePercent` INTEGER NOT NULL, `dayActivityList` TEXT NOT NULL, `equipmentId` INTEGER NOT NULL, `startTime` TEXT NOT NULL, PRIMARY KEY(`equipmentId`, `startTime`))",
    "ActivityAllDataBean" to
        "CREATE TABLE IF NOT EXISTS `ActivityAllDataBean` (`allDayStatistics` TEXT NOT NULL, `guardDays` INTEGER NOT NULL, `activityGridList` TEXT NOT NULL, `equipmentId` INTEGER NOT NULL, `startTime` TEXT NOT NULL, PRIMARY KEY(`equipmentId`, `startTime`))",
    "ActivityCalendar" to
        "CREATE TABLE IF NOT EXISTS `ActivityCalendar` (`historyEquipmentInfoList` TEXT, `todayEquipmentInfoList` TEXT, `time` TEXT NOT NULL, PRIMARY KEY(`time`))",
    "DiaryResponse" to
        "CREATE TABLE IF NOT EXISTS `DiaryResponse` (`time` TEXT NOT NULL, `diary` TEXT NOT NULL, PRIMARY KEY(`time`))",
    "MusicListBean" to
        "CREATE TABLE IF NOT EXISTS `MusicListBean` (`isNeedUpdate` INTEGER NOT NULL, `version` TEXT NOT NULL, `musicList` TEXT NOT NULL, `musicTypeList` TEXT NOT NULL, PRIMARY KEY(`version`))",
    "MusicLike" to
        "CREATE TABLE IF NOT EXISTS `MusicLike` (`updateTime` TEXT NOT NULL, `musicId` INTEGER NOT NULL, PRIMARY KEY(`musicId`))",
    "Tracking" to
        "CREATE TABLE IF NOT EXISTS `Tracking` (`data` TEXT NOT NULL, `memberId` INTEGER NOT NULL, `module` TEXT NOT NULL, `point` TEXT NOT NULL, `timestamp` TEXT NOT NULL, PRIMARY KEY(`timestamp`))",
    "HealthRecords" to
        "CREATE TABLE IF NOT EXISTS `HealthRecords` (`type` TEXT, `memberId` INTEGER, `time` TEXT, `filePath` TEXT NOT NULL, `userId` INTEGER NOT NULL, `token` TEXT, `createTimeUtc` INTEGER, `updateTimeUtc` INTEGER, `name` TEXT, `organization` TEXT, `remark` TEXT, `remindTime` TEXT, `isRemind` INTEGER, `isDeleted` INTEGER, `memberName` TEXT, `hospitalReportId` INTEGER NOT NULL, PRIMARY KEY(`hospitalReportId`))",
    "UnBindDeviceInfo" to
        "CREATE TABLE IF NOT EXISTS `UnBindDeviceInfo` (`equipmentId` INTEGER NOT NULL, PRIMARY KEY(`equipmentId`))",
    "LanguageBean" to
        "CREATE TABLE IF NOT EXISTS `LanguageBean` (`key` TEXT NOT NULL, `text` TEXT, `langCode` TEXT NOT NULL, PRIMARY KEY(`key`, `langCode`))",
    "Warranty" to
        "CREATE TABLE IF NOT EXISTS `Warranty` (`contactInformation` TEXT, `productSpu` TEXT, `country` TEXT, `createTime` TEXT, `electronicExpireRemainDayNum` INTEGER, `electronicExpireTime` TEXT, `mechanicalExpireRemainDayNum` INTEGER, `mechanicalExpireTime` TEXT, `orderNumber` TEXT, `productModel` TEXT, `productName` TEXT, `purchaseChannel` TEXT, `purchaseDate` TEXT, `purchaseProof` TEXT, `sn` TEXT NOT NULL, `updateTime` TEXT, `userId` INTEGER, `warrantyId` INTEGER, `productValue` INTEGER, `color` TEXT, `productKey` TEXT, `expirationMode` TEXT, `uniformExpireTime` TEXT, `uniformExpireRemainDayNum` INTEGER, PRIMARY KEY(`sn`))",
    "WarrantyDetail" to
        "CREATE TABLE IF NOT EXISTS `WarrantyDetail` (`electronicExpireRemainDayNum` INTEGER, `items` TEXT, `mechanicalExpireRemainDayNum` INTEGER, `uniformExpireRemainDayNum` INTEGER, `expirationMode` TEXT, `warrantyId` INTEGER NOT NULL, PRIMARY KEY(`warrantyId`))",
    "HealthPlanBean" to
        "CREATE TABLE IF NOT EXISTS `HealthPlanBean` (`date` TEXT NOT NULL, `name` TEXT NOT NULL, `isFinish` INTEGER NOT NULL, `macAddress` TEXT NOT NULL, PRIMARY KEY(`date`, `name`, `macAddress`))",
)

/**
 * One step of the upgrade chain. Each step brings the file to the version-60 tables: a missing
 * table is created, and a table whose columns differ is rebuilt, keeping the rows and the values
 * of the columns both versions have. A row that cannot satisfy the new table (a NOT NULL column it
 * has no value for) is left out. Steps after the first find every table up to date and change
 * nothing.
 */
abstract class StepMigration(startVersion: Int) : Migration(startVersion, startVersion + 1) {

    // The step's own version numbers play no part in what it changes, so a second pass over an
    // upgraded file finds every table matching and changes nothing.
    override fun migrate(db: SupportSQLiteDatabase) {
        // The linked map keeps the listed order; none of these CREATE statements declares a
        // foreign key, so that order does not affect copying.
        TABLES.forEach { (table, sql) -> upgradeTable(db, table, sql) }
    }

    // Three outcomes: no table, so create it; same columns, so leave it; different columns, so
    // copy rows into a fresh table and swap it in.
    private fun upgradeTable(db: SupportSQLiteDatabase, table: String, sql: String) {
        val oldColumns = columnsOf(db, table)
        if (oldColumns.isEmpty()) {
            db.execSQL(sql)
            return
        }
        val newTable = "${table}_new"
        // Removes any leftover table of that name first; otherwise CREATE TABLE IF NOT EXISTS
        // would keep its old layout and the comparison below would read the wrong columns.
        db.execSQL("DROP TABLE IF EXISTS `$newTable`")
        // The first backticked match is the name right after CREATE TABLE IF NOT EXISTS, so only
        // the name changes: for User the statement now creates `User_new`.
        db.execSQL(sql.replaceFirst("`$table`", "`$newTable`"))
        val newColumns = columnsOf(db, newTable)
        // Map equality ignores order, so columns that merely sit in another order keep the table
        // as it is; only name, type, NOT NULL and key position count, so a difference in defaults
        // or AUTOINCREMENT alone triggers no rebuild.
        if (newColumns == oldColumns) {
            db.execSQL("DROP TABLE `$newTable`")
            return
        }
        // Columns present in both, in the new table's order: old (a, b, c) and new (a, c, d) give
        // `a`,`c`, and d starts out NULL in every copied row.
        val shared = newColumns.keys.filter { it in oldColumns }.joinToString(",") { "`$it`" }
        // With no shared column no row can be carried over, and the table is replaced by an empty
        // one.
        if (shared.isNotEmpty()) {
            // OR IGNORE skips a row that breaks the new table's constraints instead of aborting:
            // if d above is NOT NULL every row is skipped, and when the primary key changes, rows
            // that now share a key keep only one of them.
            db.execSQL("INSERT OR IGNORE INTO `$newTable` ($shared) SELECT $shared FROM `$table`")
        }
        // The old table is dropped only after its rows are copied; the rename then gives the new
        // table the expected name.
        db.execSQL("DROP TABLE `$table`")
        db.execSQL("ALTER TABLE `$newTable` RENAME TO `$table`")
    }

    /**
     * Column name to "type notnull pk" of a table; empty when the table does not exist.
     */
    private fun columnsOf(db: SupportSQLiteDatabase, table: String): Map<String, String> {
        // Insertion-ordered, although upgradeTable compares it as a plain map.
        val columns = linkedMapOf<String, String>()
        db.query("PRAGMA table_info(`$table`)").use { cursor: Cursor ->
            while (cursor.moveToNext()) {
                // table_info's columns are 1 name, 2 declared type, 3 notnull flag and 5 position
                // in the primary key (0 when outside it): `userId` INTEGER NOT NULL as sole key
                // gives "INTEGER 1 1", and `langCode` as second key column gives "TEXT 1 2".
                columns[cursor.getString(1)] = "${cursor.getString(2)} ${cursor.getInt(3)} ${cursor.getInt(5)}"
            }
        }
        return columns
    }
}

/**
 * Each class fixes only its start version, the end being start plus one; all fifty-nine steps run
 * the same comparison, so a file at version 1 passes through every step while the first does the
 * rebuilding.
 */
class Migration1To2 : StepMigration(1)
class Migration2To3 : StepMigration(2)
class Migration3To4 : StepMigration(3)
class Migration4To5 : StepMigration(4)
class Migration5To6 : StepMigration(5)
class Migration6To7 : StepMigration(6)
class Migration7To8 : StepMigration(7)
class Migration8To9 : StepMigration(8)
class Migration9To10 : StepMigration(9)
class Migration10To11 : StepMigration(10)
class Migration11To12 : StepMigration(11)
class Migration12To13 : StepMigration(12)
class Migration13To14 : StepMigration(13)
class Migration14To15 : StepMigration(14)
class Migration15To16 : StepMigration(15)
class Migration16To17 : StepMigration(16)
class Migration17To18 : StepMigration(17)
class Migration18To19 : StepMigration(18)
class Migration19To20 : StepMigration(19)
class Migration20To21 : StepMigration(20)
class Migration21To22 : StepMigration(21)
class Migration22To23 : StepMigration(22)
class Migration23To24 : StepMigration(23)
class Migration24To25 : StepMigration(24)
class Migration25To26 : StepMigration(25)
class Migration26To27 : StepMigration(26)
class Migration27To28 : StepMigration(27)
class Migration28To29 : StepMigration(28)
class Migration29To30 : StepMigration(29)
class Migration30To31 : StepMigration(30)
class Migration31To32 : StepMigration(31)
class Migration32To33 : StepMigration(32)
class Migration33To34 : StepMigration(33)
class Migration34To35 : StepMigration(34)
class Migration35To36 : StepMigration(35)
class Migration36To37 : StepMigration(36)
class Migration37To38 : StepMigration(37)
class Migration38To39 : StepMigration(38)
class Migration39To40 : StepMigration(39)
class Migration40To41 : StepMigration(40)
class Migration41To42 : StepMigration(41)
class Migration42To43 : StepMigration(42)
class Migration43To44 : StepMigration(43)
class Migration44To45 : StepMigration(44)
class Migration45To46 : StepMigration(45)
class Migration46To47 : StepMigration(46)
class Migration47To48 : StepMigration(47)
class Migration48To49 : StepMigration(48)
class Migration49To50 : StepMigration(49)
class Migration50To51 : StepMigration(50)
class Migration51To52 : StepMigration(51)
class Migration52To53 : StepMigration(52)
class Migration53To54 : StepMigration(53)
class Migration54To55 : StepMigration(54)
class Migration55To56 : StepMigration(55)
class Migration56To57 : StepMigration(56)
class Migration57To58 : StepMigration(57)
class Migration58To59 : StepMigration(58)
/**
 * The last step ends at 60, the version AppDatabase declares, so a file at 59 takes only this
 * step.
 */
class Migration59To60 : StepMigration(59)
