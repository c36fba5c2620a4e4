/*
 * Shows a bottom sheet for picking a desk height, either in centimetres (67 to 120) or in feet and
 * inches, and reports the choice through confirm or cancel handlers on its event object. Once the
 * view is laid out it sets animated to true, which dims the backdrop and slides the sheet in.
 * Every way of closing it (backdrop tap, Cancel, Confirm) sets animated back to false. A handler
 * runs only when that closing animation completes, and isConfirm together with attr.heightUnit
 * decides which one runs. The pickers keep their choices as indices into option lists that are
 * built in created().
 */
package com.example.myapplication.base

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.MyScrollPicker
import com.example.sihookuiklydemo.ble.getNewFloatPx
import com.example.sihookuiklydemo.utils.getCancelText
import com.example.sihookuiklydemo.utils.getConfirmText
import com.example.sihookuiklydemo.utils.getLanguage
import com.tencent.kuikly.core.base.Animation
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.Translate
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.Button

class DeskHeightActionSheetView : ComposeView<DeskHeightActionSheetViewAttr, DeskHeightActionSheetEvent>() {
    /**
     * Drives both the backdrop dimming and the sheet slide: going from false to true opens the
     * sheet, and going from true to false closes it and leads to a result handler once the
     * animation completes.
     */
    var animated by observable(false)
    /**
     * Index into list. It is -1 when attr.currentValue is not one of the listed heights, and then
     * the metric confirm reports null unless the user drags the picker.
     */
    private var chooseIdx by observable(0) // metric
    /**
     * Text of the centre item after the last drag. It stays empty until a drag happens, and
     * confirm reads chooseIdx instead of this.
     */
    internal var chooseValue by observable("")
        private set
    /**
     * Unlike chooseIdx, these are plain fields, so writing them triggers no reactive update. They
     * are only read when the pickers are built and when confirm fires.
     */
    private var chooseFtIndex: Int = 0 // imperial
    private var chooseInIndex: Int = 0 // imperial
    /**
     * Only the Confirm button sets this. The backdrop and Cancel leave it false, so the completion
     * callback calls the cancel handler.
     */
    var isConfirm by observable(false)
    /**
     * Centimetre options stored as strings, 67 to 120 inclusive, which gives 54 entries.
     */
    private var list by observableList<String>()
    /**
     * One-item list holding the unit text shown beside the centimetre picker.
     */
    private var laber by observableList<String>()
    private var ftLabel = arrayListOf<String>()
    private var inLabel = arrayListOf<String>()
    private var ftData = arrayListOf<String>()
    private var inData = arrayListOf<String>()
    var chooseFtValue: String = ""
        private set
    var chooseInValue: String = ""
        private set
    override fun created() {
        super.created()
        for (i in 67..120) {
            list.add(i.toString())
        }
        // indexOf returns -1 for a value that is not listed. For example, "75" gives index 8, but
        // "121" gives -1.
        attr.currentValue?.let { chooseIdx = list.indexOf(it) }
        ftLabel.add(getLanguage("common_unit_foot", "英尺"))
        inLabel.add(getLanguage("common_unit_inch", "英寸"))

        for (i in 2 until 4) {  //2-3 foot  range
            ftData.add("$i")
        }
        for (i in 0 until 12) {  //0-11 inch  range
            inData.add("$i")
        }
        // The same -1 rule applies here: a foot value of "4" or an inch value of "12" falls
        // outside the lists, so confirm reports null for that part.
        attr.chooseFtValue?.let { chooseFtIndex = ftData.indexOf(it) }
        attr.chooseInValue?.let { chooseInIndex = inData.indexOf(it) }
        laber.add("cm")
    }

    override fun createEvent(): DeskHeightActionSheetEvent {
        return DeskHeightActionSheetEvent()
    }

    override fun createAttr(): DeskHeightActionSheetViewAttr {
        return DeskHeightActionSheetViewAttr()
    }

