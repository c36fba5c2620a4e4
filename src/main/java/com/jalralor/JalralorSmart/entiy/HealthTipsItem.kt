/*
 * Holds one health tip: a title, a picture and a link, each paired with a key.
 */
package com.jalralor.JalralorSmart.entiy

data class HealthTipsItem(
    val index: Int?,
    val link: String?,
    val linkKey: String?,
    val picture: String?,
    val pictureKey: String?,
    val title: String?,
    val titleKey: String?
)
