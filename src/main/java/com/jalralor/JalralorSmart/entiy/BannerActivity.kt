/*
 * Carries an image, a link, start and end dates as strings, and an internalLink flag, all
 * nullable.
 */
package com.jalralor.JalralorSmart.entiy

data class BannerActivity(
        val activityImage: String?,
        val activityLink: String?,
        val endDate: String?,
        val internalLink: Boolean?,
        val startDate: String?,
)
