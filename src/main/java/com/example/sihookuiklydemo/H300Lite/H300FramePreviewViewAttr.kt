/*
 * Chainable setters for the frame preview view. Each one writes a single named property under a
 * string key for the render side, then returns the same attr object.
 */
package com.example.sihookuiklydemo.H300Lite

import com.tencent.kuikly.core.base.Attr

class H300FramePreviewViewAttr : Attr() {
    fun assetDir(value: String): H300FramePreviewViewAttr {
        "assetDir" with value
        return this
    }

    fun framePrefix(value: String): H300FramePreviewViewAttr {
        "framePrefix" with value
        return this
    }

    fun frameSuffix(value: String): H300FramePreviewViewAttr {
        "frameSuffix" with value
        return this
    }

    /**
     * The page passes resName.size here, 61 frames, which sets how many numbered assets the view
     * cycles through.
     */
    fun frameCount(count: Int): H300FramePreviewViewAttr {
        "frameCount" with count
        return this
    }

    fun initialIndex(index: Int): H300FramePreviewViewAttr {
        "initialIndex" with index
        return this
    }

    fun frameStepPx(value: Float): H300FramePreviewViewAttr {
        "frameStepPx" with value
        return this
    }

    companion object
}
