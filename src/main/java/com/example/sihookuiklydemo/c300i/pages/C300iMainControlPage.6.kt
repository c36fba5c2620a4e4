package com.example.sihookuiklydemo.c300i.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.example.sihookuiklydemo.ble.sendDataToDevice
import com.example.sihookuiklydemo.c300i.component.C300iMassageSettingsDialogView
import com.example.sihookuiklydemo.log.logChairAction
import com.jalralor.module_c300i.ble.setMassageModel
import com.jalralor.module_c300i.ble.setMassageStrength
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.ImageView
import com.tencent.kuikly.core.views.Modal
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import kotlin.math.min

class C300iMainControlPage : BasePager() {
    private val batteryIcons: Array<String>

    /**
     * C300i 设备状态中的电量图标。
     *
     * 充电时宽 40、高 16；否则宽 26、高 12。折叠屏时高度按高度适配。
     */
    private fun c300InlineDeviceStateImage(
        page: C300iMainControlPage,
        imageView: ImageView
    ) {
        imageView.attr {
            marginLeft(getWdp(8))
            // batteryIcons must not be empty: for an empty array the range is 0..-1 and coerceIn
            // throws. Otherwise an out-of-range batteryLevel shows the first or last icon.
            val iconIndex = page.batteryLevel.coerceIn(
                page.batteryIcons.indices
            )

            val width = getWdp(if (page.isCharge()) 40 else 26)
            val sizeDp = if (
                page.isCharge()
            ) {
                16f
            } else {
                12f
            }
            size(
                width,
                getHdp(sizeDp).takeIf {
                    UIAdapter.isFold()
                } ?:getWdp(sizeDp)
            )

            src(page.batteryIconAsset(iconIndex, page.isCharge()))
            resizeContain()
        }
    }
    /**
     * 主控制区：椅子主图、按摩设置弹窗，以及右侧久坐提醒与氛围灯快捷按钮。
     */
    private fun c300ChairHero(): (ViewContainer<*, *>.() -> Unit) {
        return {
            View {
                attr {
                    width(pagerData.pageViewWidth)
                    flex(1f)
                    overflow(true)
                }

                // The modal exists only while showMassageSettingsDialog is true. onDismiss clears
                // the flag, which removes it from the tree.
                vif({ showMassageSettingsDialog }) {
                    Modal {
                        C300iMassageSettingsDialogView {
                            attr {
                                currentLevel = massageLevelBtnSelectedPosition
                                // The dialog only knows modes 10 to 14. A stored mode outside that
                                // range is shown as the nearest end, e.g. 3 becomes 10 and 20
                                // becomes 14.
                                currentMode = massageModeBtnSelectedPosition.coerceIn(10, 14)
                            }

                            event {
                                onDismiss {
                                    showMassageSettingsDialog = false
                                    KLog.i("C300iMainControlPage", "\u5173\u95edC300I\u6309\u6469\u8bbe\u7f6e\u5f39\u7a97")
                                }
                                onLevelChanged { level ->
                                    massageLevelBtnSelectedPosition = level
                                    performBleOperationSafely {
                                        // The dialog level is zero-based, while the device command
                                        // and the log are one-based. For example, level 0 is sent
                                        // and logged as 1.
                                        sendDataToDevice(this@C300iMainControlPage, setMassageStrength(level + 1))
                                        logChairAction(
                                            this@C300iMainControlPage,
                                            "MassageLevelClick_MassageLevelTracking",
                                            mapOf("Level" to (level + 1).toString())
                                        )
                                        KLog.i("C300iMainControlPage", "\u5373\u65f6\u5207\u6362C300I\u6309\u6469\u529b\u5ea6\uff1alevel=${level + 1}")
                                    }
                                }

                                onModeChanged { mode ->
                                    markMassageModePending(mode)
                                    massageModeBtnSelectedPosition = mode
                                    performBleOperationSafely {
                                        sendDataToDevice(this@C300iMainControlPage, setMassageModel(mode))
                                        logChairAction(
                                            this@C300iMainControlPage,
                                            "MassageModeClick_MassageModeTracking",
                                            mapOf("Mode" to mode.toString())
                                        )
                                        KLog.i("C300iMainControlPage", "\u5373\u65f6\u5207\u6362C300I\u6309\u6469\u6a21\u5f0f\uff1amode=$mode")
                                    }
                                }
                            }
                        }
                    }
                }

                Image {
                    attr {
                        // The panel width is capped at the page width, so it never overflows
                        // narrow pages.
                        val panelWidth = min(
                            pagerData.pageViewWidth,
                            getWdp(402) / UIAdapter.widthScale
                        )
                        // Only tabs 0 and 3 push the panel image down by 8 height-dp. Other tabs
                        // keep a zero offset.
                        val topOffset = if (
                            controlPanelTab == 0 || controlPanelTab == 3
                        ) {
                            getHdp(8)
                        } else {
                            0f
                        }

                        // Half the leftover width centres the panel. For example, a 400 page with
                        // a 360 panel gives a left of 20.
                        absolutePosition(
                            getHdp(12),
                            (pagerData.pageViewWidth - panelWidth) / 2f,
                            topOffset
                        )
                        width(panelWidth)
                        src(c300ControlPanelAsset(resolveControlPanelImageName()))
                        resizeContain()
                    }
                }

                View {
                    attr {
                        positionAbsolute()
                        right(getWdp(24))
                        top(c300HeroShortcutTop())
                    }

                    // The builder returns a lambda. The trailing () applies it to this container,
                    // and without it no button is added.
                    c300CircleAssetButton(
                        asset = "side_clock.png",
                        onClick = {
                            logChairAction(this@C300iMainControlPage, "SedentaryRemindersClick")
                            startDialogLog(buildChildLogPageName("SedentaryRemindersPage"))
                            showLongSitRemindDialog = true
                            KLog.i("C300iMainControlPage", "\u6253\u5f00C300I\u4e45\u5750\u63d0\u9192\u8bbe\u7f6e")
                        }
                    )()

                    // This is a fixed 12 height-dp spacer between the two shortcut buttons.
                    View {
                        attr { height(getHdp(12)) }
                    }

                    c300CircleAssetButton(
                        asset = "side_light.png",
                        onClick = {
                            logChairAction(this@C300iMainControlPage, "AmbientLightSettingClick")
                            startDialogLog(buildChildLogPageName("AmbientLightSettingPage"))
                            openC300AmbientLightDialog("\u4e3b\u63a7\u5236\u9875")
                        }
                    )()
                }
            }
        }
    }

