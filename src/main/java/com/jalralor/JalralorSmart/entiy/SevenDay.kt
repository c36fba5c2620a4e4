package com.jalralor.JalralorSmart.entiy

/**
 * The temperatures are whole numbers, so fractional degrees cannot be held.
 */
data class SevenDay(val dayOfWeek: String?,//星期
                    val fxDate: String?,//日期
                    val tempMax: Int?,//最高温
                    val tempMin: Int?,//最低温
                    val text: String?)//天气
