package com.jalralor.JalralorSmart.scan

import com.jalralor.JalralorSmart.host.AppHost
import com.jalralor.JalralorSmart.KuiklyRenderActivity
import devices.Devices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QrBindTest {
    @Test
    fun aScannedChairsCodeFindsItAndOpensItsConnectPage() {
        val screens = AppHost.signUp("13800000171").clickText("Next(1/4)").wait(1000).clickText("Next(2/4)").wait(1000)
            .clickText("Next(3/4)").wait(1000).clickText("Get started(4/4)").closeIfShown("ivClose").click("llDevice").closeIfShown("tv_cancel")
        val chair = Devices.nearby("C05A01A01", "A4:C1:38:00:03:01")
        // The code is before the camera as the scan page opens, once the camera is allowed.
        screens.qr("JALRALOR:{\"MAC\":\"A4:C1:38:00:03:01\"}").click("ivDeviceScan").click("tv_confirm").allow()
        assertEquals(KuiklyRenderActivity::class.java, screens.activity.javaClass)
        assertTrue("text=Connect the speaker" in screens.screen())
        // Bound on the way: the chair keeps the user the app wrote to it.
        AppHost.awaitMain { chair.bound }
    }
}

/** Closes what the app may show over the screen at this point (the rate-the-app popup, the Devices tab's dialog), as a person does. */
private fun AppHost.Screens.closeIfShown(id: String) = apply {
    if (shown().any { v -> v.id > 0 && runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() == id }) click(id)
}
