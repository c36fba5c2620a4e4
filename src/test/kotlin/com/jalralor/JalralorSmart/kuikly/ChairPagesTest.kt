package com.jalralor.JalralorSmart.kuikly

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.widget.TextView
import com.example.sihookuiklydemo.t5.ble.T5SIID
import com.example.sihookuiklydemo.t5.ble.t5SetMassageEnable
import com.example.sihookuiklydemo.t5.ble.t5SetMassageMode
import com.example.sihookuiklydemo.t5.ble.t5SetMassageStrength
import com.example.sihookuiklydemo.t5.ble.t5SetMassageTime
import com.google.gson.Gson
import com.jalralor.JalralorSmart.KuiklyRenderActivity
import com.jalralor.JalralorSmart.app.CommonApp
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.deviceRouter.DeviceRouteContext
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.firstInfoSetting.FirstInfoSettingActivity
import com.jalralor.JalralorSmart.host.AppHost
import com.jalralor.JalralorSmart.host.boundInCloud
import com.jalralor.JalralorSmart.host.connected
import com.jalralor.JalralorSmart.mainPage.HomePageActivity
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.getConfirmText
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.userDataMMkv
import com.jalralor.b100i.B100IManagerActivity
import com.jalralor.module_c300i.C300IManagerActivity
import com.jalralor.module_c300i.ble.C300IDataType
import com.jalralor.module_c300i.ble.getC300IDefaultColorArray
import com.jalralor.module_c300i.ble.getColorHsvArray
import com.jalralor.module_c300i.ble.getSendArray
import com.jalralor.module_c300i.healthPlan.HealthPlanListActivity
import com.jalralor.module_c300i.home.HomeToolEditActivity
import com.jalralor.module_c300i.moreSetting.GyroscopeCrcActivity
import com.jalralor.module_c300i.moreSetting.SoundSettingActivity
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegator
import com.tencent.mmkv.MMKV
import com.zallelin.jclife.NetWork.RetrofitUtils
import devices.Device
import devices.Devices
import devices.ThingChair
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

    /** Opens [pageName] for the chair at [mac], with the frames it reported so far, as the app's device route does. */
    private fun open(pageName: String, mac: String, reported: List<ByteArray>): KuiklyRenderViewBaseDelegator {
        AppHost.newProcess(app)
        val pageData = JSONObject().put("deviceAddress", mac)
            .put("bindDeviceInfo", JSONObject().put("macAddress", mac).put("name", "chair"))
            .put("bleDeviceData", JSONArray(reported.map(::hex)))
        val intent = Intent(app, KuiklyRenderActivity::class.java).putExtra("pageName", pageName).putExtra("pageData", pageData.toString())
        return delegator(Robolectric.buildActivity(KuiklyRenderActivity::class.java, intent).setup().get())
    }

    /** Opens the page of the bound [chair] as the Devices tab does (DeviceRouteContext), with what the chair reported. */
    private fun open(chair: Device, bound: BindDeviceResultBean = BindDeviceResultBean(1).apply {
        macAddress = chair.mac
        spu = chair.spu
        name = "chair"
    }): KuiklyRenderViewBaseDelegator {
        DeviceRouteContext().toKuiklyActivity(bound)
        val intent = shadowOf(app).nextStartedActivity
        return delegator(Robolectric.buildActivity(KuiklyRenderActivity::class.java, intent).setup().get())
    }

    private fun delegator(activity: KuiklyRenderActivity): KuiklyRenderViewBaseDelegator {
        idle()
        return KuiklyRenderActivity::class.java.getDeclaredField("kuiklyRenderViewDelegator")
            .apply { isAccessible = true }.get(activity) as KuiklyRenderViewBaseDelegator
    }

    private fun idle() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)) }

    /** The chair of [spu] in range, [before] done on it, then connected, paired and read by the app. */
    private fun chair(spu: String, phone: String = "13800000070", before: ThingChair.() -> Unit) = connected(spu, before, phone) {
        // The app read the chair's state once paired (its last read is the track info action), and holds every answer.
        token != null && written.any { it.getOrNull(2) == 5.toByte() && it.getOrNull(3) == 0x0B.toByte() } &&
            BleDeviceOperation.getInstance().getJalralorDevice(mac)!!.receivedDataCache.size == told.size
    }

    @Test
    fun c300iShowsTheChairsMassageAndConnectionAndAModeTapSetsTheMassageMode() {
        val chair = chair("C05A01A02") {}
        val page = open(chair)
        val tree = page.viewTree()
        // The page's texts are the app's language pack's (its keys device_connected and device_c300i_massage_mode_2).
        assertTrue(tree, "C300ControlPanel/chair_massage_white.png" !in tree && "text=${getShowText("device_connected", app)}" in tree)
        // Massage started on the chair itself while the page is open: its report reaches the page.
        chair.set(ThingChair.MASSAGE, 1, 1)
        AppHost.awaitMain { "C300ControlPanel/chair_massage_white.png" in page.viewTree() }

        assertTrue(page.fireViewEvent(getShowText("device_c300i_massage_mode_2", app)!!))
        AppHost.awaitMain { chair.int(ThingChair.MASSAGE, 4) == 11 }
    }

    @Test
    fun withTwoChairsPagesOpenAModeTapOnTheTopOneSetsOnlyItsChair() {
        val first = chair("C05A01A02", "13800000968") {}
        // A second chair of the user's, connected and read by the app as well.
        val second = Devices.nearby("C05A01A02") as ThingChair
        BleDeviceOperation.getInstance().connectDevice(second.mac, second.spu, false, true)
        AppHost.awaitMain {
            second.token != null && second.written.any { it.getOrNull(2) == 5.toByte() && it.getOrNull(3) == 0x0B.toByte() } &&
                BleDeviceOperation.getInstance().getJalralorDevice(second.mac)?.receivedDataCache?.size == second.told.size
        }
        open(first)
        val page = open(second)
        assertTrue(page.fireViewEvent(getShowText("device_c300i_massage_mode_2", app)!!))
        AppHost.awaitMain { second.int(ThingChair.MASSAGE, 4) == 11 }
        idle()
        // The first chair's page, under it, sent its chair nothing.
        assertTrue(first.int(ThingChair.MASSAGE, 4) != 11)
    }

    @Test
    fun c300iPanelsStartMassageForTheDraggedDurationHeatAndASceneAndSetTheAirbagAndLumbarSupportOnTheChair() {
        val chair = chair("C05A01A02", "13800000964") {}
        val page = openBound(chair)
        fun tap(src: String) = assertTrue(src, page.fireViewEvent(src, propKey = "src"))
        // Massage: its duration dragged to 80 % of its track (24 minutes), then the play button starts it on the chair
        // for that long, whose report turns the button to pause; the page reports the change the chair took to the
        // cloud.
        assertTrue(page.dragView(getShowText("device_massage", app)!!, 80f, 50f))
        tap("massage_play.png")
        AppHost.awaitMain { chair.int(ThingChair.MASSAGE, 1) == 1 && "massage_pause.png" in page.viewTree() }
        assertEquals(24, chair.int(ThingChair.MASSAGE, 5))
        AppHost.awaitMain { synchronized(AppHost.cloud) { AppHost.cloud.properties.values.any { it.get("3.1")?.asJsonObject?.get("value")?.asBoolean == true } } }
        // Heat: its tab's play button, then its level.
        tap("tab_heat.png")
        idle()
        tap("massage_play.png")
        AppHost.awaitMain { chair.int(ThingChair.HEAT, 1) == 1 }
        tap("heat_level_comfort.png")
        AppHost.awaitMain { chair.int(ThingChair.HEAT, 4) == 2 }
        // The lumbar airbag's level, dragged to 70 % of its track.
        tap("tab_airbag.png")
        idle()
        assertTrue(page.dragView(getShowText("device_c300i_airbag", app)!!, 70f, 50f))
        AppHost.awaitMain { chair.int(ThingChair.AIRBAG, 3) == 7 }
        // A scene tile: the chair runs the nap for its own 15 minutes, not the 24 of the massage before it,
        // counting the seconds left down.
        tap("tab_more.png")
        idle()
        tap("scene_siesta.png")
        AppHost.awaitMain { chair.int(ThingChair.SCENE, 3) == 1 && chair.int(ThingChair.SCENE, 2) in 14 * 60..15 * 60 }
        // Supine lumbar support.
        tap("tab_mode.png")
        idle()
        assertTrue(page.fireViewEvent(getShowText("goal_new_plan_confirm", app)!!))
        AppHost.awaitMain { chair.int(ThingChair.AIRBAG, 4) == 1 }
    }

    @Test
    fun c300iSittingReminderDialogSetsTheChairsReminderTimeAndShowsWhatTheChairReadsBack() {
        val chair = chair("C05A01A02") {}
        val page = open(chair)
        assertTrue(page.fireViewEvent("side_clock.png", propKey = "src"))
        // The 60-minute preset, as the dialog words it in the page's language.
        val preset = Regex("text=(60\\D*?)(?= |$)", RegexOption.MULTILINE)
        AppHost.awaitMain { preset.containsMatchIn(page.viewTree()) }
        assertTrue(page.fireViewEvent(preset.find(page.viewTree())!!.groupValues[1]))
        val prompt = getShowText("device_sit_prompt", app)!!.replace("{\$}", "60")
        AppHost.awaitMain { chair.int(ThingChair.SEDENTARY, 2) == 60 && prompt in page.viewTree() }
    }

    @Test
    fun c300iSittingReminderCustomTimeConfirmedAsThePickerShowsItSetsTheChairsReminderTime() {
        val chair = chair("C05A01A02") {}
        val page = open(chair)
        assertTrue(page.fireViewEvent("side_clock.png", propKey = "src"))
        // The chair's 45 minutes is no preset, so the dialog shows it as its custom time. Its tap opens the picker on
        // its first entry, 30 minutes, which confirmed unscrolled becomes the chair's reminder time.
        val custom = "45" + (getShowText("common_minute", app) ?: "分钟")
        AppHost.awaitMain { "text=$custom" in page.viewTree() }
        assertTrue(page.fireViewEvent(custom))
        idle()
        assertTrue(page.viewTree(), page.fireViewEvent(getConfirmText(app)!!))
        AppHost.awaitMain { chair.int(ThingChair.SEDENTARY, 2) == 30 }
    }

    @Test
    fun c300iAmbientLightDialogTurnsTheLightOnSetsItsModeResetsAndPicksItsColourShowsTheChairsAndComfortDialogSetsStrongMassage() {
        val chair = chair("C05A01A02") {}
        val page = open(chair)
        fun tap(src: String) = assertTrue(src, page.fireViewEvent(src, propKey = "src"))
        // Ambient light: power, a mode (the page's words, its pack's or its default), and reset to its colour.
        tap("side_light.png")
        idle()
        tap("ambient_power_off.png")
        AppHost.awaitMain { chair.int(ThingChair.LIGHT, 1) == 1 }
        assertTrue(page.fireViewEvent(getShowText("device_c300i_light_Breathing", app) ?: "呼吸"))
        AppHost.awaitMain { chair.int(ThingChair.LIGHT, 4) == 2 }
        tap("ambient_reset.png")
        AppHost.awaitMain { chair.int(ThingChair.LIGHT, 4) == 1 && chair.int(ThingChair.LIGHT, 3) != 0x64640000 }
        // A colour picked on the wheel goes to the chair; one the chair then changes to (orange, of the page's
        // colours) is the one the dialog shows when opened again.
        val reset = chair.int(ThingChair.LIGHT, 3)
        assertTrue(page.dragView("HRColorPickView", 20f, 50f))
        AppHost.awaitMain { chair.int(ThingChair.LIGHT, 3) != reset }
        val orange = getC300IDefaultColorArray()[1]
        chair.set(ThingChair.LIGHT, 3, getColorHsvArray(orange).foldIndexed(0) { i, v, b -> v or ((b.toInt() and 0xFF) shl (8 * i)) })
        AppHost.awaitMain { !chair.busy }
        idle()
        assertTrue(page.fireViewEvent(getShowText("common_back", app) ?: "返回"))
        idle()
        tap("side_light.png")
        AppHost.awaitMain { "currentColor=${orange.toLong() and 0xFFFFFFFFL} " in page.viewTree() }
        assertTrue(page.fireViewEvent(getShowText("common_back", app) ?: "返回"))
        idle()
        // Massage comfort level: strong is the chair's level 1 and turns the panel's button to its strong icon.
        tap("massage_comfort.png")
        idle()
        tap("massage_comfort_male.png")
        AppHost.awaitMain { chair.int(ThingChair.MASSAGE, 14) == 1 && "massage_comfort_strong.png" in page.viewTree() }
    }

    /** The page a tap on [page] opened through the router, as the next KuiklyRenderActivity. */
    private fun opened(page: KuiklyRenderViewBaseDelegator, tap: () -> Boolean): KuiklyRenderViewBaseDelegator {
        assertTrue(page.viewTree(), tap())
        idle()
        val intent = shadowOf(app).nextStartedActivity
        return delegator(Robolectric.buildActivity(KuiklyRenderActivity::class.java, intent).setup().get())
    }

    private fun KuiklyRenderViewBaseDelegator.tapText(key: String, default: String) = fireViewEvent(getShowText(key, app) ?: default)

    @Test
    fun c300iMoreSettingsSetTheChairsKeyToneCalibrateItsGyroscopeAndItsFactoryResetUnbindsIt() {
        val chair = chair("C05A01A02", "13800000967") {}
        val main = openBound(chair)
        val settings = opened(main) { main.fireViewEvent("nav_menu.png", propKey = "src") }
        // Sound settings: the high key tone is the chair's level 3.
        val sound = opened(settings) { settings.tapText("device_c300i_voice_setting", "声音设置") }
        // Its levels take taps once the chair's answer to the page's read turned key tone on.
        AppHost.awaitMain { sound.tapText("device_c300i_voice_high", "高") && chair.int(ThingChair.INFO, 16) == 3 }
        // Gyroscope calibration: the chair's calibration action, whose reply the page shows as success.
        val gyro = opened(settings) { settings.tapText("gyroscope_crc_title", "陀螺仪校准") }
        assertTrue(gyro.tapText("device_correction", "校准"))
        val done = getShowText("gyroscope_crc_success", app) ?: "陀螺仪已校准成功"
        AppHost.awaitMain { chair.written.any { it.getOrNull(2) == 5.toByte() && it.getOrNull(3) == 2.toByte() } && done in gyro.viewTree() }
        // The main page under them wrote the chair no frame without a property while they opened.
        assertTrue(chair.written.none { it.size <= 3 })
        // Factory reset, confirmed: the chair resets, and its reset event unbinds it in the cloud and the app.
        assertTrue(settings.viewTree(), settings.tapText("device_c300i_resetfactory", "恢复出厂设置"))
        idle()
        assertTrue(settings.viewTree(), settings.fireViewEvent(getConfirmText(app)!!))
        val login = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)!!
        AppHost.awaitMain {
            chair.token == null && DbHelper.getInstance().bindEquipmentInfoDao!!.queryDevice(chair.mac) == null &&
                runBlocking { RetrofitUtils.api.userEquipmentQuery(login) }.content!!.equipmentArray.orEmpty().none { it.macAddress == chair.mac }
        }
    }

    @Test
    fun c300iSoundSettingsKeyToneSwitchReportsTheKeyToneAndNoWaistHeatToTheCloud() {
        val chair = chair("C05A01A02", "13800000969") {}
        boundInCloud(chair)
        CommonApp.intance.refreshBindEquipmentInfo(null, null)
        val devices = DbHelper.getInstance().bindEquipmentInfoDao!!
        AppHost.awaitMain { devices.loadAllBindDevices().any { it.macAddress == chair.mac } }
        val bound = Gson().toJson(devices.loadAllBindDevices().first { it.macAddress == chair.mac })
        // Sound settings: the key tone switch, on once the chair's level came, turned off as a finger does.
        val sound = Robolectric.buildActivity(SoundSettingActivity::class.java,
            Intent(app, SoundSettingActivity::class.java).putExtra("KEY_DEVICE", bound)).setup().get()
        val switch = sound.binding.checkboxSound
        AppHost.awaitMain { switch.isChecked }
        switch.isPressed = true
        switch.performClick()
        switch.isPressed = false
        fun reported(key: String) = synchronized(AppHost.cloud) { AppHost.cloud.properties.values.any { it.has(key) } }
        AppHost.awaitMain { chair.int(ThingChair.INFO, 16) == 0 && reported("1.16") }
        idle()
        // The cloud heard of the key tone, and of no waist heat.
        assertFalse(reported("4.3"))
    }

    @Test
    fun c300iGyroscopeCalibrationTappedWithTheChairGoneEndsItsProgress() {
        val chair = chair("C05A01A02", "13800000959") {}
        val bound = Gson().toJson(BindDeviceResultBean(1).apply { macAddress = chair.mac; spu = chair.spu; name = "chair" })
        // Tapped once the chair went away: no reply can come, so no progress stays up.
        val gyro = Robolectric.buildActivity(GyroscopeCrcActivity::class.java,
            Intent(app, GyroscopeCrcActivity::class.java).putExtra("KEY_DEVICE", bound)).setup().get()
        chair.leave()
        AppHost.awaitMain { !BleDeviceOperation.getInstance().isConnected(chair.mac) }
        gyro.binding.btGyroscopeCrc.performClick()
        idle()
        assertFalse(gyro.loadingView?.isShow == true)
    }

    @Test
    fun c300iModeSettingsSaveTheSiestaScenesStrongMassageWhichTheChairThenRuns() {
        val chair = chair("C05A01A02") {}
        val main = open(chair)
        assertTrue(main.fireViewEvent("tab_more.png", propKey = "src"))
        idle()
        // Mode settings, from the scene panel's settings link: the siesta scene's massage set to strong, saved.
        val modes = opened(main) { main.tapText("me_setting", "设置") }
        assertTrue(modes.viewTree(), modes.tapText("device_c300i_mode_siesta", "午睡模式"))
        idle()
        assertTrue(modes.viewTree(), modes.tapText("device_c300i_massage_mode_strong", "强劲"))
        assertTrue(modes.tapText("common_save", "保存"))
        idle()
        // The siesta scene now starts the strong massage on the chair (its default is the gentle level 1).
        assertTrue(main.fireViewEvent("scene_siesta.png", propKey = "src"))
        AppHost.awaitMain { chair.int(ThingChair.SCENE, 3) == 1 && chair.int(ThingChair.MASSAGE, 2) == 3 }
    }

    @Test
    fun c300iHealthPlanSwitchReachesTheRemindersAndAPlanStartsItsSceneOnTheChair() {
        val chair = chair("C05A01A02") {}
        val main = open(chair)
        val settings = opened(main) { main.fireViewEvent("nav_menu.png", propKey = "src") }
        // Health plan: its switch, off until turned on, is what the reminders read for this chair.
        assertTrue(settings.viewTree(), settings.fireViewEvent("btn_takeoffbg.png", propKey = "src"))
        AppHost.awaitMain { userDataMMkv!!.decodeBool("KEY_PLAN_DATA_ENABLE${chair.mac}", false) }
        val plans = opened(settings) { settings.tapText("device_c300i_healthplan_title", "健康计划") }
        val plan = opened(plans) { plans.tapText("device_c300i_healthplan_mode2_title", "减压") }
        // Its start takes taps once the chair's answer to the page's battery read came; it runs the plan's scene.
        val stop = getShowText("device_c300i_healthplan_stop_massage", app) ?: "停止按摩"
        AppHost.awaitMain {
            plan.tapText("device_c300i_healthplan_start_massage", "开始按摩")
            chair.int(ThingChair.SCENE, 3) == 1 && chair.int(ThingChair.MASSAGE, 1) == 1 && stop in plan.viewTree()
        }
    }

    /** The home screen with [chair]'s card: its user's profile filled in, the chair bound to them in the cloud and listed. */
    private fun home(chair: Device): AppHost.Screens {
        AppHost.Screens(FirstInfoSettingActivity::class.java).settle().click("userInfo_rl_birthday").clickText("OK")
            .click("userInfo_rl_Height").clickText("OK").click("userInfo_rl_Weight").click("btnConfirm").click("btGenderMale")
            .click("btFirstSetNext")
        boundInCloud(chair)
        CommonApp.intance.refreshBindEquipmentInfo(null, null)
        AppHost.awaitMain { DbHelper.getInstance().bindEquipmentInfoDao!!.loadAllBindDevices().any { it.macAddress == chair.mac } }
        return AppHost.Screens(HomePageActivity::class.java).settle()
    }

    @Test
    fun c300iHomeCardsToolEditorListsTheUsersToolsAndSavesThemToTheirProfile() {
        val chair = chair("C05A01A02", "13800000963") {}
        // Home quick tools: the C300i card's edit button opens the editor with the user's tools for the chair.
        val home = home(chair).click("ivToolEdit")
        assertTrue(home.activity.toString(), home.activity is HomeToolEditActivity)
        assertTrue(home.texts().toString(), getShowText("device_c300i_healthplan_title", app) in home.texts())
        // A tap on a tool, with no "more" section to move it to, leaves the list as it was.
        home.click("ivToolIcon@3")
        // The first tool (after the section header's empty icon), held and dragged past the next one, changes place with it.
        home.longDrag("ivToolIcon@2", 470f, 50f)
        // Done saves the order to the user's profile in the cloud, and the app keeps the user it returns.
        home.click("tvEditConfirm")
        val deadline = System.currentTimeMillis() + 10_000
        while (DbHelper.getInstance().currentUser?.toolPreference2?.contains("[[1,0,2,3,4,5,6,7]") != true) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            home.wait(100)
        }
    }

    @Test
    fun c300iHomeCardsArrowOpensTheChairsHealthPlans() {
        val chair = chair("C05A01A02", "13800000965") {}
        // The C300i card's arrow opens the health plan list of the card's chair.
        val plans = home(chair).click("ivHomeMassageNext")
        assertTrue(plans.activity.toString(), plans.activity is HealthPlanListActivity)
        assertEquals(chair.mac, plans.activity.intent.getStringExtra("KEY_Address"))
    }

    @Test
    fun bHomeCardsRenameToolRenamesTheChairOnTheCardInTheAppAndInTheCloud() {
        val chair = chair("C05A01A14", "13800000966") {}
        // The B card's rename tool, four tools along its row: its dialog, typed and confirmed.
        val home = home(chair).apply { repeat(4) { drag("recyclerViewTool", 0f, 50f) } }
            .clickText(getShowText("device_change_device_name", app)!!).type("etNickName", "Study chair").click("tv_confirm")
        val login = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)!!
        AppHost.awaitMain {
            (home.view("tvHomeEditDeviceName") as android.widget.TextView).text == "Study chair" &&
                DbHelper.getInstance().bindEquipmentInfoDao!!.queryDevice(chair.mac)?.nameV2 == "Study chair" &&
                runBlocking { RetrofitUtils.api.userEquipmentQuery(login) }.content!!.equipmentArray.orEmpty().any { it.macAddress == chair.mac && it.nameV2 == "Study chair" }
        }
    }

    @Test
    fun b300iShowsTheChairsBatteryAndHeatLevelAndItsLevelTapSetsTheNextLevel() {
        val chair = chair("C05A01A14") { set(ThingChair.INFO, 5, 4); set(ThingChair.HEAT, 4, 2) }
        val page = open(chair)
        assertTrue(page.viewTree(), "battery_level_4" in page.viewTree())
        assertTrue(page.fireViewEvent("tab_heat.png", propKey = "src"))
        idle()
        val tree = page.viewTree()
        assertTrue(tree, "heat_level_2.png" in tree)

        assertTrue(page.fireViewEvent("heat_level_2.png", propKey = "src"))
        AppHost.awaitMain { chair.int(ThingChair.HEAT, 4) == 3 }
    }

    @Test
    fun b100iManagerShowsTheModeThatTheChairReportsItWentBackTo() {
        val chair = chair("C05A01A13") { set(ThingChair.SCENE, 1, 3) }
        val bound = BindDeviceResultBean(1).apply { macAddress = chair.mac; spu = chair.spu; name = "chair" }
        val intent = Intent(app, B100IManagerActivity::class.java).putExtra("KEY_DEVICE", Gson().toJson(bound))
        val manager = Robolectric.buildActivity(B100IManagerActivity::class.java, intent).setup().get()
        val modeName = manager.findViewById<TextView>(com.jalralor.deviceb100i.R.id.tvModeName)
        AppHost.awaitMain { modeName.text.isNotEmpty() }
        val shown = modeName.text.toString()
        // Set on the chair itself to scene mode 1, as it comes from the factory: the screen names that mode.
        chair.set(ThingChair.SCENE, 1, 1)
        AppHost.awaitMain { modeName.text.toString() != shown }
    }

    @Test
    fun c300iManagersHeatLevelTappedWhileOnlyTheSceneRunsTurnsTheHeatOnAndKeepsTheScene() {
        // The custom mode's scene runs with its massage and heat off.
        val chair = chair("C05A01A02") { set(ThingChair.SCENE, 1, 5); set(ThingChair.SCENE, 3, 1) }
        val bound = BindDeviceResultBean(1).apply { macAddress = chair.mac; spu = chair.spu; name = "chair" }
        val intent = Intent(app, C300IManagerActivity::class.java).putExtra("KEY_DEVICE", Gson().toJson(bound))
        val manager = Robolectric.buildActivity(C300IManagerActivity::class.java, intent).setup().get()
        idle()
        // The heat's second level, tapped as a finger does.
        val level = manager.binding.layoutModeHot.rgMassageLevel.getChildAt(1)
        assertTrue(level.isShown)
        level.isPressed = true
        level.performClick()
        level.isPressed = false
        AppHost.awaitMain { chair.int(ThingChair.HEAT, 1) == 1 }
        assertEquals(1, chair.int(ThingChair.SCENE, 3))
    }

    @Test
    fun b300iPlayStartsTheChairsMassageWhoseReportThePageShows() {
        val chair = chair("C05A01A14") {}
        val page = open(chair)
        assertTrue(page.fireViewEvent("massage_play.png", propKey = "src"))
        AppHost.awaitMain { chair.int(ThingChair.MASSAGE, 1) == 1 && "massage_pause.png" in page.viewTree() }
    }

    @Test
    fun b300iModeDialogStaysOpenOnATapOnItsPanelAndClosesOnATapOnItsDimmedBackdrop() {
        // The dialog page tells the native side that it closed with an OPEN_DIALOG notify that names no dialog.
        val closed = ArrayList<String>()
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.getStringExtra("eventName") == "OPEN_DIALOG") closed += intent.getStringExtra("data")!!
            }
        }, IntentFilter("com.tencent.kuikly.broadcast.hr.notify"), "${app.packageName}.permission.KUIKLY_NOTIFY", null)
        val page = open("B300iModeSettingsDialogPage", "C0:5A:01:14:00:01", emptyList())
        assertTrue(page.fireViewEvent(getShowText("device_massage", app) ?: "按摩"))
        idle()
        assertTrue(closed.isEmpty())
        // The backdrop, dimmed to half black once the dialog is open.
        assertTrue(page.viewTree(), page.fireViewEvent("#7F000000", propKey = "backgroundColor"))
        idle()
        assertEquals(1, closed.size)
    }

    /** [chair] bound to its own user in the cloud, the app's device list refreshed from it as after a bind, and its page opened. */
    private fun openBound(chair: Device): KuiklyRenderViewBaseDelegator {
        boundInCloud(chair)
        CommonApp.intance.refreshBindEquipmentInfo(null, null)
        val devices = DbHelper.getInstance().bindEquipmentInfoDao!!
        AppHost.awaitMain { devices.loadAllBindDevices().any { it.macAddress == chair.mac } }
        return open(chair, devices.loadAllBindDevices().first { it.macAddress == chair.mac })
    }

    @Test
    fun b300iMoreSettingsRenameTheChairInTheCloudTheAppsDeviceListAndItsHomeCard() {
        val chair = chair("C05A01A14", "13800000961") {}
        val devices = DbHelper.getInstance().bindEquipmentInfoDao!!
        // B-series settings, from the page that its home card opens: the name row's dialog, typed and
        // confirmed, renames it through REST.
        val screens = home(chair).click("rlHomeTool").clickText("nav_menu.png").clickText(getShowText("device_device_name", app) ?: "设备名称")
            .type("Input", "Study chair").clickText(getConfirmText(app)!!)
        AppHost.awaitMain { devices.loadAllBindDevices().first { it.macAddress == chair.mac }.nameV2 == "Study chair" && "text=Study chair" in screens.screen() }
        // Back through each page's own arrow, the home card shows the new name at once.
        screens.clickText("nav_bar_back_gray.png").clickText("nav_back.png")
        assertEquals("Study chair", (screens.view("tvHomeEditDeviceName") as android.widget.TextView).text.toString())
    }

    @Test
    fun h300SettingsFactoryResetResetsTheChairAndUnbindsItInTheCloud() {
        val chair = connected<ThingChair>("C05A01A11", phone = "13800000622") { token != null }
        val main = openBound(chair)
        // H300 settings: the factory reset row's dialog, confirmed, resets the chair; its reply unbinds it in the cloud.
        val settings = opened(main) { main.fireViewEvent("h300_device_more.png", propKey = "src") }
        assertTrue(settings.viewTree(), settings.tapText("device_c300i_resetfactory", "恢复出厂设置"))
        idle()
        assertTrue(settings.viewTree(), settings.fireViewEvent(getConfirmText(app)!!))
        val login = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)!!
        AppHost.awaitMain {
            chair.token == null && runBlocking { RetrofitUtils.api.userEquipmentQuery(login) }.content!!.equipmentArray.orEmpty().none { it.macAddress == chair.mac }
        }
    }

    @Test
    fun t5ShowsTheMassageItsChairReportsAndItsPauseTapSendsTheMassageOff() {
        val mac = "75:00:00:00:00:01"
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
