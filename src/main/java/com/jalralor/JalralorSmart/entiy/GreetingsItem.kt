package com.jalralor.JalralorSmart.entiy

import androidx.annotation.Keep

/**
 *问候语专用bean
 */
@Keep
data class GreetingsItem(
    val endTime: String?,
    val startTime: String?,
    val text: String?,
    val textKey: String?
)
