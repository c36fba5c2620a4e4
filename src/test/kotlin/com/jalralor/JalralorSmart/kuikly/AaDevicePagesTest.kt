package com.jalralor.JalralorSmart.kuikly

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.contrarywind.view.WheelView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.google.gson.JsonObject
import com.jalralor.JalralorSmart.activityHistory.ActivityHistoryActivity
import com.jalralor.JalralorSmart.app.CommonApp
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.dataDetail.DataDetailActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.deviceBind.ConfigWifiActivity
import com.jalralor.JalralorSmart.deviceManager.DMServiceActivity
import com.jalralor.JalralorSmart.deviceManager.DmActivity
import com.jalralor.JalralorSmart.deviceManager.MassageActivity
import com.jalralor.JalralorSmart.deviceManager.MoreSettingActivity
import com.jalralor.JalralorSmart.entiy.BindDeviceBean
import com.jalralor.JalralorSmart.entiy.QueryHealthBean
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.firstInfoSetting.FirstInfoSettingActivity
import com.jalralor.JalralorSmart.history.HistoryActivity
import com.jalralor.JalralorSmart.host.AppHost
import com.jalralor.JalralorSmart.host.boundInCloud
import com.jalralor.JalralorSmart.host.signedIn
import com.jalralor.JalralorSmart.mainPage.HomePageActivity
import com.jalralor.JalralorSmart.mainPage.editPage.FuncationEditActivity
import com.jalralor.JalralorSmart.mqtt.PahoMqtt
import com.jalralor.JalralorSmart.report.ReportActivity
import com.jalralor.JalralorSmart.report.ShareActivity
import com.jalralor.JalralorSmart.service.DeviceActionRequest
import com.jalralor.JalralorSmart.service.DeviceActionService
import com.jalralor.JalralorSmart.service.MqttService
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.checkBleState
import com.jalralor.JalralorSmart.utils.getConfirmText
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.kuikly.R
import com.polidea.rxandroidble2.RxBleConnection
import com.ralravan.common.router.CommonRouterManger
import com.ralravan.common.service.CommonRouteServiceManager
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegator
import com.tencent.mmkv.MMKV
import com.zallelin.jclife.NetWork.RetrofitUtils
import devices.Desk
import devices.Device
import devices.Devices
import devices.Lamp
import devices.T6
import java.time.Duration
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The pages of the devices that speak AA frames (T6 chair, D07 desk, WL03 lamp), opened from the home card of a user
 * who bound the device, driving the device stand-in through the app's own link code.
 */
@RunWith(RobolectricTestRunner::class)
class AaDevicePagesTest {
    /**
     * The device of [spu] at [mac] (one that no other test's user has bound) connected and bound for the user of
     * [phone] (signed in, with a first profile set on its screen when [signedUp]), and the home screen showing its card.
     */
    private fun <D : Device> home(spu: String, phone: String, signedUp: Boolean = false, mac: String? = null): Pair<D, AppHost.Screens> {
        signedIn(phone)
        // A new user's first profile, as the code login leads to it.
        if (signedUp) AppHost.Screens(FirstInfoSettingActivity::class.java).settle().click("userInfo_rl_birthday").clickText("OK")
            .click("userInfo_rl_Height").clickText("OK").click("userInfo_rl_Weight").click("btnConfirm").click("btGenderMale")
            .click("btFirstSetNext")
        @Suppress("UNCHECKED_CAST") val device = Devices.nearby(spu, mac) as D
        BleDeviceOperation.getInstance().connectDevice(device.mac, spu, false, true)
        AppHost.awaitMain { device.connected }
        boundInCloud(device)
        CommonApp.intance.refreshBindEquipmentInfo(null, null)
        AppHost.awaitMain { DbHelper.getInstance().bindEquipmentInfoDao!!.loadAllBindDevices().any { it.macAddress == device.mac } }
        return device to AppHost.Screens(HomePageActivity::class.java).settle()
    }

    private fun page(screens: AppHost.Screens) =
        screens.activity.findViewById<ViewGroup>(R.id.hr_container).getChildAt(0).tag as KuiklyRenderViewBaseDelegator

    /** The background of the first option on the page that shows [text]: the page's colour for a chosen one. */
    private fun background(page: KuiklyRenderViewBaseDelegator, text: String) =
        Regex("backgroundColor=(#\\w+).*\\n\\s*Text #\\d+ text=${Regex.escape(text)}(\\s|$)", RegexOption.MULTILINE)
            .find(page.viewTree())!!.groupValues[1]

