/*
 * Raises the desk by one step on a debounced click. It logs "UpButtonClick" and sets the device's
 * mode-set height to 0. If the binding's checkboxVChip is checked, it shows the lock tips dialog.
 * Otherwise it checks the height limit and sends a command built from the current height plus 2 to
 * the current device's MAC address.
 */
package com.jalralor.JalralorSmart.deviceManager.desk

import android.view.View
import com.jalralor.JalralorSmart.utils.changeModeHeight2
import com.jalralor.JalralorSmart.utils.checkLimitHeight
import com.jalralor.JalralorSmart.utils.getDeviceControlTag
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

internal class DeskDmActivityInitClickListener6(
    private val lastClick: Ref.LongRef,
    private val logTag: String,
    private val deskDmActivity: DeskDmActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val gaps: Long = System.currentTimeMillis() - lastClick.element
        info(logTag, "setSafeListener:gapss $gaps 400")
        // Ignore clicks within 400 ms of the last one; a negative gap counts as elapsed
        if ((if (gaps < 0L) 400L else gaps) < 400L) {
            return
        }
        lastClick.element = System.currentTimeMillis()
        if (!(v.tag == null || !v.tag.toString().contains("T6"))) {
            pushEvent(v.context, v.tag.toString())
        }
        pushEvent(deskDmActivity, getDeviceControlTag(deskDmActivity.getCurrentDevice(),"UpButtonClick"))
        // This runs before the checkbox test, so it happens even when the tips dialog is shown.
        // The safe call skips it when getJalralorDevice returns null.
        deskDmActivity.getJalralorDevice()?.setModeSetHeight(0)
        // In the checked branch no command is sent; the dialog replaces the move.
        if (deskDmActivity.binding.checkboxVChip.isChecked) {
            deskDmActivity.showLockTipsDialog()
        } else {
            // Direction 0 marks the upward move, and the Down listener passes 1. Nothing here
            // reads a result from this call, so the send below still follows unless it throws.
            checkLimitHeight(0, deskDmActivity.currentHeight,deskDmActivity)
            // The target is two units above the current height, for example 100 becomes 102. The
            // !! throws if there is no current device or its macAddress is null.
            deskDmActivity.sendDataToDevice(changeModeHeight2(deskDmActivity.currentHeight + 2),
                deskDmActivity.getCurrentDevice()?.macAddress!!
            )
        }
    }
}
