/*
 * Debounces whole-item clicks to one per 300 ms and passes accepted ones to activity.onItemClick
 * with the position and view.
 */
package com.jalralor.JalralorSmart.warranty

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jalralor.JalralorSmart.utils.pushEvent

import kotlin.jvm.internal.Ref

class WarrantyAddActivityInitItemClickListener(val lastClick:Ref.LongRef,val activity:WarrantyAddActivity)
    : OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            var gap =  System.currentTimeMillis() - lastClick.element
            if (gap < 0) {
                gap = 300L
            }
            // Example: a last click at 5000 and now 5200 give 200, which is under 300, so the
            // click is dropped and lastClick keeps 5000.
            if (gap < 300L) {
                //小于时间则不响应点击
                return
            }
            lastClick.element = System.currentTimeMillis()
            // Any non-null tag goes to pushEvent before the activity handles the click.
            view.tag?.let {
                view.context.pushEvent(it.toString())
            }




            activity.onItemClick(position,view)


        }

    }
