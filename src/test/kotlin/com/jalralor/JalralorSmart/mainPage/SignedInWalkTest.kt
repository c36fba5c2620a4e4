package com.jalralor.JalralorSmart.mainPage

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.net.ConnectivityManager
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalralor.JalralorSmart.WebViewActivity
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.host.AppHost
import com.jalralor.JalralorSmart.host.boundInCloud
import com.jalralor.JalralorSmart.login.onekeylogin.OneKeyLoginActivity
import com.jalralor.JalralorSmart.support.CallPhoneActivity
import com.jalralor.JalralorSmart.support.HelpWebViewActivity
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.RxBus
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.music.music.MusicPlayActivity
import com.ralravan.common.service.CommonRouteServiceManager
import com.ralravan.common.service.MusicPlayService
import com.tencent.mmkv.MMKV
import devices.Devices
import devices.T6
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Screens that a signed-in user opens from home and the Me tab, one sign-up for them all, and the logout that ends it. */
@RunWith(RobolectricTestRunner::class)
class SignedInWalkTest {
    @Test
    fun playerSpeakerSettingsFaqHotlineShopTrackingUploadAndLogout() {
        val screens = AppHost.signUp("13800000190")
        val home = screens.activity

        // A home music row plays its track and opens the player, whose settings dialog opens over it.
        (screens.view("recyclerViewHomeMusic") as RecyclerView).getChildAt(0).performClick()
        screens.settle()
        assertEquals(MusicPlayActivity::class.java, screens.activity.javaClass)
        val played = (screens.activity as MusicPlayActivity).jalralorMusic!!.musicId
        // A T6 bound from another phone comes in range; picked as the speaker, the phone bonds its speaker, which the player shows by its catalogue name.
        val t6 = Devices.nearby("C05A01A01") as T6
        boundInCloud(t6)
        repeat(20) { if (!t6.connected) screens.wait(500) }
        screens.click("tvChangeDevice").clickText("JALRALOR CHAIR T6")
        assertEquals(BluetoothDevice.BOND_BONDED, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(t6.speaker).bondState)
        assertEquals(getShowText("device_name_t6", screens.activity), (screens.view("btPlayDevice") as TextView).text.toString())
        assertTrue(CommonRouteServiceManager.provide(MusicPlayService::class.java)!!.isPlaying == true)
        screens.click("ivMusicSetting")
        assertTrue("the settings dialog is shown", screens.view("rgLoopMode").isShown)

        // Me -> help -> a product's FAQ, the page that the cloud serves under the language pack's link; back -> hotline,
        // whose call opens the phone's dialer with the number.
        while (screens.activity !== home) screens.back()
        screens.click("llSetting").click("btHelp").clickText("T6 chair")
        assertEquals(HelpWebViewActivity::class.java, screens.activity.javaClass)
        val help = shadowOf(screens.view("webViewHelp") as WebView)
        val faq = help.lastLoadedUrl.orEmpty()
        assertTrue(faq, faq.endsWith("/files/faq.html") && "setFaqData" in URL(faq).readText())
        // Its load ended, the screen fills the page with the product's questions and answers.
        val filled = help.lastEvaluatedJavascript.orEmpty()
        assertTrue(filled, filled.startsWith("setFaqData") && getShowText("faq_t6_questions1", screens.activity)!! in filled)
        screens.back().click("btHelpToPhone")
        assertEquals(CallPhoneActivity::class.java, screens.activity.javaClass)
        screens.click("rlCallPhone").click("btCallPhone")
        assertEquals(Intent.ACTION_DIAL, screens.system!!.action)
        assertEquals("tel", screens.system!!.data!!.scheme)
        screens.back()

        // Me -> shop: the in-app page loads the store's link.
        while (screens.activity !== home) screens.back()
        screens.click("llSetting").click("btToBuy")
        assertEquals(WebViewActivity::class.java, screens.activity.javaClass)
        val web = screens.view("webView") as WebView
        assertTrue(shadowOf(web).lastLoadedUrl.orEmpty().startsWith("https://"))

        // A network becoming available uploads the listening records through the bound music service: the track played.
        val connectivity = home.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        AppHost.awaitMain { synchronized(AppHost.cloud) { AppHost.cloud.logs.any { it.get("path")?.asString == "/app/tracking/upload" &&
            it.getAsJsonArray("trackingList").any { t -> t.asJsonObject.getAsJsonObject("data").get("musicId")?.asInt == played } } } }

        // Logout unbinds push with the token while it is still valid, so no token failure closes the login page.
        val failures = ArrayList<ActionData>()
        val bus = RxBus.getInstance().toObservable(ActionData::class.java).filter { it.action == "Notify_Token_Failed" }.subscribe { failures += it }
        val token = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)!!.token
        while (screens.activity !== home) screens.back()
        (home as BaseActivity<*>).logout()
        screens.settle()
        AppHost.awaitMain { synchronized(AppHost.cloud) { token !in AppHost.cloud.sessions } }
        screens.wait(500)
        bus.dispose()
        assertEquals(OneKeyLoginActivity::class.java, screens.activity.javaClass)
        assertTrue(failures.isEmpty())
        // The area code label adds its plus to the stored code once.
        assertTrue(screens.texts().none { it.startsWith("++") })
        assertFalse(screens.activity.isFinishing)
    }
}