    override fun body(): ViewBuilder {
        val ctx = this
        return {
            attr {
                // Fills the whole parent and pushes the sheet to the bottom. This full-size layer
                // is the backdrop whose tap closes the sheet.
                absolutePosition(0f, 0f, 0f, 0f)
                justifyContentFlexEnd()
                if (ctx.animated) {
                    backgroundColor(Color(0, 0, 0, 0.5f))
                } else {
                    backgroundColor(Color(0, 0, 0, 0f))
                }
                // Keyed on animated, so the switch between the two backdrop colours above is
                // animated rather than instant.
                animation(Animation.springEaseIn(0.5f, 0.92f, 1f), ctx.animated)
            }
            event {
                click {
                    ctx.animated = false
                }
                // Fires after both the opening and the closing animation. Only the closing one
                // (animated false) dispatches, so handlers run once the sheet has left the screen.
                animationCompletion {
                    if (ctx.animated.not()) {
                        if (ctx.isConfirm) {
                            //confirm callback
                            if(ctx.attr.heightUnit==1)
                            {
                                // getOrNull plus toIntOrNull turn a -1 index into null instead of
                                // throwing. For example, chooseFtIndex 1 and chooseInIndex 5
                                // report 3 and 5.
                                ctx.event.getConfirmImUnitClickHandler()?.invoke(ctx.ftData.getOrNull(ctx.chooseFtIndex)?.toIntOrNull(),ctx.inData.getOrNull(ctx.chooseInIndex)?.toIntOrNull())}
                                else{
                                // Reached for every heightUnit other than 1, including values for
                                // which neither picker is shown.
                                ctx.event.getConfirmClickHandler()?.invoke(ctx.list.getOrNull(ctx.chooseIdx)?.toIntOrNull())
                            }
                        } else {
                            //cancel callback
                            ctx.event.getCancelClickHandler()?.invoke()
                        }
                    }
                }
            }
            View {
                View {
                    attr {
                        alignSelfCenter()
                        backgroundColor(0xFFE0E2E7)
                        size(40f, 3f)
                        marginTop(6f)
                        borderRadius(3f)
                    }
                }
                event {
                    // Gives the sheet its own click handler, so taps inside it are handled here
                    // rather than by the backdrop's dismiss handler.
                    click {}
                }
                attr {
                    backgroundColor((pager as BasePager).theme.colors.background)
                    paddingBottom(30f)
                    borderRadius(16f)
                    if (ctx.animated) {
                        transform(Translate(0f, 0f))
                    } else {
                        // Translate takes fractions of the view's own size, so 1f pushes the sheet
                        // down by its full height when closed, and 0f brings it into place.
                        transform(Translate(0f, 1f))
                    }
                    animation(Animation.springEaseIn(0.5f, 0.92f, 1f), ctx.animated)
                }
                Text {
                    attr {
                        text(ctx.attr.title.toString())
                        useDpFontSizeDim(true)
                        fontSize(17f)
                        marginTop(16f)
                        alignSelfCenter()
                        color((pager as BasePager).theme.colors.mainTextColor)
                    }
                }
                // At most one picker is shown: heightUnit 0 gives the metric picker, 1 gives the
                // imperial picker, and any other value shows neither.
                vif({ ctx.attr.heightUnit == 0 }) {
                    ctx.metricPicker().invoke(this)
                }
                vif({ ctx.attr.heightUnit == 1 }) {
                    ctx.imperialPicker().invoke(this)
                }
                View {
                    attr {
                        flexDirectionRow()
                        marginTop(8f)
                    }
                    Button {
                        attr {
                            titleAttr {
                                text(getCancelText())
                                color((pager as BasePager).theme.colors.mainTextColor)
                                useDpFontSizeDim(true)
                            }
                            // The three horizontal margins (16 left and 16 right of Cancel, 16
                            // right of Confirm) add up to the 48 subtracted here. For example, on
                            // a 375-wide page where getNewFloatPx(48f) gives 48, each button is
                            // 163.5 wide.
                            size((ctx.pagerData.pageViewWidth - getNewFloatPx(48f)) / 2f, getNewFloatPx(45f))
                            marginRight(getNewFloatPx(16f))
                            marginLeft(getNewFloatPx(16f))
                            borderRadius(getNewFloatPx(25f))
                            backgroundColor((pager as BasePager).theme.colors.grey_1a)

                        }
                        event {
                            click {
                                ctx.animated = false
                            }
                        }
                    }
                    Button {
                        attr {
                            titleAttr {
                                text(getConfirmText())
                                color(Color.WHITE)
                                useDpFontSizeDim(true)
                            }
                            marginRight(getNewFloatPx(16f))
                            size((ctx.pagerData.pageViewWidth - getNewFloatPx(48f)) / 2f, getNewFloatPx(45f))
                            backgroundColor(Color.RED)

                            borderRadius(getNewFloatPx(25f))
                        }
                        event {
                            click {
                                ctx.animated = false
                                // Both flags are set in the same click, so isConfirm is already
                                // true when the closing animation completes.
                                ctx.isConfirm = true
                            }
                        }
                    }
                }

            }
        }
    }
    fun metricPicker(): ViewBuilder {
        var ctx = this
        return {
            View {
                attr {
                    flexDirectionRow()
                    allCenter()
                    marginTop(24f)
                    marginBottom(24f)
                }
                // chooseIdx is the picker's starting index. A drag writes back the new index, and
                // that index is what confirm reads.
                MyScrollPicker(ctx.list, ctx.chooseIdx) {
                    attr {
                        borderRadius(8f)
                        itemWidth = getNewFloatPx(80f)
                        itemHeight = getNewFloatPx(50f)
                        countPerScreen = 5
                        itemBackGroundColor = Color.TRANSPARENT
                        animatedToSelected = false
                        itemTextColorCenter = (pager as BasePager).theme.colors.mainTextColor
                        alignSelfCenter()
                    }
                    event {
                        dragEndEvent { centerValue, i ->
                            ctx.chooseIdx = i
                            ctx.chooseValue = centerValue
                        }
                    }
                }
                // Single "cm" entry acting as a unit label. Its drag end records nothing.
                MyScrollPicker(ctx.laber) {
                    attr {
                        borderRadius(8f)
                        itemWidth = getNewFloatPx(30f)
                        itemHeight = getNewFloatPx(50f)
                        countPerScreen = 5
                        itemBackGroundColor = Color.TRANSPARENT
                        itemTextColorCenter = (pager as BasePager).theme.colors.mainTextColor
                        alignSelfCenter()
                    }
                    event {
                        dragEndEvent { centerValue, i ->

                        }
                    }
                }
            }
        }
    }
    fun imperialPicker(): ViewBuilder {
        var ctx = this
        return {
            View {
                attr {
                    flexDirectionRow()
                    allCenter()
                    marginTop(24f)
                    marginBottom(24f)
                }
                // Same layout as the metric row: a number picker followed by a one-item unit
                // label, once for feet and once for inches.
                MyScrollPicker(ctx.ftData, ctx.chooseFtIndex) {
                    attr {
                        borderRadius(8f)
                        itemWidth = getNewFloatPx(80f)
                        itemHeight = getNewFloatPx(50f)
                        countPerScreen = 5
                        itemBackGroundColor = Color.TRANSPARENT
                        animatedToSelected = false
                        itemTextColorCenter = (pager as BasePager).theme.colors.mainTextColor
                        alignSelfCenter()
                    }
                    event {
                        // The lambda parameter shadows the field, so the ctx prefix is what makes
                        // this write go to the view's own chooseFtIndex.
                        dragEndEvent { centerValue, chooseFtIndex ->
                            ctx.chooseFtIndex = chooseFtIndex
                            ctx.chooseFtValue = centerValue
                        }
                    }
                }
                MyScrollPicker(ctx.ftLabel) {
                    attr {
                        borderRadius(8f)
                        itemWidth = getNewFloatPx(40f)
                        itemHeight = getNewFloatPx(50f)
                        countPerScreen = 5
                        itemBackGroundColor = Color.TRANSPARENT
                        itemTextColorCenter = (pager as BasePager).theme.colors.mainTextColor
                        alignSelfCenter()
                    }
                    event {
                        dragEndEvent { centerValue, i ->

                        }
                    }
                }
                // Starts at chooseInIndex, the position of attr.chooseInValue within 0 to 11, or
                // -1 when that value is not listed.
                MyScrollPicker(ctx.inData, ctx.chooseInIndex) {
                    attr {
                        borderRadius(8f)
                        itemWidth = getNewFloatPx(80f)
                        itemHeight = getNewFloatPx(50f)
                        countPerScreen = 5
                        itemBackGroundColor = Color.TRANSPARENT
                        animatedToSelected = false
                        itemTextColorCenter = (pager as BasePager).theme.colors.mainTextColor
                        alignSelfCenter()
                    }
                    event {
                        // As with feet, the parameter shadows the field, and ctx selects the
                        // view's chooseInIndex.
                        dragEndEvent { centerValue, chooseInIndex ->
                            ctx.chooseInIndex = chooseInIndex
                            ctx.chooseInValue = centerValue
                        }
                    }
                }
                MyScrollPicker(ctx.inLabel) {
                    attr {
                        borderRadius(8f)
                        itemWidth = getNewFloatPx(60f)
                        itemHeight = getNewFloatPx(50f)
                        countPerScreen = 5
                        itemBackGroundColor = Color.TRANSPARENT
                        itemTextColorCenter = (pager as BasePager).theme.colors.mainTextColor
                        alignSelfCenter()
                    }
                    event {
                        dragEndEvent { centerValue, i ->

                        }
                    }
                }
            }
        }
    }

    override fun viewDidLayout() {
        super.viewDidLayout()
        // The open animation starts only after layout, so the transform and colour animate from
        // their closed values instead of appearing already open.
        animated = true
    }

}

/**
 * Adds a new sheet as a child of this container and runs init on it. That is where callers set
 * attr values such as heightUnit and title, and register the confirm and cancel handlers.
 */
fun ViewContainer<*, *>.DeskHeightActionSheetEvent(
    init: DeskHeightActionSheetView.() -> Unit
) {
    addChild(DeskHeightActionSheetView(), init)
}
