package com.jalralor.JalralorSmart.kuikly

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import com.example.sihookuiklydemo.t5.ble.T5SIID
import com.example.sihookuiklydemo.t5.ble.t5SetMassageEnable
import com.example.sihookuiklydemo.t5.ble.t5SetMassageMode
import com.example.sihookuiklydemo.t5.ble.t5SetMassageStrength
import com.example.sihookuiklydemo.t5.ble.t5SetMassageTime
import com.jalralor.JalralorSmart.KuiklyRenderActivity
import com.jalralor.JalralorSmart.host.AppHost
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.module_c300i.ble.C300IDataType
import com.jalralor.module_c300i.ble.C300SIID
import com.jalralor.module_c300i.ble.getSendArray
import com.jalralor.module_c300i.ble.setMassageModel
import com.jalralor.module_c300i.ble.setTemperatureAdjustment
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegator
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The chair pages (C300i, B300i, T5) hosted by KuiklyRenderActivity: each shows the state its chair reported, and a tap on
 * one of its controls becomes the chair's command on the native side.
 */
@RunWith(RobolectricTestRunner::class)
class ChairPagesTest {
    private val app = RuntimeEnvironment.getApplication()

    /** A property as the chair reports it when read (function code 4), framed by the app's protocol code. */
    private fun report(siid: Int, piid: Int, type: C300IDataType, vararg value: Int) =
        getSendArray(byteArrayOf(4, 0, siid.toByte(), piid.toByte(), type.dataType.toByte(), value.size.toByte()) +
            value.map { it.toByte() }.toByteArray())

    private fun hex(frame: ByteArray) = frame.joinToString("") { "%02X".format(it) }

    private lateinit var activity: KuiklyRenderActivity

    /** Opens [pageName] for the bound chair at [mac], with the frames it reported so far, as the app's device route does. */
    private fun open(pageName: String, mac: String, reported: List<ByteArray>, extra: JSONObject.() -> Unit = {}): KuiklyRenderViewBaseDelegator {
        AppHost.newProcess(app)
        val pageData = JSONObject().put("deviceAddress", mac)
            .put("bindDeviceInfo", JSONObject().put("macAddress", mac).put("name", "chair"))
            .put("bleDeviceData", JSONArray(reported.map(::hex))).apply(extra)
        val intent = Intent(app, KuiklyRenderActivity::class.java).putExtra("pageName", pageName).putExtra("pageData", pageData.toString())
        activity = Robolectric.buildActivity(KuiklyRenderActivity::class.java, intent).setup().get()
        idle()
        return KuiklyRenderActivity::class.java.getDeclaredField("kuiklyRenderViewDelegator")
            .apply { isAccessible = true }.get(activity) as KuiklyRenderViewBaseDelegator
    }

    private fun idle() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)) }

    private fun chair(mac: String) = ConnectedDevice(mac).also { BleDeviceOperation.getInstance().deviceMap[mac] = it }

    @Test
    fun c300iShowsTheChairsMassageAndConnectionAndAModeTapSetsTheMassageMode() {
        val mac = "C3:00:00:00:00:01"
        val chair = chair(mac)
        val page = open("c300iMainControl", mac, emptyList())
        assertTrue(page.viewTree(), "C300ControlPanel/chair_massage_white.png" !in page.viewTree())
        // The chair reports its massage on while the page is open: the host hands the page its notification.
        activity.sendBleDataToKuikly(report(C300SIID.SIID_Vibration_Massage_Waist.siidValue, 1, C300IDataType.DATA_FORMAT_BOOL, 1))
        AppHost.awaitMain { "C300ControlPanel/chair_massage_white.png" in page.viewTree() }
        // The page's texts are the app's language pack's (its keys device_connected and device_c300i_massage_mode_2).
        val app = RuntimeEnvironment.getApplication()
        assertTrue(page.viewTree(), "text=${getShowText("device_connected", app)}" in page.viewTree())

        chair.sent.clear()
        assertTrue(page.fireViewEvent(getShowText("device_c300i_massage_mode_2", app)!!))
        idle()
        assertTrue(chair.sent.joinToString { hex(it) }, chair.sent.any { it.contentEquals(setMassageModel(11)) })
    }

    @Test
    fun b300iShowsTheChairsBatteryAndHeatLevelAndItsLevelTapSendsTheNextLevel() {
        val mac = "B3:00:00:00:00:01"
        val chair = chair(mac)
        val page = open("B300iMainControlPage", mac, listOf(
            report(C300SIID.SIID_DEVICE_INFO.siidValue, 5, C300IDataType.DATA_FORMAT_UINT8, 4),
            report(C300SIID.SIID_Heating_Waist.siidValue, 4, C300IDataType.DATA_FORMAT_UINT8, 2),
        ))
        assertTrue(page.viewTree(), "battery_level_3" in page.viewTree())
        assertTrue(page.fireViewEvent("tab_heat.png", propKey = "src"))
        idle()
        val tree = page.viewTree()
        assertTrue(tree, "heat_level_2.png" in tree)

        chair.sent.clear()
        assertTrue(page.fireViewEvent("heat_level_2.png", propKey = "src"))
        idle()
        assertTrue(chair.sent.joinToString { hex(it) }, chair.sent.any { it.contentEquals(setTemperatureAdjustment(3)) })
    }

    @Test
    fun t5ShowsTheMassageItsChairReportsAndItsPauseTapSendsTheMassageOff() {
        val mac = "75:00:00:00:00:01"
        chair(mac)
        // KuiklyRenderActivity writes to the chair only what device home pages send, and the T5 page is none: its commands
        // are the BLE_OP_LIST notifies that reach the native side. The chair's reports reach it as BleData notifies.
        val commands = ArrayList<JSONArray>()
        val permission = "${app.packageName}.permission.KUIKLY_NOTIFY"
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.getStringExtra("eventName") == "BLE_OP_LIST")
                    commands += JSONObject(intent.getStringExtra("data")!!).getJSONArray("sendValueArray")
            }
        }, IntentFilter("com.tencent.kuikly.broadcast.hr.notify"), permission, null)
        val page = open("t5MainControl", mac, emptyList())
        for (frame in listOf(
            report(T5SIID.MASSAGE.value, 1, C300IDataType.DATA_FORMAT_BOOL, 1),
            report(T5SIID.MASSAGE.value, 2, C300IDataType.DATA_FORMAT_UINT8, 2),
            report(T5SIID.MASSAGE.value, 3, C300IDataType.DATA_FORMAT_UINT8, 3),
            report(T5SIID.MASSAGE.value, 6, C300IDataType.DATA_FORMAT_UINT16, 20, 0),
        )) app.sendBroadcast(Intent("com.tencent.kuikly.broadcast.hr.notify").setPackage(app.packageName)
            .putExtra("eventName", "BleData")
            .putExtra("data", JSONObject().put("deviceValue", JSONObject().put("macAddress", mac).put("value", hex(frame))).toString()),
            permission)
        idle()
        val tree = page.viewTree()
        assertTrue(tree, "t5_pause.png" in tree && Regex("text=20\\b").containsMatchIn(tree))

        commands.clear()
        assertTrue(page.fireViewEvent("t5_pause.png", propKey = "src"))
        idle()
        val sent = commands.flatMap { list -> (0 until list.length()).map { i -> list.getJSONArray(i).let { a -> ByteArray(a.length()) { a.getInt(it).toByte() } } } }
        assertEquals(
            listOf(t5SetMassageEnable(false), t5SetMassageMode(3), t5SetMassageStrength(2), t5SetMassageTime(0)).map(::hex),
            sent.map(::hex).takeLast(4))
    }
}
