/*
 * Wraps a push payload's single nullable custom string.
 */
package com.jalralor.JalralorSmart.entiy

data class PushBody(
    val custom: String?,
)
