/*
 * Shows and edits a C300I device's sitting-reminder settings in a bottom popup: an on/off switch,
 * a reminder interval and a reminder mode. On creation it binds the layout, wires the controls,
 * subscribes to device notifications for macAddress, fills the controls from the cached device
 * object and asks the device for the three current values. User changes go to the device through
 * the hosting BaseActivity's sendDataToDevice and are logged as events. Cached values and
 * notifications update the controls through the display methods, which raise isInitDeviceInfo so
 * the interval listener does not send them back. Drag progress reported by the popup shrinks and
 * lifts the content panel with view animations.
 */
package com.jalralor.module_c300i.dialog

import android.content.Context
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.RadioButton

import androidx.core.view.children
import androidx.core.view.isGone

import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopupext.listener.CommonPickerListener
import com.lxj.xpopupext.popup.DmDialogPickerPopup
import com.lxj.xpopupext.popup.JalralorDragBottomPopup
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.ble.C300IDevice
import com.jalralor.JalralorSmart.entiy.C300_NOTIFY_DATA
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.getDeviceControlPageName
import com.jalralor.JalralorSmart.utils.getDeviceControlTag
import com.jalralor.JalralorSmart.utils.getDeviceModelTagByMac
import com.jalralor.JalralorSmart.utils.getEventMap
import com.jalralor.JalralorSmart.utils.getFormatLanguage
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.isUserChecked
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.setRxBusListener
import com.jalralor.JalralorSmart.utils.showSitTimeDiyPicker
import com.jalralor.JalralorSmart.utils.startVib
import com.jalralor.common.R as CommonR
import com.jalralor.devicec300i.R
import com.jalralor.devicec300i.databinding.C300iDialogDmSitAlertBinding
import com.jalralor.module_c300i.ble.enableSitReminder
import com.jalralor.module_c300i.ble.setSitReminderTime
import com.jalralor.module_c300i.ble.setVibrationReminderMode
import com.jalralor.module_c300i.ble.sitReminderTime
import com.jalralor.module_c300i.ble.vibrationReminderMode

import io.reactivex.disposables.Disposable

/**
 * macAddress must be set before the popup is created, because onCreate uses it to find the device,
 * subscribe and request values. The context must be a BaseActivity, because every send and the
 * unsubscribe cast it to one.
 */
