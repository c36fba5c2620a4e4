/*
 * Pairs a path string with arbitrary data kept as an unparsed JsonElement.
 */
package com.jalralor.JalralorSmart.entiy

import androidx.annotation.Keep
import com.google.gson.JsonElement

@Keep
data class HeFeng(
    val data: JsonElement?,
    val path: String?
)
