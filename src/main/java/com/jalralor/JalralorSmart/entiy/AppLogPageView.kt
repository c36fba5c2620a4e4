/*
 * Data holder for one page view; only pageView, costTime and pageViewTimeUtc lack defaults.
 */
package com.jalralor.JalralorSmart.entiy

data class AppLogPageView(
    val pageView: String,
    val costTime: Int,
    val pageViewTimeUtc: Long,
    val userId: Int = 0,
    val sessionId: String = "",
    val pageViewUuid: String = "",
    val previousPageViewUuid: String? = null,
)
