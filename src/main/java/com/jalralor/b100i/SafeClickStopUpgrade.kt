package com.jalralor.b100i

import kotlin.jvm.internal.Ref

/**
 * Click handler for the stop-upgrade button. After the 400 ms debounce it logs the tap and opens
 * the activity's exit dialog. It sends no device-control event, only the T6 tag event when one is
 * present.
 */
class SafeClickStopUpgrade(
    private val lastClick: Ref.LongRef,
    private val logTag: String,
    private val activity: BSeriesOtaActivity,
) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) {
        val gap = System.currentTimeMillis() - lastClick.element
        com.jalralor.JalralorSmart.utils.info(logTag, "setSafeListener:gapss $gap ${400}")
        if ((if (gap < 0) 400L else gap) < 400L) return

        lastClick.element = System.currentTimeMillis()
        if (view.tag != null && view.tag.toString().contains("T6")) {
            com.jalralor.JalralorSmart.utils.pushEvent(view.context, view.tag.toString())
        }
        activity.recordOtaLog("init", "点击停止升级按钮")
        activity.showExitDialog()
    }
}
