/*
 * Supplies a ViewPager2 with exactly two WeatherListFragment pages, passing each page its
 * position, 0 or 1, through newInstance.
 */
package com.jalralor.weather.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.jalralor.weather.weatherDetail.WeatherListFragment

class WeatherDaysFragmentAdapter(fragmentActivity: FragmentActivity): FragmentStateAdapter(fragmentActivity) {
    override fun getItemCount(): Int {
        // The count is fixed, so adding a page means changing this value.
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        return WeatherListFragment.newInstance(position)
    }
}
