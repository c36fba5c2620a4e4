/*
 * Draws a device chooser list in three row layouts, picked by each DeviceBean's view type: 0 is
 * the phone itself, 1 is a device described by a BindDeviceResultBean, and 2 is a bonded socket
 * device. Selection is kept as one address string. setSelectedDevice stores it and redraws every
 * row, and each bind method marks its row's root as selected by comparing that address with its
 * own. The phone row counts as chosen when no address is set.
 */
package com.jalralor.music.dialog

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.utils.getDeviceShowName
import com.jalralor.JalralorSmart.utils.loadPicWithPlaceholder
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getDevicePicture
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.music.R
import com.jalralor.music.entity.DeviceBean

class DeviceAdapter : BaseMultiItemQuickAdapter<DeviceBean, BaseViewHolder>(null) {
    private val TAG = "DeviceAdapter"
    /**
     * Address of the chosen device; null or empty means the phone is the chosen entry, which
     * bindPhone reads as selected.
     */
    private var selectedDeviceAddress: String? = null
    fun setSelectedDevice(selectedDeviceAddress: String?) {
        this.selectedDeviceAddress = selectedDeviceAddress
        // Redraws the whole list because a new selection changes both the previously selected row
        // and the newly selected one, the phone row included.
        notifyDataSetChanged()
    }

    /**
     * Fills a type 1 row: name from the BLE name, type label and picture derived from
     * equipmentType, and selection by comparing sockectAddress with the stored address.
     */
    fun bindContent(helper: BaseViewHolder, item: BindDeviceResultBean) {
        val tvDeviceName = helper.getView<TextView>(R.id.tvDeviceName)
        val tvDeviceType = helper.getView<View>(R.id.tvDeviceType)
        val ivDevice = helper.getView<View>(R.id.ivDevice)
        val root = helper.getView<View>(R.id.rlDevice)
        val equipmentType = item.equipmentType
        val picture = getDevicePicture(equipmentType)
        val name = item.deviceBleName
        tvDeviceName.setText(name)
        val deviceShowName = getDeviceShowName(item, context)
        if (deviceShowName != null) {
            (tvDeviceType as TextView).setText(deviceShowName)
        }
        (root as RelativeLayout).isSelected =
            selectedDeviceAddress != null && selectedDeviceAddress == item.sockectAddress
        info(TAG, "bindContent: " + item.sockectAddress)
        if (picture != null) {
            loadPicWithPlaceholder(ivDevice as ImageView, picture, equipmentType)
        }
    }

    /**
     * 绘制数据
     */
    protected override fun convert(helper: BaseViewHolder, data: DeviceBean) {
        // View types are the ones registered in init; a type with no branch here leaves the row's
        // views as inflated.
        when (helper.itemViewType) {
            0 -> {
                bindPhone(helper, data)
            }

            1 -> {
                // A type 1 bean must carry a non-null item, or this throws NullPointerException.
                bindContent(helper, data.item!!)
            }

            2 -> {
                bindBondDevice(helper, data)
            }

        }
    }

    private fun bindBondDevice(helper: BaseViewHolder, bean: DeviceBean) {
        val tvDeviceType = helper.getView<TextView>(R.id.tvDeviceType)
        val root = helper.getView<View>(R.id.rlDevice)
        (root as RelativeLayout).isSelected = false
        // The row starts unselected and turns selected only on an exact address match, e.g. stored
        // "AA:BB" against a socket device address "AA:BB".
        selectedDeviceAddress?.let {
            if (it == bean.socketDevice!!.address) {
                root.isSelected = true
            }
        }
        val showText = getShowText("personal_career_other", context)
        // Uses the literal label when no localized text exists for the key.
        tvDeviceType.text = showText ?: "其他"
    }

    fun bindPhone(helper: BaseViewHolder, item: DeviceBean) {
        val root = helper.getView<View>(R.id.llPhone) as LinearLayout
        val tvMyPhone = helper.getView<TextView>(R.id.tvMyPhone)
        val showText = getShowText("media_myphone", tvMyPhone.context)
        if (showText != null) {
            tvMyPhone.text = showText
        }
        // Selected when no address is set, e.g. after setSelectedDevice(null) or
        // setSelectedDevice("").
        root.isSelected = TextUtils.isEmpty(selectedDeviceAddress)
    }

    init {
        // These type numbers must match the branches in convert.
        addItemType(0, R.layout.phone_selected)
        addItemType(1, R.layout.device_selected)
        addItemType(2, R.layout.bond_device_selected)
    }
}
