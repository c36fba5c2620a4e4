/*
 * Renders a dialog that lists discovered devices and lets the user pick one to add, or cancel.
 * syncDeviceItems replaces attr.deviceItems and clamps the observable selectedDeviceIndex. diyView
 * then draws a title, one large card for a single item or a paged carousel with a dot row for two
 * or more, and two bottom buttons. Page swipes go through updateSelectedDevice, which clamps the
 * index, stores it and notifies selectionChangedHandler. The add button hands the clamped
 * selection to confirmClickHandler. Vertical positions are fractions of attr.dialogHeight and
 * horizontal sizes derive from dialogContentWidth.
 */
package com.jalralor.device.view

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.example.sihookuiklydemo.common.JalralorBaseDialogView
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.directives.vforIndex
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.ObservableThreadSafetyMode
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.PageList
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.Button

class FoundDeviceDialogView : JalralorBaseDialogView<FoundDeviceDialogViewAttr, FoundDeviceDialogViewEvent>() {
    /**
     * Observable, so the dot row's widths and colours rebuild when it changes. Only
     * syncDeviceItems and updateSelectedDevice write it. It is also read once as the carousel's
     * defaultPageIndex.
     */
    internal var selectedDeviceIndex by observable(ObservableThreadSafetyMode.NONE, 0)
        private set

    override fun createEvent(): FoundDeviceDialogViewEvent = FoundDeviceDialogViewEvent()

    override fun createAttr(): FoundDeviceDialogViewAttr = FoundDeviceDialogViewAttr()

    /**
     * Phones keep the base width. Tablets get the page width minus 48 wdp, capped at 500 wdp. For
     * example, with wdp equal to points and a page 800 wide, min(752, 500) gives 500; a page 400
     * wide gives 352.
     */
    override fun dialogContentWidth(): Float {
        if (!UIAdapter.isTablet()) {
            return super.dialogContentWidth()
        }
        // The cast throws ClassCastException if pager is not a BasePager; diyView and created make
        // the same cast.
        val safeWidth = (pager as BasePager).pagerData.pageViewWidth - getWdp(48)
        return minOf(safeWidth, getWdp(500f))
    }

    override fun created() {
        super.created()
        // This label is logged only. It comes from isLargeScreen, a separate check from the
        // isTablet test that picks the width.
        val layoutMode = if (UIAdapter.isLargeScreen()) "大屏居中" else "手机底部"
        KLog.i(
            "FoundDeviceDialogView",
            "打开发现设备弹窗：布局=$layoutMode，页面宽=${(pager as BasePager).pagerData.pageViewWidth}，弹框宽=${dialogContentWidth()}",
        )
    }

    override fun viewDestroyed() {
        super.viewDestroyed()
    }

    /**
     * Clears and refills the list that attr already holds instead of assigning a new one. Clamping
     * here does not call selectionChangedHandler.
     */
    fun syncDeviceItems(items: List<FoundDeviceDialogItem>) {
        attr.deviceItems.clear()
        attr.deviceItems.addAll(items)
        // Keep the selection inside the new list bounds when it shrinks.
        if (selectedDeviceIndex > attr.deviceItems.lastIndex) {
            // For example, a selection of 3 with a new list of 2 items becomes 1. An empty list
            // gives lastIndex -1, which coerceAtLeast turns into 0.
            selectedDeviceIndex = attr.deviceItems.lastIndex.coerceAtLeast(0)
        }
        KLog.i("FoundDeviceDialogView", "同步发现设备弹层列表：count=${attr.deviceItems.size}")
    }

