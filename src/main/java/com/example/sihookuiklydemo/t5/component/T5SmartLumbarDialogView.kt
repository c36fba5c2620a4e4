/*
 * Shows a bottom-sheet dialog for picking a level from 1 to 10 on a ticked slider. created clamps
 * the incoming level and registers a back-press callback. viewDidLayout sets animated to slide the
 * sheet in, and dismissWithAnimation slides it out, after which the backdrop calls dismissHandler
 * once. The slider works in a 0..1 progress where level L rests at L/10: drags store the raw
 * progress so the thumb follows the finger, and on release it snaps to the rounded level and
 * reports that level through levelChangeHandler. The fill width, tick visibility and thumb
 * position are all derived from that one progress through progressToLeft.
 */
package com.example.sihookuiklydemo.t5.component

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.hdp
import com.example.sihookuiklydemo.base.wdp
import com.example.sihookuiklydemo.base.wsp
import com.tencent.kuikly.core.base.Animation
import com.tencent.kuikly.core.base.BackPressCallback
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.Translate
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.base.event.PanGestureParams
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import kotlin.math.roundToInt

class T5SmartLumbarDialogView : ComposeView<T5SmartLumbarDialogViewAttr, T5SmartLumbarDialogViewEvent>() {
    /**
     * Public to read so the owner can see whether the sheet is shown; only this view changes it.
     */
    var animated by observable(false)
        private set
    /**
     * The level shown in the large number. It is updated on every drag event, not only on release.
     */
    private var currentLevel by observable(5)
    /**
     * Raw drag progress in 0..1. A negative value means levelProgress derives the position from
     * currentLevel.
     */
    private var sliderProgress by observable(-1f)
    private var sliderDragging by observable(false)
    private var sliderPanStartPageX by observable(0f)
    private var sliderPanStartProgress by observable(0f)
    private var translateY by observable(0f)
    /**
     * One-shot guard so dismissHandler fires only once per close.
     */
    internal var dismissNotified = false
    private var startY = 0f

    private val backPressCallback = object : BackPressCallback() {
        override fun handleOnBackPressed() {
            dismissWithAnimation()
        }
    }

    override fun created() {
        super.created()
        (pager as BasePager).backPressHandler.addCallback(backPressCallback)
        // Clamps the attr level, so 0 opens at 1 and 12 opens at 10.
        currentLevel = attr.currentLevel.coerceIn(1, 10)
    }

    override fun createAttr(): T5SmartLumbarDialogViewAttr = T5SmartLumbarDialogViewAttr()

    override fun createEvent(): T5SmartLumbarDialogViewEvent = T5SmartLumbarDialogViewEvent()

    override fun body(): ViewBuilder {
        val ctx = this
        return {
            attr {
                absolutePosition(0f, 0f, 0f, 0f)
                justifyContentFlexEnd()
                backgroundColor(if (ctx.animated) Color(0,0,0, 0.26f)  else Color(0, 0, 0, 0f))
                animation(
                    Animation.springEaseIn(0.5f, 0.92f, 1f),
                    ctx.animated
                )
            }
            event {
                click { ctx.dismissWithAnimation() }
                // Only the close animation reports. dismissHandler is the only callback here,
                // because levels are reported when each drag ends.
                animationCompletion {
                    if (ctx.animated.not() && !ctx.dismissNotified) {
                        ctx.dismissNotified = true
                        ctx.event.dismissHandler?.invoke()
                    }
                }
            }
            View {
                attr {
                    height(ctx.sheetHeight())
                    padding(
                        24.hdp,
                        18.wdp,
                        ctx.sheetBottomPadding(),
                        18.wdp,
                    )
                    backgroundColor((ctx.pager as BasePager).theme.colors.background)
                    borderRadius(22.wdp, 22.wdp, 0f, 0f)
                    // The hidden state pushes the sheet down by its full height, and the shown
                    // state applies the drag offset.
                    transform(
                        if (ctx.animated) {
                            Translate(0f, 0f, 0f, ctx.translateY)
                        } else {
                            Translate(0f, 0f, 0f, ctx.sheetHeight())
                        }
                    )
                    // Keyed on both animated and translateY, so drag offsets and the snap-back
                    // also spring-animate.
                    animation(
                        Animation.springEaseIn(0.5f, 0.92f, 1f),
                        ctx.animated to ctx.translateY
                    )
                }
                event {
                    click { }
                    // Unlike the sedentary dialog, no attr flag can turn off drag-to-dismiss here.
                    pan {
                        ctx.panToDismiss(it)
                    }
                }
                Text {
                    attr {
                        text("追腰力度调节")
                        fontSize(16.wsp)
                            .fontWeightBold()
                        color((ctx.pager as BasePager).theme.colors.mainTextColor)
                        alignSelfCenter()
                        useDpFontSizeDim(true)
                    }
                }
                // Invoking the returned builder on this container appends the slider below the
                // title.
                ctx.levelSlider()()
                Text {
                    attr {
                        marginTop(9.hdp)
                        text(ctx.currentLevel.toString())
                        fontSize(26.wsp)
                            .fontWeightBold()
                        color((ctx.pager as BasePager).theme.colors.mainTextColor)
                        alignSelfCenter()
                        useDpFontSizeDim(true)
                    }
                }
                Text {
                    attr {
                        marginTop((-2).hdp)
                        text("档")
                        fontSize(11.wsp)
                        color((ctx.pager as BasePager).theme.colors.grey_4)
                        alignSelfCenter()
                        useDpFontSizeDim(true)
                    }
                }
                ctx.backButton()()
            }
        }
    }

