package com.jalralor.JalralorSmart.settingPage

import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.host.AppHost
import com.jalralor.JalralorSmart.login.onekeylogin.OneKeyLoginActivity
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PrivacyShowActivityTest {
    @Test
    fun withdrawingFromThePrivacyPolicyLogsOut() {
        // Its own user: the withdrawal ends the login.
        val screens = AppHost.signUp("13800000102").click("llSetting").click("btToAbout").clickText("Privacy policy@2")
            .click("btAppUpdateCancel").click("btAppUpdateCancel")
        assertEquals(OneKeyLoginActivity::class.java, screens.activity.javaClass)
        assertNull(MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java))
    }
}
