/*
 * Holds a picture's width, height, URL and silhouette flag, all nullable.
 */
package com.jalralor.JalralorSmart.entiy

data class FaceBookResultData(
    val height: Int?,
    val is_silhouette: Boolean?,
    val url: String?,
    val width: Int?
)