    override fun diyView(): ViewBuilder {
        // Captured because inside the builder lambdas `this` is the child view being built, not
        // the dialog.
        val ctx = this
        val pager = ctx.pager as BasePager
        return {
            Text {
                attr {
                    text(pager.getLanguage("device_find_device_title", "发现设备"))
                    fontSize(getWsp(24))
                    useDpFontSizeDim(true)
                    color(ctx.colors.mainTextColor)
                    positionAbsolute()
                    top(ctx.attr.dialogHeight * 0.045385778f)
                    left(0f)
                    right(0f)
                    textAlignCenter()
                }
            }
            // The conditions are lambdas, so they are re-checked when deviceItems changes. A
            // non-empty list shows exactly one of the two card branches; an empty list shows
            // neither, leaving only the title and buttons.
            vif({ ctx.attr.deviceItems.size == 1 })
            {
                ctx.attr.deviceItems.firstOrNull()?.let { device ->
                    ctx.singleDeviceCard(device).invoke(this)
                }
            }
            vif({ ctx.attr.deviceItems.size > 1 })
            {
                ctx.multipleDeviceCards().invoke(this)
            }
            // Left-aligned cancel button. It mirrors the add button's bottom offset, height and
            // width, so the two share one row.
            Button {
                attr {
                    positionAbsolute()
                    left(getWdp(24))
                    bottom(ctx.attr.dialogHeight * 0.06354009f)
                    size(ctx.foundButtonWidth(), ctx.attr.dialogHeight * 0.090771556f)
                    borderRadius(getWdp(30))
                    backgroundColor(ctx.colors.grey_1a)
                    highlightBackgroundColor(Color(0xFFE4E5E7))
                    titleAttr {
                        text(pager.getLanguage("common_cancel", "取消"))
                        fontSize(getWsp(20))
                        color(ctx.colors.mainTextColor)
                        useDpFontSizeDim(true)
                    }
                }
                event {
                    click {
                        KLog.i("FoundDeviceDialogView", "点击发现设备弹层取消按钮，设备数=${ctx.attr.deviceItems.size}")
                        // Both buttons call removeCallback before invoking their handler, in the
                        // same order.
                        ctx.removeCallback()
                        // The handler is optional; with none set, only removeCallback runs.
                        ctx.event.cancelClickHandler?.invoke()
                    }
                }
            }
            Button {
                attr {
                    positionAbsolute()
                    right(getWdp(24))
                    bottom(ctx.attr.dialogHeight * 0.06354009f)
                    size(ctx.foundButtonWidth(), ctx.attr.dialogHeight * 0.090771556f)
                    borderRadius(getWdp(30))
                    backgroundColor(ctx.colors.jalralor_red)
                    highlightBackgroundColor(ctx.colors.jalralor_red_press)
                    titleAttr {
                        text(pager.getLanguage("device_find_device_add", "添加"))
                        fontSize(getWsp(20))
                        color(Color.WHITE)
                        useDpFontSizeDim(true)
                    }
                }
                event {
                    click {
                        // Returning here skips removeCallback and the confirm handler, so tapping
                        // add on an empty list changes nothing.
                        if (ctx.attr.deviceItems.isEmpty()) {
                            KLog.i("FoundDeviceDialogView", "忽略添加操作：发现设备候选列表为空")
                            return@click
                        }
                        // coerceIn(0, -1) would throw IllegalArgumentException; the empty check
                        // above guarantees lastIndex is at least 0. For example, with 3 items and
                        // a selection of 5, this yields 2.
                        val selectedIndex = ctx.selectedDeviceIndex.coerceIn(0, ctx.attr.deviceItems.lastIndex)
                        KLog.i("FoundDeviceDialogView", "点击发现设备弹层添加按钮：index=$selectedIndex count=${ctx.attr.deviceItems.size}")
                        ctx.removeCallback()
                        ctx.event.confirmClickHandler?.invoke(selectedIndex)
                    }
                }
            }
        }
    }

