/*
 * Drives a Bluetooth chair's main control screen: hex frames from the "BleData" notification, and
 * once from the bleDeviceData parameter, go through resloveData, and showBleData routes each
 * result by function code and service id to a handler that writes observable fields. View builders
 * read those fields to draw the top bar, a five-tab control area, a massage-mode strip and
 * on-demand dialogs. User actions change the fields at once and then send frames. Pending targets
 * with version counters make the handlers drop stale reports, and timers re-query when no echo
 * comes. Durations are kept per MAC in two stores, so created restores them before replaying any
 * frame.
 */
package com.example.sihookuiklydemo.c300i.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.BridgeModule
import com.example.sihookuiklydemo.base.ToastDialog
import com.example.sihookuiklydemo.base.ToastGravity
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.example.sihookuiklydemo.base.hdp
import com.example.sihookuiklydemo.base.setTimeout
import com.example.sihookuiklydemo.base.wdp
import com.example.sihookuiklydemo.base.wsp
import com.example.sihookuiklydemo.ble.getHexData
import com.example.sihookuiklydemo.ble.getMassageModeData
import com.example.sihookuiklydemo.ble.getValue
import com.example.sihookuiklydemo.ble.performBleOperationSafely
import com.example.sihookuiklydemo.ble.reportC300iAppPropertyChangedOnResponse
import com.example.sihookuiklydemo.ble.sendDataToDevice
import com.example.sihookuiklydemo.ble.toHexDString
import com.example.sihookuiklydemo.c300i.component.C300iLongSitRemindDialogView
import com.example.sihookuiklydemo.c300i.component.C300iMassaAdjustDialogView
import com.example.sihookuiklydemo.c300i.component.C300iMassageSettingsDialogView
import com.example.sihookuiklydemo.c300i.component.C300iOtaDialog
import com.example.sihookuiklydemo.c300i.component.C300iSwitchModeDialogView
import com.example.sihookuiklydemo.common.AmbientLightDialogView
import com.example.sihookuiklydemo.common.ChairDurationPendingStore
import com.example.sihookuiklydemo.common.ChairDurationSelectionStore
import com.example.sihookuiklydemo.common.ChairDurationType
import com.example.sihookuiklydemo.common.ChairSceneDuration
import com.example.sihookuiklydemo.common.LowBatteryDialog
import com.example.sihookuiklydemo.common.MassageComfortPendingStore
import com.example.sihookuiklydemo.common.MassageDurationTrackMapper
import com.example.sihookuiklydemo.log.configureChairLogPageName
import com.example.sihookuiklydemo.log.logChairAction
import com.example.sihookuiklydemo.net.Api
import com.example.sihookuiklydemo.theme.ThemeManager
import com.example.sihookuiklydemo.utils.DEVICESTATE
import com.example.sihookuiklydemo.utils.getLanguage
import com.jalralor.module_c300i.ble.C300SIID
import com.jalralor.module_c300i.ble.ParsedResult
import com.jalralor.module_c300i.ble.colorHsvArray
import com.jalralor.module_c300i.ble.enableAirbagWaistSupport
import com.jalralor.module_c300i.ble.enableAmbientLight
import com.jalralor.module_c300i.ble.enableHeatingWaist
import com.jalralor.module_c300i.ble.enableSceneModel
import com.jalralor.module_c300i.ble.enableVibrationMassageWaist
import com.jalralor.module_c300i.ble.getAirbagWaistLevel
import com.jalralor.module_c300i.ble.getAirbagWaistSupportEnable
import com.jalralor.module_c300i.ble.getAmbientLightModel
import com.jalralor.module_c300i.ble.getAmbientLightSwitch
import com.jalralor.module_c300i.ble.getSendArray
import com.jalralor.module_c300i.ble.getBattery
import com.jalralor.module_c300i.ble.getBatteryChargeState
import com.jalralor.module_c300i.ble.getColor
import com.jalralor.module_c300i.ble.getColorList
import com.jalralor.module_c300i.ble.getEnableSitReminder
import com.jalralor.module_c300i.ble.getHealthPlanEnable
import com.jalralor.module_c300i.ble.getHeatingTime
import com.jalralor.module_c300i.ble.getHeatingWaistEnable
import com.jalralor.module_c300i.ble.getHeatingWaistTimeToday
import com.jalralor.module_c300i.ble.getMassageComfortLevel
import com.jalralor.module_c300i.ble.getMassageModel
import com.jalralor.module_c300i.ble.getIntensityAdjustment
import com.jalralor.module_c300i.ble.getMassageTime
import com.jalralor.module_c300i.ble.getMassageTimeToday
import com.jalralor.module_c300i.ble.getMassageWaistEnable
import com.jalralor.module_c300i.ble.getSceneModel
import com.jalralor.module_c300i.ble.getSceneSwitch
import com.jalralor.module_c300i.ble.getSedentaryReminderTimeToday
import com.jalralor.module_c300i.ble.getTemperatureAdjustment
import com.jalralor.module_c300i.ble.heatingTime
import com.jalralor.module_c300i.ble.massageModel
import com.jalralor.module_c300i.ble.massageTime
import com.jalralor.module_c300i.ble.massageWaistEnable
import com.jalralor.module_c300i.ble.resloveData
import com.jalralor.module_c300i.ble.sceneSwitch
import com.jalralor.module_c300i.ble.setAirbagWaistLevel
import com.jalralor.module_c300i.ble.setAmbientLightModel
import com.jalralor.module_c300i.ble.setColor
import com.jalralor.module_c300i.ble.setDeviceRtcTime
import com.jalralor.module_c300i.ble.setHeatingTime
import com.jalralor.module_c300i.ble.setMassageModel
import com.jalralor.module_c300i.ble.setIntensityAdjustment
import com.jalralor.module_c300i.ble.setMassageTime
import com.jalralor.module_c300i.ble.setSceneDuration
import com.jalralor.module_c300i.ble.setSceneModel
import com.jalralor.module_c300i.ble.setTemperatureAdjustment
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.Translate
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.ViewRef
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.base.event.PanGestureParams
import com.tencent.kuikly.core.coroutines.Job
import com.tencent.kuikly.core.coroutines.delay
import com.tencent.kuikly.core.coroutines.launch
import com.tencent.kuikly.core.directives.ConditionView
import com.tencent.kuikly.core.directives.scrollToPosition
import com.tencent.kuikly.core.directives.vbind
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.layout.FlexAlign
import com.tencent.kuikly.core.layout.FlexDirection
import com.tencent.kuikly.core.layout.FlexJustifyContent
import com.tencent.kuikly.core.layout.Frame
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.MemoryCacheModule
import com.tencent.kuikly.core.module.NetworkModule
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.collection.ObservableList
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.Canvas
import com.tencent.kuikly.core.views.DivAttr
import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.ImageAttr
import com.tencent.kuikly.core.views.ImageView
import com.tencent.kuikly.core.views.ListView
import com.tencent.kuikly.core.views.Modal
import com.tencent.kuikly.core.views.Scroller
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.TextAttr
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.timer.setTimeout
import java.util.ArrayList
import kotlin.math.PI
import kotlin.math.floor
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Every field declared with observable or observableList is read inside the view lambdas built by
 * body, so assigning it re-evaluates the bound attributes and vif conditions. Plain vars such as
 * the version counters, pending targets and ignore flags never trigger a redraw; they only steer
 * the handlers and timers.
 */
class C300iMainControlPage : BasePager() {
    companion object {
        private const val TAG = "C300iMainControlPage"
        private const val KEY_DEVICE_MAC_ADDRESS = "macAddress"
        /**
         * Theme subdirectory handed to ThemeManager.getAssetUri by batteryIconAsset when it picks
         * the night-mode battery icon.
         */
        private const val SCENE_DARK_ASSET_DIR = "dark"

        private fun c300InlineDeviceStateIcon(page: C300iMainControlPage, image: ImageView) {
            image.attr {
                size(getWdp(16), if (UIAdapter.isFold()) getHdp(16) else getWdp(16))
                src(page.c300ControlPanelAsset("bluetooth_connected.png"))
                resizeContain()
            }
        }

        /**
         * Mounts the comfort-level dialog inside a Modal while showMassageAdjustDialog is true.
         * The dialog opens on the page's comfort index, which showMassageInfo keeps at 0 or 1, and
         * every selection is handed straight back to the page.
         */
        private fun massageAdjustVif(page: C300iMainControlPage, vif: ConditionView) {
            vif.Modal {
                C300iMassaAdjustDialogView {
                    attr {
                        currentIndex = page.currentMassageAdjustSelectedIndex
                    }
                    event {
                        onDismiss {
                            // Closes the MassageComfortLevelPage log that massageComfortButton
                            // opened, before the flag drops the dialog, so each start is paired
                            // with exactly one end.
                            page.endDialogLog(page.buildChildLogPageName("MassageComfortLevelPage"))
                            page.showMassageAdjustDialog = false
                        }
                        onSelectionChanged {
                            // Writing the index swaps the comfort button icon, because
                            // massageComfortButton picks massage_comfort_strong.png for 1 and
                            // massage_comfort.png for anything else.
                            page.currentMassageAdjustSelectedIndex = it
                            page.logChairAction(
                                "MassageComfortLevelClick_ComfortLevelTracking",
                                mapOf("Level" to it.toString()),
                            )
                            KLog.i("C300iMainControlPage", "即时切换C300I按摩舒适度：level=$it")
                        }
                    }
                }
            }
        }

        /**
         * Reminder dialog. The page keeps sitReminderMode 1-based, as the chair reports it under
         * piid 14 with a default of 1, while the dialog wants a 0-based index, so mode 2 opens on
         * index 1.
         */
        private fun longSitRemindVif(page: C300iMainControlPage, vif: ConditionView) {
            vif.Modal {
                C300iLongSitRemindDialogView {
                    attr {
                        isOpen = page.isOpenLongSitRemind
                        currentgSitRemindTime = page.sitReminderTime
                        currentRemidTypeIndex = page.sitReminderMode - 1
                    }
                    event {
                        onDismiss {
                            page.endDialogLog(page.buildChildLogPageName("SedentaryRemindersPage"))
                            page.showLongSitRemindDialog = false
                        }
                        onConfirmClick {
                            // Only the on/off choice returns from the dialog; sitReminderTime and
                            // sitReminderMode keep the values last parsed by showSedentaryData.
                            page.isOpenLongSitRemind = it
                            page.endDialogLog(page.buildChildLogPageName("SedentaryRemindersPage"))
                            page.showLongSitRemindDialog = false
                        }
                    }
                }
            }
        }

        /**
         * Firmware dialog filled from the fields that updateCheck writes; controlPanelView also
         * requires a connected chair before this vif mounts it.
         */
        private fun otaDialogVif(page: C300iMainControlPage, vif: ConditionView) {
            vif.Modal {
                C300iOtaDialog {
                    attr {
                        currentVersion = page.currentVersion
                        latestVersion = page.latestVersion
                        updateContent = page.updateContent
                        isForceUpdate = page.isForceUpdate
                    }
                    event {
                        onDismiss {
                            page.showOtaDialog = false
                        }
                        onConfirm {
                            // Confirm hides the dialog before opening the update page through
                            // openNameWithTitle with a localized title, so returning to this page
                            // does not show it again.
                            page.showOtaDialog = false
                            page.openNameWithTitle("C300iOtaPage", getLanguage("device_firmware_update", "固件更新"))
                        }
                    }
                }
            }
        }

        /**
         * Milliseconds given to setTimeout by the mark*Pending methods. After this guard delay a
         * still-pending switch or mode target is cleared and re-queried, while a still-pending
         * duration is re-queried but kept as the filter.
         */
        private const val OPTIMISTIC_OPERATION_GUARD_DELAY = 3_000
        /**
         * Read by markDurationPending only: after this second delay a duration the chair never
         * echoed stops being protected and one more read is sent.
         */
        private const val OPTIMISTIC_OPERATION_FINAL_SYNC_DELAY = 6_000
    }

    /**
     * Handles returned by NotifyModule.addNotify in created. pageWillDestroy passes each one back
     * to removeNotify under the same event name, so all three must be assigned before the page can
     * be destroyed.
     */
    lateinit var eventCallbackRef:String
    lateinit var devcieUnbindbackRef:String
    lateinit var devcieConnectStatebackRef:String

    private var destroyed: Boolean = false
    /**
     * Holds the launched loop, so a second startAnim call returns at once instead of starting
     * another scroller.
     */
    private var currentAnimationJob: Job? = null
    /**
     * True between startModeSelectionPageLog and endModeSelectionPageLog, which makes both calls
     * idempotent: tab switches and page appear or disappear may request either one repeatedly
     * without doubling the log events.
     */
    private var isModeSelectionPageLogActive: Boolean = false
    /**
     * Set only while created replays the frames from the bleDeviceData parameter; showMassageInfo
     * uses it to reject a comfort snapshot that disagrees with the latest value kept in
     * MassageComfortPendingStore.
     */
    private var parsingInitialBleData: Boolean = false
    /**
     * Half of the laid-out width less 32, recomputed by updateViewWidth on every frame change.
     */
    private var viewWidth: Float by observable(0f)
    /**
     * Written to shared preferences under DEVICE_HEIGHT each time the page disappears.
     */
    private var heightValue: Int by observable(0)

    // 是否是锁定的
    private var isLock: Boolean by observable(false)

    /**
     * Five "on" images filled by initMassageMode before body runs; index i belongs to the massage
     * mode whose protocol value is 10 + i, the same offset that currentPosition removes.
     */
    lateinit var massageImgArrays: Array<String>

    // 按摩模式对应的关闭时的动画图片
    lateinit var massageOffImgArrays: Array<String>

    // 按摩模式名称
    lateinit var massageModeNameArray: Array<String>

    /**
     * Five localized scene names indexed by currentSwitchModeSelectedIndex. Index 4 is the custom
     * scene, and the chair receives index + 1 through setSceneModel.
     */
    lateinit var sceneModeArray: Array<String>

    // 是否开启了 康养保健计划
    private var isHealthPlanOpen: Boolean by observable(false)

    //按摩 闹钟、时长控制
    private var showAlarmDialog: Boolean by observable(false)
    // 全局时长弹窗态
    private var showMassageDurationDialog: Boolean by observable(false)
    /**
     * Reset to 0 whenever massage or heat is switched on from the control panel.
     */
    private var diyModeSelectedIndex: Int by observable(0)
    private var showAlert: Boolean by observable(false)
    // language
    private var currentLanuage: Int by observable(0)

    // 模式选择
    private var modeSelectedPosition          : Int by observable(0)
    private var modePositionArray: Array<Int> = arrayOf()


    /**
     * Copied from isForceUpdate in the firmware-check response and passed on to the OTA dialog.
     */
    private var isForceUpdate: Boolean by observable(false)

    private var deskTop: Float by observable(0f)
    private var deskBmHeight: Float = 0f
    private var deskBmWidth: Float = 0f
    private var deskTopHeight: Float = 0f

    private var buttonWidth: Float = 0f
    private var buttonAllWidth: Float = 0f
    private var buttonAllHeight: Float = 0f
    private val hotItemWidth = floor(760F/3)

    //tip对话弹框
    private var showMsgDialog: Boolean by observable(false)
    /**
     * Text shown by getMsgView. It is paired with showMsgDialog, which the scene confirmation and
     * both low-battery paths set to true after writing this text.
     */
    private var toastMsg: String by observable("")

    /**
     * Starts from the nameV2 lookup in created and is replaced in pageDidAppear by the DEVICE_NAME
     * preference whenever that is non-empty.
     */
    private var titleDeviceName: String by observable("")

    // 灯光颜色
    private var showLampColorDialog           : Boolean by observable(false)
    /**
     * Raised only by updateCheck when the server reports that an update is needed; the dialog's
     * own buttons lower it again.
     */
    private var showOtaDialog           : Boolean by observable(false)

    //按摩 等级选择
    private var massageLevelBtnSelectedPosition: Int by observable(0)
    /**
     * Local mirror of the chair's massage switch. It selects which massage panel layout shows,
     * feeds the scene duration, picks the play or pause icon and, with the tab, chooses the device
     * image.
     */
    var massageEnable: Boolean by observable(false)

    //按摩 模式选择
    private var massageModeBtnSelectedPosition: Int by observable(0)

    /**
     * Minutes of massage today from piid 7, kept within 0..1439 so the usage row never shows a
     * whole day or more.
     */
    private var massageTimeToday: Int by observable(0)
    private var massageModeName: String by observable("")

    //按摩 时长控制
    private var modeMassageMaxTime by observable(0)

    //热敷  等级选择
    private var hotLevelBtnSelectedPosition by observable(0)
    /**
     * Minutes of heat today from piid 6, clamped to 0..1439 like massageTimeToday.
     */
    private var hotTimeToday: Int by observable(0)

    //热敷  时长控制
    var isOpenHot: Boolean by observable(false)
    // 最大加热时间
    private var modeHeatMaxTime by observable(0)
    private var showHotDurationDialog         : Boolean by observable(false)
    private var currentHotTimeIndex: Int by observable(0)
    private var currentHotCustomTimeIndex: Int by observable(0)

    // 气泡值列表
    val airBagLevelList by observableList<Int>()
    // 按摩的时长和强度调节弹窗
    private var showMassageAdjustDialog       : Boolean by observable(false)
    // 按摩设置弹窗
    private var showMassageSettingsDialog     : Boolean by observable(false)
    // 当前选中的调节项
    private var currentMassageAdjustSelectedIndex: Int by observable(0)
    /**
     * Selected bottom tab: 0 massage, 1 heat, 2 airbag, 3 lumbar support, 4 scenes. Tab 4 swaps
     * the whole content area for the scene panels and fades out both background images.
     */
    private var controlPanelTab: Int by observable(0)
    private var massageDurationDragging: Boolean by observable(false)
    private var heatDurationDragging : Boolean by observable(false)
    private var airPressureDragging  : Boolean by observable(false)
    /**
     * Same role as ignoreNextAirPressureClick, for the massage duration track: set when a pan ends
     * and cleared by the next click or after 200 ms.
     */
    private var ignoreNextMassageDurationClick : Boolean = false
    /**
     * Same role again for the heat duration track.
     */
    private var ignoreNextHeatDurationClick    : Boolean = false
    /** 下一次点击要被忽略，避免拖动结束时又被 click 覆盖成另一个档位。 */
    private var ignoreNextAirPressureClick     : Boolean = false
    /**
     * Each counter is bumped by its mark*Pending method, and that method's timers capture the
     * value and act only if it is unchanged. Example: mode 11 is tapped (version 1), then mode 12
     * one second later (version 2); at three seconds the first timer sees 2 and leaves the newer
     * target alone.
     */
    private var massageDurationOperationVersion: Int = 0
    private var heatDurationOperationVersion   : Int = 0
    private var massageModeOperationVersion    : Int = 0
    /** 只处理最近一次场景切换，避免旧确认定时器回滚新模式。 */
    private var sceneModeOperationVersion      : Int = 0
    private var massageSwitchOperationVersion  : Int = 0
    /**
     * Target massage duration awaiting its echo. markDurationPending sets it; it is cleared when
     * showMassageInfo accepts a matching reply or when the final sync timer fires. The reply
     * filter itself reads ChairDurationPendingStore, not this field.
     */
    private var pendingMassageDuration         : Int? = null
    // 待确认的加热时长
    private var pendingHeatDuration            : Int? = null
    /**
     * While non-null, showMassageInfo accepts only this mode value, one of 10..14, from the chair.
     */
    private var pendingMassageMode             : Int? = null
    /** 场景模式切换中，等待设备确认的目标模式。 */
    private var pendingSceneMode               : Int? = null
    /**
     * While non-null, showMassageInfo drops any switch report that differs from this target.
     */
    private var pendingMassageSwitchState      : Boolean? = null
    /** 目标场景模式是否已被设备确认。 */
    private var pendingSceneModeConfirmed      : Boolean = false

    //康养保健计划
    private var isOpenLongSitRemind           : Boolean by observable(false)
    /**
     * Raised by the clock shortcut in both the chair hero and the scene hero.
     */
    private var showLongSitRemindDialog       : Boolean by observable(false)
    /**
     * Reminder time as reported under piid 2 of the sedentary service, passed unchanged to the
     * dialog.
     */
    private var sitReminderTime: Int by observable(0)
    private var sitReminderMode: Int by observable(1)
    /**
     * Minutes seated today from piid 15, shown first in the usage row.
     */
    private var sitRemindTimeToday: Int by observable(0)
    private var showSwitchModeDialog          : Boolean by observable(false)
    /**
     * Selected scene 0..4, with 4 the custom scene. addSceneArray forces it to 4 when massage or
     * heat is switched on by hand, and setDeviceAirbagLevel neither starts nor stops scene mode
     * while it is 4.
     */
    var currentSwitchModeSelectedIndex: Int by observable(0)
    /**
     * Five slots, one per scene, seeded with empty strings in created so preloadSceneBackgrounds
     * can write a cache key into slot scene − 1.
     */
    private val sceneBackgroundCacheKeys by observableList<String>()

    // 腰托
    private var waistSupportEnable: Boolean by observable(false)
    // 气泡当前的值
    var currentAirBagLevel: Int by observable(0)
    // 是否开启模式
    var isOpenMode: Boolean by observable(false)

    // 电池相关
    var batteryLevel by observable(-1)
    // 是否充电
    private var isCharge: Boolean by observable(false)
    // 灯光开关及模式
    private var lightEnable           : Boolean by observable(false)
    // 灯光模式
    private var lightMode             : Int by observable(0)
    /**
     * Current ambient light colour; replaced from diyColorArray when the chair reports a colour
     * matching a saved one, and by the apply methods when the user picks or resets one.
     */
    private var ambientLightColor: Color by observable(Color(0xFFf4f4f6))

    /**
     * Up to six recent colours, newest first, compared on RGB only; resetAmbientLightRecentColors
     * seeds six presets at creation and on each new connection.
     */
    private val ambientLightRecentColors by observableList<Color>()

    /**
     * Seconds left in the running scene as reported under piid 2 of the link service. -1 means no
     * count yet, so the countdown texts show the full duration and the ring draws full. A positive
     * value also locks the massage-mode strip.
     */
    private var sceneCountTime: Int by observable(0 )
    var currentVersion : String  by observable("")
    var latestVersion : String  by observable("")
    var updateContent : String  by observable("")
    /**
     * Key for every duration and comfort store; empty until restoreCachedControlState or the
     * bindDeviceInfo parameter supplies a MAC.
     */
    private var deviceMacAddress: String = ""

    // 电池与充电图标
    private val batteryIcons = arrayOf(
        "ghpu_battery_0.webp",
        "ghpu_battery_1.webp",
        "ghpu_battery_2.webp",
        "ghpu_battery_3.webp",
        "ghpu_battery_4.webp"
    )

    /**
     * Same five levels as batteryIcons, used while charging; batteryLevel 0..4 indexes either
     * array.
     */
    private val chargeIcons = arrayOf(
        "ghpu_battery_charge_0.webp",
        "ghpu_battery_charge_1.webp",
        "ghpu_battery_charge_2.webp",
        "ghpu_battery_charge_3.webp",
        "ghpu_battery_charge_4.webp"
    )

