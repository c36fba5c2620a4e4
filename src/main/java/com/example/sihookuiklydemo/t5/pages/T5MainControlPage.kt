/*
 * Renders the control page for a T5 seat device on Kuikly and keeps its reactive state in step
 * with the device over BLE notifications. body assembles a top bar, a chair image stage with
 * animated cross-fades, four function tiles, an expandable slider of per-function panels, mode and
 * reminder cards, and modal dialogs, all reading the observable fields declared below. User edits
 * go through preview, restore and apply helpers: preview and restore change only page state, while
 * apply and the quick controls encode commands with the t5Set helpers and send them with
 * sendDataToDevice. created registers the BleData, DeviceUnbind and connect-state listeners, whose
 * payloads flow through t5ResolveData into the show*Info handlers, and pageWillDestroy removes
 * them again. Delayed slider and panel steps run through setTimeout and are guarded by a version
 * counter, so a stale step does nothing.
 */
package com.example.sihookuiklydemo.t5.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.example.sihookuiklydemo.base.hdp
import com.example.sihookuiklydemo.base.setTimeout
import com.example.sihookuiklydemo.base.wdp
import com.example.sihookuiklydemo.ble.getHexData
import com.example.sihookuiklydemo.ble.sendDataToDevice
import com.example.sihookuiklydemo.common.AmbientLightDialogView
import com.example.sihookuiklydemo.t5.ble.T5ParsedResult
import com.example.sihookuiklydemo.t5.ble.T5SIID
import com.example.sihookuiklydemo.t5.ble.t5GetAllInfo
import com.example.sihookuiklydemo.t5.ble.t5ResolveData
import com.example.sihookuiklydemo.t5.ble.t5SetAirbagMemoryEnable
import com.example.sihookuiklydemo.t5.ble.t5SetAirbagMode
import com.example.sihookuiklydemo.t5.ble.t5SetAirbagPressure
import com.example.sihookuiklydemo.t5.ble.t5SetAmbientLightBrightness
import com.example.sihookuiklydemo.t5.ble.t5SetAmbientLightColor
import com.example.sihookuiklydemo.t5.ble.t5SetAmbientLightEnable
import com.example.sihookuiklydemo.t5.ble.t5SetAmbientLightMode
import com.example.sihookuiklydemo.t5.ble.t5SetHeatingEnable
import com.example.sihookuiklydemo.t5.ble.t5SetHeatingLevel
import com.example.sihookuiklydemo.t5.ble.t5SetHeatingTime
import com.example.sihookuiklydemo.t5.ble.t5SetMassageEnable
import com.example.sihookuiklydemo.t5.ble.t5SetMassageMode
import com.example.sihookuiklydemo.t5.ble.t5SetMassageStrength
import com.example.sihookuiklydemo.t5.ble.t5SetMassageTime
import com.example.sihookuiklydemo.t5.ble.t5SetSedentaryEnable
import com.example.sihookuiklydemo.t5.ble.t5SetSedentaryRemindMode
import com.example.sihookuiklydemo.t5.ble.t5SetSedentaryTime
import com.example.sihookuiklydemo.t5.component.T5MassageSettingsDialogView
import com.example.sihookuiklydemo.t5.component.T5SedentaryReminderDialogView
import com.example.sihookuiklydemo.t5.component.T5SedentaryReminderDialogViewAttr
import com.example.sihookuiklydemo.t5.component.T5SedentaryReminderDialogViewEvent
import com.example.sihookuiklydemo.t5.component.T5SettingsSheet
import com.example.sihookuiklydemo.t5.component.T5SheetType
import com.example.sihookuiklydemo.t5.component.T5SmartLumbarDialogView
import com.example.sihookuiklydemo.t5.component.T5SmartLumbarDialogViewAttr
import com.example.sihookuiklydemo.t5.component.T5SmartLumbarDialogViewEvent
import com.example.sihookuiklydemo.t5.component.heating.T5HeatingSettingsDialogView
import com.example.sihookuiklydemo.utils.DEVICESTATE
import com.tencent.kuikly.core.annotations.Page
import com.tencent.kuikly.core.base.Animation
import com.tencent.kuikly.core.base.BoxShadow
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.Scale
import com.tencent.kuikly.core.base.Translate
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.ViewRef
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.base.event.PanGestureParams
import com.tencent.kuikly.core.directives.ConditionView
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.Blur
import com.tencent.kuikly.core.views.BlurView
import com.tencent.kuikly.core.views.Canvas
import com.tencent.kuikly.core.views.DivAttr
import com.tencent.kuikly.core.views.DivEvent
import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.ImageView
import com.tencent.kuikly.core.views.Modal
import com.tencent.kuikly.core.views.Scroller
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.TextAttr
import com.tencent.kuikly.core.views.TextView
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.SliderPage
import com.tencent.kuikly.core.views.compose.SliderPageView
import kotlin.math.PI
import kotlin.math.roundToInt

/**
 * T5 主控制页面。
 */
@Page("T5MainControlPage")
class T5MainControlPage : BasePager() {
    /**
     * Design-size constants for the chair stage. They are scaled with wdp and hdp wherever they
     * are used, so 260 by 387 is the unscaled box that every chair image and overlay is centred
     * in.
     */
    private companion object {
        const val CHAIR_IMAGE_WIDTH = 260
        const val CHAIR_IMAGE_HEIGHT = 387

        private const val TAG: String = "T5MainControlPage" // 模块日志标签
    }

    /**
     * The four functions behind the tiles and the slider pages. A tab's position in functionTabs,
     * not its ordinal, is the index stored in selectedFunctionTab and used as the slider page
     * index.
     */
    private enum class FunctionTab {
        MASSAGE,
        LUMBAR,
        WAVE,
        HEAT
    }

    /**
     * Read by restoreAirbag, together with backupAirbagMode and backupAirbagPressure, when the
     * airbag sheet is cancelled.
     */
    private var backupAirbagMemoryEnable = false
    /**
     * Snapshots written by openHeatingDialog and read back by restoreHeating on cancel. This lets
     * a preview that already changed the chair overlays and the heat slider be undone without
     * sending anything to the device.
     */
    private var backupHeatingEnable = false
    private var backupHeatingHeadEnable = false
    private var backupHeatingLumbarEnable = false
    /**
     * Restored by restoreMassage when the massage sheet is cancelled, along with the mode,
     * strength and time backups declared further down.
     */
    private var backupMassageEnable = false
    // 弹窗打开前的外层状态备份，取消弹窗时恢复
    private var backupSedentaryEnable = false
    /**
     * Handles returned by addNotify in created. pageWillDestroy passes each one back to
     * removeNotify together with its event name, so each handle must stay paired with the name it
     * was registered under.
     */
    private var bleDataRef: String = ""
    private var connectRef: String = ""
    /**
     * Set by the SliderPage ref callback once the slider is built. It is null before that, so
     * every scrollToPage call goes through a safe call and quietly does nothing that early.
     */
    private var functionSliderRef: ViewRef<SliderPageView>? = null


    /**
     * Incremented by nextFunctionSliderSwitchVersion on every tab switch and every close. Delayed
     * tasks capture the value when they are scheduled and act only if it is still current.
     * Example: a close schedules its hide under version 4; a tab click 200 ms later makes the
     * counter 5, so the hide sees 4 ≠ 5 and leaves the slider open.
     */
    private var functionSliderSwitchVersion = 0

    private var unbindRef: String = ""

    /**
     * This order fixes the tile order, the slider page order and the range that every coerceIn(0,
     * lastIndex) clamps to. Reordering the list moves all three together.
     */
    private val functionTabs: List<FunctionTab> = listOf(
        FunctionTab.MASSAGE,
        FunctionTab.LUMBAR,
        FunctionTab.WAVE,
        FunctionTab.HEAT,
    )

    // ── 观察属性 ──────────────────────────────────────────────────────────────
    private var titleDeviceName by observable("")
    /**
     * Starts disconnected and is replaced from the page params in initPageParams and from
     * DEVICE_CONNECT_STATE notifications. Reaching CONNECTED through either path triggers
     * queryAllInfo in created.
     */
    private var connectState by observable(DEVICESTATE.DISCONNECTED)
    /**
     * Filled from device-info property 5 and clamped to 0..100. isCharge comes from property 14,
     * and both appear only in the status line under the title.
     */
    private var batteryPercent by observable(0)
    private var isCharge by observable(false)
    /**
     * applySedentary and previewSedentary keep this true only while the time is above zero, and
     * the card shows the minutes only while it is true.
     */
    private var sedentaryEnable by observable(false)
    private var sedentaryTime by observable(0)
    /**
     * Cushion heating state. A heatingTime of 0 is shown as 15 minutes and replaced by 15 when
     * heating is started from the page. The head and lumbar pairs below drive only the chair
     * overlays and the heating dialog.
     */
    private var heatingEnable by observable(false)
    private var heatingLevel by observable(0)
    private var heatingTime by observable(0)
    private var heatingHeadEnable by observable(false)
    private var heatingHeadLevel by observable(0)
    private var heatingLumbarEnable by observable(false)
    private var heatingLumbarLevel by observable(0)
    /**
     * Mirrored from the device and shown in the ambient light dialog. Every device update and
     * every apply helper accepts only modes 1, 2 or 4 and keeps or falls back otherwise, and a
     * device colour readback never changes ambientLightColor.
     */
    private var ambientLightEnable by observable(false)
    private var ambientLightBrightness by observable(0)
    private var ambientLightColor by observable(Color.TRANSPARENT)
    // Reactive state behind the page's dialogs, panels, sliders and selections
    private var ambientLightMode by observable(0)
    /**
     * Airbag mode as reported by the device, clamped to 0..4 on receipt. The page itself only
     * writes 1 or 2, and together with airbagMemoryEnable it decides both the mode label and the
     * sheet's three-way option.
     */
    private var airbagMode by observable(0)
    /**
     * Lumbar pressure 0..100. It drives the lumbar slider and the ten-level dialogs, where the
     * level is pressure / 10 clamped to 1..10.
     */
    private var airbagPressure by observable(0)
    private var airbagMemoryEnable by observable(false)
    /**
     * After any apply or preview, mode is 1-based into massageModeNames, strength is 1..3 and time
     * is 5..30 minutes.
     */
    private var massageEnable by observable(false)
    private var massageStrength by observable(0)
    private var massageMode by observable(0)
    private var massageTime by observable(0)

    /**
     * Each flag mounts its modal through vif in dialogs. The dialog callbacks clear the flag
     * themselves on dismiss, cancel or confirm.
     */
    private var showSedentaryDialog by observable(false)
    private var showHeatingDialog by observable(false)
    private var showAirbagDialog by observable(false)
    private var showMassageDialog by observable(false)
    private var showMassageSettingsDialog by observable(false)
    private var showSmartLumbarDialog by observable(false)
    private var showAmbientLightDialog by observable(false)

    /**
     * State for the standalone massage panel. closeMassagePanel closes it in two steps: it marks
     * the panel closing first and drops the visual-open flag on the next 16 ms tick.
     */
    private var showMassagePanel by observable(false)
    private var massagePanelAnimating by observable(false)
    private var massagePanelClosing by observable(false)
    private var massagePanelHeight by observable(0f)
    private var massagePanelVisualOpen by observable(false)

    /**
     * Lumbar counterpart of the massage panel state, closed in the same two steps by
     * closeLumbarPanel.
     */
    private var showLumbarPanel by observable(false)
    private var lumbarPanelClosing by observable(false)
    private var lumbarPanelHeight by observable(0f)
    private var lumbarPanelVisualOpen by observable(false)

    /**
     * Wave time bar state. waveSelectedTime is the chosen duration, kept within 30..240 minutes by
     * the slider and shown clamped to that range.
     */
    private var showWavePanel by observable(false)
    private var wavePanelClosing by observable(false)
    private var wavePanelHeight by observable(0f)
    private var wavePanelVisualOpen by observable(false)
    private var waveSelectedTime by observable(0)
    private var wavePlaying by observable(false)
    private var pendingOpenWaveEditor by observable(false)

    /**
     * Wave time editor panel. showWaveEditorPanel sets its height first and sets the visual-open
     * flag one tick later, so the opening can animate.
     */
    private var showWaveTimeEditPanel by observable(false)
    private var waveTimeEditPanelClosing by observable(false)
    private var waveTimeEditPanelHeight by observable(0f)
    private var waveTimeEditPanelVisualOpen by observable(false)

    // ── 滑条状态（波浪/按摩/腰托/加热）──────────────────────────────────────────
    private var waveSliderThumbLeft by observable(0f)
    /**
     * The same five fields repeat for the wave, massage, lumbar and heat sliders. ThumbLeft and
     * Progress hold a dragged position, and -1 in either tells the helpers to derive it from the
     * model value instead. Dragging switches the 0.16 s easing off so the thumb tracks the finger,
     * and the PanStart pair records where a thumb drag began.
     */
    private var waveSliderProgress by observable(0f)
    private var waveSliderDragging by observable(false)
    private var waveSliderPanStartPageX by observable(0f)
    private var waveSliderPanStartProgress by observable(0f)

    private var massageSliderThumbLeft by observable(0f)
    private var massageSliderProgress by observable(0f)
    private var massageSliderDragging by observable(false)
    private var massageSliderPanStartPageX by observable(0f)
    private var massageSliderPanStartProgress by observable(0f)

    private var lumbarSliderThumbLeft by observable(0f)
    private var lumbarSliderProgress by observable(0f)
    private var lumbarSliderDragging by observable(false)
    private var lumbarSliderPanStartPageX by observable(0f)
    private var lumbarSliderPanStartProgress by observable(0f)

    private var heatSliderThumbLeft by observable(0f)
    private var heatSliderProgress by observable(0f)
    private var heatSliderDragging by observable(false)
    private var heatSliderPanStartPageX by observable(0f)
    private var heatSliderPanStartProgress by observable(0f)

    // ── 其他状态 ──────────────────────────────────────────────────────────────
    private var lumbarActiveButton by observable(0)
    /**
     * Index into quickModeNames. 4 is the off state that the switch pill toggles against mode 0,
     * and the status line reads it the same way.
     */
    private var selectedQuickMode by observable(0)
    /**
     * Wrapped into smartLumbarModeNames by a positive modulo, so the starting value 2 shows the
     * first name.
     */
    private var smartLumbarModeIndex by observable(2)
    /**
     * Index into functionTabs, or -1 once closeFunctionSlider's delayed hide has run. A negative
     * value means no selection: the health panel is shown, the tiles use their plain icons and the
     * chair shows HOME.
     */
    private var selectedFunctionTab by observable(0)
    /**
     * The slider opens by setting a 422 hdp height with the content shifted up 190 hdp, then
     * sliding the content to 0 one tick later. It closes by shrinking to 232 hdp with the same
     * upward shift and is hidden after 450 ms.
     */
    private var functionSliderVisible by observable(false)
    private var functionSliderClosing by observable(false)
    private var functionSliderHeight: Float by observable(0f)
    private var functionSliderOffsetY by observable(0f)
    /**
     * Set while a collapse to home is running, so the chair shows HOME and the heat overlay drops
     * at once, before the delayed hide clears the tab.
     */
    private var functionSliderReturningHome by observable(false)
    /**
     * The outgoing chair mode, kept during a tab-to-tab switch so chairImageStage draws only two
     * images. When it is null or equal to the current mode, the stage draws all seven instead. It
     * is cleared 460 ms after a switch and when the slider finishes closing.
     */
    private var previousChairVisualMode by observable<ChairVisualMode?>(ChairVisualMode.HOME)

    /**
     * Throttle flag. It is true for 400 ms after each accepted tile click, and selectFunctionTab
     * ignores clicks while it is set.
     */
    private var functionTabClickLocked by observable(false)

    // -1 means no click-triggered slider animation is pending
    private var functionSliderAnimatedTargetIndex: Int = -1
    /**
     * Starting values for the remaining backups. openSedentaryDialog and openHeatingDialog
     * overwrite theirs before their dialog is shown.
     */
    private var backupSedentaryTime: Int = 60
    private var backupHeatingLevel: Int = 2
    private var backupHeatingTime: Int = 15
    private var backupHeatingHeadLevel: Int = 1
    private var backupHeatingLumbarLevel: Int = 1
    private var backupAirbagMode: Int = 1
    private var backupAirbagPressure: Int = 50
    private var backupMassageStrength: Int = 1
    private var backupMassageMode: Int = 1
    private var backupMassageTime: Int = 15

    /**
     * Its size bounds massageMode to 1..5 in every clamp. massageModeName spells out the same five
     * names in the same order, so the two must change together.
     */
    private val massageModeNames: Array<String> = arrayOf("舒展", "推拿", "猫步", "深压", "蜂振")
    /**
     * Label order used by airbagModeName: index 2 when memory is on, 1 for airbag mode 2, and 0
     * otherwise.
     */
    private val airbagModeNames: Array<String> = arrayOf("基础", "后仰", "记忆")
    /**
     * Its last index, 4, is the off mode handled by the else branch of applyQuickMode.
     */
    private val quickModeNames: Array<String> = arrayOf("工作模式", "放松模式", "阅读模式", "午休模式", "自定义")
    private val smartLumbarModeNames: Array<String> = arrayOf("智能追腰", "呼吸舒腰")

    /**
     * One chair picture per state. The _ON variants show massage or wave while running, and each
     * mode has its own asset and width in chairVisualAsset and chairVisualWidth.
     */
    private enum class ChairVisualMode {
        HOME,
        MASSAGE,
        MASSAGE_ON,
        LUMBAR,
        WAVE,
        WAVE_ON,
        HEAT
    }

    /**
     * Layers a full-screen background, the fixed top bar, then a scroller with the hero panel,
     * tiles and function slider. The dialogs are added last so that modals sit above everything
     * else.
     */
    override fun body(): ViewBuilder {
        return {
            attr { size(pagerData.pageViewWidth, pagerData.pageViewHeight) }
            Image {
                attr {
                    src(t5PageAsset("t5_home_bg.png"))
                    resizeCover()
                    absolutePosition(0f, 0f, 0f, 0f)
                }
            }
            // The builder helpers return lambdas, so each is invoked with () to add its views to
            // this container.
            fixedTopBar()()
            Scroller {
                attr { flex(1f) }
                View {
                    attr {
                        // The minimum height keeps the scroll content filling the screen below the
                        // bar, so the repeated background covers it even when the slider is
                        // collapsed.
                        minHeight(scrollContentMinHeight())
                        padding(bottom = getHdp(18))
                    }
                    Image {
                        attr {
                            src(t5PageAsset("t5_home_bg.png"))
                            resizeCover()
                            absolutePosition(0f, 0f, 0f, 0f)
                        }
                    }
                    heroPanel()
                    functionGrid()()
                    functionSliderPage()()
                }
            }
            dialogs()()
        }
    }

    /**
     * Pads the bar down by topSafePadding so it clears the system status or navigation bar.
     */
    private fun fixedTopBar(): ViewBuilder {
        return {
            View {
                attr {
                    padding(top = topSafePadding())
                }
                topBar()()
            }
        }
    }

    private fun topBar(): ViewBuilder {
        return {
            View {
                attr {
                    width(panelWidth())
                    alignSelfCenter()
                    padding(top = getHdp(0), bottom = getHdp(0))
                    flexDirectionRow()
                    alignItemsCenter()
                }
                // The back button closes this page through the router module.
                circleIconButton("t5_device_back.png") {
                    acquireModule<RouterModule>("KRRouterModule").closePage()
                }()
                View {
                    attr {
                        flex(1f)
                        marginLeft(getWdp(16))
                    }
                    Text {
                        attr {
                            text(titleDeviceName)
                            color(theme.colors.mainTextColor)
                            fontSize(getWsp(18))
                            fontWeightBold()
                            useDpFontSizeDim(true)
                        }
                    }
                    connectStateView()()
                }
                // This button and the first side action in heroPanel open the same device-info
                // page with the same title.
                circleIconButton("t5_device_more_h300.png") {
                    KLog.i("T5MainControlPage", "点击T5更多设置入口，打开设备信息页")
                    openNameWithTitle("t5DeviceInfo", "更多设置")
                }()
            }
        }
    }

    private fun circleIconButton(asset: String, onClick: () -> Unit): ViewBuilder {
        return {
            View {
                // On fold devices the height scales with getHdp instead of getWdp. Every square
                // icon on this page repeats the same pattern.
                attr { size(getWdp(50), if (UIAdapter.isFold()) getHdp(50) else getWdp(50)) }
                event { click { onClick() } }
                Image {
                    attr {
                        src(t5PageAsset(asset))
                        resizeContain()
                        size(getWdp(50), if (UIAdapter.isFold()) getHdp(50) else getWdp(50))
                    }
                }
            }
        }
    }

