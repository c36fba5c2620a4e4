/*
 * A bottom-sheet dialog base: a full-screen mask holds a content panel, and the observable
 * `animated` flag drives both the mask fade and the panel slide. `viewDidLayout` sets it true to
 * animate in. A mask tap, a back press, or a long enough drag sets it false. When that hide
 * animation completes, the back callback is removed and `cancelClickHandler` runs. Subclasses
 * supply `headerView` and `diyView`, which are placed inside the panel around a shared title.
 */
package com.example.sihookuiklydemo.common

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.BridgeModule
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.theme.ThemeColors
import com.tencent.kuikly.core.base.Animation
import com.tencent.kuikly.core.base.BackPressCallback
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.Translate
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.event.PanGestureParams
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

/**
 * Subclasses whose attr or event types are more specific than the base ones need their own
 * `createAttr`/`createEvent`, because the defaults build exactly the base classes.
 */
abstract class JalralorBaseDialogView<A : JalralorBaseDialogViewAttr, E : JalralorBaseDialogViewEvent> : ComposeView<A, E>() {
    private lateinit var basePager: BasePager
    private var backCallbackRegistered = false
    private var startY = 0f
    /**
     * Limits the show vibration to once per instance, even if the show animation completes again.
     */
    private var didVibrateOnShow = false
    var animated by observable(false)
    lateinit var colors: ThemeColors
    override fun created() {
        super.created()
        basePager = pager as BasePager
        colors = basePager.theme.colors
        registerBackCallbackIfNeeded()
    }

    fun removeCallback() {
        animated = false
        unregisterBackCallback()
    }

    /**
     * Runs the same path as any other dismissal, so the back press itself only starts the hide
     * animation.
     */
    private val singleShotBack: BackPressCallback = object : BackPressCallback() {
        override fun handleOnBackPressed() {
            removeCallback()
        }
    }

    private fun registerBackCallbackIfNeeded() {
        // `isCouldCancel` is read once, at creation, so later changes to it don't add or remove
        // the back callback.
        if (!::basePager.isInitialized || !attr.isCouldCancel) return
        val br = basePager.backPressHandler
        // Checking first keeps the callback from being added twice to the pager's handler.
        if (!br.containsCallback(singleShotBack)) {
            br.addCallback(singleShotBack)
        }
        backCallbackRegistered = true
    }

    private fun unregisterBackCallback() {
        if (!::basePager.isInitialized || !backCallbackRegistered) return
        val br = basePager.backPressHandler
        // Loops so that every copy of the callback is removed, not just one.
        while (br.containsCallback(singleShotBack)) {
            br.removeCallback(singleShotBack)
        }
        backCallbackRegistered = false
    }

    override fun viewDestroyed() {
        unregisterBackCallback()
        super.viewDestroyed()
    }

    private fun vibrateOnShow() {
        if (!::basePager.isInitialized) return
        // The pager must already hold a module under this name that is a `BridgeModule`; otherwise
        // the cast throws.
        val hr = basePager.acquireModule("HRBridgeModule") as BridgeModule
        hr.vibrate()
    }

