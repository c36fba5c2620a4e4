package com.jalralor.JalralorSmart.kuikly

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import com.example.sihookuiklydemo.ble.changeModeHeight2
import com.example.sihookuiklydemo.ble.commData
import com.example.sihookuiklydemo.ble.enableLampTotal
import com.example.sihookuiklydemo.ble.getSingleDataByteArray
import com.example.sihookuiklydemo.ble.initWriteByteArray
import com.example.sihookuiklydemo.ble.setPutterMassagerMode
import com.jalralor.JalralorSmart.KuiklyRenderActivity
import com.jalralor.JalralorSmart.ble.JalralorDevice
import com.jalralor.JalralorSmart.host.AppHost
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.toHex
import com.jalralor.kuikly.R
import com.jalralor.module_c300i.ble.C300IDataType
import com.jalralor.module_c300i.ble.C300SIID
import com.jalralor.module_c300i.ble.getIntValueToByteArray
import com.jalralor.module_c300i.ble.getSendArray
import com.polidea.rxandroidble2.RxBleConnection
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegator
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A Kuikly page hosted by KuiklyRenderActivity: its body runs from its pageData, and a tap reaches the native side. */
@RunWith(RobolectricTestRunner::class)
class KuiklyRenderActivityTest {
    /**
     * A connected BLE device as BleDeviceOperation keeps it: what the app writes to it is kept in [sent], and each
     * write is answered at once, so the app's queue sends the next one.
     */
    private class ConnectedDevice(mac: String) : JalralorDevice(mac) {
        val sent = mutableListOf<ByteArray>()

        init {
            notifyEnable = true
        }

        override fun isConnected() = true
        override fun connectionStateOrNull() = RxBleConnection.RxBleConnectionState.CONNECTED
        override fun writeData(value: ByteArray) {
            sent += value
            nextQueue()
        }
    }

    private class Opened(val activity: KuiklyRenderActivity, val page: KuiklyRenderViewBaseDelegator) {
        /** The page's body holds a view that shows [text]. */
        fun shows(text: String) = Regex("(^|\\s)text=${Regex.escape(text)}(\\s|$)", RegexOption.MULTILINE).containsMatchIn(page.viewTree())
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens [pageName] with [pageData] as the app's router does, with [device] connected at its deviceAddress. */
    private fun open(pageName: String, pageData: JSONObject, device: JalralorDevice? = null): Opened {
        val app = RuntimeEnvironment.getApplication()
        AppHost.cloud
        AppHost.newProcess(app)
        device?.let { BleDeviceOperation.getInstance().deviceMap[it.macAddress] = it }
        val intent = Intent(app, KuiklyRenderActivity::class.java)
            .putExtra("pageName", pageName).putExtra("pageData", pageData.toString())
        val activity = Robolectric.buildActivity(KuiklyRenderActivity::class.java, intent).setup().get()
        idle()
        // The page's root view in the activity's container leads back to the delegator that shows it.
        val page = activity.findViewById<ViewGroup>(R.id.hr_container).getChildAt(0).tag as KuiklyRenderViewBaseDelegator
        return Opened(activity, page)
    }

    /** The pageData that opens a bound device's page (DeviceRouteContext.getKuiklyData): its address and bind record. */
    private fun devicePage(mac: String, name: String) = JSONObject().put("deviceAddress", mac)
        .put("bindDeviceInfo", JSONObject().put("macAddress", mac).put("name", name).put("nameV2", name))

    /** A thing-protocol frame in which the device reports property [piid] of service [siid], as hex. */
    private fun report(siid: C300SIID, piid: Int, type: C300IDataType, value: Int): String {
        val data = getIntValueToByteArray(value, type)
        return toHex(getSendArray(byteArrayOf(9, siid.siidValue.toByte(), piid.toByte(), type.dataType.toByte(), data.size.toByte()) + data))
            .replace(" ", "")
    }

    @Test
    fun lampSettingPageBuildsItsBodyAndItsBackTapClosesTheScreen() {
        val opened = open("LampSetting", JSONObject().put("deviceAddress", ""))
        assertFalse(opened.activity.isFinishing)

        // The nav bar's back icon: its click goes through the page's router module to the native router.
        assertTrue(opened.page.fireViewEvent("ic_back.png", propKey = "src"))
        idle()
        assertTrue(opened.activity.isFinishing)
    }

    @Test
    fun h300PageShowsTheStretchingTimeTheDeviceReportedAndItsStartTapStartsThePutter() {
        val device = ConnectedDevice("C3:00:00:00:00:01")
        val state = JSONArray().put(report(C300SIID.SIID_DEVICE_INFO, 5, C300IDataType.DATA_FORMAT_UINT8, 4))
            .put(report(C300SIID.SIID_Putter_Massager, 6, C300IDataType.DATA_FORMAT_UINT16, 8))
        try {
            val opened = open("H300LiteManangerPage", devicePage(device.macAddress, "H300").put("bleDeviceData", state), device)
            assertTrue(opened.shows("8") && !opened.shows("--"))

            val before = device.sent.size
            assertTrue(opened.page.fireViewEvent("h300_dm_auto_start.png", propKey = "src"))
            idle()
            assertArrayEquals(setPutterMassagerMode(1), device.sent[before])
            assertTrue(opened.page.viewTree().contains("/h300_dm_auto_pause.png"))
        } finally {
            BleDeviceOperation.getInstance().deviceMap.remove(device.macAddress)
        }
    }

    @Test
    fun deskPageShowsTheHeightTheDeskReportedAndItsRiseTapAsksForTwoCentimetresMore() {
        val device = ConnectedDevice("D0:70:00:00:00:02")
        // The desk's answer to the page's height read: register 0xd416 holding 850 (85.0 cm).
        val height = initWriteByteArray(0xd416, getSingleDataByteArray(850)).also { commData(it, 0x10) }
        try {
            val opened = open("test", devicePage(device.macAddress, "D07").put("bleDeviceData", JSONArray().put(toHex(height).replace(" ", ""))), device)
            assertTrue(opened.shows("85"))

            assertTrue(opened.page.fireViewEvent("device_desk_rise.png", propKey = "src"))
            idle()
            assertArrayEquals(changeModeHeight2(87), device.sent.last())
        } finally {
            BleDeviceOperation.getInstance().deviceMap.remove(device.macAddress)
        }
    }

    @Test
    fun lampPageShowsTheLampsSwitchesAndItsMainSwitchTapTurnsTheLampOff() {
        val device = ConnectedDevice("A0:00:00:00:00:03")
        val state = JSONObject().put("totalSwitch", true).put("upSwitch", true).put("lampMode", 1)
        try {
            val opened = open("LampMananger", devicePage(device.macAddress, "WL03-Pro").put("bleDeviceData", state), device)
            val tree = opened.page.viewTree()
            // Connected, main switch on, upper light on.
            assertTrue(tree.contains("/tp_bluetooth_hover.png") && opened.shows("开") && tree.contains("/home_lamp_uplamp_hover.png"))

            assertTrue(opened.page.fireViewEvent("开"))
            idle()
            assertArrayEquals(enableLampTotal(false), device.sent.last())
            assertTrue(opened.shows("关"))
        } finally {
            BleDeviceOperation.getInstance().deviceMap.remove(device.macAddress)
        }
    }
}
