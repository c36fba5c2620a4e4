/*
 * Holds an index, plus a link and a picture that each have a paired key field; all are nullable.
 */
package com.jalralor.JalralorSmart.entiy

data class BannerDataItem(
        val index: Int?,
        val link: String?,
        val linkKey: String?,
        val picture: String?,
        val pictureKey: String?,
)
