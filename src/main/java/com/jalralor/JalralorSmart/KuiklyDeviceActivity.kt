/*
 * Hosts a Kuikly page for a single Bluetooth device and passes data both ways between that page
 * and the native BLE layer and the local database. onCreate reads the device mac from the JSON
 * "pageData" extra, registers kuiklyReceiver for Kuikly notify broadcasts, starts the device
 * listeners and then opens the page with the map from createPageData. Page events in
 * kuiklyReceiver write bytes to the device, rename or replace stored bound-device records, or save
 * massage mode names. Device notifications go back to the page as "BleData" broadcasts through
 * sendIKREvent. Both directions depend on macAddress and BROADCAST_PERMISSION, which onCreate sets
 * before any listener or the receiver is registered.
 */
package com.jalralor.JalralorSmart

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import com.ralravan.common.service.BleDataSendService
import com.ralravan.common.service.CommonRouteServiceManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.reflect.TypeToken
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
import com.jalralor.JalralorSmart.ble.C300IDevice
import com.jalralor.JalralorSmart.ble.JalralorLampDevice
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.C300_NOTIFY_DATA
import com.jalralor.JalralorSmart.entiy.LampBleData
import com.jalralor.JalralorSmart.entiy.LangType
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.entiy.toJson
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.RxBus
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.saveC300MassageModesToNative
import com.jalralor.JalralorSmart.utils.toHex
import com.jalralor.kuikly.R
import com.jalralor.kuikly.databinding.ActivityKuiklyRenderBinding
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
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Registered with ARouter under this path; callers pass a "pageName" extra and a "pageData" JSON
 * string extra whose "mac" key selects the device.
 */
@Route(path = "/kuiklytest/KuiklyDeviceActivity")
class KuiklyDeviceActivity : BaseActivity<ActivityKuiklyRenderBinding>(ActivityKuiklyRenderBinding::inflate) {
    /**
     * Obtained from ContextCodeHandler.initContextHandler in onCreate; the lifecycle overrides and
     * the back callback use it, so touching it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var kuiklyRenderViewDelegator: KuiklyRenderViewBaseDelegator

    /**
     * Filled in onCreate from the "mac" key with org.json optString, which yields an empty string
     * rather than null when the key is absent, so later checks use TextUtils.isEmpty.
     */
    private var macAddress: String? = null
    /**
     * Set in onCreate to the package name plus ".permission.KUIKLY_NOTIFY"; it is passed when
     * registering the receiver and when sending, so both sides require senders and receivers to
     * hold it.
     */
    private var BROADCAST_PERMISSION = ""
    /**
     * These three names are the only pages isDeviceHomePage accepts, and only those pages may
     * write to the device or get BLE data through sendBleDataToKuikly.
     */
    private val D07_HOME_NAME = "test"
    private  val H300_HOME_NAME = "H300LiteManangerPage"
    private  val WL03_HOME_NAME = "LampMananger"
    /**
     * Serialized with toJson into the "deviceValue" field of a "BleData" event; value holds the
     * frame as hex with spaces removed.
     */
    data class KuiklyData(
        val macAddress: String,
        val value: String
    )
    private val kuiklyReceiver = object : BroadcastReceiver() {
        /**
         * Dispatches on the Kuikly event name; names without a branch, including the "BleData"
         * events this activity sends on the same action, fall through and are ignored.
         */
        override fun onReceive(context: Context, intent: Intent) {
            //收发事件
            val eventName = intent.getKuiklyEventName()
            val eventData = intent.getKuiklyEventParams()
            Log.i(TAG,"BLE_OP_LIST: $eventName $eventData")
            BleDeviceOperation.getInstance().getJalralorDevice(macAddress)
            when (eventName) {
                "BLE_OP" -> {
                    // Writes to the device are refused unless the current page is one of the
                    // device home pages.
                    if (!isDeviceHomePage())return
                    val sendValue = eventData.opt("sendValue")
                    if (sendValue != null) {
                        // sendValue must be a String holding a JSON array; for example
                        // "[1,\"2\",255]" becomes bytes 01 02 FF. A non-String value fails the
                        // cast with ClassCastException.
                        val byteArray = jsonConvertStringListToByteArray(sendValue as String)
                        if (byteArray != null) {
                            BleDeviceOperation.getInstance().writeData(byteArray,macAddress)
                            info(TAG, "onReceive: ${byteArray.toHex()}")
                        }
                    }
                    info(TAG, "onReceive: $macAddress")
                }
                "BLE_OP_LIST" -> {
                    if (!isDeviceHomePage())return
                    // Each element of sendValueArray is turned back into text and parsed into its
                    // own byte array, so the page can send several frames in a single event; a
                    // malformed element throws out of onReceive.
                    eventData.optJSONArray("sendValueArray")?.let { sendValueArray ->
                        val list = sendValueArray.toList().map { bytes->
                            jsonConvertStringListToByteArray(bytes.toString()).also {
                                Log.i("BLE_OP_LIST", "${it.toHex()}")
                            }
                        }
                        // The frames are queued with offerValue only while the device is
                        // connected; otherwise the whole list is dropped.
                        if (BleDeviceOperation.getInstance().isConnected(macAddress)){
                            BleDeviceOperation.getInstance().offerValue(list,macAddress)
                        }
                    }
                }
                "DeviceUnbind" ->{
                    // Passing two nulls refreshes the app-wide bound equipment info after the page
                    // reports an unbind.
                    CommonApp.getIntance().refreshBindEquipmentInfo(null,null)
                }
                "UpdateDeviceInfo" ->{
                    val nameV2 = eventData.optString("nameV2")
                    // optInt yields 0 when "equipmentId" is missing, and that id is then looked up
                    // like any other.
                    val equipmentId = eventData.optInt("equipmentId")
                    val bindEquipmentInfoDao = DbHelper.getInstance().bindEquipmentInfoDao
                    val queryDevice = bindEquipmentInfoDao?.queryDevice(equipmentId)
                    // The stored record is renamed in place and written back with insert, which
                    // leaves its other fields as stored.
                    if (queryDevice!=null && nameV2!=null){
                        queryDevice.nameV2 = nameV2
                        bindEquipmentInfoDao?.insert(queryDevice)
                    }
                }
                "DeskModeList"->{
                    val dataContent =   eventData?.optJSONObject("content")
                    val toJson = dataContent.toString()
                    // The page's "content" object is parsed by Gson into a full
                    // BindDeviceResultBean that replaces the stored record through updateDevice.
                    val fromJson = gson(true).fromJson<BindDeviceResultBean>(toJson, object : TypeToken<BindDeviceResultBean>() {}.type)
                    var queryDevice = macAddress?.let { DbHelper.getInstance().bindEquipmentInfoDao?.queryDevice(it) }
                    // The current-device flag is copied from the stored record for this mac, so an
                    // update sent by the page never clears it.
                    if (queryDevice!=null){
                       if (queryDevice.isCurrentDevice){
                           fromJson.isCurrentDevice = true
                       }
                    }
                    DbHelper.getInstance().bindEquipmentInfoDao?.updateDevice(fromJson)
                }
                "saveC300MassageModeName"->{
                   // optJSONArray yields null when "massageMode" is absent, and that null is
                   // passed on with the mac.
                   val jsonArray = eventData.optJSONArray("massageMode")
                    saveC300MassageModesToNative(macAddress,jsonArray)
                }
            }
        }
    }

