package com.jalralor.JalralorSmart.deviceBind

import com.jalralor.JalralorSmart.app.CommonApp
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.host.AppHost
import com.jalralor.JalralorSmart.host.signedIn
import devices.Devices
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The native add-device flow: its scan finds a device by the name it advertises, and adding it connects and binds it. */
@RunWith(RobolectricTestRunner::class)
class AddDeviceActivityTest {
    @Test
    fun aDeskTheScanFindsIsConnectedAndBoundToTheUser() {
        signedIn("13800000071")
        val desk = Devices.nearby("C05A02A02")
        val screens = AppHost.Screens(AddDeviceActivity::class.java).settle()
        // The find dialog names the desk the scan found.
        assertTrue(screens.texts().toString(), desk.name in screens.texts())

        screens.click("btAddDevice")
        AppHost.awaitMain { desk.connected }
        // The bind went to the cloud: the user's devices, as the app fetches them, hold the desk, as the desk product
        // its key names (which its page and home card go by).
        CommonApp.intance.refreshBindEquipmentInfo(null, null)
        AppHost.awaitMain { DbHelper.getInstance().bindEquipmentInfoDao!!.loadAllBindDevices().any { it.macAddress == desk.mac && it.spu == desk.spu } }
    }
}
