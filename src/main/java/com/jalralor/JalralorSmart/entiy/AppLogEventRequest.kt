/*
 * Data holder for a logged-action upload: device and app context plus the list of actions.
 */
package com.jalralor.JalralorSmart.entiy

/**
 * testPauseDeadline defaults to null, so callers may omit it.
 */
data class AppLogEventRequest(
    val token: String,
    val userId: Int,
    val phoneModel: String,
    val systemType: String,
    val systemVersion: String,
    val appVersion: String,
    val buildNumber: String,
    val networkType: String,
    val language: String,
    val appInstanceId: String,
    val actionList: List<AppLogAction>,
    val testPauseDeadline: String? = null,
)
