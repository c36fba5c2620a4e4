/*
 * Base application class that sets up shared services at startup and keeps remote configuration
 * cached in MMKV. Startup runs only in the main process: it restores the night mode, opens the
 * database, signs in crash reporting with the stored user, checks link, product and
 * language-independent configuration, and installs an RxJava error handler and a process lifecycle
 * observer. Each remote config check first sends a version number: the stored one, or "0.0.0"
 * until a per-app-version flag is set. The server's answer decides whether the download link is
 * fetched and the result written back under the same MMKV key that later checks read. Subclasses
 * supply health-plan, device and login behaviour through the open hooks, and the companion exposes
 * the single instance assigned in onCreate.
 */
package com.jalralor.JalralorSmart.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.ralravan.common.service.BleDataSendService
import com.ralravan.common.service.CommonRouteServiceManager
import com.ralravan.common.service.EquipmentService
import com.airbnb.lottie.Lottie
import com.airbnb.lottie.LottieConfig
import com.airbnb.lottie.network.DefaultLottieFetchResult
import com.airbnb.lottie.network.LottieFetchResult
import com.airbnb.lottie.network.LottieNetworkFetcher
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.AreaBean
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.DeviceCategoryBean
import com.jalralor.JalralorSmart.entiy.JsonCheck
import com.jalralor.JalralorSmart.entiy.JsonCheckResult
import com.jalralor.JalralorSmart.entiy.LanguageBean
import com.jalralor.JalralorSmart.entiy.LinkConfigBean
import com.jalralor.JalralorSmart.entiy.LoginResult
import com.jalralor.JalralorSmart.entiy.MedalConfigBean
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.ProBean
import com.jalralor.JalralorSmart.entiy.UnbindEquipmentIdList
import com.jalralor.JalralorSmart.entiy.UpdateSetting
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.entiy.toJson
import com.jalralor.JalralorSmart.utils.downLoadBannerLink
import com.jalralor.JalralorSmart.utils.downLoadHealthTipLink
import com.jalralor.JalralorSmart.utils.downLoadMedalPic
import com.jalralor.JalralorSmart.utils.getSelectRegion
import com.jalralor.JalralorSmart.utils.getUpdateSettingLangCode
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV
import com.umeng.commonsdk.utils.UMUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import me.jessyan.autosize.AutoSizeConfig
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Also serves as Lottie's network fetcher through fetchSync and as the process-wide lifecycle
 * observer registered in onCreate.
 */
abstract class CommonApp : Application(), LottieNetworkFetcher, LifecycleObserver {
    /**
     * Open so that subclasses can log under their own tag, including during this class's onCreate.
     */
    open val TAG = "CommonApp"
    /**
     * Remembered between calls to getCurrentDevice so that the user's choice survives reloads from
     * the database.
     */
    private var selectedDevice: BindDeviceResultBean? = null
    fun queryDeviceConfigInfo() {
        // "PRODUCT" is also the save key that downloadConfigInfo receives from queryConfigInfo, so
        // this reads the body of the last product download.
        val productJson = MMKV.defaultMMKV().decodeString("PRODUCT")
        var version = "0.0.0"
        if (productJson != null) {
            val bean: DeviceCategoryBean? =
                gson(true).fromJson<DeviceCategoryBean>(
                    productJson,
                    object : TypeToken<DeviceCategoryBean>() {}.type) as DeviceCategoryBean?
            if (bean != null) {
                // With no stored JSON, no parsed bean or no version field, "0.0.0" is sent, for
                // example on a fresh install.
                version = bean.version ?: "0.0.0"
            }
        }
        queryConfigInfo("PRODUCT", version)
    }

    fun queryMedalInfo() {
        // Same pattern as queryDeviceConfigInfo, for the "MEDAL" config type and its stored body.
        val medalJson = MMKV.defaultMMKV().decodeString("MEDAL")
        var version = "0.0.0"
        if (medalJson != null) {
            val bean: MedalConfigBean? =
                gson(true).fromJson<MedalConfigBean>(
                    medalJson,
                    object : TypeToken<MedalConfigBean>() {}.type) as MedalConfigBean?
            if (bean != null) {
                version = bean.version ?: "0.0.0"
            }
        }
        queryConfigInfo("MEDAL", version)
    }

