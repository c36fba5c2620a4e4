/*
 * Room entity holding warranty details: remaining days for each expiry kind, warranty items, and
 * the expiration mode.
 */
package com.jalralor.JalralorSmart.entiy

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class WarrantyDetail(
    val electronicExpireRemainDayNum: Int?,
    val items: ArrayList<WarranDetailtyItem>?,
    val mechanicalExpireRemainDayNum: Int?,
    val uniformExpireRemainDayNum: Int?,
    val expirationMode: String?
) {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore this key.
     */
    @PrimaryKey
    var warrantyId: Int = 0
}
