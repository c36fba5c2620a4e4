/*
 * Shows paged HealthMeasureBean rows in a RecyclerView, with time, weight and body-fat values on
 * each row. Each row has a check image that is visible only in edit mode and marked selected when
 * its position is in selectedPositionList. PagingDataAdapter uses COMPARATOR to diff pages: rows
 * match by healthId and are unchanged when the beans are equal.
 */
package com.jalralor.JalralorSmart.history

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.jalralor.JalralorSmart.entiy.HealthMeasureBean
import com.jalralor.health_data.R

class RepoAdapter : PagingDataAdapter<HealthMeasureBean, RepoAdapter.ViewHolder>(COMPARATOR) {

    /**
     * 是否为编辑模式
     */
    private var isEditMode = false
    private val TAG: String = "RepoAdapter"

    /**
     * Holds adapter positions, not healthIds, so a selection follows the position rather than the
     * record when paging shifts rows.
     */
    private var selectedPositionList= ArrayList<Int>()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var item = getItem(position)
        val generateTime = item?.generateTime
        // Stored values are tenths, so 653 becomes 65.3. A null item, weight or bfr makes !!
        // throw, which includes paging placeholders.
        val weight = item?.weight!!/10f
        val bfr = item?.bfr!!/10f


        holder.tvWeightValue.text = "$weight kg"
        holder.tvBfrValue.text = "$bfr %"
        // Takes the second space-separated token and keeps its first five characters, so a token
        // of 08:30:15 shows as 08:30. This needs at least one space and a five-character token, or
        // split/substring throws.
        holder.tvTime.text = generateTime!!.split(" ")[1].substring(0, 5)
        holder.checkBox.isSelected = selectedPositionList.contains(position)
        Log.i(TAG, "onBindViewHolder: ${snapshot().size}")
        if (!isEditMode) {
            // INVISIBLE rather than GONE keeps the row layout the same in both modes.
            holder.checkBox.visibility = View.INVISIBLE
        } else {
            holder.checkBox.visibility = View.VISIBLE
        }
        // Item clicks are currently not handled
        holder.itemView.setOnClickListener {
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_history_content, parent, false)
        return ViewHolder(view)
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBox: ImageView = itemView.findViewById(R.id.ivCheckHistoryItem)
        val tvTime: TextView = itemView.findViewById(R.id.tvHistoryTime)
        val tvWeightValue: TextView = itemView.findViewById(R.id.tvHistoryWeightValue)
        val tvBfrValue: TextView = itemView.findViewById(R.id.tvHistoryBodyFateValue)
    }

    companion object {
        private val COMPARATOR = object : DiffUtil.ItemCallback<HealthMeasureBean>() {
            override fun areItemsTheSame(
                oldItem: HealthMeasureBean,
                newItem: HealthMeasureBean
            ): Boolean =
                oldItem.healthId == newItem.healthId

            override fun areContentsTheSame(
                oldItem: HealthMeasureBean,
                newItem: HealthMeasureBean
            ): Boolean =
                oldItem == newItem
        }
    }

}
