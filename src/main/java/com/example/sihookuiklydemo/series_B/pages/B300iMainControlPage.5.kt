package com.example.sihookuiklydemo.series_B.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.hdp
import com.example.sihookuiklydemo.base.wdp
import com.example.sihookuiklydemo.base.wsp
import com.example.sihookuiklydemo.log.logChairAction
import com.example.sihookuiklydemo.utils.DEVICESTATE
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

class B300iMainControlPage : BasePager() {
    /**
     * There are ten entries, so battery levels 1 to 10 map to indices 0 to 9. A level of 0 or
     * below, or above 10, is clamped to the first or last entry rather than going out of bounds.
     */
    private val batteryIcons = arrayOf("power10", "power20", "power30", "power40", "power50", "power60", "power70", "power80", "power90", "power100")

    companion object

    // 顶部标题栏容器，最外层负责承载标题和右侧的功能菜单
    private fun bSeriesTopBar(
        topBarHeight: Float
    ): ViewContainer<*, *>.() -> Unit {
        // Inside the returned builder, this is the view container, so the pager is captured here
        // for use in nested blocks.
        val page = this
        return {
            View {
                attr {
                    width(page.pagerData.pageViewWidth)
                    // 平板固定使用 108dp 高度，其余设备使用传入的标题栏高度
                    height(
                        if (UIAdapter.isLargeScreen()) {
                            108.hdp
                        } else {
                            topBarHeight
                        }
                    )
                    // 顶部安全区之外再额外补一段间距
                    marginTop(
                        page.bSeriesTopSafePadding() + page.bSeriesTopBarExtraPadding()
                    )
                    padding(left = 24.wdp, right = 24.wdp)
                    flexDirectionRow()
                    if (UIAdapter.isLargeScreen()) {
                        // 平板上按顶部对齐，左侧返回、中间标题、右侧功能区落在同一条基线上
                        alignItemsFlexStart()
                    } else {
                        alignItemsCenter()
                    }
                }
                // 左侧返回按钮，点击后直接关闭当前页
                page.bSeriesCircleButton("nav_back.png") {
                    // The back click is logged before the page is closed.
                    page.logGlobalAction("Global_BackButtonClick")
                    page.closeBSeriesControlPage()
                }(this)

                // 中间区域展示 B300i 标题和连接状态，占据头部大部分空间
                View {
                    attr {
                        flex(1f)
                        marginLeft(16.wdp)
                    }
                    Text {
                        attr {
                            text(page.getTitleDeviceName())
                            // 限制标题最大宽度，给左右两侧的按钮留出空间
                            maxWidth(page.pagerData.pageViewWidth - 168.wdp)
                            color(page.getTheme().colors.mainTextColor)
                            fontSize(20.wsp)
                            useDpFontSizeDim(true)
                        }
                    }
                    // 标题下方展示内嵌设备状态
                    page.bSeriesInlineDeviceState()(this)
                }

                // 右侧功能区用于承载设置入口，平板环境下还会展示灯光菜单按钮
                View {
                    attr {
                        // The width follows the passed bar height even on large screens, where the
                        // bar itself is fixed at 108.hdp.
                        width(topBarHeight)
                        flexDirectionColumn()
                        alignItemsCenter()
                    }

                    page.bSeriesCircleButton("nav_menu.png") {
                        page.openBSeriesMoreSettings()
                    }(this)

                    vif({
                        page.isB300Device() && UIAdapter.isLargeScreen()
                    }) {
                        View {
                            attr {
                                marginTop(8.hdp)
                            }
                            page.bSeriesCircleButton("side_light.png") {
                                page.logChairAction("AmbientLightSettingClick")
                                // The dialog log starts before the dialog opens, under a child
                                // page name of this page.
                                page.startDialogLog(page.buildChildLogPageName("AmbientLightSettingPage"))
                                page.openB300AmbientLightDialog("平板顶部栏")
                            }(this)
                        }
                    }
                }
            }
        }
    }

