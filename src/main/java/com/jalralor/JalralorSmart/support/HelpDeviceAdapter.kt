/*
 * Binds each SpuType to a grid cell: a button showing the product's display name and an image.
 * Names longer than a language-dependent limit are split onto two lines. A bundled image resource
 * is preferred over loading the remote picture by spuPic and spuCode.
 */
package com.jalralor.JalralorSmart.support

import android.widget.Button
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.SpuType
import com.jalralor.JalralorSmart.utils.getLangCode
import com.jalralor.JalralorSmart.utils.getLanguageKey
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.loadPicWithPlaceholder
import com.jalralor.setting.R

/**
 * 帮助与反馈的产品列表
 */
class HelpDeviceAdapter :
    BaseQuickAdapter<SpuType, BaseViewHolder>(R.layout.item_help_device) {
    private val TAG: String = "HelpDeviceAdapter"
    override fun convert(holder: BaseViewHolder, item: SpuType) {
        val btName = holder.getView<Button>(R.id.btHelpDeviceName)
        val ivDevice = holder.getView<ImageView>(R.id.ivHelpPrd)
        //多语言情况
        val convert = item.spuKey.getLanguageKey()
        info(TAG, "convert: $convert")
        val showName = item.getShowName(context)
        // The limit is 10 characters for en-US and 6 for other languages. For example, "ABCDEFGH"
        // outside en-US becomes "ABCDEF\nGH". Only one break is inserted, so any remaining text
        // stays on the second line.
        val maxLength = if (getLangCode(context) == "en-US") 10 else 6
        btName.text = showName?.takeIf { it.length > maxLength }?.let { long ->
            "${long.subSequence(0, maxLength)}\n${long.substring(maxLength)}"
        } ?: showName
        info(TAG, "convert: $item")
        // Any earlier Glide request on this recycled view is cleared first. This stops a late load
        // for a previous item from replacing the image set below.
        Glide.with(ivDevice).clear(ivDevice)
        item.productPicResId?.let { local ->
            ivDevice.setImageResource(local)
        } ?: kotlin.run {
            loadPicWithPlaceholder(ivDevice, item.spuPic, item.spuCode)
        }
    }
}
