package com.example.sihookuiklydemo.c300i.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.ToastDialogAttr
import com.example.sihookuiklydemo.base.ToastDialogEvent
import com.example.sihookuiklydemo.base.ToastDialogView
import com.example.sihookuiklydemo.base.ToastGravity
import com.example.sihookuiklydemo.ble.getNewFloatPx
import com.example.sihookuiklydemo.c300i.c300iModle.C300iMassageItem
import com.example.sihookuiklydemo.log.logChairAction
import com.example.sihookuiklydemo.utils.getLanguage
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewRef
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.views.PageListView
import com.tencent.kuikly.core.views.Scroller
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.Button

class MassageModeSettingPage : BasePager() {
    private var isAirBagTouching: Boolean = false
    var pageListRef: ViewRef<PageListView<*, *>>? = null

    companion object {
        private const val TAG: String = "MassageModeSettingPage"
    }

    /**
     * Toast默认设置
     */
    private fun ToastDialogView.msgToastSetup() {
        attr {
            msgToastAttrSetup(this)
        }

        event {
            msgToastEventSetup(this)
        }
    }


    /**
     * Toast属性
     */
    private fun msgToastAttrSetup(attr: ToastDialogAttr) {
        attr.apply {
            msg = toastMsg
            toastGravity = ToastGravity.TOP
        }
    }


    /**
     * Toast事件
     */
    private fun msgToastEventSetup(event: ToastDialogEvent) {
        event.onDissMiss {
            // Reset on dismiss so that the next save click can set the flag to true again and show
            // the toast once more.
            showMsgDialog = false
        }
    }


    fun c300iMassageModeSettingView(c300iMassageItem: C300iMassageItem): ViewBuilder {
        return {
            Scroller {
                attr {
                    flex(1f)
                }

                View {
                    attr {
                        marginTop(12f)
                        flexDirectionColumn()
                        justifyContentFlexStart()
                        borderRadius(24f)
                    }
                    // Mode 0 shows no settings block, mode 3 hides the air bag slider, modes 3 and
                    // 4 show heat, and only mode 4 shows both duration views.
                    vif({
                        currentIndex != 0
                    }) {
                        getMassageSettingsView(c300iMassageItem = c300iMassageItem).invoke(this)
                    }

                    vif({
                        currentIndex == 4
                    }) {
                        getMassageDurationView(c300iMassageItem).invoke(this)
                    }

                    vif({
                        currentIndex != 3
                    }) {
                        airBagSettingsView().invoke(this)
                    }

                    vif({
                        currentIndex == 3 || currentIndex == 4
                    }) {
                        hotSettingsView.invoke(this)
                    }

                    vif({
                        currentIndex == 4
                    }) {
                        hotDurationView2.invoke(this)
                    }

                    Button {
                        attr {
                            marginTop(24f)
                            marginBottom(30f)
                            height(44f)
                            // Division binds first, so this is pageViewWidth minus 30, the same
                            // width as the air bag card.
                            width(pagerData.pageViewWidth - 60f / 2)
                            borderRadius(22f)
                            alignSelfCenter()
                            backgroundColor(theme.colors.red_1)
                        }
                        event {
                            click {
                                KLog.i(TAG, "保存按钮点击事件")
                                // The logged mode number is one-based, so index 0 is sent as "1".
                                logChairAction(
                                    this@MassageModeSettingPage, "ModeSettingSaveClick_ModeSettingTracking", mapOf(
                                        "Mode" to (currentIndex + 1).toString()
                                    )
                                )
                                saveMassageModeData()
                                // The message is set before the flag so that the toast reads the
                                // new text when it appears.
                                toastMsg = getLanguage("device_c300i_mode_save_toast", "模式设置已经保存")
                                showMsgDialog = true
                            }
                        }
                        Text {
                            attr {
                                fontSize(14f)
                                color(Color.WHITE)
                                text(this@MassageModeSettingPage.getLanguage("common_save", "保存"))
                            }
                        }
                    }
                }
                event {
                }
            }
        }
    }

