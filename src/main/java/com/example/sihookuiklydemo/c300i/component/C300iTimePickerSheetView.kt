/*
 * Shows a number picker sheet next to a fixed minute label, with cancel and confirm buttons. Its
 * values come from attr.dataList, or 1 to 30 when that list is empty. The picker's dragEndEvent
 * keeps chooseIdx and chooseValue current, and confirm passes both to the confirm handler. Every
 * way of closing goes through removeCallback(): a mask tap, either button, a back press or a long
 * enough downward drag. removeCallback() clears animated and unregisters the back press callback,
 * and the cancel handler runs when the closing animation ends. On large screens the sheet is
 * centred with all corners rounded.
 */
package com.example.sihookuiklydemo.c300i.component

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.MyScrollPicker
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.ble.getNewFloatPx
import com.example.sihookuiklydemo.utils.getCancelText
import com.example.sihookuiklydemo.utils.getConfirmText
import com.example.sihookuiklydemo.utils.getLanguage
import com.tencent.kuikly.core.base.Animation
import com.tencent.kuikly.core.base.BackPressCallback
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.Translate
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.ViewRef
import com.tencent.kuikly.core.base.event.PanGestureParams
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.reactive.collection.ObservableList
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.Button

internal class C300iTimePickerSheetView: ComposeView<LanguageActionSheetViewAttr, LanguageActionSheetEvent>() {

    private var ref: ViewRef<DivView>? = null
    /**
     * False until viewDidLayout(); removeCallback() sets it back to false, which starts the close
     * animation.
     */
    var animated: Boolean by observable(false)
    /**
     * Starts at the preselected index set in created() and follows each dragEndEvent.
     */
    private var chooseIdx: Int by observable(0)
    /**
     * Starts at the preselected entry set in created() and follows each dragEndEvent.
     */
    private var chooseValue: String by observable("")
    /**
     * Values shown in the number wheel, filled once in created() by initLanguageList().
     */
    private val languageList: ObservableList<String> by observableList()
    /**
     * Downward drag offset applied to the open sheet; panToDismiss keeps it at 0 or above and
     * resets it to 0 after a short drag.
     */
    var translateY: Float by observable(0f)
    /**
     * Registered in created(); a back press closes the sheet the same way a tap does, and
     * removeCallback() then unregisters this callback.
     */
    private val singleShotBack = object : BackPressCallback() {
        override fun handleOnBackPressed() {
            removeCallback()
        }
    }
    override fun created() {
        super.created()
        KLog.i("C300iTimePickerSheetView", "打开时间选择弹窗：布局=${if (isCenteredLargeScreen()) "大屏居中" else "手机底部"}")
        initLanguageList()
        // The list must be filled before this lookup. getOrNull turns an out-of-range index into
        // an empty value, e.g. index 4 on the default list gives "5" and index 40 gives "".
        chooseIdx = attr.currentIndex
        chooseValue = languageList.getOrNull(chooseIdx) ?: ""
        (pager as BasePager).backPressHandler.addCallback(singleShotBack)
    }

    /**
     * Single exit path for the sheet: it starts the close animation and drops the back press
     * callback, and the cancel handler follows from animationCompletion.
     */
    fun removeCallback() {
        animated = false
        (pager as BasePager).backPressHandler.removeCallback(singleShotBack)
    }

    /**
     * The fallback list "1" to "30" is used only when attr.dataList has no entries; otherwise the
     * attribute's values are shown as they are.
     */
    fun initLanguageList() {
        val list = mutableListOf<String>()
        for (i in 1..30) {
            list.add(i.toString())
        }
        languageList.addAll(if (attr.dataList.size > 0) attr.dataList else list)
    }

    override fun createEvent(): LanguageActionSheetEvent {
        return LanguageActionSheetEvent()
    }

    override fun createAttr(): LanguageActionSheetViewAttr {
        return LanguageActionSheetViewAttr()
    }

