/*
 * Wraps a list of integer ids; a null list differs from an empty one.
 */
package com.jalralor.JalralorSmart.entiy

data class UnbindEquipmentIdList(
    val unbindEquipmentIdList: List<Int>?
)
