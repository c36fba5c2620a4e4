/*
 * A bottom popup that controls a device's waist vibration massage over BLE: an on/off checkbox, an
 * intensity radio group and a button that cycles through five massage modes. Each control builds a
 * list of command byte arrays, updates the cached state on the C300IDevice, appends scene commands
 * through addScenData, queues everything with offerValue, then redraws from the cached state
 * through showHeatingData. Device notifications arrive through an RxBus subscription that
 * initListener creates and onDismiss releases. macAddress has to be assigned before the popup is
 * created, because the subscription, the device lookups and the initial state queries all use it.
 */
package com.jalralor.b100i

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
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.setRxBusListener
import com.jalralor.deviceb100i.R
import com.jalralor.deviceb100i.databinding.DialogBdeviceMassageBinding
import com.jalralor.module_c300i.getC300IDevice
import com.jalralor.module_c300i.ble.enableSceneModel
import com.jalralor.module_c300i.ble.enableVibrationMassageWaist
import com.jalralor.module_c300i.ble.getIntensityAdjustment
import com.jalralor.module_c300i.ble.getMassageModel
import com.jalralor.module_c300i.ble.getSceneModel
import com.jalralor.module_c300i.ble.getSceneSwitch
import com.jalralor.module_c300i.ble.getVibrationMassageWaist
import com.jalralor.module_c300i.ble.setIntensityAdjustment
import com.jalralor.module_c300i.ble.setMassageModel
import com.jalralor.module_c300i.ble.setSceneModel
import com.jalralor.module_c300i.ble.C300ISIID

import io.reactivex.disposables.Disposable

/**
 * 按摩主页弹窗
 */
class HomeBseriesMassageDialog(context: Context) : BottomPopupView(context)  {

    private val TAG = "HomeHeatingDialog"

    /**
     * Bound in onCreate before initView runs, so touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: DialogBdeviceMassageBinding

    /**
     * initListener subscribes to notifications only when this is non-null.
     */
    var macAddress: String? =null
    /**
     * Created by initListener and unsubscribed in onDismiss. A new one is made only when it is
     * null or already disposed.
     */
    var dataDispoable: Disposable?=null

    /**
     * Holds the five mode names. showMassageLevel reads them by index 0 to 4, which maps to device
     * mode levels 10 to 14.
     */
    private var massageLevelNameList: ArrayList<String>? = null
    /**
     * Set from a link notification with PIID 1.
     */
    var modePosition: Int? = null

    override fun onCreate() {
        super.onCreate()
        // This must come before initView, because every view access goes through binding.
        binding = DialogBdeviceMassageBinding.bind(popupImplView)
        massageLevelNameList = ArrayList()
        // Falls back to the built-in label when getShowText returns null. The order of these adds
        // fixes which name goes with which mode index.
        massageLevelNameList!!.add(getShowText("device_c300i_massage_mode_1", context) ?: "猫步")
        massageLevelNameList!!.add(getShowText("device_c300i_massage_mode_2", context) ?: "犀奔")
        massageLevelNameList!!.add(getShowText("device_c300i_massage_mode_3", context) ?: "蛇行")
        massageLevelNameList!!.add(getShowText("device_c300i_massage_mode_4", context) ?: "蝶舞")
        massageLevelNameList!!.add(getShowText("device_c300i_massage_mode_5", context) ?: "海浪")

        // Runs after the list is filled, because initView calls showHeatingData, which indexes
        // into the list.
        initView()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_bdevice_massage
    }

