/*
 * Binds each User to a member row showing the nickname and a round avatar, enlarging and
 * highlighting the one row whose adapter position equals selectedPosition. Tapping a row stores
 * its position and calls notifyDataSetChanged, so every visible row is bound again and the
 * previous selection shrinks back.
 */
package com.jalralor.JalralorSmart.dialog

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getMemberIconPath
import com.jalralor.account.R

class OffLineDialogAdapter() :

    BaseQuickAdapter<User, BaseViewHolder>(R.layout.item_distribution_member, null) {
    /**
     * Position of the highlighted row; 0 selects the first row until a click changes it.
     */
    var selectedPosition = 0
    private val TAG = "MemberInfoAdapter"


    override fun convert(holder: BaseViewHolder, item: User) {
        val tvQuantity = holder.getView<TextView>(R.id.tvDisName)
        val clContent = holder.getView<RelativeLayout>(R.id.rlMember)
        val ivBg= holder.getView<ImageView>(R.id.ivBg)

        val nickName = item.nickname

        // Sizes are set in both branches because holders are recycled: a holder bound as selected
        // at 66 dp must be reset to 48 dp when reused for another row.
        val layoutParams = clContent.layoutParams as RecyclerView.LayoutParams
        val layoutParamsBg: RelativeLayout.LayoutParams =ivBg.layoutParams as RelativeLayout.LayoutParams
        if (holder.adapterPosition == selectedPosition) {
            layoutParams.width = ScreenUtils.dip2px(holder.itemView.context, 66f)
            layoutParamsBg.width = ScreenUtils.dip2px(holder.itemView.context, 66f)
            layoutParamsBg.height = ScreenUtils.dip2px(holder.itemView.context, 66f)
            tvQuantity.setTextColor(Color.parseColor("#454E56"))
            ivBg.visibility = View.VISIBLE
        } else {
            layoutParamsBg.width = ScreenUtils.dip2px(holder.itemView.context, 48f)
            layoutParamsBg.height = ScreenUtils.dip2px(holder.itemView.context, 48f)
            layoutParams.width = ScreenUtils.dip2px(holder.itemView.context, 48f)
            ivBg.visibility = View.INVISIBLE
            tvQuantity.setTextColor(Color.parseColor("#98A2AC"))
        }
        tvQuantity.text = nickName
        // If Glide cannot load this path, icon_home_member is shown instead.
        val memberIconPath = getMemberIconPath(holder.itemView.context, item)
        Log.i(TAG, "convert: $memberIconPath")
        val ivOfflineDataMember = holder.getView<ImageView>(R.id.ivOfflineDataMember)
        Glide
            .with(ivOfflineDataMember)
            .load(memberIconPath)
            .circleCrop()//圆形
            .error(R.drawable.icon_home_member)
            .into(ivOfflineDataMember)
        // The listener reads holder.adapterPosition when clicked rather than capturing a position
        // at bind time, so it stays correct after the holder is reused.
        holder.itemView.setOnClickListener {
            selectedPosition = holder.adapterPosition
            notifyDataSetChanged()
        }

    }
}
