package com.example.sihookuiklydemo.t5.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.utils.DEVICESTATE
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewRef

/**
 * T5 主控制页面。
 */
class T5MainControlPage : BasePager() {

    companion object

    private enum class FunctionTab {
        MASSAGE,
        LUMBAR,
        WAVE,
        HEAT
    }

    /**
     * The backup flags are plain fields, not observables, so writing them never triggers a
     * re-render.
     */
    private var backupAirbagMemoryEnable = false
    private var backupHeatingEnable = false
    private var backupHeatingHeadEnable = false
    private var backupHeatingLumbarEnable = false
    private var backupMassageEnable = false
    private var backupSedentaryEnable = false
    /**
     * These refs are null until set.
     */
    private var bleDataRef: String? = null
    private var connectRef: String? = null
    /**
     * This is null until assigned. Callers must handle a missing ref.
     */
    private var functionSliderRef: ViewRef<*>? = null
    private var functionSliderSwitchVersion = 0
    private var unbindRef: String? = null

    /**
     * The tab order is listed explicitly rather than taken from the enum, so reordering
     * FunctionTab leaves it unchanged. Position 0 is MASSAGE and position 3 is HEAT.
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
     * This stays DISCONNECTED until some other value is assigned.
     */
    private var connectState by observable(DEVICESTATE.DISCONNECTED)
    private var batteryPercent by observable(0)
    private var isCharge by observable(false)
    private var sedentaryEnable by observable(false)
    private var sedentaryTime by observable(0)
    private var heatingEnable by observable(false)
    private var heatingLevel by observable(0)
    private var heatingTime by observable(0)
    private var heatingHeadEnable by observable(false)
    private var heatingHeadLevel by observable(0)
    private var heatingLumbarEnable by observable(false)
    private var heatingLumbarLevel by observable(0)
    private var ambientLightEnable by observable(false)
    private var ambientLightBrightness by observable(0)
    /**
     * This starts as TRANSPARENT, so no light colour is shown before one is set.
     */
    private var ambientLightColor by observable(Color.TRANSPARENT)
    private var ambientLightMode by observable(0)
    private var airbagMode by observable(0)
    private var airbagPressure by observable(0)
    private var airbagMemoryEnable by observable(false)
    private var massageEnable by observable(false)
    private var massageStrength by observable(0)
    private var massageMode by observable(0)
    private var massageTime by observable(0)

    private var showSedentaryDialog by observable(false)
    private var showHeatingDialog by observable(false)
    private var showAirbagDialog by observable(false)
    private var showMassageDialog by observable(false)
    private var showMassageSettingsDialog by observable(false)
    private var showSmartLumbarDialog by observable(false)
    private var showAmbientLightDialog by observable(false)

    private var showMassagePanel by observable(false)
    private var massagePanelAnimating by observable(false)
    private var massagePanelClosing by observable(false)
    /**
     * The height starts at the open value while showMassagePanel is false. Visibility comes from
     * the show flag, not from a zero height.
     */
    private var massagePanelHeight by observable(MASSAGE_PANEL_OPEN_HEIGHT)
    private var massagePanelVisualOpen by observable(false)

    private var showLumbarPanel by observable(false)
    private var lumbarPanelClosing by observable(false)
    /**
     * This starts at the open height while the panel is hidden, the same as the massage panel.
     */
    private var lumbarPanelHeight by observable(LUMBAR_PANEL_OPEN_HEIGHT)
    private var lumbarPanelVisualOpen by observable(false)

    private var showWavePanel by observable(false)
    private var wavePanelClosing by observable(false)
    private var wavePanelHeight by observable(T5WaveControlPanel.WAVE_PANEL_OPEN_HEIGHT)
    private var wavePanelVisualOpen by observable(false)
    private var waveSelectedTime by observable(0)
    private var wavePlaying by observable(false)
    private var pendingOpenWaveEditor by observable(false)

    private var showWaveTimeEditPanel by observable(false)
    private var waveTimeEditPanelClosing by observable(false)
    private var waveTimeEditPanelHeight by observable(WAVE_TIME_EDIT_PANEL_OPEN_HEIGHT)
    private var waveTimeEditPanelVisualOpen by observable(false)

    // ── 滑条状态（波浪/按摩/腰托/加热）──────────────────────────────────────────
    private var waveSliderThumbLeft by observable(0f)
    /**
     * The four sliders use the same five fields. Keep the groups parallel when one changes.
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
    private var selectedQuickMode by observable(0)
    /**
     * This starts at 2 rather than 0, unlike the other index fields.
     */
    private var smartLumbarModeIndex by observable(2)
    /**
     * This is an Int starting at 0, not a FunctionTab. Against functionTabs, 0 is MASSAGE.
     */
    private var selectedFunctionTab by observable(0)
    private var functionSliderVisible by observable(false)
    private var functionSliderClosing by observable(false)
    /**
     * This starts at the open height while functionSliderVisible is false.
     */
    private var functionSliderHeight by observable(WAVE_FREQUENCY_SLIDER_OPEN_HEIGHT)
    private var functionSliderOffsetY by observable(0f)
    private var functionSliderReturningHome by observable(false)
    private var previousChairVisualMode by observable(ChairVisualMode.IDLE)

    /**
     * This starts unlocked, so the first tab click is not blocked.
     */
    private var functionTabClickLocked by observable(false)
}
