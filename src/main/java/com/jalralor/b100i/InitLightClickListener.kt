/*
 * Opens the light dialog on click, ignoring clicks that come within 400 ms of the last accepted
 * one. The timestamp is held in a shared LongRef, so listeners given the same ref throttle each
 * other.
 */
package com.jalralor.b100i

import android.view.View
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

/**
 * Light按钮点击事件
 */
class InitLightClickListener(
    private val lastClick: Ref.LongRef,
    private val TAG: String,
    private val activity: B100IManagerActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val gap = System.currentTimeMillis() - lastClick.element
        info(TAG, "setSafeListener:gapss $gap 400")
        // A negative gap (clock moved back) counts as 400 and passes; a gap of 250 returns early.
        if ((if (gap < 0) 400L else gap) < 400L) {
            return
        }
        lastClick.element = System.currentTimeMillis()
        // An event is pushed only when the tag contains "T6".
        if (v.tag?.toString()?.contains("T6") == true) v.context.pushEvent(v.tag.toString())
        activity.showC300LightDialog()
    }
}
