package com.example.sihookuiklydemo.H300Lite

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.MyScrollPicker
import com.example.sihookuiklydemo.base.setTimeout
import com.example.sihookuiklydemo.bean.AppVersionResult
import com.example.sihookuiklydemo.ble.getNewFloatPx
import com.example.sihookuiklydemo.ble.getPutterMassagerMode
import com.example.sihookuiklydemo.ble.getPutterMassagerTime
import com.example.sihookuiklydemo.ble.getPutterPauseRhythmMode
import com.example.sihookuiklydemo.ble.sendDataToDevice
import com.example.sihookuiklydemo.ble.sendListToDevice
import com.example.sihookuiklydemo.ble.setPutterMassagerMode
import com.example.sihookuiklydemo.ble.setPutterMassagerTime
import com.example.sihookuiklydemo.ble.setPutterPauseRhythmMode
import com.example.sihookuiklydemo.common.JalralorBaseDialogViewAttr
import com.example.sihookuiklydemo.common.JalralorBaseDialogViewEvent
import com.example.sihookuiklydemo.log.logH300Action
import com.example.sihookuiklydemo.utils.DEVICESTATE
import com.example.sihookuiklydemo.utils.getLanguage
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ColorStop
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.views.Modal
import com.tencent.kuikly.core.views.View

@Suppress("TooManyFunctions")
class H300LiteManangerPager : BasePager() {
    companion object

    // 升级弹框
    private var upgradePackage: JSONObject? = null

    private lateinit var timeList: Array<String>

    // 低电量弹框的属性与事件
    private fun lowBatteryDialogAttr(): (JalralorBaseDialogViewAttr.() -> Unit) = {
        dialogHeight = 385f
        showLine = false
    }
    private fun lowBatteryDialogEvent(): (JalralorBaseDialogViewEvent.() -> Unit) = {
        onDismiss {
            // Dismiss and confirm both only hide the low battery dialog.
            showLowBatteryDialog = false
        }
        onConfirm {
            showLowBatteryDialog = false
        }
    }

    fun timePicker(height: Float): ViewBuilder {
        return {
            View {
                attr {
                    positionAbsolute()
                    left(0f)
                    right(0f)
                    // Centres the 250-high picker vertically and clamps at 0 when the space is
                    // shorter. For height 400 the top is (400 - 250) / 2 = 75.
                    top(maxOf((height - 250f) / 2f, 0f))
                    height(250f)
                    flexDirectionRow()
                    allCenter()
                }
                MyScrollPicker(timeList.toMutableList(), currentTimeIndex) {
                    attr {
                        borderRadius(8f)
                        pickerWidth = pagerData.pageViewWidth
                        itemWidth = getNewFloatPx(this,40f)
                        itemHeight = getNewFloatPx(this,50f)
                        countPerScreen = 5
                        itemFontSize = 32f
                        itemFontSizeCenter = 32f
                        itemBackGroundColor = Color.TRANSPARENT
                        animatedToSelected = true
                        itemTextColorCenter = getTheme().colors.mainTextColor
                        // Items off the centre row use the centre text colour at 0.7 alpha.
                        itemTextColor = Color(itemTextColorCenter.getHexColor(),0.7f)
                        showDefaultValueImmediately = true
                        autoDarkEnable(false)
                        allCenter()

                        showDivider = true
                        dividerUseGradient = true
                        dividerGradientStartColorStop = ColorStop(Color(0), 0f)
                        dividerGradientCenterColorStop = ColorStop(Color(0xFFA8AAAF), 0.5f)
                        dividerGradientEndColorStop = ColorStop(Color(0), 1f)
                        dividerHeight = 1f
                        dividerMarginHorizontal = 44f
                        showLabel = true
                        labelText = getLanguage(this,"common_minute", "分钟")
                        labelMarginLeft = 8f
                        labelFontSize = 20f
                        labelTextColor = getTheme().colors.mainTextColor
                    }
                    event {
                        // Dragging only records the choice; nothing is sent to the device here.
                        dragEndEvent { displayValue, index ->
                            chooseTimeIndex = index
                            chooseTimeValue = displayValue
                        }
                    }
                }
            }
        }
    }

    // 设置推杆拉伸时长
    fun setDeviceStretchingTime() {
        // Sends the set command and then a read-back query of the stretching time.
        sendDataToDevice(
            this,
            setPutterMassagerTime(spineStretchingTime),
            getPutterMassagerTime()
        )
    }

