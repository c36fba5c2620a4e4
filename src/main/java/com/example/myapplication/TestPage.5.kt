package com.example.myapplication

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

class TestPage : BasePager() {

    companion object {
        private const val DESK_MODE_PAGE = "common"
        private const val DESK_TAB_HEIGHT_ICON = "desk_tab_height.png"
        private const val DESK_TAB_HEIGHT_ICON_ACTIVE = "desk_tab_height_active.png"
        private const val DESK_TAB_MODE_ICON = "desk_tab_mode.png"
        private const val DESK_TAB_MODE_ICON_ACTIVE = "desk_tab_mode_active.png"
        private const val DESK_TAB_ICON_SIZE = 30
        private const val DESK_HEIGHT_ICON_SIZE = 69
        private const val DESK_LOCK_BUTTON_WIDTH = 83
        private const val DESK_LOCK_BUTTON_HEIGHT = 50
        private const val DESK_LOCK_BUTTON_GAP = 8

        private const val DESK_NAV_HEIGHT = 66
        private const val DESK_TAB_SELECTED_HEIGHT = 58
        private const val DESK_TAB_SELECTED_OFFSET = 4
        private const val DESK_TAB_SELECTED_RADIUS = 29
    }

    /**
     * Returns a builder that adds the icon and its value label at slot index. The label is drawn
     * with the same left and width as the icon, so the two stay aligned.
     */
    private fun designModeHeightItem(
        index: Int,
        itemWidth: Float,
        iconName: String,
        value: () -> String
    ): (ViewContainer<*, *>.() -> Unit) {
        return {
            // Centres the icon within its slot. With an itemWidth of 100 and a 69 icon, it sits
            // 15.5 in from the slot's left edge.
            val left = designControlLeft() + index * itemWidth + (itemWidth - getWdp(DESK_HEIGHT_ICON_SIZE)) / 2f
            Image {
                attr {
                    autoDarkEnable(false)
                    absolutePosition(left = left, bottom = designBottom(195f))
                    // Fold devices scale the height on the vertical axis; elsewhere the icon stays
                    // square using the width scale.
                    size(
                        getWdp(DESK_HEIGHT_ICON_SIZE),
                        if (UIAdapter.isFold()) getHdp(DESK_HEIGHT_ICON_SIZE) else getWdp(DESK_HEIGHT_ICON_SIZE)
                    )
                    src(ImageUri.commonAssets(iconName))
                    resizeContain()
                }
            }

            Text {
                attr {
                    absolutePosition(left = left, bottom = designBottom(188f))
                    size(getWdp(DESK_HEIGHT_ICON_SIZE), getHdp(24))
                    // The value is read when the attributes are built and shown with a "cm"
                    // suffix.
                    text("${value()}cm")
                    color(theme.colors.deskPanelTextColor)
                    fontSize(getWsp(16))
                    textAlignCenter()
                    useDpFontSizeDim(true)
                    autoDarkEnable(false)
                    lines(1)
                }
            }
        }
    }

    private fun designLockContent(): ViewContainer<*, *>.() -> Unit {
        return {
            val left = designControlLeft()
            val width = designControlWidth()

            Text {
                attr {
                    absolutePosition(left = left, bottom = designBottom(250f))
                    size(width, getHdp(25))
                    text(getLanguage("desk_lock", "童锁"))
                    color(theme.colors.deskPanelTextColor)
                    fontSize(getWsp(19))
                    textAlignCenter()
                    autoDarkEnable(false)
                    useDpFontSizeDim(true)
                }
            }

            // Index 0 is the unlock button and index 1 the lock button, so this call order fixes
            // unlock on the left.
            designLockButton(0, false).invoke(this)
            designLockButton(1, true).invoke(this)

            Text {
                attr {
                    val descText = getLanguage("desk_lock_desc", "停止操作后3s自动锁定升降桌按键")
                    // single short line sits lower than wrapped text
                    val descBottom = if (!descText.contains('\n') && descText.length <= 18) 130f else 118f
                    absolutePosition(left = getWdp(22) + left, bottom = designBottom(descBottom))
                    // Narrower by 22 on each side, matching the 22 left shift, so the text stays
                    // centred in the control area.
                    width(width - getWdp(44))
                    minHeight(getHdp(24))
                    text(descText)
                    autoDarkEnable(false)
                    color(theme.colors.deskPanelTextColor)
                    fontSize(getWsp(16))
                    textAlignCenter()
                    useDpFontSizeDim(true)
                }
            }
        }
    }

