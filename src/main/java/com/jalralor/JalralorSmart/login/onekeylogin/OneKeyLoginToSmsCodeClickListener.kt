/*
 * Debounced click handler that switches to the SMS code login page. It pushes a CodeLoginClick
 * event, choosing the OS tag for email accounts and the CN tag otherwise, then calls
 * toCodeLoginPage(true). Unlike the password listener it runs no agreement check first.
 */
package com.jalralor.JalralorSmart.login.onekeylogin

import android.view.View
import com.jalralor.JalralorSmart.utils.getLoginCNControlTag
import com.jalralor.JalralorSmart.utils.getLoginOSControlTag
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.isEmailAccount
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class OneKeyLoginToSmsCodeClickListener(
    private val lastClick: Ref.LongRef,
    private val logTag: String,
    private val activity: OneKeyLoginActivity,
) : View.OnClickListener {

    override fun onClick(v: View) {
        val gap = System.currentTimeMillis() - lastClick.element
        info(logTag, "setSafeListener:gapss $gap 400")
        // A negative gap is treated as 400, so the click passes.
        if ((if (gap < 0) 400L else gap) < 400) {
            return
        }
        lastClick.element = System.currentTimeMillis()

        // Track control event
        v.tag?.let {
            if (it.toString().contains("T6")) {
                pushEvent(v.context, it.toString())
            }
        }

        // Tag chosen per click from isEmailAccount(), so it follows the current account type.
        pushEvent(
            activity,
            if (isEmailAccount()) getLoginOSControlTag("CodeLoginClick")
            else getLoginCNControlTag("CodeLoginClick")
        )
        activity.toCodeLoginPage(true)
    }
}