    /**
     * Returns the selected bound device, or the most recently bound one when nothing valid is
     * selected, and returns null when the database holds no bound devices.
     */
    fun getCurrentDevice(): BindDeviceResultBean? {
        val bindEquipmentIDao = DbHelper.getInstance().bindEquipmentInfoDao
        val devices = bindEquipmentIDao?.loadAllBindDevices()?.toMutableList()
        if (devices != null && devices.size > 1) {
            // After the descending sort, index 0 is the newest binding: bind times 100, 300 and
            // 200 give the order 300, 200, 100.
            devices.sortByDescending {
                it.bindTime
            }
        }
        // An empty or missing list also clears the selection, so a device that was unbound is
        // never returned again.
        if (devices == null || devices.isNullOrEmpty()) {
            selectedDevice = null
            return null
        } else {
            if (selectedDevice == null) {
                selectedDevice = devices?.get(0)
            } else {
                // Keep the selected device while it is still bound, otherwise fall back to the latest one
                var hasDevice = false
                devices?.forEach {
                    // Devices are matched by MAC address and not by object identity, because each
                    // call loads new objects from the database.
                    if (it.macAddress == selectedDevice?.macAddress) {
                        hasDevice = true
                    }
                }
                if (!hasDevice) selectedDevice = devices!![0]
            }
        }
        return selectedDevice
    }

    /**
     * Tracked only after registerActivity has been called; moveActivityToTop and
     * onActivityDestroyed keep it current.
     */
    var currentActivity: Activity? = null
    override fun onCreate() {
        super.onCreate()
        // Assigned before the process check, so getIntance works in every process, while the rest
        // of the setup below runs only in the main one.
        Intance = this
        info(TAG, "onCreate: AppCompatDelegate")
        if (UMUtils.isMainProgress(this)) {
            ARouter.init(this)
            // MMKV must be initialized before the decodeInt below and before initBugly,
            // downLoadLink and the config checks, which all read it.
            MMKV.initialize(this)

            // -1 is the value of AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, so the system setting
            // applies until a mode has been saved.
            val model = MMKV.defaultMMKV().decodeInt("KEY_DARKMODE", -1)
            AppCompatDelegate.setDefaultNightMode(model)
            info(TAG, "onCreate: 系统深色模式:${AppCompatDelegate.getDefaultNightMode()}")
            //初始化数据库
            DbHelper.getInstance().init(this)

            // Runs after DbHelper.init because it calls initDb for the stored user.
            initBugly()
            AutoSizeConfig.getInstance().isUseDeviceSize = true //全局激活配置
            downLoadLink()

            initLottie()
            // The database was initialized a few lines above, which is why true is passed here.
            startHealthPlan(isDbInitOk = true)

            //捕获RxJava异常:UndeliverableException的错误
            RxJavaPlugins.setErrorHandler { throwable: Throwable? ->
                if (throwable is UndeliverableException) {
                    // Once a handler is set, RxJava calls it instead of rethrowing. Undeliverable
                    // errors are logged, and other throwables reaching this handler are dropped
                    // without a log.
                    Log.i(TAG, "onCreate: UndeliverableException $throwable")
                }
            }
            // Observing ProcessLifecycleOwner makes onAppForegrounded and onAppBackgrounded fire
            // for the whole app, not for each activity.
            ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        }
    }

