package com.jalralor.JalralorSmart.entiy

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class PushInfoData(
    val announcementId: Long? = null, //公告id
    val content: String, //内容
    val isAnnouncement: Boolean, //是否为公告
    val isLink: Boolean, //是否有链接
    val isLinkExternal: Boolean, //是否跳外部网页
    var isRead: Boolean, //是否已读
    var isUserDeleted: Boolean, //是否被删除
    val link: String? = null, //跳转链接
    val msgCenterUnicastId: Long? = null, //unicastId
    val msgTime: String, //公告发布时间
    val msgType: Long, //推送类型
    val title: String, //标题
) {
    /**
     * Kept out of the constructor, so equals, hashCode and copy ignore it; 0 lets Room assign it
     * on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
