package com.example.sihookuiklydemo.c300i.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.ble.sendDataToDevice
import com.example.sihookuiklydemo.utils.DEVICESTATE
import com.jalralor.module_c300i.ble.enableSceneModel
import com.jalralor.module_c300i.ble.heatingTime
import com.jalralor.module_c300i.ble.massageTime
import com.jalralor.module_c300i.ble.sceneSwitch
import com.jalralor.module_c300i.ble.setAirbagWaistLevel
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewRef
import com.tencent.kuikly.core.coroutines.Job
import com.tencent.kuikly.core.reactive.collection.ObservableList
import com.tencent.kuikly.core.reactive.handler.observable
import java.util.ArrayList
import kotlin.math.floor

class C300iMainControlPage : BasePager() {

    companion object

    /**
     * Reading any of these callback refs before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var eventCallbackRef:String
    lateinit var devcieUnbindbackRef:String
    lateinit var devcieConnectStatebackRef:String

    private var destroyed: Boolean = false
    private var currentAnimationJob: Job? = null
    private var isModeSelectionPageLogActive: Boolean = false
    private var parsingInitialBleData: Boolean = false
    /**
     * Observable, so assigning a new width re-runs any view bindings that read it.
     */
    private var viewWidth: Float by observable(0f)
    private var heightValue: Int by observable(0)

    // 是否是锁定的
    private var isLock: Boolean by observable(false)

    /**
     * Reading these arrays before they are assigned throws, so they must be set before first use.
     */
    lateinit var massageImgArrays: Array<String>
    lateinit var massageOffImgArrays: Array<String>

    lateinit var massageModeNameArray: Array<String>

    lateinit var sceneModeArray: Array<String>

    // 是否开启了 康养保健计划
    private var isHealthPlanOpen: Boolean by observable(false)

    //按摩 闹钟、时长控制
    private var showAlarmDialog: Boolean by observable(false)
    // 全局时长弹窗态
    private var showMassageDurationDialog: Boolean by observable(false)
    private var diyModeSelectedIndex: Int by observable(0)
    private var showAlert: Boolean by observable(false)
    // language
    private var currentLanuage: Int by observable(0)

    // 模式选择
    private var modeSelectedPosition          : Int by observable(0)
    /**
     * Starts empty, so any index lookup throws until the array is filled.
     */
    private var modePositionArray: Array<Int> = arrayOf()


    private var isForceUpdate: Boolean by observable(false)

    private var deskTop: Float by observable(0f)
    private var deskBmHeight: Float = 0f
    private var deskBmWidth: Float = 0f
    private var deskTopHeight: Float = 0f

    private var buttonWidth: Float = 0f
    private var buttonAllWidth: Float = 0f
    private var buttonAllHeight: Float = 0f
    /**
     * Each heat item gets a third of 760, rounded down: 760 / 3 = 253.33, so 253.0.
     */
    private val hotItemWidth = floor(760F/3)

    //tip对话弹框
    private var showMsgDialog: Boolean by observable(false)
    private var toastMsg: String by observable("")

    private var titleDeviceName: String by observable("")

    // 灯光颜色
    private var showLampColorDialog           : Boolean by observable(false)
    private var showOtaDialog           : Boolean by observable(false)

    //按摩 等级选择
    private var massageLevelBtnSelectedPosition: Int by observable(0)
    var massageEnable: Boolean by observable(false)

    //按摩 模式选择
    private var massageModeBtnSelectedPosition: Int by observable(0)

    private var massageTimeToday: Int by observable(0)
    private var massageModeName: String by observable("")

    //按摩 时长控制
    private var modeMassageMaxTime by observable(0)

    //热敷  等级选择
    private var hotLevelBtnSelectedPosition by observable(0)
    private var hotTimeToday: Int by observable(0)

    //热敷  时长控制
    var isOpenHot: Boolean by observable(false)
    private var modeHeatMaxTime by observable(0)
    private var showHotDurationDialog         : Boolean by observable(false)
    private var currentHotTimeIndex: Int by observable(0)
    private var currentHotCustomTimeIndex: Int by observable(0)


