/*
 * Describes one entry of a multi-type settings list.
 */
package com.jalralor.JalralorSmart.entiy

import com.chad.library.adapter.base.entity.MultiItemEntity

data class MoreSettingBean(
    override val itemType: Int,
    val title:String?
): MultiItemEntity {
    /**
     * Declared in the body, so equals, hashCode and copy ignore data and isEnable.
     */
    var data:String?=null
    var isEnable: Boolean? = false
}
