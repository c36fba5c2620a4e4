package com.example.sihookuiklydemo.series_B.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.BridgeModule
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.hdp
import com.example.sihookuiklydemo.base.wdp
import com.example.sihookuiklydemo.ble.sendDataToDevice
import com.example.sihookuiklydemo.ble.toHexDString
import com.example.sihookuiklydemo.c300i.component.C300iMassaAdjustDialogView
import com.example.sihookuiklydemo.c300i.component.C300iMassageSettingsDialogView
import com.example.sihookuiklydemo.c300i.component.C300iOtaDialogView
import com.example.sihookuiklydemo.log.logChairAction
import com.example.sihookuiklydemo.utils.DEVICESTATE
import com.jalralor.module_c300i.ble.ParsedResult
import com.jalralor.module_c300i.ble.getColorHsvArray
import com.jalralor.module_c300i.ble.setMassageModel
import com.jalralor.module_c300i.ble.setMassageStrength
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.ImageAttr
import com.tencent.kuikly.core.views.ImageView
import com.tencent.kuikly.core.views.Modal
import com.tencent.kuikly.core.views.View

class B300iMainControlPage : BasePager() {

    companion object

    private fun tabBarImage(tabIndex: Int, c: B300iMainControlPage, images: Pair<String, String>, it: ImageView) {
        it.attr { tabBarImageAttr(tabIndex, c, images, this) }
    }

    private fun tabBarImageAttr(tabIndex: Int, c: B300iMainControlPage, images: Pair<String, String>, it: ImageAttr) {
        // On foldables the height uses hdp, so the icon scales with screen height rather than
        // width.
        val height = if (UIAdapter.isFold()) 32.hdp else 32.wdp
        it.size(32.wdp, height)
        val selected = tabIndex == c.controlPanelTab
        val img = if (selected) images.second else images.first
        it.src(c.bSeriesAsset(img))
        // The selected tab is always red. Unselected tabs are white at night and black by day.
        it.tintColor(if (selected) c.theme.colors.jalralor_red else if (c.isNightMode()) Color.WHITE else Color.BLACK)
        it.resizeContain()
    }

    /**
     * BLE通知: 显示氛围灯数据
     * piid 1 为开关，3 为颜色，4 为模式（1、2、4）
     */
    fun showAmbientLight(parsedResult: ParsedResult) {
        // Notifications are dropped unless this is a B300 device.
        if (isB300Device()) {
            val piid = parsedResult.piid
            val dataValue = parsedResult.dataValue
            // A null value is ignored for every piid, including 3, even though the colour itself
            // comes from sourceArray.
            if (dataValue != null) {
                when (piid) {
                    // For piid 1 the value must be a Boolean, and for piid 4 an Int.
                    1 -> lightEnable = dataValue as Boolean
                    3 -> {
                        val sourceArray = parsedResult.sourceArray
                        if (sourceArray != null) {
                            val colorBytes = ByteArray(4)
                            // Copies bytes 8 to 11 of the raw frame as the colour to match, so
                            // sourceArray must hold at least 12 bytes.
                            sourceArray.copyInto(colorBytes, 0, 8, 12)
                            var matchedIndex = -1
                            diyColorArray.forEachIndexed { index, color ->
                                val colorHsvArray = getColorHsvArray(color)
                                KLog.i(
                                    "设备信息",
                                    "showAmbientLightData:${colorHsvArray.toHexDString()} ${colorBytes.toHexDString()}"
                                )
                                // Matching compares hex strings of the stored colour and the
                                // received bytes, and the loop never stops early, so with
                                // duplicate colours the last matching index wins.
                                if (colorHsvArray.toHexDString() == colorBytes.toHexDString()) {
                                    matchedIndex = index
                                }
                            }
                            // Gets -1 when no colour matches; ambientLightColor then keeps its
                            // previous value.
                            colorSelectedPosition = matchedIndex
                            if (matchedIndex >= 0) {
                                ambientLightColor = diyColorArray[matchedIndex]
                            }
                        }
                        KLog.i("设备信息", "showAmbientLightData: $dataValue")
                    }
                    4 -> {
                        lightMode = dataValue as Int
                        // Maps the device mode to a button position, so mode 1 gives 0, 2 gives 1
                        // and 4 gives 2; any other mode gives -1.
                        modeSelectedPosition = arrayOf(1, 2, 4).indexOf(lightMode)
                        KLog.i("设备信息", "showAmbientLightData:模式 $lightMode")
                    }
                }
            }
        }
    }

