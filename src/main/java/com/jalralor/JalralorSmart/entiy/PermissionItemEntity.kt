package com.jalralor.JalralorSmart.entiy

/**
 * A permission's name and what the app uses it for; isGranted is filled in by the settings page.
 */
data class PermissionItemEntity(
    val name: String?,
    val description: String?
) {
    var isGranted: Boolean = false
}
