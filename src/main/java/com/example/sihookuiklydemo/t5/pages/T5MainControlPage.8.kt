package com.example.sihookuiklydemo.t5.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

class T5MainControlPage : BasePager() {

    // Expanded wave panel: title row with collapse arrow, time slider, selected minutes and controls.
    private fun waveSliderContent(): ViewContainer<*, *>.() -> Unit {
        // Returns a builder; nothing is created until it is invoked on a container.
        return {
            View {
                attr {
                    width(panelWidth())
                    height(getHdp(166))
                    padding(getHdp(10), getWdp(12), getHdp(12), getWdp(12))
                    borderRadius(getWdp(12))
                    backgroundColor(theme.colors.grey_1a)
                    overflow(false)
                }

                View {
                    attr {
                        // Panel width minus 24, the 12 left and 12 right padding, so the arrow box
                        // sits flush with the right inner edge.
                        width(panelWidth() - getWdp(24))
                        flexDirectionRow()
                        alignItemsCenter()
                        justifyContentSpaceBetween()
                    }
                    Text {
                        attr {
                            text("舒曼波")
                            color(theme.colors.grey_4)
                            fontSize(getWsp(12))
                            useDpFontSizeDim(true)
                        }
                    }
                    View {
                        attr {
                            // Fold devices size the box height in height-based dp; elsewhere both
                            // sides use width-based dp, so the tap area stays square at 32x32.
                            size(getWdp(32), if (UIAdapter.isFold()) getHdp(32) else getWdp(32))
                            justifyContentCenter()
                            alignItemsFlexEnd()
                        }
                        event {
                            click {
                                // Collapses the panel back to home, passing the same text that is
                                // logged next.
                                closeSelectedFunctionSliderToHome("点击T5舒曼波轮播面板收起箭头")
                                KLog.i("T5MainControlPage", "点击T5舒曼波轮播面板收起箭头")
                            }
                        }
                        Image {
                            attr {
                                src(t5PageAsset("t5_panel_arrow_up.png"))
                                resizeContain()
                                size(getWdp(24), if (UIAdapter.isFold()) getHdp(24) else getWdp(24))
                            }
                        }
                    }
                }
                // Appends the slider into this panel, so it must run after the title row and
                // before the time row to keep that vertical order.
                waveTimeSlider().invoke(this)
                View {
                    attr {
                        marginTop(getHdp(18))
                        flexDirectionRow()
                        alignItemsCenter()
                    }
                    View {
                        attr {
                            // Takes all the spare width, pushing the settings and play buttons to
                            // the right end of the row.
                            flex(1f)
                            flexDirectionRow()
                            // Aligns both texts to the bottom so the small unit label sits on the
                            // large number's baseline row; the unit's marginBottom of 5 then lifts
                            // it slightly.
                            alignItemsFlexEnd()
                        }
                        Text {
                            attr {
                                // Clamps only the shown number to 30..240 minutes; the stored
                                // value is untouched. A value of 0 shows as 30 and 300 shows as
                                // 240.
                                text(getWaveSelectedTime().coerceIn(30, 240).toString())
                                color(theme.colors.mainTextColor)
                                fontSize(getWsp(32))
                                fontWeightBold()
                                useDpFontSizeDim(true)
                            }
                        }
                        Text {
                            attr {
                                marginLeft(getWdp(4))
                                marginBottom(getHdp(5))
                                text("分钟")
                                color(theme.colors.grey_4)
                                fontSize(getWsp(12))
                                useDpFontSizeDim(true)
                            }
                        }
                    }
                    waveSettingsButton().invoke(this)
                    wavePlayButton(getWdp(8), false).invoke(this)
                }
            }
        }
    }

    // Expanded seat heating panel: header, time slider, time text and controls.
    private fun heatSliderContent(): ViewContainer<*, *>.() -> Unit {
        return {
            View {
                attr {
                    width(panelWidth())
                    // Same fixed height of 166 as the wave panel, with a bottom padding of 10
                    // instead of 12.
                    height(getHdp(166))
                    padding(getHdp(10), getWdp(12), getHdp(10), getWdp(12))
                    borderRadius(getWdp(12))
                    backgroundColor(theme.colors.grey_1a)
                    overflow(false)
                }
                heatPanelHeader().invoke(this)
                heatTimeSlider().invoke(this)
                View {
                    attr {
                        marginTop(getHdp(10))
                        flexDirectionRow()
                        alignItemsCenter()
                        justifyContentSpaceBetween()
                    }
                    heatTimeText().invoke(this)
                    View {
                        attr {
                            flexDirectionRow()
                            alignItemsCenter()
                        }
                        heatAdjustButton().invoke(this)
                        heatPlayButton().invoke(this)
                    }
                }
            }
        }
    }

    /**
     * Title row with a collapse arrow, laid out like the wave panel's title row.
     */
    private fun heatPanelHeader(): ViewContainer<*, *>.() -> Unit {
        return {
            View {
                attr {
                    flexDirectionRow()
                    alignItemsCenter()
                    justifyContentSpaceBetween()
                }
                Text {
                    attr {
                        text("座椅加热")
                        color(theme.colors.grey_4)
                        fontSize(getWsp(12))
                        useDpFontSizeDim(true)
                    }
                }
                View {
                    attr {
                        size(getWdp(32), if (UIAdapter.isFold()) getHdp(32) else getWdp(32))
                        justifyContentCenter()
                        alignItemsFlexEnd()
                    }
                    event {
                        click {
                            closeSelectedFunctionSliderToHome("点击T5座椅加热面板收起箭头")
                            KLog.i("T5MainControlPage", "点击T5座椅加热面板收起箭头")
                        }
                    }
                    Image {
                        attr {
                            src(t5PageAsset("t5_panel_arrow_up.png"))
                            resizeContain()
                            size(getWdp(24), if (UIAdapter.isFold()) getHdp(24) else getWdp(24))
                        }
                    }
                }
            }
        }
    }

}
