/*
 * A Room entity that stores one tracking event for a member, module and point, keyed by its
 * timestamp string.
 */
package com.jalralor.JalralorSmart.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Two events with the same timestamp string map to the same primary key.
 */
@Entity
data class Tracking(
    val data: Data,
    val memberId: Int,
    val module: String,
    val point: String,
    @PrimaryKey
    val timestamp: String
)
