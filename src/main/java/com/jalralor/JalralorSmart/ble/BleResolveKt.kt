/*
 * Decodes BLE notification frames and republishes their values on LiveDataBus channels chosen by
 * frame type and command; some payloads carry the device MAC. resloveData reads the frame type at
 * index 9 and the command at offset 10. Each branch then pulls out an int, a signed array or a
 * zero-terminated string, mostly from offset 13, and posts it. A frame type or command with no
 * branch posts nothing. Health measurements either go to an observer channel or, through
 * uploadData, to an upload service for the current user. performBleOperationSafely lets an action
 * run only on a device that is connected, known and operable, and otherwise falls back to
 * callbacks or top toasts.
 */
@file:JvmName("BleResolveKt")

package com.jalralor.JalralorSmart.ble

import android.app.Activity
import android.util.Log
import com.ralravan.common.service.CommonRouteServiceManager
import com.ralravan.common.service.HealthDataUploadService
import com.jalralor.JalralorSmart.app.CommonApp
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.DeviceNotifyData
import com.jalralor.JalralorSmart.entiy.DeviceNotifyDataArray
import com.jalralor.JalralorSmart.entiy.DeviceNotifyStringData
import com.jalralor.JalralorSmart.entiy.HealthMeasureBean
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getDataArray
import com.jalralor.JalralorSmart.utils.getFormatTimeString
import com.jalralor.JalralorSmart.utils.getHealthDataFromDevice
import com.jalralor.JalralorSmart.utils.getIntValue
import com.jalralor.JalralorSmart.utils.getMeasureHealthData
import com.jalralor.JalralorSmart.utils.getSignDataArray
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.replaceLineSeparator
import com.jalralor.JalralorSmart.utils.toHex
import java.util.Date

private const val TAG = "BleResolve"

fun uploadData(healthMeasureBean:HealthMeasureBean,macAddress:String){
    // 获取最新的一条体重记录
    var lastWeight:Number?=null

    val user = DbHelper.instance.currentUser
    // Nothing is uploaded when there is no current user or userId, but the log line below runs in
    // every case.
    user?.userId?.let { uerId ->
        val lastHealthHistory =
            DbHelper.instance.healthHistoryDao?.getLastDataRealTime(uerId)
        lastWeight = lastHealthHistory?.weight
        if (lastWeight != null) {
            Math.abs(healthMeasureBean.weight - lastWeight!!.toInt())
        }
        val healthDataUploadService =
            CommonRouteServiceManager.provide(HealthDataUploadService::class.java)
        // The upload service is resolved and initialised with the application instance on each
        // call; when no provider is registered, the safe calls skip the upload.
        healthDataUploadService?.init(CommonApp.intance)
        healthDataUploadService?.uploadHealthData(healthMeasureBean, macAddress)
    }
    Log.i(TAG, "resloveData: $healthMeasureBean")
}

