/*
 * Bundles a user id and token with a nullable list of Tracking entries.
 */
package com.jalralor.JalralorSmart.entity

data class MusicTrackingUpload(
    val token: String?,
    val trackingList: List<Tracking>?,
    val userId: Int?
)
