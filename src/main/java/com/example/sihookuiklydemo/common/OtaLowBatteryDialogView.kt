/*
 * Builds the body of a low-battery dialog shown before a firmware upgrade, as the content the base
 * dialog view asks for through diyView. One absolutely positioned container stacks a charging
 * prompt, a low-battery image, a centred message about the charging and 20% battery requirement,
 * and a confirm button. All text and colours come from shared values, and the only state the view
 * touches is the inherited animated flag.
 */
package com.example.sihookuiklydemo.common

import com.example.sihookuiklydemo.ble.getNewFloatPx
import com.example.sihookuiklydemo.utils.confirmText
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.compose.Button

class OtaLowBatteryDialogView : JalralorBaseDialogView<JalralorBaseDialogViewAttr, JalralorBaseDialogViewEvent>() {
    override fun diyView(): ViewBuilder {
        return {
            // The container's height is read from the dialog's attr.dialogHeight, so all four
            // children are laid out vertically inside that height.
            View {
                attr {
                    positionAbsolute()
                    height(this@OtaLowBatteryDialogView.attr.dialogHeight)
                }
                Text {
                    attr {
                        alignSelfCenter()
                        text("请为设备充电")
                        marginTop(22f)
                        useDpFontSizeDim(true)
                        fontSize(15f)
                        color(colors.mainTextColor)
                    }

                }

                Image {
                    attr {
                        marginTop(28f)
                        alignSelfCenter()
                        height(64f)
                        width(153f)
                        // Contain mode scales the image to fit the 153 by 64 box while keeping its
                        // aspect ratio.
                        resizeContain()
                        src(ImageUri.commonAssets("ic_low_battery.png"))
                    }
                }

                Text {
                    attr {
                        alignSelfCenter()
                        color(colors.mainTextColor)
                        marginTop(24f)
                        fontSize(15f)
                        // The 60 left and right margins narrow the message so the long sentence
                        // wraps, and textAlignCenter centres each wrapped line.
                        margin(
                            left = 60f,
                            right = 60f
                        )
                        color(colors.mainTextColor)
                        useDpFontSizeDim(true)
                        textAlignCenter()
                        text("只有当设备正在充电且剩余电量超过 20%时，才能升级固件。")
                    }

                }

                Button {

                    attr {
                        titleAttr {
                            text(confirmText)
                            useDpFontSizeDim(true)
                            color(Color.WHITE)
                        }
                        margin(top = 24f, left = 16f, right = 16f)
                        // The width subtracts 32 to match the 16 left and 16 right margins, for
                        // example a 375-wide page gives a 343-wide button.
                        size(pagerData.pageViewWidth - 32f, 48f)
                        backgroundColor(colors.jalralor_red)
                        highlightBackgroundColor(colors.jalralor_red_press)
                        borderRadius(getNewFloatPx(25f))
                    }
                    event {
                        // The only thing the click does here is set the inherited animated flag to
                        // false.
                        click {

                            animated = false
                        }
                    }
                }
            }
        }
    }
}
