/*
 * Adapts a renderer-supplied IPAGViewListener to libpag's PAGView.PAGViewListener. Start, end,
 * cancel and repeat events pass through with the same PAGView, while update events are dropped.
 */
package com.tencent.kuikly.android.demo.adapter

import com.tencent.kuikly.core.render.android.adapter.IPAGViewListener

import org.libpag.PAGView

class KRPagViewListener(val listener: IPAGViewListener) : PAGView.PAGViewListener {
    override fun onAnimationStart(view: PAGView) {
        listener.onAnimationStart(view)
    }

    override fun onAnimationEnd(view: PAGView) {
        listener.onAnimationEnd(view)
    }

    override fun onAnimationCancel(view: PAGView) {
        listener.onAnimationCancel(view)
    }

    override fun onAnimationRepeat(view: PAGView) {
        listener.onAnimationRepeat(view)
    }

    override fun onAnimationUpdate(view: PAGView) {

    }
}
