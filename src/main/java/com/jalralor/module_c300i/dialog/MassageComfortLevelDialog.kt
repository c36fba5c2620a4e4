/*
 * Bottom-sheet dialog that lets the user switch a C300I device's waist massage comfort level
 * between two options and keeps that choice in sync with the device over BLE. onCreate binds the
 * layout, starts page tracking and runs initView. initView wires the radio group, shows the cached
 * level, subscribes to device notifications and asks the device for its current strength.
 * Notifications pass through showNotifyData and showMassageData into showMassageLevel, which
 * updates the selection. A user choice logs an event and queues a write plus a read-back, and
 * onDismiss releases the subscription and ends page tracking.
 */
package com.jalralor.module_c300i.dialog

import android.content.Context
import com.lxj.xpopup.core.BottomPopupView
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.ble.C300IDevice
import com.jalralor.JalralorSmart.entiy.C300_NOTIFY_DATA
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getDeviceControlPageName
import com.jalralor.JalralorSmart.utils.getDeviceControlTag
import com.jalralor.JalralorSmart.utils.getEventMap
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.isUserChecked
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.setRxBusListener
import com.jalralor.devicec300i.R
import com.jalralor.devicec300i.databinding.MassageComfortLevelDialogBinding
import com.jalralor.module_c300i.ble.C300ISIID
import com.jalralor.module_c300i.ble.getMassageStrength
import com.jalralor.module_c300i.ble.setMassageStrength
import io.reactivex.disposables.Disposable

class MassageComfortLevelDialog(context: Context) : BottomPopupView(context) {
    lateinit var binding: MassageComfortLevelDialogBinding
    /**
     * Subscription to device notifications for macAddress. While it is non-null and not disposed,
     * initListener does not subscribe again.
     */
    var dataDispoable: Disposable? = null
    /**
     * Must be assigned before the dialog is created, because it names the tracked page, selects
     * the subscribed device and is the target of every BLE write. When it is null, no listener is
     * subscribed.
     */
    var macAddress: String? = null

    private var diyPageName: String = ""

    override fun onCreate() {
        super.onCreate()
        binding = MassageComfortLevelDialogBinding.bind(popupImplView)
        diyPageName = getDeviceControlPageName(macAddress, "MassageComfortLevelPage")
        AppLogAgent.onPageStart(diyPageName)
        initView()
    }

    override fun onShow() {
        super.onShow()
        initListener()
    }

    override fun onDismiss() {
        super.onDismiss()
        (context as BaseActivity<*>).unSubscribe(dataDispoable)
        AppLogAgent.onPageEnd(diyPageName)
    }

    var bgArrays = arrayOf(
        R.drawable.installations_comfort_man_img,
        R.drawable.installations_comfort_girl_img,
        R.drawable.installations_comfort_customizable_img
    )

    fun initListener() {
        // initListener is called from both initView and onShow, and this null/disposed check keeps
        // the second call from adding a duplicate subscription.
        if (dataDispoable == null || dataDispoable!!.isDisposed) {
            macAddress?.let { macAddresss ->
                dataDispoable = setRxBusListener(macAddresss, this::showNotifyData)
            }
        }
    }

    fun showNotifyData(notifyData: C300_NOTIFY_DATA) {
        // Only the waist vibration-massage service is relevant here, so notifications with any
        // other SIID are ignored.
        if (notifyData.SIID != null && notifyData.SIID == C300ISIID.SIID_Vibration_Massage_Waist.siidValue) showMassageData(
            notifyData
        )
    }

    fun showMassageData(data: C300_NOTIFY_DATA) {
        val piid = data.PIID
        val value = data.data
        // PIID 14 carries the massage comfort level
        if (value != null && piid != null && piid == 14) {
            // The payload is assumed to be an Int, and that level drives the radio group.
            showMassageLevel(value as Int)
        }
    }

    fun showMassageLevel(level: Int) {
        // Uses the same mapping as initView: 0 selects the female option, and any other value
        // selects the male one.
        if (level == 0) {
            binding.rgMassageLevel.check(R.id.rbLevelFeMale)
        } else {
            binding.rgMassageLevel.check(R.id.rbLevelMale)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.massage_comfort_level_dialog
    }

    fun initView() {
        binding.rgMassageLevel.setOnCheckedChangeListener { group, i ->
            if (group.isUserChecked(i)) {
                // Example: choosing male gives code 1, which is logged as Level=1 and written as
                // strength 1. Choosing female gives 0.
                val code = if (i == R.id.rbLevelMale) 1 else 0
                context.pushEvent(
                    getDeviceControlTag(
                        macAddress,
                        "MassageComfortLevelClick_ComfortLevelTracking"
                    ), getEventMap("Level", code)
                )
                // Queues the write followed by a read of the same setting, so the device is asked
                // to report the value it now holds.
                val arrayList = ArrayList<ByteArray>()
                arrayList.add(setMassageStrength(code, macAddress))
                arrayList.add(getMassageStrength())
                BleDeviceOperation.getInstance().offerValue(arrayList, macAddress)
            }
        }

        val jalralorDevice =
            BleDeviceOperation.getInstance()
                .getJalralorDevice(macAddress) as? C300IDevice
        // Shows the last cached level right away, before any notification arrives. This step is
        // skipped if the device is not a C300IDevice.
        jalralorDevice?.let { showMassageLevel(it.massageComfortLevel) }
        // Subscribes before the read request below, so the device's reply is not missed.
        initListener()
        // Requests the current strength, so the PIID 14 notification handled by showMassageData
        // can correct the cached selection.
        BleDeviceOperation.getInstance()
            .writeData(getMassageStrength(), macAddress)

        // 获取 TextView 的上下文
        // getShowText may return null, in which case the layout's own text stays.
        ("device_c300i_massage_comfor_level_title".getShowText(binding.tvMassageLevelTitle.context))?.let {
            binding.tvMassageLevelTitle.text = it
        }
        // 获取 TextView 的上下文
        ("device_c300i_massage_comfor_level_subtitle".getShowText(binding.tvMassageLevelSub.context))?.let {
            binding.tvMassageLevelSub.text = it
        }
        // 获取 TextView 的上下文
        ("device_c300i_massage_comfor_level_male".getShowText(binding.rbLevelMale.context))?.let {
            binding.rbLevelMale.text = it
        }
        // 获取 TextView 的上下文
        ("device_c300i_massage_comfor_level_female".getShowText(binding.rbLevelFeMale.context))?.let {
            binding.rbLevelFeMale.text = it
        }
    }

    override fun getMaxHeight(): Int {
        // Caps the sheet height at 420 dp, converted to pixels.
        return ScreenUtils.dip2px(context, 420f)
    }

}
