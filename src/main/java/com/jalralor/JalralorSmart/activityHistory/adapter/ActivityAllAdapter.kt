/*
 * Binds the rows of the all-time history list, where each row's meaning comes from its position. A
 * localized title string at that position is split into a row heading and three column headings,
 * an icon is picked from an image array, and each of the three values gets a unit chosen by
 * position. The item itself supplies only the three column values. setMDevice sets a flag that
 * getItemCount reads each time it is asked, limiting the list to at most three rows.
 */
package com.jalralor.JalralorSmart.activityHistory.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.AllActivity
import com.jalralor.JalralorSmart.utils.getArrayLanguage
import com.jalralor.JalralorSmart.utils.getResourcesImageArray
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.showActivityData
import com.jalralor.health_data.R

/**
 * 历史数据区-历史总数据-列表
 */
class ActivityAllAdapter : BaseQuickAdapter<AllActivity,BaseViewHolder>(R.layout.item_activity_all) {

    /**
     * 是否来自M系设备（若是，只显示前面三个数据）
     */
    private var isMDevice:Boolean=false

    /**
     * 是否来自M系设备（若是，只显示前面三个数据）
     */
    fun setMDevice(isMDevices:Boolean){
        isMDevice=isMDevices
    }

    /**
     * Fills one row; every label, icon and unit depends on helper.adapterPosition.
     */
    override fun convert(helper: BaseViewHolder, item: AllActivity) {

        // Position, not item content, picks the title, icon and units, so the data list must
        // follow the order of the resource arrays.
        val position = helper.adapterPosition
        val acAllTitles = helper.itemView.context.resources.getStringArray(R.array.acAllTitleList)
        val acTitlesKey=helper.itemView.context.resources.getStringArray(R.array.acAllTitleList_keys)
        val titles=getArrayLanguage(context,acAllTitles,acTitlesKey)
        val imgIds=helper.itemView.context.getResourcesImageArray(R.array.history_ac_imgIds)
        // Normalizes the separators used across languages to commas, so one split works for every
        // locale.
        val titleAll=
            titles[position].replace("、", ",")
            .replace(":", ",")
            .replace(";", ",")
            .replace("،", ",")
            .replace("，", ",")
            .replace(".", ",")
            .replace("ๆ", ",")

         val    titleList = titleAll.split(",")
         // A heading plus three column titles need at least four parts; with fewer, the views keep
         // whatever text they already had.
         if (titleList.size > 3){
             helper.getView<TextView>(R.id.ivActivityAllTitle).text=titleList[0]
             helper.getView<TextView>(R.id.tvActivityTitle0).text=titleList[1]
             helper.getView<TextView>(R.id.tvActivityTitle1).text=titleList[2]
             helper.getView<TextView>(R.id.tvActivityTitle2).text=titleList[3]
         }
        // The icon array is indexed by the same position as the titles.
        helper.getView<ImageView>(R.id.ivActivityAllIcon).setImageResource(imgIds[position])
        val count =getShowText("common_count_times",context)?:"次"
        val day =getShowText("common_day",context)?:"天"
        // Duration unit pair, used when neither the count nor the day unit applies.
        val time="h,m"
        // Units by position for the three columns: e.g. position 3 gives time, day, count, and
        // position 1 gives count, count, time.
        val unitH0=when(position){
            1,2 -> count
            else -> time
        }
        val unitH1=when(position){
            1-> count
            0,3,4 -> day
            else -> time
        }
        val unitH2=when(position){
            2,3-> count
            else -> time
        }
        helper.getView<TextView>(R.id.tvActivityValue0).showActivityData(item.allColumn1,
            unitH0)
        helper.getView<TextView>(R.id.tvActivityValue1).showActivityData(item.allColumn2,
            unitH1)
        helper.getView<TextView>(R.id.tvActivityValue2).showActivityData(item.allColumn3,
            unitH2)
    }

    /**
     * M devices show at most the first three rows.
     */
    override fun getItemCount(): Int {
        // minOf keeps the count within the data when fewer than three items exist.
        if (isMDevice) return minOf(3, data.size)
        return data.size
    }
}
