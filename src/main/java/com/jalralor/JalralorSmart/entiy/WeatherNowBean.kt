/*
 * Immutable data holder in which every field, including the nested Now and Refer, may be null.
 */
package com.jalralor.JalralorSmart.entiy

data class WeatherNowBean(
    val code: String?,
    val fxLink: String?,
    val now: Now?,
    val refer: Refer?,
    val updateTime: String?
)