    private fun bSeriesCircleButton(s: String, function: () -> Unit): ViewBuilder {
        val c = this
        val height = if (UIAdapter.isFold()) 50.hdp else 50.wdp
        return {
            View {
                attr {
                    size(50.wdp, height)
                    // Only the side light button is rounded and clipped, which keeps the mask
                    // added below within the circle.
                    if (s == "side_light.png") {
                        borderRadius(25.wdp)
                        overflow(true)
                    }
                }
                event {
                    click { function() }
                }
                Image {
                    attr {
                        size(50.wdp, height)
                        // 夜间模式下使用对应的深色图标
                        val darkName = when (s) {
                            "nav_back.png" -> "nav_back_dark.png"
                            "side_light.png" -> "side_light_dark.png"
                            "nav_menu.png" -> "nav_menu_dark.png"
                            "side_clock.png" -> "side_clock_dark.png"
                            else -> s
                        }
                        // Names without a dark variant fall back to the same image at night.
                        src(c.bSeriesAsset(if (c.isNightMode()) darkName else s))
                        resizeContain()
                    }
                }
                if (s == "side_light.png") {
                    c.addMaskView().invoke(this)
                }
            }
        }
    }

    private fun closeBSeriesControlPage() {
        if (pagerData.isIOS) {
            // When the param is absent, isBind reads as false. It is passed back through the
            // bridge so the native side knows whether this was a bind or an edit.
            val bindOrEdit = pagerData.params.optBoolean("isBind")
            (acquireModule<BridgeModule>("HRBridgeModule")).closePage("isBind", bindOrEdit)
        } else {
            acquireModule<RouterModule>(RouterModule.MODULE_NAME).closePage()
        }
        KLog.i("B300iMainControlPage", "关闭B系列控制页")
    }

    private fun openBSeriesMoreSettings() {
        logChairAction("MoreSettingClick")
        openNameWithTitle("B300iMoreSettingsPage", getLanguage("device_more_setting", "更多设置"))
        KLog.i("B300iMainControlPage", "打开B系列更多设置")
    }

    private fun bSeriesDialogs(): ViewBuilder {
        val c = this
        return {
            // ===== 按摩档位设置弹窗 =====
            vif({ c.showMassageSettingsDialog }) {
                Modal {
                    C300iMassageSettingsDialogView {
                        attr {
                            setCurrentLevel(c.massageLevelBtnSelectedPosition)
                            // The dialog only accepts modes 10 to 14, so a stored 3 shows as 10
                            // and 20 shows as 14.
                            setCurrentMode(c.massageModeBtnSelectedPosition.coerceIn(10, 14))
                        }
                        event {
                            onDismiss {
                                c.showMassageSettingsDialog = false
                            }
                            onLevelChanged { level ->
                                c.massageLevelBtnSelectedPosition = level
                                // The dialog level is zero-based and the device strength is
                                // one-based, so level 0 sends strength 1.
                                c.performBleOperationSafely(
                                    noAction = {
                                        val frame = setMassageStrength(level + 1)
                                        sendDataToDevice(c, frame)
                                        c.logChairAction(
                                            "MassageLevelClick_MassageLevelTracking",
                                            mapOf("Level" to (level + 1).toString())
                                        )
                                        KLog.i("B300iMainControlPage", "设置B系列按摩力度：level=${level + 1}")
                                    }
                                )
                            }
                            onModeChanged { mode ->
                                c.markMassageModePending(mode)
                                c.massageModeBtnSelectedPosition = mode
                                c.performBleOperationSafely(
                                    noAction = {
                                        val frame = setMassageModel(mode)
                                        sendDataToDevice(c, frame)
                                        c.logChairAction(
                                            "MassageModeClick_MassageModeTracking",
                                            mapOf("Mode" to mode.toString())
                                        )
                                        KLog.i("B300iMainControlPage", "设置B系列按摩模式：mode=$mode")
                                    }
                                )
                            }
                        }
                    }
                }
            }

            // ===== 按摩舒适度弹窗 =====
            vif({ c.showMassageAdjustDialog }) {
                Modal {
                    C300iMassaAdjustDialogView {
                        attr {
                            setCurrentIndex(c.currentMassageAdjustSelectedIndex)
                        }
                        event {
                            onDismiss {
                                // The dialog log ends before the flag clears and the dialog is
                                // removed.
                                c.endDialogLog(c.buildChildLogPageName("MassageComfortLevelPage"))
                                c.showMassageAdjustDialog = false
                            }
                            // Comfort level is only stored and logged here; no frame is sent to
                            // the device.
                            onSelectionChanged { level ->
                                c.currentMassageAdjustSelectedIndex = level
                                c.logChairAction(
                                    "MassageComfortLevelClick_ComfortLevelTracking",
                                    mapOf("Level" to level.toString())
                                )
                                KLog.i("B300iMainControlPage", "即时切换B系列按摩舒适度：level=$level")
                            }
                        }
                    }
                }
            }

            // ===== B 系列 OTA 升级弹窗 =====
            // 只有连接上蓝牙后才能OTA
            vif({ c.showOtaDialog && c.connectState == DEVICESTATE.CONNECTED }) {
                C300iOtaDialogView {}
            }

            // ===== 氛围灯颜色弹窗（仅 B300 设备）=====
            vif({ c.isB300Device() && c.showLampColorDialog }) {
                B300iLampColorDialogView {
                    event {
                        onDismiss {
                            c.showLampColorDialog = false
                        }
                        // Only the local colour changes here; no frame is sent from this handler.
                        onColorChange { color, position ->
                            c.ambientLightColor = color
                        }
                    }
                }
            }

        }
    }

}
