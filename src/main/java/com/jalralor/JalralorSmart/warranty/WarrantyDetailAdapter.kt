/*
 * Binds each warranty detail row as a translated title and value. A title is found by turning the
 * item key into a language key and looking up its display text. A value is looked up as a text
 * key, with the raw value as the fallback. For the purchase channel row, the raw value is first
 * matched against the configured domestic and overseas channel labels to get a translated label
 * key.
 */
package com.jalralor.JalralorSmart.warranty

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.ChannelData
import com.jalralor.JalralorSmart.entiy.WarranDetailtyItem
import com.jalralor.JalralorSmart.utils.getLanguageKey
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.setting.R

class WarrantyDetailAdapter :
    BaseQuickAdapter<WarranDetailtyItem, BaseViewHolder>(R.layout.warranty_detail_item) {

    private val TAG = "WarrantyDetailAdapter"

    override fun convert(holder: BaseViewHolder, item: WarranDetailtyItem) {
        val titleKey = item.key
        val value = item.value
        var valueKey = value
        val titleTv = holder.getView<TextView>(R.id.tvDetailTitle)
        val valueTv = holder.getView<TextView>(R.id.tvDetailValue)
        info(TAG, "convert: $titleKey")
        if (titleKey == "{#warranty_detail_purchase_channel}") {

            DbHelper.getInstance().linkConfigBean?.apply {
                purchaseChannel?.run {
                    val data = ArrayList<ChannelData>()
                    data.addAll(domestic ?: mutableListOf())
                    data.addAll(overseas ?: mutableListOf())
                    // Every channel is checked with no early exit, so if several share a label the
                    // last one wins; with no match, valueKey stays the raw value.
                    data.forEach {
                        if (it.label == value) {
                            valueKey = getLanguageKey(it.labelKey)
                        }
                        info(TAG, "convert:purchaseChannel ${it.type} ${it.label}")
                    }
                }
            }
        }
        getLanguageKey(titleKey).run {
            // If no text is found, the title view is left unchanged.
            getShowText(this, titleTv.context)?.let {
                titleTv.text = it
            }
        }
        // A null value leaves the value view untouched.
        if (value != null) {
            (valueTv as TextView).text = getShowText(valueKey, context) ?: value
        }
    }
}
