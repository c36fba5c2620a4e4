/*
 * Carries the same three nullable fields as ChannelData: label, label key and type.
 */
package com.jalralor.JalralorSmart.entiy

data class ChannelShowItem(
    val label: String?,
    val labelKey: String?,
    val type: String?
)
