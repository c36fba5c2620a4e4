/*
 * Toggles the device's intelligent scene mode after a 400 ms click throttle and a device check. It
 * reads the current scene flag, sends the flipped value with the selected mode position and
 * updates the main screen. On switching off it resets the time pickers and clears checks; on
 * switching on it shows heating, massage and full progress.
 */
package com.jalralor.b100i

import android.view.View
import com.jalralor.JalralorSmart.utils.checkOpDevice
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.setCheckTime
import com.jalralor.deviceb100i.databinding.ActivityB100iManagerBinding
import com.jalralor.equipment.R
import com.jalralor.module_c300i.setBseriModeData
import kotlin.jvm.internal.Ref

/**
 * 主界面模式切换按钮点击事件
 */
class InitModeSwitchClickListener(
    private val lastClick: Ref.LongRef,
    private val TAG: String,
    private val activity: B100IManagerActivity
) : View.OnClickListener {
    /**
     * Read through the activity on each access, so it follows whatever binding the activity holds.
     */
    private val binding: ActivityB100iManagerBinding
        get() = activity.binding

    override fun onClick(v: View) {
        val gap = System.currentTimeMillis() - lastClick.element
        info(TAG, "setSafeListener:gapss $gap 400")
        if ((if (gap < 0) 400L else gap) < 400L) {
            return
        }
        lastClick.element = System.currentTimeMillis()
        if (v.tag?.toString()?.contains("T6") == true) v.context.pushEvent(v.tag.toString())
        // Logs 1 when the scene is off (about to open) and 0 when on; it runs before
        // checkOpDevice, so it is logged even when the toggle is refused.
        activity.logControlEvent(
            "ModeSwitchClick_ModeSwitchTracking",
            "isOpen",
            if (activity.c300IDevice?.isSceneEnable ?: false) 0 else 1
        )
        if (!checkOpDevice(activity.currentDevice?.macAddress, activity)) {
            return
        }
        // Throws if c300IDevice is null at this point.
        val isModeCheck = activity.c300IDevice?.isSceneEnable!!
        val nextModeEnable = !isModeCheck
        binding.ivModePause.setImageResource(if (isModeCheck) R.drawable.device_mode_open else R.drawable.device_mode_pause)
        binding.dmMassageProgressView.massageEnable = true
        binding.dmMassageProgressView.drawProgress = false
        binding.dmMassageProgressView.postInvalidate()
        // Sends the new state, not the current one.
        setBseriModeData(activity.modeSelectedPosition, nextModeEnable, activity.currentDevice!!.macAddress)
        if (isModeCheck) {
            // Massage gets 15 with options 15, 20, 30; hot compress gets 10 with the activity's
            // heating options.
            val times = arrayOf(15, 20, 30)
            setCheckTime(15, times, binding.layoutModeMassageTime.rgSitTime, binding.layoutModeMassageTime.tvDiySitTime)
            setCheckTime(10, activity.heatingTimeArray, binding.layoutModeHotCompressTime.rgSitTime, binding.layoutModeHotCompressTime.tvDiySitTime)
            activity.clearCheck()
        } else {
            activity.updatePopup("INTELLIGENT_SCENE")
            activity.showHeatingInfo()
            activity.showMassageInfo()
            // Current and total are both maxTime minutes in seconds; maxTime 15 gives 900 and 900,
            // a full bar.
            binding.dmMassageProgressView.updateProgress(
                activity.maxTime * 60,
                activity.maxTime * 60
            )
        }
        activity.enableDeviceAnim(nextModeEnable)
    }
}
