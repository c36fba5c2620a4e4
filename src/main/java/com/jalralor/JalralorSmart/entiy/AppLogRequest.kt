/*
 * Carries an app log request: a token and user id, device and system details, app version and
 * build, network type, language and an app data string.
 */
package com.jalralor.JalralorSmart.entiy

/**
 * Every field is required except testPauseDeadline, which defaults to null when omitted.
 */
data class AppLogRequest(
    val token: String,
    val userId: Int,
    val phoneModel: String,
    val systemType: String,
    val systemVersion: String,
    val appVersion: String,
    val buildNumber: String,
    val networkType: String,
    val language: String,
    val appData: String,

    val testPauseDeadline: String? = null,
)
