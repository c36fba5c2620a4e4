/*
 * DbHelper holds two Room databases and the startup data that goes with them. The first is a
 * shared language database, opened by init. The second is a per-user app database whose file name
 * carries the user id; initDb opens it and closeDb releases it. On first start, initLanguageDb
 * fills the language table and two default-MMKV keys (link config and country list) from asset
 * JSON files. It also starts image and link downloads. init must run before any other call,
 * because the loaders and initDb dereference the stored context with !!. DAO getters return null
 * whenever their database is not open. The current user is resolved by combining the login bean
 * stored in MMKV with rows from the user table.
 */
package com.jalralor.JalralorSmart.database

import android.content.Context
import android.text.TextUtils
import androidx.room.Room
import androidx.room.migration.Migration
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalralor.JalralorSmart.database.dao.ActivityCalendarDao
import com.jalralor.JalralorSmart.database.dao.ActivityHistoryDao
import com.jalralor.JalralorSmart.database.dao.BindEquipmentInfoDao
import com.jalralor.JalralorSmart.database.dao.DiaryDao
import com.jalralor.JalralorSmart.database.dao.EquipmentBindingHistoryDao
import com.jalralor.JalralorSmart.database.dao.HealthHistoryDao
import com.jalralor.JalralorSmart.database.dao.HealthPlanDao
import com.jalralor.JalralorSmart.database.dao.HealthRecordDao
import com.jalralor.JalralorSmart.database.dao.HealthTrendHistoryDao
import com.jalralor.JalralorSmart.database.dao.LanguageDao
import com.jalralor.JalralorSmart.database.dao.MusicInfoDao
import com.jalralor.JalralorSmart.database.dao.MusicLikeDao
import com.jalralor.JalralorSmart.database.dao.PushInfoDao
import com.jalralor.JalralorSmart.database.dao.TrackingUploadDao
import com.jalralor.JalralorSmart.database.dao.UnBindDeviceInfoDao
import com.jalralor.JalralorSmart.database.dao.UserDao
import com.jalralor.JalralorSmart.database.dao.WarrantyDao
import com.jalralor.JalralorSmart.database.dao.WarrantyDetailDao
import com.jalralor.JalralorSmart.entiy.CountryVersionBean
import com.jalralor.JalralorSmart.entiy.LanguageBean
import com.jalralor.JalralorSmart.entiy.LanguageVersionBean
import com.jalralor.JalralorSmart.entiy.LinkConfigBean
import com.jalralor.JalralorSmart.entiy.LoginResult
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.entiy.toJson
import com.jalralor.JalralorSmart.utils.downLoadBannerLink
import com.jalralor.JalralorSmart.utils.downLoadHealthTipLink
import com.jalralor.JalralorSmart.utils.downLoadMedalPic
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.readJson
import com.tencent.mmkv.MMKV
import com.umeng.message.PushAgent

class DbHelper {

    /**
     * Id of the user whose database is currently open in mDatabase, or null when none is open.
     * initDb compares against it to skip reopening the same file.
     */
    private var currentDbUser: String? = null
    private val TAG = "DbHelper"

    /**
     * Set only by init. Every asset loader and initDb use it with !!, so calling them before init
     * throws a NullPointerException.
     */
    private var mContext: Context? = null
    /**
     * Null before initDb and after closeDb. While it is null every per-user DAO getter returns
     * null instead of throwing.
     */
    private var mDatabase: AppDatabase? = null
    /**
     * Opened in initLanguageDb and never closed or replaced by user switches, so language data is
     * shared across all users.
     */
    private var mLanguageDatabase: LanguageDatabase? = null

