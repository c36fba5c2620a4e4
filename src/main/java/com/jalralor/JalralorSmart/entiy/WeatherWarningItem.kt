/*
 * Immutable record of one warning entry, built from fifteen nullable String properties; data class
 * equality compares all fifteen.
 */
package com.jalralor.JalralorSmart.entiy

/**
 * Times and severity stay raw strings, with no parsing or validation here.
 */
data class WeatherWarningItem(
    val certainty: String?,
    val endTime: String?,
    val id: String?,
    val pubTime: String?,
    val related: String?,
    val sender: String?,
    val severity: String?,
    val severityColor: String?,
    val startTime: String?,
    val status: String?,
    val text: String?,
    val title: String?,
    val type: String?,
    val typeName: String?,
    val urgency: String?
)
