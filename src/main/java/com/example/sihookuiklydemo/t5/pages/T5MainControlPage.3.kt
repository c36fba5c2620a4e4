package com.example.sihookuiklydemo.t5.pages

import com.example.sihookuiklydemo.base.BasePager
import com.tencent.kuikly.core.reactive.handler.observable

/**
 * Page state is held in Kuikly observable delegates, so any write here re-runs the bindings that
 * read the property and refreshes those views.
 */
class T5MainControlPage : BasePager() {
    // Reactive state behind the page's dialogs, panels, sliders and selections
    private var ambientLightMode: Int by observable(0)
    private var airbagMode: Int by observable(0)
    private var airbagPressure: Int by observable(0)
    private var airbagMemoryEnable: Boolean by observable(false)
    private var massageEnable: Boolean by observable(false)
    private var massageStrength: Int by observable(0)
    private var massageMode: Int by observable(0)
    private var massageTime: Int by observable(0)
    private var showSedentaryDialog: Boolean by observable(false)
    private var showHeatingDialog: Boolean by observable(false)
    private var showAirbagDialog: Boolean by observable(false)
    private var showMassageDialog: Boolean by observable(false)
    private var showMassageSettingsDialog: Boolean by observable(false)
    private var showSmartLumbarDialog: Boolean by observable(false)
    private var showAmbientLightDialog: Boolean by observable(false)
    /**
     * The panels keep separate flags for animating, closing and visually open, so a panel can
     * still be drawn while it animates shut.
     */
    private var massagePanelAnimating: Boolean by observable(false)
    private var massagePanelClosing: Boolean by observable(false)
    private val massagePanelHeight: Float by observable(0f)
    private var massagePanelVisualOpen: Boolean by observable(false)
    private var lumbarPanelClosing: Boolean by observable(false)
    private val lumbarPanelHeight: Float by observable(0f)
    private var lumbarPanelVisualOpen: Boolean by observable(false)
    private var showWavePanel: Boolean by observable(false)
    private var wavePanelClosing: Boolean by observable(false)
    private var wavePanelHeight: Float by observable(0f)
    private var wavePanelVisualOpen: Boolean by observable(false)
    /**
     * Starts at 2, while the other Int selections on this page start at 0.
     */
    private var waveSelectedTime: Int by observable(2)
    private var wavePlaying: Boolean by observable(false)
    private var pendingOpenWaveEditor: Boolean by observable(false)
    private var showWaveTimeEditPanel: Boolean by observable(false)
    private var waveTimeEditPanelClosing: Boolean by observable(false)
    private var waveTimeEditPanelHeight: Float by observable(0f)
    private var waveTimeEditPanelVisualOpen: Boolean by observable(false)
    /**
     * Each of the four sliders (wave, massage, lumbar, heat) uses the same five fields: thumb
     * offset, progress, dragging flag, and the page X and progress captured at pan start. A new
     * slider should follow the same group.
     */
    private var waveSliderThumbLeft: Float by observable(0f)
    private var waveSliderProgress: Float by observable(0f)
    private var waveSliderDragging: Boolean by observable(false)
    /**
     * These two start values are kept apart from the live progress so each pan is measured against
     * where it began.
     */
    private var waveSliderPanStartPageX: Float by observable(0f)
    private var waveSliderPanStartProgress: Float by observable(0f)
    private var massageSliderThumbLeft: Float by observable(0f)
    private var massageSliderProgress: Float by observable(0f)
    private var massageSliderDragging: Boolean by observable(false)
    private var massageSliderPanStartPageX: Float by observable(0f)
    private var massageSliderPanStartProgress: Float by observable(0f)
    private var lumbarSliderThumbLeft: Float by observable(0f)
    private var lumbarSliderProgress: Float by observable(0f)
    private var lumbarSliderDragging: Boolean by observable(false)
    private var lumbarSliderPanStartPageX: Float by observable(0f)
    private var lumbarSliderPanStartProgress: Float by observable(0f)
    private var heatSliderThumbLeft: Float by observable(0f)
    private var heatSliderProgress: Float by observable(0f)
    private var heatSliderDragging: Boolean by observable(false)
    private var heatSliderPanStartPageX: Float by observable(0f)
    private var heatSliderPanStartProgress: Float by observable(0f)
    private var lumbarActiveButton: Int by observable(0)
    private var selectedQuickMode: Int by observable(0)
    private var smartLumbarModeIndex: Int by observable(0)
    private var selectedFunctionTab: Int by observable(0)
    private var functionSliderVisible: Boolean by observable(false)
    private var functionSliderClosing: Boolean by observable(false)
    private var functionSliderHeight: Float by observable(0f)
}
