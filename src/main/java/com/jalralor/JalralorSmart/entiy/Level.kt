package com.jalralor.JalralorSmart.entiy

/**
 * One level of a health value: its name (type, typeKey names its localized text) and its tip text
 * (detail, detailKey likewise).
 */
data class Level(
    val detail: String?,
    val detailKey: String?,
    val type: String? = null,
    val typeKey: String? = null
)
