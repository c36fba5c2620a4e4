package com.jalralor.JalralorSmart.entiy

/**
 * 事件上报的实体
 */
data class AppLogAction(
    /**
     * 事件名称 必要字段
     */
    val actionName: String,
    /**
     * 发生时间 必要字段
     */
    val actionTimeUtc: Long,
    /**
     * 事件描述
     */
    val actionValueMap: Map<String, String>? = null,
    /**
     * 用户id
     */
    val userId: Int = 0,

    /**
     * 会话Id
     */
    val sessionId: String = "",
)