    /**
     * 今日使用统计：入坐、按摩、热敷时长，一行三等分。
     */
    private fun c300UsageStatistics(): (ViewContainer<*, *>.() -> Unit) {
        return {
            View {
                attr {
                    width(c300BackgroundPanelWidth())
                    height(getHdp(80))
                    alignSelfCenter()
                    flexDirectionRow()
                    justifyContentSpaceBetween()
                }

                c300UsageMetric(
                    minutes = sitRemindTimeToday,
                    label = getLanguage("device_sit_time", "\u5165\u5750\u65f6\u957f")
                )()
                c300UsageMetric(
                    minutes = massageTimeToday,
                    label = getLanguage("device_massage_time", "\u6309\u6469\u65f6\u957f")
                )()
                c300UsageMetric(
                    minutes = hotTimeToday,
                    label = getLanguage("device_c300i_hot_compress_time", "\u70ed\u6577\u65f6\u957f")
                )()
            }
        }
    }

    private fun c300UsageMetric(
        minutes: Int,
        label: String
    ): (ViewContainer<*, *>.() -> Unit) {
        // A negative minute count is shown as 0. For example, 135 minutes splits into 2 hours and
        // 15 minutes, while 45 minutes leaves hours at 0, so only the minute part is rendered.
        val safeMinutes = minutes.coerceAtLeast(0)
        val hours = safeMinutes / 60
        val restMinutes = safeMinutes % 60
        return {
            View {
                attr {
                    // Each metric takes exactly a third of the panel width. Three of them fill the
                    // row, so the space-between layout leaves no extra gaps.
                    width(c300BackgroundPanelWidth() / 3f)
                    height(getHdp(80))
                    alignItemsCenter()
                }

                View {
                    attr {
                        flexDirectionRow()
                        alignItemsFlexEnd()
                        justifyContentCenter()
                    }

                    // 不足一小时时只显示分钟
                    if (hours > 0) {
                        Text {
                            attr {
                                text(hours.toString())
                                color(theme.colors.mainTextColor)
                                fontSize(getWsp(24))
                                fontWeightBold()
                                useDpFontSizeDim(true)
                            }
                        }
                        Text {
                            attr {
                                c300UsageMetricUnitAttr(this@C300iMainControlPage, this)
                            }
                        }
                    }

                    Text {
                        c300UsageMetricMinutes(
                            page = this@C300iMainControlPage,
                            view = this,
                            minutes = restMinutes
                        )
                    }
                    Text {
                        c300UsageMetricMinuteUnit(this@C300iMainControlPage, this)
                    }
                }

                Text {
                    c300UsageMetricLabel(this@C300iMainControlPage, label, this)
                }
            }
        }
    }

}
