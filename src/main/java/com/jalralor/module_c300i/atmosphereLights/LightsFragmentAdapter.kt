/*
 * Supplies a two-page ViewPager2. Page 0 is ColorsFragment and any other position is
 * LightModeFragment, and both are built from the same macAddress and modeLight serialized to JSON.
 */
package com.jalralor.module_c300i.atmosphereLights

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.jalralor.JalralorSmart.entiy.toJson
import com.jalralor.module_c300i.moreSetting.ModeLight

class LightsFragmentAdapter(fragmentActivity: FragmentActivity):FragmentStateAdapter(fragmentActivity) {
    /**
     * Both properties must be set before pages are created, because createFragment reads them only
     * at that moment; later changes do not reach existing pages.
     */
    var macAddress:String?=null
    var modeLight:ModeLight?=null
    override fun getItemCount(): Int {
       return 2
    }

    override fun createFragment(position: Int): Fragment {
        return if (position ==0){
            return ColorsFragment.newInstance(macAddress,modeLight?.toJson())
        }else{
            return LightModeFragment.newInstance(macAddress,modeLight?.toJson())
        }
    }
}
