/*
 * Holder of four nullable constructor values plus a mutable nameV2.
 */
package com.jalralor.JalralorSmart.entiy

data class UpdateDeviceBean(
    val equipmentId: Int?,
    val name: String?,
    val token: String?,
    val userId: Int?,
) {
    /**
     * Starts null, and equals, hashCode and copy ignore it.
     */
    var nameV2:String ?=null
}
