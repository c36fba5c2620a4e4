/*
 * Binds the rows of the user-info edit list, choosing a layout by item type: 0 for the avatar row,
 * 6 for a tips row, anything else for a title/value row. The avatar row always draws the main user
 * from the database, and updateIcon stores a bitmap and rebinds every row.
 */
package com.jalralor.JalralorSmart.userInfo

import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.UserInfoMultiItemEntity
import com.jalralor.JalralorSmart.mainPage.utils.showUserAvatar
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.account.R

class UserInfoEditAdapter : BaseMultiItemQuickAdapter<UserInfoMultiItemEntity, BaseViewHolder>() {

    private val TAG = "MemberInfoAdapter"
    private var iconUri: Uri? = null
    private var bitmapIcon: Bitmap? = null

    init {
        // 1: 普通信息项, 0: 头像项, 6: 提示项
        addItemType(1, R.layout.item_user_info)
        addItemType(0, R.layout.item_userinfo_icon)
        addItemType(6, R.layout.item_info_content)
    }

    override fun convert(holder: BaseViewHolder, item: UserInfoMultiItemEntity) {
        val adapter = this
        // Type 1 lands in the else branch, as would any type other than 0 and 6.
        when (holder.itemViewType) {
            0 -> {
                adapter.bindIcon(holder, item)
            }
            6 ->{
                adapter.bindTips(holder)
            }
            else -> {
                adapter.bindContent(holder, item)
            }
        }
    }


    private fun bindTips(holder: BaseViewHolder) {
        val tvTips = holder.getView<TextView>(R.id.tvUserInfoTips)
        // When no translated tip exists, the text from the layout stays.
        getShowText("personal_info_tips", tvTips.context)?.let { tvTips.text = it }

    }


    //更新头像图标
    fun updateIcon(bitmapIcon: Bitmap) {
        this.bitmapIcon = bitmapIcon
        // notifyDataSetChanged rebinds all rows, not only the avatar.
        notifyDataSetChanged()
    }


    fun bindIcon(holder: BaseViewHolder, item: UserInfoMultiItemEntity) {
        val adapter = this
        holder.getView<TextView>(R.id.tvMemberTitle).text = item.title
        info(TAG,"bindIcon: ${adapter.iconUri} ${adapter.bitmapIcon}")

        val ivIcon = holder.getView<ImageView>(R.id.ivInfoIcon)
        val mainUser = DbHelper.instance.mainUser
        // DbHelper.instance.mainUser must be non-null here, or the !! throws during binding.
        showUserAvatar(context, mainUser!!, ivIcon)
    }


    fun bindContent(holder: BaseViewHolder, item: UserInfoMultiItemEntity) {
        holder.getView<TextView>(R.id.tvMemberTitle).text = item.title
        holder.getView<TextView>(R.id.tvMemberValue).text = item.value
    }
}
