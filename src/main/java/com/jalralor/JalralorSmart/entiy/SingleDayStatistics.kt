package com.jalralor.JalralorSmart.entiy

/**
 * 单日统计数据
 * */
data class SingleDayStatistics (val massageSum:Int?, val massageTimes:Int?, val musicMax:Int?,
                                val musicSum:Int?,val musicTimes:Int?, val offSeatSum:Int?, val offSeatTimes: Int?, val onSeatMax:Int?,
                                val onSeatSum:Int?, val onSeatTimes:Int?,  val waistSupportMax:Int?,
                                val waistSupportSum:Int?,)
