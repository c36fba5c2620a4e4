package com.example.sihookuiklydemo.c300i.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.hdp
import com.example.sihookuiklydemo.base.wdp
import com.example.sihookuiklydemo.base.wsp
import com.example.sihookuiklydemo.log.logChairAction
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

class C300iMainControlPage : BasePager() {

companion object

private fun ViewContainer<*, *>.usageHourUnit() {
    Text {
        attr {
            margin(bottom = 3.hdp, right = 2.wdp)
            text(getLanguage("common_hour", "小时"))
            color(getTheme().colors.grey_4) // 使用灰色提升次要感
            fontSize(12.wsp)
            useDpFontSizeDim(true)
        }
    }
}

private fun ViewContainer<*, *>.usageHourValue(value: Int) {
    Text {
        attr {
            text(value.toString())
            color(getTheme().colors.mainTextColor) // 高对比度颜色
            fontSize(24.wsp)
            fontWeightBold() // 加粗核心数值
            useDpFontSizeDim(true)
        }
    }
}

private fun ViewContainer<*, *>.usageMinuteUnit() {
    Text {
        attr {
            marginBottom(3.hdp)
            text(getLanguage("common_minute", "分钟"))
            color(getTheme().colors.grey_4) // 次要文本颜色
            fontSize(12.wsp)
            useDpFontSizeDim(true)
        }
    }
}

private fun ViewContainer<*, *>.usageLabel(label: String) {
    Text {
        attr {
            marginTop(4.hdp)

            // 宽度：控制区卡片宽度的 1/3
            width(c300BackgroundPanelWidth() / 3f - 8.wdp)

            // 高度：固定高度
            height(36.hdp)

            text(label)

            // 居中对齐
            textAlignCenter()

            color(getTheme().colors.grey_4) // 使用灰色提升次要感
            fontSize(13.wsp)
            useDpFontSizeDim(true)
        }
    }
}

/**
 * Tabs 0 to 3 each show one panel, and any other value shows none. Only the massage panel has no
 * spacer above it, and lumbar gets a shorter one (48) than heat and air pressure (80).
 */
private fun c300SelectedControlPanel(): ViewContainer<*, *>.() -> Unit = {
    vif({ getControlPanelTab() == 0 }) {
        getMassageSettingsView()(this)
    }
    vif({ getControlPanelTab() == 1 }) {
        View {
            attr { height(80.hdp) }
        }
        getHeatControlPanel()(this)
    }
    vif({ getControlPanelTab() == 2 }) {
        View {
            attr { height(80.hdp) }
        }
        getAirPressureControlPanel()(this)
    }
    vif({ getControlPanelTab() == 3 }) {
        View {
            attr { height(48.hdp) }
        }
        getLumbarSupportControlPanel()(this)
    }
}

// 控制区卡片宽度：页面宽度减去 36，至少为 1，最大 366
private fun c300BackgroundPanelWidth(): Float {
    // For example, a 390 width gives 354, a 420 width is capped at 366, and a width under 37 falls
    // to 1. This also logs on every call, including once per usage label.
    val panelWidth = minOf((pagerData.pageViewWidth - 36f).coerceAtLeast(1f), 366f)
    KLog.i(
        "C300iMainControlPage",
        "计算C系列控制区：页面=${pagerData.pageViewWidth}x${pagerData.pageViewHeight}，卡片和Tab=$panelWidth，横屏展开=${c300LandscapeFold()}"
    )
    return panelWidth
}

/**
 * A square page (width equal to height) does not count as landscape.
 */
private fun c300LandscapeFold(): Boolean = UIAdapter.isFold() && pagerData.pageViewWidth > pagerData.pageViewHeight

private fun c300PanelDp(value: Float): Float = value.wdp

/**
 * On fold devices, square sizes scale by height instead of width.
 */
private fun c300SquareSize(value: Float): Float = if (UIAdapter.isFold()) value.hdp else value.wdp

private fun c300ControlPanelBackground(assetName: String): ViewContainer<*, *>.() -> Unit = {
    Image {
        attr {
            // The image runs 15 wdp past both sides of its container, and contain scaling keeps
            // its aspect ratio inside that wider box.
            absolutePosition(top = 0f, left = (-15).wdp, bottom = 0f, right = (-15).wdp)
            src(c300ControlPanelAsset(assetName))
            resizeContain()
        }
    }
}

private fun c300SceneHero(): ViewContainer<*, *>.() -> Unit = {
    View {
        attr {
            width(pagerData.pageViewWidth)
            flex(1f)
        }
        View {
            attr {
                positionAbsolute()
                right(24.wdp)
                top(c300HeroShortcutTop())
            }
            c300CircleAssetButton("side_clock.png") {
                logChairAction("SedentaryRemindersClick")
                startDialogLog(buildChildLogPageName("SedentaryRemindersPage"))
                showLongSitRemindDialog = true
                KLog.i("C300iMainControlPage", "场景模式打开C300I久坐提醒设置")
            }(this)
            View {
                attr {
                    height(12.hdp)
                }
            }
            c300CircleAssetButton("side_light.png") {
                logChairAction("AmbientLightSettingClick")
                startDialogLog(buildChildLogPageName("AmbientLightSettingPage"))
                openC300AmbientLightDialog("场景模式")
            }(this)
        }
        // 模式提示浮层
        vif({ isOpenMode() }) {
            View {
                attr {
                    // The overlay spans the full hero width and sits 16 hdp above its bottom, with
                    // the pill centred inside it.
                    absolutePosition(left = 0f, bottom = 16.hdp, right = 0f)
                    height(32.hdp)
                    justifyContentCenter()
                    alignItemsCenter()
                }
                View {
                    attr {
                        height(32.hdp)
                        padding(left = 8.wdp, right = 12.wdp)
                        flexDirectionRow()
                        alignItemsCenter()
                        // Night mode uses a fixed black instead of the theme background.
                        backgroundColor(if(isNightMode) Color.BLACK else getTheme().colors.background)
                        borderRadius(16.wdp)
                    }
                    c300SceneProgressRing()(this)
                    Text {
                        attr {
                            c300SceneHeroLabelAttr()
                        }
                    }
                }
            }
        }
    }
}


}
