package com.jalralor.JalralorSmart.firmwareUpdate

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.example.sihookuiklydemo.H300Lite.H300LiteOtaPager
import com.jalralor.JalralorSmart.app.CommonApp
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.BindDeviceBean
import com.jalralor.JalralorSmart.deviceRouter.DeviceRouteContext
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.host.AppHost
import com.jalralor.JalralorSmart.host.connected
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.module_c300i.deviceOta.C300IOtaActivity
import com.tencent.kuikly.core.manager.PagerManager
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegator
import com.tencent.mmkv.MMKV
import com.zallelin.jclife.NetWork.RetrofitUtils
import devices.ThingChair
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ota.H300OtaActivity

/**
 * Firmware updates through the app's OTA screens: the page finds the newer version the cloud offers, downloads the
 * package the cloud made, and the transfer runs over the OTA library's link to the chair, which takes the image and
 * then reports the version it runs.
 */
@RunWith(RobolectricTestRunner::class)
class FirmwareUpdateTest {
    private val app = RuntimeEnvironment.getApplication()
    /** The progress texts that [update]'s page showed while it updated. */
    private val progressShown = mutableSetOf<String>()

    /** The bound chair of [spu] for a signed-in user ([phone]), connected, paired and read by the app. Returns it and its cloud record. */
    private fun bound(spu: String, phone: String): Pair<ThingChair, String> {
        var record = ""
        val chair = connected<ThingChair>(spu, before = {
            val login = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)!!
            record = runBlocking {
                RetrofitUtils.api.bindingEquipment(BindDeviceBean(null, true, mac, null, login.token, login.userId, name).apply { realSpu = spu })
            }.content!!.toString()
            CommonApp.intance.refreshBindEquipmentInfo(null, null)
            AppHost.awaitMain { DbHelper.getInstance().bindEquipmentInfoDao!!.queryDevice(mac) != null }
        }, phone = phone) {
            // The H300 sends no 05/0B action once paired; the others do.
            token != null && (spu == "C05A01A11" || written.any { it.getOrNull(2) == 5.toByte() && it.getOrNull(3) == 0x0B.toByte() }) &&
                BleDeviceOperation.getInstance().getJalralorDevice(mac)!!.receivedDataCache.size == told.size
        }
        return chair to record
    }

    private fun await(seconds: Int, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + seconds * 1000L
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            AppHost.awaitMain { true }
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /**
     * Runs [tap] (the update) while [chair]'s battery is at its lowest, as the app has it from the chair's report, and
     * then charges the chair again; the update starts nothing meanwhile.
     */
    private fun lowBattery(chair: ThingChair, tap: () -> Unit) {
        val device = BleDeviceOperation.getInstance().getJalralorDevice(chair.mac)!!
        chair.set(ThingChair.INFO, 5, 0)
        await(5) { device.batteryLevel == 0 }
        tap()
        chair.set(ThingChair.INFO, 5, 4)
        await(5) { device.batteryLevel == 4 }
        assertTrue(chair.updates.isEmpty())
        // The person's next tap comes a moment later (the pages take no second tap within 400 ms).
        Thread.sleep(400)
    }

    /** Opens [page] for the bound chair ([record]) as the settings' firmware row does, and updates it from there. */
    private fun update(chair: ThingChair, record: String, page: Class<out android.app.Activity>, pageName: String, notes: String): android.app.Activity {
        val intent = Intent(app, page).putExtra("pageName", pageName).putExtra("KEY_DEVICE", record)
        val screen = Robolectric.buildActivity(page, intent).setup().get()
        val start = screen.findViewById<View>(com.jalralor.JalralorSmart.R.id.btStartUpdate)
        val latest = screen.findViewById<TextView>(com.jalralor.JalralorSmart.R.id.tvLastVersion)
        // The page read the chair's version and the cloud offered a newer one, with its release notes.
        await(10) { latest.isShown && latest.text.endsWith("V1.0.7") && start.isShown }
        assertEquals("1.0.6", chair.text(ThingChair.INFO, 3))
        assertEquals(notes, screen.findViewById<TextView>(com.jalralor.JalralorSmart.R.id.tvNewVersionDesc).text.toString())

        // A chair whose battery is at its lowest is not updated: the page shows the low-battery notice instead.
        lowBattery(chair) {
            start.performClick()
            val confirm = { screen.findViewById<View>(com.jalralor.devicec300i.R.id.btnConfirm) }
            await(5) { confirm()?.isShown == true }
            confirm().performClick()
        }
        start.performClick()
        val progress = screen.findViewById<TextView>(com.jalralor.JalralorSmart.R.id.tvProgress)
        // The chair took the package, the app linked up with it again and the page shows the version it now reports.
        await(60) { if (progress.isShown) progressShown += progress.text.toString()
            chair.updates.isNotEmpty() && BleDeviceOperation.getInstance().isConnected(chair.mac) &&
            screen.findViewById<TextView>(com.jalralor.JalralorSmart.R.id.tvCurrentVersion).text.endsWith("V1.0.7") }
        return screen
    }

    @Test
    fun cSeriesPageUpdatesTheChairOverItsOtaLinkAndShowsTheNewVersionButNotAtLowBattery() {
        val (chair, record) = bound("C05A01A02", "13800000731")
        update(chair, record, C300IOtaActivity::class.java, "C300iOtaPage", "Smoother changes of massage strength and more even heating.")
        // Meanwhile the page read the progress as the pack's word, a colon and the percent ("Update progress: 67%").
        val word = Regex.escape(getShowText("device_ota_progress", app)!!)
        assertTrue("$progressShown", progressShown.any { Regex("$word: \\d+%").matches(it) })
        // The image, then the package's ini (the slave the ini names for itself).
        assertEquals(listOf("1.0.7", "1.0.7"), chair.updates)
    }

    @Test
    fun h300PageUpdatesEachPartOverTheTelinkLinkThatTheChairDropsBetweenPartsAndShowsTheNewVersion() {
        val (chair, _) = bound("C05A01A11", "13800000621")
        // The firmware page as the H300's settings open it (the route hands it the device's page data).
        val pageData = DeviceRouteContext().getKuiklyData(DbHelper.getInstance().bindEquipmentInfoDao!!.queryDevice(chair.mac))
        val intent = Intent(app, H300OtaActivity::class.java).putExtra("pageName", "H300LiteOta").putExtra("pageData", pageData.toString())
        fun open() = Robolectric.buildActivity(H300OtaActivity::class.java, intent).setup().get().let { screen ->
            H300OtaActivity::class.java.getDeclaredField("kuiklyRenderViewDelegator").apply { isAccessible = true }.get(screen) as KuiklyRenderViewBaseDelegator }
        val page = open()
        val pager = PagerManager.getCurrentPager() as H300LiteOtaPager
        fun shows(text: String, on: KuiklyRenderViewBaseDelegator = page) =
            Regex("(^|\\s)text=${Regex.escape(text)}(\\s|$)", RegexOption.MULTILINE).containsMatchIn(on.viewTree())
        // The page read the chair's version and battery (it takes the update tap as a low battery until it has the
        // chair's answer), and the cloud offered a newer version.
        await(10) { shows("V1.0.6") && shows("V1.0.7") && pager.batteryLevel > 1 }

        val update = getShowText("h300_ota_update_now", app) ?: "立即更新"
        lowBattery(chair) {
            await(5) { pager.batteryLevel == 0 }
            assertTrue(page.fireViewEvent(update))
            assertTrue(pager.showLowBattery)
        }
        await(5) { pager.batteryLevel == 4 }
        assertTrue(page.fireViewEvent(update))
        // Until the whole update is in (the ini comes after the images), the chair runs its old version.
        await(60) { chair.updates.isNotEmpty() }
        assertEquals("1.0.6", chair.text(ThingChair.INFO, 3))
        // Each part went over its own link (the chair restarts after an image), then the page shows the version the chair reports.
        await(90) { chair.updates.size == 3 && shows("V1.0.7") && !shows("V1.0.6") }
        // The BLE chip's and the MCU's images, then the package's ini.
        assertEquals(listOf("1.0.7", "1.0.7", "1.0.7"), chair.updates)
        // The page told the cloud the update ended (100 %): opened again, the page offers no update.
        AppHost.awaitMain { synchronized(AppHost.cloud) { AppHost.cloud.devices.values.any { it.get("firmwareVersion1")?.asString == "1.0.7" } } }
        val again = open()
        val next = PagerManager.getCurrentPager() as H300LiteOtaPager
        // It checks once it has read the chair's version.
        await(10) { next.currentVersion.endsWith("1.0.7") && !next.showProgressDialog }
        assertFalse(next.isNeedUpdate)
        assertTrue(shows(getShowText("me_about_last_version_already", app) ?: "已是最新版本", again))
    }

    @Test
    fun bSeriesPageUpdatesTheChairOverTheJieLiLinkAndShowsTheNewVersion() {
        val (chair, record) = bound("C05A01A14", "13800000732")
        val screen = update(chair, record, com.jalralor.b100i.BSeriesOtaActivity::class.java, "B300iOtaPage",
            "Quieter massage rollers and a faster Bluetooth connection.")
        // The JieLi transfer sends the first slave's image only.
        assertEquals(listOf("1.0.7"), chair.updates)
        // The page tells of no failure once updated.
        assertFalse(screen.findViewById<View>(com.jalralor.JalralorSmart.R.id.tvOtaFaileReson).isShown)
    }
}
