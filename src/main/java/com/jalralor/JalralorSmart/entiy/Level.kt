package com.jalralor.JalralorSmart.entiy

/**
 * One level's tip text of a health value; detailKey names its localized text.
 */
data class Level(
    val detail: String?,
    val detailKey: String?
)
