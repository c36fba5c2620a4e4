/*
 * Checks that withdrawing from the privacy document, reached through Me and About, ends the login,
 * and that later password logins show the added-agreements notice until it is agreed to. The local
 * login() and asked() helpers are reused for both logins, so the second login shows whether the
 * agreement outlasts a logout.
 */
package com.jalralor.JalralorSmart.settingPage

import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.host.AppHost
import com.jalralor.JalralorSmart.login.onekeylogin.OneKeyLoginActivity
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PrivacyShowActivityTest {
    @Test
    fun withdrawingFromThePrivacyPolicyLogsOutAndTheNextLoginAsksAgainUntilAgreed() {
        // Its own user: the withdrawal ends the login.
        val screens = AppHost.signUp("13800000102").click("llSetting").click("btToAbout").clickText("Privacy policy@2")
            .click("btAppUpdateCancel").click("btAppUpdateCancel")
        assertEquals(OneKeyLoginActivity::class.java, screens.activity.javaClass)
        // No stored login record remains after the withdrawal.
        assertNull(MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java))

        // Signing in again lists the agreements to agree to; Agree is kept, so the login after it asks no more.
        fun login() = screens.click("checkboxAgreement").type("editLoginPhone", "13800000102").type("editLoginPwd", "abc123")
            .click("btPasswordLogin")
        // A single text must name both documents, so a notice naming only one does not count.
        fun asked() = screens.texts().any { "We have added Privacy policy" in it && "User agreement" in it }
        login()
        assertTrue(asked())
        screens.click("btDisFinish")
        // Tapping btDisFinish takes the notice off the screen.
        assertFalse(asked())
        (screens.activity as BaseActivity<*>).logout()
        // Settling lets the logout reach the login screen before login() taps its fields.
        screens.settle()
        login()
        // The same account, logged in again, gets no notice.
        assertFalse(asked())
    }
}
