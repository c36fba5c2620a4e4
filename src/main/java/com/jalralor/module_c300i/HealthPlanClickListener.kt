/*
 * Throttled click handler that opens the health plan list for the activity's current device. Taps
 * within 400 ms of the last accepted tap on the shared timestamp are ignored. An accepted tap
 * updates the timestamp, reports a "T6" tag through pushEvent, logs HealthPlanClick and then
 * starts HealthPlanListActivity.
 */
package com.jalralor.module_c300i

import android.view.View

import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.module_c300i.healthPlan.HealthPlanListActivity

import kotlin.jvm.internal.Ref

class HealthPlanClickListener constructor(private val lastClick: Ref.LongRef,
                                          private val logTag:String,
                                          private val activity: C300IManagerActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        val gap = System.currentTimeMillis() - lastClick.element
        info(
            logTag,
            "setSafeListener:gapss $gap 400"
        )
        if ((if (gap < 0) 400L else gap) < 400) {
            return
        }
        lastClick.element = System.currentTimeMillis()
        if (view.tag != null && view.tag.toString().contains("T6")) {
            view.context.pushEvent(view.tag.toString())
        }
        activity.logControlEvent("HealthPlanClick")
        // currentDevice must be set when a tap is accepted, because !! throws on null. The
        // device's MAC address is passed under "KEY_Address".
        activity.startActivity(HealthPlanListActivity::class.java,"KEY_Address",activity.currentDevice!!.macAddress)



    }
}