    /**
     * Back presses go to the Kuikly page first; if the page does not consume one, the callback
     * disables itself and dispatches again, so the next callback or the default finish runs. It is
     * called last in onCreate, after the delegator exists.
     */
    fun registerKeyEvent() {
        onBackPressedDispatcher.addCallback(this,object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                info(TAG,"handleOnBackPressed: ")
                if (kuiklyRenderViewDelegator.onBackPressed()) {
                    return
                } else {
                    this.isEnabled = false // 禁用当前回调
                    onBackPressedDispatcher.onBackPressed() // 委托给系统处理
                }
            }
        })
    }
    private val TAG = "KuiklyRenderActivity"

    /**
     * Holds the lamp RxBus subscription from listenDeviceData so that onDestroy can dispose it.
     */
    private var disposableBle: Disposable? = null

    /**
     * Read from the intent on every access; a missing or empty extra becomes "router".
     */
    private val pageName: String
        get() {
            val pageName = intent.getStringExtra("pageName") ?: ""
            return pageName.ifEmpty { "router" }
        }

    private lateinit var hrContainerView: ViewGroup
    private var loadingViewKuikly: View? = null
    private var errorView: View? = null
    /**
     * Created in onCreate with the page name; it supplies the render delegator and opens the page.
     */
    private lateinit var contextCodeHandler: ContextCodeHandler


    /**
     * Builds the initial page data: the intent's pageData map plus appId, the height unit from
     * MMKV (0 by default), the navigation bar height in dp, display flags, the matched language
     * key and, when a mac is known, the connection state.
     */
    private fun createPageData(): MutableMap<String, Any> {
        // getIdentifier returns 0 when the system has no such dimen, and the height sent to the
        // page then stays 0.
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        var androidBottomBavBarHeight = 0
        if (resourceId > 0) {
            androidBottomBavBarHeight =  resources.getDimensionPixelSize(resourceId)
            info(TAG, "createPageData: $androidBottomBavBarHeight")
        }
        val decodeInt = MMKV.defaultMMKV().decodeInt("KEY_UNIT_MEASURE", 0)
        val pageData = argsToMap()
        pageData["appId"] = 1
        pageData["HeightUnit"] = decodeInt
        pageData["androidBottomBavBarHeight"] = ScreenUtils.px2dip(this,androidBottomBavBarHeight)
        pageData["isNightMode"] = isDarkMode()
        pageData["isPad"] = isPad(this)
        pageData["isFoldDevice"] =  isFoldDevice
        // Only the language code is compared. With "en", every LangType whose lowercased
        // sysAndroidName contains "en" matches, and each later match overwrites LANGUAGE_NAME, so
        // the last match wins.
        val toString = Locale.getDefault().getLanguage()
        val languageType = MMKV.defaultMMKV().decodeString("KEY_LanguageType")
        if (languageType != null) {
            val data = gson(true).fromJson<ArrayList<LangType>>(languageType, object : TypeToken<ArrayList<LangType>>() {}.type)
            data?.forEach {
                var langTypeKeyName = ""
                if (it.sysAndroidName?.lowercase().orEmpty().contains(toString.lowercase())){
                    langTypeKeyName = it.langTypeKeyName.orEmpty()
                    pageData.put("LANGUAGE_NAME", langTypeKeyName)
                }
            }

        }
        // A local copy lets the null check smart-cast, since the field is mutable.
        val macAddress = this.macAddress
        if (macAddress != null){
            // If no BleDataSendService is provided, state is null and its text "null" matches
            // neither case below.
            val state = CommonRouteServiceManager.provide(BleDataSendService::class.java)?.let {
                it.init(this)
                it.getDeviceState(macAddress)
            }
            // States are compared by their string form: CONNECTED maps to 0, CONNECTING to 2, and
            // anything else, null included, to 1.
            pageData["connectState"] =  when(state.toString()){
                RxBleConnection.RxBleConnectionState.CONNECTED.toString()->{
                   0
                }
                RxBleConnection.RxBleConnectionState.CONNECTING.toString()->{
                   2
                }
                else -> {
                  1
                }
            }
        }

        info(TAG, "createPageData: ${Locale.getDefault().getLanguage()} $pageData")

        return pageData
    }

    private fun argsToMap(): MutableMap<String, Any> {
        // A missing extra gives an empty mutable map; text that is not valid JSON throws
        // JSONException from the JSONObject constructor.
        return intent.getStringExtra("pageData")?.let {
                val jsonObject = JSONObject(it)
                jsonObject.toMap()
            } ?: mutableMapOf()
    }
    open fun getMacAddress(): String? {
        return macAddress
    }
    @SuppressLint("ResourceType", "UnspecifiedRegisterReceiverFlag")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置 WindowInsets
        fitEdgeToEdge(binding.getRoot())
        // The handler must exist before the delegator is taken from it, and the delegator before
        // the lifecycle methods run.
        contextCodeHandler = ContextCodeHandler(this, pageName)
        kuiklyRenderViewDelegator = contextCodeHandler.initContextHandler()
        // Adapters are registered before openPage so the page renders with them in place.
        setupAdapterManager()
        setupImmersiveMode()
        diyPageName = "DeskControlMainPage_D07"
        setStatusBarDarkMode(true, 0)
        binding.flDm.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

        // The mac is parsed here because listenDeviceData and createPageData, called below, both
        // read macAddress.
        var pageData = intent.getStringExtra("pageData") ?: ""
        if (!TextUtils.isEmpty(pageData)){
            val jsonObject = JSONObject(pageData)
            macAddress = jsonObject.optString("mac")
        }

        hrContainerView = findViewById<ViewGroup>(R.id.hr_container)
        loadingViewKuikly = findViewById(R.id.hr_loading)
        errorView = findViewById(R.id.hr_error)
        BROADCAST_PERMISSION = "${applicationContext.packageName}.permission.KUIKLY_NOTIFY"
        info(TAG, "onCreate: $BROADCAST_PERMISSION")
        // From API 34 a runtime receiver must declare whether it is exported; it is exported here,
        // with BROADCAST_PERMISSION limiting which senders it accepts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(kuiklyReceiver, IntentFilter("com.tencent.kuikly.broadcast.hr.notify"),BROADCAST_PERMISSION, null,RECEIVER_EXPORTED)
        } else {
            registerReceiver(kuiklyReceiver, IntentFilter("com.tencent.kuikly.broadcast.hr.notify"),BROADCAST_PERMISSION, null)
        }

        info(TAG, "onCreate: $macAddress")
        // Listeners start before the page opens; the page gets the current connection state
        // through createPageData.
        listenDeviceData()
        contextCodeHandler.openPage(hrContainerView, pageName, createPageData())
        KRRouterAdapter.addPage(pageName)
        if (!TextUtils.isEmpty(macAddress)) {
            toCheckDeviceBindState(macAddress)
        }
        registerKeyEvent()
    }



    /**
     * Picks the data source by device type: lamps through the RxBus LampBleData stream, C300I
     * devices through initC300DeviceListener, and all others through the LiveDataBus "Notify_Data"
     * channel. Nothing is set up when the mac is empty or no device is found for it.
     */
    fun listenDeviceData(){
        if (!TextUtils.isEmpty(macAddress)) {
            // The observer is tied to this activity's lifecycle and ignores notifications for
            // other macs.
            LiveDataBus.get().with("Notify_ENABLE").observe(this) {
                info(TAG, "listenDeviceData: Notify_ENABLE ")
                 val macAddress = (it as String)
                 if (this.macAddress!=macAddress)return@observe
                lifecycleScope.launch(Dispatchers.IO) {
                    lifecycleScope.launch(Dispatchers.IO){
                        delay(500)
                    }

                }
            }
            val jalralorDevice = BleDeviceOperation.getInstance().getJalralorDevice(macAddress)
            if (jalralorDevice!=null){
                if (jalralorDevice is JalralorLampDevice){
                    disposableBle = RxBus.getInstance().toObservable(LampBleData::class.java)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            val bytes: ByteArray? = (it)?.byteArray
                            // A lamp frame is forwarded only when it is longer than 9 bytes, its
                            // byte at index 9 read through getValue is not 0x20, and its mac
                            // matches. Unlike sendBleDataToKuikly, this path neither checks
                            // isDeviceHomePage nor adds pageName.
                            if (bytes != null && bytes.size > 9 && ScreenUtils.getValue(bytes[9],0)!=0x20) {
                                val macAddress = it.macAddress
                                if (this.macAddress == macAddress){
                                    info(TAG,"KLog: ${bytes.toHex()}")
                                    lifecycleScope.launch(Dispatchers.IO){
                                        sendIKREvent(this@KuiklyDeviceActivity,"BleData", JSONObject().apply {
                                            // Spaces from the toHex output are removed, so the
                                            // page receives a contiguous hex string.
                                            put("deviceValue",KuiklyData(this@KuiklyDeviceActivity.macAddress!!, bytes.toHex().replace(" ", "")).toJson())
                                        }.toString())
                                    }

                                }
                            }
                        }
                }else if(jalralorDevice is C300IDevice){
                    initC300DeviceListener(jalralorDevice.macString)
                }else {
                    // Other devices apply the same length, index 9 and mac filters, then go
                    // through sendBleDataToKuikly.
                    LiveDataBus.get().with("Notify_Data", ActionData::class.java).observe(this) {
                        val value = (it as ActionData).value
                        // the device type byte sits at index 9
                        if (value.size <= 9) return@observe
                        val macAddress = (it as ActionData).address
                        info(TAG,"KLog: ${value.toHex()}")
                        if (this.macAddress==macAddress && ScreenUtils.getValue(value[9],0)!=0x20){
                            sendBleDataToKuikly(value)
                        }
                    }
                }
            }

        }
    }


    /**
     * The result is true only when pageName is one of the three home page names, compared exactly.
     */
    open fun isDeviceHomePage():Boolean{
        val result = arrayOf(D07_HOME_NAME,H300_HOME_NAME,WL03_HOME_NAME).contains(pageName)
        info(TAG,"isDeviceHomePage: $pageName $result")
        return result
    }
    /**
     * C300 notify frames are forwarded after the base handling; a null source array is skipped.
     */
    override fun showNotifyData(it: C300_NOTIFY_DATA) {
       super.showNotifyData(it)
        lifecycleScope.launch(Dispatchers.IO){
            it.soucreValueArrar?.let { byteArray->
                info(TAG,"showNotifyData: ${byteArray.toHex()}")
                sendBleDataToKuikly(byteArray)
            }
        }
    }
    /**
     * Sends a frame to the page only from a device home page, on the IO dispatcher, tagged with
     * the page name.
     */
    open fun sendBleDataToKuikly(byteArray: ByteArray){
        if (!isDeviceHomePage())return
        lifecycleScope.launch(Dispatchers.IO){
            info(TAG,"sendBleDataToKuikly: ${byteArray.toHex()}")
            sendIKREvent(this@KuiklyDeviceActivity,"BleData", JSONObject().apply {
                put("deviceValue",KuiklyData(this@KuiklyDeviceActivity.macAddress!!, byteArray.toHex().replace(" ", "")).toJson())
                put("pageName",pageName)
            }.toString())
        }
    }
    open fun sendIKREvent(context: Context, eventName: String, eventData: String) {
        // The action matches the receiver's filter, and setPackage restricts delivery to this app;
        // the permission further limits which receivers get the broadcast.
        val intent = Intent("com.tencent.kuikly.broadcast.hr.notify").setPackage(context.packageName)
        intent.putExtra("eventName", eventName)
        intent.putExtra("data", eventData)
        context.sendBroadcast(intent,BROADCAST_PERMISSION)
    }

    // json 转成 ByteArray
    open fun jsonConvertStringListToByteArray(input: String): ByteArray {
        // Elements may be Ints or numeric strings, and toByte keeps the low 8 bits, so 300 becomes
        // 44 and "255" becomes -1. Other element types, non-numeric strings (NumberFormatException
        // is a subclass) and invalid JSON all surface as IllegalArgumentException.
        return try {
            val jsonArray = JSONArray(input)
            ByteArray(jsonArray.length()) { index ->
                when (val value = jsonArray.get(index)) {
                    is Int -> value
                    is String -> value.toInt()
                    else -> throw IllegalArgumentException("无效元素类型: $value")
                }.toByte()
            }
        } catch (e: JSONException) {
            throw IllegalArgumentException("无效的JSON格式", e)
        }
    }


    override fun onResume() {
        super.onResume()
        // The page is resumed and paused together with the activity.
        kuiklyRenderViewDelegator.onResume()
    }

    override fun onPause() {
        super.onPause()
        kuiklyRenderViewDelegator.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the page, unregisters the receiver through the Kuikly helper, and disposes the
        // lamp subscription if there was one.
        kuiklyRenderViewDelegator.onDetach()
        unregisterKuiklyBroadcastReceiver(kuiklyReceiver)
        unSubscribe(disposableBle)
    }

    /**
     * 注册需要的Adapter
     */
    private fun setupAdapterManager() {
        // The adapter manager fields are process-wide, and each null check keeps the first adapter
        // registered, so later activities do not replace them.
        if (KuiklyRenderAdapterManager.krImageAdapter == null) {
            val imageLoaderAdapter = KRImageAdapter(applicationContext)
            KuiklyRenderAdapterManager.krImageAdapter = imageLoaderAdapter
        }
        if (KuiklyRenderAdapterManager.krLogAdapter == null) {
            KuiklyRenderAdapterManager.krLogAdapter = KRLogAdapter
        }

        if (KuiklyRenderAdapterManager.krUncaughtExceptionHandlerAdapter == null) {
            KuiklyRenderAdapterManager.krUncaughtExceptionHandlerAdapter =
                KRUncaughtExceptionHandlerAdapter
        }

        if (KuiklyRenderAdapterManager.krFontAdapter == null) {
            KuiklyRenderAdapterManager.krFontAdapter = KRFontAdapter
        }
        if (KuiklyRenderAdapterManager.krRouterAdapter == null) {
            KuiklyRenderAdapterManager.krRouterAdapter = KRRouterAdapter()
        }
        if (KuiklyRenderAdapterManager.krThreadAdapter == null) {
            KuiklyRenderAdapterManager.krThreadAdapter = KRThreadAdapter()
        }
        if (KuiklyRenderAdapterManager.krAPNGViewAdapter == null) {
            KuiklyRenderAdapterManager.krAPNGViewAdapter = KRAPNGViewAdapter()
        }
        if (KuiklyRenderAdapterManager.krTextPostProcessorAdapter == null) {
            KuiklyRenderAdapterManager.krTextPostProcessorAdapter =
                KRTextPostProcessorAdapter()
        }
    }

    /**
     * 设置沉浸式效果
     */
    private fun setupImmersiveMode() {
        // Draws content behind a transparent status bar. From Android R the insets controller sets
        // a light status bar appearance, which gives dark icons; older versions get the same
        // layout and light bar through systemUiVisibility flags.
        @Suppress("DEPRECATION")
        window?.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window?.setDecorFitsSystemWindows(false)
            window?.insetsController?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else {
            window?.decorView?.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    companion object
}
