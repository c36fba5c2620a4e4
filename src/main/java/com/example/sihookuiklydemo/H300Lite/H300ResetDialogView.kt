/*
 * Shows the factory-reset confirmation panel: an image, a title, a sentence with the device name
 * in red, and a bottom row with cancel and confirm buttons. created() loads the stored device name
 * from shared preferences into the observable deviceName, and the middle span of the sentence
 * reads that value. Cancel only clears animated. Confirm calls removeCallback() first and then the
 * caller's confirmClickHandler. The panel's size comes from the page width and from
 * attr.dialogHeight.
 */
package com.example.sihookuiklydemo.H300Lite

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.common.JalralorBaseDialogView
import com.example.sihookuiklydemo.common.JalralorBaseDialogViewAttr
import com.example.sihookuiklydemo.common.JalralorBaseDialogViewEvent
import com.example.sihookuiklydemo.utils.getCancelText
import com.example.sihookuiklydemo.utils.getConfirmText
import com.example.sihookuiklydemo.utils.getLanguage
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.tencent.kuikly.core.reactive.ObservableThreadSafetyMode
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.RichText
import com.tencent.kuikly.core.views.Span
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.Button

/**
 * 恢复出厂弹出框
 */
class H300ResetDialogView: JalralorBaseDialogView<JalralorBaseDialogViewAttr, JalralorBaseDialogViewEvent>() {

    //设备名
    var deviceName : String by observable("")

    /**
     * The returned lambda captures this dialog, so deviceName, attr and pagerData are read when
     * the lambda runs, not when diyView is called.
     */
    override fun diyView(): ViewBuilder {
        return {
            View {
                attr {
                    // The panel spans the full page width, and both button widths below are
                    // derived from the same value.
                    width(pagerData.pageViewWidth)
                    positionAbsolute()
                    // Cast fails if attr is not a JalralorBaseDialogViewAttr. The panel height comes
                    // from dialogHeight, which the absolutely placed button row below depends on.
                    height(this@H300ResetDialogView.attr.dialogHeight)
                }

                Image{
                    attr {
                        marginTop(30f)
                        alignSelfCenter()
                        size(100f,100f)
                        src(ImageUri.commonAssets(
                            "h300_reset_ic.webp"))
                    }
                }
                Text {
                    attr {
                        text(getLanguage("device_c300i_resetfactory","恢复出厂设置"))
                        color(colors.mainTextColor)
                        fontSize(22f)
                        marginTop(16f)
                        useDpFontSizeDim(true)
                        alignSelfCenter()
                    }
                }

                // The three spans form one sentence: the prompt, the device name in red, then the
                // consequence text.
                RichText {
                    Span {
                        fontSize(16f)
                        color(0xFF4E5969)
                        text(getLanguage("device_reset_delete_promt","此操作将从应用中删除"))
                    }
                    Span {
                        fontSize(16f)
                        // The cast fails if the hosting pager is not a BasePager; the red colour
                        // comes from that pager's theme.
                        color((this@H300ResetDialogView.pager as BasePager).theme.colors.jalralor_red)
                        // Reading the observable deviceName here lets this span follow later
                        // assignments, such as the one made in created().
                        text(deviceName)
                    }
                    Span {
                        fontSize(16f)
                        color(0xFF4E5969)
                        text(getLanguage("device_reset_info_delete_promt","设备中的所有设置以及绑定信息都会被清除。"))
                    }

                    attr {
                        useDpFontSizeDim(true)
                        alignSelfCenter()
                        // bottom margin keeps its default
                        margin(25f, 38f, right = 38f)
                    }
                }

                //底部的两个按钮
                View {
                    attr {
                        // This row is placed absolutely 32 from the panel's bottom, so it does not
                        // follow the flow of the image and texts above it.
                        positionAbsolute()
                        bottom(32f)
                        flexDirectionRow()
                        marginLeft(24f)
                        marginRight(24f)
                    }

                    Button{
                        attr {
                            marginRight(12f)
                            // The 60 subtracted equals the two 24 side margins plus this button's
                            // 12 right margin. For a 375 page width, each button is 157.5, and 24
                            // + 157.5 + 12 + 157.5 + 24 = 375.
                            width((this@H300ResetDialogView.pagerData.pageViewWidth - 60f) / 2f )
                            borderRadius(30f)
                            backgroundColor(colors.btnCancel_color)
                            highlightBackgroundColor(colors.btnCancel_press_color)
                            alignSelfCenter()
                            height(60f)

                            titleAttr {
                                fontSize(20f)
                                useDpFontSizeDim(true)
                                color(colors.mainTextColor)
                                text(getCancelText())
                            }
                        }
                        event {
                            click {
                                // Cancel neither calls removeCallback nor the confirm handler.
                                this@H300ResetDialogView.animated = false
                            }
                        }
                    }


                    Button{

                        attr {
                            borderRadius(30f)
                            backgroundColor(colors.jalralor_red)
                            highlightBackgroundColor(colors.jalralor_red_press)
                            width((this@H300ResetDialogView.pagerData.pageViewWidth - 60f) / 2f )
                            height(60f)
                            titleAttr {
                                text(getConfirmText())
                                fontSize(20f)
                                useDpFontSizeDim(true)
                                color(Color.WHITE)
                            }
                        }

                        event {
                            click {
                                // removeCallback runs before the handler. The handler always
                                // receives an empty string and is skipped when it is null.
                                this@H300ResetDialogView.removeCallback()
                                this@H300ResetDialogView.event.confirmClickHandler?.let { it("") }
                            }
                        }
                    }

                }
            }

        }

    }

    override fun created() {
        super.created()
        // If no DEVICE_NAME is stored, getString gives null and deviceName keeps its empty
        // default.
        acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule").getString("DEVICE_NAME")?.let {
            deviceName = it
        }
    }
}