    private fun levelSlider(): ViewBuilder {
        val ctx = this
        val sliderWidth = sliderWidth()
        // thumbSize and trackHeight are plain floats, not passed through wdp or hdp like the rest
        // of the layout.
        val thumbSize = 30f
        val trackHeight = 41f
        // Eleven ticks mark progress 0, 0.1 … 1. Levels 1..10 sit on ticks 1..10, and tick 0 is
        // reached only mid-drag.
        val ticks = 11
        val tickWidth = 1.4f
        // Horizontal space kept free at both track ends (half the track height)
        val inset = trackHeight / 2f
        // The track begins half a thumb in from the slider's left edge, so the thumb's left
        // coordinate and the track coordinate of its centre are the same number.
        val trackWidth = sliderWidth - thumbSize
        return {
            View {
                attr {
                    marginTop(18.hdp)
                    width(sliderWidth)
                    height(trackHeight)
                    alignSelfCenter()
                }
                event {
                    // A pan on the slider area jumps to the touch point. The thumb has its own
                    // handler for relative drags.
                    pan {
                        ctx.updateLevelByPan(
                            params = it,
                            trackWidth = trackWidth,
                            thumbSize = thumbSize,
                            inset = inset,
                            fromThumb = false,
                        )
                    }
                }
                ctx.sliderTrack(
                    trackWidth = trackWidth,
                    thumbSize = thumbSize,
                    trackHeight = trackHeight,
                    ticks = ticks,
                    tickWidth = tickWidth,
                    inset = inset,
                )()
                ctx.sliderThumb(
                    trackWidth = trackWidth,
                    thumbSize = thumbSize,
                    trackHeight = trackHeight,
                    inset = inset,
                )()
            }
        }
    }

