/*
 * Shows a single edit-card button row. Its text comes from getShowText for edit_card_title, and
 * the layout's own text stays when that returns null.
 */
package com.jalralor.JalralorSmart.mainPage.homePage.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.homepage.R

class HomeToEditAdapter() : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_home_toedit) {
    private val TAG = "HomeToEditAdapter"

    override fun convert(holder: BaseViewHolder, item: String) {
        val btEditText = holder.getView<TextView>(R.id.btEditText)
        getShowText("edit_card_title", btEditText.context)?.let { btEditText.text = it }
    }

    /**
     * Always reports one row, whatever list was set; the String item is never read.
     */
    override fun getItemCount(): Int {
        return 1
    }
}
