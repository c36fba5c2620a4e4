package com.example.myapplication

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.hdp
import com.example.sihookuiklydemo.base.wdp
import com.example.sihookuiklydemo.base.wsp
import com.example.sihookuiklydemo.ble.setHeightMode
import com.example.sihookuiklydemo.log.logDeskAction
import com.tencent.kuikly.core.base.Border
import com.tencent.kuikly.core.base.BorderStyle
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.base.event.LongPressParams
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.ImageView
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

class TestPage : BasePager() {
    private var dialogPageName: String = ""

    private fun designHeightPanel(): (ViewContainer.() -> Unit) = {
        //高度
        View {
            attr {
                absolutePosition(left = designControlLeft(), bottom = designBottom(102f))
                size(width = designControlWidth(), height = 193.hdp)
                backgroundImage(pathName("t6_panel_bg.png", true))
                autoDarkEnable(false)
                border(Border(1f, BorderStyle.SOLID, theme.colors.deskPanelBorderColor))
                borderRadius(38.wdp)
            }
        }
        vif({ designTabIndex == 0 }) {
            designHeightContent()()
        }
        vif({ designTabIndex == 1 }) {
            designModeContent()()
        }
        vif({ designTabIndex == 2 }) {
            designLockContent()()
        }
    }

    private fun designHeightContent(): (ViewContainer.() -> Unit) = {
        val itemLeft = designControlLeft()
        val itemWidth = designControlWidth()
        Text {
            attr {
                absolutePosition(left = itemLeft, bottom = designBottom(250f))
                size(width = itemWidth, height = 25.hdp)
                // A missing or empty mode name, or the literal "智能模式", falls back to the localized
                // auto-mode label. For example, a null mode shows getLanguage("desk_auto_mode").
                text(seletedDeskMode?.name.orEmpty().takeIf {
                    it.isNotEmpty() && it != "智能模式"
                } ?: getLanguage("desk_auto_mode", "智能模式"))
                color(theme.colors.deskPanelTextColor)
                fontSize(19.wsp)
                textAlignCenter()
                useDpFontSizeDim(true)
            }
        }
        View {
            attr {
                // A 36 inset on each side, so the width is reduced by 72 and the row stays
                // centred.
                absolutePosition(left = itemLeft + 36.wdp, bottom = designBottom(139f))
                size(width = itemWidth - 72.wdp, height = 69.hdp)
                alignItemsCenter()
                justifyContentSpaceEvenly()
                flexDirectionRow()
            }
            //坐高
            designHeightPresetButton(position = 0, 69f, "lanhu_desk_715_17149.png", 1)()

            //站高
            designHeightPresetButton(position = 1, 69f, "lanhu_desk_715_17153.png", 2)()

            //自定义
            designHeightPresetButton(position = 2, 69f, "lanhu_desk_715_17147.png", 3)()
        }
    }

    private fun designHeightPresetButton(
        position: Int,
        height: Float,
        imageName: String,
        modeIndex: Int,
    ): (ViewContainer.() -> Unit) {
        // The order must match the modeIndex values passed in designHeightContent: sitting,
        // standing, custom.
        var clickName = arrayOf("SittingHeightClick", "StanceHeightClick", "CustomHeightClick")
        return {
            View {
                attr {
                    val selected = diyModeSelectedIndex == modeIndex
                    val padding = 26.wdp
                    // On fold devices the height uses hdp instead of wdp, so the button is square
                    // only off-fold.
                    size(width = 69.wdp, height = if (UIAdapter.isFold()) 69.hdp else 69.wdp)
                    // Half of the 69 side, which makes the button a circle when it is square.
                    borderRadius(34.5f.wdp)
                    backgroundColor(if (selected) theme.colors.jalralor_red else Color.WHITE)
                    autoDarkEnable(false)

                }
                Image {
                    attr {
                        autoDarkEnable(false)
                        size(width = 69.wdp, height = if (UIAdapter.isFold()) 69.hdp else 69.wdp)
                        src(ImageUri.commonAssets(imageName))
                        resizeContain()
                        // The tint is applied only to the selected preset. Other presets keep the
                        // asset's own colours.
                        tintColor(if (diyModeSelectedIndex == modeIndex) theme.colors.controlOnAccentColor else null)
                    }
                }
                addMaskView()()
                event {
                    click {
                        KLog.i("升降桌高度", "点击设计稿预设高度，position=$modeIndex")
                        // modeIndex is 1-based (1 sit, 2 stand, 3 custom), so it is shifted by one
                        // to index clickName. A value outside 1..3 throws here before changeHeight
                        // runs.
                        logDeskAction(clickName[modeIndex - 1])
                        changeHeight(modeIndex)
                    }
                }
            }
        }
    }

