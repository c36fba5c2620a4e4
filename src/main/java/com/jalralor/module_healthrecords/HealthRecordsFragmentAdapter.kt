/*
 * Supplies six list pages to a ViewPager2: position 0 shows all records and positions 1 to 5 each
 * show one upload type.
 */
package com.jalralor.module_healthrecords

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class HealthRecordsFragmentAdapter(fragmentActivity: FragmentActivity): FragmentStateAdapter(fragmentActivity) {
    override fun createFragment(position: Int): Fragment {
        return HealthRecordListFragment.newInstance(position)
    }

    override fun getItemCount(): Int {
        return 6
    }
}