    private fun sliderTrack(
        trackWidth: Float,
        thumbSize: Float,
        trackHeight: Float,
        ticks: Int,
        tickWidth: Float,
        inset: Float,
    ): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    positionAbsolute()
                    // The container starts half a tick before the track and is one tick wider. The
                    // inner track then sits at tickWidth/2, so a tick placed at tickLeft is
                    // centred on track position tickLeft.
                    left(thumbSize / 2f - tickWidth / 2f)
                    top(0f)
                    width(trackWidth + tickWidth)
                    height(trackHeight)
                }
                View {
                    attr {
                        positionAbsolute()
                        left(tickWidth / 2f)
                        top(0f)
                        width(trackWidth)
                        height(trackHeight)
                        borderRadius(trackHeight / 2f)
                        backgroundColor((ctx.pager as BasePager).theme.colors.grey_2)
                        overflow(false)
                    }
                    View {
                        attr {
                            // The fill is the first child of the grey track, so it grows from the
                            // track's left end.
                            width(ctx.currentProgressWidth(trackWidth, inset, trackHeight))
                            height(trackHeight)
                            borderRadius(trackHeight / 2f)
                            backgroundColor((ctx.pager as BasePager).theme.colors.red_1)
                            animation(
                                Animation.linear(if (ctx.sliderDragging) 0f else 0.16f),
                                ctx.currentProgressWidth(trackWidth, inset, trackHeight)
                            )
                        }
                    }
                }
                // Ticks are added after the track, so they draw over it.
                repeat(ticks) {
                    ctx.sliderTick(
                        index = it,
                        trackWidth = trackWidth,
                        trackHeight = trackHeight,
                        ticks = ticks,
                        tickWidth = tickWidth,
                        inset = inset,
                    )()
                }
            }
        }
    }

    private fun sliderTick(
        index: Int,
        trackWidth: Float,
        trackHeight: Float,
        ticks: Int,
        tickWidth: Float,
        inset: Float,
    ): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    // Spreads the ticks evenly between the two insets. With trackWidth 300, the
                    // inset is 20.5 and the usable width 259, so tick 5 sits at 150 and tick 6 at
                    // 175.9.
                    val tickLeft = inset + (trackWidth - inset * 2f) * index / (ticks - 1f)
                    // At level 5 the fill reaches 150 + 20.5 = 170.5, so ticks 0 to 5 are hidden
                    // and ticks 6 onward stay visible.
                    val progressWidth = ctx.currentProgressWidth(trackWidth, inset, trackHeight)
                    // Ticks covered by the filled part of the track are hidden
                    opacity(if (tickLeft <= progressWidth) 0f else 1f)
                    positionAbsolute()
                    left(tickLeft)
                    top((trackHeight - 14f) / 2f)
                    width(tickWidth)
                    height(14f)
                    backgroundColor((ctx.pager as BasePager).theme.colors.grey_4)
                    // Keyed on the fill width, so ticks fade together with the fill's animation.
                    animation(
                        Animation.linear(if (ctx.sliderDragging) 0f else 0.16f),
                        ctx.currentProgressWidth(trackWidth, inset, trackHeight)
                    )
                }
            }
        }
    }

    private fun sliderThumb(
        trackWidth: Float,
        thumbSize: Float,
        trackHeight: Float,
        inset: Float,
    ): ViewBuilder {
        val ctx = this
        return {
            Image {
                attr {
                    src(ImageUri.pageAssets("t5_smart_lumbar_thumb.png").toUrl("T5ManangerPage"))
                    resizeContain()
                    positionAbsolute()
                    // The thumb's left comes from progressToLeft. Because the thumb is 30 wide and
                    // the track starts at 15, its centre lands on the same track position as the
                    // matching tick.
                    left(ctx.currentThumbLeft(trackWidth, inset))
                    top((trackHeight - thumbSize) / 2f)
                    size(thumbSize, thumbSize)
                    animation(
                        Animation.linear(if (ctx.sliderDragging) 0f else 0.16f),
                        ctx.levelProgress()
                    )
                }
                event {
                    pan {
                        ctx.updateLevelByPan(
                            params = it,
                            trackWidth = trackWidth,
                            thumbSize = thumbSize,
                            inset = inset,
                            fromThumb = true,
                        )
                    }
                }
            }
        }
    }

    private fun updateLevelByPan(
        params: PanGestureParams,
        trackWidth: Float,
        thumbSize: Float,
        inset: Float,
        fromThumb: Boolean,
    ) {
        // A thumb drag records pageX and progress at start, then adds the distance moved over the
        // usable width: starting at 0.5 and moving 51.8 on a usable 259 gives 0.7. A track pan
        // maps the touch x, less half a thumb, through leftToProgress.
        val progress = when {
            fromThumb && params.state == "start" -> {
                sliderPanStartPageX = params.pageX
                sliderPanStartProgress = levelProgress()
                sliderPanStartProgress
            }

            fromThumb -> {
                val usableWidth = (trackWidth - inset * 2f).coerceAtLeast(1f)
                (sliderPanStartProgress + (params.pageX - sliderPanStartPageX) / usableWidth)
                    .coerceIn(0f, 1f)
            }

            else -> leftToProgress(
                left = params.x - thumbSize / 2f,
                trackWidth = trackWidth,
                inset = inset,
            )
        }
        // Rounds to the nearest tenth: 0.55 gives 5.5 and then 6. Progress below 0.05 rounds to 0
        // and is clamped up to level 1.
        val level = (progress * 10f).roundToInt().coerceIn(1, 10)
        // Every event updates the view live. Only the end event below snaps the thumb and reports.
        sliderDragging = true
        sliderProgress = progress
        currentLevel = level
        KLog.i("T5SmartLumbarDialog", "拖动T5智能追腰力度弹窗: level=$currentLevel progress=$progress")
        if (params.state == "end") {
            sliderDragging = false
            // Snaps to level/10, so a release at 0.58 (level 6) moves the thumb to 0.6.
            // levelChangeHandler is called only here, once per drag.
            sliderProgress = (currentLevel / 10f).coerceIn(0f, 1f)
            event.levelChangeHandler?.invoke(currentLevel)
            KLog.i("T5SmartLumbarDialog", "结束拖动T5智能追腰力度弹窗: level=$currentLevel")
        }
    }

    private fun currentProgressWidth(trackWidth: Float, inset: Float, trackHeight: Float): Float {
        // The fill runs half the track height past the thumb position, so its rounded end covers
        // the thumb centre. At level 10 this gives 279.5 + 20.5 = 300, the full track width.
        return (progressToLeft(levelProgress(), trackWidth, inset) + trackHeight / 2f)
            .coerceIn(0f, trackWidth)
    }

    private fun currentThumbLeft(trackWidth: Float, inset: Float): Float {
        return progressToLeft(levelProgress(), trackWidth, inset)
    }

    private fun levelProgress(): Float {
        // A stored drag progress wins; otherwise level L gives L/10.
        return if (sliderProgress >= 0f) {
            sliderProgress.coerceIn(0f, 1f)
        } else {
            (currentLevel / 10f).coerceIn(0f, 1f)
        }
    }

    private fun progressToLeft(progress: Float, trackWidth: Float, inset: Float): Float {
        // Progress 0 maps to the inset (20.5) and 1 maps to trackWidth − inset, so the thumb never
        // reaches the track's rounded ends.
        return (inset + (trackWidth - inset * 2f) * progress).coerceIn(0f, trackWidth)
    }

    private fun leftToProgress(left: Float, trackWidth: Float, inset: Float): Float {
        // The inverse of progressToLeft, clamped so touches within an inset of either end give 0
        // or 1.
        return ((left - inset) / (trackWidth - inset * 2f)).coerceIn(0f, 1f)
    }

    private fun backButton(): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    marginTop(25.hdp)
                    // Matches the slider width so the button lines up under it.
                    width(ctx.sliderWidth())
                    height(44.hdp)
                    borderRadius(22.wdp)
                    backgroundColor((ctx.pager as BasePager).theme.colors.grey_1a)
                    allCenter()
                    alignSelfCenter()
                }
                event {
                    click { ctx.dismissWithAnimation() }
                }
                Text {
                    attr {
                        text("返回")
                        fontSize(15.wsp)
                        color((ctx.pager as BasePager).theme.colors.mainTextColor)
                        useDpFontSizeDim(true)
                    }
                }
            }
        }
    }

    private fun sliderWidth(): Float {
        // Takes 95 % of the page width less 36.wdp. The floor is 160.wdp plus the thumb size, so
        // the track is always at least 160.wdp wide.
        return ((pagerData.pageViewWidth - 36.wdp) * 0.95f)
            .coerceAtLeast(160.wdp + 30f)
    }

    private fun sheetHeight(): Float {
        // Content height plus bottom padding. The drag-to-dismiss threshold is half of this.
        return 218.hdp + sheetBottomPadding()
    }

    private fun sheetBottomPadding(): Float {
        // pagerData.isOhOs adds navigationBarHeight; 18.hdp is always added.
        return if (pagerData.isOhOs) pagerData.navigationBarHeight + 18.hdp else 18.hdp
    }

    /**
     * Public so the owner can close the sheet. The guard makes repeated calls from back press,
     * backdrop tap, back button or pan release take effect only once. The close animation's
     * completion then calls dismissHandler.
     */
    fun dismissWithAnimation() {
        if (!animated) {
            return
        }
        animated = false
        (pager as BasePager).backPressHandler.removeCallback(backPressCallback)
        KLog.i("T5SmartLumbarDialog", "关闭T5智能追腰力度弹窗")
    }

    private fun panToDismiss(event: PanGestureParams) {
        // Start records y, and each move keeps the new offset only if it is positive. Any other
        // state closes the sheet when the offset passes half of sheetHeight and otherwise snaps
        // back to 0.
        when (event.state) {
            "start" -> startY = event.y
            "move" -> {
                val nextTranslateY = translateY + event.y - startY
                if (nextTranslateY > 0) {
                    translateY = nextTranslateY
                }
            }

            else -> {
                // Dragged past half the sheet height: close, otherwise snap back
                if (translateY > sheetHeight() / 2f) {
                    dismissWithAnimation()
                } else {
                    translateY = 0f
                }
            }
        }
    }

    override fun viewDidLayout() {
        super.viewDidLayout()
        // Runs after the first layout, so the hidden position is in place before this flip slides
        // the sheet in.
        animated = true
    }

    companion object
}

/**
 * 智能腰靠弹窗组件
 */
fun ViewContainer<*, *>.T5SmartLumbarDialogView(init: T5SmartLumbarDialogView.() -> Unit) {
    // Builder-style entry point that adds a new dialog to this container and applies init to it.
    addChild(T5SmartLumbarDialogView(), init)
}
