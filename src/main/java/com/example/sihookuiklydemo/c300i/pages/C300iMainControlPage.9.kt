package com.example.sihookuiklydemo.c300i.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.example.sihookuiklydemo.common.ChairSceneDuration
import com.example.sihookuiklydemo.log.logChairAction
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.Translate
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.views.ImageAttr
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

class C300iMainControlPage : BasePager() {

    companion object

    /** 场景卡片图片：选中且开启时缩小并完全不透明。 */
    private fun c300SceneModeCardImage(itemIndex: Int, assetName: String): ImageAttr.() -> Unit = {
        val selected = currentSwitchModeSelectedIndex == itemIndex && isOpenMode
        val iconSize = minOf(getWdp(90), getHdp(90)) - if (selected) getWdp(8) else 0f
        size(iconSize, iconSize)
        src(c300ControlPanelAsset(assetName))
        resizeCover()
        borderRadius(getWdp(20))
        opacity(if (selected) 1f else 0.55f)
    }

    /** 条件成立时在卡片上叠加由两条白色竖线组成的暂停图标。 */
    private fun ViewContainer<*, *>.c300SceneModeCardVif(
        visible: () -> Boolean,
    ) {
        vif({ visible() }) {
            View {
                attr {
                    positionAbsolute()
                    top(0f)
                    left(0f)
                    right(0f)
                    bottom(0f)
                    flexDirectionRow()
                    justifyContentCenter()
                    alignItemsCenter()
                }
                View {
                    attr {
                        width(getWdp(8))
                        height(getHdp(24))
                        marginRight(getWdp(6))
                        borderRadius(getWdp(2))
                        backgroundColor(Color.WHITE)
                    }
                }
                View {
                    attr {
                        width(getWdp(8))
                        height(getHdp(24))
                        borderRadius(getWdp(2))
                        backgroundColor(Color.WHITE)
                    }
                }
            }
        }
    }

    /** 场景卡片名称，选中且开启时使用主文字颜色。 */
    private fun ViewContainer<*, *>.c300SceneModeCardText(itemIndex: Int) {
        Text {
            attr {
                marginTop(getHdp(8))
                // An out-of-range index shows an empty label instead of throwing.
                text(sceneModeArray.getOrNull(itemIndex).orEmpty())
                color(if (currentSwitchModeSelectedIndex == itemIndex && isOpenMode) theme.colors.mainTextColor else theme.colors.grey_4)
                fontSize(getWsp(14))
                useDpFontSizeDim(true)
            }
        }
    }

    /**
     * Only indices 0 to 4 have names; any other index gives an empty string.
     */
    private fun c300SceneDisplayName(index: Int): String = when (index) {
        0 -> "15分钟护腰"
        1 -> "15分钟养神"
        2 -> "15分钟放松"
        3 -> "15分钟舒缓"
        4 -> "DIY按摩"
        else -> ""
    }

    /** 点击即切换并启动对应场景；已启动同一场景时停止。 */
    private fun selectC300SceneMode(index: Int) {
        // An index outside sceneModeArray returns here, before any popup, BLE call or log.
        val sceneName = sceneModeArray.getOrNull(index) ?: return
        val alreadySelected = currentSwitchModeSelectedIndex == index
        // Stops only when the tapped scene is both selected and running. Tapping a different scene
        // while one runs switches to it and keeps it on.
        val turnOn = !(alreadySelected && isOpenMode)

        // This is called only when starting a scene, and it runs before and outside the
        // performBleOperationSafely block.
        if (turnOn) {
            updateNativePopupForSCENE()
        }

        performBleOperationSafely {
            // The mode-select log fires only when the selection changes. Re-tapping the same card
            // to stop or restart logs only the switch event.
            if (!alreadySelected) {
                currentSwitchModeSelectedIndex = index
                logChairAction(
                    "ModeSelectClick_ModeTracking",
                    mapOf("Mode" to index.toString())
                )
            }
            isOpenMode = turnOn
            sceneCountTime = -1
            logChairAction(
                "ModeSwitchClick_ModeSwitchTracking",
                mapOf("isOpen" to if (turnOn) "1" else "0")
            )

            // This is called after the index, isOpenMode and sceneCountTime have been assigned in
            // this block.
            setDeviceSceneModeData()

            KLog.i(
                "C300iMainControlPage",
                "${if (turnOn) "开启" else "关闭"}C300I场景模式：index=${index}，name=${sceneName}，背景=${index + 1}"
            )
        }
    }

    private fun openC300SceneSettings() {
        logChairAction("ModeSettingClick")
        prepareLogPageParams(pagerData.params)
        acquireModule<RouterModule>("KRRouterModule").openPage(
            "MassageModeSettingPage",
            pagerData.params
        )

        KLog.i("C300iMainControlPage", "跳转C300I场景模式设置页面")
    }

    /** 根据当前开启的按摩与热敷功能计算场景倒计时分钟数。 */
    private fun c300SceneDurationMinutes(): Int {
        // The result depends on which of massage and heat are enabled, each paired with its own
        // max time.
        val minutes = ChairSceneDuration.minutes(
            massageEnable,
            modeMassageMaxTime,
            isOpenHot,
            modeHeatMaxTime,
        )
        KLog.i(
            "C300iMainControlPage",
            "计算场景倒计时：按摩=$massageEnable，热敷=$isOpenHot，时长=$minutes 分钟"
        )
        return minutes
    }

