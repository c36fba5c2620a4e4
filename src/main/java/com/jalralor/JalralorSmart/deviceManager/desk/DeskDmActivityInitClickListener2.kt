/*
 * Selects the sitting height preset. After the debounce and the optional "T6" tag event, it logs
 * "SittingHeightClick" for the current device and calls changeHeight(0). The sibling listeners use
 * index 1 for stance and 2 for custom, so this index must stay aligned with what changeHeight
 * expects.
 */
package com.jalralor.JalralorSmart.deviceManager.desk

import android.view.View
import com.jalralor.JalralorSmart.utils.getDeviceControlTag
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

internal class DeskDmActivityInitClickListener2(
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
        pushEvent(deskDmActivity, getDeviceControlTag(deskDmActivity.getCurrentDevice(),"SittingHeightClick"))
        // Index 0 pairs with the "SittingHeightClick" label. If either one changes, the reported
        // event no longer matches the requested preset.
        deskDmActivity.changeHeight(0)
    }
}
