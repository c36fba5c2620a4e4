/*
 * Base class for view-binding activities. It inflates the binding through the constructor lambda
 * and applies a stored or system-derived locale before the context is attached. It also handles
 * the status bar and window insets, and records whether a folding display feature was seen. In
 * onCreate each instance subscribes to the RxBus ActionData stream and sends each listed action
 * string to a handler, many of them open hooks for subclasses. Every live instance receives every
 * action, so isForeground checks decide which activity shows dialogs or prompts and which ones
 * finish. Logout and token failure share one teardown path that clears stored login keys, BLE
 * devices, MQTT and push bindings. The bus subscription and the device listener are disposed in
 * onDestroy.
 */
package com.jalralor.JalralorSmart.base

import android.Manifest
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.UiModeManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowInfoTracker

import com.ralravan.common.router.CommonRouterManger
import com.ralravan.common.service.AccountTokenService
import com.ralravan.common.service.BleDataSendService
import com.ralravan.common.service.CommonRouteServiceManager
import com.ralravan.common.service.MedalShowService
import com.ralravan.common.service.MusicPlayService
import com.ralravan.common.service.ScoreDialogService
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.impl.LoadingPopupView
import com.lxj.xpopupext.popup.QQMsgPopup
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entity.JalralorMusic
import com.jalralor.JalralorSmart.entiy.AppVersionResult
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.BindTokenBean
import com.jalralor.JalralorSmart.entiy.C300_NOTIFY_DATA
import com.jalralor.JalralorSmart.entiy.Medal
import com.jalralor.JalralorSmart.entiy.TokenInvalidReason
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.service.HistoryDataService
import com.jalralor.JalralorSmart.service.MqttService
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.RxBus
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.ToastAnimator
import com.jalralor.JalralorSmart.utils.getCancelText
import com.jalralor.JalralorSmart.utils.getConfirmText
import com.jalralor.JalralorSmart.utils.getLanguageList
import com.jalralor.JalralorSmart.utils.getLoadingView
import com.jalralor.JalralorSmart.utils.getPhoneInfo
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.replaceLineSeparator
import com.jalralor.JalralorSmart.utils.setRxBusListener
import com.jalralor.JalralorSmart.utils.showConfirmMsgDialog
import com.jalralor.JalralorSmart.utils.showTitleDialogNotViewMode
import com.jalralor.JalralorSmart.utils.updateZone
import com.jalralor.JalralorSmart.utils.userDataMMkv
import com.jalralor.JalralorSmart.view.HealthPlanDialog
import com.jalralor.common.R
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.message.PushAgent

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.math.pow
import kotlin.math.sqrt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig

/**
 * Generic over the binding type. The constructor lambda (for example a generated Binding::inflate
 * reference) runs in onCreate, so binding must not be read before then.
 */
