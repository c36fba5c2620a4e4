/*
 * Spacer rows whose height can be set from outside. The string items are not read when binding.
 */
package com.jalralor.JalralorSmart.medal

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.medal.R

class MedalShareSpaceAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_medal_space) {
    private val TAG = "MedalAdapter"
    var height :Int? = null

    override fun convert(holder: BaseViewHolder, item: String) {
        val layoutParams = holder.itemView.layoutParams

        // A null height leaves the layout's own height unchanged.
        height?.let { layoutParams.height = it }
    }
}