fun resloveData(value: ByteArray,macAddress:String){

    // Frames shorter than 12 bytes are dropped, so reading the type at index 9 and the command at
    // indices 10 to 11 always stays in range.
    if (value.size < 12) {
        Log.w(TAG, "忽略过短的 BLE 通知帧: length=${value.size}, mac=$macAddress")
        return
    }

    // 第9字节为帧类型，第10~11字节为命令
    val frameType = ScreenUtils.getValue(value[9],0)
    val cmd = getIntValue(value,10)

    info(TAG,"resloveData: ${toHex(value)}")
    when(frameType){
        0x10->{
            when(cmd){
                0x1A8->{
                    // 从第13字节开始读取以0结尾的字符串
                    var text = ""
                    // Reads at most indices 13 to 36, which is 24 characters, and stops at the
                    // first zero. A 20-byte frame reads only indices 13 to 19, and a frame of 13
                    // bytes or fewer gives an empty string. Each value from getValue becomes
                    // exactly one char.
                    for (i in 13..minOf(36, value.lastIndex)) {
                        val c = ScreenUtils.getValue(value[i],0)
                        if (c == 0) break
                        text += c.toChar()
                    }
                    LiveDataBus.get().with("Notify_DeviceNotifyDataString", DeviceNotifyStringData::class.java)
                        .postValue(DeviceNotifyStringData(cmd, text, macAddress))
                }
                0x1D8->{
                    ScreenUtils.getValue(value[12],0)
                    var text = ""
                    for (i in 13..minOf(36, value.lastIndex)) {
                        val c = ScreenUtils.getValue(value[i],0)
                        if (c == 0) break
                        text += c.toChar()
                    }
                    info(TAG, "resloveData: $text")
                    LiveDataBus.get().with("Notify_DeviceNotifyDataString", DeviceNotifyStringData::class.java)
                        .postValue(DeviceNotifyStringData(cmd, text, macAddress))
                }
                // Under frame type 0x10 these commands pass a fixed element count to
                // getSignDataArray, while the matching 0x30 branch reads the count from the byte
                // at index 12.
                0x100C->{
                    LiveDataBus.get().with("Notify_DeviceMassageInfo").postValue(getSignDataArray(value,3))
                }
                0x1014->{
                    LiveDataBus.get().with("Notify_ADDRESS_AudioMainVolume").postValue(getDataArray(value,4))
                }
                0x101C->{
                    LiveDataBus.get().with("Notify_AudioVolumeBalanceX").postValue(getSignDataArray(value,2))
                }
                0x1022->{
                    LiveDataBus.get().with("Notify_DeviceManagerInfo").postValue(getSignDataArray(value,14))
                }
                // All of these share the Notify_DeviceNotifyData channel with the 0x30
                // single-value commands, so observers tell them apart only by cmd and macAddress.
                0x103C, 0x103E, 0x1148, 0x114E, 0x1150, 0x1152, 0x1158, 0x1166,
                0x1168, 0x116A, 0x116C, 0x1188, 0x118A, 0x11A0, 0xA000->{
                    val data = getIntValue(value,13)
                    LiveDataBus.get().with("Notify_DeviceNotifyData", DeviceNotifyData::class.java)
                        .postValue(DeviceNotifyData(cmd, data, macAddress))
                }
                // Uses a fixed count of 2 and posts to the array channel that the 0x30 branch also
                // feeds.
                0x1154->{
                    val signDataArray = getSignDataArray(value,2)
                    LiveDataBus.get().with("Notify_DeviceNotifyDataArray")
                        .postValue(DeviceNotifyDataArray(cmd, signDataArray, macAddress))
                }
                0x2004->{
                    // Posts the trigger only when the value at offset 13 equals 1, whereas frame
                    // type 0x30 posts it for command 0x2004 whatever the value.
                    if (getIntValue(value,13)==1){
                        LiveDataBus.get().with("Notify_AutoDetectionTrigState").postValue("")
                    }
                }
            }
        }
        0x20->{
            // Type 0x20 handles only command 0x3004; the empty string posted is just a signal with
            // no data.
            if (cmd == 0x3004) {
                LiveDataBus.get().with("SensorCalibration").postValue("")
            }
        }
        0x30->{
            when(cmd){
                0x100C, 0x100E, 0x1010, 0x1022, 0x1024, 0x102E, 0x1034, 0x1036,
                0x1038, 0x103A, 0x103C, 0x103E, 0x1148, 0x114E, 0x1152, 0x1158,
                0x1168, 0x116C, 0x1188, 0x118A, 0x11A0, 0x2008, 0xA000->{
                    val data = getIntValue(value,13)
                    LiveDataBus.get().with("Notify_DeviceNotifyData", DeviceNotifyData::class.java)
                        .postValue(DeviceNotifyData(cmd, data, macAddress))
                }
                0x1014, 0x1016, 0x1018, 0x101A, 0x101C, 0x1026, 0x1154->{
                    // 第12字节为数组长度
                    val len = ScreenUtils.getValue(value[12],0)
                    // For example, a length byte of 3 asks for three elements. If the frame is too
                    // short for that, the IndexOutOfBoundsException ends the whole frame without
                    // posting anything.
                    val signDataArray = try {
                        getSignDataArray(value, len)
                    } catch (e: IndexOutOfBoundsException) {
                        Log.w(TAG, "忽略长度不符的 BLE 通知帧: len=$len, length=${value.size}, mac=$macAddress")
                        return
                    }
                    LiveDataBus.get().with("Notify_DeviceNotifyDataArray", DeviceNotifyDataArray::class.java)
                        .postValue(DeviceNotifyDataArray(cmd, signDataArray, macAddress))
                    Log.i(TAG, "resloveData: $len")
                }
                0x1046->{
                    // wifi状态
                    LiveDataBus.get().with("Notify_WifiState").postValue(getIntValue(value,13))
                }
                0x2000->{
                    val state = getIntValue(value,13)
                    LiveDataBus.get().with("Notify_CalibrationState0").postValue(state)
                }
                0x2002->{
                    val state = getIntValue(value,13)
                    LiveDataBus.get().with("Notify_CalibrationState1").postValue(state)
                }
                0x2004->{
                    LiveDataBus.get().with("Notify_AutoDetectionTrigState").postValue("")
                }
                0x207E->{
                    // 0: 测量结果  1: 上传服务端
                    val state = getIntValue(value,13)
                    val healthMeasureBean = getHealthDataFromDevice(value)
                    info(TAG, "resloveData: ${healthMeasureBean.weight}")
                    // A state other than 0 or 1 still parses the frame but neither posts nor
                    // uploads.
                    when(state){
                        0->{
                            LiveDataBus.get().with("Notify_MEASURE_Result").postValue(healthMeasureBean)
                        }
                        1->{
                            uploadData(healthMeasureBean,macAddress)
                        }
                    }
                }
                0x2088->{
                    val weight = getIntValue(value,13)
                    // An 18-byte frame carries no level field, so -1 marks the level as missing;
                    // any other length reads the level at offset 15.
                    val weightLv = if (value.size == 18) -1 else getIntValue(value,15)
                    val result = arrayOf(weight, weightLv)
                    Log.i(TAG, "resloveData: weightLv $weightLv")
                    LiveDataBus.get().with("Notify_WEIGHT_Result").postValue(result)
                }
                0x208C->{
                    // Posts the two ints at offsets 13 and 15 together as one pair.
                    val result = arrayOf(getIntValue(value,13), getIntValue(value,15))
                    LiveDataBus.get().with("Notify_HEARTRATE_Result").postValue(result)
                }
                0x2090->{
                    val healthResult = getIntValue(value,13)
                    LiveDataBus.get().with("Notify_Res_RESULT").postValue(healthResult)
                }
                0x2092->{
                    // Stamps the bean with the phone's current local time when the frame is
                    // decoded, then getMeasureHealthData fills it in place before it is posted.
                    val healthMeasureBean = HealthMeasureBean(getFormatTimeString(Date(),"yyyy-MM-dd HH:mm:ss"))
                    getMeasureHealthData(value,healthMeasureBean)
                    LiveDataBus.get().with("Notify_HEALTH_Result").postValue(healthMeasureBean)
                }
            }
        }
    }

}

