package com.example.sihookuiklydemo.H300Lite

import com.tencent.kuikly.core.base.ViewContainer

/**
 * Each call adds a new preview view as a child, passing init along.
 */
fun ViewContainer<*, *>.H300FramePreviewView(init: H300FramePreviewView.() -> Unit) {
    addChild(H300FramePreviewView(), init)
}
