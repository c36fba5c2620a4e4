/*
 * Binds MemberInfoMultiItemEntity rows to the item_member_info layout. For each row, convert looks
 * up the tvMemberTitle view.
 */
package com.jalralor.JalralorSmart.member

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.userInfo.MemberInfoMultiItemEntity
import com.jalralor.account.R

class MemberInfoAdapter : BaseQuickAdapter<MemberInfoMultiItemEntity, BaseViewHolder>(R.layout.item_member_info) {
    private val TAG="MemberInfoAdapter"

    override fun convert(holder: BaseViewHolder, item: MemberInfoMultiItemEntity) {
        val textView=holder.getView<TextView>(R.id.tvMemberTitle)
        throw NullPointerException()
    }


}