    private fun idle(minutes: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes))

    /** Lets time pass on the main looper until [done] holds. */
    private fun until(done: () -> Boolean) = AppHost.awaitMain { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); done() }

    @Test
    fun theT6CardsMassageStartsAndStopsTheChairsSceneAndItsPagesFanTapRunsTheChairsFanUntilItsTimeIsUpAndThePageShowsItOffAgain() {
        val (t6, screens) = home<T6>("C05A01A01", "13800000081", mac = "C0:5A:01:01:00:81")
        // The card's Massage starts the Nap scene, whose waist and shoulder levels the chair reports; tapped again, it
        // stops both massages.
        val chair = BleDeviceOperation.getInstance().getJalralorDevice(t6.mac)!!
        // Each button shows its own icon: the fan's off while it is off, the massage's on while it runs.
        fun icon(id: String) = shadowOf((screens.view(id) as ImageView).drawable).createdFromResId
        assertEquals(com.jalralor.equipment.R.drawable.t6_control_fan_off, icon("buttonCompactAir"))
        screens.click("buttonCompactMassage")
        until { t6.word(0x1194) == 2 && chair.waistLevel != 0 && chair.shoudlerLevel != 0 }
        assertEquals(com.jalralor.equipment.R.drawable.t6_control_massage_on, icon("buttonCompactMassage"))
        screens.wait(400).click("buttonCompactMassage")
        until { !t6.busy && t6.word(0x100E) == 0 && t6.word(0x1010) == 0 && t6.word(0x1168) == 0 && t6.word(0x1152) == 0 }
        // The card's "Enter" opens the chair's page.
        screens.click("tvHomeDeviceEnter")
        val page = page(screens)
        // The page read the chair's fan level: off is the chosen option.
        val chosen = background(page, "Off")
        val other = background(page, "High")
        screens.clickText("Fan").clickText("High")
        AppHost.awaitMain { !t6.busy && t6.word(0x100C) == 2 }
        assertEquals(15, t6.word(0x116C))
        assertEquals(chosen, background(page, "High"))

        // The fan runs its 15 minutes down, then the chair reports it off and the page shows that.
        idle(16)
        AppHost.awaitMain { !t6.busy && t6.word(0x116C) == 0 && background(page, "Off") == chosen }
        assertEquals(other, background(page, "High"))

        // The assistant's ventilation request runs the chair's fan; the status it reads back keeps the lumbar off.
        val actions = CommonRouteServiceManager.provide(DeviceActionService::class.java)!!
        fun act(action: String, vararg parameters: Pair<String, String>) =
            actions.execute(DeviceActionRequest(action, t6.mac, 1, t6.spu, null, mapOf(*parameters)))
        assertTrue(act("SET_VENTILATION", "power" to "true", "level" to "STRONG").success)
        AppHost.awaitMain { !t6.busy && t6.word(0x100C) == 2 }
        val status = act("GET_DEVICE_STATUS", "fields" to "[\"LUMBAR_SUPPORT_STATUS\",\"VENTILATION_LEVEL\"]").data
        assertEquals(mapOf("LUMBAR_SUPPORT_STATUS" to mapOf("level" to 0), "VENTILATION_LEVEL" to 2), status)
    }

    @Test
    fun theT6CardsToolEditorMovesATappedToolToMoreAndADraggedOneAheadAndTheProfileKeepsTheOrder() {
        val (_, screens) = home<T6>("C05A01A01", "13800000094", mac = "C0:5A:01:01:00:94")
        // Below the card, the home's data cards and their editor's tile scroll with it.
        assertTrue(screens.shown().any { it.id == R.id.btEditText })
        // The card's edit button opens the editor: the home's eight tools, then three more.
        val editor = screens.click("ivToolEdit").activity as FuncationEditActivity
        fun ids() = editor.editAdapter.data.map { it.resId }
        assertEquals(listOf(-1, 0, 1, 2, 3, 4, 5, 6, 7, -1, 8, 9, 10), ids())
        // A tapped home tool goes first in "more", whose first tool takes the last home place.
        screens.click("ivToolIcon@1")
        assertEquals(listOf(-1, 1, 2, 3, 4, 5, 6, 7, 8, -1, 0, 9, 10), ids())
        // The first tool, held and dragged past the next one, changes place with it.
        screens.longDrag("ivToolIcon@1", 470f, 50f)
        assertEquals(listOf(-1, 2, 1, 3, 4, 5, 6, 7, 8, -1, 0, 9, 10), ids())
        // Done saves the order to the user's profile in the cloud, and the app keeps the user it returns.
        screens.click("tvEditConfirm")
        until { DbHelper.getInstance().currentUser?.toolPreference == "[[2,1,3,4,5,6,7,8],[0,9,10]]" }
    }

    /** The page holds a view that shows [text]. */
    private fun shows(page: KuiklyRenderViewBaseDelegator, text: String) =
        Regex("(^|\\s)text=${Regex.escape(text)}(\\s|$)", RegexOption.MULTILINE).containsMatchIn(page.viewTree())

    /** Taps the page's link that shows the language pack's text for it, or the page's own default until the pack is read. */
    private fun tapLink(screens: AppHost.Screens, vararg texts: String) {
        val page = page(screens)
        until { texts.any { shows(page, it) } }
        screens.clickText(texts.first { shows(page, it) })
    }

    @Test
    fun theDeskPageShowsTheHeightTheDeskReportsAsItRisesAndALockedDeskIsUnlockedFromItsAlert() {
        val (desk, screens) = home<Desk>("C05A02A02", "13800000082", mac = "C0:5A:02:02:00:82")
        screens.click("ivHomeMassageNext")
        val page = page(screens)
        AppHost.awaitMain { shows(page, "75") }

        // A rise tap asks for 2 cm more: the desk moves there, reporting its height, and the page follows it.
        assertTrue(page.fireViewEvent("device_desk_rise.png", propKey = "src"))
        until { desk.height == 770 && !desk.busy && shows(page, "77") }

        // Locked on its keypad, the desk keeps still; a rise tap brings the page's alert, whose confirm unlocks it.
        desk.lockKey(true)
        until { !desk.busy }
        assertTrue(page.fireViewEvent("device_desk_rise.png", propKey = "src"))
        until { !desk.busy && shows(page, "Confirm") }
        // A tap on the dim beside the alert closes it, and the next rise tap on the locked desk brings it again.
        assertTrue(page.fireViewEvent("#80000000", propKey = "backgroundColor"))
        until { !shows(page, "Confirm") }
        assertTrue(page.fireViewEvent("device_desk_rise.png", propKey = "src"))
        until { !desk.busy && shows(page, "Confirm") }
        assertEquals(770, desk.height)
        screens.clickText("Confirm")
        until { desk.word(0xd402) == 0 && !desk.busy && !shows(page, "Confirm") }
        assertTrue(page.fireViewEvent("device_desk_rise.png", propKey = "src"))
        until { desk.height == 790 && !desk.busy && shows(page, "79") }
    }

    @Test
    fun aRiseHeldOnTheDeskCardAndALowerHeldOnItsPageMoveTheDeskUntilLetGoAndBothShowItsHeight() {
        val (desk, screens) = home<Desk>("C05A02A02", "13800000941", mac = "C0:5A:02:02:09:41")
        until { "75 cm" in screens.texts() }
        // Held on the card, the desk rises while the finger stays, stops as it lifts, and the card follows it.
        screens.hold("heightRise", 1500)
        until { !desk.busy && desk.height > 770 }
        val raised = desk.height
        idle(1)
        assertEquals(raised, desk.height)
        until { "${raised / 10} cm" in screens.texts() }

        // Held on the page, the lower button brings it down until let go, and the page shows where it stopped.
        screens.click("ivHomeMassageNext")
        val page = page(screens)
        until { shows(page, "${raised / 10}") }
        screens.hold("device_desk_fall.png", 1000)
        until { !desk.busy && desk.height < raised }
        val lowered = desk.height
        idle(1)
        assertEquals(lowered, desk.height)
        assertTrue(lowered > Desk.MIN)
        until { shows(page, "${lowered / 10}") }
    }

    @Test
    fun theDeskPagesAlarmReminderSetsTheDesksClockWhichItShowsWhenOpenedAgainItsLockTabLocksTheDeskAndItsPickerSetsTheLanguage() {
        val (desk, screens) = home<Desk>("C05A02A02", "13800000941", mac = "C0:5A:02:02:09:41")
        screens.click("ivHomeMassageNext")
        val page = page(screens)
        until { shows(page, "75") }
        // Switched on, the reminder sets the first of its times; a tap on another sets that one.
        screens.clickText("t6_alarm.png").clickText("btn_takeoffbg.png")
        until { !desk.busy && desk.word(0xd40e) == 30 }
        screens.clickText("60min")
        until { !desk.busy && desk.word(0xd40e) == 60 }
        // Opened again, the reminder shows the time that the desk read back as the chosen one.
        screens.back().clickText("t6_alarm.png")
        assertTrue(background(page, "60min") != background(page, "90min"))
        assertEquals(background(page, "30min"), background(page, "90min"))

        // The child lock tab locks the desk and unlocks it again.
        screens.back().clickText("desk_tab_lock.png").clickText("Lock")
        until { !desk.busy && desk.word(0xd402) == 1 }
        screens.clickText("Unlock")
        until { !desk.busy && desk.word(0xd402) == 0 }

        // The language picker: a tap on a row picks that row (the fourth), which Confirm sets on the desk.
        screens.clickText("device_desk_language.png").clickText("German").clickText("Confirm")
        until { !desk.busy && desk.word(0xd406) == 3 }
    }

    @Test
    fun theDesksModeSettingsAddAModeThatTheCloudKeepsRenameItAndDeleteItsRow() {
        val (desk, screens) = home<Desk>("C05A02A02", "13800000941", mac = "C0:5A:02:02:09:41")
        fun names() = AppHost.cloud.devices.values.first { it["macAddress"]?.asString == desk.mac }["customDeskModeJson"]
            ?.asJsonArray?.map { it.asJsonObject["name"].asString }
        tapLink(screens.click("ivHomeMassageNext").clickText("t6_more.png"), "Mode settings")
        val page = page(screens)
        // The desk's smart mode, from the cloud; an added mode is sent to the cloud and listed as the cloud returns it.
        until { shows(page, "Smart mode") }
        assertTrue(!shows(page, "Mode 1"))
        screens.clickText("Add mode")
        until { shows(page, "Mode 1") && shows(page, "Smart mode") }
        // The added mode's standing height opens its sheet under the standing title.
        screens.clickText("sittingposture_2.png@2")
        until { shows(page, "Standing height") }
        screens.clickText("Cancel")
        until { !shows(page, "Standing height") }
        // Renamed in its sheet, the mode keeps the new name, in the cloud and on the page.
        screens.clickText("ic_ms.png").type("Input", "Standing").clickText("Confirm")
        until { names() == listOf("", "Standing") && shows(page, "Standing") }
        // The second row's Delete deletes that row's mode.
        screens.clickText("Delete@2")
        until { names() == listOf("") && !shows(page, "Standing") }
        assertTrue(shows(page, "Smart mode"))
    }

    @Test
    fun theDeskCardsModeSettingsRenameAndDeleteAModeThatTheCloudKeeps() {
        val (desk, screens) = home<Desk>("C05A02A02", "13800000691", mac = "C0:5A:02:02:06:91")
        // Heights in feet and inches.
        MMKV.defaultMMKV().encode("KEY_UNIT_MEASURE", 1)
        fun names() = AppHost.cloud.devices.values.first { it["macAddress"]?.asString == desk.mac }["customDeskModeJson"]
            ?.asJsonArray?.map { it.asJsonObject["name"].asString }
        // The card's mode list holds the desk's smart mode as the cloud lists the bound desk.
        screens.clickText("Change mode")
        until { "Smart mode" in screens.texts() }
        screens.click("ivDeskModeSet").click("btAddMode")
        until { names() == listOf("", "Mode 1") && "Mode 1" in screens.texts() }
        screens.click("ivModeNameEdit").type("etNickName", "Standing").click("tv_confirm")
        until { names() == listOf("", "Standing") && "Standing" in screens.texts() }
        screens.click("btPushDelete")
        until { names() == listOf("") && "Standing" !in screens.texts() }
        // The smart mode's standing height (105 cm: 3 ft 5 in), its picker opened at what the row shows.
        val shown = (screens.view("tvAutoMode1") as TextView).text.split(" ")
        screens.click("tvAutoMode1")
        fun wheel(id: String) = (screens.view(id) as WheelView).let { it.adapter.getItem(it.currentItem).toString() }
        assertEquals(listOf(shown[0], shown[2]), listOf(wheel("commonWheelData1"), wheel("commonWheelData2")))
    }

    @Test
    fun theDesksMoreSettingsRenameItInTheCloudAndItsTroubleshootingListsEachErrorCodeWithWhatItMeansAndWhatToDo() {
        val (desk, screens) = home<Desk>("C05A02A02", "13800000941", mac = "C0:5A:02:02:09:41")
        // The name typed into the device name sheet is the cloud's name for the desk.
        tapLink(screens.click("ivHomeMassageNext").clickText("t6_more.png"), "Device name")
        screens.type("Input", "Standing desk").clickText("Confirm")
        until { AppHost.cloud.devices.values.first { it["macAddress"]?.asString == desk.mac }["nameV2"]?.asString == "Standing desk" }
        tapLink(screens, "Troubleshooting")
        val page = page(screens)
        until { shows(page, "E01") && shows(page, "E43") }
        assertTrue(shows(page, "Error code"))
        assertTrue(page.viewTree(), shows(page, "Supply voltage above 45 V") && shows(page, "Check the main power supply"))
    }

    @Test
    fun theLampPageShowsTheLampsSwitchItsDraggedSliderBrightensTheLampAndItsTapTurnsTheLampOff() {
        val (lamp, screens) = home<Lamp>("C05A07A02", "13800000083", mac = "C0:5A:07:02:00:83")
        screens.click("ivHomeMassageNext")
        val page = page(screens)
        // The lamp's report: on, with its upper light lit.
        until { !lamp.busy && shows(page, "开") && page.viewTree().contains("/home_lamp_uplamp_hover.png") }

        // The brightness slider (its top is full brightness) dragged up from its middle brightens the lamp.
        screens.clickText("亮度").drag("JalralorSliderView", 50f, 0f)
        until { !lamp.busy && lamp.word(0xF118) in 45..55 }
        // A frame shorter than the AA layout, a bare acknowledgement, leaves the page following the lamp.
        lamp.notify(byteArrayOf(0xAA.toByte(), 0x00, 0x02, 0x01, 0x00, 0xBB.toByte()))
        until { !lamp.busy }
        assertTrue(page.fireViewEvent("开"))
        until { !lamp.busy && !lamp.on(0xF100) && shows(page, "关") }
    }

    @Test
    fun theT6PagesMoreSettingsCalibrateTheChairsScaleShowTheChairsReportItsFirmwareCheckAndSerialNumber() {
        val (t6, screens) = home<T6>("C05A01A01", "13800000081", mac = "C0:5A:01:01:00:81")
        t6.sitter = 0.0
        tapLink(screens.click("ivHomeMassageNext"), "More settings", "更多设置")
        screens.clickText("Weight calibration")
        // Calibrate waits for the zero.
        assertFalse(screens.view("btCal").isEnabled)
        // The empty seat is zeroed; then a 10 kg load, which the scale reads as 10.4 kg, is calibrated to 10 kg.
        screens.click("btReset")
        until { !t6.busy && screens.view("btCal").isEnabled }
        t6.sitter = 10.4
        screens.click("btCal")
        until { !t6.busy && t6.word(0x2002) == 1 }
        assertEquals(listOf("Zeroed", "Calibrated"), screens.settle().toasts())

        // Bound with the chair's serial number, the T6's details show the number and it gets its firmware check (the
        // cloud offers 3.3.02).
        screens.back().clickText("Device details")
        assertEquals(t6.text(0x0130, 24), (screens.view("tvDeviceNo") as TextView).text.toString())
        screens.back().clickText("Firmware update")
        until { "New firmware version：V3.3.02" in screens.texts() }
        // The chair is on no Wi-Fi: its update opens the native Wi-Fi page, which offers the phone's network.
        screens.click("btDisFinish").wait(1000)
        assertEquals("HomeNet", (screens.view("btToWifiSetting") as TextView).text.toString())
    }

    @Test
    fun aConnectToABoundT6OutOfRangeEndsAfterBluetoothsTimeoutAndTheDevicesTabOffersAReconnect() {
        signedIn("13800000084")
        val t6 = Devices.nearby("C05A01A01", "C0:5A:01:01:00:84").apply { leave() }
        boundInCloud(t6)
        CommonApp.intance.refreshBindEquipmentInfo(null, null)
        AppHost.awaitMain { DbHelper.getInstance().bindEquipmentInfoDao!!.loadAllBindDevices().any { it.macAddress == t6.mac } }
        // The app connects to the chair it learnt of, which does not answer.
        val screens = AppHost.Screens(HomePageActivity::class.java).settle().click("llDevice")
        val link = BleDeviceOperation.getInstance().getJalralorDevice(t6.mac)!!
        assertEquals(screens.texts().toString(), RxBleConnection.RxBleConnectionState.CONNECTING, link.connectionStateOrNull())
        // Android's Bluetooth gives the connect up after its 30 s: the tab shows the chair not connected.
        screens.wait(30_000)
        assertEquals(RxBleConnection.RxBleConnectionState.DISCONNECTED, link.connectionStateOrNull())
        assertTrue(screens.view("btReconnect").isShown && "Not connected" in screens.texts())
    }

    @Test
    fun theDevicesTabShowsTheT6sBatteryLevelAndThatItCharges() {
        val (t6, screens) = home<T6>("C05A01A01", "13800000086", mac = "C0:5A:01:01:00:86")
        // The chair reports its battery at 3 of 6, then that it charges: the chair's card shows both.
        t6.battery(3)
        t6.charging(true)
        until { !t6.busy }
        val battery = (screens.click("llDevice").view("iv_battery") as ImageView).drawable
        assertEquals(R.drawable.battery_charging_level, shadowOf(battery).createdFromResId)
        assertEquals(3, battery.level)

        // Unbound over Bluetooth and confirmed: the chair lets its user go, then the cloud, and the caller hears it.
        var unbound: Boolean? = null
        val bound = DbHelper.getInstance().bindEquipmentInfoDao!!.loadAllBindDevices().single { it.macAddress == t6.mac }
        checkBleState(screens.activity as BaseActivity<*>, bound) { unbound = it }
        screens.click("tv_confirm")
        AppHost.awaitMain { unbound != null }
        assertEquals(true, unbound)
    }

    @Test
    fun aWeighingFromTheT6PageShowsItsReportAMetricsExplanationAndTheMembersHealthHome() {
        // A member with a first profile (the report computes its advice from their height and birthday).
        val (t6, screens) = home<T6>("C05A01A01", "13800000085", signedUp = true, mac = "C0:5A:01:01:00:85")
        t6.sitter = 64.3
        // The new member's first-bind medal may show over home first.
        if (runCatching { screens.view("tvMedalFinishDis") }.isSuccess) screens.click("tvMedalFinishDis")
        tapLink(screens.click("ivHomeMassageNext"), "Health check", "健康测量")
        until { screens.settle().activity is ReportActivity }
        // The report names the member as their profile does (a new member has no nickname yet).
        assertEquals(DbHelper.getInstance().currentUser!!.nickname.orEmpty(), (screens.view("tvReportUserName") as TextView).text.toString())
        // A tap on a measured value's row (body fat) opens its explanation with the value measured.
        val row = screens.view("tvReportTitle@3") as TextView
        assertEquals("Body fat", row.text.toString())
        val value = (row.parent as View).findViewById<TextView>(com.jalralor.health_data.R.id.tvReportValue).text.toString()
        assertTrue(screens.click("tvReportTitle@3").activity is DataDetailActivity)
        assertEquals(value, (screens.view("tvDataDetailValue") as TextView).text.toString())
        assertEquals(screens.activity.resources.getStringArray(com.jalralor.health_data.R.array.dataDetailContents)[3],
            (screens.view("tvDataDetailContent") as TextView).text.toString())
        screens.back()
        // Its share button hands a picture of the report to the share screen, which shows it; Download saves the
        // poster as a picture on the phone.
        assertTrue(screens.click("tvShare").activity is ShareActivity)
        assertNotNull((screens.view("ivShareData") as ImageView).drawable)
        screens.clickText("Download")
        assertTrue((getShowText("common_pic_saved", screens.activity) ?: "图片已经保存") in screens.toasts())
        screens.back()
        // Back home, the chair card's health summary leads to the member's health home and its history.
        screens.back().back().click("cardHealthManagement")
        assertTrue(screens.texts().toString(), "64.3kg" in screens.texts())
        // Its history row opens the weighing's report.
        assertTrue(screens.click("rlHistoryItem").activity is ReportActivity)
        screens.back()
        // Its share button hands a picture of the health home to the share screen.
        assertTrue(screens.click("tvShare").activity is ShareActivity)
        screens.back()
        // Its trend charts the weighing on today's chart, as the cloud computes it.
        screens.click("btHealthTrend")
        fun trend() = (screens.view("healthLineChart") as LineChart).data?.dataSets?.firstOrNull()?.takeIf { it.entryCount > 0 }
        until { trend() != null }
        assertEquals(64.3f, trend()!!.getEntryForIndex(0).y, 0.05f)
        // ... and compares it with the last weighing and with people of the member's age in the pack's words.
        val vsLast = (screens.view("tvValueVsLast") as TextView).text.toString()
        assertTrue(vsLast, Regex("(heavier|lighter) by [\\d.]+kg").matches(vsLast))
        val vsAge = (screens.view("tvValueVsUser") as TextView).text.toString()
        assertTrue(vsAge, Regex("\\d+% (higher|lower)").matches(vsAge))
        // On the week's chart, once drawn with the weighing on it, a tap on a day without one compares nothing.
        screens.clickText(getShowText("common_week", screens.activity) ?: "周")
        until { trend()?.let { set -> set.entryCount == 7 && (0 until 7).any { set.getEntryForIndex(it).y > 0f } } == true }
        val chart = screens.view("healthLineChart")
        chart.draw(Canvas(Bitmap.createBitmap(chart.width, chart.height, Bitmap.Config.ARGB_8888)))
        // Monday is the week's first day: on a Monday the tap goes to Sunday, else to Monday.
        val today = (Calendar.getInstance()[Calendar.DAY_OF_WEEK] + 5) % 7
        screens.drag("healthLineChart", if (today == 0) 100f else 0f, 50f)
        assertEquals("--%", (screens.view("tvValueVsUser") as TextView).text.toString())
        screens.back()
        // Its history lists the weighing; edit, pick it and delete it: it leaves the cloud and the list.
        assertTrue(screens.click("tvToHealthMore").activity is HistoryActivity)
        assertTrue(screens.texts().toString(), "64.3kg" in screens.texts())
        assertTrue(screens.click("rlHistoryItem").activity is ReportActivity)
        screens.back().click("tvEditConfirm").click("ivCheckHistoryItem").click("btHistoryDelete").clickText(getConfirmText(screens.activity))
        val login = DbHelper.getInstance().mainUser!!
        until { "64.3kg" !in screens.texts() }
        assertEquals(emptyList<Any>(), runBlocking {
            RetrofitUtils.api.queryHealthData(QueryHealthBean(1, login.userId, 20, login.token, login.userId))
        }.content!!.pages)
    }

    /**
     * The T6 at [mac] bound for the user of [phone] as the bind page binds it and given Wi-Fi by its provisioning page;
     * returns it with its bind record, and the user's login.
     */
    private fun onWifi(phone: String, mac: String): Triple<T6, JsonObject, User> {
        signedIn(phone)
        val t6 = Devices.nearby("C05A01A01", mac) as T6
        BleDeviceOperation.getInstance().connectDevice(t6.mac, t6.spu, false, true)
        AppHost.awaitMain { t6.connected }
        // Bound as the bind page binds it (the chair's serial number, product key and firmware), which keeps the record.
        val login = DbHelper.getInstance().mainUser!!
        val record = runBlocking {
            RetrofitUtils.api.bindingEquipment(BindDeviceBean(null, true, t6.mac, t6.text(0x0130, 24), login.token, login.userId, t6.name)
                .apply { realSpu = t6.spu; productKey = t6.text(0x0328, 24); firmwareVersion1 = t6.text(0x01D8, 24) })
        }.content!!.asJsonObject
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("kuikly_shared_preferences", 0).edit().putString("${t6.mac}_bind_device_result", record.toString()).commit()
        CommonApp.intance.refreshBindEquipmentInfo(null, null)
        AppHost.awaitMain { DbHelper.getInstance().bindEquipmentInfoDao!!.queryDevice(t6.mac) != null }

        // The Wi-Fi page hands the chair the network and, from the region list and the bind record, the broker and its name there.
        val screens = AppHost.Screens(HomePageActivity::class.java).settle()
        CommonRouterManger.getInstance().navigationActivityParams("/kuiklytest/KuiklyRenderActivity", "pageName" to "DeviceWifiProvisionPager",
            "pageData" to JSONObject().put("deviceAddress", t6.mac).put("spuCode", t6.spu).put("wifiSsid", "HomeNet").put("wifiPassword", "secret12").toString())
        screens.settle()
        until { t6.ssid == "HomeNet" && t6.word(0x1046) == 4 && t6.text(0x047C, 24) == record["deviceName"].asString }
        return Triple(t6, record, login)
    }

    /** The cloud holds the chair of [t6] online, as the user's device list says. */
    private fun online(t6: T6, login: User) = runBlocking { RetrofitUtils.api.userEquipmentQuery(UserTokenBean(login.token, login.userId)) }
        .content!!.equipmentArray!!.single { it.macAddress == t6.mac }.isOnline == true

    @Test
    fun aT6GivenWifiByItsProvisioningPageGoesOnlineInTheCloudAndTheActivityScreenShowsWhatItPosted() {
        val (t6, _, login) = onWifi("13800000921", "C0:5A:01:01:09:21")
        // Online there, the chair posts its day to the cloud, which then holds it online; three minutes seated later, the
        // week report shows them on today's on-seat bar.
        until { online(t6, login) }
        idle(3)
        // Each minute's post reaches the cloud through the broker.
        until { AppHost.cloud.activity.values.any { it["onSeatSum"]?.asInt == 3 } }
        val history = AppHost.Screens(ActivityHistoryActivity::class.java).settle().click("rbReportWeek")
        val chart = history.view("barChartAcWeek") as BarChart
        val today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7
        assertEquals(0.05f, chart.data.dataSets[2].getEntryForIndex(today).y, 0.001f)
    }

    @Test
    fun aT6OnWifiIsUpdatedFromItsMoreSettingsFirmwareRowShowingTheProgressAndThenRunsTheNewVersion() {
        val (t6, record, login) = onWifi("13800000651", "C0:5A:01:01:06:51")
        until { online(t6, login) }
        // The app's MQTT client, as its login starts it: the cloud's update status comes that way.
        CommonRouteServiceManager.provide(MqttService::class.java)!!.initIot(DbHelper.getInstance().mainUser!!, RuntimeEnvironment.getApplication())
        until { PahoMqtt.instance.mqttAndroidClient?.isConnected == true }
        // Its page's more settings: the firmware row offers the cloud's newer version over the chair's own, with its title and notes.
        val screens = AppHost.Screens(HomePageActivity::class.java).settle()
        tapLink(screens.click("ivHomeMassageNext"), "More settings", "更多设置")
        screens.clickText("Firmware update")
        assertTrue(screens.texts().toString(), "New firmware version：V3.3.02" in screens.texts() && "Current firmware version：V3.3.01" in screens.texts())
        assertTrue(screens.texts().toString(), screens.texts().containsAll(listOf("T6 firmware 3.3.02", "Steadier Wi-Fi connection and a quieter fan at low speed.")))
        // The dialog offers the update alone: its progress, stop button and stop tips wait for the update.
        assertTrue(screens.shown().none { it.id == com.jalralor.equipment.R.id.btAppUpdateCancel || it.id == com.jalralor.equipment.R.id.llStopOtaTips })
        // Confirmed, the chair takes the update over Wi-Fi; its progress comes over MQTT, and then the success.
        screens.click("btDisFinish")
        // (This screen's success toast is its own Chinese text, not the language pack's.)
        fun updated() = t6.text(0x01D8, 24) == "3.3.02" && "固件升级成功，当前已是最新版本" in screens.seen
        for (second in 1..60) if (!updated()) screens.wait(1000)
        assertTrue(screens.seen.toString(), updated() && screens.seen.any { Regex("Updating,[1-9]\\d%").matches(it) })
        assertEquals("3.3.02", AppHost.cloud.devices[record["equipmentId"].asInt]!!["firmwareVersion1"].asString)
        // The app's rate-us popup may show over the page after an update: closed, as a person does. Then the device
        // details show the version the chair now runs.
        if ("Rate now" in screens.texts()) screens.click("ivClose")
        screens.clickText("Device details")
        until { (screens.view("tvDeviceVersion") as TextView).text.toString() == "3.3.02" }
    }

    /** The T6 of [phone] at [mac], bound and linked, and its dashboard as its Wi-Fi setup leaves it there (cancelled). */
    private fun dashboard(phone: String, mac: String): Pair<T6, AppHost.Screens> {
        val (t6, screens) = home<T6>("C05A01A01", phone, mac = mac)
        screens.activity.startActivity(Intent(screens.activity, ConfigWifiActivity::class.java)
            .putExtra("KEY_WifiInfo", arrayOf("HomeNet", "secret12", t6.spu, t6.mac, true)))
        screens.settle().click("ivCancel")
        until { screens.activity is DmActivity && "Connected" in screens.texts() }
        return t6 to screens
    }

    @Test
    fun theT6DashboardOpensAfterItsWifiSetupAndShowsTheLinkedChair() {
        val (_, screens) = dashboard("13800000601", "C0:5A:01:01:06:01")
        assertEquals("Connected", (screens.view("tvDisconnect") as TextView).text.toString())
        assertTrue("Office relax" in screens.texts())
        // The new bind's guide opens on its first page, its title and its text.
        assertEquals("Great!", (screens.view("tvDeviceGuideTitle") as TextView).text.toString())
        assertEquals("The device is added. Get to know your ergonomic chair first", (screens.view("tvDeviceGuideSubTitle") as TextView).text.toString())
    }

    @Test
    fun theT6DashboardsMassageRunsTheShoulderMassageWithItsTimer() {
        val (t6, screens) = dashboard("13800000602", "C0:5A:01:01:06:02")
        screens.click("dmMassageProgressView")
        assertTrue(screens.activity is MassageActivity)
        // The page opens on the waist's rows; "Shoulder" flips to the shoulder's level and time.
        screens.click("rbMassageShoulder").click("rbMassageLevel1")
        until { t6.word(0x1010) == 1 && t6.word(0x1152) == 15 }
        // The shoulder row's timer sets the shoulder's minutes, and leaves the waist's.
        screens.click("tvsHOUDLerMassageTime").drag("commonWheel", 50f, 10f).click("btnConfirm")
        until { t6.word(0x1150) > 15 }
        assertEquals(15, t6.word(0x1166))
    }

    @Test
    fun theT6DashboardsSitReminderSetsTheChairsSittingTime() {
        val (t6, screens) = dashboard("13800000603", "C0:5A:01:01:06:03")
        screens.click("rlDmSitAlert")
        assertTrue((screens.view("rbSitTime0") as android.widget.RadioButton).isChecked)
        screens.click("rbSitTime1")
        until { t6.word(0x1022) == 90 }
    }

    @Test
    fun theT6DashboardsVoiceControlTurnsTheChairsWakeWordOffAndItsBalancedSoundPadSetsTheChairsBalance() {
        val (t6, screens) = dashboard("13800000604", "C0:5A:01:01:06:04")
        screens.click("rlDMVoice")
        assertTrue((screens.view("checkboxSitTime") as android.widget.CheckBox).isChecked)
        screens.click("checkboxSitTime")
        until { t6.word(0x1034) == 0 }
        screens.back().click("rlDMAudio").clickText("Balanced sound")
        // The main speaker's label stands beside the pad, not above it.
        assertTrue(screens.view("tvBalance2").x >= screens.view("balanceVoiceView").right)
        // Dragged to its lower right, the pad gives the chair 70 across and 70 down (the chair starts at 100, 100).
        screens.drag("balanceVoiceView", 80f, 80f)
        until { t6.word(0x101C) == 70 && t6.word(0x101E) == 70 }
    }

    @Test
    fun theT6DashboardsMoreSettingsRenameTheChairAndSetItsLockTimeAndBreathingLight() {
        val (t6, screens) = dashboard("13800000661", "C0:5A:01:01:06:61")
        screens.click("ivToMore")
        assertTrue(screens.activity is MoreSettingActivity)
        // Its rows show what the chair holds: 30 s lock time, breathing light on.
        fun row(n: Int) = (screens.view("tvSettingValue@$n") as TextView).text.toString()
        until { row(5) == "30s" && row(3) == "On" }
        // Renamed, the chair's row and the cloud hold the new name, and the name sheet reopens on it.
        screens.clickText("Device name").type("etNickName", "Office chair").click("tv_confirm")
        until { AppHost.cloud.devices.values.first { it["macAddress"]?.asString == t6.mac }["nameV2"]?.asString == "Office chair" }
        assertEquals("Office chair", row(2))
        assertEquals("Office chair", (screens.clickText("Device name").view("etNickName") as TextView).text.toString())
        screens.click("tv_cancel")
        // Two items up the lock time wheel, confirmed.
        screens.clickText("Lock").drag("commonWheel", 50f, 10f).clickText("Confirm")
        until { t6.word(0x1036) == 120 && row(5) == "2min" }
        screens.clickText("Breathing light").click("checkboxBln")
        until { t6.word(0x1154) == 0 }
        screens.back()
        assertEquals("Off", row(3))
        // Back on Home past the dashboard and what lies over it, the chair's card shows the new name.
        while (screens.activity !is HomePageActivity) screens.back()
        assertEquals("Office chair", (screens.view("tvHomeEditDeviceName@2") as TextView).text.toString())
    }

    @Test
    fun theT6DashboardsFloatingServiceButtonOpensTheExclusiveServicePage() {
        val (_, screens) = dashboard("13800000671", "C0:5A:01:01:06:71")
        // The floating button acts on a finger's touch (down and up where it went down), not on a click; the firmware
        // offers and the new bind's guide, which lie over the dashboard, are closed first (the back key closes an offer).
        screens.click("btGuideFinish").back().back()
        assertTrue(screens.click("serviceFloatView").activity is DMServiceActivity)
        assertEquals(5, (screens.view("recyclerViewDmService") as RecyclerView).adapter!!.itemCount)
    }
}
