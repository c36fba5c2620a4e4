package com.jalralor.JalralorSmart.entiy

import androidx.annotation.Keep

/**
 * 实况天气数据通用类
 */
@Keep
data class GeneralNow(
    val humidity: Int?, //湿度百分比
    val icon: Int?, //天气状况的图标代码
    val obsTime: String?, //数据观测时间
    val temp: Int?, //温度(℃)
    val text: String? //天气状况文字描述
)
