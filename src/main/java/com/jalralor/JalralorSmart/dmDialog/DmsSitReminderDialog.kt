/*
 * Shows and edits a connected device's sedentary-reminder settings in a bottom popup: on/off,
 * duration (three presets or a custom value), reminder mode, active time slot and a fixed noon
 * do-not-disturb window. User edits are written to the device through BleDeviceOperation and
 * reported with pushEvent. Device state comes back through LiveDataBus observers and is pushed
 * into the same widgets. The isInitDeviceInfo flag is raised around each such programmatic update
 * so that widget listeners fired by it neither write back to the device nor log events. Drag
 * callbacks from the popup scale and shift the content view.
 */
package com.jalralor.JalralorSmart.dmDialog

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.view.children
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopupext.listener.CommonPickerListener
import com.lxj.xpopupext.popup.JalralorDragBottomPopup
import com.jalralor.JalralorSmart.entiy.DeviceNotifyData
import com.jalralor.JalralorSmart.entiy.DeviceNotifyDataArray
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.SedentaryDontDisturbEnable
import com.jalralor.JalralorSmart.utils.getDeviceManagerInfo
import com.jalralor.JalralorSmart.utils.getSedentaryHintMode
import com.jalralor.JalralorSmart.utils.setSedentaryHintMode
import com.jalralor.JalralorSmart.utils.setSedentaryReminderDuration
import com.jalralor.JalralorSmart.utils.setSedentaryReminderStatus
import com.jalralor.JalralorSmart.utils.setSedentaryReminderTurnOnTime
import com.jalralor.JalralorSmart.utils.setSedentaryReminderTurnOffTime
import com.jalralor.JalralorSmart.utils.getFormatTimeArray
import com.jalralor.JalralorSmart.utils.getDeviceModelTagByMac
import com.jalralor.JalralorSmart.utils.getDeviceControlPageName
import com.jalralor.JalralorSmart.utils.getDeviceControlTag
import com.jalralor.JalralorSmart.utils.getEventMap
import com.jalralor.JalralorSmart.utils.startVib
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getFormatLanguage
import com.jalralor.JalralorSmart.utils.showSedTimePicker
import com.jalralor.JalralorSmart.utils.showSitTimeDiyPicker
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.equipment.R
import com.jalralor.equipment.databinding.DialogDmSitAlertBinding

