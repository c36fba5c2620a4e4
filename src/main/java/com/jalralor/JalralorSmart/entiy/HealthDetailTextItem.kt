/*
 * Holds a name with description and info texts, their keys, a default detail and Level entries,
 * all nullable.
 */
package com.jalralor.JalralorSmart.entiy

data class HealthDetailTextItem(
    val defaultDetail: String?,
    val description: String?,
    val descriptionKey: String?,
    val info: String?,
    val infoKey: String?,
    val level: List<Level>?,
    val name: String?
)
