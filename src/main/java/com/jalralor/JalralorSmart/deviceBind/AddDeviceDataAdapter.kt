/*
 * Fills each row of the add-device list from one SpuType, showing a picture and a display name.
 * convert hands every row to bindContent. bindContent uses a bundled image resource when one is
 * set and otherwise loads the remote picture with a placeholder. The name comes from a
 * language-keyed text lookup and falls back to the item's own spuName when that lookup gives
 * nothing.
 */
package com.jalralor.JalralorSmart.deviceBind

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.SpuType
import com.jalralor.JalralorSmart.utils.getLanguageKey
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.loadPicWithPlaceholder
import com.jalralor.equipment.R

class AddDeviceDataAdapter : BaseQuickAdapter<SpuType, BaseViewHolder>(R.layout.item_add_device) {

    private val TAG = "AddDeviceDataAdapter"

    override fun convert(holder: BaseViewHolder, item: SpuType) {
        bindContent(holder, item)
    }

    /**
     * 绑定设备内容
     */
    fun bindContent(holder: BaseViewHolder, item: SpuType) {
        val ivAddDevicePrd = holder.getView<ImageView>(R.id.ivAddDevicePrd)
        val tvAddDeviceName = holder.getView<TextView>(R.id.tvAddDeviceName)
        val productPicResId = item.productPicResId
        // A local resource id takes priority, so loadPicWithPlaceholder runs only when
        // productPicResId is null.
        productPicResId?.let {
            Glide.with(ivAddDevicePrd).load(it).into(ivAddDevicePrd)
        } ?: let {
            loadPicWithPlaceholder(ivAddDevicePrd, item.spuPic, item.spuCode)
        }
        val keyName = getLanguageKey(item.spuKey)
        info(TAG, "bindContent:$keyName ")
        var nameShowText: String? = getShowText(keyName, context)
        // Null and empty lookup results both count as missing. If spuName is also null, the label
        // ends up as an empty string.
        if (TextUtils.isEmpty(nameShowText ?: "")) {
            item.spuName?.let {
                nameShowText = it
            }
        }
        info(TAG, "bindContent:spuCode ${nameShowText ?: ""} ${item.spuCode} $productPicResId")
        tvAddDeviceName.text = nameShowText ?: ""


    }
}
