/*
 * Runs a firmware update for one bound device, from version check to flashing. The device JSON
 * from the intent is parsed first. The version result either comes from an intent extra or is
 * requested from the device over BLE. preOta downloads every .ufw image and the .ini config in
 * parallel. On success it confirms the update with the server and getIniFile parses the ini into
 * parallel module_ver and slave_id lists. connectOtaDevice then drops the normal BLE link, creates
 * a fresh OTAManager and launches OtaDeviceConnector. otaWithSalveId picks the file for one list
 * position and toJLOTA hands it to the manager. Progress, success and timeout callbacks share
 * otaStart, lastUploadProgress and otaTimer.
 */
package com.jalralor.b100i

import android.bluetooth.BluetoothDevice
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
import com.jieli.otasdk.tool.bluetooth.OnBTEventCallback
import com.jieli.otasdk.tool.ota.OTAManager
import com.zallelin.jclife.NetWork.BaseRepository
import com.polidea.rxandroidble2.RxBleClient
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.ble.C300iDataSend
import com.jalralor.JalralorSmart.entiy.AppVersionResult
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.C300_NOTIFY_DATA
import com.jalralor.JalralorSmart.entiy.DeviceUpdateConfirm
import com.jalralor.JalralorSmart.entiy.FirmwareLink
import com.jalralor.JalralorSmart.entiy.NetResultData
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
import com.jalralor.JalralorSmart.utils.getDeviceControlPageName
import com.jalralor.JalralorSmart.utils.getOtaRootPath
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.reportOtaThrowable
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.JalralorSmart.utils.showDragDialog
import com.jalralor.JalralorSmart.utils.toHex
import com.jalralor.deviceb100i.databinding.ActivityBseriesOtaBinding
import com.jalralor.module_c300i.getC300IDevice
import com.jalralor.module_c300i.ble.C300ISIID
import com.jalralor.module_c300i.ble.enableHeatingWaist
import com.jalralor.module_c300i.ble.enableSceneModel
import com.jalralor.module_c300i.ble.enableVibrationMassageWaist
import com.jalralor.module_c300i.ble.getFirmareVersion
import com.jalralor.module_c300i.deviceOta.C300LowBatteryDialog
import com.jalralor.module_c300i.deviceOta.OtaStopDialog
import com.tencent.mmkv.MMKV
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Registered under this ARouter path, so other modules open the page by route string rather than
 * by class reference.
 */
