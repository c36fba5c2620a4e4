package com.jalralor.JalralorSmart.dialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.account.R

/**
 * The phone area codes to pick from, such as "+86", one per row.
 */
class AreaCodeItemAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.area_code_item) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tvAreaCode, item)
    }
}
