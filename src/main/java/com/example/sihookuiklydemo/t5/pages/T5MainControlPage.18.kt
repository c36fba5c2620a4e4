package com.example.sihookuiklydemo.t5.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.hdp
import com.example.sihookuiklydemo.base.setTimeout
import com.tencent.kuikly.core.annotations.Page
import com.tencent.kuikly.core.base.event.PanGestureParams
import com.tencent.kuikly.core.log.KLog
import kotlin.math.roundToInt

/**
 * T5 主控界面。
 */
@Page("t5_main_control")
internal class T5MainControlPage : BasePager() {

    /**
     * Bumped on each function-tab switch. A delayed clear only runs if this still equals the
     * version it captured, so an older timer never clears a layer from a newer switch.
     */
    private var functionSliderSwitchVersion = 0

    private enum class ChairVisualMode {
        HOME,
        MASSAGE,
        MASSAGE_ON,
        LUMBAR,
        WAVE,
        WAVE_ON,
        HEAT
    }

    private enum class FunctionTab {
        MASSAGE,
        LUMBAR,
        WAVE,
        HEAT
    }

    /**
     * After 460 ms this drops the previous chair layer, so at most two chair layers cross-fade. If
     * another switch happened in the meantime, the version no longer matches and the clear is
     * skipped.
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

    private fun prepareFunctionTabState(selectedTab: FunctionTab) {
        when (selectedTab) {
            FunctionTab.MASSAGE -> {
                massageSliderDragging = false
                // A value of -1 means no override. The getters then derive the thumb and progress
                // from the stored value instead of a stale drag position.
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
                // Wave and heat seed progress from the stored time right away. Only their thumb
                // position falls back to being derived.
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

    private fun closeMassagePanel() {
        // Returns early when the panel is already collapsed and not visible, so repeated closes do
        // nothing.
        if (massagePanelHeight <= 0f && !massagePanelVisualOpen) {
            return
        }
        // 按摩面板的关闭采用两段式动画：先标记关闭，下一帧再取消可见态。
        massagePanelClosing = true
        massagePanelAnimating = false
        // Hiding the panel waits about one frame (16 ms). If massagePanelClosing is cleared before
        // the timer fires, the panel stays visually open.
        setTimeout(16) {
            if (massagePanelClosing) {
                massagePanelVisualOpen = false
            }
        }
        KLog.i("T5MainControlPage", "关闭T5按摩调整面板: height=$massagePanelHeight")
    }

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

    private fun openWaveEditor() {
        // 点击编辑按钮后，先收起当前舒曼波单位条，再展开编辑组件。
        if (waveTimeEditPanelHeight > 0f && waveTimeEditPanelVisualOpen) {
            KLog.i("T5MainControlPage", "T5舒曼波已处于编辑组件，无需重复打开")
            return
        }
        // When the wave panel is open, this flag stays true and only closeWavePanel runs here. The
        // editor is shown directly only when nothing needs closing.
        pendingOpenWaveEditor = true
        KLog.i("T5MainControlPage", "点击T5舒曼波编辑按钮，先关闭当前组件再打开编辑组件")
        if ((wavePanelHeight > 0f) || wavePanelVisualOpen) {
            closeWavePanel()
        } else {
            pendingOpenWaveEditor = false
            showWaveEditorPanel()
        }
    }

    private fun showWaveEditorPanel() {
        // 打开编辑组件前先关闭其他面板。
        closeMassagePanel()
        closeLumbarPanel()
        showWavePanel = false
        // The wave panel is hidden at once here, without the two-step close, so it can't overlap
        // the editor.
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
     * A recorded drag position (>= 0) wins. Otherwise the thumb is derived from the stored massage
     * time.
     */
    private fun currentMassageThumbLeft(trackWidth: Float, totalWidth: Float, thumbWidth: Float): Float {
        if (massageSliderThumbLeft >= 0f) {
            return massageSliderThumbLeft.coerceIn(0f, trackWidth)
        }
        return massageProgressToLeft(massageTimeProgress(), trackWidth, thumbWidth)
    }

    private fun currentMassageProgressWidth(trackWidth: Float, totalWidth: Float, thumbWidth: Float, handleWidth: Float): Float {
        val progress = massageSliderProgressValue()
        // Near-full progress fills the whole track. Otherwise a gap can remain: with track 300,
        // thumb 20 and handle 30, progress 1 gives 280 + 15 = 295.
        if (progress >= 0.999f) {
            return trackWidth
        }
        return (massageProgressToLeft(progress, trackWidth, thumbWidth) + handleWidth / 2f).coerceIn(0f, trackWidth)
    }

