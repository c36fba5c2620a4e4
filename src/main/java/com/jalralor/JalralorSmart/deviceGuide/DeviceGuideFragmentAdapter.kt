/*
 * Supplies one guide fragment per entry in guideArray to a ViewPager2, creating each page from its
 * position alone.
 */
package com.jalralor.JalralorSmart.deviceGuide

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class DeviceGuideFragmentAdapter(fragmentActivity: FragmentActivity, private val guideArray: Array<String>) :
    FragmentStateAdapter(fragmentActivity) {

    /**
     * The page count comes from the array length, and each page gets only its index, never the
     * string.
     */
    override fun getItemCount(): Int = guideArray.size

    override fun createFragment(position: Int): Fragment {
        return DeviceGuideFragment.newInstance(position)
    }
}