    /**
     * Sends the lumbar airbag level and, as a side effect, starts or stops scene mode. Example:
     * level 6, scene off, index 0 gives the level frame, enableSceneModel(true), then the
     * sceneSwitch, massageTime and heatingTime frames, and isOpenMode becomes true. Level 0 with
     * index 2 and heat and massage both off gives the level frame, enableSceneModel(false) and
     * sceneSwitch. With index 4 only the level frame goes out.
     */
    fun setDeviceAirbagLevel(){
        val list = ArrayList<ByteArray>()
        // The level frame always comes first; all frames go out together in one sendDataToDevice
        // call in the order they were added.
        list.add(setAirbagWaistLevel(currentAirBagLevel))
        // 气囊开启时，若场景模式未开启且不是模式4，则一并开启场景模式并查询状态
        if (currentAirBagLevel!=0){
            if (!isOpenMode&&currentSwitchModeSelectedIndex!=4){
                isOpenMode = true
                list.add(enableSceneModel(true))
                list.add(sceneSwitch)
                list.add(massageTime)
                list.add(heatingTime)
            }
        }else{
            // 气囊关闭时，若不是模式4且热敷、按摩都未开启，则关闭场景模式
            if (currentSwitchModeSelectedIndex!=4&&!isOpenHot&&!massageEnable){
                list.add(enableSceneModel(false))
                list.add(sceneSwitch)
            }
        }
        sendDataToDevice(*list.toTypedArray())
    }

    // 连接状态：默认未连接。
    var connectState: DEVICESTATE by observable(DEVICESTATE.UNCONNECTED)
    private var colorSelectedPosition: Int by observable(0)

    private var showLowBatteryDialog          : Boolean by observable(false)
    val diyColorArray: ObservableList<Color> by observableList<Color>()
    private var maxSize = 10000
    private var imageIndex: Int by observable(0)

    private var modeSelected = false

    var refs: ViewRef<*>? = null
        private set

    private var hasShowLowBattery = false
    // 是否启用座椅低电量提示弹窗。
    var enableLowBatteryPrompt = false
    private var controlPanelDeviceSpu: String? = null
    private var controlPanelDeviceSku: String? = null
    private var controlPanelDeviceColor: String? = null
    private var controlPanelDeviceName: String? = null

    /**
     * Handles heat-waist properties from read replies (funCode 4) and reports (funCode 9): piid 1
     * is the switch, 2 the duration, 4 the level and 6 today's minutes; any other piid is ignored.
     */
    fun showHeatingInfo(parsedResult: ParsedResult) {
        when (parsedResult.piid) {
            // 加热开关
            1 -> {
                isOpenHot = parsedResult.dataValue as Boolean
                // Only a report triggers the scene follow-up. With addAirBagLevel false,
                // addSceneArray never forces the custom scene: if something runs and scene mode is
                // already on it adds nothing; if something runs and it is off it writes the total
                // duration and turns scene mode on; if nothing runs and scene mode was on it turns
                // it off.
                if (parsedResult.funCode == 9) {
                    val data = addSceneArray(massageEnable, isOpenHot, false).toTypedArray()
                    sendDataToDevice(this, *data)
                }
                KLog.i("设备信息","加热开关 ${parsedResult.dataValue} ${parsedResult.funCode}")
            }
            // 加热时长
            2 -> {
                // Durations are taken from read replies only; a report on piid 2 just reaches the
                // log line at the end.
                if (parsedResult.funCode == 4) {
                    val reportedValue = parsedResult.dataValue as Int
                    // A zero or negative duration would wipe the selection, so the reply is
                    // dropped before anything changes.
                    if (reportedValue <= 0) {
                        KLog.i(
                            "C300iMainControlPage",
                            "忽略无效热敷时长回包：设备=${reportedValue}，选择=${modeHeatMaxTime}",
                        )
                        return
                    }
                    // The heat track covers 1..20 minutes, so a reported 25 becomes 20 before it
                    // is compared or stored.
                    val duration = reportedValue.coerceIn(1, 20)
                    val module = acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule")
                    val selectionStore = ChairDurationSelectionStore
                    val savedDuration = selectionStore.get(module, deviceMacAddress, ChairDurationType.HEAT)
                    // With heat off the user's saved choice wins over what the chair holds: saved
                    // 12 and chair 8 leaves modeHeatMaxTime at 12. setDeviceHotTime writes that
                    // choice even while heat is off, which is what makes this branch reachable.
                    if (!isOpenHot && savedDuration != null) {
                        KLog.i(
                            "C300iMainControlPage",
                            "保留关闭热敷的选择时长：选择=${modeHeatMaxTime}，设备=${duration}",
                        )
                        return
                    }
                    val pendingStore = ChairDurationPendingStore
                    val pendingDuration = pendingStore.get(deviceMacAddress, ChairDurationType.HEAT)
                    // While a duration write awaits its echo, any other value is a late reply to
                    // an older write: pending 12 and chair 10 is ignored, chair 12 is accepted
                    // below.
                    if (pendingDuration != null && duration != pendingDuration) {
                        KLog.i(
                            "C300iMainControlPage",
                            "忽略过期热敷时长回包：设备=${duration}，期望=${pendingDuration}",
                        )
                        return
                    }
                    // Accepted values are shown, persisted as the selection and, when they answer
                    // a pending write, clear both the field and the store entry.
                    modeHeatMaxTime = duration
                    selectionStore.save(module, deviceMacAddress, ChairDurationType.HEAT, duration)
                    if (pendingDuration != null) {
                        pendingHeatDuration = null
                        pendingStore.confirm(deviceMacAddress, ChairDurationType.HEAT, duration)
                        KLog.i("C300iMainControlPage", "热敷时长确认完成：duration=${duration}")
                    }
                }
                KLog.i("设备信息","设备信息获取:加热时间 ${parsedResult.funCode} $modeHeatMaxTime ")
            }
            // 加热强度
            4 -> {
                // Chair levels are 1-based (1 comfort, 2 warm, as heatLevelButton draws them); the
                // page keeps 0-based positions.
                hotLevelBtnSelectedPosition = (parsedResult.dataValue as Int) - 1
                KLog.i("设备信息","加热强度 ${parsedResult.dataValue}")
            }
            // 今日热敷时长
            6 -> {
                hotTimeToday = parsedResult.dataValue as Int
                // 1439 is the last minute of a day.
                hotTimeToday = hotTimeToday.coerceIn(0, 24 * 60 - 1)
                KLog.i("设备信息","设备信息获取:今日热敷 $hotTimeToday")
            }
        }
    }

    /**
     * Handles vibration-massage properties: piid 1 switch, 2 intensity, 4 mode, 5 duration, 7
     * today's minutes, 14 comfort level. The switch, mode, duration and comfort each have a
     * stale-reply filter tied to a pending target.
     */
    fun showMassageInfo(parsedResult: ParsedResult) {
        when (parsedResult.piid) {
            // 按摩开关
            1 -> {
                val receivedEnabled = parsedResult.dataValue as Boolean
                val expectedEnabled = pendingMassageSwitchState
                // A report that contradicts the pending target belongs to an earlier toggle;
                // dropping it keeps the optimistic state until the matching echo arrives or the
                // guard timer re-reads the switch.
                if (expectedEnabled != null && receivedEnabled != expectedEnabled) {
                    KLog.i(
                        "C300iMainControlPage",
                        "忽略过期按摩开关回包：设备状态=${receivedEnabled}，期望状态=${expectedEnabled}，funCode=${parsedResult.funCode}",
                    )
                    return
                }

                massageEnable = receivedEnabled
                if (expectedEnabled != null) {
                    pendingMassageSwitchState = null
                    KLog.i("C300iMainControlPage", "按摩开关状态确认完成：massageEnable=$massageEnable")
                }
                // Same report-only scene follow-up as the heat switch in showHeatingInfo.
                if (parsedResult.funCode == 9) {
                    val data = addSceneArray(massageEnable, isOpenHot, false).toTypedArray()
                    sendDataToDevice(this, *data)
                }
                KLog.i("设备信息","按摩开关 ${massageEnable} ${parsedResult.funCode}")
            }
            // 按摩强度
            2 -> {
                // Intensity 1..n becomes position 0..n−1; a reported 0 would give −1 and is raised
                // to 0.
                massageLevelBtnSelectedPosition = (parsedResult.dataValue as Int) - 1
                massageLevelBtnSelectedPosition =
                    massageLevelBtnSelectedPosition.coerceAtLeast(0)
                KLog.i("设备信息","按摩强度 $massageLevelBtnSelectedPosition")
            }
            // 按摩模式
            4 -> {
                // Modes are protocol values 10..14, and anything outside is forced into that range
                // so currentPosition stays 0..4.
                val reportedValue = (parsedResult.dataValue as Int).coerceIn(10, 14)
                val expectedMode = pendingMassageMode
                // Example: pending 12 and a report of 11 is dropped; a report of 12 is stored and
                // clears the pending target.
                if (expectedMode != null && reportedValue != expectedMode) {
                    KLog.i(
                        "C300iMainControlPage",
                        "忽略过期按摩模式回包：设备模式=${reportedValue}，期望模式=${expectedMode}，funCode=${parsedResult.funCode}",
                    )
                    return
                }
                massageModeBtnSelectedPosition = reportedValue
                if (expectedMode != null) {
                    pendingMassageMode = null
                    KLog.i("C300iMainControlPage", "按摩模式状态确认完成：mode=$reportedValue")
                }
                KLog.i("设备信息","按摩模式 $massageModeBtnSelectedPosition")
            }
            // 按摩时长
            5 -> {
                // Same pipeline as the heat duration in showHeatingInfo, with a 1..30 minute range
                // and the MASSAGE keys in both stores.
                if (parsedResult.funCode == 4) {
                    val reportedValue = parsedResult.dataValue as Int
                    if (reportedValue <= 0) {
                        KLog.i(
                            "C300iMainControlPage",
                            "忽略无效按摩时长回包：设备=${reportedValue}，选择=${modeMassageMaxTime}",
                        )
                        return
                    }
                    val duration = reportedValue.coerceIn(1, 30)
                    val module = acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule")
                    val selectionStore = ChairDurationSelectionStore
                    val savedDuration = selectionStore.get(module, deviceMacAddress, ChairDurationType.MASSAGE)
                    if (!massageEnable && savedDuration != null) {
                        KLog.i(
                            "C300iMainControlPage",
                            "保留关闭按摩的选择时长：选择=${modeMassageMaxTime}，设备=${duration}",
                        )
                        return
                    }
                    val pendingStore = ChairDurationPendingStore
                    val pendingDuration = pendingStore.get(deviceMacAddress, ChairDurationType.MASSAGE)
                    if (pendingDuration != null && duration != pendingDuration) {
                        KLog.i(
                            "C300iMainControlPage",
                            "忽略过期按摩时长回包：设备=${duration}，期望=${pendingDuration}",
                        )
                        return
                    }
                    modeMassageMaxTime = duration
                    selectionStore.save(module, deviceMacAddress, ChairDurationType.MASSAGE, duration)
                    if (pendingDuration != null) {
                        pendingMassageDuration = null
                        pendingStore.confirm(deviceMacAddress, ChairDurationType.MASSAGE, duration)
                        KLog.i("C300iMainControlPage", "按摩时长确认完成：duration=${duration}")
                    }
                }
                KLog.i("设备信息","设备信息获取: 按摩时间 ${parsedResult.funCode} $modeMassageMaxTime")
            }
            // 今日按摩
            7 -> {
                // Clamped to one day of minutes, like the heat counter.
                massageTimeToday = parsedResult.dataValue as Int
                massageTimeToday = massageTimeToday.coerceIn(0, 24 * 60 - 1)
                KLog.i("设备信息","设备信息获取:今日按摩 $massageTimeToday")
            }
            // 按摩舒适度
            14 -> {
                // Comfort has two levels, 0 and 1, and other values are forced into them.
                val reportedComfort = (parsedResult.dataValue as Int).coerceIn(0, 1)
                val adjustStore = MassageComfortPendingStore
                val pendingComfort = adjustStore.get(deviceMacAddress)
                // A value different from a comfort write still awaiting confirmation is a late
                // reply and is ignored.
                if (pendingComfort != null && reportedComfort != pendingComfort) {
                    KLog.i(
                        "C300iMainControlPage",
                        "忽略主页面过期舒适度回包：设备=${reportedComfort}，期望=${pendingComfort}",
                    )
                    return
                }

                // 初始化解析期间，快照与最近记录值不一致时视为旧数据
                val latestReported = adjustStore.getLatest(deviceMacAddress)
                // During the replay in created, a snapshot that disagrees with the latest
                // confirmed value is older than it, so the restored local value is kept.
                if (parsingInitialBleData && latestReported != null && reportedComfort != latestReported) {
                    KLog.i(
                        "C300iMainControlPage",
                        "忽略初始化旧舒适度快照：快照=${reportedComfort}，最近值=${latestReported}",
                    )
                    return
                }

                // Accepted values are recorded as confirmed, which is what
                // restoreCachedControlState and later snapshot checks compare against.
                currentMassageAdjustSelectedIndex = reportedComfort
                adjustStore.confirm(deviceMacAddress, reportedComfort)
                KLog.i("设备信息","按摩舒适度 $currentMassageAdjustSelectedIndex")
            }
        }
    }

    /**
     * Position in the mode strip and mode arrays: protocol value 10 gives 0 and 14 gives 4. Before
     * any mode is known the field is 0, so this is −10 and no slot shows as selected.
     */
    private val currentPosition: Int
        get() = massageModeBtnSelectedPosition - 10

    /**
     * Picks the battery icon. The level is clamped to 0..4, so the −1 held before the first report
     * shows level 0. Night mode without charging uses the themed battery_N asset; otherwise the
     * common charge or plain icon at that level is used.
     */
    private fun batteryIconAsset(level: Int, charging: Boolean): ImageUri {
        val safeLevel = level.coerceIn(batteryIcons.indices)
        if (!charging && isNightMode()) {
            return ThemeManager.getAssetUri(SCENE_DARK_ASSET_DIR, "battery_$safeLevel.webp")
        }
        return ImageUri.commonAssets(
            if (charging) chargeIcons[safeLevel] else batteryIcons[safeLevel]
        )
    }

    /**
     * Order matters: the MAC and cached durations are restored first, the bleDeviceData replay
     * runs with parsingInitialBleData set, the bind info then overrides the MAC and name, the
     * arrays body reads are filled, and only then, if already connected, a full read is sent
     * before the animation loop starts.
     */
    override fun created() {
        super.created()
        restoreCachedControlState()
        // 初始化场景背景缓存键
        for (i in 0 until 5) {
            sceneBackgroundCacheKeys.add("")
        }
        // Scene background preloading is deferred by 500 ms after creation.
        setTimeout(500) {
            preloadSceneBackgrounds()
        }
        configureChairLogPageName(this)
        KLog.i("onCreate", "")
        val bridgeModule = acquireModule("HRBridgeModule") as BridgeModule
        bridgeModule.updatePopup("BIND")
        // 监听蓝牙回调切回主线程处理更新UI
        eventCallbackRef =
            (acquireModule(NotifyModule.MODULE_NAME) as NotifyModule).addNotify(
                "BleData",
            ) { obj ->
                val json = obj as JSONObject
                // Only frames that isCurrentPageBleDataNotify accepts are parsed. The hex text
                // under deviceValue.value is decoded by getHexData, and a missing value becomes an
                // empty string.
                if (isCurrentPageBleDataNotify(json)) {
                    setTimeout(0) {
                        this.showBleData(getHexData(json.optJSONObject("deviceValue")?.optString("value").orEmpty()))
                    }
                }
                // The notify callback returns null to the module.
                null
            }

        devcieUnbindbackRef = (acquireModule(NotifyModule.MODULE_NAME) as NotifyModule).addNotify("DeviceUnbind") {
            val iRBridgeModule = this.acquireModule("HRBridgeModule") as BridgeModule
            iRBridgeModule.updatePopup(RebindBizType.REMOVE)
            null
        }
        devcieConnectStatebackRef = (acquireModule(NotifyModule.MODULE_NAME) as NotifyModule).addNotify("DEVICE_CONNECT_STATE") { obj ->
            val json = obj as JSONObject
            // The reported state is applied 100 ms after the notification arrives.
            setTimeout(100) {
                // The connected state (0, DEVICESTATE.CONNECTED) also refreshes the device. Every
                // other known state is only stored.
                val reportedState = json.optInt("connectState", -1)
                if (reportedState == DEVICESTATE.CONNECTED.ordinal) {
                    connectState = DEVICESTATE.CONNECTED
                    this.sendByteArrayToOtherDeviceDelay(100, spare(1, byteArrayOf()))
                    // A new connection triggers a full read of every property, so the handlers
                    // rebuild the page state from what the chair reports.
                    toGetDeviceInfo()
                    clearAmbientLightQueue()
                } else {
                    // States outside the enum, including −1 when the key is missing, leave
                    // connectState unchanged.
                    DEVICESTATE.values().getOrNull(reportedState)?.let { connectState = it }
                }
            }
            null
        }
        // Sets Api.baseUrl from the BaseUrl parameter, which updateCheck in pageDidAppear uses to
        // build its request.
        queryDeskModeList()
        // The flag is raised only around this synchronous replay, so a comfort snapshot carried by
        // these stored frames is checked against the latest value kept per MAC.
        parsingInitialBleData = true
        val bleDeviceData = pagerData.params.optJSONArray("bleDeviceData")
        bleDeviceData?.toList()?.forEach {
            this.showBleData(getHexData(it as String))
        }
        parsingInitialBleData = false
        val screenWidth = this.pageData.pageViewWidth
        val screenHeight = this.pagerData.pageViewHeight
        KLog.i("Width", screenHeight.toString())
        val isPad = this.pagerData.params.optBoolean("isPad")
        val bindDeviceInfo =
            pagerData.params?.optJSONObject("bindDeviceInfo")
        val bleDeviceStr = pagerData.params.optInt("connectState")
        connectState = DEVICESTATE.values()[bleDeviceStr]
        bindDeviceInfo?.let { info ->
            val realSpu = info.optString("spu")
            val aliSpu = info.optString("realSpu")
            // The "realSpu" key wins, and when it is blank the "spu" key is used.
            controlPanelDeviceSpu = aliSpu.ifBlank { realSpu }
            controlPanelDeviceColor = info.optString("color")
            // sku then spu, blanks dropped, joined by a bar: "A1" and "B2" give "A1|B2", a blank
            // sku gives "B2", and both blank give an empty string.
            controlPanelDeviceSku = listOf(
                info.optString("sku"),
                realSpu,
            ).filter { value -> value.isNotBlank() }.joinToString("|")
            // First non-blank of productName, deviceName and name, or null when all three are
            // blank.
            controlPanelDeviceName = listOf(
                info.optString("productName"),
                info.optString("deviceName"),
                info.optString("name"),
            ).firstOrNull { value -> value.isNotBlank() }
            KLog.i(
                TAG,
                "解析C系列控制面板图片：spu=$controlPanelDeviceSpu color=$controlPanelDeviceColor sku=$controlPanelDeviceSku image=${resolveControlPanelImageName()}",
            )
            // A template nameV2 such as {#some_key} is looked up through getLanguage with name as
            // the fallback argument, and any other nameV2 is used as is. An empty result leaves
            // the title alone but is still saved as DEVICE_NAME.
            info.optString("nameV2")?.let { deviceName ->
                val showName = getDeviceShowName(info.optString("name"), deviceName)
                if (showName != null) {
                    if (showName.isNotEmpty()) {
                        titleDeviceName = showName
                    }
                    saveDeviceName(showName)
                }
            }
            info.optString(KEY_DEVICE_MAC_ADDRESS)?.let {
                // Overrides the MAC set by restoreCachedControlState; the replay above has already
                // run with the earlier value.
                deviceMacAddress = it
            }
            KLog.i("deviceinfoJson", "$info")
            // Shown as the current version in the OTA dialog.
            info.optString("firmwareVersion1")?.let {
                currentVersion = it
                KLog.i("设备版本号", "设备版本号: $currentVersion")
            }
        }

        // Saved colours load before the recent list is reset, and the mode and scene arrays are
        // filled before body reads them.
        initColorInfo()
        resetAmbientLightRecentColors()
        initMassageMode()
        initSceneMode()

        // Airbag levels 0 through 10, eleven entries.
        for (i in 0 until 11) {
            airBagLevelList.add(i)
        }

        if (isPad && this.pagerData.isIOS) {
            val uiScale = screenWidth / 375f

            deskBmHeight = 256.79f * uiScale
            deskBmWidth = deskBmHeight - 30f
            deskTopHeight = deskBmHeight + 20f
            buttonAllHeight = 140f * uiScale
            buttonWidth = 50f * uiScale
            buttonAllWidth = 54f * uiScale
        }
        // The health plan flag is read here and broadcast once, as 1 or 0, under the
        // HealthPlanEnable notification.
        isHealthPlanOpen = getHealthPlanEnable(this)

        val healthParams =
            JSONObject().apply {
                put("HealthPlanEnable", if (isHealthPlanOpen) 1 else 0)
            }

        (acquireModule(NotifyModule.MODULE_NAME) as NotifyModule).postNotify(
            "HealthPlanEnable",
            healthParams,
        )

        // Covers a page that opens already connected; the connect-state handler sends the same
        // read on later connect events.
        if (connectState == DEVICESTATE.CONNECTED) {
            toGetDeviceInfo()
        }
        startAnim()
    }

