package com.jalralor.JalralorSmart.mainPage

import android.content.Intent
import android.net.ConnectivityManager
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.jalralor.JalralorSmart.WebViewActivity
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.host.AppHost
import com.jalralor.JalralorSmart.login.onekeylogin.OneKeyLoginActivity
import com.jalralor.JalralorSmart.support.CallPhoneActivity
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.RxBus
import com.jalralor.music.music.MusicPlayActivity
import com.tencent.mmkv.MMKV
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
    fun playerSettingsHotlineShopTrackingUploadAndLogout() {
        val screens = AppHost.signUp("13800000190")
        val home = screens.activity

        // A home music row plays its track and opens the player, whose settings dialog opens over it.
        (screens.view("recyclerViewHomeMusic") as RecyclerView).getChildAt(0).performClick()
        screens.settle()
        assertEquals(MusicPlayActivity::class.java, screens.activity.javaClass)
        screens.click("ivMusicSetting")
        assertTrue("the settings dialog is shown", screens.view("rgLoopMode").isShown)

        // Me -> help -> hotline, whose call opens the phone's dialer with the number.
        while (screens.activity !== home) screens.back()
        screens.click("llSetting").click("btHelp").click("btHelpToPhone")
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

        // A network becoming available uploads the listening records through the bound music service.
        val connectivity = home.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        AppHost.awaitMain { synchronized(AppHost.cloud) { AppHost.cloud.logs.any { it.get("path")?.asString == "/app/tracking/upload" } } }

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
