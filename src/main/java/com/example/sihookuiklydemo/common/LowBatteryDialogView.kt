/*
 * Builds the body of a low-battery dialog on top of the base dialog view. diyView supplies an
 * absolutely positioned column, sized to the dialog's configured height. The column holds a
 * centered low-battery image and a centered notice saying that the device has entered low-power
 * protection and should be charged.
 */
package com.example.sihookuiklydemo.common

import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

class LowBatteryDialogView : JalralorBaseDialogView<JalralorBaseDialogViewAttr, JalralorBaseDialogViewEvent>() {
    /**
     * Returns a builder lambda rather than building views directly. ctx captures the dialog itself
     * because inside the nested DSL blocks this refers to the child views.
     */
    override fun diyView(): ViewContainer<*, *>.() -> Unit  = {
        val ctx = this@LowBatteryDialogView
        View {
            attr {
                positionAbsolute()
                // Assumes attr is a JalralorBaseDialogViewAttr; any other attr type throws here. The
                // height follows the dialog's configured height.
                height(ctx.attr.dialogHeight)
            }
            Image {
                attr {
                    marginTop(140f)
                    alignSelfCenter()
                    height(100f)
                    width(200f)
                    resizeContain()
                    src(ImageUri.commonAssets("ic_low_battery.png"))
                }
            }

            Text {
                attr {
                    alignSelfCenter()
                    color(ctx.colors.mainTextColor)
                    marginTop(76f)
                    fontSize(15f)
                    margin(left = 64f, right = 64f)
                    useDpFontSizeDim(true)
                    textAlignCenter()
                    text("设备电量过低，已进入低电保护状态,\n请及时给设备充电")
                }
            }
        }
    }
}
