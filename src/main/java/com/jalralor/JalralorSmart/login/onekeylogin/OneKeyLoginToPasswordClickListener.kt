/*
 * Debounced click handler that moves from one-key login to password login. It pushes a
 * PwdLoginClick event, using the OS tag variant for email accounts and the CN variant otherwise.
 * It opens PasswordLoginActivity only when the activity's checkAgree(true) passes. The 400 ms
 * window is shared through the last-click ref.
 */
package com.jalralor.JalralorSmart.login.onekeylogin

import android.view.View
import com.jalralor.JalralorSmart.login.passwordLogin.PasswordLoginActivity
import com.jalralor.JalralorSmart.utils.getLoginCNControlTag
import com.jalralor.JalralorSmart.utils.getLoginOSControlTag
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.isEmailAccount
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class OneKeyLoginToPasswordClickListener(
    private val lastClick: Ref.LongRef,
    private val logTag: String,
    private val activity: OneKeyLoginActivity,
) : View.OnClickListener {

    override fun onClick(v: View) {
        val gap = System.currentTimeMillis() - lastClick.element
        info(logTag, "setSafeListener:gapss $gap 400")
        // A negative gap counts as 400 and proceeds; a gap of 300 returns early.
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

        // The event is pushed even if the agreement check below fails.
        pushEvent(
            activity,
            if (isEmailAccount()) getLoginOSControlTag("PwdLoginClick")
            else getLoginCNControlTag("PwdLoginClick")
        )

        // When checkAgree returns false nothing else happens. needShowAuthPage is cleared before
        // startActivity, so the flag is already set when the new activity launches.
        activity.takeIf { it.checkAgree(true) }?.apply {
            needShowAuthPage = false; startActivity(PasswordLoginActivity::class.java)
        }
    }
}
