/*
 * Supplies a two-page pager whose pages are PushInfoListFragment instances created with their page
 * index, 0 or 1.
 */
package com.jalralor.JalralorSmart.notifyInfo.PushInfo

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class PushInfoFragmentAdapter(fragmentActivity: FragmentActivity) :
        FragmentStateAdapter(fragmentActivity) {
    override fun createFragment(position: Int): Fragment = PushInfoListFragment.newInstance(position)

    override fun getItemCount(): Int = pageCounts
    /**
     * Changing this changes both the page count and the range of positions passed to newInstance.
     */
    private val pageCounts = 2
}
