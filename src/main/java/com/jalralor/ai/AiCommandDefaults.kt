/*
 * Holds fallback values for a retried command parse, taken from the active device and the current
 * time.
 */
package com.jalralor.ai

internal data class AiCommandDefaults(
    val equipmentId: String,
    val productKey: String?,
    val requestIdPrefix: String,
    val timestamp: Long,
)
