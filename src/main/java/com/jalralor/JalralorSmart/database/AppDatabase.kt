/*
 * Declares the Room schema of the per-user store: twenty entity tables at version 60, with no
 * schema file exported. Each abstract accessor below is filled in by the Room implementation and
 * gives a DAO working on this database's tables. The same table definitions are spelled out in the
 * TABLES map of Migrations.kt, whose step migrations run up to 60, so an entity, this version and
 * that map have to move together or opening an upgraded file fails Room's schema check.
 * LanguageBean is among the entities here even though its texts are served through
 * LanguageDatabase.
 */
package com.jalralor.JalralorSmart.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.jalralor.JalralorSmart.database.dao.ActivityCalendarDao
import com.jalralor.JalralorSmart.database.dao.ActivityHistoryDao
import com.jalralor.JalralorSmart.database.dao.BindEquipmentInfoDao
import com.jalralor.JalralorSmart.database.dao.DiaryDao
import com.jalralor.JalralorSmart.database.dao.EquipmentBindingHistoryDao
import com.jalralor.JalralorSmart.database.dao.HealthHistoryDao
import com.jalralor.JalralorSmart.database.dao.HealthPlanDao
import com.jalralor.JalralorSmart.database.dao.HealthRecordDao
import com.jalralor.JalralorSmart.database.dao.HealthTrendHistoryDao
import com.jalralor.JalralorSmart.database.dao.MusicInfoDao
import com.jalralor.JalralorSmart.database.dao.MusicLikeDao
import com.jalralor.JalralorSmart.database.dao.PushInfoDao
import com.jalralor.JalralorSmart.database.dao.TrackingUploadDao
import com.jalralor.JalralorSmart.database.dao.UnBindDeviceInfoDao
import com.jalralor.JalralorSmart.database.dao.UserDao
import com.jalralor.JalralorSmart.database.dao.WarrantyDao
import com.jalralor.JalralorSmart.database.dao.WarrantyDetailDao
import com.jalralor.JalralorSmart.entiy.ActivityAllDataBean
import com.jalralor.JalralorSmart.entiy.ActivityCalendar
import com.jalralor.JalralorSmart.entiy.ActivityDayBean
import com.jalralor.JalralorSmart.entiy.BindDeviceInfo
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.DiaryResponse
import com.jalralor.JalralorSmart.entiy.EquipmentBindingHistory
import com.jalralor.JalralorSmart.entiy.HealthMeasureBean
import com.jalralor.JalralorSmart.entiy.HealthPlanBean
import com.jalralor.JalralorSmart.entiy.HealthRecords
import com.jalralor.JalralorSmart.entiy.LanguageBean
import com.jalralor.JalralorSmart.entiy.PushInfoData
import com.jalralor.JalralorSmart.entiy.UnBindDeviceInfo
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.entiy.ValueTime
import com.jalralor.JalralorSmart.entiy.Warranty
import com.jalralor.JalralorSmart.entiy.WarrantyDetail
import com.jalralor.JalralorSmart.entity.MusicLike
import com.jalralor.JalralorSmart.entity.MusicListBean
import com.jalralor.JalralorSmart.entity.Tracking

/**
 * The signed-in user's database (one file per user, see DbHelper.initDb). Its implementation is
 * AppDatabase_Impl.
 */
@Database(
    entities = [User::class, BindDeviceInfo::class, HealthMeasureBean::class, ValueTime::class,
        BindDeviceResultBean::class, PushInfoData::class, EquipmentBindingHistory::class,
        ActivityDayBean::class, ActivityAllDataBean::class, ActivityCalendar::class,
        DiaryResponse::class, MusicListBean::class, MusicLike::class, Tracking::class,
        HealthRecords::class, UnBindDeviceInfo::class, LanguageBean::class, Warranty::class,
        WarrantyDetail::class, HealthPlanBean::class],
    version = 60,
    exportSchema = false
)
/**
 * Being abstract, it is obtained through Room's database builder, which supplies the concrete
 * subclass.
 */
abstract class AppDatabase : RoomDatabase() {
    /**
     * Seventeen accessors against twenty entities, so DAOs do not map one-to-one onto tables, and
     * none of them is typed for LanguageBean.
     */
    abstract fun userDao(): UserDao
    abstract fun healthHistoryDao(): HealthHistoryDao
    abstract fun healthTrendHistoryDao(): HealthTrendHistoryDao
    abstract fun bindEquipmentInfoDao(): BindEquipmentInfoDao
    abstract fun pushInfoDao(): PushInfoDao
    abstract fun equipmentBindingHistoryDao(): EquipmentBindingHistoryDao
    abstract fun activityHistoryDao(): ActivityHistoryDao
    abstract fun activityCalendarDao(): ActivityCalendarDao
    abstract fun diaryDao(): DiaryDao
    abstract fun musicInfoDao(): MusicInfoDao
    abstract fun musicLikeDao(): MusicLikeDao
    abstract fun trackingUploadDao(): TrackingUploadDao
    abstract fun healthRecordsDao(): HealthRecordDao
    abstract fun unBindDeviceInfoDao(): UnBindDeviceInfoDao
    abstract fun warrantyDao(): WarrantyDao
    abstract fun warrantyDetailDao(): WarrantyDetailDao
    abstract fun healthPlanDao(): HealthPlanDao
}
