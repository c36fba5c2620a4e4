/*
 * Pairs a BindDeviceResultBean list with a binding history list; either may be null.
 */
package com.jalralor.JalralorSmart.entiy

data class EquipmentBean(
    val equipmentArray: List<BindDeviceResultBean>?,
    val equipmentBindingHistoryArray: List<EquipmentBindingHistory>?
)
