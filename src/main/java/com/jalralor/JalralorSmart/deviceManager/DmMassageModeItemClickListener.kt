/*
 * Forwards a tap on a massage mode list item to the activity's onMassageClick with the item's
 * position, dropping taps within 300 ms of the last handled one.
 */
package com.jalralor.JalralorSmart.deviceManager

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref.LongRef

internal class DmMassageModeItemClickListener(
    private val lastClick: LongRef,
    private val activity: DmActivity
) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        var gap = System.currentTimeMillis() - lastClick.element
        info("setListSafeListener", "setListSafeListener: $gap")
        if (gap < 0L) {
            // 系统时间回拨时视为已超过间隔
            gap = 300L
        }
        // A negative gap was set to 300 above, so it passes. For example, with the last click at
        // 1000 and now at 1200, the gap is 200 and the tap returns.
        if (gap < 300L) {
            return
        }
        // 记录本次的点击时间
        lastClick.element = System.currentTimeMillis()
        // 判断是否需要处理数据埋点
        if (view.tag != null) {
            view.context.pushEvent(view.tag.toString())
        }
        activity.onMassageClick(position)
    }
}