    /**
     * 从asset目录加载默认多语言数据
     */
    fun loadDefaultLanguage() {
        // readJson yields null when the asset cannot be read. Then nothing is stored,
        // KEY_LanguageType stays empty, and the whole seeding repeats on the next initLanguageDb.
        val s = readJson(mContext!!, "multi_lang_config_2.1.142.json")
        if (s != null) {
            info(TAG, "loadDefaultLanguage: ")
            var bean = gson(true).fromJson<LanguageVersionBean>(
                s,
                object : TypeToken<LanguageVersionBean>() {}.type
            )
            if (null != bean) {
                // A bean without langType still stores "[]" under KEY_LanguageType.
                // TextUtils.isEmpty("[]") is false, so seeding is treated as done and will not run
                // again.
                val langTypeList = bean.langType ?: emptyList()
                val multiLangMap = bean.multiLangList
                // This key doubles as the "already seeded" flag checked in initLanguageDb. It is
                // written before any rows are inserted.
                MMKV.defaultMMKV().encode("KEY_LanguageType", Gson().toJson(langTypeList))
                for (langType in langTypeList) {
                    // The map lookup uses langTypeKeyName, while each row is stamped with
                    // sysAndroidName. For example, a type with key name K and sysAndroidName "en"
                    // takes rows from multiLangList[K] and tags each one with langCode "en".
                    val sysAndroidName = langType.langTypeKeyName
                    val sysAndroidLangCode = langType.sysAndroidName ?: ""
                    val jsonLangList = multiLangMap?.get(sysAndroidName)
                    var bean = jsonLangList?.let {
                        gson(true).fromJson<List<LanguageBean>>(
                            it,
                            object : TypeToken<List<LanguageBean?>?>() {}.type
                        )
                    }

                    // A missing map entry or a null parse becomes an empty list, so the loop and
                    // the insert below always receive a non-null list.
                    bean = bean ?: emptyList()
                    for (languageBean in bean) {
                        languageBean.langCode = sysAndroidLangCode
                    }
                    info(TAG,"loadDefaultLanguage:" +bean+" ")
                    // When reached from initLanguageDb the language database is already built, so
                    // the insert runs. If it is null, the safe call skips the insert without
                    // error.
                    getLanguageDao()?.insert(bean)
                }

            }
        }
    }

    /**
     * 从asset目录加载默认链接配置
     */
    fun loadDefaultConfig() {
        val s = readJson(mContext!!, "oss_global_config.json")
        info(TAG, "loadDefaultConfig: $s")

        if (s != null) {
            // The result is stored below re-serialized with plain Gson under KEY_Link, which is
            // the same form getLinkConfigBean decodes later.
            val bean = gson(true).fromJson<LinkConfigBean>(
                s,
                object : TypeToken<LinkConfigBean>() {}.type
            )
            val s1 = Gson().toJson(bean)
            MMKV.defaultMMKV().encode("KEY_Link", s1)
            info(TAG, "loadDefaultConfig: $bean")
            // Medal, banner and health-tip downloads are started from the parsed config, using the
            // application context kept by init.
            downLoadMedalPic(mContext!!, bean.medalInfo)
            downLoadBannerLink(mContext!!, bean.myBanner)
            downLoadHealthTipLink(mContext!!,bean.healthTips)
        }
    }

    /**
     * 从asset目录加载默认国家列表
     */
    fun loadDefaultCountryList() {
        val s = readJson(mContext!!, "country_config_2.0.70.json")
        if (s != null) {
            // The parsed country data is written under KEY_AreaList only when parsing yields a
            // bean. Otherwise any existing value is left as it was.
            val bean: CountryVersionBean? = gson(true).fromJson(
                s,
                object : TypeToken<CountryVersionBean>() {}.type
            )
            if (bean != null) {
                MMKV.defaultMMKV().encode("KEY_AreaList", bean.toJson())
            }
        }
    }

    /**
     * Only the application context is kept, so the helper does not hold an Activity for its whole
     * lifetime. The language database is opened immediately afterwards.
     */
    fun init(context: Context) {
        this.mContext = context.applicationContext
        initLanguageDb()
    }

