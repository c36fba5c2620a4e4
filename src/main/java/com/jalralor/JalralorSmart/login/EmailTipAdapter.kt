package com.jalralor.JalralorSmart.login

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.account.R

/**
 * The completed email addresses offered under the email field, one per row.
 */
class EmailTipAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.email_tip_item) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tvEmailName, item)
    }
}
