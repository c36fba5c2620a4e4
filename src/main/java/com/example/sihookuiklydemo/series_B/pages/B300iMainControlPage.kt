package com.example.sihookuiklydemo.series_B.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.ble.sendDataToDevice
import com.example.sihookuiklydemo.utils.DEVICESTATE
import com.jalralor.module_c300i.ble.getAmbientLightModel
import com.jalralor.module_c300i.ble.getAmbientLightSwitch
import com.jalralor.module_c300i.ble.getBattery
import com.jalralor.module_c300i.ble.getBatteryChargeState
import com.jalralor.module_c300i.ble.getColor
import com.jalralor.module_c300i.ble.getHeatingTime
import com.jalralor.module_c300i.ble.getHeatingWaistEnable
import com.jalralor.module_c300i.ble.getHeatingWaistTimeToday
import com.jalralor.module_c300i.ble.getMassageComfortLevel
import com.jalralor.module_c300i.ble.getMassageModel
import com.jalralor.module_c300i.ble.getMassageStrength
import com.jalralor.module_c300i.ble.getMassageTime
import com.jalralor.module_c300i.ble.getMassageTimeToday
import com.jalralor.module_c300i.ble.getMassageWaistEnable
import com.jalralor.module_c300i.ble.getSceneSwitch
import com.jalralor.module_c300i.ble.getTemperatureAdjustment
import com.jalralor.module_c300i.ble.setDeviceRtcTime
import com.jalralor.module_c300i.ble.setTemperatureAdjustment
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewRef
import com.tencent.kuikly.core.coroutines.Job
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.reactive.collection.ObservableList
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.DivView

/**
 * Main control page for B-series devices; each observable field re-renders the page when it
 * changes.
 */
internal class B300iMainControlPage : BasePager() {

    private var refs: ViewRef<DivView>? = null

    /**
     * Callback reference for device connection state events
     */
    lateinit var devcieConnectStatebackRef: String

    /**
     * Callback reference for device unbind events
     */
    lateinit var devcieUnbindbackRef: String

    /**
     * Callback reference for general events
     */
    lateinit var eventCallbackRef: String

    private var modeSelected = false

    private var isLock: Boolean by observable(true)

    var waistSupportEnable: Boolean by observable(false)
    private var sceneCountTime: Int by observable(5)
    private var lightEnable: Boolean by observable(false)
    private var lightMode: Int by observable(0)
    private var ambientLightColor by observable(Color(0xFFFF9555L))
    private var currentAirBagLevel by observable(0)
    private var ambientLightRecentColors: ObservableList<Long> by observableList()
    private var showLampColorDialog by observable(false)

    private var viewWidth: Float by observable(0f)

    private var heightValue by observable(0)

    private var isHealthPlanOpen by observable(true)

    lateinit var massageModeNameArray: Array<String>
    lateinit var massageImgArrays: Array<String>
    lateinit var massageOffImgArrays: Array<String>
    lateinit var sceneModeArray: Array<String>

    private var showAlarmDialog: Boolean by observable(false)

    private var showMassageDurationDialog: Boolean by observable(false)
    /**
     * These flags are plain fields, not observable, so changing them never triggers a re-render.
     */
    private var ignoreNextMassageDurationClick = false
    private var ignoreNextHeatDurationClick = false

    private var diyModeSelectedIndex: Int by observable(0)

    private var showAlert by observable(false)

    private var currentLanuage by observable(1)

    private var modeSelectedPosition by observable(0)

    private var isForceUpdate by observable(false)

    private var deskTop by observable(0f)
    private var deskTopHeight: Float = 0f
    private var deskBmWidth: Float = 0f
    private var deskBmHeight: Float = 0f
    private var buttonWidth: Float = 0f
    private var buttonAllWidth: Float = 0f
    private var buttonAllHeight: Float = 0f

    private var showMsgDialog by observable(false)

    private var toastMsg by observable("")

    private var titleDeviceName by observable("")

    private var showOtaDialog by observable(false)

    private var massageLevelBtnSelectedPosition: Int by observable(0)
    private var massageEnable: Boolean by observable(false)

    private var massageModeBtnSelectedPosition by observable(0)

    private var massageTimeToday by observable(0)

    private var massageModeName by observable("")
    private var modeMassageMaxTime: Int by observable(120)
    private var modeHeatMaxTime: Int by observable(60)

    private var controlPanelTab by observable(0)

    private var showMassageSettingsDialog by observable(false)
    private var massageDurationDragging by observable(false)
    private var pendingMassageDuration: Int? = null
    private var massageDurationOperationVersion: Int = 0

    private var showMassageAdjustDialog by observable(false)
    private var currentMassageAdjustSelectedIndex by observable(0)
    private var heatDurationDragging by observable(false)
    private var pendingHeatDuration: Int? = null
    private var heatDurationOperationVersion: Int = 0

    var hotLevelBtnSelectedPosition: Int by observable(0)
    private var hotTimeToday by observable(0)

