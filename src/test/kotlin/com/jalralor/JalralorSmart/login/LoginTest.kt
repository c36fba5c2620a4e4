package com.jalralor.JalralorSmart.login

import android.widget.TextView
import com.jalralor.JalralorSmart.JalralorSplashActivity
import com.jalralor.JalralorSmart.WebViewActivity
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.firstInfoSetting.FirstInfoSettingActivity
import com.jalralor.JalralorSmart.host.AppHost
import com.jalralor.JalralorSmart.login.restPwd.ResetPwdActivity
import com.jalralor.JalralorSmart.login.onekeylogin.OneKeyLoginActivity
import com.jalralor.JalralorSmart.mainPage.HomePageActivity
import com.jalralor.JalralorSmart.netWork.NetWorkConast
import com.jalralor.JalralorSmart.utils.getShowText
import com.tencent.mmkv.MMKV
import com.zallelin.jclife.NetWork.RetrofitUtils
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start path: the launcher, its first-run privacy dialog, and the login screens against the cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private fun launch() = AppHost.cloud.let { AppHost.Screens(JalralorSplashActivity::class.java).settle() }

    private val countdown = TestScheduler()

    private fun codeScreen(phone: String) = launch().click("tv_confirm").click("checkboxAgreement").click("tvToSmsCodeLogin")
        .type("editLoginPhone", phone).click("btPasswordLogin")

    @Test
    fun firstRunAgreesToPrivacyThenOpensLogin() {
        val screens = launch()
        assertTrue(screens.texts().containsAll(listOf("Agree", "Decline and exit")))
        // Agreed, the splash shows the cloud's promo (GLOBAL.json), whose countdown here waits for the person's tap.
        RxJavaPlugins.setComputationSchedulerHandler { countdown }
        try {
            screens.click("tv_confirm")
            assertTrue(MMKV.defaultMMKV().decodeBool("isAgreePrivacy"))
            screens.click("btSplashToThrid")
            assertEquals(WebViewActivity::class.java, screens.activity.javaClass)
            assertEquals("${AppHost.cloud.baseUrl}/files/promo/offer.html", screens.activity.intent.getStringArrayExtra("Key_Url")!![0])
            // Back from the promo's page, the app goes on.
            screens.back()
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null)
        }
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
        // Next waits for the form: on an empty one it sends nothing.
        screens.click("btFirstSetNext")
        assertEquals(FirstInfoSettingActivity::class.java, screens.activity.javaClass)
        // The cloud offers a newer release of the app: Home shows the update dialog, which can be put off.
        AppHost.cloud.release("9.9.9")
        try {
            screens.click("userInfo_rl_birthday").clickText("OK").click("userInfo_rl_Height").clickText("OK")
                .click("userInfo_rl_Weight").click("btnConfirm").click("btGenderFemale").click("btGenderMale").click("btFirstSetNext")
        } finally {
            AppHost.cloud.release(null)
        }
        assertEquals(HomePageActivity::class.java, screens.activity.javaClass)
        // Female picked, the first gender button shows it; tapped, it keeps it, and the profile is saved as female.
        val login = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)!!
        assertEquals(2, AppHost.cloud.users[login.userId]!!["gender"].asInt)
        assertEquals("V9.9.9", (screens.view("tvAppVersion") as TextView).text.toString())
        screens.click("btAppUpdateCancel")
        assertTrue("V9.9.9" !in screens.texts())
    }

    @Test
    fun anAccountAbroadMovesToTheDataCentreOfTheRegionItPicks() {
        val screens = launch().click("tv_confirm").click("tvLoginRegion")
        // The lookup of where the phone is recommends its region (the stand-in places it by this machine's locale).
        assertEquals("United States(${getShowText("region_select_recommend", screens.activity)})", (screens.view("tvLocName") as TextView).text.toString())
        screens.clickText("Japan").clickText(getShowText("region_change_dialog_switch", screens.activity)!!)
            .click("checkboxAgreement").click("tvToSmsCodeLogin").type("editLoginEmail", "dc@example.com").click("btPasswordLogin")
            .code("verifyEditText", "dc@example.com").type("editLoginPwd", "abc12345").click("btPasswordReset")
            .click("userInfo_rl_birthday").clickText("OK").click("userInfo_rl_Height").clickText("OK")
            .click("userInfo_rl_Weight").click("btnConfirm").click("btGenderMale").click("btFirstSetNext")
        assertEquals("http://sg-api.vendor.example/", RetrofitUtils.BaseApiUrl)
        val before = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)!!.token
        // Germany lies in the other data centre: the account moves there (switchDc), with a new session.
        screens.click("llSetting").click("btToSetting").clickText("Country or region").clickText("Germany").click("tv_confirm")
        assertEquals("49", MMKV.defaultMMKV().decodeString("KEY_Region"))
        assertEquals("http://eu-api.vendor.example/", RetrofitUtils.BaseApiUrl)
        assertTrue(before != MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)!!.token)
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
