/*
 * Covers the activity's decor view with a dimming layer that cuts an outlined rounded hole around
 * one target view per step, 0 to 3, and places a text bubble and an action button beside it.
 * show() attaches the layer edge to edge and posts render(). render() asks targetForStep for the
 * step's view and retries every 80 ms until the layer and the target are shown with a size, then
 * rebuilds the bubble and the button. The button calls next(), which either advances the step and
 * reports it through onStepChanged, or on step 3 dismisses and calls onFinished. dismiss()
 * detaches the layer and restores the window settings saved at construction.
 */
package com.jalralor.JalralorSmart.mainPage.homePage

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat

import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.common.R as CommonR
import com.jalralor.homepage.R

/**
 * targetForStep may return null for a step whose view is not on screen yet; render() keeps
 * retrying until it returns a visible, laid-out view.
 */
internal class FirstRunGuideDialog(
    private val activity: Activity,
    initialStep: Int,
    private val targetForStep: (Int) -> View?,
    private val onStepChanged: (Int) -> Unit,
    private val onFinished: () -> Unit
) {
    private val context = activity
    /**
     * The layer is added to the decor view rather than the content view, so once the window is
     * edge to edge it also spans the system bar area.
     */
    private val host = activity.window.decorView as ViewGroup
    /**
     * These are captured when the dialog is built, not in show(), so dismiss() restores the values
     * from that moment.
     */
    private val originalSystemUiVisibility = host.systemUiVisibility
    private val originalStatusBarColor = activity.window.statusBarColor
    private val root = FrameLayout(activity)
    /**
     * Out-of-range starts are clamped: 5 becomes 3 and -1 becomes 0.
     */
    private var step = initialStep.coerceIn(0, 3)
    private val accent = ContextCompat.getColor(activity, CommonR.color.mainRedTextColor)
    /**
     * The mask is always child 0 of root; render() keeps it by removing children only from index 1
     * onward.
     */
    private val mask = GuideMaskView(activity, accent)

    var isShowing = false
        private set

    init {
        // A clickable root consumes touches that land outside the action button, so the
        // highlighted target underneath cannot be tapped; only the button advances the guide.
        root.isClickable = true
        root.isFocusableInTouchMode = true
        // Returns true only for the back key, which swallows it while root holds focus; all other
        // keys pass through.
        root.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        root.addView(mask, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
    }

    fun show() {
        // Repeated calls do nothing while the guide is shown.
        if (isShowing) return
        isShowing = true
        // Goes edge to edge so the layer reaches the top of the screen; render() still subtracts
        // the layer's own screen origin.
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        ensureFullscreen()
        host.addView(root, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT, Gravity.FILL))
        // Raises the layer above any other decor children so the mask draws on top.
        root.bringToFront()
        root.requestFocus()
        // Posted so that the first render() runs after root has been laid out; render() still
        // re-checks the size.
        root.post {
            val rootLocation = IntArray(2)
            root.getLocationOnScreen(rootLocation)
            Log.i(
                "FirstRunGuide",
                "首次引导遮罩已覆盖页面根层，顶部=${rootLocation[1]}px，尺寸=${root.width}x${root.height}"
            )
            render()
        }
    }

    fun dismiss() {
        if (!isShowing) return
        isShowing = false
        // Once isShowing is false, any render() still queued by post or postDelayed returns at
        // once.
        host.removeView(root)
        WindowCompat.setDecorFitsSystemWindows(activity.window, true)
        @Suppress("DEPRECATION")
        host.systemUiVisibility = originalSystemUiVisibility
        activity.window.statusBarColor = originalStatusBarColor
    }

    private fun ensureFullscreen() {
        @Suppress("DEPRECATION")
        val flags = host.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        @Suppress("DEPRECATION")
        if (host.systemUiVisibility != flags) {
            @Suppress("DEPRECATION")
            host.systemUiVisibility = flags
        }
        activity.window.statusBarColor = Color.TRANSPARENT
    }

    private fun next() {
        // Step 3 is the last step; isShowing is already false by the time onFinished runs.
        if (step == 3) {
            dismiss()
            onFinished()
        } else {
            step += 1
            onStepChanged(step)
            // Posted rather than called directly, so a target that onStepChanged has just revealed
            // gets a chance to lay out; render() retries if it has not.
            root.post { render() }
        }
    }

    private fun render() {
        if (!isShowing) return
        ensureFullscreen()
        // Polls every 80 ms until root has a size; the loop ends only on success or after
        // dismiss().
        if (root.width == 0 || root.height == 0) {
            root.postDelayed({ render() }, 80L)
            return
        }
        val target = targetForStep(step)
        // A null, hidden or zero-sized target gets the same 80 ms retry.
        if (target == null || !target.isShown || target.width == 0 || target.height == 0) {
            root.postDelayed({ render() }, 80L)
            return
        }

        val location = IntArray(2)
        val rootLocation = IntArray(2)
        target.getLocationOnScreen(location)
        root.getLocationOnScreen(rootLocation)
        // Grows the hole on each side by 2 dp on step 0 and by 1 dp on other steps.
        val inset = dp(if (step == 0) 2f else 1f).toFloat()
        // Screen coordinates minus the root's origin give root-local coordinates. For example, a
        // 100x50 target at screen (40, 300), with root at (0, 0) and an inset of 3 px, gives (37,
        // 297, 143, 353).
        val targetRect = RectF(
            location[0] - rootLocation[0] - inset,
            location[1] - rootLocation[1] - inset,
            location[0] - rootLocation[0] + target.width + inset,
            location[1] - rootLocation[1] + target.height + inset
        )
        mask.focus = targetRect
        mask.cornerRadius = dp(
            when (step) {
                0 -> 36f
                2 -> 32f
                else -> 28f
            }
        ).toFloat()
        mask.invalidate()

        // Drops the previous step's bubble and button; on the first render childCount is 1, so
        // nothing is removed.
        root.removeViews(1, root.childCount - 1)
        val bubble = TextView(context).apply {
            // The text comes from getShowText by key and falls back to the step's string resource
            // only when that call returns null.
            text = getShowText(
                when (this@FirstRunGuideDialog.step) {
                    0 -> "home_add_smart_device"
                    1 -> "home_quick_control_tip"
                    2 -> "home_multi_device_management_tip"
                    else -> "home_long_press_unbind_tip"
                },
                context
            ) ?: context.getString(
                when (this@FirstRunGuideDialog.step) {
                    0 -> R.string.onboarding_add_device
                    1 -> R.string.onboarding_quick_control
                    2 -> R.string.onboarding_device_management
                    else -> R.string.onboarding_unbind
                }
            )
            // On step 0 the text is right-aligned, matching the bubble, which is aligned to the
            // hole's right edge further down.
            gravity = if (this@FirstRunGuideDialog.step == 0) Gravity.END or Gravity.CENTER_VERTICAL else Gravity.CENTER
            setTextColor(0xFFFFFFFF.toInt())
            textSize = 18f
            typeface = Typeface.DEFAULT_BOLD
        }
        val action = TextView(context).apply {
            val label = getShowText(if (step == 3) "home_get_started" else "device_wifi_config_next", context)
            // This per-step fallback is used whenever the label is null or empty.
            val fallback = context.getString(
                when (this@FirstRunGuideDialog.step) {
                    0 -> R.string.onboarding_next_1
                    1 -> R.string.onboarding_next_2
                    2 -> R.string.onboarding_next_3
                    else -> R.string.onboarding_finish
                }
            )
            // The step counter is only appended to the localized label
            text = if (!label.isNullOrEmpty()) "$label(${step + 1}/4)" else fallback
            gravity = Gravity.CENTER
            setTextColor(0xFFFFFFFF.toInt())
            textSize = 17f
            background = GradientDrawable().apply {
                setColor(accent)
                cornerRadius = dp(28f).toFloat()
            }
            isClickable = true
            isFocusable = true
            setOnClickListener { next() }
        }

        // Leaves a 16 dp margin on each side and caps the width at 310 dp: a 360 dp root gives 310
        // dp, and a 300 dp root gives 268 dp.
        val bubbleWidth = (root.width - dp(32)).coerceAtMost(dp(310))
        // An exact width with an unbounded height yields the wrapped text height, which is then
        // floored at 34 dp.
        bubble.measure(
            View.MeasureSpec.makeMeasureSpec(bubbleWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val bubbleHeight = bubble.measuredHeight.coerceAtLeast(dp(34))
        // Takes the text width plus 40 dp of padding, raises it to 146 dp (162 dp on step 3), then
        // caps it at the root width minus 32 dp, so the cap wins on narrow screens. For example,
        // an 80 dp label gives 120 dp, which is raised to 146 dp.
        val actionWidth = (
            action.paint.measureText(action.text.toString()).toInt() + dp(40)
            ).coerceAtLeast(
            dp(if (step == 3) 162 else 146)
        ).coerceAtMost(root.width - dp(32))
        action.measure(
            View.MeasureSpec.makeMeasureSpec(actionWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val actionHeight = action.measuredHeight.coerceAtLeast(dp(50))
        val space = dp(6)
        val bubbleLeft: Int
        val actionLeft: Int
        // Step 0 aligns the right edges of the bubble and the button with the hole's right edge,
        // clamped inside root; other steps centre both horizontally.
        if (step == 0) {
            bubbleLeft = (targetRect.right - bubbleWidth).toInt().coerceIn(0, root.width - bubbleWidth)
            actionLeft = (targetRect.right - actionWidth).toInt().coerceIn(0, root.width - actionWidth)
        } else {
            bubbleLeft = ((root.width - bubbleWidth) / 2f).toInt()
            actionLeft = ((root.width - actionWidth) / 2f).toInt()
        }
        val actionTop: Int
        // Step 2 stacks everything above the hole: button, 6 dp gap, bubble, 14 dp gap, then the
        // hole's top. Clamping at 0 keeps the button on screen when the room above is short.
        val bubbleTop = if (step == 2) {
            actionTop = (targetRect.top - dp(14) - bubbleHeight - space - actionHeight)
                .toInt()
                .coerceAtLeast(0)
            actionTop + actionHeight + space
        } else {
            // Other steps place the bubble below the hole, 14 dp down on step 0 or 22 dp
            // otherwise, and cap its top so the bubble, gap and button fit above the bottom. For
            // example, with root 2000 px, bubble 100, button 150 and gap 18, the cap is 1732, so a
            // hole bottom near 1900 puts the bubble at 1732 and the button at 1850.
            val baseTop = targetRect.bottom + dp(if (step == 0) 14f else 22f)
            val maxBubbleTop = (root.height - bubbleHeight - space - actionHeight).coerceAtLeast(0)
            actionTop = (baseTop.toInt().coerceAtMost(maxBubbleTop) + bubbleHeight + space)
                .coerceIn(0, (root.height - actionHeight).coerceAtLeast(0))
            baseTop.toInt().coerceAtMost(maxBubbleTop)
        }

        root.addView(
            bubble,
            FrameLayout.LayoutParams(bubbleWidth, bubbleHeight).apply {
                leftMargin = bubbleLeft
                // These final clamps keep each view vertically inside root.
                topMargin = bubbleTop.coerceIn(0, (root.height - bubbleHeight).coerceAtLeast(0))
            }
        )
        root.addView(
            action,
            FrameLayout.LayoutParams(actionWidth, actionHeight).apply {
                leftMargin = actionLeft
                topMargin = actionTop.coerceIn(0, (root.height - actionHeight).coerceAtLeast(0))
            }
        )
    }

    /**
     * Truncates toward zero: 1 dp at density 2.75 becomes 2 px.
     */
    private fun dp(value: Float): Int = (value * context.resources.displayMetrics.density).toInt()
    private fun dp(value: Int): Int = dp(value.toFloat())

    /**
     * Draws a translucent black shade over its whole area, with a rounded hole at focus and an
     * accent outline around the hole.
     */
    private class GuideMaskView(context: Context, accent: Int) : View(context) {
        var focus = RectF()
        var cornerRadius = 0f
        private val shadePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.argb(158, 0, 0, 0)
        }
        private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = accent
            style = Paint.Style.STROKE
            strokeWidth = 2f * context.resources.displayMetrics.density
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            val path = Path().apply {
                // Even-odd filling makes the inner round rect subtract from the full rect, leaving
                // the hole undimmed even though both shapes run clockwise.
                fillType = Path.FillType.EVEN_ODD
                addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
                // focus starts as an empty RectF, so until the first successful render() the whole
                // screen is shaded, with no hole or outline.
                if (!focus.isEmpty) {
                    addRoundRect(focus, cornerRadius, cornerRadius, Path.Direction.CW)
                }
            }
            canvas.drawPath(path, shadePaint)
            if (!focus.isEmpty) {
                // The stroke is centred on the hole's edge, so half of its width falls inside the
                // hole.
                canvas.drawRoundRect(focus, cornerRadius, cornerRadius, strokePaint)
            }
        }
    }
}
