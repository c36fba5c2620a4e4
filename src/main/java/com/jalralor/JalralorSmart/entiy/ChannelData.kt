/*
 * Holds a channel's label, label key and type, each of which may be null.
 */
package com.jalralor.JalralorSmart.entiy

data class ChannelData (
    val label: String?,
    val labelKey: String?,
    val type: String?
)
