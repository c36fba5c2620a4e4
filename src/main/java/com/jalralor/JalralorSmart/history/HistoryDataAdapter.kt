/*
 * Drives an editable history list: rows are bound like the home history adapter's, plus a check
 * box per row for multi-select. The hosting screen calls changeEditMode to show or hide the check
 * boxes, and selectedAll or changeSelected to update selectedPositionList. It can read that list
 * but not replace it. Each of these calls rebinds every row through notifyDataSetChanged, so
 * bindContent picks up the new mode and selection.
 */
package com.jalralor.JalralorSmart.history

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.HealthMeasureBean
import com.jalralor.JalralorSmart.utils.getBmiValue
import com.jalralor.JalralorSmart.utils.getNumberFormat
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getShowWeightString
import com.jalralor.JalralorSmart.utils.getUtcTimeString
import com.jalralor.health_data.R

class HistoryDataAdapter : BaseQuickAdapter<HealthMeasureBean, BaseViewHolder>(R.layout.item_history_content), LoadMoreModule {

    private val TAG = "HistoryDataAdapter"

    private var isEditMode: Boolean = false
    /**
     * Holds adapter positions, not items, so an entry refers to whatever item sits at that index
     * after the data changes.
     */
    var selectedPositionList: ArrayList<Int> = ArrayList()
        private set

    fun changeEditMode(isEdit: Boolean) {
        isEditMode = isEdit
        notifyDataSetChanged()
    }

    /**
     * Clears first, so selecting all with 5 items leaves exactly 0 to 4, and deselecting leaves
     * the list empty.
     */
    fun selectedAll(isSelect: Boolean) {
        selectedPositionList.clear()
        if (isSelect) {
            for (i in data.indices) {
                selectedPositionList.add(i)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Toggles one position: calling this twice with 3 adds it and then removes it.
     */
    fun changeSelected(pos: Int) {
        if (selectedPositionList.contains(pos)) {
            selectedPositionList.remove(pos)
        } else {
            selectedPositionList.add(pos)
        }
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: HealthMeasureBean) {
        bindContent(holder, item)
    }

    fun bindContent(holder: BaseViewHolder, item: HealthMeasureBean) {
        val dateString = (item.generateTimeUtc?.getUtcTimeString() ?: item.generateTime)
        // Values are stored in tenths, e.g. a weight of 655 is shown from 65.5f.
        val weight = item.weight / 10.0f
        val fatRate = item.bfr / 10.0f
        val bmi = item.bmi / 10.0f

        val ivCheckBox = holder.getView<ImageView>(R.id.ivCheckHistoryItem)
        val tvTime = holder.getView<TextView>(R.id.tvHistoryTime)
        val tvDate = holder.getView<TextView>(R.id.tvHistoryDate)
        val tvWeightValue = holder.getView<TextView>(R.id.tvHistoryWeightValue)
        val tvFatRateValue = holder.getView<TextView>(R.id.tvHistoryBodyFateValue)
        val viewRight = holder.getView<View>(R.id.viewRight)
        val position = holder.adapterPosition

        tvWeightValue.text = weight.getShowWeightString(context).toString()
        val tvSub = holder.getView<TextView>(R.id.tvHistorySub)

        val tvWeightTitle = holder.getView<TextView>(R.id.tvWeightTitle)
        getShowText("personal_weight", tvWeightTitle.context)?.apply {
            tvWeightTitle.text=this
        }

        //体脂率未测量时显示BMI
        if (fatRate == 0f) {
            tvSub.text = "BMI"
            // A bfr of 0 means no fat rate, so the row falls back to BMI, or to the formatted
            // getBmiValue when bmi is also 0.
            tvFatRateValue.text = when {
                //bmi不存在（即0.0f）的话就显示默认数值
                bmi == 0f -> { getNumberFormat().format(getBmiValue()) }
                else -> bmi.toString()
            }
        } else { //体脂率不为0的时候显示体脂率
            tvSub.text = "体脂率"
            getShowText("health_data_bfr", tvSub.context)?.apply {
                tvSub.text=this
            }
            tvFatRateValue.text = "$fatRate %"
        }
        // The date string is split at spaces: part 0 goes to the date view and the first five
        // characters of part 1 go to the time view.
        tvTime.text = dateString.split(" ")[1].substring(0, 5)
        tvDate.text = dateString.split(" ")[0]
        //编辑状态切换
        ivCheckBox.isSelected = selectedPositionList.contains(position)
        // Edit mode swaps the check box in for viewRight, so exactly one of the two is visible.
        ivCheckBox.visibility = if (isEditMode) View.VISIBLE else View.GONE
        viewRight.visibility = if (isEditMode) View.GONE else View.VISIBLE
    }
}
