/*
 * Feeds a ViewPager2 with FavoriteFragment pages, one for all music plus one per music type, and
 * passes each page its index. Example: three types give four pages. The count is 0 while
 * musicListBean is null.
 */
package com.jalralor.music.favorite

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.jalralor.JalralorSmart.entity.MusicListBean
import com.jalralor.JalralorSmart.entity.MusicType

class FavoriteFragmentAdapter(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity){

    var musicListBean: MusicListBean? = null
    override fun getItemCount(): Int {
        val tempMusicTypeList: ArrayList<MusicType>? = musicListBean?.musicTypeList
        return musicListBean?.let { tempMusicTypeList!!.size + 1 }?:0
    }

    override fun createFragment(position: Int): Fragment {
        return FavoriteFragment.newInstance(position)
    }
}
