package com.jalralor.JalralorSmart.utils

import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * Stacks the pages after the current one behind it: each is scaleOffset pixels narrower and
 * shows transOffset pixels to the right of the one before. Only overlayCount pages show; the
 * pages already passed slide out to the left.
 */
class OverlayTransformer(
    private val overlayCount: Int,
    private val scaleOffset: Float,
    private val transOffset: Float
) : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        val width = page.width.toFloat()
        if (width == 0f) return
        if (position <= 0f) {
            page.translationX = 0f
            page.scaleX = 1f
            page.scaleY = 1f
            page.alpha = 1f + position.coerceAtLeast(-1f)
            page.translationZ = 0f
            page.isClickable = true
        } else {
            val scale = (width - scaleOffset * position) / width
            page.scaleX = scale
            page.scaleY = scale
            page.translationX = -width * position + transOffset * position
            page.alpha = if (position > overlayCount - 1) 0f else 1f
            page.translationZ = -position
            page.isClickable = false
        }
    }
}
