/*
 * Groups a module type with optional lists of banner activities and products.
 */
package com.jalralor.JalralorSmart.entiy

data class RecommendBean(
    val bannerActivities: ArrayList<BannerActivity>?,
    val moduleType: String?,
    val products: ArrayList<Product>?
)
