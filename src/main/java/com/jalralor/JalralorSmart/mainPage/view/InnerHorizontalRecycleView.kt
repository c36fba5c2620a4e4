/*
 * Decides when this RecyclerView takes a gesture away from its children. dispatchTouchEvent
 * records where each gesture goes down before the event reaches onInterceptTouchEvent, which then
 * measures movement from that point. A move is intercepted when the base class wants it or when
 * the gesture is clearly more vertical than horizontal.
 */
package com.jalralor.JalralorSmart.mainPage.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class InnerHorizontalRecycleView(context: Context, attr: AttributeSet) : RecyclerView(context,attr) {
    private val TAG = "InnerHorizontalRecycleV"
    private var downX = 0f
    private var downY = 0f
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        var onInterceptTouchEvent = false
        val nowX = event?.x
        val nowY = event?.y
        val offsetX: Float = Math.abs(nowX!! - downX)
        val offsetY: Float = Math.abs(nowY!! - downY)
        if (event != null) {
            onInterceptTouchEvent = when (event.action) {
                // Example: down at (100, 100) and a move to (110, 140) give offsetX 10 and offsetY
                // 40; 40 - 10 = 30 exceeds 25, so the gesture is intercepted.
                MotionEvent.ACTION_MOVE -> {
                    /**
                     * 当偏移距离足够大,且x轴的偏移量要小于y轴的偏移量时,才考虑接管事件
                     * 否则返回super.onInterceptTouchEvent(ev)
                     */
                    super.onInterceptTouchEvent(event) || ((offsetY > offsetX) && (Math.abs(offsetY - offsetX) > 25f))

                }

                else -> super.onInterceptTouchEvent(event)
            }
        }
        return onInterceptTouchEvent
    }

    override fun dispatchTouchEvent(event: MotionEvent?):Boolean {
        // Runs before super dispatches, so downX/downY are already current when
        // onInterceptTouchEvent sees the moves that follow.
        if (event!!.action == MotionEvent.ACTION_DOWN) {
            //获取手指按下时的坐标
            downX = event.x
            downY = event.y
        }
        return super.dispatchTouchEvent(event)
    }

}
