package com.jalralor.JalralorSmart.dialog

import com.jalralor.JalralorSmart.deviceBind.WifiConnectViewModel
import com.jalralor.JalralorSmart.entiy.BindDeviceBean
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.host.AppHost
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MedalFinishDialogTest {
    @Test
    fun theMedalOfAFirstBindShowsOnTheScreenThatIsShown() {
        val screens = AppHost.signUp("13800000151")
        val login = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)!!
        WifiConnectViewModel().bindDevice(BindDeviceBean(null, true, "A4:C1:38:00:05:01", null, login.token, login.userId, "T6")
            .apply { realSpu = "C05A01A01" })
        // The cloud tells of the medal over MQTT; the app asks for it and shows it where the person is.
        repeat(10) { if (screens.shown().none { it is MedalFinishDialog }) screens.wait(1000) }
        assertTrue(screens.shown().any { it is MedalFinishDialog })
    }
}
