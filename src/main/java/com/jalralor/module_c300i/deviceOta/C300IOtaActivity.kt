/*
 * Drives a firmware upgrade of a C300I device over BLE, from a screen that first shows the current
 * and available versions. preOta downloads every .bin module and the .ini config in parallel.
 * getIniFile then reads the module versions and slave ids, connectOtaDevice drops the normal
 * device link, and an accepted pairing result in CONN_CB's onNotify launches startOtaAfterNotify.
 * OTA_CB advances otaIdPosition one file at a time while sendOtaFileLength grows toward
 * totalOtaSize, which drives both the progress bar and throttled server reports. The otaStart flag
 * is shared by every callback and decides whether disconnects, Bluetooth-off events and the back
 * key count as interrupting an upgrade.
 */
package com.jalralor.module_c300i.deviceOta

import android.bluetooth.BluetoothAdapter
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import com.ralravan.common.service.CommonRouteServiceManager
import com.ralravan.common.service.ScoreDialogService
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zallelin.jclife.NetWork.BaseRepository
import com.lxj.xpopup.impl.ConfirmPopupView
import com.polidea.rxandroidble2.RxBleClient
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.ble.C300iDataSend
import com.jalralor.JalralorSmart.entiy.AppVersionResult
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.C300_NOTIFY_DATA
import com.jalralor.JalralorSmart.entiy.DeviceUpdateConfirm
import com.jalralor.JalralorSmart.entiy.TotalInfo
import com.jalralor.JalralorSmart.entiy.UpgradePackage
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.mainPage.utils.downLoadSignPic
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.AppLogUploader
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.RxBus
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getConfirmText
import com.jalralor.JalralorSmart.utils.getDataValue
import com.jalralor.JalralorSmart.utils.getDeviceControlPageName
import kotlin.jvm.internal.Ref
import com.jalralor.JalralorSmart.utils.getHexData
import com.jalralor.JalralorSmart.utils.getOtaRootPath
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getUserDataMMkv
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.reportOtaThrowable
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.JalralorSmart.utils.showConfirmMsgDialog
import com.jalralor.JalralorSmart.utils.showDragDialog
import com.jalralor.JalralorSmart.utils.toHex
import com.jalralor.devicec300i.databinding.ActivityC300OtaBinding
import com.jalralor.module_c300i.ble.C300ISIID
import com.jalralor.module_c300i.ble.enableSceneModel
import com.jalralor.module_c300i.ble.getFirmareVersion
import com.jalralor.module_c300i.ble.getPairHash
import com.jalralor.module_c300i.ble.setPairAnswerFun
import com.telink.ota.ble.GattConnection
import com.telink.ota.ble.OtaController
import com.telink.ota.foundation.OtaProtocol
import com.telink.ota.foundation.OtaSetting
import com.telink.ota.foundation.OtaStatusCode
import com.tencent.mmkv.MMKV
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Routed screen that expects the bound device as JSON under the "KEY_DEVICE" extra and,
 * optionally, an already fetched version result under "KEY_OTA_DATA". The three currentOta* fields
 * below only label log lines written by recordCurrentOtaTransfer, and otaWithSalveId sets them
 * each time it chooses a file.
 */
@Route(path = "/module_c300i/C300IOtaActivity")
class C300IOtaActivity : BaseActivity<ActivityC300OtaBinding>(ActivityC300OtaBinding::inflate) {
    private var currentOtaTarget: String = "未知芯片"
    private var currentOtaFileName: String = ""
    /**
     * Stays null until the first file is chosen, so a failure logged before any transfer shows
     * slaveId=null.
     */
    private var currentOtaSlaveId: Int? = null

    val TAG = "C300IOtaActivity"

    /**
     * This controller and mGattConnection are read here only through safe calls, so each use does
     * nothing while they are null.
     */
    var mOtaController: OtaController? = null


    var mGattConnection: GattConnection? = null

    /**
     * Parsed in init from the intent. Several methods dereference it with !!, so they assume init
     * found the "KEY_DEVICE" extra.
     */
    var bindDeviceResultBean: BindDeviceResultBean? = null

    /// 当前OTA操作的脚标
    var otaIdPosition = 0

    /// OTA是否已开始
    var otaStart = false

    /// 上次上报的升级进度
    var lastUploadProgress = 0

    /**
     * Held so onDestroy can cancel an unfinished download; bleStateDisposable and otaTimer are
     * kept for the same reason.
     */
    private var downLoadDisposable: Disposable? = null

    private var bleStateDisposable: Disposable? = null

    /**
     * Kept so showBluetoothDisable can tell whether the dialog is already on screen and avoid
     * stacking a second one.
     */
    private var bluetoothDisableDialog: ConfirmPopupView? = null

