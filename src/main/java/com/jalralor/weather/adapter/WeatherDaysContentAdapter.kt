/*
 * Binds WeatherListShowItem rows into weather_days_content: the date, the weather text, a
 * temperature and an icon. A row that has tempValue shows that single formatted value. Other rows
 * show the min and max, each formatted separately and joined with a slash.
 */
package com.jalralor.weather.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.utils.getShowTempString
import com.jalralor.JalralorSmart.utils.getWeatherRes
import com.jalralor.weather.R
import com.jalralor.weather.entity.WeatherListShowItem

class WeatherDaysContentAdapter: BaseQuickAdapter<WeatherListShowItem, BaseViewHolder>(R.layout.weather_days_content) {


    override fun convert(holder: BaseViewHolder, item: WeatherListShowItem) {
        val tvWeatherDays = holder.getView<TextView>(R.id.tvWeatherDays)
        val tvWeatherText = holder.getView<TextView>(R.id.tvWeatehrText)
        val tvTempValue = holder.getView<TextView>(R.id.tvTempValue)
        val ivWeatherIcon = holder.getView<View>(R.id.ivWeatehrIcon)
        tvWeatherDays.text = item.date
        tvWeatherText.text = item.weatherText
        // When tempValue is null, both tempMin and tempMax must be non-null, or the !! operators
        // throw a NullPointerException.
        tvTempValue.text = if (item.tempValue == null) {
            getShowTempString(item.tempMin!!) + "/" + getShowTempString(item.tempMax!!)
        } else {
            getShowTempString(item.tempValue!!).toString()
        }
        // A null weatherCode skips the icon update; otherwise the code is turned into an Int and
        // resolved to a drawable by getWeatherRes.
        item.weatherCode?.let {
            (ivWeatherIcon as ImageView).setImageResource(getWeatherRes(holder.itemView.context, it.toInt()))
        }

    }
}
