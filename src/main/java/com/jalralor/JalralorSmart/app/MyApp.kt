/*
 * Starts the app's main process: it sets up logging, analytics, push, region data, network
 * watching, Bluetooth and layout scaling, then defers MQTT registration until onCreate has
 * returned. A default-network callback re-runs the uploads and downloads each time a network
 * becomes available, and fetches device info only when a network returns after a loss. Bluetooth
 * reconnection goes through one coroutine at a time on a main-thread scope, and requests that
 * arrive while it runs are recorded in shared pending flags. After login, finishLogin clears local
 * data and starts the account, music, health, warranty, push, MQTT and analytics steps, while
 * toActivity routes by the persisted login. A 20-second timer posts health-plan reminders on
 * RxBus.
 */
package com.jalralor.JalralorSmart.app

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.ralravan.common.service.AccountUserService
import com.ralravan.common.service.CommonRouteServiceManager
import com.ralravan.common.service.EquipmentService
import com.ralravan.common.service.MusicInfoService
import com.ralravan.common.service.MusicPlayService
import com.airbnb.lottie.network.LottieFetchResult
import com.airbnb.lottie.network.LottieNetworkFetcher
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.polidea.rxandroidble2.RxBleClient
import com.jalralor.JalralorSmart.ble.C300iDataSend
import com.jalralor.JalralorSmart.database.DbHelper
import com.airbnb.lottie.network.DefaultLottieFetchResult
import com.jalralor.JalralorSmart.entity.MusicTrackingUpload
import com.jalralor.JalralorSmart.entiy.LoginResult
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.firstInfoSetting.FirstInfoSettingActivity
import com.jalralor.JalralorSmart.helper.PushHelper
import com.jalralor.JalralorSmart.login.onekeylogin.OneKeyLoginActivity
import com.jalralor.JalralorSmart.mainPage.HomePageActivity
import com.jalralor.JalralorSmart.mainPage.utils.downLoadSignPic
import com.jalralor.JalralorSmart.mqtt.PahoMqtt
import com.jalralor.JalralorSmart.service.MqttService
import com.jalralor.JalralorSmart.service.ThirdBindInitService
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.AppLogUploader
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.RxBus
import com.jalralor.JalralorSmart.utils.getCaRootPath
import com.jalralor.JalralorSmart.utils.getSelectRegion
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.initRegionData
import com.jalralor.JalralorSmart.utils.isEmailAccount
import com.jalralor.common.R
import com.jalralor.music.netWork.HealthRecordsApi
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.utils.UMUtils
import com.zhihu.matisse.internal.ui.AlbumPreviewActivity
import com.zhihu.matisse.internal.ui.SelectedPreviewActivity
import com.zhihu.matisse.ui.MatisseActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import me.jessyan.autosize.AutoSizeConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Application class that also serves as Lottie's network fetcher, so animation URLs are loaded
 * through fetchSync below.
 */
