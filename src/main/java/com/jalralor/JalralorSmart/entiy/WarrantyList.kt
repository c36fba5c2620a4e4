/*
 * Wrapper holding a nullable list of Warranty records.
 */
package com.jalralor.JalralorSmart.entiy

data class WarrantyList(
    val warrantyList: ArrayList<Warranty>?
)
