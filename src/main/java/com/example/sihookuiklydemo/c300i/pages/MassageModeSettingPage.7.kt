package com.example.sihookuiklydemo.c300i.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.ble.getNewFloatPx
import com.example.sihookuiklydemo.c300i.c300iModle.C300iMassageItem
import com.example.sihookuiklydemo.log.logChairAction
import com.example.sihookuiklydemo.utils.getLanguage
import com.tencent.kuikly.core.annotations.Page
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.base.event.ClickParams
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.views.DivEvent
import com.tencent.kuikly.core.views.ImageAttr
import com.tencent.kuikly.core.views.TextAttr
import com.tencent.kuikly.core.views.TextView
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.Button

@Page("MassageModeSettingPage")
internal class MassageModeSettingPage : BasePager() {

    private val modePicSize: Float
     
    
    private fun massageSettingsImage(attr: ImageAttr) {
        attr.resizeStretch()
        attr.size(modePicSize, modePicSize)
        // Modes run from 10 to 14, so subtracting 10 gives the array slot, e.g. mode 12 maps to
        // entry 2. Slot 4 is the custom scene and reads diyMassageMode instead of the list.
        val modeIndex = (if (currentIndex == 4) diyMassageMode else c300iMassageList[currentIndex].massageMode) - 10 // 按摩方式从10开始，需要-10
        val modeResBean = massageModeResArray.getOrNull(modeIndex)
        // An index outside the array gives null from getOrNull, so the default image is shown
        // instead of throwing.
        attr.src(ImageUri.commonAssets(modeResBean?.resPath ?: "control_catwalk_off_img.png"))
    }

    private fun massageSettingsText(attr: TextView) {
        attr.attr {
            massageSettingsTextAttr(this)
        }
    }

    private fun massageSettingsTextAttr(attr: TextAttr) {
        attr.marginTop(8f)
        attr.alignSelfCenter()
        attr.fontSize(attr.getNewFloatPx(14f))
        val modeIndex = (if (currentIndex == 4) diyMassageMode else c300iMassageList[currentIndex].massageMode) - 10 // 按摩方式从10开始，需要-10
        val modeResBean = massageModeResArray.getOrNull(modeIndex)
        // With no matching entry the text is left as it was rather than cleared.
        modeResBean?.let {
            attr.text(it.name)
        }
        attr.useDpFontSizeDim(true)
        // This cast throws if the view belongs to a pager that is not a BasePager.
        attr.color((attr.pager as BasePager).theme.colors.mainTextColor)
    }

    private fun massageSettingsClick(event: DivEvent) {
        event.click {
            massageSettingsClickAction(it)
        }
    }

    /**
     * Each click moves to the next mode in 10..14 and wraps back to 10, then records the new mode
     * in the tracking log.
     */
    private fun massageSettingsClickAction(it: ClickParams) {
        if (currentIndex == 4) {
            diyMassageMode += 1
            // 14 steps to 15 and is reset here, so the custom mode stays within 10..14 once it is
            // 10 or above.
            if (diyMassageMode >= 15) {
                diyMassageMode = 10 // 修改4号按摩的按摩方式为默认值
            }
            logChairAction("ModeMassageModeClick_MassageModeTracking", mapOf("Mode" to "$diyMassageMode"))
            KLog.i("MassageModeSettingPage", "自定义模式按摩方式切换为$diyMassageMode")
            // Return here so the custom scene never touches c300iMassageList.
            return
        }
        val originalItem = c300iMassageList[currentIndex]
        // Any mode of 14 or more wraps to 10, so 14 is followed by 10.
        val massageMode = if (originalItem.massageMode < 14) originalItem.massageMode + 1 else 10
        // The list slot is replaced with a copy rather than changing the item in place.
        c300iMassageList[currentIndex] = originalItem.copy(massageMode = massageMode) // 修改为新的按摩方式
        logChairAction("ModeMassageModeClick_MassageModeTracking", mapOf("Mode" to "$massageMode"))
        KLog.i("MassageModeSettingPage", "场景${currentIndex + 1}按摩方式切换为$massageMode")
    }


