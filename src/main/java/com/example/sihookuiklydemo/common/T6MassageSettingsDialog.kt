/*
 * Builds a massage-settings dialog with two rows of pill-shaped choice buttons, one for strength
 * and one for area, plus a back button. Each row reads its selection from the attr through a
 * getter lambda and writes a click back to the attr before passing the stored value to the
 * matching event handler. The back button only invokes the event's cancel handler. Labels are
 * looked up through the pager, which must be a BasePager, with a Chinese fallback for each key.
 */
package com.example.sihookuiklydemo.common

import com.example.myapplication.base.AdaptiveActionDialogView
import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.tencent.kuikly.core.base.Border
import com.tencent.kuikly.core.base.BorderStyle
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

class T6MassageSettingsDialog : AdaptiveActionDialogView<T6MassageSettingsDialogAttr, T6MassageSettingsDialogEvent>() {
    override fun createAttr(): T6MassageSettingsDialogAttr = T6MassageSettingsDialogAttr()
    override fun createEvent(): T6MassageSettingsDialogEvent = T6MassageSettingsDialogEvent()

    override fun created() {
        super.created()
        // Runs after super.created() and replaces the fixed title set in the attr's init with the
        // localized one.
        getAttr().setTitleName(language("t6_massage_settings", "按摩设置"))
    }

    /**
     * For example, a stored strength of 2 maps to segment index 1, so the second button is
     * highlighted. Clicking the first button stores 0 + 1 = 1 and reports 1.
     */
    override fun dialogContent(): ViewBuilder = {
        View {
            // flex(1f) lets the rows take the height left above the bottom button bar.
            attr { flex(1f) }
            // Strength is stored 1-based while the segment index is 0-based
            segmentRow(
                label = language("t6_massage_strength", "力度"),
                options = listOf(
                    language("device_air_weak", "弱"),
                    language("device_air_strong", "强")
                ),
                getter = { this@T6MassageSettingsDialog.getAttr().strength - 1 },
                onChange = {
                    this@T6MassageSettingsDialog.getAttr().strength = it + 1
                    this@T6MassageSettingsDialog.getEvent().strengthChangedHandler?.invoke(this@T6MassageSettingsDialog.getAttr().strength)
                }
            )()
            // The area index is stored with no offset and follows the option order: 0 for the
            // first option, 2 for the last. This row overrides the default top margin of 24 with
            // 30.
            segmentRow(
                label = language("t6_massage_area", "区域"),
                options = listOf(
                    language("records_type_all", "全部"),
                    language("device_massage_waist", "腰部"),
                    language("device_massage_shoulder", "肩部")
                ),
                getter = { this@T6MassageSettingsDialog.getAttr().area },
                topMargin = getHdp(30),
                onChange = {
                    this@T6MassageSettingsDialog.getAttr().area = it
                    this@T6MassageSettingsDialog.getEvent().areaChangedHandler?.invoke(this@T6MassageSettingsDialog.getAttr().area)
                }
            )()
        }
        View {
            // The bar is as tall as the button and inset 24 on the left, right and bottom.
            attr {
                height(getHdp(48))
                flexDirectionRow()
                marginLeft(getWdp(24))
                marginRight(getWdp(24))
                marginBottom(getHdp(24))
            }
            // This only calls the cancel handler, so closing the dialog is up to whoever
            // registered that handler.
            actionButton(language("common_back", "返回")) {
                KLog.i("T6MassageSettingsDialog", "关闭T6按摩设置弹框")
                this@T6MassageSettingsDialog.getEvent().cancelClickHandler?.invoke()
            }()
        }
    }

    /**
     * The getter is a lambda rather than an Int, so each button checks the current value whenever
     * its attr block runs instead of keeping the value from build time.
     */
    private fun segmentRow(
        label: String,
        options: List<String>,
        getter: () -> Int,
        topMargin: Float = getHdp(24),
        onChange: (Int) -> Unit,
    ): ViewBuilder = {
        View {
            attr {
                marginTop(topMargin)
                marginLeft(getWdp(20))
                height(getHdp(40))
                flexDirectionRow()
                alignItemsCenter()
                // The row spans the adaptive dialog width minus 48, which leaves room for the 20
                // left margin.
                width(adaptiveDialogWidth() - getWdp(48))
            }
            Text {
                attr {
                    width(getWdp(50))
                    text(label)
                    color(colors.mainTextColor)
                    fontSize(getWsp(15))
                    useDpFontSizeDim(false)
                }
            }
            // With N options there are N−1 spacers of 7 each, placed only between buttons.
            options.forEachIndexed { index, option ->
                if (index > 0) {
                    // Spacer between choice buttons
                    View { attr { width(getWdp(7)) } }
                }
                // Each button captures its own index. If the getter returns a value outside
                // 0..size−1, for example a strength of 0 giving −1, no button is shown as
                // selected.
                choiceButton(option, { getter() == index }) { onChange(index) }()
            }
        }
    }

    /**
     * A fixed 80×40 button whose corner radius of 20 is half its height, which gives fully rounded
     * ends.
     */
    private fun choiceButton(
        label: String,
        selected: () -> Boolean,
        onClick: () -> Unit,
    ): ViewBuilder = {
        View {
            attr {
                width(getWdp(80))
                height(getHdp(40))
                justifyContentCenter()
                alignItemsCenter()
                borderRadius(getHdp(20))
                // selected() is read inside the attr block for the border, fill and text colour,
                // so all three follow the same selection state.
                border(Border(1f, BorderStyle.SOLID, if (selected()) colors.jalralor_red else colors.grey_1))
                backgroundColor(if (selected()) colors.jalralor_red else colors.background)
            }
            event {
                click { onClick() }
            }
            Text {
                attr {
                    text(label)
                    textAlignCenter()
                    color(if (selected()) colors.controlOnAccentColor else colors.mainTextColor)
                    fontSize(getWsp(15))
                    useDpFontSizeDim(true)
                }
            }
        }
    }

    /**
     * flex(1f) makes the button fill the width of the bar row.
     */
    private fun actionButton(label: String, onClick: () -> Unit): ViewBuilder = {
        View {
            attr {
                flex(1f)
                height(getHdp(48))
                alignSelfCenter()
                justifyContentCenter()
                alignItemsCenter()
                borderRadius(getWdp(24))
                backgroundColor(colors.grey_2)
            }
            event {
                click { onClick() }
            }
            Text {
                attr {
                    text(label)
                    color(colors.mainTextColor)
                    fontSize(getWsp(14))
                    fontWeightBold()
                    useDpFontSizeDim(true)
                }
            }
        }
    }

    private fun language(key: String, fallback: String): String {
        // The cast throws ClassCastException if the hosting pager is not a BasePager.
        return (pager as BasePager).getLanguage(key, fallback)
    }
}