    var isOpenHot: Boolean by observable(false)
    private var pendingHeatingSwitchState: Boolean? = null
    private var heatingSwitchOperationVersion: Int = 0

    private var showHotDurationDialog by observable(false)

    private var currentHotTimeIndex by observable(0)
    private var currentHotCustomTimeIndex by observable(0)

    private var isOpenLongSitRemind by observable(false)

    private var sitReminderTime by observable(120)

    private var sitReminderMode by observable(0)

    private var showSwitchModeDialog by observable(false)
    private var currentSwitchModeSelectedIndex: Int by observable(0)

    private var sitRemindTimeToday by observable(0)

    private var sceneBackgroundCacheKeys: ObservableList<String?> by observableList()

    private var batteryLevel: Int by observable(-1)

    /**
     * Charging state reported by the device
     */
    private var isCharge: Boolean by observable(false)

    /**
     * Both icon arrays hold six entries, so any index into them must stay within 0 to 5.
     */
    private val batteryIcons = arrayOf(
        "2xAssets.png?battery_level_0",
        "2xAssets.png?battery_level_1",
        "2xAssets.png?battery_level_2",
        "2xAssets.png?battery_level_3",
        "2xAssets.png?battery_level_4",
        "2xAssets.png?battery_level_5",
    )

    private val chargeIcons = arrayOf(
        "2xAssets.png?battery_charge_0",
        "2xAssets.png?battery_charge_1",
        "2xAssets.png?battery_charge_2",
        "2xAssets.png?battery_charge_3",
        "2xAssets.png?battery_charge_4",
        "2xAssets.png?battery_charge_5"
    )

    private var connectState: DEVICESTATE by observable(DEVICESTATE.CONNECTING)

    private var colorSelectedPosition: Int by observable(0)

    private var showLowBatteryDialog: Boolean by observable(false)

    /**
     * Whether the low battery prompt has already been shown
     */
    private var hasShowLowBattery: Boolean = false

    private var isOpenMode: Boolean by observable(false)

    private var pendingMassageMode: Int? = null
    private var pendingMassageSwitchState: Boolean? = null
    private var pendingSceneSwitchState: Boolean? = null
    private var massageModeOperationVersion: Int = 0
    private var massageSwitchOperationVersion: Int = 0

    private var currentVersion by observable("")
    private var latestVersion by observable("")
    private var updateContent by observable("")

    private var deviceMacAddress: String = ""

    private val modePicSize: Float = 0f
    private var modePositionArray: Array<Int> = arrayOf()
    private val hotItemWidth: Float = 0f

    private var diyColorArray: ObservableList<Long> by observableList()
    private var maxSize: Int = 0
    private var imageIndex by observable(0)

    private var currentAnimationJob: Job? = null
    private var destroyed = false
    private var isModeSelectionPageLogActive = false
    private var parsingInitialBleData = false

    companion object

    /**
     * Requests the full device state; B300 devices also query the ambient light state
     */
    fun getAllInfo() {
        // Commands are sent in list order, with the clock set ahead of every state query; there
        // are 14 entries before the B300 additions.
        val list = arrayListOf(
            setDeviceRtcTime(),
            getBattery(),
            getBatteryChargeState(),
            getSceneSwitch(),
            getMassageWaistEnable(),
            getMassageStrength(),
            getMassageTime(),
            getMassageModel(),
            getHeatingWaistEnable(),
            getHeatingTime(),
            getTemperatureAdjustment(),
            getMassageTimeToday(),
            getHeatingWaistTimeToday(),
            getMassageComfortLevel()
        )
        // Only B300 devices get the three ambient light queries, bringing the count from 14 to 17.
        if (isB300Device()) {
            list.add(getColor())
            list.add(getAmbientLightSwitch())
            list.add(getAmbientLightModel())
        }
        // The log records the model check and the final request count, so a missing reply can be
        // matched against what was sent.
        KLog.i(
            "B300iMainControlPage",
            "同步B系列设备状态：isB300=" + isB300Device() + "，请求数=" + list.size
        )
        // The list is spread into the vararg call; it never arrives empty, because the base list
        // always has 14 entries.
        sendDataToDevice(*list.toTypedArray())
    }

    /**
     * Sends the selected heat level and, when heating is off, appends the commands from
     * enableHot(true) after it in the same call.
     */
    fun setDeviceHeatMode() {
        val list = arrayListOf<ByteArray>()
        // The button position is zero-based while the sent level starts at 1, so position 2 sends
        // level 3.
        list.add(setTemperatureAdjustment(hotLevelBtnSelectedPosition + 1))
        // When heating is already on, only the level command goes out.
        if (!isOpenHot) {
            // Heating must be switched on for the level to take effect
            list.addAll(enableHot(true))
        }
        // The level command is always first, and any enable commands follow it in one send.
        sendDataToDevice(*list.toTypedArray())
    }
}
