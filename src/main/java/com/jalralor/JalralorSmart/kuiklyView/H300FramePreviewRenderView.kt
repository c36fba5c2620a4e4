/*
 * Renders an asset image sequence as a Kuikly view that is driven by props and method calls from
 * the Kuikly side. Props set the asset folder, the file name pattern, the frame count, the
 * starting index, the drag step and the change callback. Props that change the path clear the
 * bitmap cache and reload the frame. Method calls and horizontal drags all go through
 * setFrameInternal, which wraps the index, shows the bitmap from loadFrameBitmap and reports the
 * index to the callback. Touches that never become a horizontal drag are turned into clicks.
 */
package com.jalralor.JalralorSmart.kuiklyView

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.tencent.kuikly.core.render.android.export.IKuiklyRenderViewExport
import java.io.IOException
import kotlin.math.abs

/**
 * Shows one frame of an asset image sequence, and a horizontal drag scrubs through the frames.
 * Decoded frames stay cached until the view detaches or the frame path changes.
 */
class H300FramePreviewRenderView(context: Context) : AppCompatImageView(context), IKuiklyRenderViewExport {

    companion object {
        private const val PROP_ASSET_DIR = "assetDir"
        private const val PROP_FRAME_COUNT = "frameCount"
        private const val PROP_FRAME_PREFIX = "framePrefix"
        private const val PROP_FRAME_SUFFIX = "frameSuffix"
        private const val PROP_INITIAL_INDEX = "initialIndex"
        private const val PROP_FRAME_STEP_PX = "frameStepPx"
        private const val PROP_ON_FRAME_CHANGED = "onFrameChanged"

        private const val PARAM_INDEX = "index"

        private const val METHOD_SET_FRAME = "setFrame"
        private const val METHOD_NEXT_FRAME = "nextFrame"
        private const val METHOD_PREV_FRAME = "prevFrame"
        private const val METHOD_RESET_FRAME = "resetFrame"
    }

    /**
     * With these defaults, index 0 loads "H3003DPreviewPage/h300_1.webp", as built in
     * loadFrameBitmap.
     */
    private var assetDir: String = "H3003DPreviewPage"
    private var framePrefix: String = "h300_"
    private var frameSuffix: String = ".webp"
    private var frameCount: Int = 60
    private var currentIndex: Int = 0
    /**
     * This is the number of pixels of horizontal drag per frame step, kept at 1 or more by
     * setProp.
     */
    private var frameStepPx: Float = 10f
    /**
     * This holds drag distance not yet turned into whole frame steps, and the remainder carries
     * over between move events.
     */
    private var accumulatedOffsetX = 0f
    private var lastX = 0f
    private var startX = 0f
    private var startY = 0f
    private var isHorizontalDragging = false
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var frameChangedCallback: ((Map<String, Int>) -> Unit)? = null
    /**
     * The cache is keyed by normalized frame index.
     */
    private val frameBitmaps = mutableMapOf<Int, Bitmap>()

    init {
        // 限制图片显示范围
        scaleType = ImageView.ScaleType.FIT_CENTER
        adjustViewBounds = true
    }

    override fun setProp(propKey: String, propValue: Any): Boolean {
        when (propKey) {
            PROP_ASSET_DIR -> {
                // A value that isn't a String keeps the old folder. The cache is cleared because
                // its bitmaps belong to the old path.
                assetDir = propValue as? String ?: assetDir
                frameBitmaps.clear()
                refreshFrame()
                return true
            }

            PROP_INITIAL_INDEX -> {
                // The start frame is applied without a change event. Because of the drawable
                // check, it still loads when the index is unchanged but nothing is shown yet.
                val initialIndex = propValue as? Int ?: currentIndex
                setFrameInternal(initialIndex, emitEvent = false)
                return true
            }

            PROP_FRAME_STEP_PX -> {
                // Only a boxed Float passes as? Float, so an Int or Double value keeps the
                // previous step.
                frameStepPx = (propValue as? Float ?: frameStepPx).coerceAtLeast(1f)
                return true
            }

            PROP_FRAME_PREFIX -> {
                framePrefix = propValue as? String ?: framePrefix
                frameBitmaps.clear()
                refreshFrame()
                return true
            }

            PROP_FRAME_SUFFIX -> {
                frameSuffix = propValue as? String ?: frameSuffix
                frameBitmaps.clear()
                refreshFrame()
                return true
            }

            PROP_FRAME_COUNT -> {
                // The cache is not cleared here. The current index is wrapped into the new range,
                // for example 59 becomes 29 when the count drops to 30.
                frameCount = (propValue as? Int ?: frameCount).coerceAtLeast(1)
                currentIndex = normalizeIndex(currentIndex)
                refreshFrame()
                return true
            }
            PROP_ON_FRAME_CHANGED -> {
                // A value that isn't a function makes the cast give null, which clears the
                // callback.
                frameChangedCallback = propValue as? ((Map<String, Int>) -> Unit)
                return true
            }
        }
        // Keys not handled here go to the interface's default handling.
        return super<IKuiklyRenderViewExport>.setProp(propKey, propValue)
    }