    fun initLanguageDb() {
        mLanguageDatabase = Room.databaseBuilder(
            mContext!!,
            LanguageDatabase::class.java,
            "jalralorLanguage.db"
        )
            .allowMainThreadQueries()
            .build()
        // All three asset loaders are gated on this one key. The link config and country list are
        // therefore reloaded from assets only while no language-type list has ever been stored.
        if (TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("KEY_LanguageType", null))) {
            loadDefaultLanguage()
            loadDefaultConfig()
            loadDefaultCountryList()
        }
    }


    /**
     * Calling initDb again for the same user returns early and keeps the open instance. Calling it
     * for a different user closes the old database first, so at most one user database is open.
     */
    fun initDb(user: String) {
        currentDbUser?.let {
            if (TextUtils.equals(it, user)) {
                return
            } else {
                closeDb()
            }
        }
        info(TAG, "initDb: " + user)
        this.currentDbUser = user
        // For example, user "1024" gets the file "em_1024.db". Each user id maps to its own file,
        // and switching users leaves the other files untouched.
        val dbName = String.format("em_%1\$s.db", user)

        // allowMainThreadQueries lets DAO calls run on the UI thread. Room applies the consecutive
        // migrations below, starting from the version stored in the file. With no fallback
        // configured, a gap in the chain makes Room throw when the database is opened.
        mDatabase = Room.databaseBuilder(mContext!!, AppDatabase::class.java, dbName)
            .allowMainThreadQueries()
            .addMigrations(MIGRATION_1_2)
            .addMigrations(MIGRATION_2_3)
            .addMigrations(MIGRATION_3_4)
            .addMigrations(MIGRATION_4_5)
            .addMigrations(MIGRATION_5_6)
            .addMigrations(MIGRATION_6_7)
            .addMigrations(MIGRATION_7_8)
            .addMigrations(MIGRATION_8_9)
            .addMigrations(MIGRATION_9_10)
            .addMigrations(MIGRATION_10_11)
            .addMigrations(MIGRATION_11_12)
            .addMigrations(MIGRATION_12_13)
            .addMigrations(MIGRATION_13_14)
            .addMigrations(MIGRATION_14_15)
            .addMigrations(MIGRATION_15_16)
            .addMigrations(MIGRATION_16_17)
            .addMigrations(MIGRATION_17_18)
            .addMigrations(MIGRATION_18_19)
            .addMigrations(MIGRATION_19_20)
            .addMigrations(MIGRATION_20_21)
            .addMigrations(MIGRATION_21_22)
            .addMigrations(MIGRATION_22_23)
            .addMigrations(MIGRATION_23_24)
            .addMigrations(MIGRATION_24_25)
            .addMigrations(MIGRATION_25_26)
            .addMigrations(MIGRATION_26_27)
            .addMigrations(MIGRATION_27_28)
            .addMigrations(MIGRATION_28_29)
            .addMigrations(MIGRATION_29_30)
            .addMigrations(MIGRATION_30_31)
            .addMigrations(MIGRATION_31_32)
            .addMigrations(MIGRATION_32_33)
            .addMigrations(MIGRATION_33_34)
            .addMigrations(MIGRATION_34_35)
            .addMigrations(MIGRATION_35_36)
            .addMigrations(MIGRATION_36_37)
            .addMigrations(MIGRATION_37_38)
            .addMigrations(MIGRATION_38_39)
            .addMigrations(MIGRATION_39_40)
            .addMigrations(MIGRATION_40_41)
            .addMigrations(MIGRATION_41_42)
            .addMigrations(MIGRATION_42_43)
            .addMigrations(MIGRATION_43_44)
            .addMigrations(MIGRATION_44_45)
            .addMigrations(MIGRATION_45_46)
            .addMigrations(MIGRATION_46_47)
            .addMigrations(MIGRATION_47_48)
            .addMigrations(MIGRATION_48_49)
            .addMigrations(MIGRATION_49_50)
            .addMigrations(MIGRATION_50_51)
            .addMigrations(MIGRATION_51_52)
            .addMigrations(MIGRATION_52_53)
            .addMigrations(MIGRATION_53_54)
            .addMigrations(MIGRATION_54_55)
            .addMigrations(MIGRATION_55_56)
            .addMigrations(MIGRATION_56_57)
            .addMigrations(MIGRATION_57_58)
            .addMigrations(MIGRATION_58_59)
            .addMigrations(MIGRATION_59_60)
            .build()
    }

    /**
     * currentDbUser is cleared too, so a later initDb for the same user reopens the file instead of
     * returning early.
     */
    fun closeDb() {
        // Setting the field to null is what makes the DAO getters return null until initDb runs
        // again.
        if (mDatabase != null) {
            mDatabase!!.close()
            mDatabase = null
        }
        currentDbUser = null
    }

    fun getDataBase(): AppDatabase {
        // Unlike the DAO getters, this throws a NullPointerException when no user database is
        // open. Callers must have called initDb or saveLoginUserData first.
        return mDatabase!!
    }

    fun getUserDao(): UserDao? {
        // The per-user DAO getters below all follow this pattern: they return null rather than
        // throw while no user database is open, so callers must handle null.
        return if (mDatabase != null) mDatabase!!.userDao() else null
    }

    fun getHealthHistoryDao(): HealthHistoryDao? {
        return if (mDatabase != null) mDatabase!!.healthHistoryDao() else null
    }

    fun getDiaryResponseDao(): DiaryDao? {
        return if (mDatabase != null) mDatabase!!.diaryDao() else null
    }

    fun getActivityCalendarDao(): ActivityCalendarDao? {
        return if (mDatabase != null) mDatabase!!.activityCalendarDao() else null
    }

    fun getMusicListDao(): MusicInfoDao? {
        return if (mDatabase != null) mDatabase!!.musicInfoDao() else null
    }

    fun getMusicLikeDao(): MusicLikeDao? {
        return if (mDatabase != null) mDatabase!!.musicLikeDao() else null
    }

    fun getTrackingDao(): TrackingUploadDao? {
        return if (mDatabase != null) mDatabase!!.trackingUploadDao() else null
    }

    fun getHealthRecordsDao(): HealthRecordDao? {
        return if (mDatabase != null) mDatabase!!.healthRecordsDao() else null
    }

    fun getUnBindDeviceInfoDao(): UnBindDeviceInfoDao? {
        return if (mDatabase != null) mDatabase!!.unBindDeviceInfoDao() else null
    }

    fun getWarrantyDao(): WarrantyDao? {
        return if (mDatabase != null) mDatabase!!.warrantyDao() else null
    }

    fun getWarrantyDetailDao(): WarrantyDetailDao? {
        return if (mDatabase != null) mDatabase!!.warrantyDetailDao() else null
    }

    fun getLanguageDao(): LanguageDao? {
        // This is the only getter backed by the language database, so it works after init even
        // before any user logs in.
        return if (mLanguageDatabase != null) mLanguageDatabase!!.languageDao() else null
    }

    fun getPushInfoDao(): PushInfoDao? {
        return if (mDatabase != null) mDatabase!!.pushInfoDao() else null
    }

    fun getHealthTrendDao(): HealthTrendHistoryDao? {
        return if (mDatabase != null) mDatabase!!.healthTrendHistoryDao() else null
    }


    fun getBindEquipmentInfoDao(): BindEquipmentInfoDao? {
        return if (mDatabase != null) mDatabase!!.bindEquipmentInfoDao() else null
    }

    fun getEquipmentBindingHistoryDao(): EquipmentBindingHistoryDao? {
        return if (mDatabase != null) mDatabase!!.equipmentBindingHistoryDao() else null
    }

    fun getActivityHistoryDao(): ActivityHistoryDao? {
        return if (mDatabase != null) mDatabase!!.activityHistoryDao() else null
    }

    fun getHealthPlanDao(): HealthPlanDao? {
        return if (mDatabase != null) mDatabase!!.healthPlanDao() else null
    }

    /**
     * 保存登录用户的信息到数据库
     */
    fun saveLoginUserData(loginResult: LoginResult) {

        // If the result has no user, nothing is opened or saved. The login token is copied onto
        // the user before the insert so the stored row carries it.
        loginResult.user?.let {
            initDb(it.userId.toString())
            it.token = loginResult.token
            getUserDao()?.insert(it)
        }
    }

    /**
     * 获取当前用户信息，找不到时退回主用户
     */
    fun getCurrentUser(): User? {
        var user: User? = null
        val bean = MMKV.defaultMMKV()
            .decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)

        if (bean != null) {
            bean.userId?.let {
                // If KEY_Current_USERID was never written, the bean's own userId is used. For
                // example, a bean with userId 7 and no stored key leads to getUser(7).
                val currentUserId = MMKV.defaultMMKV().decodeInt("KEY_Current_USERID", it)
                user = getUserDao()?.getUser(currentUserId)
            }
        }

        // This covers a missing bean, a bean without userId, and an id with no matching row. All
        // three fall back to the main user.
        user = if (user == null) {
            getUserDao()?.getMainUser()
        } else {
            user
        }

        // The token from the stored login bean always overwrites the row's token here, whereas
        // getMainUser only fills a token that is null.
        bean?.let {
            user?.token = it.token
        }
        // memberId is set to userId on every call; a null user stays null.
        user?.memberId = user?.userId

        return user
    }

    /**
     * 获取主要用户
     */
    fun getMainUser(): User? {
        val bean = MMKV.defaultMMKV()
            .decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)

        var user = getUserDao()?.getMainUser()
        // An existing token on the row is kept, and the MMKV token is used only when the row has
        // none.
        if (user != null && user.token == null) {
            bean?.let {
                user.token = it.token
            }
        }
        return user
    }

    fun getLinkConfigBean(): LinkConfigBean?{
        val link = MMKV.defaultMMKV().decodeString("KEY_Link")
        return if (link != null) {
            // A missing key or unparsable JSON both yield null instead of an exception.
            try{
                Gson().fromJson(link, LinkConfigBean::class.java)
            }catch (e:Exception){
                null
            }
        }else{
            null
        }
    }

    // Property forms of the getters above, as most callers read them.
    @get:JvmName("userDaoOf") val userDao get() = getUserDao()
    /**
     * Each getter gets its own JVM name because the default name getX would clash with the
     * existing getX() function. Every read re-runs that function, so nothing is cached.
     */
    @get:JvmName("healthHistoryDaoOf") val healthHistoryDao get() = getHealthHistoryDao()
    @get:JvmName("diaryResponseDaoOf") val diaryResponseDao get() = getDiaryResponseDao()
    @get:JvmName("activityCalendarDaoOf") val activityCalendarDao get() = getActivityCalendarDao()
    @get:JvmName("musicListDaoOf") val musicListDao get() = getMusicListDao()
    @get:JvmName("musicLikeDaoOf") val musicLikeDao get() = getMusicLikeDao()
    @get:JvmName("trackingDaoOf") val trackingDao get() = getTrackingDao()
    @get:JvmName("healthRecordsDaoOf") val healthRecordsDao get() = getHealthRecordsDao()
    @get:JvmName("unBindDeviceInfoDaoOf") val unBindDeviceInfoDao get() = getUnBindDeviceInfoDao()
    @get:JvmName("warrantyDaoOf") val warrantyDao get() = getWarrantyDao()
    @get:JvmName("warrantyDetailDaoOf") val warrantyDetailDao get() = getWarrantyDetailDao()
    @get:JvmName("languageDaoOf") val languageDao get() = getLanguageDao()
    @get:JvmName("pushInfoDaoOf") val pushInfoDao get() = getPushInfoDao()
    @get:JvmName("healthTrendDaoOf") val healthTrendDao get() = getHealthTrendDao()
    @get:JvmName("bindEquipmentInfoDaoOf") val bindEquipmentInfoDao get() = getBindEquipmentInfoDao()
    @get:JvmName("equipmentBindingHistoryDaoOf") val equipmentBindingHistoryDao get() = getEquipmentBindingHistoryDao()
    @get:JvmName("activityHistoryDaoOf") val activityHistoryDao get() = getActivityHistoryDao()
    @get:JvmName("healthPlanDaoOf") val healthPlanDao get() = getHealthPlanDao()
    /**
     * Each read of currentUser repeats the MMKV and DAO lookups of getCurrentUser and returns a
     * fresh result.
     */
    @get:JvmName("currentUserOf") val currentUser get() = getCurrentUser()
    @get:JvmName("mainUserOf") val mainUser get() = getMainUser()
    @get:JvmName("linkConfigBeanOf") val linkConfigBean get() = getLinkConfigBean()

    companion object {

        /**
         * 获取单例引用
         */
        val instance: DbHelper
            get() = Holder.instance

        // The instance property's getter already has the JVM name getInstance, so this function is
        // renamed to obtain to avoid a signature clash. Both return the same Holder.instance.
        @JvmName("obtain")
        fun getInstance(): DbHelper = Holder.instance
    }

    /**
     * The JVM initializes this object on first access, which creates a single shared DbHelper
     * lazily without explicit locking.
     */
    private object Holder {
        val instance = DbHelper()
    }

    /**
     * The same "NoSystemNotifyMsg" tag string is used in both add and delete, so the two calls
     * undo each other on the push agent's tag set.
     */
    fun addNoSystemNotifyMsg(context: Context) {
        PushAgent.getInstance(context).tagManager.addTags(
            AddNoSystemNotifyMsgCallback(),
            "NoSystemNotifyMsg"
        )
    }

    fun deleteNoSystemNotifyMsg(context: Context) {
        PushAgent.getInstance(context).tagManager.deleteTags(
            DeleteNoSystemNotifyMsgCallback(),
            "NoSystemNotifyMsg"
        )
    }


    /**
     * These migration fields are declared after the methods but are initialized in the
     * constructor, so they exist before initDb can pass them to Room.
     */
    private val MIGRATION_1_2: Migration = Migration1To2()

    private val MIGRATION_2_3: Migration = Migration2To3()

    /**
     * Without a declared type this field keeps its concrete class. It is still accepted by
     * addMigrations, like the others.
     */
    private val MIGRATION_3_4 = Migration3To4()

    private val MIGRATION_4_5: Migration = Migration4To5()

    private val MIGRATION_5_6: Migration = Migration5To6()

    private val MIGRATION_6_7: Migration = Migration6To7()

    private val MIGRATION_7_8: Migration = Migration7To8()

    private val MIGRATION_8_9: Migration = Migration8To9()

    private val MIGRATION_9_10: Migration = Migration9To10()

    private val MIGRATION_10_11: Migration = Migration10To11()

    private val MIGRATION_11_12: Migration = Migration11To12()

    private val MIGRATION_12_13: Migration = Migration12To13()

    private val MIGRATION_13_14: Migration = Migration13To14()

    private val MIGRATION_14_15: Migration = Migration14To15()

    private val MIGRATION_15_16: Migration = Migration15To16()

    private val MIGRATION_16_17: Migration = Migration16To17()

    private val MIGRATION_17_18: Migration = Migration17To18()

    private val MIGRATION_18_19: Migration = Migration18To19()

    private val MIGRATION_19_20: Migration = Migration19To20()

    private val MIGRATION_20_21: Migration = Migration20To21()

    private val MIGRATION_21_22: Migration = Migration21To22()

    private val MIGRATION_22_23: Migration = Migration22To23()

    private val MIGRATION_23_24: Migration = Migration23To24()

    private val MIGRATION_24_25: Migration = Migration24To25()

    private val MIGRATION_25_26: Migration = Migration25To26()

    private val MIGRATION_26_27: Migration = Migration26To27()

    private val MIGRATION_27_28: Migration = Migration27To28()

    private val MIGRATION_28_29: Migration = Migration28To29()

    private val MIGRATION_29_30: Migration = Migration29To30()

    private val MIGRATION_30_31: Migration = Migration30To31()

    private val MIGRATION_31_32: Migration = Migration31To32()

    private val MIGRATION_32_33: Migration = Migration32To33()

    private val MIGRATION_33_34: Migration = Migration33To34()

    private val MIGRATION_34_35: Migration = Migration34To35()

    private val MIGRATION_35_36: Migration = Migration35To36()

    private val MIGRATION_36_37: Migration = Migration36To37()

    private val MIGRATION_37_38: Migration = Migration37To38()

    private val MIGRATION_38_39: Migration = Migration38To39()

    private val MIGRATION_39_40: Migration = Migration39To40()

    private val MIGRATION_40_41: Migration = Migration40To41()

    private val MIGRATION_41_42: Migration = Migration41To42()

    private val MIGRATION_42_43: Migration = Migration42To43()

    private val MIGRATION_43_44: Migration = Migration43To44()

    private val MIGRATION_44_45: Migration = Migration44To45()

    private val MIGRATION_45_46: Migration = Migration45To46()

    private val MIGRATION_46_47: Migration = Migration46To47()

    private val MIGRATION_47_48: Migration = Migration47To48()

    private val MIGRATION_48_49: Migration = Migration48To49()

    private val MIGRATION_49_50: Migration = Migration49To50()

    private val MIGRATION_50_51: Migration = Migration50To51()

    private val MIGRATION_51_52: Migration = Migration51To52()

    private val MIGRATION_52_53: Migration = Migration52To53()

    private val MIGRATION_53_54: Migration = Migration53To54()

    private val MIGRATION_54_55: Migration = Migration54To55()

    private val MIGRATION_55_56: Migration = Migration55To56()

    private val MIGRATION_56_57: Migration = Migration56To57()

    private val MIGRATION_57_58: Migration = Migration57To58()

    private val MIGRATION_58_59: Migration = Migration58To59()

    /**
     * This is the last step in the chain. A new schema version needs both a new field here and a
     * matching addMigrations call in initDb.
     */
    private val MIGRATION_59_60: Migration = Migration59To60()
}
