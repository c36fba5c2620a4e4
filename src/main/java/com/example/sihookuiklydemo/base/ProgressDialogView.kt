/*
 * Shows a spinner inside a dark rounded 100 by 100 box, centred over the whole area of its parent.
 * The body is a root that fills the parent and centres one child box, and that box holds a
 * light-style activity indicator. The attribute and event objects come from createAttr and
 * createEvent.
 */
package com.example.sihookuiklydemo.base

import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.ActivityIndicator
import com.tencent.kuikly.core.views.View

public class ProgressDialogView : ComposeView<ProgressDialogAttr, ProgressDialogEvent>() {

    private var isOn by observable(false)
    var animated by observable(false)

    override fun created() {
        super.created()
    }

    override fun attr(init: ProgressDialogAttr.() -> Unit) {
        super.attr(init)
    }

    override fun body(): ViewBuilder {
        return {
            attr {
                // Zero insets on all four edges stretch the root to cover its parent.
                absolutePosition(0f, 0f, 0f, 0f)
                justifyContentCenter()
                alignItemsCenter()
            }
            View {
                attr {
                    allCenter()
                    size(width = 100f, height = 100f)
                    marginLeft(12f)
                    marginRight(12f)
                    // Alpha byte 0xFF makes the box fully opaque.
                    backgroundColor(0xFF212121)
                    borderRadius(16f)
                }
                ActivityIndicator {
                    attr {
                        isGrayStyle(false)
                    }
                }
            }
        }
    }

    override fun createAttr(): ProgressDialogAttr {
        return ProgressDialogAttr()
    }

    override fun createEvent(): ProgressDialogEvent {
        return ProgressDialogEvent()
    }

    override fun viewDidLayout() {
        super.viewDidLayout()
        animated = true
    }
}
