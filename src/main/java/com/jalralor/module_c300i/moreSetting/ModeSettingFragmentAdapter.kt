/*
 * Supplies the five mode pages to the ViewPager2. Each page is a ModeSettingFragment built from
 * its position as a string and the stored MAC address, which must be set before any page is
 * created.
 */
package com.jalralor.module_c300i.moreSetting

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class ModeSettingFragmentAdapter(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {

    override fun createFragment(position: Int): Fragment {
        return ModeSettingFragment.newInstance((position).toString(), macAddress)
    }

    override fun getItemCount(): Int {
            return 5
    }

    private var macAddress: String? = null
    fun setMacAddress(macAddress: String?){
        this.macAddress =macAddress
    }
}
