package com.jalralor.JalralorSmart.entiy

/**
 * @model 用户修改消息设置
 * @body
 * isEquipmentMsgPushSwitchOn Boolean	消息推送设置
 * isSystemNotifyMsgPushSwitchOn Boolean	消息推送设置
 * isEmailMsgPushSwitchOn Boolean	消息推送设置
 */
data class MsgSettingUpdate(
        val isEquipmentMsgPushSwitchOn: Boolean?,
        val isSystemNotifyMsgPushSwitchOn: Boolean?,
        val token: String?,
        val userId: Long?,
) {
    /**
     * Declared outside the constructor, so equals, hashCode, toString and copy ignore it; it stays
     * null unless set.
     */
    var isEmailMsgPushSwitchOn: Boolean? = null
}
