package com.jalralor.JalralorSmart.entiy

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 锻炼日记
 */
@Entity
data class DiaryResponse(
        @PrimaryKey
        var time: String,
        val diary: ArrayList<String>
)
