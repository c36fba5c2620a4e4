package com.example.sihookuiklydemo.c300i.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.ble.sendDataToDevice
import com.example.sihookuiklydemo.c300i.component.C300iSwitchModeDialogView
import com.example.sihookuiklydemo.common.AmbientLightDialogView
import com.example.sihookuiklydemo.log.logChairAction
import com.example.sihookuiklydemo.utils.DEVICESTATE
import com.jalralor.module_c300i.ble.enableAmbientLight
import com.jalralor.module_c300i.ble.setAmbientLightModel
import com.jalralor.module_c300i.ble.setColor
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.directives.ConditionView
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.views.DivAttr
import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.ImageView
import com.tencent.kuikly.core.views.Modal
import com.tencent.kuikly.core.views.View

class C300iMainControlPage : BasePager() {
    companion object {
        private const val TAG = "C300iMainControlPage"
    }

    // 切换模式弹窗的展示顺序到场景模式下标的映射
    private var modePositionArray: Array<Int>

    // 恢复默认：先同步本地状态，再一次性下发开关、模式和颜色。
    private fun applyC300AmbientLightReset(enabled: Boolean, color: Color, mode: Int) {
        lightEnable = enabled
        // Only modes 1, 2 and 4 are valid; any other value, such as 3 or 0, falls back to 1.
        lightMode = mode.takeIf { it == 1 || it == 2 || it == 4 } ?: 1
        ambientLightColor = color
        resetAmbientLightRecentColors()
        // Here lightMode is always 1, 2 or 4, so the position is always 0 to 2 and never -1. For
        // example, mode 4 gives position 2.
        setModeSelectedPosition(arrayOf(1, 2, 4).indexOf(lightMode))
        // 仅按 RGB 匹配预设颜色，忽略透明度
        setColorSelectedPosition(diyColorArray.indexOfFirst { (it.hexColor and 0xffffffL) == (0xffffffL and color.hexColor) })
        logChairAction("AmbientLightResetClick")
        KLog.i(TAG, "恢复C300I氛围灯默认设置：enable=$lightEnable mode=$lightMode color=${color.hexColor}")
        // Local state is already updated above, so the enable flag, mode and color are sent
        // together in one call.
        sendDataToDevice(
                enableAmbientLight(lightEnable),
                setAmbientLightModel(lightMode),
                setColor(color)
        )
    }

    private fun sceneImage(page: C300iMainControlPage, image: ImageView) {
        image.attr {
            absolutePositionAllZero()
            // The scene index is clamped to 0..4. Background assets are numbered from 1, so index
            // 2 loads scene 3.
            val sceneMode = page.currentSwitchModeSelectedIndex.coerceIn(0, 4)
            val fallbackAsset = page.c300SceneBackgroundAsset(sceneMode + 1)
            // 非 iOS、非鸿蒙平台优先使用已缓存的背景 key，为空时回退内置资源
            val cacheKey = if (!page.pagerData.isIOS && !page.pagerData.isOhOs) {
                // A missing cache entry becomes an empty key, which falls back to the built-in
                // asset below.
                page.sceneBackgroundCacheKeys.getOrNull(sceneMode) ?: ""
            } else {
                ""
            }
            src(if (cacheKey.isNotBlank()) cacheKey else fallbackAsset)
            resizeCover()
            // The background takes no touches, so input reaches the scene content drawn over it.
            touchEnable(false)
            // The image stays in the tree on every tab and is only hidden, through opacity,
            // outside tab 4.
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

    private fun controlPanelView(page: C300iMainControlPage, view: DivView) {
        view.attr {
            flex(1.0f)
        }
        view.View { tabContentView(page = page, view = this) }
        page.c300FunctionTabBar().invoke(view)
        view.View { attr { tabBarSpacerAttr(this) } }
        // Dialogs are added after the tab bar so they are laid out above it.
        view.vif({ page.showSwitchModeDialog }) { switchModeVif(page, this) }
        view.vif({ page.showLampColorDialog }) { lampColorVif(page, this) }
        view.vif({ page.showMassageAdjustDialog }) { massageAdjustVif(page, this) }
        view.vif({ page.showLongSitRemindDialog }) { longSitRemindVif(page, this) }
        // The OTA dialog hides as soon as the device disconnects, even while showOtaDialog is
        // still true.
        view.vif({ page.showOtaDialog && page.connectState == DEVICESTATE.CONNECTED }) { otaVif(page, this) }
        page.msgView.invoke(view)
    }


    private fun tabContentView(page: C300iMainControlPage, view: DivView) {
        view.attr {
            width(page.pagerData.pageViewWidth)
            flex(1.0f)
        }
        // The two conditions are exclusive, so exactly one tab body is present at a time.
        view.vif({ page.controlPanelTab != 4 }) { chairTabContent(page, this) }
        view.vif({ page.controlPanelTab == 4 }) { sceneTabContent(page, this) }
    }

    private fun chairTabContent(page: C300iMainControlPage, view: ConditionView) {
        page.c300ChairHero().invoke(view)
        // Usage statistics appear only on tabs 0 and 3.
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

    private fun switchModeVif(page: C300iMainControlPage, view: ConditionView) {
        view.Modal {
            C300iSwitchModeDialogView {
                attr {
                    // The dialog works in display positions; this is -1 when the current scene is
                    // not in the mapping.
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
                        // The success toast appears only when a scene name exists for the index.
                        page.sceneModeArray.getOrNull(page.currentSwitchModeSelectedIndex)?.let { sceneName ->
                            page.setToastMsg("切换${sceneName}成功")
                            page.setShowMsgDialog(true)
                        }
                        // This is sent after the index is stored, so the device gets the newly
                        // chosen scene.
                        page.setDeviceSceneModeData()
                    }
                }
            }
        }
    }

    private fun lampColorVif(page: C300iMainControlPage, view: ConditionView) {
        view.Modal {
            AmbientLightDialogView {
                attr {
                    enabled = page.lightEnable
                    color = page.ambientLightColor
                    // The mode gets the same normalization as on reset, so the dialog never sees
                    // an unsupported mode.
                    mode = page.lightMode.takeIf { it == 1 || it == 2 || it == 4 } ?: 1
                    // toList hands the dialog its own list rather than the page's collection.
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
                    onReset { enabled, _, resetColor, resetMode ->
                        page.applyC300AmbientLightReset(enabled, resetColor, resetMode)
                    }
                }
            }
        }
    }

}
