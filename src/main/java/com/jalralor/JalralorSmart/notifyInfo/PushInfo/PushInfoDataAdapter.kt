/*
 * Binds push-message rows for a list that supports load-more, and each row is a swipe-to-reveal
 * layout. convert hands off to bindContent, which fills in the icon, title, content, trimmed time
 * and unread dot. bindContent also records each row's swipe state in one ViewBinderHelper, keyed
 * by getBindId. closeItem uses the same key to shut one row's swipe layout and then redraws the
 * list.
 */
package com.jalralor.JalralorSmart.notifyInfo.PushInfo

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.chauthai.swipereveallayout.ViewBinderHelper
import com.jalralor.JalralorSmart.entiy.PushInfoData
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.setting.R

class PushInfoDataAdapter :
    BaseQuickAdapter<PushInfoData, BaseViewHolder>(R.layout.item_push_info), LoadMoreModule {
    /**
     * Keeps the open or closed swipe state per bind id, so a recycled view shows the state of the
     * item now bound to it, not the item it held before.
     */
    private var viewBinderHelper = ViewBinderHelper()
    private val TAG = "PushInfoDataAdapter"
    override fun convert(holder: BaseViewHolder, item: PushInfoData) {
        bindContent(holder, item)
    }

    fun bindContent(holder: BaseViewHolder, item: PushInfoData) {
        val swipeRevealLayout = holder.getView<SwipeRevealLayout>(R.id.swipeRevealLayoutPush)
        val rlPushInfo = holder.getView<RelativeLayout>(R.id.rlPushInfo)

        holder.getView<ImageView>(R.id.ivPushIcon)
            .setImageResource(
                if (item.msgType in 1..3) com.jalralor.common.R.drawable.ic_push_device
                else R.drawable.message_message
            )
        holder.getView<TextView>(R.id.tvPushTitle).text = item.title
        holder.getView<TextView>(R.id.tvPushContent).text = item.content
        // Drops the last three characters, so a 19-character time keeps its first 16; a msgTime
        // shorter than three characters makes substring throw.
        val pushTime = item.msgTime.substring(0, item.msgTime.length - 3)
        holder.getView<TextView>(R.id.tvPushTime).text = pushTime
        val ivPushNotRead = holder.getView<ImageView>(R.id.ivPushNotRead)
        info(TAG, "pushinfos: $pushTime ${item.isRead}")
        viewBinderHelper.bind(swipeRevealLayout, getBindId(item))
        // The listener is replaced on every bind, so the closures always recolour this row's
        // rlPushInfo rather than one from an earlier binding of the view.
        swipeRevealLayout.setSwipeListener(object : SwipeRevealLayout.SwipeListener {
            override fun onClosed(view: SwipeRevealLayout) {
                rlPushInfo.setBackgroundResource(R.drawable.pushinfo_item_bg)
            }

            override fun onOpened(view: SwipeRevealLayout) {
                rlPushInfo.setBackgroundColor(Color.parseColor("#4bE0E2E7"))
            }

            override fun onSlide(view: SwipeRevealLayout, slideOffset: Float) {
            }

        })
        // Set on every bind because recycled views keep the visibility of their previous item.
        ivPushNotRead.visibility = if (item.isRead) View.GONE else View.VISIBLE
    }

    fun getBindId(item: PushInfoData): String {
        // Falls back to msgCenterUnicastId when announcementId is null, so the key used here must
        // match the one closeItem computes.
        return (item.announcementId ?: item.msgCenterUnicastId).toString()
    }

    fun closeItem(position: Int) {
        // Throws if position is outside the current data list.
        val item = data[position]
        val bindId = getBindId(item)
        viewBinderHelper.closeLayout(bindId)
        // Rebinds every row after the close, which also reapplies the backgrounds and unread dots.
        notifyDataSetChanged()
    }

}
