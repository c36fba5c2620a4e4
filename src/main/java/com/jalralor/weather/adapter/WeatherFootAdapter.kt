package com.jalralor.weather.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.weather.R

/** The weather page's closing row; its layout has nothing to fill in. */
class WeatherFootAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_weather_foot) {
    override fun convert(holder: BaseViewHolder, item: String) {
    }
}
