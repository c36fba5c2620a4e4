package com.jalralor.JalralorSmart.utils

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.jalralor.JalralorSmart.entiy.LangType
import com.jalralor.JalralorSmart.entiy.gson
import com.tencent.mmkv.MMKV

private const val TAG = "LocalDataUtils"

/**
 * The text of an asset file, or null when it cannot be read.
 */
fun readJson(context: Context, fileName: String): String? {
    return try {
        context.assets.open(fileName).bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        info(TAG, "readJson: $fileName $e")
        null
    }
}

/**
 * The language list stored under KEY_LanguageType.
 */
fun getLanguageList(context: Context?): List<LangType>? {
    val json = MMKV.defaultMMKV().decodeString("KEY_LanguageType") ?: return null
    return try {
        gson(true).fromJson<List<LangType>>(json, object : TypeToken<List<LangType>>() {}.type)
    } catch (e: Exception) {
        null
    }
}
