/*
 * Hosts one Kuikly page per activity and connects it to the app's Bluetooth devices, database and
 * dialogs. The Intent carries the page name and a JSON pageData string. onCreate reads the device
 * fields from that JSON and registers a broadcast receiver. The page is attached only once, on the
 * first window insets or the first pre-draw, using the map built by createPageData. Native-to-page
 * traffic leaves as package-scoped broadcasts through sendIKREvent, and page-to-native requests
 * arrive on kuiklyReceiver, dispatched by event name. Two weak references in the companion track
 * the last resumed instance, which start reuses, and the last resumed device home page, the only
 * instance that forwards page BLE writes.
 */
package com.jalralor.JalralorSmart

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import com.ralravan.common.service.BleDataSendService
import com.ralravan.common.service.CommonRouteServiceManager
import com.ralravan.common.service.ScoreDialogService
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.huawei.hms.ml.scan.HmsScan
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.polidea.rxandroidble2.RxBleConnection
import com.jalralor.JalralorSmart.adapter.KRAPNGViewAdapter
import com.jalralor.JalralorSmart.adapter.KRFontAdapter
import com.jalralor.JalralorSmart.adapter.KRImageAdapter
import com.jalralor.JalralorSmart.adapter.KRLogAdapter
import com.jalralor.JalralorSmart.adapter.KRRouterAdapter
import com.jalralor.JalralorSmart.adapter.KRTextPostProcessorAdapter
import com.jalralor.JalralorSmart.adapter.KRThreadAdapter
import com.jalralor.JalralorSmart.adapter.KRUncaughtExceptionHandlerAdapter
import com.jalralor.JalralorSmart.app.CommonApp
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.ble.C300iDataSend
import com.jalralor.JalralorSmart.ble.C300IDevice
import com.jalralor.JalralorSmart.ble.JalralorLampDevice
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.dmDialog.DeviceUpdateDialog
import com.jalralor.JalralorSmart.entiy.AppVersionResult
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.C300_NOTIFY_DATA
import com.jalralor.JalralorSmart.entiy.DeviceConnectAction
import com.jalralor.JalralorSmart.entiy.LampBleData
import com.jalralor.JalralorSmart.entiy.LangType
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.entiy.toJson
import com.jalralor.JalralorSmart.scan.DefinedActivity
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.DeviceConnectStateNotifier
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.RxBus
import com.jalralor.JalralorSmart.utils.ScoreDialogTriggerStore
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.toHex
import com.jalralor.JalralorSmart.utils.userDataMMkv
import com.jalralor.JalralorSmart.utils.saveC300MassageModesToNative
import com.jalralor.JalralorSmart.utils.showDeviceUpdateDialog
import com.jalralor.kuikly.R
import com.jalralor.kuikly.databinding.ActivityKuiklyRenderBinding
import com.tencent.kuikly.android.demo.adapter.PAGViewAdapter
import com.tencent.kuikly.core.render.android.adapter.KuiklyRenderAdapterManager
import com.tencent.kuikly.core.render.android.css.ktx.toList
import com.tencent.kuikly.core.render.android.css.ktx.toMap
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegator
import com.tencent.kuikly.core.render.android.expand.module.getKuiklyEventName
import com.tencent.kuikly.core.render.android.expand.module.getKuiklyEventParams
import com.tencent.kuikly.core.render.android.expand.module.unregisterKuiklyBroadcastReceiver
import com.tencent.mmkv.MMKV

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Routable by the path in this annotation as well as through the companion start method.
 */
@Route(path = "/kuiklytest/KuiklyRenderActivity")
class KuiklyRenderActivity : BaseActivity<ActivityKuiklyRenderBinding>(ActivityKuiklyRenderBinding::inflate) {
    private var loadingViewKuikly: View? = null
    /**
     * Container the Kuikly page is mounted into. Its parent also receives the window-insets
     * listener, so it must be looked up before setupImmersiveMode runs.
     */
    private var hrContainerView: ViewGroup? = null

