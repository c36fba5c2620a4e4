/*
 * Immutable holder of four nullable values plus one mutable flag.
 */
package com.jalralor.JalralorSmart.entiy

data class UnBindDeviceBean(
    val equipmentId: Int?,
    val isNeedPush: Boolean?,
    val token: String?,
    val userId: Int?
) {
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it.
     */
    var isPull:Boolean?=false
}
