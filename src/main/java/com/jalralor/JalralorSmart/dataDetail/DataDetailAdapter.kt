/*
 * Supplies the detail ViewPager2 with twelve pages, each a DataDetailFragment built from the
 * shared data string and its position.
 */
package com.jalralor.JalralorSmart.dataDetail

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class DataDetailAdapter(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {

    /**
     * Stays empty unless setDataGson is called before the pages are created.
     */
    private var dataGson : String =""
    fun setDataGson(dataGson : String){
        this.dataGson = dataGson
    }

    override fun createFragment(position: Int): Fragment {
        return DataDetailFragment.newInstance(dataGson,position)
    }

    override fun getItemCount(): Int {
        // The count is fixed, whatever the number of tab titles.
        return 12
    }
}
