package com.example.sihookuiklydemo.series_B.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.common.AmbientLightDialogView
import com.example.sihookuiklydemo.common.LowBatteryDialog
import com.example.sihookuiklydemo.log.logChairAction
import com.example.sihookuiklydemo.series_B.component.B300iOtaDialog
import com.example.sihookuiklydemo.utils.DEVICESTATE
import com.example.sihookuiklydemo.utils.getLanguage
import com.jalralor.module_c300i.ble.getColorList
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.directives.ConditionView
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.Modal
import com.tencent.kuikly.core.views.View

class B300iMainControlPage : BasePager() {

    private fun ConditionView.bSeriesOtaModalSection() {
        // Inside the builder lambdas `this` is the view or its attr/event scope, so the page is
        // captured here for its state and navigation.
        val ctx = this@B300iMainControlPage
        Modal {
            B300iOtaDialog {
                attr {
                    currentVersion = ctx.currentVersion
                    latestVersion = ctx.latestVersion
                    updateContent = ctx.updateContent
                    forceUpdate1 = ctx.isForceUpdate
                }
                event {
                    onDismiss { ctx.showOtaDialog = false }
                    onConfirm {
                        // The flag is cleared before opening the OTA page so the dialog is not
                        // shown again when this page comes back.
                        ctx.showOtaDialog = false
                        ctx.openNameWithTitle("B300iOtaPage",
                            getLanguage("device_firmware_update", "固件更新"))
                    }
                }
            }
        }
    }
    private fun ConditionView.lightModalSection() {
        // Same page capture as in the OTA modal, since the nested scopes shadow `this`.
        val ctx = this@B300iMainControlPage
        Modal {
            AmbientLightDialogView {
                attr {
                    enabled = ctx.lightEnable
                    color = ctx.ambientLightColor
                    // Only modes 1, 2 and 4 are shown; anything else falls back to mode 1
                    mode = ctx.lightMode.takeIf { it == 1 || it == 2 || it == 4 } ?: 1
                    initialColors = ctx.ambientLightRecentColors.toList()
                    inlineModeSelector = true
                    logDeviceName = "B300"
                }
                event {
                    onDismiss {
                        // The log is closed before the flag is cleared, so it is recorded under
                        // the child page name whichever way the dialog is dismissed.
                        ctx.endDialogLog(ctx.buildChildLogPageName("AmbientLightSettingPage"))
                        ctx.showLampColorDialog = false
                    }
                    onEnableChange { ctx.applyB300AmbientLightEnable(it) }
                    onColorChange { ctx.applyB300AmbientLightColor(it) }
                    onBrightnessChange { brightness ->
                        logChairAction(
                            ctx,
                            "AmbientLightBrightnessSlide_BrightnessTracking",
                            mapOf("Brightness" to brightness.toString()),
                        )
                    }
                    onTabChange { tab ->
                        logChairAction(
                            ctx,
                            "AmbientLightTabClick_LightTabTracking",
                            mapOf("Tab" to tab.toString()),
                        )
                    }
                    onColorPickerSelect { color ->
                        logChairAction(
                            ctx,
                            "AmbientLightColorPicker_ColorTracking",
                            mapOf("Color" to color.hexColor.toString()),
                        )
                    }
                    onRecentColorSelect { color ->
                        logChairAction(
                            ctx,
                            "AmbientLightColorClick_AmbientLightColorTracking",
                            mapOf("Color" to color.hexColor.toString()),
                        )
                    }
                    onModeChange { ctx.applyB300AmbientLightMode(it) }
                    onReset { enabled, appliedMode, defaultColor, defaultBrightness ->
                        ctx.applyB300AmbientLightReset(enabled, defaultColor, defaultBrightness)
                    }
                }
            }
        }
    }

    /**
     * Starts as CONNECTED, so the mask stays hidden until a different state is assigned.
     */
    var connectState by observable(DEVICESTATE.CONNECTED)

    /**
     * -1 means no colour is selected.
     */
    var colorSelectedPosition by observable(-1)

    fun initColorInfo() {
        KLog.i("TAG", "initColorInfo: ")
        // Clearing first keeps repeated calls from stacking duplicate colours; if getColorList
        // returns null the list stays empty.
        diyColorArray.clear()
        getColorList(pager)?.let { diyColorArray.addAll(it) }
        // Recent colours are seeded only when empty, so existing history survives a reload;
        // take(6) copies fewer when fewer are available.
        if (ambientLightRecentColors.isEmpty()) {
            ambientLightRecentColors.addAll(diyColorArray.take(6))
        }
    }
    lateinit var sceneModeArray: Array<String>
    fun initMassageMode() {
        // The on-image, off-image and name arrays are index-aligned: entry i of each is the same
        // mode, so keep their order and length equal.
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
        // lateinit: reading sceneModeArray before this runs throws
        // UninitializedPropertyAccessException.
        sceneModeArray = arrayOf(
            getLanguage("device_c300i_mode_waist_support", "护腰模式"),
            getLanguage("device_c300i_mode_siesta", "午睡模式"),
            getLanguage("device_c300i_mode_vitality", "活力模式"),
            getLanguage("device_c300i_mode_relaxing", "舒缓模式"),
            getLanguage("device_c300i_mode_diy", "自定义模式"),
        )
    }

    // Overlay that swallows clicks on the controls while the device is not connected
    fun addMaskView(
        borderRadius: Float = 0f,
    ): ViewBuilder {
        val ctx = this
        return {
            // connectState is observable, so the mask appears or goes away as the state changes.
            vif(
                {
                    ctx.connectState != DEVICESTATE.CONNECTED
                },
                {
                    View {
                        attr {
                            // Zero insets on every side stretch the mask over the whole parent.
                            absolutePosition(0f, 0f, 0f, 0f)
                            autoDarkEnable(false)
                            // The radius is applied only when positive, so the mask can follow a
                            // rounded parent; overflow clips the corners.
                            if (borderRadius > 0f) {
                                borderRadius(borderRadius)
                                overflow(true)
                            }
                            backgroundColor(ctx.theme.colors.bg_2a)
                        }
                        event {
                            // The handler only logs; registering it is what makes the mask take
                            // the tap.
                            click {
                                KLog.i("B300iMainControlPage", "设备未连接，已拦截B系列控制操作")
                            }
                        }
                    }
                }
            )
        }
    }

    var showLowBatteryDialog by observable(false)

    fun lowBatteryDialog(): ViewBuilder {
        var ctx = this
        val nn: ViewBuilder = {
            vif({ ctx.showLowBatteryDialog }, {
                LowBatteryDialog {
                    attr {
                        dialogHeight = 434f
                        titleName = "低电量提醒"
                    }
                    event {
                        // Dismiss and confirm both just hide the dialog.
                        onDismiss {
                            ctx.showLowBatteryDialog = false
                        }
                        onConfirm {
                            ctx.showLowBatteryDialog = false
                        }
                    }
                }
            })
        }
        return nn
    }

}
