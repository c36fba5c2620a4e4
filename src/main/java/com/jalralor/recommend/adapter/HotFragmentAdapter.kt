/*
 * Spreads a product list over ViewPager2 pages, two items per page. Each page is a
 * RecommendHotFragment built from the whole list as JSON plus its page position.
 */
package com.jalralor.recommend.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.jalralor.JalralorSmart.entiy.toJson
import com.jalralor.recommend.RecommendHotFragment

class HotFragmentAdapter(
    fragmentActivity: FragmentActivity,
    private val productList: ArrayList<*>
) :
    FragmentStateAdapter(fragmentActivity) {
    /**
     * Rounds up: 5 items give 5 / 2 + 1 = 3 pages, 4 give 2, and an empty list gives 0.
     */
    override fun getItemCount(): Int {
        // 计算元素数量
        if (productList.size % 2 == 0) {
            return productList.size / 2
        } else {
            return productList.size / 2 + 1
        }
    }

    override fun createFragment(position: Int): Fragment {
        return RecommendHotFragment.newInstance(productList.toJson(), position)
    }
}
