/*
 * Builds one RecordsPreviewFragment per path string for a fragment pager. setFilePath swaps the
 * list, getCount reports its size, and getItem creates the fragment for that index.
 */
package com.jalralor.module_healthrecords

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class RecordsPreviewFragmentAdapter(fragmentActivity: FragmentManager) : FragmentStatePagerAdapter(fragmentActivity) {

    private var filePath: ArrayList<String>? = null

    fun setFilePath(filePath: ArrayList<String>?) {
        this.filePath = filePath
    }

    override fun getItem(position: Int): Fragment {
        val url = filePath!![position]
        return RecordsPreviewFragment.newInstance(url)
    }

    override fun getCount(): Int {
        // A null or empty list yields zero pages, so the pager asks getItem for nothing.
        return if (filePath != null && filePath!!.isNotEmpty()) filePath!!.size else 0
    }
}