    /**
     * Stacks the themed background, the device image, the top bar, the tab content, the mode strip
     * and the low-battery dialog. The two images fade to zero opacity on tab 4, where the scene
     * hero and panel take the space.
     */
    override fun body(): ViewBuilder = {
        attr {
            backgroundColor(ThemeManager.BG_PRIMARY)
        }

        // C 系列控制面板背景图。
        Image {
            attr {
                absolutePosition(0f, 0f, 0f, 0f)
                src(
                    ThemeManager.getAssetUri(
                        if (isNightMode()) "dark" else "light",
                        "c300i_device_home_bg.png",
                    ),
                )
                opacity(if (controlPanelTab != 4) 1f else 0f)
            }
        }
        Image {
            attr {
                // 控制面板设备图片
                src(c300ControlPanelAsset(resolveControlPanelImageName()))
                absolutePosition(0f, 0f, 0f, 0f)
                backgroundColor(Color.TRANSPARENT)
                opacity(
                    if (controlPanelTab != 4) {
                        1f
                    } else {
                        0f
                    },
                )
            }
        }
        c300ControlTopBar()()
        View { controlPanelView(this@C300iMainControlPage, this) }
        View {
            attr {
                padding(
                    top = 8f,
                    left = 12f,
                    right = 12f,
                    bottom = 33f,
                )
                backgroundColor(
                    if (isNightMode()) {
                        Color(0x1AFFFFFF)
                    } else {
                        Color(0x1A2168FF)
                    },
                )
            }

            View {
                attr {
                    flexDirection(FlexDirection.ROW)
                    justifyContent(FlexJustifyContent.FLEX_START)
                    alignItems(FlexAlign.CENTER)
                }

                // 模式列表
                for (i in 0 until 8) {
                    // Eight slots for five mode names: slots past the fifth get an empty name and
                    // image, draw at 0.4 opacity and ignore taps.
                    val currentIndex = i
                    val item = massageModeNameArray.getOrNull(currentIndex) ?: ""
                    val isSelected = currentIndex == currentPosition
                    val isEnableTest = isEnableTest(item)
                    View {
                        attr {
                            flexDirection(FlexDirection.COLUMN)
                            alignItems(FlexAlign.CENTER)
                            justifyContent(FlexJustifyContent.CENTER)
                        }

                        Image {
                            attr {
                                resizeCover()
                                opacity(
                                    if (isEnableTest) {
                                        1f
                                    } else {
                                        0.4f
                                    },
                                )
                                src(
                                    ImageUri.commonAssets(getModeImg(i, currentIndex == currentPosition)),
                                )
                                width(48f)
                                height(40f)
                                borderRadius(8f)
                            }
                        }

                        Text {
                            attr {
                                text(item)
                                color(ThemeManager.TXT_PRIMARY)
                                opacity(
                                    if (isEnableTest) {
                                        1f
                                    } else {
                                        0.4f
                                    },
                                )
                                fontSize(14f)
                                fontWeight400()
                                lineHeight(20f)
                                textOverFlowTail()
                                textAlignCenter()
                            }
                        }

                        event {
                            click {

                                if (!isEnableTest) {
                                    return@click
                                }

                                // While a scene countdown is running, with positive seconds, the
                                // strip ignores taps; −1 and 0 let them through.
                                if (sceneCountTime > 0) {
                                    return@click
                                }

                                if (item != "") {
                                    KLog.i("场景:", item)
                                    // Tapping the mode already active sends nothing.
                                    if (currentPosition == currentIndex) {
                                        return@click
                                    }

                                    // The settings dialog is closed and the slot recorded;
                                    // startSceneData then sends mode 10 + slot.
                                    dismissLattePanel()
                                    modeSelectedPosition = currentIndex

                                    currentMode = item
                                    startSceneData()

                                }
                            }
                        }
                    }
                }
            }
        }
        // 低电量弹窗
        lowBatteryDialog()()
    }

    // 模式列表中最近一次选中的按摩方式名称
    private var currentMode: String = ""

    // 有名称的模式才可点击
    private fun isEnableTest(item: String): Boolean = item.isNotEmpty()

    // 选中时取开启图，否则取关闭图；超出按摩方式数量的位置没有图片
    private fun getModeImg(index: Int, isSelected: Boolean): String =
        (if (isSelected) massageImgArrays else massageOffImgArrays).getOrNull(index).orEmpty()

    // 切换模式前收起按摩设置弹窗
    private fun dismissLattePanel() {
        showMassageSettingsDialog = false
    }

    // 按模式列表的选中位置下发按摩方式（协议值从10开始）
    private fun startSceneData() {
        // Slot 2 gives protocol mode 12. The target is marked pending before the local change, so
        // from this point showMassageInfo drops mode reports that do not match it.
        val mode = 10 + modeSelectedPosition
        markMassageModePending(mode)
        massageModeBtnSelectedPosition = mode
        performBleOperationSafely {
            sendDataToDevice(this@C300iMainControlPage, setMassageModel(mode))
            KLog.i("C300iMainControlPage", "模式列表切换C300I按摩方式：$currentMode，协议值=$mode")
        }
    }

    /**
     * Applies a colour picked in the light dialog: turns the light on in mode 1 and moves the
     * colour to the front of diyColorArray, which keeps at most six entries. Example: [red, blue,
     * green] and picking blue gives [blue, red, green]; a seventh new colour pushes out the last.
     * The selection index becomes 0 and the switch, mode and colour frames go out together.
     */
    private fun applyC300AmbientLightColor(color: Color) {
        lightEnable = true
        lightMode = 1
        // 0 is the index of mode 1 in the 1, 2, 4 list the light panel uses.
        modeSelectedPosition = 0
        ambientLightColor = color
        rememberAmbientLightColor(color)
        // Matching uses the low 24 bits, so 0xFFFF0000 and 0x80FF0000 count as the same colour.
        val existingIndex = diyColorArray.indexOfFirst { item ->
            (item.hexColor and 0xFFFFFFL) == (color.hexColor and 0xFFFFFFL)
        }
        if (existingIndex >= 0) {
            diyColorArray.removeAt(existingIndex)
        }
        diyColorArray.add(0, color)
        while (diyColorArray.size > 6) {
            diyColorArray.removeAt(diyColorArray.lastIndex)
        }
        colorSelectedPosition = 0
        KLog.i(TAG, "用户设置C300I氛围灯颜色：color=${color.hexColor}")
        sendDataToDevice(
            this,
            enableAmbientLight(true),
            setAmbientLightModel(lightMode),
            setColor(color),
        )
    }

    // 恢复默认：先同步本地状态，再一次性下发开关、模式和颜色。
    private fun applyC300AmbientLightReset(enabled: Boolean, color: Color, mode: Int) {
        lightEnable = enabled
        // Only modes 1, 2 and 4 exist; any other reset mode falls back to 1.
        lightMode = mode.takeIf { it == 1 || it == 2 || it == 4 } ?: 1
        ambientLightColor = color
        resetAmbientLightRecentColors()
        // Mode 1 gives 0, 2 gives 1 and 4 gives 2; the colour index below is −1 when the reset
        // colour is not among the saved colours.
        modeSelectedPosition = arrayOf(1, 2, 4).indexOf(lightMode)
        // 仅按 RGB 匹配预设颜色，忽略透明度
        colorSelectedPosition = diyColorArray.indexOfFirst { (it.hexColor and 0xffffffL) == (0xffffffL and color.hexColor) }
        logChairAction("AmbientLightResetClick")
        KLog.i(TAG, "恢复C300I氛围灯默认设置：enable=$lightEnable mode=$lightMode color=${color.hexColor}")
        sendDataToDevice(
                enableAmbientLight(lightEnable),
                setAmbientLightModel(lightMode),
                setColor(color)
        )
    }

    private fun sceneImage(page: C300iMainControlPage, image: ImageView) {
        image.attr {
            absolutePositionAllZero()
            val sceneMode = page.currentSwitchModeSelectedIndex.coerceIn(0, 4)
            val fallbackAsset = page.c300SceneBackgroundAsset(sceneMode + 1)
            // 非 iOS、非鸿蒙平台优先使用已缓存的背景 key，为空时回退内置资源
            val cacheKey = if (!page.pagerData.isIOS && !page.pagerData.isOhOs) {
                page.sceneBackgroundCacheKeys.getOrNull(sceneMode) ?: ""
            } else {
                ""
            }
            src(if (cacheKey.isNotBlank()) cacheKey else fallbackAsset)
            resizeCover()
            touchEnable(false)
            opacity(if (page.controlPanelTab == 4) 1f else 0f)
        }
        image.event {
            loadFailure { event ->
                val sceneMode = page.currentSwitchModeSelectedIndex.coerceIn(0, 4)
                KLog.i(
                        TAG,
                        "B/C场景背景加载失败：" +
                                "主题=${if (page.isNightMode()) "dark" else "light"}，场景=${sceneMode + 1}，错误码=${event.errorCode}，资源=${event.src}"
                )
            }
        }
    }

    /**
     * Builds the chair area in order: tab content, tab bar, a fixed 36 spacer, then each dialog
     * behind its own vif so it exists only while its flag is true, and the toast view last.
     */
    private fun controlPanelView(page: C300iMainControlPage, view: DivView) {
        view.attr {
            flex(1.0f)
        }
        view.View { tabContentView(page = page, view = this) }
        page.c300FunctionTabBar().invoke(view)
        view.View { attr { tabBarSpacerAttr(this) } }
        view.vif({ page.showSwitchModeDialog }) { switchModeVif(page, this) }
        view.vif({ page.showLampColorDialog }) { lampColorVif(page, this) }
        view.vif({ page.showMassageAdjustDialog }) { massageAdjustVif(page, this) }
        view.vif({ page.showLongSitRemindDialog }) { longSitRemindVif(page, this) }
        // The firmware dialog also needs a connection, so a disconnect removes it even with
        // showOtaDialog still true.
        view.vif({ page.showOtaDialog && page.connectState == DEVICESTATE.CONNECTED }) { otaDialogVif(page, this) }
        page.getMsgView().invoke(view)
    }


    /**
     * The two conditions are exclusive, so exactly one content tree exists; switching to or from
     * tab 4 rebuilds it.
     */
    private fun tabContentView(page: C300iMainControlPage, view: DivView) {
        view.attr {
            width(page.pagerData.pageViewWidth)
            flex(1.0f)
        }
        view.vif({ page.controlPanelTab != 4 }) { chairTabContent(page, this) }
        view.vif({ page.controlPanelTab == 4 }) { sceneTabContent(page, this) }
    }

    private fun chairTabContent(page: C300iMainControlPage, view: ConditionView) {
        page.c300ChairHero().invoke(view)
        // Usage statistics appear on the massage and lumbar tabs only; tabs 1 and 2 use a taller
        // spacer in c300SelectedControlPanel instead.
        view.vif({ page.controlPanelTab == 0 || page.controlPanelTab == 3 }) { usageStatisticsVif(page, this) }
        page.c300SelectedControlPanel().invoke(view)
    }

    private fun usageStatisticsVif(page: C300iMainControlPage, view: ConditionView) {
        page.c300UsageStatistics().invoke(view)
    }

    private fun sceneTabContent(page: C300iMainControlPage, view: ConditionView) {
        page.c300SceneHero().invoke(view)
        page.c300SceneControlPanel().invoke(view)
    }

    private fun tabBarSpacerAttr(attr: DivAttr) {
        attr.height(getHdp(36))
    }

    /**
     * Mode-selection dialog. Confirming records the scene, logs it, closes the log page and the
     * dialog, toasts the scene name when the index has one, and then sends the whole scene through
     * setDeviceSceneModeData.
     */
    private fun switchModeVif(page: C300iMainControlPage, view: ConditionView) {
        view.Modal {
            C300iSwitchModeDialogView {
                attr {
                    currentIndex = page.modePositionArray.indexOf(page.currentSwitchModeSelectedIndex)
                }
                event {
                    onDismiss {
                        page.endDialogLog(page.buildChildLogPageName("ModeSelectionPage"))
                        page.showSwitchModeDialog = false
                    }
                    onConfirmClick { selectedIndex ->
                        page.currentSwitchModeSelectedIndex = page.modePositionArray[selectedIndex]
                        page.logChairAction(
                                "ModeSelectClick_ModeTracking",
                                mapOf("Mode" to page.currentSwitchModeSelectedIndex.toString())
                        )
                        page.endDialogLog(page.buildChildLogPageName("ModeSelectionPage"))
                        page.showSwitchModeDialog = false
                        page.sceneModeArray.getOrNull(page.currentSwitchModeSelectedIndex)?.let { sceneName ->
                            page.toastMsg = "切换${sceneName}成功"
                            page.showMsgDialog = true
                        }
                        page.setDeviceSceneModeData()
                    }
                }
            }
        }
    }

    /**
     * Ambient light dialog. The page passes its switch, colour, mode and recent colours, and the
     * callbacks route to the apply methods, each of which updates the page fields before sending
     * frames.
     */
    private fun lampColorVif(page: C300iMainControlPage, view: ConditionView) {
        view.Modal {
            AmbientLightDialogView {
                attr {
                    enabled = page.lightEnable
                    color = page.ambientLightColor
                    // Modes other than 1, 2 and 4, such as the starting 0, open the dialog on mode
                    // 1.
                    mode = page.lightMode.takeIf { it == 1 || it == 2 || it == 4 } ?: 1
                    initialColors = page.ambientLightRecentColors.toList()
                    inlineModeSelector = true
                    logDeviceName = "C300I"
                }
                event {
                    onDismiss {
                        page.endDialogLog(page.buildChildLogPageName("AmbientLightSettingPage"))
                        page.showLampColorDialog = false
                    }
                    onEnableChange(page::applyC300AmbientLightEnable)
                    onColorChange(page::applyC300AmbientLightColor)
                    onColorPickerSelect { selectedColor ->
                        page.logC300AmbientLightColorSelection("AmbientLightColorPicker_ColorTracking", selectedColor, "色盘")
                    }
                    onRecentColorSelect { selectedColor ->
                        page.logC300AmbientLightColorSelection("AmbientLightColorClick_AmbientLightColorTracking", selectedColor, "历史颜色")
                    }
                    onModeChange(page::applyC300AmbientLightMode)
                    // The second reset value is not used; the switch, colour and mode go to
                    // applyC300AmbientLightReset.
                    onReset { enabled, _, resetColor, resetMode ->
                        page.applyC300AmbientLightReset(enabled, resetColor, resetMode)
                    }
                }
            }
        }
    }


    private fun c300ControlTopBar(): ViewContainer<*, *>.() -> Unit {
        // Fold screens size the bar with height-based dp and others with width-based dp; the value
        // is computed once when the builder is made.
        val height = if (UIAdapter.isFold()) getHdp(50) else getWdp(50)
        return {
            View {
                attr {
                    width(pagerData.pageViewWidth)
                    height(height)
                    // Status bar height, or 24 when it is not positive, plus 16 on iOS or 25
                    // elsewhere.
                    marginTop(c300TopSafePadding() + c300TopBarExtraPadding())
                    padding(left = getWdp(24), right = getWdp(24))
                    flexDirectionRow()
                    alignItemsCenter()
                }
                c300CircleAssetButton("nav_back.png") {
                    logGlobalAction("Global_BackButtonClick")
                    closeC300ControlPage()
                }()
                View {
                    attr {
                        flex(1f)
                        marginLeft(getWdp(16))
                    }
                    Text {
                        attr {
                            text(titleDeviceName)
                            // Leaves 168 width-dp for the side padding, the two round buttons and
                            // the 16 left margin.
                            maxWidth(pagerData.pageViewWidth - getWdp(168))
                            color(theme.colors.mainTextColor)
                            fontSize(getWsp(20))
                            useDpFontSizeDim(true)
                        }
                    }
                    c300InlineDeviceState()()
                }
                c300CircleAssetButton("nav_menu.png") {
                    openC300MoreSettings()
                }()
            }
        }
    }

    // Connection icon and label shown under the device name
    private fun c300InlineDeviceState(): ViewContainer<*, *>.() -> Unit {
        return {
            View {
                attr {
                    marginTop(getHdp(2))
                    flexDirectionRow()
                    alignItemsCenter()
                }
                Image {
                    attr {
                        val iconHeight = if (UIAdapter.isFold()) getHdp(16) else getWdp(16)
                        size(getWdp(16), iconHeight)
                        // Connected shows the panel's bluetooth image with a blue label; any other
                        // state shows the disconnect icon with a grey label.
                        if (connectState == DEVICESTATE.CONNECTED) {
                            src(c300ControlPanelAsset("bluetooth_connected.png"))
                        } else {
                            src(ImageUri.commonAssets("tp_bluetooth_disconnect.png"))
                        }
                        resizeContain()
                    }
                }
                Text {
                    attr {
                        marginLeft(getWdp(4))
                        text(
                            if (connectState == DEVICESTATE.CONNECTED) {
                                this@C300iMainControlPage.getLanguage("device_connected", "已连接")
                            } else {
                                this@C300iMainControlPage.getLanguage("device_disconnected", "未连接")
                            },
                        )
                        color(
                            if (connectState == DEVICESTATE.CONNECTED) {
                                Color(0xFF1296F3)
                            } else {
                                theme.colors.grey_4
                            },
                        )
                        fontSize(getWsp(12))
                        useDpFontSizeDim(true)
                    }
                }
                Image {
                    // Battery icon after the label, sized and picked by
                    // c300InlineDeviceStateImage.
                    c300InlineDeviceStateImage(this@C300iMainControlPage, this)
                }
            }
        }
    }

    /**
     * C300i 设备状态中的电量图标。
     *
     * 充电时宽 40、高 16；否则宽 26、高 12。折叠屏时高度按高度适配。
     */
    private fun c300InlineDeviceStateImage(
        page: C300iMainControlPage,
        imageView: ImageView
    ) {
        imageView.attr {
            marginLeft(getWdp(8))
            // The level is clamped into the icon indices, so −1 before the first battery report
            // shows level 0.
            val iconIndex = page.batteryLevel.coerceIn(
                page.batteryIcons.indices
            )

            val width = getWdp(if (page.isCharge) 40 else 26)
            val sizeDp = if (
                page.isCharge
            ) {
                16f
            } else {
                12f
            }
            size(
                width,
                getHdp(sizeDp).takeIf {
                    UIAdapter.isFold()
                } ?:getWdp(sizeDp)
            )

            src(page.batteryIconAsset(iconIndex, page.isCharge))
            resizeContain()
        }
    }
    /**
     * 主控制区：椅子主图、按摩设置弹窗，以及右侧久坐提醒与氛围灯快捷按钮。
     */
    private fun c300ChairHero(): (ViewContainer<*, *>.() -> Unit) {
        // Chair hero: hosts the massage settings modal, the device image centred and capped at the
        // scaled 402 design width, and the column of reminder and light shortcuts at the right.
        return {
            View {
                attr {
                    width(pagerData.pageViewWidth)
                    flex(1f)
                    overflow(true)
                }

                vif({ showMassageSettingsDialog }) {
                    Modal {
                        C300iMassageSettingsDialogView {
                            attr {
                                currentLevel = massageLevelBtnSelectedPosition
                                // The dialog knows only modes 10..14, so the unset 0 opens it on
                                // mode 10.
                                currentMode = massageModeBtnSelectedPosition.coerceIn(10, 14)
                            }

                            event {
                                onDismiss {
                                    showMassageSettingsDialog = false
                                    KLog.i("C300iMainControlPage", "\u5173\u95edC300I\u6309\u6469\u8bbe\u7f6e\u5f39\u7a97")
                                }
                                // Levels in the dialog are 0-based and the chair gets level + 1.
                                // The intensity is not marked pending, so the next intensity
                                // report simply overwrites it.
                                onLevelChanged { level ->
                                    massageLevelBtnSelectedPosition = level
                                    performBleOperationSafely {
                                        sendDataToDevice(this@C300iMainControlPage, setIntensityAdjustment(level + 1))
                                        logChairAction(
                                            this@C300iMainControlPage,
                                            "MassageLevelClick_MassageLevelTracking",
                                            mapOf("Level" to (level + 1).toString())
                                        )
                                        KLog.i("C300iMainControlPage", "\u5373\u65f6\u5207\u6362C300I\u6309\u6469\u529b\u5ea6\uff1alevel=${level + 1}")
                                    }
                                }

                                // Mode change follows startSceneData's order: pending target
                                // first, local state next, frame last.
                                onModeChanged { mode ->
                                    markMassageModePending(mode)
                                    massageModeBtnSelectedPosition = mode
                                    performBleOperationSafely {
                                        sendDataToDevice(this@C300iMainControlPage, setMassageModel(mode))
                                        logChairAction(
                                            this@C300iMainControlPage,
                                            "MassageModeClick_MassageModeTracking",
                                            mapOf("Mode" to mode.toString())
                                        )
                                        KLog.i("C300iMainControlPage", "\u5373\u65f6\u5207\u6362C300I\u6309\u6469\u6a21\u5f0f\uff1amode=$mode")
                                    }
                                }
                            }
                        }
                    }
                }

                Image {
                    attr {
                        // Width is the page width or the scaled 402 design width, whichever is
                        // smaller; the left offset is half of what is left over, so a page of 400
                        // with a panel of 360 gives 20.
                        val panelWidth = min(
                            pagerData.pageViewWidth,
                            getWdp(402) / UIAdapter.widthScale
                        )
                        // Tabs 0 and 3 offset the image by 8 height-dp; the other tabs use 0.
                        val topOffset = if (
                            controlPanelTab == 0 || controlPanelTab == 3
                        ) {
                            getHdp(8)
                        } else {
                            0f
                        }

                        absolutePosition(
                            getHdp(12),
                            (pagerData.pageViewWidth - panelWidth) / 2f,
                            topOffset
                        )
                        width(panelWidth)
                        src(c300ControlPanelAsset(resolveControlPanelImageName()))
                        resizeContain()
                    }
                }

                View {
                    attr {
                        positionAbsolute()
                        right(getWdp(24))
                        top(c300HeroShortcutTop())
                    }

                    // Opens the sedentary reminder dialog and starts its log page;
                    // longSitRemindVif ends that log on dismiss or confirm.
                    c300CircleAssetButton(
                        assetName = "side_clock.png",
                        action = {
                            logChairAction(this@C300iMainControlPage, "SedentaryRemindersClick")
                            startDialogLog(buildChildLogPageName("SedentaryRemindersPage"))
                            showLongSitRemindDialog = true
                            KLog.i("C300iMainControlPage", "\u6253\u5f00C300I\u4e45\u5750\u63d0\u9192\u8bbe\u7f6e")
                        }
                    )()

                    View {
                        attr { height(getHdp(12)) }
                    }

                    // Opens the light dialog; the string argument only labels the log line.
                    c300CircleAssetButton(
                        assetName = "side_light.png",
                        action = {
                            logChairAction(this@C300iMainControlPage, "AmbientLightSettingClick")
                            startDialogLog(buildChildLogPageName("AmbientLightSettingPage"))
                            openC300AmbientLightDialog("\u4e3b\u63a7\u5236\u9875")
                        }
                    )()
                }
            }
        }
    }

    /**
     * 今日使用统计：入坐、按摩、热敷时长，一行三等分。
     */
    private fun c300UsageStatistics(): (ViewContainer<*, *>.() -> Unit) {
        // Three equal columns of today's minutes: seated, massage and heat.
        return {
            View {
                attr {
                    width(c300BackgroundPanelWidth())
                    height(getHdp(80))
                    alignSelfCenter()
                    flexDirectionRow()
                    justifyContentSpaceBetween()
                }

                c300UsageMetric(
                    minutes = sitRemindTimeToday,
                    label = getLanguage("device_sit_time", "\u5165\u5750\u65f6\u957f")
                )()
                c300UsageMetric(
                    minutes = massageTimeToday,
                    label = getLanguage("device_massage_time", "\u6309\u6469\u65f6\u957f")
                )()
                c300UsageMetric(
                    minutes = hotTimeToday,
                    label = getLanguage("device_c300i_hot_compress_time", "\u70ed\u6577\u65f6\u957f")
                )()
            }
        }
    }

