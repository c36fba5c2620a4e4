package com.jalralor.JalralorSmart.entiy

/**
 * @model 用户修改单条消息状态
 */
data class MsgUpdate(
        //系统公告id
        val announcementId: Long? = null,
        val isAnnouncement: Boolean?,
        val isRead: Boolean?,
        val isUserDeleted: Boolean?,
        //消息中心单播id
        val msgCenterUnicastId: Long? = null,
)