    /**
     * 监听连接回调
     */
    val CONN_CB: GattConnection.ConnectionCallback = object : GattConnection.ConnectionCallback {
        // A status of 0 is taken as connected, whatever state is. Nothing runs once the activity
        // is finishing, so late callbacks cannot touch views being torn down. A connect only
        // continues the session while a transfer is underway. If the system adapter is off, the
        // reason is appended to tvOtaFaileReson and nothing else happens. Otherwise the follow-up
        // is handed to connectGattAfterStateChange in the lifecycle scope, which is cancelled
        // together with the activity.
        override fun onConnectionStateChange(status: Int, gattConnection: GattConnection, state: Int) {
            val connected = status == 0
            info(TAG, "onConnectionStateChange: " + connected + " " + otaStart)
            if (isFinishing) {
                return
            }


            if (connected) {
                if (otaStart) {
                    val mBAdapter = BluetoothAdapter.getDefaultAdapter()
                    //系统蓝牙已经关闭
                    if (!mBAdapter.isEnabled) {
                        info(TAG, "onConnectionStateChange: 系统蓝牙未开启")
                        binding.tvOtaFaileReson.append("系统蓝牙已关闭\n")
                        return
                    }


                    lifecycleScope.launch {
                        connectGattAfterStateChange(mBAdapter)
                    }
                    info(TAG, "onConnectionStateChange: connect")

                } else {
                    recordOtaLog("GattConnection.ConnectionCallback.onConnectionStateChange", "OTA设备连接失败")
                }

            } else {
                recordOtaLog("GattConnection.ConnectionCallback.onConnectionStateChange", "OTA设备连接成功")
            }
        }

        override fun onNotify(
            data: ByteArray,
            serviceUUID: UUID,
            characteristicUUID: UUID,
            connection: GattConnection,
        ) {
            // Every notification reaches the OTA controller first, so the transfer protocol sees
            // all packets, including the device frames parsed below.
            mOtaController?.pushNotification(data)
            info(TAG, "onNotify: ${data.toHex()}")
            var type = -1
            if (data.size > 2) {
                when (data[0]) {
                    0x00.toByte() -> {
                        type = data[1].toInt()
                    }

                }
            }


            // Only frames longer than 20 bytes are treated as device frames. After resolveC300Data
            // unpacks one, byte 2 is the command: 6 is a status report with the result at 3, siid
            // at 4 and piid at 5; 7 carries pairing data with its siid at 11 and an optional type
            // at 12. Arrays shorter than 12 are dropped before any index is read.
            if (data.size > 20) {
                val valueArray = C300iDataSend.getInstance().resolveC300Data(data)
                if (valueArray == null || valueArray.size < 12) {
                    return
                }
                when (ScreenUtils.getValue(valueArray[2], 0)) {
                    6 -> {


                        //6 状态回报
                        val result = valueArray[3]
                        val siid = ScreenUtils.getValue(valueArray[4], 0)
                        val piid = ScreenUtils.getValue(valueArray[5], 0)

                        // A result of 0 for the pairing property is logged as successful reconnect
                        // authentication. Notifications on that service and characteristic pair
                        // are switched off first, and only then is startOtaAfterNotify launched,
                        // so it is reached only through an accepted pairing answer.
                        if (siid == C300ISIID.SIID_PAIR.siidValue && piid == 1) {
                            //连接

                            if (result == 0.toByte()) {
                                //连接成功
                                recordOtaLog("GattConnection.ConnectionCallback.onNotify", "OTA回连认证成功")
                                mGattConnection?.disableNotification(
                                    UUID.fromString("0000afb0-0000-1000-8000-00805f9b34fb"),
                                    UUID.fromString("0000afb1-0000-1000-8000-00805f9b34fb")
                                )

                                lifecycleScope.launch {
                                    startOtaAfterNotify()
                                }
                            } else {
                                recordOtaLog("GattConnection.ConnectionCallback.onNotify", "OTA回连认证失败")
                            }
                        }
                    }
                    7 -> {
                        val siid = ScreenUtils.getValue(valueArray[11], 0)
                        // 7 配对信息回传
                        var type = 0
                        // The type byte is optional. When the array ends at 12 entries it stays 0,
                        // which setPairInfo treats like any value other than 1.
                        if (valueArray.size > 12) {
                            type = ScreenUtils.getValue(valueArray[12], 0)
                        }

                        if (siid == C300ISIID.SIID_PAIR.siidValue) {
                            setPairInfo(type, valueArray)
                        }
                    }
                }
            }
            Log.i(TAG, "onNotify: ")


        }

        override fun onMtuChanged(mtu: Int, connection: GattConnection) {
        }
    }

