package com.jalralor.JalralorSmart.entiy

// ─────────────────────────────────────────────────────────────────────────────
// pageView 埋点
// ─────────────────────────────────────────────────────────────────────────────
data class AppLogPageViewRequest(
    val token : String,
    val userId: Int,
    val phoneModel: String,
    val systemType: String,
    val systemVersion: String,
    val appVersion: String,
    val buildNumber: String,
    val networkType: String,
    val language: String,
    val appInstanceId: String,
    val pageViewList: List<AppLogPageView>,
    val testPauseDeadline: String? = null,
)
