/*
 * A bottom popup that sets a seat's ventilation fan strength and run time over BLE and shows what
 * the device reports back. onCreate fills the localized texts, registers the LiveDataBus observers
 * and the click handlers, then writes a query for the current state. Device notifications pass
 * through displayVan, which raises isInitDeviceInfo while it checks a radio button so that the
 * change-listener does not write that level back. The time picker writes the chosen minutes and
 * refreshes the label through showAirCountTime. Drag offsets from the popup arrive in onSizeChange
 * and shrink and lift rlAnim.
 */
package com.jalralor.JalralorSmart.dmDialog

import android.animation.ObjectAnimator
import android.content.Context
import android.util.Log
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopupext.listener.CommonPickerListener
import com.lxj.xpopupext.popup.JalralorDragBottomPopup
import com.jalralor.JalralorSmart.entiy.DeviceNotifyData
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.getFanCountTime
import com.jalralor.JalralorSmart.utils.getFanTime
import com.jalralor.JalralorSmart.utils.getMassageInfo
import com.jalralor.JalralorSmart.utils.setFanStrength
import com.jalralor.JalralorSmart.utils.setFanTime
import com.jalralor.JalralorSmart.utils.showAirTimePicker
import com.jalralor.JalralorSmart.utils.getDeviceControlPageName
import com.jalralor.JalralorSmart.utils.getDeviceControlTag
import com.jalralor.JalralorSmart.utils.getDeviceModelTagByMac
import com.jalralor.JalralorSmart.utils.getEventMap
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.equipment.R
import com.jalralor.equipment.databinding.DialogDmAirBinding

