/*
 * Draws a tappable on/off switch as a single image, picking the on or off picture from attr.isOn.
 * created() works out both image paths once: it starts from the bundled common assets and swaps in
 * attr.onImgPath or attr.offImgPath when set. Those two attrs are read nowhere else, so changing
 * them later does not change the images. A click flips attr.isOn and then passes the new value to
 * the handler registered through MySwitchEvent.
 */
package com.example.sihookuiklydemo.base

import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.reactive.ObservableThreadSafetyMode
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.Image

class MySwitchView: ComposeView<MySwitchAttr, MySwitchEvent>() {

    private var onPath: String? = null
    private var offPath: String? = null

    private var isOn by observable(ObservableThreadSafetyMode.NONE, false)

    override fun created() {
        super.created()
        // Default pictures from the common asset bundle; each is replaced below if the attr
        // supplies its own path.
        onPath = ImageUri.commonAssets("btn_takeonbg.png").toUrl("common")
        offPath = ImageUri.commonAssets("btn_takeoffbg.png").toUrl("common")
        attr.onImgPath?.let {
            onPath = it
        }
        attr.offImgPath?.let {
            offPath = it
        }
    }

    override fun attr(init: MySwitchAttr.() -> Unit) {
        super.attr(init)
    }

    override fun body(): ViewBuilder {
        val ctx = this
        val thumbMargin = ctx.attr.thumbMargin
        return {
            attr {
                overflow(false)
                flexDirectionRow()
                alignItemsCenter()
                justifyContentFlexStart()
            }
            Image {
                attr {
                    // A set size gives a square image with that side; without it the image is 64
                    // wide by 24 high.
                    ctx.attr.size?.let {
                        size(it, it)
                    }?:run {
                        size(64f,24f)
                    }
                    if (ctx.attr.isOn) {
                        ctx.onPath?.let {
                            src(it)
                        }
                    } else {
                        ctx.offPath?.let {
                            src(it)
                        }
                    }
                }
            }

            event {
                click {
                    // The state is flipped before the handler runs, so the handler gets the new
                    // value: a switch that was off becomes on and the handler receives true.
                    ctx.attr.isOn = !ctx.attr.isOn
                    ctx.event.switchOnChangedHandlerFn?.invoke(ctx.attr.isOn)
                }
            }
        }
    }

    override fun createEvent(): MySwitchEvent {
        return MySwitchEvent()
    }

    override fun createAttr(): MySwitchAttr {
        return MySwitchAttr()
    }
}
