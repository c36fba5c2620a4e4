/*
 * Nullable holder for air data: current readings, stations, references and update time.
 */
package com.jalralor.JalralorSmart.entiy

data class AirBean(
    val code: String?,
    val fxLink: String?,
    val now: AirNow?,
    val refer: Refer?,
    val station: List<Station?>?,
    val updateTime: String?
)