    fun downLoadLink() {
        // Drawn once per call, in the range 0 to 999.99; its integer part becomes the
        // cache-busting rand parameter below.
        val random = Math.random() * 1000;
        val linkJson = MMKV.defaultMMKV().decodeString("KEY_Link")
        var version = "1.0.0"
        linkJson?.let {
            val bean = Gson().fromJson(it, LinkConfigBean::class.java)
            if (bean != null) {
                val environment =
                    bean.environment
                // The "jalralor-app" literal is also the Referer value sent by fetchSync.
                info(TAG, "downLoadLink: $environment jalralor-app")
                version = bean!!.version ?: "1.0.0"
                // An empty environment sends "1.0.0" instead of the stored version. With "test",
                // the literal "jalralor-app" does not contain "test", so "1.0.0" is sent as well.
                // With "prod", the stored version is kept.
                if (TextUtils.isEmpty(environment)) {
                    version = "1.0.0"
                } else if ("test" == environment) {
                    if (!"jalralor-app".contains("test")) {
                        version = "1.0.0"
                    }
                }
                if ("prod" == environment) {
                    if ("jalralor-app".contains("test")) {
                        version = "1.0.0"
                    }
                }

            }
        }
        var baseUrl: BaseRepository = BaseRepository()
        GlobalScope.launch(Dispatchers.IO) {
            // The result is cast to NetResultData<JsonCheckResult>?, so a null result, or one
            // without content, skips the download.
            var verContent = baseUrl.executeHttp {
                val version1 =
                    version
                val json = JsonCheck(version1)
                json.configType = "GLOBAL"
                RetrofitUtils.api.configCheck(json)
            } as NetResultData<JsonCheckResult>?
            if (verContent?.content != null) {
                var content = verContent!!.content
                // The random query parameter avoids a cached response
                var downLink = content!!.downLink + "?rand=" + random.toInt()
                if (content.isNeedUpdate == true) {
                    info(TAG, "downLoadLink: startDown")
                    val subscribe =
                        RetrofitUtils.api.downloadLink(downLink).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                            .subscribe({
                                val linkStr = Gson().toJson(it)
                                // The raw body is saved before parsing, so the next call to
                                // downLoadLink reads this version and environment.
                                MMKV.defaultMMKV().encode("KEY_Link", linkStr)
                                if (it != null) {
                                    var linkBean: LinkConfigBean? =
                                        gson(true).fromJson<LinkConfigBean>(
                                            it,
                                            object : TypeToken<LinkConfigBean>() {}.type) as LinkConfigBean?
                                    Log.i(TAG, "downLoadLink: save")
                                    // These three downloads use fields of the newly parsed bean
                                    // and run on the main thread because of observeOn.
                                    downLoadMedalPic(this@CommonApp, linkBean!!.medalInfo);
                                    downLoadBannerLink(this@CommonApp, linkBean!!.myBanner);
                                    downLoadHealthTipLink(this@CommonApp, linkBean!!.healthTips)
                                }
                            }, {
                                Log.i(TAG, "downLoadLink:下载error $it")
                            })
                }
            }
        }
    }


    fun initBugly() {
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)

