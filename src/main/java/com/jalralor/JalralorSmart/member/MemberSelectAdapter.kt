/*
 * Binds users into a member picker where the row at selectedPosition is drawn larger and
 * highlighted. convert styles each row from that index, shortens the nickname, loads the avatar
 * and flags the main user. A tap stores the new index, tells onAddMemberListener and rebinds every
 * row so the old selection shrinks back.
 */
package com.jalralor.JalralorSmart.member

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.mainPage.utils.showUserAvatar
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getMemberIconPath
import com.jalralor.account.R
import com.jalralor.common.R as CommonR

class MemberSelectAdapter :
    BaseQuickAdapter<User, BaseViewHolder>(R.layout.item_member_selected)  {
    private val TAG = "MemberInfoAdapter"
    /**
     * Starts at 0, so the first user is highlighted before any tap.
     */
    var selectedPosition = 0 //选中的用户下标
    var onAddMemberListener: OnAddMember? = null
    interface OnAddMember {
        fun onChangeShowUser(position: Int)
    }

    override fun convert(holder: BaseViewHolder, item: User) {
        val userName = item.nickname
        val tvDisName = holder.getView<TextView>(R.id.tvDisName)
        val memberBg =holder.getView<ImageView>(R.id.ivBg)
        val mainUserIcon =holder.getView<ImageView>(R.id.ivMainUser)
        val param = memberBg.layoutParams as RelativeLayout.LayoutParams
        val head = holder.getView<RelativeLayout>(R.id.rlMember)
        val headParam = head.layoutParams as RecyclerView.LayoutParams

        //处理默认成员选中样式
        if (holder.adapterPosition == selectedPosition) {
            headParam.width = ScreenUtils.dip2px(holder.itemView.context, 66f)
            param.width = ScreenUtils.dip2px(holder.itemView.context, 66f)
            param.height = ScreenUtils.dip2px(holder.itemView.context, 66f)
            tvDisName.setTextColor(context.resources.getColor(CommonR.color.mainTextColor))
            memberBg.visibility = View.VISIBLE
        } else {
            param.width = ScreenUtils.dip2px(holder.itemView.context, 48f)
            param.height = ScreenUtils.dip2px(holder.itemView.context, 48f)
            headParam.width = ScreenUtils.dip2px(holder.itemView.context, 48f)
            // INVISIBLE rather than GONE keeps the background's space in the layout.
            memberBg.visibility = View.INVISIBLE
            tvDisName.setTextColor(context.resources.getColor(CommonR.color.fg_3))
        }
        // Names longer than six characters keep their first six plus two dots, so an
        // eight-character nickname shows as six characters followed by "..".
        tvDisName.text=if (userName!!.length>6) userName.subSequence(0,6).toString()+".." else  userName
        // 加载用户离线头像
        val icon = getMemberIconPath(holder.itemView.context, item)
        Log.i(TAG, "convert: $icon")
        val ivOfflineDataMember = holder.getView<ImageView>(R.id.ivOfflineDataMember)
        showUserAvatar(context,item,ivOfflineDataMember)
        holder.itemView.setOnClickListener {
            // The listener receives the new index before notifyDataSetChanged restyles the rows.
            selectedPosition=holder.adapterPosition
            onAddMemberListener?.onChangeShowUser(selectedPosition)
            notifyDataSetChanged()
        }
        mainUserIcon.visibility=if (item.isMain!!) View.VISIBLE else View.GONE
    }

}