    /**
     * Shows a connected or disconnected icon and label from connectState, then the battery
     * percent. A charging suffix is appended while isCharge is true.
     */
    private fun connectStateView(): ViewBuilder {
        return {
            View {
                attr {
                    marginTop(getHdp(2))
                    flexDirectionRow()
                    alignItemsCenter()
                }
                Image {
                    attr {
                        src(
                            t5PageAsset(
                                if (connectState == DEVICESTATE.CONNECTED) {
                                    "t5_connected.png"
                                } else {
                                    "t5_disconnected.png"
                                }
                            )
                        )
                        resizeContain()
                        size(getWdp(16), if (UIAdapter.isFold()) getHdp(16) else getWdp(16))
                    }
                }
                Text {
                    attr {
                        marginLeft(getWdp(4))
                        text(if (connectState == DEVICESTATE.CONNECTED) "已连接" else "未连接")
                        color(
                            if (connectState == DEVICESTATE.CONNECTED) {
                                theme.colors.red
                            } else {
                                theme.colors.grey_4
                            }
                        )
                        fontSize(getWsp(12))
                        useDpFontSizeDim(true)
                    }
                }
                Text {
                    attr {
                        marginLeft(getWdp(8))
                        text("${batteryPercent}%${if (isCharge) " 充电中" else ""}")
                        color(theme.colors.grey_4)
                        fontSize(getWsp(12))
                        useDpFontSizeDim(true)
                    }
                }
            }
        }
    }

    /**
     * Picks the chair picture in priority order. A pending return home wins, then no selection or
     * a hidden slider gives HOME, then the wave tab while playing gives WAVE_ON. Otherwise the
     * selected tab's picture is used, with massage split on massageEnable. Example: tab index 2
     * with wavePlaying true gives WAVE_ON, and the same tab gives HOME as soon as a collapse
     * begins.
     */
    private fun currentChairVisualMode(): ChairVisualMode = when {
        functionSliderReturningHome -> ChairVisualMode.HOME
        selectedFunctionTab < 0 || !functionSliderVisible -> ChairVisualMode.HOME
        functionTabs.getOrNull(selectedFunctionTab) == FunctionTab.WAVE && wavePlaying -> ChairVisualMode.WAVE_ON
        else -> when (functionTabs.getOrNull(selectedFunctionTab)) {
            FunctionTab.LUMBAR -> ChairVisualMode.LUMBAR
            FunctionTab.WAVE -> ChairVisualMode.WAVE
            FunctionTab.MASSAGE -> if (massageEnable) ChairVisualMode.MASSAGE_ON else ChairVisualMode.MASSAGE
            FunctionTab.HEAT -> ChairVisualMode.HEAT
            else -> ChairVisualMode.HOME
        }
    }

    /**
     * Only the image matching the current mode is opaque. The others stay laid out at opacity 0,
     * so a change fades between them.
     */
    private fun chairImageOpacity(mode: ChairVisualMode): Float =
        if (currentChairVisualMode() == mode) 1f else 0f

    /**
     * Hidden images shrink to 0.97. The wide wave and lumbar pictures grow to 1.03 when shown, and
     * the rest show at 1.
     */
    private fun chairImageScale(mode: ChairVisualMode): Float = when {
        currentChairVisualMode() != mode -> 0.97f
        mode == ChairVisualMode.WAVE -> 1.03f
        mode == ChairVisualMode.WAVE_ON -> 1.03f
        mode == ChairVisualMode.LUMBAR -> 1.03f
        else -> 1f
    }

    /**
     * Wave and lumbar pictures shift 8 wdp to the left when shown, which balances their wider 286
     * wdp box inside the 260 wdp stage.
     */
    private fun chairImageOffsetX(mode: ChairVisualMode): Float = when {
        currentChairVisualMode() != mode -> 0f
        mode == ChairVisualMode.WAVE -> (-8).wdp
        mode == ChairVisualMode.WAVE_ON -> (-8).wdp
        mode == ChairVisualMode.LUMBAR -> (-8).wdp
        else -> 0f
    }

    /**
     * The slider width is 95% of the panel width, raised to minWidth plus 160 wdp if that is
     * larger. Every slider passes 30, so the floor is 30 + 160 wdp.
     */
    private fun panelSliderWidth(minWidth: Float): Float = (panelWidth() * 0.95f).coerceAtLeast(minWidth + 160.wdp)

    /**
     * A row of a 34 wdp spacer, the chair stage centred in the remaining width, and a 50 wdp
     * column of side actions. The health panel overlays the chair only while no tab is selected.
     */
    private fun ViewContainer<*, *>.heroPanel() {
        View {
            attr {
                width(panelWidth())
                alignSelfCenter()
                height(387.hdp)
                marginTop((-2).hdp)
                flexDirectionRow()
            }
            View {
                attr {
                    width(34.wdp)
                }
            }
            View {
                attr {
                    flex(1f)
                    alignItemsCenter()
                }
                chairImageStage()
            }
            View {
                attr {
                    width(50.wdp)
                    paddingTop(8.hdp)
                    alignItemsCenter()
                }
                // sideAction returns a function that takes the container, so it is applied to this
                // container with invoke.
                sideAction("t5_device_more_h300.png") {
                    KLog.i("T5MainControlPage", "点击T5右侧设备详情入口，打开设备信息页")
                    openNameWithTitle("t5DeviceInfo", "更多设置")
                }.invoke(this)
                sideAction("t5_light.png") {
                    KLog.i("T5MainControlPage", "点击T5右侧氛围灯入口，打开氛围灯弹窗")
                    openAmbientLightDialog()
                }.invoke(this)
            }
            vif({ selectedFunctionTab < 0 }) {
                healthPanel(true)
            }
        }
    }

    /**
     * A relatively positioned, clipped stage of the design size. The images inside are absolute
     * and centred, so pictures of different widths line up. The heating overlay is added last in
     * both branches so it sits above whichever chair image is visible.
     */
    private fun ViewContainer<*, *>.chairImageStage() {
        View {
            attr {
                size(CHAIR_IMAGE_WIDTH.wdp, CHAIR_IMAGE_HEIGHT.hdp)
                positionRelative()
                overflow(false)
            }
            val outgoingMode = previousChairVisualMode
            val incomingMode = currentChairVisualMode()
            // While the mode changes only the outgoing and incoming images are drawn.
            if (outgoingMode != null && outgoingMode != incomingMode) {
                chairVisualImage(outgoingMode, chairVisualAsset(outgoingMode), chairVisualWidth(outgoingMode), CHAIR_IMAGE_HEIGHT.hdp)
                chairVisualImage(incomingMode, chairVisualAsset(incomingMode), chairVisualWidth(incomingMode), CHAIR_IMAGE_HEIGHT.hdp)
                heatingChairOverlay()
            } else {
                chairVisualImage(ChairVisualMode.HOME, "t5_chair.png", CHAIR_IMAGE_WIDTH.wdp, CHAIR_IMAGE_HEIGHT.hdp)
                chairVisualImage(ChairVisualMode.MASSAGE, "t5_massage_entry.png", 272.wdp, CHAIR_IMAGE_HEIGHT.hdp)
                chairVisualImage(ChairVisualMode.MASSAGE_ON, "t5_massage_entry_on.png", 272.wdp, CHAIR_IMAGE_HEIGHT.hdp)
                chairVisualImage(ChairVisualMode.LUMBAR, "t5_wasit.png", 286.wdp, CHAIR_IMAGE_HEIGHT.hdp)
                chairVisualImage(ChairVisualMode.WAVE, "t5_wave_chair.png", 286.wdp, CHAIR_IMAGE_HEIGHT.hdp)
                chairVisualImage(ChairVisualMode.WAVE_ON, "t5_wave_chair_on.png", 286.wdp, CHAIR_IMAGE_HEIGHT.hdp)
                chairVisualImage(ChairVisualMode.HEAT, "t5_heat_chair.png", CHAIR_IMAGE_WIDTH.wdp, CHAIR_IMAGE_HEIGHT.hdp)
                heatingChairOverlay()
            }
        }
    }

    /**
     * Must match the asset that the all-images branch of chairImageStage passes for each mode,
     * because the two-image branch looks assets up here instead.
     */
    private fun chairVisualAsset(mode: ChairVisualMode): String = when (mode) {
        ChairVisualMode.HOME -> "t5_chair.png"
        ChairVisualMode.MASSAGE -> "t5_massage_entry.png"
        ChairVisualMode.MASSAGE_ON -> "t5_massage_entry_on.png"
        ChairVisualMode.LUMBAR -> "t5_wasit.png"
        ChairVisualMode.WAVE -> "t5_wave_chair.png"
        ChairVisualMode.WAVE_ON -> "t5_wave_chair_on.png"
        ChairVisualMode.HEAT -> "t5_heat_chair.png"
    }

    /**
     * Must match the widths used in the all-images branch of chairImageStage. The two-image branch
     * relies on these so that a cross-fade keeps each picture's size.
     */
    private fun chairVisualWidth(mode: ChairVisualMode): Float = when (mode) {
        ChairVisualMode.HOME,
        ChairVisualMode.HEAT -> CHAIR_IMAGE_WIDTH.wdp
        ChairVisualMode.MASSAGE,
        ChairVisualMode.MASSAGE_ON -> 272.wdp
        ChairVisualMode.LUMBAR,
        ChairVisualMode.WAVE,
        ChairVisualMode.WAVE_ON -> 286.wdp
    }

    /**
     * Centres each image in the stage: left = (260 wdp − width) / 2, so a 286 wdp picture starts
     * 13 wdp left of the stage edge. Heights equal the stage height, so top comes out 0.
     */
    private fun ViewContainer<*, *>.chairVisualImage(mode: ChairVisualMode, asset: String, imageWidth: Float, imageHeight: Float) {
        Image {
            attr {
                src(t5PageAsset(asset))
                resizeContain()
                positionAbsolute()
                left((CHAIR_IMAGE_WIDTH.wdp - imageWidth) / 2f)
                top((CHAIR_IMAGE_HEIGHT.hdp - imageHeight) / 2f)
                size(imageWidth, imageHeight)
                opacity(chairImageOpacity(mode))
                transform(
                    scale = Scale(chairImageScale(mode), chairImageScale(mode)),
                    translate = Translate(0f, 0f, chairImageOffsetX(mode), 0f)
                )
                // The 0.42 s ease is keyed on the current mode, so opacity, scale and shift all
                // animate together whenever the mode changes.
                animation(Animation.easeInOut(0.42f), currentChairVisualMode())
            }
        }
    }

    /**
     * Three zone overlays for the headrest, lumbar and cushion at fixed design offsets. Each
     * receives a lambda, so its enable flag is read when the attributes are evaluated.
     */
    private fun ViewContainer<*, *>.heatingChairOverlay() {
        heatingZoneOverlay("t5_heat_headrest_overlay.png", 35.25f.wdp, 16f.hdp, 144.5f.wdp, 98f.hdp) { heatingHeadEnable }
        heatingZoneOverlay("t5_heat_lumbar_overlay.png", 37.5f.wdp, 126.75f.hdp, 196.75f.wdp, 134.75f.hdp) { heatingLumbarEnable }
        heatingZoneOverlay("t5_heat_cushion_overlay.png", 37.75f.wdp, 164f.hdp, 217.25f.wdp, 163f.hdp) { heatingEnable }
    }

    /**
     * Shows one heating zone image at an absolute offset inside the chair stage.
     */
    private fun ViewContainer<*, *>.heatingZoneOverlay(
        asset: String,
        offsetX: Float,
        offsetY: Float,
        boxWidth: Float,
        boxHeight: Float,
        enabled: () -> Boolean
    ) {
        Image {
            attr {
                src(t5PageAsset(asset))
                resizeContain()
                positionAbsolute()
                left(offsetX)
                top(offsetY)
                size(boxWidth, boxHeight)
                opacity(if (shouldShowHeatingOverlay() && enabled()) 1f else 0f)
                // The 0.16 s fade is keyed on the same condition as the opacity, so the zone fades
                // whenever heating visibility or that zone's flag changes.
                animation(Animation.easeInOut(0.16f), shouldShowHeatingOverlay() && enabled())
            }
        }
    }

    /**
     * True while the heat tab's slider is open and not returning home, or while the heating dialog
     * is shown. This lets dialog previews light the zones even from another tab.
     */
    private fun shouldShowHeatingOverlay(): Boolean =
        (functionSliderVisible && !functionSliderReturningHome && functionTabs.getOrNull(selectedFunctionTab) == FunctionTab.HEAT) ||
            showHeatingDialog

    /**
     * A blurred pill holding three metric columns. The Blur fills the pill behind the row, and the
     * row is placed absolutely on top of it.
     */
    private fun ViewContainer<*, *>.healthPanel(overlayOnChair: Boolean) {
        KLog.i(
            "T5MainControlPage",
            "绘制T5健康数据面板：使用Kuikly Blur组件实现自定义毛玻璃，overlayOnChair=$overlayOnChair"
        )
        View {
            attr {
                healthPanelStyle(this@T5MainControlPage, overlayOnChair, this)
            }

            Blur {
                healthPanelBlur(this)
            }

            View {
                healthPanelRow(this@T5MainControlPage, this)
            }
        }
    }

    /**
     * When overlayOnChair is true the panel is pinned 316 hdp from the top and stretched between both sides;
     * otherwise it stays in flow with a -2 hdp top margin that pulls it up over the element above.
     */
    private fun healthPanelStyle(page: T5MainControlPage, overlayOnChair: Boolean, attr: DivAttr) {
        attr.width(page.panelWidth())
        attr.alignSelfCenter()
        attr.height(getHdp(62))
        if (overlayOnChair) {
            attr.absolutePosition(top = getHdp(316), left = 0.0f, right = 0.0f)
        } else {
            attr.marginTop(getHdp(-2))
        }
        attr.allCenter()
        attr.size(page.panelWidth(), getHdp(62))
        attr.backgroundColor(1090519039L)
        attr.borderRadius(getHdp(31))
        attr.boxShadow(BoxShadow(0.0f, getHdp(3), getHdp(16.2f), Color(218103808L)))
    }

    /**
     * Fills the pill absolutely and blurs what lies beneath it at the given radius.
     */
    private fun healthPanelBlur(blur: BlurView) {
        blur.attr {
            absolutePositionAllZero()
            height(getHdp(62))
            blurRadius(0.1f)
        }
    }

    /**
     * The row spans the pill and spaces three metrics evenly. Their values are fixed strings that
     * nothing on the page updates.
     */
    private fun healthPanelRow(page: T5MainControlPage, view: DivView) {
        view.attr {
            width(page.panelWidth())
            height(getHdp(62))
            absolutePosition(0.0f, 0.0f, 0.0f, 0.0f)
            flexDirectionRow()
            alignItemsCenter()
            justifyContentSpaceAround()
        }
        page.healthMetric("08", "12", "按摩时长")(view)
        page.healthMetric("12", "47", "热敷时长")(view)
        page.healthMetric("32", "53", "拉伸时长")(view)
    }

    /**
     * Shows minutes and seconds in bold with smaller unit text, bottom-aligned by
     * alignItemsFlexEnd, and the label underneath.
     */
    private fun healthMetric(minutes: String, seconds: String, label: String): (ViewContainer<*, *>) -> Unit {
        return { view ->
            view.View {
                attr {
                    width(getWdp(88))
                    alignItemsCenter()
                }
                View {
                    attr {
                        flexDirectionRow()
                        alignItemsFlexEnd()
                    }
                    Text {
                        attr {
                            text(minutes)
                            color(theme.colors.mainTextColor)
                            fontSize(getWsp(16))
                            fontWeightBold()
                            useDpFontSizeDim(true)
                        }
                    }
                    Text {
                        attr {
                            text("分")
                            color(theme.colors.mainTextColor)
                            fontSize(getWsp(12))
                            useDpFontSizeDim(true)
                        }
                    }
                    Text {
                        attr {
                            text(seconds)
                            color(theme.colors.mainTextColor)
                            fontSize(getWsp(16))
                            fontWeightBold()
                            useDpFontSizeDim(true)
                        }
                    }
                    Text {
                        attr {
                            text("秒")
                            color(theme.colors.mainTextColor)
                            fontSize(getWsp(12))
                            useDpFontSizeDim(true)
                        }
                    }
                }
                Text {
                    attr {
                        marginTop(getHdp(2))
                        text(label)
                        color(theme.colors.grey_4)
                        fontSize(getWsp(13))
                        useDpFontSizeDim(true)
                    }
                }
            }
        }
    }

    /**
     * A 50-unit icon button with a bottom gap, stacked in the hero panel's right column.
     */
    private fun sideAction(iconName: String, onClick: () -> Unit): (ViewContainer<*, *>) -> Unit {
        return { view ->
            view.View {
                attr {
                    size(getWdp(50), if (UIAdapter.isFold()) getHdp(50) else getWdp(50))
                    marginBottom(getHdp(12))
                }
                event {
                    click {
                        onClick.invoke()
                    }
                }
                Image { attr {
                    src(t5PageAsset(iconName))
                    resizeContain()
                    size(getWdp(50), if (UIAdapter.isFold()) getHdp(50) else getWdp(50))
                } }
            }
        }
    }

    /**
     * Four tiles spread across the panel. Massage and heat pass their on flag and a time-based
     * ring value, wave passes a fixed 0.58 ring while playing, and lumbar never shows a ring.
     */
    private fun functionGrid(): (ViewContainer<*, *>) -> Unit {
        return { view ->
            view.View {
                attr {
                    width(panelWidth())
                    alignSelfCenter()
                    marginTop(getHdp(13))
                    padding(left = getWdp(2), right = getWdp(2))
                    flexDirectionRow()
                    justifyContentSpaceBetween()
                }
                functionTile(FunctionTab.MASSAGE, "按摩", massageEnable, massageCountdownProgress())(this)
                functionTile(FunctionTab.LUMBAR, "腰枕调节")(this)
                functionTile(FunctionTab.WAVE, "舒曼波", wavePlaying, 0.58f)(this)
                functionTile(FunctionTab.HEAT, "座椅加热", heatingEnable, heatingCountdownProgress())(this)
            }
        }
    }

    /**
     * Clicks go to selectFunctionTab with the tile's index, where throttling and the
     * open-or-collapse decision happen.
     */
    private fun functionTile(
        tab: FunctionTab,
        label: String,
        enabled: Boolean = false,
        progress: Float = 0.0f,
    ): (ViewContainer<*, *>) -> Unit {
        // Position of the tab in functionTabs; a tab missing from the list maps to the first one
        val index = functionTabs.indexOf(tab).coerceAtLeast(0)
        return { view ->
            view.View {
                attr {
                    width(getWdp(68))
                    alignItemsCenter()
                }
                event {
                    click {
                        selectFunctionTab(index, "点击T5功能tab：" + label)
                    }
                }
                View {
                    attr {
                        functionTileCenter()
                    }
                    View {
                        functionTileContent(enabled, this@T5MainControlPage, progress, index, tab)
                    }
                }
                Text { functionTileLabel(this@T5MainControlPage, index, label) }
            }
        }
    }

    /**
     * The outer view animates its height between 422 and 232 hdp and clips its content. The inner
     * 422 hdp column is translated by functionSliderOffsetY, so opening and closing combine a
     * height change with a vertical slide.
     */
    private fun functionSliderPage(): ViewBuilder {
        return {
            View {
                attr {
                    width(panelWidth())
                    height(functionSliderHeight)
                    alignSelfCenter()
                    overflow(true)
                    // Height changes ease over 0.42 s. closeFunctionSlider's 450 ms hide is timed
                    // to land just after this animation.
                    animation(Animation.easeInOut(0.42f), functionSliderHeight)
                }
                event {
                    animationCompletion {
                        // Only writes a log entry. Hiding is left to the 450 ms task in
                        // closeFunctionSlider, which checks the same height condition.
                        if (functionSliderClosing && functionSliderHeight <= getHdp(232)) {
                            KLog.i("T5MainControlPage", "T5功能轮播收起动画完成，等待关闭任务隐藏面板")
                        }
                    }
                }
                View {
                    attr {
                        width(panelWidth())
                        height(getHdp(422))
                        // The column slides on its own 0.42 s ease, in parallel with the outer
                        // height animation.
                        transform(Translate(0f, 0f, 0f, functionSliderOffsetY))
                        animation(Animation.easeInOut(0.42f), functionSliderOffsetY)
                    }

                    View {
                        attr {
                            height(getHdp(12))
                        }
                    }

                    SliderPage {
                        attr {
                            horizontal = true
                            scrollEnable = true
                            // defaultPageIndex sets only the first page shown. Later jumps go
                            // through functionSliderRef.scrollToPage, and the -1 no-selection
                            // value is clamped to page 0.
                            defaultPageIndex = selectedFunctionTab.coerceAtLeast(0)
                            pageItemWidth = panelWidth()
                            pageItemHeight = getHdp(178)
                            loopPlayIntervalTimeMs = 0
                            initSliderItems(functionTabs) { tab ->
                                View {
                                    attr {
                                        width(panelWidth())
                                        height(getHdp(178))
                                    }
                                    functionSliderItem(tab)()
                                }
                            }
                        }
                        ref {
                            functionSliderRef = it
                        }
                        event {
                            pageIndexDidChanged {
                                // Falls back to the current tab when the event data is not a
                                // JSONObject, then clamps into the tab range before syncing.
                                val index = (it as? JSONObject)?.optInt("index") ?: selectedFunctionTab
                                syncFunctionTabFromSlider(index.coerceIn(0, functionTabs.lastIndex))
                            }
                        }
                    }

                    controlCards()()
                    musicCard()()
                }
            }
        }
    }

