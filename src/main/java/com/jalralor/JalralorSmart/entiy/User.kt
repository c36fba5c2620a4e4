/*
 * Stores one user's profile as a Room table row keyed by userId, with every other field a nullable
 * column, so a row can be saved with any subset filled. Only userId is a constructor property, so
 * the data-class equals, hashCode, toString and copy use userId alone: two User objects with the
 * same id are equal whatever else they hold, and copy() resets all body fields to null.
 */
package com.jalralor.JalralorSmart.entiy

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class User(
        @PrimaryKey
        var userId: Int
) {
    /**
     * Weights come in pairs, an Int field and a Float Kg field; nothing here keeps them in step,
     * so updating one means updating its partner.
     */
    var achieveWeight: Int? = null
    var achieveWeightKg: Float? = null
    var achieveWeightTime: String? = null
    var appleName: String? = null
    var areaCode: String? = null
    var avatar: String? = null// 头像路径
    var avatarFullAddress: String? = null// 头像全路径
    var birthday: String? = null
    var cardPreference: String? = null
    var career: String? = null
    var createTime: String? = null
    var currentMedal: String? = null// 当前佩戴的勋章名称
    /**
     * Kept as a single text column; Room stores the string without parsing it.
     */
    var deskHeightModeJson: String? = null// 高度模式选择（坐与站）
    var email: String? = null// 邮箱
    var facebookName: String? = null
    var gender: Int? = null// 性别
    var goalBfr: Int? = null// 目标体脂率
    var goalWeight: Int? = null// 目标体重
    var goalWeightKg: Float? = null// 目标体重 Kg
    var googleName: String? = null
    var infoCompleteTime: String? = null
    var initiateWeight: Int? = null// 初始体重
    var initiateWeightKg: Float? = null// 初始体重 Kg
    var initiateWeightTime: String? = null// 设置初始体重的时间
    /**
     * For every Boolean? flag, null is stored separately from false, so readers must choose how to
     * treat an unset value.
     */
    var isDeleted: Boolean? = null
    var isEmailMsgPushSwitchOn: Boolean? = null//是否开启邮件推送
    var isEquipmentMsgPushSwitchOn: Boolean? = null//是否开启设备推送
    var isHaveHistoryActivity: Boolean? = null
    var isMain: Boolean? = null//是否是主用户
    var isNew: Boolean? = null//用户是否新用户
    var isPasswordSet: Boolean? = null//该用户是否设置了密码
    var isSystemNotifyMsgPushSwitchOn: Boolean? = null//是否开启系统推送
    var mainUserId: Int? = null//主用户ID
    var medalCount: Int? = null// 获得勋章数量
    var member: String? = null
    var memberId: Int? = null// 会员ID
    /**
     * The MQTT connection settings are saved in the same row as the rest of the user's fields.
     */
    var mqttDeviceName: String? = null
    var mqttDeviceSecret: String? = null
    var mqttHostPort: String? = null
    var mqttHostUrl: String? = null
    var mqttProductKey: String? = null
    var mqttPubTopic: String? = null
    var mqttSubTopic: String? = null
    var nickname: String? = null// 昵称
    var phone: String? = null// 手机号
    var qqName: String? = null
    var sinaName: String? = null
    var stature: Int? = null// 身高
    var token: String? = null//token
    var toolPreference: String? = null//工具偏好
    var toolPreference2: String? = null//第二个工具的默认工具
    var twitterName: String? = null
    var updateTime: String? = null
    var weight: Int? = null// 用户当前体重
    var weightKg: Float? = null// 用户当前体重 KG
    var weixinName: String? = null
}
