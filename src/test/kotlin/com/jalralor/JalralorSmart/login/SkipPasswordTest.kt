/*
 * Signs a new number in by SMS code from the splash screen, skips the password step that a new
 * account is offered, and checks that the profile form opens next.
 */
package com.jalralor.JalralorSmart.login

import com.jalralor.JalralorSmart.JalralorSplashActivity
import com.jalralor.JalralorSmart.firstInfoSetting.FirstInfoSettingActivity
import com.jalralor.JalralorSmart.host.AppHost
import com.jalralor.JalralorSmart.login.restPwd.ResetPwdActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A new user may skip the first password: the skip dialog's confirm finishes the login and asks for the profile. */
@RunWith(RobolectricTestRunner::class)
class SkipPasswordTest {
    @Test
    fun skippingTheFirstPasswordOpensTheProfile() {
        val screens = AppHost.cloud.let { AppHost.Screens(JalralorSplashActivity::class.java).settle() }
            .click("tv_confirm").click("checkboxAgreement").click("tvToSmsCodeLogin")
            .type("editLoginPhone", "13800000191").click("btPasswordLogin").code("verifyEditText", "13800000191")
        // A number not signed up before lands on the password screen first.
        assertEquals(ResetPwdActivity::class.java, screens.activity.javaClass)
        // The skip dialog's confirm shares the id tv_confirm with the privacy dialog's Agree
        // tapped at launch.
        screens.click("tvSkipPassWordSet").click("tv_confirm")
        assertEquals(FirstInfoSettingActivity::class.java, screens.activity.javaClass)
    }
}
