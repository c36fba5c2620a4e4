/*
 * Click handler for the firmware check button. It drops clicks that arrive within 400 ms of the
 * last accepted one and records analytics events. It then shows a progress dialog and asks the
 * activity for the device version.
 */
package com.jalralor.b100i

import kotlin.jvm.internal.Ref

class SafeClickCheckFirmware(
    private val lastClick: Ref.LongRef,
    private val logTag: String,
    private val activity: BSeriesOtaActivity,
) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) {
        val gap = System.currentTimeMillis() - lastClick.element
        com.jalralor.JalralorSmart.utils.info(logTag, "setSafeListener:gapss $gap ${400}")
        // A negative gap, which happens when the clock is set back, is treated as 400 and passes.
        // For example, a gap of 250 returns here, while a gap of 400 goes on.
        if ((if (gap < 0) 400L else gap) < 400L) return

        lastClick.element = System.currentTimeMillis()
        if (view.tag != null && view.tag.toString().contains("T6")) {
            com.jalralor.JalralorSmart.utils.pushEvent(view.context, view.tag.toString())
        }
        com.jalralor.JalralorSmart.utils.pushEvent(
            activity,
            com.jalralor.JalralorSmart.utils.getDeviceControlTag(
                activity.bindDeviceResultBean,
                "FirmwareCheckUpdateClick"
            )
        )
        activity.showProgressDialog("")
        activity.recordOtaLog("init", "点击检查固件更新")
        activity.getDeviceVersion()
    }
}
