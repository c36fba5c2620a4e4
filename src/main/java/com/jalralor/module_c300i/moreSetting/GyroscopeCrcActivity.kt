/*
 * Runs the gyroscope calibration screen for one device, read as JSON from the launching intent.
 * init takes the MAC address and page name from that JSON, wires two click listeners that ignore
 * repeat clicks, fills the tip texts and starts the device listener. Pressing calibrate shows a
 * progress dialog and sends two commands in one long write. showNotifyData then closes the dialog
 * and shows a success or failure toast.
 */
package com.jalralor.module_c300i.moreSetting

import android.os.Bundle
import com.google.gson.Gson
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.ble.C300IDevice
import com.jalralor.JalralorSmart.ble.C300iDataSend
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.C300_NOTIFY_DATA
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.getDeviceControlPageName
import com.jalralor.JalralorSmart.utils.getDeviceControlTag
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.devicec300i.databinding.ActivityGyroscopeCrcBinding
import com.jalralor.module_c300i.ble.C300ISIID
import com.jalralor.module_c300i.ble.angleOffset
import com.jalralor.module_c300i.ble.setAccCalibStart

/**
 *陀螺仪校准
 */
class GyroscopeCrcActivity: BaseActivity<ActivityGyroscopeCrcBinding>(ActivityGyroscopeCrcBinding::inflate) {

    /**
     * Set only in init. It stays null when the extra is missing or empty, and then the device
     * lookup and event tag receive null.
     */
    var macAddress: String? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        init()

    }

    fun init() {

        // "KEY_DEVICE" carries BindDeviceResultBean JSON. An empty or missing value leaves
        // macAddress and diyPageName unchanged.
        intent.getStringExtra("KEY_DEVICE")?.let{
            if(it.isNotEmpty()){
                Gson().fromJson(it, BindDeviceResultBean::class.java)?.let {

                    macAddress = it.macAddress
                    diyPageName = getDeviceControlPageName(it,"MoreSettingsPage_GyroscopeCorrection")
                }
            }
        }

        // 点击间隔小于400ms时忽略
        var lastCancelClick = 0L
        binding.ivCancel.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastCancelClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // gap is the time since the last accepted click, and a negative gap is treated as 400
            // so the click passes. Example: clicks at 1000 and 1300 ms give gap 300, so the second
            // is dropped. A click at 1450 ms gives gap 450 and runs.
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastCancelClick = System.currentTimeMillis()
            val tag = view.tag
            // Before closing, a view tag containing "T6" is sent as an event.
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            finish()
        }


        var lastCrcClick = 0L
        binding.btGyroscopeCrc.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastCrcClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastCrcClick = System.currentTimeMillis()
            val tag = view.tag
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            // The calibrate click also sends a start-click event built from macAddress, whether or
            // not a write follows.
            pushEvent(
                this,
                getDeviceControlTag(macAddress, "GyroscopeCorrectionStartClick")
            )
            startCrc()
        }
        // Each tip falls back to its built-in text when getShowText returns null.
        val text1 = getShowText("gyroscope_crc_tips1")
            ?:"1.请离座，将座椅保持空置状态；"
        val text2 = getShowText("gyroscope_crc_tips2")
            ?:"2.将座椅后仰档位调到一档；"
        val text3 = getShowText("gyroscope_crc_tips3")
            ?:"3.点击“校准”，等待5s左右提示校准成功，即完成校准。"

        // The numbering is added only when the text lacks it, so server texts with or without
        // numbers display alike.
        binding.tvGyroscopeTips1.text = getNoString(text1, "1.")
        binding.tvGyroscopeTips2.text = getNoString(text2, "2.")
        binding.tvGyroscopeTips3.text = getNoString(text3, "3.")

        binding.btGyroscopeCrc.also {
            getShowText("device_correction",it.context)?.let { text ->
                it.text = text
            }
        }

        binding.tvTitle.also {
            getShowText("gyroscope_crc_title",it.context)?.let { text ->
                it.text = text
            }
        }


        //初始化数据解析
        initC300DeviceListener(macAddress)

    }

    /**
     * Prefixes noString unless it appears anywhere in source, not only at the start. Example:
     * ("Leave seat", "1.") gives "1.Leave seat", and ("1.Leave seat", "1.") is returned unchanged.
     */
    fun getNoString(source: String, noString: String): String {
        return if (source.contains(noString)) {
            source
        } else {
            "$noString$source"
        }
    }

    fun startCrc() {

        // The dialog is closed by the matching notify in showNotifyData, or at once when no
        // command is written.
        showProgressDialog("")

        // angleOffset comes first, then the calibration start with bytes 90 and 0. sendData turns
        // the list into the single payload written below.
        val list = ArrayList<ByteArray>()
        list.add(angleOffset())
        list.add(setAccCalibStart(byteArrayOf(90, 0)))

        // A write happens only when the device found for macAddress is a connected C300IDevice.
        BleDeviceOperation.getInstance().getJalralorDevice(macAddress)?.also {
            if(it is C300IDevice && it.isConnected){
                val data = C300iDataSend.getInstance().sendData(list)
                it.writeLongData(data!!)
                return
            }
        }
        disMissProgressDialog()
    }


    override fun showNotifyData(bleData: C300_NOTIFY_DATA) {
        // Only funCode 6 with the SIID_Sedentary_Reminder siid and piid 1 is handled, and every
        // other notification is ignored here.
        when (bleData.funCode) {
            //陀螺仪校准完成
            6 -> {
                when (bleData.siid) {
                    C300ISIID.SIID_Sedentary_Reminder.siidValue -> {
                        when (bleData.piid) {
                            1 -> {
                                // The dialog closes on this notify even when the array is too
                                // short to hold a result. In that case no toast appears.
                                disMissProgressDialog()
                                //ValueArray 异常成功获取
                                val errorCode = bleData.dataValueArray?.getOrNull(3)
                                errorCode?.also {
                                    if (it == 0.toByte()) {
                                        //陀螺仪校准成功
                                        showCenterToast(
                                            getShowText("gyroscope_crc_success")
                                                ?: "陀螺仪校准成功"
                                        )
                                    } else {
                                        //陀螺仪校准失败
                                        showCenterToast(
                                            getShowText("gyroscope_crc_failed")
                                                ?: "陀螺仪校准失败"
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
