/*
 * Pairs a BindDeviceResultBean with an item type, so a MultiItemEntity adapter can choose a layout
 * for each row.
 */
package com.jalralor.JalralorSmart.entiy

import com.chad.library.adapter.base.entity.MultiItemEntity

class BindDeviceInfoItemEntity(itemType: Int, bindDeviceInfo: BindDeviceResultBean?) :
    MultiItemEntity {
    override val itemType: Int

    /**
     * Nullable, so a row can be built without a bean.
     */
    val bindDeviceInfo: BindDeviceResultBean?

    init {
        this.itemType = itemType
        this.bindDeviceInfo = bindDeviceInfo
    }

    /**
     * The constructor does not check that itemType matches one of these three values.
     */
    companion object {
        const val TYPE_TITLE = 0

        const val TYPE_CONTENT = 1

        const val TYPE_EMPTY = 2
    }
}
