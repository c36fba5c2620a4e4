/*
 * Holds the commands executeDeviceCommand runs in order, plus the request id stamped on a combined
 * multi-command reply.
 */
package com.jalralor.ai

import com.jalralor.JalralorSmart.service.AiDeviceCommand

internal data class AiCommandBatch(
    val commands: List<AiDeviceCommand>,
    private val wrappedInBatch: Boolean,
    val requestId: String?,
)
