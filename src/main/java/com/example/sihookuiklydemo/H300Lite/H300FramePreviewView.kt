/*
 * Declares a view bound to the native "H300FramePreviewView" component, with its own attr and
 * event types, plus a container builder. resetFrame forwards a "resetFrame" call to the native
 * side.
 */
package com.example.sihookuiklydemo.H300Lite

import com.tencent.kuikly.core.base.DeclarativeBaseView
import com.tencent.kuikly.core.base.ViewContainer

class H300FramePreviewView : DeclarativeBaseView<H300FramePreviewViewAttr, H300FramePreviewViewEvent>() {
    override fun createAttr(): H300FramePreviewViewAttr = H300FramePreviewViewAttr()

    override fun createEvent(): H300FramePreviewViewEvent = H300FramePreviewViewEvent()

    override fun viewName(): String = "H300FramePreviewView"

    fun resetFrame() {
        // Defers the call until the render view has loaded, so an early reset is not lost.
        performTaskWhenRenderViewDidLoad {
            renderView?.callMethod("resetFrame", null)
        }
    }

    companion object
}

fun ViewContainer<*, *>.H300FramePreviewView(init: H300FramePreviewView.() -> Unit) {
    addChild(H300FramePreviewView(), init)
}