    override fun body(): ViewBuilder {
        return {
            attr {
                absolutePosition(0f, 0f, 0f, 0f)
                // Centred on large screens, pinned to the bottom on phones.
                if (isCenteredLargeScreen()) {
                    justifyContentCenter()
                } else {
                    justifyContentFlexEnd()
                }
                alignItemsCenter()
                if (animated) {
                    backgroundColor(Color(0, 0, 0, 0.5f))
                } else {
                    backgroundColor(Color(0, 0, 0, 0f))
                }
                animation(
                    Animation.springEaseIn(0.5f,0.92f,1f),
                    animated
                )
                height(pagerData.pageViewHeight)
            }


            event {
                // A mask tap closes the sheet through the same path as the buttons.
                click {
                    removeCallback()
                }
                // Runs after both opening and closing; only the close, with animated false, calls
                // the cancel handler, and only if one is set.
                animationCompletion {
                    if (!animated) {
                        KLog.i("ActionSheetView","animationCompletion $it")
                        event.cancelClickHandler?.invoke()
                    }
                }
            }

            View {
                ref {
                    this@C300iTimePickerSheetView.ref = it
                }
                View {
                    attr {
                        alignSelfCenter()
                        backgroundColor(0xFFE0E2E7)
                        size(40f, 3f)
                        marginTop(6f)
                        borderRadius(2f)
                    }
                }
                event {
                    click {

                    }
                    // Drags on the panel go to panToDismiss whenever the attribute allows it, and
                    // isCouldPanDismiss always returns true.
                    pan {
                        if (attr.isCouldPanDismiss) panToDismiss(it)
                    }
                }
                attr {
                    width(dialogWidth())
                    backgroundColor((pager as BasePager).theme.colors.background)
                    paddingBottom(30f)
                    // Top corners are always rounded; the bottom corners are rounded only when the
                    // sheet floats in the centre.
                    borderRadius(16f, 16f, if (isCenteredLargeScreen()) 16f else 0f, if (isCenteredLargeScreen()) 16f else 0f)
                    if (animated) {
                        // While open, the last Translate argument carries translateY, so a drag
                        // moves the sheet down. While closed, the sheet is shifted down out of
                        // view, by a larger factor when it is centred.
                        transform(Translate(0f,0f,0f, translateY))
                    } else {
                        transform(Translate(0f,if (isCenteredLargeScreen()) 2f else 1f))
                    }
                    animation(
                        Animation.springEaseIn(0.5f,0.92f,1f),
                        animated
                    )
                }

                Text {
                    attr {
                        text(attr.titleStr)
                        color((pager as BasePager).theme.colors.mainTextColor)
                        fontSize(getNewFloatPx(16f))
                        marginTop(getNewFloatPx(16f))
                        alignSelfCenter()
                        useDpFontSizeDim(true)
                    }
                }
                View {
                    attr {
                        flexDirectionRow()
                        alignSelfCenter()
                    }
                    // Value wheel that starts at attr.currentIndex and shows five rows at a time.
                    MyScrollPicker(languageList, attr.currentIndex) {
                        attr {
                            marginLeft(getNewFloatPx(60f))
                            marginTop(getNewFloatPx(20f))
                            marginBottom(getNewFloatPx(20f))
                            borderRadius(8f)
                            itemWidth = getNewFloatPx(30f)
                            itemHeight = getNewFloatPx(40f)
                            countPerScreen = 5
                            itemBackGroundColor = Color.TRANSPARENT
                            itemTextColorCenter = (pager as BasePager).theme.colors.mainTextColor
                            alignSelfCenter()
                        }

                        event {
                            // Only the end of a drag changes the choice, with y as the entry text
                            // and index as its position; without a drag, the values set in
                            // created() stay.
                            dragEndEvent { y, index ->
                                chooseIdx = index
                                chooseValue = y
                            }
                        }
                    }
                    // Second wheel holds one localized minute label and has no handler, so it only
                    // shows the unit.
                    MyScrollPicker(arrayListOf(getLanguage("common_minute", "分钟")), attr.currentIndex) {
                        attr {
                            marginTop(getNewFloatPx(20f))
                            marginBottom(getNewFloatPx(20f))
                            borderRadius(8f)
                            itemFontSize = getNewFloatPx(15f)
                            itemWidth = getNewFloatPx(100f)
                            itemHeight = getNewFloatPx(40f)
                            countPerScreen = 5
                            itemBackGroundColor = Color.TRANSPARENT
                            itemTextColorCenter = (pager as BasePager).theme.colors.mainTextColor
                            alignSelfCenter()
                        }
                    }
                }

                View {
                    attr {
                        flexDirectionRow()
                        marginTop(getNewFloatPx(8f))
                    }
                    Button {
                        attr {
                            titleAttr {
                                text(getCancelText())
                                useDpFontSizeDim(true)
                                color((pager as BasePager).theme.colors.mainTextColor)
                            }
                            // Each button is (width − 48) / 2 wide, and the 16-wide margins on
                            // both sides of cancel and right of confirm use up the 48. Before
                            // scaling, a 375-wide sheet gives 163.5 per button.
                            size(
                                (dialogWidth() - getNewFloatPx(48f)) / 2f,
                                getNewFloatPx(45f)
                            )
                            marginRight(getNewFloatPx(16f))
                            marginLeft(getNewFloatPx(16f))
                            borderRadius(getNewFloatPx(25f))
                            backgroundColor((pager as BasePager).theme.colors.grey_1a)
                        }

                        event {
                            click {
                                removeCallback()
                            }
                        }
                    }

                    Button {
                        attr {
                            titleAttr {
                                text(getConfirmText())
                                useDpFontSizeDim(true)
                                color(Color.WHITE)
                            }
                            marginRight(getNewFloatPx(16f))
                            size(
                                (dialogWidth() - getNewFloatPx(48f)) / 2f,
                                getNewFloatPx(45f)
                            )
                            backgroundColor(Color.RED)
                            borderRadius(getNewFloatPx(25f))
                        }

                        event {
                            click {
                                // Closes first, then reports the chosen value and position; the
                                // cancel handler still runs afterwards, when the close animation
                                // ends, so the owner gets confirm followed by cancel.
                                removeCallback()
                                event.confirmClickHandler?.invoke(chooseValue,chooseIdx)
                            }
                        }
                    }

                }
            }

        }
    }