    // 内嵌设备状态行：蓝牙图标、连接状态文字和电池图标
    private fun bSeriesInlineDeviceState(): ViewContainer<*, *>.() -> Unit {
        val page = this
        return {
            View {
                attr {
                    marginTop(2.hdp)
                    flexDirectionRow()
                    alignItemsCenter()
                }

                Image {
                    attr {
                        // 折叠屏上高度按 hdp 计算，其余按 wdp 计算
                        size(16.wdp, if (UIAdapter.isFold()) 16.hdp else 16.wdp)
                        src(
                            if (page.getConnectState() == DEVICESTATE.CONNECTED)
                                page.bSeriesAsset("bluetooth_connected.png")
                            else
                                ImageUri.commonAssets("tp_bluetooth_disconnect.png")
                        )
                        resizeContain()
                    }
                }

                Text {
                    attr {
                        marginLeft(4.wdp)
                        text(
                            if (page.getConnectState() == DEVICESTATE.CONNECTED)
                                page.getLanguage("device_connected", "已连接")
                            else
                                page.getLanguage("device_disconnected", "未连接")
                        )
                        // The same connection check as the icon and text, so all three change
                        // together.
                        color(if (page.getConnectState() == DEVICESTATE.CONNECTED)
                                Color(0xFF1296F3) else page.getTheme().colors.grey_4)
                        fontSize(12.wsp)
                        useDpFontSizeDim(true)
                    }
                }

                Image {
                    attr {
                        marginLeft(8.wdp)
                        size(
                            if (page.isCharge()) 40.wdp else 26.wdp,
                            if (page.isCharge()) (if (UIAdapter.isFold()) 16f.hdp else 16f.wdp)
                            else (if (UIAdapter.isFold()) 12f.hdp else 12f.wdp)
                        )
                        // 电量档位限制在电池图标数组的下标范围内
                        src(page.batteryIconAsset((page.getBatteryLevel() - 1).coerceIn(
                            page.batteryIcons.indices), page.isCharge()))
                        resizeContain()
                    }
                }
            }
        }
    }

    // 主控制页中部的椅子主图区域
    private fun bSeriesChairHero(): ViewContainer<*, *>.() -> Unit {
        val page = this
        return {
            View {
                attr {
                    width(page.bSeriesPageWidth())
                    flex(1f)
                    overflow(true)
                }

                Image {
                    attr {
                        absolutePosition(
                            6.hdp,
                            4.wdp,
                            0f,
                            4.wdp
                        )
                        // 加热页签显示加热图，否则按按摩开关显示运行中或空闲图
                        src(
                            page.bSeriesAsset(
                                when {
                                    // The heat tab takes priority, so the heat image shows even
                                    // while massage is enabled.
                                    page.getControlPanelTab() == 1 -> "b100_heat.png"
                                    page.getMassageEnable() -> "b100_massage_running.png"
                                    else -> "b100_massage_idle.png"
                                }
                            )
                        )
                        resizeContain()
                    }
                }

                // 非平板的 B300 设备把灯光入口放在主图右上角，平板则放在顶部菜单区
                vif({
                    // This is the opposite screen check to the top-bar button, so a B300 device
                    // always shows exactly one light entry. The text passed to the dialog tells
                    // the two entry points apart.
                    page.isB300Device() && !UIAdapter.isLargeScreen()
                }) {
                    View {
                        attr {
                            positionAbsolute()
                            right(24.wdp)
                            top(14.hdp)
                        }
                        page.bSeriesCircleButton("side_light.png") {
                            page.logChairAction("AmbientLightSettingClick")
                            page.startDialogLog(page.buildChildLogPageName("AmbientLightSettingPage"))
                            page.openB300AmbientLightDialog("主控制页")
                        }(this)
                    }
                }
            }
        }
    }

    // 按当前一级页签切换展示按摩面板或加热面板
    private fun bSeriesSelectedControlPanel(): ViewContainer<*, *>.() -> Unit {
        val page = this
        return {
            // Only tabs 0 and 1 have a panel. Any other tab value leaves this area empty.
            vif({ page.getControlPanelTab() == 0 }) {
                page.bSeriesMassagePanel()(this)
            }
            vif({ page.getControlPanelTab() == 1 }) {
                page.bSeriesHeatPanel()(this)
            }
        }
    }

    // 主控制页中的按摩面板，先算出面板尺寸和滑块缩放比例再构建内容
    private fun bSeriesMassagePanel(): ViewContainer<*, *>.() -> Unit {
        val panelWidth = bSeriesBackgroundPanelWidth()
        val panelHeight = bSeriesPanelHeight(panelWidth)
        // The floor of 1f keeps the width positive when the panel is narrower than 30.wdp, so the
        // scale below never reaches zero or goes negative. For a 300.wdp panel the stage is
        // 270.wdp.
        val stageWidth = (panelWidth - 30.wdp).coerceAtLeast(1f)
        // Capped at 1 so content is only ever shrunk from the 338.wdp layout, never enlarged. For
        // example, 270 / 338 gives about 0.80, so the icon is about 84.7.wdp.
        val stageScale = (stageWidth / 338.wdp).coerceAtMost(1f)
        val iconSize = 106.wdp * stageScale
        val handleSize = (if (UIAdapter.isFold()) 50.hdp else 50.wdp) * stageScale
        // This centers the scaled handle inside a 50-unit track. At scale 0.8 the handle is 40 and
        // the bar starts at 5. Because the scale is at most 1, this is never negative.
        val barTop = ((if (UIAdapter.isFold()) 50.hdp else 50.wdp) - handleSize) / 2f
        return {
            bSeriesMassagePanelContent(panelWidth, panelHeight, stageWidth, iconSize, stageScale, barTop, this)
        }
    }
}
