/*
 * Carries a progress report for one named device: a step number and a status text.
 */
package com.jalralor.JalralorSmart.entiy

data class MqttUpdateBean(
    val deviceName: String?,
    val step: Int?,
    val status: String?
)
