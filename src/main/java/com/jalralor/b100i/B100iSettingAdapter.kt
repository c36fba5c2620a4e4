/*
 * Binds a list of setting items into one of three row layouts, picked by item type 0, 1 or 2. Rows
 * of type 0 and 2 go through setItemBg, which keeps positions 0, 1 and 7 fully opaque. Other
 * positions are dimmed unless the stored connection state is CONNECTED. The state is read only
 * while a row is bound, so setState changes only rows bound after it.
 */
package com.jalralor.b100i

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.polidea.rxandroidble2.RxBleConnection
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.equipment.R
import com.cynolix.xd1pro.bean.B100ISettingItem

class B100iSettingAdapter(data: MutableList<B100ISettingItem>?) :
    BaseMultiItemQuickAdapter<B100ISettingItem, BaseViewHolder>(data) {
    private val TAG = "C300SettingAdapter"
    /**
     * Starts as the CONNECTED string so rows are undimmed until setState supplies something else;
     * addMask compares it as a string.
     */
    private var state: String? = RxBleConnection.RxBleConnectionState.CONNECTED.toString()
    fun setState(state: String?) {
        this.state = state
    }

    /**
     * These type numbers must match the branches in convert; a type with no branch there binds
     * nothing.
     */
    init {
        addItemType(0, R.layout.item_more_setting_text);
        addItemType(1, R.layout.item_more_setting_unbind);
        addItemType(2, R.layout.item_more_setting_ota);
    }

    protected override fun convert(holder: BaseViewHolder, item: B100ISettingItem) {
        when (item.itemType) {
            0 -> bindNormal(holder, item)
            1 -> bindUnBindView(holder, item)
            2 -> bindOtaView(holder, item)
            else -> {}
        }
    }

    fun bindOtaView(holder: BaseViewHolder, item: B100ISettingItem) {
        setItemBg(holder)
        holder.getView<TextView>(R.id.tvSettingTitle).setText(item.title)
        info(TAG, "bindOtaView: $item")
        holder.getView<ImageView>(R.id.ivMoreOta)
            .setVisibility(if (item.isEnable) View.VISIBLE else View.GONE)
    }

    /**
     * Example: a row at position 3 with state "DISCONNECTED" gets alpha 0.4, while positions 0, 1
     * and 7 are reset to 1 in every state.
     */
    fun setItemBg(holder: BaseViewHolder) {
        //根据连接状态设置item遮罩
        when (holder.adapterPosition) {
            0, 1, 7 -> removeMask(holder.itemView as ViewGroup)
            else -> addMask(state, holder.itemView as ViewGroup)
        }
    }

    fun bindNormal(holder: BaseViewHolder, item: B100ISettingItem) {
        setItemBg(holder)
        holder.getView<TextView>(R.id.tvSettingValue).setText(item.data)
        holder.getView<TextView>(R.id.tvSettingTitle).setText(item.title)
    }

    /**
     * Unlike the other row types this never calls setItemBg, so the unbind row's alpha is not
     * touched here.
     */
    fun bindUnBindView(holder: BaseViewHolder, item: B100ISettingItem) {
        holder.getView<Button>(R.id.btUnBind).setText(item.title)
    }

    /**
     * 移除遮罩层
     * @param viewGroup ViewGroup
     */
    fun removeMask(viewGroup: ViewGroup) {
        // Rows are recycled, so alpha is reset to 1 to undo dimming from an earlier bind; a last
        // child tagged "mask" is removed as well.
        viewGroup.alpha = 1f
        val last = viewGroup.childCount - 1
        if ("mask" == viewGroup.getChildAt(last).tag) {
            viewGroup.removeViewAt(last)
        }
    }

    /**
     * 添加遮罩层
     * @param state String?
     * @param viewGroup ViewGroup
     */
    fun addMask(state: String?, viewGroup: ViewGroup) {
        info(TAG, "addMask: $state")
        if (state == RxBleConnection.RxBleConnectionState.CONNECTED.toString()) {
            removeMask(viewGroup)
        } else {
            // Dimming only lowers alpha; no overlay view is added.
            viewGroup.alpha = 0.4f
        }
    }
}