    //按摩 自定义按摩
    private var airBagLevelList: ObservableList<Any> by observable(obsListOf())
    private var showMassageAdjustDialog       : Boolean by observable(false)
    private var showMassageSettingsDialog     : Boolean by observable(false)
    private var currentMassageAdjustSelectedIndex: Int by observable(0)
    private var controlPanelTab: Int by observable(0)
    private var massageDurationDragging: Boolean by observable(false)
    private var heatDurationDragging : Boolean by observable(false)
    private var airPressureDragging  : Boolean by observable(false)
    /**
     * These are plain fields, not observable, so setting them does not trigger a UI update.
     */
    private var ignoreNextMassageDurationClick : Boolean = false
    private var ignoreNextHeatDurationClick    : Boolean = false
    private var ignoreNextAirPressureClick     : Boolean = false
    /**
     * Plain counters that are not observed, so changing them never redraws the page.
     */
    private var massageDurationOperationVersion: Int = 0
    private var heatDurationOperationVersion   : Int = 0
    private var massageModeOperationVersion    : Int = 0
    private var sceneModeOperationVersion      : Int = 0
    private var massageSwitchOperationVersion  : Int = 0
    /**
     * Null here means there is no pending value, which is distinct from a pending value of 0.
     */
    private var pendingMassageDuration         : Int? = null
    private var pendingHeatDuration            : Int? = null
    private var pendingMassageMode             : Int? = null
    private var pendingSceneMode               : Int? = null
    private var pendingMassageSwitchState      : Boolean? = null
    private var pendingSceneModeConfirmed      : Boolean = false

    //康养保健计划
    private var isOpenLongSitRemind           : Boolean by observable(false)
    private var showLongSitRemindDialog       : Boolean by observable(false)
    private var sitReminderTime: Int by observable(0)
    private var sitReminderMode: Int by observable(1)
    private var sitRemindTimeToday: Int by observable(0)
    private var showSwitchModeDialog          : Boolean by observable(false)
    var currentSwitchModeSelectedIndex: Int by observable(0)

    private var sceneBackgroundCacheKeys: ObservableList<Any> by observable(obsListOf())

    private var waistSupportEnable: Boolean by observable(false)
    var currentAirBagLevel: Int by observable(0)
    var isOpenMode: Boolean by observable(false)


    // 电池相关
    private var batteryLevel: Int by observable(0)
    private var isCharge: Boolean by observable(false)
    // 灯光开关及模式
    private var lightEnable           : Boolean by observable(false)
    private var lightMode             : Int by observable(0)
    private var ambientLightColor: Color by observable(Color(0xFFf4f4f6))
    private var ambientLightRecentColors: ObservableList<Any> by observable(obsListOf())

    private var sceneCountTime: Int by observable(0 )
    var currentVersion : String  by observable("")
    var latestVersion : String  by observable("")
    var updateContent : String  by observable("")



    private var deviceMacAddress: String? = null
    // 电池与充电图标
    private val batteryIcons = arrayOf(
        "assets://battery_0.json",
        "assets://battery_1.json",
        "assets://battery_2.json",
        "assets://battery_3.json",
        "assets://battery_4.json"
    )

    /**
     * Same size as batteryIcons, so the same index range of 0 through 4 applies.
     */
    private val chargeIcons = arrayOf(
        "assets://charge_0.json",
        "assets://charge_1.json",
        "assets://charge_2.json",
        "assets://charge_3.json",
        "assets://charge_4.json"
    )

    /**
     * Builds every command into one batch, with the waist airbag level always first and any
     * scene-mode enable and follow-up queries after it, so the device receives them in that order.
     */
    fun setDeviceAirbagLevel(){
        val list = ArrayList<ByteArray>()
        list.add(setAirbagWaistLevel(currentAirBagLevel))
        // 气囊开启时，若场景模式未开启且不是模式4，则一并开启场景模式并查询状态
        if (currentAirBagLevel!=0){
            if (!isOpenMode&&currentSwitchModeSelectedIndex!=4){
                // Set before sending, so a second call while scene mode is on adds the airbag
                // level command only and does not enable the mode again.
                isOpenMode = true
                list.add(enableSceneModel(true))
                list.add(sceneSwitch)
                list.add(massageTime)
                list.add(heatingTime)
            }
        }else{
            // 气囊关闭时，若不是模式4且热敷、按摩都未开启，则关闭场景模式
            if (currentSwitchModeSelectedIndex!=4&&!isOpenHot&&!massageEnable){
                // Only the disable command and the scene switch query go out here; massage and
                // heating time are not queried when turning off.
                list.add(enableSceneModel(false))
                list.add(sceneSwitch)
            }
        }
        // The whole list is passed as one vararg call, not as one send per command.
        sendDataToDevice(*list.toTypedArray())
    }

    /**
     * The page starts in BT_CONTROL until a connection state is assigned.
     */
    private var connectState: DEVICESTATE by observable(DEVICESTATE.BT_CONTROL)
    private var colorSelectedPosition: Int by observable(0)

    private var showLowBatteryDialog          : Boolean by observable(false)


    private var diyColorArray: ObservableList<Any> by observable(obsListOf())
    private var maxSize = 0
    private var imageIndex: Int by observable(0)

    private var modeSelected = false
    var refs :ViewRef? = null
    var hasShowLowBattery = true
    var enableLowBatteryPrompt = false
    /**
     * Reading these lateinit strings before they are assigned throws.
     */
    private lateinit var controlPanelDeviceSpu : String
    private lateinit var controlPanelDeviceSku : String
    private lateinit var controlPanelDeviceColor : String
    private lateinit var controlPanelDeviceName : String

}
