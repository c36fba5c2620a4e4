package com.jalralor.JalralorSmart.entiy

/**
 * 单日活动度
 * */
data class SingleDayActivity (val todayColumn1:Int?,val todayColumn2:Int?)