    /**
     * Sets localized texts, wires the three controls, subscribes to notifications, draws the
     * cached state, and then asks the device for its current massage, intensity and scene values.
     */
    fun initView() {
        binding.tvAppUpdateTitle
            .apply {
                getShowText("device_massage", context)?.let {
                    text = it
                }
            }
        binding.tvHotCompress
            .apply {
                getShowText("device_massage", context)?.let {
                    text = it
                }
            }

        binding.rbMassageShoulderLevel0.apply {
            getShowText("device_c300i_hot_compress_mode_1", context)?.let {
                text = it
            }
        }
        binding.rbMassageLevel1.apply {
            getShowText("sitting_healthy_relax", context)?.let {
                text = it
            }
        }
        binding.rbMassageLevel2.apply {
            getShowText("device_c300i_massage_mode_strong", context)?.let {
                text = it
            }
        }

        // The isPressed check passes only for a real touch. It filters out the isChecked writes
        // made by showHeatingData and the mode button, so those never send commands.
        binding.checkboxSysNotify.setOnCheckedChangeListener {
            buttonView, ischeck ->
            if (buttonView.isPressed) {
                // When the device cannot be operated, a low-battery toast is shown and the
                // checkbox is flipped back, so the UI does not show a state that was never sent.
                if (BleDeviceOperation.instance.isCouldOp(macAddress)) {
                    val byteArray = ArrayList<ByteArray>()
                    byteArray.add(enableVibrationMassageWaist(ischeck))

                    // 开启/关闭0档，内部模式切换为低强度
                    (BleDeviceOperation.instance.getJalralorDevice(macAddress) as? C300IDevice)?.let {
                        val scenMode = it.scenMode
                        it.massageEnable = ischeck
                        // A scene mode below 1 also sends intensity 1. For example, scenMode 0
                        // turning on yields an enable command followed by an intensity 1 command.
                        if (scenMode < 1) {
                            byteArray.add(setIntensityAdjustment(1,macAddress))
                        }
                    }

                    // Scene commands go after the massage commands. The view is redrawn from the
                    // updated cache before the batch is queued.
                    addScenData(byteArray)
                    showHeatingData()
                    BleDeviceOperation.instance.offerValue(byteArray,macAddress)
                } else {
                    (context as BaseActivity<*>).showLowBatteryToast()
                    buttonView.isChecked= !ischeck
                }

            }

        }


        // isUserChecked drops checks made in code, such as those from showHeatModeData. Intensity
        // is the button's index plus one, so the third button sends 3.
        binding.rgMassageLevel.setOnCheckedChangeListener { group, checkedId ->
            if (!isUserChecked(group, checkedId)) return@setOnCheckedChangeListener
            if (BleDeviceOperation.instance.isCouldOp(macAddress)) {
                val position = getSelectedPosition(group)
                val byteArray = ArrayList<ByteArray>()
                var massageModeLevel = position + 1
                byteArray.add(setIntensityAdjustment(massageModeLevel,macAddress))

                //  写入状态未开的话，先开启按摩
                if (!binding.checkboxSysNotify.isChecked) {
                    byteArray.add(enableVibrationMassageWaist(true))
                    getC300IDevice(macAddress)?.apply {
                        massageEnable = true
                    }
                }
                getC300IDevice(macAddress)?.apply {
                    massageStrength = massageModeLevel
                }
                addScenData(byteArray)
                BleDeviceOperation.instance.offerValue(byteArray,macAddress)
                showHeatingData()
            } else {
                (context as BaseActivity<*>).showLowBatteryToast()
                // Redrawing from the cache restores the previously checked button, because the
                // user's tap was not applied.
                showHeatingData()
            }

        }

        // 防止快速重复点击，间隔400ms
        var lastClickTime: Long = 0
        // lastClickTime lives in this closure, so clicks less than 400 ms apart are ignored. A
        // negative gap, from the clock going backwards, counts as 400 and is let through.
        binding.ivMassageControlMode.setOnClickListener {
            val gap = System.currentTimeMillis() - lastClickTime
            info("FragmentUtils", "setSafeListener:gapss " + gap + " 400")
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastClickTime = System.currentTimeMillis()
            // A view tag containing "T6" is pushed as an event before any BLE work happens.
            if (it.tag != null && it.tag.toString().contains("T6"))
                it.context.pushEvent(it.tag.toString())
            if (BleDeviceOperation.instance.isCouldOp(macAddress)) {
                val byteArray = ArrayList<ByteArray>()
                getC300IDevice(macAddress)?.apply {
                    // Cycles through levels 10 to 14: 14 becomes 15, which wraps to 10. Any level
                    // below 10 advances by one, so 9 becomes 10. The cache is not written here.
                    // The getMassageModel query is queued so the device reports the new mode back.
                    var massageModeLevel = massageModeLevel
                    massageModeLevel++
                    if (massageModeLevel >= 15)
                        massageModeLevel = 10
                    byteArray.add(setMassageModel(massageModeLevel,macAddress))
                    byteArray.add(getMassageModel())
                }

                //  写入状态未开的话，先开启按摩
                if (!binding.checkboxSysNotify.isChecked) {
                    // This write does not reach the checkbox's sending path, because that path
                    // requires the checkbox itself to be pressed. The enable command is added
                    // explicitly on the next line instead.
                    binding.checkboxSysNotify.isChecked = true
                    byteArray.add(enableVibrationMassageWaist(true))
                    getC300IDevice(macAddress)?.apply {
                        massageEnable = true
                    }
                }
                addScenData(byteArray)
                BleDeviceOperation.instance.offerValue(byteArray,macAddress)
                showHeatingData()
            } else {
                // Without a connection, only the inactive look is shown. No toast and no commands
                // follow.
                binding.ivMassageControlMode.isSelected = true
            }
        }

        // The subscription is made before the state queries are queued, so their replies can
        // trigger redraws.
        initListener()
        showHeatingData()

        val byteArray= ArrayList<ByteArray>()
        byteArray.add(getVibrationMassageWaist())
        byteArray.add(getIntensityAdjustment())
        byteArray.add(getSceneSwitch())
        byteArray.add(getSceneModel())
        BleDeviceOperation.instance.offerValue(byteArray,macAddress)
    }

    /**
     * Assumes the context is a BaseActivity, as the toast calls also do.
     */
    override fun onDismiss() {
        super.onDismiss()
        (context as BaseActivity<*>).unSubscribe(dataDispoable)
    }