class C300DmSitReminderDialog(context: Context) : BottomPopupView(context),
    JalralorDragBottomPopup.onDialogDismissListener {
    /**
     * True while the display methods set controls from device data. The interval group listener
     * sends nothing while it is set.
     */
    private var isInitDeviceInfo = false
    private val TAG = "DmsSitReminderDialog"
    lateinit var binding: C300iDialogDmSitAlertBinding
    var macAddress: String? = null
    var sitEnable: Boolean? = null
    /**
     * Notification subscription created by initListener and released in onDismiss.
     */
    var dataDispoable: Disposable? = null//订阅者
    /**
     * Last interval shown, never below 30. It is passed to the custom picker as its starting
     * value.
     */
    var selectedTime = 0
    /**
     * Height of rlAnim, captured on the first drag. Zero means it has not been measured yet.
     */
    var viewHeight = 0
    /**
     * Start values for the next drag animation, so each new animation continues from where the
     * previous one stopped instead of jumping back to full size.
     */
    var lastTranslate = 0.0
    var lastScale = 1.0
    private lateinit var nameTag: String
    var diyPageName = ""
    /**
     * First argument to isTargetData when matching incoming notifications.
     */
    var siid = 2
    override fun getImplLayoutId(): Int {
        return R.layout.c300i_dialog_dm_sit_alert
    }

    override fun onCreate() {
        super.onCreate()
        // The binding must exist before initView, showDeviceInfo and the listeners touch any view.
        binding = C300iDialogDmSitAlertBinding.bind(popupImplView)
        initView()
        initListener()
        // Shows cached values at once. The request below asks the device for the same three
        // properties, so later notifications can correct them.
        showDeviceInfo()
        val sendData = arrayListOf(enableSitReminder, sitReminderTime, vibrationReminderMode)
        BleDeviceOperation.getInstance().offerValue(sendData, macAddress)
        nameTag = getDeviceModelTagByMac(macAddress)
        info(TAG, "onCreate: $nameTag")
        // Runs after initView, so this label replaces the one initView set on rbSitMode0. The
        // built-in strings are used only when the lookup returns null.
        binding.rbSitMode0.text = "device_lumbar_vibration".getShowText(context) ?: "腰部震动"
        binding.rbSitMode2.text = "device_lumbar_massage".getShowText(context) ?: "腰部按摩"
        diyPageName = getDeviceControlPageName(macAddress, "SedentaryRemindersPage")
        AppLogAgent.onPageStart(diyPageName)
    }

    fun initView() {
        "device_sedentary".getShowText(binding.tvAppUpdateTitle.context)?.let {
            binding.tvAppUpdateTitle.text = it
        }
        "device_sedentary".getShowText(binding.tvAlertTitle.context)?.let {
            binding.tvAlertTitle.text = it
        }
        "device_sedentary_prompt".getShowText(binding.tvSitTimeValue.context)?.let {
            binding.tvSitTimeValue.text = it
        }
        "device_sit_time_vibrate".getShowText(binding.rbSitMode0.context)?.let {
            binding.rbSitMode0.text = it
        }
        "device_sit_reminder_type".getShowText(binding.tvSitMode.context)?.let {
            binding.tvSitMode.text = it
        }
        // Preset labels are the minute count followed by the localized minute unit.
        binding.rbSitTime0.text = "60${"common_minute".getShowText(context)}"
        binding.rbSitTime1.text = "90${"common_minute".getShowText(context)}"
        binding.rbSitTime2.text = "120${"common_minute".getShowText(context)}"

        binding.checkboxSitTime.setOnCheckedChangeListener { buttonView, isChecked ->
            // Only react to changes made by the user
            if (!buttonView.isPressed) {
                return@setOnCheckedChangeListener
            }
            // Locks or unlocks the interval and mode controls before telling the device, so the
            // panel reflects the new switch state at once.
            changeSitViewStatus(isChecked)
            context.startVib()
            (context as BaseActivity<*>).sendDataToDevice(
                macAddress,
                enableSitReminder(
                    isChecked,
                    macAddress
                ),
                enableSitReminder
            )
            context.pushEvent(
                getDeviceControlTag(macAddress, "SedentaryRemindersSwitchClick_RemindersTracking"),
                getEventMap("isOpen", if (isChecked) 1 else 0)
            )
        }
        binding.rgSitMode.setOnCheckedChangeListener { group, checkedId ->
            if (!group.isUserChecked(checkedId)) {
                return@setOnCheckedChangeListener
            }
            // Only rbSitMode0 maps to mode 1. Any other button in the group sends mode 2.
            var mode = 1
            if (checkedId != R.id.rbSitMode0) {
                mode = 2
            }
            (context as BaseActivity<*>).sendDataToDevice(
                macAddress,
                setVibrationReminderMode(mode, macAddress),
                vibrationReminderMode
            )
            pushSitEvent("SedentaryRemindersTypeClick_RemindersTypeTracking", "code", mode)
        }
        binding.rgSitTime.setOnCheckedChangeListener { group, checkedId ->
            if (group.isUserChecked(checkedId)) {
                // Maps the chosen preset to minutes: rbSitTime0 is 60, rbSitTime1 is 90 and
                // anything else is 120.
                val time = if (checkedId == R.id.rbSitTime0) {
                    60
                } else if (checkedId == R.id.rbSitTime1) {
                    90
                } else {
                    120
                }
                getFormatLanguage(binding.tvSitTimeValue.context, "device_sit_prompt", time.toString())?.let {
                    binding.tvSitTimeValue.text = it
                }
                // Skipped when displaySedentaryTime checks a preset itself, so values that came
                // from the device are not echoed back to it.
                if (!isInitDeviceInfo) {
                    context.pushEvent(
                        getDeviceControlTag(macAddress, "SedentaryDurationClick_DurationTracking"),
                        getEventMap("Time", time)
                    )
                    "device_sit_time_diy".getShowText(binding.tvDiySitTime.context)?.let {
                        binding.tvDiySitTime.text = it
                    }
                    binding.tvDiySitTime.setTextColor(resources.getColor(CommonR.color.laseAppVersionTextColor))
                    (context as BaseActivity<*>).sendDataToDevice(
                        macAddress,
                        setSitReminderTime(time, macAddress),
                        sitReminderTime
                    )
                }
            }
        }

        width

        binding.tvDiySitTime.tag = getDeviceControlTag(macAddress, "SedentaryCustomClick")
        // Time of the last accepted click, kept across clicks by the closure.
        var lastClick = 0L
        binding.tvDiySitTime.setOnClickListener { view ->
            // Ignore clicks that come within 400 ms of the previous one
            val gap = System.currentTimeMillis() - lastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A negative gap, as after the clock moves back, counts as 400 and passes. For
            // example, clicks at 1000 and 1300 ms give a gap of 300, so the second click is
            // ignored.
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastClick = System.currentTimeMillis()
            val tag = view.tag
            if (tag != null && tag.toString().contains("T6")) {
                view.context.pushEvent(view.tag.toString())
            }
            // Opens the custom duration picker starting at selectedTime. resetView runs when the
            // first listener cancels or when an item is picked, while the CommonPickerListener
            // cancel only logs an event.
            showSitTimeDiyPicker(context, selectedTime.toString(), this,
                object : DmDialogPickerPopup.DmDialogCancelListener {
                    override fun onCancel() {
                        // 在这里处理取消操作
                        resetView()
                    }
                }, object : CommonPickerListener {
                    override fun onItemSelected(position: Int, text: String?) {
                        resetView()
                        // The picked minutes are shown first through displaySedentaryTime, which
                        // checks any matching preset while isInitDeviceInfo is set. Only the send
                        // below reaches the device.
                        displaySedentaryTime(text!!.toInt())
                        (context as BaseActivity<*>).sendDataToDevice(
                            macAddress,
                            setSitReminderTime(text.toInt(), macAddress),
                            sitReminderTime
                        )
                        pushSitEvent(
                            "SedentaryCustomConfirmClick_DurationTracking",
                            "Time",
                            text.toInt()
                        )
                    }

                    override fun onCancel() {
                        context.pushEvent(
                            getDeviceControlTag(macAddress, "SedentaryCustomCancelClick")
                        )
                    }
                }, 60 * 6)
        }

        // Posted so the sizes are read after layout has measured rlAnim and rgSitTime.
        binding.maskDmTop.post {
            val top = binding.rgSitTime.top// 定义顶部的值
            // The mask height is rlAnim's height less rgSitTime's top. For example, a height of
            // 900 and a top of 300 give 600.
            val maskHeight = binding.rlAnim.height - top
            binding.maskDmTop.layoutParams.height = maskHeight
        }
    }

    fun showDeviceInfo() {
        // The cast fails unless the device for macAddress is a C300IDevice.
        val device = BleDeviceOperation.getInstance().getJalralorDevice(macAddress) as C300IDevice
        val enable = device.sitReminderEnable
        val time = device.sitReminderTime
        val mode = device.sitReminderMode
        // Setting the checkbox from code leaves it unpressed, so the checkbox listener sends
        // nothing.
        binding.checkboxSitTime.setChecked(enable)
        changeSitViewStatus(enable)
        displaySedentaryTime(time)
        displaySedentaryMode(mode)
    }

    fun displaySedentaryMode(mode: Int) {
        // Children are counted from 1, so mode 1 checks the first button and mode 2 the second. A
        // mode outside the child count checks nothing.
        var index = 0
        binding.rgSitMode.children.forEach {
            val temp = ++index
            if (temp == mode) {
                (it as RadioButton).isChecked = true
            }
        }
    }

    override fun onDismiss() {
        super<BottomPopupView>.onDismiss()
        (context as BaseActivity<*>).unSubscribe(dataDispoable)
        AppLogAgent.onPageEnd(diyPageName)
    }

    fun showNotifyData(notifyData: C300_NOTIFY_DATA) {
        // Data whose second argument is 1 is the switch state, 2 is the interval in minutes and 14
        // is the mode, which is matched the same way as in displaySedentaryMode. Other
        // notifications are ignored.
        if (notifyData.isTargetData(siid, 1)) {
            displaySedentaryEnable(notifyData)
        } else if (notifyData.isTargetData(siid, 2)) {
            notifyData.data?.let {
                displaySedentaryTime(it as Int)
            }
        } else if (notifyData.isTargetData(siid, 14)) {
            notifyData.data?.let {
                var index = 0
                binding.rgSitMode.children.forEach { it1 ->
                    val temp = ++index
                    // Non-Int data checks no button.
                    if (it is Int && temp == it) {
                        (it1 as RadioButton).isChecked = true
                    }
                }
            }
        }
    }

    fun displaySedentaryTime(time: Int) {
        isInitDeviceInfo = true
        // Values below 30 are raised to 30. For example, 20 is shown and stored as 30.
        selectedTime = if (time >= 30) time else 30
        val id = when (selectedTime) {
            60 -> {
                R.id.rbSitTime0
            }

            90 -> {
                R.id.rbSitTime1
            }

            120 -> {
                R.id.rbSitTime2
            }

            else -> {
                0
            }
        }
        // Any value other than 60, 90 or 120 is treated as custom: no preset stays checked and the
        // custom label shows the minutes. For example, 45 shows 45 followed by the minute unit.
        if (id == 0) {
            binding.rgSitTime.clearCheck()
            binding.tvDiySitTime.text =
                "${selectedTime}${"common_minute".getShowText(context)}"
            binding.tvDiySitTime.setTextColor(resources.getColor(CommonR.color.mainBgColor))
            getFormatLanguage(binding.tvSitTimeValue.context, "device_sit_prompt", time.toString())?.let {
                binding.tvSitTimeValue.text = it
            }
            // Cleared on each exit path so later user picks are sent again.
            isInitDeviceInfo = false
            return
        }
        // Checking a preset fires the interval group listener, which sends nothing because
        // isInitDeviceInfo is still true.
        binding.rgSitTime.check(id)
        "device_sit_time_diy".getShowText(binding.tvDiySitTime.context)?.let {
            binding.tvDiySitTime.text = it
        }
        binding.tvDiySitTime.setTextColor(resources.getColor(CommonR.color.mainTextColor))
        isInitDeviceInfo = false
        return
    }

    fun initListener() {
        // Subscribes only when there is no live subscription, so the calls from onCreate and
        // onShow do not stack listeners. With a null macAddress nothing is subscribed.
        if (dataDispoable == null || dataDispoable!!.isDisposed) {
            dataDispoable = macAddress?.setRxBusListener {
                showNotifyData(it)
            }
        }
    }

    fun displaySedentaryEnable(notifyData: C300_NOTIFY_DATA?) {
        // Raised around the update for the same reason as in displaySedentaryTime. The checkbox
        // listener separately ignores the change because it is not pressed.
        isInitDeviceInfo = true
        notifyData?.data?.let {
            // Null data leaves the switch unchanged.
            val toEnable = it as Boolean
            binding.checkboxSitTime.setChecked(toEnable)
            changeSitViewStatus(toEnable)
        }
        isInitDeviceInfo = false
    }

    fun pushSitEvent(eventName: String, mapName: String, value: Int) {
        context.pushEvent(
            getDeviceControlTag(macAddress, eventName),
            getEventMap(mapName, value)
        )
    }

    fun resetView() {
        val translateAnimation =
            AnimationUtils.loadAnimation(context, CommonR.anim.reset_sitreminder)
        // Keeps the panel at the animation's end state after it finishes.
        translateAnimation.fillAfter = true
        // 开始执行动画
        binding.rlAnim.startAnimation(translateAnimation)
    }

    fun changeSitViewStatus(enable: Boolean) {
        // While the reminder is off, the mask stays visible over the controls. The custom duration
        // label is not disabled here.
        binding.maskDmTop.isGone = enable
        binding.rbSitTime0.isEnabled = enable
        binding.rbSitTime1.isEnabled = enable
        binding.rbSitTime2.isEnabled = enable
        binding.rgSitMode.children.forEach {
            it.isEnabled = enable
        }
        sitEnable = enable
    }

    fun changeDialogSize(offsetPercent: Float) {
        if (viewHeight == 0) {
            // Measured once, before any scaling, so later drags use the full height.
            viewHeight = binding.rlAnim.height
        }
        // Dragging shrinks the panel by up to 20 percent. For example, offsetPercent = 0.5 gives scale 0.9
        // and moves it up by 0.12 × 0.5 × viewHeight, which is 60 px for a height of 1000.
        val scale = (1 - 0.2 * offsetPercent)

        // 创建缩放动画
        val scaleAnimation = ScaleAnimation(
            lastScale.toFloat(), scale.toFloat(), lastScale.toFloat(), scale.toFloat(),
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        val translate = viewHeight * 0.12f * offsetPercent
        // 创建位移动画
        val translateAnimation = TranslateAnimation(
            0f, 0f,
            lastTranslate.toFloat(),
            -translate
        )

        // 创建动画集合并添加缩放动画和位移动画
        val animationSet = AnimationSet(true)
        animationSet.addAnimation(scaleAnimation)
        // fillAfter keeps the panel shrunk and raised after each animation ends instead of
        // snapping back.
        animationSet.fillAfter = true
        animationSet.addAnimation(translateAnimation)

        // 开始执行动画
        binding.rlAnim.startAnimation(animationSet)
        // Saved as the next animation's start values. Both stay at the last drag's level until
        // another drag changes them.
        lastTranslate = -translate.toDouble()
        lastScale = scale
    }

    /**
     * Called by the drag popup with the drag progress.
     */
    override fun onSizeChange(offsetPercent: Float) {
        changeDialogSize(offsetPercent)
    }

    override fun onDragDismiss() {
    }

    override fun onShow() {
        super<BottomPopupView>.onShow()
        // Subscribes again after a dismiss has disposed the previous subscription.
        initListener()
    }

    override fun onDestroy() {
        super<BottomPopupView>.onDestroy()
        info(TAG, "onDestroy: ")
    }
}
