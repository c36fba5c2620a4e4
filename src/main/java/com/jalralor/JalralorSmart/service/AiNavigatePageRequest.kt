/*
 * Carries an AI chat request to open a named page, with optional string parameters.
 */
package com.jalralor.JalralorSmart.service

data class AiNavigatePageRequest(
    val requestId: String,
    val page: String,
    val params: Map<String, String> = emptyMap(),
    private val source: String = "AI_CHAT"
)
