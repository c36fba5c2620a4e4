package com.example.sihookuiklydemo.c300i.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.ble.getNewFloatPx
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.event.layoutFrameDidChange
import com.tencent.kuikly.core.directives.vforIndex
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

class MassageModeSettingPage : BasePager() {

    private fun DivView.airBagLevelRow() {
        attr {
            height(21f)
            // This row spans the page width minus 68 and uses 20 margins on each side. For
            // example, a page width of 375 gives 307.
            width(pagerData.pageViewWidth - 28f - 40f)
            marginLeft(getNewFloatPx(20f))
            marginRight(getNewFloatPx(20f))
            marginTop(8f)
            flexDirectionRow()
            justifyContentSpaceEvenly()
            alignItemsCenter()
        }
        vforIndex({ airBagLevelList }) { _, index, _ ->
            View {
                attr {
                    alignSelfCenter()
                    alignItemsCenter()
                    justifyContentCenter()
                    size(41f, 22f)
                    borderRadius(3f)
                    backgroundColor(theme.colors.bg_2)
                    // Only the cell whose index equals the active level is visible. Mode index 4
                    // reads its level from diyAirLevel; every other mode reads airLevel from its
                    // c300iMassageList entry.
                    visibility(index == if (currentIndex == 4) diyAirLevel else c300iMassageList[currentIndex].airLevel)
                }
                Text {
                    attr {
                        fontSize(getNewFloatPx(12f))
                        // Both branches give the level times ten as a percent. For example, level
                        // 3 shows "30%", either as (3 / 10f * 100).toInt() or as 3 * 10.
                        text("${(if (currentIndex == 4) (diyAirLevel / 10f * 100).toInt() else (c300iMassageList[currentIndex].airLevel * 10))}%")
                        color(theme.colors.mainTextColor)
                        useDpFontSizeDim(true)
                        alignSelfCenter()
                        visibility((index == if (currentIndex == 4) diyAirLevel else c300iMassageList[currentIndex].airLevel))
                    }
                }
            }
        }
    }

    // onTrackWidthChange receives the laid-out width of the track; updateByTrackX maps an x position on it to a level.
    private fun DivView.airBagTrackContainer(
        onTrackWidthChange: (Float) -> Unit,
        updateByTrackX: (Float) -> Unit
    ) {
        attr {
            marginTop(getNewFloatPx(12f))
            minHeight(24f)
            width(pagerData.pageViewWidth - 28)
            backgroundColor(Color.TRANSPARENT)
            flexDirectionColumn()
        }

        View {
            attr {
                // 1. 基础尺寸与布局
                height(24.getHdp())
                width(pagerData.pageViewWidth - 28 - 20f)

                // 2. 居中对齐整个滑块的点
                marginLeft(getNewFloatPx(10f))
                marginRight(getNewFloatPx(10f))
                flexDirectionRow()
                justifyContentSpaceEvenly()
                alignItemsCenter()
            }

            event {
                // The laid-out width is reported on every frame change, so x positions are always
                // mapped against the current track size.
                layoutFrameDidChange { params ->
                    onTrackWidthChange(params.width)
                }
            }

            // Transparent overlay that takes taps and drags over the whole track
            View {
                attr {
                    // This overlay spans the whole track and sits above the dots (zIndex 1), so
                    // taps and drags anywhere on the track are handled here.
                    absolutePosition(.0f, .0f, .0f, .0f)
                    zIndex(1)
                    backgroundColor(Color.TRANSPARENT)
                }
                event {
                    // The touching flag stays true for the whole contact and is cleared on either
                    // release or cancel.
                    touchDown { setAirBagTouching(true) }
                    touchUp {  setAirBagTouching(false)}
                    touchCancel { setAirBagTouching(false) }
                    click {
                        updateByTrackX(it.x)

                    }

                    // The order matters: the touching flag is raised before the position is
                    // applied, and it is cleared only after the "end" position has been applied.
                    pan {
                        when {
                            // 1. 手指刚按下或开始拖动时，加锁！
                            it.state == "start" || it.state == "move" -> setAirBagTouching(true)
                        }

                        // A cancelled gesture does not move the level, so the last position
                        // applied during "move" stays in place.
                        if (it.state != "cancel") {
                            updateByTrackX(it.x)
                        }
                        when {
                            // 2. 手指松开或手势被系统中断时，解锁！
                            it.state == "end" || it.state == "cancel" -> setAirBagTouching(false)
                        }
                    }
                }
            }

            vforIndex({ airBagLevelList }) { _, targetLevelIndex, _ ->
                View {
                    attr {
                        flex(1f)
                        // The selected dot is 24 tall and fills the track height, while the other
                        // dots are 12.
                        height(
                            if (currentIndex == 4)
                                if (diyAirLevel == targetLevelIndex) 24.getHdp() else 12.getHdp()
                            else
                                if (c300iMassageList[currentIndex].airLevel == targetLevelIndex) 24.getHdp() else 12.getHdp()
                        )
                        borderRadius(10f)
                        justifyContentCenter()
                        alignSelfCenter()
                        alignItemsCenter()
                        backgroundColor(Color.TRANSPARENT)
                    }

                    event {

                        click {

                            // In every case the tapped index becomes the level: diyAirLevel for
                            // mode index 4, otherwise a copy of the current entry with airLevel
                            // replaced.
                            airBagLevelList.forEachIndexed { index, _ ->
                                if(index ==targetLevelIndex){
                                    if (currentIndex == 4) {
                                        diyAirLevel = targetLevelIndex
                                        KLog.i("TestAirBagLevel1", "点击的气囊等级 $targetLevelIndex")
                                    } else {

                                        c300iMassageList[currentIndex] =
                                            c300iMassageList[currentIndex].copy(airLevel = targetLevelIndex)
                                    }
                                }else  {
                                    if (currentIndex == 4) {
                                        diyAirLevel = targetLevelIndex
                                        KLog.i("TestAirBagLevel2", "点击的气囊等级 $targetLevelIndex")
                                    } else {

                                        c300iMassageList[currentIndex] =
                                            c300iMassageList[currentIndex].copy(airLevel = targetLevelIndex)
                                    }
                                }

                            }


                        }
                    }
                    View {
                        airBagLevelDot(targetLevelIndex)
                    }
                }

            }
        }
    }

}
