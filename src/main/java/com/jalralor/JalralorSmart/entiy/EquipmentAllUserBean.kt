/*
 * Holds a nullable total user count for the equipment and a nullable needPop flag.
 */
package com.jalralor.JalralorSmart.entiy

data class EquipmentAllUserBean(
    val equipmentAllUserNum: Int?,
    val needPop: Boolean?
)
