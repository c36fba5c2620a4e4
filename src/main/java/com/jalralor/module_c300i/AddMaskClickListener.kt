/*
 * Click handler that throttles taps and, for a view whose tag text contains "T6", sends that tag
 * to pushEvent on the view's context. It does nothing further after a tap passes. Listeners given
 * the same lastClick holder share one throttle window.
 */
package com.jalralor.module_c300i

import android.view.View

import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent

import kotlin.jvm.internal.Ref

class AddMaskClickListener constructor(private val lastClick: Ref.LongRef, private val logTag:String) : View.OnClickListener {

    override fun onClick(view: View) {
        val gap = System.currentTimeMillis() - lastClick.element
        info(
            logTag,
            "setSafeListener:gapss $gap 400"
        )
        // A gap under 400 ms is dropped without updating lastClick. A negative gap (current time
        // earlier than the stored one) counts as 400 and passes: last=1000, now=900 gives -100,
        // which is read as 400.
        if ((if (gap < 0) 400L else gap) < 400) {
            return
        }
        lastClick.element = System.currentTimeMillis()
        if (view.tag != null && view.tag.toString().contains("T6")) {
            view.context.pushEvent(view.tag.toString())
        }

    }
}
