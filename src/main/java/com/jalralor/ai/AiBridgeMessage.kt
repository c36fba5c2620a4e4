/*
 * Holds one parsed bridge call: postMessage picks a handler by method and passes payloadJson on.
 */
package com.jalralor.ai

internal data class AiBridgeMessage(
    val method: String,
    val payloadJson: String,
)
