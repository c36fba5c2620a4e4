package com.jalralor.weather.adapter

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.weather.R

/**
 * The weather page's forecast row: tabs for the 24-hour and the 7-day list, each a
 * WeatherListFragment. The row's String item only makes it one row.
 */
class WeatherDaysAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.weather_days_item) {

    override fun convert(holder: BaseViewHolder, item: String) {
        val tabLayout = holder.getView<TabLayout>(R.id.tabLayoutWeatherDays)
        val viewPager = holder.getView<ViewPager2>(R.id.vpWeatherDays)
        // Bound once; a rebind keeps the pages already created.
        if (viewPager.adapter != null) return
        viewPager.adapter = WeatherDaysFragmentAdapter(context as FragmentActivity)
        val titles = arrayOf(
            getShowText("weather_24_hours", context) ?: "24小时预报",
            getShowText("weather_7_days", context) ?: "7日预报"
        )
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = titles[position]
        }.attach()
    }
}