    /**
     * ota回调
     */
    val OTA_CB: OtaController.GattOtaCallback = object : OtaController.GattOtaCallback {
        /**
         * OTA状态变更回调
         */
        override fun onOtaStatusChanged(status: Int, message: String, connection: GattConnection, controller: OtaController) {
            // Any failure is logged once here, with the current file's details, before the switch.
            // The switch runs on the UI thread because each branch touches views or starts the
            // next step.
            info(TAG, "onOtaStatusChanged: $status $message")
            if (isFinishing) {
                return
            }
            if (OtaStatusCode.isFailed(status)) {
                recordCurrentOtaTransfer("失败", status, message)
            }
            runOnUiThread {
                when (status) {
                    // 当前文件传输成功
                    0 -> {
                        info(TAG, "onOtaStatusChanged: SUCCESS")
                        recordCurrentOtaTransfer("成功", status, message)
                        // The position moves on and the finished file's byte length is added to
                        // sendOtaFileLength. Completion is detected only when that sum equals
                        // totalOtaSize exactly: for example, files of 400000 and 600000 bytes
                        // against a total of 1000000 finish after the second file.
                        otaIdPosition++
                        sendOtaFileLength += curOtaFileLength
                        if (sendOtaFileLength == totalOtaSize) {
                            //最后一个OTA文件传输完成
                            otaStart = false

                            otaSuccess()
                        } else {
                            //解析文件,如果id为空,值使用配置文件的版本,否则使用bin文件的版本
                            if (otaIdPosition < module_verArray.size) {
                                val imoduleVer = module_verArray[otaIdPosition]
                                if (TextUtils.isEmpty(imoduleVer)) {
                                    otaWithSalveId(otaIdPosition)
                                }
                            } else {
                                otaWithSalveId(otaIdPosition)
                            }
                        }
                    }
                    // 开始传输
                    1 -> {
                        // From this point on, disconnects and a disabled adapter count as
                        // interruptions. The 30-second watchdog from startOtaTimer is cancelled
                        // here, so it only fires if the device never reaches this status.
                        otaStart = true

                        recordCurrentOtaTransfer("开始", status, message)
                        runOnUiThread {
                            unSubscribe(otaTimer)
                            disMissProgressDialog()
                            binding.progressBarOta.visibility = View.VISIBLE
                            binding.tvProgress.visibility = View.VISIBLE

                            binding.btStartUpdate.visibility = View.GONE
                        }
                    }
                    // 发送数据超时
                    22 -> {

                        recordOtaLog("GattOtaCallback.onOtaStatusChanged", "发送数据超时 $message")
                        // A timeout only triggers the disconnect path once the transfer has
                        // started; before that it is just logged.
                        if (otaStart) {
                            //otaStart 为真时表示已经回连成功了
                            lifecycleScope.launch {
                                disconnectAfterOtaStatus()
                            }
                            info(TAG, "onConnectionStateChange: FAIL_FLOW_TIMEOUT connect")

                        }
                    }
                    // 升级失败
                    29 -> {
                        recordOtaLog("GattOtaCallback.onOtaStatusChanged", "OTA升级失败 $message")

                        // The connection is cleared and the callback detached first, so the failed
                        // session reports nothing more. For the exact CRC error message the screen
                        // is reset and a reconnect is launched. Any other failure restarts from
                        // preOta, which downloads the package again and rebuilds the file lists.
                        mGattConnection?.clearAll(true)
                        mOtaController?.setOtaCallback(null)

                        if (message == "OTA result: 07 - firmware CRC check error") {
                            showCenterToast("ota升级失败")
                            showInitView()
                            lifecycleScope.launch {
                                reconnectAfterOtaStatus()
                            }
                        } else {

                            info(TAG, "onOtaStatusChanged: 重新preOta ")
                            mOtaController?.setOtaCallback(null)
                            preOta()
                        }

                        info(TAG, "onOtaStatusChanged: 升级失败 " + status + " " + message)
                    }
                    // 丢包重传
                    32 -> {
                        recordOtaLog("GattOtaCallback.onOtaStatusChanged", "C系列升级丢包重传 $message")
                    }
                }
            }
        }

        /**
         * OTA进度更新回调
         */
        override fun onOtaProgressUpdate(progress: Int, connection: GattConnection, controller: OtaController) {
            // Overall percent adds the share of files already sent to this file's progress, scaled
            // by this file's share of the total. Example: with a total of 1000000, 300000 already
            // sent and a current file of 200000 at 50, the result is 0.2 * 50 + 30 = 40. The value
            // goes to the bar, the label and uploadProgress, which decides whether to report it.
            runOnUiThread {
                val config = curOtaFileLength.toFloat() / totalOtaSize
                val globalProgress = sendOtaFileLength.toFloat() / totalOtaSize * 100
                info(TAG, "onOtaProgressUpdate: $globalProgress")

                val value = (progress * config + globalProgress).toInt()

                binding.btCheckUpdate.visibility = View.GONE
                binding.btStartUpdate.visibility = View.GONE
                binding.progressBarOta.progress = value
                var otaProgressText = getShowText("device_ota_progress")
                if (otaProgressText == null) otaProgressText = "升级进度"
                binding.tvProgress.text = "${otaProgressText}: ${value}%"
                //限制上传进度
                uploadProgress(value, bindDeviceResultBean!!.equipmentId)
            }

            // The parser's total and nextPacketIndex are only logged, to trace the packet
            // position.
            val otaParser = controller.mOtaParser
            info(TAG, "onOtaProgressUpdate: " + otaParser.total.toString() + " " + otaParser.nextPacketIndex.toString())
        }
    }

    /**
     * 升级固件相关
     */
    private var upgradePackage: UpgradePackage? = null

    /**
     * Filled by getIniFile in file order. Index i pairs with module_verArray[i], and otaIdPosition
     * indexes both.
     */
    private var salveIdArray = arrayListOf<Int>()
    /// 当前文件长度
    var curOtaFileLength = 0L
        private set
    /**
     * Sum of the sizes the server listed for every module and for the config, built in preOta.
     * Progress and completion compare the byte lengths of the local files against it, so the bar
     * reaches 100 and otaSuccess runs only when the two agree.
     */
    var totalOtaSize: Long = 0
        private set

    /// 已发送长度
    var sendOtaFileLength: Long = 0

    /**
     * 版本id集合
     */
    var module_verArray = arrayListOf<String>()
        private set


    /**
     * Watchdog subscription from startOtaTimer; while it is live, further start calls do nothing.
     */
    var otaTimer: Disposable? = null
        private set
    private var newVersion: String? = null


    private var appVersionResult: AppVersionResult? = null
    /**
     * When the intent carries a version result, the version query is skipped: the result is parsed
     * with Gson and shown, and preOta starts at once if the device link is up. Without it, or when
     * parsing yields null, getDeviceVersion asks the device for its firmware version instead.
     */
    fun initListener() {

        bindDeviceResultBean?.let {
            //监听设备状态
            it.macAddress?.let { macAddress ->
                initC300DeviceListener(macAddress)
                listenerDeviceState(macAddress)
                bindDeviceResultBean?.let { bean ->
                    bean.macAddress?.let { it1 ->
                        initC300DeviceListener(
                            it1
                        )
                        //需要预处理蓝牙连接
                        val data = intent.getStringExtra("KEY_OTA_DATA")
                        data?.let {
                            val result: AppVersionResult? =
                                gson(true).fromJson(data, object : TypeToken<AppVersionResult>() {}.type)
                            appVersionResult = result
                            result?.let { versionResult ->
                                showOtaData(versionResult)
                                if (checkBleState()) {
                                    preOta()
                                }
                            }
                        }

                        if (appVersionResult == null) {
                            getDeviceVersion()
                        }
                    }
                }
            }
        }
    }

