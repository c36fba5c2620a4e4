package com.example.sihookuiklydemo.H300Lite

import com.example.sihookuiklydemo.common.JalralorBaseDialogView
import com.example.sihookuiklydemo.common.JalralorBaseDialogViewAttr
import com.example.sihookuiklydemo.common.JalralorBaseDialogViewEvent
import com.example.sihookuiklydemo.utils.getLanguage
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.compose.Button

/**
 * @Description:OTA升级 终止 提示弹窗
 */
class OtaStopDialogView: JalralorBaseDialogView<JalralorBaseDialogViewAttr, JalralorBaseDialogViewEvent>() {
    override fun created() {
        super.created()
    }
    /**
     * Returns the layout as a lambda instead of building views here, so nothing below runs until
     * the lambda is invoked.
     */
    override fun diyView(): ViewBuilder {

        return {
            // The root spans the full page width and is positioned absolutely, with its height
            // taken from the dialog attr. Its children stack top to bottom: a warning image, a
            // title, a centred tip and a two-button row.
            View {
                attr {
                    width(pagerData.pageViewWidth)
                    positionAbsolute()
                    // The attr must be a JalralorBaseDialogViewAttr, or this cast throws a
                    // ClassCastException.
                    height(this@OtaStopDialogView.attr.dialogHeight)
                }
                Image {
                    //警告图
                    attr {
                        src(ImageUri.commonAssets("h300_warn_ic.webp"))
                        marginTop(30f)
                        size(100f, 100f)
                        alignSelfCenter()
                        resizeContain()
                    }
                }
                Text {
                    attr {
                        // Each text in this dialog is looked up by a language key, with the
                        // Chinese literal passed alongside it. Changing a key changes which
                        // translation is shown.
                        text(getLanguage(this, "device_connecting_tips1", "请勿退出"))
                        fontSize(22f)
                        marginTop(16f)
                        color(colors.mainTextColor)
                        useDpFontSizeDim(true)
                        alignSelfCenter()
                    }
                }
                Text {
                    //  ota 升级进行中提示语
                    attr {
                        // The left and right margins of 38 add up to the 76 taken off the width on
                        // the next line, so the tip is centred. For example, a page 400 wide gives
                        // a text width of 324.
                        margin(top = 25f, left = 38f, right = 38f)
                        width(this@OtaStopDialogView.pagerData.pageViewWidth - 76f)
                        useDpFontSizeDim(true)
                        fontSize(15f)
                        textAlignCenter()
                        text(
                            getLanguage(
                                this@OtaStopDialogView,
                                "device_h300_ota_updating_tip",
                                "智能人体工学椅升级中，请耐心等待， 此时退出将会导致升级失败 ！"
                            )
                        )
                        color(colors.mainTextColor)
                    }
                }
                // The row is positioned absolutely 32 from the root's bottom edge. Its place
                // therefore depends on dialogHeight, not on how tall the texts above it are.
                View{
                    attr {
                        positionAbsolute()
                        bottom(32f)
                        flexDirectionRow()
                        marginLeft(24f)
                        marginRight(24f)
                    }
                    Button {
                        attr {
                            marginRight(12f)
                            // Both buttons use this width. The 60 taken off is the row's 24 left
                            // and 24 right margins plus this button's 12 right margin. For
                            // example, a page 400 wide gives 170 + 12 + 170 = 352, which is 400
                            // minus 48.
                            width((this@OtaStopDialogView.pagerData.pageViewWidth-60f)/2f)
                            borderRadius(30f)
                            backgroundColor(colors.grey_1a)
                            highlightBackgroundColor(Color(0x644B4C4D))
                            alignSelfCenter()
                            height(60f)
                            titleAttr {
                                fontSize(20f)
                                useDpFontSizeDim(true)
                                color(colors.mainTextColor)
                                text(
                                    getLanguage(
                                        this,
                                        "device_ota_update_exit",
                                        "仍要退出"
                                    )
                                )
                            }
                        }
                        event {
                            click {
                                // removeCallback() runs before the handler is invoked. Because the
                                // handler is called with ?., a null confirm handler leaves only
                                // removeCallback() to run.
                                removeCallback()
                                // The "still exit" button maps to the confirm handler and passes
                                // an empty string, while the continue button maps to the cancel
                                // handler. Callers must wire their exit logic to confirm.
                                this@OtaStopDialogView.event.confirmClickHandler?.invoke("")
                            }
                        }
                    }
                    Button {
                        attr {
                            borderRadius(30f)
                            // The red background and white title mark continuing the upgrade as
                            // the main choice. The grey exit button uses a fixed highlight colour
                            // instead of a named one.
                            backgroundColor(colors.jalralor_red)
                            highlightBackgroundColor(colors.jalralor_red_press)
                            width((this@OtaStopDialogView.pagerData.pageViewWidth-60f)/2f)
                            height(60f)
                            titleAttr {
                                text(
                                    getLanguage(
                                        this,
                                        "device_ota_update_continute",
                                        "继续升级"
                                    )
                                )
                                fontSize(20f)
                                useDpFontSizeDim(true)
                                //白色
                                color(Color.WHITE)
                            }
                        }
                        event {
                            // 继续升级，关闭弹窗
                            click {
                                // This button follows the same order as the exit button:
                                // removeCallback() first, then the optional handler, here the
                                // cancel handler with no arguments.
                                removeCallback()
                                this@OtaStopDialogView.event.cancelClickHandler?.invoke()
                            }
                        }
                    }
                }
            }
        }
    }
}
