package com.jalralor.JalralorSmart.login

import com.jalralor.JalralorSmart.JalralorSplashActivity
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.firstInfoSetting.FirstInfoSettingActivity
import com.jalralor.JalralorSmart.host.AppHost
import com.jalralor.JalralorSmart.login.restPwd.ResetPwdActivity
import com.jalralor.JalralorSmart.login.onekeylogin.OneKeyLoginActivity
import com.jalralor.JalralorSmart.mainPage.HomePageActivity
import com.jalralor.JalralorSmart.netWork.NetWorkConast
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start path: the launcher, its first-run privacy dialog, and the login screens against the cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private fun launch() = AppHost.cloud.let { AppHost.Screens(JalralorSplashActivity::class.java).settle() }

    private fun codeScreen(phone: String) = launch().click("tv_confirm").click("checkboxAgreement").click("tvToSmsCodeLogin")
        .type("editLoginPhone", phone).click("btPasswordLogin")

    @Test
    fun firstRunAgreesToPrivacyThenOpensLogin() {
        val screens = launch()
        assertTrue(screens.texts().containsAll(listOf("Agree", "Decline and exit")))
        screens.click("tv_confirm")
        assertTrue(MMKV.defaultMMKV().decodeBool("isAgreePrivacy"))
        assertEquals(OneKeyLoginActivity::class.java, screens.activity.javaClass)
        // Agreed once, the next launch shows no privacy dialog, also once the process that kept MMKV's values is gone.
        MMKV::class.java.getDeclaredField("instances").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        assertTrue("Agree" !in launch().texts())
    }

    @Test
    fun wrongCodeIsRefusedWithTheAppsMessage() {
        val screens = codeScreen("13800000001")
        val code = AppHost.cloud.sentCode("13800000001") ?: AppHost.cloud.sentCode("13800000001", "")
        screens.type("verifyEditText", if (code == "111111") "222222" else "111111")
        assertEquals(VerifyCodeActivity::class.java, screens.activity.javaClass)
        assertTrue(NetWorkConast.getResult(20004, screens.activity) in screens.seen)
    }

    @Test
    fun codeLoginOfANewUserSetsAPasswordAndProfileThenOpensHome() {
        val screens = codeScreen("13800000002").code("verifyEditText", "13800000002")
        assertEquals(ResetPwdActivity::class.java, screens.activity.javaClass)
        screens.type("editLoginPwd", "abc123").click("btPasswordReset")
        assertEquals(FirstInfoSettingActivity::class.java, screens.activity.javaClass)
        // Next waits for the form: on an empty one it sends nothing (job 19).
        screens.click("btFirstSetNext")
        assertEquals(FirstInfoSettingActivity::class.java, screens.activity.javaClass)
        screens.click("userInfo_rl_birthday").clickText("OK").click("userInfo_rl_Height").clickText("OK")
            .click("userInfo_rl_Weight").click("btnConfirm").click("btGenderMale").click("btFirstSetNext")
        assertEquals(HomePageActivity::class.java, screens.activity.javaClass)
    }

    @Test
    fun afterLogoutThePasswordThatCodeLoginSetLogsInToHome() {
        val screens = AppHost.signUp("13800000003", "abc123")
        (screens.activity as BaseActivity<*>).logout()
        screens.settle()
        assertEquals(OneKeyLoginActivity::class.java, screens.activity.javaClass)
        // The one-tap login is not to be had here, so the screen shows its password form.
        screens.click("checkboxAgreement").type("editLoginPhone", "13800000003").type("editLoginPwd", "abc123").click("btPasswordLogin")
        assertEquals(HomePageActivity::class.java, screens.activity.javaClass)
    }
}