    /**
     *显示 OTA信息
     */
    override fun showOtaData(appVersionResult: AppVersionResult) {
        // isNeedUpdate is true only when the flag is exactly true, so a null flag shows the
        // already-latest state. totalInfo arrives as a string and is parsed here into
        // totalInfoTemp. preOta, getIniFile and otaWithSalveId all read the firmware version and
        // config link from it, so this must run before an upgrade starts.
        val isNeedUpdate = appVersionResult.isNeedUpdate == true

        upgradePackage = appVersionResult.upgradePackage

        if (isNeedUpdate) {
            recordOtaLog("showOtaData", "版本检查结果，存在新版本")
        } else {
            recordOtaLog("showOtaData", "版本检查结果,已是最新版本")
        }
        info(TAG, "checkVersion: " + appVersionResult.upgradePackage?.totalInfo + " " + appVersionResult)

        val totalInfoStr = upgradePackage?.totalInfo.toString()
        val totalInfo: TotalInfo? = gson(true).fromJson(totalInfoStr, object : TypeToken<TotalInfo>() {}.type)
        upgradePackage?.totalInfoTemp = totalInfo



        runOnUiThread {
            disMissProgressDialog()
            binding.btStartUpdate.visibility = if (isNeedUpdate) View.VISIBLE else View.GONE
            binding.btCheckUpdate.visibility = if (isNeedUpdate) View.GONE else View.VISIBLE

            binding.tvNewVersionDesc.visibility = if (isNeedUpdate) View.VISIBLE else View.GONE
            binding.tvLastVersion.visibility = if (isNeedUpdate) View.VISIBLE else View.GONE

            binding.progressBarOta.progress = 0
            binding.tvProgress.text = "0%"
            binding.progressBarOta.visibility = View.GONE
            binding.tvProgress.visibility = View.GONE

            // The OTA connection is dropped every time a result is shown. If a transfer was
            // underway, it restarts from preOta with the old callback detached.
            mGattConnection?.disconnect()
            if (otaStart) {
                // 断开后,需要重新开启一次
                mOtaController?.setOtaCallback(null)
                preOta()

            }


            var tvLastVersionState = getShowText("me_about_last_version_already")
            if (tvLastVersionState == null) {
                tvLastVersionState = "已是最新版本"
            }
            var tvLastVersionStateRemind = getShowText("me_about_found_new_version")
            if (tvLastVersionStateRemind == null) {
                tvLastVersionStateRemind = "有新版本可用"
            }
            binding.tvLastVersionState.text = if (isNeedUpdate) tvLastVersionStateRemind else tvLastVersionState

            if (isNeedUpdate) {
                //更新
                binding.tvNewVersionDesc.text = appVersionResult.notificationTextBody
                var version = getShowText("device_ota_last_version")
                if (version == null) {
                    version = "新的固件版本"
                }
                val apkVersion = "${version}：V${appVersionResult.notificationVersion}"
                binding.tvLastVersion.text = apkVersion
                appVersionResult.notificationVersion?.let {
                    newVersion = it
                }

            } else {
                showCenterToast(tvLastVersionState)
            }
        }
    }

    /**
     * 初始化
     */
    fun init() {
        // Each label keeps its layout text when getShowText returns null for the key.
        getShowText("device_firmware_update", binding.tvTitle.context)?.let { binding.tvTitle.text = it }
        getShowText("device_ota_checkversion", binding.btCheckUpdate.context)?.let { binding.btCheckUpdate.text = it }
        getShowText("device_ota_update", binding.btStartUpdate.context)?.let { binding.btStartUpdate.text = it }
        getShowText("me_about_last_version_already", binding.tvLastVersionState.context)?.let { binding.tvLastVersionState.text = it }


        // Without this extra bindDeviceResultBean stays null: initListener then does nothing, and
        // the !! uses in later methods would throw.
        val extras = intent.getStringExtra("KEY_DEVICE")
        if (extras != null) {
            val bindDeviceResultBean = Gson().fromJson(extras, BindDeviceResultBean::class.java)
            this.bindDeviceResultBean = bindDeviceResultBean
            diyPageName = getDeviceControlPageName(bindDeviceResultBean, "MoreSettingsPage_FirmwareUpdate")
            val jalralorDevice = BleDeviceOperation.getInstance().getJalralorDevice(this.bindDeviceResultBean!!.macAddress)
            if (jalralorDevice != null) {
                jalralorDevice.deviceVersion?.let { showCurrentVersion(it) }
            }
        }

        initListener()



        binding.ivCancel.setSafeListener {

            showExitDialog()
        }
        // The settings and check-update buttons use separate listener classes, each given this
        // activity and its own Ref.LongRef.
        binding.ivToOtaSetting.setOnClickListener(OtaSettingClickListener(Ref.LongRef(), TAG, this))

        binding.btCheckUpdate.setOnClickListener(OtaCheckUpdateClickListener(Ref.LongRef(), TAG, this))

        // The update button goes straight to preOta, which runs the network and battery checks.
        binding.btStartUpdate.setSafeListener {
            recordOtaLog("btStartUpdateClickListener", "点击更新按钮")
            preOta()
        }

        listenerBleState()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen stays on for the whole upgrade; onDestroy clears the flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        init()
        recordOtaLog("onCreate", "进入固件升级页面")
    }





    /**
     * Every log line carries the device's BLE name and MAC, both null when no device was parsed.
     */
    internal fun recordOtaLog(methodName: String, content: String) {
        AppLogUploader.recordBluetooth(
            C300IOtaActivity::class.java.simpleName,
            methodName,
            bindDeviceResultBean?.deviceBleName,
            bindDeviceResultBean?.macAddress,
            content
        )
    }

