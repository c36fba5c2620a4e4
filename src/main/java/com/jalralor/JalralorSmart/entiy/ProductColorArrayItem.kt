/*
 * Pairs one color with its picture link; either may be null.
 */
package com.jalralor.JalralorSmart.entiy

data class ProductColorArrayItem(
    val color: String?,
    val picLink: String?
)
