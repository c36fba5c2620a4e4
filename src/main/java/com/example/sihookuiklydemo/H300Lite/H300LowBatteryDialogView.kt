/*
 * Builds the content area of a low-battery dialog as a Kuikly view tree: an icon, a title, an
 * explanatory text and one button, stacked inside a single absolutely positioned container. The
 * surrounding dialog shell comes from JalralorBaseDialogView, and the diyView override supplies
 * this builder. Each label is obtained from getLanguage with a key and a Chinese string. Tapping
 * the button only sets the dialog's animated flag to false.
 */
package com.example.sihookuiklydemo.H300Lite

import com.example.sihookuiklydemo.common.JalralorBaseDialogView
import com.example.sihookuiklydemo.common.JalralorBaseDialogViewEvent
import com.example.sihookuiklydemo.common.JalralorBaseDialogViewAttr
import com.example.sihookuiklydemo.utils.getLanguage
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.Button

/**
 * Low-battery reminder dialog. Only the content area is defined here; the rest comes from
 * JalralorBaseDialogView.
 */
class H300LowBatteryDialogView : JalralorBaseDialogView<JalralorBaseDialogViewAttr, JalralorBaseDialogViewEvent>() {
    override fun diyView(): ViewBuilder {
        // The dialog is captured here because inside the nested View, Text and Button blocks this
        // refers to those child views. Their attributes and events still need the dialog's
        // pagerData, attr and animated.
        val ctx = this
        return {
            View {
                attr {
                    // The container spans the whole page width, and positionAbsolute takes it out
                    // of its parent's normal flex flow.
                    width(ctx.pagerData.pageViewWidth)
                    positionAbsolute()
                    // This cast assumes the dialog's attr is a JalralorBaseDialogViewAttr; any other
                    // attr type throws here.
                    height(ctx.attr.dialogHeight)
                }
                Image {
                    attr {
                        marginTop(30f)
                        alignSelfCenter()
                        size(100f, 100f)
                        // The 100 by 100 icon is loaded by file name from the shared common
                        // assets.
                        src(ImageUri.commonAssets("h300_lowbattery_ic.webp"))
                    }
                }
                Text {
                    attr {
                        text(
                            getLanguage(
                                this,
                                "device_low_battery_reminder",
                                "低电量提醒"
                            )
                        )
                        fontSize(22f)
                        marginTop(16f)
                        color(colors.mainTextColor)
                        useDpFontSizeDim(true)
                        alignSelfCenter()
                    }
                }
                Text {
                    attr {
                        alignSelfCenter()
                        color(colors.mainTextColor)
                        marginTop(24f)
                        fontSize(16f)
                        // The 56 margins on the left and right keep the two-line body well inside
                        // the page width, and textAlignCenter centres each wrapped line.
                        margin(left = 56f, right = 56f)
                        useDpFontSizeDim(true)
                        textAlignCenter()
                        text(
                            getLanguage(
                                this,
                                "device_low_battery_content",
                                "设备电量过低，已进入低电保护状态,\n请及时给设备充电"
                            )
                        )
                    }
                }
                Button {
                    attr {
                        margin(left = 24f, right = 24f)
                        backgroundColor(colors.btnCancel_color)
                        highlightBackgroundColor(colors.btnCancel_press_color)
                        // A height of 60 with borderRadius 30, which is half the height, gives the
                        // button fully rounded ends.
                        height(60f)
                        borderRadius(30f)
                        marginTop(40f)
                        titleAttr {
                            text(
                                getLanguage(
                                    this,
                                    "common_got_it",
                                    "我知道了"
                                )
                            )
                            fontSize(20f)
                            color(colors.mainTextColor)
                            useDpFontSizeDim(true)
                        }

                    }
                    event {
                        click {
                            // The click handler only sets animated to false on the dialog captured
                            // as ctx.
                            ctx.animated=false;
                        }
                    }

                }



            }
        }
    }
}