    override fun call(method: String, params: String?, callback: ((Map<String, Any>) -> Unit)?): Any? {
        when (method) {
            METHOD_SET_FRAME -> {
                // A missing or non-integer parameter returns null without changing the frame.
                val index = params?.toIntOrNull() ?: return null
                setFrameInternal(index, emitEvent = true)
                return null
            }

            METHOD_NEXT_FRAME -> {
                // Next and previous wrap around through normalizeIndex, so with 60 frames, next
                // from 59 goes to 0.
                setFrameInternal(currentIndex + 1, emitEvent = true)
                return null
            }

            METHOD_PREV_FRAME -> {
                setFrameInternal(currentIndex - 1, emitEvent = true)
                return null
            }

            METHOD_RESET_FRAME -> {
                setFrameInternal(0, emitEvent = true)
                return null
            }
        }
        return super<IKuiklyRenderViewExport>.call(method, params, callback)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            // Returning true claims the gesture, so the MOVE, UP and CANCEL events that follow are
            // sent here.
            MotionEvent.ACTION_DOWN -> {
                // 记录起点
                startX = event.x
                startY = event.y
                lastX = event.x
                accumulatedOffsetX = 0f
                isHorizontalDragging = false
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val deltaX = event.x - startX
                val deltaY = event.y - startY

                // 如果还没判定方向，根据阈值来决定
                if (!isHorizontalDragging) {
                    // The direction is decided once per gesture, from the total movement since
                    // down. It must exceed touchSlop and be larger than the vertical movement.
                    if (abs(deltaX) > touchSlop && abs(deltaX) > abs(deltaY)) {
                        isHorizontalDragging = true
                        // 通知父布局不要拦截滑动事件
                        parent?.requestDisallowInterceptTouchEvent(true)
                        lastX = event.x // 重置lastX，避免突然的大跳变
                    } else {
                        // 尚未判定为水平拖动，不切换帧
                        return true
                    }
                }

                val currentX = event.x
                val offsetX = currentX - lastX
                lastX = currentX
                accumulatedOffsetX += offsetX
                // toInt truncates toward zero, so both directions work. With a step of 10, 27 px
                // gives +2 steps and leaves 7, and -27 gives -2 steps and leaves -7. Dragging
                // right raises the index.
                val steps = (accumulatedOffsetX / frameStepPx).toInt()
                if (steps != 0) {
                    setFrameInternal(currentIndex + steps, emitEvent = true)
                    accumulatedOffsetX -= steps * frameStepPx
                }
                return true
            }

            MotionEvent.ACTION_UP -> {
                // 恢复父布局的拦截
                parent?.requestDisallowInterceptTouchEvent(false)
                accumulatedOffsetX = 0f
                // A gesture that never became a horizontal drag counts as a tap.
                if (isHorizontalDragging) {
                    isHorizontalDragging = false
                } else {
                    // 如果不是水平拖动，触发点击事件
                    performClick()
                }
                return true
            }

            MotionEvent.ACTION_CANCEL -> {
                // 恢复父布局的拦截
                parent?.requestDisallowInterceptTouchEvent(false)
                // A cancelled gesture resets the drag state and does not click.
                accumulatedOffsetX = 0f
                isHorizontalDragging = false
                return true
            }
        }

        // Other actions, such as a second pointer, get the default handling.
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        super.performClick()
        // 保证触摸事件不向下传递
        return true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The frame is reloaded on attach because detaching cleared both the image and the cache.
        refreshFrame()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Takes the frame off the view, then recycles every cached frame and empties the cache, so
        // frames are decoded again when the view is attached again.
        setImageDrawable(null)
        frameBitmaps.values.forEach { bitmap ->
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
        }
        frameBitmaps.clear()
    }

    private fun setFrameInternal(index: Int, emitEvent: Boolean) {
        val normalizedIndex = normalizeIndex(index)
        // When the index is unchanged and an image is shown, nothing is reloaded. The event is
        // still sent when requested, so a repeated setFrame still notifies. When no drawable is
        // shown, for example after detaching or a failed load, the frame is reloaded.
        if (normalizedIndex == currentIndex && drawable != null) {
            if (emitEvent) {
                emitFrameChanged()
            }
            return
        }
        currentIndex = normalizedIndex
        refreshFrame()
        if (emitEvent) {
            emitFrameChanged()
        }
    }

    private fun refreshFrame() {
        // If loading fails, the previously shown image stays on screen.
        val bitmap = loadFrameBitmap(currentIndex) ?: return
        setImageBitmap(bitmap)
    }

    private fun emitFrameChanged() {
        frameChangedCallback?.invoke(
            mapOf(PARAM_INDEX to currentIndex)
        )
    }

    /**
     * This is floor modulo. With 60 frames, -1 gives -1 % 60 = -1 and then 59, and 61 gives 1.
     */
    private fun normalizeIndex(index: Int): Int {
        if (frameCount <= 0) {
            return 0
        }
        val result = index % frameCount
        return if (result < 0) result + frameCount else result
    }

    private fun loadFrameBitmap(index: Int): Bitmap? {
        // A cached bitmap that has been recycled is decoded again and replaced.
        frameBitmaps[index]?.let {
            if (!it.isRecycled) {
                return it
            }
        }
        // h300_1.webp 对应 index=0
        val frameNumber = index + 1
        val assetPath = "$assetDir/$framePrefix$frameNumber$frameSuffix"
        return try {
            context.assets.open(assetPath).use { inputStream ->
                val decoded = BitmapFactory.decodeStream(inputStream)
                // decodeStream returns null for data it cannot decode. That null is returned and
                // not cached, so the next request tries again.
                if (decoded != null) {
                    frameBitmaps[index] = decoded
                }
                decoded
            }
        } catch (error: IOException) {
            Log.e("H300FramePreview", "loadFrameBitmap failed path=$assetPath", error)
            null
        }
    }
}
