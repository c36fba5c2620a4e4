/*
 * Turns pan gestures into a progress value and draws it as three layers. A track is stretched
 * under everything, a fill is sized to length times progress, and a thumb follows the fill in the
 * row or column flow. onPan keeps the drag start and updates attr.progress, which is observable,
 * so the fill redraws as the finger moves. The event handlers report begin, change and end.
 */
package com.example.sihookuiklydemo.lamp

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ComposeAttr
import com.tencent.kuikly.core.base.ComposeEvent
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.View

/**
 * 台灯亮度/色温滑条：拖动滑块在轨道上改变进度（0~1），竖向时顶部为 0（台灯页的亮度、色温从顶部算起）
 */
class JalralorSliderView : ComposeView<JalralorSliderAttr, JalralorSliderEvent>() {

    /**
     * Set on each pan start, so move steps measure from where the drag began, not from the last
     * step.
     */
    private var dragStart = 0f
    private var progressAtStart = 0f

    override fun createAttr() = JalralorSliderAttr()

    override fun createEvent() = JalralorSliderEvent()

    private fun length(): Float {
        val size = if (attr.horizontal) flexNodeWidth() else flexNodeHeight()
        // Falls back to 1 so a slider not yet laid out never divides by zero; the large delta then
        // clamps to 0 or 1.
        return if (size > 0f) size else 1f
    }

    /**
     * Prefers a width set in attr props when it is stored as a Float, otherwise the laid-out
     * frame.
     */
    private fun flexNodeWidth(): Float = (attr.props["width"] as? Float) ?: frame.width

    private fun flexNodeHeight(): Float = (attr.props["height"] as? Float) ?: frame.height

    private fun onPan(offset: Float, state: String) {
        // Any state other than start and move counts as the drag ending.
        when (state) {
            "start" -> {
                dragStart = offset
                progressAtStart = attr.progress
                event.beginDragSliderHandler?.invoke()
            }
            "move" -> {
                // Example: length 200, progress 0.3 at start and a 50 drag give 0.3 + 0.25 = 0.55;
                // dragging past either end clamps.
                val delta = (offset - dragStart) / length()
                attr.progress = (progressAtStart + delta).coerceIn(0f, 1f)
                event.progressDidChangedHandler?.invoke(attr.progress)
            }
            else -> event.endDragSliderHandler?.invoke()
        }
    }

    override fun body(): ViewBuilder {
        val ctx = this
        return {
            attr {
                if (ctx.attr.horizontal) {
                    flexDirectionRow()
                } else {
                    flexDirectionColumn()
                }
            }
            event {
                pan {
                    // Vertical sliders use pageY, which grows downward, so dragging down raises
                    // progress from 0 at the top.
                    ctx.onPan(if (ctx.attr.horizontal) it.pageX else it.pageY, it.state)
                }
            }
            View {
                attr {
                    // Absolute, so the track covers the whole slider without taking a place in the
                    // flow.
                    absolutePositionAllZero()
                    backgroundColor(ctx.attr.trackColor)
                }
                ctx.attr.trackViewCreator?.invoke(this)
            }
            View {
                attr {
                    backgroundColor(ctx.attr.progressColor)
                    if (ctx.attr.horizontal) {
                        width(ctx.length() * ctx.attr.progress)
                    } else {
                        height(ctx.length() * ctx.attr.progress)
                    }
                }
            }
            // Comes after the fill in the flow, so it sits where the fill ends.
            View {
                attr {
                    backgroundColor(ctx.attr.thumbColor)
                }
                ctx.attr.thumbViewCreator?.invoke(this)
            }
        }
    }
}

class JalralorSliderAttr : ComposeAttr() {
    var progress by observable(0f)
    var trackColor by observable(Color.GRAY)
    var thumbColor by observable(Color.WHITE)
    var progressColor by observable(Color.TRANSPARENT)
    var horizontal by observable(true)
    var thumbViewCreator: ViewBuilder? = null
    var trackViewCreator: ViewBuilder? = null

    fun currentProgress(value: Float) {
        // Clamps to 0..1; onPan writes progress directly but clamps as well.
        progress = value.coerceIn(0f, 1f)
    }

    fun trackColor(color: Color) {
        trackColor = color
    }

    fun thumbColor(color: Color) {
        thumbColor = color
    }

    fun progressColor(color: Color) {
        progressColor = color
    }

    // true 横向，false 竖向
    fun sliderDirection(horizontal: Boolean) {
        this.horizontal = horizontal
    }

    fun thumbViewCreator(creator: ViewBuilder) {
        thumbViewCreator = creator
    }

    fun trackViewCreator(creator: ViewBuilder) {
        trackViewCreator = creator
    }
}

class JalralorSliderEvent : ComposeEvent() {
    var progressDidChangedHandler: ((Float) -> Unit)? = null
        private set
    var beginDragSliderHandler: (() -> Unit)? = null
        private set
    var endDragSliderHandler: (() -> Unit)? = null
        private set

    fun progressDidChanged(handler: (Float) -> Unit) {
        progressDidChangedHandler = handler
    }

    fun beginDragSlider(handler: () -> Unit) {
        beginDragSliderHandler = handler
    }

    fun endDragSlider(handler: () -> Unit) {
        endDragSliderHandler = handler
    }
}

fun ViewContainer<*, *>.JalralorSliderView(init: JalralorSliderView.() -> Unit) {
    addChild(JalralorSliderView(), init)
}