    /** C300i 底部功能标签栏：五个图标，选中项下方带滑动指示背景。 */
    private fun c300FunctionTabBar(): (ViewContainer<*, *>.() -> Unit) {
        val items = arrayOf(
            "tab_massage.png" to "tab_massage_active.png",
            "tab_heat.png" to "tab_heat_active.png",
            "tab_airbag.png" to "tab_airbag_active.png",
            "tab_mode.png" to "tab_mode_active.png",
            "tab_more.png" to "tab_more_active.png",
        )
        return {
            View {
                attr {
                    width(c300BackgroundPanelWidth())
                    height(getHdp(66))
                    marginTop(getHdp(12))
                    alignSelfCenter()
                    padding(getWdp(4))
                    flexDirectionRow()
                    // A radius of half the 66 height gives the bar a pill shape.
                    borderRadius(getWdp(33))
                    backgroundColor(theme.colors.bg_2a)
                }
                View {
                    attr {
                        positionAbsolute()
                        // Worked example with a panel 340 wide and getWdp(8) = 8: cellWidth = 332
                        // / 5 = 66.4 and indicatorWidth = min(80, 66.4) = 66.4. For tab 4 that
                        // gives left = 4 + 265.6 = 269.6, which sits exactly on the upper clamp
                        // bound.
                        val cellWidth = (c300BackgroundPanelWidth() - getWdp(8)) / items.size
                        val indicatorWidth = minOf(getWdp(80), cellWidth)
                        val horizontalPadding = getWdp(4)
                        val centeredLeft = horizontalPadding +
                                controlPanelTab * cellWidth + (cellWidth - indicatorWidth) / 2f
                        // coerceIn throws on an empty range. Because indicatorWidth is at most
                        // cellWidth, the range stays non-empty while the panel is at least
                        // getWdp(8) wide.
                        left(
                            centeredLeft.coerceIn(
                                horizontalPadding,
                                c300BackgroundPanelWidth() - horizontalPadding - indicatorWidth
                            )
                        )
                        top(getHdp(4))
                        width(indicatorWidth)
                        height(getHdp(58))
                        // Half of the 58 height, so the indicator is a pill.
                        borderRadius(getWdp(29))
                        backgroundColor(theme.colors.grey_1a)
                    }
                }
                items.forEachIndexed { index, asset ->
                    View {
                        attr {
                            flex(1f)
                            height(getHdp(58))
                            justifyContentCenter()
                            alignItemsCenter()
                        }
                        event {
                            click {
                                // The old tab is captured before the overwrite so that leaving tab
                                // 4 can end its page log. Tapping tab 4 while already on it calls
                                // startModeSelectionPageLog again.
                                val oldTab = controlPanelTab
                                controlPanelTab = index
                                if (index == 4) {
                                    this@C300iMainControlPage.logChairAction("ModeClick")
                                    startModeSelectionPageLog()
                                } else if (oldTab == 4) {
                                    endModeSelectionPageLog()
                                }
                                KLog.i("C300iMainControlPage", "切换C300I底部控制面板：index=$index")
                            }
                        }
                        Image {
                            attr {
                                // On fold devices the height scales with getHdp instead of getWdp.
                                val height = if (UIAdapter.isFold()) getHdp(32) else getWdp(32)
                                size(getWdp(32), height)
                                val selected = index == controlPanelTab
                                val horizontalPadding = getWdp(4)
                                val cellWidth = (c300BackgroundPanelWidth() - getWdp(8)) / items.size
                                val indicatorWidth = minOf(getWdp(80), cellWidth)
                                // This must use the same formula as the indicator above. If the
                                // two drift apart, the icon stops lining up with the highlight.
                                val unclampedLeft = horizontalPadding +
                                        index * cellWidth + (cellWidth - indicatorWidth) / 2f
                                val clampedLeft = unclampedLeft.coerceIn(
                                    horizontalPadding,
                                    c300BackgroundPanelWidth() - horizontalPadding - indicatorWidth
                                )
                                // Follow the indicator when it is clamped at the bar edges
                                val indicatorCenterOffset = clampedLeft - unclampedLeft
                                transform(Translate(0f, 0f, indicatorCenterOffset))
                                src(c300ControlPanelAsset(if (selected) asset.second else asset.first))
                                tintColor(
                                    if (selected) {
                                        theme.colors.jalralor_red
                                    } else {
                                        // Unselected icons follow night mode so they stay visible
                                        // on the bar background.
                                        if (isNightMode) Color.WHITE else Color.BLACK
                                    }
                                )
                                resizeContain()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun c300HeroShortcutTop(): Float =
        getHdp(12)

    /** 圆形资源按钮：点击时执行传入的动作。 */
    private fun c300CircleAssetButton(
        assetName: String,
        action: () -> Unit,
    ): ViewContainer<*, *>.() -> Unit {
        // On fold devices the size comes from getHdp, so the button keeps a fixed height-based
        // size. The corner radius of half that size makes it a circle.
        val baseSize = if (UIAdapter.isFold()) getHdp(50) else getWdp(50)
        return {
            View {
                attr {
                    height(baseSize)
                    width(baseSize)
                    borderRadius(baseSize / 2f)
                    justifyContentCenter()
                    alignItemsCenter()
                    backgroundColor(theme.colors.bg_2a)
                }
                event {
                    click {
                        action()
                    }
                }
                Image {
                    attr {
                        size(if (UIAdapter.isFold()) getHdp(34) else getWdp(34), if (UIAdapter.isFold()) getHdp(34) else getWdp(34))
                        src(c300ControlPanelAsset(assetName))
                        resizeContain()
                    }
                }
            }
        }
    }

}
