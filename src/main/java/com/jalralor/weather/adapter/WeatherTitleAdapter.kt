/*
 * Binds one current-weather entry into the weather_title row layout: temperature with a smaller
 * unit, weather text, air and humidity labels, an icon chosen from the weather code, and a warning
 * strip. The warning strip shows only when the entry has a warning item. Clicking the strip is
 * throttled, may push an event taken from the view's tag, and opens a dialog through
 * showWarningDialog.
 */
package com.jalralor.weather.adapter

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.WeatherWarningItem
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getShowTempValue
import com.jalralor.JalralorSmart.utils.getTempLabel
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getWeatherRes
import com.jalralor.JalralorSmart.utils.showDragDialog
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.view.AcSitTipsDialog
import com.jalralor.weather.R
import com.jalralor.weather.entity.WeatherShowNowItem

class WeatherTitleAdapter : BaseQuickAdapter<WeatherShowNowItem, BaseViewHolder>(R.layout.weather_title) {
    override fun convert(holder: BaseViewHolder, item: WeatherShowNowItem) {
        val temp = holder.getView<TextView>(R.id.tvTitleTempValue)
        val tvWeatherTitle = holder.getView<TextView>(R.id.tvWeatherTitleText)
        val tvWeatherAir = holder.getView<TextView>(R.id.tvWeatherAir)
        val tvWeatherHum = holder.getView<TextView>(R.id.tvWeatherHum)
        val weatherIcon = holder.getView<ImageView>(R.id.ivTitleTempIcon)
        val warningText = holder.getView<TextView>(R.id.tvWarning)
        val rlWarning = holder.getView<RelativeLayout>(R.id.rlWarning)

        // The value text comes first and the unit after it, so the 14dp span covers only the unit.
        // For example, a two-character value puts startIndex at 2, and the span runs from 2 to the
        // end.
        item.tempValue?.let {
            val temValue = it.getShowTempValue()
            val titleUnit = getTempLabel()
            val builder = SpannableStringBuilder()
            builder.append(temValue.toString())
            var startIndex: Int
            val span = AbsoluteSizeSpan(ScreenUtils.dip2px(holder.itemView.context, 14F))
            startIndex = builder.length
            builder.append(titleUnit)
            builder.setSpan(span, startIndex, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            temp.text = SpannedString(builder)
        }
        tvWeatherTitle.text = item.weatherText
        // Air and humidity are written only when present; a null value leaves the TextView
        // unchanged.
        if (item.airValue != null) {
            tvWeatherAir.text = getShowText("weather_air",context) + " " + item.airValue + " | "
        }
        if (item.hum != null) {
            tvWeatherHum.text = getShowText("weather_humidity",context) + " " + item.hum + "%"
        }
        item.weatherCode?.let {
            val weatherCode = it.toInt()
            weatherIcon.setImageResource(getWeatherRes(holder.itemView.context, weatherCode))
        }
        rlWarning.visibility = if (item.warningItem != null) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // lastTime is local to this convert call and captured by the listener, so each bind
        // installs a fresh throttle. The first click always passes because the gap from 0 is the
        // whole clock value.
        var lastTime = 0L
        rlWarning.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //防止多次点击
                val gapss = System.currentTimeMillis() - lastTime
                info("FragmentUtils", "setSafeListener:gapss $gapss 400")
                // a negative gap (clock moved back) is treated as long enough
                if ((if (gapss < 0L) 400L else gapss) < 400L) {
                    return
                } else {
                    lastTime = System.currentTimeMillis()
                }
                // An event is pushed only when the strip's tag text contains "T6", and the full
                // tag string is used as the event.
                if (v.tag != null && v.tag.toString().contains("T6")) {
                    v.context?.pushEvent(v.tag.toString())
                }
                showWarningDialog(item.warningItem)
            }
        })
        item.warningItem?.let {
            warningText.text = it.text
            warningText.isSelected = true
        }
    }
    /**
     * A null warning item shows nothing. Otherwise the item's type name and text become the
     * dialog's title and content.
     */
    fun showWarningDialog(warningItem: WeatherWarningItem?){
        warningItem?.let {
            val acSitTipsDialog = AcSitTipsDialog(context).apply {
                // A null or empty typeName or text becomes an empty string rather than the text
                // "null".
                title = if (TextUtils.isEmpty(it.typeName)) "" else "${(it.typeName)}"
                content = if (TextUtils.isEmpty(it.text)) "" else "${(it.text)}"
            }
            acSitTipsDialog.showDragDialog()
        }
    }
}
