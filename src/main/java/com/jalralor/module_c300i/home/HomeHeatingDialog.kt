/*
 * Bottom popup that switches waist heating on or off and picks one of two heating levels for the
 * C300I device named by macAddress. On creation it binds the layout, wires the checkbox and
 * radio-group listeners, subscribes to device notifications, draws the current state from the
 * cached C300IDevice and queues read frames. Each user change builds one list of frames (the
 * heating command, an optional temperature frame, then the scene frames from addScenData) and
 * hands the whole list to offerValue in one call. Heating notifications redraw from the device
 * cache, and dismissal unsubscribes through the host activity, so the context must be a
 * BaseActivity.
 */
package com.jalralor.module_c300i.home

import android.content.Context
import android.widget.RadioButton
import androidx.core.view.forEach

import com.lxj.xpopup.core.BottomPopupView
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.ble.C300IDevice
import com.jalralor.JalralorSmart.entiy.C300_NOTIFY_DATA
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.getSelectedPosition
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.isUserChecked
import com.jalralor.JalralorSmart.utils.setRxBusListener
import com.jalralor.devicec300i.R
import com.jalralor.devicec300i.databinding.HomeHeatingDialogBinding
import com.jalralor.module_c300i.ble.C300ISIID
import com.jalralor.module_c300i.ble.enableHeatingWaist
import com.jalralor.module_c300i.ble.enableSceneModel
import com.jalralor.module_c300i.ble.heatingWaistEnable
import com.jalralor.module_c300i.ble.sceneModel
import com.jalralor.module_c300i.ble.sceneSwitch
import com.jalralor.module_c300i.ble.setSceneModel
import com.jalralor.module_c300i.ble.setTemperatureAdjustment
import com.jalralor.module_c300i.ble.temperatureAdjustment

import io.reactivex.disposables.Disposable

class HomeHeatingDialog(context: Context) : BottomPopupView(context) {
    private val TAG = "HomeHeatingDialog"
    lateinit var binding: HomeHeatingDialogBinding
    /**
     * Must be set before the popup is created, because initListener subscribes only when it is
     * non-null and the read frames at the end of initView are sent to this address.
     */
    var macAddress: String? = null
    /**
     * Filled only by showSceneData from PIID 1 of the link service.
     */
    var modePosition: Int? = null
    /**
     * Subscription created by initListener and released in onDismiss through
     * BaseActivity.unSubscribe.
     */
    var dataDispoable: Disposable? = null
    override fun onCreate() {
        super.onCreate()
        binding = HomeHeatingDialogBinding.bind(popupImplView)
        initView()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.home_heating_dialog
    }

    /**
     * Appends scene frames after whatever the caller already put in the list, so they are sent
     * after the heating commands. Nothing is added unless the device is a C300IDevice. For
     * example, with scenMode 2 it adds setSceneModel(5), the enable frame, sceneModel and
     * sceneSwitch; with scenMode 4 or more the setSceneModel frame is skipped.
     */
    fun addScenData(byteArray: ArrayList<ByteArray>) {
        val jalralorDevice = BleDeviceOperation.getInstance().getJalralorDevice(macAddress)
        if (jalralorDevice != null) {
            if (jalralorDevice is C300IDevice) {
                info(TAG, "addScenData: ${jalralorDevice.scenMode}")
                if (jalralorDevice.scenMode < 4) {
                    byteArray.add(setSceneModel(5, macAddress))
                }
                val openScene = enableSceneModel(true)
                byteArray.add(openScene)
                byteArray.add(sceneModel)
                byteArray.add(sceneSwitch)
            }
        }
    }

