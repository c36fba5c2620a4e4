/*
 * Shows desk height modes in a RecyclerView with two layouts, an auto mode card and DIY mode
 * cards, registered by item type in init. convert picks showAutoMode or showDiyMode from the view
 * type. Both fill the sit, stand and custom heights through getShowHeightString and highlight the
 * row whose absolute adapter position equals selectedPosition. selectedPosition and isLock are set
 * from outside and are read only while a row binds, so rows already on screen show new values only
 * after they are rebound.
 */
package com.jalralor.JalralorSmart.deviceManager.desk

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.DeskModeItemEntity
import com.jalralor.JalralorSmart.utils.getShowHeightString
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.desk.R

/**
 * Passing null as the initial data makes the adapter start with an empty list.
 */
class HomeDeskModeAdapter : BaseMultiItemQuickAdapter<DeskModeItemEntity, BaseViewHolder>(null) {
    /**
     * When true, DIY rows drop the compound drawables from the mode name. Nothing in this adapter
     * puts them back when it is false.
     */
    var isLock = false
    private val TAG = "DeskModeAdapter"
    /**
     * -1 matches no bound row, so no item is highlighted until a caller sets a position.
     */
    var selectedPosition = -1
    init {
        addItemType(DeskModeItemEntity.TYPE_Auto, R.layout.home_desk_mode_auto)
        addItemType(DeskModeItemEntity.TYPE_Diy, R.layout.home_item_desk_mode_diy)
    }

    override fun convert(holder: BaseViewHolder, item: DeskModeItemEntity) {
        when (holder.itemViewType) {
            DeskModeItemEntity.TYPE_Auto -> {//第一个类型
                showAutoMode(holder, item)
            }
            DeskModeItemEntity.TYPE_Diy -> {//第二个类型
                showDiyMode(holder, item)
            }
        }
    }

    fun showAutoMode(holder: BaseViewHolder, item: DeskModeItemEntity) {
        val tvHeightSit = holder.getView<TextView>(R.id.tvAutoMode0)
        val tvHeightStand = holder.getView<TextView>(R.id.tvAutoMode1)
        val tvHeightDiy = holder.getView<TextView>(R.id.tvAutoMode2)
        val ivModeSelected = holder.getView<ImageView>(R.id.ivModeSelected)
        val ivDeskItem = holder.getView<ImageView>(R.id.ivDeskItem)
        val tvDeskModeName = holder.getView<TextView>(R.id.tvDeskModeName)
        val tvAutoModeTips = holder.getView<TextView>(R.id.tvAutoModeTips)

        "desk_auto_mode".getShowText(tvDeskModeName.context)?.also { text -> tvDeskModeName.text = text }
        "desk_auto_mode_tips".getShowText(tvAutoModeTips.context)?.also { text -> tvAutoModeTips.text = text }

        val deskMode = item.deskMode
        val sit = deskMode?.sit
        val stand = deskMode?.stand
        val custom = deskMode?.custom
        val selected = deskMode?.isSelected
        //是否是选中的item
        ivDeskItem.isSelected = holder.absoluteAdapterPosition == selectedPosition
        //标记是否是当前桌子在使用的模式
        ivModeSelected.visibility = if (holder.absoluteAdapterPosition == selectedPosition) View.VISIBLE else View.GONE


        // Requires deskMode and its sit value to be non-null, and the same holds for stand and
        // custom below. A null throws NullPointerException while the row binds.
        tvHeightSit.text = getShowHeightString(sit!!, this.context).toString()

        tvHeightStand.text = getShowHeightString(stand!!, this.context).toString()

        tvHeightDiy.text = getShowHeightString(custom!!, this.context).toString()
    }

    fun showDiyMode(holder: BaseViewHolder, item: DeskModeItemEntity) {
        val tvDeskModeName = holder.getView<TextView>(R.id.tvModeName)
        val tvHeightSit = holder.getView<TextView>(R.id.tvAutoMode0)
        val tvHeightStand = holder.getView<TextView>(R.id.tvAutoMode1)
        val tvHeightSave = holder.getView<TextView>(R.id.tvAutoMode2)
        val ivModeSelected = holder.getView<ImageView>(R.id.ivModeSelected)
        val ivDeskItem = holder.getView<ImageView>(R.id.ivDeskItem)

        val deskMode = item.deskMode
        // Declared var so an empty name can be replaced with the fallback below.
        var name = deskMode?.name

        val sit = deskMode?.sit
        val stand = deskMode?.stand
        val save = deskMode?.custom
        val selected = deskMode?.isSelected

        // The same non-null requirement as the auto card applies here to sit, stand and custom.
        tvHeightSit.text = getShowHeightString(sit!!, this.context).toString()

        tvHeightStand.text = getShowHeightString(stand!!, this.context).toString()

        tvHeightSave.text = getShowHeightString(save!!, this.context).toString()

        //是否是选中的item
        ivDeskItem.isSelected = holder.absoluteAdapterPosition == selectedPosition
        // A missing or empty name falls back to "模式" followed by the layout position. For example,
        // a row at position 3 shows 模式3.
        if (name.isNullOrEmpty()) {
            name = "模式${holder.layoutPosition}"
        }

        if (isLock) {//锁定状态不显示进入编辑图标
            tvDeskModeName.setCompoundDrawables(null, null, null, null)
        }
        //标记是否是当前桌子在使用的模式
        ivModeSelected.visibility = if (holder.absoluteAdapterPosition == selectedPosition) View.VISIBLE else View.GONE

        // The name is set only after the fallback, so the text is never left empty.
        tvDeskModeName.text = name
    }
}
