/*
 * Models one row of a multi-type adapter list: itemType picks the row's layout, while the mutable
 * fields hold its title, input, required flag and paths.
 */
package com.jalralor.JalralorSmart.entiy

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.util.ArrayList

data class WarrantyAddShowItem(
    override val itemType: Int,
    val warrantyAddItemPosition: WarrantyAddItemPosition?
) : MultiItemEntity {
    var isNecessary: Boolean? = false
    var title: String? = ""
    var pathList: ArrayList<String>? = null
    var content: String? = ""
}
