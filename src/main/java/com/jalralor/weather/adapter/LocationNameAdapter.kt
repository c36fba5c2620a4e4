/*
 * Binds CitySelected rows into location_title_item and shows each name with the first occurrence
 * of queryName drawn in a fixed color. The text is built as the prefix, then the query text
 * carrying a ForegroundColorSpan, then the remainder. It is set as an immutable SpannedString.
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
import com.jalralor.JalralorSmart.entiy.CitySelected
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.weather.R

class LocationNameAdapter:BaseQuickAdapter<CitySelected, BaseViewHolder>(R.layout.location_title_item) {

    private val TAG = "LocationNameAdapter"
    var queryName: String? = null
    override fun convert(holder: BaseViewHolder, item: CitySelected) {
        val tv = holder.getView<View>(R.id.tvLocName)
        info(TAG, "convert: $item")

        // The row's text is set only while queryName is non-null.
        queryName?.let {
            // A null name becomes empty, so any non-empty query finds no match and the plain text
            // is shown.
            val strOrigin = item.name ?: ""
            // indexOf is case-sensitive and finds only the first occurrence; e.g. name "Xiamen"
            // with query "men" gives keyIndex 3.
            val keyIndex = strOrigin.indexOf(it)
            if (keyIndex < 0){
                (tv as TextView).text = strOrigin
                // Because let is inline, this returns from convert itself.
                return
            }
            (tv as TextView).also { textView ->
                //设置关键字颜色
                val ssb = SpannableStringBuilder()
                ssb.append(strOrigin.subSequence(0, keyIndex))
                val keyColor = Color.parseColor("#E64B38")
                val keySpan = ForegroundColorSpan(keyColor)
                val keystart = ssb.length
                ssb.append(it)
                // The span runs from keystart to the current length, so it covers exactly the
                // appended query characters.
                ssb.setSpan(keySpan, keystart, ssb.length, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE)
                // Skips the matched text in the original string; e.g. keyIndex 3 with a
                // 3-character query keeps everything from index 6 on.
                val stringEnd = strOrigin.substring(keyIndex + it.length)
                ssb.append(stringEnd)
                textView.text = SpannedString(ssb)

            }

        }
    }

}