    fun initView() {
        var showText = getShowText("device_c300i_hot_compress", binding.tvAppUpdateTitle.context)
        if (showText != null) {
            binding.tvAppUpdateTitle.text = showText
        }

        showText = getShowText("device_c300i_hot_compress", binding.tvHotCompress.context)
        if (showText != null) {
            binding.tvHotCompress.text = showText
        }

        showText = getShowText("device_c300i_hot_compress_mode_1", binding.rbMassageShoulderLevel0.context)
        if (showText != null) {
            binding.rbMassageShoulderLevel0.text = showText
        }

        showText = getShowText("device_c300i_hot_compress_mode_2", binding.rbMassageLevel1.context)
        if (showText != null) {
            binding.rbMassageLevel1.text = showText
        }

        // The isPressed check drops changes made in code, such as the ones in showHeatingInfo and
        // the radio listener, so only taps send commands.
        binding.checkboxSysNotify.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) {
                return@setOnCheckedChangeListener
            }
            if (BleDeviceOperation.getInstance().isCouldOp(macAddress)) {
                // Updates the radio group before any reply arrives; the notification path later
                // redraws it from the device cache.
                showHeatingEnableStatus(isChecked)
                val byteArray = ArrayList<ByteArray>()
                byteArray.add(enableHeatingWaist(isChecked, macAddress))
                val jalralorDevice = BleDeviceOperation.getInstance().getJalralorDevice(macAddress)
                if (jalralorDevice != null) {
                    if (jalralorDevice is C300IDevice) {
                        // A scenMode below 1 (for example 0) also queues level 1, so turning
                        // heating on does not leave the level unset.
                        if (jalralorDevice.scenMode < 1) {
                            byteArray.add(setTemperatureAdjustment(1, macAddress))
                        }
                    }
                }
                addScenData(byteArray)
                BleDeviceOperation.getInstance().offerValue(byteArray, macAddress)
            } else {
                (context as BaseActivity<*>).showLowBatteryToast()
                // Puts the checkbox back to its previous state, because no command was sent.
                buttonView.isChecked = !isChecked
            }
        }

        binding.rgMassageLevel.setOnCheckedChangeListener { group, checkId ->
            if (!isUserChecked(group, checkId)) {
                return@setOnCheckedChangeListener
            }
            if (BleDeviceOperation.getInstance().isCouldOp(macAddress)) {
                val checkLevel = getSelectedPosition(group)
                val byteArray = ArrayList<ByteArray>()
                // Levels on the device start at 1, so selected position 0 is sent as level 1 and
                // position 1 as level 2.
                byteArray.add(setTemperatureAdjustment(checkLevel + 1, macAddress))
                if (!binding.checkboxSysNotify.isChecked) {
                    // Picking a level while heating is off also turns it on. The checkbox listener
                    // ignores this change because the checkbox itself is not pressed, so the
                    // enable frame is added here instead.
                    binding.checkboxSysNotify.isChecked = true
                    byteArray.add(enableHeatingWaist(true))
                }
                addScenData(byteArray)
                BleDeviceOperation.getInstance().offerValue(byteArray, macAddress)
            } else {
                (context as BaseActivity<*>).showLowBatteryToast()
                // No command was sent, so the group is redrawn from the cached device state to
                // undo the user's pick.
                showHeatingInfo()
            }
        }
        initListener()
        showHeatingInfo()
        // Asks the device for heating, temperature and scene state; the replies arrive through the
        // subscription made just above.
        val byteArray = ArrayList<ByteArray>()
        byteArray.add(heatingWaistEnable)
        byteArray.add(temperatureAdjustment)
        byteArray.add(sceneSwitch)
        byteArray.add(sceneModel)
        BleDeviceOperation.getInstance().offerValue(byteArray, macAddress)
    }

    override fun onDismiss() {
        super.onDismiss()
        (context as BaseActivity<*>).unSubscribe(dataDispoable)
    }

    fun initListener() {
        if (dataDispoable == null || dataDispoable!!.isDisposed) {
            macAddress?.let {
                dataDispoable = setRxBusListener(it, ::showNotifyData)
            }
        }
    }

    /**
     * Only the heating-waist and link services are handled; notifications from every other service
     * are ignored.
     */
    fun showNotifyData(notifyData: C300_NOTIFY_DATA) {
        when (notifyData.SIID) {
            C300ISIID.SIID_Heating_Waist.siidValue -> {
                showHeatingData(notifyData)
            }

            C300ISIID.SIID_LINK.siidValue -> showSceneData(notifyData)
            else -> {}
        }
    }

    fun showSceneData(data: C300_NOTIFY_DATA) {
        val piid = data.PIID
        val value = data.data
        // The value is cast to Int without a check, so a non-Int value for PIID 1 would throw.
        if (value == null || piid == null) return
        if (piid == 1) {
            modePosition = (value as Int)
        }
    }

    /**
     * For PIID 1 and PIID 4 the view is redrawn from the C300IDevice fields, not from value. The
     * screen therefore shows whatever the device object holds when the notification arrives.
     */
    fun showHeatingData(data: C300_NOTIFY_DATA) {
        val piid = data.PIID
        val value = data.data
        if (value == null) return
        if (piid == 1) {
            info(TAG, "showHeatingData:热敷开关 $value")
            showHeatingInfo()
        } else if (piid == 4) {
            info(TAG, "showHeatingData:热敷模式 $value")
            showHeatingInfo()
        }
    }

    /**
     * Single source for drawing: mode 1 selects rbMassageShoulderLevel0 and any other mode (for
     * example 2) selects rbMassageLevel1. When heating is off, the selection is cleared and every
     * option is dimmed to half alpha.
     */
    fun showHeatingInfo() {
        BleDeviceOperation.getInstance()?.let {
            val jalralorDevice = it.getJalralorDevice(macAddress)
            if (jalralorDevice != null) {
                if (jalralorDevice is C300IDevice) {
                    val mode = jalralorDevice.heatingMode
                    val enable = jalralorDevice.heatingEnable
                    info(TAG, "showHeatingData:热敷模式 $mode $enable")
                    if (enable) {
                        if (mode == 1) {
                            binding.rgMassageLevel.check(R.id.rbMassageShoulderLevel0)
                        } else {
                            binding.rgMassageLevel.check(R.id.rbMassageLevel1)
                        }
                    } else {
                        binding.rgMassageLevel.clearCheck()
                    }

                    binding.rgMassageLevel.forEach {
                        it.alpha = if (enable) {
                            1.0f
                        } else {
                            0.5f
                        }
                    }

                    // Set last and in code, so the checkbox listener returns at its isPressed
                    // check and sends nothing.
                    binding.checkboxSysNotify.isChecked = enable
                }
            }
        }
    }

    /**
     * Changes only the radio group; the checkbox is left to the caller. Turning heating on keeps
     * any current selection.
     */
    fun showHeatingEnableStatus(enable: Boolean) {
        if (!enable) {
            binding.rgMassageLevel.clearCheck()
        }
        binding.rgMassageLevel.forEach {
            it.alpha = if (enable) {
                1.0f
            } else {
                0.5f
            }
        }
    }
}
