package com.example.sihookuiklydemo.t5.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.setTimeout
import com.example.sihookuiklydemo.common.AmbientLightDialogView
import com.example.sihookuiklydemo.t5.component.T5SmartLumbarDialogViewAttr
import com.example.sihookuiklydemo.t5.component.T5SmartLumbarDialogViewEvent
import com.tencent.kuikly.core.base.ViewRef
import com.tencent.kuikly.core.directives.ConditionView
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.views.Modal
import com.tencent.kuikly.core.views.compose.SliderPageView

class T5MainControlPage : BasePager() {

    /**
     * Bumped by every open, switch and close. Delayed tasks capture it and do nothing if it has
     * changed since, so a stale timer cannot undo a newer action.
     */
    private var functionSliderSwitchVersion: Int = 0
    private var functionSliderRef: ViewRef<SliderPageView>? = null
    // -1 means no click-triggered slider animation is pending
    private var functionSliderAnimatedTargetIndex: Int = -1

    private var backupSedentaryEnable: Boolean = false
    private var backupSedentaryTime: Int = 0

    private var backupHeatingEnable: Boolean = false
    private var backupHeatingLevel: Int = 0
    private var backupHeatingTime: Int = 0
    private var backupHeatingHeadEnable: Boolean = false
    private var backupHeatingHeadLevel: Int = 0
    private var backupHeatingLumbarEnable: Boolean = false
    private var backupHeatingLumbarLevel: Int = 0

    private enum class FunctionTab {
        MASSAGE,
        LUMBAR,
        WAVE,
        HEAT
    }

    /**
     * List order equals slider page order. Tab indices and scrollToPage indices refer to this
     * list.
     */
    private val functionTabs = listOf(
        FunctionTab.MASSAGE,
        FunctionTab.LUMBAR,
        FunctionTab.WAVE,
        FunctionTab.HEAT
    )

    /**
     * Pressure maps to a 1..10 level. For example, 0 gives 1, 57 gives 5 and 150 gives 10.
     */
    private fun T5SmartLumbarDialogViewAttr.applySmartLumbarAttr(page: T5MainControlPage) {
        currentLevel = (page.getAirbagPressure() / 10).coerceIn(1, 10)
    }

    private fun T5SmartLumbarDialogViewEvent.bindSmartLumbarEvent(page: T5MainControlPage) {
        onDismiss {
            page.setShowSmartLumbarDialog(false)
        }
        // The level is written back as value * 10, so level 5 sends 50. The units digit of the
        // earlier pressure is not kept.
        onLevelChange { value ->
            page.applyLumbarPressureFromPanel(
                value * 10,
                true,
                "调整T5智能追腰力度"
            )
        }
    }

