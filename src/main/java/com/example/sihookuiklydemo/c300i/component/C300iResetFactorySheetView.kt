/*
 * Shows a bottom sheet that asks the user to confirm a factory reset, over a dimmed backdrop.
 * created() reads the stored device name and registers a back-press callback. viewDidLayout() sets
 * animated, which fades in the backdrop and slides the panel up. Every dismissal (back press,
 * backdrop tap, cancel, confirm or a long enough drag) goes through removeCallback(), which clears
 * animated and unregisters the callback. When the closing animation finishes, the cancel handler
 * runs unless confirm was pressed.
 */
package com.example.sihookuiklydemo.c300i.component

import com.example.sihookuiklydemo.base.BasePager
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
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.base.event.PanGestureParams
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.Button

class C300iResetFactorySheetView: ComposeView<C300iResetFactorySheetViewAttr, C300iResetFactorySheetViewEvent>() {
    /**
     * Vertical drag offset of the panel while it is shown; panToDismiss keeps it at zero or above,
     * and it resets to 0 when a drag is released early.
     */
    var translateY: Float by observable(0f)
    var animated: Boolean by observable(false)
    var deviceName: String by observable("")
    private var chooseIdx: Int by observable(0)
    private var chooseValue: String by observable("")
    /**
     * Pan position saved at drag start; each move measures from it.
     */
    private var startY = 0f
    /**
     * Fixed height used as the drag threshold, not the measured panel height: a drag past 190
     * closes the sheet.
     */
    private var viewHeight: Float = 380f
    /**
     * Set only by the confirm button, before the exit animation starts, so animationCompletion
     * does not also report a cancel.
     */
    private var confirmed = false
    private val languageList by observableList<String>()
    /**
     * Back press closes the sheet through the same exit path as a cancel tap.
     */
    private val singleShotBack = object : BackPressCallback() {
        override fun handleOnBackPressed() {
            removeCallback()
        }
    }
    /**
     * Single exit point: clearing animated starts the fade-out and slide-down, and the callback is
     * removed so later back presses no longer reach this sheet.
     */
    fun removeCallback(){
        animated = false
        (pager as BasePager).backPressHandler.removeCallback(singleShotBack)
    }

    override fun created() {
        super.created()
        initLanguageList()
        //获取设备名字
        (acquireModule("KRSharedPreferencesModule") as SharedPreferencesModule).getString("DEVICE_NAME")?.let {
            deviceName = it
        }
        (pager as BasePager).backPressHandler.addCallback(singleShotBack)
    }

    /**
     * Builds the 21 strings "10" to "30" and uses them only when attr.dataList is empty; otherwise
     * the caller's list is used.
     */
    fun initLanguageList(){
        var list = mutableListOf<String>()
        for (i in 10..30) {
            list.add("$i")
        }
        languageList.addAll(
            if (attr.dataList.size > 0) attr.dataList else list)
    }

    override fun createEvent(): C300iResetFactorySheetViewEvent {
        return C300iResetFactorySheetViewEvent()
    }

    override fun createAttr(): C300iResetFactorySheetViewAttr {
        return C300iResetFactorySheetViewAttr()
    }

