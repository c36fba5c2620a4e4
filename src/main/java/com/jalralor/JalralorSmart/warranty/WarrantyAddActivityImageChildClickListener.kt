/*
 * Limits item child clicks in a BaseQuickAdapter list to one per 300 ms and forwards accepted ones
 * to the activity's onChildItemClick with the position and view.
 */
package com.jalralor.JalralorSmart.warranty

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.jalralor.JalralorSmart.utils.pushEvent

import kotlin.jvm.internal.Ref

class WarrantyAddActivityImageChildClickListener(val lastClick:Ref.LongRef,val activity:WarrantyAddActivity):OnItemChildClickListener{
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        var gap =  System.currentTimeMillis() - lastClick.element
        // A negative gap becomes 300, so after the clock moves back the click is accepted.
        if (gap < 0) {
            gap = 300L
        }
        if (gap < 300L) {
            //小于时间则不响应点击
            return
        }
        lastClick.element = System.currentTimeMillis()
        // Every non-null tag is passed to pushEvent, not only "T6" ones.
        view.tag?.let {
            view.context.pushEvent(it.toString())
        }




        activity.onChildItemClick(position,view)


    }

}