    /**
     * Setting animated only after the first layout lets the open state animate in from the closed
     * state.
     */
    override fun viewDidLayout() {
        super.viewDidLayout()
        animated = true
    }

    /**
     * Delegates to UIAdapter; layout, corners, offsets and width all branch on this result.
     */
    fun isCenteredLargeScreen(): Boolean = UIAdapter.isLargeScreen()

    /**
     * On large screens the width is getWdp(402) divided by the width scale, otherwise the full
     * page width; both button widths are derived from it.
     */
    private fun dialogWidth(): Float {
        if (isCenteredLargeScreen()) {
            return getWdp(402) / UIAdapter.widthScale
        }
        return pagerData.pageViewWidth
    }

    /**
     * Pointer y recorded at the start of the current drag.
     */
    private var startY: Float = 0f

    /**
     * Dispatches on the state string: "start" records the pointer, "move" updates translateY, and
     * any other state ends the drag.
     */
    fun panToDismiss(panGestureParams: PanGestureParams){
        KLog.i("panToDismiss", ref?.view?.flexNode?.styleHeight.toString())
        if (panGestureParams.state == "start") {
            startY = panGestureParams.y
        }else if (panGestureParams.state == "move") {
            // Negative results are dropped, so the sheet can be dragged down but never above its
            // resting place.
            var deltaY = translateY + panGestureParams.y - startY
            KLog.i("deltaY", "${deltaY} ${panGestureParams.y} ${panGestureParams.pageY}")
            if (deltaY > 0) translateY = deltaY
        } else {
            // Dragged far enough down: dismiss, otherwise snap back
            if (translateY > 200f) {
                // E.g. a drag that leaves translateY at 250 closes the sheet, while one at 150
                // snaps back to 0.
                removeCallback()
            } else {
                translateY = 0f
            }
        }

    }
}

/**
 * DSL entry that adds the sheet to the receiving container and runs init, where callers set
 * attributes and the cancel and confirm handlers.
 */
internal fun ViewContainer<*, *>.C300iTimePickerSheetEvent(init: C300iTimePickerSheetView.() -> Unit) {
    addChild(C300iTimePickerSheetView(), init)
}
