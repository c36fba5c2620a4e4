/*
 * Builds the body of a dialog for when no device is found, on top of the shared base dialog. The
 * body has a header image, a message, a spacer that grows to fill space and a row of two buttons.
 * Most vertical sizes are fractions of attr.dialogHeight, so the layout keeps its proportions when
 * the dialog height changes. The text comes from the paired attr class and the retry action from
 * the event object. Both buttons call removeCallback first, and only the right-hand one then runs
 * confirmClickHandler.
 */
package com.jalralor.device.view

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.example.sihookuiklydemo.common.JalralorBaseDialogView
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.Button

class NotFoundDeviceDialogView : JalralorBaseDialogView<NotFoundDeviceDialogViewAttr, NotFoundDeviceDialogViewEvent>() {

    override fun createEvent(): NotFoundDeviceDialogViewEvent {
        return NotFoundDeviceDialogViewEvent()
    }

    override fun createAttr(): NotFoundDeviceDialogViewAttr {
        return NotFoundDeviceDialogViewAttr()
    }

    override fun headerView(): ViewBuilder {
        return {
            Image {
                attr {
                    // The image height and top margin scale with dialog height: a dialogHeight of
                    // 469 gives an image 100 high with a 30 top margin.
                    val imageHeight = this@NotFoundDeviceDialogView.attr.dialogHeight * 0.21321961f
                    marginTop(this@NotFoundDeviceDialogView.attr.dialogHeight * 0.06396589f)
                    // Foldable screens get a square image, others a fixed width
                    size(if (UIAdapter.isFold()) imageHeight else getWdp(100), imageHeight)
                    alignSelfCenter()
                    src(ImageUri.commonAssets("device_scan_not_found.png"))
                    resizeContain()
                }
            }
        }
    }

    /**
     * Stacks three children under the header: the padded message, a spacer and the button row.
     */
    override fun diyView(): ViewBuilder {
        return {
            View {
                attr {
                    // With a dialogHeight of 469 this gap is 24, matching the 24 side margins.
                    marginTop(this@NotFoundDeviceDialogView.attr.dialogHeight * 0.051172707f)
                    marginLeft(getWdp(24))
                    marginRight(getWdp(24))
                }
                Text {
                    attr {
                        text(this@NotFoundDeviceDialogView.attr.message)
                        fontSize(getWsp(16))
                        lineHeight(getHdp(23))
                        color(colors.mainTextColor)
                        useDpFontSizeDim(true)
                    }
                }
            }

            View {
                attr {
                    // flex(1f) lets the spacer take any leftover height, which pushes the button
                    // row to the bottom. The minHeight keeps a gap of at least 40 when
                    // dialogHeight is 469.
                    flex(1f)
                    minHeight(this@NotFoundDeviceDialogView.attr.dialogHeight * 0.08528785f)
                }
            }

            View {
                attr {
                    marginLeft(getWdp(24))
                    marginRight(getWdp(24))
                    marginBottom(this@NotFoundDeviceDialogView.attr.dialogHeight * 0.014925373f)
                    // The row is as tall as each button, so the two buttons split its width evenly
                    // through their flex(1f).
                    height(this@NotFoundDeviceDialogView.attr.dialogHeight * 0.12793177f)
                    flexDirectionRow()
                }
                Button {
                    attr {
                        flex(1f)
                        height(this@NotFoundDeviceDialogView.attr.dialogHeight * 0.12793177f)
                        borderRadius(getWdp(30))
                        backgroundColor(colors.grey_1a)
                        autoDarkEnable(false)
                        titleAttr {
                            // The label is looked up through the pager, which must be a BasePager
                            // or the cast throws. The Chinese string is the fallback text.
                            text((pager as BasePager).getLanguage("device_wifi_exit", "退出"))
                            fontSize(getWsp(20))
                            color(colors.mainTextColor)
                            useDpFontSizeDim(true)
                        }
                    }
                    event {
                        click {
                            // Exit only calls removeCallback and does not touch
                            // confirmClickHandler.
                            removeCallback()
                        }
                    }
                }
                Button {
                    attr {
                        flex(1f)
                        marginLeft(getWdp(12))
                        height(this@NotFoundDeviceDialogView.attr.dialogHeight * 0.12793177f)
                        borderRadius(getWdp(30))
                        backgroundColor(colors.jalralor_red)
                        autoDarkEnable(false)
                        highlightBackgroundColor(colors.jalralor_red_press)
                        titleAttr {
                            text((pager as BasePager).getLanguage("device_scan_not_find_retry", "重试"))
                            fontSize(getWsp(20))
                            color(Color.WHITE)
                            useDpFontSizeDim(true)
                        }
                    }
                    event {
                        click {
                            removeCallback()
                            // removeCallback runs before the handler. The handler may be null, in
                            // which case retry acts like exit.
                            this@NotFoundDeviceDialogView.event.confirmClickHandler?.invoke(Unit)
                        }
                    }
                }
            }
        }
    }
}
