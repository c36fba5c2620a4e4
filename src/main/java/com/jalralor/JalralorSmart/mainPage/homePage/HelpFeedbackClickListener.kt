/*
 * Debounced handler for the help-and-feedback entry. After the 400 ms check it may send the tag
 * event, then always sends a home-control click event. It then routes to the help activity by
 * path, passing the fragment's diyPageName under KEY_FirstPageName.
 */
package com.jalralor.JalralorSmart.mainPage.homePage

import android.view.View
import com.ralravan.common.router.CommonRouterManger
import com.jalralor.JalralorSmart.utils.getHomeControlTag
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

private class HelpFeedbackClickListener(
    private val lastClick: Ref.LongRef,
    private val logTag: String,
    private val fragment: HomePageFragment,
) : View.OnClickListener {
    override fun onClick(v: View) {
        var gap = System.currentTimeMillis() - lastClick.element
        info(logTag, "setSafeListener:gapss $gap 400")
        // A negative gap becomes 400 and passes the check.
        if (gap < 0) {
            gap = 400L
        }
        if (gap < 400L) {
            return
        }
        lastClick.element = System.currentTimeMillis()
        if (!(v.tag == null || !v.tag.toString().contains("T6"))) pushEvent(
            v.context,
            v.tag.toString()
        )
        // This event is sent on every accepted click, separate from the tag event, so a single
        // click may report two events.
        pushEvent(fragment.requireContext(), getHomeControlTag("HelpAndFeedClick"))
        //点击跳操作帮助页面
        CommonRouterManger.getInstance().navigationActivityParams(
            "/module_setting/HelpActivity",
            Pair("KEY_FirstPageName", fragment.diyPageName)
        )
    }
}