    /**
     * Set once a device object was found and a data subscription started. This keeps the
     * Notify_ENABLE observer from subscribing a second time.
     */
    private var isObser = false
    private var errorView: View? = null
    /**
     * Receives the scan page's result by reading an HmsScan from the scanResult extra. Only a
     * non-blank originalValue is forwarded to the page, as DEVICE_QR_SCAN_RESULT with the text
     * under result. A cancelled scan or a missing extra gives empty text and sends nothing.
     */
    private val qrScanLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val scanResult: HmsScan? = result.data?.getParcelableExtra("scanResult")
            val resultText = scanResult?.originalValue.orEmpty()
            info(TAG, "onActivityResult: $resultText")
            if (resultText.isNotBlank()) {
                info(TAG, "onActivityResult: $resultText")
                sendIKREvent(
                    this,
                    "DEVICE_QR_SCAN_RESULT",
                    JSONObject().apply {
                        put("result", resultText)
                    }.toString()
                )
            }
        }

    /**
     * 蓝牙扫描/连接权限申请结果回调。
     *
     * 页面只关心“权限是否已全部具备”：
     * 1. 如果全部授权，继续检查是否需要主动连接设备；
     * 2. 如果仍有未授权项，则取消本次连接动作，避免无权限状态下继续做 BLE 操作。
     */
    private val bluetoothPermissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            // The grant state is read again from the system for every required permission rather
            // than taken from the callback's result map.
            val deniedPermissions = requiredBluetoothPermissions().filter { permission ->
                ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED
            }
            if (deniedPermissions.isEmpty()) {
                info(TAG, "蓝牙权限申请成功，继续检查设备连接状态")
                // Passing false means that if permissions are still missing, no new request is
                // launched, so a refusal cannot loop back into this launcher.
                connectDeviceIfNeeded(allowPermissionRequest = false)
            } else {
                info(TAG, "蓝牙权限申请未全部通过，取消主动连接，未授权权限=$deniedPermissions")
            }
        }

    /**
     * Lamp-device subscription created in obserDeviceData and disposed in onDestroy.
     */
    private var disposableBle: Disposable? = null
    private var qrScanResultCallback: ((Any?, Any?) -> Any?)? = null
    /**
     * Device this page works on, taken from pageData deviceAddress. It stays null when no pageData
     * was passed, and optString makes it empty when only the key is missing.
     */
    private var macAddress: String? = null
    /**
     * When false, BLE frames are forwarded to the page whatever its name; see sendBleDataToKuikly.
     */
    private var needListenDeviceState = true
    /**
     * Opt-in read from pageData connectDeviceIfNeeded; connectDeviceIfNeeded does nothing unless
     * this is true.
     */
    private var shouldConnectDeviceIfNeeded = false
    internal val TAG = "KuiklyRenderActivity"
    /**
     * Navigation-bar height in dp handed to the page, written by updateNavigationBarHeight. It is
     * 0 unless three-button navigation is detected.
     */
    internal var androidBottomBavBarHeight = 0f
    /**
     * Lets attachKuiklyPageIfNeeded open the page only once, whether the insets callback or the
     * pre-draw fallback comes first.
     */
    internal var kuiklyPageAttached = false
    private val ANDROID_BOTTOM_BAV_BAR_HEIGHT = "androidBottomBavBarHeight"

    // 设备主页相关的页面名称
    private val D07_HOME_NAME = "test"
    /**
     * These names are matched exactly against the pageName extra by isDeviceHomePage.
     */
    private val H300_HOME_NAME = "H300LiteManangerPage"
    private val B300_HOME_NAME = "B300iMainControlPage"
    private val C300_HOME_NAME = "c300iMainControl"
    private val WL03_HOME_NAME = "LampMananger"
    private val DeviceBleConnectPager = "DeviceBleConnectPager"
    private val DeviceWifiProvisionPager = "DeviceWifiProvisionPager"
    private val T6_HOME_PAGE = "T6ManagerDslPage"

    /**
     * Returned by ContextCodeHandler.initContextHandler in onCreate. Lifecycle calls and back
     * presses are forwarded to it, so any use before onCreate fails as an uninitialized lateinit.
     */
    private lateinit var kuiklyRenderViewDelegator: KuiklyRenderViewBaseDelegator

    private lateinit var contextCodeHandler: ContextCodeHandler

    /**
     * Builds the page's initial data, starting from pageData so its keys survive unless a later
     * put uses the same key. Only attachKuiklyPageIfNeeded calls this, after the navigation-bar
     * height has been measured.
     */
    private fun createPageData(): MutableMap<String, Any> {
        // Resolves the platform dimension by name. A result of 0 means not found and leaves the
        // height at 0.
        val resourceId: Int = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        var navigationBarHeight = 0
        if (resourceId > 0) {
            navigationBarHeight = resources.getDimensionPixelSize(resourceId)
            info(TAG, "createPageData: $navigationBarHeight")
        }

        // Height unit stored in MMKV; 0 when absent or when the default instance is null.
        val unit = MMKV.defaultMMKV()?.decodeInt(
            "KEY_UNIT_MEASURE",
            0
        )
        val map = argsToMap()
        // The main user's token and userId replace any values under those keys from pageData. With
        // no main user, the pageData values stay.
        val mainUser = DbHelper.getInstance().mainUser
        mainUser?.let {
            it.token?.let { token ->
                map.put("token", token)
            }
            map.put("userId", it.userId)
        }

        map.put("BaseUrl", RetrofitUtils.getBaseApiUrl())
        info(TAG, "createPageData:BaseApiUrl ${RetrofitUtils.getBaseApiUrl()}")

        map.put("appId", 1)
        map.put("HeightUnit", unit ?: 0)    //身高单位

        val androidBottomBavBarHeightDp = ScreenUtils.px2dip(this, navigationBarHeight)
        map.put("androidBottomBavBarHeight", androidBottomBavBarHeightDp)
        map.put("isNightMode", isDarkMode())
        map.put("isPad", isPad(this))
        map.put("isFoldDevice", isFoldDevice)
        map.put("FoldExpandedState", isFoldDevice)
        // Uses the same key as the put of androidBottomBavBarHeightDp, so the page receives this
        // insets-derived value instead. It is 0 whenever three-button navigation was not detected.
        map.put(ANDROID_BOTTOM_BAV_BAR_HEIGHT, androidBottomBavBarHeight)
        // The saved language list is JSON. An entry whose sysAndroidName contains the system
        // language code supplies LANGUAGE_NAME; for example, system language zh matches an entry
        // named zh_CN. With several matches the last one wins, and no match or no saved list
        // leaves the key out.
        val languageJson = MMKV.defaultMMKV()?.decodeString("KEY_LanguageType")
        val localLanguage = Locale.getDefault().language
        val langList = languageJson?.let {
            gson(true).fromJson<ArrayList<LangType>?>(
                it,
                object : TypeToken<ArrayList<LangType>>() {
                }.type
            )

        }
        langList?.forEach {
            if ((it.sysAndroidName ?: "").lowercase(Locale.ROOT).contains(localLanguage.lowercase(Locale.ROOT))) {
                map.put("LANGUAGE_NAME", it.langTypeKeyName ?: "")
            }
        }
        // The state is only reported when macAddress is non-null. Codes match sendConnectState:
        // CONNECTED gives 0, CONNECTING gives 2, and anything else, including a null service or
        // state, gives 1.
        macAddress?.let { mac ->
            val service = CommonRouteServiceManager.provide<BleDataSendService?>(BleDataSendService::class.java)
            service?.init(this@KuiklyRenderActivity)
            val deviceState = service?.getDeviceState(mac)?.toString()
            val connectState = when (deviceState) {
                RxBleConnection.RxBleConnectionState.CONNECTED.toString() -> 0
                RxBleConnection.RxBleConnectionState.CONNECTING.toString() -> 2
                else -> 1
            }
            map.put("connectState", connectState)
        }

        // A list supplied in pageData is kept as is. Otherwise the bound MACs from the database
        // are added, but only when there is at least one.
        if (!map.containsKey("boundDeviceMacAddresses")) {
            val boundDeviceMacAddresses = loadBoundDeviceMacAddresses()
            if (boundDeviceMacAddresses.length() > 0) {
                map.put("boundDeviceMacAddresses", boundDeviceMacAddresses.toList())
            }
        }

        info(
            TAG,
            "createPageData: " + Locale.getDefault().language + " $map"
        )
        return map
    }

    /**
     * 将 Intent 中的 pageData 解析为 Map。
     */
    private fun argsToMap(): MutableMap<String, Any> {
        // Missing pageData gives an empty map. A malformed JSON string throws JSONException from
        // the constructor.
        val pageDataJson = intent.getStringExtra("pageData") ?: return mutableMapOf()
        return JSONObject(pageDataJson).toMap()
    }

    /**
     * 收集当前设备库中已绑定设备的 MAC。
     */
    private fun loadBoundDeviceMacAddresses(): JSONArray {
        // The linked set drops addresses that differ only in separators or case and keeps
        // first-seen order. Addresses that fail normalization are skipped.
        val result = JSONArray()
        val normalizedAddresses = linkedSetOf<String>()
        DbHelper.getInstance().bindEquipmentInfoDao?.loadAllBindDevices()?.forEach { device ->
            device.macAddress?.let(::normalizeMacAddress)?.let(normalizedAddresses::add)
        }
        normalizedAddresses.forEach(result::put)
        return result
    }

    /**
     * 统一 MAC 格式，输出为 AA:BB:CC:DD:EE:FF，格式不合法时返回 null。
     */
    private fun normalizeMacAddress(rawMacAddress: String): String? {
        // Example: " aa-bb-cc-dd-ee-ff " becomes AABBCCDDEEFF, then AA:BB:CC:DD:EE:FF. "AA:BB:CC"
        // leaves 6 characters and returns null, as does any address with a letter past F.
        val compactMacAddress = rawMacAddress
            .trim()
            .replace(":", "")
            .replace("-", "")
            .uppercase(Locale.ROOT)
        if (compactMacAddress.length != 12 || compactMacAddress.any { it !in '0'..'9' && it !in 'A'..'F' }) {
            return null
        }
        return compactMacAddress.chunked(2).joinToString(":")
    }

    /**
     * A missing or empty pageName loads the router page. The name is read from the current Intent,
     * which onNewIntent replaces only with one carrying the same name.
     */
    private fun getPageName(): String {
        return intent.getStringExtra("pageName").orEmpty()
            .ifEmpty { "router" }
    }

    /**
     * Order matters here. The render delegator must exist before setupImmersiveMode can attach the
     * page. macAddress must be parsed before that attach so createPageData can report
     * connectState. BROADCAST_PERMISSION must be set before the receiver is registered and before
     * any event is sent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container: FrameLayout = binding.root

        fitEdgeToEdge(container)

        // 初始化 ContextCodeHandler 和 Kuikly 核心处理器
        contextCodeHandler = ContextCodeHandler(this, getPageName())
        kuiklyRenderViewDelegator = contextCodeHandler.initContextHandler()

        // 设置适配器管理器
        setupAdapterManager()
        diyPageName = "DeskControlMainPage_D07"
        setStatusBarDarkMode(!isDarkMode(), 0)
        binding.flDm.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        // pageData is parsed again here, separately from argsToMap, and only the three device
        // fields are taken from it.
        var data = intent.getStringExtra("pageData") ?: ""
        info(TAG, "onCreate: $data")
        if (!TextUtils.isEmpty(data)) {
            val jsonObject = JSONObject(data)
            macAddress = jsonObject.optString("deviceAddress")
            needListenDeviceState = jsonObject.optBoolean("needListenDeviceState", true)
            shouldConnectDeviceIfNeeded = jsonObject.optBoolean("connectDeviceIfNeeded", false)
        }
        // 初始化其他视图引用
        hrContainerView = findViewById(R.id.hr_container)
        loadingViewKuikly = findViewById(R.id.hr_loading)
        errorView = findViewById(R.id.hr_error)
        // Receivers must hold this app-specific permission, and sendIKREvent sends with the same
        // value, so both directions agree.
        BROADCAST_PERMISSION = applicationContext.packageName + ".permission.KUIKLY_NOTIFY"
        setupImmersiveMode()
        info(TAG, "onCreate: $BROADCAST_PERMISSION")
        // 注册广播接收器
        val filter = IntentFilter("com.tencent.kuikly.broadcast.hr.notify")
        // From API 34 the export flag is passed explicitly; older versions use the overload
        // without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(
                kuiklyReceiver,
                filter,
                BROADCAST_PERMISSION,
                null,
                Context.RECEIVER_EXPORTED
            )
        } else {
            registerReceiver(kuiklyReceiver, filter, BROADCAST_PERMISSION, null)
        }
        info(TAG, "onCreate: $macAddress")
        // Returns at once when there is no device address.
        listenDeviceData()
        /**
         * 监听设备连接状态
         */
        if (!TextUtils.isEmpty(macAddress) && needListenDeviceState) {
            macAddress?.let { mac ->
                toCheckDeviceBindState(mac)
                LiveDataBus.get()
                    .with(
                        DeviceConnectStateNotifier.channelKey(mac),
                        DeviceConnectAction::class.java
                    )
                    .observe(this@KuiklyRenderActivity, Observer { action ->
                        Log.i(TAG, "listenerDeviceState:目标设备连接状态 ${action.state}")
                        sendConnectState(action.state, mac)
                    })
                // The current state is sent right away, so the page has a value before the first
                // change notification.
                val initialState = BleDeviceOperation.getInstance().deviceState(mac).toString()
                sendConnectState(initialState, mac)
            }

        }
        // Runs after the flags above are parsed. It may launch the permission request, whose
        // callback calls it again.
        connectDeviceIfNeeded()
        registerKeyEvent()
    }

    /**
     * 进入设备主页后的统一主动连接守卫。
     *
     * 处理顺序固定为：
     * 1. 只在设备主页页面处理；
     * 2. 校验地址、权限、系统开关和当前连接状态；
     * 3. 当所有前置条件满足且确实未连接时，才交给 BleDeviceOperation 去拉起一次连接。
     */
    private fun connectDeviceIfNeeded(allowPermissionRequest: Boolean = true) {
        // The opt-in flag is checked first, so pages without it never touch permissions or
        // Bluetooth state.
        if (!shouldConnectDeviceIfNeeded) {
            info(TAG, "当前入口未开启按需连接设备，跳过主动连接，pageName=${getPageName()}")
            return
        }
        if (!isDeviceHomePage()) {
            return
        }
        val address = macAddress?.takeIf { it.isNotBlank() }
        if (address == null) {
            info(TAG, "进入设备主页未获取到设备地址，跳过主动连接")
            return
        }
        // With allowPermissionRequest true, a missing permission starts the system request and
        // returns. The launcher's callback re-enters with false, so a denial is not asked again in
        // a loop.
        if (!hasBluetoothPermissions()) {
            if (allowPermissionRequest) {
                info(TAG, "进入设备主页缺少蓝牙权限，开始动态申请，设备地址=$address")
                bluetoothPermissionLauncher.launch(requiredBluetoothPermissions())
            } else {
                info(TAG, "进入设备主页仍缺少蓝牙权限，取消主动连接，设备地址=$address")
            }
            return
        }
        if (!isBleEnable()) {
            info(TAG, "进入设备主页检测到系统蓝牙未开启，跳过主动连接，设备地址=$address")
            return
        }
        // CONNECTED and CONNECTING both count as in progress, so a call made while a connection is
        // underway does nothing.
        val connectionState = BleDeviceOperation.getInstance().deviceState(address)
        if (
            connectionState == RxBleConnection.RxBleConnectionState.CONNECTED
            || connectionState == RxBleConnection.RxBleConnectionState.CONNECTING
        ) {
            info(TAG, "进入设备主页无需重复连接，设备地址=$address，当前状态=$connectionState")
            return
        }
        // SPU of the bound record, or null when the address is not in the database; it is passed
        // to connectDevice as is.
        val spu = DbHelper.getInstance().bindEquipmentInfoDao
            ?.queryDevice(address)
            ?.spu
        info(TAG, "进入设备主页检测到设备未连接，主动连接一次，设备地址=$address，SPU=$spu")
        BleDeviceOperation.getInstance().connectDevice(address, spu, false, true)
    }

    /**
     * True only when every permission required at this API level is granted.
     */
    private fun hasBluetoothPermissions(): Boolean {
        return requiredBluetoothPermissions().all { permission ->
            ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Android 12+ 使用蓝牙新权限；低版本回退到位置权限。
     */
    private fun requiredBluetoothPermissions(): Array<String> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
            )
        } else {
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    /**
     * Stores the callback and opens the scan page with RETURN_SCAN_RESULT set. The scan text
     * reaches the page through qrScanLauncher's DEVICE_QR_SCAN_RESULT event.
     */
    fun launchQrScanPage(onResult: (Any?, Any?) -> Any?) {
        qrScanResultCallback = onResult
        qrScanLauncher.launch(
            Intent(this, DefinedActivity::class.java).apply {
                putExtra("KEY_FirstPageName", diyPageName)
                putExtra("RETURN_SCAN_RESULT", true)
            }
        )
    }


    /**
     * Back presses go to the Kuikly page first. If the page does not consume one, this callback
     * disables itself and re-dispatches, so the dispatcher's next handler or default behaviour
     * runs instead of this callback again.
     */
    fun registerKeyEvent() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                info(TAG, "handleOnBackPressed: ")
                if (kuiklyRenderViewDelegator.onBackPressed()) {
                    return
                } else {
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        })
    }


    /**
     * Starts forwarding device data now if the device object exists. Otherwise it waits for a
     * Notify_ENABLE message carrying the same address, and isObser keeps that late path from
     * subscribing twice.
     */
    fun listenDeviceData() {
        if (TextUtils.isEmpty(macAddress)) {
            return
        }
        LiveDataBus.get().with("Notify_ENABLE").observe(this, Observer {
            info(TAG, "listenDeviceData: Notify_ENABLE ")
            var macAddress = (it as String)
            if (this.macAddress == macAddress && !isObser) {
                obserDeviceData(this.macAddress)
            }
        })
        obserDeviceData(macAddress)
    }

    /**
     * Picks the data source by device type. Lamp devices use RxBus LampBleData, C300 devices use
     * initC300DeviceListener, and any other device uses the Notify_Data LiveDataBus channel. A
     * null device starts nothing and leaves isObser false.
     */
    fun obserDeviceData(macAddress: String?) {
        var jalralorDevice = BleDeviceOperation.getInstance().getJalralorDevice(macAddress)
        if (jalralorDevice != null) {
            isObser = true
            if (jalralorDevice is JalralorLampDevice) {
                disposableBle =
                    RxBus.getInstance().toObservable(LampBleData::class.java)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { bleData ->
                            val data: ByteArray = bleData.byteArray ?: return@subscribe
                            // Frames need at least 10 bytes, because the type value is read from
                            // index 9.
                            if (data.size <= 9) {
                                return@subscribe
                            }
                            var t = ScreenUtils.getValue(data.get(9), 0)
                            // Frames carry their source address; only those for this page's device
                            // pass.
                            if (macAddress == bleData.macAddress) {
                                //过滤脉冲数据
                                if (t != 0x20) {
                                    info(TAG, "KLog: ${toHex(data)}")
                                    // Lamp frames go out with deviceValue only, without pageName
                                    // and without the home-page check that sendBleDataToKuikly
                                    // applies.
                                    lifecycleScope?.launch(Dispatchers.IO) {
                                        var data = KuiklyData(macAddress!!, toHex(data).replace(" ", ""))
                                        sendIKREvent(
                                            this@KuiklyRenderActivity,
                                            "BleData",
                                            JSONObject().apply {
                                                put("deviceValue", data.toJson())
                                            }.toString()
                                        )
                                    }
                                }
                            }
                        }

            } else if (jalralorDevice is C300IDevice) {
                initC300DeviceListener(jalralorDevice.macString)
            } else {
                // Observed with this activity as lifecycle owner. Frames are filtered by address
                // and by the index-9 value as in the lamp branch, then passed to
                // sendBleDataToKuikly.
                LiveDataBus.get().with("Notify_Data", ActionData::class.java)
                    .observe(this, Observer {
                        // 数据不足 10 字节时无法读取类型位
                        if (it.value.size <= 9) {
                            return@Observer
                        }
                        var t = ScreenUtils.getValue(it.value.get(9), 0)
                        var address = it.address
                        info(TAG, "KLog: ${toHex(it.value)}")
                        if (macAddress == address) {
                            //过滤脉冲数据
                            if (t != 0x20) {
                                sendBleDataToKuikly(it.value)
                            }
                        }
                    })
            }

        }
    }

    /**
     * 当前页面是否为设备主页相关页面。
     */
    fun isDeviceHomePage(): Boolean {
        // Exact, case-sensitive match of the current page name against the eight names above. It
        // runs for every BLE event and every forwarded frame, and logs each time.
        val contains = arrayOf(
            D07_HOME_NAME,
            H300_HOME_NAME,
            WL03_HOME_NAME,
            DeviceBleConnectPager,
            DeviceWifiProvisionPager,
            T6_HOME_PAGE,
            B300_HOME_NAME,
            C300_HOME_NAME
        ).contains(getPageName())
        info(TAG, "isDeviceHomePage: ${getPageName()} $contains")
        return contains
    }


    /**
     * C300 notifications are forwarded after the base handling; a null source array sends nothing.
     */
    override fun showNotifyData(it: C300_NOTIFY_DATA) {
        super.showNotifyData(it)
        lifecycleScope?.launch(Dispatchers.IO) {
            it.soucreValueArrar?.let { data ->
                info(TAG, "showNotifyData: ${toHex(data)}")
                sendBleDataToKuikly(data)
            }
        }
    }


    /**
     * If needListenDeviceState is false, frames are sent on any page; if it is true, they are sent
     * only on a device home page. The event also carries pageName.
     */
    fun sendBleDataToKuikly(data: ByteArray) {
        val needSyncToKuikly = !needListenDeviceState || isDeviceHomePage()
        if (needSyncToKuikly) {
            lifecycleScope?.launch(Dispatchers.IO) {
                info(TAG, "sendBleDataToKuikly: ${toHex(data)}")
                // The hex text has its spaces removed; a toHex output of "01 AB" would be sent as
                // 01AB.
                var data = KuiklyData(macAddress!!, toHex(data).replace(" ", ""))
                sendIKREvent(
                    this@KuiklyRenderActivity,
                    "BleData",
                    JSONObject().apply {
                        put("deviceValue", data.toJson())
                        put("pageName", getPageName())
                    }.toString()
                )
            }
        }
    }

    /**
     * Serialized with toJson and sent as a string inside deviceValue.
     */
    data class KuiklyData(val macAddress: String, val value: String)

    /**
     * Maps the RxBle state text to the page's codes: CONNECTED gives 0, CONNECTING gives 2, and
     * DISCONNECTED, DISCONNECTING or null give 1.
     */
    fun sendConnectState(state: String?, macAddress: String) {
        sendIKREvent(this, "DEVICE_CONNECT_STATE", JSONObject().apply {
            var connectState = if (state == RxBleConnection.RxBleConnectionState.CONNECTED.toString()) {
                0
            } else if (state == RxBleConnection.RxBleConnectionState.CONNECTING.toString()) {
                2
            } else {
                1
            }
            info(TAG, "sendConnectState:连接状态发送给跨平台")
            put("connectState", connectState)
            put("macAddress", macAddress)
        }.toString())
    }

    // 将需要广播的逻辑封装成函数
    internal fun sendIKREvent(context: Context, action: String, data: String) {
        // setPackage keeps the broadcast inside this app, and the permission limits delivery to
        // receivers holding it. Every open instance registers for this same action, so each
        // kuiklyReceiver, this one's included, sees the event; names it does not handle fall
        // through the when.
        context.sendBroadcast(
            Intent(BROADCAST_ACTION).setPackage(context.packageName).apply {
                putExtra("eventName", action)
                putExtra("data", data)
            }, BROADCAST_PERMISSION
        )
    }

    // Kuikly 通信广播
    private var BROADCAST_PERMISSION = ""
    /**
     * Same action as the IntentFilter registered in onCreate.
     */
    private val BROADCAST_ACTION = "com.tencent.kuikly.broadcast.hr.notify"

    /**
     * Dispatches page requests by eventName, with data holding the event's JSON parameters. Every
     * open instance receives every event, which is why the BLE branches also require this instance
     * to be the last resumed device home page.
     */
    private val kuiklyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val eventName = intent.getKuiklyEventName()
            val data = intent.getKuiklyEventParams()
            Log.i(TAG, "BLE_OP_LIST: ${eventName} ${data}")
            // Looked up for every event, but only the BLE_OP_LIST branch reads it.
            var jalralorDevice = BleDeviceOperation.getInstance().getJalralorDevice(macAddress)
            when (eventName) {
                "BLE_OP" -> {
                    // BLE writes from the page are accepted only on the device home page resumed
                    // last, so a page opened over it still reaches its device.
                    if (isDeviceHomePage() && activeDeviceHomeActivity?.get() === this@KuiklyRenderActivity) {
                        // sendValue is expected as a JSON array of numbers such as [17,18] and is
                        // written with writeData to this page's address. Malformed input throws
                        // from jsonConvertStringListToByteArray.
                        data.opt("sendValue")?.let {
                            val jsonConvertStringListToByteArray =
                                jsonConvertStringListToByteArray(it.toString())
                            jsonConvertStringListToByteArray.let {
                                BleDeviceOperation.getInstance().writeData(it, macAddress)
                                info(TAG, "onReceive: ${toHex(it)}")
                            }
                        }
                        info(TAG, "onReceive: $macAddress")
                    }

                }

                "BLE_OP_LIST" -> {
                    if (isDeviceHomePage() && activeDeviceHomeActivity?.get() === this@KuiklyRenderActivity) {
                        // Each array item is itself JSON array text for one command. All items are
                        // converted first, and nothing is written unless the device is connected
                        // at that moment.
                        data.optJSONArray("sendValueArray")?.let { dataArray ->
                            val commandList = ArrayList<ByteArray>()
                            dataArray.toList().forEach { item ->
                                commandList.add(jsonConvertStringListToByteArray(item.toString()))
                                Log.i("BLE_OP_LIST", "${toHex(jsonConvertStringListToByteArray(item.toString()))}")
                            }
                            if (BleDeviceOperation.getInstance().isConnected(macAddress)) {
                                if (jalralorDevice is C300IDevice) {
                                    // C300 将多条指令拼接后一次写入, each in its own link frame, as
                                    // the native screens send them
                                    val mergedData = C300iDataSend.getInstance().sendData(commandList)
                                    info(
                                        TAG,
                                        "C300 发送跨平台多指令：macAddress=$macAddress, commandCount=${commandList.size}, dataSize=${mergedData.size}"
                                    )
                                    jalralorDevice.writeLongData(mergedData)
                                } else {
                                    // Other devices receive the list through offerValue instead of
                                    // one merged write.
                                    BleDeviceOperation.getInstance().offerValue(commandList, macAddress)
                                }
                            }
                        }
                    }
                }

                "saveC300MassageModeName" -> {
                    // Saves the massageMode array for this page's device; the array is null when
                    // the key is absent.
                    saveC300MassageModesToNative(macAddress, data.optJSONArray("massageMode"))
                }

                "HealthPlanEnable" -> {
                    // The health-plan reminders read this switch per device.
                    userDataMMkv?.encode("KEY_PLAN_DATA_ENABLE$macAddress", data.optInt("HealthPlanEnable") == 1)
                }

                "Device_Unbind", "DeviceUnbind" -> {
                    // Both spellings trigger the same refresh of the bind information.
                    CommonApp.intance.refreshBindEquipmentInfo(null, null)
                }

                "DeskModeList" -> {
                    // content is parsed into a BindDeviceResultBean and written back with
                    // updateDevice.
                    var bindDeviceResultBean = gson(true).fromJson<BindDeviceResultBean>(
                        data?.optJSONObject("content").toString(),
                        object : TypeToken<BindDeviceResultBean>() {
                        }.type
                    )
                    var queryDevice =
                        macAddress?.let { DbHelper.getInstance().bindEquipmentInfoDao?.queryDevice(it) }
                    // A stored current-device mark carries over into the saved bean; this branch
                    // only ever sets the flag, never clears it.
                    if (queryDevice != null && queryDevice.isCurrentDevice == true) {
                        bindDeviceResultBean.isCurrentDevice = true
                    }
                    DbHelper.getInstance().bindEquipmentInfoDao?.updateDevice(bindDeviceResultBean)
                }

                "UpdateDeviceInfo" -> {
                    // equipmentId defaults to 0 when absent. The record found by that id is
                    // renamed and saved with insert.
                    val nameV2 = data.optString("nameV2")
                    val equipmentId = data.optInt("equipmentId")
                    val equipment = DbHelper.getInstance().bindEquipmentInfoDao?.queryDevice(
                        equipmentId
                    )
                    if (equipment != null && nameV2 != null) {
                        equipment.nameV2 = nameV2
                        DbHelper.getInstance().bindEquipmentInfoDao?.insert(equipment)
                    }
                }

                "T6_FIRMWARE_UPDATE_AVAILABLE" -> {
                    showT6FirmwareUpdateDialog(data)
                }
            }
        }
    }

    /**
     * 统一处理 T6 升级检测结果。
     * 仅在页面处于前台时展示升级弹框。
     */
    private fun showT6FirmwareUpdateDialog(data: JSONObject?) {
        // Returns quietly when the activity is not in the foreground, when data is null, or when
        // isNeedUpdate is false or missing.
        if (!isForeground() || data == null || !data.optBoolean("isNeedUpdate")) {
            return
        }
        val equipmentId = data.optInt("equipmentId", 0)
        val updateData = data.opt("updateData")
        // opt returns JSONObject.NULL for an explicit null, so that case is checked separately
        // from a missing key.
        if (equipmentId <= 0 || updateData == null || updateData == JSONObject.NULL) {
            info(TAG, "固件更新通知缺少设备编号或升级数据：equipmentId=$equipmentId")
            return
        }

        // Parse errors become null instead of escaping onReceive.
        val appVersionResult = runCatching {
            Gson().fromJson(updateData.toString(), AppVersionResult::class.java)
        }.getOrNull()
        if (appVersionResult == null) {
            info(TAG, "固件更新通知的升级数据解析失败：equipmentId=$equipmentId")
            return
        }

        val device = DbHelper.getInstance().bindEquipmentInfoDao?.queryDevice(equipmentId)
        // A blank SN counts as missing, because the dialog is given the SN.
        val deviceSn = device?.sn?.takeIf { it.isNotBlank() }
        if (device == null || deviceSn == null) {
            info(TAG, "固件更新通知找不到有效的绑定设备或 SN：equipmentId=$equipmentId")
            return
        }

        info(TAG, "收到 T6 固件更新通知，展示升级弹窗：equipmentId=$equipmentId")
        // The dialog receives the stored firmware version, the SN and the record. On any status
        // report it queries the OTA score dialog and shows a success toast, using the built-in
        // text when no device_ota_success text is found.
        showDeviceUpdateDialog(
            appVersionResult,
            device.deviceVersion,
            deviceSn,
            device,
            this
        ).setOtaListener(object : DeviceUpdateDialog.OtaListener {
            override fun otaStatus(status: String) {
                val service = CommonRouteServiceManager.provide(ScoreDialogService::class.java)
                service?.init(this@KuiklyRenderActivity)
                service?.queryScoreDialog(this@KuiklyRenderActivity, "OTA")
                showCenterToast(
                    getShowText("device_ota_success")
                        ?: "固件升级成功，当前已是最新版本"
                )
            }
        })
    }

    /**
     * Converts JSON text such as [17,"255",256] to the bytes 17, -1 and 0: strings are parsed as
     * integers, and toByte keeps the low 8 bits. Elements such as 1.5 throw
     * IllegalArgumentException, a non-numeric string throws NumberFormatException, and malformed
     * JSON is rethrown as IllegalArgumentException.
     */
    fun jsonConvertStringListToByteArray(input: String): ByteArray {
        try {
            // 1. 将输入字符串转换为JSONArray对象
            val jsonArray = JSONArray(input) // 通过构造函数直接解析 [17,18,...] 格式

            // 2. 初始化与JSON数组长度相同的字节数组
            val byteArray = ByteArray(jsonArray.length())

            // 3. 遍历转换每个元素
            for (i in 0 until jsonArray.length()) {
                // 获取JSON元素并转换为Int
                val item: Any = jsonArray.get(i)
                // 转换逻辑（自动处理字符串和数字类型）
                val intValue = when (item) {
                    is Int -> item
                    is String -> item.toInt()
                    else -> throw IllegalArgumentException("无效元素类型: $item")
                }
                byteArray[i] = intValue.toByte()
            }

            return byteArray

        } catch (e: JSONException) {
            // 处理JSON解析异常
            throw IllegalArgumentException("无效的JSON格式", e)
        }
    }

    /**
     * Marks this instance as the reusable one for start and, on device home pages, as the one
     * allowed to write page BLE commands. A pending score-dialog trigger is consumed and shown,
     * then the render view is resumed.
     */
    override fun onResume() {
        super.onResume()
        activeKuiklyActivity = WeakReference(this)
        if (isDeviceHomePage()) activeDeviceHomeActivity = WeakReference(this)
        ScoreDialogTriggerStore.consume()?.let { type ->
            CommonRouteServiceManager.provide<ScoreDialogService>(ScoreDialogService::class.java)
                ?.apply {
                    init(this@KuiklyRenderActivity)
                    queryScoreDialog(this@KuiklyRenderActivity, type)
                }
        }
        kuiklyRenderViewDelegator.onResume()
    }

    /**
     * 同页面重复打开时只更新 Intent，不同页面的路由直接忽略。
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only the Intent is replaced and the page is not reopened. Fields parsed in onCreate,
        // such as macAddress, keep their old values, and createPageData does not run again because
        // the page is already attached.
        val targetPageName = intent.getStringExtra("pageName").orEmpty()
        if (targetPageName != getPageName()) {
            Log.w(
                TAG,
                "onNewIntent: 忽略不同页面路由，current=${getPageName()} target=$targetPageName"
            )
            return
        }
        setIntent(intent)
        Log.i(TAG, "onNewIntent: 同页面重复打开，复用当前 Kuikly 容器，pageName=$targetPageName")
    }

    override fun onPause() {
        super.onPause()
        // Cleared only if it still points here, so a newer instance's registration is left intact.
        // activeDeviceHomeActivity is not cleared on pause, so a page opened on top does not take
        // BLE writes away from the home page.
        if (activeKuiklyActivity?.get() === this) {
            activeKuiklyActivity = null
        }
        kuiklyRenderViewDelegator.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The receiver is unregistered only here, so events sent while the activity is paused or
        // stopped are still handled. LiveData observers end with the lifecycle, while the lamp
        // subscription is disposed explicitly.
        kuiklyRenderViewDelegator.onDetach()
        unregisterKuiklyBroadcastReceiver(kuiklyReceiver)
        unSubscribe(disposableBle)
    }

    /**
     * Adapters live in a process-wide manager. Only empty slots are filled, so the first
     * instance's adapters stay for all later ones.
     */
    private fun setupAdapterManager() {
        val manager = KuiklyRenderAdapterManager
        if (manager.krImageAdapter == null) {
            manager.krImageAdapter = KRImageAdapter(applicationContext)
        }
        if (manager.krLogAdapter == null) {
            manager.krLogAdapter = KRLogAdapter
        }
        if (manager.krUncaughtExceptionHandlerAdapter == null) {
            manager.krUncaughtExceptionHandlerAdapter = KRUncaughtExceptionHandlerAdapter
        }
        if (manager.krFontAdapter == null) {
            manager.krFontAdapter = KRFontAdapter
        }
        if (manager.krRouterAdapter == null) {
            manager.krRouterAdapter = KRRouterAdapter()
        }
        if (manager.krThreadAdapter == null) {
            manager.krThreadAdapter = KRThreadAdapter()
        }
        if (manager.krPagViewAdapter == null) {
            manager.krPagViewAdapter = PAGViewAdapter()
        }
        if (manager.krAPNGViewAdapter == null) {
            manager.krAPNGViewAdapter = KRAPNGViewAdapter()
        }
        if (manager.krTextPostProcessorAdapter == null) {
            manager.krTextPostProcessorAdapter = KRTextPostProcessorAdapter()
        }
    }

    /**
     * 使用系统沉浸模式，内容延伸到状态栏和导航栏下方，
     * 并在收到 Insets 后挂载 Kuikly 页面。
     */
    private fun setupImmersiveMode() {
        window?.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = android.graphics.Color.TRANSPARENT

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                isNavigationBarContrastEnforced = false
            }

            updateSystemBarLayout(true)

            // Every insets pass updates the height, but the page opens only on the first one, so
            // later height changes do not reach the page data.
            val decorProxy = hrContainerView!!.parent as View
            ViewCompat.setOnApplyWindowInsetsListener(decorProxy) { _, insets ->
                updateNavigationBarHeight(insets)
                attachKuiklyPageIfNeeded()
                insets
            }
            // Requests a fresh insets pass so the listener fires even if insets were dispatched
            // before it was set.
            ViewCompat.requestApplyInsets(decorProxy)

            // 首帧前若未收到 Insets 回调，用根 Insets 兜底挂载页面。
            decorProxy.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                // Runs before the first frame only and removes itself at once. If insets have not
                // arrived yet, the root insets supply the height and the page is attached.
                // Returning true lets the frame draw.
                override fun onPreDraw(): Boolean {
                    decorProxy.viewTreeObserver.removeOnPreDrawListener(this)
                    if (!kuiklyPageAttached) {
                        ViewCompat.getRootWindowInsets(decorProxy)?.let(::updateNavigationBarHeight)
                        Log.i(TAG, "首帧未收到 Insets 回调，使用根 Insets 挂载页面，高度=${androidBottomBavBarHeight}dp")
                        attachKuiklyPageIfNeeded()
                    }
                    return true
                }
            })
        }
    }

    /**
     * Three-button navigation is assumed when the navigation bar and the tappable area both have a
     * bottom, left or right inset. Only the bottom inset is converted: tappable bottom 126 px at
     * density 3.0 gives 42 dp, while bars on the right only give 0.
     */
    internal fun updateNavigationBarHeight(windowInsets: WindowInsetsCompat) {
        val navBarsInset = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
        val tappableInset = windowInsets.getInsets(WindowInsetsCompat.Type.tappableElement())
        val hasThreeButtons = (navBarsInset.bottom > 0 && tappableInset.bottom > 0) ||
            (navBarsInset.left > 0 && tappableInset.left > 0) ||
            (navBarsInset.right > 0 && tappableInset.right > 0)
        androidBottomBavBarHeight = if (hasThreeButtons) {
            // Falls back to density 1 so the division never divides by zero.
            val density = Resources.getSystem().displayMetrics.density.takeIf { it > 0f } ?: 1f
            // WindowInsets 返回的是物理像素，这里转成 dp。
            tappableInset.bottom / density
        } else {
            0f
        }
        Log.i(
            TAG,
            "系统导航栏适配：三键导航=$hasThreeButtons，导航区=$navBarsInset，可点击区=$tappableInset，传递高度=${androidBottomBavBarHeight}dp"
        )
    }

    /**
     * Whichever of the insets listener or the pre-draw fallback comes first opens the page; the
     * later call returns here.
     */
    internal fun attachKuiklyPageIfNeeded() {
        if (kuiklyPageAttached) {
            return
        }
        kuiklyPageAttached = true
        contextCodeHandler.openPage(hrContainerView!!, getPageName(), createPageData())
    }

    /**
     * Lays content out behind both system bars. With isOverlay true, the light navigation bar flag
     * is left off.
     */
    private fun updateSystemBarLayout(isOverlay: Boolean) {
        // 设置全面屏覆盖
        window?.apply {
            navigationBarColor = android.graphics.Color.TRANSPARENT
            var systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            if (!isOverlay) {
                systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            }
            decorView.systemUiVisibility = systemUiVisibility
        }
    }

    override fun shouldRecordActivityPageLog(): Boolean {
        return false
    }

    companion object {
        /**
         * 指向当前可复用的 Kuikly Activity。
         */
        private var activeKuiklyActivity: WeakReference<KuiklyRenderActivity>? = null

        /**
         * The device home page resumed last. Only it writes the BLE commands that pages send.
         */
        private var activeDeviceHomeActivity: WeakReference<KuiklyRenderActivity>? = null

        /**
         * Adds FLAG_ACTIVITY_SINGLE_TOP only when the last resumed instance shows the same page
         * and has window focus, so that instance receives onNewIntent instead of a new one
         * stacking up. Otherwise a new instance starts, even for the same page.
         */
        fun start(context: Context, pageName: String, pageData: JSONObject) {
            val intent = Intent(context, KuiklyRenderActivity::class.java)
            intent.putExtra("pageName", pageName)
            intent.putExtra("pageData", pageData.toString())
            // Null once that instance has paused, so reuse requires it to be in front.
            val activeActivity = activeKuiklyActivity?.get()
            if (activeActivity != null && activeActivity.getPageName() == pageName && activeActivity.hasWindowFocus()) {
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                Log.i(activeActivity.TAG, "start: 同页面复用容器，pageName=$pageName")
            }
            context.startActivity(intent)
        }
    }
}
