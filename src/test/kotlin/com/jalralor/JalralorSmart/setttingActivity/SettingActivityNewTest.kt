package com.jalralor.JalralorSmart.setttingActivity

import androidx.recyclerview.widget.RecyclerView
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.host.AppHost
import com.jalralor.JalralorSmart.login.onekeylogin.OneKeyLoginActivity
import com.jalralor.JalralorSmart.utils.getShowText
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingActivityNewTest {
    private fun login() = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)

    @Test
    fun logoutAsksFirstThenClearsTheLoginAndOpensTheLoginScreen() {
        // A signed-up user: the cloud ends a made-up login at once, and the app then asks to log in again.
        val screens = AppHost.signUp("13800000103").click("llSetting").click("btToSetting")

        // The button is the list's footer, below the rows.
        (screens.view("recyclerViewSetting") as RecyclerView).apply { scrollToPosition(adapter!!.itemCount - 1) }
        screens.settle().click("btSettingLogOut")
        assertTrue(getShowText("device_wifi_exit", screens.activity) in screens.texts())
        assertNotNull(login())

        screens.click("tv_confirm")
        assertNull(login())
        assertEquals(OneKeyLoginActivity::class.java, screens.activity.javaClass)
    }
}
