package com.jalralor.JalralorSmart.deviceManager

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.EditMultiItemEntity
import com.jalralor.equipment.R

/**
 * 设备首页常用工具栏：每项显示图标与名称，点击由页面按 resId 处理
 */
class HomeToolEditAdapter :
    BaseQuickAdapter<EditMultiItemEntity, BaseViewHolder>(R.layout.item_edit_tool_fun) {

    override fun convert(holder: BaseViewHolder, item: EditMultiItemEntity) {
        holder.getView<ImageView>(R.id.ivToolIcon).setImageResource(item.icon)
        holder.getView<TextView>(R.id.tvToolTitle).text = item.title
    }
}
