/*
 * Bundles warranty purchase details with a token and user id.
 */
package com.jalralor.JalralorSmart.entiy

data class AddWarranty(
    val contactInformation: String?,
    val country: String?,
    val orderNumber: String?,
    val purchaseChannel: String?,
    val purchaseProof: ArrayList<String>?,
    val sn: String?,
    val token: String?,
    val userId: Int?
){
    /**
     * As a body property, data-class equals, copy and toString ignore it.
     */
    var purchaseDate: String? = null
}