    /**
     * Maps progress 0..1 onto [thumbWidth, trackWidth - thumbWidth]. For example, with track 300
     * and thumb 20, maxLeft is 260 and progress 0.5 gives 150. The floor of 1 keeps the result
     * finite when the track is narrower than two thumbs.
     */
    private fun massageProgressToLeft(progress: Float, trackWidth: Float, thumbWidth: Float): Float {
        val normalized = progress.coerceIn(0f, 1f)
        val maxLeft = (trackWidth - 2f * thumbWidth).coerceAtLeast(1f)
        return (thumbWidth + maxLeft * normalized).coerceIn(0f, trackWidth)
    }

    /**
     * Inverse of massageProgressToLeft. With track 300 and thumb 20, left 150 gives 0.5, and lefts
     * outside 20..280 clamp to 0 or 1.
     */
    private fun massageLeftToProgress(left: Float, trackWidth: Float, thumbWidth: Float): Float {
        val maxLeft = (trackWidth - 2f * thumbWidth).coerceAtLeast(1f)
        return ((left - thumbWidth) / maxLeft).coerceIn(0f, 1f)
    }

    private fun massageSliderProgressValue(): Float {
        if (massageSliderProgress >= 0f) {
            return massageSliderProgress.coerceIn(0f, 1f)
        }
        return massageTimeProgress()
    }

    /**
     * Unlike the other sliders, the lumbar thumb is always derived from progress, never from
     * lumbarSliderThumbLeft.
     */
    private fun currentLumbarThumbLeft(trackWidth: Float, thumbWidth: Float): Float {
        val progress = lumbarSliderProgressValue()
        return lumbarProgressToLeft(progress, trackWidth, thumbWidth)
    }

    private fun currentLumbarProgressWidth(trackWidth: Float, thumbWidth: Float, handleWidth: Float): Float {
        val progress = lumbarSliderProgressValue()
        if (progress >= 0.999f) {
            return trackWidth
        }
        return (lumbarProgressToLeft(progress, trackWidth, thumbWidth) + handleWidth / 2f).coerceIn(0f, trackWidth)
    }

    private fun lumbarProgressToLeft(progress: Float, trackWidth: Float, thumbWidth: Float): Float {
        val normalized = progress.coerceIn(0f, 1f)
        val maxLeft = (trackWidth - 2f * thumbWidth).coerceAtLeast(1f)
        return (thumbWidth + maxLeft * normalized).coerceIn(0f, trackWidth)
    }

    private fun lumbarLeftToProgress(left: Float, trackWidth: Float, thumbWidth: Float): Float {
        val maxLeft = (trackWidth - 2f * thumbWidth).coerceAtLeast(1f)
        return ((left - thumbWidth) / maxLeft).coerceIn(0f, 1f)
    }

    private fun lumbarSliderProgressValue(): Float {
        if (lumbarSliderProgress >= 0f) {
            return lumbarSliderProgress.coerceIn(0f, 1f)
        }
        return lumbarPressureProgress()
    }

    private fun currentWaveThumbLeft(trackWidth: Float, thumbWidth: Float): Float {
        if (waveSliderThumbLeft >= 0f) {
            return waveSliderThumbLeft.coerceIn(0f, trackWidth)
        }
        return waveProgressToLeft(waveSliderProgressValue(), trackWidth, thumbWidth)
    }

    private fun currentHeatThumbLeft(trackWidth: Float, thumbWidth: Float): Float {
        if (heatSliderThumbLeft >= 0f) {
            return heatSliderThumbLeft.coerceIn(0f, trackWidth)
        }
        return heatProgressToLeft(heatSliderProgressValue(), trackWidth, thumbWidth)
    }

    private fun currentHeatProgressWidth(trackWidth: Float, thumbWidth: Float, handleWidth: Float): Float {
        val progress = heatSliderProgressValue()
        if (progress >= 0.999f) {
            return trackWidth
        }
        return (heatProgressToLeft(progress, trackWidth, thumbWidth) + handleWidth / 2f).coerceIn(0f, trackWidth)
    }

    private fun heatProgressToLeft(progress: Float, trackWidth: Float, thumbWidth: Float): Float {
        val normalized = progress.coerceIn(0f, 1f)
        val maxLeft = (trackWidth - 2f * thumbWidth).coerceAtLeast(1f)
        return (thumbWidth + maxLeft * normalized).coerceIn(0f, trackWidth)
    }

    private fun heatLeftToProgress(left: Float, trackWidth: Float, thumbWidth: Float): Float {
        val maxLeft = (trackWidth - 2f * thumbWidth).coerceAtLeast(1f)
        return ((left - thumbWidth) / maxLeft).coerceIn(0f, 1f)
    }

    private fun heatSliderProgressValue(): Float {
        if (heatSliderProgress >= 0f) {
            return heatSliderProgress.coerceIn(0f, 1f)
        }
        return heatingTimeProgress()
    }

