package com.jalralor.JalralorSmart.mainPage.homePage

import android.view.View
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

private class EditUserInfoClickListener(
    private val lastClick: Ref.LongRef,
    private val logTag: String,
    private val fragment: HomePageFragment,
) : View.OnClickListener {
    /**
     * Debounced handler for the edit-user-info entry. It ignores taps within 400 ms of the last
     * accepted one, may send the view's tag as an event, then asks the fragment to open user info
     * editing.
     */
    override fun onClick(v: View) {
        var gap = System.currentTimeMillis() - lastClick.element
        info(logTag, "setSafeListener:gapss $gap 400")
        // A negative gap becomes 400, so the tap is accepted.
        if (gap < 0) {
            gap = 400L
        }
        if (gap < 400L) {
            return
        }
        lastClick.element = System.currentTimeMillis()
        // The tag event only fires for a non-null tag whose text contains "T6".
        if (!(v.tag == null || !v.tag.toString().contains("T6"))) pushEvent(
            v.context,
            v.tag.toString()
        )
        fragment.toEditUserInfo()
    }
}
