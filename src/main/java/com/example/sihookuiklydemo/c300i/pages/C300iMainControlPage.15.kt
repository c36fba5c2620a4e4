package com.example.sihookuiklydemo.c300i.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.example.sihookuiklydemo.common.MassageDurationTrackMapper
import com.example.sihookuiklydemo.log.logChairAction
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.directives.vbind
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

class C300iMainControlPage : BasePager() {

    // Set by the pan handler so the click that ends a drag does not move the duration again.
    private var ignoreNextMassageDurationClick = false

    private fun massageDurationTrack(totalWidthDp: Float): ViewContainer<*, *>.() -> Unit {
        return {
            View {
                attr {
                    marginTop(getHdp(if (UIAdapter.isFold) 10 else 16))
                    width(totalWidthDp)
                    height(getHdp(52))
                    borderRadius(getWdp(18))
                    backgroundColor(theme.colors.grey_1a)
                    overflow(false)
                }
                event {
                    click {
                        // A drag ends in a click as well, so the first click after a pan is
                        // swallowed and the flag is cleared. Without this, releasing a drag would
                        // move the duration again to where the finger lifted.
                        if (ignoreNextMassageDurationClick) {
                            ignoreNextMassageDurationClick = false
                        } else {
                            updateMassageDurationByTrackX(it.x, totalWidthDp, true)
                        }
                    }
                    pan {
                        handleMassageDurationPan(it, totalWidthDp)
                    }
                }
                View {
                    attr {
                        // The fill width is the track width times the mapper's progress for the
                        // current maximum time, so it must stay in step with how clicks and pans
                        // convert x back to a duration.
                        width(totalWidthDp * MassageDurationTrackMapper.durationToProgress(modeMassageMaxTime))
                        height(getHdp(52))
                        backgroundColor(if (isNightMode) Color.WHITE else theme.colors.bg_2)
                    }
                }
                // Nine tick marks dividing the track into tenths.
                for (index in 1 until 10) {
                    View {
                        attr {
                            positionAbsolute()
                            val scaleWidth = getWdp(1)
                            // Each tick sits at index tenths of the track and is shifted left by
                            // half its width to center it. On a 300dp track, tick 3 starts at 90
                            // minus half a tick width.
                            left(totalWidthDp * index / 10f - scaleWidth / 2f)
                            top(getHdp(15))
                            width(scaleWidth)
                            height(getHdp(22))
                            backgroundColor(theme.colors.grey_3)
                        }
                    }
                }
            }
        }
    }

    private fun massageDurationText(): ViewContainer<*, *>.() -> Unit {
        return {
            View {
                attr {
                    flexDirectionRow()
                    alignItemsFlexEnd()
                }
                Text {
                    attr {
                        // The value shown is clamped to 1..30 even if the stored duration lies
                        // outside that range.
                        text(modeMassageMaxTime.coerceIn(1, 30).toString())
                        color(theme.colors.mainTextColor)
                        fontSize(getWsp(40))
                        fontWeightBold()
                        useDpFontSizeDim(true)
                    }
                }
                Text {
                    attr {
                        margin(0f, getWdp(4), getHdp(6), 0f)
                        text(getLanguage("common_minute", "分钟"))
                        color(theme.colors.mainTextColor)
                        fontSize(getWsp(20))
                        useDpFontSizeDim(true)
                    }
                }
            }
        }
    }

    private fun massageCountdownText(): ViewContainer<*, *>.() -> Unit {
        return {
            Text {
                attr {
                    // The countdown shows the full clamped duration until sceneCountTime is
                    // non-negative. For example, 30 minutes shows 30:00 when idle, and
                    // sceneCountTime 65 shows 1:05.
                    val totalSecond = modeMassageMaxTime.coerceIn(1, 30) * 60
                    val remainSecond = if (sceneCountTime >= 0) sceneCountTime else totalSecond
                    val safeRemainSecond = remainSecond.coerceAtLeast(0)
                    val minute = safeRemainSecond / 60
                    // Seconds are zero-padded to two digits, so 5 shows as 05.
                    val second = (safeRemainSecond % 60).toString().padStart(2, '0')
                    text("$minute:$second")
                    marginTop(getHdp(18))
                    color(theme.colors.mainTextColor)
                    fontSize(getWsp(40))
                    fontWeightBold()
                    textAlignCenter()
                    alignSelfCenter()
                    useDpFontSizeDim(true)
                }
            }
        }
    }

