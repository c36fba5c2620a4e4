/*
 * Binds the home history list, where each entity's itemType picks a layout: 0 for a section title,
 * 1 for one measurement row and 100010 for a more row that gets no binding. getItemViewType
 * returns that itemType directly, so these registered layouts are the ones used. A measurement row
 * shows the day of month, blood pressure, status icons and a label that joins the body type with a
 * weight band based on height. The adapter also takes on the library's drag module.
 */
package com.jalralor.JalralorSmart.mainPage.homePage.adapter

import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.mainPage.entiy.HomeHistoryMultiItemEntity
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.homepage.R

class HomeHistoryDataAdapter : BaseMultiItemQuickAdapter<HomeHistoryMultiItemEntity, BaseViewHolder>(),
    DraggableModule {

    private val TAG = "HomeHistoryDataAdapter"

    /**
     * These ids are the same values matched in the when block of convert.
     */
    init {
        addItemType(
            0,
            R.layout.item_home_history_title
        )
        addItemType(
            1,
            R.layout.item_home_history_content
        )
        addItemType(
            100010,
            R.layout.item_home_more
        )
    }

    override fun convert(
        holder: BaseViewHolder,
        item: HomeHistoryMultiItemEntity
    ) {
        if (item.healthHistory != null) {
            println("item.healthHistory :${item.healthHistory.toString()}")
        }
        when (item.itemType) {
            0 -> {
                // A title holding the more string resource is left unbound.
                if (item.content == R.string.more) {
                    return
                } else {
                    holder.setText(R.id.item_history_title_tv_title, getString(item.content!!))
                    // The divider is hidden only for the title at the top of the list.
                    if (holder.layoutPosition == 0) {
                        holder.getView<View>(R.id.item_history_title_line)
                            .visibility = View.INVISIBLE
                    } else {
                        holder.getView<View>(R.id.item_history_title_line)
                            .visibility = View.VISIBLE
                    }
                }

            }

            1 -> {
                val healthMeasureBean = item.healthHistory!!

                val systolicPressure: Int // 收缩压
                val diastolicPressure: Int // 舒张压
                var bodyType // 人属于什么体型
                :String = ""
                var bmiCategory // 判定人是否达到正常体重 不达到什么程度 达到正常体重的程度
                :String
                // Any nonzero status counts as success, which allows the body-type label.
                val measureSuccess = healthMeasureBean.measuringStatus != 0
                val measureTime = healthMeasureBean.generateTime
                val year = measureTime!!.substring(0, 4)
                val month = measureTime.substring(5, 7)
                val day = measureTime.substring(8, 10)
                val mWeight = healthMeasureBean.weight / 10f
                if (healthMeasureBean.bloodPressure.isEmpty()) {
                    holder.setText(R.id.item_history_tv_blood_pressure, getString(R.string.measuring_null))
                } else {
                    try {
                        // Expects text such as 120/80, shown as 120/80mmHg. A missing second part
                        // or a non-number throws, and the catch shows the empty-measurement
                        // string.
                        val arrayNumber = healthMeasureBean.bloodPressure.split("/").toTypedArray()
                        systolicPressure = arrayNumber[0].toInt() //收缩压
                        diastolicPressure = arrayNumber[1].toInt() //舒张压
                        holder.setText(
                            R.id.item_history_tv_blood_pressure, systolicPressure.toString() + "/" +
                                    diastolicPressure + "mmHg"
                        )
                    } catch (e: Exception) {
                        holder.setText(
                            R.id.item_history_tv_blood_pressure,
                            getString(R.string.measuring_null)
                        )
                        info(TAG, "报错: $e")
                    }
                }
                // Characters 8 to 10 of generateTime, in yyyy-MM-dd form, are the day of month.
                holder.setText(R.id.item_history_tv_day, measureTime.subSequence(8, 10))
                holder.setVisible(
                    R.id.item_history_img_ex1,
                    MeasuringStatus.isV1Fail(healthMeasureBean.measuringStatus)
                )
                holder.setVisible(
                    R.id.item_history_img_ex2,
                    MeasuringStatus.isV05Fail(healthMeasureBean.measuringStatus)
                )
                holder.setVisible(
                    R.id.item_history_img_ex3,
                    MeasuringStatus.isMethodRateDisable(healthMeasureBean.measuringStatus)
                )
                holder.setVisible(
                    R.id.item_history_img_ex4,
                    MeasuringStatus.isDeviceWrong(healthMeasureBean.measuringStatus)
                )
                holder.setItemHistoryImgFlag(R.id.item_history_time_img_flag, healthMeasureBean)
                // Cleared first because holders are reused; the label stays empty unless it is set
                // below.
                holder.setText(R.id.item_history_tv_type, "")
                if (measureSuccess) {
                    // Codes 0 to 4 each have a label, and any other code reuses the label for 4.
                    when (healthMeasureBean.bodyType) {
                        0 -> bodyType = getString(R.string.normal)
                        1 -> bodyType = getString(R.string.had_fat)
                        2 -> bodyType = getString(R.string.athletic)
                        3 -> bodyType = getString(R.string.old_people_had_fat)
                        4 -> bodyType = getString(R.string.muscle_low)
                        else -> bodyType = getString(R.string.muscle_low)
                    }
                    holder.setText(R.id.item_history_tv_type, bodyType)
                }
                // Height is divided by 100 as centimetres, and both values must be positive. The
                // ratio bands are below 0.9, 0.9 to 1.0, 1.0 to 1.1, and 1.1 or more. Example:
                // 65.0 kg at 170 cm gives a ratio of about 1.02, the third band.
                if (mWeight > 0 && healthMeasureBean.height > 0) {
                    try {
                        // The weight at a BMI of 22. Example: height 170 gives 1.7 × 1.7 × 22 = 63.58.
                        val standardWeight = healthMeasureBean.height / 100.0 * (healthMeasureBean.height / 100.0) * 22
                        val value = (mWeight / standardWeight).toFloat()
                        if (value < 0.9f) {
                            bmiCategory = getString(R.string.Poor_performance)
                        } else if (0.9f <= value && value < 1.0f) {
                            bmiCategory = getString(R.string.Mild_performance)
                        } else if (1.0f <= value && value < 1.1) {
                            bmiCategory = getString(R.string.Moderate_performance)
                        } else {
                            bmiCategory = getString(R.string.Severe_performance)
                        }
                        // After a successful measurement the label is the body type, a space, then
                        // the band; otherwise it is only the band.
                        holder.setText(
                            R.id.item_history_tv_type,
                            if (bodyType.isEmpty()) bmiCategory else "$bodyType $bmiCategory"
                        )
                    } catch (e: Exception) {
                        // Any failure replaces the whole label, body type included, with the
                        // empty-measurement string.
                        bmiCategory = getString(R.string.measuring_null)
                        holder.setText(R.id.item_history_tv_type, bmiCategory)
                        info(TAG, "报错: $e")
                    }
                }
            }

            100010 -> {}
            else -> {}
        }
    }

    override fun getItemViewType(position: Int): Int {
        return data[position].itemType
    }
}