    @Suppress("UNCHECKED_CAST")
    override fun createEvent() = JalralorBaseDialogViewEvent() as E
    @Suppress("UNCHECKED_CAST")
    override fun createAttr() = JalralorBaseDialogViewAttr() as A
    override fun body(): ViewBuilder {
        val ctx = this
        return {
            attr {
                absolutePosition(0f, 0f, 0f, 0f)
                // On a large screen with centering enabled the panel sits in the middle; otherwise
                // it is pinned to the bottom edge.
                if (isCenteredLargeScreen()) justifyContentCenter() else justifyContentFlexEnd()
                alignItemsCenter()
                if (animated) {
                    // The mask alpha goes from 0 to `maskOpacity` under the same spring animation,
                    // so the mask fades in while the panel slides in.
                    backgroundColor(Color(0, 0, 0, ctx.attr.maskOpacity))
                } else {
                    backgroundColor(Color(0, 0, 0, 0f))
                }
                animation(Animation.springEaseIn(0.5f, 0.92f, 1f), animated)
            }
            event {
                click {
                    if (!ctx.attr.isCouldCancel) return@click
                    if (!ctx.attr.isTouchCancel) return@click
                    // This only starts the hide animation; the cleanup happens in
                    // `animationCompletion`.
                    animated = false
                }
                animationCompletion {
                    // Vibrates when the show animation finishes, and only once.
                    if(animated && ctx.attr.isVibrate && !didVibrateOnShow){
                       didVibrateOnShow = true
                        vibrateOnShow()
                    }
                    // A finished animation with `animated` false means the dialog has fully
                    // hidden, so this is where the back callback is dropped and the owner is told.
                    if (!animated) {
                        KLog.i("animationCompletion", "removeCallback")
                        removeCallback()
                        ctx.event.cancelClickHandler?.invoke()
                    }
                }
            }
            View {
                attr {
                    width(dialogContentWidth())
                    // With `wrapContentHeight` on, `dialogHeight` is only a minimum and the panel
                    // can grow to fit its content.
                    if (ctx.attr.wrapContentHeight) {
                        minHeight(ctx.attr.dialogHeight)
                    } else {
                        height(ctx.attr.dialogHeight)
                    }
                    backgroundColor(basePager.theme.colors.background)
                    paddingBottom(30f)
                    borderRadius(
                        16f,
                        16f,
                        if (isCenteredLargeScreen()) 16f else 0f,
                        if (isCenteredLargeScreen()) 16f else 0f
                    )
                    if (animated) {
                        transform(Translate(0f, 0f, 0f, translateY))
                    } else {
                        // While hidden, the panel is pushed down by its own height, or by twice
                        // that when centered, so it can slide in from below.
                        transform(Translate(0f, if (isCenteredLargeScreen()) 2f else 1f, 0f, 0f))
                    }
                    animation(Animation.springEaseIn(0.5f, 0.92f, 1f), animated)
                }
                event {
                    // Swallows clicks on the content so they don't reach the mask
                    click {

                    }
                    pan { params ->
                        if (!ctx.attr.isCouldCancel) return@pan
                        if (!ctx.attr.isCouldPanDismiss) return@pan
                        panToDismiss(params)
                    }
                }
                vif({ ctx.attr.showLine }) {
                    View {
                        attr {
                            alignSelfCenter()
                            backgroundColor(0xFFE0E2E7)
                            size(40f, 3f)
                            marginTop(6f)
                            borderRadius(3f)
                        }
                    }
                }
                // Fixed order from top to bottom: the optional drag handle, the subclass header,
                // the title, then the subclass body.
                headerView().invoke(this)
                Text {
                    attr {
                        text(ctx.attr.titleName)
                        fontSize(ctx.attr.titleFontSize)
                        marginTop(ctx.attr.titleMarginTop)
                        alignSelfCenter()
                        color(basePager.theme.colors.mainTextColor)
                        useDpFontSizeDim(true)
                    }
                }
                diyView().invoke(this)
            }

        }
    }

    open fun headerView(): ViewBuilder = {}
    internal fun isCenteredLargeScreen(): Boolean =
        attr.centerOnLargeScreen && UIAdapter.isLargeScreen
    open fun diyView(): ViewBuilder = {}

    protected open fun dialogContentWidth(): Float {
        // On a centered large screen the width is a fixed design width divided back by the width
        // scale; otherwise it matches the page width.
        return if (isCenteredLargeScreen()) getWdp(402) / UIAdapter.widthScale else getPagerData().pageViewWidth
    }

    override fun viewDidLayout() {
        super.viewDidLayout()
        // Setting this after the first layout starts the show animation from the hidden position.
        animated = true
    }

    var translateY: Float by observable(0f)
    fun panToDismiss(params: PanGestureParams) {
        val offsetY = params.y
        val state = params.state
        val pageY = params.pageY
        when (state) {
            "start" -> {
                startY = offsetY
            }
            "move" -> {
                // Adds the finger's travel since `start` to the current offset. For example, with
                // `startY` 100, `y` 160 and `translateY` 0, the result is 60.
                val deltaY = translateY + offsetY - startY
                KLog.i("deltaY", "$deltaY $offsetY $pageY")
                // Drops upward results, so the panel never rises above its resting position.
                if (deltaY > 0) {
                    translateY = deltaY
                }
            }
            else -> {
                // Dismiss once dragged past half the dialog height, otherwise snap back
                if (translateY > attr.dialogHeight / 2f) {
                    // Starts the slide-out from the dragged offset; `translateY` is not reset
                    // here.
                    removeCallback()
                } else {
                    translateY = 0f
                }
            }

        }
    }
}
