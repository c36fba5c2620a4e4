/*
 * Binds settings rows of four layouts, chosen by item type, into a multi-type list. Each row shows
 * a title and, depending on type, a value, an OTA marker or an unbind button. The text, OTA and
 * service rows also pass through setItemBg, which dims or restores the row from the stored
 * connection state. setState only stores the new state, so rows change once they are bound again.
 */
package com.jalralor.module_c300i.moreSetting

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.polidea.rxandroidble2.RxBleConnection
import com.jalralor.JalralorSmart.entiy.MoreSettingBean
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.equipment.R

/**
 *C300设置adapter
 */
class C300SettingAdapter(list: MutableList<MoreSettingBean>?):
        BaseMultiItemQuickAdapter<MoreSettingBean, BaseViewHolder>(list) {

    private val TAG = "C300SettingAdapter"
    /**
     * Compared as a string with CONNECTED in addMask. It starts as CONNECTED, so rows stay
     * undimmed until setState passes another value.
     */
    private var state: String? = RxBleConnection.RxBleConnectionState.CONNECTED.toString()
    init {
        addItemType(0, R.layout.item_more_setting_text)
        addItemType(1, R.layout.item_more_setting_unbind)
        addItemType(2, R.layout.item_more_setting_ota)
        addItemType(3, R.layout.item_more_setting_service)
    }

    fun setState(state: String?){
        this.state = state
    }

    override fun convert(holder: BaseViewHolder, item: MoreSettingBean) {
        // Item types other than 0 to 3 bind nothing here.
        when(item.itemType){
            0 -> {
                bindNormal(holder, item)
            }
            1 -> {
                bindUnBindView(holder, item)
            }
            2 -> {
                bindOtaView(holder, item)
            }
            3 -> {
                bindServiceItem(holder, item)
            }
        }
    }

    fun bindOtaView(holder: BaseViewHolder, item: MoreSettingBean) {

        setItemBg(holder)

        val tvTitle = holder.getView<TextView>(R.id.tvSettingTitle)
        tvTitle.text = item.title
        info(TAG, "bindOtaView: $item")
        val otaTag = holder.getView<ImageView>(R.id.ivMoreOta)
        // isEnable is nullable; only true shows the OTA marker, and both false and null hide it.
        otaTag.visibility = if(item.isEnable == true) View.VISIBLE else View.GONE
    }

    private fun bindServiceItem(holder: BaseViewHolder, bean: MoreSettingBean) {

        setItemBg(holder)
        bean.data

        val tvValue = holder.getView<TextView>(R.id.tvSettingValue)
        tvValue.text = bean.data
        val tvTitle = holder.getView<TextView>(R.id.tvSettingTitle)
        tvTitle.text = bean.title

    }

    /**
     * 更改各个item的背景颜色
     */
    fun setItemBg(holder: BaseViewHolder) {
        // Positions 0, 1 and 7 keep full alpha whatever the state, and every other position
        // follows addMask. Example: with a disconnected state, row 3 gets alpha 0.4 while row 1
        // stays at 1.
        if(holder.adapterPosition == 0  || holder.adapterPosition == 1 || holder.adapterPosition == 7){
            removeMask((holder.itemView as ViewGroup))
        }else {
            addMask(state, (holder.itemView as ViewGroup))
        }
    }

    fun bindNormal(holder: BaseViewHolder, item: MoreSettingBean) {

        setItemBg(holder)

        val value = item.data

        val tvValue = holder.getView<TextView>(R.id.tvSettingValue)
        tvValue.text = value
        val tvTitle = holder.getView<TextView>(R.id.tvSettingTitle)
        tvTitle.text = item.title
    }

    /**
     * Unlike the other binders, this one does not call setItemBg, so the unbind row's alpha is
     * never set here.
     */
    fun bindUnBindView(holder: BaseViewHolder, item: MoreSettingBean) {
        (holder.getView(R.id.btUnBind) as Button).also {
            it.text = item.title
        }
    }

    fun removeMask(viewGroup: ViewGroup) {
        // Full alpha is restored first, so this also undoes the dimming from addMask.
        viewGroup.alpha = 1f
        val absIndex = viewGroup.childCount -1
        val view = viewGroup.getChildAt(absIndex)
        // Only a last child tagged with the string "mask" is removed, so other trailing children
        // stay.
        if( "mask" == view.tag){
            viewGroup.removeViewAt(absIndex)
        }
    }

    fun addMask(state: String?, viewGroup: ViewGroup) {

        info(TAG, "addMask: $state")

        // No view is added here. Any state but CONNECTED, including null, only lowers alpha to
        // 0.4, and CONNECTED goes through removeMask.
        if(state != RxBleConnection.RxBleConnectionState.CONNECTED.toString()) {
            viewGroup.alpha = 0.4f
        } else {
            removeMask(viewGroup)
        }
    }
}
