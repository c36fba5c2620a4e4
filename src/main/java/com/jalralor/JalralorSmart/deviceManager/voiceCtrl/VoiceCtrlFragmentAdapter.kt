/*
 * Supplies the four pages of a ViewPager2, each created through its fragment's newInstance with
 * the current macAddress. Positions 0 to 2 are Bluetooth, sound effects and enhancement, and every
 * other position is balanced tone.
 */
package com.jalralor.JalralorSmart.deviceManager.voiceCtrl

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter


class VoiceCtrlFragmentAdapter(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {
    /**
     * Read only when a page is created, so it must be set before the pager builds its pages; pages
     * that already exist keep the old value.
     */
    var macAddress: String? = null
    override fun getItemCount(): Int {
        return 4
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 ->  BluetoothSettingFragment.newInstance(macAddress)
            1 ->  SoundEffectsSettingFragment.newInstance(macAddress)
            2 ->  SoundEnhancementFragment.newInstance(macAddress)
            else -> BalancedToneFragment.newInstance(macAddress)
        }
    }


}