    private fun c300UsageMetric(
        minutes: Int,
        label: String
    ): (ViewContainer<*, *>.() -> Unit) {
        // Negative input counts as 0. 135 minutes shows 2 with the hour unit and then 15 with the
        // minute unit; 45 shows only 45 minutes; 120 shows 2 hours and 0 minutes.
        val safeMinutes = minutes.coerceAtLeast(0)
        val hours = safeMinutes / 60
        val restMinutes = safeMinutes % 60
        return {
            View {
                attr {
                    width(c300BackgroundPanelWidth() / 3f)
                    height(getHdp(80))
                    alignItemsCenter()
                }

                View {
                    attr {
                        flexDirectionRow()
                        alignItemsFlexEnd()
                        justifyContentCenter()
                    }

                    // 不足一小时时只显示分钟
                    if (hours > 0) {
                        Text {
                            attr {
                                text(hours.toString())
                                color(theme.colors.mainTextColor)
                                fontSize(getWsp(24))
                                fontWeightBold()
                                useDpFontSizeDim(true)
                            }
                        }
                        usageHourUnit()
                    }

                    // usageHourValue is given restMinutes here, the minute remainder, followed by
                    // the minute unit.
                    usageHourValue(restMinutes)
                    usageMinuteUnit()
                }

                usageLabel(label)
            }
        }
    }

/**
 * Unit text after the hour figure; the 3 bottom margin lifts it in a row aligned to flex-end so it
 * sits level with the foot of the larger number.
 */
private fun ViewContainer<*, *>.usageHourUnit() {
    Text {
        attr {
            margin(bottom = 3.hdp, right = 2.wdp)
            text(getLanguage("common_hour", "小时"))
            color(theme.colors.grey_4) // 使用灰色提升次要感
            fontSize(12.wsp)
            useDpFontSizeDim(true)
        }
    }
}

/**
 * Big bold number used for the minute remainder in the usage row.
 */
private fun ViewContainer<*, *>.usageHourValue(value: Int) {
    Text {
        attr {
            text(value.toString())
            color(theme.colors.mainTextColor) // 高对比度颜色
            fontSize(24.wsp)
            fontWeightBold() // 加粗核心数值
            useDpFontSizeDim(true)
        }
    }
}

private fun ViewContainer<*, *>.usageMinuteUnit() {
    Text {
        attr {
            marginBottom(3.hdp)
            text(getLanguage("common_minute", "分钟"))
            color(theme.colors.grey_4) // 次要文本颜色
            fontSize(12.wsp)
            useDpFontSizeDim(true)
        }
    }
}

/**
 * Label under each metric, a third of the card width less 8 wide and fixed at 36 high, centred.
 */
private fun ViewContainer<*, *>.usageLabel(label: String) {
    Text {
        attr {
            marginTop(4.hdp)

            // 宽度：控制区卡片宽度的 1/3
            width(c300BackgroundPanelWidth() / 3f - 8.wdp)

            // 高度：固定高度
            height(36.hdp)

            text(label)

            // 居中对齐
            textAlignCenter()

            color(theme.colors.grey_4) // 使用灰色提升次要感
            fontSize(13.wsp)
            useDpFontSizeDim(true)
        }
    }
}

/**
 * Chooses the panel for tabs 0..3. Tab 0 sits right under the usage row, tabs 1 and 2 get an 80
 * spacer and tab 3 a 48 spacer above its shorter card; tab 4 matches none of these conditions.
 */
private fun c300SelectedControlPanel(): ViewContainer<*, *>.() -> Unit = {
    vif({ controlPanelTab == 0 }) {
        massageSettingsView(this)
    }
    vif({ controlPanelTab == 1 }) {
        View {
            attr { height(80.hdp) }
        }
        heatControlPanel(this)
    }
    vif({ controlPanelTab == 2 }) {
        View {
            attr { height(80.hdp) }
        }
        getAirPressureControlPanel()(this)
    }
    vif({ controlPanelTab == 3 }) {
        View {
            attr { height(48.hdp) }
        }
        getLumbarSupportControlPanel()(this)
    }
}

// 控制区卡片宽度：页面宽度减去 36，至少为 1，最大 366
private fun c300BackgroundPanelWidth(): Float {
    // Page width less 36, at least 1, capped at 366: 390 gives 354, 420 gives 366, 20 gives 1. It
    // writes a log line on every call, and each panel calls it several times per layout.
    val panelWidth = minOf((pagerData.pageViewWidth - 36f).coerceAtLeast(1f), 366f)
    KLog.i(
        "C300iMainControlPage",
        "计算C系列控制区：页面=${pagerData.pageViewWidth}x${pagerData.pageViewHeight}，卡片和Tab=$panelWidth，横屏展开=${c300LandscapeFold()}"
    )
    return panelWidth
}

/**
 * A fold screen wider than tall; panels then skip their own borderRadius and pass the corner
 * radius to addMaskView instead.
 */
private fun c300LandscapeFold(): Boolean = UIAdapter.isFold() && pagerData.pageViewWidth > pagerData.pageViewHeight

private fun c300PanelDp(value: Float): Float = value.wdp

/**
 * Square controls follow height dp on fold screens and width dp elsewhere.
 */
private fun c300SquareSize(value: Float): Float = if (UIAdapter.isFold()) value.hdp else value.wdp

/**
 * Background image that overhangs its card by 15 width-dp on each side and keeps its aspect ratio.
 */
private fun c300ControlPanelBackground(assetName: String): ViewContainer<*, *>.() -> Unit = {
    Image {
        attr {
            absolutePosition(top = 0f, left = (-15).wdp, bottom = 0f, right = (-15).wdp)
            src(c300ControlPanelAsset(assetName))
            resizeContain()
        }
    }
}

/**
 * Scene hero: the same shortcut column as the chair hero, plus a pill with the countdown ring and
 * scene name while a scene runs.
 */
private fun c300SceneHero(): ViewContainer<*, *>.() -> Unit = {
    View {
        attr {
            width(pagerData.pageViewWidth)
            flex(1f)
        }
        View {
            attr {
                positionAbsolute()
                right(24.wdp)
                top(c300HeroShortcutTop())
            }
            c300CircleAssetButton("side_clock.png") {
                logChairAction("SedentaryRemindersClick")
                startDialogLog(buildChildLogPageName("SedentaryRemindersPage"))
                showLongSitRemindDialog = true
                KLog.i("C300iMainControlPage", "场景模式打开C300I久坐提醒设置")
            }(this)
            View {
                attr {
                    height(12.hdp)
                }
            }
            c300CircleAssetButton("side_light.png") {
                logChairAction("AmbientLightSettingClick")
                startDialogLog(buildChildLogPageName("AmbientLightSettingPage"))
                openC300AmbientLightDialog("场景模式")
            }(this)
        }
        // 模式提示浮层
        vif({ isOpenMode }) {
            // Pill pinned 16 height-dp above the bottom and centred across the full width.
            View {
                attr {
                    absolutePosition(left = 0f, bottom = 16.hdp, right = 0f)
                    height(32.hdp)
                    justifyContentCenter()
                    alignItemsCenter()
                }
                View {
                    attr {
                        height(32.hdp)
                        padding(left = 8.wdp, right = 12.wdp)
                        flexDirectionRow()
                        alignItemsCenter()
                        // Night mode draws the pill black, day mode in the theme background
                        // colour.
                        backgroundColor(if(isNightMode) Color.BLACK else theme.colors.background)
                        borderRadius(16.wdp)
                    }
                    c300SceneProgressRing()(this)
                    Text {
                        attr {
                            c300SceneHeroText(this)
                        }
                    }
                }
            }
        }
    }
}

    /**
     * Scene name by index from c300SceneDisplayName, not from the localized sceneModeArray.
     */
    private fun c300SceneHeroText(attr: TextAttr) {
        with(attr) {
            marginLeft(getWdp(10))
            text(c300SceneDisplayName(currentSwitchModeSelectedIndex))
            color(theme.colors.mainTextColor)
            fontSize(getWsp(15))
            useDpFontSizeDim(true)
        }
    }

    /**
     * Countdown ring. progress is the remaining fraction; the grey circle runs from the top round
     * to 1.5π, and the red arc starts (1 − progress) of a turn later and ends at the top. Example:
     * 15 minutes is 900 s, 450 s left gives progress 0.5 and a red arc from π/2 to 1.5π, the left
     * half.
     */
    private fun c300SceneProgressRing(): (ViewContainer<*, *>.() -> Unit) = {
        Canvas({
            attr {
                size(getWdp(20), if (UIAdapter.isFold()) getHdp(20) else getWdp(20))
            }
        }) { canvas, width, height ->
            // 先画灰色底环，进度大于 0 时再叠加红色进度弧，弧的终点固定在顶部。
            val centerX = width / 2f
            val centerY = height / 2f
            val radius = (min(width, height) / 2f) - 2f
            // Scene length in seconds from the current switches and durations.
            val totalSeconds = c300SceneDurationMinutes() * 60f
            val progress = when {
                // No red arc while no scene runs or the length is 0; −1, a count not yet reported,
                // draws a full ring.
                !isOpenMode || totalSeconds <= 0f -> 0f
                sceneCountTime < 0 -> 1f
                else -> (sceneCountTime.toFloat() / totalSeconds).coerceIn(0f, 1f)
            }

            canvas.beginPath()
            canvas.arc(
                centerX,
                centerY,
                radius,
                -PI.toFloat() / 2f,
                PI.toFloat() * 1.5f,
                false,
            )
            canvas.lineWidth(3f)
            canvas.strokeStyle(Color(0xFFD5D5D5L))
            canvas.stroke()

            if (progress > 0f) {
                canvas.beginPath()
                canvas.arc(
                    centerX,
                    centerY,
                    radius,
                    -PI.toFloat() / 2f + ((1f - progress) * (2 * PI)).toFloat(),
                    PI.toFloat() * 1.5f,
                    false,
                )
                canvas.lineWidth(3f)
                canvas.strokeStyle(theme.colors.jalralor_red)
                canvas.lineCapRound()
                canvas.stroke()
            }
        }
    }

    private fun c300SceneControlPanel(): (ViewContainer<*, *>.() -> Unit) {
        // Width is fixed when the builder is made; the header below takes 55/196 of the panel
        // height.
        val panelWidth = c300BackgroundPanelWidth()
        return {
            View {
                attr {
                    val panelHeight = c300ControlPanelHeight(panelWidth)
                    width(panelWidth)
                    height(panelHeight)
                    margin(left = getWdp(18), right = getWdp(18))
                    alignSelfCenter()
                    backgroundImage(c300PanelBackgroundAsset()) {
                        resizeStretch()
                    }
                    if (!c300LandscapeFold()) {
                        borderRadius(c300PanelCornerRadius(panelWidth))
                    }
                    overflow(true)
                }
                View {
                    attr {
                        val panelHeight = c300ControlPanelHeight(panelWidth)
                        width(panelWidth)
                        // For a 354 panel, height about 189.6, the header is about 53.2 high.
                        height(panelHeight * 55f / 196f)
                        justifyContentCenter()
                        alignItemsCenter()
                    }
                    Text {
                        attr {
                            text(getLanguage("home_scene_mode", "场景模式"))
                            color(theme.colors.mainTextColor)
                            fontSize(getWsp(20))
                            useDpFontSizeDim(true)
                        }
                    }
                    View {
                        attr {
                            positionAbsolute()
                            right(getWdp(24))
                            top(getHdp(18))
                            flexDirectionRow()
                            alignItemsCenter()
                        }
                        event {
                            click { openC300SceneSettings() }
                        }
                        Text {
                            attr {
                                text(getLanguage("me_setting", "设置"))
                                color(theme.colors.grey_4)
                                fontSize(getWsp(14))
                                useDpFontSizeDim(true)
                            }
                        }
                        Image {
                            attr {
                                size(getWdp(16), if (UIAdapter.isFold()) getHdp(16) else getWdp(16))
                                marginLeft(getWdp(2))
                                src(ImageUri.commonAssets("next_arrow_icon.png"))
                                resizeContain()
                            }
                        }
                    }
                }
                Scroller {
                    attr(C300iMainControlPageScenePanelAttr(panelWidth, this@C300iMainControlPage))
                    // The custom scene card comes first, then scenes 0..3.
                    c300SceneModeCard(4, "scene_diy.png")()
                    c300SceneModeCard(0, "scene_waist_support.png")()
                    c300SceneModeCard(1, "scene_siesta.png")()
                    c300SceneModeCard(2, "scene_vitality.png")()
                    c300SceneModeCard(3, "scene_relaxing.png")()
                }
                // The mask gets the corner radius only on a landscape fold, where the panel skips
                // its own.
                addMaskView(if (c300LandscapeFold()) {
                    c300PanelCornerRadius(panelWidth)
                } else {
                    0f
                })(this)
            }
        }
    }

    private fun c300SceneModeCard(selectedIndex: Int, imageName: String): (ViewContainer<*, *>.() -> Unit) = {
        View {
            attr {
                width(getWdp(100))
                val panelHeight = c300ControlPanelHeight(c300BackgroundPanelWidth())
                // Card height is 132 height-dp or 141/196 of the panel height, whichever is
                // smaller.
                height(min(getHdp(132), panelHeight * 141f / 196f))
                marginRight(getWdp(12))
                alignItemsCenter()
            }
            event {
                click { selectC300SceneMode(selectedIndex) }
            }
            View {
                attr {
                    // A card is highlighted only when it is the selected scene and scene mode is
                    // on; it then gets a 4 red frame around a smaller image.
                    val selected = currentSwitchModeSelectedIndex == selectedIndex && isOpenMode
                    val imageSize = min(getWdp(90), getHdp(90))
                    size(imageSize, imageSize)
                    padding(if (selected) getWdp(4) else 0f)
                    backgroundColor(
                        if (selected) theme.colors.jalralor_red else Color.TRANSPARENT,
                    )
                    borderRadius(getWdp(24))
                    justifyContentCenter()
                    alignItemsCenter()
                }
                Image {
                    attr {
                        c300SceneModeCardImage(selectedIndex, imageName).invoke(this)
                    }
                }
                // Pause bars mark the running card; tapping it again stops the scene in
                // selectC300SceneMode.
                c300SceneModeCardVif { currentSwitchModeSelectedIndex == selectedIndex && isOpenMode }
            }
            c300SceneModeCardText(selectedIndex)
        }
    }

    /** 场景卡片图片：选中且开启时缩小并完全不透明。 */
    private fun c300SceneModeCardImage(itemIndex: Int, assetName: String): ImageAttr.() -> Unit = {
        val selected = currentSwitchModeSelectedIndex == itemIndex && isOpenMode
        val iconSize = minOf(getWdp(90), getHdp(90)) - if (selected) getWdp(8) else 0f
        size(iconSize, iconSize)
        src(c300ControlPanelAsset(assetName))
        resizeCover()
        borderRadius(getWdp(20))
        opacity(if (selected) 1f else 0.55f)
    }

    /** 条件成立时在卡片上叠加由两条白色竖线组成的暂停图标。 */
    private fun ViewContainer<*, *>.c300SceneModeCardVif(
        visible: () -> Boolean,
    ) {
        vif({ visible() }) {
            View {
                attr {
                    positionAbsolute()
                    top(0f)
                    left(0f)
                    right(0f)
                    bottom(0f)
                    flexDirectionRow()
                    justifyContentCenter()
                    alignItemsCenter()
                }
                View {
                    attr {
                        width(getWdp(8))
                        height(getHdp(24))
                        marginRight(getWdp(6))
                        borderRadius(getWdp(2))
                        backgroundColor(Color.WHITE)
                    }
                }
                View {
                    attr {
                        width(getWdp(8))
                        height(getHdp(24))
                        borderRadius(getWdp(2))
                        backgroundColor(Color.WHITE)
                    }
                }
            }
        }
    }

    /** 场景卡片名称，选中且开启时使用主文字颜色。 */
    private fun ViewContainer<*, *>.c300SceneModeCardText(itemIndex: Int) {
        Text {
            attr {
                marginTop(getHdp(8))
                text(sceneModeArray.getOrNull(itemIndex).orEmpty())
                color(if (currentSwitchModeSelectedIndex == itemIndex && isOpenMode) theme.colors.mainTextColor else theme.colors.grey_4)
                fontSize(getWsp(14))
                useDpFontSizeDim(true)
            }
        }
    }

    /**
     * Fixed display strings by scene index; an index outside 0..4 shows nothing.
     */
    private fun c300SceneDisplayName(index: Int): String = when (index) {
        0 -> "15分钟护腰"
        1 -> "15分钟养神"
        2 -> "15分钟放松"
        3 -> "15分钟舒缓"
        4 -> "DIY按摩"
        else -> ""
    }

    /** 点击即切换并启动对应场景；已启动同一场景时停止。 */
    private fun selectC300SceneMode(index: Int) {
        // An index with no scene name does nothing. A different card, or the selected card while
        // scene mode is off, starts; the selected card while on stops. Example: scene 1 running,
        // tapping 1 turns it off; tapping 2 starts scene 2.
        val sceneName = sceneModeArray.getOrNull(index) ?: return
        val alreadySelected = currentSwitchModeSelectedIndex == index
        val turnOn = !(alreadySelected && isOpenMode)

        if (turnOn) {
            // The popup update sits outside the guarded block and runs only when a scene is being
            // started.
            updateNativePopupForSCENE()
        }

        performBleOperationSafely {
            if (!alreadySelected) {
                currentSwitchModeSelectedIndex = index
                logChairAction(
                    "ModeSelectClick_ModeTracking",
                    mapOf("Mode" to index.toString())
                )
            }
            isOpenMode = turnOn
            // −1 makes the countdown texts and the ring show the full length until the chair
            // reports its count.
            sceneCountTime = -1
            logChairAction(
                "ModeSwitchClick_ModeSwitchTracking",
                mapOf("isOpen" to if (turnOn) "1" else "0")
            )

            // Sends the whole scene for the new index and on/off state through one batch.
            setDeviceSceneModeData()

            KLog.i(
                "C300iMainControlPage",
                "${if (turnOn) "开启" else "关闭"}C300I场景模式：index=${index}，name=${sceneName}，背景=${index + 1}"
            )
        }
    }

    /**
     * Log page parameters are prepared on pagerData.params, and that same params object is then
     * handed to the router.
     */
    private fun openC300SceneSettings() {
        logChairAction("ModeSettingClick")
        prepareLogPageParams(pagerData.params)
        acquireModule<RouterModule>("KRRouterModule").openPage(
            "MassageModeSettingPage",
            pagerData.params
        )

        KLog.i("C300iMainControlPage", "跳转C300I场景模式设置页面")
    }

    /** 根据当前开启的按摩与热敷功能计算场景倒计时分钟数。 */
    private fun c300SceneDurationMinutes(): Int {
        // ChairSceneDuration combines the two switches and durations into one scene length; each
        // call also writes a log line.
        val minutes = ChairSceneDuration.INSTANCE.minutes(
            massageEnable,
            modeMassageMaxTime,
            isOpenHot,
            modeHeatMaxTime,
        )
        KLog.i(
            "C300iMainControlPage",
            "计算场景倒计时：按摩=$massageEnable，热敷=$isOpenHot，时长=$minutes 分钟"
        )
        return minutes
    }