/**
 * Runs three checks in order: the device is connected, a JalralorDevice exists for the MAC, and
 * the device can be operated. The first failed check calls its callback, or shows a default toast,
 * and returns, so onDeviceReady runs only when all three pass. The first two checks share
 * onDeviceUnconnected. The require call throws IllegalArgumentException before any check when the
 * activity is not a BaseActivity.
 */
fun Activity.performBleOperationSafely(
    macAddress: String,
    onDeviceReady: (JalralorDevice) -> Unit,
    onDeviceUnconnected: (() -> Unit)? = null,
    onCouldBeOpDevice: (() -> Unit)? = null
) {
    val activity = this
    require(activity is BaseActivity<*>) { "Activity must be instance of BaseActivity" }

    if (!BleDeviceOperation.instance.isConnected(macAddress)){
        if (onDeviceUnconnected != null){
            onDeviceUnconnected()
        }else {
            showDeviceUnConnected(activity)
        }
        return
    }

    val device = BleDeviceOperation.instance.getJalralorDevice(macAddress)
    if (device == null) {
        if (onDeviceUnconnected != null){
            onDeviceUnconnected()
        }else {
            showDeviceUnConnected(activity)
        }
        return
    }

    // Checks isCouldOp on the device's own macAddress. The fallback toast shows the localized
    // low-battery text with its line separators replaced, or the built-in text when that result is
    // null.
    if (!BleDeviceOperation.instance.isCouldOp(device.macAddress)) {
        if (onCouldBeOpDevice != null){
            onCouldBeOpDevice()
        }else {
            val context = activity as BaseActivity<*>
            context.showTopToast(
                replaceLineSeparator(context.getShowText("device_low_battery_content"))
                    ?: "电量过低，请接入电源或充电后再使用此功能"
            )
        }
        return
    }
    onDeviceReady(device)
}

/**
 * Shows the localized disconnect text, or the built-in default when getShowText returns null.
 */
fun showDeviceUnConnected(activity: BaseActivity<*>){
    activity.showTopToast(activity.getShowText("device_disconnected_prompt")?:"设备未连接")
}
