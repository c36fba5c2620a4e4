/*
 * Holds a user profile received as a JSON object and turns it into a Kotlin object through the
 * companion's fromJsonObject. That method needs only the userId key, and every other property is
 * filled when the JSON provides it, so a partial payload still yields a User. Identity hangs on
 * userId alone: equals, hashCode and toString all read only that value. All other properties are
 * public vars, so callers can change them after parsing without changing how the object compares.
 */
package com.jalralor.device.bean

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

/**
 * 用户信息数据
 */
class User(
    val userId: Int // 用户ID（必需）
) {
    /**
     * Every property besides userId starts as null, and null means the JSON either lacked the key
     * or, for strings, held only blank text. Callers must null-check before use.
     */
    var token: String? = null // 令牌
    var avatar: String? = null // 头像链接
    var birthday: String? = null // 生日
    var cardPreference: String? = null // 卡片偏好
    var toolPreference2: String? = null // 工具偏好2
    var createTime: String? = null // 创建时间
    var gender: Int? = null // 性别
    var goalBfr: Int? = null // 目标体脂率
    var goalWeight: Int? = null // 目标体重
    var isDeleted: Boolean? = null // 是否删除
    var isMain: Boolean? = null // 是否主账号
    var isPasswordSet: Boolean? = null // 是否已设置密码
    var isNew: Boolean? = null // 是否新用户
    var mainUserId: Int? = null // 主用户ID
    var member: String? = null // 会员信息
    var nickname: String? = null // 昵称
    var phone: String? = null // 手机号
    var stature: Int? = null // 身高
    var toolPreference: String? = null // 工具偏好
    var updateTime: String? = null // 更新时间
    var memberId: Int? = null // 会员ID
    var weixinName: String? = null // 微信昵称
    var sinaName: String? = null // 微博昵称
    var qqName: String? = null // QQ昵称
    var appleName: String? = null // 苹果账号昵称
    var facebookName: String? = null // Facebook昵称
    var googleName: String? = null // Google昵称
    var twitterName: String? = null // Twitter昵称
    var infoCompleteTime: String? = null // 信息完成时间
    var medalCount: Int? = null // 徽章数量
    var currentMedal: String? = null // 当前徽章
    var weight: Int? = null // 体重
    /**
     * Kept as the raw string from the JSON. Nothing in this class parses its contents.
     */
    var deskHeightModeJson: String? = null // 桌面高度模式JSON
    var initiateWeight: Int? = null // 初始体重
    var achieveWeight: Int? = null // 达成体重
    var initiateWeightTime: String? = null // 初始体重时间
    var achieveWeightTime: String? = null // 达成体重时间
    var email: String? = null // 邮箱
    var avatarFullAddress: String? = null // 头像全地址
    var isEquipmentMsgPushSwitchOn: Boolean? = null // 设备消息推送开关
    var isSystemNotifyMsgPushSwitchOn: Boolean? = null // 系统通知消息推送开关
    var isEmailMsgPushSwitchOn: Boolean? = null // 邮件消息推送开关
    /**
     * All MQTT connection settings, including the port, are stored as strings exactly as received,
     * so any numeric conversion is left to whoever reads them.
     */
    var mqttProductKey: String? = null // MQTT product key
    var mqttDeviceName: String? = null // MQTT device name
    var mqttDeviceSecret: String? = null // MQTT device secret
    var mqttHostUrl: String? = null // MQTT host url
    var mqttHostPort: String? = null // MQTT host port
    var mqttSubTopic: String? = null // MQTT subscribe topic
    var mqttPubTopic: String? = null // MQTT publish topic
    var isHaveHistoryActivity: Boolean? = null // 是否有历史活动
    var areaCode: String? = null // 区号
    var career: String? = null // 职业
    /**
     * Float counterparts to the Int weight fields above. Both sets are parsed independently, and
     * nothing here keeps them consistent with each other.
     */
    var weightKg: Float? = null // 体重(kg)
    var goalWeightKg: Float? = null // 目标体重(kg)
    var initiateWeightKg: Float? = null // 初始体重(kg)
    var achieveWeightKg: Float? = null // 达成体重(kg)

    /**
     * Two User objects with the same userId are equal even when every other property differs. As a
     * result, a set or map keyed by User keeps only one entry per userId.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is User) return false
        return userId == other.userId
    }

    /**
     * Built from the same single field as equals, which keeps the two consistent. Because userId
     * is a val, the hash cannot change while the object sits in a hash collection, even if its
     * vars are reassigned.
     */
    override fun hashCode(): Int {
        return userId.hashCode()
    }

    /**
     * Prints only userId, for example "User(userId=42)". No other property, such as token or the
     * MQTT fields, appears in the output.
     */
    override fun toString(): String {
        return "User(userId=$userId)"
    }

    companion object {
        /**
         * 从JSONObject创建用户信息对象
         */
        fun fromJsonObject(json: JSONObject?): User? {
            // A null input returns null rather than throwing, so callers can pass an optional JSON
            // lookup straight in.
            if (json == null) return null
            // Only a missing userId rejects the object. When the key is present, every other field
            // is optional.
            if (!json.has("userId")) return null

            // apply assigns the properties on the new instance and then returns that same
            // instance, which becomes the method's result.
            return User(json.optInt("userId")).apply {
                // The string from optString is kept only if it has a non-whitespace character. For
                // example, "token": "  " leaves token null, just as a missing key does.
                token = json.optString("token").takeIf { it.isNotBlank() }
                avatar = json.optString("avatar").takeIf { it.isNotBlank() }
                birthday = json.optString("birthday").takeIf { it.isNotBlank() }
                cardPreference = json.optString("cardPreference").takeIf { it.isNotBlank() }
                toolPreference2 = json.optString("toolPreference2").takeIf { it.isNotBlank() }
                createTime = json.optString("createTime").takeIf { it.isNotBlank() }
                // Numeric and boolean fields check has() first, so an absent key stays null
                // instead of taking optInt's or optBoolean's fallback value. For example,
                // {"userId":5,"gender":1} gives gender 1 and goalBfr null.
                gender = if (json.has("gender")) json.optInt("gender") else null
                goalBfr = if (json.has("goalBfr")) json.optInt("goalBfr") else null
                goalWeight = if (json.has("goalWeight")) json.optInt("goalWeight") else null
                // Booleans follow the same rule as the numbers above. A missing key stays null,
                // which keeps it distinct from an explicit false.
                isDeleted = if (json.has("isDeleted")) json.optBoolean("isDeleted") else null
                isMain = if (json.has("isMain")) json.optBoolean("isMain") else null
                isPasswordSet = if (json.has("isPasswordSet")) json.optBoolean("isPasswordSet") else null
                isNew = if (json.has("isNew")) json.optBoolean("isNew") else null
                mainUserId = if (json.has("mainUserId")) json.optInt("mainUserId") else null
                member = json.optString("member").takeIf { it.isNotBlank() }
                nickname = json.optString("nickname").takeIf { it.isNotBlank() }
                phone = json.optString("phone").takeIf { it.isNotBlank() }
                stature = if (json.has("stature")) json.optInt("stature") else null
                toolPreference = json.optString("toolPreference").takeIf { it.isNotBlank() }
                updateTime = json.optString("updateTime").takeIf { it.isNotBlank() }
                memberId = if (json.has("memberId")) json.optInt("memberId") else null
                weixinName = json.optString("weixinName").takeIf { it.isNotBlank() }
                sinaName = json.optString("sinaName").takeIf { it.isNotBlank() }
                qqName = json.optString("qqName").takeIf { it.isNotBlank() }
                appleName = json.optString("appleName").takeIf { it.isNotBlank() }
                facebookName = json.optString("facebookName").takeIf { it.isNotBlank() }
                googleName = json.optString("googleName").takeIf { it.isNotBlank() }
                twitterName = json.optString("twitterName").takeIf { it.isNotBlank() }
                infoCompleteTime = json.optString("infoCompleteTime").takeIf { it.isNotBlank() }
                medalCount = if (json.has("medalCount")) json.optInt("medalCount") else null
                currentMedal = json.optString("currentMedal").takeIf { it.isNotBlank() }
                weight = if (json.has("weight")) json.optInt("weight") else null
                deskHeightModeJson = json.optString("deskHeightModeJson").takeIf { it.isNotBlank() }
                initiateWeight = if (json.has("initiateWeight")) json.optInt("initiateWeight") else null
                achieveWeight = if (json.has("achieveWeight")) json.optInt("achieveWeight") else null
                initiateWeightTime = json.optString("initiateWeightTime").takeIf { it.isNotBlank() }
                achieveWeightTime = json.optString("achieveWeightTime").takeIf { it.isNotBlank() }
                email = json.optString("email").takeIf { it.isNotBlank() }
                avatarFullAddress = json.optString("avatarFullAddress").takeIf { it.isNotBlank() }
                isEquipmentMsgPushSwitchOn = if (json.has("isEquipmentMsgPushSwitchOn")) json.optBoolean("isEquipmentMsgPushSwitchOn") else null
                isSystemNotifyMsgPushSwitchOn = if (json.has("isSystemNotifyMsgPushSwitchOn")) json.optBoolean("isSystemNotifyMsgPushSwitchOn") else null
                isEmailMsgPushSwitchOn = if (json.has("isEmailMsgPushSwitchOn")) json.optBoolean("isEmailMsgPushSwitchOn") else null
                mqttProductKey = json.optString("mqttProductKey").takeIf { it.isNotBlank() }
                mqttDeviceName = json.optString("mqttDeviceName").takeIf { it.isNotBlank() }
                mqttDeviceSecret = json.optString("mqttDeviceSecret").takeIf { it.isNotBlank() }
                mqttHostUrl = json.optString("mqttHostUrl").takeIf { it.isNotBlank() }
                mqttHostPort = json.optString("mqttHostPort").takeIf { it.isNotBlank() }
                mqttSubTopic = json.optString("mqttSubTopic").takeIf { it.isNotBlank() }
                mqttPubTopic = json.optString("mqttPubTopic").takeIf { it.isNotBlank() }
                isHaveHistoryActivity = if (json.has("isHaveHistoryActivity")) json.optBoolean("isHaveHistoryActivity") else null
                areaCode = json.optString("areaCode").takeIf { it.isNotBlank() }
                career = json.optString("career").takeIf { it.isNotBlank() }
                // Read as a double and then narrowed to Float, so the value may lose precision.
                // For example, 72.35 is stored as the nearest Float, not the exact decimal.
                weightKg = if (json.has("weightKg")) json.optDouble("weightKg").toFloat() else null
                goalWeightKg = if (json.has("goalWeightKg")) json.optDouble("goalWeightKg").toFloat() else null
                initiateWeightKg = if (json.has("initiateWeightKg")) json.optDouble("initiateWeightKg").toFloat() else null
                // This is the last mapped field. Any JSON key not listed in this block is ignored,
                // and a new property stays null until a line for it is added here.
                achieveWeightKg = if (json.has("achieveWeightKg")) json.optDouble("achieveWeightKg").toFloat() else null
            }
        }
    }
}
