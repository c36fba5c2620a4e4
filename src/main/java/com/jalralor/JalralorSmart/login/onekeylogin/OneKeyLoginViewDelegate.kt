/*
 * Customises the login page of the phone-number auth SDK. Once the page view exists, it pushes the
 * title down by the activity's navigation margin and wires the close button to a listener bound to
 * the activity and the auth helper.
 */
package com.jalralor.JalralorSmart.login.onekeylogin

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.account.R
import kotlin.jvm.internal.Ref

class OneKeyLoginViewDelegate(
    private val activity: OneKeyLoginActivity,
    private val authHelper: PhoneNumberAuthHelper
): AbstractPnsViewDelegate() {

    override fun onViewCreated(view: View) {
        // The cast throws if the navTitle's parent is not a ConstraintLayout.
        val right = findViewById<View>(R.id.navTitle).layoutParams as ConstraintLayout.LayoutParams
        // getNavMargin is treated as dp and converted to pixels.
        right.topMargin = ScreenUtils.dip2px(activity, activity.getNavMargin())
        findViewById<View>(R.id.ivOnekeyLoginCLose).setOnClickListener(
            OneKeyLoginActivityOneClickListener(Ref.LongRef(), "FragmentUtils", activity, authHelper)
        )
    }
}