        // The login bean is read from MMKV, so a user who is still signed in is identified from
        // app start, before any new login.
        var userTokenBean = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean",
            UserTokenBean::class.java)
        userTokenBean?.let {
            var userId: Int? = it.userId
            userId?.let { id ->
                CrashReport.setUserId(id.toString())
                // Opens the per-user database, and the id is also saved under KEY_Current_USERID
                // for later reads.
                DbHelper.getInstance().initDb(id.toString())
                MMKV.defaultMMKV().encode("KEY_Current_USERID", id)
            }
        }

    }

    fun initLottie() {
        // Passing this class makes Lottie load every network animation through fetchSync.
        Lottie.initialize(LottieConfig.Builder()
            .setNetworkFetcher(this)
            .build())
    }

    /**
     * Must be called for currentActivity and activityStack to be maintained, because onCreate does
     * not register these callbacks.
     */
    fun registerActivity() {
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                info(TAG, "onActivityCreated: ${activity.localClassName}")
                // Created, started and resumed all move the activity to the end of activityStack,
                // so the last element is always the most recent foreground activity.
                moveActivityToTop(activity)
            }

            override fun onActivityStarted(activity: Activity) {
                moveActivityToTop(activity)
            }

            override fun onActivityResumed(activity: Activity) {
                moveActivityToTop(activity)
            }

            override fun onActivityPaused(activity: Activity) {
                // 不做处理
            }

            override fun onActivityStopped(activity: Activity) {
                // 不处理
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                // 不处理
            }

            override fun onActivityDestroyed(activity: Activity) {
                // When the destroyed activity was the current one, the stack is walked backwards
                // from the top and the first one that is neither finishing nor destroyed becomes
                // current. If none qualifies, currentActivity stays null.
                activityStack.remove(activity)
                if (currentActivity == activity) {
                    var iterator = activityStack.listIterator(activityStack.size)
                    currentActivity = null
                    while (iterator.hasPrevious()) {
                        val previous = iterator.previous()
                        if (!previous.isFinishing && !previous.isDestroyed) {
                            currentActivity = previous
                            break
                        }
                    }
                    info(
                        TAG,
                        "onActivityDestroyed currentActivity: ${currentActivity?.localClassName}"
                    )
                }
            }
        })
    }

    /**
     * Ordered from oldest to most recently shown, and each activity appears at most once because
     * of the remove-then-add in moveActivityToTop.
     */
    private val activityStack = ArrayList<Activity>()

    private fun moveActivityToTop(currentActivity: Activity) {
        // Removing first prevents duplicates: the stack [A, B] with A resumed again becomes [B,
        // A].
        activityStack.remove(currentActivity)
        activityStack.add(currentActivity)
        this.currentActivity = currentActivity
        info(TAG, "currentActivity: ${currentActivity.localClassName}")
    }

    /**
     * Hook for subclasses; the base version only logs the login result.
     */
    open fun finishLogin(context: Context, loginResult: LoginResult) {
        info(TAG, "finishLogin: $loginResult")
    }

     /**
      * Suspends on the HTTP call, so it must be called from a coroutine. The language falls back
      * to "zhCn" and the region to "CN" when nothing has been selected.
      */
     suspend fun updateSetting(token: String?, userId: Int) {
        var lang = getUpdateSettingLangCode(this) ?: "zhCn"
        var region: AreaBean? = getSelectRegion(this)
        var regionCode = region?.isoCode ?: "CN"
        info(TAG, "updateSetting: $lang $regionCode")
        val map: NetResultData<String>? = BaseRepository().executeHttp {
            RetrofitUtils.api.updateSetting(UpdateSetting(regionCode, lang, userId, token))
        }
        info(TAG, "updateSetting: $map")
    }

    /**
     * Does nothing unless a login bean is stored. With one, local health data is uploaded when a
     * token exists, then device info is downloaded.
     */
    open fun refreshBindEquipmentInfo(context: Context?, it: LoginResult?) {
        info(TAG, "refreshBindEquipmentInfo: $it")
        var userTokenBean = MMKV.defaultMMKV().decodeParcelable<UserTokenBean>("KEY_LoginResult_Bean",
            UserTokenBean::class.java)
        if (userTokenBean != null) {
            userTokenBean.token?.let { token -> uploadLocalHealthData(userToken = token) }
            downLoadDeviceInfo(context, userTokenBean, it)
        }
    }


    /**
     * The service is resolved through CommonRouteServiceManager and initialized before use.
     * Passing ::initDevice as the callback means that any subclass override of initDevice is the
     * one the service invokes.
     */
    fun downLoadDeviceInfo(context: Context?, userToken: UserTokenBean, loginResult: LoginResult?) {
        val equipmentService =
            CommonRouteServiceManager.provide(EquipmentService::class.java)
        if (equipmentService != null) {
            equipmentService.init(this)
        }
        equipmentService?.downLoadDeviceInfo(context,
            userToken, loginResult, ::initDevice)
    }

    open fun initDevice() {

    }

    /**
     * Returns "" when the package lookup fails. The result is part of the KEY_CONFIG_FLAG keys, so
     * each new app version starts again with unset flags.
     */
    fun getAppVersion(): String? {
        try {
            return packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()

        }
        return ""
    }


    @Throws(IOException::class)
    override fun fetchSync(url: String): LottieFetchResult {
        val connection = URL(url).openConnection() as HttpURLConnection
        //请求头
        connection.setRequestProperty("Referer", "jalralor-app")
        connection.requestMethod = "GET"
        // 阻塞的
        connection.connect()
        // Lottie提供的返回结构
        return DefaultLottieFetchResult(connection)
    }

    open fun startHealthPlan(isDbInitOk: Boolean) {}

    open fun uploadLocalHealthData(userToken: String) {}
    /**
     * Checks the MULTI_LANG config: the saved language version is sent only after this app version
     * has set its flag, otherwise "0.0.0". When an update is reported, the new language pack is
     * downloaded.
     */
    fun queryLanguage() {
        // MMKV获取语言转换配置版本号

        val languageVersion = MMKV.defaultMMKV().decodeString("KEY_Language", "0.0.0")

        //已经升级的标记
        val key = "KEY_CONFIG_FLAG" + "MULTI_LANG" + getAppVersion()
        // Example key with app version 2.1.0: "KEY_CONFIG_FLAGMULTI_LANG2.1.0". The flag is set by
        // downLoadLanguage after a successful download, not here.
        val configBoolean = MMKV.defaultMMKV().decodeBool(key, false)
        info(TAG, "queryLanguage: $languageVersion")
        languageVersion?.let { savedVersion ->
            var baseUrl: BaseRepository = BaseRepository()
            GlobalScope.launch(Dispatchers.IO) {

                var verContent = baseUrl.executeHttp {
                    val version = if (configBoolean) savedVersion else "0.0.0"
                    val json = JsonCheck(version)
                    json.configType = "MULTI_LANG"
                    RetrofitUtils.api.configCheck(json)
                } as NetResultData<JsonCheckResult>?
                if (verContent != null && verContent.code == 0) {
                    verContent?.content?.let {
                        if (it.isNeedUpdate == true) {
                            var downLink = it.downLink
                            info(TAG, "queryLanguage: $downLink")
                            downLink?.let {
                                downLoadLanguage(it)
                            }
                        }
                    }

                }

            }
        }
    }

    /**
     * Saves the pack's version and language types, sets the MULTI_LANG flag, then inserts the rows
     * of each language into the database. Results are observed on the IO scheduler, so the inserts
     * stay off the main thread.
     */
    fun downLoadLanguage(languageLink: String) {
        GlobalScope.launch(Dispatchers.IO) {
            val subscribe =
                RetrofitUtils.api.downloadLanguage(languageLink).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe({ bean ->
                    bean.version.let { MMKV.defaultMMKV().encode("KEY_Language", it) }
                    //已经升级的标记
                    val key = "KEY_CONFIG_FLAG" + "MULTI_LANG" + getAppVersion()
                    MMKV.defaultMMKV().encode(key, true)
                    MMKV.defaultMMKV().encode("KEY_LanguageType", Gson().toJson(bean.langType))

                    val langTypes = bean.langType ?: emptyList()
                    val multiLangList = bean.multiLangList

                    // multiLangList maps each langTypeKeyName to a JSON string holding a list of
                    // LanguageBean. A key with no entry inserts an empty list.
                    langTypes?.forEach { langType ->
                        val fLangCode = langType.langTypeKeyName
                        var langCode = langType.sysAndroidName ?: ""
                        val languages = multiLangList?.get(fLangCode)?.let {
                            gson(true).fromJson<List<LanguageBean>>(
                                it, object : TypeToken<List<LanguageBean>>() {}.type) as List<LanguageBean>?
                        }
                        // Each row is tagged with the Android language name so it can be looked up
                        // by system locale. A missing name becomes "".
                        languages?.forEach { it.langCode = langCode }
                        val languageDao = DbHelper.getInstance().languageDao
                        val list: List<LanguageBean> = languages ?: emptyList()
                        languageDao?.insert(list)
                        info(TAG, "downLoadLanguage: $langCode $fLangCode ")
                    }
                }, {
                    info(TAG, "downLoadLanguage: $it")

                })
        }
    }

    /**
     * Here, unlike in queryLanguage, the flag is set as soon as any check returns code 0, whether
     * or not a download follows or succeeds.
     */
    fun queryConfigInfo(configType: String, version: String) {

        //已经升级的标记
        val key = "KEY_CONFIG_FLAG$configType${getAppVersion()}"

        val configBoolean = MMKV.defaultMMKV().decodeBool(key, false)



        var baseUrl: BaseRepository = BaseRepository()
        GlobalScope.launch(Dispatchers.IO) {

            var verContent = baseUrl.executeHttp {
                // Example: before the flag is set, PRODUCT with stored version 1.2.0 still sends
                // "0.0.0". After that, it sends 1.2.0.
                val sendVersion = if (configBoolean) version else "0.0.0"
                val json = JsonCheck(sendVersion)
                json.configType = configType
                RetrofitUtils.api.configCheck(json)
            } as NetResultData<JsonCheckResult>?

            if (verContent != null && verContent.code == 0) {
                //已经升级的标记
                MMKV.defaultMMKV().encode(key, true)

                verContent?.content?.let {
                    if (it.isNeedUpdate == true) {
                        var downLink = it.downLink
                        info(TAG, "queryConfigInfo: $downLink")
                        downLink?.let {
                            downloadConfigInfo(it, configType)
                        }
                    }


                }
            }

        }
    }

    /**
     * saveKey is the config type, so the body lands under "PRODUCT" or "MEDAL", where
     * queryDeviceConfigInfo and queryMedalInfo read the version on their next call.
     */
    fun downloadConfigInfo(link: String, saveKey: String) {
        val subscribe =
            RetrofitUtils.api.downloadLink(link).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe({
                info(TAG, "downloadMedal: $it")

                // The body is stored as its toString() form. A failed download is only logged, and
                // the previous value is kept.
                MMKV.defaultMMKV().encode(saveKey, it.toString())


            }, {
                info(TAG, "downLoadCountry: $it")

            })
    }

    /**
     * Runs on the default coroutine dispatcher. A successful reply with content is saved in the
     * MMKV instance named after the user id, then the BLE send service is initialized and asked to
     * verify devices.
     */
    fun verifyRegionLegitimacy(token: String, userId: Int) {
        GlobalScope.launch {
            val bindDevice = BaseRepository().executeHttp {
                RetrofitUtils.api.verifyRegionLegitimacy(ProBean(token, userId))
            }
            if (bindDevice != null && bindDevice.isSuccess()) {
                var content = bindDevice.content as UnbindEquipmentIdList?
                info(TAG, "verifyRegionLegitimacy: $content")
                if (content != null) {
                    // A per-user MMKV instance keeps this user's list apart from other accounts on
                    // the same device.
                    MMKV.mmkvWithID(userId.toString())
                        .encode("KEY_UnbindEquipmentIdList", content.toJson())
                    var bleDataSendService : BleDataSendService? =
                        CommonRouteServiceManager.provide(BleDataSendService::class.java)
                    if (bleDataSendService != null) {
                        if (bleDataSendService != null) {
                            bleDataSendService.init(this@CommonApp)
                        }
                    }
                    bleDataSendService?.verDevice()
                }
            }

        }
    }

    var fcmToken: String? = null

    var activityCode: String? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        info(TAG, "onAppForegrounded: ")
        // Sends an event each time the whole app moves to the foreground.
        pushEvent(this, "Global_App_To_Foregroud")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        info(TAG, "onAppBackgrounded: ")
        // Fires when the last activity stops, not each time an activity stops.
        pushEvent(this, "Global_App_To_Backgroud")
    }

    companion object {
        /**
         * Assigned at the start of onCreate. Reading it before then throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var Intance: CommonApp

        fun getIntance(): CommonApp {
            return Intance
        }

        /**
         * Offers the same instance as getIntance; the JvmName gives the getter a distinct name for
         * Java callers.
         */
        @get:JvmName("intanceOf")
        val intance: CommonApp get() = Intance

    }

}