    /**
     * The when is exhaustive, so adding a FunctionTab forces a matching slider page here.
     */
    private fun functionSliderItem(tab: FunctionTab): ViewBuilder {
        return when (tab) {
            FunctionTab.MASSAGE -> massageAdjustContent()
            FunctionTab.LUMBAR -> lumbarAdjustContent()
            FunctionTab.WAVE -> waveSliderContent()
            FunctionTab.HEAT -> heatSliderContent()
        }
    }

    /**
     * The massage card uses the same 166 hdp height, padding, radius and colour as the wave and
     * heat cards.
     */
    private fun massageAdjustContent(): ViewBuilder {
        return {
            View {
                attr {
                    width(panelWidth())
                    height(getHdp(166))
                    padding(getHdp(10), getWdp(12), getHdp(12), getWdp(12))
                    borderRadius(getWdp(12))
                    backgroundColor(theme.colors.grey_1a)
                    overflow(false)
                }
                massagePanelInnerContent()()
            }
        }
    }

    private fun lumbarAdjustContent(): ViewBuilder {
        return {
            View {
                attr { lumbarAdjustAttr(this@T5MainControlPage, this) }
                lumbarPanelInnerContent()()
            }
        }
    }

    // 腰枕调节卡片：与按摩调节卡片同宽、同圆角、同底色
    private fun lumbarAdjustAttr(page: T5MainControlPage, attr: DivAttr) {
        attr.width(page.panelWidth())
        attr.padding(getHdp(10), getWdp(12), getHdp(12), getWdp(12))
        attr.borderRadius(getWdp(12))
        attr.backgroundColor(page.theme.colors.grey_1a)
        attr.overflow(false)
    }

    /**
     * Unscaled 64 by 64, matching the countdown ring's fixed centre of 32 and radius of 31.
     */
    private fun DivAttr.functionTileCenter() {
        size(64f, 64f)
        allCenter()
    }

    /**
     * The icon uses the plain asset when no tab is selected, and otherwise the active or disabled
     * asset. The countdown flag is the tile's enabled value, so the ring appears only while that
     * feature is on.
     */
    private fun DivView.functionTileContent(countdown: Boolean, page: T5MainControlPage, progress: Float, index: Int, tab: FunctionTab) {
        attr { positionAbsolute(); size(64f, 64f) }
        Image {
            attr {
                src(page.t5PageAsset(page.functionTabIcon(tab, isActive = page.selectedFunctionTab >= 0 && page.selectedFunctionTab == index, isEnabled = page.selectedFunctionTab >= 0)))
                resizeContain()
                size(64f, 64f)
            }
        }
        if (countdown) {
            page.countdownRing(progress)()
        }
    }

    /**
     * With no selection every label uses the main colour. With a selection only the chosen tile
     * keeps it, and the rest turn grey.
     */
    private fun TextView.functionTileLabel(page: T5MainControlPage, index: Int, text: String) {
        attr {
            val hasSelection = page.selectedFunctionTab >= 0
            val highlighted = hasSelection && page.selectedFunctionTab == index
            marginTop(getHdp(5))
            text(text)
            color(when {
                !hasSelection || highlighted -> page.theme.colors.mainTextColor
                else -> page.theme.colors.grey_4
            })
            fontSize(getWsp(12))
            useDpFontSizeDim(true)
        }
    }

    /**
     * Draws a grey track and then a red arc that starts at the top and runs anticlockwise for
     * progress × a full turn. Progress is clamped to 0.05..1 so a short arc always shows. Example:
     * 0.5 ends at −π/2 − π, which is a half circle down the left side.
     */
    private fun countdownRing(progress: Float): ViewBuilder {
        return {
            Canvas(
                {
                    attr {
                        absolutePosition(0f, 0f, 0f, 0f)
                    }
                }
            ) { ctx, width, height ->
                val center = 32f
                val radius = 31f
                val clamped = progress.coerceIn(0.05f, 1f)
                val startAngle = (-PI / 2).toFloat()
                val endAngle = startAngle - (PI * 2).toFloat() * clamped
                ctx.apply {
                    beginPath()
                    strokeStyle(theme.colors.grey_2)
                    lineWidth(2f)
                    lineCapRound()
                    // Track ring, stopping just short of a full circle
                    arc(center, center, radius, 0f, 6.2731853f, false)
                    stroke()

                    beginPath()
                    strokeStyle(theme.colors.red)
                    lineWidth(2f)
                    lineCapRound()
                    arc(center, center, radius, startAngle, endAngle, true)
                    stroke()
                }
            }
        }
    }


    // Expanded wave panel: title row with collapse arrow, time slider, selected minutes and controls.
    private fun waveSliderContent(): ViewContainer<*, *>.() -> Unit {
        return {
            View {
                attr {
                    width(panelWidth())
                    height(getHdp(166))
                    padding(getHdp(10), getWdp(12), getHdp(12), getWdp(12))
                    borderRadius(getWdp(12))
                    backgroundColor(theme.colors.grey_1a)
                    overflow(false)
                }

                View {
                    attr {
                        width(panelWidth() - getWdp(24))
                        flexDirectionRow()
                        alignItemsCenter()
                        justifyContentSpaceBetween()
                    }
                    Text {
                        attr {
                            text("舒曼波")
                            color(theme.colors.grey_4)
                            fontSize(getWsp(12))
                            useDpFontSizeDim(true)
                        }
                    }
                    View {
                        attr {
                            size(getWdp(32), if (UIAdapter.isFold()) getHdp(32) else getWdp(32))
                            justifyContentCenter()
                            alignItemsFlexEnd()
                        }
                        event {
                            click {
                                // The arrow collapses the whole function slider back to home, not
                                // just this page.
                                closeSelectedFunctionSliderToHome("点击T5舒曼波轮播面板收起箭头")
                                KLog.i("T5MainControlPage", "点击T5舒曼波轮播面板收起箭头")
                            }
                        }
                        Image {
                            attr {
                                src(t5PageAsset("t5_panel_arrow_up.png"))
                                resizeContain()
                                size(getWdp(24), if (UIAdapter.isFold()) getHdp(24) else getWdp(24))
                            }
                        }
                    }
                }
                waveTimeSlider().invoke(this)
                View {
                    attr {
                        marginTop(getHdp(18))
                        flexDirectionRow()
                        alignItemsCenter()
                    }
                    View {
                        attr {
                            flex(1f)
                            flexDirectionRow()
                            alignItemsFlexEnd()
                        }
                        Text {
                            attr {
                                // The display is clamped to 30..240, the range the wave slider
                                // maps onto, so an unset 0 shows as 30.
                                text(waveSelectedTime.coerceIn(30, 240).toString())
                                color(theme.colors.mainTextColor)
                                fontSize(getWsp(32))
                                fontWeightBold()
                                useDpFontSizeDim(true)
                            }
                        }
                        Text {
                            attr {
                                marginLeft(getWdp(4))
                                marginBottom(getHdp(5))
                                text("分钟")
                                color(theme.colors.grey_4)
                                fontSize(getWsp(12))
                                useDpFontSizeDim(true)
                            }
                        }
                    }
                    waveSettingsButton().invoke(this)
                    // Horizontal variant, so the margin goes on the left. Toggling play here
                    // changes only wavePlaying; no command is sent to the device.
                    wavePlayButton(getWdp(8), false).invoke(this)
                }
            }
        }
    }

    // Expanded seat heating panel: header, time slider, time text and controls.
    private fun heatSliderContent(): ViewContainer<*, *>.() -> Unit {
        return {
            View {
                attr {
                    width(panelWidth())
                    height(getHdp(166))
                    padding(getHdp(10), getWdp(12), getHdp(10), getWdp(12))
                    borderRadius(getWdp(12))
                    backgroundColor(theme.colors.grey_1a)
                    overflow(false)
                }
                heatPanelHeader().invoke(this)
                heatTimeSlider().invoke(this)
                View {
                    attr {
                        marginTop(getHdp(10))
                        flexDirectionRow()
                        alignItemsCenter()
                        justifyContentSpaceBetween()
                    }
                    heatTimeText().invoke(this)
                    View {
                        attr {
                            flexDirectionRow()
                            alignItemsCenter()
                        }
                        heatAdjustButton().invoke(this)
                        heatPlayButton().invoke(this)
                    }
                }
            }
        }
    }

    /**
     * Title plus a 32-unit touch area whose arrow collapses the slider to home, the same layout as
     * the wave and massage headers.
     */
    private fun heatPanelHeader(): ViewContainer<*, *>.() -> Unit {
        return {
            View {
                attr {
                    flexDirectionRow()
                    alignItemsCenter()
                    justifyContentSpaceBetween()
                }
                Text {
                    attr {
                        text("座椅加热")
                        color(theme.colors.grey_4)
                        fontSize(getWsp(12))
                        useDpFontSizeDim(true)
                    }
                }
                View {
                    attr {
                        size(getWdp(32), if (UIAdapter.isFold()) getHdp(32) else getWdp(32))
                        justifyContentCenter()
                        alignItemsFlexEnd()
                    }
                    event {
                        click {
                            closeSelectedFunctionSliderToHome("点击T5座椅加热面板收起箭头")
                            KLog.i("T5MainControlPage", "点击T5座椅加热面板收起箭头")
                        }
                    }
                    Image {
                        attr {
                            src(t5PageAsset("t5_panel_arrow_up.png"))
                            resizeContain()
                            size(getWdp(24), if (UIAdapter.isFold()) getHdp(24) else getWdp(24))
                        }
                    }
                }
            }
        }
    }


    private fun heatPanelHeaderCollapseEvent(page: T5MainControlPage, event: DivEvent) {
        event.click {
            page.closeSelectedFunctionSliderToHome("点击T5座椅加热面板收起箭头")
            KLog.i("T5MainControlPage", "点击T5座椅加热面板收起箭头")
        }
    }

    private fun heatPanelHeaderArrowImage(page: T5MainControlPage, image: ImageView) {
        image.attr {
            src(page.t5PageAsset("t5_panel_arrow_up.png"))
            resizeContain()
            size(
                width = getWdp(24),
                height = if (UIAdapter.isFold()) getHdp(24) else getWdp(24)
            )
        }
    }

    private fun heatTimeText(): (ViewContainer<*, *>) -> Unit {
        return { container ->
            container.View {
                attr {
                    flexDirectionRow()
                    alignItemsFlexEnd()
                }
                Text {
                    attr {
                        // A time of 0, which the device may report, shows as 15 minutes, the same
                        // default used when heating is started from the page.
                        text((heatingTime.takeIf { it > 0 } ?: 15).toString())
                        color(theme.colors.mainTextColor)
                        fontSize(getWsp(28))
                        fontWeightBold()
                        useDpFontSizeDim(true)
                    }
                }
                Text {
                    attr {
                        marginLeft(getWdp(5))
                        marginBottom(getHdp(4))
                        text("分钟")
                        color(theme.colors.grey_4)
                        fontSize(getWsp(12))
                        useDpFontSizeDim(true)
                    }
                }
            }
        }
    }

    /**
     * A header with a collapse arrow, then the time slider, then minutes and mode name followed by
     * three actions: the settings dialog, the strength cycle and play.
     */
    private fun massagePanelInnerContent(): (ViewContainer<*, *>) -> Unit {
        val page = this
        return { container ->
            container.View {
                attr {
                    width(page.panelWidth() - getWdp(24))
                    flexDirectionRow()
                    alignItemsCenter()
                    justifyContentSpaceBetween()
                }
                Text {
                    attr {
                        text("按摩")
                        color(theme.colors.grey_4)
                        fontSize(getWsp(12))
                        useDpFontSizeDim(true)
                    }
                }
                View {
                    attr {
                        size(
                            width = getWdp(32),
                            height = if (UIAdapter.isFold()) getHdp(32) else getWdp(32)
                        )
                        justifyContentCenter()
                        alignItemsFlexEnd()
                    }
                    event {
                        click {
                            // closeMassagePanelFromHeader collapses the slider to home when the
                            // massage page is the one showing. Otherwise it closes the standalone
                            // massage panel.
                            page.closeMassagePanelFromHeader()
                            KLog.i("T5MainControlPage", "点击T5按摩面板收起箭头")
                        }
                    }
                    Image {
                        attr {
                            src(page.t5PageAsset("t5_panel_arrow_up.png"))
                            resizeContain()
                            size(
                                width = getWdp(24),
                                height = if (UIAdapter.isFold()) getHdp(24) else getWdp(24)
                            )
                        }
                    }
                }
            }
            page.massageTimeSlider().invoke(container)
            container.View {
                attr {
                    marginTop(getHdp(12))
                    flexDirectionRow()
                    alignItemsCenter()
                }
                View {
                    attr {
                        flex(1.0f)
                        flexDirectionRow()
                        alignItemsFlexEnd()
                    }
                    Text {
                        attr {
                            text(massageTime.toString())
                            color(theme.colors.mainTextColor)
                            fontSize(getWsp(28))
                            fontWeightBold()
                            useDpFontSizeDim(true)
                        }
                    }
                    Text {
                        attr {
                            marginLeft(getWdp(4))
                            marginBottom(getHdp(4))
                            text("分钟")
                            color(theme.colors.grey_4)
                            fontSize(getWsp(12))
                            useDpFontSizeDim(true)
                        }
                    }
                    Text {
                        attr {
                            marginLeft(getWdp(8))
                            marginBottom(getHdp(4))
                            text(page.massageModeName())
                            color(theme.colors.grey_4)
                            fontSize(getWsp(12))
                            useDpFontSizeDim(true)
                        }
                    }
                }
                page.massageRoundAction("t5_adjust.png", 0f) {
                    page.openMassageSettingsDialog()
                }.invoke(this)
                page.massageStrengthButton().invoke(this)
                page.massagePlayButton().invoke(this)
            }
        }
    }

    /**
     * Container pans map the touch position, while thumb pans add the drag distance. The six steps
     * cover 5..30 minutes, and a release snaps the value to 5-minute steps.
     */
    private fun massageTimeSlider(): (ViewContainer<*, *>) -> Unit {
        val page = this
        val sliderWidth = panelSliderWidth(30f)
        val trackLength = sliderWidth - 30f
        val thumbSize = 30f
        val trackHeight = 41f
        val stepCount = 6
        val dragGestureScale = 1.4f
        val dragRange = 20.5f
        return { container ->
            container.View {
                attr {
                    marginTop(getHdp(8))
                    width(sliderWidth)
                    height(trackHeight)
                    alignSelfCenter()
                }
                event {
                    pan {
                        page.updateMassageSliderByPan(
                            it,
                            trackLength,
                            thumbSize,
                            stepCount,
                            dragRange,
                            false
                        )
                    }
                }
                page.massageSliderTrack(
                    trackLength = trackLength,
                    thumbSize = thumbSize,
                    trackHeight = trackHeight,
                    stepCount = stepCount,
                    dragGestureScale = dragGestureScale,
                    dragRange = dragRange
                ).invoke(this)
                page.massageSliderThumb(trackLength, thumbSize, trackHeight, stepCount, dragRange).invoke(this)
            }
        }
    }

    /**
     * Wraps massageSliderTrackContent as a container function so it can be invoked like the other
     * slider parts.
     */
    private fun massageSliderTrack(
        trackLength: Float,
        thumbSize: Float,
        trackHeight: Float,
        stepCount: Int,
        dragGestureScale: Float,
        dragRange: Float
    ): (ViewContainer<*, *>) -> Unit {
        val page = this
        return { container ->
            page.massageSliderTrackContent(
                stepCount,
                thumbSize,
                dragGestureScale,
                trackLength,
                trackHeight,
                page,
                dragRange,
                container
            )
        }
    }

    /**
     * With the values massageSliderTrack passes, containerWidth is the 30 thumb size, thumbSize is
     * 1.4, trackWidth is the track length and padding is 20.5. The box therefore starts at 15 −
     * 0.7 = 14.3 and the grey bar at 15, matching the lumbar track layout.
     */
    private fun massageSliderTrackContent(
        count: Int,
        containerWidth: Float,
        thumbSize: Float,
        trackWidth: Float,
        trackHeight: Float,
        page: T5MainControlPage,
        padding: Float,
        container: ViewContainer<*, *>,
    ) {
        container.View {
            attr {
                positionAbsolute()
                left((containerWidth / 2f) - (thumbSize / 2f))
                top(0f)
                width(trackWidth + thumbSize)
                height(trackHeight)
            }
            View {
                attr {
                    positionAbsolute()
                    left((thumbSize / 2f))
                    top(0f)
                    width(trackWidth)
                    height(trackHeight)
                    borderRadius(trackHeight / 2f)
                    backgroundColor(theme.colors.grey_2)
                    overflow(false)
                }
                View {
                    attr {
                        width(currentMassageProgressWidth(trackWidth, containerWidth, padding, trackHeight))
                        height(trackHeight)
                        borderRadius(trackHeight / 2f)
                        backgroundColor(theme.colors.background)
                        animation(
                            Animation.linear(if (massageSliderDragging) 0f else 0.16f),
                            currentMassageProgressWidth(trackWidth, containerWidth, padding, trackHeight),
                        )
                    }
                }
            }
            // Tick marks spread evenly between the padded ends of the track
            repeat(count) { index ->
                View {
                    attr {
                        positionAbsolute()
                        // Tick k sits at padding + (trackWidth − 2 × padding) × k / (count − 1).
                        // Example: count 6, padding 20.5 and trackWidth 300 put tick 2 at 20.5 +
                        // 259 × 2/5 = 124.1.
                        left(padding + ((trackWidth - padding * 2f) * index / (count - 1f)))
                        top((trackHeight - 14f) / 2f)
                        width(thumbSize)
                        height(14f)
                        backgroundColor(theme.colors.grey_4)
                    }
                }
            }
        }
    }

    /**
     * Called with the track length, the 30 thumb size, the 41 height, the step count and 20.5. The
     * thumb is therefore centred vertically at (41 − 30) / 2 = 5.5 and placed by the same 20.5
     * inset as the ticks. Its own pan passes true, which switches to drag-distance mode.
     */
    private fun massageSliderThumb(
        trackLeft: Float,
        thumbSize: Float,
        trackWidth: Float,
        stepCount: Int,
        trackHeight: Float,
    ): ViewContainer<*, *>.() -> Unit {
        return {
            Image {
                attr {
                    src(t5PageAsset("t5_slider_thumb.png"))
                    resizeContain()
                    positionAbsolute()
                    left(currentMassageThumbLeft(trackLeft, thumbSize, trackHeight))
                    top((trackWidth - thumbSize) / 2f)
                    size(thumbSize, thumbSize)
                    // The 0.16 s easing is keyed on the slider progress and drops to 0 while
                    // dragging, so the thumb follows the finger without lag.
                    animation(
                        Animation.linear(if (massageSliderDragging) 0f else 0.16f),
                        massageSliderProgressValue(),
                    )
                }
                event {
                    pan { params ->
                        updateMassageSliderByPan(params, trackLeft, thumbSize, stepCount, trackHeight, true)
                    }
                }
            }
        }
    }