    /**
     * Builds the duration card: a title row, three duration options and an action button. Scene 4
     * reads and writes diyMassageTime; other scenes read the given item and write the list slot.
     */
    fun getMassageDurationView(c300iMassageItem: C300iMassageItem): ViewBuilder {
        // Inside the builder lambdas this refers to the view being built, so the page is kept here
        // for the helper calls.
        val ctx = this
        return {
            View {
                attr {
                    marginTop(getNewFloatPx(12f))
                    margin(left = 15f, right = 15f)
                    minHeight(168f) // 设置最小高度
                    width(pagerData.pageViewWidth - 30f)
                    backgroundColor(theme.colors.bg_2a)
                    flexDirectionColumn()
                    borderRadius(24f)
                }

                View {// 标题
                    attr {
                        marginTop(22f)
                        flexDirectionRow()
                    }


                    View {
                        attr {
                            width(pagerData.pageViewWidth - 60f - 70f)
                            marginLeft(getNewFloatPx(20f))
                            flexDirectionColumn()
                        }
                        Text {
                            attr {
                                fontSize(getNewFloatPx(15f))
                                text(getLanguage("device_massage_time", "按摩时长"))
                                color(theme.colors.mainTextColor)
                                useDpFontSizeDim(true)
                            }
                        }
                    }

                    View {
                        attr {
                            flex(1f)
                        }
                    }
                }

                // 按摩时长选择
                View {
                    attr {
                        height(71f)
                        width(pagerData.pageViewWidth - 28f - 40f) // 设置宽度
                        marginLeft(getNewFloatPx(20f))
                        flexDirectionRow()
                        justifyContentSpaceEvenly()
                        alignItemsCenter()
                    }
                    // Three options share the row, e.g. a 375 wide page gives (375 - 78) / 3 = 99
                    // per option.
                    val durationWidth = (pagerData.pageViewWidth - 48f - 30f) / 3

                    // 时间选项大背景
                    View {
                        attr {
                            margin(left = 24f, right = 24f)
                            minHeight(44f) // 设置最小高度
                            alignSelfCenter()
                            width(pagerData.pageViewWidth - 48f) // 设置宽度
                            backgroundColor(Color.TRANSPARENT)
                            flexDirectionRow()
                            borderRadius(24f)
                            justifyContentSpaceEvenly()
                            alignItemsCenter()
                        }
                        // 15分钟
                        View {
                            attr {
                                alignItemsCenter()
                                backgroundColor(
                                    if (currentIndex == 4) {
                                        // The option whose value matches the current time is
                                        // highlighted, and the rest use the grey background.
                                        if (diyMassageTime == 15) Color(0xFFFF3D00) else theme.colors.grey_1a
                                    } else {
                                        if (c300iMassageItem.massageTime == 15) Color(0xFFFF3D00) else theme.colors.grey_1a
                                    }
                                )
                                size(durationWidth, 44f)
                                borderRadius(24f)
                                justifyContentCenter()
                            }
                            event {
                                click {
                                    if (currentIndex == 4) {
                                        diyMassageTime = 15
                                        return@click
                                    }
                                    // The index is read at click time, so the write goes to
                                    // whichever scene is current at that moment.
                                    val index = currentIndex
                                    c300iMassageList[index] = c300iMassageList[index].copy(massageTime = 15)
                                }
                            }
                            Text {
                                attr {
                                    durationOptionFirstTextAttr(this, c300iMassageItem)
                                }
                            }
                        }
                        View {
                            durationOptionSecond(ctx, c300iMassageItem, durationWidth)
                        }
                        View {
                            durationOptionThird(ctx, c300iMassageItem, durationWidth)
                        }
                    }

                    Button {
                        durationActionButton(durationWidth, ctx)
                    }
                }

               View {
                   durationFooterView(ctx)
               }
               Text {
                   durationTitle(ctx, c300iMassageItem)
               }
            }
        }
    }
 
}
