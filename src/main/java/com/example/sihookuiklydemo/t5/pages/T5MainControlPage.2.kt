package com.example.sihookuiklydemo.t5.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.utils.DEVICESTATE
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.reactive.handler.observable

class T5MainControlPage : BasePager() {

    /**
     * Each of these is an observed property, so assigning a new value notifies the views that read
     * it.
     */
    private var titleDeviceName by observable("T5 腰枕")
    private var connectState by observable(DEVICESTATE.DISCONNECTED)

    private var batteryPercent by observable(80)
    private var isCharge by observable(false)

    private var sedentaryEnable by observable(false)
    private var sedentaryTime by observable(60)

    private var heatingEnable by observable(false)
    private var heatingLevel by observable(1)
    private var heatingTime by observable(15)

    private var heatingHeadEnable by observable(false)
    private var heatingHeadLevel by observable(1)
    private var heatingLumbarEnable by observable(false)
    private var heatingLumbarLevel by observable(1)

    private var ambientLightEnable by observable(false)
    private var ambientLightBrightness by observable(50)
    /**
     * The colour is packed ARGB with an alpha byte of 0xFF, so the default light colour is fully
     * opaque.
     */
    private var ambientLightColor by observable(Color(0xFFFF1D0F))
    private var ambientLightMode by observable(1)

    private var airbagMode by observable(1)
    private var airbagPressure by observable(50)
    private var airbagMemoryEnable by observable(false)

    private var massageEnable by observable(false)
    private var massageStrength by observable(2)
    private var massageMode by observable(1)
    private var massageTime by observable(15)

    private var showSedentaryDialog by observable(false)
    private var showHeatingDialog by observable(false)
    private var showAirbagDialog by observable(false)
    private var showMassageDialog by observable(false)
    private var showMassageSettingsDialog by observable(false)
    private var showSmartLumbarDialog by observable(false)
    private var showAmbientLightDialog by observable(false)

    /**
     * Each panel group starts hidden, not closing, at height 0f and not visually open. The fields
     * are separate observed values, so each one must be set on its own.
     */
    private var showMassagePanel by observable(false)
    private var massagePanelAnimating by observable(false)
    private var massagePanelClosing by observable(false)
    private var massagePanelHeight by observable(0f)
    private var massagePanelVisualOpen by observable(false)

    private var showLumbarPanel by observable(false)
    private var lumbarPanelClosing by observable(false)
    private var lumbarPanelHeight by observable(0f)
    private var lumbarPanelVisualOpen by observable(false)

    private var showWavePanel by observable(false)
    private var wavePanelClosing by observable(false)
    private var wavePanelHeight by observable(0f)
    private var wavePanelVisualOpen by observable(false)
    private var waveSelectedTime by observable(60)
    private var wavePlaying by observable(false)
    private var pendingOpenWaveEditor by observable(false)

    private var showWaveTimeEditPanel by observable(false)
    private var waveTimeEditPanelClosing by observable(false)
    private var waveTimeEditPanelHeight by observable(0f)
    private var waveTimeEditPanelVisualOpen by observable(false)

    /**
     * All four slider groups use the same five fields and start thumb position and progress at
     * -1f. Keep them aligned when you edit or add a slider.
     */
    private var waveSliderThumbLeft by observable(-1f)
    private var waveSliderProgress by observable(-1f)
    private var waveSliderDragging by observable(false)
    private var waveSliderPanStartPageX by observable(0f)
    private var waveSliderPanStartProgress by observable(0f)

    private var massageSliderThumbLeft by observable(-1f)
    private var massageSliderProgress by observable(-1f)
    private var massageSliderDragging by observable(false)
    private var massageSliderPanStartPageX by observable(0f)
    private var massageSliderPanStartProgress by observable(0f)

    private var lumbarSliderThumbLeft by observable(-1f)
    private var lumbarSliderProgress by observable(-1f)
    private var lumbarSliderDragging by observable(false)
    private var lumbarSliderPanStartPageX by observable(0f)
    private var lumbarSliderPanStartProgress by observable(0f)

    private var heatSliderThumbLeft by observable(-1f)
    private var heatSliderProgress by observable(-1f)
    private var heatSliderDragging by observable(false)
    private var heatSliderPanStartPageX by observable(0f)
    private var heatSliderPanStartProgress by observable(0f)
    /**
     * A plain field, unlike its neighbours, so assigning it does not notify observers or refresh
     * the UI by itself.
     */
    private var functionSliderAnimatedTargetIndex = -1

    private var lumbarActiveButton by observable(0)
    private var selectedQuickMode by observable(0)

    /**
     * These are non-observed copies whose starting values match the observed defaults above (60,
     * 1, 15, 1, 1, 1, 50, 2, 1, 15). If you change a default, change its copy too so each pair
     * starts equal.
     */
    private var backupSedentaryTime = 60
    private var backupHeatingLevel = 1
    private var backupHeatingTime = 15
    private var backupHeatingHeadLevel = 1
    private var backupHeatingLumbarLevel = 1
    private var backupAirbagMode = 1
    private var backupAirbagPressure = 50
    private var backupMassageStrength = 2
    private var backupMassageMode = 1
    private var backupMassageTime = 15

    /**
     * The order of each name array is fixed, and any lookup by position depends on that order.
     */
    private val massageModeNames: Array<String> = arrayOf("舒展", "推拿", "猫步", "深压", "蜂振")
    private val airbagModeNames: Array<String> = arrayOf("基础", "后仰", "记忆")
    private val quickModeNames: Array<String> = arrayOf("工作模式", "放松模式", "阅读模式", "午休模式", "自定义")
    private val smartLumbarModeNames: Array<String> = arrayOf("智能追腰", "呼吸舒腰")

}