    private fun currentWaveProgressWidth(trackWidth: Float, thumbWidth: Float, handleWidth: Float): Float {
        val progress = waveSliderProgressValue()
        if (progress >= 0.999f) {
            return trackWidth
        }
        return (waveProgressToLeft(progress, trackWidth, thumbWidth) + handleWidth / 2f).coerceIn(0f, trackWidth)
    }

    private fun waveProgressToLeft(progress: Float, trackWidth: Float, thumbWidth: Float): Float {
        val normalized = progress.coerceIn(0f, 1f)
        val maxLeft = (trackWidth - 2f * thumbWidth).coerceAtLeast(1f)
        return (thumbWidth + maxLeft * normalized).coerceIn(0f, trackWidth)
    }

    private fun waveLeftToProgress(left: Float, trackWidth: Float, thumbWidth: Float): Float {
        val maxLeft = (trackWidth - 2f * thumbWidth).coerceAtLeast(1f)
        return ((left - thumbWidth) / maxLeft).coerceIn(0f, 1f)
    }

    private fun waveSliderProgressValue(): Float {
        if (waveSliderProgress >= 0f) {
            return waveSliderProgress.coerceIn(0f, 1f)
        }
        return waveTimeProgress()
    }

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
            // Without absolute touch, pan.x is treated as the handle's centre on the track.
            massageLeftToProgress(pan.x - handleWidth / 2f, trackWidth, thumbWidth)
        }
        updateMassageTimeByProgress(progress, trackWidth, thumbWidth)
        // Only the final event snaps to a tick. Intermediate events keep the continuous value.
        if (pan.state == "end") {
            snapMassageTimeToNearestTick(trackWidth, ticks, thumbWidth)
        }
    }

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
            // Releasing the lumbar slider ends drag mode and applies the pressure reached during
            // the drag.
            lumbarSliderDragging = false
            applyLumbarPressureFromPanel(airbagPressure, true, "结束拖动T5腰枕支撑")
        }
    }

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
        // Wave snaps to whole minutes on release, unlike massage, which snaps to ticks.
        if (pan.state == "end") {
            snapWaveTimeToNearestMinute(trackWidth, thumbWidth)
        }
    }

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
            // Heat also snaps only on the final event.
            snapHeatTimeToNearestTick(trackWidth, thumbWidth)
        }
    }

    private fun updateMassageTimeByProgress(progress: Float, trackWidth: Float, thumbWidth: Float) {
        val clamped = progress.coerceIn(0f, 1f)
        // Setting drag mode with explicit progress and thumb makes the getters use these values
        // over the stored time.
        massageSliderDragging = true
        massageSliderProgress = clamped
        massageSliderThumbLeft = massageProgressToLeft(clamped, trackWidth, thumbWidth)
        // Truncated, not rounded, to 5..30. For example, progress 0.5 gives 17.5, which becomes
        // 17, and only progress 1 reaches 30.
        massageTime = (5 + 25 * clamped)
            .toInt()
            .coerceIn(5, 30)
        KLog.i("T5MainControlPage", "响应式拖动T5按摩滑块: progress=$clamped time=$massageTime thumbLeft=$massageSliderThumbLeft")
    }

    private fun updateLumbarPressureByProgress(progress: Float, trackWidth: Float, thumbWidth: Float) {
        val clamped = progress.coerceIn(0f, 1f)
        lumbarSliderDragging = true
        lumbarSliderProgress = clamped
        lumbarSliderThumbLeft = lumbarProgressToLeft(clamped, trackWidth, thumbWidth)
        // Rounded to 0..100. For example, progress 0.555 gives 55.5, which becomes 56.
        airbagPressure = (100f * clamped)
            .roundToInt()
            .coerceIn(0, 100)
        KLog.i("T5MainControlPage", "响应式拖动T5腰枕支撑滑块: progress=$clamped pressure=$airbagPressure thumbLeft=$lumbarSliderThumbLeft")
    }

    private fun updateWaveTimeByProgress(progress: Float, trackWidth: Float, thumbWidth: Float) {
        // 进度线性映射为 30~240 的时长。
        val clamped = progress.coerceIn(0f, 1f)
        waveSliderDragging = true
        waveSliderProgress = clamped
        waveSliderThumbLeft = waveProgressToLeft(clamped, trackWidth, thumbWidth)
        // Rounded. For example, progress 0.5 gives 30 + 105 = 135.
        waveSelectedTime = (30 + 210f * clamped)
            .roundToInt()
            .coerceIn(30, 240)
        KLog.i("T5MainControlPage", "响应式拖动T5舒曼波时长滑块: progress=$clamped time=$waveSelectedTime thumbLeft=$waveSliderThumbLeft")
    }

}