    override fun body(): ViewBuilder {
        val ctx = this
        return {
            attr {
                height(ctx.pagerData.deviceHeight)
                absolutePosition(0f,0f,0f,0f)
                justifyContentFlexEnd()
                // Backdrop opacity follows animated, and the spring animation is keyed to the same
                // flag, so both directions animate.
                if (ctx.animated) {
                    backgroundColor(Color(0, 0, 0, 0.5f))
                } else {
                    backgroundColor(Color(0, 0, 0, 0f))
                }
                animation(Animation.springEaseIn(0.50f, 0.92f, 1.0f), ctx.animated)
            }
            event {
                // Tapping the dimmed area outside the panel dismisses the sheet as a cancel.
                click {
                    ctx.removeCallback()
                }
                animationCompletion {
                    // Fires once the fade-out ends; confirmed keeps a confirm from also being
                    // reported as a cancel.
                    if (ctx.animated.not() && !ctx.confirmed) {
                        KLog.i("ActionSheetView", "animationCompletion $it")
                        (ctx.event as C300iResetFactorySheetViewEvent).cancelClickHandler?.invoke()
                    }
                }
            }
            View {
                View{
                    attr {
                        alignSelfCenter()
                        backgroundColor(0xFFE0E2E7)
                        size(40f, 3f)
                        marginTop(6f)
                        borderRadius(2f)
                    }
                }

                attr {
                    backgroundColor((pager as BasePager).theme.colors.background)
                    paddingBottom(30f)
                    borderRadius(16f,16f,0f,0f)
                    // When shown, the panel follows the drag offset; when hidden, it uses a
                    // Translate that places it in its off-screen rest position, from which it
                    // animates in.
                    if (ctx.animated) {
                        transform(Translate(0f, 0f, 0f, ctx.translateY))
                    } else {
                        transform(Translate(0f, 1f, 0f, 0f))
                    }
                    animation(Animation.springEaseIn(0.50f, 0.92f, 1.0f), ctx.animated)
                }
                event {
                    // Empty handler so that taps on the panel itself are taken by the panel and do
                    // not reach the backdrop's dismiss click.
                    click {
                    }
                    pan {
                        // Dragging is enabled only when the caller sets isCouldPanDismiss.
                        if(ctx.attr.isCouldPanDismiss) {
                            ctx.panToDismiss(it)
                        }
                    }
                }
                Text{
                    attr {
                        // Uses the caller's title when it is not empty; otherwise it uses the
                        // localized default.
                        text(if(ctx.attr.titleStr.length >0) ctx.attr.titleStr else getLanguage("device_c300i_resetfactory","恢复出厂设置"))
                        color((pager as BasePager).theme.colors.mainTextColor)
                        fontSize(getNewFloatPx(16f))
                        marginTop(getNewFloatPx(16f))
                        alignSelfCenter()
                        useDpFontSizeDim(true)
                    }
                }
                View{
                    attr{
                        marginTop(32f)
                        flexDirectionColumn()
                        alignSelfCenter()
                    }
                    Image{
                        attr {
                            size(getNewFloatPx(120f), getNewFloatPx(100f))
                            margin(right = getNewFloatPx(16f))
                            resizeContain()
                            alignSelfCenter()
                            src(ImageUri.commonAssets("installations_set_restore_factory_setting_img.png"))
                        }
                    }
                    Text{
                        attr {
                            // The localized prompt contains the placeholder {$}, which is replaced
                            // by the stored device name.
                            text(getLanguage("device_c300i_reset_promt","此操作将从应用中删除 {$}智能人体工学椅,设备中的所有设置以及绑定信息都会被清除。").replace("{$}",ctx.deviceName))
                            color((pager as BasePager).theme.colors.mainTextColor)
                            fontSize(getNewFloatPx(15f))
                            marginTop(getNewFloatPx(16f))
                            marginLeft(getNewFloatPx(38f))
                            marginRight(getNewFloatPx(38f))
                            alignSelfCenter()
                            useDpFontSizeDim(true)
                        }
                    }
                }
                //取消/确认
                View {
                    attr {
                        flexDirectionRow()
                        marginTop(getNewFloatPx(32f))
                        marginBottom(getNewFloatPx(32f))
                    }
                    Button{
                        attr {
                            titleAttr {
                                text(getCancelText())
                                useDpFontSizeDim(true)
                                color((pager as BasePager).theme.colors.mainTextColor)
                            }
                            // Both buttons share the width left after the three 16-unit margins
                            // (cancel left and right, confirm right). For example, a width of 375
                            // with unscaled margins gives (375 − 48) / 2 = 163.5 each.
                            size((ctx.pagerData.pageViewWidth - getNewFloatPx(48f))/2f, getNewFloatPx(45f))
                            marginRight(getNewFloatPx(16f))
                            marginLeft(getNewFloatPx(16f))
                            borderRadius(getNewFloatPx(25f))
                            backgroundColor((pager as BasePager).theme.colors.grey_1a)
                        }
                        event {
                            click {
                                ctx.removeCallback()
                            }
                        }
                    }
                    Button{
                        attr {
                            titleAttr {
                                text(getConfirmText())
                                useDpFontSizeDim(true)
                                color(Color.WHITE)
                            }
                            marginRight(getNewFloatPx(16f))
                            size((ctx.pagerData.pageViewWidth - getNewFloatPx(48f))/2f, getNewFloatPx(45f))
                            backgroundColor(Color(0xFFFF3D00))
                            borderRadius(getNewFloatPx(25f))

                        }
                        event {
                            click {
                                // Must be set before removeCallback(); otherwise
                                // animationCompletion would also call the cancel handler.
                                ctx.confirmed = true
                                ctx.removeCallback()
                                (ctx.event as C300iResetFactorySheetViewEvent).confirmClickHandler?.invoke()
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Drags the panel down and decides on release whether to close it or snap it back.
     */
    fun panToDismiss(params: PanGestureParams) {
        val y = params.y
        val state = params.state
        val pageY = params.pageY
        if (state == "start") {
            // 开始拖动保存起点
            startY = y
        } else if (state == "move") {
            // 在视图拖动滑动过程
            val translateY = this.translateY + y - startY
            KLog.i("deltaY", "$translateY $y $pageY")
            if (translateY > 0) {
                this.translateY = translateY
            }
        } else {
            // Any state other than start or move counts as a release. An offset of 200 exceeds 380
            // / 2 = 190 and closes the sheet, while 150 snaps back to 0.
            if (this.translateY > viewHeight / 2f) {
                removeCallback()
            } else {
                this.translateY = 0f
            }
        }
    }

    override fun viewDidLayout() {
        super.viewDidLayout()
        // Runs after the first layout, so the sheet starts hidden and the enter animation has a
        // starting frame.
        animated = true
    }
}

/**
 * DSL builder that adds a new sheet to this container and applies the caller's init block.
 */
fun ViewContainer<*, *>.C300iResetFactorySheetView(init: C300iResetFactorySheetView.() -> Unit) {
    addChild(C300iResetFactorySheetView(), init)
}
