/*
 * Holds one entry whose value stays a raw Gson JsonElement, so it can hold any JSON shape.
 */
package com.jalralor.JalralorSmart.entiy

import androidx.annotation.Keep
import com.google.gson.JsonElement

@Keep
data class H5TestBeanItem(
    val piid: Int?,
    val siid: Int?,
    val time: Long?,
    val value: JsonElement?
)