    /**
     * Full-width card for the one-item case: content width minus 24 wdp on each side. It uses the
     * non-carousel sizes (homePanel = false).
     */
    private fun singleDeviceCard(item: FoundDeviceDialogItem): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    positionAbsolute()
                    top(ctx.attr.dialogHeight * 0.113464445f)
                    left(getWdp(24))
                    width(ctx.dialogContentWidth() - getWdp(48))
                    height(ctx.attr.dialogHeight * 0.688351f)
                    borderRadius(getWdp(30))
                    backgroundColor(ctx.colors.grey_1a)
                    alignItemsCenter()
                }
                ctx.deviceCardContent(item, homePanel = false).invoke(this)
            }
        }
    }

    private fun multipleDeviceCards(): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    positionAbsolute()
                    top(ctx.attr.dialogHeight * 0.17246597f)
                    width(ctx.dialogContentWidth())
                    height(ctx.attr.dialogHeight * 0.602118f)
                    // The container lets the neighbouring pages show past its bounds, while the
                    // PageList itself sets overflow(false).
                    overflow(true)
                }
                PageList {
                    attr {
                        val itemWidth = getWdp(282f)
                        // Centres the current 282-wide page. For example, a content width of 500
                        // gives a left margin of (500 − 282) / 2 = 109, leaving part of each
                        // neighbouring page visible.
                        marginLeft((ctx.dialogContentWidth() - itemWidth) / 2f)
                        pageDirection(true)
                        pageItemWidth(itemWidth)
                        pageItemHeight(ctx.attr.dialogHeight * 0.51437217f)
                        // Read when the list is built, so the carousel opens on the current
                        // selection, for example after syncDeviceItems clamped it.
                        defaultPageIndex(ctx.selectedDeviceIndex)
                        offscreenPageLimit(1)
                        keepItemAlive(true)
                        overflow(false)
                    }
                    event {
                        pageIndexDidChanged {
                            // If the payload is not a JSONObject, page is null and index 0 is
                            // used. updateSelectedDevice clamps whatever comes through.
                            val page = it as? JSONObject
                            ctx.updateSelectedDevice(page?.optInt("index") ?: 0)
                        }
                    }
                    // Each page is 282 wide. The inner card is 266 wide at left 8, leaving 8 on
                    // each side (8 + 266 + 8 = 282) as the gap between cards.
                    vforIndex({ ctx.attr.deviceItems }) { item, _, _ ->
                        View {
                            attr {
                                width(getWdp(282f))
                                height(ctx.attr.dialogHeight * 0.51437217f)
                            }
                            View {
                                attr {
                                    positionAbsolute()
                                    left(getWdp(8f))
                                    width(getWdp(266f))
                                    height(ctx.attr.dialogHeight * 0.51437217f)
                                    borderRadius(getWdp(24))
                                    backgroundColor(ctx.colors.grey_1a)
                                    alignItemsCenter()
                                }
                                ctx.deviceCardContent(item, homePanel = true).invoke(this)
                            }
                        }
                    }
                }
                // Page indicator: the selected dot is wider and highlighted.
                View {
                    attr {
                        positionAbsolute()
                        // The dot row sits inside the carousel container, below the 0.514
                        // dialogHeight pages that start at its top.
                        top(ctx.attr.dialogHeight * 0.5779123f)
                        width(ctx.dialogContentWidth())
                        height(getHdp(10))
                        flexDirectionRow()
                        justifyContentCenter()
                        alignItemsCenter()
                    }
                    vforIndex({ ctx.attr.deviceItems }) { _, index, _ ->
                        View {
                            attr {
                                // Foldables size the dot height with getHdp instead of getWdp, so
                                // the other dimension scales it there.
                                val dotHeight = if (UIAdapter.isFold()) getHdp(8) else getWdp(8)
                                // The selected dot is 30 wdp wide and the others 8. Because this
                                // reads selectedDeviceIndex, each page change reshapes the row.
                                width(getWdp(if (ctx.selectedDeviceIndex == index) 30 else 8))
                                height(dotHeight)
                                margin(left = getWdp(3), right = getWdp(3))
                                borderRadius(getWdp(4))
                                backgroundColor(if (ctx.selectedDeviceIndex == index) ctx.colors.jalralor_red else Color(0xFFC9D0D9))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * cardHeight repeats the height each caller gives its card (0.51437217 for carousel pages,
     * 0.688351 for the single card). Every top and bottom below is therefore a fraction of the
     * card, not of the dialog.
     */
    private fun deviceCardContent(item: FoundDeviceDialogItem, homePanel: Boolean): ViewBuilder {
        val ctx = this
        return {
            val cardHeight = ctx.attr.dialogHeight * if (homePanel) 0.51437217f else 0.688351f
            Text {
                attr {
                    positionAbsolute()
                    // Name and scan name are single-line and inset 12 wdp, so long names stay
                    // inside the card width.
                    top(cardHeight * if (homePanel) 0.05882353f else 0.05934066f)
                    left(getWdp(12))
                    right(getWdp(12))
                    text(item.deviceName)
                    fontSize(getWsp(if (homePanel) 16 else 20))
                    color(ctx.colors.mainTextColor)
                    textAlignCenter()
                    useDpFontSizeDim(true)
                    lines(1)
                }
            }
            Text {
                attr {
                    positionAbsolute()
                    top(cardHeight * if (homePanel) 0.14117648f else 0.13626374f)
                    left(getWdp(12))
                    right(getWdp(12))
                    text(item.scanName)
                    fontSize(getWsp(if (homePanel) 12 else 16))
                    color(ctx.colors.grey_4)
                    textAlignCenter()
                    useDpFontSizeDim(true)
                    lines(1)
                }
            }
            // A null or blank URL shows fallbackBadge as large centred text instead of an image.
            if (!item.imageUrl.isNullOrBlank()) {
                Image {
                    attr {
                        positionAbsolute()
                        left(if (homePanel) getWdp(16) else getWdp(24))
                        right(if (homePanel) getWdp(16) else getWdp(24))
                        top(cardHeight * if (homePanel) 0.22941177f else 0.21098901f)
                        bottom(cardHeight * if (homePanel) 0.052941177f else 0.052747253f)
                        // The non-null assertion relies on the isNullOrBlank check above.
                        src(item.imageUrl!!)
                        resizeContain()
                    }
                }
            } else {
                Text {
                    attr {
                        text(item.fallbackBadge)
                        fontSize(getWsp(if (homePanel) 42 else 56))
                        color(Color(0xFFBCC6D3))
                        useDpFontSizeDim(true)
                        positionAbsolute()
                        alignSelfCenter()
                        top(cardHeight * if (homePanel) 0.42647058f else 0.46153846f)
                    }
                }
            }
        }
    }

    /**
     * For example, with 5 items a nextIndex of 7 becomes 4 and -1 becomes 0. If the clamped index
     * equals the current one, nothing is stored or reported, so repeated page events for the same
     * page notify once. An empty list returns early, leaving the selection untouched.
     */
    internal fun updateSelectedDevice(nextIndex: Int) {
        if (attr.deviceItems.isEmpty()) {
            return
        }
        val normalizedIndex = nextIndex.coerceIn(0, attr.deviceItems.lastIndex)
        if (selectedDeviceIndex == normalizedIndex) {
            return
        }
        selectedDeviceIndex = normalizedIndex
        event.selectionChangedHandler?.invoke(normalizedIndex)
        KLog.i("FoundDeviceDialogView", "切换发现设备轮播：index=$normalizedIndex count=${attr.deviceItems.size}")
    }

    /**
     * The buttons sit 24 wdp from each edge with a 16 wdp gap, so 2w + 16 = width − 48 and w =
     * (width − 64) / 2. For example, 500 gives 218 per button. Widths under 64 give 0 rather than
     * a negative size.
     */
    private fun foundButtonWidth(): Float {
        return ((dialogContentWidth() - getWdp(64)) / 2f).coerceAtLeast(0f)
    }
}
