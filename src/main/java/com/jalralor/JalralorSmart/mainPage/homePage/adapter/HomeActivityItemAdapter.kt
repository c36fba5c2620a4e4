/*
 * Fills one activity cell per position with a title, a background image and a time value. The
 * title and image come from resource arrays indexed by adapter position, and the value is
 * formatted from the Int item.
 */
package com.jalralor.JalralorSmart.mainPage.homePage.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.utils.getHomeActivityTimeValue
import com.jalralor.JalralorSmart.utils.getResourcesImageArray
import com.jalralor.homepage.R

class HomeActivityItemAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_home_ac) {
    private var isMDevice = false

    override fun convert(holder: BaseViewHolder, item: Int) {
        bindActivityData(holder, item)
    }

    fun bindActivityData(viewHolder: BaseViewHolder, item: Int) {
        val position = viewHolder.adapterPosition
        val acDataTitleList = viewHolder.itemView.context.resources.getStringArray(R.array.acDataTitleList)
        val imgIds = getResourcesImageArray(viewHolder.itemView.context, R.array.home_ac_imgIds)

        val acTitle: TextView = viewHolder.getView(R.id.tvHomeAcTitle)
        // Keeps only the text before the first separator, after mapping the ideographic comma and
        // the full-width comma to a plain comma, so "A、B" shows as "A". The position must lie
        // within both arrays.
        acTitle.text = acDataTitleList[position]
            .replace("、", ",")
            .replace("，", ",")
            .split(",")[0]

        val acBackground: ImageView = viewHolder.getView(R.id.ivHomeAc)
        acBackground.setBackgroundResource(imgIds[position])

        val value: TextView = viewHolder.getView(R.id.tvHomeAcValue)
        value.text = getHomeActivityTimeValue(viewHolder.itemView.context, item)
    }

    override fun getItemCount(): Int {
        // With isMDevice true the count is fixed at three, whatever the data holds.
        return if (isMDevice) {
            3
        } else {
            data.size
        }
    }
}
