/*
 * Handles a BLE lamp: it subscribes to the notify characteristic, keeps one bean of the lamp's
 * latest state, and republishes every received frame. When notification setup emits, the queue is
 * emptied, the connection is marked ready and the MAC is posted as Notify_ENABLE. Each later frame
 * advances the queue, is parsed into the bean by resloveDeviceData, and is posted to LiveDataBus
 * as Notify_Data and to RxBus as LampBleData. The bean is created in init, so parsing can run as
 * soon as frames arrive.
 */
package com.jalralor.JalralorSmart.ble

import android.annotation.SuppressLint
import com.jalralor.JalralorSmart.entiy.LampBleData
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.RxBus
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getIntValue
import com.jalralor.JalralorSmart.utils.getTempDataValue
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.toHex
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.jvm.Transient

class JalralorLampDevice(macString: String) : JalralorDevice(macString) {
    var macString = macString
    lateinit var lampDeviceBean: JalralorLampDeviceBean

    @Transient
    private val TAG = "JalralorLampDevice"

    init {
        // The bean is built here, before any subscription exists, so the lateinit field is always
        // set when resloveDeviceData runs.
        batteryLevel = 0xFFFF
        lampDeviceBean = JalralorLampDeviceBean(macString)
    }

    @SuppressLint("CheckResult")
    override fun setNotify() {
        // setupNotification emits one inner Observable per setup, so the doOnNext block runs once
        // per setup and the second flatMap turns that Observable into the stream of frames.
        connectionObservable
            .flatMap { conn -> conn.setupNotification(characteristicUuidNotify) }
            // The setup and the frames are handled on the main thread, where the queue is used.
            .doOnNext { AndroidSchedulers.mainThread().scheduleDirect {
                // The queue is emptied before the connection is reported ready, so Notify_ENABLE
                // observers see an empty queue.
                queues.clear()
                notifyEnable = true
                markConnectionReady()
                info(TAG, "setNotify: connectionObservable ")
                LiveDataBus.get().with("Notify_ENABLE").postValue(macAddress)
            } }
            .flatMap { notification -> notification }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe( {
                info(TAG, "${macAddress} setNotify: ${it.toHex()}")
                // This runs for every frame, even when macAddress is null, so each notification
                // advances the command queue whether or not it is parsed.
                nextQueue()
                if (macAddress != null) {
                    // The bean is updated before Notify_Data is posted, so observers that read
                    // lampDeviceBean see this frame's values.
                    resloveDeviceData(it, macAddress!!)
                    val data = ActionData()
                    data.value = it
                    data.address = macAddress
                    LiveDataBus.get().with("Notify_Data").postValue(data)
                }
            }) {
                // After onError the stream ends, so notifications stop until setNotify is called
                // again.
                info(TAG, "setNotifyError: ${it.message}")
                reportConnectFailedEvent(it)
            }.let { connectionDisposable.add(it) }
    }