    /**
     * Builds one lock-state button. Its label, highlight and click all come from locked, not from
     * index.
     */
    private fun designLockButton(index: Int, locked: Boolean): ViewContainer<*, *>.() -> Unit {
        return {
            View {
                attr {
                    val buttonWidth = getWdp(DESK_LOCK_BUTTON_WIDTH)
                    val gap = getWdp(DESK_LOCK_BUTTON_GAP)
                    // Centres the pair of buttons plus the gap inside the control area, then
                    // shifts right by one button and gap per index. With a 300-wide area, 83-wide
                    // buttons and an 8 gap, the pair spans 174, so index 0 starts at 63 and index
                    // 1 at 154.
                    val buttonLeft = designControlLeft() + (designControlWidth() - (buttonWidth * 2f + gap)) / 2f +
                            index * (gap + buttonWidth)
                    // Highlights the button whose meaning matches the current isLock, so exactly
                    // one of the two is filled at any time.
                    val selected = isLock == locked
                    absolutePosition(left = buttonLeft, bottom = designBottom(175f))
                    size(buttonWidth, getHdp(DESK_LOCK_BUTTON_HEIGHT))
                    borderRadius(getWdp(25))
                    backgroundColor(if (selected) theme.colors.jalralor_red else Color.WHITE)
                    allCenter()
                    autoDarkEnable(false)
                }
                Text {
                    attr {
                        text(
                            if (locked) getLanguage("desk_lock_locked", "锁定")
                            else getLanguage("desk_lock_unlocked", "解锁")
                        )
                        color(if (isLock == locked) theme.colors.controlOnAccentColor else Color(0xFF1D2129))
                        autoDarkEnable(false)
                        fontSize(getWsp(16))
                        useDpFontSizeDim(true)
                    }
                }
                event {
                    click {
                        setDeskLockFromDesign(locked)
                    }
                }
                addMaskView().invoke(this)
            }
        }
    }

    private fun designBottomNavigation(): ViewContainer<*, *>.() -> Unit {
        return {
            val navWidth = designNavigationWidth()
            // The bar has three equal flex slots. The indicator math assumes this same width per
            // slot.
            val itemWidth = navWidth / 3f

            View {
                attr {
                    absolutePosition(left = (pagerData.pageViewWidth - navWidth) / 2f, bottom = designBottom(24f))
                    size(navWidth, getHdp(DESK_NAV_HEIGHT))
                    // Half the bar height gives fully rounded ends.
                    borderRadius(getWdp(DESK_NAV_HEIGHT / 2))
                    backgroundColor(theme.colors.bg_2)
                    flexDirectionRow()
                }

                // selected tab indicator
                View {
                    attr {
                        // Slides one slot width per tab index. The 4 inset on the left, together
                        // with the width below losing 4 on each side, keeps the indicator inside
                        // its slot.
                        val indicatorLeft = getWdp(DESK_TAB_SELECTED_OFFSET) + designTabIndex * itemWidth
                        absolutePosition(top = getHdp(DESK_TAB_SELECTED_OFFSET), left = indicatorLeft)
                        size(
                            itemWidth - getWdp(DESK_TAB_SELECTED_OFFSET * 2),
                            getHdp(DESK_TAB_SELECTED_HEIGHT)
                        )
                        // A radius of 29 is half the 58 indicator height, which gives it pill
                        // ends. The 4 top offset plus 58 leaves 4 free below inside the 66 bar.
                        borderRadius(getWdp(DESK_TAB_SELECTED_RADIUS))
                        backgroundColor(theme.colors.deskTabSelectedBackground)
                    }
                }

                View {
                    attr {
                        flex(1f)
                        height(getHdp(DESK_NAV_HEIGHT))
                        allCenter()
                    }
                    Image {
                        attr {
                            size(
                                getWdp(DESK_TAB_ICON_SIZE),
                                if (UIAdapter.isFold()) getHdp(DESK_TAB_ICON_SIZE) else getWdp(DESK_TAB_ICON_SIZE)
                            )
                            src(ImageUri.commonAssets(if (designTabIndex == 0) DESK_TAB_HEIGHT_ICON_ACTIVE else pathName(DESK_TAB_HEIGHT_ICON, true, DESK_MODE_PAGE)))
                            autoDarkEnable(false)
                            resizeContain()
                        }
                    }
                    event {
                        click {
                            designTabIndex = 0
                            KLog.i("升降桌首页", "切换到底部高度控制")
                        }
                    }
                }

                View {
                    attr {
                        flex(1f)
                        height(getHdp(DESK_NAV_HEIGHT))
                        allCenter()
                    }
                    Image {
                        attr {
                            size(
                                getWdp(DESK_TAB_ICON_SIZE),
                                if (UIAdapter.isFold()) getHdp(DESK_TAB_ICON_SIZE) else getWdp(DESK_TAB_ICON_SIZE)
                            )
                            src(ImageUri.commonAssets(if (designTabIndex == 1) DESK_TAB_MODE_ICON_ACTIVE else pathName(DESK_TAB_MODE_ICON, true, DESK_MODE_PAGE)))
                            autoDarkEnable(false)
                            resizeContain()
                        }
                    }
                    event {
                        click {
                            designTabIndex = 1
                        }
                    }
                }

                // The third slot has no icon, but it still takes a third of the width and selects
                // tab 2.
                View {
                    attr {
                        flex(1f)
                        height(getHdp(DESK_NAV_HEIGHT))
                        allCenter()
                    }
                    event {
                        click {
                            designTabIndex = 2
                        }
                    }
                }
            }
        }
    }

}
