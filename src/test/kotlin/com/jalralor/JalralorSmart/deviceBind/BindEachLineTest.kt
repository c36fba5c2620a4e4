package com.jalralor.JalralorSmart.deviceBind

import android.Manifest
import android.view.ViewGroup
import android.widget.ImageView
import com.jalralor.JalralorSmart.KuiklyRenderActivity
import com.jalralor.JalralorSmart.host.AppHost
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.kuikly.R
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegator
import devices.Devices
import org.junit.AfterClass
import org.junit.FixMethodOrder
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A new user adds a device of each kind of path as a person does: found on the add-device pages (the catalogue's single
 * search for a C300i, the native add-device scan for a desk, after its not-found dialog's retry), bound through the cloud, shown on the home card and the
 * Devices tab, whose row opens its control page. One sign-up for the class; the cloud keeps each bind, so the tests run
 * in name order: the native ones first, while the home screen still shows its music row.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class BindEachLineTest {
    companion object {
        @AfterClass @JvmStatic fun forget() = AppHost.forgetSignUp()
    }

    /** Lets the phone's time go on, screens following, until [done] holds ([what] says what was shown if it never does). */
    private fun until(screens: AppHost.Screens, what: () -> String = { "" }, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out on ${screens.activity}: ${what()}" }
            screens.wait(100)
        }
    }

    /** The Kuikly page on the shown screen, once it is one and [shows] holds for it. */
    private fun page(screens: AppHost.Screens, shows: (String) -> Boolean = { true }) {
        fun tree() = ((screens.activity as? KuiklyRenderActivity)?.findViewById<ViewGroup>(R.id.hr_container)?.getChildAt(0)?.tag
            as? KuiklyRenderViewBaseDelegator)?.viewTree().orEmpty()
        until(screens, ::tree) { shows(tree()) }
    }

    /** The add-device page from the Devices tab: its empty list's row, or its add button once devices are listed. */
    private fun addDevicePage(screens: AppHost.Screens) = screens.click("llDevice").apply {
        if (shown().any { it.id == com.jalralor.JalralorSmart.R.id.btAddEmpty }) click("btAddEmpty") else click("ivDeviceScan")
    }

    /** Back home, the device named [name] has its card there and its row on the Devices tab, whose tap opens [pager]. */
    private fun shownAndOpened(screens: AppHost.Screens, name: String, pager: String) {
        while (screens.activity is KuiklyRenderActivity) screens.back()
        assertTrue(screens.texts().toString(), name in screens.texts())
        screens.click("llDevice")
        until(screens, { screens.texts().toString() }) { "Connected" in screens.texts() }
        assertTrue(screens.texts().toString(), name in screens.texts())
        screens.clickText(name)
        page(screens) { it.contains(pager) }
    }

    @Test
    fun thenAC300iFromTheCataloguesSingleSearchIsBoundAndOpensItsPage() {
        val screens = AppHost.signedUp("13800000161")
        Devices.nearby("C05A01A02")
        addDevicePage(screens)
        page(screens) { it.contains("text=C300i chair") }
        screens.clickText("C300i chair").clickText("The chair is ready").clickText("Next")
        page(screens) { it.contains("next_step.png") }
        screens.clickText("next_step.png")
        // The chair is named as the catalogue names it (the bound record's nameV2), on its page and back home.
        val name = getShowText("device_name_c300i", screens.activity)!!
        page(screens) { it.contains("C300iMainControlPage") && it.contains("text=Connected") && it.contains("text=$name") }
        shownAndOpened(screens, name, "C300iMainControlPage")
    }

    @Test
    fun aC300iFromTheNativeSingleSearchIsListedOnTheCircleOfTheLinkConfig() {
        val screens = AppHost.signedUp("13800000161")
        Devices.nearby("C05A01A02")
        // The native add-device screen's catalogue leads to the chair's pairing guide, and on to its search.
        screens.clickText("Rain").click("tvChangeDevice").click("tvToBindDevice").clickText("C300i chair")
            .click("tvC300GuideCheck").click("btC300GuideNext")
        until(screens, { screens.texts().toString() }) { "JALRALOR CHAIR C300I" in screens.texts() }
        // The found chair's picture stands on the circle picture that the cloud's link config names.
        until(screens) { (screens.view("ivScanPrdCircle") as ImageView).drawable != null }
    }

    @Test
    fun aDeskFromTheNativeAddDeviceScanIsBoundAndOpensItsPage() {
        val screens = AppHost.signedUp("13800000161")
        val desk = Devices.nearby("C05A02A02").also { it.leave() }
        // The phone holds the Bluetooth permissions that the app asks for on Android 12 and up, and no location: the
        // manifest's scan permission locates nothing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The music player's speaker choice, with no speaker, leads to the native add-device screen.
        screens.clickText("Rain").click("tvChangeDevice").click("tvToBindDevice")
        // With no device in range, the scan gives up after 20 s and offers a retry, which finds the desk come in range.
        screens.wait(21_000)
        assertTrue(screens.texts().toString(), "No device found" in screens.texts())
        desk.appear()
        screens.click("btNotFindRetry")
        until(screens, { screens.texts().toString() }) { desk.name in screens.texts() }
        screens.click("btAddDevice")
        page(screens) { it.contains("TestPage") }
        shownAndOpened(screens, getShowText("device_name_d07", screens.activity)!!, "TestPage")
        // The home card of a desk is the desk's own.
        screens.back().click("llHome")
        assertTrue(screens.shown().any { it.id == com.jalralor.desk.R.id.heightRise })
    }
}