    /**
     * 监听系统蓝牙状态
     */
    fun listenerBleState() {
        // Bluetooth being switched off only matters while otaStart is true, and then a dialog
        // reports the upgrade as failed. Other state changes are only logged.
        bleStateDisposable = RxBleClient.create(this).observeStateChanges().subscribe({ state ->
            when (state) {
                RxBleClient.State.READY -> {}
                RxBleClient.State.BLUETOOTH_NOT_ENABLED -> {
                    if (otaStart) {
                        showBluetoothDisable()
                    }
                }
                else -> {}
            }
            Log.i(TAG, "initDevice: " + state.name)
        }, { e ->
            Log.i(TAG, "initDevice: " + e.printStackTrace())
        })
    }

    /**
     * Returns the screen to its idle layout and clears otaStart, so later disconnects and back
     * presses no longer count as interrupting an upgrade.
     */
    fun showInitView() {
        otaStart = false
        binding.progressBarOta.visibility = View.GONE
        binding.tvProgress.visibility = View.GONE
        binding.tvNewVersionDesc.visibility = View.GONE
        binding.tvLastVersion.visibility = View.GONE
        binding.btCheckUpdate.visibility = View.VISIBLE
    }

    fun checkBleState(): Boolean {
        // Checks the normal device link, not the OTA connection, and shows a toast when it is
        // down.
        val connected = BleDeviceOperation.getInstance().isConnected(bindDeviceResultBean!!.macAddress)
        if (!connected) {
            showCenterToast(getShowText("device_disconnected_prompt") ?: "设备未连接")
        }
        return connected
    }

    fun showCurrentVersion(version: String) {
        val currentVersion = getShowText("device_ota_current_version") ?: "当前固件版本"
        binding.tvCurrentVersion.text = "${currentVersion}: V$version"
    }

    /**
     * 设备通知开启后的处理
     */
    fun listenerDeviceState(macAddress: String?) {
        // Each time the device with this MAC reports notifications enabled while no upgrade runs,
        // getDeviceVersionAfterDelay is launched in the lifecycle scope. During an upgrade the
        // event is ignored.
        LiveDataBus.get().with("Notify_ENABLE").observe(this) {
            if ((it as String) == macAddress && !otaStart) {
                lifecycleScope.launch {
                    getDeviceVersionAfterDelay()
                }
            }
        }
    }

    /**
     * Only device-information frames are used; within them, piid 3 carries the firmware version as
     * a string.
     */
    override fun showNotifyData(bleData: C300_NOTIFY_DATA) {
        if (bleData.SIID == C300ISIID.SIID_DEVICE_INFO.siidValue) {
            showDeviceInfo(bleData)
        }
    }

    fun showDeviceInfo(data: C300_NOTIFY_DATA) {
        val piid = data.PIID
        val value = data.data
        if (value != null && piid == 3) {
            showCurrentVersion(value as String)
        }
    }

    fun getDeviceVersion() {
        if (checkBleState()) {
            sendDataToDevice(getFirmareVersion(), bindDeviceResultBean!!.macAddress)
        }
    }

    /**
     * 下载升级包并准备升级
     */
    fun preOta() {
        // The order is network check, counter reset, battery check, then download. A missing
        // device or an unknown battery level counts as 0 and opens the low-battery dialog instead.
        // totalOtaSize is rebuilt from the listed sizes of every firmware link plus the config.
        // Each file is saved as module_version.bin or firmwareVersion.ini under the firmware
        // version's folder.
        if (!isNetworkConnected()) {
            showTopToast(getShowText("common_net_error_tips") ?: "网络不给力,请检查网络设置")
            return
        }
        val batteryLevel = bindDeviceResultBean?.macAddress
            ?.let { BleDeviceOperation.getInstance().getJalralorDevice(it) }
            ?.batteryLevel ?: 0
        otaIdPosition = 0
        lastUploadProgress = 0
        curOtaFileLength = 0L
        sendOtaFileLength = 0L
        if (batteryLevel < 1) {
            recordOtaLog("preOta", "点击更新按钮,电量不足弹窗")
            showLowBatteryDialog()
            return
        }
        showProgressDialog("")
        totalOtaSize = 0L
        sendOtaFileLength = 0L
        upgradePackage?.let { upgradePackage ->
            val list = arrayListOf<Observable<String>>()
            val firmwareVersion = upgradePackage.totalInfoTemp?.firmwareVersion
            upgradePackage.firmwareLink?.forEach { link ->
                link.size?.let { totalOtaSize += it.toInt().toLong() }
                val file = File(getOtaRootPath(this, "C300I/$firmwareVersion"), "${link.module}_${link.version}.bin")
                link.link?.let { url ->
                    getImageObservable(url, file)?.let { list.add(it) }
                }
            }
            upgradePackage.totalInfoTemp?.let { totalInfo ->
                totalInfo.configLink?.let { configLink ->
                    totalInfo.size?.let { totalOtaSize += it.toInt().toLong() }
                    getImageObservable(
                        configLink,
                        File(getOtaRootPath(this, "C300I/$firmwareVersion"), totalInfo.firmwareVersion + ".ini")
                    )?.let { list.add(it) }
                }
            }
            recordOtaLog("downLoadSignPic", "开始下载OTA固件包")
            // The downloads run merged on the io scheduler. A failure in any one of them ends the
            // merge through the error branch, which shows the network tip through the lifecycle
            // scope. Only when every download completes is the server confirmation sent and
            // getIniFile run, which goes on to connect the OTA device.
            downLoadDisposable = Observable.merge(list).subscribeOn(Schedulers.io()).subscribe({
                info(TAG, "preOta: next")
            }, { e ->
                info(TAG, "preOta: error $e")
                recordOtaLog("downLoadSignPic", "下载固件包失败 $e")
                lifecycleScope.launch {
                    showNetworkErrorTip()
                }
            }, {
                info(TAG, "preOta: ")
                recordOtaLog("downLoadSignPic", "OTA升级包下载完成")
                startConfirmUpdate(bindDeviceResultBean!!.equipmentId)
                getIniFile()
            })
        }
    }

