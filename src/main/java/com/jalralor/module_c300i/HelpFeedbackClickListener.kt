/*
 * Throttled click handler that logs HelpFeedbackClick and routes to "/module_setting/HelpActivity"
 * through the common router. It passes the current device, serialized to JSON, under "KEY_DEVICE".
 * It uses the same 400 ms gap check, timestamp update and "T6" tag reporting as the other
 * listeners.
 */
package com.jalralor.module_c300i

import android.view.View

import com.ralravan.common.router.CommonRouterManger
import com.jalralor.JalralorSmart.entiy.toJson
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent

import kotlin.jvm.internal.Ref

class HelpFeedbackClickListener(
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
        activity.logControlEvent("HelpFeedbackClick")
        // currentDevice is required here. If it is null, !! throws after the event is logged and
        // before navigation.
        CommonRouterManger.getInstance().navigationActivityParams(
            "/module_setting/HelpActivity", Pair("KEY_DEVICE", activity.currentDevice!!.toJson())
        )
    }
}
