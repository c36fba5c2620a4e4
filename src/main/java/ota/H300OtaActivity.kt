/*
 * Hosts a Kuikly-rendered firmware upgrade page for a Bluetooth device and drives a multi-module
 * OTA through the Telink engine. The page and the activity talk through broadcasts on one action.
 * Incoming events forward raw BLE writes, start the package download or cancel the upgrade.
 * Outgoing events carry device notifications, OTA status and progress. After download, the INI
 * config is matched to the module files, the business connection is dropped, and a GattConnection
 * with an OtaController is opened. Each MTU callback then requests the module at otaIdPosition,
 * and status callbacks advance the index and sendOtaFileLength until the sent bytes equal
 * totalOtaSize, after which the business connection is reopened.
 */
package ota

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import com.ralravan.common.service.BleDataSendService
import com.ralravan.common.service.CommonRouteServiceManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.example.sihookuiklydemo.OTADownloadManager
import com.example.sihookuiklydemo.OtaIniParser
import com.google.gson.reflect.TypeToken
import com.polidea.rxandroidble2.RxBleConnection
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.AppVersionResult
import com.jalralor.JalralorSmart.entiy.C300_NOTIFY_DATA
import com.jalralor.JalralorSmart.entiy.LangType
import com.jalralor.JalralorSmart.entiy.UpgradePackage
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.entiy.toJson
import com.jalralor.JalralorSmart.module.KRAppLogModule
import com.jalralor.JalralorSmart.module.KRBridgeModule
import com.jalralor.JalralorSmart.utils.AppLogUploader
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.toHex
import com.jalralor.deviceh100.R
import com.jalralor.deviceh100.databinding.ActivityH300OtaBinding
import com.telink.ota.ble.GattConnection
import com.telink.ota.ble.OtaController
import com.telink.ota.foundation.OtaProtocol
import com.telink.ota.foundation.OtaSetting
import com.telink.ota.foundation.OtaStatusCode
import com.tencent.kuikly.core.render.android.IKuiklyRenderExport
import com.tencent.kuikly.core.render.android.css.ktx.toList
import com.tencent.kuikly.core.render.android.css.ktx.toMap
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegator
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegatorDelegate
import com.tencent.kuikly.core.render.android.expand.module.getKuiklyEventName
import com.tencent.kuikly.core.render.android.expand.module.getKuiklyEventParams
import com.tencent.kuikly.core.render.android.expand.module.unregisterKuiklyBroadcastReceiver
import com.tencent.mmkv.MMKV
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Registered under this route path so ARouter can open it; callers must navigate with the same
 * path string.
 */