    fun getImageObservable(url: String, file: File): Observable<String>? {
        // The extension only picks the label used in download logs; any extension other than ini
        // or bin is logged as an OTA file.
        val extension = file.extension.lowercase(Locale.ROOT)
        val fileType = when (extension) {
            "ini" -> "config文件"
            "bin" -> "bin文件"
            else -> "OTA文件"
        }
        // The download only starts when the observable is subscribed, and OtaImageDownloadListener
        // receives the emitter.
        return Observable.create<String> { emitter ->
            downLoadSignPic(url, file, OtaImageDownloadListener(this, fileType, file, emitter))
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Overrides the base hook: it dismisses the spinner and shows the network tip in the lifecycle
     * scope.
     */
    override fun timeOut() {
        lifecycleScope.launch {
            disMissProgressDialog()
            showTopToast(getShowText("common_net_error_tips") ?: "网络不给力,请检查网络设置")
        }
    }

    fun otaSuccess() {
        // Resets the view, shows a spinner and broadcasts "NOTIFY_OTA_Success" on RxBus. After 2
        // seconds it drops the OTA connection and reconnects the normal device link. A final 100
        // is reported, which uploadProgress always sends.
        showInitView()
        showProgressDialog("")
        val data = ActionData()
        data.action = "NOTIFY_OTA_Success"
        RxBus.getInstance().post(data)
        recordOtaLog("otaSuccess", "OTA整体升级成功")
        lifecycleScope.launch {
            delay(2000L)
            runOnUiThread {
                recordOtaLog("otaSuccess", "OTA整体升级成功断开OTA设备连接并重新连接业务蓝牙")
                mGattConnection?.disconnect()
                BleDeviceOperation.getInstance().connectDevice(bindDeviceResultBean!!.macAddress)
            }
        }
        uploadPopup()
        uploadProgress(100, bindDeviceResultBean!!.equipmentId)
    }

    fun uploadPopup() {
        // Asks the score dialog service, if the route provides one, to show its prompt for the
        // "OTA" scene.
        val service = CommonRouteServiceManager.provide(ScoreDialogService::class.java)
        service?.init(this)
        service?.queryScoreDialog(this, "OTA")
    }

    /**
     * Opened from preOta when the battery level is below 1, in which case no download starts.
     */
    fun showLowBatteryDialog() {
        showDragDialog(C300LowBatteryDialog(this))
    }

    /**
     * versionCompare is assigned twice and the later true wins. Every file gets the same settings
     * except firmwarePath.
     */
    fun getOtaSetting(filePath: String): OtaSetting {
        val setting = OtaSetting()
        setting.pduLength = 16
        setting.firmwareVersion = null
        setting.versionCompare = false
        setting.sendOTAVersion = true
        setting.sendFwIndex = false
        setting.bootloaderModeEnable = false
        setting.protocol = OtaProtocol.Legacy
        setting.firmwarePath = filePath
        setting.readInterval = 0
        setting.versionCompare = true
        setting.secureBootEnable = false
        setting.timeout = 600000
        return setting
    }

    /**
     * 解析配对信息,回连时应答认证
     */
    fun setPairInfo(type: Int, dataValueArray: ByteArray) {
        // Items start after a count byte at index 13. Each item is a type byte, an ignored byte, a
        // length byte and then that many value bytes, so the next item starts length + 3 bytes
        // later. Example: with a count of 2, the first type is at 14, length 4 at 16 and the value
        // at 17..20; index becomes 20, so the second type is at 21. Parsing stops early when a
        // header or value would run past the array.
        var index = 13
        if (dataValueArray.size <= index) {
            return
        }
        val count = ScreenUtils.getValue(dataValueArray[13], 0)
        val macAddress = bindDeviceResultBean?.macAddress
        for (i in 0 until count) {
            if (index + 3 >= dataValueArray.size) {
                break
            }
            val itemType = ScreenUtils.getValue(dataValueArray[index + 1], 0)
            ScreenUtils.getValue(dataValueArray[index + 2], 0)
            var length = ScreenUtils.getValue(dataValueArray[index + 3], 0)
            val start = index + 4
            if (length < 0 || length > dataValueArray.size - start) {
                break
            }
            val value = ByteArray(length)
            dataValueArray.copyInto(value, 0, start, start + length)
            when (itemType) {
                1 -> {
                    getDataValue(dataValueArray, start, length)
                }
                2 -> {
                    // Type 2 carries the device's random value. Unless the frame type is 1, the
                    // answer is built from the pair hash and a token: the token a type 4 item
                    // stored for this MAC, or else the bound device's hex pairToken. With neither,
                    // no answer is sent.
                    val pairHash = getPairHash(macAddress!!, value)
                    if (type != 1) {
                        getUserDataMMkv()?.let { mmkv ->
                            var token = mmkv.decodeBytes("KEY_C300I_PAIR_TOKEN$macAddress")
                            info(TAG, "setPairInfo:回连 ${token != null} 随机数${value.toHex()}")
                            if (token == null) {
                                val pairToken = bindDeviceResultBean?.pairToken
                                if (pairToken != null) {
                                    token = getHexData(pairToken)
                                }
                            }
                            if (token != null) {
                                val sendValue = C300iDataSend.getInstance().getSendValue(setPairAnswerFun(pairHash, token))
                                mGattConnection?.setAnswer(sendValue)
                            }
                        }
                    }
                }
                4 -> {
                    // Type 4 stores the value as this MAC's pairing token, which the type 2 branch
                    // reads on later reconnects.
                    getUserDataMMkv()?.encode("KEY_C300I_PAIR_TOKEN$macAddress", value)
                }
            }
            length += 3
            index += length
        }
    }

    /**
     * Null messages are dropped. Others are posted on the IO dispatcher in GlobalScope, so the
     * report is not cancelled with the activity.
     */
    fun reportOtaThrowable(message: String?) {
        message?.let {
            GlobalScope.launch(Dispatchers.IO) {
                postOtaThrowable(it)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The OTA session is released first, then the normal device link is reconnected if it is
        // down, whether the upgrade finished or not. All three subscriptions are disposed last.
        mGattConnection?.clearAll(true)
        mOtaController?.setOtaCallback(null)
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        bindDeviceResultBean?.macAddress?.let {
            if (!BleDeviceOperation.getInstance().isConnected(it)) {
                BleDeviceOperation.getInstance().connectDevice(it)
            }
        }
        unSubscribe(otaTimer)
        unSubscribe(downLoadDisposable)
        unSubscribe(bleStateDisposable)
    }

    /**
     * OTA超时计时,30秒内未开始上报进度则视为失败
     */
    fun startOtaTimer() {
        // Only one timer runs at a time. After 30 seconds it fails the upgrade if
        // lastUploadProgress is still 0, which means no progress above 20 has been sent yet.
        // Status 1 in OTA_CB disposes the timer when the transfer starts normally.
        val timer = otaTimer
        if (timer != null && !timer.isDisposed) {
            return
        }
        otaTimer = Observable.timer(30L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            if (lastUploadProgress == 0) {
                reportOtaThrowable("固件升级超时", 2001)
                otaStart = false
                runOnUiThread {
                    disMissProgressDialog()
                    showCenterToast("升级失败,请重试")
                }
            }
        }
    }

    fun connectOtaDevice() {
        // The watchdog starts first, so a stall while switching connections still ends in a
        // failure toast. The enableSceneModel(false) command goes over the normal link before that
        // link is dropped, and the OTA connection is then left to connectOtaAfterDelay.
        startOtaTimer()
        runOnUiThread {
            val macAddress = bindDeviceResultBean!!.macAddress
            sendDataToDevice(enableSceneModel(false), macAddress)
            BleDeviceOperation.getInstance().deviceMap[macAddress]?.disConnect()
            recordOtaLog("connectOtaDevice", "断开业务蓝牙,开始扫描OTA设备")
            lifecycleScope.launch {
                connectOtaAfterDelay(macAddress)
            }
        }
    }

    /**
     * 解析ini配置文件,获取各模块版本与slave_id
     */
    @Throws(IOException::class)
    fun getIniFile() {
        // Both lists are rebuilt, so a repeated preOta does not append to old entries. Each line
        // containing module_ver or slave_id adds the trimmed text after its first equals sign, in
        // file order; for example, "slave_id = 3" adds 3. When the file is missing, a toast is
        // shown and no connection is attempted.
        salveIdArray = arrayListOf()
        module_verArray = arrayListOf()
        upgradePackage?.let { upgradePackage ->
            val file = File(
                getOtaRootPath(this, "C300I/" + upgradePackage.totalInfoTemp?.firmwareVersion),
                upgradePackage.totalInfoTemp?.firmwareVersion + ".ini"
            )
            info(TAG, "getIniFile: " + upgradePackage.totalInfoTemp?.firmwareVersion)
            if (file.exists()) {
                file.readText().split("\n").forEachIndexed { _, line ->
                    if (line.contains("module_ver")) {
                        module_verArray.add(line.split("=")[1].trim())
                    }
                    if (line.contains("slave_id")) {
                        salveIdArray.add(line.split("=")[1].trim().toInt())
                    }
                }
                connectOtaDevice()
                return
            }
            runOnUiThread {
                showCenterToast("ini文件缺失")
                disMissProgressDialog()
            }
        }
    }

    /**
     * 按脚标发送对应的OTA文件
     */
    fun otaWithSalveId(otaIdPosition: Int) {
        // For a position, the file is the module_ver entry plus ".bin", or the ini config when
        // that entry is empty or missing. A position without a slave id sends nothing. Example:
        // with module_ver entries A and empty and three slave ids, position 0 sends A.bin and
        // positions 1 and 2 send the ini.
        recordOtaLog("otaWithSalveId", "发送SalveId $otaIdPosition")
        info(TAG, "otaWithSalveId: ${mOtaController?.otaRunning}")
        if (mOtaController?.otaRunning == true) {
            runOnUiThread { }
            reportOtaThrowable("mOtaController otaRunning")
        }
        this.otaIdPosition = otaIdPosition
        var salveId = salveIdArray.getOrNull(otaIdPosition)
        if (salveId != null) {
            var filePath: String? = null
            val file = upgradePackage?.let { upgradePackage ->
                val otaRootPath = getOtaRootPath(this, "C300I/" + upgradePackage.totalInfoTemp?.firmwareVersion)
                if (otaIdPosition >= module_verArray.size) {
                    File(otaRootPath, upgradePackage.totalInfoTemp?.firmwareVersion + ".ini")
                } else {
                    val moduleVer = module_verArray[otaIdPosition]
                    if (!TextUtils.isEmpty(moduleVer)) {
                        File(otaRootPath, "$moduleVer.bin")
                    } else {
                        File(otaRootPath, upgradePackage.totalInfoTemp?.firmwareVersion + ".ini")
                    }
                }
            }
            if (file != null) {
                curOtaFileLength = file.length()
                filePath = file.absolutePath
                currentOtaTarget = resolveOtaTarget(otaIdPosition, file)
                currentOtaFileName = file.name
                currentOtaSlaveId = salveId
            }
            // 配置文件需延迟发送
            var delayTime = if (filePath?.endsWith(".ini") == true) 7000L else 0L
            lifecycleScope.launch {
                setSalveIdAfterDelay(delayTime, filePath, salveId)
            }
        }
    }

    /**
     * The label only appears in logs. A .ini is always the config file. Otherwise the module_ver
     * text is matched case-insensitively, Bluetooth words first and then main-controller words.
     * With no match, position 0 counts as the Bluetooth chip and position 1 as the main chip.
     */
    private fun resolveOtaTarget(position: Int, file: File): String {
        if (file.extension.equals("ini", true)) {
            return "config文件"
        }
        val moduleVer = module_verArray.getOrNull(position) ?: ""
        if (moduleVer.contains("ble", true) || moduleVer.contains("bluetooth", true) || moduleVer.contains("bt", true)) {
            return "蓝牙芯片"
        }
        if (moduleVer.contains("main", true) || moduleVer.contains("master", true) || moduleVer.contains("mcu", true)) {
            return "主控芯片"
        }
        return when (position) {
            1 -> "主控芯片"
            0 -> "蓝牙芯片"
            else -> "其他芯片"
        }
    }

    private fun recordCurrentOtaTransfer(result: String, code: Int, message: String) {
        recordOtaLog(
            "GattOtaCallback.onOtaStatusChanged",
            "$currentOtaTarget 传输$result, slaveId=$currentOtaSlaveId, file=$currentOtaFileName, size=$curOtaFileLength, code=$code, info=$message"
        )
    }


    fun showExitDialog() {

        // Before a transfer starts, the back key and the cancel button simply close the screen.
        // During a transfer a non-dismissable dialog asks first: continuing leaves everything
        // running, while stopping clears otaStart, sends the end command and closes.
        if (otaStart == false) {
            finish()
            return
        }


        val stopDialog = OtaStopDialog(this)
        stopDialog.setOtaOpListener(object : OtaStopDialog.OtaOpListener {
            override fun onOtaContinue() {
                // 继续升级
                recordOtaLog("showExitDialog", "停止确认弹窗点击继续升级")

            }

            override fun onOtaCancel() {
                recordOtaLog("showExitDialog", "停止确认弹窗点击仍要停止")
                otaStart = false
                mOtaController?.sendOtaEndCommand()
                finish()
            }
        })

        showDragDialog(stopDialog)
        stopDialog.popupInfo.isDismissOnBackPressed = false
        stopDialog.popupInfo.isDismissOnTouchOutside = false
        stopDialog.popupInfo.enableDrag = false

    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key never reaches super, so the system cannot close the activity directly;
        // leaving always goes through showExitDialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            recordOtaLog("init", "侧滑弹出停止升级弹窗")
            showExitDialog()
            return false
        } else return super.onKeyDown(keyCode, event)
    }

    /**
     * 升级进度上传
     */
    fun uploadProgress(uploadProgress: Int, equipmentId: Int) {
        // Every value is logged, but it is only sent to the server when it exceeds the last sent
        // value by more than 20, or equals 100. Example from 0: 15 and 20 are skipped and 21 is
        // sent, after which the next one sent must be at least 42. The login token is read from
        // MMKV at call time.
        recordOtaLog("uploadProgress", "ota升级进度 $uploadProgress")
        if (uploadProgress - lastUploadProgress > 20 || uploadProgress == 100) {
            lastUploadProgress = uploadProgress
            val tokenBean = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)


            lifecycleScope.launch {

                val repository = BaseRepository()
                val netResultData = repository.executeHttp {
                    uploadProgressResult(equipmentId, uploadProgress, tokenBean)
                }
                if (netResultData != null && netResultData.isSuccess) {
                    recordOtaLog("uploadProgress", "ota进度上报成功")
                } else
                    recordOtaLog("uploadProgress", "ota进度上报失败")


            }

        }
    }

    /**
     * 一键提交升级 请求接口
     */
    fun startConfirmUpdate(equipmentId: Int) {
        // Nothing is sent when no login token is stored. The request runs on the main dispatcher
        // and only its outcome is logged. The upgrade does not wait for it, since getIniFile is
        // called right after this returns.
        val tokenBean = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        if (tokenBean != null) {
            recordOtaLog("startConfirmUpdate", "发起确认升级请求")
            val deviceUpdateConfirm = DeviceUpdateConfirm((tokenBean!!.token), (tokenBean!!.userId), equipmentId)
            lifecycleScope.launch(Dispatchers.Main) {
                val repository = BaseRepository()
                val netResultData = repository.executeHttp { deviceUpdateConfirmResult(deviceUpdateConfirm) }
                if (netResultData != null && netResultData.isSuccess) {
                    recordOtaLog("startConfirmUpdate", "确认升级请求成功")
                } else {
                    recordOtaLog("startConfirmUpdate", "确认升级请求失败")
                }

            }
        }


    }

    /**
     * 系统蓝牙关闭提示
     */
    fun showBluetoothDisable() {
        // Returns early while the previous dialog is still showing, so repeated state events show
        // it only once.
        val dialog = bluetoothDisableDialog
        if (dialog != null && dialog.isShow) {
            return
        }
        bluetoothDisableDialog = showConfirmMsgDialog(
            this,
            "系统蓝牙已经关闭,升级失败",
            getConfirmText(this)
        ) {}
    }

}