class DmAirDialog(context: Context) : BottomPopupView(context) ,
    JalralorDragBottomPopup.onDialogDismissListener {

    private val TAG: String = "DmAirDialog"
    public lateinit var binding: DialogDmAirBinding
    public var macAddress: String? = null
    /**
     * The last minute value shown, whether picked or reported, given to the time picker as its
     * initial selection; it starts at 15.
     */
    var currentSelected = 15
    /**
     * True only while displayVan checks a radio button itself, so the checked-change listener
     * returns early instead of writing data and pushing an event.
     */
    private var isInitDeviceInfo = false
    var diyPageName = ""
    /**
     * Stays null until the user picks a level; after that it is false for level 0 and true for
     * levels 1 and 2.
     */
    public var airEnable: Boolean? = null
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_dm_air
    }

    var animlist = ArrayList<ObjectAnimator>()
    override fun onCreate() {
        super.onCreate()
        binding = DialogDmAirBinding.bind(popupImplView)
        super.onCreate()
        getShowText("device_ventilation", binding.tvAppUpdateTitle.context)
        ?.let { binding.tvAppUpdateTitle.setText(it) }
        getShowText("device_air_time", binding.tvMassageTimeTitle.context)
        ?.let { binding.tvMassageTimeTitle.setText(it) }
        getShowText("device_air_off", binding.rbMassageShoulderLevel0.context)
        ?.let { binding.rbMassageShoulderLevel0.setText(it) }
        getShowText("device_air_weak", binding.rbMassageLevel1.context)
        ?.let { binding.rbMassageLevel1.setText(it) }
        getShowText("device_air_strong", binding.rbMassageLevel2.context)
        ?.let { binding.rbMassageLevel2.setText(it) }
        // The level comes from the checked id: the off button gives 0, rbMassageLevel1 gives 1,
        // and any other id gives 2.
        binding.rgMassageLevel.setOnCheckedChangeListener { group, checkedId ->
            if (isInitDeviceInfo)
                return@setOnCheckedChangeListener
            val level: Int = if (checkedId == R.id.rbMassageShoulderLevel0) {
                0
            } else if (checkedId == R.id.rbMassageLevel1) {
                1
            } else {
                2
            }
            airEnable = (level != 0)
            startAnim(level)
            BleDeviceOperation.getInstance().writeData(setFanStrength(level), macAddress)
            context.pushEvent(
                macAddress.getDeviceControlTag("SeatVentilationIntensityClick_VentilationIntensityTracking"),
                getEventMap("code", level)
            )
        }
        // The tag keeps the event name; the click handler pushes it only when it contains "T6".
        binding.tvMassageTimeTitle.tag =
            macAddress.getDeviceControlTag("SeatVentilationDurationClick")

        // Ignore clicks that follow the previous one within 400 ms
        var lastClick = 0L
        binding.tvMassageTimeTitle.setOnClickListener {
            // For example, a click 300 ms after the last accepted one gives a gap of 300 and is
            // dropped. A negative gap, from the clock moving backwards, is treated as 400 so the
            // click goes through.
            val gap = System.currentTimeMillis() - lastClick
            info("FragmentUtils", "setSafeListener:gapss " + gap + " 400")
            if ((if (gap < 0L) 400L else gap) < 400L)
                return@setOnClickListener
            lastClick = System.currentTimeMillis()
            if (binding.tvMassageTimeTitle.tag != null && binding.tvMassageTimeTitle.tag.toString().contains("T6"))
                context.pushEvent(binding.tvMassageTimeTitle.tag.toString())
            showAirDialog()
        }
        initListener()
        // initListener has already registered the observers when this state query is written.
        BleDeviceOperation.getInstance().writeData(getMassageInfo(), macAddress)
        initAnim()
        diyPageName =
            macAddress.getDeviceControlPageName("SeatVentilationPage_" + macAddress.getDeviceModelTagByMac())
        AppLogAgent.onPageStart(diyPageName)
    }

    override fun onDismiss() {
        super.onDismiss()
        AppLogAgent.onPageEnd(diyPageName)
    }

    fun startAnim(value: Int) {
        val bg = when(value){
            0-> R.drawable.set_windpower_lv0img
            1-> R.drawable.set_windpower_lv1img
            else-> R.drawable.set_windpower_lv2
        }
        binding.ivAirTurn.setImageResource(bg)
    }

    fun initAnim() {
        animlist.add(getAnim(800))
        animlist.add(getAnim(500))

    }

    //风扇旋转动画
    fun getAnim(duration: Long): ObjectAnimator {
        // Rotates from the view's current angle to 360 degrees at a steady rate and restarts
        // without end.
        val img = binding.ivAirTurn
        val animator =
            ObjectAnimator.ofFloat(img, "rotation", img.rotation, 360F ).setDuration(duration);
        animator.interpolator= LinearInterpolator()
        animator.setRepeatCount(ObjectAnimator.INFINITE)
        animator.setRepeatMode(ObjectAnimator.RESTART)
        return animator
    }


    fun initListener() {
        // The first element of the IntArray is read as the fan level.
        LiveDataBus.get().with("Notify_DeviceMassageInfo").observe(this) {
            displayVan((it as IntArray)[0])
        }
        LiveDataBus.get().with("Notify_DeviceNotifyData", DeviceNotifyData::class.java)
            .observe(this@DmAirDialog) {
                val dataType = it.dataType
                // A missing dataValue is handled as 0, so a level notification without a value
                // shows the off state.
                val value = it.dataValue ?: 0
                // 0x100C carries the fan level; 0x116C and 0x116A both carry a minute value for
                // the time label.
                if (dataType != null && dataType == 0x100C) {
                    Log.i(TAG, "initListener: " + value)
                    displayVan(value)
                } else if (dataType != null && dataType == 0x116C) {
                    showAirCountTime(value)
                } else if (dataType != null && dataType == 0x116A) {
                    showAirCountTime(value)
                    info(TAG, "initListener:ADDRESS_FanTimeSet " + value)
                }
            }
    }

    /**
     * Level 1 or 2 checks its own button, and any other value checks the off button. The guard
     * flag is cleared only after the follow-up write, and macAddress!! throws if no address was
     * set.
     */
    fun displayVan(value: Int) {
        isInitDeviceInfo = true
        when (value) {
            1 -> binding.rbMassageLevel1.isChecked = true
            2 -> binding.rbMassageLevel2.isChecked = true
            else -> binding.rbMassageShoulderLevel0.isChecked =
                true
        }
        startAnim(value)
        // The follow-up query depends on the level: getFanTime when it is off and getFanCountTime
        // while it runs.
        if (value == 0) {
            BleDeviceOperation.getInstance().writeData(getFanTime(), macAddress!!)
        } else {
            BleDeviceOperation.getInstance().writeData(getFanCountTime(), macAddress!!)
        }
        isInitDeviceInfo = false
    }

    /**
     * itemName is parsed with toInt and macAddress!! is required, so a name that is not a number,
     * or a missing address, throws.
     */
    fun showAirDialog() {
        showAirTimePicker(
            context,
            currentSelected,
            this,
            macAddress!!,
            object : CommonPickerListener {
                override fun onItemSelected(position: Int, itemName: String?) {
                    macAddress?.let {
                        BleDeviceOperation.getInstance().writeData(setFanTime(itemName!!.toInt()), it)
                    }
                    showAirCountTime(itemName!!.toInt())
                    context.pushEvent(macAddress.getDeviceControlTag("SeatVentilationDurationConfirmClick"),getEventMap("VentilationDurationTracking",itemName.toInt()))
                }

                override fun onCancel() {
                    context.pushEvent(macAddress.getDeviceControlTag("SeatVentilationDurationCancelClick"))
                }

            })
    }

    /**
     * The suffix depends on the checked button. With off checked, 15 shows as "15 <minute>". With
     * a level on, the count text is added after it. The Chinese strings are only used when
     * getShowText returns null.
     */
    fun showAirCountTime(time: Int) {
        currentSelected = time
        if (binding.rbMassageShoulderLevel0.isChecked) {
            binding.tvsHOUDLerMassageTime.setText(
                "${time} ${
                    getShowText("common_minute", context) ?: "分钟"
                }"
            )
        } else {
            binding.tvsHOUDLerMassageTime.setText(
                "${time} ${
                    getShowText("common_minute", context) ?: "分钟"
                } ${getShowText("device_massage_count", context) ?: "后结束"}"
            )
        }
    }

    /**
     * These keep the end state of the last drag animation so that the next one starts where it
     * stopped.
     */
    var lastTranslate = 0.0
    var lastScale = 1.0
    var viewHeight = 0

    /**
     * The scale is 1 - 0.2 * offSet and the shift is -height * 0.12 * offSet. For example, an
     * offset of 0.5 with a height of 200 gives a scale of 0.9 and a shift of -12. Each animation
     * runs from the stored last values, and setFillAfter keeps its end state in place. The height
     * is read again on later calls while it is still 0.
     */
    fun changeDialogSize(offSet: Float) {
        if (viewHeight == 0)
            viewHeight = binding.rlAnim.height
        val scale = 1 - 0.2 * offSet
        val scaleAnimation = ScaleAnimation(
            (lastScale).toFloat(),
            (scale).toFloat(),
            (lastScale).toFloat(),
            (scale).toFloat(),
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        val nowTranslate = -viewHeight * 0.12f * offSet
        val scanAnim =
            TranslateAnimation(0f, 0f, (lastTranslate).toFloat(), nowTranslate)
        val set = AnimationSet(true)
        set.addAnimation(scaleAnimation)
        set.setFillAfter(true)
        set.addAnimation(scanAnim)
        binding.rlAnim.startAnimation(set)
        lastTranslate = nowTranslate.toDouble()
        lastScale = scale
    }

    /**
     * The drag popup reports its offset here, and it goes straight to the resize animation.
     */
    override fun onSizeChange(pos: Float) {
        changeDialogSize(pos)
    }

    var onclickListener: onClickListener?
        get() = null
        set(value) {}

    override fun onDragDismiss() {
    }

    interface onClickListener {
    }

}
