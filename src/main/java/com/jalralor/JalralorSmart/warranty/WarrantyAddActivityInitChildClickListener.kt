/*
 * Applies a 300 ms debounce to item child clicks, timed from the lastClick Ref, and hands each
 * accepted click to activity.onChildItemClick.
 */
package com.jalralor.JalralorSmart.warranty

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.jalralor.JalralorSmart.utils.pushEvent

import kotlin.jvm.internal.Ref

class WarrantyAddActivityInitChildClickListener(val lastClick:Ref.LongRef,val activity:WarrantyAddActivity)
    : OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            var gap =  System.currentTimeMillis() - lastClick.element
            // Example: lastClick 1000 and now 900 give -100, which becomes 300 and passes the
            // check below.
            if (gap < 0) {
                gap = 300L
            }
            if (gap < 300L) {
                //小于时间则不响应点击
                return
            }
            // The time is stored only for accepted clicks, so a quick series of taps is measured
            // from its first accepted tap.
            lastClick.element = System.currentTimeMillis()
            view.tag?.let {
                view.context.pushEvent(it.toString())
            }




            activity.onChildItemClick(position,view)


        }

    }