open class BaseActivity<VB : ViewBinding>(private val inflate: (LayoutInflater) -> VB) :
    AppCompatActivity() {

    companion object {
        /**
         * Process-wide and sticky: listen() sets it to true the first time any instance sees a
         * FoldingFeature, and nothing in this class sets it back to false. getResources reads it
         * to choose height-based density scaling.
         */
        var isFoldDevice = false

        /**
         * Always "BaseActivity": it names this class rather than the runtime class. Kept here so a
         * subclass may declare its own TAG, while the others log under this one.
         */
        val TAG = BaseActivity::class.java.simpleName
    }

    /**
     * Assigned in onCreate from the constructor lambda. setFitsSystemWindows reads binding.root,
     * so it only works after onCreate.
     */
    lateinit var binding: VB
    /**
     * One-shot suppression flag. checkToken sets it to false, and the next onNetError (in the
     * foreground) or timeOut sets it back to true instead of showing a toast. That swallows
     * exactly one error.
     */
    private var isNeedShowNetError: Boolean = true
    /**
     * When true, a LOG_Wifi_Success action finishes this activity. When false,
     * Notify_HealthClaimNeedRefresh triggers a claim-data query instead.
     */
    var isWifiSuccessFinish = true;
    /**
     * Null unless a subclass supplies it. showMedalFinishData then shows nothing, because every
     * call goes through ?.
     */
    open var medalIml: MedalShowService? = null
    private val KEY_TITLE = "KEY_TITLE"
    /**
     * Page name passed to AppLogAgent start and end and added to every startActivity intent as
     * KEY_FirstPageName. It stays null unless setPageName is called.
     */
    var diyPageName: String? = null
    /**
     * Holds the RxBus subscription created in subscribe(), so onDestroy can dispose it.
     */
    private var subscription: Disposable? = null
    /**
     * The dismiss timer of the toast currently shown by showTopToast. While it is not yet
     * disposed, new top toasts are dropped.
     */
    private var topToastDisposable: Disposable? = null
    /**
     * Created lazily by the first showProgressDialog variant that runs and then reused. Later
     * calls only retitle and reshow the same popup.
     */
    var loadingView: LoadingPopupView? = null
        private set
    private var isNeedFitSystemBar = true
    /**
     * Set to true in onCreate when isPad matches, or through setCustomAdapter. getResources then
     * converts density using customSizeInDp instead of the global or fold-based rules.
     */
    private var isCustomAdapter = false
    private var customSizeInDp = 767f
    private var isHomePage = false

    /**
     * Parses the medal JSON and acts only when this activity is on top. Codes containing "WEIGHT"
     * show only when the class name contains HealthHomeActivity. All other codes show anywhere
     * except there, and only when no medal dialog is already showing. Example: code "WEIGHT_7"
     * arriving while a settings screen is on top shows nothing.
     */
    fun showMedalFinishData(medalBeanJson: String) {
        val medal: Medal = gson(true).fromJson(
            medalBeanJson,
            object : TypeToken<Medal>() {}.type
        )
        info(TAG, "showMedalFinishData: ${this.localClassName} ${medal.medalCode} ${this.isForeground()}")
        val medalCode = medal.medalCode
        if (isForeground()) {
            if (medalCode != null && medalCode.contains("WEIGHT")) {
                // 体重类勋章只在健康首页弹出
                if (localClassName.contains("HealthHomeActivity")) {
                    medalIml?.showMedalDialog(medalBeanJson)
                }
            } else if (!localClassName.contains("HealthHomeActivity")) {
                // A null medalIml passes this test, but the ?. call below then does nothing, so no
                // dialog appears.
                if (medalIml == null || medalIml?.isShow() != true) {
                    info(TAG, "showMedalFinishData: show")
                    medalIml?.showMedalDialog(medalBeanJson)
                }
            }
        }

    }

    /**
     * Subclasses return false to skip both AppLogAgent.onPageStart in onStart and onPageEnd in
     * onPause.
     */
    protected open fun shouldRecordActivityPageLog(): Boolean {
        return true
    }

    /**
     * Looks the service up through the router on every call and initialises it with this activity
     * before stopping playback. If the provider returns null, this does nothing.
     */
    open fun stopPlayMusic() {
        val musicPlayService: MusicPlayService? = CommonRouteServiceManager.provide(MusicPlayService::class.java)
        musicPlayService?.init(this)
        musicPlayService?.stopMusic()
    }

    fun setNeedShowNetError(needShowNetError: Boolean) {
        isNeedShowNetError = needShowNetError
    }

    fun setHomePage(homePage: Boolean) {
        isHomePage = homePage
    }

    /**
     * The flag passed is "light", meaning not dark mode. setStatusBarDarkMode treats true as
     * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which gives dark icons on the bg_2 bar.
     */
    fun setDarkModeStatusBar() {
        //白天模式，亮色状态栏，深色icon
        var isLight = !isDarkMode()
        setStatusBarDarkMode(isLight, resources.getColor(R.color.bg_2))
    }

    /**
     * Any forced app mode other than MODE_NIGHT_YES returns false, including MODE_NIGHT_NO and
     * MODE_NIGHT_AUTO_BATTERY. When following the system, a UiModeManager value of MODE_NIGHT_AUTO
     * or MODE_NIGHT_NO also returns false.
     */
    fun isDarkMode(): Boolean {
        //首先获取当前APP的模式，如果是强制设置的模式，优先以强制的为主
        val appNightMode = AppCompatDelegate.getDefaultNightMode()
        val manager = getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        return if (appNightMode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {
            //无强制模式的设置，则跟随系统
            val mode = manager.nightMode
            mode == UiModeManager.MODE_NIGHT_YES
        } else {
            info(TAG, "isDarkMode: $appNightMode ${manager.nightMode}")
            appNightMode == AppCompatDelegate.MODE_NIGHT_YES
        }
    }

    fun setPageName(pageName: String) {
        diyPageName = pageName
    }

    /**
     * The locale has to be applied before super attaches the context. Otherwise the activity's
     * resources would resolve strings under the unmodified configuration.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(updateLocaleConfiguration(newBase))

    }

    /**
     * Edits the Configuration object taken from base.resources, sets it as the JVM default locale,
     * and returns a new context built from it. A stored KEY_LanguageCode takes precedence. When it
     * is empty, getShowLocale picks the locale.
     */
    fun updateLocaleConfiguration(base: Context?): Context {
        val configuration: Configuration? = base?.resources?.configuration
        val languageCode = MMKV.defaultMMKV().decodeString("KEY_LanguageCode")
        info(TAG, "updateLocaleConfiguration: $languageCode")
        if (TextUtils.isEmpty(languageCode)) {
            configuration?.locale = getShowLocale(base)
            info(TAG, "updateLocaleConfiguration: ${Locale.getDefault()}")
        } else {
            // A hyphenated code is split into language and country. For example, "zh-CN" becomes
            // Locale("zh", "CN"), while "fr" becomes Locale("fr") with no country.
            if (languageCode!!.contains("-")) {
                val language: List<String> = languageCode.split("-")
                configuration?.locale = Locale(language[0], language[1])

            } else
                configuration?.locale = Locale(languageCode)
        }
        Locale.setDefault(configuration?.locale)
        // Fixed at 1.0 so the system font-size setting does not scale text in these activities.
        configuration?.fontScale = 1.0f
        return base?.createConfigurationContext(configuration!!)!!
    }

    /**
     * Keeps the current default locale when its language code is a substring of any entry's
     * sysAndroidName. It stores the last matching name under KEY_LasSysCode. If nothing matches,
     * it falls back to that stored code, or to en-US when none is stored. Example: default
     * language "de", no entry containing "de", stored "fr-FR" gives Locale("fr", "FR").
     */
    fun getShowLocale(context: Context?): Locale {
        val lang = Locale.getDefault().language
        val langList = getLanguageList(context)
        var showLocale: Locale? = null
        langList?.forEach {
            if (it.sysAndroidName?.contains(lang) == true) {
                showLocale = Locale.getDefault()
                MMKV.defaultMMKV().encode("KEY_LasSysCode", it.sysAndroidName ?: "")
            }
        }
        if (showLocale == null) {
            val lasConCode = MMKV.defaultMMKV().decodeString("KEY_LasSysCode")
            if (TextUtils.isEmpty(lasConCode)) {
                showLocale = Locale("en", "US")
            } else {
                if (lasConCode!!.contains("-")) {
                    val lIt = lasConCode.split("-")
                    showLocale = Locale(lIt[0], lIt[1])
                } else {
                    showLocale = Locale(lasConCode)
                }
            }
        }
        return showLocale!!
    }

    /**
     * The order matters. isPad runs before inflation so that getResources calls made during
     * inflation already use the custom adapter. The binding exists before subscribe so bus
     * handlers can use it. Insets are fitted last, on the root that was just set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDarkModeStatusBar()
        if (isPad(this)) {
            isCustomAdapter = true
        }
        binding = inflate(layoutInflater)
        setContentView(binding.root)
        subscribe()
        listen()
        initLanguage()
        addTestFlag()
        fitEdgeToEdgeSystemBar(binding.root)
    }

    /**
     * Installs a listener only on API 35 (VANILLA_ICE_CREAM) and above; below that the view is
     * left untouched. The listener replaces the view's padding with the insets of typeMask,
     * defaulting to navigation bars. It returns the insets unconsumed, so child views still
     * receive them.
     */
    fun fitEdgeToEdge(view: View, @WindowInsetsCompat.Type.InsetsType typeMask: Int? = null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(view) { v, windowInsets ->
                val insets = windowInsets.getInsets(typeMask ?: WindowInsetsCompat.Type.navigationBars())
                v.setPadding(insets.left, insets.top, insets.right, insets.bottom)
                windowInsets
            }
        }
    }

    fun fitEdgeToEdgeSystemBar(view: View) {
        fitEdgeToEdge(view, WindowInsetsCompat.Type.systemBars())
    }

    fun addTestFlag() {

    }

    open fun initLanguage() {
    }

    /**
     * Collects window layout info only while the activity is STARTED, and restarts collection on
     * every start. Only the first display feature is checked. A FoldingFeature there sets the
     * shared isFoldDevice to true, and nothing here resets it.
     */
    fun listen() {
        lifecycleScope.launch(Dispatchers.Main) {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // 检查是否有折叠特性
                WindowInfoTracker.getOrCreate(this@BaseActivity)
                    .windowLayoutInfo(this@BaseActivity)
                    .collect { layoutInfo ->
                        // 此处代码仅在 @BaseActivity 处于 STARTED 状态时运行。当生命周期更改为 STOPPED 状态时，系统将自动停止收集流
                        // 更新 UI 以反映折叠状态
                        val displayFeatures = layoutInfo.displayFeatures
                        // Check if any folding features exist
                        runOnUiThread {
                            if (!displayFeatures.isNullOrEmpty()) {
                                // A folding display feature has been found
                                if (displayFeatures[0] is FoldingFeature) {
                                    isFoldDevice = true
                                    info(TAG, "listen: foldingFeature")
                                }
                            } else {
                                info(TAG, "listen: foldingFeature isNullOrEmpty")
                            }
                        }
                    }
            }
        }
    }

    /**
     * Replaces the system-bars listener installed in onCreate with the default navigation-bar-only
     * padding on the root, because a view holds one insets listener at a time. The value 1280 is
     * 1024 + 256, the two layout flags named in the comment beside it. statusBarPaddingTop must
     * have MarginLayoutParams, or the cast in its listener throws.
     */
    fun setFitsSystemWindows(statusBarDarkFront: Boolean, view: View?, statusBarPaddingTop: View?) {
        fitEdgeToEdge(binding.root)
        /**
         * 修改状态栏字体颜色/图标颜色，黑色 ：statusBarDarkFront ： true；白色 ：statusBarDarkFront ： false
         */
        setStatusBarDarkMode(statusBarDarkFront, Color.TRANSPARENT)

        /**
         * Android 模仿 IOS 全屏沉浸式状态栏遮挡控件上移动问题
         * SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN：全屏状态，后面View 顶沟来布局会上移。
         * SYSTEM_UI_FLAG_LAYOUT_STABLE：不管是否布局是否全屏，后面View都不会上移。当界面从非全屏变为全屏时，不当状态框全屏时候
         * 不要会上挪一个状态高度，这个时候加了SYSTEM_UI_FLAG_PARTIAL_LAYOUT即可。
         * 总结：使用模式SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | SYSTEM_UI_FLAG_LAYOUT_STABLE，界面放置在沉浸式状态栏
         * 之下，界面全屏和全屏后不移动。
         */
        view?.systemUiVisibility = 1280 //View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        statusBarPaddingTop?.let {
            ViewCompat.setOnApplyWindowInsetsListener(
                it
            ) { view, windowInsets ->
                (view.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                    windowInsets.systemWindowInsetTop
                windowInsets
            }
        }

    }

    /**
     * Runs the token check on every resume. checkToken also arms the one-shot error suppression,
     * so the first error after resuming as a logged-in user shows no toast.
     */
    override fun onResume() {
        super.onResume()
        checkToken()
        updateZone()
        info(TAG, "onResume: $diyPageName")
    }

    override fun onStart() {
        super.onStart()
        if (shouldRecordActivityPageLog()) {
            AppLogAgent.onPageStart(diyPageName)
        }
    }

    override fun onPause() {
        super.onPause()
        if (shouldRecordActivityPageLog()) {
            AppLogAgent.onPageEnd(diyPageName)
        }
    }

    /**
     * Only runs when a main user exists in the database. The suppression flag is cleared first, so
     * one network error raised after this point is swallowed instead of toasted.
     */
    fun checkToken() {
        if (DbHelper.getInstance().mainUser != null) {
            isNeedShowNetError = false
            var accountTokenService: AccountTokenService? =
                CommonRouteServiceManager.provide(AccountTokenService::class.java)
            accountTokenService?.init(this)
            accountTokenService?.checkToken()
        }
    }

    /**
     * Keeps at most one live listener. It does nothing when macAddress is null or when the
     * previous listener is still active. Notifications go to showNotifyData, and onDestroy
     * disposes the listener.
     */
    fun initC300DeviceListener(macAddress: String?) {
        if ((dataDispoable == null || dataDispoable?.isDisposed == true) && macAddress != null) {
            dataDispoable = setRxBusListener(macAddress, this::showNotifyData)
        }
    }

    open fun changeDc() {
    }

    open fun clearDevice() {
    }

    fun setSubscription(subscription: Disposable?) {
        this.subscription = subscription
    }

    /**
     * Each activity instance holds its own subscription to the shared bus, so every live activity
     * receives each action. The subscription runs on IO and the callbacks run on the main thread.
     * A subclass that overrides this without calling super loses all of the dispatch below.
     */
    @SuppressLint("CheckResult")
    protected open fun subscribe() {
        RxBus.getInstance().toObservable(ActionData::class.java)
            .subscribeOn(Schedulers.io()) // 指定 subscribe() 发生在 IO 线程
            .observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调发生在主线程
            .subscribe(object : Observer<ActionData> {
                override fun onSubscribe(d: Disposable) {
                    subscription = d
                    setSubscription(subscription)
                    //Disposable  表示事件订阅的生命周期，dispose()可以用来取消事件订阅。
                    // isDisposable返回的boolean属性，会判断是否已经取消了订阅。
                }

                // Action strings not listed here are ignored. Many cases only call an open hook
                // whose default body is empty, so they have an effect only in subclasses that
                // override it.
                override fun onNext(bleData: ActionData) {
                    when (bleData.action) {
                        "MqttRecevice" -> showMqttDialog(bleData.data)
                        "Notify_MedalFinish" -> {
                            showMedalFinishData(bleData.data)
                        }
                        "ERROR" -> {
                            onNetError(bleData.data)
                        }
                        "NOTIFY_OTA_DATA" -> {
                            val appVersionDetailBean = gson(true).fromJson(
                                bleData.data,
                                object : TypeToken<AppVersionResult>() {}.type
                            ) as AppVersionResult
                            showOtaData(appVersionDetailBean)

                        }
                        "NOTIFY_OTA_Success" -> showOtaSuccess()
                        "REGION_CHANGE_DC" -> {
                            changeDc()
                        }
                        "Notify_MusicInfo" -> {
                            // A null payload is skipped. This case parses with a plain Gson
                            // instance rather than the gson(true) helper used elsewhere.
                            bleData.data?.let { showMusicInfo(Gson().fromJson(it, JalralorMusic::class.java)) }
                        }
                        "LOG_Wifi_Success" -> {
                            // Finishes every live activity whose flag is still true, not only the
                            // one on top.
                            if (isWifiSuccessFinish) {
                                finish()
                            }
                        }
                        "TimeOut" -> {
                            timeOut()
                        }
                        "Notify_Token_Failed" -> {
                            // Every activity clears BLE devices and stops music. Only the top one
                            // tears down push and login state and opens the relogin screen, while
                            // background ones just finish. Example: with Home under Settings,
                            // Settings does the teardown and Home finishes.
                            Log.i(TAG, "onNext: ${isForeground()}")
                            val bleDataSendService: BleDataSendService? =
                                CommonRouteServiceManager.provide(BleDataSendService::class.java)
                            bleDataSendService?.init(this@BaseActivity)
                            bleDataSendService?.clearAllDevice()
                            stopPlayMusic()
                            if (isForeground()) {
                                // The bean is read before the keys below are removed.
                                // deletePushAlias needs its token and user id, and reLogin runs
                                // only if a login bean was stored.
                                var bean: UserTokenBean? = MMKV.defaultMMKV().decodeParcelable(
                                    "KEY_LoginResult_Bean",
                                    UserTokenBean::class.java
                                )
                                deletePushAlias(bean)
                                bean?.let { reLogin(bleData.data) }
                                MMKV.defaultMMKV().removeValueForKey("KEY_LoginResult_Bean")
                                MMKV.defaultMMKV().removeValueForKey("KEY_Current_USERID")
                                MMKV.defaultMMKV().removeValueForKey("KEY_ThirdAuthIconUrl")
                            } else {
                                finish()
                            }
                        }
                        "Notify_HealthClaimNeedRefresh" -> {
                            showNeedHealthClaimDialog()
                        }
                        "HEALTH_PALN_NOTIFY" -> {
                            showHealthPlan(bleData)
                        }
                        "Notify_CLEARDEVICE" -> {
                            clearDevice()
                        }
                        "NOTIFY_PAIR_FAILED" -> {
                            showPairFailedDialog()

                        }
                        "NOTIFY_CLASSIC_PAIR_TIPS" -> {
                            showClassicPairTipsDialog()
                        }
                        "WECHAT_SUCCESS" -> {
                            onWechatLogin()
                        }
                        "LOG_IN_FINISH", "LOG_OUT" -> {
                            // Also fires for the LOG_OUT posted by clearData. The activity that
                            // logged out therefore finishes too, along with every other live
                            // subscriber.
                            disMissProgressDialog()
                            finish()
                        }
                        "LOG_Reset_Finish" -> {
                            // Compares the runtime class name, so only classes whose name contains
                            // OneKeyLoginActivity stay open after a reset.
                            if (!this@BaseActivity.javaClass.name.contains("OneKeyLoginActivity")) {
                                finish()
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    Log.i(TAG, "onError: ${e.printStackTrace()}")
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Matches the exact HomePageActivity class name and does not check the foreground. Confirming
     * opens the device scan page through the router with a zoom-in transition. The built-in text
     * is used when getShowText returns null.
     */
    private fun showPairFailedDialog() {
        if (this.javaClass.name == "com.jalralor.JalralorSmart.mainPage.HomePageActivity") {
            var showText = getShowText("device_reset_promt")
            showConfirmMsgDialog(
                this@BaseActivity,
                showText ?: "您的智能人体工学椅已在设备端恢复出厂，请重新绑定",
                getConfirmText(this@BaseActivity)
            ) {
                CommonRouterManger.getInstance().navigationActivityParams(
                    "/kuiklytest/KuiklyRenderActivity", "pageName" to "DeviceScanPager")
                this@BaseActivity.overridePendingTransition(R.anim.zoomin, R.anim.fade_out)
            }
        }
    }

    /**
     * Only the activity on top shows this. The confirm lambda is empty, so the dialog is purely
     * informational.
     */
    private fun showClassicPairTipsDialog() {
        if (!isForeground()) return
        var showText = getShowText("device_connect_classic_tips")
        showConfirmMsgDialog(
            this@BaseActivity,
            showText ?: "设备多次短时断开,请在设备端开启配对。",
            getConfirmText(this@BaseActivity)
        ) {
        }
    }

    /**
     * Limited to bound devices with one of the three listed spu codes and their per-device plan
     * flag, keyed by KEY_PLAN_DATA_ENABLE plus the MAC and defaulting to true. intValue is the
     * plan position. A position that already has a planMap entry shows nothing. Example: two
     * enabled matching devices and position 3 give one dialog, for the first device.
     */
    private fun showHealthPlan(bleData: ActionData) {
        val planY = bleData.intValue;
        val bindEquipmentInfoDao = DbHelper.getInstance().bindEquipmentInfoDao
        val bindDeviceResultBeans = bindEquipmentInfoDao?.loadAllBindDevices()
        val userMMkv = userDataMMkv;
        if (userMMkv != null && bindDeviceResultBeans != null) {
            val spuList = bindDeviceResultBeans.filter {
                it.spu == "C05A01A02" || it.spu == "C05A04A01" || it.spu == "C05A01A03"
            }
            spuList.forEach {
                val macAddress = it.macAddress
                if (userMMkv.decodeBool("KEY_PLAN_DATA_ENABLE$macAddress", true)) {
                    if (this@BaseActivity.isForeground() && planMap[planY] == null) {
                        planMap[planY] = macAddress!!
                        val dialog = HealthPlanDialog(this@BaseActivity)
                        dialog.macAddress = macAddress
                        dialog.planPosition = planY
                        XPopup.Builder(this@BaseActivity)
                            .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                            .isCenterHorizontal(true)
                            .offsetY(ScreenUtils.dip2px(this@BaseActivity, 68f))
                            .isRequestFocus(false)
                            .hasShadowBg(false)
                            .isLightStatusBar(true)
                            .dismissOnTouchOutside(false)
                            .customAnimator(ToastAnimator())
                            .asCustom(dialog)
                            .show()
                    }
                }
            }
        }
    }

    open fun onWechatLogin() {}

    /**
     * Observes the bound-device LiveData with this activity as lifecycle owner. Each emission
     * re-runs the check, so unbinding the device later also closes the activity. A null MAC
     * registers nothing.
     */
    open fun toCheckDeviceBindState(macAddress: String?) {
        if (macAddress != null) {
            val bindEquipmentInfoDao =
                DbHelper.getInstance().bindEquipmentInfoDao
            val deviceResultBeans = bindEquipmentInfoDao?.loadAllBindDevice()
            info(TAG, "toCheckDeviceBindState: ${deviceResultBeans?.value}")
            deviceResultBeans?.observe(
                this
            ) { bindDeviceResultBeans: List<BindDeviceResultBean> ->
                checkDeviceBindState(
                    macAddress,
                    bindDeviceResultBeans
                )
            }
        }
    }

    /**
     * Finishes the activity unless some entry's MAC equals macAddress. An empty list or a null
     * macAddress therefore always finishes it. Example: MAC "AA" against entries "BB" and "CC"
     * finishes.
     */
    fun checkDeviceBindState(
        macAddress: String?,
        bindDeviceResultBeans: List<BindDeviceResultBean>
    ) {
        var isHaveDevice = false
        for (bindDeviceResultBean in bindDeviceResultBeans) {
            if (macAddress != null && macAddress == bindDeviceResultBean.macAddress) {
                isHaveDevice = true
            }
        }

        if (!isHaveDevice) finish()
    }

    open fun showNotifyData(bleData: C300_NOTIFY_DATA) {
    }

    open fun showMqttDialog(info: String) {
    }

    open fun showMusicInfo(jalralorMusic: JalralorMusic) {
    }

    /**
     * Acts only when this activity is on top. The progress dialog is dismissed either way, and an
     * armed suppression is used up instead of showing errorMsg.
     */
    open fun onNetError(errorMsg: String) {
        info(TAG, "onNetError: ")
        if (isForeground()) {
            disMissProgressDialog()
            if (!isNeedShowNetError) {
                isNeedShowNetError = true
            } else {
                showTopToast(errorMsg)
            }
        }
    }

    /**
     * Unlike onNetError, this dismisses the progress dialog and uses up the suppression even when
     * the activity is in the background. Only the toast itself needs the foreground.
     */
    open fun timeOut() {
        info(TAG, "timeOut: ")
        disMissProgressDialog()
        if (!isNeedShowNetError) {
            isNeedShowNetError = true
        } else {
            if (isForeground()) {
                runOnUiThread(Runnable {
                    showTopToast(
                        getShowText("common_net_error_tips") ?: "网络不给力,请检查网络设置"
                    )
                })
            }
        }
    }

    open fun guideTarget(requestCode: Int): View? {
        return null
    }

    open fun guideNext(requestCode: Int) {}

    open fun isFirstRunGuideActive(): Boolean {
        return false
    }

    /**
     * MQTT is always shut down, and the notification flag is always written. The server unbind and
     * alias removal need the bean. For example, user id 42 removes alias "JalralorUserId_42" of type
     * "JalralorIot".
     */
    fun deletePushAlias(bean: UserTokenBean?) {
        val mqttService: MqttService? = CommonRouteServiceManager.provide(MqttService::class.java)
        mqttService?.init(this)
        mqttService?.deinit()
        if (bean != null) {
            val deviceToken = BindTokenBean(
                PushAgent.getInstance(this).registrationId
                , 2, bean.token, bean.userId, getPhoneInfo(this)
            )
            unBindDeviceToken(deviceToken)
            val alias = "JalralorUserId_" + bean.userId;
            PushAgent.getInstance(this)
                .deleteAlias(
                    alias,
                    "JalralorIot"
                ) { isSuccess, message ->
                    Log.i(
                        TAG,
                        "delete " + isSuccess + " msg:" + message
                    )
                }
        }
        DbHelper.getInstance().addNoSystemNotifyMsg(this)
    }

    private fun showNeedHealthClaimDialog() {
        // Only activities that opted out of finishing on Wi-Fi success query claim data here.
        if (!isWifiSuccessFinish) {
            var historyDataService: HistoryDataService? =
                CommonRouteServiceManager.provide(HistoryDataService::class.java)
            historyDataService?.init(this)
            historyDataService?.queryClaimData()
        }
    }

    open fun showOtaSuccess() {}
    open fun showOtaData(appVersionDetailBean: AppVersionResult) {}

    fun sendDataToDevice(bytes: ByteArray) {}

    /**
     * Sends through the router-provided BLE service after initialising it. A null MAC or a missing
     * service makes this a no-op.
     */
    fun sendDataToDevice(bytes: ByteArray, macAddress: String?) {
        if (macAddress != null) {
            val bleDataSendService: BleDataSendService? =
                CommonRouteServiceManager.provide(BleDataSendService::class.java)
            bleDataSendService?.init(this)
            bleDataSendService?.sendDataToDevice(macAddress, bytes)
        }
    }

    /**
     * Packs the varargs into a list in argument order for the long-data send. Example: two chunks
     * become a two-element list sent to the same MAC.
     */
    fun sendDataToDevice(macAddress: String?, vararg bytes: ByteArray) {
        if (macAddress != null) {
            var bleDataSendService: BleDataSendService? =
                CommonRouteServiceManager.provide(BleDataSendService::class.java)
            bleDataSendService?.init(this)
            val values = ArrayList<ByteArray>()
            values.addAll(bytes)
            bleDataSendService?.sendLongDataToDevice(macAddress, values)
        }
    }

    fun setCaptureView(captureView: View?) {
        this.captureView = captureView
    }

    /**
     * Holds only the most recent unbind job. logout waits on it before calling the server logout.
     */
    private var unBindJob: Job? = null

    /**
     * Launched in GlobalScope on the main dispatcher, so the request outlives this activity. The
     * result of executeHttp is not used.
     */
    fun unBindDeviceToken(bean: BindTokenBean) {
        unBindJob = GlobalScope.launch(Dispatchers.Main) {
            val userRepository = BaseRepository()
            userRepository.executeHttp {
                RetrofitUtils.api.pushUnBind(bean)
            }
        }
    }

    /**
     * Compares this runtime class name with the top activity of the first task returned. Any two
     * live instances of the same class therefore both count as foreground when that class is on
     * top.
     */
    fun isForeground(): Boolean {
        val className = javaClass.name
        Log.i(TAG, "isForeground: $className")
        if (TextUtils.isEmpty(className)) {
            return false
        }
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningTasks = activityManager.getRunningTasks(1)
        if (runningTasks != null && runningTasks.size > 0) {
            val topActivity = runningTasks[0].topActivity
            if (className == topActivity!!.className) {
                return true
            }
        }
        return false
    }

    /**
     * Null-safe and idempotent, because an already disposed Disposable is skipped.
     */
    open fun unSubscribe(disposable: Disposable?) {
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()//结束订阅
        }
    }

    /**
     * Returns false when there is no active network, otherwise whether that network is reported as
     * available.
     */
    open fun isNetworkConnected(): Boolean {
        val mConnectivityManager = this.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val mNetworkInfo = mConnectivityManager.activeNetworkInfo
        if (mNetworkInfo != null) {
            return mNetworkInfo.isAvailable
        }
        return false
    }

    /**
     * Both disposals are needed. The bus subscription and the device listener would otherwise keep
     * delivering to a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        unSubscribe(subscription)
        unSubscribe(dataDispoable)
    }

    /**
     * Each overload adds KEY_FirstPageName with the current diyPageName, which may be null, so the
     * next page knows its origin.
     */
    fun startActivity(clazz: Class<*>?) {
        val intent = Intent(this, clazz)
        intent.putExtra("KEY_FirstPageName", diyPageName)
        startActivity(intent)
    }

    fun startActivity(clazz: Class<*>?, key: String, value: Array<*>) {
        val intent = Intent(this, clazz)
        intent.putExtra(key, value)
        intent.putExtra("KEY_FirstPageName", diyPageName)
        startActivity(intent)
    }

    fun startActivity(clazz: Class<*>?, key: String, value: String?) {
        val intent = Intent(this, clazz)
        intent.putExtra(key, value)
        intent.putExtra("KEY_FirstPageName", diyPageName)
        startActivity(intent)
    }

    fun startActivity(clazz: Class<*>?, key: String, value: Int) {
        val intent = Intent(this, clazz)
        intent.putExtra(key, value)
        intent.putExtra("KEY_FirstPageName", diyPageName)
        startActivity(intent)
    }

    @SuppressLint("StringFormatInvalid")
    fun tokenFailed(reason: TokenInvalidReason?) {
        reason?.apply {
            this@BaseActivity.apply {
                val invaliderData = loginTime
                val logoutType = invalidType
                val logoutParams: HashMap<String, String> = HashMap()
                logoutParams["LogoutExcetionTracking"] = logoutType ?: ""
                pushEvent(this, "Exception_Auto_LogOut", logoutParams)
                when (logoutType) {
                    "EXPIRED" -> {
                        var showText = getShowText("login_token_failed")
                            ?: getString(R.string.expiredTitle)
                        var btnText = getShowText("common_got_it")
                            ?: getString(R.string.memberList_dialog_confirm)
                        showConfirmMsgDialog(this, showText, btnText) {
                        }
                    }

                    "RELOGIN" -> {
                        // Example: phoneModel "M1" and phoneName "N1" give "M1(N1)".
                        val loginType = phoneModel + "(" + phoneName + ")"
                        runOnUiThread {
                            var showTitle = getShowText("login_account_warning")
                                ?: getString(R.string.reloginTitle)
                            // The server text fills its two {$} placeholders in order with the
                            // login time and the device string. format then runs on whichever
                            // string was chosen, filling the two arguments when the resource
                            // string is used.
                            var showContent = (getShowText("login_relogin_content")
                                ?.replaceFirst("{$}", invaliderData ?: "")
                                ?.replaceFirst("{$}", loginType)
                                ?: getString(R.string.reloginContentFormat)).format(
                                invaliderData ?: "",
                                loginType
                            )
                            showTitleDialogNotViewMode(
                                this@apply,
                                title = showTitle,
                                content = showContent,
                                getCancelText(this@apply),
                                getShowText("login_forget_password")
                                    ?: getString(R.string.reloginChangPwd),

                                cancelListener = {
                                },
                                confirmListener = {
                                    CommonRouterManger.getInstance()
                                        .navigationActivity("/module_account/ResetPwdActivity")
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes the reason to the login page as KEY_TOKENFAILED_RESON, then closes this activity.
     */
    fun reLogin(reson: String) {
        CommonRouterManger.getInstance().navigationActivityParams(
            "/module_account/onekeylogin/OneKeyLoginActivity", "KEY_TOKENFAILED_RESON" to reson
        )
        finish()
    }

    private var captureView: View? = null

    /**
     * Shows at 82dp from the top and dismisses after 1500 ms. Messages that arrive while the timer
     * is live are dropped, not queued. Example: two errors 500 ms apart show only the first.
     * Nothing happens once the activity is destroyed.
     */
    fun showTopToast(message: String) {
        if (isDestroyed) {
            return
        }
        if (topToastDisposable == null || topToastDisposable?.isDisposed == true) {
            val top = ScreenUtils.dip2px(this, 82f)
            val popupView = showToast(
                message,
                top,
                PopupAnimation.ScaleAlphaFromCenter
            )
            val disposable =
                Observable.timer(1500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe { popupView.dismiss() }
            topToastDisposable = disposable
        }
    }

    /**
     * Unlike showTopToast, there is no de-duplication, so overlapping calls stack. The vertical
     * offset is the screen height minus dip2px(200).
     */
    fun showCenterToast(message: String) {
        val sreenHeight = ScreenUtils.getScreenHeight(this)
        val popupView = showToast(
            message,
            sreenHeight - ScreenUtils.dip2px(this, 200f),
            PopupAnimation.ScaleAlphaFromCenter
        )
        Observable.timer(1500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe { popupView.dismiss() }
    }

    /**
     * Builds a single-use popup and returns it already shown. It has no timer of its own, so
     * callers schedule the dismiss.
     */
    fun showToast(
        message: String?,
        top: Int,
        animation: PopupAnimation
    ): BasePopupView {
        val qqMsgPopup = QQMsgPopup(this, message)
        return XPopup.Builder(this)
            .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
            .isCenterHorizontal(true)
            .offsetY(top)
            .isRequestFocus(false)
            .hasShadowBg(false)
            .isLightStatusBar(true)
            .customAnimator(ToastAnimator())
            .asCustom(qqMsgPopup)
            .show()
    }

    /**
     * When called on the main thread, clearData runs before the launched coroutine starts, because
     * that coroutine is posted to the main dispatcher. The login bean is captured first, since
     * clearData removes it from storage.
     */
    open fun logout() {
        MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)?.apply {
            GlobalScope.launch(Dispatchers.Main) {
                // The push unbind that clearData starts below carries the same token: logout ends it last.
                unBindJob?.join()
                val userRepository = BaseRepository()
                val logoutTip = userRepository.executeHttp {
                    RetrofitUtils.api.logout(this@apply)
                }
            }
        }
        clearData()
    }

    /**
     * The bean is read before its key is removed so deletePushAlias still gets the user and token.
     * Posting LOG_OUT finishes every subscribed activity, this one included, before the login page
     * is opened.
     */
    fun clearData() {
        stopPlayMusic()
        val bean: UserTokenBean? =
            MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        MMKV.defaultMMKV().removeValueForKey("KEY_LoginResult_Bean")
        MMKV.defaultMMKV().removeValueForKey("KEY_Current_USERID")
        MMKV.defaultMMKV().removeValueForKey("KEY_ThirdAuthIconUrl")
        val actionData = ActionData()
        actionData.action = "LOG_OUT"
        RxBus.getInstance()?.post(actionData)
        clearDeviceInfo()
        CommonRouterManger.getInstance()
            .navigationActivity("/module_account/onekeylogin/OneKeyLoginActivity")
        deletePushAlias(bean)
        MobclickAgent.onProfileSignOff()
        Firebase.auth.signOut()
    }

    fun clearDeviceInfo() {
        val bleDataSendService: BleDataSendService? =
            CommonRouteServiceManager.provide(BleDataSendService::class.java)
        bleDataSendService?.init(this)
        bleDataSendService?.clearAllDevice()
    }

    /**
     * Set only by initC300DeviceListener and disposed in onDestroy.
     */
    var dataDispoable: Disposable? = null
        private set


    /**
     * Assigns systemUiVisibility instead of OR-ing it, so any earlier flags on the decor view are
     * replaced by one of these two values.
     */
    protected open fun setStatusBarDarkMode(darkMode: Boolean) {
        val window: Window = this.getWindow()
        val view = window.decorView
        if (darkMode) {
            view.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            view.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }

    /**
     * The color is set before the icon flags. A subclass overriding either step still goes through
     * this order.
     */
    protected open fun setStatusBarDarkMode(darkMode: Boolean, @ColorInt color: Int) {
        setStatusBarColor(color)
        setStatusBarDarkMode(darkMode)
    }

    protected open fun setStatusBarColor(@ColorInt color: Int) {
        ScreenUtils.setStatusBarColor(this, color)
    }

    private val REQUEST_ENABLE_BT = 0x101
    /**
     * On Android 12 (S) and later the prompt is launched only when BLUETOOTH_CONNECT is already
     * granted; otherwise nothing happens. The answer comes back with request code 0x101 in
     * onActivityResult.
     */
    protected open fun enableBle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.BLUETOOTH_CONNECT
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                startActivityForResult(
                    Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                    REQUEST_ENABLE_BT
                )
            }
        } else {
            // 蓝牙未开启，提示用户开启蓝牙
            val enableBtIntent =
                Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT)
        }
    }

    /**
     * A device with no Bluetooth adapter reports false, the same as one with Bluetooth turned off.
     */
    protected open fun isBleEnable(): Boolean {
        val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val mBluetoothAdapter: BluetoothAdapter? = bluetoothManager.adapter
        return if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled) {
            false
        } else {
            true
        }
    }

    /**
     * True when either the GPS or the network provider is enabled.
     */
    open fun isLocServiceEnable(): Boolean {
        val locationManager: LocationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        var gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

        return if (gps || network) {
            true
        } else {
            false
        }
    }

    /**
     * The first call creates the shared view and requires a non-null title. Later calls only
     * update the title on the same instance.
     */
    open fun showProgressDialog(title: String?) {
        if (this@BaseActivity.isDestroyed) {
            return
        }
        if (loadingView == null) {
            loadingView = getLoadingView(this, title!!)
        }
        loadingView?.setTitle(title)
        loadingView?.show()
    }

    /**
     * The back and outside-touch dismissal set here stays on the shared view, so later
     * showProgressDialog calls inherit it.
     */
    fun showProgressDialogWithDismiss() {
        if (this@BaseActivity.isDestroyed) {
            return
        }
        if (loadingView == null) {
            loadingView = getLoadingView(this, "")
        }
        setProgressDialogDismissOnBackPressed()
        loadingView?.show()
    }

    fun setProgressDialogDismissOnBackPressed() {
        loadingView?.popupInfo?.isDismissOnBackPressed = true
        loadingView?.popupInfo?.isDismissOnTouchOutside = true
    }

    /**
     * cancelable takes effect only when this call creates the view. An existing loading view keeps
     * whatever it was created with.
     */
    open fun showProgressDialog(cancelable: Boolean, title: String?) {
        if (this@BaseActivity.isDestroyed) {
            return
        }
        if (loadingView == null) {
            loadingView = getLoadingView(this, title!!, cancelable)
        }
        loadingView?.setTitle(title)
        loadingView?.show()
    }

    open fun disMissProgressDialog() {
        if (this@BaseActivity.isDestroyed) {
            return
        }
        if (loadingView != null) {
            loadingView!!.dismiss()
        }
    }

    fun setCustomAdapter(customAdapter: Boolean) {
        this.isCustomAdapter = customAdapter
    }

    /**
     * On the UI thread, runOnUiThread runs the conversion at once, before the return. Custom
     * adapter mode uses customSizeInDp (767) with false as the third argument. Fold devices scale
     * by the configured design height, and all others use the global AutoSize settings.
     */
    override fun getResources(): Resources {
        if (isCustomAdapter) {
            runOnUiThread(Runnable {
                AutoSizeCompat.autoConvertDensity(super.getResources(), customSizeInDp, false)
            })
        } else {
            runOnUiThread(Runnable {
                if (isFoldDevice) {
                    AutoSizeCompat.autoConvertDensityBaseOnHeight(
                        super.getResources(),
                        AutoSizeConfig.getInstance().getDesignHeightInDp()
                    )
                } else {
                    AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())
                }
            })
        }
        return super.getResources()
    }

    /**
     * A pad is either a large-or-bigger screen layout or a diagonal of at least 7 inches. Example:
     * 1600×2560 px at 320 dpi gives 5 and 8 inches, a diagonal of √89 ≈ 9.4, so it counts as a
     * pad.
     */
    open fun isPad(context: Context): Boolean {
        val configuration = context.resources.configuration
        val layout = configuration.screenLayout
        val sizeLayout = layout and (Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

        // 根据屏幕尺寸判断
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val metrics = DisplayMetrics()
        display.getMetrics(metrics)
        val screenSize = sqrt(
            (metrics.widthPixels / metrics.xdpi).toDouble().pow(2.0) +
                    (metrics.heightPixels / metrics.ydpi).toDouble().pow(2.0)
        )
        val screenSizeThreshold = 7.0 // 阈值可以根据实际情况调整
        return sizeLayout || screenSize >= screenSizeThreshold
    }

    /**
     * Resolves the postcard's destination and copies its extras. The intent uses activity only as
     * its context, but it is started for result from this activity.
     */
    fun ARouter.fragmentNavigation(activity: AppCompatActivity, postcard: Postcard, requestCode: Int) {
        LogisticsCenter.completion(postcard)
        val intent = Intent(activity, postcard.destination)
        intent.putExtras(postcard.extras)
        startActivityForResult(intent, requestCode)
    }

    fun getShowText(key: String): String? {
        return getShowText(key, this)
    }

    /**
     * Logs and reports each back key press, then always defers to super, so back navigation itself
     * is unchanged.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            info(TAG, "onKeyDown: KEYCODE_BACK")
            pushEvent(this, "Global_BackButtonClick")
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The server text has its line separators replaced first. The built-in message is used when no
     * text is available.
     */
    fun showLowBatteryToast() {
        val content = replaceLineSeparator(getShowText("device_low_battery_content"))
        showCenterToast(content ?: "电量过低，请接入电源或充电后再使用此功能")
    }

    /**
     * Looks up the score-dialog service and asks it to check for a popup for the given scene. A
     * missing provider makes this a no-op.
     */
    fun updatePopup(scene: String) {
        var dialogService: ScoreDialogService? =
            CommonRouteServiceManager.provide(ScoreDialogService::class.java)
        dialogService?.init(this)
        dialogService?.queryScoreDialog(this, scene)
    }
}
