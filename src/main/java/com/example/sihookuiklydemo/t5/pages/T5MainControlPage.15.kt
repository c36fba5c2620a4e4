package com.example.sihookuiklydemo.t5.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.example.sihookuiklydemo.t5.component.T5SedentaryReminderDialogView
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.ImageView
import com.tencent.kuikly.core.views.Modal
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.TextAttr
import com.tencent.kuikly.core.views.TextView
import com.tencent.kuikly.core.views.View

class T5MainControlPage : BasePager() {

    private fun smartLumbarNameAttr(page: T5MainControlPage, attr: TextAttr) {
        attr.text(page.smartLumbarModeName())
        attr.color(page.theme.colors.mainTextColor)
        attr.fontSize(getWsp(15))
        attr.fontWeightBold()
        attr.useDpFontSizeDim(true)
    }

    private fun smartLumbarIconView(page: T5MainControlPage, imageView: ImageView) {
        imageView.attr {
            src(page.t5PageAsset("t5_lumbar_mode_switch.png"))
            resizeContain()
            // On fold screens the height is scaled by screen height rather than width, so the icon
            // may stop being square.
            size(getWdp(18), if (UIAdapter.isFold()) getHdp(18) else getWdp(18))
        }
        imageView.event {
            click { page.toggleSmartLumbarMode() }
        }
    }

    private fun quickModeStatusText(page: T5MainControlPage, textView: TextView) {
        textView.attr {
            marginTop(getHdp(6))
            // Every quick mode other than 4 counts as switched on and gets the first string; only
            // mode 4 gets the second, matching the switch pill below.
            val statusText = if (page.selectedQuickMode != 4) {
                "\u5df2\u5f00\u542f"
            } else {
                "\u5df2\u5173\u95ed"
            }
            text(statusText)
            color(page.theme.colors.grey_4)
            fontSize(getWsp(13))
            useDpFontSizeDim(true)
        }
    }

    private fun quickModeButtons(page: T5MainControlPage, divView: DivView) {
        divView.attr {
            flex(1f)
            flexDirectionRow()
            alignItemsFlexEnd()
            justifyContentFlexEnd()
        }
        // The builder is invoked on divView, so the button lands in this row before the pill; the
        // 8 dp right margin keeps the two apart.
        page.roundIconButton("t5_adjust_icon.png", getWdp(8)) { page.openSmartLumbarDialog() }(divView)
        // Quick mode 4 means switched off; the pill toggles between mode 0 and off.
        page.switchPill(page.selectedQuickMode != 4) {
            page.applyQuickMode(if (page.selectedQuickMode == 4) 0 else 4)
        }(divView)
    }

    private fun sedentaryCard(): ViewBuilder = {
        View {
            attr {
                flex(1f)
                height(getHdp(130))
                marginLeft(getWdp(5))
                padding(getHdp(12), getWdp(12), getHdp(10), getWdp(12))
                borderRadius(getWdp(12))
                backgroundColor(theme.colors.bg_2)
            }
            // The whole card and its adjust button both open the same dialog.
            event {
                click { openSedentaryDialog() }
            }
            Text {
                attr {
                    text("\u4e45\u5750\u63d0\u9192")
                    color(theme.colors.mainTextColor)
                    fontSize(getWsp(15))
                    fontWeightBold()
                    useDpFontSizeDim(true)
                }
            }
            Text {
                attr {
                    marginTop(getHdp(6))
                    // When enabled, shows the reminder interval in minutes; otherwise the off
                    // text.
                    text(if (sedentaryEnable) "${sedentaryTime}分钟提醒" else "已关闭")
                    color(theme.colors.grey_4)
                    fontSize(getWsp(13))
                    useDpFontSizeDim(true)
                }
            }
            View {
                attr {
                    flex(1f)
                    flexDirectionRow()
                    alignItemsFlexEnd()
                    justifyContentFlexEnd()
                }
                // Built into the inner row, which pushes the button to the card's bottom-right
                // corner.
                roundIconButton("t5_adjust_icon.png") { openSedentaryDialog() }(this)
            }
        }
    }

    private fun roundIconButton(
        assetName: String,
        rightMargin: Float = 0f,
        onClick: () -> Unit,
    ): ViewBuilder = {
        View {
            attr {
                marginRight(rightMargin)
                // Same fold rule as the icon: the 20 dp radius makes a circle only while width and
                // height match.
                size(getWdp(40), if (UIAdapter.isFold()) getHdp(40) else getWdp(40))
                borderRadius(getWdp(20))
                backgroundColor(theme.colors.grey_1a)
                allCenter()
            }
            event {
                click { onClick() }
            }
            Image {
                attr {
                    src(t5PageAsset(assetName))
                    resizeContain()
                    size(getWdp(40), if (UIAdapter.isFold()) getHdp(40) else getWdp(40))
                }
            }
        }
    }

    private fun switchPill(on: Boolean, onClick: () -> Unit): ViewBuilder = {
        Image {
            attr {
                // The image is picked from on when the builder runs, so the caller passes the
                // current state each build.
                src(t5PageAsset(if (on) "t5_switch_on.png" else "t5_switch_off.png"))
                resizeContain()
                size(getWdp(52), getHdp(30))
            }
            event {
                click { onClick() }
            }
        }
    }

    private fun dialogs(): ViewBuilder = {
        vif(::showSedentaryDialog) {
            Modal {
                T5SedentaryReminderDialogView {
                    // Inside attr and event, this is the dialog's own scope, so the page must be
                    // named explicitly both as receiver and argument.
                    attr { this@T5MainControlPage.sedentaryReminderAttr(this@T5MainControlPage, this) }
                    event { this@T5MainControlPage.sedentaryReminderEvent(this@T5MainControlPage, this) }
                }
            }
        }
        vif(::showHeatingDialog) {
            heatingDialog(this@T5MainControlPage, this)
        }
        vif(::showAirbagDialog) {
            airbagDialog(this@T5MainControlPage, this)
        }
        vif(::showMassageDialog) {
            massageDialog(this@T5MainControlPage, this)
        }
        vif(::showMassageSettingsDialog) {
            massageSettingsDialog(this@T5MainControlPage, this)
        }
        vif(::showSmartLumbarDialog) {
            smartLumbarDialog(this@T5MainControlPage, this)
        }
        vif(::showAmbientLightDialog) {
            ambientLightDialog(this@T5MainControlPage, this)
        }
    }

}