class MyApp : CommonApp(), LottieNetworkFetcher {
    @Transient
    override val TAG = "MyApp"
    /**
     * True while no network is known to be up; it starts true so that the first onAvailable also
     * downloads device info, and registerNetwork corrects it from the active network.
     */
    var isOnLost = true
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others; Main.immediate
     * runs launches already on the main thread without a re-dispatch, so the job and flag checks
     * in connectBoundDevices stay on one thread.
     */
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The running connection coroutine, if any; connectBoundDevices reads it to allow only one at
     * a time.
     */
    private var connectBoundDevicesJob: Job? = null
    /**
     * Set when a queued refresh request came in while a connection job was running; cleared
     * whenever a new job starts.
     */
    internal var hasPendingDeviceRefresh = false
    /**
     * ORed across queued requests, so one request that needed a full scan is not lost to later
     * requests that did not.
     */
    internal var pendingRefreshRequiresScan = false
    /**
     * Guards scheduleMqttRegistrationAfterStartup so the deferred MQTT registration is posted once
     * per process.
     */
    private var isMqttRegistrationScheduled = false
    /**
     * Registered as the default-network callback in registerNetwork, so onAvailable fires again
     * whenever the default network changes or comes back.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback = object :
        ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            info(TAG, "onAvailable: ")
            // Each availability re-runs these uploads and queries, so they must tolerate being
            // called many times.
            uploadTracking()
            downLoadLink()
            queryMedalInfo()
            queryDeviceConfigInfo()
            downLoadCaFile()
            // Device info is fetched only on the first availability after onLost (or after a start
            // with no network), not on every network switch.
            if (isOnLost) {
                isOnLost = false
                downLoadDeviceInfoOnAvailable()
            }
        }

        override fun onUnavailable() {
            super.onUnavailable()
            info(TAG, "onUnavailable: ")
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            isOnLost = true
            info(TAG, "onLost: ")
        }
    }

    /**
     * All setup below runs only in the main process; other processes of the app keep the base
     * class setup only.
     */
    override fun onCreate() {
        super.onCreate()
        activityCode = "/app/HomePageActivity"
        // Published before anything else so code reached from the calls below can use the
        // companion instance.
        Intance = this
        val pid = Process.myPid()
        info(TAG, "onCreate:pid $pid ")
        if (UMUtils.isMainProgress(this)) {
            // The log uploader starts first so later setup steps can already log through it.
            initAppLog()
            // ON_START of the process lifecycle means the app as a whole came to the foreground,
            // not that a single activity started.
            ProcessLifecycleOwner.get().lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_START) {
                    BleDeviceOperation.getInstance().onAppForegrounded()
                }
            })
            FirebaseApp.initializeApp(this)
            initRegionData(this)
            registerNetwork()
            initBugly()
            initUmengSDK()
            initDevice()
            registerActivity()
            AutoSizeConfig.getInstance().setUseDeviceSize(true)
            AutoSizeConfig.getInstance().setExcludeFontScale(true)
            AutoSizeConfig.getInstance().externalAdaptManager
                .addCancelAdaptOfActivity(MatisseActivity::class.java)
                .addCancelAdaptOfActivity(AlbumPreviewActivity::class.java)
                .addCancelAdaptOfActivity(SelectedPreviewActivity::class.java)
            initLottie()
            info(TAG, "onCreate: initLottie")
            // Both arguments are null because no login has just happened; this refreshes bound
            // equipment from stored state.
            refreshBindEquipmentInfo(null, null)
            // RxJava 2 passes errors with no subscriber left to receive them to this global
            // handler; without one it forwards them to the thread's uncaught exception handler,
            // which usually ends the process, so here they are only logged.
            RxJavaPlugins.setErrorHandler { e ->
                info(TAG, "onCreate: setErrorHandler " + e.message)
                if (e is UndeliverableException) {
                    Log.i(TAG, "onCreate: UndeliverableException $e")
                }
            }
            queryLanguage()
            queryMedalInfo()
            queryDeviceConfigInfo()
            getFCMToken()
            downLoadCaFile()
            // Runs last and defers itself, so MQTT starts only after the rest of onCreate is done.
            scheduleMqttRegistrationAfterStartup()
        }
    }

    /**
     * Fetches the FCM token asynchronously; on success it stores it in fcmToken and then
     * subscribes to the topic, so the subscription never happens when token retrieval fails.
     */
    fun getFCMToken() {
        // getInstance throws when the Firebase messaging component is unavailable; the method then
        // returns without a token.
        val firebaseMessaging = try {
            FirebaseMessaging.getInstance()
        } catch (e: RuntimeException) {
            Log.e(TAG, "FCM Messaging 组件不可用，跳过令牌获取", e)
            return
        }
        firebaseMessaging.token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w(TAG, "获取 FCM 令牌失败", task.exception)
                return@addOnCompleteListener
            }
            fcmToken = task.result
            subscribeToTopic(firebaseMessaging)
            info(TAG, "getFCMToken: success")
        }
    }

    private fun subscribeToTopic(firebaseMessaging: FirebaseMessaging) {
        firebaseMessaging.subscribeToTopic("prod-all-users").addOnCompleteListener { task ->
            if (task.isSuccessful) {
                info(TAG, "FCM 主题订阅成功：" + "prod-all-users")
            } else {
                Log.w(TAG, "FCM 主题订阅失败：" + "prod-all-users", task.exception)
            }
        }
    }

    /**
     * Posting to the main handler queues registerMqtt behind the current main-thread message, so
     * it runs only after Application.onCreate has returned.
     */
    private fun scheduleMqttRegistrationAfterStartup() {
        if (isMqttRegistrationScheduled) {
            info(TAG, "MQTT 冷启动注册已投递，跳过重复调度")
            return
        }
        isMqttRegistrationScheduled = true
        info(TAG, "Application 同步初始化已安排完成，等待主线程下一轮启动 MQTT")
        mainHandler.post {
            info(TAG, "Application.onCreate 已返回，开始注册 MQTT")
            registerMqtt()
        }
    }

    /**
     * Initializes the MQTT client and service and registers it; the IoT connection is set up only
     * when a persisted login exists and the database holds a main user for it.
     */
    private fun registerMqtt() {
        PahoMqtt.instance.init(this)
        val mqttService = CommonRouteServiceManager.provide(MqttService::class.java) as MqttService?
        mqttService?.init(this)
        mqttService?.registerMqtt()
        val bean = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        // With no persisted login, only the base registration above happens; the IoT part follows
        // from finishLogin after a login.
        if (bean != null) {
            val mainUser = DbHelper.getInstance().mainUser
            if (mainUser == null) {
                info(TAG, "registerMqtt: skip init because persisted login has no main user")
                return
            }
            mqttService?.init(this)
            mqttService?.initIot(mainUser, this)
        }
    }

    private fun initAppLog() {
        val logUploader = AppLogUploader.createDefault(this)
        logUploader.start()
        logUploader.log(TAG, "initAppLog", "APP日志功能初始化完成")
        appLogUploader = logUploader
    }

    /**
     * The login bean may be null here; it is passed on as read and the query runs on GlobalScope's
     * default dispatcher.
     */
    fun queryFeedBackList() {
        val bean =
            MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        GlobalScope.launch {
            queryFeedBackListTask(bean)
        }
    }

    /**
     * Uploads stored music tracking records for the logged-in user; nothing happens when there is
     * no login or the tracking list is null.
     */
    fun uploadTracking() {
        val bean =
            MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        if (bean != null) {
            val trackingDao = DbHelper.getInstance().trackingDao
            val allTracking = trackingDao?.allTracking
            if (allTracking != null) {
                val upload = MusicTrackingUpload(bean.token, allTracking, bean.userId)
                val musicService =
                    CommonRouteServiceManager.provide(MusicPlayService::class.java) as MusicPlayService?
                musicService?.init(this)
                musicService?.uploadMusicTracking(upload)
            }
        }
    }

    /**
     * Downloads device info for the persisted login and calls refreshDeviceCallback when the
     * equipment service reports back.
     */
    fun downLoadDeviceInfoOnAvailable() {
        val bean =
            MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        if (bean != null) {
            val equipmentService =
                CommonRouteServiceManager.provide(EquipmentService::class.java) as EquipmentService?
            equipmentService?.init(this)
            equipmentService?.downLoadDeviceInfo(
                this,
                bean,
                null,
                { refreshDeviceCallback() }
            )
        }
    }

    /**
     * Requests a full scan; if a connection job is already running, the request is queued and
     * served after it rather than dropped.
     */
    fun refreshDevice() {
        connectBoundDevices(
            scanAllDevices = true,
            queueIfRunning = true
        )
    }

    /**
     * Seeds isOnLost from the current network before registering the callback; with no active
     * network info it stays true.
     */
    fun registerNetwork() {
        val connectivityManager =
            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        var activeNetworkInfo = connectivityManager.activeNetworkInfo
        if (activeNetworkInfo != null) {
            isOnLost = !activeNetworkInfo.isAvailable
        }
        // Registering the callback can throw SecurityException, for example without the
        // network-state permission; the app then runs without network change events.
        try {
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        } catch (e: SecurityException) {
            info(TAG, "registerNetwork: ${e.message}")
        }
    }

    /**
     * Returns early on devices without a Bluetooth adapter or without a login; once the client
     * exists, later calls only reconnect bound devices.
     */
    override fun initDevice() {
        info(TAG, "initDevice: ")
        val mmkv = MMKV.defaultMMKV()
        val bean = mmkv.decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        val bluetoothManager =
            getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
        if (bluetoothManager.getAdapter() == null) {
            return
        }
        if (bean == null) return
        if (isClientInitialized) {
            connectBoundDevices()
            return
        }
        // The client is created once per process; isClientInitialized reports this to
        // connectBoundDevices and to later initDevice calls.
        rxBleClient = RxBleClient.create(this)
        // Each READY state starts a queued full-scan connect, and BLUETOOTH_NOT_ENABLED tells the
        // device operation layer that Bluetooth is off; other states are only logged.
        rxBleClient.observeStateChanges().subscribe({
            if (it.name == "READY") {
                // Android 12+：缺少运行时权限时不触发扫描
                if (Build.VERSION.SDK_INT >= 31 && !rxBleClient.isConnectRuntimePermissionGranted) {
                    return@subscribe
                }
                // Login is checked again because the user may have logged out between initDevice
                // and this state change.
                mmkv.decodeParcelable(
                    "KEY_LoginResult_Bean",
                    UserTokenBean::class.java
                ) ?: return@subscribe
                connectBoundDevices(
                    scanAllDevices = true,
                    queueIfRunning = true
                )
            } else if (it.name == "BLUETOOTH_NOT_ENABLED") {
                BleDeviceOperation.getInstance().onBluetoothUnavailable()
            }
            Log.i(TAG, "initDevice: " + it.name)
        }, {
            it.printStackTrace()
            Log.i(TAG, "initDevice: " + Unit)
        })
        // observeStateChanges in RxAndroidBle reports changes only, so a client that is already
        // ready is connected here directly, without a full scan and without queueing.
        if (rxBleClient.state == RxBleClient.State.READY) {
            connectBoundDevices()
        }
        C300iDataSend.init()
    }

    /**
     * Defaults mean no scan, no delay and no queueing: a plain call made while a job runs is
     * dropped.
     */
    private fun connectBoundDevices(
        scanAllDevices: Boolean = false,
        initialDelayMillis: Long = 0L,
        queueIfRunning: Boolean = false
    ) {
        if (isClientInitialized.not()) {
            return
        }
        // 只允许一个连接协程同时运行；运行中的请求可按需排队。
        appScope.launch {
            val currentJob = connectBoundDevicesJob
            if (currentJob?.isActive == true) {
                if (queueIfRunning) {
                    hasPendingDeviceRefresh = true
                    pendingRefreshRequiresScan = pendingRefreshRequiresScan || scanAllDevices
                }
                return@launch
            }
            // Starting a new job serves any queued request, so the pending state is cleared first.
            hasPendingDeviceRefresh = false
            pendingRefreshRequiresScan = false
            connectBoundDevicesJob = appScope.launch {
                connectBoundDevicesAsync(
                    scanAllDevices,
                    initialDelayMillis
                )
            }
        }
    }

    /**
     * Handles a finished login: local health history is cleared before account, equipment and
     * music data are reloaded.
     */
    override fun finishLogin(context: Context, loginResult: LoginResult) {
        super.finishLogin(context, loginResult)
        val healthHistoryDao = DbHelper.getInstance().healthHistoryDao
        healthHistoryDao?.deleteAll()
        val accountUserService =
            CommonRouteServiceManager.provide(AccountUserService::class.java) as AccountUserService?
        accountUserService?.init(this)
        accountUserService?.finishLoginAccount(loginResult, context)
        refreshBindEquipmentInfo(context, loginResult)
        val downLoadMusicInfo =
            CommonRouteServiceManager.provide(MusicInfoService::class.java) as MusicInfoService?
        downLoadMusicInfo?.init(context)
        downLoadMusicInfo?.downloadMusicInfo()
        queryFeedBackList()
        // Without a token or a user, the steps below (region check, health and warranty queries,
        // push tags, MQTT) are skipped, while the steps above have already run.
        var string = loginResult.token ?: return
        val user = loginResult.user ?: return
        var userId = user.userId
        if (isEmailAccount()) {
            verifyRegionLegitimacy(string, userId)
            // -1 is the default returned when a unit key was never stored; only then is unit 1
            // written, so a choice the user already made is kept.
            val tempUnit = MMKV.defaultMMKV().decodeInt("KEY_UNIT_TEMP", -1)
            var measUnit = MMKV.defaultMMKV().decodeInt("KEY_UNIT_MEASURE", -1)
            if (tempUnit == -1) {
                MMKV.defaultMMKV().encode("KEY_UNIT_TEMP", 1)
            }
            if (measUnit == -1) {
                MMKV.defaultMMKV().encode("KEY_UNIT_MEASURE", 1)
            }
        }
        queryHistoryData(string, userId)
        queryHealthRecords(string, userId)
        // Rebuilds the token bean from the login result so the warranty query uses the new token
        // rather than the stored bean.
        val loginResultBean = UserTokenBean(string, userId)
        queryWarrantyInfo(loginResultBean)
        PushHelper.setAlias(context)
        initTag(loginResult, context)
        downLoadCaFile()
        MMKV.defaultMMKV().encode("KEY_Current_USERID", userId)
        // The MQTT IoT setup and settings update run on the IO dispatcher, off the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            val mqtt = CommonRouteServiceManager.provide(MqttService::class.java) as MqttService?
            mqtt?.init(this@MyApp)
            mqtt?.initIot(user, context)
            updateSetting(string, userId)
        }

        addUmInfo(loginResult)
        if (DbHelper.getInstance().linkConfigBean == null) {
            // 本地尚无链接配置时下载
            downLoadLink()
        }
    }

    /**
     * Signs the user in to Umeng analytics under the user id and records email or phone by account
     * type; a null email or phone is sent as an empty string.
     */
    fun addUmInfo(loginResult: LoginResult) {
        val user = loginResult.user ?: return
        MobclickAgent.onProfileSignIn(user.userId.toString())
        if (isEmailAccount())
            MobclickAgent.userProfileEMail(user.email ?: "")
        else MobclickAgent.userProfileMobile(user.phone ?: "")

        MobclickAgent.userProfile(
            "phoneModel",
            "${Build.MANUFACTURER} ${Build.MODEL}"
        )
        info(TAG, "addUmInfo: ")
        MobclickAgent.userProfile(
            "userId",
            user.userId.toString()
        )
    }

    /**
     * Downloads the MQTT and OSS certificates for the selected region into that region's CA
     * folder; with no selected region it falls back to the region looked up with "86", and a
     * region without area code downloads nothing.
     */
    fun downLoadCaFile() {
        var selectRegion = getSelectRegion(this) ?: getSelectRegion("86", this)
        selectRegion?.let {
            var areaCode = it.areaCode ?: return@let
            var mqttCaAddr = it.mqttCaAddr
            var ossCaAddr = it.ossCaAddr
            info(TAG, "downLoadCaFile: $selectRegion $mqttCaAddr")
            mqttCaAddr?.let {
                downLoadSignPic(it, File(getCaRootPath(this, areaCode), "mqtt.cer"), null)
            }
            ossCaAddr?.let {
                downLoadSignPic(it, File(getCaRootPath(this, areaCode), "oss.cer"), null)
            }
        }
    }

    /**
     * The stored warranty rows are deleted synchronously on the calling thread, before the reload
     * starts on the IO dispatcher.
     */
    fun queryWarrantyInfo(user: UserTokenBean) {
        DbHelper.getInstance().warrantyDao?.deleteAll()
        GlobalScope.launch(Dispatchers.IO) {
            queryWarrantyInfoTask(user)
        }
    }

    /**
     * A null switch is treated like false, so the no-system-notification state is added unless the
     * user explicitly enabled the switch.
     */
    fun initTag(loginResult: LoginResult, context: Context) {
        var systemNotifyMsgPushSwitchOn = loginResult.user?.isSystemNotifyMsgPushSwitchOn
        if (systemNotifyMsgPushSwitchOn == true) {
            DbHelper.getInstance().deleteNoSystemNotifyMsg(context)
        } else {
            DbHelper.getInstance().addNoSystemNotifyMsg(context)
        }
    }

    fun queryHealthRecords(token: String, userId: Int) {
        val apiInterface = RetrofitUtils.getRetrofit().create(
            HealthRecordsApi::class.java
        )
        GlobalScope.launch(Dispatchers.IO) {
            queryHealthRecordsTask(apiInterface, token, userId)
        }
    }

    fun queryHistoryData(token: String, userId: Int) {
        info(TAG, "queryHistoryData: $userId")
        GlobalScope.launch(Dispatchers.IO) {
            queryHistoryDataTask(userId, token, this@MyApp)
        }
    }

    /**
     * Lottie calls this to load animations from URLs; it sends a GET with a fixed Referer header,
     * and connect failures surface as IOException to Lottie.
     */
    @Throws(IOException::class)
    override fun fetchSync(url: String): LottieFetchResult {
        val urlConnection = URL(url).openConnection() as HttpURLConnection
        urlConnection.setRequestProperty("Referer", "jalralor-app")
        urlConnection.requestMethod = "GET"
        urlConnection.connect()
        // The fetch result takes over the open connection; Lottie reads the response body and
        // status from it.
        return DefaultLottieFetchResult(urlConnection)
    }

    /**
     * The local rows are read on the calling thread, while the upload itself runs on the IO
     * dispatcher.
     */
    override fun uploadLocalHealthData(token: String) {
        val dao = DbHelper.getInstance().healthHistoryDao
        val loadAllLocalHealth = dao?.loadAllLocalHealth()
        GlobalScope.launch(Dispatchers.IO) {
            uploadLocalHealthDataTask(loadAllLocalHealth, token, dao)
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        info(TAG, "onLowMemory: ")
    }

    override fun onTerminate() {
        super.onTerminate()
        info(TAG, "onTerminate: ")
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        info(TAG, "onTrimMemory: $level")
    }

    /**
     * Nothing is initialized until the user has agreed to the privacy terms and the code runs in
     * the main process; preInit and third-party binding run on the calling thread, full push init
     * on a new background thread.
     */
    fun initUmengSDK() {
        val isMainProgress = UMUtils.isMainProgress(this)

        if (MMKV.defaultMMKV().decodeBool("isAgreePrivacy", false) && isMainProgress) {
            PushHelper.preInit(this)

            val provide =
                CommonRouteServiceManager.provide(ThirdBindInitService::class.java) as ThirdBindInitService?
            provide?.init(this)

            Log.i(TAG, "initUmengSDK: main")
            object : Thread() {
                override fun run() {
                    super.run()
                    PushHelper.init(applicationContext)
                    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL)
                }
            }.start()
        }
    }

    /**
     * Routes a starting activity: no persisted login leads to the login page, otherwise toMainPage
     * picks the next screen.
     */
    fun toActivity(activity: Activity) {
        val mmkv = MMKV.defaultMMKV()
        var bean = mmkv.decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        if (bean == null) {
            toLoginPage(activity)
        } else {
            toMainPage(bean, activity)
        }
    }

    fun toLoginPage(activity: Activity) {
        startActivity(activity, OneKeyLoginActivity::class.java)
        activity.overridePendingTransition(R.anim.push_top_in, R.anim.fade_out)
        activity.finish()
    }

    /**
     * A missing user id returns without starting anything or finishing the activity; a missing
     * local user or empty birthday leads to the first-info setting screen, otherwise to the home
     * page.
     */
    fun toMainPage(userToken: UserTokenBean, activity: Activity) {
        var userId = userToken.userId ?: return
        // The !! throws a NullPointerException if the database returns no user DAO.
        val user = DbHelper.getInstance().userDao!!.getUser(userId)
        if (user == null) {
            startActivity(activity, FirstInfoSettingActivity::class.java)
        } else {
            if (user.birthday.isNullOrEmpty()) {
                startActivity(activity, FirstInfoSettingActivity::class.java)
            } else {
                startActivity(activity, HomePageActivity::class.java)
                activity.overridePendingTransition(R.anim.zoomin, R.anim.fade_out)

            }
        }
        activity.finish()
    }

    /**
     * Starts the activity from the given context, so the new screen joins that activity's task.
     */
    protected fun startActivity(context: Context, java: Class<*>) {
        context.startActivity(Intent(context, java))
    }

    /**
     * Timer behind startHealthPlan; null or disposed means no reminder timer is running.
     */
    private var healthPlanTimer: Disposable? = null

    /**
     * false stops the timer; true starts one only if none is active, so repeated true calls do not
     * stack timers.
     */
    override fun startHealthPlan(startOrStop: Boolean) {
        if (!startOrStop) {
            healthPlanTimer?.dispose()
            return
        }
        if (healthPlanTimer == null || healthPlanTimer?.isDisposed == true) {
            healthPlanTimer = Observable.interval(20, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Ticks every 20 seconds, so up to three ticks fall in one minute and each one
                    // that does posts again.
                    val calendar = Calendar.getInstance()
                    var hou = calendar.get(Calendar.HOUR_OF_DAY)
                    var min = calendar.get(Calendar.MINUTE)

                    // Reminder hours; intValue carries the hour's index, for example 19:30 posts
                    // HEALTH_PALN_NOTIFY with intValue 2.
                    val timeArr = arrayOf(9, 15, 19, 22)
                    if (timeArr.contains(hou)) {
                        if (min == 30) {
                            val actionData = ActionData()
                            actionData.action = "HEALTH_PALN_NOTIFY"
                            actionData.intValue = timeArr.indexOf(hou)
                            RxBus.getInstance().post(actionData)
                        }
                    }
                }
        }
    }

    companion object {
        /**
         * Set in onCreate; reading it before that throws UninitializedPropertyAccessException.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var Intance: MyApp
            private set

        /**
         * Same instance as Intance; JvmName gives Java callers an intanceOf getter.
         */
        @get:JvmName("intanceOf")
        val intance: MyApp get() = Intance

        /**
         * Holds the uploader created in initAppLog; it stays null in processes other than the main
         * one.
         */
        @SuppressLint("StaticFieldLeak")
        private var appLogUploader: AppLogUploader? = null

        /**
         * Created once in initDevice; check isClientInitialized before any access, since reading
         * it earlier throws.
         */
        lateinit var rxBleClient: RxBleClient
            private set
        /**
         * Reflects on the lateinit property, so callers can test for the client without risking
         * that exception.
         */
        val isClientInitialized: Boolean
            get() = Companion::rxBleClient.isInitialized

    }
}
