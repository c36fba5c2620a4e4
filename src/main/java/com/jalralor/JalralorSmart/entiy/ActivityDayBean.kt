/*
 * A Room entity for a device's single-day activity, keyed by equipmentId plus startTime. It holds
 * statistics, guidance, score, ranking and an activity list. The statistics, guidance list and
 * activity list are stored through their named type converters, because Room cannot store these
 * objects or lists as columns directly.
 */
package com.jalralor.JalralorSmart.entiy

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.TypeConverters

import com.jalralor.JalralorSmart.database.converter.ArrayListConverter
import com.jalralor.JalralorSmart.database.converter.SingleDayStatisticConverter
import com.jalralor.JalralorSmart.database.converter.TodayActivityConverter

import java.util.ArrayList

@Entity(primaryKeys = ["equipmentId","startTime"])
data class ActivityDayBean(
    @TypeConverters(SingleDayStatisticConverter::class)
    val singleDayStatistics: SingleDayStatistics,
    @TypeConverters(ArrayListConverter::class)
    //健康指导
    val healthGuide: ArrayList<String>,
    //每日得分
    val score:Int,
    //每日排名
    val scorePercent:Int,
    @TypeConverters(TodayActivityConverter::class)
    val dayActivityList: ArrayList<TodayActivity>
) {
    /**
     * The key fields live outside the constructor, so equals and copy skip them. startTime must be
     * set before Room or callers read it.
     */
    @NonNull
    var equipmentId: Int = 0
    @NonNull
    lateinit var startTime: String

}