    /**
     * 初始化
     */
    fun initListener() {
        // Guards against subscribing twice if initView runs again on the same dialog.
        if (dataDispoable == null || dataDispoable!!.isDisposed) {
            macAddress?.run {
                dataDispoable = setRxBusListener(this, ::showNotifyData)
            }
        }
    }

    //对应蓝牙事件
    fun showNotifyData(notifyData: C300_NOTIFY_DATA) {
        // Only link and waist-massage services are handled. Notifications for any other SIID are
        // ignored.
        when (notifyData.SIID) {
            C300ISIID.SIID_LINK.siidValue -> {
                showSceneData(notifyData)
            }
            C300ISIID.SIID_Vibration_Massage_Waist.siidValue -> {
                //显示热敷内容数据
                showHeatingData(notifyData)
            }
        }


    }

    fun showSceneData(data: C300_NOTIFY_DATA) {
        val piid = data.PIID
        if (null != data.data && null != piid) {
            if (piid == 0x01) {
                // The payload is expected to be an Int here.
                modePosition = data.data as Int
            }
        }
    }

    /**
     * 显示热敷内容数据
     */
    fun showHeatingData(c300NotifyData: C300_NOTIFY_DATA) {
        // PIIDs 1, 2 and 4 with non-null data all redraw from the cached device fields, not from
        // the payload. Other PIIDs do nothing.
        val piid = c300NotifyData.PIID
        if (c300NotifyData.data != null) {
            if (null != piid && piid == 1) {
                showHeatingData()
            } else if (null != piid && piid == 2) {//PIID 2 按摩模式
                info(TAG, "showHeatingData:按摩模式 " + c300NotifyData.data)
                showHeatingData()

            } else if (null != piid && piid == 4) {

                showHeatingData()
            }
        }
    }

    /**
     * The checkbox is set before showMassageLevel runs, because that method reads the checkbox to
     * decide the mode button's selected look.
     */
    fun showHeatingData() {
        getC300IDevice(macAddress)?.apply {
            val massageEnable = massageEnable
            val massageStrength = massageStrength
            binding.checkboxSysNotify.isChecked= massageEnable
            val massageModeLevel = massageModeLevel
            info(
                TAG,
                "showHeatingData: " + massageStrength + " massageModeLevel " + massageModeLevel
            )
            showHeatingEnableStatus(massageEnable)
            showHeatModeData(massageStrength)

            showMassageLevel(massageModeLevel)
            if (!massageEnable) {
                // Clears the intensity selection whenever massage is off, even though
                // showHeatModeData may have just checked a button.
                binding.rgMassageLevel.clearCheck()
            }
        }

    }

    /**
     * 按强度选中对应档位，强度从1开始
     */
    fun showHeatModeData(strength: Int) {
        // Strength is 1-based, so strength 2 checks the second child. A strength of 0 or above the
        // child count checks nothing, and the previous selection stays.
        binding.rgMassageLevel
            .apply {
                children.forEachIndexed { index, view ->
                    if (index + 1 == strength) {
                        (view as RadioButton).isChecked = true
                    }
                }
            }
    }


    /**
     * 热敷显示状态
     */
    fun showHeatingEnableStatus(enable: Boolean) {
        binding.rgMassageLevel.apply {
            for (i in 0 until childCount) {
                // Disabled massage dims every intensity button to half opacity, but they stay
                // clickable.
                getChildAt(i).alpha = if (enable) 1f else 0.5f
            }
        }

        binding.rlMassageLevel.alpha = if (enable) 1f else 0.5f
    }

    fun showMassageLevel(massageModeLevel: Int) {
        binding.ivMassageControlMode.isSelected = !binding.checkboxSysNotify.isChecked
        // Maps device levels 10 to 14 onto indexes 0 to 4 and clamps anything outside. For
        // example, 12 becomes 2, 9 becomes 0 and 17 becomes 4. The same index drives both the
        // drawable level and the name.
        var massageModel = massageModeLevel - 10
        info(TAG, "changeMassageModeLevel: " + massageModel)
        if (massageModel > 4) {
            massageModel = 4
        }
        if (massageModel < 0) {
            massageModel = 0
        }
        binding.ivMassageControlMode
            .apply {
                setImageLevel(massageModel)
            }

        binding.tvMassageControlModeName
            .apply {
                text = massageLevelNameList!![massageModel]
            }


    }

    /**
     * Adds commands only for a C300IDevice. A scene mode below 4 is switched to mode 5, and then
     * scene enable, scene mode query and scene switch query are always appended, in that order.
     */
    fun addScenData(byteArray: ArrayList<ByteArray>) {
        var device = BleDeviceOperation.instance.getJalralorDevice(macAddress)
        if (device != null && device is C300IDevice) {
            info(TAG, "addScenData: " + device.scenMode)
            if (device.scenMode < 4) {
                byteArray.add(setSceneModel(5, macAddress))
            }
            byteArray.add(enableSceneModel(true))
            byteArray.add(getSceneModel())
            byteArray.add(getSceneSwitch())
        }
    }
}
