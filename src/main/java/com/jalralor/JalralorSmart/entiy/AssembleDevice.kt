package com.jalralor.JalralorSmart.entiy

/**
 * @Name AssembleDevice
 * @Description 绑定设备信息
 */
data class AssembleDevice(
    val token: String?,
    val userId: Int?,
    val equipmentId: Int?,
    val assembleProductKey: String?,
) {
    // 添加参数
    var params: ArrayList<ProParam>? = null
}
