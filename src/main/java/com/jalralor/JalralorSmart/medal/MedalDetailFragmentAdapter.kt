/*
 * Feeds a pager with one MedalDetailFragment per medal level, handing each fragment its level as a
 * JSON string.
 */
package com.jalralor.JalralorSmart.medal

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.jalralor.JalralorSmart.entiy.LevelArray
import com.jalralor.JalralorSmart.entiy.toJson

class MedalDetailFragmentAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    private var medalInfoList: ArrayList<LevelArray>? = null

    /**
     * Only replaces the list and does not call notifyDataSetChanged.
     */
    fun setMedalInfoList(medalInfoList: ArrayList<LevelArray>?) {
        this.medalInfoList = medalInfoList
    }

    override fun getCount(): Int {
        return if (!medalInfoList.isNullOrEmpty()) medalInfoList!!.size else 0
    }

    override fun getItem(position: Int): Fragment {
        // getCount is 0 for a null or empty list, so the pager only requests positions inside the
        // list.
        val levelArray = medalInfoList!![position]
        return MedalDetailFragment.newInstance(levelArray.toJson())
    }
}
