package com.example.sihookuiklydemo.t5.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.views.TextView
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

// Builders for the massage play button, the music card, the control cards and the
// quick-mode card, plus a helper for the massage strength label. They use these members
// declared elsewhere in the class:
// massageEnable: Boolean
// massageStrength: Int
// massageMode: Int
// massageTime: Int
// private fun quickModeLabelAttr(page: T5MainControlPage, attr: TextAttr)
// private fun quickModeIcon(page: T5MainControlPage, image: ImageView)
// private fun quickModeValue(page: T5MainControlPage, text: TextView)
// private fun quickModeFooter(page: T5MainControlPage, view: DivView)
// private fun sedentaryCard(): ViewBuilder
// private fun previewMassage(enable: Boolean, mode: Int, strength: Int, time: Int)
// private fun applyMassage(enable: Boolean, mode: Int, strength: Int, time: Int)
// private fun strengthName(strength: Int): String
// private fun t5PageAsset(name: String): String
// private fun panelWidth(): Float
class T5MainControlPage : BasePager() {

    /**
     * Reads massageStrength when the attr runs, so the label follows the current strength.
     */
    private fun massageStrengthLabel(page: T5MainControlPage, view: TextView) = view.attr {
        text(page.strengthName(page.massageStrength))
        color(page.theme.colors.grey_4)
        fontSize(getWsp(12))
        fontWeightBold()
        useDpFontSizeDim(true)
    }

    private fun massagePlayButton(): ViewBuilder {
        return {
            View {
                attr {
                    marginLeft(getWdp(8))
                    width(getWdp(40))
                    // Fold devices size the height with getHdp instead of getWdp. The radius of 20
                    // is half the 40 width, so the button is a circle only when both sides resolve
                    // equal.
                    height(if (UIAdapter.isFold()) getHdp(40) else getWdp(40))
                    borderRadius(getWdp(20))
                    backgroundColor(theme.colors.red)
                    allCenter()
                }
                event {
                    click {
                        // The toggled value is computed once so preview and apply receive the same
                        // flag. Mode, strength and time pass through unchanged; only enable flips.
                        val enable = !massageEnable
                        // Preview runs before apply, both with identical arguments.
                        previewMassage(enable, massageMode, massageStrength, massageTime)
                        applyMassage(enable, massageMode, massageStrength, massageTime)
                        KLog.i("T5MainControlPage", "点击T5按摩播放按钮: enable=$enable")
                    }
                }
                Image {
                    attr {
                        // The icon shows the current state: pause while massage is enabled, the
                        // start button otherwise. The start image fills the whole 40 button; the
                        // pause image sits at 18 inside it.
                        src(t5PageAsset(if (massageEnable) "t5_pause.png" else "t5_start_play_button.png"))
                        resizeContain()
                        width(if (massageEnable) getWdp(18) else getWdp(40))
                        height(if (massageEnable) {
                            if (UIAdapter.isFold()) getHdp(18) else getWdp(18)
                        } else if (UIAdapter.isFold()) getHdp(40) else getWdp(40))
                    }
                }
            }
        }
    }

    private fun musicCard(): ViewBuilder = {
        View {
            attr {
                width(panelWidth())
                alignSelfCenter()
                height(getHdp(72))
                marginTop(getHdp(15))
                padding(left = getWdp(10), right = getWdp(12))
                borderRadius(getWdp(12))
                backgroundColor(theme.colors.bg_2)
                flexDirectionRow()
                alignItemsCenter()
            }
            event {
                click {
                    // The click only logs. The card has no music action, and its title, artist and
                    // icons are fixed.
                    KLog.i("T5MainControlPage", "点击T5音乐卡片：当前物模型未提供音乐控制，仅保留UI占位")
                }
            }
            View {
                attr {
                    width(getWdp(44))
                    height(if (UIAdapter.isFold()) getHdp(44) else getWdp(44))
                    borderRadius(getWdp(8))
                    backgroundColor(theme.colors.red)
                    allCenter()
                }
                Text {
                    attr {
                        text("~")
                        color(theme.colors.background)
                        fontSize(getWsp(24))
                        fontWeightBold()
                        useDpFontSizeDim(true)
                    }
                }
            }
            View {
                attr {
                    flex(1f)
                    marginLeft(getWdp(12))
                }
                Text {
                    attr {
                        text("Eternal Realm")
                        color(theme.colors.mainTextColor)
                        fontSize(getWsp(12))
                        fontWeightBold()
                        useDpFontSizeDim(true)
                    }
                }
                Text {
                    attr {
                        marginTop(getHdp(3))
                        text("Anie")
                        color(theme.colors.grey_4)
                        fontSize(getWsp(10))
                        useDpFontSizeDim(true)
                    }
                }
            }
            Image {
                attr {
                    src(t5PageAsset("t5_pause.png"))
                    resizeContain()
                    width(getWdp(24))
                    height(if (UIAdapter.isFold()) getHdp(24) else getWdp(24))
                }
            }
            Image {
                attr {
                    marginLeft(getWdp(10))
                    src(t5PageAsset("t5_play_next.png"))
                    resizeContain()
                    width(getWdp(24))
                    height(if (UIAdapter.isFold()) getHdp(24) else getWdp(24))
                }
            }
        }
    }

    private fun controlCards(): ViewBuilder = {
        View {
            attr {
                width(panelWidth())
                alignSelfCenter()
                marginTop(getHdp(15))
                flexDirectionRow()
            }
            // Each builder is invoked on this row, so the quick-mode card sits left of the
            // sedentary card.
            quickModeCard().invoke(this)
            sedentaryCard().invoke(this)
        }
    }

    private fun quickModeCard(): ViewBuilder = {
        View {
            attr {
                // Takes a 1.5 flex share of the row width. The right margin of 5 is the gap to the
                // sedentary card.
                flex(1.5f)
                height(getHdp(130))
                marginRight(getWdp(5))
                // Vertical insets scale with getHdp and horizontal ones with getWdp, matching the
                // top, left, bottom, right order.
                padding(getHdp(12), getWdp(12), getHdp(10), getWdp(12))
                borderRadius(getWdp(12))
                backgroundColor(theme.colors.bg_2)
            }
            View {
                attr {
                    flexDirectionRow()
                    alignItemsCenter()
                    justifyContentSpaceBetween()
                }
                Text {
                    // The page is passed explicitly because inside these builders `this` is the
                    // view or attr being built.
                    attr { quickModeLabelAttr(this@T5MainControlPage, this) }
                }
                Image {
                    quickModeIcon(this@T5MainControlPage, this)
                }
            }
            Text {
                quickModeValue(this@T5MainControlPage, this)
            }
            View {
                quickModeFooter(this@T5MainControlPage, this)
            }
        }
    }

}
