/*
 * Adapter for editing home data cards, with title rows, card rows and a placeholder row. Binding a
 * title at a non-zero position stores that position in splitPosition. Cards at or before it show a
 * delete icon, later cards show an add icon, and the placeholder appears only when splitPosition
 * equals maxCardItem. splitPosition changes during binding, so rows bound before the second title
 * use the previous value until they are bound again.
 */
package com.jalralor.JalralorSmart.mainPage.editPage.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.EditMultiItemEntity
import com.jalralor.homepage.R

/**
 ** description : 数据编辑
 */
class DataEditAdapter :
    BaseMultiItemQuickAdapter<EditMultiItemEntity, BaseViewHolder>(null),
    DraggableModule {

    private val TAG = "DataEditAdapter"


    init {
        addItemType(EditMultiItemEntity.TYPE_TEXT, R.layout.item_edit_title)
        addItemType(EditMultiItemEntity.TYPE_NORMAL, R.layout.item_homedata_edit)
        addItemType(EditMultiItemEntity.TYPE_EMPTY, R.layout.item_not_show_home)
    }

    //可拖拽
    private var enableDrag = false

    //分隔位置
    var splitPosition = 0

    //可以拖动的item数量
    private var maxCardItem = 14

    fun setMaxCardItem(maxCardItem: Int) {
        this.maxCardItem = maxCardItem
    }


    override fun convert(holder: BaseViewHolder, item: EditMultiItemEntity) {

        when (holder.itemViewType) {
            EditMultiItemEntity.TYPE_EMPTY -> {
                val view = holder.itemView
                val layoutParams: ViewGroup.LayoutParams = view.layoutParams

                // Example: with the default maxCardItem of 14, a second title bound at position 14
                // shows the placeholder at full width. A title at 10 collapses it to 0×0 and GONE,
                // so it takes no space.
                if (splitPosition == maxCardItem) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    view.visibility = View.VISIBLE
                } else {
                    layoutParams.height = 0
                    layoutParams.width = 0
                    view.visibility = View.GONE
                }
                // Reassigning the params makes the view lay out again with the changed size.
                holder.itemView.layoutParams = layoutParams
            }
            EditMultiItemEntity.TYPE_TEXT -> {
                holder.getView<TextView>(R.id.tvTitle).text = item.title
                holder.getView<TextView>(R.id.tvSubTitle).text = item.subTitle
                // Position 0 is the top title, so only a later title sets the split.
                if (holder.adapterPosition != 0)
                    splitPosition = holder.adapterPosition
            }
            else -> {
                //分隔位置之前显示删除图标，之后显示添加图标
                val res = when (splitPosition >= holder.adapterPosition) {
                    true -> R.drawable.data_card_del
                    false -> R.drawable.ic_baseline_add_circle_24
                }

                holder.getView<ImageView>(R.id.ivHomeItemIcon)
                    .setImageResource(item.icon)
                holder.getView<ImageView>(R.id.ivHomeItemIcon)
                    .isEnabled = enableDrag
                holder.getView<TextView>(R.id.tvHomeItemTitle).text = item.title
                holder.getView<ImageView>(R.id.ivDataEditCancel)
                    .setImageResource(res)
                holder.getView<ImageView>(R.id.ivItemArrow).visibility =
                    View.GONE
            }
        }

    }

    /**
     * The adapter position is used directly as the index into data, and the row type is the
     * entity's own itemType.
     */
    override fun getItemViewType(position: Int): Int {
        return data[position].itemType
    }
}
