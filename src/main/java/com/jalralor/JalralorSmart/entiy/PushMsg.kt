/*
 * Carries a push message's two ids, display type and body, all nullable.
 */
package com.jalralor.JalralorSmart.entiy

data class PushMsg(
    val agoo_msg_id: String?,//	消息id
    val body: PushBody?,
    val display_type: String?,//	消息类型
    val msg_id: String?//	友盟消息id
)
