/*
 * Holds one region's connection settings: API URL prefix, MQTT endpoint, port and TLS flag, OSS
 * endpoint and bucket, and CA certificate addresses with their MD5 values.
 */
package com.jalralor.JalralorSmart.entiy

import com.google.gson.JsonElement

/**
 * Every property is nullable, mqttPort is held as a String, and thirdPartyOperate stays an untyped
 * Gson JsonElement rather than a typed object.
 */
data class AreaBean(
    val areaCode: String?,
    val chineseName: String?,
    val chinesePinyin: String?,
    val englishName: String?,
    val mqttEndpoint: String?,

    // 接口地址前缀
    val urlPrefix: String?,
    val bucketName: String?,

    //地区访问地址
    val storeLink: String?,
    // oss上传网址
    val ossEndpoint: String?,
    // 第三方授权相关配置
    val thirdPartyOperate: JsonElement?,
    val isoCode: String?,
    val dcCode: String?,

    // mqtt 认证连接相关
    // 端口
    val mqttPort: String?,
    // 是否启用tls验证
    val isEnabledMqttTls: Boolean?,
    // ca证书地址
    val mqttCaAddr: String?,
    val ossCaAddr: String?,
    // ca证书 MD5
    val mqttCaMd5: String?,
    val ossCaMd5: String?,

    )
