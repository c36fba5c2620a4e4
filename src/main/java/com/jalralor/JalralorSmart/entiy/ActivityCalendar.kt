/*
 * A Room entity keyed by the time string, holding history and today equipment-info lists; either
 * list may be null.
 */
package com.jalralor.JalralorSmart.entiy

import androidx.room.Entity
import androidx.room.PrimaryKey

import java.util.ArrayList

@Entity
data class ActivityCalendar(
    val historyEquipmentInfoList: ArrayList<HistoryEquipmentInfo>?,
    val todayEquipmentInfoList: ArrayList<HistoryEquipmentInfo>?,
    @PrimaryKey
    val time: String
)
