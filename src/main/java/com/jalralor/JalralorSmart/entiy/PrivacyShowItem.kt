/*
 * Row of a multi-type list whose itemType selects the row's view type.
 */
package com.jalralor.JalralorSmart.entiy

import com.chad.library.adapter.base.entity.MultiItemEntity

data class PrivacyShowItem(
    override val itemType: Int
):MultiItemEntity {
    /**
     * These body properties are left out of the data class's equals, hashCode and copy.
     */
    var typeName:String?=null
    var agreement:Agreement?=null
    var privacyItem:PrivacyItem?=null

    var isShow:Boolean?=true
}
