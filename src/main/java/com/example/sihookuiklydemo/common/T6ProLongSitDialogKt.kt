/*
 * Provides the DSL entry points that add the long-sit reminder dialog and its minute and period
 * picker dialogs to a container. It also builds the shared cancel and confirm button row for
 * dialogs. The picker entry points are internal. actionButtons reads the page theme when it is
 * called and returns a ViewBuilder for the dialog to embed.
 */
@file:JvmName("T6ProLongSitDialogKt")

package com.example.sihookuiklydemo.common

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.Button

/**
 * 设置弹窗依赖的分钟选择弹窗。
 */
internal fun ViewContainer<*,*>.T6ProLongSitMinutePickerDialog(init: T6ProLongSitMinutePickerDialog.() -> Unit) {
    // addChild creates a new picker and applies init to it, so each call adds a separate instance.
    addChild(T6ProLongSitMinutePickerDialog(), init)
}

/**
 * 设置弹窗依赖的时间段选择弹窗。
 */
internal fun ViewContainer<*,*>.T6ProLongSitPeriodPickerDialog(init: T6ProLongSitPeriodPickerDialog.() -> Unit) {
    addChild(T6ProLongSitPeriodPickerDialog(), init)
}

/**
 * 创建久坐提醒弹窗。
 */
fun ViewContainer<*, *>.T6ProLongSitDialog(init: T6ProLongSitDialog.() -> Unit) {
    addChild(T6ProLongSitDialog(), init)
}

/**
 * 设置弹窗底部按钮组。
 */
internal fun JalralorBaseDialogView<*, *>.actionButtons(spaceLine: Float, onCancel: () -> Unit, onConfirm: () -> Unit): ViewBuilder {
    // The dialog is kept in window because inside the builder, this refers to the nested View and
    // Button receivers.
    val window = this
    // Requires the dialog's pager to be a BasePager, because the cast throws otherwise. The colors
    // are fixed at this point, before the row is built.
    val pagerObj = window.pager as BasePager
    val theme = pagerObj.theme
    val colors = theme.colors
    return {
        View {
            attr {
                // 底部外边距保持默认值
                margin(top = getHdp(8), left = getWdp(16), right = getWdp(16))
                flexDirectionRow()
            }
            Button {
                attr {
                    titleAttr {
                        text((window.pager as BasePager).getLanguage("common_cancel", "取消"))
                        color(colors.mainTextColor)
                        useDpFontSizeDim(true)
                    }
                    // Two buttons share the row. If getWdp(48) is 48 and spaceLine is 375, each
                    // button is (375 − 48) / 2 = 163.5 wide. The 48 covers the two 16 side margins
                    // and the 16 gap.
                    size((spaceLine - getWdp(48)) / 2f, getHdp(45))
                    marginRight(getWdp(16))
                    borderRadius(getWdp(22.5f))
                    backgroundColor(colors.grey_1a)
                    highlightBackgroundColor(colors.btnCancel_press_color)
                }
                event {
                    click {
                        // Cancel calls removeCallback on the dialog before it runs onCancel.
                        window.removeCallback()
                        onCancel()
                    }
                }
            }
            Button {
                attr {
                    titleAttr {
                        text((window.pager as BasePager).getLanguage("common_confirm", "确定"))
                        color(colors.background)
                        useDpFontSizeDim(true)
                    }
                    size((spaceLine - getWdp(48)) / 2f, getHdp(45))
                    borderRadius(getWdp(22.5f))
                    backgroundColor(colors.jalralor_red)
                    highlightBackgroundColor(colors.jalralor_red_press)
                }
                event {
                    click {
                        // Confirm only runs onConfirm and does not call removeCallback.
                        onConfirm()
                    }
                }
            }
        }
    }
}
