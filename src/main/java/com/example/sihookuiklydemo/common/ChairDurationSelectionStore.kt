/*
 * Persists the last chosen chair duration per device and type in shared preferences, as a string.
 * Values are clamped to 1..30 for MASSAGE and 1..20 for any other type, both when saved and when
 * read, so saving 45 for MASSAGE stores "30".
 */
package com.example.sihookuiklydemo.common

import com.tencent.kuikly.core.module.SharedPreferencesModule

import java.util.Locale

object ChairDurationSelectionStore {
    fun get(
        module: SharedPreferencesModule,
        macAddress: String,
        type: com.example.sihookuiklydemo.common.ChairDurationType,
    ): Int? {
        // A blank MAC or a stored value that doesn't parse as an integer gives null.
        val key = buildKey(macAddress, type) ?: return null
        return module.getString(key).toIntOrNull()?.coerceIn(1, if (type == com.example.sihookuiklydemo.common.ChairDurationType.MASSAGE) {
            30
        } else {
            20
        })
    }

    fun save(
        module: SharedPreferencesModule,
        macAddress: String,
        type: com.example.sihookuiklydemo.common.ChairDurationType,
        duration: Int,
    ) {
        val key = buildKey(macAddress, type) ?: return
        val maxDuration = if (type == com.example.sihookuiklydemo.common.ChairDurationType.MASSAGE) {
            30
        } else {
            20
        }
        module.setString(key, duration.coerceIn(1, maxDuration).toString())
    }

    private fun buildKey(macAddress: String, type: com.example.sihookuiklydemo.common.ChairDurationType): String? {
        val normalizedMac = macAddress.trim().lowercase(Locale.ROOT).takeIf { it.isNotEmpty() } ?: return null
        return "chair_selected_duration_${normalizedMac}_${type.name.lowercase(Locale.ROOT)}"
    }
}
