/*
 * Defines a Room table of warranty records, one row per product serial number. Each row holds
 * purchase details and, for electronic, mechanical and uniform coverage, an expiry time paired
 * with a remaining-day count.
 */
package com.jalralor.JalralorSmart.entiy

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room builds the table from this class. Only sn is non-null, and as the primary key it means two
 * records with the same sn cannot exist as separate rows.
 */
@Entity
data class Warranty(
    val contactInformation: String?,
    val productSpu: String?,
    val country: String?,
    val createTime: String?,
    val electronicExpireRemainDayNum: Int?,
    val electronicExpireTime: String?,
    val mechanicalExpireRemainDayNum: Int?,
    val mechanicalExpireTime: String?,
    val orderNumber: String?,
    val productModel: String?,
    val productName: String?,
    val purchaseChannel: String?,
    val purchaseDate: String?,
    val purchaseProof: String?,
    @PrimaryKey
    val sn: String,
    val updateTime: String?,
    val userId: Int?,
    val warrantyId: Int?,
    val productValue:Int?,
    val color:String?,
    val productKey:String?,
    val expirationMode:String?,
    val uniformExpireTime:String?,
    val uniformExpireRemainDayNum:Int?,
)