class DmsSitReminderDialog(context: Context) : BottomPopupView(context),
    JalralorDragBottomPopup.onDialogDismissListener {
    private val TAG = DmsSitReminderDialog::class.java.simpleName
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_dm_sit_alert
    }

    lateinit var binding: DialogDmSitAlertBinding
    /**
     * Read in onCreate, so it has to be assigned before the popup is created.
     */
    var macAddress: String? = null
    private lateinit var nameTag: String
    override fun onCreate() {
        super.onCreate()
        // The binding must exist before initView and initListener, since both read it.
        binding = DialogDmSitAlertBinding.bind(popupImplView)
        initView()
        initListener()
        // Runs after initListener, so the observers are already attached when the device is asked
        // for its manager info and hint mode.
        BleDeviceOperation.getInstance()
            .offerValue(arrayListOf(getDeviceManagerInfo(), getSedentaryHintMode()), macAddress)

        nameTag = getDeviceModelTagByMac(macAddress)
        info(TAG, "onCreate: $nameTag")
        // For this one model tag the three mode labels set in initView are replaced with fixed
        // texts.
        if (nameTag == "C300I") {
            binding.rbSitMode0.text = "腰部震动"
            binding.rbSitMode1.text = "腰部按摩"
            binding.rbSitMode2.text = "气囊随动"
        }
        // Computed here and reused in onDismiss, so the page start and end events share one name.
        diyPageName = getDeviceControlPageName(macAddress, "SedentaryRemindersPage")
        AppLogAgent.onPageStart(diyPageName)
    }

    override fun onDismiss() {
        super.onDismiss()
        AppLogAgent.onPageEnd(diyPageName)
    }

    var diyPageName = ""

    fun initView() {
        getShowText("device_sedentary", binding.tvAppUpdateTitle.context)?.let { binding.tvAppUpdateTitle.text = it }
        getShowText("device_sedentary", binding.tvAlertTitle.context)?.let { binding.tvAlertTitle.text = it }
        getShowText("device_sedentary_prompt", binding.tvSitTimeValue.context)?.let { binding.tvSitTimeValue.text = it }
        getShowText("device_sit_dialog_waist", binding.rbSitMode1.context)?.let { binding.rbSitMode1.text = it }
        getShowText("device_sit_dialog_shoulder", binding.rbSitMode2.context)?.let { binding.rbSitMode2.text = it }
        getShowText("device_sit_time_vibrate", binding.rbSitMode0.context)?.let { binding.rbSitMode0.text = it }
        getShowText("device_sedentary_period", binding.tvSedentaryTimeTitle.context)?.let { binding.tvSedentaryTimeTitle.text = it }
        getShowText("device_sedentary_noon_break", binding.tvNoonTitle.context)?.let { binding.tvNoonTitle.text = it }
        getShowText("device_sedentary_noon_break_tips", binding.tvNoonSub.context)?.let { binding.tvNoonSub.text = it }
        getShowText("device_sit_reminder_type", binding.tvSitMode.context)?.let { binding.tvSitMode.text = it }
        // Preset labels are the minute count plus the localized unit, with a literal unit when no
        // text is found.
        binding.rbSitTime0.text = "60${getShowText("common_minute", context) ?: "分钟"}"
        binding.rbSitTime1.text = "90${getShowText("common_minute", context) ?: "分钟"}"
        binding.rbSitTime2.text = "120${getShowText("common_minute", context) ?: "分钟"}"
        // Programmatic isChecked changes from displaySedentaryEnable or showDeviceInfo also land
        // here; the flag makes them skip the vibration, the event and the write that
        // changeSitViewStatus would send.
        binding.checkboxSitTime.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isInitDeviceInfo) {
                //开关控制
                changeSitViewStatus(isChecked)
                startVib(context)
                pushEvent(
                    context,
                    getDeviceControlTag(macAddress, "SedentaryRemindersSwitchClick_RemindersTracking"),
                    getEventMap("isOpen", if (isChecked) 1 else 0)
                )
            }

        }
        binding.rgSitMode.setOnCheckedChangeListener { group, checkedId ->
            if (!isUserChecked(group, checkedId)) {
                return@setOnCheckedChangeListener
            }
            // Any id other than the first two buttons maps to mode 2.
            val mode = when (checkedId) {
                R.id.rbSitMode0 -> 0
                R.id.rbSitMode1 -> 1
                else -> 2
            }

            BleDeviceOperation.getInstance().writeData(setSedentaryHintMode(mode), macAddress)
            pushSitEvent("SedentaryRemindersTypeClick", "RemindersTypeTracking", mode)
        }
        binding.rgSitTime.setOnCheckedChangeListener { group, checkedId ->
            val time = when (checkedId) {
                R.id.rbSitTime0 -> 60
                R.id.rbSitTime1 -> 90
                else -> 120
            }
            getFormatLanguage(binding.tvSitTimeValue.context, "device_sit_prompt", time.toString())?.let {
                binding.tvSitTimeValue.text = it
            }
            if (!isInitDeviceInfo) {
                pushEvent(
                    context,
                    getDeviceControlTag(macAddress, "SedentaryDurationClick_DurationTracking"),
                    getEventMap("Time", time)
                )
                // Choosing a preset replaces any custom minute label with the default custom-entry
                // text.
                getShowText("device_sit_time_diy", binding.tvDiySitTime.context)?.let { binding.tvDiySitTime.text = it }
                BleDeviceOperation.getInstance()
                    .writeData(setSedentaryReminderDuration(time), macAddress)
            }

        }
        binding.checkBoxSitNoonBreak.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isInitDeviceInfo) {
                startVib(context)
                pushSitEvent("DonotDisturbSwitchClick_DonotDisturbTracking", "isOpen", if (isChecked) 1 else 0)
                // Both branches send the same fixed 12:00 to 14:00 window and differ only in the
                // enable flag.
                if (isChecked) {
                    BleDeviceOperation.getInstance().writeData(
                        SedentaryDontDisturbEnable(true, "12:00", "14:00")!!,
                        macAddress
                    )
                } else {
                    BleDeviceOperation.getInstance().writeData(
                        SedentaryDontDisturbEnable(false, "12:00", "14:00")!!,
                        macAddress
                    )
                }

            }
        }
        binding.tvSedentaryTime.tag = getDeviceControlTag(macAddress,"RemindersTimeSlotClick")
        // Captured by the click lambda, so the debounce state lives as long as the listener.
        var sedentaryTimeLastClick = 0L
        binding.tvSedentaryTime.setOnClickListener {
            // ignore clicks within 400 ms of the previous one
            val gap = System.currentTimeMillis() - sedentaryTimeLastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A negative gap, from the clock moving backwards, counts as 400 and lets the click
            // through; otherwise, after a click at 1000 ms, one at 1300 ms gives a gap of 300 and
            // is dropped.
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            sedentaryTimeLastClick = System.currentTimeMillis()
            val viewTag = it.tag
            // The tag is only pushed as an event when it contains "T6".
            if (viewTag != null && viewTag.toString().contains("T6")) {
                pushEvent(it.context, it.tag.toString())
            }
            showSedTimePicker(
                context,
                binding.tvSedentaryTime.text.toString(),
                this,
                { h, m ->
                    val startTime: String
                    val endTime: String
                    // The picker returns the start as h and the end as m; an empty start means
                    // nothing is sent or shown.
                    if (h.isNullOrEmpty()) {
                        return@showSedTimePicker
                    } else {
                        startTime = h
                        endTime = m!!
                    }
                    val time = "${startTime}-${endTime}"
                    // State 0 selects the turn-on encoding, and the call writes it to the device
                    // itself.
                    setSedentaryReminderTime(startTime, endTime, 0)
                    binding.tvSedentaryTime.text = time
                    val map = HashMap<String,String>()
                    map.put("RemindersTimeSlotTracking",time)
                    pushEvent(
                        context,
                        getDeviceControlTag(macAddress,"RemindersTimeSlotConfirmClick"),
                        map
                    )
                },
                {
                    pushEvent(
                        context,
                        getDeviceControlTag(macAddress,"RemindersTimeSlotCancelClick")
                    )
                })
        }
        width
        binding.tvDiySitTime.tag = getDeviceControlTag(macAddress,"SedentaryCustomClick")
        // Separate timestamp, so the two pickers are debounced independently.
        var diySitTimeLastClick = 0L
        binding.tvDiySitTime.setOnClickListener {
            // ignore clicks within 400 ms of the previous one
            val gap = System.currentTimeMillis() - diySitTimeLastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            diySitTimeLastClick = System.currentTimeMillis()
            val viewTag = it.tag
            if (viewTag != null && viewTag.toString().contains("T6")) {
                pushEvent(it.context, it.tag.toString())
            }
            showSitTimeDiyPicker(
                context,
                selectedTime.toString(),
                this,
                { resetView() },
                object : CommonPickerListener {
                    override fun onItemSelected(position: Int, value: String?) {
                        resetView()
                        // The value must parse as an Int or this throws. displaySedentaryTime
                        // raises the flag, so the group listener it triggers does not write; the
                        // duration is written explicitly on the next line.
                        displaySedentaryTime(value!!.toInt())
                        BleDeviceOperation.getInstance().writeData(setSedentaryReminderDuration(value.toInt()), macAddress)
                        pushSitEvent("SedentaryCustomConfirmClick","DurationTracking",value.toInt())
                    }

                    override fun onCancel() {
                        pushEvent(
                            context,
                            getDeviceControlTag(macAddress,"SedentaryCustomCancelClick")
                        )
                    }
                }
            )
        }
    }

    /**
     * True only while device data is being copied into the widgets; every setter that raises it
     * lowers it before returning.
     */
    private var isInitDeviceInfo = false
    fun initListener() {
        // The payload is cast to IntArray and must hold at least seven entries for showDeviceInfo.
        LiveDataBus.get().with("Notify_DeviceManagerInfo").observe(this) {
            showDeviceInfo(it as IntArray)
        }
        LiveDataBus.get().with("Notify_DeviceNotifyData", DeviceNotifyData::class.java)
            .observe(this) {

                val dataType = it.dataType

                // A missing value is treated as 0, which means disabled for the switch types and
                // the lowest clamp for the duration.
                val data = it.dataValue ?: 0
                when (dataType) {
                    // 4130 is 0x1022, matching the note below; 4132 is 0x1024 and 4488 is 0x1188.
                    4130 -> {
                        //Sedentary Reminder Time  0x1022
                        displaySedentaryTime(data)
                    }
                    4132 -> {
                        //Sedentary Reminder Enable   0x1024
                        displaySedentaryEnable(data)
                    }
                    4488 -> {
                        //0x1188

                        displaySedentaryMode(data)
                    }
                    4142 -> {
                        //久坐提醒免打扰开关
                        isInitDeviceInfo = true
                        // Guarded inline, since no display helper exists for this switch.
                        binding.checkBoxSitNoonBreak.isChecked = data == 1
                        isInitDeviceInfo = false
                    }
                }
            }
        LiveDataBus.get().with("Notify_DeviceNotifyDataArray", DeviceNotifyDataArray::class.java).observe(this) {
            val dataType = it.dataType
            val dataArray = it.dataArray ?: return@observe
            if (dataType == 4134) {
                // Fewer than two entries carry no complete start and end, so the slot label stays
                // unchanged.
                if (dataArray.size < 2) {
                    return@observe
                }
                displaySedentaryPeriod(dataArray[0], dataArray[1])
            }
        }
    }

    /**
     * Holds the last duration shown, after clamping.
     */
    var selectedTime = 0

    fun displaySedentaryTime(time: Int) {
        isInitDeviceInfo = true
        // Values under 30 are shown as 30: a device value of 10 displays as 30 minutes, while 45
        // stays 45.
        val selTime = if (time < 30) 30 else time
        selectedTime = selTime
        when (selTime) {
            60 -> binding.rgSitTime.check(R.id.rbSitTime0)
            90 -> binding.rgSitTime.check(R.id.rbSitTime1)
            120 -> binding.rgSitTime.check(R.id.rbSitTime2)
            else -> {
                // A non-preset value clears the presets and shows the minutes on the custom label
                // instead; the prompt is set after clearCheck because that call fires the group
                // listener with -1, which would leave the 120-minute prompt.
                binding.rgSitTime.clearCheck()
                binding.tvDiySitTime.text = "${selectedTime}${getShowText("common_minute", context) ?: "分钟"}"
                getFormatLanguage(binding.tvSitTimeValue.context, "device_sit_prompt", selTime.toString())?.let {
                    binding.tvSitTimeValue.text = it
                }
                isInitDeviceInfo = false
                return
            }
        }

        // Only reached for 60, 90 or 120, where the custom label reverts to its default text.
        getShowText("device_sit_time_diy", binding.tvDiySitTime.context)?.let { binding.tvDiySitTime.text = it }
        isInitDeviceInfo = false
    }

    fun displaySedentaryEnable(enabled: Int) {
        isInitDeviceInfo = true
        binding.checkboxSitTime.isChecked = enabled == 1
        // Called directly as well as through the checkbox listener, because the listener skips its
        // work while the flag is up; the flag also stops this call from writing the status.
        changeSitViewStatus(enabled == 1)
        isInitDeviceInfo = false
    }

    fun displaySedentaryMode(mode: Int) {
        isInitDeviceInfo = true
        // Any mode other than 0 or 1 selects the third button.
        val modeId = when (mode) {
            0 -> R.id.rbSitMode0
            1 -> R.id.rbSitMode1
            else -> R.id.rbSitMode2
        }

        binding.rgSitMode.check(modeId)
        isInitDeviceInfo = false
    }

    /**
     * Does not touch isInitDeviceInfo, since setting label text fires no listener.
     */
    fun displaySedentaryPeriod(start: Int, end: Int) {
        val startTime = getSedentaryTime(start)
        val endTime = getSedentaryTime(end)
        binding.tvSedentaryTime.text = "$startTime-$endTime"
    }

    fun getSedentaryTime(time: Int): String {
        // The value packs the hour above the low eight bits and the minute in the low byte: 3102,
        // that is 0x0C1E, gives hour 12 and minute 30, shown as "12:30".
        val startHour = String.format("%02d", time.shr(8))
        val startMinute = String.format("%02d", time.toByte())
        return "$startHour:$startMinute"
    }

    fun showDeviceInfo(it: IntArray) {
        isInitDeviceInfo = true
        // Indexes 0 to 6 are read, so a shorter array throws.
        val sedentaryTime = it[0]
        val sRemindersSEn = it[1]
        val sedentaryStartTime = it[2]
        val sedentaryEndTime = it[3]


        val info4 = it[4]
        val info5 = it[5]
        val sDontDisEn = it[6]

        // Set first, while the flag raised above is still up; the helpers below each lower the
        // flag when they return.
        binding.checkBoxSitNoonBreak.isChecked = sDontDisEn == 1

        displaySedentaryPeriod(sedentaryStartTime, sedentaryEndTime)
        displaySedentaryEnable(sRemindersSEn)
        displaySedentaryTime(sedentaryTime)
        isInitDeviceInfo = false
    }

    fun pushSitEvent(pushName: String, key: String, value: Int) {
        pushEvent(
            context,
            getDeviceControlTag(macAddress, pushName),
            getEventMap(key, value)
        )
    }

    /**
     * Reports whether the newly checked button is being pressed, so only touch-driven checks count
     * as user input.
     */
    fun isUserChecked(group: RadioGroup, checkId: Int): Boolean {
        val btn = group.findViewById<RadioButton>(checkId)
        return btn.isPressed
    }


    fun resetView() {
        val animationSet = AnimationUtils.loadAnimation(context, com.jalralor.common.R.anim.reset_sitreminder)
        // fillAfter keeps the content at the animation's end state once it finishes.
        animationSet.fillAfter = true
        binding.rlAnim.startAnimation(animationSet)
    }

    /**
     * Any state other than 0 uses the turn-off encoding. The first two entries of each parsed time
     * array are passed as the start and end pairs. The bytes are written to the device and also
     * returned.
     */
    fun setSedentaryReminderTime(startTime: String, endTime: String, state: Int): ByteArray {
        val startA = getFormatTimeArray(startTime)
        val endA = getFormatTimeArray(endTime)
        val value = if (state == 0) {
            setSedentaryReminderTurnOnTime(startA[0], startA[1], endA[0], endA[1])
        } else {
            setSedentaryReminderTurnOffTime(startA[0], startA[1], endA[0], endA[1])
        }
        BleDeviceOperation.getInstance().writeData(value, macAddress)
        return value
    }

    fun changeSitViewStatus(open: Boolean) {
        // The mask is shown over the controls while reminders are off and hidden while they are
        // on.
        binding.maskDmTop.visibility = if (open) View.GONE else View.VISIBLE
        binding.rbSitTime0.isEnabled = open
        binding.rbSitTime1.isEnabled = open
        binding.rbSitTime2.isEnabled = open
        binding.tvSedentaryTime.isEnabled = open
        // Disables every child of the mode group, not just the radio buttons.
        binding.rgSitMode.children.forEach {
            it.isEnabled = open
        }
        sitEnable = open
        // Only user toggles reach the device; display-driven calls run with the flag raised.
        if (!isInitDeviceInfo) {
            BleDeviceOperation.getInstance().writeData(setSedentaryReminderStatus(open), macAddress)
        }

    }

    fun changeDialogSize(offsetPercent: Float) {
        // The height is read once, at the first call, and reused, so later layout changes do not
        // alter the shift.
        if (viewHeight == 0) {
            viewHeight = binding.rlAnim.height
        }
        // Shrinks linearly with the drag: an offset of 0.5 gives scale 0.9, and 1.0 gives 0.8.
        val scaleY = 1 - offsetPercent * 0.2
        val scaleAnimation = ScaleAnimation(
            lastScale.toFloat(),
            scaleY.toFloat(),
            lastScale.toFloat(),
            scaleY.toFloat(),
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        // Moves the view up by 12 percent of its height at full offset: with a height of 1000 and
        // offset 0.5 the shift is -60.
        val translate = -viewHeight * 0.12f * offsetPercent
        val translateTo = TranslateAnimation(0f, 0f, lastTranslate.toFloat(), translate)
        val animationSet = AnimationSet(true).also {
            it.addAnimation(scaleAnimation)
            it.fillAfter = true
            it.addAnimation(translateTo)
        }
        binding.rlAnim.startAnimation(animationSet)
        // Stored for the next call to start from.
        lastTranslate = translate.toDouble()
        lastScale = scaleY
    }


    /**
     * Start at identity: scale 1 and no shift.
     */
    var lastScale = 1.0
    var lastTranslate: Double = 0.0
    var viewHeight: Int = 0


    override fun onDragDismiss() {

    }

    /**
     * Forwards the drag offset so the content view scales and shifts with it.
     */
    override fun onSizeChange(offsetPercent: Float) {
        changeDialogSize(offsetPercent)
    }

    var sitEnable : Boolean? = null

    override fun onDestroy() {
        super.onDestroy()
        info(TAG, "onDestroy: ")
    }
}
