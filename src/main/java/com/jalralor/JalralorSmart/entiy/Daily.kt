package com.jalralor.JalralorSmart.entiy

/**
 * One day of the forecast. All fields are strings as the weather service sends them.
 */
data class Daily(
    val fxDate: String?,
    val tempMax: String?,
    val tempMin: String?,
    val textDay: String?,
    val iconDay: String?
)
