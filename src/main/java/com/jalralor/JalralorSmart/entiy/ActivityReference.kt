/*
 * Carries an indexed title and link, each paired with a key field.
 */
package com.jalralor.JalralorSmart.entiy

data class ActivityReference(
    val index: Int?,
    val title: String?,
    val titleKey: String?,
    val link: String?,
    val linkKey: String?
)
