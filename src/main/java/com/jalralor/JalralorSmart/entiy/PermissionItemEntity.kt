package com.jalralor.JalralorSmart.entiy

/**
 * A permission's name and what the app uses it for.
 */
data class PermissionItemEntity(
    val name: String?,
    val info: String?
)
