/*
 * Drives one BLE device over RxAndroidBle: it frames outgoing commands, parses the notification
 * frames the device sends back and keeps the latest property values in plain fields. Commands go
 * out through writeData or writeLongData into the base connection, while notifications enabled by
 * enableNotifyData flow into resloveC300Data, which sends responses to onResp, events to onEvent
 * and property frames to onData and the per-service show methods, caching property frames in
 * receivedDataCache on the way. Pairing uses a hash and token exchange in setPairInfo and onResp,
 * and a successful pair triggers getDeviceState, which batches many property reads into one long
 * write. For spuType C05A01A11, disconnects and connect failures are counted and checked against
 * the system's classic bond list and a server query that can unbind the device and show dialogs.
 * Server calls for version reporting, update checks, pair tokens and unbinding run in GlobalScope
 * coroutines.
 */
package com.jalralor.JalralorSmart.ble

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.core.content.ContextCompat
import com.ralravan.common.router.CommonRouterManger
import com.ralravan.common.service.CommonRouteServiceManager
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanSettings
import com.jalralor.JalralorSmart.app.CommonApp
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.deviceRouter.DeviceRouteContext
import com.jalralor.JalralorSmart.entiy.AppVersionResult
import com.jalralor.JalralorSmart.entiy.ArgumentsEvent
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.C300_NOTIFY_DATA
import com.jalralor.JalralorSmart.entiy.DeviceVersionQuery
import com.jalralor.JalralorSmart.entiy.EquipmentAllUserBean
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.entiy.toJson
import com.jalralor.JalralorSmart.service.H300ConnectFailedDialogListener
import com.jalralor.JalralorSmart.service.H300DialogService
import com.jalralor.JalralorSmart.utils.*
import com.jalralor.module_c300i.ble.*
import com.tencent.mmkv.MMKV
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.LinkedList
import java.util.Queue
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONArray
import org.json.JSONObject