    /** C300i 底部功能标签栏：五个图标，选中项下方带滑动指示背景。 */
    private fun c300FunctionTabBar(): (ViewContainer<*, *>.() -> Unit) {
        // Normal and active icon names per tab, in tab index order 0..4.
        val items = arrayOf(
            "tab_massage.png" to "tab_massage_active.png",
            "tab_heat.png" to "tab_heat_active.png",
            "tab_airbag.png" to "tab_airbag_active.png",
            "tab_mode.png" to "tab_mode_active.png",
            "tab_more.png" to "tab_more_active.png",
        )
        return {
            View {
                attr {
                    width(c300BackgroundPanelWidth())
                    height(getHdp(66))
                    marginTop(getHdp(12))
                    alignSelfCenter()
                    padding(getWdp(4))
                    flexDirectionRow()
                    borderRadius(getWdp(33))
                    backgroundColor(theme.colors.bg_2a)
                }
                View {
                    attr {
                        positionAbsolute()
                        // Cell width splits the bar less 8 of padding into five, and the
                        // indicator, at most 80, is centred in its cell. Example with getWdp
                        // values of 8, 80 and 4: bar 354 gives cells of 69.2, an indicator of
                        // 69.2, and on tab 2 a left edge of 4 + 138.4 = 142.4.
                        val cellWidth = (c300BackgroundPanelWidth() - getWdp(8)) / items.size
                        val indicatorWidth = minOf(getWdp(80), cellWidth)
                        val horizontalPadding = getWdp(4)
                        val centeredLeft = horizontalPadding +
                                controlPanelTab * cellWidth + (cellWidth - indicatorWidth) / 2f
                        left(
                            centeredLeft.coerceIn(
                                horizontalPadding,
                                c300BackgroundPanelWidth() - horizontalPadding - indicatorWidth
                            )
                        )
                        top(getHdp(4))
                        width(indicatorWidth)
                        height(getHdp(58))
                        borderRadius(getWdp(29))
                        backgroundColor(theme.colors.grey_1a)
                    }
                }
                items.forEachIndexed { index, asset ->
                    View {
                        attr {
                            flex(1f)
                            height(getHdp(58))
                            justifyContentCenter()
                            alignItemsCenter()
                        }
                        event {
                            click {
                                // Entering tab 4 starts the mode-selection log page and leaving it
                                // ends it; moves between other tabs do neither.
                                val oldTab = controlPanelTab
                                controlPanelTab = index
                                if (index == 4) {
                                    this@C300iMainControlPage.logChairAction("ModeClick")
                                    startModeSelectionPageLog()
                                } else if (oldTab == 4) {
                                    endModeSelectionPageLog()
                                }
                                KLog.i("C300iMainControlPage", "切换C300I底部控制面板：index=$index")
                            }
                        }
                        Image {
                            attr {
                                val height = if (UIAdapter.isFold()) getHdp(32) else getWdp(32)
                                size(getWdp(32), height)
                                val selected = index == controlPanelTab
                                val horizontalPadding = getWdp(4)
                                val cellWidth = (c300BackgroundPanelWidth() - getWdp(8)) / items.size
                                val indicatorWidth = minOf(getWdp(80), cellWidth)
                                val unclampedLeft = horizontalPadding +
                                        index * cellWidth + (cellWidth - indicatorWidth) / 2f
                                val clampedLeft = unclampedLeft.coerceIn(
                                    horizontalPadding,
                                    c300BackgroundPanelWidth() - horizontalPadding - indicatorWidth
                                )
                                // Follow the indicator when it is clamped at the bar edges
                                val indicatorCenterOffset = clampedLeft - unclampedLeft
                                transform(Translate(0f, 0f, indicatorCenterOffset))
                                src(c300ControlPanelAsset(if (selected) asset.second else asset.first))
                                // The selected icon is tinted the theme red; the others white at
                                // night and black by day.
                                tintColor(
                                    if (selected) {
                                        theme.colors.jalralor_red
                                    } else {
                                        if (isNightMode) Color.WHITE else Color.BLACK
                                    }
                                )
                                resizeContain()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun c300HeroShortcutTop(): Float =
        getHdp(12)

    /** 圆形资源按钮：点击时执行传入的动作。 */
    private fun c300CircleAssetButton(
        assetName: String,
        action: () -> Unit,
    ): ViewContainer<*, *>.() -> Unit {
        // 50 dp, height-based on fold screens, computed once per button.
        val baseSize = if (UIAdapter.isFold()) getHdp(50) else getWdp(50)
        return {
            View {
                attr {
                    height(baseSize)
                    width(baseSize)
                    borderRadius(baseSize / 2f)
                    justifyContentCenter()
                    alignItemsCenter()
                    backgroundColor(theme.colors.bg_2a)
                }
                event {
                    click {
                        action()
                    }
                }
                Image {
                    attr {
                        size(if (UIAdapter.isFold()) getHdp(34) else getWdp(34), if (UIAdapter.isFold()) getHdp(34) else getWdp(34))
                        src(c300ControlPanelAsset(assetName))
                        resizeContain()
                    }
                }
            }
        }
    }

    /**
     * 关闭 C 系列主控页面。
     */
    private fun closeC300ControlPage() {
        // iOS closes through the bridge with the isBind parameter; other platforms pop the page
        // through the router.
        if (pagerData.isIOS) {
            val isBind = pagerData.params.optBoolean("isBind")
            acquireModule<BridgeModule>("HRBridgeModule")
                .closePage("isBind", isBind)
        } else {
            acquireModule<RouterModule>("KRRouterModule").closePage()
        }
        KLog.i("C300iMainControlPage", "关闭C300I控制页")
    }

    /**
     * 计算 C 系列页面的顶部安全区内边距。
     */
    private fun c300TopSafePadding(): Float {
        // 状态栏高度无效时回退到 24 的顶部安全间距。
        return pagerData.statusBarHeight.takeIf { it > 0f } ?: 24.getHdp()
    }

    /**
     * 计算 C 系列标题栏在安全间距之外的额外顶部内边距。
     */
    private fun c300TopBarExtraPadding(): Float {
        // iOS 额外间距为 16，其他平台为 25。
        return (if (pagerData.isIOS) 16 else 25).getHdp()
    }

    /**
     * 打开 C 系列更多设置页。
     */
    private fun openC300MoreSettings() {
        logChairAction("MoreSettingClick")
        openNameWithTitle(
            "c300iMoreSettings",
            getLanguage("device_more_setting", "更多设置"),
        )
        KLog.i("C300iMainControlPage", "打开C300I更多设置")
    }

    /**
     * Reloads the saved colours; when getColorList returns null the array stays empty.
     */
    fun initColorInfo() {
        KLog.i("TAG", "initColorInfo: ")
        diyColorArray.clear()
        getColorList(pager)?.let { savedColors ->
            diyColorArray.addAll(savedColors)
        }
    }

    fun initMassageMode() {
        // Order matches protocol modes 10..14 and the names below.
        massageImgArrays = arrayOf(
            "control_catwalk_on_img.png",
            "control_extension_on_img.png",
            "control_serpentine_on_img.png",
            "control_butterfly_on_img.png",
            "control_wavy_on_img.png",
        )
        massageOffImgArrays = arrayOf(
            "control_catwalk_off_img.png",
            "control_extension_off_img.png",
            "control_serpentine_off_img.png",
            "control_butterfly_off_img.png",
            "control_wavy_off_img.png",
        )
        massageModeNameArray = arrayOf(
            getLanguage("device_c300i_massage_mode_1", "猫步"),
            getLanguage("device_c300i_massage_mode_2", "犀奔"),
            getLanguage("device_c300i_massage_mode_3", "蛇行"),
            getLanguage("device_c300i_massage_mode_4", "蝶舞"),
            getLanguage("device_c300i_massage_mode_5", "海浪"),
        )
    }

    fun initSceneMode() {
        // Index i is scene model i + 1 on the chair.
        sceneModeArray = arrayOf(
            getLanguage("device_c300i_mode_waist_support", "护腰模式"),
            getLanguage("device_c300i_mode_siesta", "午睡模式"),
            getLanguage("device_c300i_mode_vitality", "活力模式"),
            getLanguage("device_c300i_mode_relaxing", "舒缓模式"),
            getLanguage("device_c300i_mode_diy", "自定义模式"),
        )
    }

    /**
     * 构造未连接状态下的页面遮罩视图。
     */
    fun addMaskView(borderRadius: Float = 0f): ViewContainer<*, *>.() -> Unit = {
        vif({ connectState != DEVICESTATE.CONNECTED }){
            // While not connected, a theme-coloured layer covers the panel and swallows clicks, so
            // none of the panel's controls can send anything.
            View {
                attr {
                    absolutePosition(0f, 0f, 0f, 0f)
                    autoDarkEnable(false)
                    if (borderRadius > 0f) {
                        this.borderRadius(borderRadius)
                        overflow(true)
                    }
                    backgroundColor(theme.colors.bg_2a)
                }
                event {
                    click {
                        KLog.i("C300iMainControlPage", "设备未连接，已拦截C系列控制操作")
                    }
                }
            }
        }
    }

    // 低电量提醒弹窗
    fun lowBatteryDialog(): ViewContainer<*, *>.() -> Unit = {
        vif({ enableLowBatteryPrompt && showLowBatteryDialog }){
            // Shown only when the prompt is enabled and showDeviceInfo has raised the flag, which
            // it does once per page for a level below 1.
            LowBatteryDialog {
                attr {
                    setDialogHeight(434f)
                    titleName = "低电量提醒"
                }
                event {
                    onDismiss {
                        showLowBatteryDialog = false
                    }
                    onConfirm {
                        showLowBatteryDialog = false
                    }
                }
            }
        }
    }

    // 消息提示
    fun getMsgView(): ViewContainer<*, *>.() -> Unit = {
        vif({ showMsgDialog }) {
            // Top-aligned toast; dismissing it clears the flag so the next message can show.
            Modal {
                ToastDialog {
                    attr {
                        msg = toastMsg
                        toastGravity = ToastGravity.TOP
                    }
                    event {
                        onDissMiss {
                            showMsgDialog = false
                        }
                    }
                }
            }
        }
    }

    /**
     * 保存氛围灯色值到最近颜色列表。
     */
    private fun rememberAmbientLightColor(color: Color) {
        // RGB match, alpha ignored, and an existing colour keeps its place. A new colour goes
        // first and the list is cut to six: a through f plus g gives g, a, b, c, d, e.
        val isExistColor = ambientLightRecentColors.any { (it.hexColor and 0x00ffffff) == (color.hexColor and 0x00ffffff) }
        if (isExistColor) return
        ambientLightRecentColors.add(0, color)
        while (ambientLightRecentColors.size > 6) {
            ambientLightRecentColors.removeAt(ambientLightRecentColors.lastIndex)
        }
        KLog.i("C300iMainControlPage", "保存C300I氛围灯常用色：color=${color.hexColor}")
    }

    //智能陪伴灯

    fun showAmbientLight(parsedResult: ParsedResult) {
        // A null value ends handling for every piid.
        val dataValue = parsedResult.dataValue ?: return

        when (parsedResult.piid) {
            1 -> {
                //是否开启陪伴灯
                lightEnable = dataValue as Boolean
            }

            3 -> {
                //陪伴灯颜色
                parsedResult.sourceArray?.let { bytes ->
                    //设置颜色位置
                    val dstByte = ByteArray(4)
                    // The colour to match is the four bytes after the header: from byte 8 of a read
                    // reply (04, which has a flag byte), from byte 7 of a report (09).
                    val start = if (parsedResult.funCode == 9) 7 else 8
                    bytes.copyInto(dstByte, 0, start, start + 4)
                    var selectedPosition = -1
                    // Each saved colour's HSV bytes are compared with the frame bytes as hex
                    // strings, and the last match wins. With no match the index becomes −1 and
                    // ambientLightColor keeps its value.
                    diyColorArray.forEachIndexed { itemPosition, color ->
                        val hsbArray = color.colorHsvArray
                        KLog.i(
                            "设备信息", "showAmbientLightData:"
                                    + hsbArray.toHexDString() + " "
                                    + dstByte.toHexDString()
                        )
                        if (hsbArray.toHexDString() == dstByte.toHexDString()) {
                            selectedPosition = itemPosition
                        }
                    }
                    colorSelectedPosition = selectedPosition
                    if (selectedPosition >= 0) {
                        ambientLightColor = diyColorArray[selectedPosition]
                    }
                }
                KLog.i("设备信息", "showAmbientLightData: $dataValue")
            }

            4 -> {
                //陪伴灯模式
                lightMode = dataValue as Int
                // Modes 1, 2 and 4 map to 0, 1 and 2; any other mode gives −1.
                modeSelectedPosition = arrayOf(1, 2, 4).indexOf(lightMode)
                KLog.i("设备信息", "showAmbientLightData:模式 $lightMode")

            }
        }
    }


    //按摩
    val massageSettingsView: (ViewContainer<*, *>.() -> Unit)
        get() {
            // 按摩面板宽度
            val panelWidth = c300BackgroundPanelWidth()
            // The getter rebuilds these numbers on every access, so a width change takes effect
            // whenever the tab content is rebuilt.
            val panelHeight = c300ControlPanelHeight(panelWidth)
            val gutter = c300PanelDp(30f)
            val innerWidth = panelWidth - gutter

            // 内容按内宽与设计稿宽度等比缩放，最大为 1
            val visualRatio = innerWidth / c300PanelDp(330f)
            // Example: an inner width of 324 against the 330 design width gives 0.98; wider panels
            // stay at 1.
            val renderScale = visualRatio.coerceAtMost(1f)

            val actualPlayWidth = c300PanelDp(106f) * renderScale

            // 缩放后的按钮在 50 设计尺寸内居中所需的顶部偏移
            val buttonWidth = c300SquareSize(50f) * renderScale
            // A scale of 0.98 makes a 50 button 49 wide, so it sits 0.5 lower to stay centred in
            // the 50 row.
            val buttonOffset = (c300SquareSize(50f) - buttonWidth) / 2f

            return {
                View {
                    attr {
                        width(panelWidth)
                        height(panelHeight)
                        marginTop(0f)
                        alignSelfCenter()
                        padding(
                            top = if (UIAdapter.isFold) getHdp(14) else getHdp(20),
                            left = getWdp(15),
                            bottom = getHdp(14),
                            right = getWdp(15)
                        )
                        backgroundImage(c300PanelBackgroundAsset()) {
                            resizeStretch()
                        }
                        // 横屏折叠屏不设圆角
                        if (!c300LandscapeFold()) {
                            borderRadius(c300PanelCornerRadius(panelWidth))
                        }
                        overflow(true)

                    }

                    // "按摩" 标题
                    Text {
                        attr {
                            text(getLanguage("device_massage", "按摩"))
                            color(theme.colors.mainTextColor)
                            fontSize(getWsp(20))
                            textAlignCenter()
                            alignSelfCenter()
                            useDpFontSizeDim(true)
                        }
                    }

                    // 未启动按摩：时长选择 + 操作行（舒缓 / 设置 / 播放）
                    vif({ !massageEnable }) {
                        // Idle layout: the duration track, then a row with the minutes, a flexible
                        // gap, comfort, settings and a round play button.
                        massageDurationTrack(innerWidth).invoke(this)

                        View {
                            attr {
                                marginTop(if (UIAdapter.isFold) getHdp(8) else getHdp(16))
                                width(innerWidth)
                                flexDirectionRow()
                                alignItemsCenter()
                            }
                            // 左侧时长数字
                            massageDurationText().invoke(this)
                            View {
                                attr {
                                    flex(1f)
                                }
                            }
                            // 舒缓开关
                            massageComfortButton().invoke(this)
                            // 设置按钮
                            massageSettingsButton().invoke(this)
                            // 播放按钮
                            massagePlayButton().invoke(this)
                        }
                    }

                    // 已启动按摩：剩余时间 + 控制按钮
                    vif({ massageEnable }) {
                        // Running layout: the countdown, then a 50 row with the wide pause button
                        // centred and comfort and settings pinned right.
                        massageCountdownText().invoke(this)
                        // 底部按钮区域
                        View {
                            attr {
                                marginTop(getHdp(12))
                                width(innerWidth)
                                height(c300SquareSize(50f))
                                alignItemsCenter()

                            }
                            // 播放 / 暂停按钮（水平居中）
                            View {
                                attr {
                                    // Centred horizontally: left is half of the inner width less
                                    // the scaled play width.
                                    absolutePosition(buttonOffset, (innerWidth - actualPlayWidth) / 2)
                                    width(actualPlayWidth)
                                }
                                massagePlayButton(actualPlayWidth, renderScale).invoke(this)
                            }
                            // 舒缓开关 + 设置按钮，靠右
                            View {
                                attr {
                                    absolutePosition(top = buttonOffset, right = 0f)
                                    flexDirectionRow()
                                }
                                massageComfortButton(sizeScale = renderScale).invoke(this)
                                massageSettingsButton(
                                    getWdp(6) * renderScale,
                                    renderScale
                                ).invoke(this)
                            }

                        }
                    }

                    // 遮罩层
                    addMaskView(if (c300LandscapeFold()) c300PanelCornerRadius(panelWidth) else 0f).invoke(this)
                }
            }
        }


    //热敷功能
    private val heatControlPanel: ViewContainer<*, *>.() -> Unit
        get() {
            // 热敷面板宽度
            val panelWidth = c300BackgroundPanelWidth()
            // Same card geometry as the massage panel, without the render scale.
            val panelHeight = c300ControlPanelHeight(panelWidth)
            val gutter = c300PanelDp(30f)
            val innerWidth = panelWidth - gutter

            return {
                View {
                    attr {
                        width(panelWidth)
                        height(panelHeight)
                        marginTop(0f)
                        alignSelfCenter()
                        padding(
                            top = if (UIAdapter.isFold) getHdp(14) else getHdp(20),
                            left = getWdp(15),
                            bottom = getHdp(14),
                            right = getWdp(15)
                        )
                        backgroundImage(c300PanelBackgroundAsset()) {
                            resizeStretch()
                        }
                        // 横屏折叠屏不设圆角
                        if (!c300LandscapeFold()) {
                            borderRadius(c300PanelCornerRadius(panelWidth))
                        }
                        overflow(true)
                    }

                    // 标题：热敷
                    Text {
                        attr {
                            text(
                                getLanguage(
                                    "device_c300i_hot_compress",
                                    "热敷"
                                )
                            )
                            // The title dims to grey while heat is running.
                            color(
                                if (isOpenHot) theme.colors.grey_4
                                else theme.colors.mainTextColor
                            )

                            fontSize(getWsp(20))
                            textAlignCenter()
                            alignSelfCenter()
                            useDpFontSizeDim(true)
                        }
                    }

                    // 未启动热敷：时长选择
                    vif({ !isOpenHot }) {
                        View {
                            heatDurationTrack(innerWidth).invoke(this)

                            View {
                                heatControlPanelRow(innerWidth)
                            }
                        }
                    }

                    // 已启动热敷
                    vif({ isOpenHot }) {
                        heatCountdownArea(innerWidth)

                    }


                    // 遮罩层
                    addMaskView(if (c300LandscapeFold()) c300PanelCornerRadius(panelWidth) else 0f).invoke(this)
                }
            }
        }

    /**
     * Idle heat row: minutes, flexible gap, level button, round play button.
     */
    private fun ViewContainer<*, *>.heatControlPanelRow(
        panelWidth: Float,
    ) {
        View {
            attr {
                marginTop(getHdp(if (UIAdapter.isFold()) 8 else 16))
                width(panelWidth)
                flexDirectionRow()
                alignItemsCenter()
            }
            heatDurationText().invoke(this)
            View {
                attr { flex(1f) }
            }
            heatLevelButton().invoke(this)
            heatPlayButton().invoke(this)
        }
    }

    private fun ConditionView.heatCountdownArea(
        panelWidth: Float,
    ) {
        View {
            heatCountdownRow(panelWidth)
        }
    }

    /**
     * Running heat layout: an mm:ss countdown above a 50 row with the wide pause button centred
     * and the level button at the right.
     */
    private fun ViewContainer<*, *>.heatCountdownRow(
        panelWidth: Float,
    ) {
        heatCountdownText().invoke(this)
        View {
            attr {
                marginTop(getHdp(12))
                width(panelWidth)
                height(c300SquareSize(50f))
                alignItemsCenter()
            }
            heatPlayButtonContainer(panelWidth)
            heatLevelButtonContainer()
        }
    }

    private fun ViewContainer<*, *>.heatPlayButtonContainer(
        panelWidth: Float,
    ) {
        View {
            attr {
                // Centered horizontally within the row
                absolutePosition(
                    top = 0f,
                    left = (panelWidth - c300PanelDp(106f)) / 2f
                )
                width(c300PanelDp(106f))
            }
            heatPlayButton().invoke(this)
        }
    }

    private fun ViewContainer<*, *>.heatLevelButtonContainer() {
        View {
            attr {
                absolutePosition(top = 0f, right = 0f)
            }
            heatLevelButton().invoke(this)
        }
    }

    /**
     * controlPanelHeight is used as the track width. A click picks a duration at once; a pan
     * previews while moving and commits at its end, and the ignore flag swallows the click that
     * follows a pan.
     */
    private fun heatDurationTrack(controlPanelHeight: Float): ViewBuilder {
        return {
            View {
                attr {
                    marginTop(getHdp(if (UIAdapter.isFold()) 10 else 16))
                    width(controlPanelHeight)
                    height(getHdp(52))
                    borderRadius(getWdp(18))
                    backgroundColor(theme.colors.grey_1a)
                    overflow(false)
                }
                event {
                    click { params ->
                        if (ignoreNextHeatDurationClick) {
                            ignoreNextHeatDurationClick = false
                        } else {
                            updateHeatDurationByTrackX(params.x, controlPanelHeight, true)
                        }
                    }
                    pan { params ->
                        handleHeatDurationPan(params, controlPanelHeight)
                    }
                }
                View {
                    attr {
                        // Fill covers the 1..20 minute range
                        val heatDurationValue = modeHeatMaxTime.coerceIn(1, 20)
                        // 1 minute gives an empty fill, 20 a full one, and 10 fills 9/19, about
                        // 0.47 of the width.
                        val progress = ((heatDurationValue - 1) / 19f).coerceIn(0f, 1f)
                        width(controlPanelHeight * progress)
                        height(getHdp(52))
                        backgroundColor(if (isNightMode()) Color.WHITE else theme.colors.background)
                    }
                }
                // Tick marks splitting the track into ten segments
                for (i in 1 until 10) {
                    View {
                        attr {
                            val dividerWidth = getWdp(1)
                            positionAbsolute()
                            // Nine ticks at tenths of the width, each centred on its position.
                            left(controlPanelHeight * i / 10f - dividerWidth / 2f)
                            top(getHdp(15))
                            width(dividerWidth)
                            height(getHdp(22))
                            backgroundColor(theme.colors.grey_3)
                        }
                    }
                }
            }
        }
    }

    private fun heatDurationText(): ViewBuilder {
        return {
            View {
                attr {
                    flexDirectionRow()
                    alignItemsFlexEnd()
                }
                Text {
                    attr {
                        text(modeHeatMaxTime.coerceIn(1, 20).toString())
                        color(theme.colors.mainTextColor)
                        fontSize(getWsp(40))
                        fontWeightBold()
                        useDpFontSizeDim(true)
                    }
                }
                Text {
                    attr {
                        margin(bottom = getHdp(6), left = getWdp(4))
                        text(getLanguage("common_minute", "分钟"))
                        color(theme.colors.mainTextColor)
                        fontSize(getWsp(20))
                        useDpFontSizeDim(true)
                    }
                }
            }
        }
    }

    /**
     * Remaining time as mm:ss, both parts zero-padded: 605 s shows 10:05. With no count (−1) the
     * full duration shows, so 15 minutes shows 15:00.
     */
    private fun heatCountdownText(): ViewBuilder {
        return {
            Text {
                attr {
                    val finalDurationMinutes = modeHeatMaxTime.coerceIn(1, 20)
                    val finalDurationSeconds = finalDurationMinutes * 60
                    val totalRemainingSeconds = if (sceneCountTime >= 0) sceneCountTime else finalDurationSeconds
                    val finalRemainingSeconds = totalRemainingSeconds.coerceAtLeast(0)
                    val remainingMinutes = finalRemainingSeconds / 60
                    val remainingSeconds = finalRemainingSeconds % 60
                    text(
                        "${remainingMinutes.toString().padStart(2, '0')}:${
                            remainingSeconds.toString().padStart(2, '0')
                        }"
                    )
                    marginTop(getHdp(12))
                    color(theme.colors.mainTextColor)
                    fontSize(getWsp(40))
                    fontWeightBold()
                    textAlignCenter()
                    alignSelfCenter()
                    useDpFontSizeDim(true)
                }
            }
        }
    }

    /**
     * C300i热敷档位按钮，根据当前档位显示舒适/温暖图片。
     */
    private fun heatLevelButton(): ViewBuilder {
        // Position 1 shows the warm image, every other position the comfort image.
        val levelBtnSize = c300SquareSize(50f)
        return {
            View {
                attr { size(levelBtnSize, levelBtnSize) }
                event {
                    click {
                        cycleHeatLevelFromControlPanel()
                    }
                }
                Image {
                    attr {
                        size(levelBtnSize, levelBtnSize)
                        src(
                            c300ControlPanelAsset(
                                if (hotLevelBtnSelectedPosition == 1) "heat_level_warm.png" else "heat_level_comfort.png"
                            )
                        )
                        resizeContain()
                    }
                }
            }
        }
    }

    /**
     * C300i热敷播放按钮，关闭时显示圆形按钮，开启时显示长条样式。
     */
    private fun heatPlayButton(): ViewContainer<*, *>.() -> Unit {
        val normalSize = c300SquareSize(50f)
        return {
            View {
                attr {
                    // Off: a 50 round red play button with an 8 left margin. On: a 106 wide pause
                    // image without background.
                    width(if (isOpenHot) c300PanelDp(106f) else normalSize)
                    height(normalSize)
                    if (!isOpenHot) {
                        marginLeft(c300PanelDp(8f))
                        borderRadius(getWdp(25))
                        backgroundColor(theme.colors.jalralor_red)
                    }
                    allCenter()
                }
                event {
                    click {
                        toggleHeatFromControlPanel()
                    }
                }
                Image {
                    attr {
                        src(
                            c300ControlPanelAsset(if (isOpenHot) "massage_pause.png" else "massage_play.png")
                        )
                        resizeContain()
                        size(
                            width = if (isOpenHot) c300PanelDp(106f) else normalSize,
                            height = normalSize
                        )
                    }
                }
            }
        }
    }

    /**
     * 根据横向拖动位置更新C300i热敷时长。
     */
    private fun updateHeatDurationByTrackX(trackX: Float, trackWidth: Float, commitDuration: Boolean) {
        // Maps x linearly onto 1..20 minutes. Example: track 300, x 150 gives 0.5, then 10.5,
        // which roundToInt makes 11. An x past either end clamps to 1 or 20, and a zero width is
        // treated as 1.
        val percent = (trackX / trackWidth.coerceAtLeast(1f)).coerceIn(0f, 1f)
        val duration = (1f + percent * 19f).roundToInt().coerceIn(1, 20)
        modeHeatMaxTime = duration
        if (commitDuration) {
            selectHeatDuration(duration)
            KLog.i(
                "C300iMainControlPage",
                "点击C300I热敷时长轨道：x=$trackX progress=$percent duration=$duration",
            )
        }
    }

    /**
     * 滑动C300i热敷时长轨道，滑动结束后才同步加热时长。
     */
    private fun handleHeatDurationPan(params: PanGestureParams, trackWidth: Float) {
        // start and move only preview the duration; end previews the final x and then commits
        // once.
        when (params.state) {
            "start" -> {
                heatDurationDragging = true
                updateHeatDurationByTrackX(params.x, trackWidth, false)
                KLog.i("C300iMainControlPage", "开始拖动C300I热敷时长：x=${params.x}")
            }
            "move" -> {
                updateHeatDurationByTrackX(params.x, trackWidth, false)
            }
            "end" -> {
                updateHeatDurationByTrackX(params.x, trackWidth, false)
                heatDurationDragging = false
                // Blocks the track's click handler for 200 ms after a drag, so the release at the
                // end of the drag does not commit a second time.
                ignoreNextHeatDurationClick = true
                selectHeatDuration(modeHeatMaxTime)
                KLog.i("C300iMainControlPage", "结束拖动C300I热敷时长：duration=$modeHeatMaxTime")
                setTimeout(200) {
                    ignoreNextHeatDurationClick = false
                }
            }
        }
    }

    /**
     * 选择C300i热敷时长并同步设备。
     */
    private fun selectHeatDuration(durationMinutes: Int) {
        // Clamps, shows and logs the duration; storing and sending happen in setDeviceHotTime
        // inside the battery-guarded block.
        val duration = durationMinutes.coerceIn(1, 20)
        modeHeatMaxTime = duration
        logChairAction(
            "HeatingDurationClick_HeatingDurationTracking",
            mapOf("Time" to duration.toString()),
        )
        performBleOperationSafely {
            setDeviceHotTime()
            KLog.i("C300iMainControlPage", "设置C300I热敷时长：${duration}分钟")
        }
    }

    /**
     * 切换C300i热敷档位，1表示舒适，2表示温暖。
     */
    private fun cycleHeatLevelFromControlPanel() {
        // Toggles between positions 0 and 1 and sends level position + 1; the change is not marked
        // pending.
        val position = if (hotLevelBtnSelectedPosition == 0) 1 else 0
        hotLevelBtnSelectedPosition = position
        logChairAction(
            "HeatingLevelClick_HeatingLevelTracking",
            mapOf("Level" to (position + 1).toString()),
        )
        performBleOperationSafely {
            val level = position + 1
            sendDataToDevice(setTemperatureAdjustment(level))
            KLog.i("C300iMainControlPage", "切换C300I热敷档位：level=$level")
        }
    }

    /**
     * 切换C300i热敷开启状态。
     */
    private fun toggleHeatFromControlPanel() {
        // The target is taken outside the guard, and the switch changes only inside it, so a
        // refused call leaves the page as it was. On turning on, the countdown resets to −1 and
        // the custom selection clears before enableHot builds the frames, which also carry the
        // scene state.
        val targetOpen = !isOpenHot
        performBleOperationSafely {
            isOpenHot = targetOpen
            if (targetOpen) {
                modeSelected = false
                diyModeSelectedIndex = 0
                sceneCountTime = -1
            }
            logChairAction(
                "HeatingSwitchClick_HeatingSwitchTracking",
                mapOf("isOpen" to if (targetOpen) "1" else "0"),
            )
            sendDataToDevice(*enableHot(targetOpen).toTypedArray())
            KLog.i("C300iMainControlPage", "切换C300I热敷状态：${if (targetOpen) "开启" else "关闭"}")
        }
    }

    /**
     * C300i腰部支撑卡片，包含标题和开启/关闭按钮。
     */
    private fun getLumbarSupportControlPanel(): ViewContainer<*, *>.() -> Unit {
        val width = c300BackgroundPanelWidth()
        return {
            // Card height keeps the 148:366 ratio: 366 gives 148, 354 about 143.2.
            val height = 148f * width / 366f
            View {
                attr {
                    width(width)
                    height(height)
                    marginTop(getHdp(12))
                    alignSelfCenter()
                    alignItemsCenter()
                    if (!c300LandscapeFold()) {
                        borderRadius(c300PanelCornerRadius(width))
                    }
                    overflow(true)
                }
                c300ControlPanelBackground(
                    if (isNightMode) "control_panel_background_dark_short.png" else "control_panel_background_.png"
                )(this)
                Text {
                    attr {
                        marginTop(getHdp(20))
                        text(getLanguage("device_c300i_lumbar_support_title", "仰卧腰部支撑"))
                        color(theme.colors.mainTextColor)
                        fontSize(getWsp(20))
                        textAlignCenter()
                        useDpFontSizeDim(true)
                    }
                }
                View {
                    attr {
                        marginTop(getHdp(22))
                        flexDirectionRow()
                        justifyContentCenter()
                    }
                    lumbarSupportButton(true)(this)
                    lumbarSupportButton(false)(this)
                }
                addMaskView(if (c300LandscapeFold()) c300PanelCornerRadius(width) else 0f)(this)
            }
        }
    }

    /**
     * C300i腰部支撑开关按钮，选中态使用主题红色。
     */
    private fun lumbarSupportButton(enable: Boolean): ViewContainer<*, *>.() -> Unit {
        // Two pills for on and off; the one matching waistSupportEnable is red with white text.
        return {
            View {
                attr {
                    width(getWdp(82))
                    height(getHdp(50))
                    if (enable) marginRight(getWdp(8))
                    borderRadius(getWdp(25))
                    justifyContentCenter()
                    alignItemsCenter()
                    backgroundColor(
                        if (waistSupportEnable == enable) theme.colors.jalralor_red
                        else theme.colors.background
                    )
                }
                event {
                    click {
                        selectLumbarSupport(enable)
                    }
                }
                Text {
                    attr {
                        text(if (enable) getLanguage("goal_new_plan_confirm", "开启") else getLanguage("goal_new_plan_close", "关闭"))
                        color(if (waistSupportEnable == enable) Color.WHITE else theme.colors.mainTextColor)
                        fontSize(getWsp(18))
                        textAlignCenter()
                        useDpFontSizeDim(true)
                    }
                }
            }
        }
    }

    /**
     * 选择C300i腰部支撑开关，已是目标状态时忽略重复点击，避免反复走蓝牙。
     */
    private fun selectLumbarSupport(enable: Boolean) {
        // Tapping the state already shown sends nothing.
        if (waistSupportEnable == enable) {
            KLog.i(
                "C300iMainControlPage",
                "腰部支撑已是${if (enable) "开启" else "关闭"}状态，忽略重复点击",
            )
            return
        }

        performBleOperationSafely {
            // The state changes locally before the frame goes out and is not marked pending; the
            // next piid 4 airbag report overwrites it.
            waistSupportEnable = enable
            logChairAction(
                "LumbarSupportSwitchClick_LumbarSupportTracking",
                mapOf("isOpen" to if (enable) "1" else "0"),
            )
            sendDataToDevice(enableAirbagWaistSupport(enable))
            KLog.i("C300iMainControlPage", "设置C300I腰部支撑：${if (enable) "开启" else "关闭"}")
        }
    }

    /**
     * C300i全宽气压控制卡片。
     */
    private fun getAirPressureControlPanel(): ViewContainer<*, *>.() -> Unit {
        // Track width is the card width less 30 width-dp.
        val panelWidth = c300BackgroundPanelWidth()
        val panelHeight = c300ControlPanelHeight(panelWidth)
        val gridWidth = panelWidth - c300PanelDp(30f)
        return {
            getAirPressureControlPanel(gridWidth, panelWidth, panelHeight).invoke(this)
        }
    }

    /**
     * C300I 腰靠气压面板：标题、滑轨和百分比显示。
     */
    private fun getAirPressureControlPanel(
        trackEnd: Float,
        panelWidth: Float,
        panelHeight: Float
    ): ViewContainer<*, *>.() -> Unit {
        // Raw padding numbers, converted by getHdp and getWdp below.
        val trackPaddingH = 18f  // 面板左侧 padding
        val trackPaddingTop = 20f  // 面板上方 padding
        val trackPaddingBottom = 14f  // 面板下方 padding
        val trackPaddingRight = 18f  // 面板右侧 padding

        return {
            View {
                attr {
                    width(panelWidth)
                    height(panelHeight)
                    marginTop(0f)
                    alignSelfCenter()
                    padding(
                        top = getHdp(trackPaddingTop.toInt()),
                        left = getWdp(trackPaddingH.toInt()),
                        bottom = getHdp(trackPaddingBottom.toInt()),
                        right = getWdp(trackPaddingRight.toInt())
                    )
                    backgroundImage(c300PanelBackgroundAsset()) {
                        resizeStretch()
                    }
                    // 横屏折叠时不设圆角，改由遮罩实现
                    if (!c300LandscapeFold()) {
                        borderRadius(c300PanelCornerRadius(panelWidth))
                    }
                    overflow(true)
                }

                // 标题（居中）
                Text {
                    attr {
                        text(getLanguage("device_c300i_airbag", "气囊"))
                        color(theme.colors.mainTextColor)
                        fontSize(getWsp(20))
                        textAlignCenter()
                        alignSelfCenter()
                        useDpFontSizeDim(true)
                    }
                }

                // 滑轨（灰色背景 + 白色填充 + 拖动滑块）
                airPressureTrack(trackEnd).invoke(this)

                // 百分比显示
                View {
                    attr {
                        marginTop(getHdp(24))
                        flexDirectionRow()
                        alignItemsFlexEnd()
                        alignSelfCenter()
                    }
                    Text {
                        attr {
                            // Level 0..10 shown as a percentage: 7 shows 70 %.
                            text((currentAirBagLevel.coerceIn(0, 10) * 10).toString())
                            color(theme.colors.mainTextColor)
                            fontSize(getWsp(40))
                            fontWeightBold()
                            useDpFontSizeDim(true)
                        }
                    }
                    Text {
                        attr {
                            margin(left = getWdp(4), bottom = getHdp(5))
                            text("%")
                            color(theme.colors.mainTextColor)
                            fontSize(getWsp(20))
                            useDpFontSizeDim(true)
                        }
                    }
                }
                // 横屏折叠时由遮罩实现圆角
                addMaskView(if (c300LandscapeFold()) c300PanelCornerRadius(panelWidth) else 0f).invoke(this)
            }
        }
    }

    /**
     * 生成可点击、可拖动的百分比滑轨。
     */
    private fun airPressureTrack(trackEnd: Float): ViewContainer<*, *>.() -> Unit {
        /**
         * 按百分比取坐标位置。
         * bound 是活动范围起点，span 是活动范围长度，progress 是 0 到 1 的位置。
         */
        fun centerForProgress(bound: Float, span: Float, progress: Float): Float {
            // Clamps progress to 0..1 and maps it onto the range from bound to bound + span.
            return bound + span * progress.coerceIn(0f, 1f)
        }

        val knobWidth = c300PanelDp(28f)
        val knobHeight = c300PanelDp(28f)
        val trackHeight = getHdp(42)
        val trackTopOffset = ((trackHeight - knobHeight) / 2f).coerceAtLeast(0f)
        // The knob centre travels from half a track height inside each end. Example: a track 324
        // wide and 42 high gives an inner range of 21..303 and a span of 282; level 5 puts the
        // centre at 162.
        val innerStart = trackHeight / 2f
        val innerEnd = (trackEnd - innerStart).coerceAtLeast(innerStart)
        val innerSpan = (innerEnd - innerStart).coerceAtLeast(1f)
        return {
            View {
                attr {
                    // 滑轨距离「气囊」标题 22
                    marginTop(getHdp(22))
                    width(trackEnd)
                    height(trackHeight)
                    borderRadius(getWdp(21))
                    backgroundColor(theme.colors.grey_1a)
                    overflow(false)
                }
                event {
                    click { param ->
                        if (ignoreNextAirPressureClick) {
                            ignoreNextAirPressureClick = false
                        } else {
                            updateAirPressureByTrackX(
                                trackX = param.x,
                                trackEnd = trackEnd,
                                selectLevel = true
                            )
                        }
                    }
                    pan { param ->
                        handleAirPressurePan(param, trackEnd)
                    }
                }

                View {
                    attr {
                        val progress = currentAirBagLevel.coerceIn(0, 10) / 10f
                        val fillCenter = centerForProgress(innerStart, innerSpan, progress)
                        // The fill reaches 5 past the knob's right edge, never shorter than the
                        // track height or longer than the track. With a 28 knob: level 0 gives 21
                        // − 14 + 28 + 5 = 40, raised to 42; level 10 gives 322.
                        val fillRight =
                            (fillCenter - knobWidth / 2f + knobWidth + c300PanelDp(5f))
                                .coerceAtLeast(trackHeight)
                                .coerceAtMost(trackEnd)
                        width(fillRight)
                        height(trackHeight)
                        borderRadius(trackHeight / 2f)
                        backgroundColor(Color.WHITE)
                    }
                }

                // Ticks at 10 % to 90 % on the same inner range as the knob; the 50 % tick is
                // taller.
                for (tenth in 10 until 100 step 10) {
                    View {
                        attr {
                            positionAbsolute()
                            val tickCenter = centerForProgress(
                                bound = innerStart,
                                span = innerSpan,
                                progress = tenth / 100f
                            )
                            left(tickCenter - 0.5f)
                            val tickHeight = getHdp(if (tenth == 50) 30 else 22)
                            top((trackHeight - tickHeight) / 2f)
                            width(1f)
                            height(tickHeight)
                            backgroundColor(theme.colors.grey_3)
                        }
                    }
                }

                View {
                    attr {
                        val progress = currentAirBagLevel.coerceIn(0, 10) / 10f
                        positionAbsolute()
                        val center = centerForProgress(
                            bound = innerStart,
                            span = innerSpan,
                            progress = progress
                        )
                        // The knob's left edge is its centre less half its width.
                        left(center - knobWidth / 2f)
                        top(trackTopOffset)
                        size(knobWidth, knobHeight)
                    }
                    Image {
                        attr {
                            size(knobWidth, knobHeight)
                            src(c300ControlPanelAsset("air_pressure_thumb.png"))
                            resizeContain()
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据滑轨横坐标计算档位；selectLevel 为 true 时同时把档位写入设备。
     */
    private fun updateAirPressureByTrackX(
        trackX: Float,
        trackEnd: Float,
        selectLevel: Boolean
    ) {
        // Uses the same inner range as airPressureTrack, built from a 42 height-dp track, so a tap
        // on a tick lands on that tick's level; both places must change together. Example: inner
        // range 21..303, x 162 gives 0.5 and level 5; x 30 gives about 0.03 and level 0.
        val trackStart = getHdp(42) / 2f
        val innerStart = trackStart
        val innerEnd = (trackEnd - trackStart).coerceAtLeast(trackStart)
        val innerSpan = (innerEnd - innerStart).coerceAtLeast(1f)
        val progress = ((trackX - innerStart) / innerSpan).coerceIn(0f, 1f)
        val level = (10f * progress).roundToInt().coerceIn(0, 10)
        currentAirBagLevel = level
        if (selectLevel) {
            selectAirPressureLevel(level)
            KLog.i("C300iMainControlPage", "点击C300I腰靠气压滑杆：x=$trackX progress=$progress level=$level")
        }
    }

    /**
     * Kuikly 的 pan 事件需要手动处理 start/move/end，
     * 拖动中只更新预览，拖动结束才选择档位，并忽略紧随其后的 click。
     */
    private fun handleAirPressurePan(
        param: PanGestureParams,
        trackEnd: Float
    ) {
        // Same start, move and end handling as the duration tracks: preview, preview, then commit
        // once and ignore the next click.
        when (param.state) {
            "start" -> {
                airPressureDragging = true
                updateAirPressureByTrackX(
                    trackX = param.x,
                    trackEnd = trackEnd,
                    selectLevel = false
                )
                KLog.i("C300iMainControlPage", "开始拖动C300I腰靠气压：x=${param.x}")
            }

            "move" -> {
                updateAirPressureByTrackX(
                    trackX = param.x,
                    trackEnd = trackEnd,
                    selectLevel = false
                )
            }

            "end" -> {
                updateAirPressureByTrackX(
                    trackX = param.x,
                    trackEnd = trackEnd,
                    selectLevel = false
                )
                airPressureDragging = false
                ignoreNextAirPressureClick = true
                selectAirPressureLevel(currentAirBagLevel)
                KLog.i("C300iMainControlPage", "结束拖动C300I腰靠气压：level=$currentAirBagLevel")
                // 短延迟后清掉忽略标记，避免影响下一次正常点击。
                setTimeout(200) {
                    ignoreNextAirPressureClick = false
                }
            }
        }
    }

    /**
     * 按整十档调整 C300I 腰靠气压。
     */
    private fun selectAirPressureLevel(level: Int) {
        // The level is clamped and shown at once; only the frame send sits behind the battery
        // check.
        val safeLevel = level.coerceIn(0, 10)
        currentAirBagLevel = safeLevel
        logChairAction(
            "LumbarSupportLevelSlide_LumbarSupportLevelTracking",
            mapOf("Level" to safeLevel.toString())
        )
        performBleOperationSafely {
            setDeviceAirbagLevel()  // 发送蓝牙指令
            KLog.i("C300iMainControlPage", "设置C300I腰靠气压：level=$safeLevel，percent=${safeLevel * 10}%")
        }
    }

    /**
     * Massage duration track. MassageDurationTrackMapper converts minutes to fill fraction here
     * and fraction to minutes in updateMassageDurationByTrackX, so the fill and the hit test
     * agree.
     */
    private fun massageDurationTrack(totalWidthDp: Float): ViewContainer<*, *>.() -> Unit {
        return {
            View {
                attr {
                    marginTop(getHdp(if (UIAdapter.isFold) 10 else 16))
                    width(totalWidthDp)
                    height(getHdp(52))
                    borderRadius(getWdp(18))
                    backgroundColor(theme.colors.grey_1a)
                    overflow(false)
                }
                event {
                    click {
                        if (ignoreNextMassageDurationClick) {
                            ignoreNextMassageDurationClick = false
                        } else {
                            updateMassageDurationByTrackX(it.x, totalWidthDp, true)
                        }
                    }
                    pan {
                        handleMassageDurationPan(it, totalWidthDp)
                    }
                }
                View {
                    attr {
                        width(totalWidthDp * MassageDurationTrackMapper.INSTANCE.durationToProgress(modeMassageMaxTime))
                        height(getHdp(52))
                        backgroundColor(if (isNightMode) Color.WHITE else theme.colors.bg_2)
                    }
                }
                // Nine tick marks dividing the track into tenths.
                for (index in 1 until 10) {
                    View {
                        attr {
                            positionAbsolute()
                            val scaleWidth = getWdp(1)
                            // Tick positions at tenths of the width, independent of the mapper.
                            left(totalWidthDp * index / 10f - scaleWidth / 2f)
                            top(getHdp(15))
                            width(scaleWidth)
                            height(getHdp(22))
                            backgroundColor(theme.colors.grey_3)
                        }
                    }
                }
            }
        }
    }

    private fun massageDurationText(): ViewContainer<*, *>.() -> Unit {
        return {
            View {
                attr {
                    flexDirectionRow()
                    alignItemsFlexEnd()
                }
                Text {
                    attr {
                        text(modeMassageMaxTime.coerceIn(1, 30).toString())
                        color(theme.colors.mainTextColor)
                        fontSize(getWsp(40))
                        fontWeightBold()
                        useDpFontSizeDim(true)
                    }
                }
                Text {
                    attr {
                        margin(0f, getWdp(4), getHdp(6), 0f)
                        text(getLanguage("common_minute", "分钟"))
                        color(theme.colors.mainTextColor)
                        fontSize(getWsp(20))
                        useDpFontSizeDim(true)
                    }
                }
            }
        }
    }

    private fun massageCountdownText(): ViewContainer<*, *>.() -> Unit {
        return {
            Text {
                attr {
                    // Remaining time as m:ss with unpadded minutes: 605 s shows 10:05, 65 s shows
                    // 1:05; −1 shows the full duration.
                    val totalSecond = modeMassageMaxTime.coerceIn(1, 30) * 60
                    val remainSecond = if (sceneCountTime >= 0) sceneCountTime else totalSecond
                    val safeRemainSecond = remainSecond.coerceAtLeast(0)
                    val minute = safeRemainSecond / 60
                    val second = (safeRemainSecond % 60).toString().padStart(2, '0')
                    text("$minute:$second")
                    marginTop(getHdp(18))
                    color(theme.colors.mainTextColor)
                    fontSize(getWsp(40))
                    fontWeightBold()
                    textAlignCenter()
                    alignSelfCenter()
                    useDpFontSizeDim(true)
                }
            }
        }
    }

    private fun massageComfortButton(
        leftMarginDp: Float = 0f,
        sizeScale: Float = 1f
    ): ViewContainer<*, *>.() -> Unit {
        // The icon name is given as a lambda so vbind can rebuild the image when the comfort level
        // changes.
        return massageImageButton(
            iconName = {
                if (currentMassageAdjustSelectedIndex == 1) {
                    "massage_comfort_strong.png"
                } else {
                    "massage_comfort.png"
                }
            },
            leftMarginDp = leftMarginDp,
            sizeScale = sizeScale
        ) {
            // Logs the click and starts the comfort log page that the dialog's dismiss ends.
            logChairAction("MassageComfortLevelClick")
            startDialogLog(buildChildLogPageName("MassageComfortLevelPage"))
            showMassageAdjustDialog = true
            KLog.i("C300iMainControlPage", "打开C300I按摩舒适度设置")
        }
    }

    private fun massageSettingsButton(
        leftMarginDp: Float = getWdp(8),
        sizeScale: Float = 1f
    ): ViewContainer<*, *>.() -> Unit {
        return massageImageButton(
            iconName = { "massage_settings.png" },
            leftMarginDp = leftMarginDp,
            sizeScale = sizeScale
        ) {
            // Opens the settings modal hosted in c300ChairHero.
            showMassageSettingsDialog = true
            KLog.i("C300iMainControlPage", "打开C300I按摩设置弹窗")
        }
    }

    private fun massageImageButton(
        iconName: () -> String,
        leftMarginDp: Float,
        sizeScale: Float,
        onClick: () -> Unit
    ): ViewContainer<*, *>.() -> Unit {
        // Size scales with sizeScale; on tablets the left margin is divided by
        // UIAdapter.widthScale.
        val buttonSize = c300SquareSize(50f) * sizeScale
        val leftMargin = leftMarginDp / if (UIAdapter.isTablet) UIAdapter.widthScale else 1f
        return {
            View {
                attr {
                    size(buttonSize, buttonSize)
                    marginLeft(leftMargin)
                }
                event {
                    click { onClick() }
                }
                // vbind rebuilds its child whenever the returned name changes.
                vbind({ iconName() }) {
                    Image {
                        attr {
                            size(buttonSize, buttonSize)
                            src(c300ControlPanelAsset(iconName()))
                            resizeContain()
                        }
                    }
                }
            }
        }
    }

    private fun massagePlayButton(
        widthDp: Float = c300PanelDp(106f),
        sizeScale: Float = 1f
    ): ViewContainer<*, *>.() -> Unit {
        // Off: a 50 round red button with the play image. On: widthDp wide, no background, pause
        // image.
        val buttonSize = c300SquareSize(50f) * sizeScale
        return {
            View {
                attr {
                    width(if (massageEnable) widthDp else buttonSize)
                    height(buttonSize)
                    if (!massageEnable) {
                        marginLeft(c300PanelDp(8f))
                        borderRadius(getWdp(25))
                        backgroundColor(theme.colors.jalralor_red)
                    }
                    justifyContentCenter()
                    alignItemsCenter()
                }
                event {
                    click { toggleMassageFromControlPanel() }
                }
                Image {
                    attr {
                        size(buttonSize, buttonSize)
                        src(c300ControlPanelAsset(if (massageEnable) "massage_pause.png" else "massage_play.png"))
                        resizeContain()
                    }
                }
            }
        }
    }

    /**
     * Passes INTELLIGENT_SCENE to the bridge when a scene is about to start.
     */
    private fun updateNativePopupForSCENE() {
        val bridge = acquireModule<BridgeModule>("HRBridgeModule")
        bridge.updatePopup("INTELLIGENT_SCENE")
    }

    // 播放时图标宽高为 pauseWidth x iconSize，暂停时为 iconSize x iconSize
    private fun massagePlayButtonImage(controlPanel: ImageView, pauseWidth: Float, iconSize: Float) {
        controlPanel.attr {
            src(c300ControlPanelAsset(if (massageEnable) "massage_pause.png" else "massage_play.png"))
            resizeContain()
            if(massageEnable){

                size(pauseWidth, iconSize)
            }else{
                size(iconSize, iconSize)
            }
        }
    }

    /**
     * Clamps to 1..30 and shows it at once; setDeviceMassageTime stores it and sends only while
     * massage runs.
     */
    private fun selectMassageDuration(duration: Int) {
        val validDuration = duration.coerceIn(1, 30)
        modeMassageMaxTime = validDuration
        logChairAction("MassageDurationClick_MassageDurationTracking", mapOf("Time" to validDuration.toString()))
        performBleOperationSafely {
            setDeviceMassageTime()
            KLog.i("C300iMainControlPage", "设置C300I按摩时长：${validDuration}分钟")
        }
    }

    /**
     * Fraction of the width, clamped to 0..1, then turned into minutes by the mapper; a zero width
     * is treated as 1.
     */
    private fun updateMassageDurationByTrackX(x: Float, maxWidth: Float, commit: Boolean) {
        val progress = (x / maxWidth.coerceAtLeast(1f)).coerceIn(0f, 1f)
        val duration = MassageDurationTrackMapper.INSTANCE.progressToDuration(progress)
        modeMassageMaxTime = duration
        if (commit) {
            selectMassageDuration(duration)
            KLog.i("C300iMainControlPage", "点击C300I按摩时长轨道：x=$x progress=$progress duration=$duration")
        }
    }

    /**
     * Mirrors handleHeatDurationPan for the massage track.
     */
    private fun handleMassageDurationPan(event: PanGestureParams, maxWidth: Float) {
        when (event.state) {
            "start" -> {
                massageDurationDragging = true
                updateMassageDurationByTrackX(event.x, maxWidth, false)
                KLog.i("C300iMainControlPage", "开始拖动C300I按摩时长：x=${event.x}")
            }
            "move" -> updateMassageDurationByTrackX(event.x, maxWidth, false)
            "end" -> {
                updateMassageDurationByTrackX(event.x, maxWidth, false)
                massageDurationDragging = false
                ignoreNextMassageDurationClick = true
                val duration = modeMassageMaxTime
                selectMassageDuration(duration)
                KLog.i("C300iMainControlPage", "结束拖动C300I按摩时长：duration=$modeMassageMaxTime")
                setTimeout(200) {
                    ignoreNextMassageDurationClick = false
                }
            }
        }
    }

    /**
     * Unlike the heat toggle, massageEnable is changed by enableMassage while it builds the
     * frames.
     */
    private fun toggleMassageFromControlPanel() {
        val target = !massageEnable
        performBleOperationSafely {
            logChairAction("MassageSwitchClick_MassageSwitchTracking", mapOf("isOpen" to if (target) "1" else "0"))
            if (target) {
                modeSelected = false
                diyModeSelectedIndex = 0
                sceneCountTime = -1
            }
            sendDataToDevice(*enableMassage(target).toTypedArray())
            KLog.i("C300iMainControlPage", "切换C300I按摩状态：${if (target) "开启" else "关闭"}")
        }
    }

    /**
     * Page asset URL under the C300ControlPanel group.
     */
    private fun c300ControlPanelAsset(name: String): String =
        ImageUri.pageAssets(name).toUrl("C300ControlPanel")

    /**
     * Scene backgrounds 1..5 in a dark or light variant from the common assets.
     */
    private fun c300SceneBackgroundAsset(sceneIndex: Int): String {
        val fileName = if (isNightMode()) {
            "scene_dark_$sceneIndex.webp"
        } else {
            "scene_background_$sceneIndex.webp"
        }
        return ImageUri.commonAssets("C300SceneBackground/$fileName").toUrl("common")
    }

    private fun c300PanelBackgroundAsset(): String =
        c300ControlPanelAsset(
            if (isNightMode()) {
                "control_panel_background_dark.png"
            } else {
                "control_panel_background.png"
            }
        )

    private fun resolveControlPanelImageName(): String =
        C300ControlPanelImageResolver.resolve(
            controlPanelTab,
            massageEnable,
            controlPanelDeviceSpu,
            controlPanelDeviceColor,
            controlPanelDeviceSku,
            controlPanelDeviceName
        )

    /**
     * Builds the massage switch frames in this order: pending switch, pending duration and
     * duration write (turning on only), switch frame, then scene frames from addSceneArray.
     * Example: turning on with heat off and scene index 0 gives setMassageTime(d), switch on,
     * setSceneModel(5), setSceneDuration(total) and enableSceneModel(true).
     */
    fun enableMassage(enable: Boolean): ArrayList<ByteArray> {
        val list = ArrayList<ByteArray>()
        markMassageSwitchPending(enable)
        if (enable) {
            markDurationPending(modeMassageMaxTime, false)
        }
        if (enable) {
            list.add(setMassageTime(modeMassageMaxTime.coerceIn(1, 30)))
        }
        list.add(enableVibrationMassageWaist(enable))

        massageEnable = enable
        list.addAll(addSceneArray(enable, isOpenHot))
        KLog.i(
            "C300iMainControlPage",
            "C300I按摩开关=$enable，写入按摩时长=${if (enable) modeMassageMaxTime else "无"}，热敷时长未写入"
        )
        return list
    }

    /**
     * Heat switch frames: duration (turning on only), switch, a read of the heat switch, then the
     * scene frames; the switch itself is not marked pending.
     */
    fun enableHot(enable: Boolean): ArrayList<ByteArray> {
        val list = ArrayList<ByteArray>()
        if (enable) {
            markDurationPending(modeHeatMaxTime, true)
        }
        if (enable) {
            list.add(setHeatingTime(modeHeatMaxTime.coerceIn(1, 20)))
        }
        list.add(enableHeatingWaist(enable))
        // 查询腰部热敷开关状态
        list.add(getHeatingWaistEnable())
        list.addAll(addSceneArray(massageEnable, enable))
        KLog.i(
            "C300iMainControlPage",
            "C300I热敷开关=$enable，写入热敷时长=${if (enable) modeHeatMaxTime else "无"}，按摩时长未写入"
        )
        return list
    }

    /**
     * The choice is saved even with heat off, which is what lets showHeatingInfo keep it; only
     * running heat sends the duration, the new scene total and a read-back, after marking the
     * duration pending.
     */
    fun setDeviceHotTime() {
        val kv = acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule")
        ChairDurationSelectionStore.save(kv, deviceMacAddress, ChairDurationType.HEAT, modeHeatMaxTime)
        if (!isOpenHot) {
            KLog.i("C300iMainControlPage", "保存C300I热敷时长=$modeHeatMaxTime，热敷未开启不下发")
            return
        }
        markDurationPending(modeHeatMaxTime, true)
        val totalMinutes = ChairSceneDuration.INSTANCE.minutes(
            massageEnable,
            modeMassageMaxTime,
            isOpenHot,
            modeHeatMaxTime
        )
        sendDataToDevice(
            setHeatingTime(modeHeatMaxTime.coerceIn(1, 20)),
            setSceneDuration(totalMinutes),
            getHeatingTime()
        )
        KLog.i("C300iMainControlPage", "同步C300I场景总时长=$totalMinutes 分钟，按摩=$massageEnable，热敷=$isOpenHot")
        KLog.i("C300iMainControlPage", "写入C300I热敷时长=${modeHeatMaxTime}")
    }

    /**
     * Same as setDeviceHotTime for the massage duration and the MASSAGE store keys.
     */
    fun setDeviceMassageTime() {
        val kv = acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule")
        ChairDurationSelectionStore.save(kv, deviceMacAddress, ChairDurationType.MASSAGE, modeMassageMaxTime)
        if (!massageEnable) {
            KLog.i("C300iMainControlPage", "保存C300I按摩时长=$modeMassageMaxTime，按摩未开启不下发")
            return
        }
        markDurationPending(modeMassageMaxTime, false)
        val totalMinutes = ChairSceneDuration.INSTANCE.minutes(
            massageEnable,
            modeMassageMaxTime,
            isOpenHot,
            modeHeatMaxTime
        )
        sendDataToDevice(
            setMassageTime(modeMassageMaxTime.coerceIn(1, 30)),
            setSceneDuration(totalMinutes),
            getMassageTime()
        )
        KLog.i("C300iMainControlPage", "同步C300I场景总时长=$totalMinutes 分钟，按摩=$massageEnable，热敷=$isOpenHot")
        KLog.i("C300iMainControlPage", "写入C300I按摩时长=${modeMassageMaxTime}")
    }

    /**
     * Builds scene frames from the two switches. Something on: with addAirBagLevel true a scene
     * other than 4 becomes the custom scene (model 5); with false and scene mode already on
     * nothing is added; otherwise the total duration is written and scene mode enabled. Nothing
     * on: scene mode is disabled if it was on. isOpenMode and the scene index are updated to
     * match.
     */
    fun addSceneArray(
        massageIsOpen: Boolean,
        hotIsOpen: Boolean,
        addAirBagLevel: Boolean = true
    ): ArrayList<ByteArray> {
        val sceneArray = ArrayList<ByteArray>()
        var byteArray:ByteArray
        KLog.i("addSceneArray",
            "C300I场景联动：按摩=$massageIsOpen，热敷=$hotIsOpen，场景开启=$isOpenMode，场景索引=$currentSwitchModeSelectedIndex"
        )
        if (massageIsOpen || hotIsOpen) {
            if (addAirBagLevel && currentSwitchModeSelectedIndex != 4) {
                currentSwitchModeSelectedIndex = 4
                byteArray = setSceneModel(5)
                sceneArray.add(byteArray)
                KLog.i("addSceneArray", "C300I按摩或热敷已开启，切换到自定义场景")
            }
            // Reports call with false; when scene mode already runs, its duration is left as the
            // chair holds it.
            if (!addAirBagLevel && isOpenMode) {
                return sceneArray
            }
            // 场景总时长覆盖当前选择的按摩/热敷运行档位
            val totalMinutes = ChairSceneDuration.INSTANCE.minutes(
                massageIsOpen,
                modeMassageMaxTime,
                hotIsOpen,
                modeHeatMaxTime
            )
            byteArray = setSceneDuration(totalMinutes)
            sceneArray.add(byteArray)
            isOpenMode = true
            byteArray = enableSceneModel(true)
            sceneArray.add(byteArray)
            KLog.i("addSceneArray", "C300I写入场景总时长=$totalMinutes 分钟，按摩=$massageIsOpen，热敷=$hotIsOpen")
            return sceneArray
        }
        if (!isOpenMode) {
            return sceneArray
        }
        isOpenMode = false
        byteArray = enableSceneModel(false)
        sceneArray.add(byteArray)
        KLog.i("addSceneArray", "按摩和热敷均已关闭，关闭C300I场景模式")
        return sceneArray


    }

    /**
     * Sends a whole preset scene from getMassageModeData for the selected index; with no entry
     * nothing is sent. The batch disables scene mode, writes durations, levels, airbag and scene
     * model, re-enables when on, sets both switches and reads the scene switch.
     */
    fun setDeviceSceneModeData() {
        val isConnected = connectState == DEVICESTATE.CONNECTED
        // This form takes the connection flag and battery level along with three blocks; the last
        // one shows the low-battery toast.
        performBleOperationSafely(
            isConnected,
            batteryLevel,
            {
                val currentIndex = currentSwitchModeSelectedIndex
                val currentSwitchMode = getMassageModeData()?.getOrNull(currentIndex)
                if (currentSwitchMode != null) {
                    KLog.i("setDeviceSceneModeData","$currentIndex$currentSwitchMode")
                    // The preset's switches count only while scene mode is on.
                    massageEnable =
                        currentSwitchMode.isMassageOpen && isOpenMode
                    var massageLevel = currentSwitchMode.massageLevel
                    val massageMode = currentSwitchMode.massageMode
                    val massageTime = currentSwitchMode.massageTime

                    isOpenHot =
                        currentSwitchMode.isHeatOpen && isOpenMode
                    val heatTime = currentSwitchMode.heatTime
                    val heatMode = currentSwitchMode.heatMode
                    var airBagLevel = currentSwitchMode.airLevel

                    val sceneArray = ArrayList<ByteArray>()

                    // Scene mode goes off before the parameters are written; it is turned back on
                    // after them only when isOpenMode is true.
                    sceneArray.add(enableSceneModel(false))
                    // A preset duration of 0 writes 15 minutes, the same default stored below.
                    if (massageTime != 0) {
                        sceneArray.add(setMassageTime(massageTime))
                        if (currentSwitchMode.isMassageOpen && isOpenMode) {
                            sceneArray.add(setIntensityAdjustment(massageLevel))
                            sceneArray.add(setMassageModel(massageMode))
                        }

                    } else {
                        sceneArray.add(setMassageTime(15)) // 默认15分钟
                    }

                    if (heatTime != 0) {
                        sceneArray.add(setHeatingTime(heatTime))
                        if (isOpenHot) {
                            sceneArray.add(setTemperatureAdjustment(heatMode))
                        }
                    } else {
                        sceneArray.add(setHeatingTime(15)) // 默认15分钟
                    }
                    // Scene 3 always deflates the airbag; other scenes use the preset level,
                    // except that a scene other than 4 being turned off sends 0.
                    if (currentIndex == 3) {
                        currentAirBagLevel = 0
                        sceneArray.add(setAirbagWaistLevel(0))
                    } else {
                        if (currentIndex != 4 && !isOpenMode) {


                            airBagLevel = 0
                        }
                        currentAirBagLevel = airBagLevel
                        sceneArray.add(setAirbagWaistLevel(airBagLevel))
                    }
                    // Scene index 0..4 is model 1..5 on the chair.
                    sceneArray.add(setSceneModel(currentSwitchModeSelectedIndex + 1))
                    if (isOpenMode) {
                        sceneArray.add(enableSceneModel(true))
                    }

                    sceneArray.add(enableVibrationMassageWaist(massageEnable))
                    sceneArray.add(enableHeatingWaist(isOpenHot))
                        // A read of the scene switch closes the batch, so its reply can complete
                        // the confirmation started by markSceneModePending.
                        sceneArray.add(getSceneSwitch())

                    // Only a running scene copies its mode and 0-based intensity into the massage
                    // controls.
                    if(isOpenMode){
                        massageModeBtnSelectedPosition =
                            massageMode
                        massageLevel -= 1

                        massageLevelBtnSelectedPosition =
                            massageLevel
                        massageLevelBtnSelectedPosition =
                            massageLevelBtnSelectedPosition.coerceAtLeast(0)
                        KLog.i(
                            "TAG",
                            "setDeviceSceneModeData: ${massageTime} ${heatTime} ${massageModeBtnSelectedPosition}"
                        )
                    }





                    // Both durations, with 0 replaced by 15, are stored per MAC so the tracks keep
                    // them.
                    modeMassageMaxTime = if (massageTime == 0) 15 else massageTime
                    modeHeatMaxTime = if (heatTime == 0) 15 else heatTime
                    val kvc = acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule")
                    ChairDurationSelectionStore.save(kvc, deviceMacAddress, ChairDurationType.MASSAGE, modeMassageMaxTime)
                    ChairDurationSelectionStore.save(kvc, deviceMacAddress, ChairDurationType.HEAT, modeHeatMaxTime)

                    // Pending is marked before sending, so replies to this batch are compared with
                    // this index.
                    markSceneModePending(currentIndex)
                    sendDataToDevice(
                        *sceneArray.toTypedArray()
                    )
                }
            },
            {
            },
            {
                toastMsg = getLanguage(
                    "device_low_battery_content",
                    "电量过低，请接入电源或充电后再使用此功能"
                )
                showMsgDialog = true
            }
        )
    }

    // A spare frame: the op type with the given payload, as getSendArray frames it; with no payload
    // there is no frame, as an op type alone names no property for the chair.
    private fun spare(opType: Int, data: ByteArray): ByteArray =
        if (data.isEmpty()) data else getSendArray(byteArrayOf(opType.toByte()) + data)

    private fun sendByteArrayToOtherDeviceDelay(delay: Int, data: ByteArray) {
        if (data.isNotEmpty()) setTimeout(delay) { sendDataToDevice(this, data) }
    }

    // The recent-colours queue of the light panel starts over for the new connection.
    private fun clearAmbientLightQueue() = resetAmbientLightRecentColors()

    /**
     * Six preset colours, in this order, restore the recent list.
     */
    private fun resetAmbientLightRecentColors() {
        ambientLightRecentColors.clear()
        ambientLightRecentColors.addAll(
            listOf(
                Color(0xFFFFC7C7),
                Color(0xFFFF1D0F),
                Color(0xFFFFF8B8),
                Color(0xFFB1F6C0),
                Color(0xFFC6C7FF),
                Color(0xFFEEEEEE)
            )
        )
    }

    /** 切换氛围灯开关，记录埋点并下发到设备。 */
    private fun applyC300AmbientLightEnable(enable: Boolean) {
        // Switch only; mode and colour are left as they are.
        lightEnable = enable
        logChairAction(
            "AmbientLightSwitchClick_AmbientLightTracking",
            mapOf("isOpen" to if (enable) "1" else "0")
        )
        KLog.i("C300iMainControlPage", "用户切换C300I氛围灯开关：enable=$enable")
        sendDataToDevice(this, enableAmbientLight(enable))
    }

    /** 记录氛围灯选色埋点。 */
    private fun logC300AmbientLightColorSelection(
        eventName: String,
        color: Color,
        reason: String,
    ) {
        logChairAction(
            eventName,
            mapOf("Color" to color.hexColor.toString())
        )
        KLog.i(
            "C300iMainControlPage",
            "记录C系列氛围灯选色埋点：source=$reason action=$eventName color=${color.hexColor}",
        )
    }

    /**
     * 用户手动选择模式后立即下发，不等待设备回读。
     */
    private fun applyC300AmbientLightMode(mode: Int) {
        // Choosing a mode also turns the light on; modes other than 1, 2 and 4 become 1.
        lightEnable = true
        lightMode = mode.takeIf { it == 1 || it == 2 || it == 4 } ?: 1
        modeSelectedPosition = listOf(1, 2, 4).indexOf(lightMode)
        logChairAction(
            "AmbientLightModeClick_AmbientLightModeTracking",
            mapOf("Mode" to lightMode.toString())
        )
        KLog.i("C300iMainControlPage", "用户设置C300I氛围灯模式：mode=$lightMode")
        sendDataToDevice(
            this,
            enableAmbientLight(true),
            setAmbientLightModel(lightMode),
        )
    }

    /**
     * 按设备MAC恢复本地缓存的时长选择、待确认时长和按摩舒适度。
     */
    private fun restoreCachedControlState() {
        // The MAC comes from bindDeviceInfo; created reads that object again later and may
        // overwrite deviceMacAddress.
        val macAddress = pagerData.params.optJSONObject("bindDeviceInfo")
            ?.optString("macAddress")
            .orEmpty()
        // With no MAC nothing is restored, and deviceMacAddress stays empty.
        if (macAddress.isBlank()) {
            KLog.i("C300iMainControlPage", "未获取到设备MAC，跳过恢复待确认时长")
            return
        }

        deviceMacAddress = macAddress
        val sharedPreferences = acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule")
        ChairDurationSelectionStore.get(
            sharedPreferences,
            macAddress,
            ChairDurationType.MASSAGE,
        )?.let { modeMassageMaxTime = it }
        ChairDurationSelectionStore.get(
            sharedPreferences,
            macAddress,
            ChairDurationType.HEAT,
        )?.let { modeHeatMaxTime = it }

        pendingMassageDuration = ChairDurationPendingStore.get(
            macAddress,
            ChairDurationType.MASSAGE,
        )
        pendingHeatDuration = ChairDurationPendingStore.get(
            macAddress,
            ChairDurationType.HEAT,
        )
        // An unconfirmed write beats the saved selection: saved 20 and pending 25 shows 25 on the
        // track.
        pendingMassageDuration?.let { modeMassageMaxTime = it }
        pendingHeatDuration?.let { modeHeatMaxTime = it }
        // Comfort level restored from the latest value kept for this MAC.
        MassageComfortPendingStore.getLatest(macAddress)?.let {
            currentMassageAdjustSelectedIndex = it
        }

        if (pendingMassageDuration != null || pendingHeatDuration != null) {
            KLog.i(
                "C300iMainControlPage",
                "恢复C300I待确认时长：按摩=$pendingMassageDuration，热敷=$pendingHeatDuration",
            )
        }
    }

    /** 预加载场景背景图，并记录缓存后的地址（iOS与鸿蒙端跳过）。 */
    private fun preloadSceneBackgrounds() {
        // iOS and HarmonyOS keep the bundled asset URLs; elsewhere each scene image is cached and
        // its key stored in slot scene − 1.
        if (pagerData.isIOS) {
            KLog.i("C300iMainControlPage", "iOS端跳过C系列场景背景预加载，保持原始资源地址")
            return
        }
        if (pagerData.isOhOs) {
            KLog.i("C300iMainControlPage", "鸿蒙端跳过C系列场景背景预加载，保持原始资源地址")
            return
        }
        val memoryCacheModule = acquireModule<MemoryCacheModule>("KRMemoryCacheModule")
        for (scene in 1..5) {
            memoryCacheModule.cacheImage(c300SceneBackgroundAsset(scene), false) { status ->
                val index = scene - 1
                val cacheKey = status.cacheKey.orEmpty()
                // Blank keys and indices past the list are skipped.
                if (!pagerData.isOhOs && cacheKey.isNotBlank() && index < sceneBackgroundCacheKeys.size) {
                    sceneBackgroundCacheKeys[index] = cacheKey
                }
                KLog.i(
                    "C300iMainControlPage",
                    "预加载B/C场景背景：场景=$scene，状态=${status.state}，错误码=${status.errorCode}，错误信息=${status.errorMsg}",
                )
            }
        }
    }

    fun toGetDeviceInfo() {
        getAllInfo()
    }


    /**
     * RTC time is set first, then every property the handlers show is read in one batch; the
     * replies flow back through showBleData.
     */
    fun getAllInfo(){
        sendDataToDevice(
            this,
            setDeviceRtcTime(),
            // 基础信息
            getBattery(),//读取电量
            getBatteryChargeState(),//读取充电状态

            // 场景模式开关
            getSceneSwitch(),

            // 震动按摩模式控制（按摩腰）
            getMassageWaistEnable(),//读取震动按摩开关
            getIntensityAdjustment(), //读取按摩强度
            getMassageTime(), //读取按摩时长
            getMassageModel(), //读取按摩模式

            // 腰部加热模式控制（加热腰）
            getHeatingWaistEnable(),//读取腰部加热开关
            getHeatingTime(),//读取腰部加热时长
            getTemperatureAdjustment(),//读取腰部加热档位

            // 气囊腰托控制（充气腰）
            getAirbagWaistSupportEnable(), // 充气腰状态
            getAirbagWaistLevel(),//读取充气腰档位

            //设备整体情况
            getColor(),//读取氛围灯颜色
            // 今日使用
            getSedentaryReminderTimeToday(),//读取久坐时长
            getMassageTimeToday(),//读取按摩时长
            getHeatingWaistTimeToday(),//读取发热时长
            // 读取按摩舒适度
            getMassageComfortLevel(),
            // 读取久坐提醒开关
            getEnableSitReminder(),
            // 读取氛围灯开关与模式
            getAmbientLightSwitch(),
            getAmbientLightModel(),
        )
    }
    
    // 打开氛围灯设置弹框
    private fun openC300AmbientLightDialog(reason: String) {
        showLampColorDialog = true
        KLog.i(
            "C300iMainControlPage",
            "$reason 打开C300I氛围灯设置：enable=$lightEnable mode=$lightMode color=${ambientLightColor.hexColor}",
        )
    }


    //=====================================================================================
    //======================================通用方法========================================
    //=====================================================================================

    fun getDeviceShowName(name: String, nameV2: String) : String {
        // 将nameV2转换正确的key给getLanguage方法
        val key = if (nameV2.startsWith("{#") && nameV2.endsWith("}")
            || nameV2.startsWith("{$") && nameV2.endsWith("}") ) {
            // Both {#key} and {$key} forms are looked up by key, so "{#device_name}" looks up
            // "device_name".
            getLanguageKey(nameV2)
        } else {
            return nameV2
        }

        return getLanguage(key, name)
    }

    /**
     * Strips the two-character prefix and the closing brace: "{#abc}" gives "abc".
     * getDeviceShowName passes only strings already checked for that shape.
     */
    fun getLanguageKey(showName: String?) : String {
        // 去掉前两个字符和最后一个字符
        val newString = showName?.substring(2, showName.length - 1).toString()

        // 返回 newString
        return newString
    }

    //=====================================================================================
    //======================================蓝牙数据========================================
    //=====================================================================================
    /**
     * 蓝牙连接数据处理
     */
    fun showBleData(usByte: ByteArray?){
        // Null input is ignored. funCode 2 forwards a property change with non-Int values sent as
        // −1, 4 and 9 are routed by service id, 6 is a bind response, and other codes are dropped.
        usByte?.let {
            resloveData(this, usByte) { result ->
                result.let { parsedResult ->
                    // 根据解析结果更新UI和状态
                    when (parsedResult.funCode) {
                        // 通知：上报属性变化
                        2 ->{
                            val deviceIid = parsedResult.siid
                            val deviceId = parsedResult.piid
                            val deviceValue = parsedResult.dataValue
                            reportC300iAppPropertyChangedOnResponse(
                                siid = deviceIid,
                                piid = deviceId,
                                newValue = deviceValue as? Int ?: -1,
                            )
                        }
                        // 配置
                        4,9 -> {
                            when (parsedResult.siid) {
                                C300SIID.SIID_DEVICE_INFO.siidValue -> showDeviceInfo(parsedResult) //设备信息

                                C300SIID.SIID_Heating_Waist.siidValue -> showHeatingInfo(parsedResult) //发热腰托

                                C300SIID.SIID_Vibration_Massage_Waist.siidValue -> showMassageInfo(parsedResult) //震动按摩腰托

                                C300SIID.SIID_Sedentary_Reminder.siidValue -> showSedentaryData(parsedResult) //久坐

                                C300SIID.SIID_Airbag_Waist.siidValue -> showAirbagData(parsedResult) //气囊腰托

                                C300SIID.SIID_Ambient_Light.siidValue -> showAmbientLight(parsedResult) //氛围灯

                                C300SIID.SIID_LINK.siidValue -> showSceneData(parsedResult) //场景模式
                            }
                        }
                        6 -> {
                            onResp(parsedResult) // 绑定响应
                        }
                    }
                }
            }
        }
    }


    /**
     * 蓝牙绑定响应数据
     */

    fun onResp(parsedResult: ParsedResult){
        // Byte 3 is the exit code, byte 4 the service id and byte 5 the value; a successful
        // pairing with value 1 or 3 triggers a full read.
        val sourceArray = parsedResult.sourceArray
        if (sourceArray != null){
            val exitCode = sourceArray[3]
            val  siid =  getValue(sourceArray[4], 0)
            val  value = getValue(sourceArray[5], 0)
            //处理绑定
            if (siid == C300SIID.SIID_PAIR.siidValue){
                if (exitCode == 0.toByte()){
                    KLog.i( "设备信息","onResp: 配对成功" )

                    // value 为 1 或 3 时读取设备全部状态
                    when (value) {
                        1, 3 -> {
                            toGetDeviceInfo()
                        }
                    }
                }
            }else if (siid == C300SIID.SIID_TRACK.siidValue){
                // 暂不处理
            }
        }
    }

    /**
     * 设备信息
     */
    fun showDeviceInfo(parsedResult: ParsedResult){
        // Piid 3 is only logged, 5 is the battery level and 14 the charge state; a null value ends
        // handling.
        val deviceId = parsedResult.piid
        val deviceValue = parsedResult.dataValue
        deviceValue?.let {value->
            when (deviceId) {
                3->{
                    //版本号
                    KLog.i("设备信息", "设备信息获取: 版本号 $value")
                }

                //电池电量
                5->{
                    //5级电量，设备值1-5，减1后限制在0-4
                    batteryLevel = (value as Int) - 1
                    // A device value of 0 would give −1 and is raised to level 0 as well.
                    batteryLevel = batteryLevel.coerceIn(0, 4)
                    // Level 0 raises the dialog once per page, and only when the prompt is
                    // enabled.
                    if (enableLowBatteryPrompt && batteryLevel < 1 && !hasShowLowBattery) {
                        showLowBatteryDialog = true
                        hasShowLowBattery = true
                    }
                    KLog.i("设备信息", "设备信息获取: 电量 $batteryLevel")
                }

                //电池充电状态
                14->{
                    isCharge = value as Boolean
                    KLog.i("设备信息", "设备信息获取: 充电状态 $isCharge")
                }

            }
        }
    }

    /**
     * 标记场景切换待确认，5秒内未确认则回读设备场景状态。
     */
    private fun markSceneModePending(mode: Int) {
        // The mode here is the 0-based index. Confirmation takes two reports: piid 1 with this
        // index, then piid 3 matching the local on/off. If both have not arrived within 5 s the
        // pending state is cleared and model and switch are read again; a newer call's version
        // stops older timers.
        pendingSceneMode = mode
        pendingSceneModeConfirmed = false
        val operationVersion = sceneModeOperationVersion + 1
        sceneModeOperationVersion = operationVersion
        KLog.i("C300iMainControlPage", "开始切换场景：模式=$mode，开启=$isOpenMode，版本=$operationVersion")
        setTimeout(5000) {
            if (pendingSceneMode != null && sceneModeOperationVersion == operationVersion) {
                pendingSceneMode = null
                pendingSceneModeConfirmed = false
                KLog.i("C300iMainControlPage", "场景切换确认超时，回读设备状态：版本=$operationVersion")
                sendDataToDevice(this@C300iMainControlPage, getSceneModel(), getSceneSwitch())
            }
        }
    }

    /**
     * 场景模式
     */
    fun showSceneData(parsedResult: ParsedResult){
        val deviceId = parsedResult.piid
        val deviceValue = parsedResult.dataValue
        deviceValue?.let {value->
            when (deviceId) {
                //场景模式
                1->{
                    // Chair models 1..5 become indices 0..4.
                    val newSceneMode = value as Int - 1
                    //切换途中只接受目标模式
                    val requestedMode = pendingSceneMode
                    if (requestedMode != null && newSceneMode != requestedMode) {
                        KLog.i("showSceneData", "忽略切换途中的旧场景：设备=$newSceneMode，目标=$requestedMode")
                        return@let
                    }
                    currentSwitchModeSelectedIndex = newSceneMode
                    if (requestedMode != null) pendingSceneModeConfirmed = true
                    KLog.i("showSceneData", "showSceneData: 场景模式 $value ${currentSwitchModeSelectedIndex} ")
                }

                //场景开关
                3->{
                    val isOn = value as Boolean
                    val requestedMode = pendingSceneMode
                    if (requestedMode != null) {
                        // The switch is accepted only after the model was confirmed and when it
                        // matches the requested on/off. Example: while turning scene 2 on, an off
                        // report that arrives before the model echo is dropped.
                        if (!pendingSceneModeConfirmed || isOn != isOpenMode) {
                            KLog.i("showSceneData", "忽略切换途中的场景开关：设备=$isOn，目标=$isOpenMode")
                            return@let
                        }
                        pendingSceneMode = null
                        pendingSceneModeConfirmed = false
                        KLog.i("showSceneData", "场景切换已确认：模式=$currentSwitchModeSelectedIndex，开启=$isOn")
                    }
                    // Any accepted report updates isOpenMode; turning off also resets the count to
                    // −1.
                    isOpenMode = isOn
                    //设备关闭时重置倒计时
                    if (!isOpenMode) sceneCountTime = -1
                    KLog.i("showSceneData", "showSceneData: 场景模式开关 $value ${parsedResult.funCode}}")
                }

                //倒计时时长
                2-> {
                    // Seconds left, read by the ring, the countdown texts and the mode-strip lock.
                    sceneCountTime = value as Int
                    KLog.i(
                        "showSceneData",
                        "showSceneData: 场景模式倒计时 $value ${sceneCountTime}}"
                    )
                }

            }
        }
    }

    /**
     * Three seconds later, if this is still the latest toggle and it is unconfirmed, the target is
     * dropped and the switch read again.
     */
    private fun markMassageSwitchPending(isOpen: Boolean) {
        pendingMassageSwitchState = isOpen
        massageSwitchOperationVersion += 1
        val version = massageSwitchOperationVersion
        KLog.i("C300iMainControlPage", "开始切换按摩开关：目标状态=${isOpen}，版本=${version}")
        setTimeout(OPTIMISTIC_OPERATION_GUARD_DELAY) {
            // 版本一致才说明这次请求仍然是最新一次；否则说明中间又有新操作覆盖了旧状态。
            if (pendingMassageSwitchState != null && massageSwitchOperationVersion == version) {
                pendingMassageSwitchState = null
                KLog.i("C300iMainControlPage", "按摩开关确认超时，重新查询设备最终状态：版本=${version}")
                // 超时后主动回查，等待设备真实上报覆盖本地预期状态。
                sendDataToDevice(massageWaistEnable)
            }
        }
    }

    /**
     * Same scheme for the massage mode, re-reading massageModel on timeout.
     */
    private fun markMassageModePending(mode: Int) {
        pendingMassageMode = mode
        massageModeOperationVersion += 1
        val version = massageModeOperationVersion
        KLog.i("C300iMainControlPage", "开始切换按摩模式：目标模式=${mode}，版本=${version}")
        setTimeout(OPTIMISTIC_OPERATION_GUARD_DELAY) {
            // 按摩模式同样只信版本号：旧请求超时时不能错误清理用户刚发起的新切换。
            if (pendingMassageMode != null && massageModeOperationVersion == version) {
                pendingMassageMode = null
                KLog.i("C300iMainControlPage", "按摩模式确认超时，重新查询设备最终状态：版本=${version}")
                sendDataToDevice(massageModel)
            }
        }
    }

    /**
     * The store entry filters replies in the show* handlers, while the field and version drive two
     * timers. At 3 s an unconfirmed latest write is read again; at 6 s the field is cleared and
     * read once more.
     */
    private fun markDurationPending(duration: Int, isHeat: Boolean) {
        val operationName = if (isHeat) "热敷" else "按摩"
        ChairDurationPendingStore.save(deviceMacAddress, if (isHeat) ChairDurationType.HEAT else ChairDurationType.MASSAGE, duration)
        if (isHeat) {
            pendingHeatDuration = duration
            heatDurationOperationVersion += 1
        } else {
            pendingMassageDuration = duration
            massageDurationOperationVersion += 1
        }
        val version = if (isHeat) heatDurationOperationVersion else massageDurationOperationVersion
        KLog.i("C300iMainControlPage", "开始确认C300I${operationName}时长：目标=${duration}，版本=${version}")
        setTimeout(OPTIMISTIC_OPERATION_GUARD_DELAY) {
            // 回包延迟时重发时长查询；依赖的是版本号，而不是当前共享状态是否仍然匹配。
            val isCurrentOperation = if (isHeat) {
                pendingHeatDuration != null && heatDurationOperationVersion == version
            } else {
                pendingMassageDuration != null && massageDurationOperationVersion == version
            }
            if (isCurrentOperation) {
                KLog.i("C300iMainControlPage", "C300I${operationName}时长确认超时，保持最新进度并重新查询：版本=${version}")
                sendDataToDevice(if (isHeat) heatingTime else massageTime)
            }
        }
        setTimeout(OPTIMISTIC_OPERATION_FINAL_SYNC_DELAY) {
            // 最终超时后解除保护，再读取一次设备状态。
            val isCurrentOperation = if (isHeat) {
                pendingHeatDuration != null && heatDurationOperationVersion == version
            } else {
                pendingMassageDuration != null && massageDurationOperationVersion == version
            }
            if (isCurrentOperation) {
                if (isHeat) {
                    pendingHeatDuration = null
                } else {
                    pendingMassageDuration = null
                }
                KLog.i("C300iMainControlPage", "C300I${operationName}时长最终确认超时，解除保护并读取设备状态：版本=${version}")
                sendDataToDevice(if (isHeat) heatingTime else massageTime)
            }
        }
    }

    /**
     * Sedentary properties: 1 switch, 2 time, 14 mode (1-based), 15 minutes seated today.
     */
    fun showSedentaryData(parsedResult: ParsedResult) {
        when (parsedResult.piid) {
            1 -> {
                isOpenLongSitRemind = parsedResult.dataValue as Boolean
                KLog.i("设备信息", "久坐提醒 开关 $isOpenLongSitRemind")
            }
            2 -> {
                sitReminderTime = parsedResult.dataValue as Int
                KLog.i("设备信息", "久坐提醒 时间 $sitReminderTime")
            }
            14 -> {
                sitReminderMode = parsedResult.dataValue as Int
                KLog.i("设备信息", "久坐提醒 模式 $sitReminderMode")
            }
            15 -> {
                sitRemindTimeToday = parsedResult.dataValue as Int
                // 当天提醒时间以分钟计，限制在一天之内
                sitRemindTimeToday = sitRemindTimeToday.coerceIn(0, 1439)
            }
        }
    }

    /**
     * Piid 1 is only logged; 3 sets the level unclamped, and the views clamp it to 0..10; 4 sets
     * the lumbar support switch.
     */
    fun showAirbagData(parsedResult: ParsedResult) {
        val piid = parsedResult.piid
        val dataValue = parsedResult.dataValue
        if (dataValue != null) {
            when (piid) {
                1 -> KLog.i("设备信息", "showAirbagData: 气囊充放气$dataValue")
                3 -> {
                    currentAirBagLevel = dataValue as Int
                    KLog.i("设备信息", "showAirbagData: 气囊等级$currentAirBagLevel")
                }
                4 -> {
                    waistSupportEnable = dataValue as Boolean
                    KLog.i("设备信息", "showAirbagData: 仰卧腰部支撑$waistSupportEnable")
                }
            }
        }
    }

    /**
     * A second start before an end has no effect.
     */
    private fun startModeSelectionPageLog() {
        if (isModeSelectionPageLogActive) return
        startDialogLog(buildChildLogPageName("ModeSelectionPage"))
        isModeSelectionPageLogActive = true
        KLog.i("C300iMainControlPage", "开始C300I模式选择逻辑页面埋点")
    }

    /**
     * 结束模式选择页面 ログ
     */
    private fun endModeSelectionPageLog() {
        if (!isModeSelectionPageLogActive) return
        endDialogLog(buildChildLogPageName("ModeSelectionPage"))
        isModeSelectionPageLogActive = false
        KLog.i("C300iMainControlPage", "结束C300I模式选择逻辑页面埋点")
    }

    /**
     * Removes the three handlers registered in created, using the stored handles.
     */
    override fun pageWillDestroy() {
        super.pageWillDestroy()
        val notifyModule = acquireModule<NotifyModule>("KRNotifyModule")
        notifyModule.removeNotify("BleData", eventCallbackRef)
        notifyModule.removeNotify("DeviceUnbind", devcieUnbindbackRef)
        notifyModule.removeNotify("DEVICE_CONNECT_STATE", devcieConnectStatebackRef)
    }


    override fun pageDidDisappear() {
        // The mode-selection log page ends before the base class handles the disappearance; the
        // height is then saved.
        endModeSelectionPageLog()
        super.pageDidDisappear()
        KLog.i("pageDidDisappear", "")
        val sharedPreferencesModule = acquireModule<SharedPreferencesModule>(
            "KRSharedPreferencesModule"
        )
        sharedPreferencesModule.setInt("DEVICE_HEIGHT", heightValue)
    }

    /**
     * Returning to tab 4 restarts the log page; each appearance also reruns the firmware check and
     * refreshes the title from DEVICE_NAME.
     */
    override fun pageDidAppear() {
        super.pageDidAppear()
        if (controlPanelTab == 4) {
            startModeSelectionPageLog()
        }
        updateCheck()
        val sharedPreferencesModule = acquireModule<SharedPreferencesModule>(
            "KRSharedPreferencesModule"
        )
        val deviceName = sharedPreferencesModule.getString("DEVICE_NAME")
        if (deviceName.isNotEmpty()) {
            titleDeviceName = deviceName
        }
    }

    override fun layoutFrameDidChanged(frame: Frame) {
        super.layoutFrameDidChanged(frame)
        updateViewWidth(frame.width)
    }

    /**
     * Example: width 400 gives (400 − 30 − 2) / 2 = 184.
     */
    private fun updateViewWidth(width: Float) {
        val itemWidth = (width - 30f - 2) / 2f
        viewWidth = itemWidth
    }

    fun saveDeviceName(name: String) {
        acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule").setString(
            "DEVICE_NAME",
            name
        )
    }


    /**
     * Only a non-empty BaseUrl replaces Api.baseUrl.
     */
    fun queryDeskModeList() {
        val data = pagerData.params
        data?.let {
            val url = it.optString("BaseUrl")
            if (!url.isNullOrEmpty()) {
                Api.baseUrl = url
            }
        }
    }

    /**
     * 更新情報チェック
     */
    fun updateCheck() {
        // Posts equipmentId, token and userId from the page params to the firmware check. On code
        // 0 with content, isNeedUpdate decides whether the dialog shows and fills its texts; the
        // token is masked in the log.
        val data = pagerData.params
        // 检查数据是否不为空
        data?.let {
            var token: String = it.optString("token")
            var userId: Int = it.optInt("userId")
            var equipmentId: Int = it.optInt("equipmentId")


            val params = JSONObject().apply {
                put("equipmentId", equipmentId)
                put("token", token)
                put("userId", userId)
            }
            KLog.i("设备固件更新查询", "equipmentId: $equipmentId")
            KLog.i("设备固件更新查询", "token: ${if (token.isEmpty()) "" else "***"}")
            KLog.i("设备固件更新查询", "userId: $userId")
            KLog.i("设备固件更新查询", "BaseUrl: ${Api.baseUrl}")
            val header = JSONObject().apply {
                put("Content-Type", "application/json")
            }
            acquireModule<NetworkModule>("KRNetworkModule").httpRequest(
                Api.baseUrl + "app/equipment/firmwareUpdate/check",
                true,
                params,
                header
            ) { response, isSuccess, error, status ->
                val content = response.optJSONObject("content")
                if (response.optInt("code") == 0) {
                    val params1 = JSONObject().apply {
                        put("equipmentId", equipmentId)
                    }
                    KLog.i("设备固件更新查询", "updateDeviceName: $content")
                    if (content != null) {
                        if (content.optBoolean("isNeedUpdate", false)) {
                            isForceUpdate = content.optBoolean("isForceUpdate", false)
                            updateContent = content.optString("notificationTextBody", "")
                            latestVersion = content.optString("notificationVersion", "")
                            showOtaDialog = true
                        } else {
                            showOtaDialog = false
                        }
                        KLog.i("content", "updateCheck:" + "${content} ")
                    }
                }

                KLog.i(
                    "ss", "${response.toString()} " + "${isSuccess} " + "${error}" + " ${status}"
                )
            }
        }
    }

    /**
     * Card height keeps the 196:366 ratio: 366 gives 196, 354 about 189.6.
     */
    internal fun c300ControlPanelHeight(width: Float): Float = 196f * width / 366f

    /**
     * Corner radius keeps the 33:366 ratio: 354 gives about 31.9.
     */
    private fun c300PanelCornerRadius(width: Float): Float = 33f * width / 366f

    /**
     * Loop in pager.lifecycleScope: every 100 ms, while a scene runs, the ListView held in refs
     * scrolls to the next index, which wraps to 0 at maxSize.
     */
    fun startAnim() {
        if (currentAnimationJob != null) return
        // 每 100ms 滚动到下一项，循环播放列表动画
        currentAnimationJob = pager.lifecycleScope.launch {
            if (destroyed) return@launch
            var animIndex = 1 % maxSize
            delay(100)
            while (true) {
                if (isOpenMode) {
                    val ref = refs?.view as ListView<*, *>?
                    ref?.let {
                        it.scrollToPosition(animIndex)
                    }
                }
                if (destroyed) return@launch
                animIndex = (animIndex + 1) % maxSize
                delay(100)
            }
        }
    }

    /**
     * 电量过低时提示并执行 [onLowBattery]，否则执行 [action]
     *
     * @param onLowBattery 低电量时执行的本地提示
     * @param action Action
     */
    fun performBleOperationSafely(onLowBattery: (() -> Unit)? = null, action: (() -> Unit)? = null) {
        // A batteryLevel below 1 covers level 0 and the −1 held before the first battery report.
        // With the prompt disabled, as it starts, every action runs.
        if (enableLowBatteryPrompt && batteryLevel < 1) {
            // Literal backslash-n sequences in the localized text become line breaks.
            toastMsg = getLanguage("device_low_battery_content", "电量过低，请接入电源或充电后再使用此功能").replace("\\n", "\n")
            showMsgDialog = true
            onLowBattery?.invoke()
            return
        }
        action?.invoke()
    }

}
