/*
 * Room entity whose primary key is equipmentId, so the table holds at most one row per equipment
 * id.
 */
package com.jalralor.JalralorSmart.entiy

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class EquipmentBindingHistory(
    @PrimaryKey
    val equipmentId: Int,
    val name: String?,
    val bindTime: String?,
    var equipmentType: Int?,
    var nameV2: String?,
    var spu: String?
)
