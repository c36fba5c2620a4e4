package com.jalralor.JalralorSmart.mainPage.homePage.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.mainPage.entiy.HomeHealthHistory

/**
 * 测量状态位：非 0 表示测量完成，以下各位各表示一种异常
 */
object MeasuringStatus {
    fun isV1Fail(status: Int) = status and 0x02 != 0
    fun isV05Fail(status: Int) = status and 0x04 != 0
    fun isMethodRateDisable(status: Int) = status and 0x08 != 0
    fun isDeviceWrong(status: Int) = status and 0x10 != 0
}

fun BaseQuickAdapter<*, *>.getString(resId: Int): String = context.getString(resId)

/**
 * 有任一异常时显示时间旁的标记
 */
fun BaseViewHolder.setItemHistoryImgFlag(viewId: Int, history: HomeHealthHistory) {
    val status = history.measuringStatus
    val abnormal = MeasuringStatus.isV1Fail(status) || MeasuringStatus.isV05Fail(status) ||
        MeasuringStatus.isMethodRateDisable(status) || MeasuringStatus.isDeviceWrong(status)
    getView<View>(viewId).visibility = if (abnormal) View.VISIBLE else View.GONE
}
