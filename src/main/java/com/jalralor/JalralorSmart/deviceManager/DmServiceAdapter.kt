package com.jalralor.JalralorSmart.deviceManager

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.equipment.R

/**
 * 设备服务列表：类型 0 为首个整行卡片，类型 1 为两列小卡片。
 */
class DmServiceAdapter : BaseMultiItemQuickAdapter<DmServiceShowItem, BaseViewHolder>(null) {

    init {
        addItemType(0, R.layout.dm_service_item_0)
        addItemType(1, R.layout.dm_service_item_1)
    }

    override fun convert(holder: BaseViewHolder, item: DmServiceShowItem) {
        holder.getView<TextView>(R.id.tvDmServiceTitle).text = item.title
        holder.getView<TextView>(R.id.tvDmServiceSub).text = item.subTitle
        item.imgId?.let { holder.getView<ImageView>(R.id.ivDmService).setImageResource(it) }
    }
}
