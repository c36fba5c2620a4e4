package com.example.sihookuiklydemo.c300i.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.MySwitch
import com.example.sihookuiklydemo.ble.getNewFloatPx
import com.example.sihookuiklydemo.c300i.c300iModle.C300iMassageItem
import com.example.sihookuiklydemo.utils.getLanguage
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.directives.vforIndex
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

// This file shows part 5 of the class MassageModeSettingPage. It covers the air-bag level
// row with its cells and the massage settings card builder.
// Members used here, declared in other parts:
//   val airBagLevelList: ObservableList<Int>
//   val currentIndex: Int
//   val c300iMassageList: ObservableList<C300iMassageItem>
//   var diyOpenMassage: Boolean
//   var diyAirLevel: Int
class MassageModeSettingPage : BasePager() {

    // 气囊等级格
    private fun ViewContainer<*, *>.airBagLevelCell(index: Int) {
        // A selected cell is drawn twice as tall as the others, 12 to 24. Cells at or below the
        // level are drawn orange.
        View {
            attr {
                // When currentIndex is 4, the level is read from diyAirLevel and not from
                // c300iMassageList. For any other value, currentIndex must be a valid index into
                // that list.
                val scale = if (currentIndex == 4) {
                    if (diyAirLevel == index) 2f else 1f
                } else {
                    if (c300iMassageList[currentIndex].airLevel == index) 2f else 1f
                }
                size(1f, 12f * scale)
                borderRadius(10f)
                justifyContentCenter()
                val airLevelColor = if (currentIndex == 4) {
                    if (diyAirLevel >= index) Color(0xFFFF3D00) else theme.colors.grey_3
                } else {
                    if (c300iMassageList[currentIndex].airLevel >= index) Color(0xFFFF3D00) else theme.colors.grey_3
                }
                backgroundColor(airLevelColor)
            }

            event {
                click {
                    // Both branches store the clicked cell's index, once for each entry in
                    // airBagLevelList. The result is the same as a single write of index.
                    airBagLevelList.forEachIndexed { i, item ->
                        if (i == index) {
                            if (currentIndex == 4) {
                                diyAirLevel = index
                                KLog.i("TestAirBagLevel3", "click diyAirLevel=${diyAirLevel}")
                            } else {
                                // The item is copied and written back through the list index, not
                                // changed in place, so the list receives a set call for this
                                // position.
                                c300iMassageList[currentIndex] =
                                    c300iMassageList[currentIndex].copy(airLevel = index)
                            }
                        } else {
                            if (currentIndex == 4) {
                                diyAirLevel = index
                                KLog.i("TestAirBagLevel4", "click diyAirLevel=${diyAirLevel}")
                            } else {
                                c300iMassageList[currentIndex] =
                                    c300iMassageList[currentIndex].copy(airLevel = index)
                            }
                        }
                    }
                }
            }
        }
    }

    // 气囊等级刻度行
    private fun ViewContainer<*, *>.airBagLevelRow() {
        View {
            attr {
                height(21f)
                // The width is the page width minus 48. For example, a 375 page gives 327.
                width(pagerData.pageViewWidth - 28f - 20f)
                marginLeft(getNewFloatPx(10f))
                marginRight(getNewFloatPx(10f))
                marginBottom(getNewFloatPx(21f))
                flexDirectionRow()
                justifyContentSpaceEvenly()
                alignItemsCenter()
            }

            // Labels would read 0 to 100 in steps of 10, but only index 0 ("0") and index 10
            // ("100") are visible.
            vforIndex({ airBagLevelList }) { _, index, _ ->
                Text {
                    attr {
                        fontSize(getNewFloatPx(12f))
                        text((index * 10).toString())
                        color(theme.colors.mainTextColor)
                        useDpFontSizeDim(true)
                        alignSelfCenter()
                        visibility(index == 0 || index == 10)
                    }
                }
            }
        }
    }

    // 按摩设置卡片
    fun getMassageSettingsView(c300iMassageItem: C300iMassageItem): ViewBuilder {
        return {
            View {
                attr {
                    marginTop(getNewFloatPx(12f))
                    margin(left = 15f, right = 15f)
                    minHeight(160f)
                    width(pagerData.pageViewWidth - 30f)
                    backgroundColor(theme.colors.bg_2a)
                    flexDirectionRow()
                    borderRadius(24f)
                }

                View {
                    attr {
                        marginTop(22f)
                        flexDirectionRow()
                    }
                    View {
                        attr { 
                            // The width leaves room for the switch and the card margins. For
                            // example, a 375 page gives 245.
                            width(pagerData.pageViewWidth - 60f - 70f)
                            marginLeft(getNewFloatPx(20f))
                            flexDirectionColumn()
                        }
                        Text {
                            attr {
                                fontSize(getNewFloatPx(15f))
                                text(
                                    getLanguage(
                                        "device_massage", "按摩"
                                    )
                                )
                                color(theme.colors.mainTextColor)
                                useDpFontSizeDim(true)
                            }
                        }
                    }
                    // This flexible spacer takes the leftover width and pushes the switch to the
                    // right edge.
                    View {
                        attr {
                            flex(1f)
                        }
                    }
                    MySwitch {
                        attr {
                            // When currentIndex is 4, the switch reflects diyOpenMassage.
                            // Otherwise it reflects the passed item, which may differ from the
                            // current list entry.
                            isOn(if (currentIndex == 4) diyOpenMassage else c300iMassageItem.isMassageOpen)
                            marginRight(16f)
                        }
                        event {
                            // it is the switch's new on/off state.
                            switchOnChanged {
                                KLog.i("switch", "$it")
                                if (it) {
                                    if (currentIndex == 4) {
                                        diyOpenMassage = true
                                    } else {
                                        c300iMassageList[currentIndex] =
                                            c300iMassageList[currentIndex].copy(isMassageOpen = true)
                                    }

                                } else {
                                    if (currentIndex == 4) {
                                        diyOpenMassage = false
                                    } else {
                                        c300iMassageList[currentIndex] =
                                            c300iMassageList[currentIndex].copy(isMassageOpen = false)
                                    }
                                }
                            }
                        }
                    }
                }

                View {
                    attr {
                        flexDirectionRow()
                        // The lower block is pinned 4 above the card's bottom edge. It is 108 tall
                        // inside a card with a minimum height of 160, below the header row.
                        absolutePosition(bottom = 4f)
                        marginLeft(0f)
                        marginRight(0f)
                        size(pagerData.pageViewWidth - 28f, 108f)
                        backgroundColor(Color.TRANSPARENT)
                        borderRadius(24f)
                        justifyContentSpaceEvenly()
                        alignItemsCenter()
                    }
                    View {
                        massageModeHeader()
                    }

                    View {
                        massageModeSpeedRow()
                    }

                    View {
                        massageModeStrengthRow()
                    }

                    View {
                        massageModeDivider()
                    }

                    View {
                        massageModeFooter()
                    }
                }
            }
        }
    }
}
