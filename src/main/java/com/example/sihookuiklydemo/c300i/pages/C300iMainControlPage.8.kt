package com.example.sihookuiklydemo.c300i.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.views.Canvas
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Scroller
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.TextAttr
import com.tencent.kuikly.core.views.View
import kotlin.math.PI
import kotlin.math.min

class C300iMainControlPage : BasePager() {

    companion object

    private fun c300SceneHeroText(attr: TextAttr) {
        with(attr) {
            marginLeft(getWdp(10))
            text(c300SceneDisplayName(currentSwitchModeSelectedIndex))
            color(theme.colors.mainTextColor)
            fontSize(getWsp(15))
            useDpFontSizeDim(true)
        }
    }

    private fun c300SceneProgressRing(): (ViewContainer<*, *>.() -> Unit) = {
        Canvas({
            attr {
                size(getWdp(20), if (UIAdapter.isFold()) getHdp(20) else getWdp(20))
            }
        }) { canvas, width, height ->
            // 先画灰色底环，进度大于 0 时再叠加红色进度弧，弧的终点固定在顶部。
            val centerX = width / 2f
            val centerY = height / 2f
            // The 2 inset keeps the 3-wide stroke inside the canvas; a 20x20 canvas gives radius
            // 8.
            val radius = (min(width, height) / 2f) - 2f
            val totalSeconds = c300SceneDurationMinutes() * 60f
            // With open mode off or no duration the ring stays grey, and a negative count shows a
            // full ring. Otherwise, for example, 10 minutes is 600 s, so a count of 150 gives
            // 0.25.
            val progress = when {
                !isOpenMode || totalSeconds <= 0f -> 0f
                sceneCountTime < 0 -> 1f
                else -> (sceneCountTime.toFloat() / totalSeconds).coerceIn(0f, 1f)
            }

            canvas.beginPath()
            // This sweep from -π/2 to 1.5π is one full turn starting and ending at the top.
            canvas.arc(
                centerX,
                centerY,
                radius,
                -PI.toFloat() / 2f,
                PI.toFloat() * 1.5f,
                false,
            )
            canvas.lineWidth(3f)
            canvas.strokeStyle(Color(0xFFD5D5D5L))
            canvas.stroke()

            // At progress 0 the start angle would equal the end angle, so the empty arc is
            // skipped.
            if (progress > 0f) {
                canvas.beginPath()
                // The start moves back from the top by the remaining fraction. With progress 0.25
                // it runs from π to 1.5π, a quarter ending at the top.
                canvas.arc(
                    centerX,
                    centerY,
                    radius,
                    -PI.toFloat() / 2f + ((1f - progress) * (2 * PI)).toFloat(),
                    PI.toFloat() * 1.5f,
                    false,
                )
                canvas.lineWidth(3f)
                canvas.strokeStyle(theme.colors.jalralor_red)
                canvas.lineCapRound()
                canvas.stroke()
            }
        }
    }

    private fun c300SceneControlPanel(): (ViewContainer<*, *>.() -> Unit) {
        // Width is read once and shared by the panel, header and scroller, while height is
        // recomputed from it in each attr block.
        val panelWidth = c300BackgroundPanelWidth()
        return {
            View {
                attr {
                    val panelHeight = c300ControlPanelHeight(panelWidth)
                    width(panelWidth)
                    height(panelHeight)
                    margin(left = getWdp(18), right = getWdp(18))
                    alignSelfCenter()
                    backgroundImage(c300PanelBackgroundAsset()) {
                        resizeStretch()
                    }
                    // In landscape fold the corners come from the mask added below rather than
                    // from borderRadius, so only one of the two rounds them.
                    if (!c300LandscapeFold()) {
                        borderRadius(c300PanelCornerRadius(panelWidth))
                    }
                    overflow(true)
                }
                View {
                    attr {
                        val panelHeight = c300ControlPanelHeight(panelWidth)
                        width(panelWidth)
                        // The header takes 55/196 of the panel height and the cards take 141/196,
                        // so a 196-high panel gives a 55 header.
                        height(panelHeight * 55f / 196f)
                        justifyContentCenter()
                        alignItemsCenter()
                    }
                    Text {
                        attr {
                            text(getLanguage("home_scene_mode", "场景模式"))
                            color(theme.colors.mainTextColor)
                            fontSize(getWsp(20))
                            useDpFontSizeDim(true)
                        }
                    }
                    View {
                        attr {
                            // Absolute positioning keeps the centered title from being pushed
                            // aside by the settings link.
                            positionAbsolute()
                            right(getWdp(24))
                            top(getHdp(18))
                            flexDirectionRow()
                            alignItemsCenter()
                        }
                        event {
                            click { openC300SceneSettings() }
                        }
                        Text {
                            attr {
                                text(getLanguage("me_setting", "设置"))
                                color(theme.colors.grey_4)
                                fontSize(getWsp(14))
                                useDpFontSizeDim(true)
                            }
                        }
                        Image {
                            attr {
                                size(getWdp(16), if (UIAdapter.isFold()) getHdp(16) else getWdp(16))
                                marginLeft(getWdp(2))
                                src(ImageUri.commonAssets("next_arrow_icon.png"))
                                resizeContain()
                            }
                        }
                    }
                }
                Scroller {
                    attr(sceneControlPanelScrollerAttr(panelWidth, this@C300iMainControlPage))
                    // Call order sets display order, so the DIY card (index 4) comes first; the
                    // index is the scene id, not the position.
                    c300SceneModeCard(4, "scene_diy.png")()
                    c300SceneModeCard(0, "scene_waist_support.png")()
                    c300SceneModeCard(1, "scene_siesta.png")()
                    c300SceneModeCard(2, "scene_vitality.png")()
                    c300SceneModeCard(3, "scene_relaxing.png")()
                }
                addMaskView(if (c300LandscapeFold()) {
                    c300PanelCornerRadius(panelWidth)
                } else {
                    0f
                })(this)
            }
        }
    }

    private fun c300SceneModeCard(selectedIndex: Int, imageName: String): (ViewContainer<*, *>.() -> Unit) = {
        View {
            attr {
                width(getWdp(100))
                val panelHeight = c300ControlPanelHeight(c300BackgroundPanelWidth())
                // Card height is capped at getHdp(132) even when 141/196 of the panel is larger.
                height(min(getHdp(132), panelHeight * 141f / 196f))
                marginRight(getWdp(12))
                alignItemsCenter()
            }
            event {
                click { selectC300SceneMode(selectedIndex) }
            }
            View {
                attr {
                    val selected = currentSwitchModeSelectedIndex == selectedIndex && isOpenMode
                    val imageSize = min(getWdp(90), getHdp(90))
                    size(imageSize, imageSize)
                    // The 4dp padding lets the red background show as a ring around the image.
                    padding(if (selected) getWdp(4) else 0f)
                    backgroundColor(
                        if (selected) theme.colors.jalralor_red else Color.TRANSPARENT,
                    )
                    borderRadius(getWdp(24))
                    justifyContentCenter()
                    alignItemsCenter()
                }
                Image {
                    attr {
                        c300SceneModeCardImage(selectedIndex, imageName, this)
                    }
                }
                // This uses the same condition as the ring above, so the overlay only appears
                // together with the red border.
                vif({ currentSwitchModeSelectedIndex == selectedIndex && isOpenMode }) {
                    c300SceneModeCardVif(this)
                }
            }
            Text {
                c300SceneModeCardText(selectedIndex, this)
            }
        }
    }

}
