package com.jalralor.JalralorSmart.entiy

/**
 * 功能 　: 桌子模式列表
 */
data class DeskModeBean(
    val customDeskModeJson: List<DeskMode>?,//桌面模式
    val equipmentId: Int?,//设备编号
    val token: String?,//登录token
    val userId: Int?//用户ID
)
