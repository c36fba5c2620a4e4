/*
 * Paints one white rounded rectangle with 10 dp corners behind the visible run of items that
 * HomeHistoryDataAdapter binds. Each child's type is read from that adapter at the holder's
 * binding position. The first matching child fixes the left, right and top edges, and the run
 * closes at the first item of type 100010 or at the last child. getItemOffsets() gives each type
 * 100010 item an 8 dp bottom gap, and the card's bottom edge includes that gap.
 */
package com.jalralor.JalralorSmart.mainPage.homePage

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.jalralor.JalralorSmart.mainPage.homePage.adapter.HomeHistoryDataAdapter
import com.jalralor.JalralorSmart.utils.ScreenUtils

class HomeHistoryItemDecoration: RecyclerView.ItemDecoration() {
    private val TAG="HomeHistoryItemDecorati"

    private var rx=0F
    private var ry=0F

    private val mRect= Rect()
    private val paint= Paint()

    init {
        paint.isAntiAlias=true
        paint.color=Color.WHITE
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        rx=ScreenUtils.dip2px(parent.context,10F).toFloat()
        ry=ScreenUtils.dip2px(parent.context,10F).toFloat()

        val childCount=parent.childCount
        // -1 marks an edge that has not been found yet; if mBottom is still -1 after the loop, no
        // child matched and nothing is drawn.
        var mLeft=-1
        var mRight=-1
        var mTop=-1
        var mBottom=-1

        for(i in 0 until childCount){
            val view=parent.getChildAt(i)
            val holder=parent.getChildViewHolder(view)
            val position=parent.getChildAdapterPosition(view)
            parent.getDecoratedBoundsWithMargins(view,mRect)
            if(holder.bindingAdapter is HomeHistoryDataAdapter){
                // bindingAdapterPosition is the position within HomeHistoryDataAdapter itself, not
                // within any enclosing adapter.
                val itemViewType=(holder.bindingAdapter as HomeHistoryDataAdapter).getItemViewType(holder.bindingAdapterPosition)
                if(mLeft==-1){
                    mLeft= mRect.left
                    // A type 0 item as the first child starts the card 12 dp lower, and any other
                    // type starts it 12 dp higher; 12 dp is 36 px at 3x density.
                    mTop=when(itemViewType){
                        0 -> {
                            ScreenUtils.dip2px(view.context,12F) + mRect.top
                        }
                        else -> {
                            -ScreenUtils.dip2px(view.context,12F) + mRect.top
                        }
                    }

                    mRight= mRect.right
                }

                // 100010 is the view type that closes a group
                if(itemViewType==100010){
                    // The closing item lies inside the card, bottom gap included, because
                    // decorated bounds contain the offsets.
                    mBottom= mRect.bottom
                    break
                }

                // If no closing item is visible, the card runs to the last attached child.
                if(i == childCount-1){
                    mBottom= mRect.bottom
                    break
                }

            }

        }
        val rectF=RectF(mLeft.toFloat(),mTop.toFloat(),mRight.toFloat(),mBottom.toFloat())
        if(mBottom!=-1){
            c.drawRoundRect(rectF,rx,ry,paint)
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)


        val holder=parent.getChildViewHolder(view)
        if(holder.bindingAdapter is HomeHistoryDataAdapter){
            val itemViewType=(holder.bindingAdapter as HomeHistoryDataAdapter).getItemViewType(holder.bindingAdapterPosition)
            if(itemViewType==100010){
                // Only the bottom is set; the other sides keep the zero that the default offsets
                // give.
                outRect.bottom=ScreenUtils.dip2px(view.context,8F)
            }
        }
    }
}
