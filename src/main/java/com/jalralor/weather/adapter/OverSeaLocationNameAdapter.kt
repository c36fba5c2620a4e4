/*
 * Binds overseas Location rows into location_title_item, showing name, adm2, adm1 and country
 * joined by commas. When queryName occurs in that joined text, its first occurrence is colored the
 * same way as in the city list.
 */
package com.jalralor.weather.adapter

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.Location
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.weather.R

class OverSeaLocationNameAdapter:BaseQuickAdapter<Location, BaseViewHolder>(R.layout.location_title_item) {

    var queryName: String? = null

    private val TAG = "LocationNameAdapter"
    override fun convert(holder: BaseViewHolder, item: Location) {
        val tv = holder.getView<View>(R.id.tvLocName)
        info(TAG, "convert: $item")
        queryName?.let {
            // A null field shows up as the text "null" through the string template.
            val temp = "${item.name},${item.adm2},${item.adm1},${item.country}"
            (tv as TextView).text = temp
            val strOrigin = temp
            val keyIndex = strOrigin.indexOf(it)
            // no match: keep the plain text
            if (keyIndex < 0){
                return
            }
            val ssb = SpannableStringBuilder()
            // With keyIndex 0 the prefix is empty, so it is not appended.
            if (keyIndex>0){
                ssb.append(strOrigin.subSequence(0, keyIndex))
            }

            val keyColor = Color.parseColor("#E64B38")
            val keySpan = ForegroundColorSpan(keyColor)
            val keystart = ssb.length
            ssb.append(it)
            ssb.setSpan(keySpan, keystart, ssb.length, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE)
            // e.g. text "Paris,Paris,Ile,France" with query "Par" gives keyIndex 0 and a remainder
            // starting at index 3.
            val stringEnd = strOrigin.substring(keyIndex + it.length)
            ssb.append(stringEnd)
            // tv is already smart-cast to TextView by the earlier cast; this replaces the plain
            // text with the highlighted version.
            tv.text = SpannedString(ssb)
        }
    }
}