    private fun ConditionView.bindAmbientLightDialog(page: T5MainControlPage) {
        Modal {
            AmbientLightDialogView {
                attr {
                    enabled = page.getAmbientLightEnable()
                    brightness = page.getAmbientLightBrightness()
                    color = page.getAmbientLightColor()
                    mode = page.getAmbientLightMode()
                    logDeviceName = "T5"
                }
                event {
                    onDismiss {
                        page.setShowAmbientLightDialog(false)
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
     * Snapshots the values at the moment the dialog opens, before the user edits them.
     */
    private fun openSedentaryDialog() {
        backupSedentaryEnable = getSedentaryEnable()
        backupSedentaryTime = getSedentaryTime()
        setShowSedentaryDialog(true)
    }

    /**
     * Snapshots every heating field before the dialog opens, so the values at opening stay
     * available after edits.
     */
    private fun openHeatingDialog() {
        backupHeatingEnable = getHeatingEnable()
        backupHeatingLevel = getHeatingLevel()
        backupHeatingTime = getHeatingTime()
        backupHeatingHeadEnable = getHeatingHeadEnable()
        backupHeatingHeadLevel = getHeatingHeadLevel()
        backupHeatingLumbarEnable = getHeatingLumbarEnable()
        backupHeatingLumbarLevel = getHeatingLumbarLevel()
        setShowHeatingDialog(true)
    }

    private fun openMassageSettingsDialog() {
        setShowMassageSettingsDialog(true)
        KLog.i("T5MainControlPage", "打开T5按摩设置弹窗: strength=${getMassageStrength()} mode=${getMassageMode()}")
    }

    private fun openSmartLumbarDialog() {
        setShowSmartLumbarDialog(true)
        KLog.i(
            "T5MainControlPage",
            "打开T5智能追腰力度弹窗: pressure=${getAirbagPressure()} level=${(getAirbagPressure() / 10).coerceIn(1, 10)}"
        )
    }

    private fun openAmbientLightDialog() {
        setShowAmbientLightDialog(true)
        KLog.i(
            "T5MainControlPage",
            "打开T5氛围灯弹窗: enable=${getAmbientLightEnable()} brightness=${getAmbientLightBrightness()} mode=${getAmbientLightMode()} color=${getAmbientLightColor().hexColor}"
        )
    }

    private fun selectFunctionTab(index: Int, source: String) {
        val safeIndex = index.coerceIn(0, functionTabs.lastIndex)
        // Taps within 400 ms of the last accepted tap are dropped, including taps on the same tab.
        if (getFunctionTabClickLocked()) {
            KLog.i("T5MainControlPage", "$source: T5功能tab点击被节流忽略 index=$safeIndex tab=${functionTabs[safeIndex]}")
            return
        }
        lockFunctionTabClick(source = source, index = safeIndex)
        // Tapping the tab that is already open collapses the slider back to home instead of
        // reselecting it.
        if (getFunctionSliderVisible() && getSelectedFunctionTab() == safeIndex) {
            closeSelectedFunctionSliderToHome(source = source)
            return
        }
        val taskVersion = nextFunctionSliderSwitchVersion()
        // Read before any state changes, because it decides whether the outgoing chair visual mode
        // is kept while the new tab is prepared.
        val shouldClearPreviousDelayed = getFunctionSliderVisible() || getFunctionSliderClosing()
        if (shouldClearPreviousDelayed) {
            // Captured before prepareFunctionTabState changes the mode, then cleared by the
            // scheduled task.
            setPreviousChairVisualMode(currentChairVisualMode())
        }
        setSelectedFunctionTab(safeIndex)
        setFunctionSliderReturningHome(false)
        prepareFunctionTabState(functionTabs[safeIndex])
        if (shouldClearPreviousDelayed) {
            scheduleClearPreviousChairVisualMode(source, taskVersion)
        }
        if (!getFunctionSliderVisible()) {
            openFunctionSlider(index = safeIndex, source = source, taskVersion = taskVersion)
        } else {
            // Switching while open cancels any close in progress and restores full height before
            // the animated scroll.
            setFunctionSliderClosing(false)
            setFunctionSliderVisible(true)
            setFunctionSliderHeight(getHdp(422))
            setFunctionSliderOffsetY(0f)
            functionSliderAnimatedTargetIndex = safeIndex
            functionSliderRef?.view?.scrollToPage(safeIndex, true)
            scheduleClearFunctionSliderAnimatedTarget(source = source, taskVersion = taskVersion, targetIndex = safeIndex)
            KLog.i(
                "T5MainControlPage",
                "$source: 打断旧动画并加载最新T5功能轮播页 version=$taskVersion index=$safeIndex tab=${functionTabs[safeIndex]}"
            )
        }
    }

    private fun closeSelectedFunctionSliderToHome(source: String) {
        if (!getFunctionSliderVisible()) {
            KLog.i("T5MainControlPage", "$source: T5功能轮播未展开，无需回到首页")
            return
        }
        // This flag is reset in the close task once the slider is hidden.
        setFunctionSliderReturningHome(true)
        closeFunctionSlider(source = source)
    }

    private fun closeMassagePanelFromHeader() {
        // When the massage tab is showing in the slider, the header arrow collapses the slider
        // instead of the standalone panel.
        if (getFunctionSliderVisible() && functionTabs.getOrNull(getSelectedFunctionTab()) == FunctionTab.MASSAGE) {
            closeSelectedFunctionSliderToHome(source = "点击T5按摩轮播面板收起箭头")
            return
        }
        closeMassagePanel()
    }

    private fun closeLumbarPanelFromHeader() {
        if (getFunctionSliderVisible() && functionTabs.getOrNull(getSelectedFunctionTab()) == FunctionTab.LUMBAR) {
            closeSelectedFunctionSliderToHome(source = "点击T5腰枕调节轮播面板收起箭头")
            return
        }
        closeLumbarPanel()
    }

    /**
     * The index must already be in range, because the delayed log indexes functionTabs with it.
     */
    private fun lockFunctionTabClick(source: String, index: Int) {
        setFunctionTabClickLocked(true)
        setTimeout(400) {
            setFunctionTabClickLocked(false)
            KLog.i(
                "T5MainControlPage",
                "T5功能tab节流结束，允许再次点击 index=$index tab=${functionTabs[index]}"
            )
        }
        KLog.i("T5MainControlPage", "$source: T5功能tab进入0.4秒节流 index=$index tab=${functionTabs[index]}")
    }

    private fun syncFunctionTabFromSlider(index: Int) {
        val safeIndex = index.coerceIn(0, functionTabs.lastIndex)
        val targetIndex = functionSliderAnimatedTargetIndex
        // While a tapped tab is scrolling into view, the slider reports each page it passes; those
        // are ignored so the tab does not flicker. For example, going from page 0 to 3 reports 1
        // and 2 first, and only 3 is accepted.
        if (targetIndex >= 0 && safeIndex != targetIndex) {
            KLog.i("T5MainControlPage", "忽略T5功能轮播动画中间页: index=$safeIndex target=$targetIndex")
            return
        }
        // Reaching the target ends the click animation, so later swipes sync the tab again.
        if (targetIndex == safeIndex) {
            functionSliderAnimatedTargetIndex = -1
            KLog.i("T5MainControlPage", "T5功能轮播点击动画到达目标页: index=$safeIndex tab=${functionTabs[safeIndex]}")
        }
        if (getFunctionSliderVisible() && getSelectedFunctionTab() != safeIndex) {
            setSelectedFunctionTab(safeIndex)
            prepareFunctionTabState(functionTabs[safeIndex])
            KLog.i("T5MainControlPage", "滑动T5功能轮播同步tab: index=$safeIndex tab=${functionTabs[safeIndex]}")
        }
    }

    private fun openFunctionSlider(index: Int, source: String, taskVersion: Int) {
        setFunctionSliderVisible(true)
        setFunctionSliderClosing(false)
        // Starts shifted up and moves to 0 one frame later, so the slide-in is animated instead of
        // jumping into place.
        setFunctionSliderOffsetY(getHdp(-190))
        setFunctionSliderHeight(getHdp(422))
        setTimeout(16) {
            if (functionSliderSwitchVersion == taskVersion && getFunctionSliderVisible() && !getFunctionSliderClosing()) {
                setFunctionSliderOffsetY(0f)
                // The jump has no animation because the slider is only just appearing.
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

    private fun closeFunctionSlider(source: String) {
        if (!getFunctionSliderVisible()) {
            return
        }
        val taskVersion = nextFunctionSliderSwitchVersion()
        setFunctionSliderClosing(true)
        setFunctionSliderOffsetY(getHdp(-190))
        setFunctionSliderHeight(getHdp(232))
        val currentIndex = getSelectedFunctionTab().coerceIn(0, functionTabs.lastIndex)
        setTimeout(450) {
            // The height check skips hiding if a reopen has restored the full height since this
            // close started.
            if (functionSliderSwitchVersion == taskVersion && getFunctionSliderClosing() && getFunctionSliderHeight() <= getHdp(232)) {
                setFunctionSliderVisible(false)
                setFunctionSliderClosing(false)
                setFunctionSliderOffsetY(getHdp(-190))
                // -1 means no tab is selected. Callers use getOrNull or coerceIn, so they tolerate
                // it.
                setSelectedFunctionTab(-1)
                setFunctionSliderReturningHome(false)
                setPreviousChairVisualMode(null)
                KLog.i("T5MainControlPage", "T5功能轮播控制区收回完成并隐藏: version=$taskVersion")
            } else {
                KLog.i(
                    "T5MainControlPage",
                    "忽略过期T5功能轮播关闭任务: taskVersion=$taskVersion currentVersion=$functionSliderSwitchVersion closing=${getFunctionSliderClosing()}"
                )
            }
        }
        KLog.i(
            "T5MainControlPage",
            "$source: 平移收回T5功能轮播控制区 version=$taskVersion index=$currentIndex tab=${functionTabs[currentIndex]}"
        )
    }

    private fun scheduleClearFunctionSliderAnimatedTarget(source: String, taskVersion: Int, targetIndex: Int) {
        // Fallback in case the target page is never reported. Without it, every swipe would be
        // ignored after the pending target. It only clears if no newer switch has started and the
        // same target is still pending.
        setTimeout(460) {
            if (functionSliderSwitchVersion == taskVersion && functionSliderAnimatedTargetIndex == targetIndex) {
                functionSliderAnimatedTargetIndex = -1
                KLog.i("T5MainControlPage", "$source: 兜底清理T5功能轮播点击动画目标 index=$targetIndex tab=${functionTabs[targetIndex]}")
            }
        }
    }

    private fun nextFunctionSliderSwitchVersion(): Int {
        functionSliderSwitchVersion += 1
        return functionSliderSwitchVersion
    }

}
