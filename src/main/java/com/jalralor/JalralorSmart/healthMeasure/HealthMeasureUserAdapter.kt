/*
 * Binds each User to an item_health_user row. The row shows the nickname and a circle-cropped
 * member icon loaded by Glide from the path given by getMemberIconPath, with icon_home_member
 * shown when loading fails.
 */
package com.jalralor.JalralorSmart.healthMeasure

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.utils.getMemberIconPath
import com.jalralor.equipment.R

class HealthMeasureUserAdapter :
    BaseQuickAdapter<User, BaseViewHolder>(R.layout.item_health_user) {
    private val TAG = "MemberInfoAdapter"

    override fun convert(holder: BaseViewHolder, user: User) {
        holder.getView<TextView>(R.id.tvHealthUserName).text = user.nickname
        val iconPath: String? = getMemberIconPath(
            holder.itemView.context,
            user
        )
        val ivHealthUserIcon = holder.getView<ImageView>(R.id.ivHealthUserIcon)
        // Glide.with(view) ties the load to that view, so a recycled row's new request replaces
        // its old one.
        Glide.with(ivHealthUserIcon).load(iconPath).circleCrop()
            .error(R.drawable.icon_home_member).into(ivHealthUserIcon)
    }
}
