/*
 * Builds a vertical wheel picker on a Scroller. Blank rows, countPerScreen / 2 of them, pad each
 * end of the items, so a content offset of n × itemHeight puts item n in the middle row.
 * scrollOffset rounds any content offset to the nearest row boundary inside the scrollable range,
 * and the scroll, click, scrollEnd and didAppear handlers all turn offsets into indices through it
 * or the same row arithmetic. The observable centerItemIndex restyles the middle row, and
 * dispatchDragEndEvent reports selections as text plus index. Local variables captured by the
 * handlers hold the last reported indices and a snapping flag, so one selection is not reported
 * again at each scroll end. Optional divider lines and a label sit over the scroller with absolute
 * positions.
 */
package com.example.sihookuiklydemo.base

import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.event.didAppear
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.timer.setTimeout
import com.tencent.kuikly.core.views.Scroller
import com.tencent.kuikly.core.views.SpringAnimation
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Wheel picker over itemList; defaultIndex, when it is in range, is the item shown first, and null
 * is treated as 0 for the initial highlight.
 */
class MyScrollPickerView(
    val itemList: List<String>,
    val defaultIndex: Int?
) : ComposeView<MyScrollPickerViewAttr, MyScrollPickerViewEvent>() {

    /**
     * Index into itemList, not into the padded list, of the highlighted row; each row compares its
     * own position with this value plus paddingCount.
     */
    var centerItemIndex by observable(0)
    override fun createEvent(): MyScrollPickerViewEvent {
        return MyScrollPickerViewEvent()
    }

    override fun createAttr(): MyScrollPickerViewAttr {
        return MyScrollPickerViewAttr()
    }

    /**
     * Rounds offset to the nearest row top and clamps it to the range 0 to (listSize −
     * countPerScreen) × itemHeight. Example with itemHeight 40, countPerScreen 5 and listSize 14:
     * offset 61 gives 1.525 + 0.5, which truncates to 2, so 80; offset 59 gives 1; and a bounce
     * offset of −70 gives −1, clamped to 0.
     */
    fun scrollOffset(offset: Float, listSize: Int): Float {
        // A zero or negative height would make the division meaningless, so every offset snaps to
        // the start instead.
        if (attr.itemHeight <= 0f) {
            KLog.i("MyScrollPicker", "选项高度无效，吸附位置回退到列表起点")
            return 0f
        }
        val rawIndex = ((offset / attr.itemHeight) + 0.5f).toInt()
        // max(0, …) keeps the limit at 0 when there are fewer rows than fit on screen.
        val maxOffset = max(0f, (listSize - attr.countPerScreen) * attr.itemHeight)
        return min(max(0f, rawIndex * attr.itemHeight), maxOffset)
    }

    /**
     * Estimates the widest label as longest character count × the larger of the two font sizes ×
     * labelTextWidthFactor; for example, 4 characters at 20 with factor 1.0 give 80. It counts
     * characters and measures no text.
     */
    private fun maxItemTextWidth(): Float {
        val maxLength = itemList.fold(0) { acc, item -> max(acc, item.length) }
        return maxLength * max(attr.itemFontSize, attr.itemFontSizeCenter) * attr.labelTextWidthFactor
    }

    /**
     * Sizes are read once here; the scroll, didAppear and scrollEnd handlers read attr.itemHeight
     * again each time they fire, while click, the dividers and the label use these captured
     * values.
     */
    override fun body(): ViewBuilder {
        val viewRef = this
        val itemHeight = attr.itemHeight
        val itemWidth = attr.itemWidth
        // The viewport shows exactly countPerScreen rows.
        val scrollerHeight = attr.countPerScreen * itemHeight
        val scrollerWidth = if (attr.pickerWidth > 0f) attr.pickerWidth else itemWidth
        // Integer division, so 5 rows per screen give 2 blank rows above and below the items.
        val paddingCount = attr.countPerScreen / 2


        // Sets the highlight before the rows are built, so the first layout already styles the
        // default row.
        centerItemIndex = defaultIndex ?: 0
        return {
            View {
                attr {
                    width(scrollerWidth)
                    height(scrollerHeight)
                    allCenter()
                }
                // 列表数据
                val finalList = arrayListOf(
                    *Array(paddingCount) { "" },
                    *viewRef.itemList.toTypedArray(),
                    *Array(paddingCount) { "" }
                )

                // Counts the padding rows too; scrollOffset needs this total to find the last
                // reachable offset.
                val finalListSize = finalList.size
                // Last index reported by the scroll handler. The upper bound is coerced to at
                // least 0 because an empty list has lastIndex −1, and coerceIn throws when its
                // minimum exceeds its maximum.
                var lastCenterChangedIndex = (defaultIndex ?: 0).coerceIn(0, viewRef.itemList.lastIndex.coerceAtLeast(0))
                // Last index reported by click or scrollEnd, so a scroll that settles on the same
                // row reports nothing new.
                var lastCommittedIndex = lastCenterChangedIndex
                // True from the moment scrollEnd starts a spring snap until the scrollEnd that the
                // snap itself produces.
                var isSnapping = false

                Scroller {
                    val scrollerRef = this
                    attr {
                        showScrollerIndicator(false)
                        width(scrollerWidth)
                        height(scrollerHeight)
                        flexDirectionColumn()
                        allCenter()
                        bouncesEnable(true)
                    }

                    event {
                        scroll { params ->
                            if (viewRef.attr.itemHeight <= 0f) return@scroll

                            // Uses the snapped offset, so the reported index changes when the
                            // offset crosses a row's midpoint rather than its top.
                            val newIndex = (viewRef.scrollOffset(
                                params.offsetY,
                                finalListSize
                            ) / viewRef.attr.itemHeight).toInt()

                            // Reports while the scroller is still moving; scrollEnd keeps its own
                            // lastCommittedIndex, so a listener can get the same index from both
                            // paths.
                            if (newIndex != lastCenterChangedIndex) {
                                lastCenterChangedIndex = newIndex
                                viewRef.event.dispatchDragEndEvent(
                                    finalList[paddingCount + newIndex],
                                    newIndex
                                )
                            }

                        }

                        didAppear {
                            val defaultIndexValue = viewRef.defaultIndex
                            // Immediate mode needs a non-null default inside itemList; otherwise
                            // control falls to the delayed branch.
                            if (viewRef.attr.showDefaultValueImmediately && defaultIndexValue != null && viewRef.itemList.indices.contains(defaultIndexValue)) {
                                val targetOffset = viewRef.attr.itemHeight * defaultIndexValue
                                // 直接设置偏移量显示默认值，最后一项的偏移略减 0.1
                                val adjustedOffset =
                                    if (defaultIndexValue == viewRef.itemList.lastIndex) {
                                        // scrollOffset still rounds this offset back to the same
                                        // index, because (n × h − 0.1) / h + 0.5 truncates to n.
                                        targetOffset - 0.1f
                                    } else {
                                        targetOffset
                                    }
                                // The false flag jumps without animation, so the default shows as
                                // soon as the view appears.
                                scrollerRef.setContentOffset(0f, adjustedOffset, false)
                                viewRef.centerItemIndex = defaultIndexValue
                                // finalList[default + paddingCount] is the same string as
                                // itemList[default].
                                viewRef.event.dispatchDragEndEvent(finalList[defaultIndexValue + paddingCount], defaultIndexValue)
                                KLog.i(
                                    "MyScrollPicker",
                                    "弹框默认值已直接定位，选中索引：${defaultIndexValue}"
                                )
                            } else if (defaultIndexValue != null && defaultIndexValue > 0 && defaultIndexValue < viewRef.itemList.size) {
                                // Index 0 skips this branch: the offset is already zero, and no
                                // event is dispatched here.
                                setTimeout(180) {
                                    if (viewRef.attr.animatedToSelected) {
                                        KLog.i(
                                            "MyScrollPicker",
                                            "默认值开始动画定位，选中索引：${defaultIndexValue}"
                                        )
                                        val targetOffset = viewRef.attr.itemHeight * defaultIndexValue
                                        // 动画定位到默认值，最后一项的偏移略减 0.1
                                        val adjustedOffset =
                                            if (defaultIndexValue == viewRef.itemList.size - 1) {
                                                targetOffset - 0.1f
                                            } else {
                                                targetOffset
                                            }
                                        // The spring does not set centerItemIndex; the scrollEnd
                                        // that follows the animation does.
                                        scrollerRef.setContentOffset(
                                            0f,
                                            adjustedOffset,
                                            true,
                                            SpringAnimation(200, 1f, 1f)
                                        )
                                    } else {
                                        // Without animation the offset is the plain row multiple,
                                        // with no 0.1 adjustment.
                                        scrollerRef.setContentOffset(
                                            0f,
                                            viewRef.attr.itemHeight * defaultIndexValue,
                                            false
                                        )
                                    }
                                    // Dispatched as soon as the move starts, not when the
                                    // animation ends.
                                    viewRef.event.dispatchDragEndEvent(finalList[defaultIndexValue + paddingCount], defaultIndexValue)
                                }
                            }
                        }

                        // Subtracting the remainder within the row gives the clicked row's top,
                        // and subtracting paddingCount more rows moves that row to the center. With
                        // paddingCount 2 and itemHeight 40, y 250 gives 250 - 80 - 10 = 160, which is index 4.
                        click { params ->
                            val clickOffset = max(
                                0f,
                                params.y - paddingCount * itemHeight - (params.y.toInt() % itemHeight)
                            )
                            // Clamps to the same upper limit as scrollOffset, (finalListSize −
                            // countPerScreen) × itemHeight, so a tap near the bottom centers at
                            // most the last item.
                            val targetOffset = min(
                                clickOffset, finalListSize *
                                        itemHeight -
                                        viewRef.attr.countPerScreen *
                                        itemHeight
                            )
                            scrollerRef.setContentOffset(0f, targetOffset, true)
                            // With the example above, offset 160 over height 40 gives index 4,
                            // meaning itemList[4].
                            val clickIndex = (targetOffset / itemHeight).toInt()
                            viewRef.centerItemIndex = clickIndex
                            // Recorded before the animated scroll finishes, so the scrollEnd that
                            // ends on this row does not report it again.
                            lastCommittedIndex = clickIndex
                            KLog.i("MyScrollPicker", "点击选择完成，选中索引：${clickIndex}")
                            viewRef.event.dispatchDragEndEvent(finalList[paddingCount + clickIndex], clickIndex)
                        }

                        dragBegin {
                            // A new drag cancels any snap in progress, so the next scrollEnd is
                            // handled as a fresh stop and may start its own snap.
                            isSnapping = false
                        }

                        dragEnd { params ->
                            KLog.i(
                                "MyScrollPicker",
                                "手势已结束，等待惯性滚动完成，当前偏移：${params.offsetY}"
                            )
                        }

                        // Either starts a spring snap to the nearest row or reports the settled
                        // row. Example with height 40: a stop at 95 snaps to 80; the snap's own
                        // scrollEnd, arriving with isSnapping set, then reports index 2 if it
                        // differs from the last one.
                        scrollEnd { params ->
                            val targetOffset = viewRef.scrollOffset(params.offsetY, finalListSize)
                            // When itemHeight is 0, scrollOffset returns 0 and 0f / 0f is NaN,
                            // which toInt turns into index 0.
                            val newIndex = (targetOffset / viewRef.attr.itemHeight).toInt()
                            val shouldSnap = abs(params.offsetY - targetOffset) > 0.1f
                            // Moves the highlight at once, before any snap animation has finished.
                            viewRef.centerItemIndex = newIndex

                            // A stop within 0.1 of a row boundary counts as settled and needs no
                            // snap.
                            if (shouldSnap && !isSnapping) {
                                isSnapping = true
                                scrollerRef.setContentOffset(
                                    0f,
                                    targetOffset,
                                    true,
                                    SpringAnimation(180, 1f, 1f)
                                )
                                KLog.i(
                                    "MyScrollPicker",
                                    "惯性滚动结束，开始吸附到索引：${newIndex}，目标偏移：${targetOffset}"
                                )
                            } else if (isSnapping) {
                                // This scrollEnd comes from the snap animation, so the row is
                                // final and is reported only if it changed.
                                isSnapping = false
                                if (newIndex != lastCommittedIndex) {
                                    lastCommittedIndex = newIndex
                                    viewRef.event.dispatchDragEndEvent(finalList[paddingCount + newIndex], newIndex)
                                    KLog.i("MyScrollPicker", "吸附完成，选中索引：${newIndex}")
                                }
                            } else if (newIndex != lastCommittedIndex) {
                                // The stop was already on a row boundary, so the row is reported
                                // without snapping.
                                lastCommittedIndex = newIndex
                                viewRef.event.dispatchDragEndEvent(finalList[paddingCount + newIndex], newIndex)
                                KLog.i("MyScrollPicker", "滑动选择完成，选中索引：${newIndex}")
                            }

                        }
                    }

                    // One fixed-size row per padded entry; the blank padding rows render empty
                    // text.
                    finalList.forEachIndexed { i, item ->
                        // 每一行文本
                        View {
                            attr {
                                size(
                                    viewRef.attr.itemWidth,
                                    viewRef.attr.itemHeight
                                )
                                allCenter()
                                backgroundColor(viewRef.attr.itemBackGroundColor)
                            }
                            Text {
                                attr {
                                    text(item)
                                    useDpFontSizeDim(true)
                                    minWidth(viewRef.attr.itemWidth)
                                    textAlignCenter()
                                    autoDarkEnable(false)
                                    // centerItemIndex is observable and read inside this attr
                                    // block, so the row changes font size and color when the
                                    // selection moves.
                                    fontSize(if (i == viewRef.centerItemIndex + paddingCount) viewRef.attr.itemFontSizeCenter else viewRef.attr.itemFontSize)
                                    color(
                                        if (i == viewRef.centerItemIndex + paddingCount) {
                                            viewRef.attr.itemTextColorCenter
                                        } else {
                                            viewRef.attr.itemTextColor
                                        }
                                    )
                                }
                            }
                        }

                    }
                }

                // showGradientDivider takes priority: it forces a gradient and swaps in its own
                // height, margin and color stops, while showDivider alone uses the plain divider
                // fields.
                val showAnyDivider = viewRef.attr.showDivider || viewRef.attr.showGradientDivider
                val useGradientBackground = viewRef.attr.dividerUseGradient || viewRef.attr.showGradientDivider
                val dividerHeight = if (viewRef.attr.showGradientDivider) viewRef.attr.gradientDividerHeight else viewRef.attr.dividerHeight
                val dividerMargin = if (viewRef.attr.showGradientDivider) viewRef.attr.gradientDividerMarginHorizontal else viewRef.attr.dividerMarginHorizontal
                val dividerStartStop = if (viewRef.attr.showGradientDivider) viewRef.attr.gradientStartColorStop else viewRef.attr.dividerGradientStartColorStop
                val dividerCenterStop = if (viewRef.attr.showGradientDivider) viewRef.attr.gradientCenterColorStop else viewRef.attr.dividerGradientCenterColorStop
                val dividerEndStop = if (viewRef.attr.showGradientDivider) viewRef.attr.gradientEndColorStop else viewRef.attr.dividerGradientEndColorStop
                if (showAnyDivider) {
                    // 选中项上下两条分割线
                    View {
                        attr {
                            if (useGradientBackground) {
                                backgroundLinearGradient(
                                    viewRef.attr.dividerGradientDirection,
                                    dividerStartStop,
                                    dividerCenterStop,
                                    dividerEndStop
                                )
                            } else {
                                backgroundColor(viewRef.attr.dividerColor)
                            }
                            height(dividerHeight)
                            positionAbsolute()
                            // paddingCount × itemHeight is the top edge of the middle row.
                            top(paddingCount * itemHeight)
                            left(dividerMargin)
                            right(dividerMargin)
                        }
                    }
                    View {
                        attr {
                            if (useGradientBackground) {
                                backgroundLinearGradient(
                                    viewRef.attr.dividerGradientDirection,
                                    dividerStartStop,
                                    dividerCenterStop,
                                    dividerEndStop
                                )
                            } else {
                                backgroundColor(viewRef.attr.dividerColor)
                            }
                            height(dividerHeight)
                            positionAbsolute()
                            // One row lower, this line marks the bottom edge of the middle row.
                            top((paddingCount + 1) * itemHeight)
                            left(dividerMargin)
                            right(dividerMargin)
                        }
                    }
                }

                if (viewRef.attr.showLabel) {
                    // A positive labelAnchorWidth is used as given; otherwise the estimate from
                    // maxItemTextWidth stands in for the centered item text width.
                    val labelAnchorWidth = if (viewRef.attr.labelAnchorWidth > 0f) {
                        viewRef.attr.labelAnchorWidth
                    } else {
                        maxItemTextWidth()
                    }
                    // A negative labelLeft selects automatic placement: half the scroller width
                    // plus half the anchor width puts the label after the right edge of the
                    // centered text. With width 200 and anchor 80 that is 140 plus
                    // labelMarginLeft.
                    val labelLeft = if (viewRef.attr.labelLeft >= 0f) {
                        viewRef.attr.labelLeft
                    } else {
                        (labelAnchorWidth + scrollerWidth) / 2f + viewRef.attr.labelMarginLeft
                    }
                    // Automatic top centers the label by font size in the middle row; with
                    // paddingCount 2, height 40 and font 16 it is 80 + 12 = 92.
                    val labelTop = if (viewRef.attr.labelTop >= 0f) {
                        viewRef.attr.labelTop
                    } else {
                        (paddingCount * itemHeight) + ((itemHeight - viewRef.attr.labelFontSize) / 2f)
                    }
                    Text {
                        attr {
                            positionAbsolute()
                            text(viewRef.attr.labelText)
                            left(labelLeft)
                            top(labelTop)
                            fontSize(viewRef.attr.labelFontSize)
                            useDpFontSizeDim(true)
                            color(viewRef.attr.labelTextColor)
                        }
                    }
                }
            }
        }
    }

}
