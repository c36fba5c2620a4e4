/*
 * Binds offline measurement records to list rows, each showing a date, a weight and a check mark.
 * Selection is stored as row positions rather than items, so it only stays correct while the data
 * list keeps its order. Each selection change redraws every row so that convert re-reads the list.
 */
package com.jalralor.JalralorSmart.offline

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.OffLineShowData
import com.jalralor.JalralorSmart.utils.getShowWeightString
import com.jalralor.JalralorSmart.utils.getUtcTimeString
import com.jalralor.health_data.R

class OffLineDataAdapter : BaseQuickAdapter<OffLineShowData, BaseViewHolder>(R.layout.item_offline_data) {
    val selectedPositionList = arrayListOf<Int>()

    /**
     * Rebuilds the selection from scratch: true selects positions 0 to size-1, and false leaves it
     * empty.
     */
    fun selectedAll(isSelected: Boolean) {
        selectedPositionList.clear()
        if (isSelected) {
            data.forEachIndexed { index, _ ->
                selectedPositionList.add(index)
            }
        }
        notifyDataSetChanged()
    }

    fun clearSelected() {
        selectedPositionList.clear()
        notifyDataSetChanged()
    }

    private val TAG = "MemberInfoAdapter"

    override fun convert(holder: BaseViewHolder, item: OffLineShowData) {
        val time = item.generateTimeUtc?.let {
            getUtcTimeString(it.toLong())
        }
        val weightRaw = item.weight
        // Prefers the formatted UTC timestamp, then generateTime, then an empty string. It keeps
        // the first 16 characters and turns '-' into '/'.
        holder.getView<TextView>(R.id.tvOffLineDate).text = (time ?: item.generateTime ?: "").take(16).replace("-", "/")
        // The raw weight is divided by 10, so 655 is passed as 65.5; null counts as 0.
        holder.getView<TextView>(R.id.tvOffLineValue).text = getShowWeightString((weightRaw?:0) / 10f,context).toString()

        holder.getView<ImageView>(R.id.ivCheckHistoryItem).isSelected = selectedPositionList.contains(holder.adapterPosition)

    }

}
