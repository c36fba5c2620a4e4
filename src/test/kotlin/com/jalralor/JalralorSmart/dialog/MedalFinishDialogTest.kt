package com.jalralor.JalralorSmart.dialog

import com.jalralor.JalralorSmart.deviceBind.WifiConnectViewModel
import com.jalralor.JalralorSmart.entiy.BindDeviceBean
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.host.AppHost
import com.jalralor.JalralorSmart.medal.MedalDetailActivity
import com.jalralor.JalralorSmart.medal.MedalShareActivity
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MedalFinishDialogTest {
    @Test
    fun theMedalOfAFirstBindShowsOnTheScreenThatIsShownAndItsPosterIsSaved() {
        val screens = AppHost.signUp("13800000151")
        val login = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)!!
        WifiConnectViewModel().bindDevice(BindDeviceBean(null, true, "A4:C1:38:00:05:01", null, login.token, login.userId, "T6")
            .apply { realSpu = "C05A01A01" })
        // The cloud tells of the medal over MQTT; the app asks for it and shows it where the person is.
        repeat(10) { if (screens.shown().none { it is MedalFinishDialog }) screens.wait(1000) }
        assertTrue(screens.shown().any { it is MedalFinishDialog })
        // Its button opens the medal's page, which tells no earned medal that it is not earned yet.
        screens.click("btMedalFinish")
        assertEquals(MedalDetailActivity::class.java, screens.activity.javaClass)
        assertFalse(screens.texts().toString(), "Not earned yet" in screens.texts())
        assertTrue(screens.texts().toString(), screens.texts().any { Regex("""\d{4}\.\d{2}\.\d{2} earned""").matches(it) })
        // The medal's poster, shared to the phone's pictures, is saved.
        screens.click("ivShare").clickText("Download")
        assertEquals(MedalShareActivity::class.java, screens.activity.javaClass)
        assertTrue("图片已经保存" in screens.toasts())
    }
}