    /**
     * Header with collapse arrow, then the pressure slider, then the percent and airbag mode label
     * next to a two-part button.
     */
    private fun lumbarPanelInnerContent(): ViewContainer<*, *>.() -> Unit {
        return {
            View {
                attr {
                    width(panelWidth() - getWdp(24))
                    flexDirectionRow()
                    alignItemsCenter()
                    justifyContentSpaceBetween()
                }
                Text {
                    attr {
                        text("腰枕调节")
                        color(theme.colors.grey_4)
                        fontSize(getWsp(12))
                        useDpFontSizeDim(true)
                    }
                }
                View {
                    attr {
                        size(getWdp(32), if (UIAdapter.isFold()) getHdp(32) else getWdp(32))
                        justifyContentCenter()
                        alignItemsFlexEnd()
                    }
                    event {
                        click {
                            closeLumbarPanelFromHeader()
                            KLog.i(TAG, "点击T5腰枕调节面板收起箭头")
                        }
                    }
                    Image {
                        attr {
                            src(t5PageAsset("t5_panel_arrow_up.png"))
                            resizeContain()
                            size(getWdp(24), if (UIAdapter.isFold()) getHdp(24) else getWdp(24))
                        }
                    }
                }
            }
            lumbarPressureSlider()(this)
            View {
                attr {
                    marginTop(getHdp(12))
                    flexDirectionRow()
                    alignItemsCenter()
                }
                View {
                    attr {
                        flex(1f)
                        flexDirectionRow()
                        alignItemsFlexEnd()
                    }
                    Text {
                        attr {
                            // The value is clamped again for display, even though every writer
                            // already keeps it within 0..100.
                            text(airbagPressure.coerceIn(0, 100).toString())
                            color(theme.colors.mainTextColor)
                            fontSize(getWsp(28))
                            fontWeightBold()
                            useDpFontSizeDim(true)
                        }
                    }
                    Text {
                        attr {
                            lumbarPercentUnitAttr()
                        }
                    }
                    Text {
                        lumbarAirbagModeText()
                    }
                }
                lumbarIconButton(
                    if (lumbarActiveButton == 0) "t5_lumbar_frame_1.png" else "t5_lumbar_frame_2.png",
                    true,
                ) {
                    // Switches the button images only. Pressure is still changed through the
                    // slider.
                    lumbarActiveButton = 0
                    KLog.i(TAG, "点击T5腰枕横向调节按钮，当前过滑条调整支撑位置")
                }(this)
                lumbarButtonDivider()(this)
                lumbarIconButton(
                    if (lumbarActiveButton == 1) "t5_lumbar_frame_3.png" else "t5_lumbar_frame_4.png",
                    false,
                ) {
                    lumbarActiveButton = 1
                    // Writes pressure 50 and sends it at once. The slider follows because
                    // applyLumbarPressureFromPanel recomputes its progress.
                    applyLumbarPressureFromPanel(50, true, "点击T5腰枕复位按钮")
                }(this)
            }
        }
    }


    // "%" unit label shown next to the lumbar pressure value
    private fun TextAttr.lumbarPercentUnitAttr() {
        marginLeft(getWdp(4))
        marginBottom(getHdp(4))
        text("%")
        color(theme.colors.grey_4)
        fontSize(getWsp(12))
        useDpFontSizeDim(true)
    }

    // Label showing the current airbag mode name
    private fun TextView.lumbarAirbagModeText() {
        attr {
            marginLeft(getWdp(8))
            marginBottom(getHdp(4))
            text(airbagModeName())
            color(theme.colors.grey_4)
            fontSize(getWsp(12))
            useDpFontSizeDim(true)
        }
    }

    /**
     * Eleven gear ticks mark pressures 0, 10, … 100. The track length is the slider width minus
     * one thumb, and edgeInset 20.5 keeps the end positions away from the rounded ends.
     */
    private fun lumbarPressureSlider(): (ViewContainer<*, *>) -> Unit {
        val thumbSize = 30f
        val trackHeight = 41f
        val gearCount = 11
        val tickWidth = 1.4f
        val edgeInset = 20.5f
        val panelWidth = panelSliderWidth(thumbSize)
        val trackWidth = panelWidth - thumbSize

        return { parent ->
            parent.View {
                attr {
                    marginTop(getHdp(8))
                    width(panelWidth)
                    height(trackHeight)
                    alignSelfCenter()
                }
                event {
                    pan {
                        updateLumbarSliderByPan(it, trackWidth, thumbSize, edgeInset, false)
                    }
                }
                lumbarSliderTrack(trackWidth, thumbSize, trackHeight, gearCount, tickWidth, edgeInset)(this)
                lumbarSliderThumb(trackWidth, thumbSize, trackHeight, edgeInset)(this)
            }
        }
    }

    private fun lumbarSliderTrack(
        trackWidth: Float,
        thumbSize: Float,
        trackHeight: Float,
        gearCount: Int,
        tickWidth: Float,
        edgeInset: Float,
    ): (ViewContainer<*, *>) -> Unit {
        return { parent ->
            parent.View {
                attr {
                    positionAbsolute()
                    // Offset by half a thumb minus half a tick, so each tick's centre lines up
                    // with the thumb's centre at the same progress.
                    left(thumbSize / 2f - (tickWidth / 2f))
                    top(0f)
                    width(trackWidth + tickWidth)
                    height(trackHeight)
                }
                this.View {
                    attr {
                        positionAbsolute()
                        left(tickWidth / 2f)
                        top(0f)
                        width(trackWidth)
                        height(trackHeight)
                        borderRadius(trackHeight / 2f)
                        backgroundColor(theme.colors.grey_2)
                        overflow(false)
                    }
                    this.View {
                        attr {
                            width(currentLumbarProgressWidth(trackWidth, edgeInset, trackHeight))
                            height(trackHeight)
                            borderRadius(trackHeight / 2f)
                            backgroundColor(theme.colors.background)
                            animation(Animation.linear(if (lumbarSliderDragging) 0.0f else 0.16f), currentLumbarProgressWidth(trackWidth, edgeInset, trackHeight))
                        }
                    }
                }
                // Gear tick marks spread evenly between the edge insets
                for (index in 0 until gearCount) {
                    this.View {
                        attr {
                            positionAbsolute()
                            // Example: trackWidth 300 and inset 20.5 put gear 5 at 20.5 + 259 ×
                            // 5/10 = 150, the same left that lumbarProgressToLeft gives for
                            // pressure 50.
                            left(edgeInset + (trackWidth - edgeInset * 2f) * index / (gearCount - 1f))
                            top((trackHeight - 14f) / 2f)
                            width(tickWidth)
                            height(14f)
                            backgroundColor(theme.colors.grey_4)
                        }
                    }
                }
            }
        }

    }

    /**
     * The thumb image is centred vertically on the track. Its left always comes from progress, so
     * the thumb reflects airbagPressure whenever no drag value is stored.
     */
    private fun lumbarSliderThumb(
        trackWidth: Float,
        thumbSize: Float,
        trackHeight: Float,
        edgeInset: Float,
    ): (ViewContainer<*, *>) -> Unit {
        return { parent ->
            parent.Image {
                attr {
                    src(t5PageAsset("t5_slider_thumb.png"))
                    resizeContain()
                    positionAbsolute()
                    left(currentLumbarThumbLeft(trackWidth, edgeInset))
                    top((trackHeight - thumbSize) / 2f)
                    size(thumbSize, thumbSize)
                    animation(Animation.linear(if (lumbarSliderDragging) 0.0f else 0.16f), lumbarSliderProgressValue())
                }
                event {
                    pan {
                        updateLumbarSliderByPan(it, trackWidth, thumbSize, edgeInset, true)
                    }
                }
            }
        }
    }

    /**
     * The left button rounds its left corners and the right button its right corners. With the 6
     * wdp divider between them, the two read as one segmented control.
     */
    private fun lumbarIconButton(assetName: String, isLeftEdge: Boolean, onClick: () -> Unit): (ViewContainer<*, *>) -> Unit {
        return { parent ->
            parent.View {
                attr {
                    width(getWdp(78))
                    height(getHdp(42))
                    if (isLeftEdge) {
                        borderRadius(getWdp(21), 0f, getWdp(21), 0f)
                    } else {
                        borderRadius(0f, getWdp(21), 0f, getWdp(21))
                    }
                    backgroundColor(theme.colors.background)
                    allCenter()
                }
                event {
                    click {
                        onClick()
                    }
                }
                this.Image {
                    attr {
                        src(t5PageAsset(assetName))
                        resizeContain()
                        size(getWdp(30), if (UIAdapter.isFold()) getHdp(30) else getWdp(30))
                    }
                }
            }
        }
    }

    private fun lumbarButtonDivider(): (ViewContainer<*, *>) -> Unit {
        return { parent ->
            parent.View {
                attr {
                    width(getWdp(6))
                    height(getHdp(42))
                    backgroundColor(theme.colors.grey_1a)
                }
            }
        }
    }


    /**
     * A 46-unit touch area around a 40-unit icon that opens the wave time editor.
     */
    private fun waveSettingsButton(): (ViewContainer<*, *>) -> Unit = { parent ->
        parent.View {
            attr {
                size(getWdp(46), if (UIAdapter.isFold()) getHdp(46) else getWdp(46))
                allCenter()
            }
            event {
                waveSettingsButtonEvent(this@T5MainControlPage, this)
            }
            this.Image {
                waveSettingsButtonImage(this@T5MainControlPage, this)
            }
        }
    }


    private fun waveSettingsButtonEvent(page: T5MainControlPage, event: DivEvent) {
        event.click {
            // 进入编辑模式
            page.openWaveEditor()
        }
    }

    private fun waveSettingsButtonImage(page: T5MainControlPage, image: ImageView) {
        image.attr {
            src(page.t5PageAsset("t5_wave_time_button.png"))
            resizeContain()
            size(getWdp(40), if (UIAdapter.isFold()) getHdp(40) else getWdp(40))
        }
    }

    /**
     * isVertical chooses a top margin with centring; otherwise the margin goes on the left. While
     * playing, the button becomes a red circle with a small pause icon.
     */
    private fun wavePlayButton(marginValue: Float, isVertical: Boolean): ViewBuilder = {
        View {
            attr {
                if (isVertical) {
                    marginTop(marginValue)
                    alignSelfCenter()
                } else {
                    marginLeft(marginValue)
                }
                size(getWdp(40), if (UIAdapter.isFold()) getHdp(40) else getWdp(40))
                if (wavePlaying) {
                    borderRadius(getWdp(20))
                    backgroundColor(theme.colors.red)
                }
                allCenter()
            }
            event {
                click {
                    wavePlaying = !wavePlaying
                    KLog.i("T5MainControlPage", "点击T5舒曼波播放按钮: playing=$wavePlaying time=$waveSelectedTime")
                }
            }
            Image {
                attr {
                    src(t5PageAsset(if (wavePlaying) "t5_pause.png" else "t5_start_play_button.png"))
                    resizeContain()
                    size(if (wavePlaying) getWdp(18) else getWdp(40), if (wavePlaying) (if (UIAdapter.isFold()) getHdp(18) else getWdp(18)) else (if (UIAdapter.isFold()) getHdp(40) else getWdp(40)))
                }
            }
        }
    }

    /**
     * Eight ticks over 30..240 minutes, so adjacent ticks are 30 minutes apart. barHeight, half
     * the 41 height (20.5), is the edge inset passed as thumbWidth to the progress helpers.
     */
    private fun waveTimeSlider(): ViewBuilder {
        val thumbSize = 30f
        val tickWidth = 1.2f
        val trackHeight = 41f
        val barHeight = trackHeight / 2f
        val sliderWidth = panelSliderWidth(30f)
        val trackLength = sliderWidth - thumbSize
        return {
            View {
                attr {
                    marginTop(getHdp(14))
                    width(sliderWidth)
                    height(trackHeight)
                    alignSelfCenter()
                }
                event {
                    pan { params ->
                        updateWaveSliderByPan(params, trackLength, thumbSize, barHeight, false)
                    }
                }
                waveSliderTrack(trackLength, thumbSize, trackHeight, 8, tickWidth, barHeight)()
                waveSliderThumb(trackLength, thumbSize, trackHeight, barHeight)()
            }
        }
    }

    /**
     * The same box-and-bar layout as the lumbar track, using the wave drag state for the fill
     * animation.
     */
    private fun waveSliderTrack(trackLength: Float, thumbSize: Float, trackHeight: Float, tickCount: Int, tickWidth: Float, barHeight: Float): ViewBuilder = {
        View {
            attr {
                positionAbsolute()
                left(thumbSize / 2f - tickWidth / 2f)
                top(0f)
                width(trackLength + tickWidth)
                height(trackHeight)
            }
            View {
                attr {
                    positionAbsolute()
                    left(tickWidth / 2f)
                    top(0f)
                    width(trackLength)
                    height(trackHeight)
                    borderRadius(trackHeight / 2f)
                    backgroundColor(theme.colors.grey_2)
                    overflow(false)
                }
                View {
                    attr {
                        width(currentWaveProgressWidth(trackLength, barHeight, trackHeight))
                        height(trackHeight)
                        borderRadius(trackHeight / 2f)
                        backgroundColor(theme.colors.background)
                        animation(Animation.linear(if (waveSliderDragging) 0f else 0.16f), currentWaveProgressWidth(trackLength, barHeight, trackHeight))
                    }
                }
            }
            repeat(tickCount) { index ->
                View {
                    attr {
                        positionAbsolute()
                        // Tick k sits at barHeight + (trackLength − 2 × barHeight) × k /
                        // (tickCount − 1), the same formula waveProgressToLeft uses, so tick 7
                        // marks 240 minutes at the far inset.
                        left(barHeight + (trackLength - barHeight * 2f) * index / (tickCount - 1).toFloat())
                        top((trackHeight - 14f) / 2f)
                        width(tickWidth)
                        height(14f)
                        backgroundColor(theme.colors.grey_4)
                    }
                }
            }
        }
    }

    /**
     * Placed by currentWaveThumbLeft with the 20.5 inset. Its pan passes true, so dragging the
     * thumb adds finger distance to the start progress.
     */
    private fun waveSliderThumb(trackLength: Float, thumbSize: Float, trackHeight: Float, barHeight: Float): ViewBuilder = {
        Image {
            attr {
                src(t5PageAsset("t5_slider_thumb.png"))
                resizeContain()
                positionAbsolute()
                left(currentWaveThumbLeft(trackLength, barHeight))
                top((trackHeight - thumbSize) / 2f)
                size(thumbSize, thumbSize)
                animation(Animation.linear(if (waveSliderDragging) 0f else 0.16f), waveSliderProgressValue())
            }
            event {
                pan { params ->
                    updateWaveSliderByPan(params, trackLength, thumbSize, barHeight, true)
                }
            }
        }
    }

    /**
     * Eleven ticks over 5..30 minutes, 2.5 minutes apart. A release snaps to every second tick, in
     * 5-minute steps, in snapHeatTimeToNearestTick.
     */
    private fun heatTimeSlider(): ViewBuilder {
        val thumbSize = 30f
        val tickWidth = 1.2f
        val trackHeight = 41f
        val barHeight = trackHeight / 2f
        val sliderWidth = panelSliderWidth(30f)
        val trackLength = sliderWidth - thumbSize
        return {
            View {
                attr {
                    marginTop(getHdp(8))
                    width(sliderWidth)
                    height(trackHeight)
                    alignSelfCenter()
                }
                event {
                    pan { params ->
                        updateHeatSliderByPan(params, trackLength, thumbSize, barHeight, false)
                    }
                }
                heatSliderTrack(trackLength, thumbSize, trackHeight, 11, tickWidth, barHeight)()
                heatSliderThumb(trackLength, thumbSize, trackHeight, barHeight)()
            }
        }
    }

    /**
     * heatSliderTrackContent receives the 30 thumb size as trackWidth, the 1.2 tick width as
     * progressWidth, the track length as trackHeight and the 41 height as sliderHeight. This
     * yields the same layout as the wave track.
     */
    private fun heatSliderTrack(trackLength: Float, thumbSize: Float, trackHeight: Float, tickCount: Int, tickWidth: Float, barHeight: Float): ViewBuilder = {
        heatSliderTrackContent(tickCount, thumbSize, tickWidth, trackLength, trackHeight, this@T5MainControlPage, barHeight, this)
    }

    /**
     * The heat track: a grey bar with the progress fill and evenly spaced tick marks, all
     * positioned absolutely inside container.
     */
    private fun heatSliderTrackContent(
        segmentCount: Int,
        trackWidth: Float,
        progressWidth: Float,
        trackHeight: Float,
        sliderHeight: Float,
        page: T5MainControlPage,
        sliderInset: Float,
        container: ViewContainer<*, *>,
    ) {
        container.View {
            attr {
                positionAbsolute()
                left(trackWidth / 2f - progressWidth / 2f)
                top(0f)
                width(trackHeight + progressWidth)
                height(sliderHeight)
            }
            View {
                attr {
                    positionAbsolute()
                    left(progressWidth / 2f)
                    top(0f)
                    width(trackHeight)
                    height(sliderHeight)
                    borderRadius(sliderHeight / 2f)
                    backgroundColor(theme.colors.grey_2)
                    overflow(false)
                }
                View {
                    attr {
                        width(currentHeatProgressWidth(trackHeight, sliderInset, sliderHeight))
                        height(sliderHeight)
                        borderRadius(sliderHeight / 2f)
                        backgroundColor(theme.colors.background)
                        animation(Animation.linear(if (heatSliderDragging) 0f else 0.16f), currentHeatProgressWidth(trackHeight, sliderInset, sliderHeight))
                    }
                }
            }
            // Tick marks spread evenly between the two insets of the track
            repeat(segmentCount) { index ->
                View {
                    val safeSegmentCount = segmentCount.toFloat()
                    attr {
                        positionAbsolute()
                        // Tick k sits at 20.5 + (trackLength − 41) × k / 10 here. Only the even
                        // ticks match the snapped positions, e.g. tick 4 is 15 minutes.
                        left(sliderInset + (trackHeight - sliderInset * 2f) * index / (safeSegmentCount - 1f))
                        top((sliderHeight - 14f) / 2f)
                        width(progressWidth)
                        height(14f)
                        backgroundColor(theme.colors.grey_4)
                    }
                }
            }
        }
    }

    /**
     * Receives the track length, the 30 thumb size, the 41 height and the 20.5 inset. The thumb is
     * centred vertically at 5.5 and positioned from heatSliderProgressValue.
     */
    private fun heatSliderThumb(
        trackWidth: Float,
        progressWidth: Float,
        trackHeight: Float,
        sliderInset: Float
    ): ViewBuilder {
        return {
            Image {
                attr {
                    src(t5PageAsset("t5_slider_thumb.png"))
                    resizeContain()
                    positionAbsolute()
                    left(currentHeatThumbLeft(trackWidth, sliderInset))
                    top((trackHeight - progressWidth) / 2f)
                    size(progressWidth, progressWidth)
                    animation(Animation.linear(if (heatSliderDragging) 0f else 0.16f), heatSliderProgressValue())
                }
                event {
                    pan { params: PanGestureParams ->
                        updateHeatSliderByPan(
                            params,
                            trackWidth,
                            progressWidth,
                            sliderInset,
                            true
                        )
                    }
                }
            }
        }
    }

    /**
     * Opens the heating dialog, which backs up all heating fields first so a cancel can restore
     * them.
     */
    private fun heatAdjustButton(): ViewBuilder {
        return {
            Image {
                attr {
                    src(t5PageAsset("t5_adjust.png"))
                    resizeContain()
                    size(getWdp(40), if (UIAdapter.isFold()) getHdp(40) else getWdp(40))
                }
                event {
                    click {
                        openHeatingDialog()
                        KLog.i(TAG, "点击T5座椅加热调节按钮，打开加热设置弹窗")
                    }
                }
            }
        }
    }