    private fun designModeContent(): (ViewContainer.() -> Unit) = {
        val itemWidth = designControlWidth()
        val cellWidth = itemWidth / 3f
        designModeHeightItem(0, cellWidth, "lanhu_desk_715_17149.png") {
            // When no mode is selected, 105, 120 and 72 are shown as the sit, stand and custom
            // values.
            seletedDeskMode?.sit ?: 105
        }()
        designModeHeightItem(1, cellWidth, "lanhu_desk_715_17153.png") {
            seletedDeskMode?.stand ?: 120
        }()
        designModeHeightItem(2, cellWidth, "lanhu_desk_715_17147.png") {
            seletedDeskMode?.custom ?: 72
        }()
        View {
            attr {
                // Centres the 124-wide button. For example, an itemWidth of 300 gives left =
                // controlLeft + 88.
                absolutePosition(left = designControlLeft() + (itemWidth - 124.wdp) / 2f, bottom = designBottom(118f))
                size(width = 124.wdp, height = 50.hdp)
                borderRadius(25.wdp)
                backgroundColor(theme.colors.bg_2)
                allCenter()
            }
            Text {
                attr {
                    text(getLanguage("desk_change_mode", "切换模式"))
                    color(theme.colors.deskPanelButtonTextColor)
                    fontSize(16.wsp)
                    useDpFontSizeDim(true)
                }
            }
            event {
                click {
                    showDeskModeDialog = true
                    dialogPageName = startDialogLog(buildChildLogPageName("SwithModePage"))
                    logDeskAction("SwitchModeClick")
                    KLog.i("升降桌模式", "从模式面板打开模式选择")
                }
            }
        }
    }

    private var modeSelected = false
    private fun deskDownLongPress(longPressParams: LongPressParams) {
        // This is reset on every long-press callback, including "move", not only at start.
        modeSelected = false
        // Only "start" and "end" send commands. "start" sends mode 2 (lower) and "end" sends mode
        // 0. "move" and any other state only log.
        when (longPressParams.state) {
            "start" -> {
                logDeskAction("DownButtonLongPress")
                KLog.i("长按", "start")
                deskDownButtonPressed = true
                KLog.i("升降桌按钮", "长按降低开始，切换降低按钮按压资源")
                changeHeightWithLockCheck("sendValue", setHeightMode(2), 2)
            }

            "move" -> KLog.i("长按", "move")
            "end" -> {
                KLog.i("长按", "end")
                deskDownButtonPressed = false
                KLog.i("升降桌按钮", "长按降低结束，恢复降低按钮原色")
                changeHeightWithLockCheck("sendValue", setHeightMode(0), 0)
            }
        }
    }

    private fun deskDownImage(imageView: ImageView) {
        imageView.attr {
            size(deskButtonWidth(), deskButtonHeight())
            resizeStretch()
            autoDarkEnable(false)
            src(
                ImageUri.commonAssets(
                    if (deskDownButtonPressed) {
                        "device_desk_decline_pressed.png"
                    } else {
                        "device_desk_decline.png"
                    }
                )
            )
        }
    }

    companion object

}
