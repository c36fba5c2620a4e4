/*
 * Shows and changes the brightness of a C300I device's ambient light through a slider view. It
 * keeps a four-byte colour array whose first byte is the brightness percentage. The fragment reads
 * a device address and a JSON ModeLight from its arguments, seeds its state from the connected
 * device object, and then keeps it current from ambient-light notify packets. Slider moves update
 * the label, pass the value to the parent through a fragment result and send a BLE write,
 * throttled while dragging. Each write first switches the light to single-colour mode when the
 * cached device mode is not 1.
 */
package com.jalralor.module_c300i.atmosphereLights

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.google.gson.reflect.TypeToken
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.ble.C300IDevice
import com.jalralor.JalralorSmart.ble.C300iDataSend
import com.jalralor.JalralorSmart.entiy.C300_NOTIFY_DATA
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getDeviceControlTag
import com.jalralor.JalralorSmart.utils.getEventMap
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.toHex
import com.jalralor.devicec300i.databinding.FragmentBrightnessBinding
import com.jalralor.module_c300i.ble.BaseEntry
import com.jalralor.module_c300i.ble.C300ISIID
import com.jalralor.module_c300i.ble.getAmbientLightModel
import com.jalralor.module_c300i.ble.setAmbientLightModel
import com.jalralor.module_c300i.ble.setColor
import com.jalralor.module_c300i.moreSetting.ModeLight

class BrightnessFragment :
    BaseFragment<FragmentBrightnessBinding>(FragmentBrightnessBinding::inflate) {
    private val TAG = "BrightnessFragment"

    var macAddress: String? = null
        private set
    private var modeLight: ModeLight? = null

    private var lightMode = 0
    /**
     * Bytes 8 to 11 of a piid 3 notify payload land here; index 0 is also overwritten by the
     * slider, so each send carries the newest brightness with the last known other three bytes.
     */
    private var hsvArray = byteArrayOf(0, 0, 0, 0)
    /**
     * Zero means the next changeProgress call is never throttled; otherwise it holds the time of
     * the last send in milliseconds.
     */
    var lastChangeTime: Long = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // param1 is the device address used for every device lookup; param2 is optional, and
            // without it modeLight stays null and the saved brightness is not applied.
            macAddress = it.getString("param1")
            val json = it.getString("param2")
            if (json != null) {
                modeLight =
                    gson(true).fromJson<ModeLight>(json, object : TypeToken<ModeLight>() {}.type)
            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    fun init() {
        initListener()
        // If no C300IDevice is found, lightMode stays 0 and the array stays all zero, so the
        // slider starts at 0%.
        val jalralorDevice = BleDeviceOperation.getInstance().getJalralorDevice(macAddress)
        if (jalralorDevice != null && jalralorDevice is C300IDevice) {
            this.lightMode = jalralorDevice.lightMode
            this.hsvArray = jalralorDevice.hsvArray
        }
        showDeviceColor()

        binding.myLightView.setProgressChangedListener(object :
            C300LightView.onProgressChangedListener {
            override fun onProgressChanged(progress: Int) {
                changeProgress(progress)
            }

            override fun onProgressChangeFinish(progress: Int) {
                pushEvent(
                    requireContext(),
                    getDeviceControlTag(
                        macAddress,
                        "AmbientLightBrightnessSlide_BrightnessTracking"
                    ), getEventMap("Brightness", progress)
                )
                lastChangeTime = 0
                changeProgress(progress)
            }
        })
        // This post is queued after the one in showDeviceColor, so when ModeLight is present its
        // brightness wins, e.g. 40 sets the slider to 0.4 and the label to 40%.
        binding.myLightView.post {
            if (view != null && modeLight != null) {
                val brightness = modeLight!!.lightBrightess
                binding.myLightView.setProgress(brightness / 100f)
                binding.tvBrightnessValue.text = "亮度 $brightness%"
            }
        }
    }

    fun changeProgress(progress: Int) {
        hsvArray[0] = progress.toByte()
        binding.tvBrightnessValue.text = "亮度 $progress%"
        //减少发送次数
        if (lastChangeTime != 0L && System.currentTimeMillis() - lastChangeTime < 300) return
        info(TAG, "changeProgress: ${toHex(hsvArray)}")
        //通知父界面
        parentFragmentManager.setFragmentResult(
            "Key_Light_SetBrightness",
            bundleOf("brightess" to progress)
        )
        // The timestamp is set only after a send, so skipped moves do not extend the 300 ms
        // window.
        setLightColor()
        lastChangeTime = System.currentTimeMillis()
    }

    fun setLightColor() {
        sendColorCheck(hsvArray)
    }


    @SuppressLint("LongLogTag")
    fun sendColorCheck(hsvArray: ByteArray) {
        val list = arrayListOf<BaseEntry>()
        val jalralorDevice =
            BleDeviceOperation.getInstance().getJalralorDevice(macAddress)
        // No write happens unless the address resolves to a C300IDevice.
        if (jalralorDevice == null || jalralorDevice !is C300IDevice) {
            return
        }

        //如果不是纯色，则切换成纯色
        if (jalralorDevice.lightMode != 1) {
            //切换成单色
            list.add(setAmbientLightModel(1, macAddress))
            list.add(getAmbientLightModel())
            (activity as BaseActivity<*>).showCenterToast("氛围灯已切换为单色模式")
        }
        //设置对应的颜色
        list.add(setColor(hsvArray))

        // All entries are batched into one payload and written in a single long write.
        val sendData = C300iDataSend.getInstance().sendData(list)
        jalralorDevice.writeLongData(sendData!!)
    }

    fun initListener() {
        // The notify listener is registered only when an address was supplied, so showNotifyData
        // gets nothing without one.
        macAddress?.let { initC300DeviceListener(it) }
    }

    override fun showNotifyData(notifyData: C300_NOTIFY_DATA) {
        when (notifyData.siid) {
            C300ISIID.SIID_Ambient_Light.siidValue -> {
                showAmbientLightData(notifyData)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showAmbientLightData(data: C300_NOTIFY_DATA) {
        val piid = data.piid
        val array = data.dataValueArray
        if (array != null) {
            //获取模式
            if (piid != null && piid == 4) {
                if (data.data != null) {
                    // A mode packet only updates lightMode, which sendColorCheck does not read;
                    // the colour array is left as is.
                    this.lightMode = data.data as Int
                }
                return
            }
            //获取色表
            if (piid != null && piid == 3 && array.size >= 12) {
                hsvArray[0] = array[8]
                hsvArray[1] = array[9]
                hsvArray[2] = array[10]
                hsvArray[3] = array[11]

                showDeviceColor()

                info(TAG, "showAmbientLightData: ${toHex(hsvArray)}")
            }
        }
    }

    fun showDeviceColor() {
        // The slider takes a 0 to 1 fraction, so the percentage is divided by 100, e.g. 75 becomes
        // 0.75.
        val progress = ScreenUtils.getValue(hsvArray[0], 0)
        binding.myLightView.post {
            // The posted action can run after the view is destroyed, so it stops when there is no
            // view.
            if (view == null) return@post
            binding.myLightView.setProgress(progress / 100f)
        }
        binding.tvBrightnessValue.text = "亮度 $progress%"
        info(TAG, "showAmbientLightData: ${toHex(hsvArray)}")
    }

    override fun onResume() {
        super.onResume()
    }

    companion object
}
