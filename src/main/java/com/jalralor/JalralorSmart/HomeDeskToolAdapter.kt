/*
 * Binds each tool entry's icon and title into the home_desk_tool cell and sizes the cell to a
 * quarter of the screen width, less a dip2px margin of 32f.
 */
package com.jalralor.JalralorSmart

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.EditMultiItemEntity
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.desk.R

class HomeDeskToolAdapter() : BaseQuickAdapter<EditMultiItemEntity, BaseViewHolder>(R.layout.home_desk_tool){
    override fun convert(holder: BaseViewHolder, item: EditMultiItemEntity) {
        holder.getView<ImageView>(R.id.ivToolIcon).setImageResource(item.icon)
        holder.getView<TextView>(R.id.tvToolTitle).text = item.title
        val wh = ScreenUtils.getScreenWidth(holder.itemView.context)-ScreenUtils.dip2px(context,32f)
        val params = holder.itemView.layoutParams
        // Integer division truncates: if the width is 1080 and the margin 96, each cell is 246
        // wide.
        params.width = wh/4
        holder.itemView.layoutParams = params
    }
}
