package com.jalralor.JalralorSmart.deviceManager

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.equipment.R

/**
 * 首页按摩模式卡片：图标、模式名，选中项显示选中框与暂停层
 */
class HomeMassageAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.home_massage_item_scene) {

    var imageArray: IntArray = IntArray(0)

    /** 下标 0 为模式名，1 为模式说明 */
    var textArray: Array<ArrayList<String>?>? = null

    var selectedItem = -1

    /** 当前模式剩余秒数，null 表示未在计时 */
    var countTime: Int? = null

    override fun convert(holder: BaseViewHolder, item: String) {
        val position = holder.bindingAdapterPosition
        if (position == -1) return
        val selected = selectedItem == position
        holder.getView<ImageView>(R.id.ivMode).setImageResource(imageArray.getOrNull(position) ?: 0)
        holder.getView<TextView>(R.id.tvMassageName).text =
            textArray?.getOrNull(0)?.getOrNull(position) ?: item
        holder.getView<View>(R.id.viewMassageSelected).visibility = if (selected) View.VISIBLE else View.GONE
        holder.getView<View>(R.id.layoutMassagePause).visibility = if (selected) View.VISIBLE else View.GONE
    }
}