    fun otaUpdateDialog(): ViewBuilder  = {
        vif(showOtaUpdateDialog) {
            Modal {
                H300UpdateDialog{
                    attr{
                        currentVersion = deviceVersion
                        // With no package, or when decode returns null, the pan and touch dismiss
                        // flags keep their defaults.
                        upgradePackage?.let { pkg ->
                            infoData = pkg
                            AppVersionResult().decode(pkg)?.let { appVersion ->
                                couldPanDismiss = appVersion.isForceUpdate() != true
                                touchCancel = appVersion.isForceUpdate() != true
                            }
                        }
                        dialogHeight = 466f
                        showLine = false
                        couldCancel = false
                    }
                    event {
                        onDismiss{
                                logH300Action("ChairControl_H300_FirmwareUpdatePromptCancelClick")
                                updateFirmwareUpdatePrompt(false)
                        }
                        onConfirm{
                                logH300Action("ChairControl_H300_FirmwareUpdateButtonClick")
                                updateFirmwareUpdatePrompt(false)
                                pagerData.params.put("isFromSetting",true)
                                prepareLogPageParams(pagerData.params)
                                acquireModule<RouterModule>(RouterModule.MODULE_NAME).openPage("H300LiteOta",pagerData.params)
                        }
                    }
                }
            }
        }
    }

    fun toHelpPage() {
        acquireModule<RouterModule>(RouterModule.MODULE_NAME).openPage("FeedBackActivity",pagerData.params)
    }

    /**
     * 统一管理两个拉伸控制按钮的点击和节流
     * @param buttonName 按钮名称，用于日志
     * @param action 点击后执行的操作
     */
    private fun performStretchingControlClick(buttonName: String, action: () -> Unit) {
        // Clicks are dropped, not queued, while the lock is held, so a double tap within 300 ms
        // sends only one command.
        if(spineStretchingSwitchClickLocked){
            KLog.i("H300LiteManangerPage","脊柱拉伸${buttonName}点击被节流忽略")
            return
        }
        // The lock is taken before the timer is scheduled, so it is released 300 ms after the
        // first accepted click whether or not the BLE action finishes.
        spineStretchingSwitchClickLocked = true
        setTimeout(300){
            spineStretchingSwitchClickLocked = false
            KLog.i("H300LiteManangerPage","脊柱拉伸${buttonName}点击节流结束")
        }
        performBleOperationSafely{
            action()
            KLog.i("H300LiteManangerPage","执行脊柱拉伸${buttonName}操作")
        }
    }

    /**
     * 在拉伸运行与停止之间切换，并把模式指令发送到设备。
     */
    fun switchStretchingMode() {
        // This runs before the mode is read, so any manual putter movement ends before the mode
        // command is built.
        endManualPutterOperation()
        // 已连接且当前未运行时，启动后播放旋转动画
        val shouldStartAnimation = deviceConnectState == DEVICESTATE.CONNECTED && spineStretchingMode == 0
        // Only a mode of exactly 1 counts as running; any other value is treated as stopped, so
        // this click starts stretching.
        if (spineStretchingMode == 1) {
            spineStretchingMode = 0
            pauseRhythmMode = 0
            stopResettingDotsAnimation()
            stopH300PagAnimation(resetToInitialFrame = true)
            KLog.i("${pageName}动画", "手动停止H300推杆，动画恢复初始图")
        } else {
            spineStretchingMode = 1
            // Starting always clears pause, so a new run never begins paused.
            pauseRhythmMode = 0
            if (shouldStartAnimation) {
                startH300RotationAnimation()
                KLog.i("${pageName}动画", "手动启动H300推杆，准备播放旋转PAG动画")
            } else {
                stopH300PagAnimation(resetToInitialFrame = true)
            }
        }
        if (showTimeDialog) {
            closeSpineTimeDialog()
        }
        val cmds = JSONArray()
        // The set commands go first and the two queries last, so the device reports back the state
        // it ended up in.
        cmds.put(setPutterMassagerMode(spineStretchingMode).toList())
        if (spineStretchingMode == 1) {
            cmds.put(setPutterPauseRhythmMode(0).toList())
        }
        cmds.put(getPutterMassagerMode().toList())
        cmds.put(getPutterPauseRhythmMode().toList())
        sendListToDevice(this, cmds)
    }

    fun switchStretchingPauseMode() {
        // Pause and resume only apply while stretching runs; otherwise nothing is sent.
        if (spineStretchingMode != 1) {
            KLog.i("H300LiteManangerPage", "律动未运行，忽略暂停或继续操作")
            return
        }
        // applyPauseRhythmMode updates pauseRhythmMode before the command below reads it, so the
        // new state is what gets sent.
        applyPauseRhythmMode(
            if (pauseRhythmMode == 1) 0 else 1,
            source = "用户操作"
        )
        val cmds = JSONArray()
        cmds.put(setPutterPauseRhythmMode(pauseRhythmMode).toList())
        cmds.put(getPutterPauseRhythmMode().toList())
        KLog.i(
            "H300LiteManangerPage",
            if (pauseRhythmMode == 1) "发送律动暂停指令" else "发送律动继续指令"
        )
        sendListToDevice(this, cmds)
    }

    fun addMaskView(): ViewBuilder  = {
        vif(deviceConnectState != DEVICESTATE.CONNECTED){
            View {
                attr {
                    absolutePosition(0f,0f,0f,0f)
                    backgroundColor(Color(0x99D0D4D9))
                }
                event {
                    click {
                        KLog.i("ss","mask")
                    }
                }
            }
        }
    }

}