@Route(path = "/module_B100i/BSeriesOtaActivity")
class BSeriesOtaActivity :
    BaseActivity<ActivityBseriesOtaBinding>({ ActivityBseriesOtaBinding.inflate(it) }) {

    // Watchdog started by connectOtaDevice. onOtaStart disposes it once a transfer begins, and
    // onDestroy disposes it as well.
    var otaTimer: Disposable? = null
    val TAG="BSeriesOtaActivity"
    // Stays null until connectOtaDevice creates a new manager, so every use goes through a safe
    // call. releaseOta cancels and releases it.
    var otaManager: OTAManager?=null
    // Byte length of the file now being sent. It is reset in preOta, set in otaWithSalveId and
    // only read by recordCurrentOtaTransfer.
    private var curOtaFileLength: Long = 0
    var bindDeviceResultBean: BindDeviceResultBean ?=null
    // Last percentage reported to the server. The watchdog also reads it, and zero means no report
    // has gone out yet.
    var lastUploadProgress=0

    private var sendOtaFileLength: Long = 0
    // Sum of every firmwareLink size plus the config size, rebuilt from zero on each preOta call.
    private var totalOtaSize: Long = 0

    // Server package for the pending update. Its totalInfoTemp supplies firmwareVersion, which
    // names the download folder and the ini file.
    private var upgradePackage: UpgradePackage?=null
    private var downLoadDisposable: Disposable?=null
    private var bleStateDisposable: Disposable?=null
    private var newVersion: String?=null
    private var appVersionResult: AppVersionResult?=null
    // These three fields describe the transfer in progress. otaWithSalveId sets them and they are
    // only used for log text.
    private var currentOtaSlaveId: Int? = null
    private var currentOtaTarget: String = "未知芯片"
    private var currentOtaFileName: String = ""
    // Used as the first folder segment under the OTA root path, and as the log device name when no
    // device name is known.
    private var productType="B100I"
    // Filled from slave_id lines in ini order. The index matches module_verArray only if the ini
    // lists both keys in the same order.
    private var salveIdArray= ArrayList<Int>()
    private var module_verArray = ArrayList<String>()
    // Position in salveIdArray and module_verArray of the file being flashed. preOta resets it to
    // zero.
    var otaIdPosition = 0

    // Order matters: bindDeviceResultBean must be parsed before initListener runs, because every
    // listener and version step keys off its macAddress. Without KEY_DEVICE, initListener does
    // nothing.
    fun init(){
        // getShowText returning null leaves the layout's own text in place. The same pattern is
        // used for each label below.
        binding.tvTitle.apply {
            getShowText("device_firmware_update", context)?.let { text = it }
        }
        binding.btCheckUpdate.apply {
            getShowText("device_ota_checkversion", context)?.let { text = it }
        }
        binding.btStartUpdate.apply {
            getShowText("device_ota_update", context)?.let { text = it }
        }
        binding.tvLastVersionState.apply {
            getShowText("me_about_last_version_already", context)?.let { text = it }
        }

        val json=intent.getStringExtra("KEY_DEVICE")
        if (json != null) {
            bindDeviceResultBean = Gson().fromJson(json, BindDeviceResultBean::class.java)
            diyPageName = getDeviceControlPageName(bindDeviceResultBean!!, "MoreSettingsPage_FirmwareUpdate")
            val deviceBean = BleDeviceOperation.getInstance().getJalralorDevice(bindDeviceResultBean!!.macAddress)
            // The current version is shown only if the cached device object already has one.
            // Otherwise it waits for the device-info notification.
            deviceBean?.deviceVersion?.let {
                showCurrentVersion(it)
            }
        }


        initListener()


        binding.ivCancel.setSafeListener {
            showExitDialog()
        }



        binding.btCheckUpdate.setSafeListener {
            getDeviceVersion()
        }
        binding.btStartUpdate.setSafeListener {
            preOta()
        }
        listenerBleState()
    }

    // Chooses how the version result arrives. If KEY_OTA_DATA parses, it is shown at once, and
    // when the device is connected the download starts right away. If it does not parse, the
    // device is asked for its version instead.
    fun initListener() {
        bindDeviceResultBean?.macAddress?.let {
            initC300DeviceListener(it)
            listenerDeviceState(it)
            bindDeviceResultBean?.macAddress?.let { address ->
                initC300DeviceListener(address)
                // If the extra is missing, or its JSON decodes to null, appVersionResult stays
                // null and the branch below queries the device.
                intent.getStringExtra("KEY_OTA_DATA")?.let { json ->
                    appVersionResult = gson(true).fromJson<AppVersionResult>(
                        json, object : TypeToken<AppVersionResult>() {}.type
                    )
                    appVersionResult?.let { result ->
                        showOtaData(result)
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


    // Read by showExitDialog, showOtaData and listenerBleState. showInitView, the watchdog and the
    // stop dialog set it back to false.
    var otaStart = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the display awake during download and flashing. onDestroy clears this flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        init()
        recordOtaLog("onCreate", "进入固件升级页面")
    }

    // Returns the screen to its idle state: progress hidden, check button shown and otaStart
    // cleared.
    fun showInitView(){
        otaStart = false
        binding.progressBarOta.visibility = View.GONE
        binding.tvProgress.visibility = View.GONE
        binding.tvNewVersionDesc.visibility = View.GONE
        binding.tvLastVersion.visibility = View.GONE
        binding.btCheckUpdate.visibility = View.VISIBLE
    }

    // Adapter state changes are logged. The subscription lives in bleStateDisposable until
    // onDestroy.
    fun listenerBleState() {
        bleStateDisposable = RxBleClient.create(this).observeStateChanges()
            .subscribe({
                if (it == RxBleClient.State.BLUETOOTH_NOT_ENABLED){
                    if (otaStart){
                    }
                }
                Log.i(TAG, "initDevice: " + it.name)
            }, {
                Log.i(TAG, "initDevice: " + it.printStackTrace())
            })
    }

    // Requires bindDeviceResultBean to be set. On a disconnected device it also dismisses the
    // progress dialog, so a spinner opened earlier does not stay on screen.
    fun checkBleState(): Boolean {
        val connected = BleDeviceOperation.getInstance().isConnected(bindDeviceResultBean!!.macAddress)
        if (!connected){
            showCenterToast(getShowText("device_disconnected_prompt")?: "设备未连接")
            disMissProgressDialog()
        }
        return connected
    }

     // For example, version "1.2.3" displays as the localized label followed by ": V1.2.3".
     fun showCurrentVersion(version: String) {
        binding.tvCurrentVersion.text=( getShowText("device_ota_current_version")?: "当前固件版本") + ": V$version"
    }

    fun listenerDeviceState(address: String?) {
        // The observer is bound to this activity's lifecycle and stops with it.
        LiveDataBus.get().with("Notify_ENABLE").observe(this) {
            it as String == address
        }
    }


    // Handles a version result from either the intent extra or a later check. A null isNeedUpdate
    // counts as no update. UI work is posted with runOnUiThread, so callers may be on any thread.
    override fun showOtaData(appVersionResult: AppVersionResult) {
        val isNeedUpdate = appVersionResult.isNeedUpdate == true
        recordOtaLog("showOtaData", if (isNeedUpdate) "版本检查结果：存在新版本" else "版本检查结果：已是最新版本")
        upgradePackage = appVersionResult.upgradePackage

        info(TAG, "checkVersion: ${upgradePackage?.totalInfo?.toString()} $appVersionResult")
        // totalInfo is re-read from its string form. If upgradePackage or totalInfo is null, the
        // text is "null", Gson returns null, and totalInfoTemp becomes null.
        val totalInfo: TotalInfo? = gson(true).fromJson(upgradePackage?.totalInfo.toString(), object : TypeToken<TotalInfo>() {}.type)
        upgradePackage?.totalInfoTemp=totalInfo
        runOnUiThread {
            disMissProgressDialog()
            binding.btStartUpdate.visibility = if (isNeedUpdate) View.VISIBLE else View.GONE
            binding.btCheckUpdate.visibility = if (isNeedUpdate) View.GONE else View.VISIBLE
            binding.tvNewVersionDesc.visibility = if (isNeedUpdate) View.VISIBLE else View.GONE
            binding.tvLastVersion.visibility = if (isNeedUpdate) View.VISIBLE else View.GONE
            binding.progressBarOta.progress=0
            binding.tvProgress.text = "0%"
            binding.progressBarOta.visibility = View.GONE
            binding.tvProgress.visibility = View.GONE

            // If an update was already running when a new result arrives, the download path
            // restarts from preOta.
            if (otaStart){
                preOta()
            }

            val bgStringAlready = getShowText("me_about_last_version_already") ?: "已是最新版本"
            val bgStringFound = getShowText("me_about_found_new_version") ?: "有新版本可用"
            binding.tvLastVersionState.apply {
                text =if (!isNeedUpdate) bgStringAlready else bgStringFound
            }
            if (isNeedUpdate){
                binding.tvNewVersionDesc.text = appVersionResult.notificationTextBody ?: ""
                binding.tvLastVersion.text =
                    (getShowText("device_ota_last_version") ?: "新的固件版本") + "：V" + appVersionResult.notificationVersion
                // newVersion keeps its previous value when the result carries no version.
                appVersionResult.notificationVersion?.let {
                    newVersion = it
                }
            }else{
                showCenterToast(bgStringAlready)
            }
        }
    }



    // When no update is running the page closes at once. During an update, only the dialog's
    // cancel path clears otaStart and finishes. Continue just logs and leaves the update running.
    fun showExitDialog(){
        if (otaStart){
            val otaStopDialog = OtaStopDialog(this)
            otaStopDialog.setOtaOpListener(object : OtaStopDialog.OtaOpListener {
                override fun onOtaContinue() {
                    recordOtaLog("showExitDialog", "停止升级弹窗点击继续升级")
                }
                override fun onOtaCancel() {
                    recordOtaLog("showExitDialog", "停止升级弹窗确认停止")
                    otaStart = false
                    finish()
                }
            })
            showDragDialog(otaStopDialog)

            otaStopDialog.popupInfo.apply {
                isDismissOnBackPressed = false
                isDismissOnTouchOutside = false
                enableDrag = false
            }
        }else{
            finish()
        }
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is routed to showExitDialog instead of super.onKeyDown, so a running update cannot
        // be left with one press.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            showExitDialog()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    // Sends the version query only when connected. The screen updates later, when a device-info
    // notification with PIID 3 reaches showNotifyData.
    fun getDeviceVersion(){
        if (checkBleState()){
            sendDataToDevice(getFirmareVersion(), bindDeviceResultBean!!.macAddress)
        }
    }


    override fun showNotifyData(bleData: C300_NOTIFY_DATA) {
        // Only SIID_DEVICE_INFO notifications are handled. Every other SIID is ignored.
        when(bleData.SIID){
            C300ISIID.SIID_DEVICE_INFO.siidValue -> {
                showDeviceInfo(bleData)
            }
        }
    }

    fun showDeviceInfo(data: C300_NOTIFY_DATA) {
        val piid = data.PIID
        val value = data.data
        when(piid){
            // For PIID 3 the value must be a String, since it is cast directly. Other PIIDs are
            // ignored.
            3->{
                value?.let {
                    showCurrentVersion(it as String)
                }
            }
        }

    }

    // Needs network first. Battery comes from the cached device, and a missing device or level
    // counts as 0. A level of 1 or less opens the low-battery dialog, and 2 or more starts the
    // downloads. Counters and positions are reset before anything is queued.
    fun preOta(){
        if (!isNetworkConnected()) {
            recordOtaLog("preOta", "网络不可用，未开始OTA")
            showTopToast( getShowText("common_net_error_tips")?: "网络不给力,请检查网络设置")
            return
        }
        val device = bindDeviceResultBean?.macAddress?.let {
            BleDeviceOperation.getInstance().getJalralorDevice(it)
        }?.batteryLevel ?: 0
        otaIdPosition = 0
        lastUploadProgress = 0

        curOtaFileLength =0
        sendOtaFileLength = 0
        if (device > 1) {
            showProgressDialog("")
            totalOtaSize = 0
            sendOtaFileLength = 0
            upgradePackage?.let {
                recordOtaLog("preOta", "开始OTA任务 productType=$productType, package=${it.totalInfo}")
                // With no links and no configLink this list is empty. Observable.merge then
                // completes at once, which goes straight to startConfirmUpdate and getIniFile.
                val list: MutableList<Observable<String?>?> = mutableListOf()
                val version = it.totalInfoTemp?.firmwareVersion
                if (it.firmwareLink != null) {
                    for (firmwareLink in it.firmwareLink!!) {
                        firmwareLink.size?.let { size -> totalOtaSize += size.toInt() }
                        // Saved as <root>/<productType>/<firmwareVersion>/<module>_<version>.ufw.
                        // For example, module "mcu" and version "1.0" give "mcu_1.0.ufw".
                        val imageTemp  = File(getOtaRootPath(this, "$productType/$version"), ((firmwareLink.module + "_")).plus(firmwareLink.version) + ".ufw")
                        firmwareLink.link?.let {
                            val imageObservable = getImageObservable(it, imageTemp)
                            if (imageObservable != null) {
                                list.add(imageObservable)
                            }
                        }
                    }
                }
                val totalInfoTemp = it.totalInfoTemp
                //获取config文件
                totalInfoTemp?.let { info->
                    info.configLink?.let {
                        info.size?.let {size->
                            totalOtaSize += size.toInt()
                        }
                        // Named <firmwareVersion>.ini in the same folder, which is the exact path
                        // getIniFile and otaWithSalveId read back.
                        val empty = File(getOtaRootPath(this, "$productType/$version"), info.firmwareVersion.toString()+".ini")
                        val imageObservable = getImageObservable(it, empty)
                        if (imageObservable != null) {
                            list.add(imageObservable)
                        }
                    }
                }

                recordOtaLog("downLoadSignPic", "开始下载OTA固件包")
                // All downloads run at once. onComplete fires only after every download has
                // completed. Any single error ends the whole merge and goes to NetErrorTipAction. On
                // success, the update is confirmed to the server and then the ini is parsed, which
                // leads on to the OTA connection.
                downLoadDisposable = Observable.merge(list).subscribeOn(Schedulers.io()).subscribe({
                    info(TAG,"preOta: next")
                }, {
                    info(TAG,"preOta: error $it")
                    recordOtaLog("downLoadSignPic", "下载OTA固件包失败 error=${it.message}")
                    // The error callback runs off the main thread. lifecycleScope runs the error
                    // action on the main dispatcher and drops it once the activity is destroyed.
                    lifecycleScope.launch{
                        NetErrorTipAction(this@BSeriesOtaActivity).execute()
                    }
                }, {
                    info(TAG,"preOta: ")
                    recordOtaLog("downLoadSignPic", "OTA升级包下载完成")
                    // The confirm request is launched and not awaited. No observeOn is applied, so
                    // getIniFile runs on the thread that completed the merge, which is why it
                    // posts its UI work with runOnUiThread.
                    startConfirmUpdate(bindDeviceResultBean!!.equipmentId)
                    getIniFile()
                })
            }
        }else{
            recordOtaLog("preOta", "点击更新按钮，电量不足 battery=$device")
            showLowBatteryDialog()
        }


    }

    fun showLowBatteryDialog() {
        val c300LowBatteryDialog = C300LowBatteryDialog(this)
        showDragDialog(c300LowBatteryDialog)
    }
    fun getIniFile(){
        // Fresh lists on each call, so a retry does not append to values from an earlier parse.
        salveIdArray= ArrayList()
        module_verArray = ArrayList()
        upgradePackage?.let {
            val version = it.totalInfoTemp?.firmwareVersion
            val iniFile = File(getOtaRootPath(this, "$productType/$version"), "${it.totalInfoTemp?.firmwareVersion.toString()}.ini")
            info(TAG, "getIniFile: ${it.totalInfoTemp?.firmwareVersion}")
            if (iniFile.exists()){
                recordOtaLog("getIniFile", "config文件读取成功 file=${iniFile.name}, size=${iniFile.length()}")
                // Splitting on "\n" leaves a trailing "\r" on CRLF lines, which trim removes. For
                // example, "slave_id = 2\r" yields 2.
                val split = iniFile.readText().split("\n")
                for (s in split) {
                    // Matching uses contains, so any line holding the key counts. Such a line must
                    // have a value after "=", and a slave_id value must be an integer, or the
                    // parse throws.
                    if (s.contains("module_ver")) {
                        module_verArray.add(s.split("=")[1].trim())
                    }
                    if (s.contains("slave_id")) {
                        salveIdArray.add(s.split("=")[1].trim().toInt())
                    }
                }
                // The OTA connection starts only when the ini was found.
                connectOtaDevice()
            }else{
                recordOtaLog("getIniFile", "config文件缺失 file=${iniFile.name}")
                runOnUiThread {
                    showCenterToast("ini文件缺失")
                    disMissProgressDialog()
                }
            }
        }

    }
    // Ignored while the manager reports an update in progress. With module_verArray ["mcu_1.0"]
    // and slave ids [1, 2], position 0 sends "mcu_1.0.ufw" and position 1 falls back to the ini. A
    // position past salveIdArray sends nothing.
    fun otaWithSalveId(otaIdPosition: Int){
        info(TAG, "otaWithSalveId:isOTA ${otaManager?.isOTA}")
        if (otaManager?.isOTA==true)return
        this.otaIdPosition = otaIdPosition


        var file: File? = null
        val slaveId = salveIdArray.getOrNull(otaIdPosition)

        slaveId?.let {
            upgradePackage?.let { it1 ->
                val otaRootPath = getOtaRootPath(this,
                    productType + "/" + it1.totalInfoTemp?.firmwareVersion)
                if (otaIdPosition >= module_verArray.size) {
                    file = File(otaRootPath, "${it1.totalInfoTemp?.firmwareVersion}.ini")
                } else {
                    // The module_ver text must equal the "<module>_<version>" name preOta saved,
                    // or the file will not match a download.
                    val s = module_verArray[otaIdPosition]
                    if (!TextUtils.isEmpty(s)) file = File(otaRootPath, "$s.ufw") else file = File(
                        otaRootPath, "${it1.totalInfoTemp?.firmwareVersion}.ini")
                }
            }

            val otaFile = file
            if (otaFile!=null) {
                // File.length() returns 0 for a file that does not exist, so a missing image is
                // logged with size 0.
                curOtaFileLength = otaFile.length()
                val absolutePath = otaFile.absolutePath
                currentOtaTarget = resolveOtaTarget(otaIdPosition, otaFile)
                currentOtaFileName = otaFile.name
                currentOtaSlaveId = slaveId

                if (absolutePath != null) {
                    toJLOTA(absolutePath)
                }
                info(TAG, "otaWithSalveId: $otaFile ${absolutePath}")
            }
        }



    }

    // The firmware path must be set on bluetoothOption before startOTA. Both calls are skipped if
    // connectOtaDevice has not yet created a manager.
    fun toJLOTA(filePath: String) {

        lifecycleScope.launch {

            info(TAG, "otaWithSalveId: $filePath")
            otaManager?.bluetoothOption?.firmwareFilePath = filePath
            otaManager?.startOTA(BSeriesOtaUpgradeCallback(this@BSeriesOtaActivity))
        }
    }


    // The transfer has begun, so the 30-second watchdog is cancelled and the progress UI replaces
    // the start button.
    fun onOtaStart(){
        runOnUiThread {
            unSubscribe(otaTimer)
            disMissProgressDialog()
            binding.progressBarOta.visibility = View.VISIBLE
            binding.tvProgress.visibility = View.VISIBLE
            binding.btStartUpdate.visibility=View.GONE
        }
    }

    // Progress is a percentage. For example, 45.26 shows the bar at 45 and text "45.3%", and any
    // value of 99.9 or more shows "100%". Each call goes to uploadProgress, which throttles it.
    fun showOtaProgress(progress: Float){
        runOnUiThread {

            binding.btCheckUpdate.visibility=View.GONE
            binding.btStartUpdate.visibility=View.GONE
            binding.progressBarOta.progress=progress.toInt()
            val otaProgress = getShowText("device_ota_progress") ?: "升级进度"

            binding.tvProgress.text=if (progress>=99.9f) {
                "100%"
            } else {
                "$otaProgress: ${String.format("%.1f", progress)}%"
            }

            uploadProgress(progress.toInt(), bindDeviceResultBean!!.equipmentId)
        }
    }



    // A cold source, so nothing downloads until merge subscribes. The emitter is handed to
    // ImageDownloadListener along with the target file, so that listener decides when this source
    // emits, completes or fails.
    fun getImageObservable(url: String, file: File): Observable<String?>? {
        return Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<String?> ->
            downLoadSignPic(
                url, file, ImageDownloadListener(file, this, emitter)
            )
        }).subscribeOn(Schedulers.io())
    }


    // Runs on the main dispatcher through lifecycleScope, so it may be called from any thread.
    override fun timeOut(){
        lifecycleScope.launch {
            disMissProgressDialog()
            showTopToast(getShowText("common_net_error_tips")?: "网络不给力,请检查网络设置")
        }
    }






    // Order: the watchdog starts, then on the main thread a command batch disabling heating,
    // vibration and scene mode is written. After that the business connection is dropped, a new
    // OTAManager is created, and OtaDeviceConnector is launched with the address.
    fun connectOtaDevice(){
        startOtaTimer()
        runOnUiThread {
            val address = bindDeviceResultBean!!.macAddress

            val commandArray = arrayListOf(
                enableHeatingWaist(false),
                enableVibrationMassageWaist(false),
                enableSceneModel(false)
            )
            getC300IDevice(address)?.writeLongData(C300iDataSend.getInstance().sendData(commandArray))


           (BleDeviceOperation.getInstance().deviceMap[address])?.disConnect()
            recordOtaLog("connectOtaDevice", "断开业务蓝牙，开始连接OTA设备")
            otaManager = OTAManager(this)

            lifecycleScope.launch{
                OtaDeviceConnector(this@BSeriesOtaActivity, Ref.ObjectRef<String?>().apply { element = address }).execute()
            }
        }
    }


    // A log line is written when progress rises by more than 1. The server report needs a rise of
    // more than 20, or exactly 100. From 0, 21 reports, 30 does not, and 42 reports.
    // lastUploadProgress moves before the request, so a failed report is not retried at that step.
    fun uploadProgress(progress: Int, carId: Int){
        if (progress - lastUploadProgress > 1) {
            recordOtaLog("uploadProgress", "OTA升级进度 $progress")
        }
        if (progress - lastUploadProgress > 20 || progress == 100) {
            lastUploadProgress = progress
        }else{
            return
        }
        // The stored login token is read each time and passed even when it is null.
        val userToken: UserTokenBean? = MMKV.defaultMMKV().decodeParcelable(
            "KEY_LoginResult_Bean", UserTokenBean::class.java
        )
        lifecycleScope.launch {
            val baseRepository = BaseRepository()
            val result =
                baseRepository.executeHttp { reportUpgradePercent(carId, progress, userToken) }
                        as NetResultData<Any>?
            if (result?.isSuccess()==true){
                recordOtaLog("uploadProgress", "OTA进度上报成功")
            }else{
                recordOtaLog("uploadProgress", "OTA进度上报失败")
            }
        }
    }


    //确认升级

    fun startConfirmUpdate(carId: Int) {
        // Nothing is sent, or logged, when no login token is stored. The result is only logged and
        // does not gate the OTA path.
        val userToken: UserTokenBean? = MMKV.defaultMMKV().decodeParcelable(
            "KEY_LoginResult_Bean", UserTokenBean::class.java
        )
        userToken?.let {
            recordOtaLog("startConfirmUpdate", "发起确认升级请求")
             val request: DeviceUpdateConfirm = DeviceUpdateConfirm(
                it.token, it.userId, carId
            )
            lifecycleScope.launch(Dispatchers.Main) {
                val baseRepository = BaseRepository()
                val result =
                    baseRepository.executeHttp { DeviceUpdateConfirmRequest(Ref.ObjectRef<Any?>().apply { element = request }).execute() }
                            as NetResultData<FirmwareLink>?
                if (result?.isSuccess()==true){
                    recordOtaLog("startConfirmUpdate", "确认升级请求成功")
                }else{
                    recordOtaLog("startConfirmUpdate", "确认升级请求失败")
                }
            }
        }

    }

    // Gives a chip label for the log. Ini files are "config". Otherwise keyword groups are tested
    // in order, so "bt_main" matches the Bluetooth group first. With no keyword, position 0 means
    // main, 1 means Bluetooth, and anything else means other.
    private fun resolveOtaTarget(otaIndex: Int, otaFile: File): String {
        val fileName = otaFile.extension
        if (fileName.equals("ini", ignoreCase = true)) {
            return "config文件"
        }
        val moduleVer = module_verArray.getOrNull(otaIndex).orEmpty()
        return when {
            moduleVer.contains("ble", ignoreCase = true) ||
                moduleVer.contains("bluetooth", ignoreCase = true) ||
                moduleVer.contains("bt", ignoreCase = true) -> "蓝牙芯片"
            moduleVer.contains("main", ignoreCase = true) ||
                moduleVer.contains("master", ignoreCase = true) ||
                moduleVer.contains("mcu", ignoreCase = true) -> "主控芯片"
            otaIndex == 0 -> "主控芯片"
            otaIndex == 1 -> "蓝牙芯片"
            else -> "其他芯片"
        }
    }

    // Internal so the upgrade callback class in this module can log with the fields otaWithSalveId
    // last set.
    internal fun recordCurrentOtaTransfer(action: String, error: String? = null) {
        recordOtaLog(
            "IUpgradeCallback",
            "$currentOtaTarget 传输$action" +
                ", slaveId=$currentOtaSlaveId" +
                ", file=$currentOtaFileName" +
                ", size=$curOtaFileLength" +
                ", error=${error.orEmpty()}"
        )
    }

    // Falls back to productType when no device name is known, so logs before KEY_DEVICE is parsed
    // still carry a name.
    internal fun recordOtaLog(method: String, message: String) {
        AppLogUploader.recordBluetooth(
            BSeriesOtaActivity::class.java.simpleName,
            method,
            bindDeviceResultBean?.deviceBleName ?: productType,
            bindDeviceResultBean?.macAddress,
            message
        )
    }

    // Does nothing while an undisposed timer is pending. After 30 seconds on the main thread, if
    // lastUploadProgress is still 0, failure code 2001 is reported and the UI reset. The OTA
    // manager itself is not cancelled.
    fun startOtaTimer(){
        otaTimer?.let {
            if (!it.isDisposed){
                return
            }
        }
        otaTimer = Observable.timer(30, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            if (lastUploadProgress == 0){
                reportOtaThrowable("固件升级超时", 2001)
                otaStart = false
                runOnUiThread {
                    disMissProgressDialog()
                    showCenterToast("升级失败,请重试")
                }
            }
        }
    }

    // Cancels a running transfer before release. The field keeps pointing at the released manager.
    fun releaseOta(){
        otaManager?.let {
            if (it.isOTA){
                it.cancelOTA()
            }
            it.release()
        }
    }


    // Order: release the manager, reset the UI and show a spinner, post NOTIFY_OTA_Success on
    // RxBus, clear manualDisconnect and reconnect the normal link, then offer the score dialog and
    // send the final 100% report.
    fun otaSuccess(){
        recordOtaLog("otaSuccess", "OTA整体升级成功")
        //OTA成功
        releaseOta()
        showInitView()
        showProgressDialog("")
        val actionData=ActionData()
        actionData.action="NOTIFY_OTA_Success"
        RxBus.getInstance().post(actionData)
        BleDeviceOperation.getInstance().getJalralorDevice(bindDeviceResultBean!!.macAddress)?.let {
            it.manualDisconnect = false
            it.connectDevice(true)
        }
        uploadPopup()
        uploadProgress(100, bindDeviceResultBean!!.equipmentId)
    }

    // The service lookup may return null, so both calls use safe calls.
    fun uploadPopup(){
        CommonRouteServiceManager.provide(ScoreDialogService::class.java).apply {
            this?.init(this@BSeriesOtaActivity)
            this?.queryScoreDialog(this@BSeriesOtaActivity,"OTA")
        }
    }


    // Reconnects the normal BLE link if it is down, then releases the OTA manager and disposes the
    // watchdog, download and adapter-state subscriptions.
    override fun onDestroy() {
        recordOtaLog("onDestroy", "退出升级页面 otaRunning=$otaStart")
        super.onDestroy()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        bindDeviceResultBean?.macAddress?.let {
            if (!BleDeviceOperation.getInstance().isConnected(it)){
                BleDeviceOperation.getInstance().connectDevice(it)
            }
        }
        releaseOta()
        unSubscribe(otaTimer)
        unSubscribe(downLoadDisposable)
        unSubscribe(bleStateDisposable)
    }




    // OTA SDK event callback that logs connection state and MTU.
    val bleCallBack: OnBTEventCallback = object : OnBTEventCallback() {
        override fun onDeviceConnection(device: BluetoothDevice?, status: Int, state: Int) {
            super.onDeviceConnection(device, status, state)
            Log.i(TAG, "onDeviceConnection: $state")
            recordOtaLog("OnBTEventCallback.onDeviceConnection", "OTA设备连接状态 status=$state, address=${device?.address}")
        }

        override fun onBleMtuChange(device: BluetoothDevice?, mtu: Int, status: Int) {
            super.onBleMtuChange(device, mtu, status)
            Log.i(TAG, "onBleMtuChange: $mtu")
        }

        override fun onReceiveData(device: BluetoothDevice?,
            deviceType: Int, uuid: UUID?,
            response: ByteArray?

        ) {
            super.onReceiveData(device, deviceType, uuid, response)
            response?.let {
                // Only responses longer than 20 bytes are passed to OtaRestartAfterDelay. Shorter ones
                // are only logged.
                if (response.size>20){
                   lifecycleScope.launch {
                       OtaRestartAfterDelay(this@BSeriesOtaActivity).execute()
                   }
                }
            }
            // Logs every response in hex. A null response logs as "null".
            info(TAG, "onReceiveData: " + response?.toHex())

        }
    }
}
