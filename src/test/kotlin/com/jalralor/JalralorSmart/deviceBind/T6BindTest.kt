package com.jalralor.JalralorSmart.deviceBind

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.view.ViewGroup
import com.jalralor.JalralorSmart.KuiklyRenderActivity
import com.jalralor.JalralorSmart.host.AppHost
import com.jalralor.kuikly.R
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegator
import devices.Devices
import devices.T6
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner

/**
 * A new user binds a T6 from the add-device catalogue as a person does (its connect page, its speaker, its Wi-Fi), and
 * a later start of the app links the bound chair by itself. One sign-up for the class; the cloud keeps the bind, so the
 * tests run in name order.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class T6BindTest {
    companion object {
        private const val MAC = "C0:5A:01:01:09:81"

        @AfterClass @JvmStatic fun forget() = AppHost.forgetSignUp()
    }

    /** Lets the phone's time go on, screens following, until [done] holds ([what] says what was shown if it never does). */
    private fun until(screens: AppHost.Screens, what: () -> String = { "" }, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out on ${screens.activity}: ${what()}" }
            screens.wait(300)
        }
    }

    private fun tree(screens: AppHost.Screens) = ((screens.activity as? KuiklyRenderActivity)?.findViewById<ViewGroup>(R.id.hr_container)
        ?.getChildAt(0)?.tag as? KuiklyRenderViewBaseDelegator)?.viewTree().orEmpty()

    /** Waits for the shown Kuikly page to show [text], then taps it. */
    private fun tap(screens: AppHost.Screens, text: String) {
        until(screens, { tree(screens) }) { "text=$text" in tree(screens) }
        screens.clickText(text)
    }

    @Test
    fun aT6FromTheCatalogueIsBoundWithItsSpeakerAndWifiAndOpensItsPage() {
        val screens = AppHost.signedUp("13800000981")
        val t6 = Devices.nearby("C05A01A01", MAC) as T6
        screens.closeIfShown("ivClose").click("buttonHomeEmptyAddDevice")
        tap(screens, "T6 chair")
        until(screens, { tree(screens) }) { "next_step.png" in tree(screens) }
        screens.clickText("next_step.png")
        // Linked and bound, the speaker page pairs the chair's speaker.
        tap(screens, "Connect now")
        tap(screens, "Next")
        // The empty password: the page asks about it before it goes on.
        tap(screens, "Continue anyway")
        tap(screens, "Get started")
        until(screens, { tree(screens) }) { "T6ManagerDslPage" in tree(screens) }
        assertTrue(t6.bound)
        // The Wi-Fi page offered the chair the phone's home network.
        assertEquals("HomeNet", t6.ssid)
        // The phone bonded the chair's speaker.
        assertEquals(BluetoothDevice.BOND_BONDED, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(t6.speaker).bondState)
    }

    @Test
    fun bTheBoundT6NearbyIsLinkedWhenTheAppStartsAgain() {
        val t6 = Devices.nearby("C05A01A01", MAC) as T6
        val screens = AppHost.signedUp("13800000981")
        until(screens, { "link: ${t6.connected}" }) { t6.connected }
    }
}

/** Closes what the app may show over the screen at this point (the rate-the-app popup), as a person does. */
private fun AppHost.Screens.closeIfShown(id: String) = apply {
    if (shown().any { v -> v.id > 0 && runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() == id }) click(id)
}
