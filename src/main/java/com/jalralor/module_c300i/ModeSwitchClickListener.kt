/*
 * Throttled click handler that toggles the activity's current scene on or off. When checkOpDevice
 * allows the current device, it flips isSceneEnable and then pushes the new state out in order:
 * the pause/open icon, a progress view redraw, setModeData for the selected mode position, the
 * airbag level and the device animation. Turning the scene off clears selections, while turning it
 * on resets the progress view to the full duration.
 */
package com.jalralor.module_c300i

import android.view.View

import com.jalralor.JalralorSmart.utils.checkOpDevice
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.equipment.R

import kotlin.jvm.internal.Ref

class ModeSwitchClickListener(
    private val lastClick: Ref.LongRef,
    private val logTag: String,
    private val activity: C300IManagerActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val gap = System.currentTimeMillis() - lastClick.element
        info(logTag, "setSafeListener:gapss $gap 400")
        if ((if (gap < 0) 400L else gap) < 400) {
            return
        }
        lastClick.element = System.currentTimeMillis()
        if (view.tag != null && view.tag.toString().contains("T6")) {
            view.context.pushEvent(view.tag.toString())
        }
        // isOpen is computed before the flip, so 1 means this click turns the scene on and 0 means
        // it turns it off.
        activity.logControlEvent(
            "ModeSwitchClick_ModeSwitchTracking",
            "isOpen",
            if (activity.isSceneEnable) 0 else 1
        )
        if (checkOpDevice(activity.currentDevice?.macAddress, activity)) {
            // Every line below reads the flipped value, so the toggle must come first.
            activity.isSceneEnable = !activity.isSceneEnable
            activity.binding.ivModePause.setImageResource(
                if (activity.isSceneEnable) R.drawable.device_mode_pause
                else R.drawable.device_mode_open
            )
            // The progress view is enabled with progress drawing turned off, then redrawn through
            // postInvalidate.
            activity.binding.dmMassageProgressView.massageEnable = true
            activity.binding.dmMassageProgressView.drawProgress = false
            activity.binding.dmMassageProgressView.postInvalidate()
            // currentDevice!! throws if no device is set, even though checkOpDevice above received
            // the MAC through ?.
            setModeData(activity.modeSelectedPosition, activity.isSceneEnable, activity.currentDevice!!.macAddress)
            activity.setAirbagLevel(activity.modeSelectedPosition, activity.isSceneEnable)
            activity.enableDeviceAnim(activity.isSceneEnable)
            if (!activity.isSceneEnable) {
                activity.clearCheck()
            } else {
                // Both arguments are getMaxTime()*60, so a max of 15 gives 900 and 900, meaning
                // current and total start out equal.
                activity.binding.dmMassageProgressView.updateProgress(activity.getMaxTime()*60,activity.getMaxTime()*60)
            }
        }
    }
}