@Route(path = "/module_h300/H300OtaActivity")
public class H300OtaActivity : BaseActivity<ActivityH300OtaBinding>(ActivityH300OtaBinding::inflate),
    KuiklyRenderViewBaseDelegatorDelegate {

    /**
     * The text from toHex has every space removed before it is wrapped in KuiklyData, serialized
     * and placed under deviceValue of a BleData event; deviceAddress must be non-null here or the
     * !! throws inside the coroutine.
     */
    fun sendBleDataToKuikly(byteArray: ByteArray) {
        lifecycleScope.launch(Dispatchers.IO) {
            info(TAG, "sendBleDataToKuikly: ${byteArray.toHex()}")
            val kuiklyData =
                KuiklyData(
                    deviceAddress!!,
                    byteArray.toHex().replace(" ", "").toString()
                )
            val json = JSONObject().also { it.put("deviceValue", kuiklyData.toJson()) }
            sendIKREvent(this@H300OtaActivity, "BleData", json.toString())
        }
    }


    /**
     * Payload of BleData events; both fields become JSON properties through toJson.
     */
    data class KuiklyData(val macAddress: String, val value: String)
    /**
     * Keeps only the low eight bits of each element, so "[1,\"255\"]" yields 0x01 and 0xFF (-1 as
     * a signed byte). Integers and numeric strings are accepted, any other element type throws
     * IllegalArgumentException, and malformed JSON is rethrown as IllegalArgumentException with
     * the cause. A non-numeric string fails in toInt with NumberFormatException, which is not
     * caught here.
     */
    fun jsonConvertStringListToByteArray(input: String): ByteArray {
        try {
            val jsonArray = JSONArray(input)
            return ByteArray(jsonArray.length()) { index ->
                when (val element = jsonArray.get(index)) {
                    is Int -> element.toByte()
                    is String -> element.toInt().toByte()
                    else -> throw IllegalArgumentException("无效元素类型: $element")
                }
            }
        } catch (e: JSONException) {
            throw IllegalArgumentException("无效的JSON格式", e)
        }
    }

    /**
     * Handles events broadcast by the Kuikly page; it runs on the main thread because it is
     * registered without a handler.
     */
    private val kuiklyReceiver:BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val eventName = intent.getKuiklyEventName()
            val eventParams = intent.getKuiklyEventParams()
            Log.i(TAG, "收到通知 $eventParams")
            when (eventName) {
                "BLE_OP"->{
                    // Raw writes are forwarded only when the page was not opened from settings, as
                    // recorded in isFromSetting from page data.
                    if (!isFromSetting) {
                        val sendValue = eventParams.opt("sendValue")
                        if (sendValue != null) {
                            val byteArray =
                                jsonConvertStringListToByteArray(sendValue as String)
                            if (byteArray != null) {
                                BleDeviceOperation.getInstance()
                                    .writeData(byteArray, deviceAddress)
                                info(TAG, "onReceive: ${byteArray.toHex()}")
                            }
                        }
                        info(TAG, "onReceive: ${deviceAddress}")
                    }
                }

                "BLE_OP_LIST"->{
                    if (!isFromSetting) {
                        // Each array element is itself a JSON byte list. All of them are converted
                        // first, and the batch is queued with offerValue only if the device is
                        // connected at that moment; otherwise it is dropped.
                        eventParams.optJSONArray("sendValueArray").let { array->
                            if (array != null) {
                                val list = mutableListOf<ByteArray>()
                                array.toList().forEach {
                                    list.add(jsonConvertStringListToByteArray(it.toString()))
                                    Log.i("BLE_OP_LIST", jsonConvertStringListToByteArray(it.toString()).toHex())
                                }
                                val connected = BleDeviceOperation.getInstance()
                                    .isConnected(deviceAddress)
                                if (connected) {
                                    BleDeviceOperation.getInstance().offerValue(list, deviceAddress)
                                }
                            }

                        }
                    }
                }
                "downLoadOtaFile"->{
                    recordOtaLog("kuiklyReceiver.onReceive", "点击更新按钮")
                    // The update bean arrives as JSON text and is parsed into AppVersionResult;
                    // its upgradePackage starts the download for the current productType and must
                    // be non-null.
                    val updateBean = eventParams.optString("updateBean")
                    info(TAG, "onReceive: $updateBean $")
                    updateBean?.let { bean ->
                        // JSON转DataBean对象
                        val appVersion: AppVersionResult = gson(true).fromJson(
                            bean,
                            object : TypeToken<AppVersionResult>() {}.type
                        )
                        info(TAG, "onReceive: $appVersion")
                        preOtaDownloadOptimize(productType,appVersion.upgradePackage)
                    }
                }

                "CancelOta"->{
                    recordOtaLog("kuiklyReceiver.onReceive", "点击停止升级按钮")
                    // otaCancel tears down the OTA link and closes this page.
                    otaCancel()
                }
            }
        }


    }
    /**
     * True while an OTA session is active. CONN_CB reconnects after a drop only while this is set,
     * and status 22 schedules a disconnect only while it is set.
     */
    var otaStart = false
    /**
     * Permission required of both senders and receivers of the page broadcasts; it is set in
     * registerKuiklyReceiver, which onCreate calls before any event is sent.
     */
    private var BROADCAST_PERMISSION = ""
    /**
     * Registers kuiklyReceiver for the page action, guarded by the package-scoped permission. From
     * API 34 the exported flag is passed explicitly, while older versions use the four-argument
     * overload.
     */
    fun registerKuiklyReceiver() {
        val intentFilter = IntentFilter("com.tencent.kuikly.broadcast.hr.notify")
        BROADCAST_PERMISSION = "${applicationContext.packageName}.permission.KUIKLY_NOTIFY"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(kuiklyReceiver,
                intentFilter,
                BROADCAST_PERMISSION,
                null,
                RECEIVER_EXPORTED)
        } else {
            //noinspection UnspecifiedRegisterReceiverFlag
            registerReceiver(kuiklyReceiver, intentFilter, BROADCAST_PERMISSION, null)
        }
    }

    /**
     * The broadcast is limited to this app's package and to holders of BROADCAST_PERMISSION, with
     * the event name and a JSON string as extras.
     */
    private fun sendIKREvent(context: Context, eventName: String, data: String) {
        val intent = Intent("com.tencent.kuikly.broadcast.hr.notify").setPackage(context.packageName)
        intent.putExtra("eventName", eventName)
        intent.putExtra("data", data)
        context.sendBroadcast(intent, BROADCAST_PERMISSION)
    }

    val TAG = "H300OtaActivity"
    private val KEY_PAGE_DATA = "pageData"

    /**
     * Replaced in createPageData by the mac or deviceAddress entry of the page data; every BLE and
     * OTA call targets this address.
     */
    public var deviceAddress: String? = "02:00:00:00:00:01"
        private set
    /**
     * Read from the isFromSetting page-data entry; when true, raw BLE writes from the page and the
     * device listener are skipped.
     */
    var isFromSetting = false
        private set

    /**
     * Index into slaveModules of the module being transferred; it advances on each module success
     * and is reset to 0 on overall success or failure.
     */
    var otaIdPosition = 0

    // 拆分后的文件信息列表
    var slaveModules: List<OtaIniParser.SlaveModule>? = null
    /**
     * These three fields describe the current transfer only for the lines written by
     * recordCurrentOtaTransfer; otaWithSalveId fills them in.
     */
    private var currentOtaTarget = "未知芯片"
    private var currentOtaFileName = ""
    private var currentOtaSlaveId: Int? = null

    /**
     * Replaced in connectOtaDevice each time OTA begins, after the previous connection is cleared.
     */
    var mGattConnection: GattConnection? = null
    var mOtaController: OtaController? = null

    // 当前升级文件的大小以及总共升级文件的大小，用来计算OTA进度，从本地下载的文件解析
    var totalOtaSize = 0L
    /**
     * Bytes of the modules already confirmed successful; together with curOtaFileLength it feeds
     * the overall progress.
     */
    var sendOtaFileLength = 0L

    /**
     * Size of the module being sent, set in otaWithSalveId and added to sendOtaFileLength when
     * that module succeeds.
     */
    var curOtaFileLength = 0L
        private set
    /**
     * Lets the first OTA notification be logged once per activity.
     */
    private var otaNotifyReceived = false

    /**
     * Product identifier passed to the download manager and to every log record.
     */
    public var productType: String = "H300ILite"
        private set

    /**
     * The receiver is registered before the page is attached, so events sent by the page from the
     * start are received. createPageData runs as an argument of onAttach, which sets deviceAddress
     * and isFromSetting before the check below reads them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        recordOtaLog("onCreate", "进入固件升级页面")

        setStatusBarDarkMode(!isDarkMode(), 0)
        binding.main.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // 横竖屏自适应
        setCustomAdapter(isPad(this))
        fitEdgeToEdge(binding.root)

        registerKuiklyReceiver()

        registerKeyEvent()
        hrContainerView = findViewById(R.id.hr_container)
        kuiklyRenderViewDelegator.onAttach(
            hrContainerView,
            "",
            "H300LiteOta",
            createPageData()
        )

        // The device listener is set up only when the page was not opened from settings, using the
        // address resolved in createPageData.
        if (!isFromSetting) {
            initC300DeviceListener(deviceAddress)

        }

    }

    /**
     * Exposes the bridge and log modules to the Kuikly page; the page must look them up under
     * these exact names.
     */
    fun registerExternalModules(export: IKuiklyRenderExport) {
        //注册自定义module
        export.moduleExport("HRBridgeModule") {
            KRBridgeModule()
        }
        export.moduleExport("KRAppLogModule") {
            KRAppLogModule()
        }
    }

    /**
     * Called by the delegator; the base registrations are kept and the custom modules are added
     * after them.
     */
    override fun registerExternalModule(kuiklyRenderExport: IKuiklyRenderExport) {
        super.registerExternalModule(kuiklyRenderExport)
        registerExternalModules(kuiklyRenderExport)
    }

    /**
     * Created at construction with this activity as delegate; it hosts the page in hrContainerView
     * and receives the lifecycle and back events forwarded below.
     */
    private val kuiklyRenderViewDelegator = KuiklyRenderViewBaseDelegator(this)
    private lateinit var hrContainerView: ViewGroup

    override fun onResume() {
        super.onResume()
        kuiklyRenderViewDelegator.onResume()
    }

    override fun onPause() {
        super.onPause()
        kuiklyRenderViewDelegator.onPause()
    }

    /**
     * The OTA connection is cleared and its callback detached, so no status arrives on a destroyed
     * activity. If the business connection to deviceAddress is then down, for example after OTA,
     * it is reopened.
     */
    override fun onDestroy() {
        recordOtaLog("onDestroy", "退出升级, otaRunning=$otaStart")
        super.onDestroy()
        mGattConnection?.clearAll(true)
        mOtaController?.setOtaCallback(null)
        kuiklyRenderViewDelegator.onDetach()
        unregisterKuiklyBroadcastReceiver(kuiklyReceiver )
        deviceAddress?.let {
            if (!BleDeviceOperation.getInstance().isConnected(it)) {
                BleDeviceOperation.getInstance().connectDevice(it)
            }
        }
    }
    /**
     * Starts from the intent's pageData JSON and adds the app id, the height unit from MMKV (0 if
     * unset), night mode, pad and fold flags, a language name and the connection state.
     */
    private fun createPageData(): MutableMap<String, Any> {
        val value = com.tencent.mmkv.MMKV.defaultMMKV().decodeInt("KEY_UNIT_MEASURE", 0)
        val data = argsToMap().also { map ->
            map["isFromSetting"]?.let {
                info(TAG, "createPageData: $it")
                isFromSetting = it as Boolean
            }


            map["appId"] = 1
            map["HeightUnit"] = value
            map["isNightMode"] = isDarkMode()
            map["isPad"] = isPad(this@H300OtaActivity)
            map["isFoldDevice"] = BaseActivity.isFoldDevice

            // The stored language list is matched against the system language code by
            // case-insensitive substring. With several matches the last one wins, and without a
            // stored list LANGUAGE_NAME is absent.
            var lang =  Locale.getDefault().language
            var languageTypeJson = MMKV.defaultMMKV().decodeString("KEY_LanguageType")
            val localLanguage: ArrayList<LangType>? =
                if (languageTypeJson != null) { gson(true).fromJson(
                    languageTypeJson,
                    object : com.google.gson.reflect.TypeToken<ArrayList<LangType?>?>() {}.type
                )} else {
                    null
                }
            localLanguage?.forEach {
                if((it.sysAndroidName?:"").lowercase().contains(lang.lowercase())){
                    map["LANGUAGE_NAME"] = it.langTypeKeyName?:""
                }
            }

            // The mac entry takes precedence; the deviceAddress entry is used only when mac is
            // missing or empty.
            val intentMac = map["deviceAddress"]?.toString()
            deviceAddress = map["mac"]?.toString()
            if (!TextUtils.isEmpty(deviceAddress)) {

            } else {
                deviceAddress = intentMac
            }

            info(TAG, "createPageData: $deviceAddress")
            deviceAddress?.let {
                val bleDataSendService: BleDataSendService? = CommonRouteServiceManager.provide(BleDataSendService::class.java) as BleDataSendService?
                bleDataSendService?.init(this)
                val deviceState = bleDataSendService?.getDeviceState(it)?.toString()
                // States are compared by their string form: CONNECTED gives 0, CONNECTING gives 2,
                // and anything else, including a missing service, gives 1.
                when (deviceState) {
                    RxBleConnection.RxBleConnectionState.CONNECTED.toString() -> {
                        map["connectState"] = 0
                    }

                    RxBleConnection.RxBleConnectionState.CONNECTING.toString() -> {
                        map["connectState"] = 2
                    }

                    else -> {
                        map["connectState"] = 1
                    }
                }
            }

        }
        info(TAG, "createPageData: ${Locale.getDefault().language} $data")
        return data
    }

    /**
     * Parses the intent's pageData extra as a JSON object into a mutable map, or returns an empty
     * map when the extra is absent; malformed JSON throws.
     */
    private fun argsToMap(): MutableMap<String, Any> {
        info(TAG, "argsToMap: ${intent.getStringExtra(KEY_PAGE_DATA)}" )
        return intent.getStringExtra(KEY_PAGE_DATA)?.let {
            val jsonObject = JSONObject(it)
            jsonObject.toMap()
        } ?: mutableMapOf()
    }

    /**
     * Back presses go to the page first. If the page does not consume one, this callback disables
     * itself and re-dispatches, so the next handler, normally the default finish, runs.
     */
    fun registerKeyEvent() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                info(TAG, "handleOnBackPressed: ")
                if (kuiklyRenderViewDelegator.onBackPressed()) {
                    return
                }
                // 页面未消费返回事件时交给系统处理
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            }
        })
    }

    /**
     * Connection callback for the dedicated OTA link created in connectOtaDevice.
     */
    val CONN_CB: GattConnection.ConnectionCallback = object : GattConnection.ConnectionCallback {
        // The MTU callback requests the module at otaIdPosition. After a module success and a
        // reconnect, this sends the next module; while a transfer is running, the call returns
        // early.
        override fun onMtuChanged(mtu: Int, connection: GattConnection) {
            recordOtaLog("GattConnection.onMtuChanged", "OTA设备连接成功, mtu=$mtu")
            // 发送slave
            otaWithSalveId( position = otaIdPosition)
        }

        override fun onConnectionStateChange(
            newState: Int,
            connection: GattConnection,
            status: Int
        ) {
            // newState 0 is the disconnect case handled below.
            val isAlive = newState == 0

            //断开蓝牙 自动去重连
            if (!isFinishing && isAlive) {
                recordOtaLog("GattConnection.onConnectionStateChange", "OTA设备连接断开, statusCode=$status, otaRunning=$otaStart")
                val adapter = BluetoothAdapter.getDefaultAdapter()
                // Reconnects to the same address only while OTA is running and Bluetooth is on;
                // otaSuccess and otaCancel clear otaStart first, so neither triggers a reconnect.
                if (otaStart && adapter.isEnabled) {
                    lifecycleScope.launch {
                        recordOtaLog("GattConnection.onConnectionStateChange", "OTA连接失败后重新连接")
                        val device = adapter.getRemoteDevice(deviceAddress)
                        mGattConnection?.connect(device)
                    }
                }
            }
        }

        override fun onNotify(
            data: ByteArray,
            service: UUID,
            characteristic: UUID,
            connection: GattConnection
        ) {
            if (!otaNotifyReceived) {
                otaNotifyReceived = true
                recordOtaLog("GattConnection.onNotify", "OTA通知开启成功")
            }
            //收到通知，并推送给ota升级引擎
            if (mOtaController != null) {
                mOtaController!!.pushNotification(data)
            }
            if (data.size > 2 && data[0].toInt() == 0) {
                val cmd = data[1]
            }
        }
    }
    /**
     * Status and progress callbacks from the OTA engine; their handling is moved to the UI thread.
     */
    val OTA_CB: OtaController.GattOtaCallback =  object : OtaController.GattOtaCallback {
        override fun onOtaStatusChanged(
            code: Int,
            info: String,
            connection: GattConnection,
            controller: OtaController
        ) {
            info(TAG, "onOtaStatusChanged: $code $info")
            if(isFinishing) return
            // Failed codes are logged here once, with the current module details, before the
            // switch below.
            if (OtaStatusCode.isFailed(code)) {
                recordCurrentOtaTransfer("失败", code, info)
            }
            runOnUiThread {
                when(code){
                    // 单模块传输成功
                    0->{
                        info(TAG, "onOtaStatusChanged: SUCCESS")
                        recordCurrentOtaTransfer("成功", code, info)
                        otaIdPosition++
                        sendOtaFileLength += curOtaFileLength
                        recordOtaLog("GattOtaCallback.onOtaStatusChanged", "单模块OTA传输成功及成功兜底, moduleIndex=${otaIdPosition - 1}, sentBytes=$sendOtaFileLength, totalBytes=$totalOtaSize")
                        if(sendOtaFileLength == totalOtaSize){
                            otaStart = false
                            otaSuccess()
                        }else{
                            info(TAG, "onOtaStatusChanged: $otaIdPosition" )
                        }
                    }
                    // 开始升级
                    1->{
                        // The page is told the upgrade started with statusCode START.
                        otaStart = true
                        recordCurrentOtaTransfer("开始", code, info)
                        recordOtaLog("GattOtaCallback.onOtaStatusChanged", "确认升级接口成功")
                        val json = JSONObject().also {
                            it.put("statusCode", START)
                        }
                        sendIKREvent(this@H300OtaActivity,"OtaStatus",json.toString())
                    }
                    // 整体升级失败
                    29->{
                        // For an overall failure, the OTA link and callback are torn down before
                        // the page is told FAILED.
                        recordOtaLog("GattOtaCallback.onOtaStatusChanged", "OTA整体升级失败及失败原因, code=$code, reason=$info")
                        mGattConnection?.clearAll(true)
                        mOtaController?.setOtaCallback(null)
                        otaFailed()
                        if(info == "OTA result: 07 - firmware CRC check error"){
                            lifecycleScope.launch {
                                delay(1000)
                            }

                        }else{
                            info(TAG, "onOtaStatusChanged: 重新preOta ")
                            mOtaController?.setOtaCallback(null)
                        }
                        info(TAG, "onOtaStatusChanged: 升级失败 $code $info" )
                    }
                    // 进度超时或数据传输失败
                    22->{
                        // While OTA is running, the link is dropped after 5 seconds; that
                        // disconnect enters the reconnect branch of CONN_CB, whose MTU callback
                        // resumes at otaIdPosition.
                        recordOtaLog("GattOtaCallback.onOtaStatusChanged", "OTA进度超时或数据传输失败, code=$code, reason=$info")
                        if(otaStart){
                            lifecycleScope.launch {
                                delay(5000)
                                mGattConnection?.disconnect()
                            }
                            info(TAG, "onConnectionStateChange: FAIL_FLOW_TIMEOUT connect")
                        }
                    }
                    // 数据包重传
                    32->{
                        recordOtaLog("GattOtaCallback.onOtaStatusChanged", "OTA数据包重传, code=$code, reason=$info")
                    }
                }

            }
        }
        // Converts the engine's per-module percentage into an overall percentage across all
        // modules.
        override fun onOtaProgressUpdate(
            progress: Int,
            connection: GattConnection,
            controller: OtaController
        ) {
            runOnUiThread(Runnable {
                // Example: with totalOtaSize 1000, sendOtaFileLength 600, curOtaFileLength 400 and
                // progress 50, the ratios are 0.4 and 60.0, so the overall value is 50 × 0.4 + 60
                // = 80.
                val progressSize: Float = (curOtaFileLength.toFloat()/totalOtaSize)
                val progressSend: Float = (sendOtaFileLength.toFloat()/(totalOtaSize )) * 100
                info(TAG, "onOtaProgressUpdate: $progressSend")
                val overallProgress: Int = (progress * progressSize + progressSend).toInt()
                updateProgress(overallProgress)

                // A log line is written only every 5 points or at 100; connectOtaDevice resets
                // lastUploadProgress for each session.
                if (overallProgress == 100 || overallProgress - lastUploadProgress >= 5) {
                    lastUploadProgress = overallProgress
                    recordOtaLog("GattOtaCallback.onOtaProgressUpdate", "OTA升级进度变化 progress=$overallProgress, moduleIndex=$otaIdPosition")
                }
                info(TAG, "onOtaProgressUpdate:realProgress ${overallProgress}" )
            })
            info(TAG, "onOtaProgressUpdate: ${controller.mOtaParser.total} ${controller.mOtaParser.nextPacketIndex}" )
        }
    }

    /**
     * Last overall progress written to the log.
     */
    var lastUploadProgress = 0

    private val MAX_DOWNLOAD_CONCURRENT = 3  // 最大并发下载数
    private val DOWNLOAD_RETRY_COUNT = 2     // 最大重试次数
    private val BUFFER_SIZE = 8192           // 下载缓冲区大小
    private val PROGRESS_UPDATE_INTERVAL = 500 // 进度更新间隔
    private val downloadDisposables = CompositeDisposable()

    /**
     * Configures the shared download manager for at most two concurrent downloads and fetches the
     * package for productType. On success, the INI config is parsed and its slave entries are
     * paired with the downloaded files. The totals and module index are then reset, totalOtaSize
     * is summed over the modules that have a file, and connectOtaDevice starts OTA. Without a
     * config file, or on download failure, only a log line is written.
     */
    private fun preOtaDownloadOptimize(productType:String , up: UpgradePackage?) {
        recordOtaLog("preOtaDownloadOptimize", "开始OTA任务, productType=$productType, packageInfo=${up?.totalInfo}")
        val downloadManager =
            OTADownloadManager.getInstance(this)
        downloadManager.config(
            OTADownloadManager.Config(
                maxConcurrent = 2
            )
        )
            .callback(
                object : OTADownloadManager.Callback {
                    override fun onProgress(total: Int) {

                    }
                    override fun onSuccess(files: List<OTADownloadManager.OtaFile>) {
                        var configFile  = downloadManager.getConfigFile()
                        recordOtaLog("OTADownloadManager.onSuccess", "OTA升级包下载完成, fileCount=${files.size}, hasConfig=${configFile != null}")
                        info(TAG, "onSuccess: ${configFile} $files")
                        configFile?.let {
                            var parseIniFile = OtaIniParser.parseIniFile(it.file)
                            recordOtaLog("OTADownloadManager.onSuccess", "config文件下载成功, file=${it.file.name}")
                            // 将解析的配置文件通过处理，将解析的文件和配置文件对应起来
                            var associateSlaveAndFile =
                                OtaIniParser.associateSlaveAndFile(parseIniFile, files)
                            slaveModules = associateSlaveAndFile
                            recordOtaLog("OTADownloadManager.onSuccess", "判断单模块/多模块/config OTA阶段, moduleCount=${associateSlaveAndFile.size}, mode=${if (associateSlaveAndFile.size > 1) "multi" else "single"}")
                            totalOtaSize = 0L
                            otaIdPosition = 0
                            sendOtaFileLength = 0L
                            slaveModules?.forEach { module ->
                                val fileReady = if (module.otaFile != null) "各模块bin文件下载成功" else "各模块bin文件下载失败"
                                recordOtaLog("OTADownloadManager.onSuccess", "$fileReady, slaveId=${module.slaveId}, file=${module.otaFile?.file?.name}, size=${module.otaFile?.size}")
                                module.otaFile?.let { otaFile ->
                                    totalOtaSize += otaFile.size
                                }
                            }
                            connectOtaDevice()
                            info(TAG, "onSuccess: ${parseIniFile.slaveModules} $totalOtaSize" )
                        }

                        if (configFile == null) {
                            recordOtaLog("OTADownloadManager.onSuccess", "config文件下载失败, reason=config file missing")
                        }

                    }

                    override fun onFailed(error: String) {
                        info(TAG, "onFailed: $error")
                        recordOtaLog("OTADownloadManager.onFailed", "OTA升级包下载失败, error=$error")
                    }
                }
            )
        // up must be non-null here, otherwise the !! throws before the download starts.
        info(TAG, "preOtaDownloadOptimize: ${up!!.totalInfo}")
        downloadManager.start(productType, up)
    }

    /**
     * Starts the transfer of the module at position through the existing controller.
     */
    fun otaWithSalveId(position: Int) {
        info(TAG, "otaWithSalveId: ${mOtaController?.otaRunning}" )
        // Prevents a second transfer while the controller is running, for instance if the MTU
        // changes again mid-transfer.
        if(mOtaController!=null && mOtaController?.otaRunning == true){
            info(TAG, "otaWithSalveId: mOtaController otaRunning")
            return
        }
        otaIdPosition = position
        // A position past the end of the list yields null, and the call does nothing.
        var moduleInfo = slaveModules?.getOrNull(otaIdPosition)
        moduleInfo?.let { slaveModule ->
            val otaFile = slaveModule.otaFile
            // A module without a downloaded file fails the whole OTA and resets otaIdPosition.
            if (otaFile == null) {
                recordOtaLog("otaWithSalveId", "OTA file missing, abort transfer, slaveId=${slaveModule.slaveId}, moduleIndex=$otaIdPosition")
                otaFailed()
                return@let
            }
            curOtaFileLength = otaFile.size
            val fileDir = otaFile.file.absolutePath
            val slaveId = slaveModule.slaveId
            val transferKind = when {
                fileDir?.endsWith(".ini", ignoreCase = true) == true -> "config文件传输"
                slaveModule.isForApp -> "主控芯片bin文件传输"
                else -> "蓝牙芯片bin文件传输"
            }
            recordOtaLog("otaWithSalveId", "${transferKind}开始, slaveId=$slaveId, file=$fileDir, moduleIndex=$otaIdPosition")
            info(TAG, "otaWithSalveId: ${transferKind}开始, slaveId=$slaveId, file=$fileDir, moduleIndex=$otaIdPosition\"")
            currentOtaTarget = resolveOtaTarget(otaIdPosition, slaveModule)
            currentOtaFileName = slaveModule.otaFile?.file?.name.orEmpty()
            currentOtaSlaveId = slaveId
            // INI config files wait 3 seconds before the slave switch, while bin files go
            // immediately.
            val delayTime = if (fileDir != null && fileDir.endsWith(".ini", ignoreCase = true)) 3000L else 0L
            lifecycleScope.launch {
                delay(delayTime)
                // Needs the mOtaController created in connectOtaDevice. The slave id is sent as a
                // byte, so only its low eight bits are kept, with settings pointing at this
                // module's file.
                val otaSetting = getOtaSetting(fileDir!!)
                recordOtaLog("otaWithSalveId", "发送slave切换命令及未匹配slave兜底, slaveId=$slaveId, hasFile=${!fileDir.isBlank()}")
                mOtaController!!.setSalveId(slaveId.toByte(), otaSetting)
            }
        }
    }

    /**
     * Forwards the raw bytes of each device notification to the page as a BleData event.
     */
    override fun showNotifyData(notifyData: C300_NOTIFY_DATA) {
        super.showNotifyData(notifyData)
        lifecycleScope.launch (Dispatchers.IO) {
            var bytes = notifyData.soucreValueArrar
            bytes?.let {
                info(TAG, "showNotifyData: ${it.toHex()}")
                sendBleDataToKuikly(it)
            }
        }
    }
    /**
     * Switches from the business connection to a dedicated OTA link.
     */
    fun connectOtaDevice(){
        recordOtaLog("connectOtaDevice", "断开业务蓝牙并开始扫描OTA设备")
        runOnUiThread {
            BleDeviceOperation.getInstance().deviceMap[deviceAddress]
                ?.let {
                    it.disConnect()
                }
            lifecycleScope.launch {
                // Waits 3 seconds after dropping the business link, then clears any old OTA
                // connection and callback, so only the new controller reports.
                delay(3000)
                runOnUiThread(Runnable {
                    val manager = BluetoothAdapter.getDefaultAdapter()
                    val device = manager.getRemoteDevice(deviceAddress)
                    otaStart = true
                    mGattConnection?.clearAll(true)
                    mOtaController?.setOtaCallback(null)
                    // The connection callback is set before connect, so MTU and state events from
                    // this connection reach CONN_CB; the controller wraps this same connection and
                    // reports through OTA_CB.
                    mGattConnection = GattConnection(this@H300OtaActivity)
                    //A: 初始化OTA固件升级引擎
                    mGattConnection?.setConnectionCallback(CONN_CB)
                    mGattConnection?.connect(device)

                    this@H300OtaActivity.recordOtaLog("connectOtaDevice", "扫描到OTA设备并开始连接")
                    mOtaController = OtaController(mGattConnection)
                    mOtaController?.setOtaCallback(OTA_CB)
                    lastUploadProgress = 0
                })
            }

        }
    }

    /**
     * Resets the module index and drops the OTA link, then after 3 seconds reopens the business
     * link and tells the page SUCCESS.
     */
    fun otaSuccess(){
        otaIdPosition = 0
        recordOtaLog("otaSuccess", "OTA整体升级成功")
        info(TAG, "otaSuccess: 升级成功")
        mGattConnection?.disconnect()
        lifecycleScope.launch {
            delay(3000)
            var connectDevice = BleDeviceOperation.getInstance().connectDevice(deviceAddress)
            recordOtaLog("otaSuccess", "OTA成功后业务蓝牙回连")
            val json = JSONObject().also {
                it.put("statusCode", SUCCESS)
            }
            sendIKREvent(this@H300OtaActivity,"OtaStatus",json.toString())
        }
    }

    /**
     * Resets the module index and reports FAILED to the page; the connection is not touched here.
     */
    fun otaFailed(){
        otaIdPosition = 0
        recordOtaLog("otaFailed", "OTA整体升级失败")
        info(TAG, "otaSuccess: 升级失败")
        val json = JSONObject().also {
            it.put("statusCode", FAILED)
        }
        sendIKREvent(this,"OtaStatus",json.toString())
    }
    /**
     * otaStart is cleared first, so the disconnect caused by clearAll does not enter the reconnect
     * branch of CONN_CB. The end command is then sent, the link torn down and the activity closed.
     */
    fun otaCancel() {
        recordOtaLog("otaCancel", "发起取消升级请求")
        otaStart = false
        mOtaController?.sendOtaEndCommand()
        mGattConnection?.clearAll(true)
        mOtaController?.setOtaCallback(null)
        finish()
    }
    /**
     * Builds the settings used for each module: a 16-byte PDU, the legacy protocol, no secure boot
     * or bootloader mode, the OTA version sent, and a ten-minute timeout (600000 ms).
     * versionCompare is assigned twice and the later true wins, with firmwareVersion left null.
     */
    fun getOtaSetting(filePath: String): OtaSetting{
        val ota = OtaSetting()
        ota.pduLength = 16
        ota.firmwareVersion = null
        ota.versionCompare = false
        ota.sendOTAVersion = true
        ota.sendFwIndex = false
        ota.bootloaderModeEnable = false
        ota.protocol = OtaProtocol.Legacy
        ota.firmwarePath =filePath
        ota.readInterval = 0
        ota.versionCompare = true
        ota.secureBootEnable = false
        ota.timeout = 60 * 10 * 1000
        return ota
    }

    /**
     * Produces a label used only in logs: app-targeted modules and config files read as config,
     * and all others as firmware.
     */
    private fun resolveOtaTarget(position: Int, module: OtaIniParser.SlaveModule): String {
        if (module.isForApp || module.otaFile?.isConfigFile == true) {
            return "config文件"
        }
        return "固件包文件"
    }

    /**
     * Writes one log line for the current module's transfer state, using the fields set in
     * otaWithSalveId.
     */
    private fun recordCurrentOtaTransfer(transferState: String, code: Int, info: String) {
        recordOtaLog(
            "GattOtaCallback.onOtaStatusChanged",
            "${currentOtaTarget} 传输$transferState, slaveId=$currentOtaSlaveId, file=$currentOtaFileName, size=$curOtaFileLength, code=$code, info=$info"
        )
    }

    /**
     * Every OTA log goes through AppLogUploader, tagged with this class, productType and
     * deviceAddress.
     */
    private fun recordOtaLog(operation: String, message: String) {
        AppLogUploader.recordBluetooth(
            className = H300OtaActivity::class.java.simpleName,
            methodName = operation,
            deviceName = productType,
            mac = deviceAddress,
            content = message
        )
    }

    /**
     * Values sent as statusCode in OtaStatus events.
     */
    companion object {
        val SUCCESS: Int = 0
        val START: Int = 1
        private val FAILED: Int = 2
    }

    /**
     * Sends the overall percentage to the page as progressValue in an OtaProgress event.
     */
    fun updateProgress(progress: Int) {
        val json = JSONObject().also {
            it.put("progressValue", progress)
        }
        sendIKREvent(this,"OtaProgress",json.toString())
    }

}
