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
import com.jalralor.JalralorSmart.deviceRouter.DeviceRouteContext
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.host.AppHost
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.kuikly.R
import com.jalralor.module_c300i.ble.C300IDataType
import com.jalralor.module_c300i.ble.C300SIID
import com.jalralor.module_c300i.ble.getIntValueToByteArray
import com.jalralor.module_c300i.ble.getSendArray
import com.polidea.rxandroidble2.RxBleConnection
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegator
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

/**
 * A connected BLE device as BleDeviceOperation keeps it, holding the frames it [reported] earlier in its cache: what
 * the app writes to it is kept in [sent], and each write is answered at once, so the app's queue sends the next one.
 */
internal class ConnectedDevice(mac: String, vararg reported: ByteArray) : JalralorDevice(mac) {
    val sent = mutableListOf<ByteArray>()

    init {
        notifyEnable = true
        receivedDataCache += reported
    }

    override fun isConnected() = true
    override fun connectionStateOrNull() = RxBleConnection.RxBleConnectionState.CONNECTED
    override fun writeData(value: ByteArray) {
        sent += value
        nextQueue()
    }
}

/** A Kuikly page hosted by KuiklyRenderActivity: its body runs from its pageData, and a tap reaches the native side. */
@RunWith(RobolectricTestRunner::class)
class KuiklyRenderActivityTest {
    private class Opened(val activity: KuiklyRenderActivity, val page: KuiklyRenderViewBaseDelegator) {
        /** The page's body holds a view that shows [text]. */
        fun shows(text: String) = Regex("(^|\\s)text=${Regex.escape(text)}(\\s|$)", RegexOption.MULTILINE).containsMatchIn(page.viewTree())
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens [pageName] with [pageData] as the app's router does, with [device] connected at its deviceAddress. */
    private fun open(pageName: String, pageData: JSONObject, device: JalralorDevice? = null): Opened {
        val app = RuntimeEnvironment.getApplication()
        start(device)
        return show(Intent(app, KuiklyRenderActivity::class.java).putExtra("pageName", pageName).putExtra("pageData", pageData.toString()))
    }

    /** Opens the page of the bound device [bean] as the home screen does (DeviceRouteContext), with [device] connected. */
    private fun open(bean: BindDeviceResultBean, device: JalralorDevice): Opened {
        start(device)
        DeviceRouteContext().toKuiklyActivity(bean)
        return show(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    private fun start(device: JalralorDevice?) {
        AppHost.cloud
        AppHost.newProcess(RuntimeEnvironment.getApplication())
        device?.let { BleDeviceOperation.getInstance().deviceMap[it.macAddress] = it }
    }

    private fun show(intent: Intent): Opened {
        val activity = Robolectric.buildActivity(KuiklyRenderActivity::class.java, intent).setup().get()
        idle()
        // The page's root view in the activity's container leads back to the delegator that shows it.
        val page = activity.findViewById<ViewGroup>(R.id.hr_container).getChildAt(0).tag as KuiklyRenderViewBaseDelegator
        return Opened(activity, page)
    }

    private fun bound(mac: String, spu: String, name: String) = BindDeviceResultBean(1).apply {
        macAddress = mac
        this.spu = spu
        this.name = name
        nameV2 = name
    }

    /** A thing-protocol frame in which the device reports property [piid] of service [siid]. */
    private fun report(siid: C300SIID, piid: Int, type: C300IDataType, value: Int): ByteArray {
        val data = getIntValueToByteArray(value, type)
        return getSendArray(byteArrayOf(9, siid.siidValue.toByte(), piid.toByte(), type.dataType.toByte(), data.size.toByte()) + data)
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
        // What the chair reported before its page opens: battery level 4, stretching time 8 minutes.
        val device = ConnectedDevice("C3:00:00:00:00:01", report(C300SIID.SIID_DEVICE_INFO, 5, C300IDataType.DATA_FORMAT_UINT8, 4),
            report(C300SIID.SIID_Putter_Massager, 6, C300IDataType.DATA_FORMAT_UINT16, 8))
        try {
            val opened = open(bound(device.macAddress, "C05A01A11", "H300"), device)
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
    fun deskPageShowsTheHeightTheDeskReportsAndItsRiseTapAsksForTwoCentimetresMore() {
        val device = ConnectedDevice("D0:70:00:00:00:02")
        try {
            val opened = open(bound(device.macAddress, "C05A02A02", "D07"), device)
            // The desk answers the page's height read: register 0xd416 holds 850 (85.0 cm), as its notifications reach the app.
            val height = initWriteByteArray(0xd416, getSingleDataByteArray(850)).also { commData(it, 0x10) }
            LiveDataBus.get().with("Notify_Data").postValue(ActionData().apply { value = height; address = device.macAddress })
            AppHost.awaitMain { opened.shows("85") }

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
        // The lamp's state as the app hands it to the page (JalralorLampDevice's lampDeviceBean, in bleDeviceData).
        val state = JSONObject().put("totalSwitch", true).put("upSwitch", true).put("lampMode", 1)
        val pageData = JSONObject().put("deviceAddress", device.macAddress).put("bleDeviceData", state)
            .put("bindDeviceInfo", JSONObject().put("macAddress", device.macAddress).put("name", "WL03-Pro").put("nameV2", "WL03-Pro"))
        try {
            val opened = open("LampMananger", pageData, device)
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
