package com.example.sihookuiklydemo.H300Lite

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.example.sihookuiklydemo.log.logH300Action
import com.example.sihookuiklydemo.utils.DEVICESTATE
import com.example.sihookuiklydemo.utils.getLanguage
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.RichText
import com.tencent.kuikly.core.views.Span
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

class H300LiteManangerPager : BasePager() {
    /**
     * Must be assigned before the set-time button is clicked, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var timeList : Array<out String>

    companion object

    // Title of the spine stretching card: icon and label.
    private fun DivView.buildSpineStretchingTitle() {
        Image {
            attr {
                size(getHdp(60f), getHdp(60f))
                margin(6f, 6f)
                src(ImageUri.pageAssets("h300_dm_auto.png"))
            }
        }
        Text {
            attr {
                text(getLanguage("h300_spine_stretch", "脊柱拉伸"))
                fontSize(20f)
                useDpFontSizeDim(true)
                flex(1f)
                marginLeft(13f)
                marginRight(10f)
                alignSelfCenter()
                textAlignLeft()
                color(theme.colors.mainTextColor)
            }
        }
    }

    // Bottom row of the spine stretching card: time display and the two control buttons.
    private fun DivView.buildSpineStretchingRow() {
        attr {
            positionAbsolute()
            bottom(10f)
            left(0f)
            right(0f)
            flexDirectionRow()
        }
        // Shown while disconnected or idle. Connected with mode 1 is handled by the block below.
        vif({ deviceConnectState != DEVICESTATE.CONNECTED || spineStretchingMode == 0 }) {
            RichText {
                attr {
                    marginLeft(24f)
                }
                Span {
                    fontSize(36f)
                    // A time of 0 shows "--" and the unit span below stays empty, so no "0
                    // minutes" is ever displayed.
                    text("${if (spineStretchingTime == 0) "--" else spineStretchingTime}")
                    color(theme.colors.mainTextColor)
                }
                Span {
                    fontSize(20f)
                    text("${if (spineStretchingTime == 0) "" else getLanguage("common_minute", "分钟")}")
                    color(theme.colors.mainTextColor)
                }
            }
        }

        vif({ deviceConnectState == DEVICESTATE.CONNECTED && spineStretchingMode == 1 }) {
            Text {
                attr {
                    marginLeft(24f)
                    val resetting = isPutterResetting()
                    // While resetting, the status label and its trailing dots use a smaller size
                    // than the countdown.
                    fontSize(getWsp(if (resetting) 24f else 36f))
                    useDpFontSizeDim(true)
                    if (resetting) {
                        text(getLanguage("h300_resetting", "复位中") + ".".repeat(resettingDotCount))
                    } else {
                        val displaySecond =
                            if (spineCountTime == -1) spineStretchingTime * 60 else spineCountTime
                        text(formatSeconds(displaySecond))
                    }
                }
            }
        }

        // This flexible spacer pushes the two buttons to the right edge.
        View {
            attr {
                flex(1f)
            }
        }

        Image {
            attr {
                resizeContain()
                margin(right = 8f)
                // Fold screens size the button from height-based dp, other screens from
                // width-based dp, so it keeps one physical size.
                val imageSize = if (UIAdapter.isFold()) getHdp(50f) else getWdp(50f)
                size(imageSize, imageSize)
                val imageRes =
                    if (deviceConnectState == DEVICESTATE.CONNECTED && spineStretchingMode == 1) "h300_dm_auto_stop.png"
                    else "h300_dm_auto_set.png"
                src(
                    ImageUri.pageAssets(imageRes)
                )
            }
            event {
                click {
                    // This is the same condition that picks the stop icon, so the action always
                    // matches the picture.
                    if (deviceConnectState == DEVICESTATE.CONNECTED && spineStretchingMode == 1) {
                        performStretchingControlClick("停止") {
                            logH300Action(
                                "ChairControl_H300_SpineStretchingSwitchClick_SpineStretchingSwitchTracking",
                                mapOf("isOpen" to "0")
                            )
                            switchStretchingMode()
                        }
                    } else {
                        // The time list holds strings, so the minutes are converted first. If the
                        // value is not in the list, indexOf gives -1.
                        currentTimeIndex = timeList.indexOf(spineStretchingTime.toString())
                        KLog.i("currentTimeIndex",currentTimeIndex.toString())
                        logH300Action("ChairControl_H300_SpineStretchingTimeClick")
                        openSpineTimeDialog()
                    }
                }
            }
        }

        Image {
            attr {
                val imageSize = if (UIAdapter.isFold()) getHdp(50f) else getWdp(50f)
                size(imageSize, imageSize)
                margin(right = 10f)
                resizeContain()
                val resId = if (deviceConnectState == DEVICESTATE.CONNECTED && spineStretchingMode != 0){
                    if (pauseRhythmMode == 1){
                        "h300_dm_auto_continue.png"
                    }else{
                        "h300_dm_auto_pause.png"
                    }
                }else
                    "h300_dm_auto_start.png"
                src(
                    ImageUri.pageAssets(
                        resId
                    )
                )
            }

            event {
                click {
                    performStretchingControlClick(
                        if (spineStretchingMode == 0) "开始" else if (pauseRhythmMode == 1) "继续" else "暂停"
                    ) {
                        if (spineStretchingMode == 0) {
                            logH300Action(
                                "ChairControl_H300_SpineStretchingSwitchClick_SpineStretchingSwitchTracking",
                                mapOf("isOpen" to "1")
                            )
                            switchStretchingMode()
                        } else {
                            logH300Action(
                                "ChairControl_H300_SpineStretchingPauseClick_SpineStretchingPauseTracking",
                                mapOf("isPause" to if (pauseRhythmMode == 1) "0" else "1")
                            )
                            switchStretchingPauseMode()
                        }
                    }
                }
            }
        }


    }
}
