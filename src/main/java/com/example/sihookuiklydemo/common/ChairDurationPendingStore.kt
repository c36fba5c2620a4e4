/*
 * Holds in memory a chair duration that was just sent to a device, keyed by normalized MAC and
 * duration type, for up to 10 seconds. save stamps it with a monotonic time mark, get returns it
 * until it expires, and confirm drops it once the device reports the same value. Expired entries
 * are only removed when get comes across them.
 */
package com.example.sihookuiklydemo.common

import kotlin.time.TimeMark
import kotlin.time.TimeSource

object ChairDurationPendingStore {
    private const val KEEP_ALIVE_MS = 10_000L

    private data class PendingDuration(
        val duration: Int,
        val createdAt: TimeMark,
    )

    private val pendingDurations = mutableMapOf<String, PendingDuration>()

    fun save(macAddress: String, type: com.example.sihookuiklydemo.common.ChairDurationType, duration: Int) {
        /**
         * A blank MAC gives no key, so the call is ignored.
         */
        val key = buildKey(macAddress, type) ?: return
        pendingDurations[key] = PendingDuration(duration, TimeSource.Monotonic.markNow())
    }

    fun get(macAddress: String, type: com.example.sihookuiklydemo.common.ChairDurationType): Int? {
        val key = buildKey(macAddress, type) ?: return null
        val pending = pendingDurations[key] ?: return null
        if (pending.createdAt.elapsedNow().inWholeMilliseconds >= KEEP_ALIVE_MS) {
            pendingDurations.remove(key)
            return null
        }
        return pending.duration
    }

    fun confirm(macAddress: String, type: com.example.sihookuiklydemo.common.ChairDurationType, confirmedDuration: Int) {
        val key = buildKey(macAddress, type) ?: return
        val pending = pendingDurations[key]
        // A different confirmed value leaves the pending entry in place until it expires or a
        // matching value is confirmed.
        if (pending?.duration == confirmedDuration) {
            pendingDurations.remove(key)
        }
    }

    fun clear(macAddress: String) {
        val normalizedMac = normalizeMac(macAddress) ?: return
        // Keys are built as MAC#type name, so these literals match only the types named MASSAGE
        // and HEAT.
        pendingDurations.remove("$normalizedMac#MASSAGE")
        pendingDurations.remove("$normalizedMac#HEAT")
    }

    private fun buildKey(macAddress: String, type: com.example.sihookuiklydemo.common.ChairDurationType): String? {
        val normalizedMac = normalizeMac(macAddress) ?: return null
        return "$normalizedMac#${type.name}"
    }

    private fun normalizeMac(macAddress: String): String? {
        return macAddress.trim().lowercase().takeIf { it.isNotEmpty() }
    }
}
