/*
 * Room entity storing one row per equipment id.
 */
package com.jalralor.JalralorSmart.entiy

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class UnBindDeviceInfo(
    @PrimaryKey
    val equipmentId: Int
)
