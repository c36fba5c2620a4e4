/*
 * Describes a device by id, name and type; equals and copy ignore productKey and bindTime.
 */
package com.jalralor.JalralorSmart.entiy

data class HistoryEquipmentInfo (
    val equipmentId: Int?,
    val name: String?,
    val equipmentType: Int?

){
    var productKey: String? = null
    var bindTime: String? = null

}
