/*
 * Opens the desk settings screen for the current device after a debounced click. An accepted click
 * first stores the click time in the shared LongRef and reports a "T6" view tag if there is one.
 * It then logs a "MoreSettingClick" control event tagged with the current device and starts
 * DeskSettingActivity, passing the device as JSON.
 */
package com.jalralor.JalralorSmart.deviceManager.desk

import android.view.View
import com.google.gson.Gson
import com.jalralor.JalralorSmart.utils.getDeviceControlTag
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

////////////////////////////////////////////////////////////////////
////////////////                                                ////
////////////////                    点击事件                    ////
////////////////                                                ////
////////////////////////////////////////////////////////////////////
// 防抖
internal class DeskDmActivityInitClickListener1(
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
        // The time is stored before any side effect, so a second tap within 400 ms is dropped even
        // while the next screen is starting.
        lastClick.element = System.currentTimeMillis()
        if (!(v.tag == null || !v.tag.toString().contains("T6"))) {
            pushEvent(v.context, v.tag.toString())
        }
        pushEvent(deskDmActivity, getDeviceControlTag(deskDmActivity.getCurrentDevice(),"MoreSettingClick"))
        // The device is passed as a JSON string under "KEY_DEVICE". Gson turns a null device into
        // the text "null", which is what the settings screen would then receive.
        deskDmActivity.startActivity(DeskSettingActivity::class.java, "KEY_DEVICE", Gson().toJson(deskDmActivity.getCurrentDevice()))
    }
}