    /**
     * Toggles cushion heating and sends it at once. The level is kept, and 15 minutes is used when
     * the stored time is 0.
     */
    private fun heatPlayButton(): ViewBuilder {
        return {
            View {
                attr {
                    marginLeft(getWdp(8))
                    size(getWdp(40), if (UIAdapter.isFold()) getHdp(40) else getWdp(40))
                    borderRadius(getWdp(20))
                    backgroundColor(theme.colors.red)
                    allCenter()
                }
                event {
                    click {
                        val nextEnable = !heatingEnable
                        applyHeating(nextEnable, heatingLevel, heatingTime.takeIf { it > 0 } ?: 15)
                        KLog.i(TAG, "点击T5座椅加热播放按钮: enable=$nextEnable time=$heatingTime")
                    }
                }
                Image {
                    attr {
                        src(t5PageAsset(if (heatingEnable) "t5_pause.png" else "t5_start_play_button.png"))
                        resizeContain()
                        size(if (heatingEnable) {
                            getWdp(18)
                        } else {
                            getWdp(40)
                        }
                            , if (heatingEnable) if (UIAdapter.isFold()) {
                                getHdp(18)
                            } else {
                                getWdp(18)
                            } else if (UIAdapter.isFold()) {
                                getHdp(40)
                            } else {
                                getWdp(40)
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * A 46-unit image button with an optional left margin. It is used for the massage settings
     * action.
     */
    private fun massageRoundAction(
        assetName: String,
        marginLeft: Float = 0f,
        action: () -> Unit
    ): ViewBuilder {
        return {
            Image {
                attr {
                    marginLeft(marginLeft)
                    src(t5PageAsset(assetName))
                    resizeContain()
                    size(getWdp(46), if (UIAdapter.isFold()) { getHdp(46) } else { getWdp(46) } )
                }
                event {
                    click { action() }
                }
            }
        }
    }

    /**
     * Shows the raw strength number. Each click cycles 1 → 2 → 3 → 1 and sends only the strength.
     */
    private fun massageStrengthButton(): ViewBuilder {
        return {
            View {
                attr {
                    marginLeft(getWdp(8))
                    size(getWdp(40), if (UIAdapter.isFold()) getHdp(40) else getWdp(40))
                    borderRadius(getWdp(20))
                    backgroundColor(theme.colors.background)
                    allCenter()
                }
                event {
                    click { nextMassageStrength() }
                }
                Text {
                    attr {
                        text(massageStrength.toString())
                    }
                }
            }
        }
    }


    private fun massageStrengthLabel(page: T5MainControlPage, view: TextView) = view.attr {
        text(page.strengthName(page.massageStrength))
        color(page.theme.colors.grey_4)
        fontSize(getWsp(12))
        fontWeightBold()
        useDpFontSizeDim(true)
    }

    /**
     * A red round button whose icon switches between play and a smaller pause icon with
     * massageEnable.
     */
    private fun massagePlayButton(): ViewBuilder {
        return {
            View {
                attr {
                    marginLeft(getWdp(8))
                    width(getWdp(40))
                    height(if (UIAdapter.isFold()) getHdp(40) else getWdp(40))
                    borderRadius(getWdp(20))
                    backgroundColor(theme.colors.red)
                    allCenter()
                }
                event {
                    click {
                        val enable = !massageEnable
                        // previewMassage runs first, and then applyMassage repeats the same clamps
                        // and sends. The device gets the toggled flag with the current mode,
                        // strength and time, and receives time 0 when massage is stopped.
                        previewMassage(enable, massageMode, massageStrength, massageTime)
                        applyMassage(enable, massageMode, massageStrength, massageTime)
                        KLog.i("T5MainControlPage", "点击T5按摩播放按钮: enable=$enable")
                    }
                }
                Image {
                    attr {
                        src(t5PageAsset(if (massageEnable) "t5_pause.png" else "t5_start_play_button.png"))
                        resizeContain()
                        width(if (massageEnable) getWdp(18) else getWdp(40))
                        height(if (massageEnable) {
                            if (UIAdapter.isFold()) getHdp(18) else getWdp(18)
                        } else if (UIAdapter.isFold()) getHdp(40) else getWdp(40))
                    }
                }
            }
        }
    }

    /**
     * Clicking only writes a log entry. The title, artist and both icons are fixed.
     */
    private fun musicCard(): ViewBuilder = {
        View {
            attr {
                width(panelWidth())
                alignSelfCenter()
                height(getHdp(72))
                marginTop(getHdp(15))
                padding(left = getWdp(10), right = getWdp(12))
                borderRadius(getWdp(12))
                backgroundColor(theme.colors.bg_2)
                flexDirectionRow()
                alignItemsCenter()
            }
            event {
                click {
                    KLog.i("T5MainControlPage", "点击T5音乐卡片：当前物模型未提供音乐控制，仅保留UI占位")
                }
            }
            View {
                attr {
                    width(getWdp(44))
                    height(if (UIAdapter.isFold()) getHdp(44) else getWdp(44))
                    borderRadius(getWdp(8))
                    backgroundColor(theme.colors.red)
                    allCenter()
                }
                Text {
                    attr {
                        text("~")
                        color(theme.colors.background)
                        fontSize(getWsp(24))
                        fontWeightBold()
                        useDpFontSizeDim(true)
                    }
                }
            }
            View {
                attr {
                    flex(1f)
                    marginLeft(getWdp(12))
                }
                Text {
                    attr {
                        text("Eternal Realm")
                        color(theme.colors.mainTextColor)
                        fontSize(getWsp(12))
                        fontWeightBold()
                        useDpFontSizeDim(true)
                    }
                }
                Text {
                    attr {
                        marginTop(getHdp(3))
                        text("Anie")
                        color(theme.colors.grey_4)
                        fontSize(getWsp(10))
                        useDpFontSizeDim(true)
                    }
                }
            }
            Image {
                attr {
                    src(t5PageAsset("t5_pause.png"))
                    resizeContain()
                    width(getWdp(24))
                    height(if (UIAdapter.isFold()) getHdp(24) else getWdp(24))
                }
            }
            Image {
                attr {
                    marginLeft(getWdp(10))
                    src(t5PageAsset("t5_play_next.png"))
                    resizeContain()
                    width(getWdp(24))
                    height(if (UIAdapter.isFold()) getHdp(24) else getWdp(24))
                }
            }
        }
    }

    /**
     * The quick mode card and the sedentary card share the row in a 1.5 to 1 flex split.
     */
    private fun controlCards(): ViewBuilder = {
        View {
            attr {
                width(panelWidth())
                alignSelfCenter()
                marginTop(getHdp(15))
                flexDirectionRow()
            }
            quickModeCard().invoke(this)
            sedentaryCard().invoke(this)
        }
    }

    private fun quickModeCard(): ViewBuilder = {
        View {
            attr {
                flex(1.5f)
                height(getHdp(130))
                marginRight(getWdp(5))
                padding(getHdp(12), getWdp(12), getHdp(10), getWdp(12))
                borderRadius(getWdp(12))
                backgroundColor(theme.colors.bg_2)
            }
            View {
                attr {
                    flexDirectionRow()
                    alignItemsCenter()
                    justifyContentSpaceBetween()
                }
                Text {
                    attr { smartLumbarNameAttr(this@T5MainControlPage, this) }
                }
                Image {
                    smartLumbarIconView(this@T5MainControlPage, this)
                }
            }
            Text {
                quickModeStatusText(this@T5MainControlPage, this)
            }
            View {
                quickModeButtons(this@T5MainControlPage, this)
            }
        }
    }


    /**
     * Title of the quick mode card, taken from the current smart lumbar mode name.
     */
    private fun smartLumbarNameAttr(page: T5MainControlPage, attr: TextAttr) {
        attr.text(page.smartLumbarModeName())
        attr.color(page.theme.colors.mainTextColor)
        attr.fontSize(getWsp(15))
        attr.fontWeightBold()
        attr.useDpFontSizeDim(true)
    }

    /**
     * Tapping the switch icon only cycles the smart lumbar name. Nothing is sent.
     */
    private fun smartLumbarIconView(page: T5MainControlPage, imageView: ImageView) {
        imageView.attr {
            src(page.t5PageAsset("t5_lumbar_mode_switch.png"))
            resizeContain()
            size(getWdp(18), if (UIAdapter.isFold()) getHdp(18) else getWdp(18))
        }
        imageView.event {
            click { page.toggleSmartLumbarMode() }
        }
    }

    /**
     * Chooses between two fixed strings, depending on whether the quick mode is anything other
     * than 4.
     */
    private fun quickModeStatusText(page: T5MainControlPage, textView: TextView) {
        textView.attr {
            marginTop(getHdp(6))
            val statusText = if (page.selectedQuickMode != 4) {
                "\u5df2\u5f00\u542f"
            } else {
                "\u5df2\u5173\u95ed"
            }
            text(statusText)
            color(page.theme.colors.grey_4)
            fontSize(getWsp(13))
            useDpFontSizeDim(true)
        }
    }

    private fun quickModeButtons(page: T5MainControlPage, divView: DivView) {
        divView.attr {
            flex(1f)
            flexDirectionRow()
            alignItemsFlexEnd()
            justifyContentFlexEnd()
        }
        // The adjust button opens the smart lumbar level dialog.
        page.roundIconButton("t5_adjust_icon.png", getWdp(8)) { page.openSmartLumbarDialog() }(divView)
        // Quick mode 4 means switched off; the pill toggles between mode 0 and off.
        page.switchPill(page.selectedQuickMode != 4) {
            page.applyQuickMode(if (page.selectedQuickMode == 4) 0 else 4)
        }(divView)
    }

    /**
     * Both the card itself and its adjust button open the sedentary dialog, which backs up the
     * current state first.
     */
    private fun sedentaryCard(): ViewBuilder = {
        View {
            attr {
                flex(1f)
                height(getHdp(130))
                marginLeft(getWdp(5))
                padding(getHdp(12), getWdp(12), getHdp(10), getWdp(12))
                borderRadius(getWdp(12))
                backgroundColor(theme.colors.bg_2)
            }
            event {
                click { openSedentaryDialog() }
            }
            Text {
                attr {
                    text("\u4e45\u5750\u63d0\u9192")
                    color(theme.colors.mainTextColor)
                    fontSize(getWsp(15))
                    fontWeightBold()
                    useDpFontSizeDim(true)
                }
            }
            Text {
                attr {
                    marginTop(getHdp(6))
                    // Minutes are shown only while enabled, and sedentaryEnable is kept false
                    // whenever the time is 0.
                    text(if (sedentaryEnable) "${sedentaryTime}分钟提醒" else "已关闭")
                    color(theme.colors.grey_4)
                    fontSize(getWsp(13))
                    useDpFontSizeDim(true)
                }
            }
            View {
                attr {
                    flex(1f)
                    flexDirectionRow()
                    alignItemsFlexEnd()
                    justifyContentFlexEnd()
                }
                roundIconButton("t5_adjust_icon.png") { openSedentaryDialog() }(this)
            }
        }
    }

    /**
     * A 40-unit round icon button on a grey background. The optional right margin separates it
     * from the switch pill.
     */
    private fun roundIconButton(
        assetName: String,
        rightMargin: Float = 0f,
        onClick: () -> Unit,
    ): ViewBuilder = {
        View {
            attr {
                marginRight(rightMargin)
                size(getWdp(40), if (UIAdapter.isFold()) getHdp(40) else getWdp(40))
                borderRadius(getWdp(20))
                backgroundColor(theme.colors.grey_1a)
                allCenter()
            }
            event {
                click { onClick() }
            }
            Image {
                attr {
                    src(t5PageAsset(assetName))
                    resizeContain()
                    size(getWdp(40), if (UIAdapter.isFold()) getHdp(40) else getWdp(40))
                }
            }
        }
    }

    /**
     * Shows the on or off switch image and forwards clicks. The caller decides what the toggle
     * does.
     */
    private fun switchPill(on: Boolean, onClick: () -> Unit): ViewBuilder = {
        Image {
            attr {
                src(t5PageAsset(if (on) "t5_switch_on.png" else "t5_switch_off.png"))
                resizeContain()
                size(getWdp(52), getHdp(30))
            }
            event {
                click { onClick() }
            }
        }
    }

    /**
     * Each dialog is mounted only while its flag is true. vif receives the property reference, so
     * it re-evaluates when the flag changes.
     */
    private fun dialogs(): ViewBuilder = {
        vif(::showSedentaryDialog) {
            Modal {
                T5SedentaryReminderDialogView {
                    attr { this@T5MainControlPage.sedentaryAttr(this) }
                    event { this@T5MainControlPage.sedentaryEvent(this) }
                }
            }
        }
        vif(::showHeatingDialog) {
            heatingModal()
        }
        vif(::showAirbagDialog) {
            airbagModal()
        }
        vif(::showMassageDialog) {
            massageModal()
        }
        vif(::showMassageSettingsDialog) {
            massageSettingsModal()
        }
        vif(::showSmartLumbarDialog) {
            lumbarModal()
        }
        vif(::showAmbientLightDialog) {
            bindAmbientLightDialog(this@T5MainControlPage)
        }
    }


    /**
     * Seeds the dialog from the current state. A stored time of 0 opens the dialog at 60 minutes.
     */
    private fun sedentaryAttr(attr: T5SedentaryReminderDialogViewAttr) {
        attr.title = "涔呭潗鎻愰啋"
        attr.type = T5SheetType.SEDENTARY
        attr.enabled = sedentaryEnable
        attr.time = sedentaryTime.takeIf { it > 0 } ?: 60
    }

    /**
     * onChange only previews locally. Cancel restores the backups taken in openSedentaryDialog,
     * and confirm hides the dialog and sends through applySedentary.
     */
    private fun sedentaryEvent(event: T5SedentaryReminderDialogViewEvent) {
        event.onChange { enabled, _, _, time -> previewSedentary(enabled, time) }
        event.onCancel {
            restoreSedentary()
            showSedentaryDialog = false
        }
        event.onConfirm { enabled, _, _, time ->
            showSedentaryDialog = false
            applySedentary(enabled, time)
        }
    }

    /**
     * Edits are previewed locally through previewHeating and previewHeatingZone, and cancel
     * restores every backup from openHeatingDialog. Confirm sends only the cushion enable, level
     * and time, so head and lumbar zone choices stay on the page.
     */
    private fun ConditionView.heatingModal() {
        val ctx = this@T5MainControlPage
        Modal {
            T5HeatingSettingsDialogView {
                attr {
                    enabled = ctx.heatingEnable
                    level = ctx.heatingLevel
                    headEnabled = ctx.heatingHeadEnable
                    headLevel = ctx.heatingHeadLevel
                    lumbarEnabled = ctx.heatingLumbarEnable
                    lumbarLevel = ctx.heatingLumbarLevel
                }
                event {
                    onChange { enabled, level -> ctx.previewHeating(enabled, level, ctx.heatingTime.takeIf { it > 0 } ?: 15) }
                    onZoneChange { zone, enabled, level -> ctx.previewHeatingZone(zone, enabled, level) }
                    onCancel {
                        ctx.restoreHeating()
                        ctx.showHeatingDialog = false
                    }
                    onConfirm { enabled, level ->
                        ctx.showHeatingDialog = false
                        ctx.applyHeating(enabled, level, ctx.heatingTime.takeIf { it > 0 } ?: 15)
                    }
                }
            }
        }
    }

    /**
     * Maps the page's mode and memory flag to the sheet's three options: mode 1 with memory shows
     * option 2, mode 2 shows option 1, and anything else shows option 0. applyAirbagState maps the
     * chosen option back.
     */
    private fun ConditionView.airbagModal() {
        val ctx = this@T5MainControlPage
        Modal {
            T5SettingsSheet {
                attr {
                    title = "\u59d8\u65bf\u6ced\u7481\u5267\u7586"
                    type = T5SheetType.AIRBAG
                    mode = when (ctx.airbagMode) {
                        1 -> if (ctx.airbagMemoryEnable) 2 else 0
                        2 -> 1
                        else -> 0
                    }
                    // The sheet shows pressure as a level from 1 to 10, one level per 10 units.
                    level = (ctx.airbagPressure / 10).coerceIn(1, 10)
                }
                event {
                    // The level comes back as level × 10. Example: pressure 47 opens as level 4
                    // and returns 40, which applyAirbagState then raises to at least 10.
                    onChange { _, level, mode, _ -> ctx.previewAirbag(mode, level * 10) }
                    onCancel {
                        ctx.restoreAirbag()
                        ctx.showAirbagDialog = false
                    }
                    onConfirm { _, level, mode, _ ->
                        ctx.showAirbagDialog = false
                        ctx.applyAirbag(mode, level * 10)
                    }
                }
            }
        }
    }

    /**
     * Strength, mode and time from the sheet are previewed on change, restored from the massage
     * backups on cancel, and sent through applyMassage on confirm.
     */
    private fun ConditionView.massageModal() {
        val ctx = this@T5MainControlPage
        Modal {
            T5SettingsSheet {
                attr {
                    title = "\u9475\u7248\u7042\u93b8\u590b\u61c7"
                    type = T5SheetType.MASSAGE
                    enabled = ctx.massageEnable
                    level = ctx.massageStrength
                    mode = ctx.massageMode
                    time = ctx.massageTime
                }
                event {
                    onChange { enabled, strength, mode, time -> ctx.previewMassage(enabled, mode, strength, time) }
                    onCancel {
                        ctx.restoreMassage()
                        ctx.showMassageDialog = false
                    }
                    onConfirm { enabled, strength, mode, time ->
                        ctx.showMassageDialog = false
                        ctx.applyMassage(enabled, mode, strength, time)
                    }
                }
            }
        }
    }

    /**
     * There is no preview step here. Each strength or mode change is sent immediately through
     * applyMassage with the other current values, and dismiss only hides the dialog.
     */
    private fun ConditionView.massageSettingsModal() {
        val ctx = this@T5MainControlPage
        Modal {
            T5MassageSettingsDialogView {
                attr {
                    currentStrength = ctx.massageStrength
                    currentMode = ctx.massageMode
                }
                event {
                    onDismiss { ctx.showMassageSettingsDialog = false }
                    onStrengthChange { strength ->
                        ctx.applyMassage(
                            enable = ctx.massageEnable,
                            mode = ctx.massageMode,
                            strength = strength,
                            minute = ctx.massageTime,
                        )
                    }
                    onModeChange { mode ->
                        ctx.applyMassage(
                            enable = ctx.massageEnable,
                            mode = mode,
                            strength = ctx.massageStrength,
                            minute = ctx.massageTime,
                        )
                    }
                }
            }
        }
    }

    private fun ConditionView.lumbarModal() {
        val ctx = this@T5MainControlPage
        Modal {
            T5SmartLumbarDialogView {
                attr { applySmartLumbarAttr(ctx) }
                event { bindSmartLumbarEvent(ctx) }
            }
        }
    }

    /**
     * The dialog opens at pressure / 10 clamped to 1..10, e.g. pressure 5 opens at level 1.
     */
    private fun T5SmartLumbarDialogViewAttr.applySmartLumbarAttr(page: T5MainControlPage) {
        currentLevel = (page.airbagPressure / 10).coerceIn(1, 10)
    }

    /**
     * Each level change sends pressure level × 10 at once, e.g. level 7 sends 70.
     */
    private fun T5SmartLumbarDialogViewEvent.bindSmartLumbarEvent(page: T5MainControlPage) {
        onDismiss {
            page.showSmartLumbarDialog = false
        }
        onLevelChange { value ->
            page.applyLumbarPressureFromPanel(
                value * 10,
                true,
                "调整T5智能追腰力度"
            )
        }
    }

    /**
     * Every callback applies its value and sends it immediately. Dismissing only hides the dialog,
     * so there is nothing to restore.
     */
    private fun ConditionView.bindAmbientLightDialog(page: T5MainControlPage) {
        Modal {
            AmbientLightDialogView {
                attr {
                    enabled = page.ambientLightEnable
                    brightness = page.ambientLightBrightness
                    color = page.ambientLightColor
                    mode = page.ambientLightMode
                    logDeviceName = "T5"
                }
                event {
                    onDismiss {
                        page.showAmbientLightDialog = false
                    }
                    onEnableChange { enabled ->
                        page.applyAmbientLightEnable(enabled)
                    }
                    onBrightnessChange { brightness ->
                        page.applyAmbientLightBrightness(brightness)
                    }
                    onColorChange { color ->
                        page.applyAmbientLightColor(color)
                    }
                    onModeChange { mode ->
                        page.applyAmbientLightMode(mode)
                    }
                    onReset { enabled, brightness, color, mode ->
                        page.applyAmbientLightReset(enabled, brightness, color, mode)
                    }
                }
            }
        }
    }

    /**
     * The backups must be taken before the flag is set, because previews in the dialog overwrite
     * the live fields the backups are copied from.
     */
    private fun openSedentaryDialog() {
        backupSedentaryEnable = sedentaryEnable
        backupSedentaryTime = sedentaryTime
        showSedentaryDialog = true
    }

    /**
     * Copies all seven heating fields, including the head and lumbar zones that previewHeatingZone
     * can change, before the dialog is shown.
     */
    private fun openHeatingDialog() {
        backupHeatingEnable = heatingEnable
        backupHeatingLevel = heatingLevel
        backupHeatingTime = heatingTime
        backupHeatingHeadEnable = heatingHeadEnable
        backupHeatingHeadLevel = heatingHeadLevel
        backupHeatingLumbarEnable = heatingLumbarEnable
        backupHeatingLumbarLevel = heatingLumbarLevel
        showHeatingDialog = true
    }

    /**
     * No backup is taken, because this dialog sends each change as soon as it is made.
     */
    private fun openMassageSettingsDialog() {
        showMassageSettingsDialog = true
        KLog.i("T5MainControlPage", "打开T5按摩设置弹窗: strength=${massageStrength} mode=${massageMode}")
    }

    /**
     * No backup is taken. Level changes in this dialog go straight to the device.
     */
    private fun openSmartLumbarDialog() {
        showSmartLumbarDialog = true
        KLog.i(
            "T5MainControlPage",
            "打开T5智能追腰力度弹窗: pressure=${airbagPressure} level=${(airbagPressure / 10).coerceIn(1, 10)}"
        )
    }

    /**
     * No backup is taken. Every ambient light callback applies and sends its value immediately.
     */
    private fun openAmbientLightDialog() {
        showAmbientLightDialog = true
        KLog.i(
            "T5MainControlPage",
            "打开T5氛围灯弹窗: enable=${ambientLightEnable} brightness=${ambientLightBrightness} mode=${ambientLightMode} color=${ambientLightColor.hexColor}"
        )
    }

    /**
     * Clicks are throttled for 400 ms, and clicking the open tab collapses the slider. Otherwise a
     * new version is taken, and if the slider is open or closing, the current chair mode is saved
     * for a two-image cross-fade that is cleared 460 ms later. A hidden slider opens through
     * openFunctionSlider. An open one cancels any close, restores full height and offset, and
     * scrolls with animation while recording the target page, so syncFunctionTabFromSlider skips
     * the pages passed on the way.
     */
    private fun selectFunctionTab(index: Int, source: String) {
        val safeIndex = index.coerceIn(0, functionTabs.lastIndex)
        if (functionTabClickLocked) {
            KLog.i("T5MainControlPage", "$source: T5功能tab点击被节流忽略 index=$safeIndex tab=${functionTabs[safeIndex]}")
            return
        }
        lockFunctionTabClick(source = source, index = safeIndex)
        if (functionSliderVisible && selectedFunctionTab == safeIndex) {
            closeSelectedFunctionSliderToHome(source = source)
            return
        }
        val taskVersion = nextFunctionSliderSwitchVersion()
        val shouldClearPreviousDelayed = functionSliderVisible || functionSliderClosing
        if (shouldClearPreviousDelayed) {
            // This must be read before selectedFunctionTab changes below; otherwise the outgoing
            // mode would already equal the incoming one.
            previousChairVisualMode = currentChairVisualMode()
        }
        selectedFunctionTab = safeIndex
        functionSliderReturningHome = false
        // Resets the target tab's slider so it follows the model value, which drops any stale drag
        // position from an earlier visit.
        prepareFunctionTabState(functionTabs[safeIndex])
        if (shouldClearPreviousDelayed) {
            scheduleClearPreviousChairVisualMode(source, taskVersion)
        }
        if (!functionSliderVisible) {
            openFunctionSlider(index = safeIndex, source = source, taskVersion = taskVersion)
        } else {
            functionSliderClosing = false
            functionSliderVisible = true
            functionSliderHeight = getHdp(422)
            functionSliderOffsetY = 0f
            functionSliderAnimatedTargetIndex = safeIndex
            // Animated scroll. The target recorded just above lets syncFunctionTabFromSlider
            // ignore the pages passed on the way.
            functionSliderRef?.view?.scrollToPage(safeIndex, true)
            scheduleClearFunctionSliderAnimatedTarget(source = source, taskVersion = taskVersion, targetIndex = safeIndex)
            KLog.i(
                "T5MainControlPage",
                "$source: 打断旧动画并加载最新T5功能轮播页 version=$taskVersion index=$safeIndex tab=${functionTabs[safeIndex]}"
            )
        }
    }

    /**
     * Setting functionSliderReturningHome first makes the chair show HOME at once, while
     * closeFunctionSlider shrinks the panel.
     */
    private fun closeSelectedFunctionSliderToHome(source: String) {
        if (!functionSliderVisible) {
            KLog.i("T5MainControlPage", "$source: T5功能轮播未展开，无需回到首页")
            return
        }
        functionSliderReturningHome = true
        closeFunctionSlider(source = source)
    }

    /**
     * The header arrow collapses the slider when the massage slider page is showing. Otherwise it
     * closes the standalone massage panel.
     */
    private fun closeMassagePanelFromHeader() {
        if (functionSliderVisible && functionTabs.getOrNull(selectedFunctionTab) == FunctionTab.MASSAGE) {
            closeSelectedFunctionSliderToHome(source = "点击T5按摩轮播面板收起箭头")
            return
        }
        closeMassagePanel()
    }

    /**
     * Same choice as the massage header: collapse the slider if the lumbar page is showing, or
     * otherwise close the standalone lumbar panel.
     */
    private fun closeLumbarPanelFromHeader() {
        if (functionSliderVisible && functionTabs.getOrNull(selectedFunctionTab) == FunctionTab.LUMBAR) {
            closeSelectedFunctionSliderToHome(source = "点击T5腰枕调节轮播面板收起箭头")
            return
        }
        closeLumbarPanel()
    }

    /**
     * The unlock timer carries no version, so each lock lasts 400 ms from the click that set it.
     */
    private fun lockFunctionTabClick(source: String, index: Int) {
        functionTabClickLocked = true
        setTimeout(400) {
            functionTabClickLocked = false
            KLog.i(
                "T5MainControlPage",
                "T5功能tab节流结束，允许再次点击 index=$index tab=${functionTabs[index]}"
            )
        }
        KLog.i("T5MainControlPage", "$source: T5功能tab进入0.4秒节流 index=$index tab=${functionTabs[index]}")
    }

    /**
     * While a click animation is pending (target ≥ 0), pages other than the target are ignored,
     * and reaching the target clears it. A swipe with nothing pending updates selectedFunctionTab
     * and resets that tab's slider, but only while the slider is visible. Example: a click from
     * page 0 to page 3 may report pages 1 and 2 first; both are skipped, and page 3 clears the
     * target.
     */
    private fun syncFunctionTabFromSlider(index: Int) {
        val safeIndex = index.coerceIn(0, functionTabs.lastIndex)
        val targetIndex = functionSliderAnimatedTargetIndex
        if (targetIndex >= 0 && safeIndex != targetIndex) {
            KLog.i("T5MainControlPage", "忽略T5功能轮播动画中间页: index=$safeIndex target=$targetIndex")
            return
        }
        if (targetIndex == safeIndex) {
            functionSliderAnimatedTargetIndex = -1
            KLog.i("T5MainControlPage", "T5功能轮播点击动画到达目标页: index=$safeIndex tab=${functionTabs[safeIndex]}")
        }
        if (functionSliderVisible && selectedFunctionTab != safeIndex) {
            selectedFunctionTab = safeIndex
            prepareFunctionTabState(functionTabs[safeIndex])
            KLog.i("T5MainControlPage", "滑动T5功能轮播同步tab: index=$safeIndex tab=${functionTabs[safeIndex]}")
        }
    }

    /**
     * Sets the start state (full height, content shifted up 190 hdp) first and applies the 0
     * offset 16 ms later so the slide animates. The delayed step also jumps to the page without
     * animation, and it is skipped if a newer switch or close has taken a new version.
     */
    private fun openFunctionSlider(index: Int, source: String, taskVersion: Int) {
        functionSliderVisible = true
        functionSliderClosing = false
        functionSliderOffsetY = getHdp(-190)
        functionSliderHeight = getHdp(422)
        setTimeout(16) {
            if (functionSliderSwitchVersion == taskVersion && functionSliderVisible && !functionSliderClosing) {
                functionSliderOffsetY = 0f
                functionSliderRef?.view?.scrollToPage(index, false)
            } else {
                KLog.i(
                    "T5MainControlPage",
                    "忽略过期T5功能轮播展开任务: taskVersion=$taskVersion currentVersion=$functionSliderSwitchVersion"
                )
            }
        }
        KLog.i("T5MainControlPage", "$source: 平移展开T5功能轮播控制区 version=$taskVersion index=$index tab=${functionTabs[index]}")
    }

    /**
     * Shrinks to 232 hdp and shifts the content up. After 450 ms, just past the 0.42 s animation,
     * it hides the slider and clears the selection, chair snapshot and home flag, but only if no
     * newer version ran, the slider is still closing and the height was not restored.
     */
    private fun closeFunctionSlider(source: String) {
        if (!functionSliderVisible) {
            return
        }
        val taskVersion = nextFunctionSliderSwitchVersion()
        functionSliderClosing = true
        functionSliderOffsetY = getHdp(-190)
        functionSliderHeight = getHdp(232)
        val currentIndex = selectedFunctionTab.coerceIn(0, functionTabs.lastIndex)
        setTimeout(450) {
            if (functionSliderSwitchVersion == taskVersion && functionSliderClosing && functionSliderHeight <= getHdp(232)) {
                functionSliderVisible = false
                functionSliderClosing = false
                functionSliderOffsetY = getHdp(-190)
                selectedFunctionTab = -1
                functionSliderReturningHome = false
                previousChairVisualMode = null
                KLog.i("T5MainControlPage", "T5功能轮播控制区收回完成并隐藏: version=$taskVersion")
            } else {
                KLog.i(
                    "T5MainControlPage",
                    "忽略过期T5功能轮播关闭任务: taskVersion=$taskVersion currentVersion=$functionSliderSwitchVersion closing=${functionSliderClosing}"
                )
            }
        }
        KLog.i(
            "T5MainControlPage",
            "$source: 平移收回T5功能轮播控制区 version=$taskVersion index=$currentIndex tab=${functionTabs[currentIndex]}"
        )
    }

    /**
     * Fallback for when pageIndexDidChanged never reports the target. After 460 ms the pending
     * target is dropped if it is still the one this switch set, so swipes are synced again.
     */
    private fun scheduleClearFunctionSliderAnimatedTarget(source: String, taskVersion: Int, targetIndex: Int) {
        setTimeout(460) {
            if (functionSliderSwitchVersion == taskVersion && functionSliderAnimatedTargetIndex == targetIndex) {
                functionSliderAnimatedTargetIndex = -1
                KLog.i("T5MainControlPage", "$source: 兜底清理T5功能轮播点击动画目标 index=$targetIndex tab=${functionTabs[targetIndex]}")
            }
        }
    }

    /**
     * Returns the new value, so callers can capture it for their delayed tasks.
     */
    private fun nextFunctionSliderSwitchVersion(): Int {
        functionSliderSwitchVersion += 1
        return functionSliderSwitchVersion
    }

    /**
     * After 460 ms, just past the 0.42 s cross-fade, the outgoing image is dropped and the stage
     * returns to drawing all seven images. A newer switch bumps the version, so this task leaves
     * that switch's snapshot alone.
     */
    private fun scheduleClearPreviousChairVisualMode(reason: String, taskVersion: Int) {
        setTimeout(460) {
            if (functionSliderSwitchVersion != taskVersion) {
                KLog.i("T5MainControlPage", "忽略过期T5功能tab交叉动画任务: taskVersion=$taskVersion currentVersion=$functionSliderSwitchVersion")
                return@setTimeout
            }
            previousChairVisualMode = null
            KLog.i("T5MainControlPage", "T5功能tab交叉动画完成，清理上一张椅子图层 version=$taskVersion")
        }
        KLog.i("T5MainControlPage", "$reason: 限制T5功能tab椅子图为两层交叉动画 version=$taskVersion previous=$previousChairVisualMode current=${currentChairVisualMode()}")
    }

    /**
     * Massage and lumbar reset both stored values, so they derive from time or pressure. Wave and
     * heat seed progress from the model value and clear only the thumb left, which the
     * current*ThumbLeft helpers then derive from that progress.
     */
    private fun prepareFunctionTabState(selectedTab: FunctionTab) {
        when (selectedTab) {
            FunctionTab.MASSAGE -> {
                massageSliderDragging = false
                massageSliderThumbLeft = -1f
                massageSliderProgress = -1f
            }

            FunctionTab.LUMBAR -> {
                lumbarSliderDragging = false
                lumbarSliderThumbLeft = -1f
                lumbarSliderProgress = -1f
            }

            FunctionTab.WAVE -> {
                waveSliderDragging = false
                waveSliderProgress = waveTimeProgress()
                waveSliderThumbLeft = -1f
            }

            FunctionTab.HEAT -> {
                heatSliderDragging = false
                heatSliderProgress = heatingTimeProgress()
                heatSliderThumbLeft = -1f
                KLog.i("T5MainControlPage", "切换到T5坐垫加热轮播页: enable=$heatingEnable level=$heatingLevel time=$heatingTime")
            }
        }
    }

    /**
     * Three variants per tab: plain when nothing is selected, active for the selected tab, and
     * disabled for the others.
     */
    private fun functionTabIcon(tab: FunctionTab, isActive: Boolean, isEnabled: Boolean): String {
        return when (tab) {
            FunctionTab.MASSAGE -> when {
                !isEnabled -> "t5_massage_icon.png"
                isActive -> "t5_massage_icon_active.png"
                else -> "t5_massage_icon_disabled.png"
            }

            FunctionTab.LUMBAR -> when {
                !isEnabled -> "t5_lumbar_icon.png"
                isActive -> "t5_lumbar_icon_active.png"
                else -> "t5_lumbar_icon_disabled.png"
            }

            FunctionTab.WAVE -> when {
                !isEnabled -> "t5_wave_icon.png"
                isActive -> "t5_wave_icon_active.png"
                else -> "t5_wave_icon_disabled.png"
            }

            FunctionTab.HEAT -> when {
                !isEnabled -> "t5_heat_icon.png"
                isActive -> "t5_heat_icon_active.png"
                else -> "t5_heat_icon_disabled.png"
            }
        }
    }

    /**
     * Returns early when the panel is already fully closed. The 16 ms step checks the closing flag
     * again, so a reopen in between takes effect instead.
     */
    private fun closeMassagePanel() {
        if (massagePanelHeight <= 0f && !massagePanelVisualOpen) {
            return
        }
        // 按摩面板的关闭采用两段式动画：先标记关闭，下一帧再取消可见态。
        massagePanelClosing = true
        massagePanelAnimating = false
        setTimeout(16) {
            if (massagePanelClosing) {
                massagePanelVisualOpen = false
            }
        }
        KLog.i("T5MainControlPage", "关闭T5按摩调整面板: height=$massagePanelHeight")
    }

    /**
     * Returns early when already closed. The delayed step rechecks lumbarPanelClosing before
     * hiding.
     */
    private fun closeLumbarPanel() {
        if (lumbarPanelHeight <= 0f && !lumbarPanelVisualOpen) {
            return
        }
        // 腰枕弹层同样沿用两段式收起。
        lumbarPanelClosing = true
        setTimeout(16) {
            if (lumbarPanelClosing) {
                lumbarPanelVisualOpen = false
            }
        }
        KLog.i("T5MainControlPage", "关闭T5腰枕调节面板: height=$lumbarPanelHeight")
    }

    /**
     * Returns early when already closed. The delayed step rechecks wavePanelClosing before hiding.
     */
    private fun closeWavePanel() {
        if (wavePanelHeight <= 0f && !wavePanelVisualOpen) {
            return
        }
        // 舒曼波时长条同样两段式收起。
        wavePanelClosing = true
        setTimeout(16) {
            if (wavePanelClosing) {
                wavePanelVisualOpen = false
            }
        }
        KLog.i("T5MainControlPage", "关闭T5舒曼波面板: height=$wavePanelHeight")
    }

    /**
     * Does nothing if the editor is already open and visible. If the wave time bar is open it is
     * closed first; otherwise the editor opens at once.
     */
    private fun openWaveEditor() {
        // 点击编辑按钮后，先收起当前舒曼波单位条，再展开编辑组件。
        if (waveTimeEditPanelHeight > 0f && waveTimeEditPanelVisualOpen) {
            KLog.i("T5MainControlPage", "T5舒曼波已处于编辑组件，无需重复打开")
            return
        }
        pendingOpenWaveEditor = true
        KLog.i("T5MainControlPage", "点击T5舒曼波编辑按钮，先关闭当前组件再打开编辑组件")
        if ((wavePanelHeight > 0f) || wavePanelVisualOpen) {
            closeWavePanel()
        } else {
            pendingOpenWaveEditor = false
            showWaveEditorPanel()
        }
    }

    /**
     * Seeds the editor slider from waveSelectedTime before the panel shows, so it opens at the
     * saved minutes instead of a stale drag position.
     */
    private fun showWaveEditorPanel() {
        // 打开编辑组件前先关闭其他面板。
        closeMassagePanel()
        closeLumbarPanel()
        showWavePanel = false
        wavePanelHeight = 0f
        wavePanelVisualOpen = false

        showWaveTimeEditPanel = true
        waveTimeEditPanelClosing = false
        waveSliderDragging = false
        waveSliderProgress = waveTimeProgress()
        waveSliderThumbLeft = -1f
        // 先设置面板高度并保持不可见，下一帧再置为可见以触发展开。
        waveTimeEditPanelHeight = 166.hdp
        waveTimeEditPanelVisualOpen = false
        setTimeout(16) {
            if (waveTimeEditPanelHeight > 0f && !waveTimeEditPanelClosing) {
                waveTimeEditPanelVisualOpen = true
            }
        }
        KLog.i("T5MainControlPage", "打开T5舒曼波时长编辑组件: time=$waveSelectedTime progress=$waveSliderProgress")
    }

    /**
     * A stored drag position takes precedence, clamped to the track. A negative value means derive
     * the position from massageTime, and totalWidth is not read.
     */
    private fun currentMassageThumbLeft(trackWidth: Float, totalWidth: Float, thumbWidth: Float): Float {
        if (massageSliderThumbLeft >= 0f) {
            return massageSliderThumbLeft.coerceIn(0f, trackWidth)
        }
        return massageProgressToLeft(massageTimeProgress(), trackWidth, thumbWidth)
    }

    /**
     * At progress 0.999 or more the fill spans the whole track, so no grey shows at the right end.
     * Otherwise it reaches the thumb's left plus half of handleWidth, clamped to the track.
     */
    private fun currentMassageProgressWidth(trackWidth: Float, totalWidth: Float, thumbWidth: Float, handleWidth: Float): Float {
        val progress = massageSliderProgressValue()
        if (progress >= 0.999f) {
            return trackWidth
        }
        return (massageProgressToLeft(progress, trackWidth, thumbWidth) + handleWidth / 2f).coerceIn(0f, trackWidth)
    }

    /**
     * left = thumbWidth + (trackWidth − 2 × thumbWidth) × progress. Example: trackWidth 300,
     * thumbWidth 20.5 and progress 0.4 give 20.5 + 259 × 0.4 = 124.1. The span is kept at least 1,
     * so a tiny track never divides by zero in the inverse.
     */
    private fun massageProgressToLeft(progress: Float, trackWidth: Float, thumbWidth: Float): Float {
        val normalized = progress.coerceIn(0f, 1f)
        val maxLeft = (trackWidth - 2f * thumbWidth).coerceAtLeast(1f)
        return (thumbWidth + maxLeft * normalized).coerceIn(0f, trackWidth)
    }

    /**
     * Inverse of massageProgressToLeft: 124.1 on the same track gives back 0.4, and positions
     * inside the insets clamp to 0 or 1.
     */
    private fun massageLeftToProgress(left: Float, trackWidth: Float, thumbWidth: Float): Float {
        val maxLeft = (trackWidth - 2f * thumbWidth).coerceAtLeast(1f)
        return ((left - thumbWidth) / maxLeft).coerceIn(0f, 1f)
    }

    /**
     * A stored drag progress takes precedence. A negative value, the −1 reset, means derive
     * progress from massageTime.
     */
    private fun massageSliderProgressValue(): Float {
        if (massageSliderProgress >= 0f) {
            return massageSliderProgress.coerceIn(0f, 1f)
        }
        return massageTimeProgress()
    }

    /**
     * Always derived from progress, so lumbarSliderThumbLeft is written elsewhere but never read
     * for layout.
     */
    private fun currentLumbarThumbLeft(trackWidth: Float, thumbWidth: Float): Float {
        val progress = lumbarSliderProgressValue()
        return lumbarProgressToLeft(progress, trackWidth, thumbWidth)
    }

    /**
     * Same fill rule as the massage slider, driven by the lumbar progress.
     */
    private fun currentLumbarProgressWidth(trackWidth: Float, thumbWidth: Float, handleWidth: Float): Float {
        val progress = lumbarSliderProgressValue()
        if (progress >= 0.999f) {
            return trackWidth
        }
        return (lumbarProgressToLeft(progress, trackWidth, thumbWidth) + handleWidth / 2f).coerceIn(0f, trackWidth)
    }

    /**
     * Same mapping as massageProgressToLeft, applied to the lumbar track and its edge inset.
     */
    private fun lumbarProgressToLeft(progress: Float, trackWidth: Float, thumbWidth: Float): Float {
        val normalized = progress.coerceIn(0f, 1f)
        val maxLeft = (trackWidth - 2f * thumbWidth).coerceAtLeast(1f)
        return (thumbWidth + maxLeft * normalized).coerceIn(0f, trackWidth)
    }

    /**
     * Inverse of lumbarProgressToLeft, used for container pans on the lumbar track.
     */
    private fun lumbarLeftToProgress(left: Float, trackWidth: Float, thumbWidth: Float): Float {
        val maxLeft = (trackWidth - 2f * thumbWidth).coerceAtLeast(1f)
        return ((left - thumbWidth) / maxLeft).coerceIn(0f, 1f)
    }

    /**
     * A negative stored value falls back to airbagPressure / 100.
     */
    private fun lumbarSliderProgressValue(): Float {
        if (lumbarSliderProgress >= 0f) {
            return lumbarSliderProgress.coerceIn(0f, 1f)
        }
        return lumbarPressureProgress()
    }

    /**
     * A stored drag position takes precedence. Otherwise the position is derived from the wave
     * progress.
     */
    private fun currentWaveThumbLeft(trackWidth: Float, thumbWidth: Float): Float {
        if (waveSliderThumbLeft >= 0f) {
            return waveSliderThumbLeft.coerceIn(0f, trackWidth)
        }
        return waveProgressToLeft(waveSliderProgressValue(), trackWidth, thumbWidth)
    }

    /**
     * A stored drag position takes precedence. Otherwise the position is derived from the heat
     * progress.
     */
    private fun currentHeatThumbLeft(trackWidth: Float, thumbWidth: Float): Float {
        if (heatSliderThumbLeft >= 0f) {
            return heatSliderThumbLeft.coerceIn(0f, trackWidth)
        }
        return heatProgressToLeft(heatSliderProgressValue(), trackWidth, thumbWidth)
    }

    /**
     * Same fill rule as the other sliders, driven by the heat progress.
     */
    private fun currentHeatProgressWidth(trackWidth: Float, thumbWidth: Float, handleWidth: Float): Float {
        val progress = heatSliderProgressValue()
        if (progress >= 0.999f) {
            return trackWidth
        }
        return (heatProgressToLeft(progress, trackWidth, thumbWidth) + handleWidth / 2f).coerceIn(0f, trackWidth)
    }

    /**
     * Same mapping as massageProgressToLeft, applied to the heat track.
     */
    private fun heatProgressToLeft(progress: Float, trackWidth: Float, thumbWidth: Float): Float {
        val normalized = progress.coerceIn(0f, 1f)
        val maxLeft = (trackWidth - 2f * thumbWidth).coerceAtLeast(1f)
        return (thumbWidth + maxLeft * normalized).coerceIn(0f, trackWidth)
    }

    /**
     * Inverse of heatProgressToLeft, used for container pans on the heat track.
     */
    private fun heatLeftToProgress(left: Float, trackWidth: Float, thumbWidth: Float): Float {
        val maxLeft = (trackWidth - 2f * thumbWidth).coerceAtLeast(1f)
        return ((left - thumbWidth) / maxLeft).coerceIn(0f, 1f)
    }

    /**
     * A negative stored value falls back to the progress of heatingTime.
     */
    private fun heatSliderProgressValue(): Float {
        if (heatSliderProgress >= 0f) {
            return heatSliderProgress.coerceIn(0f, 1f)
        }
        return heatingTimeProgress()
    }

    /**
     * Same fill rule as the other sliders, driven by the wave progress.
     */
    private fun currentWaveProgressWidth(trackWidth: Float, thumbWidth: Float, handleWidth: Float): Float {
        val progress = waveSliderProgressValue()
        if (progress >= 0.999f) {
            return trackWidth
        }
        return (waveProgressToLeft(progress, trackWidth, thumbWidth) + handleWidth / 2f).coerceIn(0f, trackWidth)
    }

    /**
     * Same mapping as massageProgressToLeft, applied to the wave track.
     */
    private fun waveProgressToLeft(progress: Float, trackWidth: Float, thumbWidth: Float): Float {
        val normalized = progress.coerceIn(0f, 1f)
        val maxLeft = (trackWidth - 2f * thumbWidth).coerceAtLeast(1f)
        return (thumbWidth + maxLeft * normalized).coerceIn(0f, trackWidth)
    }

    /**
     * Inverse of waveProgressToLeft, used for container pans on the wave track.
     */
    private fun waveLeftToProgress(left: Float, trackWidth: Float, thumbWidth: Float): Float {
        val maxLeft = (trackWidth - 2f * thumbWidth).coerceAtLeast(1f)
        return ((left - thumbWidth) / maxLeft).coerceIn(0f, 1f)
    }

    /**
     * A negative stored value falls back to the progress of waveSelectedTime.
     */
    private fun waveSliderProgressValue(): Float {
        if (waveSliderProgress >= 0f) {
            return waveSliderProgress.coerceIn(0f, 1f)
        }
        return waveTimeProgress()
    }

    /**
     * On the thumb (true), the start event records pageX and progress, and later events add the
     * finger distance divided by the usable span. On the container (false), touch x minus half the
     * handle is mapped directly. Example: span 259 and a 51.8 drag right from 0.2 give 0.4. A
     * release snaps to the nearest tick.
     */
    private fun updateMassageSliderByPan(
        pan: PanGestureParams,
        trackWidth: Float,
        handleWidth: Float,
        ticks: Int,
        thumbWidth: Float,
        hasAbsoluteTouch: Boolean,
    ) {
        // 相对拖动时按起始进度加手指位移换算进度；否则按触点位置换算。
        val progress = if (hasAbsoluteTouch && pan.state == "start") {
            massageSliderPanStartPageX = pan.pageX
            massageSliderPanStartProgress = massageSliderProgressValue()
            massageSliderPanStartProgress
        } else if (hasAbsoluteTouch) {
            val movableTrackWidth = (trackWidth - thumbWidth * 2f).coerceAtLeast(1f)
            (massageSliderPanStartProgress + (pan.pageX - massageSliderPanStartPageX) / movableTrackWidth).coerceIn(0f, 1f)
        } else {
            massageLeftToProgress(pan.x - handleWidth / 2f, trackWidth, thumbWidth)
        }
        updateMassageTimeByProgress(progress, trackWidth, thumbWidth)
        if (pan.state == "end") {
            snapMassageTimeToNearestTick(trackWidth, ticks, thumbWidth)
        }
    }

    /**
     * Same gesture modes as the massage slider. On release, dragging ends and the rounded pressure
     * is sent; there is no snapping.
     */
    private fun updateLumbarSliderByPan(
        pan: PanGestureParams,
        trackWidth: Float,
        handleWidth: Float,
        thumbWidth: Float,
        hasAbsoluteTouch: Boolean,
    ) {
        val progress = if (hasAbsoluteTouch && pan.state == "start") {
            lumbarSliderPanStartPageX = pan.pageX
            lumbarSliderPanStartProgress = lumbarSliderProgressValue()
            lumbarSliderPanStartProgress
        } else if (hasAbsoluteTouch) {
            val movableTrackWidth = (trackWidth - thumbWidth * 2f).coerceAtLeast(1f)
            (lumbarSliderPanStartProgress + (pan.pageX - lumbarSliderPanStartPageX) / movableTrackWidth).coerceIn(0f, 1f)
        } else {
            lumbarLeftToProgress(pan.x - handleWidth / 2f, trackWidth, thumbWidth)
        }
        updateLumbarPressureByProgress(progress, trackWidth, thumbWidth)
        if (pan.state == "end") {
            lumbarSliderDragging = false
            applyLumbarPressureFromPanel(airbagPressure, true, "结束拖动T5腰枕支撑")
        }
    }

    /**
     * Same gesture modes. On release the thumb snaps to the whole minute already computed, and
     * nothing is sent to the device.
     */
    private fun updateWaveSliderByPan(
        pan: PanGestureParams,
        trackWidth: Float,
        handleWidth: Float,
        thumbWidth: Float,
        hasAbsoluteTouch: Boolean,
    ) {
        val progress = if (hasAbsoluteTouch && pan.state == "start") {
            waveSliderPanStartPageX = pan.pageX
            waveSliderPanStartProgress = waveSliderProgressValue()
            waveSliderPanStartProgress
        } else if (hasAbsoluteTouch) {
            val movableTrackWidth = (trackWidth - thumbWidth * 2f).coerceAtLeast(1f)
            (waveSliderPanStartProgress + (pan.pageX - waveSliderPanStartPageX) / movableTrackWidth).coerceIn(0f, 1f)
        } else {
            waveLeftToProgress(pan.x - handleWidth / 2f, trackWidth, thumbWidth)
        }
        updateWaveTimeByProgress(progress, trackWidth, thumbWidth)
        if (pan.state == "end") {
            snapWaveTimeToNearestMinute(trackWidth, thumbWidth)
        }
    }

    /**
     * Same gesture modes. On release the time snaps to a 5-minute step and the heating state is
     * sent.
     */
    private fun updateHeatSliderByPan(
        pan: PanGestureParams,
        trackWidth: Float,
        handleWidth: Float,
        thumbWidth: Float,
        hasAbsoluteTouch: Boolean,
    ) {
        val progress = if (hasAbsoluteTouch && pan.state == "start") {
            heatSliderPanStartPageX = pan.pageX
            heatSliderPanStartProgress = heatSliderProgressValue()
            heatSliderPanStartProgress
        } else if (hasAbsoluteTouch) {
            val movableTrackWidth = (trackWidth - thumbWidth * 2f).coerceAtLeast(1f)
            (heatSliderPanStartProgress + (pan.pageX - heatSliderPanStartPageX) / movableTrackWidth).coerceIn(0f, 1f)
        } else {
            heatLeftToProgress(pan.x - handleWidth / 2f, trackWidth, thumbWidth)
        }
        updateHeatTimeByProgress(progress, trackWidth, thumbWidth)
        if (pan.state == "end") {
            snapHeatTimeToNearestTick(trackWidth, thumbWidth)
        }
    }

    /**
     * Minutes = 5 + 25 × progress, truncated. Example: 0.39 gives 14.75 → 14. The value stays
     * local until the play button or a dialog sends it.
     */
    private fun updateMassageTimeByProgress(progress: Float, trackWidth: Float, thumbWidth: Float) {
        val clamped = progress.coerceIn(0f, 1f)
        massageSliderDragging = true
        massageSliderProgress = clamped
        massageSliderThumbLeft = massageProgressToLeft(clamped, trackWidth, thumbWidth)
        massageTime = (5 + 25 * clamped)
            .toInt()
            .coerceIn(5, 30)
        KLog.i("T5MainControlPage", "响应式拖动T5按摩滑块: progress=$clamped time=$massageTime thumbLeft=$massageSliderThumbLeft")
    }

    /**
     * Pressure = 100 × progress, rounded. Example: 0.456 gives 46. It is sent only when the drag
     * ends.
     */
    private fun updateLumbarPressureByProgress(progress: Float, trackWidth: Float, thumbWidth: Float) {
        val clamped = progress.coerceIn(0f, 1f)
        lumbarSliderDragging = true
        lumbarSliderProgress = clamped
        lumbarSliderThumbLeft = lumbarProgressToLeft(clamped, trackWidth, thumbWidth)
        airbagPressure = (100f * clamped)
            .roundToInt()
            .coerceIn(0, 100)
        KLog.i("T5MainControlPage", "响应式拖动T5腰枕支撑滑块: progress=$clamped pressure=$airbagPressure thumbLeft=$lumbarSliderThumbLeft")
    }

    /**
     * Example: progress 0.5 gives 30 + 105 = 135 minutes, rounded.
     */
    private fun updateWaveTimeByProgress(progress: Float, trackWidth: Float, thumbWidth: Float) {
        // 进度线性映射为 30~240 的时长。
        val clamped = progress.coerceIn(0f, 1f)
        waveSliderDragging = true
        waveSliderProgress = clamped
        waveSliderThumbLeft = waveProgressToLeft(clamped, trackWidth, thumbWidth)
        waveSelectedTime = (30 + 210f * clamped)
            .roundToInt()
            .coerceIn(30, 240)
        KLog.i("T5MainControlPage", "响应式拖动T5舒曼波时长滑块: progress=$clamped time=$waveSelectedTime thumbLeft=$waveSliderThumbLeft")
    }

    /**
     * Time = 5 + 25 × progress, rounded, while dragging. Example: 0.47 gives 16.75 → 17, and the
     * release snap then moves it to a 5-minute step.
     */
    private fun updateHeatTimeByProgress(progress: Float, left: Float, right: Float) {
        val value = progress.coerceIn(0f, 1f)
        heatSliderDragging = true
        heatSliderProgress = value
        heatSliderThumbLeft = heatProgressToLeft(value, left, right)
        heatingTime = (5 + value * 25).roundToInt().coerceIn(5, 30)
        KLog.i("T5MainControlPage", "响应式拖动T5座椅加热时间滑块: progress=$value time=$heatingTime thumbLeft=${heatSliderThumbLeft}")
    }

    /**
     * Rounds progress to one of the interval positions, with at least 2. Example: 6 positions and
     * progress 0.33 give round(1.65) = 2, so progress 0.4 and 15 minutes. The thumb and time move
     * to that tick, and nothing is sent.
     */
    private fun snapMassageTimeToNearestTick(left: Float, interval: Int, right: Float) {
        val safeInterval = interval.coerceAtLeast(2)
        val index = kotlin.math.round(massageSliderProgressValue() * (safeInterval - 1)).toInt().coerceIn(0, safeInterval - 1)
        val value = index / (safeInterval - 1f)
        val minute = (5 + value * 25).toInt().coerceIn(5, 30)
        massageSliderDragging = false
        massageTime = minute
        massageSliderProgress = value
        massageSliderThumbLeft = massageProgressToLeft(value, left, right)
        KLog.i("T5MainControlPage", "吸附T5按摩滑块到最近刻度线: index=$index minute=$massageTime progress=$massageSliderProgress thumbLeft=$massageSliderThumbLeft")
    }

    /**
     * Recomputes progress from the whole minute so the thumb sits exactly on it. Example: 136
     * minutes gives (136 − 30) / 210 ≈ 0.505.
     */
    private fun snapWaveTimeToNearestMinute(left: Float, right: Float) {
        val minute = waveSelectedTime.coerceIn(30, 240)
        val progress = ((minute - 30) / 210f).coerceIn(0f, 1f)
        waveSliderDragging = false
        waveSelectedTime = minute
        waveSliderProgress = progress
        waveSliderThumbLeft = waveProgressToLeft(progress, left, right)
        KLog.i("T5MainControlPage", "吸附T5舒曼波滑块到分钟: minute=$waveSelectedTime progress=$waveSliderProgress thumbLeft=$waveSliderThumbLeft")
    }

    /**
     * Rounds to one of six positions, with progress k / 5 and 5 + 5k minutes. Example: 0.47 gives
     * round(2.35) = 2, so 0.4 and 15 minutes. It then sends the heating state, which carries time
     * 0 while heating is off.
     */
    private fun snapHeatTimeToNearestTick(left: Float, right: Float) {
        val index = kotlin.math.round(heatSliderProgressValue() * 5f).toInt().coerceIn(0, 5)
        val progress = index / 5f
        val minute = (5 + progress * 25).roundToInt().coerceIn(5, 30)
        heatSliderDragging = false
        heatingTime = minute
        heatSliderProgress = progress
        heatSliderThumbLeft = heatProgressToLeft(progress, left, right)
        sendHeatingStateToDevice("拖动T5座椅加热滑块")
        KLog.i("T5MainControlPage", "吸附T5座椅加热滑块到最近刻度: index=$index minute=$minute progress=$heatSliderProgress")
    }

    /**
     * Wraps from 3 back to 1, and sends only the strength property.
     */
    private fun nextMassageStrength() {
        massageStrength = if (massageStrength >= 3) 1 else massageStrength + 1
        sendDataToDevice(this, t5SetMassageStrength(massageStrength))
        KLog.i("T5MainControlPage", "切换T5按摩力度: strength=$massageStrength name=${strengthName(massageStrength)}")
    }

    /**
     * Each mode sets only the fields it lists and leaves the others as they were; the page then
     * sends the massage, heating, sedentary and airbag state in full. Example: mode 1 keeps the
     * current massage time and reminder but turns heating on at level 1. Mode 4 turns massage,
     * heating and the reminder off.
     */
    private fun applyQuickMode(index: Int) {
        selectedQuickMode = index.coerceIn(0, quickModeNames.lastIndex)
        when (selectedQuickMode) {
            0 -> {
                massageEnable = true
                massageMode = 2
                massageStrength = 2
                heatingEnable = false
                sedentaryEnable = true
                sedentaryTime = 60
            }
            1 -> {
                massageEnable = true
                massageMode = 3
                massageStrength = 1
                heatingEnable = true
                heatingLevel = 1
            }
            2 -> {
                massageEnable = false
                heatingEnable = false
                airbagMode = 1
                airbagMemoryEnable = false
                airbagPressure = 50
            }
            3 -> {
                massageEnable = true
                massageMode = 1
                massageStrength = 1
                massageTime = 10
                heatingEnable = false
            }
            else -> {
                massageEnable = false
                heatingEnable = false
                sedentaryEnable = false
            }
        }
        applyMassage(massageEnable, massageMode, massageStrength, massageTime)
        // A heatingTime of 0 becomes 15 here, so turning heating on from a quick mode never sends
        // an empty duration.
        applyHeating(heatingEnable, heatingLevel, heatingTime.takeIf { it > 0 } ?: 15)
        applySedentary(sedentaryEnable, sedentaryTime)
        sendDataToDevice(
            this,
            t5SetAirbagMode(airbagMode),
            t5SetAirbagMemoryEnable(airbagMemoryEnable),
            t5SetAirbagPressure(airbagPressure)
        )
        KLog.i("T5MainControlPage", "点击T5快捷模式: index=$selectedQuickMode name=${quickModeNames[selectedQuickMode]}")
    }

    /**
     * Uses a positive modulo, so any index picks a name. Example: −1 gives ((−1 % 2) + 2) % 2 = 1.
     */
    private fun smartLumbarModeName(): String {
        val index = smartLumbarModeIndex
        val safeIndex = ((index % smartLumbarModeNames.size) + smartLumbarModeNames.size) % smartLumbarModeNames.size
        return smartLumbarModeNames[safeIndex]
    }

    /**
     * Changes only the label on the quick mode card. Nothing is sent.
     */
    private fun toggleSmartLumbarMode() {
        smartLumbarModeIndex = (smartLumbarModeIndex + 1) % smartLumbarModeNames.size
        KLog.i("T5MainControlPage", "切换T5智能追腰组件模式: mode=${smartLumbarModeName()}")
    }

    /**
     * Same rule as applySedentary, without sending: the time is clamped to 0..180 when enabling
     * and set to 0 when disabling, and the reminder counts as enabled only if the time is above
     * zero.
     */
    private fun previewSedentary(enable: Boolean, time: Int) {
        val safeTime = if (enable) time.coerceIn(0, 180) else 0
        sedentaryEnable = enable && safeTime > 0
        sedentaryTime = safeTime
        KLog.i("T5MainControlPage", "预览T5久坐提醒: enable=$sedentaryEnable time=$sedentaryTime")
    }

    /**
     * Puts back the values copied by openSedentaryDialog. Nothing is sent, because the previews
     * were never sent either.
     */
    private fun restoreSedentary() {
        sedentaryEnable = backupSedentaryEnable
        sedentaryTime = backupSedentaryTime
        KLog.i("T5MainControlPage", "取消T5久坐提醒弹窗，恢复外层状态")
    }

    /**
     * Clamps like applyHeating but sends nothing. Resetting both slider values makes the heat
     * slider follow the previewed time.
     */
    private fun previewHeating(enable: Boolean, level: Int, minute: Int) {
        heatingEnable = enable
        heatingLevel = level.coerceIn(1, 2)
        heatingTime = minute.coerceIn(5, 30)
        heatSliderThumbLeft = -1f
        heatSliderProgress = -1f
        KLog.i("T5MainControlPage", "预览T5加热: enable=$heatingEnable level=$heatingLevel time=$heatingTime")
    }

    /**
     * Routes the cushion zone name to the base heating fields and the other two names to the head
     * and lumbar pairs. Any other zone name changes nothing and is only logged.
     */
    private fun previewHeatingZone(zone: String, enable: Boolean, level: Int) {
        val safeLevel = level.coerceIn(1, 2)
        when (zone) {
            "坐垫" -> {
                heatingEnable = enable
                heatingLevel = safeLevel
            }
            "头枕" -> {
                heatingHeadEnable = enable
                heatingHeadLevel = safeLevel
            }
            "腰部" -> {
                heatingLumbarEnable = enable
                heatingLumbarLevel = safeLevel
            }
        }
        KLog.i("T5MainControlPage", "预览T5加热分区: zone=$zone enable=$enable level=$safeLevel")
    }

    /**
     * Restores all seven heating fields and resets the heat slider so it moves back to the
     * restored time.
     */
    private fun restoreHeating() {
        heatingEnable = backupHeatingEnable
        heatingLevel = backupHeatingLevel
        heatingTime = backupHeatingTime
        heatingHeadEnable = backupHeatingHeadEnable
        heatingHeadLevel = backupHeatingHeadLevel
        heatingLumbarEnable = backupHeatingLumbarEnable
        heatingLumbarLevel = backupHeatingLumbarLevel
        heatSliderThumbLeft = -1f
        heatSliderProgress = -1f
        KLog.i("T5MainControlPage", "取消T5加热弹窗，恢复外层状态")
    }

    /**
     * Applies the sheet's option and pressure through applyAirbagState without sending, then lets
     * the lumbar slider follow the new pressure.
     */
    private fun previewAirbag(mode: Int, pressure: Int) {
        applyAirbagState(mode, pressure)
        lumbarSliderThumbLeft = -1f
        lumbarSliderProgress = -1f
        KLog.i("T5MainControlPage", "预览T5气囊: mode=$airbagMode pressure=$airbagPressure memory=$airbagMemoryEnable")
    }

    /**
     * Restores mode, pressure and memory from the backups and resets the lumbar slider to follow
     * the restored pressure.
     */
    private fun restoreAirbag() {
        airbagMode = backupAirbagMode
        airbagPressure = backupAirbagPressure
        airbagMemoryEnable = backupAirbagMemoryEnable
        lumbarSliderThumbLeft = -1f
        lumbarSliderProgress = -1f
        KLog.i("T5MainControlPage", "取消T5气囊弹窗，恢复外层状态")
    }

    /**
     * Clamps like applyMassage but sends nothing. The massage slider then follows the previewed
     * time.
     */
    private fun previewMassage(enable: Boolean, mode: Int, strength: Int, time: Int) {
        massageEnable = enable
        massageMode = mode.coerceIn(1, massageModeNames.size)
        massageStrength = strength.coerceIn(1, 3)
        massageTime = time.coerceIn(5, 30)
        massageSliderThumbLeft = -1f
        massageSliderProgress = -1f
        KLog.i("T5MainControlPage", "预览T5按摩: enable=$massageEnable mode=$massageMode strength=$massageStrength time=$massageTime")
    }

    /**
     * Puts back the four massage backups. The slider is not reset here, so a previous drag value
     * stays shown.
     */
    private fun restoreMassage() {
        massageEnable = backupMassageEnable
        massageMode = backupMassageMode
        massageStrength = backupMassageStrength
        massageTime = backupMassageTime
        KLog.i("T5MainControlPage", "取消T5按摩弹窗，恢复外层状态")
    }

    /**
     * UIAdapter is initialised before anything reads scaled sizes, and initPageParams runs before
     * the listeners are added. BleData payloads that pass the page filter are read from
     * deviceValue.value as a hex string; an unbind closes the page; a connect state is used only
     * if it indexes DEVICESTATE. A page opened already connected queries everything at once.
     */
    override fun created() {
        super.created()
        UIAdapter.init(pageData)
        initPageParams()
        bleDataRef = acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).addNotify("BleData") { obj ->
            if (!isCurrentPageBleDataNotify(obj)) return@addNotify
            val dataStr = obj?.optJSONObject("deviceValue")?.opt("value")
            if (dataStr is String) {
                showBleData(getHexData(dataStr))
            }
        }
        unbindRef = acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).addNotify("DeviceUnbind") {
            acquireModule<RouterModule>(RouterModule.MODULE_NAME).closePage()
        }
        connectRef = acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).addNotify("DEVICE_CONNECT_STATE") { obj ->
            if (!isCurrentDeviceConnectStateNotify(obj)) return@addNotify
            val state = obj?.optInt("connectState")
            if (state != null && state >= 0 && state < DEVICESTATE.values().size) {
                connectState = DEVICESTATE.values()[state]
                KLog.i("T5MainControlPage", "T5连接状态变化: $connectState")
                if (connectState == DEVICESTATE.CONNECTED) {
                    queryAllInfo()
                }
            }
        }
        if (connectState == DEVICESTATE.CONNECTED) {
            queryAllInfo()
        }
    }

    /**
     * Prefers nameV2 over name when it is not blank, and a blank result keeps the title empty. The
     * connect state is applied only if it is a valid DEVICESTATE index.
     */
    private fun initPageParams() {
        val deviceName = pagerData.params.optJSONObject("bindDeviceInfo")?.let { info ->
            info.optString("nameV2").takeIf { it.isNotBlank() } ?: info.optString("name")
        }
        if (!deviceName.isNullOrBlank()) {
            titleDeviceName = deviceName
        }
        val initialConnectState = pagerData.params.optInt("connectState")
        if (initialConnectState >= 0 && initialConnectState < DEVICESTATE.values().size) {
            connectState = DEVICESTATE.values()[initialConnectState]
        }
        KLog.i("T5MainControlPage", "初始化T5腰枕页面 title=$titleDeviceName connectState=$connectState")
    }

    /**
     * Sends every query command from t5GetAllInfo in a single call. The replies arrive later
     * through the BleData listener.
     */
    private fun queryAllInfo() {
        KLog.i("T5MainControlPage", "查询T5腰枕物模型状态")
        val data = t5GetAllInfo()
        sendDataToDevice(*data)
    }

    private fun showBleData(ble: ByteArray) {
        t5ResolveData(ble) { result ->
            // 只处理函数码9和4的数据，按siid分发到各模块
            if (result.funCode != 9 && result.funCode != 4) return@t5ResolveData
            // Results whose siid matches none of these branches are dropped.
            when {
                result.siid == T5SIID.DEVICE_INFO.value -> showDeviceInfo(result)
                result.siid == T5SIID.MASSAGE.value -> showMassageInfo(result)
                result.siid == T5SIID.HEATING.value -> showHeatingInfo(result)
                result.siid == T5SIID.AMBIENT_LIGHT.value -> showAmbientLightInfo(result)
                result.siid == T5SIID.AIRBAG.value -> showAirbagInfo(result)
                result.siid == T5SIID.SEDENTARY_REMINDER.value -> showSedentaryInfo(result)
            }
        }
    }

    /**
     * Property 5 is the battery level, clamped to 0..100, and property 14 is the charging flag. A
     * value of the wrong type keeps the previous one.
     */
    private fun showDeviceInfo(result: T5ParsedResult) {
        when (result.piid) {
            5 -> {
                batteryPercent = (result.dataValue as? Int ?: batteryPercent).coerceIn(0, 100)
                KLog.i("T5MainControlPage", "T5设备电量: $batteryPercent")
            }
            14 -> {
                isCharge = result.dataValue as? Boolean ?: isCharge
                KLog.i("T5MainControlPage", "T5充电状态: $isCharge")
            }
        }
    }

    /**
     * Each property is clamped the way the apply helpers clamp it. A new time also resets the
     * slider so it moves to the reported minutes.
     */
    private fun showMassageInfo(result: T5ParsedResult) {
        when (result.piid) {
            1 -> massageEnable = result.dataValue as? Boolean ?: massageEnable
            2 -> massageStrength = (result.dataValue as? Int ?: massageStrength).coerceIn(1, 3)
            3 -> massageMode = (result.dataValue as? Int ?: massageMode).coerceIn(1, massageModeNames.size)
            6 -> {
                massageTime = (result.dataValue as? Int ?: massageTime).coerceIn(5, 30)
                massageSliderThumbLeft = -1f
                massageSliderProgress = -1f
            }
        }
        KLog.i("T5MainControlPage", "T5按摩状态: enable=$massageEnable strength=$massageStrength mode=$massageMode time=$massageTime")
    }

    /**
     * The switch accepts a Boolean, or an Int where 1 means on. Time is clamped to 0..30, so 0 can
     * be stored; it is shown as 15 and replaced by 15 when heating is next started from the page.
     */
    private fun showHeatingInfo(result: T5ParsedResult) {
        when (result.piid) {
            1 -> heatingEnable = parseSwitch(result.dataValue, heatingEnable)
            2 -> heatingLevel = ((result.dataValue as? Int) ?: heatingLevel).coerceIn(1, 2)
            6 -> {
                // 设备确认的加热时间已确定，清除拖拽状态和目标值让滑块自然跟随
                heatingTime = ((result.dataValue as? Int) ?: heatingTime).coerceIn(0, 30)
                heatSliderThumbLeft = -1f
                heatSliderProgress  = -1f
            }
        }
        KLog.i(TAG, "T5加热状态: enable=$heatingEnable level=$heatingLevel time=$heatingTime")
    }

    /**
     * Brightness is clamped to 0..100. A mode other than 1, 2 or 4 keeps the previous mode.
     */
    private fun showAmbientLightInfo(result: T5ParsedResult) {
        when (result.piid) {
            1 -> ambientLightEnable = parseSwitch(result.dataValue, ambientLightEnable)
            2 -> ambientLightBrightness = ((result.dataValue as? Int) ?: ambientLightBrightness).coerceIn(0, 100)
            3 -> {
                // 颜色回读不解析，仅记录原始值，ambientLightColor 保持不变。
                KLog.i(TAG, "收到T5氛围灯颜色回读: raw=${result.dataValue}")
            }
            4 -> {
                val raw = ((result.dataValue as? Int) ?: ambientLightMode)
                ambientLightMode = raw.takeIf { it == 1 || it == 2 || it == 4 } ?: ambientLightMode
            }
        }
        KLog.i(TAG, "T5氛围灯状态: enable=$ambientLightEnable brightness=$ambientLightBrightness mode=$ambientLightMode color=${ambientLightColor.hexColor}")
    }

    /**
     * Property 2 is pressure, 3 is the memory flag and 12 is the mode, clamped to 0..4. A new
     * pressure also resets the lumbar slider.
     */
    private fun showAirbagInfo(result: T5ParsedResult) {
        when (result.piid) {
            2 -> {
                airbagPressure = ((result.dataValue as? Int) ?: airbagPressure).coerceIn(0, 100)
                // 清除拖拽状态，下一帧滑块自动跟随
                lumbarSliderThumbLeft = -1f
                lumbarSliderProgress  = -1f
            }
            3 -> airbagMemoryEnable = (result.dataValue as? Boolean) ?: airbagMemoryEnable
            12 -> airbagMode = ((result.dataValue as? Int) ?: airbagMode).coerceIn(0, 4)
        }
        KLog.i(TAG, "T5气囊状态: mode=$airbagMode pressure=$airbagPressure memory=$airbagMemoryEnable")
    }

    /**
     * Property 1 is the switch and property 2 the minutes, clamped to 0..180. Unlike the page's
     * own helpers, this does not tie enable to a non-zero time.
     */
    private fun showSedentaryInfo(result: T5ParsedResult) {
        when (result.piid) {
            1 -> sedentaryEnable = parseSwitch(result.dataValue, sedentaryEnable)
            2 -> sedentaryTime = ((result.dataValue as? Int) ?: sedentaryTime).coerceIn(0, 180)
        }
        KLog.i(TAG, "T5久坐提醒状态: enable=$sedentaryEnable time=$sedentaryTime")
    }

    /**
     * Example: enabling with 0 minutes stores 0 and sends the reminder as off with remind mode 0.
     * Enabling with 45 sends on, 45 and remind mode 2.
     */
    private fun applySedentary(enable: Boolean, minute: Int) {
        val m = if (enable) minute.coerceIn(0, 180) else 0
        sedentaryTime = m
        sedentaryEnable = enable && m > 0
        KLog.i(TAG, "用户设置T5久坐提醒: enable=$sedentaryEnable minute=$m")
        sendDataToDevice(
            this,
            t5SetSedentaryEnable(sedentaryEnable),
            t5SetSedentaryTime(m),
            t5SetSedentaryRemindMode(if (sedentaryEnable) 2 else 0)
        )
    }
    /**
     * Clamps the level to 1..2 and the time to 5..30 even when turning heating off. The stored
     * time survives the off state, while the device receives 0.
     */
    private fun applyHeating(enable: Boolean, level: Int, minute: Int) {
        heatingEnable = enable
        heatingLevel = level.coerceIn(1, 2)
        heatingTime = minute.coerceIn(5, 30)
        // 清除拖拽状态，下一帧滑块自动跟随
        heatSliderThumbLeft = -1f
        heatSliderProgress  = -1f
        KLog.i(TAG, "用户设置T5加热: enable=$heatingEnable level=$heatingLevel time=$heatingTime")
        sendHeatingStateToDevice("用户设置T5加热")
    }

    // 统一下发 T5 当前加热状态；关闭时时间下发为 0。
    private fun sendHeatingStateToDevice(reason: String) {
        KLog.i(TAG, "$reason: 下发T5加热 enable=$heatingEnable level=${heatingLevel} time=$heatingTime")
        sendDataToDevice(
            this,
            t5SetHeatingEnable(heatingEnable),
            t5SetHeatingLevel(heatingLevel),
            t5SetHeatingTime(if (heatingEnable) heatingTime else 0)
        )
    }

    // 单独切换氛围灯开关，避免下发颜色、模式等额外状态。
    private fun applyAmbientLightEnable(enable: Boolean) {
        ambientLightEnable = enable
        KLog.i(TAG, "用户切换T5氛围灯开关: enable=$ambientLightEnable")
        sendDataToDevice(this, t5SetAmbientLightEnable(ambientLightEnable))
    }

    // 单独设置氛围灯亮度，只下发亮度字段。
    private fun applyAmbientLightBrightness(brightness: Int) {
        ambientLightBrightness = brightness.coerceIn(0, 100)
        KLog.i(TAG, "用户设置T5氛围灯亮度: brightness=$ambientLightBrightness")
        sendDataToDevice(this, t5SetAmbientLightBrightness(ambientLightBrightness))
    }

    /**
     * Picking a colour forces mode 1 and turns the light on. All three values are sent together.
     */
    private fun applyAmbientLightColor(color: Color) {
        ambientLightColor = color
        ambientLightMode = 1
        ambientLightEnable = true
        KLog.i(TAG, "用户设置T5氛围灯颜色: color=${ambientLightColor.hexColor}")
        sendDataToDevice(this, t5SetAmbientLightEnable(true), t5SetAmbientLightMode(ambientLightMode), t5SetAmbientLightColor(ambientLightColor))
    }

    // 单独设置氛围灯模式并打开氛围灯；不支持的模式回退为 1。
    private fun applyAmbientLightMode(mode: Int) {
        ambientLightMode = mode.takeIf { it == 1 || it == 2 || it == 4 } ?: 1
        ambientLightEnable = true
        KLog.i(TAG, "用户设置T5氛围灯模式: mode=$ambientLightMode")
        sendDataToDevice(this, t5SetAmbientLightEnable(true), t5SetAmbientLightMode(ambientLightMode))
    }

    // “恢复默认”回填开关、亮度、颜色和模式，并全部下发到设备。
    private fun applyAmbientLightReset(enable: Boolean, brightness: Int, color: Color, mode: Int) {
        ambientLightEnable = enable
        ambientLightBrightness = brightness.coerceIn(0, 100)
        ambientLightColor = color
        ambientLightMode = mode.takeIf { it == 1 || it == 2 || it == 4 } ?: 1
        KLog.i(TAG, "恢复T5氛围灯默认设置: enable=$ambientLightEnable brightness=$ambientLightBrightness mode=$ambientLightMode color=${ambientLightColor.hexColor}")
        sendDataToDevice(
            this,
            t5SetAmbientLightEnable(ambientLightEnable),
            t5SetAmbientLightBrightness(ambientLightBrightness),
            t5SetAmbientLightMode(ambientLightMode),
            t5SetAmbientLightColor(ambientLightColor)
        )
    }

    /**
     * index is the sheet option, mapped by applyAirbagState. Mode, memory flag and pressure are
     * sent together, then the lumbar slider follows.
     */
    private fun applyAirbag(index: Int, pressure: Int) {
        this.applyAirbagState(index, pressure)
        // 清除拖拽状态，下一帧滑块自动跟随
        lumbarSliderThumbLeft = -1f
        lumbarSliderProgress  = -1f
        KLog.i(TAG, "用户设置T5气囊模式: index=$index mode=$airbagMode pressure=$airbagPressure memory=$airbagMemoryEnable")
        sendDataToDevice(
            this,
            t5SetAirbagMode(airbagMode),
            t5SetAirbagMemoryEnable(airbagMemoryEnable),
            t5SetAirbagPressure(airbagPressure)
        )
    }

    /**
     * Sets progress from the new pressure instead of −1, so the thumb jumps straight to it.
     * Passing sendToDevice as false changes only the page.
     */
    private fun applyLumbarPressureFromPanel(pressure: Int, sendToDevice: Boolean, reason: String) {
        airbagPressure = pressure.coerceIn(0, 100)
        lumbarSliderThumbLeft = -1f
        lumbarSliderDragging = false
        lumbarSliderProgress = lumbarPressureProgress()
        KLog.i(TAG, "$reason: pressure=$airbagPressure mode=$airbagMode memory=$airbagMemoryEnable send=$sendToDevice")
        if (sendToDevice) sendDataToDevice(this, t5SetAirbagPressure(airbagPressure))
    }

    /**
     * Option 1 gives mode 2 without memory, option 2 gives mode 1 with memory, and anything else
     * gives mode 1 without memory. Pressure is clamped to 10..100, so a level-0 sheet result still
     * sends 10.
     */
    private fun applyAirbagState(index: Int, pressure: Int) {
        when (index) {
            1 -> { airbagMode = 2; airbagMemoryEnable = false }
            2 -> { airbagMode = 1; airbagMemoryEnable = true }
            else -> { airbagMode = 1; airbagMemoryEnable = false }
        }
        airbagPressure = pressure.coerceIn(10, 100)
     }

    /**
     * Enable, mode, strength and time are sent together. Time 0 is sent while disabled, though the
     * stored time stays.
     */
    private fun applyMassage(
        enable: Boolean,
        mode: Int,
        strength: Int,
        minute: Int
    ) {
        massageEnable = enable
        massageMode = mode.coerceIn(1, massageModeNames.size)
        massageStrength = strength.coerceIn(1, 3)
        massageTime = minute.coerceIn(5, 30)
        // 清除按摩滑块拖拽状态，下一帧滑块自动跟随
        massageSliderThumbLeft = -1f
        massageSliderProgress  = -1f
        KLog.i(TAG, "用户设置T5按摩: enable=$massageEnable mode=$massageMode strength=$massageStrength time=$massageTime")
        sendDataToDevice(
            this,
            t5SetMassageEnable(massageEnable),
            t5SetMassageMode(massageMode),
            t5SetMassageStrength(massageStrength),
            t5SetMassageTime(if (massageEnable) massageTime else 0)
        )
    }

    /**
     * Memory takes precedence over mode: with memory on, the third name shows even when the mode
     * is 2.
     */
    private fun airbagModeName(): String {
        return when {
            airbagMemoryEnable -> airbagModeNames[2]
            airbagMode == 2 -> airbagModeNames[1]
            else -> airbagModeNames[0]
        }
    }

    /**
     * Levels 1 and 3 have their own names; 2 and any other value map to the middle name.
     */
    private fun strengthName(level: Int): String {
        return when (level) {
            3 -> "强"
            1 -> "弱"
            else -> "中"
        }
    }

    /**
     * The clamp means 0 reads as the first name and anything above 5 as the fifth.
     */
    private fun massageModeName(): String {
        return when (massageMode.coerceIn(1, massageModeNames.size)) {
            1 -> "舒展"
            2 -> "推拿"
            3 -> "猫步"
            4 -> "深压"
            else -> "蜂振"
        }
    }

    /**
     * Maps 5..30 minutes onto 0..1, e.g. 15 gives 0.4.
     */
    private fun massageTimeProgress() = ((massageTime.coerceIn(5, 30) - 5) / 25f).coerceIn(0f, 1f)

    /**
     * Maps pressure onto 0..1, e.g. 50 gives 0.5.
     */
    private fun lumbarPressureProgress() = (airbagPressure.coerceIn(0, 100) / 100f).coerceIn(0f, 1f)

    /**
     * Maps 30..240 minutes onto 0..1, e.g. 135 gives 0.5.
     */
    private fun waveTimeProgress() = ((waveSelectedTime.coerceIn(30, 240) - 30) / 210f).coerceIn(0f, 1f)

    /**
     * Same mapping as massageTimeProgress, e.g. 20 minutes gives 0.6.
     */
    private fun heatingTimeProgress() = ((heatingTime.coerceIn(5, 30) - 5) / 25f).coerceIn(0f, 1f)

    /**
     * Accepts a Boolean, or an Int where only 1 means on. Anything else, including null, keeps the
     * fallback.
     */
    private fun parseSwitch(value: Any?, fallback: Boolean): Boolean = when (value) {
        is Boolean -> value
        is Int -> value == 1
        else -> fallback
    }

    /**
     * The ring fill is the set time over 30 minutes, e.g. 15 gives 0.5. It does not count down by
     * itself.
     */
    private fun massageCountdownProgress() = (massageTime.coerceIn(0, 30) / 30f).coerceIn(0f, 1f)

    /**
     * Same ring formula for heating. Times above 30 are clamped, so the fill never exceeds a full
     * circle.
     */
    private fun heatingCountdownProgress() = (heatingTime.coerceIn(0, 30) / 30f).coerceIn(0f, 1f)

    private fun t5PageAsset(fileName: String): String =
        ImageUri.pageAssets(fileName).toUrl("T5ManangerPage")

    private fun contentWidth() = pagerData.pageViewWidth

    /**
     * When isOhOs is true the navigation bar height is used, otherwise the status bar height. 24
     * hdp is used when the value is not positive.
     */
    private fun topSafePadding(): Float {
        return (if (pagerData.isOhOs) pagerData.navigationBarHeight else pagerData.statusBarHeight)
            .takeIf { it > 0f } ?: getHdp(24)
    }

    /**
     * Screen height minus the top padding and the 50 hdp bar, never negative.
     */
    private fun scrollContentMinHeight(): Float {
        return (pagerData.pageViewHeight - topSafePadding() - getHdp(50)).coerceAtLeast(0f)
    }

    /**
     * Leaves 36 wdp in total. Centred panels therefore get 18 wdp on each side.
     */
    private fun panelWidth() = contentWidth() - getWdp(36)

    /**
     * Removes the three listeners using the refs stored in created, so a closed page stops
     * handling device events.
     */
    override fun pageWillDestroy() {
        super.pageWillDestroy()
        acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).removeNotify("BleData", bleDataRef)
        acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).removeNotify("DeviceUnbind", unbindRef)
        acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).removeNotify("DEVICE_CONNECT_STATE", connectRef)
    }
}
