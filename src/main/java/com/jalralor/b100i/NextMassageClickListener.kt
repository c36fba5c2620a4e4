/*
 * Debounced click handler that, after the 400 ms check and the T6 event, forwards the click by
 * calling performClick on the fragment's ivHomeMassageNext view.
 */
package com.jalralor.b100i

import android.view.View
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class NextMassageClickListener(
    val lastClick: Ref.LongRef,
    private val TAG: String,
    private val fragment: HomeB100iFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        //阻止400毫秒内重复点击
        var gap: Long = System.currentTimeMillis() - lastClick.element
        info(TAG, "setSafeListener:gapss $gap 400")
        gap = if (gap <0) 400 else gap
        if (gap < 400) {
            return
        }
        lastClick.element = System.currentTimeMillis()

        v.tag?.let {
            if (it.toString().contains("T6")) {
                pushEvent(context = v.context, name = v.tag.toString())
            }
        }

        // performClick runs whatever listener ivHomeMassageNext has, so this view behaves like
        // that one.
        fragment.binding.ivHomeMassageNext.performClick()
    }
}
