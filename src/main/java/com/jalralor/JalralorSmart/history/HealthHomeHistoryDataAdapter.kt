/*
 * Binds one stored measurement to each row of a history list, on a paged adapter base that also
 * mixes in load-more support. convert passes each row to bindContent. bindContent turns the item's
 * tenth-unit integers into decimals and fills the row's views with a date, a weight, and either a
 * body fat rate or a BMI. It uses the labels from getShowText when that returns text.
 */
package com.jalralor.JalralorSmart.history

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

class HealthHomeHistoryDataAdapter : BaseQuickAdapter<HealthMeasureBean, BaseViewHolder>(R.layout.item_healthhome_history), LoadMoreModule {

    private val TAG = "HistoryDataAdapter"

    private var selectedPositionList: ArrayList<Int> = ArrayList()

    override fun convert(holder: BaseViewHolder, item: HealthMeasureBean) {
        bindContent(holder, item)
    }

    fun bindContent(holder: BaseViewHolder, item: HealthMeasureBean) {
        val dateString = (item.generateTimeUtc?.getUtcTimeString() ?: item.generateTime)
        // Values are stored in tenths: a weight of 655 becomes 65.5f, and a bfr of 0 becomes 0f,
        // which selects the BMI branch below.
        val weight = item.weight / 10.0f
        val fatRate = item.bfr / 10.0f
        val bmi = item.bmi / 10.0f

        val tvDate = holder.getView<TextView>(R.id.tvHistoryDate)
        val tvWeightValue = holder.getView<TextView>(R.id.tvHistoryWeightValue)
        val tvFatRateValue = holder.getView<TextView>(R.id.tvHistoryBodyFateValue)
        val tvWeightTitle = holder.getView<TextView>(R.id.tvWeightTitle)
        // The title is replaced only when getShowText returns non-null. The fat rate label below
        // follows the same pattern.
        getShowText("personal_weight", tvWeightTitle.context)?.apply {
            tvWeightTitle.text=this
        }

        tvWeightValue.text = weight.getShowWeightString(context).toString()
        val tvSub = holder.getView<TextView>(R.id.tvHistorySub)
        holder.adapterPosition
        //体脂率未测量时显示BMI
        if (fatRate == 0f) {
            tvSub.text = "BMI"
            // With no fat rate, a bmi of 224 shows "22.4", while a bmi of 0 falls back to
            // getBmiValue formatted by getNumberFormat.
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
        // The UTC time string is used when generateTimeUtc is non-null, otherwise generateTime;
        // only its first 16 characters are shown.
        tvDate.text = dateString.substring(0, 16)

    }
}
