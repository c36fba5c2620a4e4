/*
 * Renders the device settings list in five view types: text value rows, a switch row, an unbind
 * button, an update row and a service row. convert first picks a top, middle or bottom background
 * by position, then hands the row to the binder for its type. Three binders go through setItemBg,
 * which dims and disables rows while the device at macAddress is not connected; the switch row
 * checks the state field instead. Both fields are read at bind time, so rows show whatever they
 * hold then.
 */
package com.jalralor.JalralorSmart.deviceManager

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.polidea.rxandroidble2.RxBleConnection
import com.jalralor.JalralorSmart.entiy.MoreSettingBean
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.equipment.R

class MoreSettingAdapter(list: MutableList<MoreSettingBean>) :
    BaseMultiItemQuickAdapter<MoreSettingBean, BaseViewHolder>(list) {
    private val TAG = "ActivityCalendarAdapter"
    var state: String? = null
    var macAddress: String? = null

    init {
        addItemType(0, R.layout.item_more_setting_text)
        addItemType(1, R.layout.item_more_setting_switch)
        addItemType(2, R.layout.item_more_setting_unbind)
        addItemType(3, R.layout.item_more_setting_ota)
        addItemType(4, R.layout.item_more_setting_service)

    }

    override fun convert(holder: BaseViewHolder, item: MoreSettingBean) {
        // Unbind rows keep their layout's own background. Example with five items: position 0 gets
        // the top shape, position 3 (size - 2) the bottom shape, and positions 1, 2 and any
        // non-unbind row at 4 the middle shape; position 0 wins when the size is 2.
        if (item.itemType != 2) {
            holder.itemView.setBackgroundResource(
                when (holder.adapterPosition) {
                    0 -> R.drawable.more_setting_row_bg
                    data.size - 2 -> R.drawable.more_setting_row_bottom_bg
                    else -> R.drawable.more_setting_row_middle_bg
                }
            )
        }
        when (item.itemType) {
            0 -> bindNormal(holder, item)
            1 -> bindSwitch(holder, item)
            2 -> bindUnBindView(holder, item) //解绑设备
            3 -> bindOtaView(holder, item) //ota
            4 -> bindServiceItem(holder, item) //服务
        }
    }

    private fun bindServiceItem(holder: BaseViewHolder, bean: MoreSettingBean) {
        setItemBg(holder, bean.itemType)
        val value = bean.data
        holder.getView<TextView>(R.id.tvSettingValue).text = value
        holder.getView<TextView>(R.id.tvSettingTitle).text = bean.title

    }

    fun bindOtaView(holder: BaseViewHolder, item: MoreSettingBean) {
        setItemBg(holder, item.itemType)
        holder.getView<TextView>(R.id.tvSettingTitle).text = item.title
        holder.getView<ImageView>(R.id.ivMoreOta).visibility =
            if (item.isEnable == true) View.VISIBLE else View.GONE


    }

    fun setItemBg(holder: BaseViewHolder, type: Int) {

        // The first two positions and service rows are never dimmed; other rows follow the
        // connection state of macAddress.
        if (holder.adapterPosition in 0..1 || type == 4) {
            holder.itemView.let { removeMask(it as ViewGroup) }
        } else {
            val deviceState =
                BleDeviceOperation.instance.deviceState(macAddress).toString()
            holder.itemView.let { addMask(deviceState, it as ViewGroup) }
        }
    }

    fun bindNormal(holder: BaseViewHolder, item: MoreSettingBean) {
        setItemBg(holder, item.itemType)
        val value = item.data
        holder.getView<TextView>(R.id.tvSettingValue).text = value
        holder.getView<TextView>(R.id.tvSettingTitle).text = item.title

    }

    fun bindSwitch(holder: BaseViewHolder, item: MoreSettingBean) {
        holder.getView<TextView>(R.id.tvSettingTitle).text = item.title
        holder.getView<CheckBox>(R.id.checkboxVoiceAlert).isChecked = item.isEnable == true

        addMask(state, holder.itemView as ViewGroup)

    }

    fun bindUnBindView(holder: BaseViewHolder, item: MoreSettingBean) {
        holder.getView<Button>(R.id.btUnBind).text = item.title

    }

    fun removeMask(viewGroup: ViewGroup) {
        viewGroup.alpha = 1.0f
        viewGroup.isClickable = true
        // Only the last child is checked, and it is removed only when tagged "mask"; the group
        // must have at least one child.
        val maskIndex = viewGroup.childCount - 1
        if ("mask" == viewGroup.getChildAt(maskIndex).tag)
            viewGroup.removeViewAt(maskIndex)
    }

    fun addMask(state: String?, viewGroup: ViewGroup) {
        // The state must equal the string form of CONNECTED. Any other value, including null, dims
        // the row to 40% and blocks clicks without adding a view.
        if (state == RxBleConnection.RxBleConnectionState.CONNECTED.toString()) {
            removeMask(viewGroup)
        } else {
            viewGroup.alpha = 0.4f
            viewGroup.isClickable = false
        }

    }

}
