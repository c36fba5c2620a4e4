/*
 * Lets a child seek bar keep horizontal drags while handing clearly vertical ones to the parent.
 * On each move it compares vertical travel with horizontal travel since the down event. On up or
 * cancel it passes the event to the seek bar's `autoBonding`.
 */
package com.jalralor.module_c300i

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import com.jaygoo.widget.RangeSeekBar
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.info

/**
 * Never intercepts on its own account: every branch falls through to
 * `super.onInterceptTouchEvent`, and only the parent's interception is switched.
 */
class DiyLayout(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    var seekbar: RangeSeekBar? = null
    var touchX = 0f
    var touchY = 0f
    private val TAG = "DiyLayout"

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                touchX = ev?.x!!
                touchY = ev?.y!!
            }
            MotionEvent.ACTION_MOVE -> {
                val xSpace = Math.abs(ev?.x!! - touchX)
                val ySpace = Math.abs(ev?.y!! - touchY)
                val offset = ySpace - xSpace
                // Vertical only when vertical travel exceeds horizontal travel by more than 30 dp.
                // With a 60 px threshold, moving 100 px down and 20 px across gives offset 80,
                // which counts as vertical.
                val isVerticalMove =  offset > ScreenUtils.dip2px(context, 30F)
                info(TAG,"dispatchTouchEvent:$offset $isVerticalMove")
                // A vertical move lets the parent intercept; any other move blocks it, so the seek
                // bar keeps the gesture.
                parent?.requestDisallowInterceptTouchEvent(!isVerticalMove)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                seekbar?.autoBonding(ev)
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