    /**
     * 气囊滑动手势：触摸时禁用列表滑动。
     */
    private fun setAirBagTouching(isAirBagTouching: Boolean) {
        // Pan events arrive for every move, so an unchanged state returns early and neither resets
        // scrollEnable nor logs again.
        if (this.isAirBagTouching == isAirBagTouching) return
        this.isAirBagTouching = isAirBagTouching
        // With no pageListRef, only the flag changes and list scrolling is left as it was.
        pageListRef?.view?.viewAttr?.apply {
            scrollEnable(!isAirBagTouching)
        }
        KLog.i(TAG, "气囊触摸手势：触摸中=$isAirBagTouching，Tab滑动=${!isAirBagTouching}")
    }

    /**
     * 更新当前模式的气囊档位
     */
    private fun updateModeAirBagLevel(level: Int) {
        // Every caller's level is clamped to 0..10 here.
        val safeLevel = level.coerceIn(0, 10)
        when (currentIndex) {
            // Mode index 4 keeps its level in diyAirLevel instead of in c300iMassageList.
            4 -> {
                if (diyAirLevel == safeLevel) return
                diyAirLevel = safeLevel
            }

            else -> {
                // An index with no list entry leaves the data unchanged and logs nothing.
                val currentItem = c300iMassageList.getOrNull(currentIndex) ?: return
                if (currentItem.airLevel == safeLevel) return
                // The entry is replaced with a copy rather than changed in place.
                c300iMassageList[currentIndex] = currentItem.copy(airLevel = safeLevel)
            }
        }
        KLog.i(TAG, "调节模式气囊档位：模式=$currentIndex，档位=$safeLevel")
    }

    /**
     *  气囊滑动设置视图。
     */
    fun airBagSettingsView(): ViewBuilder {
        // Shared by the closures below and refreshed on each layout, so touch mapping follows the
        // current width.
        var totalWidth = 0f

        // 按触摸横坐标换算气囊档位
        fun updateByTrackX(trackX: Float) {
            // Before the first layout totalWidth is 0, and a NaN or infinite x would break the
            // ratio, so such events are dropped.
            if (totalWidth <= 0f || !trackX.isFinite()) return
            val airBagListSize = airBagLevelList.size
            if (airBagListSize == 0) return
            val progress = (trackX.coerceIn(0f, totalWidth) / totalWidth)
            // For example, width 300 with 11 levels and x 150 gives 0.5 * 11 = 5.5, so index 5. An
            // x of 300 gives 11, which is clamped to 10. The index is passed on as the level.
            val targetIndex = (progress * airBagListSize).toInt()
                .coerceIn(0, airBagListSize - 1)
            updateModeAirBagLevel(targetIndex)
        }

        return {
            View {
                attr {
                    marginTop(12f)
                    margin(left = 15f, right = 15f)
                    minHeight(143f)
                    width(pagerData.pageViewWidth - 30f)
                    backgroundColor(theme.colors.bg_2a)
                    flexDirectionColumn()
                    borderRadius(24f)
                }

                View {
                    attr {
                        marginTop(22f)
                        flexDirectionRow()
                    }

                    View {
                        attr {
                            width(pagerData.pageViewWidth - 30f * 2 - 70f)
                            marginLeft(getNewFloatPx(20f))
                            flexDirectionColumn()
                        }

                        Text {
                            attr {
                                fontSize(getNewFloatPx(15f))
                                text(getLanguage("device_c300i_airbag", "气囊"))
                                color(theme.colors.mainTextColor)
                                useDpFontSizeDim(true)
                            }
                        }
                    }
                }

                View {
                    attr {
                        height(109f)
                    }
                }

                View {
                    attr {
                        height(109f)
                    }
                    event {
                        layoutFrameDidChange { frame ->
                            totalWidth = frame.width
                        }
                        pan { params ->
                            setAirBagTouching(params.state != "end")
                            updateByTrackX(params.x)
                        }
                    }
                }

                View {
                    attr {
                        flexDirectionRow()
                        width(pagerData.pageViewWidth - 30f)
                        height(35f)
                        justifyContentCenter()
                        alignItemsCenter()
                    }
                }
            }
        }
    }

}
