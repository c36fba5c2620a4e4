package com.example.sihookuiklydemo.c300i.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.ble.getNewFloatPx
import com.example.sihookuiklydemo.log.logChairAction
import com.example.sihookuiklydemo.utils.getLanguage
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.directives.vforIndex
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.DivEvent
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.TextAttr
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.Button

class MassageModeSettingPage : BasePager() {

    var hotTimeList by observableList<Int>()

    // 多语言工具函数
private fun localizedMinutes(_minutes: Int): String {
    return "$_minutes${getLanguage("common_minute", "分钟")}"
}

private fun localizedCustomEntry(): String {
    return "${getLanguage("device_sit_time_diy", "自定义")} >>"
}

/**
 * 热敷“温暖”档文案。
 * 居中、字号 14、上边距 8；文字颜色取页面主题主文字色。
 */
private fun hotSettingsTextAttr(ctxVar: MassageModeSettingPage, attr: TextAttr) {
    attr.run {
        marginTop(8f)
        alignSelfCenter()
        fontSize(getNewFloatPx(14f))
        text(ctxVar.getLanguage("device_c300i_hot_compress_mode_2", "温暖"))
        useDpFontSizeDim(true)
        // The `as` cast throws ClassCastException if the pager is not a BasePager.
        color((pager as BasePager).theme.colors.mainTextColor)
    }
}

/**
 * 热敷“温暖”档点击事件。
 * 自定义模式（currentIndex == 4）时设置 diyHotMode = 2；
 * 其它场景将 c300iMassageList[currentIndex] 的热敷档位改为 2。
 */
private fun hotSettingsEvent(ctxVar: MassageModeSettingPage, event: DivEvent) {
    event.run {
        click {
            if (ctxVar.currentIndex == 4) {
                ctxVar.diyHotMode = 2
                KLog.i("MassageModeSettingPage", "自定义模式热敷档位切换为温暖")
            } else {
                val currentIndex = ctxVar.currentIndex
                val item = ctxVar.c300iMassageList[currentIndex]
                // The element is replaced with a copy carrying mode 2, and the previous item
                // object is left unchanged.
                val newItem = item.copy(mode = 2)
                ctxVar.c300iMassageList[currentIndex] = newItem
                KLog.i("MassageModeSettingPage", "场景${currentIndex + 1}热敷档位切换为温暖")
            }
        }
    }
}

    fun getHotDurationView2(): ViewContainer<*, *>.() -> Unit {
        // The page is kept as ctxVar because inside the view DSL lambdas `this` is the view being
        // built, not the page.
        val ctxVar = this
        val presetHotTimes = arrayOf(10, 15, 20)
        // The list is cleared before refilling, so calling this builder again leaves exactly the
        // three presets instead of appending duplicates.
        hotTimeList.clear()
        hotTimeList.addAll(presetHotTimes)
        // 三个等宽时间档位：总宽度 = pageViewWidth - 48 - 30，按该宽度三等分
        val totalWidth = pagerData.pageViewWidth - 48f - 30f
        val itemWidth = totalWidth / 3
        return {
            View {
                attr {
                    marginTop(getNewFloatPx(12f))
                    margin(right = 15f,left = 15f)
                    minHeight(168f)
                    width(ctxVar.pagerData.pageViewWidth-30f)
                    backgroundColor(ctxVar.theme.colors.bg_2a)
                    flexDirectionColumn()
                    borderRadius(24f)
                }
                Text {
                    attr {
                        marginLeft(getNewFloatPx(20f))
                        marginTop(22f)
                        fontSize(getNewFloatPx(15f))
                        text(getLanguage("device_c300i_hot_compress_time", "热敷时长"))
                        color(ctxVar.theme.colors.mainTextColor)
                        useDpFontSizeDim(true)
                    }
                }
                // 时间档位：并排的圆角矩形方块
                View {
                    attr {
                        margin(top = 16f,right = 20f,left = 20f)
                        flexDirectionRow()

                    }
                    vforIndex({ ctxVar.hotTimeList }) { unit, _, _ ->
                        View {
                            event {
                                click {
                                    // The slot fill and text color compare against diyHotTime, so
                                    // this assignment alone moves the highlight to the tapped
                                    // slot.
                                    ctxVar.diyHotTime = unit
                                }
                            }
                            attr {
                                marginRight(8f)
                                alignItemsCenter()
                                backgroundColor(if (ctxVar.diyHotTime == unit) Color(0xFFFF3D00) else ctxVar.theme.colors.grey_1a)
                                size(itemWidth, 44f)
                                borderRadius(24f)
                                justifyContentCenter()
                            }

                            Text {
                                attr {
                                    color(if (ctxVar.diyHotTime == unit) Color.WHITE else ctxVar.theme.colors.mainTextColor)
                                    text("$unit${getLanguage("common_minute", "分钟")}")
                                    fontSize(getNewFloatPx(12f))

                                    textAlignCenter()
                                    useDpFontSizeDim(true)
                                    alignSelfCenter()
                                }
                            }
                        }
                    }
                    Button {
                        attr {
                            // This is measured from the slot row. With itemWidth 99 the 40-wide
                            // badge spans 173 to 213, over the right end of the middle (15-minute)
                            // slot. top -10 lifts half of its 20 height above the row.
                            absolutePosition(top = -10f, left = itemWidth*2-25f)
                            size(40f,20f)
                            borderRadius(8f,8f,0f,8f)
                            alignSelfCenter()
                            backgroundColor(if (ctxVar.isNightMode) ctxVar.theme.colors.t6_pannel_selectedColor else Color(0xFF202025))
                            titleAttr {
                                color(Color.WHITE)
                                textAlignCenter()
                                text("推荐")
                            }
                        }
                    }
                }
                View {
                    attr {
                        backgroundColor(ctxVar.theme.colors.grey_2)
                        height(1f)
                        marginLeft(20f)
                        marginRight(20f)
                        marginTop(16f)
                    }
                }
                // 自定义时长入口：diyHotTime 不在预设档位中时高亮并显示该时长，否则显示“自定义 >>”
                Text {
                    attr {
                        marginTop(16f)
                        marginBottom(16f)
                        fontSize(getNewFloatPx(14f))
                        alignSelfCenter()
                        textAlignCenter()
                        useDpFontSizeDim(true)
                        // The check uses the fixed presetHotTimes array, not hotTimeList, so it
                        // stays correct even if hotTimeList is refilled elsewhere.
                        val isCustomSelected = !presetHotTimes.contains(ctxVar.diyHotTime)
                        // When a non-preset time is active, the entry shows that time in place of
                        // the "custom" label. This keeps the chosen value visible, since none of
                        // the three slots highlights it.
                        text(if (isCustomSelected) "${ctxVar.diyHotTime} ${getLanguage("common_minute", "分钟")}" else ctxVar.localizedCustomEntry())
                        color(if(isCustomSelected) ctxVar.theme.colors.jalralor_red else ctxVar.theme.colors.mainTextColor)
                        // Dims the entry to 0.4 whenever one of the three presets is the selected
                        // time.
                        opacity(if (isCustomSelected) 1f else 0.4f)
                    }
                    event {
                        click {
                            ctxVar.logChairAction("ModeHeatingCustomTimeClick")
                            ctxVar.showDialogType = 2
                        }
                    }
                }
            }
        }
    }
}
