/*
 * Click handler for the one-click login page. After a 400 ms debounce it logs tagged clicks and
 * ends page tracking for the one-click page. It then starts tracking the activity's own page and
 * closes the auth SDK login page. The last-click time lives in a Ref.LongRef, so every listener
 * given the same ref shares one debounce window.
 */
package com.jalralor.JalralorSmart.login.onekeylogin

import android.view.View
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class OneKeyLoginActivityOneClickListener(
    private val lastClick: Ref.LongRef,
    private val logTag: String,
    private val activity: OneKeyLoginActivity,
    private val authHelper: PhoneNumberAuthHelper,
) : View.OnClickListener {

    override fun onClick(v: View) {
        val gap = System.currentTimeMillis() - lastClick.element
        info(logTag, "setSafeListener:gapss $gap 400")
        // A negative gap (clock moved back) counts as 400 and lets the click through; e.g. a gap
        // of 250 returns early, while 400 proceeds.
        if ((if (gap < 0) 400L else gap) < 400) {
            return
        }
        // Stamped only after the debounce passes, so rejected clicks never extend the window.
        lastClick.element = System.currentTimeMillis()

        // Track control event
        v.tag?.let {
            if (it.toString().contains("T6")) {
                pushEvent(v.context, it.toString())
            }
        }

        AppLogAgent.onPageEnd(getPageViewName(activity.diyPageName ?: "", "OneClickPage"))
        AppLogAgent.onPageStart(activity.diyPageName)

        authHelper.quitLoginPage()
        // Recorded on the activity after quitting, so it knows the login page is no longer shown.
        activity.startShowLoginPage = false
    }
}