class C300IDevice(var macString: String,  var spuType: String? = null) :
    JalralorDevice(macString) {

    /**
     * Characteristic used by writeOtaData as the write target for OTA packets; despite the name it
     * is only written to in this class.
     */
    var otaCharacteristicUuidNotify: UUID = UUID.fromString("0000afb1-0000-1000-8000-00805f9b34fb")
    /**
     * 0x2902 is the standard Client Characteristic Configuration Descriptor, the descriptor a
     * client writes to switch notifications on for a characteristic.
     */
    var otaCharacteristicUuidDescriptor: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

    init {
        // Overrides the base device's characteristics: notifications arrive on fff1 (see
        // enableNotifyData) and every normal and long write goes to fff2.
        characteristicUuidNotify = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb")
        characteristicUuidData = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb")
    }

    /**
     * Returns the resolved frame, or null when it cannot be a valid frame. resolveC300Data is
     * tried first and the raw bytes are kept if it returns null, so already-plain frames also
     * pass. A frame must be at least 5 bytes and start with the byte 0xC3; Byte.toInt
     * sign-extends, so 0xC3 compares equal to 0xFFFFFFC3.toInt().
     */
    private fun getBleDataValueArray(bs: ByteArray?): ByteArray? {
        if (bs == null) return null
        var data = bs
        data = C300iDataSend.getInstance().resolveC300Data(bs) ?: bs
        if (data.size < 5 || data[0].toInt() != 0xFFFFFFC3.toInt()) {
            return null
        }
        return data
    }

    /**
     * Builds the (siid, piid) key of a resolved frame from the funCode in byte 2. The siid sits at
     * byte 11 for funCode 7, byte 3 for funCode 9 and byte 4 otherwise, with piid right after it;
     * for example a funCode 4 frame keys on bytes 4 and 5. Returns null if the frame is too short
     * to hold both bytes.
     */
    private fun getBleDataKey(bs: ByteArray): BleDataKey? {
        val funCode = ScreenUtils.getValue(bs[2], 0)
        val index =
            when (funCode) {
                7 -> 11
                9 -> 3
                else -> 4
            }
        val siid = bs.getOrNull(index) ?: return null
        val piid = bs.getOrNull(index + 1) ?: return null
        return BleDataKey(
            siid = ScreenUtils.getValue(siid, 0),
            piid = ScreenUtils.getValue(piid, 0),
        )
    }

    /**
     * Keeps at most one cached frame per (siid, piid): a newer frame for the same key replaces the
     * old one in place, so list order reflects first arrival. Synchronized because notification
     * handling and any other reader can touch receivedDataCache from different threads. The raw,
     * unresolved bytes are stored, and each cached entry is re-resolved for every comparison, so
     * the cost grows with the cache size.
     */
    @Synchronized
    fun addOrUpdate(bs: ByteArray?) {
        // Raw frames shorter than 12 bytes are ignored before any resolving is attempted.
        if (bs == null || bs.size < 12) return
        val data = getBleDataValueArray(bs) ?: return
        val funCode = ScreenUtils.getValue(data[2], 0)
        val key = getBleDataKey(data) ?: return
        info(TAG, "addOrUpdate input: ${toHex(bs)}")

        // 找到原有数据
        val existIndex = receivedDataCache.indexOfFirst { item ->
            val itemKey = getBleDataValueArray(item)?.let { getBleDataKey(it) }
            itemKey == key
        }

        if (existIndex == -1) {
            // 不存在, 直接添加
            info(TAG, "addOrUpdate add: funCode=$funCode, siid=${key.siid}, piid=${key.piid}")
            receivedDataCache.add(bs)
        } else {
            // 存在, 替换
            info(TAG, "addOrUpdate replace: funCode=$funCode, siid=${key.siid}, piid=${key.piid}")
            receivedDataCache[existIndex] = bs
        }
        info(TAG, "addOrUpdate: ")
    }


    /**
     * 发送数据
     */
    override fun writeData(value: ByteArray) {
        // Frames shorter than 3 bytes are dropped here, which also keeps the three-byte prefix
        // check in sendKuiklyData from failing on short input.
        if (value.size < 3) return
        info(TAG, "writeData:C300I NORMAL ${toHex(value)}")
        spuType?.let {
            DeviceRouteContext().getProductRoute(it).isMulitmPlatform()
        }
        sendKuiklyData(value)
    }

    /**
     * Frames that already start with A5 5A 03 are sent unchanged; anything else is wrapped by
     * C300iDataSend.getSendValue first. Callers that bypass writeData must pass at least 3 bytes,
     * otherwise sliceArray(0..2) throws. The reset check runs on the original bytes, so it only
     * inspects frames that carry the A5 5A 03 prefix.
     */
    fun sendKuiklyData(byteArray: ByteArray) {
        val needTransform = byteArray.sliceArray(0..2).contentEquals(byteArrayOf(0xA5.toByte(), 0x5A, 0x03))
        val sendValue = if (needTransform) {
            byteArray
        } else {
            C300iDataSend.getInstance().getSendValue(byteArray)
        }
        isResetDevice(needTransform, byteArray)
        // The !! turns a null result from getSendValue into a NullPointerException instead of a
        // silent skip.
        info(TAG, "${toHex(sendValue!!)}")
        super.writeData(sendValue)
    }

    /**
     * Set when a factory reset command passes through sendKuiklyData; onResp and onEvent pass
     * !isManualResetFactory to unBindDeviceToService, and getDeviceState and getB100IDeviceInfo
     * clear it at the start of each state refresh.
     */
    var isManualResetFactory = false

    /**
     * Only prefixed frames of at least 12 bytes are inspected; bytes 6 to 11 (six bytes) are
     * compared with the reset command bytes from resetDevice(). A match only sets the flag and
     * never clears it.
     */
    fun isResetDevice(isNeedTransform: Boolean, original: ByteArray) {
        if (isNeedTransform) {
            if (original.size < 12) {
                info(TAG, "跨屏台指令长度不足，跳过恢复出厂识别: ${toHex(original)}")
                return
            }

            val pw = original.sliceArray(6..11)
            // 命中恢复出厂指令时记录为手动恢复出厂
            if (pw.contentEquals(resetDevice())) {
                isManualResetFactory = true
                info(TAG, "识别到跨屏台恢复出厂指令，已记录为手动恢复出厂")
            }
        }
    }

    /**
     * 直接发送原始数据
     */
    fun sendLongPackageData(value: ByteArray) {
        super.writeData(value)
    }


    /**
     * Starts a filtered scan for this device's MAC, capped at 30 seconds, and connects when the
     * advertisement allows it. Does nothing if no MAC is known or a previous scan subscription is
     * still live, so repeated calls do not stack scans. preferredScanMode wins; otherwise low
     * latency is used right after a Bluetooth restart and balanced mode at other times.
     */
    override fun scanToReconnect(preferredScanMode: Int?) {
        if (TextUtils.isEmpty(macAddress)) {
            return
        }
        if (scanSubscription != null && scanSubscription?.isDisposed == false) {
            return
        }

        info(TAG, "scanToReconnect deviceAddress: $macAddress")
        val scanFilter = ScanFilter.Builder().setDeviceAddress(macAddress).build()
        val scanMode =
            preferredScanMode ?: if (isBleReStart) ScanSettings.SCAN_MODE_LOW_LATENCY else ScanSettings.SCAN_MODE_BALANCED
        scanSubscription = rxBleClient?.let {
            it.scanBleDevices(
                ScanSettings.Builder().setScanMode(scanMode).build(),
                scanFilter
            )
                .take(30, TimeUnit.SECONDS)
                .subscribe({ result ->
                    val bytes = result.scanRecord.bytes
                    // Byte 6 of the raw advertisement equal to 1 counts as bound; short or missing
                    // scan records count as not bound.
                    val isBond = bytes != null && bytes.size > 6 && ScreenUtils.getValue(bytes[6], 0) == 1
                    info(TAG, "scanToReconnect: result ${result.bleDevice.macAddress} ${isBond} ${isCrossPlatformConnect()}")
                    recordBluetoothLog("scanToReconnect", "设备是否已被绑定${isBond}")
                    // Connects only when a cross-platform connection is flagged or the
                    // advertisement reports bound, and the result's MAC matches; the scan is
                    // disposed first so the radio stops scanning before connectDevice, and
                    // connectDevice is skipped when the device is not initialized.
                    if (isCrossPlatformConnect() || isBond) {
                        if (result.bleDevice.macAddress == macAddress) {
                            isBleReStart = false
                            scanSubscription?.dispose()
                            scanSubscription = null
                            if (isInitialized()) {
                                connectDevice()
                            }
                        }
                    }
                }, {
                    // Both failure and timeout clear scanSubscription so the next scanToReconnect
                    // call can start a new scan, and both hand over to onReconnectAttemptFailed
                    // for the next retry decision.
                    recordBluetoothLog("scanToReconnect", "")
                    reportConnectFailedEvent(it)
                    scanSubscription = null
                    onReconnectAttemptFailed()
                }, {
                    recordBluetoothLog("scanToReconnect", "重连扫描超时")
                    reportConnectFailedEvent(IllegalStateException("BLE scan timed out"))
                    scanSubscription = null
                    onReconnectAttemptFailed()
                })
        }
    }

    /**
     * 长数据发送
     */
    override fun writeLongData(value: ByteArray) {
        info(
            TAG,
            "${this.macAddress} writeData:C300I LONG ${toHex(value)} ${value.size}"
        )
        // Each guard returns silently: not connected, empty payload, notifications not yet
        // enabled, no device object or device not connected. Writes issued before enableNotifyData
        // has finished are therefore lost, not queued.
        if (!isConnected()) return
        if (value.size == 0) return

        if (!isNotifyEnable) return
        val bleDevice = getBleDevice() ?: return
        if (!isConnected(bleDevice)) return
        // The long write builder splits the payload across the MTU and writes it to
        // characteristicUuidData; the subscription is added to connectionDisposable so it is
        // disposed together with the connection.
        val dis = getConnectionObservable()
            .flatMap {
                it.createNewLongWriteBuilder()
                    .setBytes(value)
                    .setCharacteristicUuid(characteristicUuidData)
                    .build()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    info(
                        TAG,
                        "${this.macAddress} writeData Success: ${
                            toHex(it)
                        } "
                    )
                    recordBluetoothLog("writeLongData", " ${toHex(value)} ")
                },
                {}
            )
        connectionDisposable.add(dis)
    }

    /**
     * Notification setup for this device is always enableNotifyData.
     */
    override fun setNotify() {
        enableNotifyData()
    }

    /**
     * setupNotification emits an inner Observable of notification bytes once notifications are on.
     * doOnNext reacts to that moment to reset connection state, and the second flatMap then
     * subscribes to the inner stream so each notification reaches the subscriber.
     */
    fun enableNotifyData() {
        val dis = getConnectionObservable()
            .flatMap {
                it.setupNotification(characteristicUuidNotify)
            }
            // The setup runs on the main thread, where the queue is used.
            .doOnNext { AndroidSchedulers.mainThread().scheduleDirect {
                // The send queue is cleared so commands left from an earlier connection are not
                // sent on the new one; hasHandledH300Unbound is reset so a later connect failure
                // can query the server again.
                queues.clear()
                isNotifyEnable = true
                markConnectionReady()
                hasHandledH300Unbound = false
                // For C05A01A11 only the battery is requested, and only when the link is not
                // cross-platform; the new-phone login flag is cleared because a working
                // notification channel means the connection succeeded.
                if (spuType == "C05A01A11") {
                    if (!isCrossPlatformConnect()) {
                        getH300Info()
                    }
                    clearNewPhoneLoginFlag()
                }
                LiveDataBus.get().with("Notify_ENABLE").postValue(macAddress)
            } }
            .flatMap {
                it
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    if (it != null) {
                        info(TAG, "setNotify: ${toHex(it)}")
                        recordBluetoothLog("setNotify", "${toHex(it)}")
                        // Each incoming notification advances the command queue by one, so queued
                        // commands are paced by device replies.
                        nextQueue()
                        macAddress?.let { it1 ->
                            resloveC300Data(
                            it,
                            it1
                        )
                        }
                    }
                },
                {
                    // Errors end the notification stream and are reported as connect failures; the
                    // connection disposable is not re-armed here.
                    info(TAG, "error setNotify: $it ${it.message} ${it.printStackTrace()}")
                    reportConnectFailedEvent(it)
                }
            )
        connectionDisposable.add(dis)
    }

    /**
     * Writes a single OTA packet with a plain characteristic write on the current connection;
     * firstOrError takes only the first connection emission so the write runs once. Requires
     * isNotifyEnableOta to be true, which this class never sets, and returns silently otherwise.
     */
    fun writeOtaData(value: ByteArray) {
        info(TAG, "${this.macAddress} writeData: ${toHex(value)} ")
        if (!isConnected()) {
            return
        }
        if (!isNotifyEnableOta) return
        info(TAG, "writeData: ")
        val bleDevice = getBleDevice() ?: return
        if (!isConnected(bleDevice)) return
        val dis = getConnectionObservable()
            .firstOrError()
            .flatMap {
                it.writeCharacteristic(
                    otaCharacteristicUuidNotify,
                    value
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    info(
                        TAG,
                        "${this.macAddress} writeData Success: ${
                            toHex(it)
                        } "
                    )
                },
                {
                }
            )
        connectionDisposable.add(dis)
    }

    /**
     * Sends at most one OTA packet per call; the rest stay in queuesOta until something calls this
     * again.
     */
    fun nextOtaQueue() {
        info(TAG, "nextOtaQueue: $isNotifyEnableOta")
        if (isNotifyEnableOta) {
            queuesOta.poll()?.let { writeOtaData(it) }
        }
    }

    var queuesOta: Queue<ByteArray> = LinkedList<ByteArray>()
    /**
     * A null list throws at list!!; when not connected the list is dropped, not queued. Only the
     * first packet is sent immediately.
     */
    fun offerOtaValue(list: List<ByteArray>?) {
        // 未连接时不发送数据
        if (!isConnected()) return
        queuesOta.addAll(list!!)
        info(TAG, "offerValue:nextQueue ")
        nextOtaQueue()
    }

    /**
     * Reads the state of the spuType C05A01A13 and C05A01A14 devices. The getter frames, starting
     * with an RTC time set, are merged by C300iDataSend.sendData into one payload and sent as a
     * single long write.
     */
    fun getB100IDeviceInfo() {
        // Clearing isManualResetFactory here means a reset seen earlier no longer affects a later
        // unbind decision.
        setCouldChargeOp(true)
        isManualResetFactory = false
        val bindEquipmentInfoDao = DbHelper.getInstance().bindEquipmentInfoDao
        val bindDeviceResultBean = bindEquipmentInfoDao?.queryDevice(macAddress)
        val mutableListOf: ArrayList<ByteArray> = arrayListOf()
        mutableListOf.add(setDeviceRtcTime())
        mutableListOf.add(getDeviceProduceKey())
        mutableListOf.add(getBattery())
        mutableListOf.add(getBatteryChargeState())
        mutableListOf.add(getSceneSwitch())
        mutableListOf.add(getSceneModel())
        mutableListOf.add(getFirmareVersion())
        mutableListOf.add(getVibrationMassageWaist())
        mutableListOf.add(getMassageStrength())
        mutableListOf.add(getMassageModel())
        mutableListOf.add(getMassageTime())
        mutableListOf.add(getIntensityAdjustment())
        mutableListOf.add(getHeatingTime())
        mutableListOf.add(getHeatingWaistEnable())
        mutableListOf.add(getTemperatureAdjustment())
        mutableListOf.add(getAmbientLight())
        mutableListOf.add(getAmbientLightModel())
        mutableListOf.add(getColor())
        mutableListOf.add(getTrackInfo())
        info(TAG, "getB100IDeviceInfo: ")
        var bytes = C300iDataSend.getInstance().sendData(mutableListOf)
        // Observable.timer defaults to RxJava's computation scheduler, so writeLongData runs about
        // 200 ms later off the main thread; its own result handling switches back to the main
        // thread.
        Observable.timer(200, TimeUnit.MILLISECONDS).subscribe {
            writeLongData(bytes)
        }
    }

    /**
     * Requests only the battery for C05A01A11, called from enableNotifyData once notifications are
     * on.
     */
    fun getH300Info() {
        val mutableListOf: ArrayList<ByteArray> = arrayListOf()
        mutableListOf.add(getBattery())
        info(TAG, "")
        var bytes = C300iDataSend.getInstance().sendData(mutableListOf)
        Observable.timer(200, TimeUnit.MILLISECONDS).subscribe {
            writeLongData(bytes)
        }
    }

    var lastTimeGetDeviceInfo = 0L
    /**
     * Throttled to one run per second; for example calls at 1000 ms and 1600 ms run once, and a
     * call at 2100 ms runs again. Routes C05A01A13 and C05A01A14 to getB100IDeviceInfo and does
     * nothing for C05A01A11; other types get the full batched read below.
     */
    fun getDeviceState() {
        if (System.currentTimeMillis() - lastTimeGetDeviceInfo < 1000) {
            return
        }
        lastTimeGetDeviceInfo = System.currentTimeMillis()
        var bean: BindDeviceResultBean? = DbHelper.getInstance().bindEquipmentInfoDao?.queryDevice(macAddress)
        isManualResetFactory = false
        // The throttle timestamp and the reset flag are updated before the type split, so
        // throttling applies to every spuType.
        if (spuType in arrayOf("C05A01A13", "C05A01A14")) {
            getB100IDeviceInfo()
            return
        }

        if (spuType == "C05A01A11") {
            return
        }
        info(TAG, "getDeviceState: ")
        val mutableListOf: ArrayList<ByteArray> = arrayListOf()
        mutableListOf.add(setDeviceRtcTime())
        mutableListOf.add(getDeviceProduceKey())
        mutableListOf.add(getBattery())
        mutableListOf.add(getBatteryChargeState())
        mutableListOf.add(getSedentaryReminderTimeToday())
        mutableListOf.add(getMassageTimeToday())
        mutableListOf.add(getHeatingWaistTimeToday())
        mutableListOf.add(getSceneSwitch())
        mutableListOf.add(getSceneModel())
        mutableListOf.add(getEnableSitReminder())
        mutableListOf.add(getAirbagWaistLevel())
        mutableListOf.add(getFirmareVersion())
        if (bean != null) {
            info(TAG, "getDeviceState: ${bean.isNewUserBind}")
            // On the first state read after a new bind, defaults are written once: airbag waist
            // support on and massage strength 1 when the main user's gender is 1, else 0. The
            // setters come before GetAirbagWaistSupport and getMassageStrength in the batch, so
            // those reads report the new defaults. isNewUserBind is stored as false so later reads
            // skip this.
            if (bean.isNewUserBind == true) {
                // 新用户绑定时设置默认值
                mutableListOf.add(enableAirbagWaistSupport(true))
                DbHelper.getInstance().mainUser?.let {
                    if (it.gender == 1) {
                        mutableListOf.add(setMassageStrength(1))
                    } else {
                        mutableListOf.add(setMassageStrength(0))
                    }
                }
                bean.isNewUserBind = false
                DbHelper.getInstance().bindEquipmentInfoDao?.updateDevice(bean)
            }
        }
        mutableListOf.add(GetAirbagWaistSupport())
        mutableListOf.add(getMassageStrength())
        mutableListOf.add(getAmbientLight())
        mutableListOf.add(getAmbientLightModel())
        mutableListOf.add(getColor())
        mutableListOf.add(getVibrationReminderMode())
        mutableListOf.add(getVibrationMassageWaist())
        mutableListOf.add(getIntensityAdjustment())
        mutableListOf.add(getMassageModel())
        mutableListOf.add(getHeatingTime())
        mutableListOf.add(getHeatingWaistEnable())
        mutableListOf.add(getTemperatureAdjustment())
        mutableListOf.add(getTrackInfo())
        var bytes = C300iDataSend.getInstance().sendData(mutableListOf)
        Observable.timer(200, TimeUnit.MILLISECONDS).subscribe {
            writeLongData(bytes)
        }
    }
    var isNotifyEnableOta: Boolean = false


    /**
     * Extracts the field of dataAddress bytes that starts at stationTemp. Returns null when either
     * index is negative or the field runs past the array, for example start 8 with length 4 needs
     * at least 12 bytes. Integer types are summed through getDataValue, strings return the copied
     * bytes after a getPairHash call, booleans test the first byte for 1, and other type codes
     * give null.
     */
    fun getNotifyData(funCode: Int, stationTemp: Int, dataAddress: Int, dataValueArray: ByteArray): Any? {
        info(TAG, "getNotifyData:start $stationTemp $dataAddress")
        if (stationTemp < 0 || dataAddress < 0 || stationTemp + dataAddress > dataValueArray.size) return null
        val temp = ByteArray(dataAddress)
        dataValueArray.copyInto(temp, destinationOffset = 0, stationTemp, stationTemp + dataAddress)
        info(TAG, "getNotifyData:temp ${toHex(temp)}")
        if (
            funCode == C300IDataType.DATA_FORMAT_UINT8.dataType ||
            funCode == C300IDataType.DATA_FORMAT_UINT16.dataType ||
            funCode == C300IDataType.DATA_FORMAT_UINT32.dataType
        ) {
            return getDataValue(dataValueArray, stationTemp, dataAddress)
        } else if (funCode == C300IDataType.DATA_FORMAT_STRING.dataType) {
            getPairHash(macAddress, temp);
            return temp;
        } else if (funCode == C300IDataType.DATA_FORMAT_BOOL.dataType) {
            val isResult = ScreenUtils.getValue(dataValueArray[stationTemp], 0) == 1
            info(TAG, "$isResult")
            return isResult
        }
        return null;
    }

    /**
     * Central parser for every notification. The cross-platform flag is cleared first, so any
     * frame from the device marks the link as a direct one. Frames that fail to resolve, are
     * shorter than 4 bytes or do not start with 0xC3 are dropped without any callback.
     */
    fun resloveC300Data(byteArray: ByteArray, deviceAddress: String) {
        setCrossPlatformConnect(false)

        val notifyData = C300iDataSend.getInstance().resolveC300Data(byteArray)
        info(
            TAG,
            "${toHex(byteArray)} ${notifyData?.let { toHex(it) }}"
        )
        if (notifyData == null || notifyData.size < 4) return
        info(TAG, "${toHex(notifyData)}")
        if (notifyData[0].toInt() == 0xFFFFFFC3.toInt()) {
            val deviceType = notifyData[1]
            val funCode = ScreenUtils.getValue(notifyData[2], 0)
            val flag = notifyData[3]
            var stationTemp1 = 4
            // The siid offset depends on funCode: 11 for events (7), 3 for funCode 9, 4 for the
            // rest, matching getBleDataKey. piid falls back to 0 when the frame ends right after
            // siid.
            when (funCode) {
                7 -> {
                    stationTemp1 = 11
                }

                9 -> {
                    stationTemp1 = 3
                }
            }
            if (notifyData.size <= stationTemp1) return
            val siid = ScreenUtils.getValue(notifyData[stationTemp1], 0)
            var piid = 0
            if (notifyData.size > stationTemp1 + 1) {
                piid = ScreenUtils.getValue(notifyData[stationTemp1 + 1], 0)
            }
            // Only property frames (funCode 4 and 9) are cached, and the raw bytes are passed so
            // addOrUpdate resolves and keys them the same way it does for cached entries.
            if (funCode == 4 || funCode == 9) {
                addOrUpdate(byteArray)
            }

            val data = C300_NOTIFY_DATA(siid, piid, deviceAddress)
            data.funCode = funCode
            data.dataValueArray = notifyData
            data.soucreValueArrar = byteArray
            when (funCode) {
                // funCode 2 and 6 are write or command replies handled by onResp, which reads
                // status, siid and piid at fixed bytes 3, 4 and 5.
                2, 6 -> {
                    onResp(notifyData, data)
                }

                7 -> { // 事件
                    onEvent(siid, piid, notifyData)
                }

                // Property layout after siid and piid: data type, length, then value. For funCode
                // 4, siid is byte 4, piid 5, type 6, length 7 and the value starts at 8; for
                // funCode 9 each position is one lower. Frames too short for the header or the
                // stated length are dropped before anything is posted.
                4, 9 -> {
                    val funCodeDataTemp = 2
                    if (notifyData.size <= funCodeDataTemp + 1 + stationTemp1) return
                    val dataType = ScreenUtils.getValue(notifyData[funCodeDataTemp + stationTemp1], 0)
                    data.dataType = dataType
                    val dataLength = ScreenUtils.getValue(notifyData[funCodeDataTemp + 1 + stationTemp1], 0)
                    val dataStart = funCodeDataTemp + 2 + stationTemp1
                    if (dataStart + dataLength > notifyData.size) return
                    if (
                        dataType == C300IDataType.DATA_FORMAT_UINT8.dataType ||
                        dataType == C300IDataType.DATA_FORMAT_UINT16.dataType ||
                        dataType == C300IDataType.DATA_FORMAT_UINT32.dataType
                    ) {
                        data.data = getDataValue(notifyData, dataStart, dataLength)
                    } else if (dataType == C300IDataType.DATA_FORMAT_STRING.dataType) {
                        // Each byte becomes one char via %c, so this only suits single-byte text;
                        // NUL padding is removed from the result.
                        val buffer = StringBuffer()
                        for (index in dataStart until dataStart + dataLength) {
                            buffer.append(String.format("%c", notifyData[index]))
                        }
                        info(TAG, "$buffer")
                        data.data = buffer.toString().replace("\u0000", "")
                    } else if (dataType == C300IDataType.DATA_FORMAT_BOOL.dataType) {
                        data.data = dataStart < notifyData.size && ScreenUtils.getValue(notifyData[dataStart], 0) == 1
                    }
                    info(
                        TAG,
                        "LiveDataBus:属性 $deviceAddress $data $funCode ${data.data}"
                    )
                    // The parsed property goes to RxBus subscribers first, and then onData updates
                    // this object's fields, so subscribers may still read the previous field
                    // values.
                    RxBus.getInstance().post(data)
                    onData(data)
                }
            }
        }
    }

    /**
     * Not read or written by any method in this class.
     */
    var lastTrackInfo: ByteArray? = null

    /**
     * 事件应答
     */
    fun onResp(dataValueArray: ByteArray, notifyData: C300_NOTIFY_DATA) {
        // Needs at least 6 bytes; status is byte 3, siid byte 4, piid byte 5, and status 0 means
        // success. The reply is posted on RxBus at the end whatever the siid.
        if (dataValueArray.size < 6) return
        val status = dataValueArray[3]
        val siid = ScreenUtils.getValue(dataValueArray[4], 0)
        val piid = ScreenUtils.getValue(dataValueArray[5], 0)

        info(TAG, "onResp: ${siid} ${piid}  ${toHex(dataValueArray)}")

        if (siid == C300ISIID.SIID_PAIR.siidValue) {
            // 配对应答
            if (status.toInt() == 0) {
                recordBluetoothLog("onResp", "私有配对模式设备配对成功")
                info(TAG, "")
                // 等于 0 代表配对成功
                if (piid == 1 || piid == 3) {
                    getDeviceState()
                }
                // 重置失败次数
                pairFailedCount = 0
            } else {
                recordBluetoothLog("onResp", "私有配对模式设备配对失败")
                reportOtaThrowable("" + macAddress, 1000)
                // 不等于 0 时代表配对失败
                pairFailedCount += 1
                // After three failed pairs in a row the device is treated as a manual disconnect
                // and unbound on the server, so it is not reconnected automatically. With fewer
                // failures connectDevice(false) retries right away; for example the first and
                // second failures reconnect and the third unbinds.
                if (pairFailedCount >= 3) {
                    recordBluetoothLog("onResp", "私有配对模式设备配对失败三次")
                    isManualDisconnect = true
                    unBindDeviceToService(true)
                    reportOtaThrowable("配对失败累积3次$macAddress", 1001)
                    info(TAG, "")
                } else {
                    info(TAG, "")
                    recordBluetoothLog("onResp", "配对失败后立即重连，当前失败次数 ${pairFailedCount}")
                    connectDevice(false)
                }
            }
        } else if (siid == C300ISIID.SIID_TRACK.siidValue) {
            info(TAG, "onResp: 发送埋点信息返回  ${status.toInt()} ${toHex(dataValueArray)}")
        } else if (siid == C300ISIID.SIID_DEVICE_INFO.siidValue) {
            // For C05A01A13 and C05A01A14, a successful reply to device info piid 1 unbinds the
            // device; the unbind counts as manual unless a factory reset command was just sent.
            if (piid == 1 && status.toInt() == 0 && spuType in arrayOf("C05A01A13", "C05A01A14")) {
                unBindDeviceToService(!isManualResetFactory)
            }
        }

        // 通知应答信息
        macAddress?.let {
            info(TAG, "LiveDataBus:写回复 $it $notifyData")
            RxBus.getInstance().post(notifyData)
        }
    }

    /**
     * State below mirrors the latest values the device reported; the show methods overwrite them
     * and modeMaxTime and checkSceneSwitch read them back.
     */
    private val TAG = "C300IDevice"
    internal val _appVersionFlow = MutableStateFlow<AppVersionResult?>(null)
    var cutDownTime = 0
    var modeMassageMaxTime = 0
    var modeHeatMaxTime = 0
    var lightEnable = false
    var lightMode = 0
    var heatingMode = 0
    var heatingEnable = false
    var scenMode = 0
    var todaySitTime = 0
    var todayHeatingTime = 0
    var todayMassageTime = 0
    /**
     * Dispatches a parsed property frame by service id to the matching show method; pair-service
     * properties and unknown siids are ignored.
     */
    fun onData(notifyData: C300_NOTIFY_DATA) {
        var siid = notifyData.siid;
        if (siid == C300ISIID.SIID_DEVICE_INFO.siidValue) {
            showDeviceInfo(notifyData)
        } else if (siid == C300ISIID.SIID_Vibration_Massage_Waist.siidValue) {
            showMassageData(notifyData)
        } else if (siid == C300ISIID.SIID_Heating_Waist.siidValue) {
            showHeatingData(notifyData)
        } else if (siid == C300ISIID.SIID_Airbag_Waist.siidValue) {
            showAirbagData(notifyData)
        } else if (siid == C300ISIID.SIID_Sedentary_Reminder.siidValue) {
            showSedentaryData(notifyData)
        } else if (siid == C300ISIID.SIID_Ambient_Light.siidValue) {
            showAmbientLightData(notifyData)
        } else if (siid == C300ISIID.SIID_LINK.siidValue) {
            showSceneData(notifyData)
        } else if (siid == C300ISIID.SIID_PAIR.siidValue) {
        }
    }

    /**
     * Handles device-initiated events (funCode 7). Device info piid 3 is answered with a fresh RTC
     * time through the command queue, piid 4 unbinds the device, pair events go to setPairInfo
     * with piid as its funCode, and track events are parsed and uploaded.
     */
    fun onEvent(siid: Int, piid: Int, dataValueArray: ByteArray) {
        if (siid == C300ISIID.SIID_DEVICE_INFO.siidValue) {
            if (piid == 3) {
                offerValue(setDeviceRtcTime())
                nextQueue()
            } else if (piid == 4) {
                info(TAG, "${toHex(dataValueArray)}")
                unBindDeviceToService(!isManualResetFactory)
            }
        } else if (siid == C300ISIID.SIID_PAIR.siidValue) {
            setPairInfo(piid, dataValueArray)
        } else if (siid == C300ISIID.SIID_TRACK.siidValue) {
            info(TAG, "onEvent:埋点信息事件 ${toHex(dataValueArray)}")
            // Track event layout: entry count at byte 13, then entries of code, data type, length
            // and value. The cursor moves by length + 3 and each entry is read from cursor + 1, so
            // after an entry at 13 with a 2-byte value, the next code is at byte 19. Parsing stops
            // early when an entry's header or value would run past the frame.
            if (dataValueArray.size <= 13) return
            val status = dataValueArray[3]
            var stationTemp = 13
            val length = ScreenUtils.getValue(dataValueArray[13], 0)
            DbHelper.getInstance().bindEquipmentInfoDao?.queryDevice(macAddress)
            val arguments = ArrayList<ArgumentsEvent>()
            val proParam = getSingleEventWithAddress(macAddress, C300ISIID.SIID_TRACK.siidValue, piid)
            for (index in 0 until length) {
                if (stationTemp + 3 >= dataValueArray.size) break
                val code = ScreenUtils.getValue(dataValueArray[stationTemp + 1], 0)
                val dataType = ScreenUtils.getValue(dataValueArray[stationTemp + 2], 0)
                val dataLength = ScreenUtils.getValue(dataValueArray[stationTemp + 3], 0)
                if (stationTemp + 4 + dataLength > dataValueArray.size) break
                val temp = ByteArray(dataLength)
                dataValueArray.copyInto(
                    temp,
                    destinationOffset = 0,
                    stationTemp + 4,
                    stationTemp + 4 + dataLength
                )
                stationTemp += dataLength + 3
                // Code 4 entries are uploaded as a hex string; other codes are read as a number
                // from at most their first 4 bytes.
                val singleEvent = if (code != 4) {
                    val dataValue = getDataValue(temp, 0, minOf(4, temp.size))
                    val event = getSingleEvent(code, dataValue)
                    info(TAG, "onEvent:SIID_TRACK $dataValue ${toHex(temp)}")
                    event
                } else {
                    getSingleEvent(code, toHex(temp))
                }
                singleEvent?.let { arguments.add(it) }
                info(TAG, "onEvent:埋点信息事件 $code ${toHex(temp)}")
            }
            // The event is uploaded only when a template exists for this device and piid;
            // writePostEventRsp is passed as the callback that answers the device.
            proParam?.let {
                it.arguments = arguments
                sendDeviceEvent(it, "", piid, status.toInt(), ::writePostEventRsp)
            }
        }
    }

    /**
     * Answers a track event with the given code and reads the track info again in the same long
     * write, so the device can report its next pending entry.
     */
    fun writePostEventRsp(piid: Int, code: Int) {
        info(TAG, "writePostEventRsp: $code")
        val rsp = setPostEventRsp(C300ISIID.SIID_TRACK.siidValue, piid, code)
        val trackInfo = getTrackInfo()
        val mutableListOf: ArrayList<ByteArray> = arrayListOf()
        mutableListOf.add(rsp)
        mutableListOf.add(trackInfo)
        val bytes = C300iDataSend.getInstance().sendData(mutableListOf)
        writeLongData(bytes!!)
    }

    /**
     * Counters for the short-disconnect window used by recordShortDisconnectAndCheckClassicBond;
     * hasHandledH300Unbound ensures the server unbind query acts once per connection and is reset
     * when notifications are enabled.
     */
    private var shortDisconnectCount = 0
    private var disconnectCountWindowStartTime = 0L
    private var hasNotifyClassicPairTipsInCurrentWindow = false
    private var hasHandledH300Unbound = false
    /**
     * Only C05A01A11 disconnects that were not requested by the app are counted.
     */
    override fun onBleDisconnected() {
        super.onBleDisconnected()
        if (spuType == "C05A01A11" && !isManualDisconnect) {
            recordShortDisconnectAndCheckClassicBond()
        }
    }

    /**
     * Counts disconnects within a 30 s window that starts at the first disconnect after the
     * previous window has expired. With disconnects at 0 s, 10 s and 20 s the count reaches 3; one
     * at 35 s opens a new window with count 1. When the new-phone login flag is set, the
     * connect-failed dialog is requested on every counted disconnect.
     */
    private fun recordShortDisconnectAndCheckClassicBond() {
        val newPhoneBol = MMKV.defaultMMKV().decodeBool("KEY_LoginResult_NewPhoneBol", false)
        info(TAG, "recordShortDisconnectAndCheckClassicBond:newPhoneBol ${newPhoneBol}")
        val now = System.currentTimeMillis()
        if (disconnectCountWindowStartTime == 0L || now - disconnectCountWindowStartTime > SHORT_DISCONNECT_WINDOW_MS) {
            disconnectCountWindowStartTime = now
            shortDisconnectCount = 0
            hasNotifyClassicPairTipsInCurrentWindow = false
        }

        shortDisconnectCount++
        recordBluetoothLog("recordShortDisconnectAndCheckClassicBond", "短时间断开统计 $shortDisconnectCount")
        info(TAG, "recordShortDisconnectAndCheckClassicBond: count=$shortDisconnectCount windowStart=$disconnectCountWindowStartTime")
        recordBluetoothLog("recordShortDisconnectAndCheckClassicBond", "连接的设备对象是否已被绑定 ${isClassicBonded(macAddress)}")
        if (newPhoneBol) {
            showH300ConnectFailedDailog()
        }
        // On reaching the threshold, a device already in the system's bonded list resets the
        // window so counting starts over; otherwise the window is marked as handled and the
        // threshold is not checked again until the window expires.
        if (shortDisconnectCount >= SHORT_DISCONNECT_THRESHOLD && !hasNotifyClassicPairTipsInCurrentWindow) {
            if (isClassicBonded(macAddress)) {
                // 当前设备已绑定，重置统计避免重复累加
                shortDisconnectCount = 0
                disconnectCountWindowStartTime = 0L
                hasNotifyClassicPairTipsInCurrentWindow = false
            } else {
                hasNotifyClassicPairTipsInCurrentWindow = true
            }
        }
    }

    private fun clearNewPhoneLoginFlag() {
        MMKV.defaultMMKV().encode("KEY_LoginResult_NewPhoneBol", false)
    }

    /**
     * Acts only for C05A01A11, not after a manual disconnect, not once the unbind has already been
     * handled on this connection, and not while the new-phone login flag is set; otherwise it asks
     * the server whether the device must be unbound.
     */
    override fun onConnectFailed(throwable: Throwable) {
        if (spuType != "C05A01A11" || isManualDisconnect) {
            return
        }
        if (hasHandledH300Unbound) {
            return
        }
        val hasNewPhoneFlag = MMKV.defaultMMKV().decodeBool("KEY_LoginResult_NewPhoneBol", false)
        if (hasNewPhoneFlag) {
            return
        }

        info(TAG, "" + macAddress + "" + throwable.message)
        queryH300ConnectFailureNeedPop()
    }

    private var isQueryH300ConnectFailureRunning = false
    /**
     * Only one query runs at a time; it needs a bound device record, a non-blank token and a user
     * id. The response is acted on only if notifications are still off and no manual disconnect or
     * earlier unbind happened meanwhile, because the connection can change while the request is in
     * flight. The running flag is cleared in finally so an exception does not block later queries.
     */
    private fun queryH300ConnectFailureNeedPop() {
        if (isQueryH300ConnectFailureRunning) return
        val bindDevice = DbHelper.getInstance().bindEquipmentInfoDao?.queryDevice(macAddress)
        val mainUser = DbHelper.getInstance().mainUser
        val token = mainUser?.token
        if (bindDevice == null || token.isNullOrBlank() || mainUser?.userId == null) {
            info(TAG, "" + macAddress )
            return
        }

        isQueryH300ConnectFailureRunning = true
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val response =
                    BaseRepository().executeHttp<EquipmentAllUserBean?> {
                        queryAllUserNum(mainUser, bindDevice)
                    }
                info(TAG, "${response?.code}，needPop=${response?.content?.needPop}")
                if (response?.code == 0 &&
                    response.content?.needPop == true &&
                    !isNotifyEnable &&
                    !isManualDisconnect &&
                    !hasHandledH300Unbound
                ) {
                    hasHandledH300Unbound = true
                    unBindDeviceToService(false)
                    showH300DeviceUnboundDialog()
                }
            } catch (e: Throwable) {
                info(TAG, "" + macAddress + "" + e.message)
                // 后台接口失败时不影响现有断开提示和重连逻辑。
            } finally {
                isQueryH300ConnectFailureRunning = false
            }
        }
    }

    /**
     * Does nothing if no activity is in front. Missing strings become empty text, and confirming
     * clears the connect-failed dialog flag before opening the connect guide.
     */
    private fun showH300DeviceUnboundDialog() {
        val activity = CommonApp.getIntance().currentActivity ?: run {
            info(TAG, "H300 已解绑但当前无可用页面，跳过弹窗：mac=${macAddress}")
            return
        }
        var message = getShowText("forced_unbinding_prompt_message", activity)
        if (message.isNullOrEmpty()) {
            message = ""
        }
        var confirmText = getShowText("common_got_it", activity)
        if (confirmText.isNullOrEmpty()) {
            confirmText = ""
        }
        // 确认后跳转到 H300 连接引导页
        showConfirmMsgDialog(activity, message, confirmText) {
            this.isShowH300ConnectFailed = false
            navigateToH300ConnectGuide()
        }
        info(TAG, "H300 已解绑提示弹窗已展示：mac=${macAddress}")
    }

    /**
     * Builds the guide page data as a JSON string and routes to the render activity with the page
     * name DeviceConnectGuidePager; without a current activity it returns before routing.
     */
    private fun navigateToH300ConnectGuide() {
        val activity = CommonApp.getIntance().currentActivity ?: return
        val pageData = JSONObject().apply {
            put("deviceName", getShowText("device_name_h300lite", activity) ?: "")
            put("", "")
            put("categoryCode", "")
            put("needListenDeviceState", false)
            put("deviceListItem", JSONObject().apply {
                put("", "")
                put("name", "")
                put("nameKey", "device_name_h300lite")
                put("", "")
                put("scanKeywords", JSONArray().put("JALRALOR CHAIR H300"))
                put("guideInfo", JSONObject().apply {
                    put("title", "device_h300i_pair_guide_subtitle")
                    put("confirmContent", "device_h300_pair_guide_confirm")
                    put("keyInfoList", JSONArray().put("device_ble_pair_switch_tips").put("device_ble_pair_support_tips"))
                    put("keyInfoColor", 0xFF3491FA)
                    put("imageUrl", "assets://device/h300_guide_ic.webp")
                })
            })
        }
        info(TAG, "${macAddress}")
        CommonRouterManger.getInstance().navigationActivityParams("/kuiklytest/KuiklyRenderActivity",
            "pageName" to "DeviceConnectGuidePager", "pageData" to pageData.toString())
    }

    /**
     * Shows at most one connect-failed dialog at a time; the flag is cleared when the user cancels
     * or asks to reconnect. Reconnecting first removes any existing classic bond and then calls
     * connectDevice(true).
     */
    fun showH300ConnectFailedDailog() {
        if (isShowH300ConnectFailed) {
            return
        }
        isShowH300ConnectFailed = true
        val service = CommonRouteServiceManager.provide(H300DialogService::class.java) as H300DialogService?
        val activity = CommonApp.getIntance().currentActivity ?: return
        service?.init(activity)
        service?.showConnectFailedDialog(activity, object : H300ConnectFailedDialogListener {
            override fun onCancel() {
                isShowH300ConnectFailed = false
                info(TAG, "onCancel: ")
            }

            override fun onReconnect() {
                // 主动重连则重置状态
                recordBluetoothLog("showH300ConnectFailedDailog.onReconnect", "手动点击重连 ")
                isShowH300ConnectFailed = false
                if (isClassicBonded(macAddress)) {
                    removeBond(macAddress)
                }
                connectDevice(true)
                info(TAG, "onReconnect: ")
            }
        })
    }

    /**
     * Reports whether the address is in the adapter's bonded list. A missing address, context,
     * Bluetooth manager or adapter all count as bonded, so an unknown state resets the disconnect
     * window instead of flagging it. On API 31 and above without BLUETOOTH_CONNECT the bonded list
     * is treated as empty, giving false.
     */
    private fun isClassicBonded(address: String?): Boolean {
        if (address.isNullOrEmpty()) return true
        val context = CommonApp.getIntance() ?: return true
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager ?: return true
        val adapter = bluetoothManager.adapter ?: return true

        val bondedDevices = if (Build.VERSION.SDK_INT >= 31) {
            val hasPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
            if (hasPermission) adapter.getBondedDevices() else emptySet()
        } else {
            adapter.getBondedDevices()
        }

        return bondedDevices?.any { it.address == address } == true
    }

    /**
     * Scene service: piid 1 is the scene mode used by modeMaxTime, piid 2 the countdown and piid 3
     * the scene switch read by checkSceneSwitch. The casts throw ClassCastException if the frame's
     * data type does not match.
     */
    fun showSceneData(notifyData: C300_NOTIFY_DATA) {
        val piid = notifyData.piid
        val data = notifyData.data ?: return
        if (piid == 1) {
            scenMode = data as Int
            info(TAG, "showSceneDataDevice: ${scenMode}")
        } else if (piid == 2) {
            cutDownTime = data as Int
        } else if (piid == 3) {
            isSceneEnable = data as Boolean
            info(TAG, "showSceneData: 场景模式开关 ${data} ${notifyData.funCode}}")
        }
    }

    /**
     * Piid 3 copies four raw bytes starting at byte 8 of the resolved frame, which is where a
     * funCode 4 property value begins, into hsvArray without using the parsed data field.
     */
    private fun showAmbientLightData(notifyData: C300_NOTIFY_DATA) {
        val piid = notifyData.piid
        val dataValueArray = notifyData.dataValueArray ?: return
        when (piid) {
            1 -> {
                val data = notifyData.data ?: return
                lightEnable = data as Boolean
            }

            3 -> {
                if (dataValueArray.size >= 12) {
                    hsvArray[0] = dataValueArray[8]
                    hsvArray[1] = dataValueArray[9]
                    hsvArray[2] = dataValueArray[10]
                    hsvArray[3] = dataValueArray[11]
                    info(TAG, "showAmbientLightData: ${toHex(hsvArray)}")
                }
            }
            4-> {
                notifyData.data?.let { lightMode = it as Int }
            }
        }
    }

    var hsvArray = byteArrayOf(0, 0, 0, 0)
    // 场景模式
    var isSceneEnable: Boolean = false
    var sitReminderTime = 0 // 久坐提醒 2
    var sitReminderEnable = false // 久坐提醒 1
    var sitReminderMode = 1 // 久坐提醒模式 14

    /**
     * Sedentary service: piid 1 switch, 2 time, 14 mode; piid 15 is today's sitting time, the only
     * one forwarded to the server by sendDeviceProperty.
     */
    private fun showSedentaryData(notifyData: C300_NOTIFY_DATA) {
        val piid = notifyData.piid
        val data = notifyData.data ?: return
        when (piid) {
            1 -> {
                sitReminderEnable = data as Boolean
            }
            2 -> {
                sitReminderTime = data as Int
            }
            14 -> {
                sitReminderMode = data as Int
            }
            15 -> {
                info(TAG, "showSedentaryData:今日久坐 $data")
                this.todaySitTime = data as Int
                sendDeviceProperty(notifyData)
            }
        }
    }

    var waistSupportEnable = false // 腰部气囊总开关
    var waistSupportLevel = 0 // 气囊等级 3

    /**
     * Airbag service: piid 3 is the level; piid 4 (switch) and piid 1 are forwarded to the server,
     * with piid 1 kept in no field.
     */
    fun showAirbagData(notifyData: C300_NOTIFY_DATA) {
        val piid = notifyData.piid
        val data = notifyData.data ?: return
        if (piid == 3) {
            waistSupportLevel = data as Int
            info(TAG, "showAirbagData: 气囊等级${waistSupportLevel}")
        } else if (piid == 4) {
            waistSupportEnable = data as Boolean
            sendDeviceProperty(notifyData)
        } else if (piid == 1) {
            info(TAG, "${data}")
            sendDeviceProperty(notifyData)
        }
    }

    /**
     * Heating service: turning heating on can switch the scene on via checkSceneSwitch; piid 2
     * feeds modeMaxTime, and piids 3, 4 and 6 are forwarded to the server.
     */
    fun showHeatingData(notifyData: C300_NOTIFY_DATA) {
        val piid = notifyData.piid
        val data = notifyData.data ?: return
        if (piid == 1) {
            heatingEnable = data as Boolean
            checkSceneSwitch(heatingEnable, notifyData.funCode)
            info(TAG, "${heatingEnable} ${notifyData.funCode}")
        } else if (piid == 2) {
            modeHeatMaxTime = data as Int
            info(TAG, "${modeHeatMaxTime} ${notifyData.funCode}")
        } else if (piid == 3) {
            sendDeviceProperty(notifyData)
        } else if (piid == 4) {
            heatingMode = data as Int
            info(TAG, "${heatingMode} ${notifyData.funCode}")
            sendDeviceProperty(notifyData)
        } else if (piid == 6) {
            info(TAG, "${data}")
            this.todayHeatingTime = data as Int
            sendDeviceProperty(notifyData)
        }
    }

    /**
     * Uploads a property only for funCode 9 frames and only when a parameter template exists for
     * this device, siid and piid; the fully qualified call picks the top-level function instead of
     * recursing into this member of the same name.
     */
    fun sendDeviceProperty(notifyData: C300_NOTIFY_DATA) {
        val piid = notifyData.piid
        val data = notifyData.data ?: return
        if (notifyData.funCode == 9) {
            var proParam = getSingleParamWithAddress(macAddress, notifyData.siid ?: return, piid ?: return, data)
            if (proParam != null) {
                com.jalralor.JalralorSmart.utils.sendDeviceProperty(proParam, "")
            }
        }
    }

    var massageEnable = false // 按摩启动
    var massageStrength = 0 // 按摩强度
    var massageModeLevel = -1 // 按摩模式
    var massageComfortLevel = 1 // 按摩舒适度 14

    /**
     * Massage service: piid 1 is the on state and can switch the scene on; piid 5 feeds
     * modeMaxTime. A mode level below 9 is raised to 9, so a reported 3 is stored as 9.
     */
    fun showMassageData(notifyData: C300_NOTIFY_DATA) {
        val piid = notifyData.piid
        val data = notifyData.data ?: return
        if (piid == 1) {
            massageEnable = data as Boolean
            info(TAG, "${massageEnable}${notifyData.funCode}")
            checkSceneSwitch(massageEnable, notifyData.funCode)
        } else if (piid == 2) {
            info(TAG, "${data}${notifyData.funCode}")
            massageStrength = data as Int
            sendDeviceProperty(notifyData)
        } else if (piid == 4) {
            massageModeLevel = data as Int
            info(TAG, "${massageModeLevel}")
            if (massageModeLevel < 9) massageModeLevel = 9
        } else if (piid == 5) {
            info(TAG, "${data}")
            modeMassageMaxTime = data as Int
        } else if (piid == 7) {
            info(TAG, "${data}")
            this.todayMassageTime = data as Int
        } else if (piid == 14) {
            massageComfortLevel = data as Int
        }
    }

    /**
     * Device info service. Piid 3 (version) is stored, reported to the server and checked for
     * updates, and for C05A01A11 a funCode 9 report also triggers a product key write. Piid 5
     * (battery) above 1 sets needShowCharge, piid 13 stores the product key and makes C05A01A11
     * request the firmware version, and piid 14 accepts the charge state as either a Boolean or an
     * Int where nonzero means charging.
     */
    fun showDeviceInfo(c300NotifyData: C300_NOTIFY_DATA) {
        val piid = c300NotifyData.piid
        val data = c300NotifyData.data ?: return
        if (piid == 3) {
            deviceVersion = data as String;
            info(TAG, "${deviceVersion} ${c300NotifyData.funCode}")
            if (c300NotifyData.funCode == 9 && spuType == "C05A01A11") {
                writeData(com.jalralor.JalralorSmart.utils.getProductKey())
            }
            GlobalScope.launch {
                updateDeviceVersion(data)
                info(TAG, "showDeviceInfo: updateDeviceVersion")
                // 检查升级
                checkDeviceVersion(data)
            }
        } else if (piid == 5) {
            batteryLevel = data as Int
            if (batteryLevel > 1) {
                needShowCharge = true;
            }
            info(TAG, "${batteryLevel} ${data}")
        } else if (piid == 13) {
            productKey = data as String
            if (spuType == "C05A01A11") {
                writeData(getFirmareVersion())
            }
            info(TAG, "${productKey}")
        } else if (piid == 14) {
            if (data is Boolean) {
                isCharge = data
            } else {
                isCharge = data as Int != 0
            }
            info(TAG, "${data} ${isCharge}")
            sendDeviceProperty(c300NotifyData)
        }
    }


    fun getIntValue(value: ByteArray, start: Int): Int {
        return ScreenUtils.getValue(value[start + 1], 1) + ScreenUtils.getValue(value[start], 0)
    }

    /**
     * Adds ScreenUtils.getValue(byte, i) for the count bytes starting at index, passing each
     * byte's position i as the second argument. A count of 0 returns 0, and an index range past
     * the array end throws.
     */
    fun getDataValue(value: ByteArray, index: Int, count: Int): Int {
        var temp = 0
        for (i in 0 until (count)) {
            val data = value[index + i]
            Log.i(TAG, "getDataValue: ${String.format("", data.toInt() and 0xff)}")
            temp += ScreenUtils.getValue(data, i)
        }
        return temp
    }

    /**
     * Runs the update check on the IO dispatcher and, when the server reports success with
     * content, wraps it as a NOTIFY_OTA_DATA action handled on the main thread. Exceptions are
     * caught and logged so a failed check does not crash the GlobalScope coroutine.
     */
    fun checkDeviceVersion(version: String) {
        GlobalScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    queryDeviceVersion(version)
                }
                response?.let { result ->
                    if (result.isSuccess) {
                        result.content?.let {
                            val data = ActionData().apply {
                                data = it.toJson()
                                action = "NOTIFY_OTA_DATA"
                            }
                            withContext(Dispatchers.Main) {
                                checkDeviceVersionNotify(data, this@C300IDevice, result)
                            }
                        }
                    }
                }
                info(TAG, "checkDeviceVersion: $response")
            } catch (e: Exception) {
                e.printStackTrace()
                info(TAG, "checkDeviceVersion error: ${e.message}")
            }
        }
    }

    /**
     * Reports the device version to the server; returns without a request when there is no main
     * user or no bound record for this MAC.
     */
    suspend fun updateDeviceVersion(s: String?) {
        val mainUser = DbHelper.getInstance().mainUser ?: return
        val deviceBean = DbHelper.getInstance().bindEquipmentInfoDao?.queryDevice(macAddress) ?: return
        val response = BaseRepository().executeHttp {
            updateDeviceVersionResult(mainUser, deviceBean.equipmentId, s)
        }
        if (response?.isSuccess == true) {
            info(TAG, "updateDeviceVersion: ")
            recordBluetoothLog("updateDeviceVersion", "上报设备总包版本成功")
        } else {
            recordBluetoothLog("updateDeviceVersion", "上报设备总包版本失败")
        }
    }


    /**
     * Returns null without a request when the device has no bound record; the user id and token
     * come from the login bean stored in MMKV and are left unset if that bean is missing.
     */
    suspend fun queryDeviceVersion(s: String?): NetResultData<AppVersionResult>? {

        val equipmentId: Int? = DbHelper.getInstance().bindEquipmentInfoDao?.queryDevice(macAddress)?.equipmentId
        return equipmentId?.let {
            val queryVersion: DeviceVersionQuery = DeviceVersionQuery(s, it)
            val bean = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
            if (bean != null) {
                queryVersion.userId = bean.userId
                queryVersion.token = bean.token
            }
            RetrofitUtils.api.deviceUpdateCheck(queryVersion)
        }
    }




    /**
     * For scene modes below 4 the limit is 15. Otherwise it is the larger of 10 and the max time
     * of each running function, or 15 when neither runs: heating on with 20 and massage off gives
     * 20, and heating on with 5 gives 10.
     */
    val modeMaxTime: Int get() {
        info(TAG, "getModeMaxTime: ")
        if (scenMode < 4) return 15
        var maxTime = 10;
        if (heatingEnable) {
            maxTime = Math.max(maxTime, modeHeatMaxTime)
        }
        if (massageEnable) {
            maxTime = Math.max(maxTime, modeMassageMaxTime)
        }
        if (!heatingEnable && !massageEnable) {
            maxTime = 15
        }
        info(TAG, "getModeMaxTime:${heatingEnable} ${massageEnable} ${modeHeatMaxTime} ${modeMassageMaxTime}")
        return maxTime
    }


    /**
     * Acts only on device reports (funCode 9) that turn a function on, so replies to the app's own
     * reads do not re-enable the scene.
     */
    fun checkSceneSwitch(isEnable: Boolean, funCode: Int) {
        if (isEnable && funCode == 9) {
            info(TAG, "checkSceneSwitch:场景开关 $isSceneEnable")
            if (!isSceneEnable) {
                // 场景未开启时先开启场景再读取开关状态
                val mutableListOf: ArrayList<ByteArray> = arrayListOf()
                mutableListOf.add(enableSceneModel(true))
                mutableListOf.add(getSceneSwitch())
                val bytes = C300iDataSend.getInstance().sendData(mutableListOf)
                writeLongData(bytes!!)
            }
        }
    }

    /**
     * Empty.
     */
    fun enterOta() {
    }

    /**
     * Consecutive failed pair replies; reset on a successful pair and acted on in onResp at 3.
     */
    var pairFailedCount = 0

    /**
     * Parses the pair event entries with the same layout as track events, entry count at byte 13.
     * Entry code 2 carries the hash material: for piid 1 a pair answer is sent, otherwise the
     * answer includes a token, preferring a non-empty server token from the bound record over the
     * one stored in MMKV for this MAC. Entry code 4 is a token sent by the device, stored in MMKV
     * and uploaded.
     */
    fun setPairInfo(funCode: Int, dataValueArray: ByteArray) {
        recordBluetoothLog("setPairInfo", "设备配对数据 ${toHex(dataValueArray)} ")
        var stationTemp: Int = 13
        if (dataValueArray.size <= stationTemp) return
        val length = ScreenUtils.getValue(dataValueArray[stationTemp], 0)
        val bindEquipmentInfoDao = DbHelper.getInstance().bindEquipmentInfoDao
        val bean = bindEquipmentInfoDao?.queryDevice(macAddress)

        info(TAG, "setPairInfo: ${ funCode}")
        for (index in 0 until length) {
            if (stationTemp + 3 >= dataValueArray.size) break
            val ganCode = ScreenUtils.getValue(dataValueArray[stationTemp + 1], 0)
            val dataType = ScreenUtils.getValue(dataValueArray[stationTemp + 2], 0)
            val dataLength = ScreenUtils.getValue(dataValueArray[stationTemp + 3], 0)
            if (stationTemp + 4 + dataLength > dataValueArray.size) break
            var temp = ByteArray(dataLength)
            dataValueArray.copyInto(
                temp,
                destinationOffset = 0,
                stationTemp + 4,
                stationTemp + 4 + dataLength
            )
            when (ganCode) {
                1 -> {
                    val dataValue = getDataValue(dataValueArray, stationTemp + 4, dataLength)
                }
                2 -> {
                    val pairHash = getPairHash(macAddress, temp);
                    if (funCode == 1) {
                        val pairAnswer = setPairAnswer(pairHash)
                        recordBluetoothLog("setPairInfo", "${pairAnswer?.let { toHex(it) }}")
                        writeData(pairAnswer)
                    } else {
                        getUserDataMMkv()?.let { mmkv ->
                            var pairToken = mmkv.decodeBytes("KEY_C300I_PAIR_TOKEN$macAddress")
                            // The condition holds when the record exists and its token is null or
                            // non-empty; the inner null check then leaves only a non-empty server
                            // token to replace the stored one.
                            if (bean != null && bean.pairToken?.isEmpty() != true) {// 使用现在服务器下发的数据执行，以服务器数据为准
                                val pairToken1 = bean.pairToken
                                info(TAG, "setPairInfo:后台token")
                                if (pairToken1 != null) {
                                    pairToken = getHexData(pairToken1)
                                }
                            }
                            info(TAG, "setPairInfo: ${toHex(temp)}")
                            if (pairToken == null) {
                                recordBluetoothLog("setPairInfo", "设备配对Token为null,发送固定值")
                                val toByteArray = "".toByteArray(Charsets.UTF_8)
                                val setPairAnswerFun = setPairAnswerFun(pairHash, toByteArray)
                                writeData(setPairAnswerFun)
                            } else {
                                recordBluetoothLog("setPairInfo", "")
                                val setPairAnswerFun = setPairAnswerFun(pairHash, pairToken)
                                recordBluetoothLog("setPairInfo", "APP发送的配对数据")
                                writeData(setPairAnswerFun)
                            }
                            // The token actually used is uploaded again so the server keeps the
                            // same value the device just received.
                            if (bean != null && pairToken != null) {
                                updateTokenToService(bean.equipmentId, toHex(pairToken!!).replace(" ", ""))
                            }
                        }
                    }
                }
                4 -> {
                    recordBluetoothLog("setPairInfo", "设备返回的私有配对模式设备配对Token")
                    getUserDataMMkv()?.let { mmkv ->
                        mmkv.encode("KEY_C300I_PAIR_TOKEN$macAddress", temp)
                        if (bean != null) {
                            updateTokenToService(bean.equipmentId, toHex(temp).replace(" ", ""))
                        }
                    }
                }
            }
            // Advances by value length + 3, so the next entry's code is read at the new cursor +
            // 1.
            stationTemp += 3 + dataLength
        }
    }

    /**
     * Throws NullPointerException when there is no main user; the upload runs in a GlobalScope
     * coroutine and its result is not checked here.
     */
    fun updateTokenToService(equipmentId: Int, tokenValue: String) {
        recordBluetoothLog("updateTokenToService", "设备返回的私有配对模式设备配对Token上云保存")
        val mainUser = DbHelper.getInstance().mainUser
        val token = mainUser!!.token
        val userId = mainUser.userId
        GlobalScope.launch {
            updateTokenToServiceRequest(token, userId, equipmentId, tokenValue)
        }
    }

    /**
     * 向服务器解绑当前设备
     */
    fun unBindDeviceToService(isManualUnBind: Boolean) {
        // Throws when there is no main user and returns silently when the device has no bound
        // record; the bound record itself is passed as the equipment argument.
        val mainUser = DbHelper.getInstance().mainUser
        val token = mainUser!!.token
        val userId = mainUser.userId
        val equipmentId = DbHelper.getInstance().bindEquipmentInfoDao?.queryDevice(macAddress)
            ?: return
        GlobalScope.launch(Dispatchers.Main) {
            unBindDeviceToServiceRequest(equipmentId, token, userId, isManualUnBind)
        }
    }

    /**
     * Identity of a cached frame in receivedDataCache; data class equality makes two frames with
     * the same siid and piid count as the same property.
     */
    private data class BleDataKey(
        val siid: Int,
        val piid: Int,
    )

    companion object {
        /**
         * Three disconnects within the 30 000 ms window reach the short-disconnect threshold in
         * recordShortDisconnectAndCheckClassicBond.
         */
        private const val SHORT_DISCONNECT_THRESHOLD = 3
        private const val SHORT_DISCONNECT_WINDOW_MS = 30000L
    }
}
