/*
 * Supplies ViewPager2 with two medal list pages, each a MedalListFragment created from its
 * position, 0 or 1.
 */
package com.jalralor.JalralorSmart.medal

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * 勋章列表 Tab
 */
class MedalFragmentAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
    override fun getItemCount() = 2

    override fun createFragment(position: Int): Fragment = MedalListFragment.newInstance(position)
}
