/*
 * Binds integer rows to a medal share card, hiding the title, medal image and finish badge for any
 * item above 1 and showing them otherwise. Every row loads the same enabled picture from the medal
 * set through setMedalInfoItem, so that setter must run before the list is bound.
 */
package com.jalralor.JalralorSmart.medal

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.MedalInfoItem
import com.jalralor.JalralorSmart.utils.loadPic
import com.jalralor.medal.R

class MedalWallShareSingleAdapter :
    BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_medalwall_share_single) {
    private val TAG = "MedalAdapter"

    /**
     * Shared by all rows; stays null until setMedalInfoItem is called.
     */
    private var medalInfoItem: MedalInfoItem? = null

    fun setMedalInfoItem(medalInfoItem: MedalInfoItem?) {
        this.medalInfoItem = medalInfoItem
    }

    override fun convert(holder: BaseViewHolder, item: Int) {
        val medalTitle = holder.getView<TextView>(R.id.tvMedalTitle)
        val medalImg = holder.getView<ImageView>(R.id.ivMedalDetail)
        val medalFinish = holder.getView<ImageView>(R.id.ivMedalFinish)
        if (item > 1) {
            medalImg.visibility = View.GONE
            medalTitle.visibility = View.GONE
            medalFinish.visibility = View.GONE
        } else {
            medalImg.visibility = View.VISIBLE
            medalTitle.visibility = View.VISIBLE
            medalFinish.visibility = View.VISIBLE
        }

        // Runs even for hidden rows, and throws NullPointerException if no medal was set.
        medalImg.loadPic(medalInfoItem!!.pictureEnabled, R.mipmap.ic_launcher)

    }

}
