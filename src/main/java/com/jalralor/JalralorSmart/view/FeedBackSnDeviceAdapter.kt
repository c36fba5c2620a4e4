/*
 * Binds each bound device to an item_feedback_device row by writing the name from
 * getDeviceShowName into the btDeviceName button.
 */
package com.jalralor.JalralorSmart.view

import android.view.View
import android.widget.Button
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.utils.getDeviceShowName
import com.jalralor.common.R

class FeedBackSnDeviceAdapter :
    BaseQuickAdapter<BindDeviceResultBean, BaseViewHolder>(R.layout.item_feedback_device, null) {
    override fun convert(holder: BaseViewHolder, item: BindDeviceResultBean) {
        val mItemBtn: View = holder.getView(R.id.btDeviceName)
        val deviceShowName = getDeviceShowName(item, context)
        // A null name leaves the button's existing text unchanged.
        if (deviceShowName != null) {
            (mItemBtn as Button).text = deviceShowName
        }
    }
}
