package com.example.sihookuiklydemo.H300Lite

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.ble.sendDataToDevice
import com.example.sihookuiklydemo.ble.setPutterMassagerStatus
import com.example.sihookuiklydemo.log.logH300Action
import com.example.sihookuiklydemo.utils.getConfirmText
import com.example.sihookuiklydemo.utils.getLanguage
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.base.event.ClickParams
import com.tencent.kuikly.core.base.event.LongPressParams
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.Button

class H300LiteManangerPager : BasePager() {

    // Set after a manual long press ends, so the click that follows it is ignored
    private var suppressManualSupportClick = false

    private var androidBottomBavBarHeight = 0


    private fun onManualViewClick(params: ClickParams) {
        if (suppressManualSupportClick) {
            KLog.i(pageName + "手动动画", "忽略右键长按结束后的click回调")
            return
        }
        performBleOperationSafely {
            manualFrontPressed = false
            startManualClickVisualWindow(1)
            logH300Action(this, "ChairControl_H300_LumbarForwardClick")
            openLumbarAdjustmentPanel()
            beginManualPutterOperation(1500)
            playManualSupportPag("h300_manual_low.pag", 1)
            KLog.i("H300LiteManangerPage", "单击右键，播放一次手动low动画")
            // Mode 1 then 0 at once, so a single tap moves the putter briefly and stops it. These
            // are the same values the long press sends at its start and end.
            setDevicePutterMassagerMode(1)
            setDevicePutterMassagerMode(0)
        }
    }

    private fun onManualViewLongPress(params: LongPressParams) {
        when (params.state) {
            "start" -> {
                performBleOperationSafely {
                    // Clears any tap visual window still running, so it does not overlap the
                    // long-press state.
                    cancelManualClickVisualWindow()
                    manualFrontPressed = true
                    logH300Action(this, "ChairControl_H300_LumbarForwardLongPress")
                    openLumbarAdjustmentPanel()
                    // No duration here, unlike the 1500 for a tap; endManualPutterOperation(500)
                    // in "end" closes this operation.
                    beginManualPutterOperation(null)
                    // A count of 0 loops the animation, per the log below, until
                    // stopManualSupportPag runs on "end".
                    playManualSupportPag("h300_manual_low.pag", 0)
                    KLog.i("H300LiteManangerPage", "长按右键开始，循环播放手动low动画")
                    setDevicePutterMassagerMode(1)
                }
            }

            "move" -> {
            }

            "end" -> {
                // The "end" branch resets the press state and sends mode 0.
                manualFrontPressed = false
                endManualPutterOperation(500)
                stopManualSupportPag()
                // Sets the flag that makes onManualViewClick drop the click arriving after this
                // press. Without it, releasing would also run the single-tap sequence.
                suppressClickAfterManualLongPress()
                KLog.i("H300LiteManangerPage", "长按右键结束，停止手动low动画")
                setDevicePutterMassagerMode(0)
            }
        }
    }


    /**
     * Here 1 starts putter movement and 0 stops it, matching the press start and end handlers.
     */
    fun setDevicePutterMassagerMode(massagerMode:Int) {
        sendDataToDevice(this, setPutterMassagerStatus(massagerMode))
    }


    fun timeSetView(): ViewContainer<*, *>.() -> Unit = {
        vif({showTimeDialog == true}){
            View {
                attr {
                    positionAbsolute()

                    left(12f)
                    right(12f)
                    height(pagerData.pageViewHeight * 0.5f)
                    // The panel's bottom edge sits getHdp(226) up from the bottom, less
                    // androidBottomBavBarHeight.
                    bottom(getHdp(226f) - androidBottomBavBarHeight)
                }

                Image{
                    attr {
                        absolutePositionAllZero()
                        src(ImageUri.pageAssets("h300_dialog_bg.png"))
                        resizeStretch()
                    }
                }

                View {
                    attr {
                        flexDirectionRow()
                        left(0f)
                        right(0f)
                        height(getHdp(72f))
                        alignItemsCenter()
                    }

                    Text{
                        attr {
                            text(getLanguage(this,
                                "h300_spine_stretch_time", "脊椎拉伸时间"))
                            color(theme.colors.mainTextColor)
                            fontSize(20f)
                            useDpFontSizeDim(true)
                            flex(1f)
                            marginLeft(getWdp(25f))
                            marginRight(10f )
                            alignSelfCenter()
                            textAlignLeft()
                        }
                    }

                    Image{
                        attr {
                            size(getHdp(60f),getHdp(60f) )
                            marginRight( 6f)
                            src(ImageUri.pageAssets("h300_time_down.png"))
                        }

                        event {
                            click {
                                // Cancel only closes the dialog. spineStretchingTime and the
                                // device are left unchanged.
                                logH300Action(this@H300LiteManangerPager, "ChairControl_H300_SpineStretchingTimeCancelClick")
                                closeSpineTimeDialog()
                            }
                        }
                    }

                }


                // The picker gets the same height as the panel, half the page height.
                timePicker(pagerData.pageViewHeight * 0.5f)(this)

                Button{
                    attr {
                        alignSelfCenter()
                        positionAbsolute()
                        bottom(15f)
                        // The panel is inset 12 on each side, so its width is pageViewWidth - 24.
                        // Centering the 136-wide button gives (W - 24 - 136) / 2 = (W - 160) / 2.
                        // For W = 400 that is left 120, leaving 120 on each side.
                        left((pagerData.pageViewWidth - 160f) / 2)
                        size(136f, getHdp(50f))
                        borderRadius(32f)
                        backgroundColor(theme.colors.jalralor_red)
                        highlightBackgroundColor(theme.colors.jalralor_red_press)
                        titleAttr {
                            text(getConfirmText(this))
                            color(Color.WHITE)
                            fontSize(20f)
                            useDpFontSizeDim(true)
                        }
                    }

                    event {
                        click {
                            // This must be assigned before setDeviceStretchingTime, which takes no
                            // argument. toInt() drops any fraction of the picked value.
                            spineStretchingTime = chooseTimeValue.toInt()
                            logH300Action(this@H300LiteManangerPager, "ChairControl_H300_SpineStretchingTimeConfirmClick_SpineStretchingDurationTracking", mapOf("Time" to spineStretchingTime.toString()))
                            closeSpineTimeDialog()
                            setDeviceStretchingTime()
                        }
                    }
                }
            }
        }
    }

    fun manualSupportDevice(): ViewContainer<*, *>.() -> Unit = {
        vif({showSupportDialog == true}){
            View {
                attr {
                    positionAbsolute()

                    left(12f)
                    right(12f)
                    height(manualSupportDeviceHeight)
                    bottom(getHdp(226f) - androidBottomBavBarHeight)

                }

                Image{
                    attr {
                        styleSupportImage(this)
                    }
                }

                View {
                    // The pager is passed explicitly because `this` inside View is the view
                    // itself.
                    buildSupportPanelLeft(this@H300LiteManangerPager, this)
                }

                View {
                    buildSupportPanelRight(this@H300LiteManangerPager, this)
                }
            }
        }
    }
}
