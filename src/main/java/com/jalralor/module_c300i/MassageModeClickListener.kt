/*
 * Throttled click handler that starts the activity's selected massage mode on the device. After
 * the gap check, it logs the click together with the mode level. It then asks checkOpDevice
 * whether the current MAC may be operated. If so, it builds a list of command byte arrays, hands
 * them to checkSceneEnable and records the mode level. Otherwise it only marks the mode control
 * icon selected.
 */
package com.jalralor.module_c300i

import android.view.View

import com.jalralor.JalralorSmart.utils.checkOpDevice
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.module_c300i.ble.enableVibrationMassageWaist
import com.jalralor.module_c300i.ble.massageModel
import com.jalralor.module_c300i.ble.setMassageModel

import kotlin.jvm.internal.Ref

class MassageModeClickListener(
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
        activity.logControlEvent(
            "MassageModeClick_MassageModeTracking", "Mode", activity.massageModeLevel
        )
        // The ?. call passes a null MAC when no device is set instead of throwing.
        if (checkOpDevice(activity.currentDevice?.macAddress, activity)) {
            val modelArr = ArrayList<ByteArray>()

            // The commands are ordered: first the level command, then the shared massageModel
            // array, then the waist vibration enable, but only when it is needed.
            modelArr.add(setMassageModel(activity.massageModeLevel, activity.currentDevice?.macAddress))
            modelArr.add(massageModel)
            //添加震动
            if (!activity.binding.layoutModeMassage.checkboxMassage.isChecked) {
                // The checkbox is ticked in the same step that the vibration command is queued.
                // When it was already ticked, no vibration command is added.
                activity.binding.layoutModeMassage.checkboxMassage.isChecked = true
                modelArr.add(enableVibrationMassageWaist(true))
            }
            // checkSceneEnable receives all queued commands at once. changeMassageModeLevel then
            // gets the same level that was just encoded.
            activity.checkSceneEnable(modelArr)
            activity.changeMassageModeLevel(activity.massageModeLevel)
        } else {
            // When the device can't be operated, no commands are built and only the icon's
            // selected state changes.
            activity.binding.layoutModeMassage.ivMassageControlMode.isSelected = true
        }
    }
}
