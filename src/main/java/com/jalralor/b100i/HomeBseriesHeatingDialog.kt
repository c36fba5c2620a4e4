/*
 * Bottom popup that shows and controls a device's heating feature over BLE for the device at
 * macAddress. onCreate binds the layout, then initView sets labels, hooks the on/off switch and
 * the three-level radio group, subscribes to notifications and queues read commands. Each user
 * change builds a list of command byte arrays, appends scene-mode commands via addScenData,
 * updates the cached C300IDevice fields and hands the list to BleDeviceOperation.offerValue. Every
 * redraw reads those cached fields, and onDismiss unsubscribes the notification listener.
 */
package com.jalralor.b100i

import android.annotation.SuppressLint
import android.content.Context
import android.widget.RadioButton
import androidx.core.view.children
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
import com.jalralor.deviceb100i.R
import com.jalralor.deviceb100i.databinding.DialogBdeviceHeatingBinding
import com.jalralor.module_c300i.getC300IDevice
import com.jalralor.module_c300i.ble.C300ISIID
import com.jalralor.module_c300i.ble.enableHeatingWaist
import com.jalralor.module_c300i.ble.enableSceneModel
import com.jalralor.module_c300i.ble.getHeatingWaistEnable
import com.jalralor.module_c300i.ble.getSceneModel
import com.jalralor.module_c300i.ble.getSceneSwitch
import com.jalralor.module_c300i.ble.getTemperatureAdjustment
import com.jalralor.module_c300i.ble.setSceneModel
import com.jalralor.module_c300i.ble.setTemperatureAdjustment
import io.reactivex.disposables.Disposable

