/*
 * Describes a product type with display flags, minimum version, key, picture and color options.
 */
package com.jalralor.JalralorSmart.entiy

import java.util.ArrayList

data class ProductType(
    val appShowStatus: Boolean?,
    val color: String?,
    val minAppVersion: String?,
    val pic: String?,
    val spuCode: String?,
    val appAssembleShowStatus: Boolean?,
    val productKey: String?,
    val multiColor: ArrayList<ProductColorArrayItem>?
) {
    /**
     * Set after construction and left out of equals, hashCode and copy.
     */
    var deviceNameKey: String? = null
}