    override fun resloveDeviceData(byteArray: ByteArray, macString: String) {
        // This reads byte 9 and values from offsets 10 and 13, so a shorter frame is not parsed.
        try {
        val function = byteArray[9]
        ScreenUtils.getValue(function, 0)
        val code = getIntValue(byteArray,10)
        val value = getIntValue(byteArray,13)
        // Switch codes store value == 1, so any value other than 1 reads as off; codes not listed
        // only pass the frame on.
        when(code){
            61696 -> {
                lampDeviceBean.totalSwitch = value == 1
                info(TAG, "resloveDeviceData: 总开关 "+lampDeviceBean.totalSwitch)
            }
            61698 -> {
                lampDeviceBean.upSwitch = value == 1
                info(TAG, "resloveDeviceData: 上光源开关 "+lampDeviceBean.upSwitch)
            }
            61700 -> {
                lampDeviceBean.downSwitch = value == 1
                info(TAG, "resloveDeviceData: 下光源开关 "+lampDeviceBean.downSwitch)
            }
            61702 -> {
                lampDeviceBean.backSwitch = value == 1
                info(TAG, "resloveDeviceData: 背光源开关 "+lampDeviceBean.backSwitch)
            }
            61704 -> {
                lampDeviceBean.rhySwitch = value == 1
                info(TAG, "resloveDeviceData: 节律光开关 "+lampDeviceBean.rhySwitch)
            }
            61706 -> {
                lampDeviceBean.radarSwitch = value == 1
                info(TAG, "resloveDeviceData: 雷达开关 "+lampDeviceBean.radarSwitch)
            }
            61708 -> {
                lampDeviceBean.lampMode = value
                info(TAG, "resloveDeviceData: 灯模式 "+lampDeviceBean.lampMode)
            }
            61710 -> {
                lampDeviceBean.rgbModeSwitch = value == 1
                info(TAG, "resloveDeviceData: 色彩模式开关 "+lampDeviceBean.rgbModeSwitch)
            }
            61712 -> {
                lampDeviceBean.rgbModePosition = value
                info(TAG, "resloveDeviceData: 色彩模式 "+lampDeviceBean.rgbModePosition)
            }
            61720 -> {
                lampDeviceBean.lampBrightnessValue = value
                info(TAG, "resloveDeviceData: 亮度 "+lampDeviceBean.lampBrightnessValue)
            }
            61722 -> {
                // Colour temperature is read from offset 13 again with getTempDataValue and its
                // argument 3, not from value.
                lampDeviceBean.lampColorTempValue = getTempDataValue(byteArray, 13, 3)
                info(TAG, "resloveDeviceData: 色温前 "+lampDeviceBean.lampColorTempValue)
                // Example: 4350 rounds to 4400, 2640 rounds to 2600 then clamps to 2700, and 5060
                // rounds to 5100 then clamps to 5000.
                lampDeviceBean.lampColorTempValue = roundToNearestHundred(lampDeviceBean.lampColorTempValue)
                    .coerceIn(2700, 5000) // 大于 5000 等于 5000，小于 2700 等于 2700

                info(TAG, "resloveDeviceData: 色温后 "+lampDeviceBean.lampColorTempValue)
            }
            61728 -> {
                info(TAG, "resloveDeviceData: 版本号 ${byteArray.toHex()}")
            }
        }
        } catch (e: IndexOutOfBoundsException) {
            info(TAG, "resloveDeviceData: short frame ${byteArray.toHex()}")
        }
        // This is outside the try, so a frame that was too short to parse is still posted on
        // RxBus.
        val lampBleData = LampBleData(macString,byteArray)
        RxBus.getInstance().post(lampBleData)
    }

    /**
     * Math.rint rounds halves to the even neighbour: 4250 gives 42.5, then 42, then 4200, but 4350
     * gives 43.5, then 44, then 4400.
     */
    fun roundToNearestHundred(value: Int): Int {
        val rounded = value.toDouble()
        return (Math.rint(rounded / 100) * 100).toInt()
    }

    /**
     * Only macString is in the primary constructor, so equals and hashCode compare that field
     * alone, not the lamp state.
     */
    data class JalralorLampDeviceBean(
        var macString: String
    ) {
        var totalSwitch: Boolean = false
        var upSwitch: Boolean = false
        var downSwitch: Boolean = false
        var backSwitch: Boolean = false
        var rhySwitch: Boolean = false
        var radarSwitch: Boolean = false
        /**
         * lampMode and rgbModePosition stay -1 and lampColorTempValue stays 0 until a frame sets
         * them, and 0 lies outside the 2700 to 5000 range the parser stores.
         */
        var lampMode: Int = -1
        var rgbModeSwitch: Boolean = false
        var rgbModePosition: Int = -1
        var lampBrightnessValue: Int = 6
        var lampColorTempValue: Int = 0
    }


}
