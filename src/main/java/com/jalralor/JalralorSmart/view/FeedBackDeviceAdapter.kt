/*
 * Binds each SpuType to an item_feedback_device row, setting the btDeviceName button's text to
 * getShowName for the adapter's context.
 */
package com.jalralor.JalralorSmart.view

import android.widget.Button
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.SpuType
import com.jalralor.common.R

class FeedBackDeviceAdapter : BaseQuickAdapter<SpuType, BaseViewHolder>(R.layout.item_feedback_device) {
    override fun convert(holder: BaseViewHolder, item: SpuType) {
        holder.getView<Button>(R.id.btDeviceName).text = item.getShowName(context)
    }

}
