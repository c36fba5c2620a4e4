/*
 * Carries a product card's image, link, title and subtitle, each nullable.
 */
package com.jalralor.JalralorSmart.entiy

data class Product(
    val image: String?,
    val link: String?,
    val subtitle: String?,
    val title: String?
)
