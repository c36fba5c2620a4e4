/*
 * Shows a firmware-update dialog. When it is created, the dialog decodes attr.infoData into an
 * AppVersionResult, and diyView then builds a column of icon, title, prompt, a current-to-new
 * version row, scrollable release notes and action buttons. The current version comes from
 * attr.currentVersion, while the target version and the notes come from the decoded result. The
 * cancel button appears only when attr.isCouldPanDismiss is true, and confirm forwards to the
 * event's confirmClickHandler.
 */
package com.example.sihookuiklydemo.H300Lite

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.bean.AppVersionResult
import com.example.sihookuiklydemo.common.JalralorBaseDialogView
import com.example.sihookuiklydemo.common.JalralorBaseDialogViewEvent
import com.example.sihookuiklydemo.utils.getCancelText
import com.example.sihookuiklydemo.utils.getLanguage
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Scroller
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.Button

class H300UpdateDialogView : JalralorBaseDialogView<OtaDialogViewAttr, JalralorBaseDialogViewEvent>() {
    /**
     * Stays null when infoData is null, and then the target version button has no title and the
     * notes area is empty.
     */
    private var appVersionResult: AppVersionResult? = null
    override fun created() {
        super.created()
        // Decodes only when infoData is present, so a missing payload leaves appVersionResult null
        // instead of failing.
        attr.infoData?.let {
            appVersionResult = AppVersionResult().decode(it)
        }
    }

    override fun diyView(): ViewBuilder {
        // Inner view scopes shadow attr/event, so the dialog itself is referenced explicitly
        val ctx = this
        return {

            // This root view is absolutely positioned at full page width, and its height is taken
            // from the attr's dialogHeight.
            View {
                attr {
                    width(pagerData.pageViewWidth)
                    positionAbsolute()
                    height(ctx.attr.dialogHeight)
                }
                Image {
                    attr {
                        src(ImageUri.commonAssets("h300_ota_ic.webp"))
                        marginTop(30f)
                        size(100f, 100f)
                        alignSelfCenter()
                        resizeContain()
                    }
                }
                Text {
                    attr {
                        text(getLanguage("device_firmware_update", "固件更新"))
                        fontSize(22f)
                        marginTop(16f)
                        color(colors.mainTextColor)
                        useDpFontSizeDim(true)
                        alignSelfCenter()
                    }
                }
                Text {
                    attr {
                        textAlignCenter()
                        alignSelfCenter()
                        text(getLanguage("h300_ota_update_prompt", "当前固件版本过低,请更新"))
                        useDpFontSizeDim(true)
                        this.color((pager as BasePager).theme.colors.fg_3)
                        marginTop(5f)
                        fontSize(16f)
                    }
                }
                View {
                    attr {
                        marginTop(10f)
                        flexDirectionRow()
                        alignSelfCenter()
                        height(26f)
                        alignItemsCenter()
                    }
                    Button {
                        attr {
                            size(66f, 26f)
                            borderRadius(13f)
                            backgroundColor(0xFFF2F3F5)
                            titleAttr {
                                // The title is set only when currentVersion is non-null and gets a
                                // "V" prefix, so "1.2" shows as "V1.2".
                                ctx.attr.currentVersion?.let { text("V$it") }
                                textAlignCenter()
                                color(0xFF86909C)
                            }
                        }
                    }
                    Image {
                        attr {
                            margin(left = 2f, right = 2f)
                            size(16f, 16f)
                            src(ImageUri.commonAssets("h300_ota_version_ic.png"))
                        }
                    }
                    Button {
                        attr {
                            size(66f, 26f)
                            borderRadius(13f)
                            backgroundColor(0xFFF2F3F5)
                            titleAttr {
                                // The target version is looked up through two nullable steps, so a
                                // missing result or version leaves this button without a title; no
                                // text colour is set here, unlike the current version button.
                                appVersionResult?.getNotificationVersion()?.let { text("V$it") }
                                textAlignCenter()
                            }
                        }
                    }
                }
                Scroller {
                    attr {
                        margin(top = 8f, bottom = 8f)
                        // flex(1f) gives the scroller the height left between the version row and
                        // the buttons, so long notes scroll instead of pushing the buttons off the
                        // dialog.
                        flex(1f)
                    }
                    Text {
                        attr {
                            alignSelfCenter()
                            fontSize(12f)
                            useDpFontSizeDim(true)
                            color(colors.mainTextColor)
                            // The Elvis fallback shows an empty string instead of the text "null"
                            // when the result or its body is missing.
                            text("${appVersionResult?.getNotificationTextBody() ?: ""}")
                        }
                    }
                }
                View {
                    attr {
                        justifyContentSpaceBetween()
                        margin(left = 24f, bottom = 40f, right = 24f)
                        flexDirectionRow()
                    }
                    // The cancel button is built only while isCouldPanDismiss is true, and the
                    // confirm width below depends on the same flag.
                    vif({ ctx.attr.isCouldPanDismiss }) {
                        Button {
                            attr {
                                titleAttr {
                                    text(getCancelText())
                                    fontSize(20f)
                                    useDpFontSizeDim(true)
                                    color(colors.mainTextColor)
                                }
                                // Each of the two buttons takes half of the width left after 60f.
                                // On a 375-wide page that gives (375 - 60) / 2 = 157.5 each, and
                                // after the 24f side margins, space-between leaves a 12f gap.
                                width((pagerData.pageViewWidth - 60f) / 2)
                                height(60f)
                                borderRadius(30f)
                                backgroundColor(colors.btnCancel_color)
                                highlightBackgroundColor(colors.btnCancel_press_color)
                            }
                            event {
                                click {
                                    // Cancel only clears ctx.animated and does not call any event
                                    // handler.
                                    ctx.animated = false
                                }
                            }
                        }
                    }
                    Button {
                        attr {
                            titleAttr {
                                fontSize(20f)
                                useDpFontSizeDim(true)
                                text(getLanguage("h300_ota_dialog_confirm", "更新固件"))
                                color(Color.WHITE)
                            }
                            height(60f)
                            // With no cancel button, confirm fills the page width minus the two
                            // 24f side margins, so 375 gives 327.
                            width(if (ctx.attr.isCouldPanDismiss) (pagerData.pageViewWidth - 60f) / 2 else pagerData.pageViewWidth - 48f)
                            borderRadius(30f)
                            backgroundColor(colors.jalralor_red)
                            highlightBackgroundColor(colors.jalralor_red_press)
                        }
                        event {
                            click {
                                // The handler receives an empty string, and the safe calls mean a
                                // tap does nothing when no event or handler is set.
                                ctx.event?.confirmClickHandler?.invoke("")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Supplies the OtaDialogViewAttr that holds infoData, dialogHeight, currentVersion and
     * isCouldPanDismiss, which this dialog reads.
     */
    override fun createAttr(): OtaDialogViewAttr {
        return OtaDialogViewAttr()
    }

}
