package com.example.myapplication

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.hdp
import com.example.sihookuiklydemo.base.wdp
import com.example.sihookuiklydemo.base.wsp
import com.example.sihookuiklydemo.base.setTimeout
import com.example.sihookuiklydemo.ble.changeModeHeight2
import com.example.sihookuiklydemo.ble.setHeightMode
import com.example.sihookuiklydemo.log.logDeskAction
import com.tencent.kuikly.core.base.Animation
import com.tencent.kuikly.core.base.Scale
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

class TestPage : BasePager() {
    private var modeSelected = false
    private var deskMarginRight = 0f

    companion object

    /**
     * Takes the page explicitly because the receiver is the container being built, so page state
     * is only reachable through `page`.
     */
    private fun ViewContainer<*, *>.designDeskViewContent(page: TestPage) {
        // 显示桌面顶面
        Image {
            attr {
                // The top surface follows deskTop (offset by 115), while the bottom image is
                // pinned at 240, so only the top part moves as the height changes.
                absolutePosition(top = page.designDeskImageTop(page.deskTop + 115f), left = page.designDeskLeft())
                size(page.designDeskImageWidth(), page.designDeskTopImageHeight())
                src(ImageUri.commonAssets(if (page.useCenteredDesignLayout()) "device_desk_tablet_top.webp" else "bg_desk_top.webp"))
                resizeContain()
            }
        }
        // 显示桌面底面
        Image {
            attr {
                absolutePosition(top = page.designDeskImageTop(240f), left = page.designDeskLeft())
                size(page.designDeskImageWidth(), page.designDeskBottomImageHeight())
                src(ImageUri.commonAssets(if (page.useCenteredDesignLayout()) "device_desk_tablet_bottom.webp" else "bg_desk_bottom.webp"))
                // 图片完整展示不被裁剪
                resizeContain()
            }
        }

        // 显示桌面当前高度，单位：cm
        View {
            attr {
                // The label shares deskMarginRight with the button column so the two stay
                // right-aligned; the centered layout shifts it a further 50.wdp.
                absolutePosition(top = page.designTop(275f), right = page.deskMarginRight + if (page.useCenteredDesignLayout()) 50.wdp else 0f)
                width(130.wdp)
                height(63.hdp)
                flexDirectionRow()
                alignItemsFlexEnd()
                justifyContentFlexEnd()
            }
            Text {
                attr {
                    text("${page.heightValue}")
                    color(page.theme.colors.mainTextColor)
                    fontSize(48.wsp)
                    useDpFontSizeDim(true)
                    lines(1)
                }
            }
            Text {
                attr {
                    margin(left = 4.wdp, bottom = 7.hdp)
                    text("CM")
                    color(page.theme.colors.mainTextColor)
                    fontSize(20.wsp)
                    useDpFontSizeDim(true)
                    lines(1)
                }
            }
        }

        View {
            attr {
                absolutePosition(top = page.designDeskButtonsTop(), right = page.deskMarginRight)
                size(page.deskButtonWidth(), page.deskButtonsTotalHeight())
                flexDirectionColumn()
                alignItemsCenter()
            }
            // 桌面"升高"按钮
            View {
                attr {
                    autoDarkEnable(false)
                    size(page.deskButtonWidth(), page.deskButtonHeight())
                    // Large top corners here and large bottom corners on the lower button make the
                    // two buttons read as one rounded block around the spacer.
                    borderRadius(
                        page.deskButtonRadius(),
                        page.deskButtonRadius(),
                        page.deskButtonSmallRadius(),
                        page.deskButtonSmallRadius()
                    )
                    // The 0.08 s scale animation finishes before the 100 ms reset in click, so a
                    // tap shrinks fully to 0.92 before springing back.
                    transform(if (page.deskUpButtonPressed) Scale(0.92f, 0.92f) else Scale(1f, 1f))
                    animate(Animation.easeInOut(0.08f), page.deskUpButtonPressed)
                    allCenter()
                }
                event {
                    click {
                        logDeskAction(page, "UpButtonClick")
                        page.deskUpButtonPressed = true
                        page.modeSelected = false
                        KLog.i("升降桌按钮", "点击升高，切换升高按钮按压资源")
                        // One tap moves the target by 2 in the displayed unit, e.g. 75 becomes
                        // changeModeHeight2(77).
                        page.changeHeightWithLockCheck("sendValue", changeModeHeight2(page.heightValue + 2))
                        setTimeout(100) {
                            page.deskUpButtonPressed = false
                            KLog.i("升降桌按钮", "升高点击反馈结束，恢复按钮原色")
                        }
                    }
                    longPress {
                        val state = it.state
                        KLog.i("长按", "state $it")
                        // modeSelected is cleared on every long-press event, including "move" and
                        // any unlisted state, not just on "start".
                        page.modeSelected = false
                        // While the button is held, mode 1 is sent once on "start" and mode 0 once
                        // on "end"; "move" only logs and sends nothing.
                        if (state == "start") {
                            logDeskAction(page, "UpButtonLongPress")
                            KLog.i("长按", "start")
                            page.deskUpButtonPressed = true
                            KLog.i("升降桌按钮", "长按升高开始，切换升高按钮按压资源")
                            page.changeHeightWithLockCheck("sendValue", setHeightMode(1))

                        } else if (state == "end") {
                            KLog.i("长按", "end")
                            page.deskUpButtonPressed = false
                            KLog.i("升降桌按钮", "长按升高结束，恢复升高按钮原色")
                            // The "end" branch must reset the pressed flag and send mode 0 even if
                            // "start" was never handled, otherwise the button stays scaled down.
                            page.changeHeightWithLockCheck("sendValue", setHeightMode(0), 0)
                        } else if (state == "move") {
                            KLog.i("长按", "move")
                        }
                    }
                }
                Image {
                    attr {
                        size(page.deskButtonWidth(), page.deskButtonHeight())
                        resizeStretch()
                        autoDarkEnable(false)
                        // 根据按压状态展示不同按钮图标
                        src(ImageUri.commonAssets(if (page.deskUpButtonPressed) "device_desk_rise_pressed.png" else "device_desk_rise.png"))
                    }
                }
                // Added after the image so the mask is placed above it.
                page.addMaskView().invoke(this)
            }
            View {
                attr {
                    // Fold screens use height-based units for the gap, other screens width-based,
                    // matching how the button sizes are scaled.
                    size(page.deskButtonWidth(), if (UIAdapter.isFold()) 8.hdp else 8.wdp)
                }
            }
            // 桌面"降低"按钮
            View {
                attr {
                    autoDarkEnable(false)
                    size(page.deskButtonWidth(), page.deskButtonHeight())
                    borderRadius(
                        page.deskButtonSmallRadius(),
                        page.deskButtonSmallRadius(),
                        page.deskButtonRadius(),
                        page.deskButtonRadius()
                    )
                    transform(if (page.deskDownButtonPressed) Scale(0.92f, 0.92f) else Scale(1f, 1f))
                    animate(Animation.easeInOut(0.08f), page.deskDownButtonPressed)
                    allCenter()
                }
                event {
                    click {
                        logDeskAction(page, "DownButtonClick")
                        page.deskDownButtonPressed = true
                        page.modeSelected = false
                        KLog.i("升降桌按钮", "点击降低，切换降低按钮按压资源")
                        KLog.i(
                            "点击","start"
                        )
                        // Unlike the up tap, this passes 2 as the third argument; keep the two
                        // paths' arguments distinct when changing them.
                        page.changeHeightWithLockCheck("sendValue", changeModeHeight2(page.heightValue - 2), 2)
                        setTimeout(100) {
                            page.deskDownButtonPressed = false
                            KLog.i("升降桌按钮", "降低点击反馈结束，恢复按钮原色")
                        }
                    }
                    longPress {
                        val state = it.state
                        KLog.i("长按", "state $it")
                        page.modeSelected = false
                        if (state == "start") {
                            logDeskAction(page, "DownButtonLongPress")
                            KLog.i("长按", "start")
                            page.deskDownButtonPressed = true
                            KLog.i("升降桌按钮", "长按降低开始，切换降低按钮按压资源")
                            // Mode 2 drives downward, while the up button sends mode 1; both long
                            // presses end with mode 0.
                            page.changeHeightWithLockCheck("sendValue", setHeightMode(2))
                        } else if (state == "end") {
                            KLog.i("长按", "end")
                            page.deskDownButtonPressed = false
                            KLog.i("升降桌按钮", "长按降低结束，恢复降低按钮原色")
                            page.changeHeightWithLockCheck("sendValue", setHeightMode(0), 0)
                        } else if (state == "move") {
                            KLog.i("长按", "move")
                        }
                    }
                }
                Image {
                    attr {
                        size(page.deskButtonWidth(), page.deskButtonHeight())
                        resizeStretch()
                        autoDarkEnable(false)
                        // 根据按压状态展示不同按钮图标
                        src(ImageUri.commonAssets(if (page.deskDownButtonPressed) "device_desk_fall_pressed.png" else "device_desk_fall.png"))
                    }
                }
                page.addMaskView().invoke(this)
            }
        }
    }

}
