package com.jalralor.JalralorSmart.entiy

/**
 * The answer to a version check of a downloadable resource.
 */
data class JsonCheckResult(
    val isNeedUpdate: Boolean?,
    val downLink: String?,
    val version: String?
)