@SuppressLint("ViewConstructor")
class HomeBseriesHeatingDialog(context: Context) :
    BottomPopupView(context) {
    private val TAG = "HomeHeatingDialog"//日志TAG
    lateinit var binding: DialogBdeviceHeatingBinding//基类dialog的变身绑定类
    /**
     * Holds the notification subscription made in initListener; it is released in onDismiss.
     */
    var dataDispoable: Disposable? = null//rxbus的分离器
    /**
     * Must be set before the popup is created: initView uses it for every command, and
     * initListener subscribes only when it is non-null.
     */
    var macAddress: String? = null//连接的设备
    /**
     * Written from scene notifications that carry piid 1.
     */
    var modePosition: Int? = null//场景模式

    override fun onCreate() {
        super.onCreate()
        // Binding must happen before initView, which uses binding throughout.
        binding = DialogBdeviceHeatingBinding.bind(popupImplView)
        initView()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_bdevice_heating
    }

    fun initView() {
        binding.tvAppUpdateTitle.apply {
            getShowText("device_c300i_hot_compress", context)?.let { text = it }
        }
        binding.tvHotCompress.apply {
            getShowText("device_c300i_hot_compress", context)?.let { text = it }
        }
        binding.rbMassageShoulderLevel0.apply {
            getShowText("device_c300i_hot_compress_mode_1", context)?.let { text = it }
        }
        binding.rbMassageLevel1.apply {
            getShowText("device_c300i_hot_compress_mode_2", context)?.let { text = it }
        }
        binding.rbMassageLevel2.apply {
            getShowText("device_c300i_hot_compress_mode_3", context)?.let { text = it }
        }
        binding.checkboxSysNotify.setOnCheckedChangeListener { view, b ->
            //发送命令
            if (!view.isPressed) return@setOnCheckedChangeListener
            if (BleDeviceOperation.getInstance().isCouldOp(macAddress)) {
                //开启/关闭热敷的同时,进入场景模式并且刷新视图
                val list = ArrayList<ByteArray>()

                list.add(enableHeatingWaist(b, macAddress))
                val device = BleDeviceOperation.getInstance().getJalralorDevice(macAddress)
                if (device is C300IDevice) {
                    val scenMode = device.scenMode
                    device.heatingEnable = b
                    // When the cached scene mode is below 1, heating level 1 is also sent along
                    // with the switch command.
                    if (scenMode < 1)
                        list.add(setTemperatureAdjustment(1, macAddress))
                }
                addScenData(list)
                // Redraws from the cache updated above, before the commands are queued.
                showHeatingData()
                BleDeviceOperation.getInstance().offerValue(list, macAddress)
            } else {
                (context as BaseActivity<*>).showLowBatteryToast()
                // No command is sent, so the switch reverts to its previous state.
                view.isChecked = !b
            }
        }

        //热敷三挡按键的监听
        binding.rgMassageLevel.setOnCheckedChangeListener { group, checkedId ->
            if (!group.isUserChecked(checkedId)) return@setOnCheckedChangeListener
            if (BleDeviceOperation.getInstance().isCouldOp(macAddress)) {
                val selectedPosition = group.getSelectedPosition()
                val list = ArrayList<ByteArray>()
                // Radio positions are 0-based and levels are 1-based: the third button, at
                // position 2, sends level 3.
                list.add(setTemperatureAdjustment(selectedPosition + 1, macAddress))
                // Picking a level while heating is off also switches heating on, both on the
                // device and in the cache.
                if (!binding.checkboxSysNotify.isChecked) {
                    list.add(enableHeatingWaist(true))
                    getC300IDevice(macAddress)?.heatingEnable = true
                }
                getC300IDevice(macAddress)?.heatingMode = selectedPosition + 1
                addScenData(list)
                BleDeviceOperation.getInstance().offerValue(list, macAddress)
                showHeatingData()
            } else {
                (context as BaseActivity<*>).showLowBatteryToast()
                // The redraw restores the radio group to the cached level, undoing the user's
                // pick.
                showHeatingData()
            }
        }
        // Subscribes before the reads are queued, so replies to those reads are not missed.
        initListener()
        showHeatingData()
        //读数据
        val arrayList = ArrayList<ByteArray>()
        // Queues reads of heating enable, heating level, scene switch and scene model in one
        // batch.
        arrayList.add(getHeatingWaistEnable())
        arrayList.add(getTemperatureAdjustment())
        arrayList.add(getSceneSwitch())
        arrayList.add(getSceneModel())
        BleDeviceOperation.getInstance().offerValue(arrayList, macAddress)
    }

    /**
     * Appends scene commands to the given list: a scene model of 5 only when the cached scenMode
     * is below 4, then scene enable plus reads of scene model and scene switch. It adds nothing
     * unless the device is a C300IDevice.
     */
    fun addScenData(byteArray: ArrayList<ByteArray>) {
        val jalralorDevice = BleDeviceOperation.getInstance().getJalralorDevice(macAddress)
        if (jalralorDevice !is C300IDevice) return
        info(TAG, "addScenData: ${jalralorDevice.scenMode}")
        if (jalralorDevice.scenMode < 4) {
            byteArray.add(setSceneModel(5, macAddress))
        }
        byteArray.add(enableSceneModel(true))
        byteArray.add(getSceneModel())
        byteArray.add(getSceneSwitch())
    }

    override fun onDismiss() {
        super.onDismiss()
        (context as BaseActivity<*>).unSubscribe(dataDispoable)
    }

    fun initListener() {
        // Avoids a second subscription when a live one already exists.
        if (dataDispoable == null || dataDispoable!!.isDisposed) {
            dataDispoable = macAddress?.setRxBusListener(this::showNotifyData)
        }
    }

    fun showNotifyData(notifyData: C300_NOTIFY_DATA) {
        // Routes notifications by service id; any other id is dropped.
        when (notifyData.siid) {
            C300ISIID.SIID_Heating_Waist.siidValue -> showHeatingData(notifyData)
            C300ISIID.SIID_LINK.siidValue -> showSceneData(notifyData)
        }
    }

    fun showSceneData(data: C300_NOTIFY_DATA) {
        val piid = data.piid
        val payload = data.data
        if (payload != null && piid != null)
            if (piid == 1)
                modePosition = payload as Int
    }

    fun showHeatingData(c300NotifyData: C300_NOTIFY_DATA) {
        val piid = c300NotifyData.piid
        val data = c300NotifyData.data
        if (data != null) {
            // Only piid 1 or 4 with a non-null payload triggers a redraw, and that redraw reads
            // the cached device state rather than the payload.
            if (piid == 1) {
                showHeatingData()
            } else if (piid == 4) {
                info(TAG, "showHeatingData:热敷模式 $data")
                showHeatingData()
            }
        }
    }

    /**
     * Syncs the switch, the dimming and the level selection to the cached state; it does nothing
     * when no C300IDevice matches macAddress.
     */
    fun showHeatingData() {
        val c300iDevice = getC300IDevice(macAddress)
        if (c300iDevice != null) {
            val heatingEnable = c300iDevice.heatingEnable
            val heatingMode = c300iDevice.heatingMode
            binding.checkboxSysNotify.isChecked = heatingEnable
            showHeatingEnableStatus(heatingEnable)
            showHeatModeData(heatingMode)
            // Clears the level selection when heating is off, after showHeatModeData may have just
            // checked one.
            if (!heatingEnable) {
                binding.rgMassageLevel.clearCheck()
            }
        }
    }

    /**
     * 给key为heatingMode的按钮选中
     *
     * @param heatingMode 热敷模式(1-3)
     */
    fun showHeatModeData(heatingMode: Int) {
        // Checks the child whose 1-based index equals heatingMode; for example, mode 2 checks
        // child index 1, and a mode outside 1..childCount checks nothing.
        binding.rgMassageLevel.children.forEachIndexed { index, view ->
            if (index + 1 == heatingMode)
                (view as RadioButton).isChecked = true
        }
    }

    /*
    热敷启用的显示
     */
    fun showHeatingEnableStatus(heatingEnable: Boolean) {
        //开启/关闭热敷按键,mode模式全部相应的置灰和取消置灰
        binding.rgMassageLevel.apply {
            for (position in 0 until childCount)
                // Levels are dimmed to half opacity while heating is off; only alpha changes, so
                // the buttons stay enabled.
                getChildAt(position).alpha = (if (heatingEnable) 1f else 0.5f)
        }
    }

}
