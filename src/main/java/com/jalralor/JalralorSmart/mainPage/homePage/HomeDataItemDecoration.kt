/*
 * Paints one white rounded rectangle with 10 dp corners behind the visible run of items that
 * HomeDataAdapter binds, giving them a shared card background. onDraw() walks the attached
 * children in order: the first such child fixes the left, right and top edges, and the run closes
 * at the first header holder or at the last child. getItemOffsets() adds no spacing.
 */
package com.jalralor.JalralorSmart.mainPage.homePage

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.jalralor.JalralorSmart.mainPage.homePage.adapter.HomeDataAdapter
import com.jalralor.JalralorSmart.utils.ScreenUtils

class HomeDataItemDecoration: RecyclerView.ItemDecoration() {
private val TAG="HomeItemItemDecoration"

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
        // -1 marks an edge that has not been found yet; if no child belongs to HomeDataAdapter,
        // mBottom stays -1 and nothing is drawn.
        var mLeft=-1
        var mRight=-1
        var mTop=-1
        var mBottom=-1

        for(i in 0 until childCount){
            val view=parent.getChildAt(i)
            val holder=parent.getChildViewHolder(view)
            val position=parent.getChildAdapterPosition(view)
            // These bounds include margins and decoration offsets, in the parent's coordinates.
            parent.getDecoratedBoundsWithMargins(view,mRect)
            if(holder.bindingAdapter is HomeDataAdapter){
                if(mLeft==-1){
                    mLeft= mRect.left
                    // A header as the first child starts the card 12 dp lower, and any other
                    // holder starts it 12 dp higher. For example, a top of 200 px at 3x density
                    // gives 236 or 164.
                    mTop=when(holder){
                        is HomeDataAdapter.HomeHeaderViewHolder -> {
                            ScreenUtils.dip2px(view.context,12F) + mRect.top
                        }
                        else -> {
                            -ScreenUtils.dip2px(view.context,12F) + mRect.top
                        }
                    }

                    mRight= mRect.right
                }


                // A header closes the run and is included in it; a header seen first both opens
                // and closes the run.
                if(holder is HomeDataAdapter.HomeHeaderViewHolder){
                    mBottom= mRect.bottom
                    break
                }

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
    }
}
