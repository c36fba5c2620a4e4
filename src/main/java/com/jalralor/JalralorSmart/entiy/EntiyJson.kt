package com.jalralor.JalralorSmart.entiy

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * A Gson for the app's JSON; lenient accepts what the cloud and the bundled files send beyond
 * strict JSON (single quotes, unquoted names).
 */
fun gson(lenient: Boolean): Gson {
    val builder = GsonBuilder()
    if (lenient) builder.setLenient()
    return builder.create()
}

fun Any?.toJson(): String = gson(false).toJson(this)
