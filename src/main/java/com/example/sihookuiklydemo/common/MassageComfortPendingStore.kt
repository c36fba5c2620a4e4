/*
 * Holds per-device massage comfort values in memory, keyed by MAC address trimmed and lowercased
 * so that differently formatted addresses share one entry. save records a value both as pending,
 * with a monotonic timestamp, and as latest. get returns the pending value only within ten
 * seconds, and confirm clears it once the same value is reported back. getLatest returns the last
 * saved or confirmed value regardless of age.
 */
package com.example.sihookuiklydemo.common

import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.TimeMark
import kotlin.time.TimeSource

object MassageComfortPendingStore {
    private const val TIMEOUT_MS = 10_000L

    private data class PendingValue(
        val value: Int,
        val createdAt: TimeMark
    )

    private val pendingValues = linkedMapOf<String, PendingValue>()
    private val latestValues = linkedMapOf<String, Int>()

    fun save(macAddress: String, value: Int) {
        val key = normalizeMac(macAddress) ?: return
        pendingValues[key] = PendingValue(value, TimeSource.Monotonic.markNow())
        latestValues[key] = value
    }

    fun get(macAddress: String): Int? {
        val key = normalizeMac(macAddress) ?: return null
        val pending = pendingValues[key] ?: return null
        // Expired entries are removed lazily on read; for example, a value saved 10.5 s ago
        // returns null and is dropped.
        if (pending.createdAt.elapsedNow() >= TIMEOUT_MS.milliseconds) {
            pendingValues.remove(key)
            return null
        }
        return pending.value
    }

    fun confirm(macAddress: String, value: Int) {
        val key = normalizeMac(macAddress) ?: return
        latestValues[key] = value
        val pending = pendingValues[key] ?: return
        if (pending.value == value) {
            pendingValues.remove(key)
        }
    }

    fun getLatest(macAddress: String): Int? {
        val key = normalizeMac(macAddress) ?: return null
        return latestValues[key]
    }

    fun clear(macAddress: String) {
        val key = normalizeMac(macAddress) ?: return
        pendingValues.remove(key)
        latestValues.remove(key)
    }

    private fun normalizeMac(macAddress: String): String? {
        // A blank or whitespace-only address yields null, so every public call ignores it.
        return macAddress.trim().lowercase().takeIf { it.isNotEmpty() }
    }
}
