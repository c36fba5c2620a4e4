package com.example.sihookuiklydemo.series_B.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

class B300iMainControlPage : BasePager() {
    companion object {
        private const val B_SERIES_COMMON_BTN_HEIGHT = 50
        private const val B_SERIES_MASSAGE_ACTION_GAP_DP = 8
    }

    /**
     * Builds the massage panel into the given container. Sizes come from the caller, so this code
     * computes no dimensions.
     */
    private fun bSeriesMassagePanelContent(
        page: B300iMainControlPage,
        singleItemWidth: Float,
        panelHeight: Float,
        contentWidth: Float,
        btnSize: Float,
        roundedIconSize: Float,
        countdownSlideOffset: Float,
        container: ViewContainer<*, *>
    ) {
        container.apply {
            View {
                attr {
                    width(singleItemWidth)
                    height(panelHeight)
                    marginTop(0f)
                    alignSelfCenter()
                    padding(
                        top = getHdp(if (UIAdapter.isFold()) 10 else 20),
                        left = getWdp(15),
                        bottom = getHdp(if (UIAdapter.isFold()) 8 else 14),
                        right = getWdp(15),
                    )
                    // 折叠横屏时圆角由 addMaskView 处理，避免双圆角
                    if (!page.bSeriesLandscapeFold()) {
                        borderRadius(page.bSeriesPanelCornerRadius(singleItemWidth))
                    }
                    overflow(true)
                    backgroundImage(page.bSeriesPanelBackgroundAsset()) {
                        resizeStretch()
                    }
                }
                Text {
                    attr {
                        text(page.getLanguage("device_massage", "按摩"))
                        color(page.theme.colors.mainTextColor)
                        fontSize(getWsp(20))
                        textAlignCenter()
                        alignSelfCenter()
                        useDpFontSizeDim(true)
                    }
                }

                // Paired with the vif below on the opposite condition, so exactly one of the idle
                // and running layouts is shown at a time.
                vif({ !page.massageEnable }) {
                    page.bSeriesDurationTrack(contentWidth, false)(this)

                    View {
                        attr {
                            marginTop(getHdp(if (UIAdapter.isFold()) 6 else 12))
                            width(contentWidth)
                            flexDirectionRow()
                            alignItemsCenter()
                        }
                        page.bSeriesDurationText(false)(this)
                        // This flexible spacer pushes the following buttons to the right end of
                        // the row.
                        View {
                            attr {
                                flex(1f)
                            }
                        }
                        page.bSeriesMassageComfortButton()(this)
                        page.bSeriesMassageSettingsButton(getWdp(8))(this)
                        page.bSeriesMassagePlayButton()(this)
                    }
                }

                vif({ page.massageEnable }) {
                    page.bSeriesCountdownText(false)(this)
                    View {
                        attr {
                            marginTop(getHdp(if (UIAdapter.isFold()) 6 else 12))
                            width(contentWidth)
                            // A fixed height is needed because both children are absolutely
                            // positioned and add nothing to this row's size. Fold devices scale it
                            // by height, others by width.
                            height(if (UIAdapter.isFold()) getHdp(B_SERIES_COMMON_BTN_HEIGHT) else getWdp(B_SERIES_COMMON_BTN_HEIGHT))
                            alignItemsCenter()
                        }
                        View {
                            attr {
                                // Centers the play button horizontally. For example, contentWidth
                                // 300 and btnSize 50 give left 125.
                                absolutePosition(
                                    top = countdownSlideOffset,
                                    left = (contentWidth - btnSize) / 2f,
                                )
                                width(btnSize)
                            }
                            page.bSeriesMassagePlayButton(btnSize, roundedIconSize)(this)
                        }
                        View {
                            attr {
                                // Pinned to the right edge with the same vertical offset as the
                                // centered play button, so the two groups share one line.
                                absolutePosition(top = countdownSlideOffset, right = 0f)
                                flexDirectionRow()
                            }
                            page.bSeriesMassageComfortButton(
                                height = roundedIconSize
                            )(this)
                            page.bSeriesMassageSettingsButton(getWdp(B_SERIES_MASSAGE_ACTION_GAP_DP).times(roundedIconSize), roundedIconSize)(this)
                        }
                    }

                }

                // The radius is passed only when borderRadius was skipped above. This way exactly
                // one of the two rounds the corners.
                page.addMaskView(if (page.bSeriesLandscapeFold()) page.bSeriesPanelCornerRadius(singleItemWidth) else 0f)(this)
            }
        }
    }