    private fun massageComfortButton(
        leftMarginDp: Float = 0f,
        sizeScale: Float = 1f
    ): ViewContainer<*, *>.() -> Unit {
        return massageImageButton(
            iconName = {
                if (currentMassageAdjustSelectedIndex == 1) {
                    "massage_comfort_strong.png"
                } else {
                    "massage_comfort.png"
                }
            },
            leftMarginDp = leftMarginDp,
            sizeScale = sizeScale
        ) {
            logChairAction("MassageComfortLevelClick")
            startDialogLog(buildChildLogPageName("MassageComfortLevelPage"))
            showMassageAdjustDialog = true
            KLog.i("C300iMainControlPage", "打开C300I按摩舒适度设置")
        }
    }

    private fun massageSettingsButton(
        leftMarginDp: Float = getWdp(8),
        sizeScale: Float = 1f
    ): ViewContainer<*, *>.() -> Unit {
        return massageImageButton(
            iconName = { "massage_settings.png" },
            leftMarginDp = leftMarginDp,
            sizeScale = sizeScale
        ) {
            showMassageSettingsDialog = true
            KLog.i("C300iMainControlPage", "打开C300I按摩设置弹窗")
        }
    }

    private fun massageImageButton(
        iconName: () -> String,
        leftMarginDp: Float,
        sizeScale: Float,
        onClick: () -> Unit
    ): ViewContainer<*, *>.() -> Unit {
        // Both the frame and the icon use this size, so sizeScale resizes the whole button.
        val buttonSize = c300SquareSize(50f) * sizeScale
        // On tablets the margin is divided by UIAdapter.widthScale; elsewhere it is used as given.
        val leftMargin = leftMarginDp / if (UIAdapter.isTablet) UIAdapter.widthScale else 1f
        return {
            View {
                attr {
                    size(buttonSize, buttonSize)
                    marginLeft(leftMargin)
                }
                event {
                    click { onClick() }
                }
                // The icon name is read through a lambda so vbind rebuilds the image whenever the
                // returned name changes. The comfort button switches icons this way when the
                // selected adjust index becomes 1.
                vbind({ iconName() }) {
                    Image {
                        attr {
                            size(buttonSize, buttonSize)
                            src(c300ControlPanelAsset(iconName()))
                            resizeContain()
                        }
                    }
                }
            }
        }
    }

    private fun massagePlayButton(
        widthDp: Float = c300PanelDp(106f),
        sizeScale: Float = 1f
    ): ViewContainer<*, *>.() -> Unit {
        val buttonSize = c300SquareSize(50f) * sizeScale
        return {
            View {
                attr {
                    // When massage is disabled, the button shrinks to a red circle one button wide
                    // with an extra left margin. When it is enabled, it takes the full given width
                    // with no background.
                    width(if (massageEnable) widthDp else buttonSize)
                    height(buttonSize)
                    if (!massageEnable) {
                        marginLeft(c300PanelDp(8f))
                        borderRadius(getWdp(25))
                        backgroundColor(theme.colors.jalralor_red)
                    }
                    justifyContentCenter()
                    alignItemsCenter()
                }
                event {
                    click { toggleMassageFromControlPanel() }
                }
                Image {
                    attr {
                        size(buttonSize, buttonSize)
                        src(c300ControlPanelAsset(if (massageEnable) "massage_pause.png" else "massage_play.png"))
                        resizeContain()
                    }
                }
            }
        }
    }

    companion object

}
