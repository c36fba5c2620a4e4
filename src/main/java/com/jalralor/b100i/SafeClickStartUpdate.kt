package com.jalralor.b100i

import kotlin.jvm.internal.Ref

/**
 * Click handler for the start-update button. It applies the same 400 ms debounce against the
 * timestamp ref and logs analytics events. It starts OTA preparation only when the activity's
 * Bluetooth state check passes.
 */
class SafeClickStartUpdate(
    private val lastClick: Ref.LongRef,
    private val logTag: String,
    private val activity: BSeriesOtaActivity,
) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) {
        val gap = System.currentTimeMillis() - lastClick.element
        com.jalralor.JalralorSmart.utils.info(logTag, "setSafeListener:gapss $gap ${400}")
        if ((if (gap < 0) 400L else gap) < 400L) return

        lastClick.element = System.currentTimeMillis()
        // Only a tag containing T6 is sent as its own event, while the start-update event is sent
        // on every accepted click.
        if (view.tag != null && view.tag.toString().contains("T6")) {
            com.jalralor.JalralorSmart.utils.pushEvent(view.context, view.tag.toString())
        }
        com.jalralor.JalralorSmart.utils.pushEvent(
            activity,
            com.jalralor.JalralorSmart.utils.getDeviceControlTag(
                activity.bindDeviceResultBean,
                "FirmwareStartUpdateClick"
            )
        )
        // When checkBleState returns false nothing more happens, yet the click has already reset
        // the debounce window.
        if (activity.checkBleState()) {
            activity.recordOtaLog("init", "点击更新按钮")
            activity.preOta()
        }
    }
}