    private fun bSeriesHeatPanel(): ViewBuilder {
        // Width, height and content width are computed once, when the builder is created, and are
        // captured by the lambda. Re-rendering the returned builder does not recompute them.
        val page = this
        val singleItemWidth = bSeriesBackgroundPanelWidth()
        val panelHeight = bSeriesPanelHeight(singleItemWidth)
        // Removes the 15 + 15 horizontal padding. For example, 360 becomes 330. The result is
        // clamped to at least 1, so the track and rows never get a zero or negative width.
        val contentWidth = (singleItemWidth - getWdp(30)).coerceAtLeast(1f)
        return {
            View {
                attr {
                    width(singleItemWidth)
                    height(panelHeight)
                    marginTop(0f)
                    alignSelfCenter()
                    padding(
                        top = getHdp(if (UIAdapter.isFold()) 10 else 20),
                        left = getWdp(15),
                        bottom = getHdp(if (UIAdapter.isFold()) 8 else 14),
                        right = getWdp(15),
                    )
                    // 折叠横屏时圆角由 addMaskView 处理，避免双圆角
                    if (!page.bSeriesLandscapeFold()) {
                        borderRadius(page.bSeriesPanelCornerRadius(singleItemWidth))
                    }
                    overflow(true)
                    backgroundImage(page.bSeriesPanelBackgroundAsset()) {
                        resizeStretch()
                    }
                }
                Text {
                    attr {
                        text(page.getLanguage("device_c300i_hot_compress", "热敷"))
                        color(
                            if (page.isOpenHot) page.theme.colors.grey_4 else page.theme.colors.mainTextColor
                        )
                        fontSize(getWsp(20))
                        textAlignCenter()
                        alignSelfCenter()
                        useDpFontSizeDim(true)
                    }
                }

                vif({ !page.isOpenHot }) {
                    page.bSeriesDurationTrack(contentWidth, true)(this)

                    View {
                        attr {
                            marginTop(getHdp(if (UIAdapter.isFold()) 6 else 12))
                            width(contentWidth)
                            flexDirectionRow()
                            alignItemsCenter()
                        }
                        page.bSeriesDurationText(true)(this)
                        // This flexible spacer pushes the level and play buttons to the right end
                        // of the row.
                        View { attr { flex(1f) } }
                        page.bSeriesHeatLevelButton()(this)
                        page.bSeriesHeatPlayButton()(this)
                    }
                }

                // The opposite of the vif above. Switching isOpenHot swaps the idle layout for the
                // countdown layout.
                vif({ page.isOpenHot }) {
                    page.bSeriesCountdownText(true)(this)
                    View {
                        attr {
                            marginTop(getHdp(if (UIAdapter.isFold()) 6 else 12))
                            width(contentWidth)
                            height(if (UIAdapter.isFold()) getHdp(B_SERIES_COMMON_BTN_HEIGHT) else getWdp(B_SERIES_COMMON_BTN_HEIGHT))
                            alignItemsCenter()
                        }
                        View {
                            attr {
                                val btnSize = getWdp(B_SERIES_COMMON_BTN_HEIGHT)
                                // The negative top lifts the button 20 units above the row's top,
                                // toward the countdown text. Fold devices scale it by height,
                                // others by width.
                                val countdownSlideOffset = -if (UIAdapter.isFold()) getHdp(20) else getWdp(20)
                                absolutePosition(
                                    top = countdownSlideOffset,
                                    left = (contentWidth - btnSize) / 2f,
                                )
                                width(btnSize)
                            }
                            page.bSeriesHeatPlayButton()(this)
                        }
                        View {
                            attr {
                                val countdownSlideOffset = -if (UIAdapter.isFold()) getHdp(20) else getWdp(20)
                                // Pinned to the left edge with the same lift as the play button,
                                // so both sit on one line.
                                absolutePosition(top = countdownSlideOffset, left = 0f)
                            }
                            page.bSeriesHeatLevelButton()(this)
                        }
                    }

                }

                // The radius is passed only in landscape fold, matching the skipped borderRadius
                // above.
                page.addMaskView(if (page.bSeriesLandscapeFold()) page.bSeriesPanelCornerRadius(singleItemWidth) else 0f)(this)
            }
        }
    }
}
