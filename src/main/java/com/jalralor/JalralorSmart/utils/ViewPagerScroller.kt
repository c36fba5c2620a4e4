package com.jalralor.JalralorSmart.utils

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager

/**
 * A Scroller whose page changes take scrollDuration milliseconds, whatever duration the pager
 * asks for.
 */
class ViewPagerScroller(context: Context) : Scroller(context, Interpolator { t ->
    // Ease out, as the pager's own scroller does.
    val x = t - 1f
    x * x * x * x * x + 1f
}) {
    private var scrollDuration = 800

    fun setScrollDuration(duration: Int) {
        scrollDuration = duration
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, scrollDuration)
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        super.startScroll(startX, startY, dx, dy, scrollDuration)
    }

    /**
     * Puts this scroller in the pager (its field mScroller); a pager without that field keeps its
     * own.
     */
    fun initViewPagerScroll(viewPager: ViewPager?) {
        viewPager ?: return
        try {
            val field = ViewPager::class.java.getDeclaredField("mScroller")
            field.isAccessible = true
            field.set(viewPager, this)
        } catch (e: Exception) {
            info("ViewPagerScroller", "initViewPagerScroll: $e")
        }
    }
}
