/*
 * Feeds a ViewPager2 with LocationFragment pages, passing each page its position, from 0 to
 * listSize - 1.
 */
package com.jalralor.weather.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.jalralor.weather.location.LocationFragment

class LocationFragmentAdapter(fragmentActivity: FragmentActivity): FragmentStateAdapter(fragmentActivity) {

    /**
     * Read on every getItemCount call; setting it does not notify the adapter by itself.
     */
    var listSize = 2

    override fun getItemCount(): Int {
        return listSize
    }

    override fun createFragment(position: Int): Fragment {
        return LocationFragment.newInstance(position)
    }
}
