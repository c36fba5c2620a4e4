package com.jalralor.JalralorSmart.entiy

/**
 * @model 用户修改多条消息
 * @body msgUpdateArray 用户消息状态修改数组
 */
data class MsgUpdateBean(
        val msgUpdateArray: List<MsgUpdate>?,
        val token: String?,
        val userId: Long?,
)
