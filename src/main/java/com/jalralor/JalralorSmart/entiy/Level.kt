package com.jalralor.JalralorSmart.entiy

/**
 * One level of a health value: its label (type, typeKey) and tip text (detail, detailKey); the
 * keys name the localized texts.
 */
data class Level(
    val detail: String?,
    val detailKey: String?,
    val type: String? = null,
    val typeKey: String? = null
)
