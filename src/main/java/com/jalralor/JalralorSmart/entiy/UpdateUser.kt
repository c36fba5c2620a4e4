/*
 * Holds a user's account and profile data: identity, contact and social names, body and weight
 * goals, notification switches and MQTT connection settings. Only userId is passed to the
 * constructor; every other field is a nullable property that starts as null and is set afterwards.
 * Any field left unset therefore stays null.
 */
package com.jalralor.JalralorSmart.entiy

import androidx.room.PrimaryKey

/**
 * Only userId is a constructor property, so the equals, hashCode, copy and toString generated for
 * the data class use userId alone and ignore every body field.
 */
data class UpdateUser(
    @field:PrimaryKey
    var userId: Int?//当前账户ID
) {
    var token: String? = null
    var avatar: String? = null
    var birthday: String? = null
    var cardPreference: String? = null
    var createTime: String? = null
    var gender: Int? = null
    var goalBfr: Int? = null
    var goalWeight: Int? = null
    var isDeleted: Boolean? = null
    var isMain: Boolean? = null
    var isPasswordSet: Boolean? = null
    var isNew: Boolean? = null
    var mainUserId: Int? = null
    var member: String? = null
    var nickname: String? = null
    var phone: String? = null
    var stature: Int? = null
    var toolPreference: String? = null
    var updateTime: String? = null
    var memberId: Int? = null
    var weixinName: String? = null
    var sinaName: String? = null
    var qqName: String? = null
    var appleName: String? = null
    var facebookName: String? = null
    var googleName: String? = null
    var twitterName: String? = null
    var infoCompleteTime: String? = null
    var medalCount: Int? = null
    var currentMedal: String? = null
    /**
     * Weights appear twice: these Int fields have no stated unit, while the Float fields ending in
     * Kg are commented as kilograms.
     */
    var weight: Int? = null
    var deskHeightModeJson: String? = null
    var initiateWeight: Int? = null
    var achieveWeight: Int? = null
    var initiateWeightTime: String? = null
    var achieveWeightTime: String? = null
    var email: String? = null
    var avatarFullAddress: String? = null
    var isEquipmentMsgPushSwitchOn: Boolean? = null
    var isSystemNotifyMsgPushSwitchOn: Boolean? = null
    var isEmailMsgPushSwitchOn: Boolean? = null
    var mqttProductKey: String? = null
    var mqttDeviceName: String? = null
    var mqttDeviceSecret: String? = null
    var mqttHostUrl: String? = null
    var mqttHostPort: String? = null
    var mqttSubTopic: String? = null
    var mqttPubTopic: String? = null
    var isHaveHistoryActivity: Boolean? = null
    var areaCode: String? = null
    var career: String? = null//职业
    var weightKg: Float? = null//当前体重，单位：kg
    var goalWeightKg: Float? = null//目标体重，单位：kg
    var initiateWeightKg: Float? = null//初始体重，单位：kg
    var achieveWeightKg: Float? = null//达成体重，单位：kg
}
