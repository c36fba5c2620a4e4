/*
 * Row model for a multi-type list; itemType tells the adapter which row kind this is and is not
 * checked against the three constants.
 */
package com.jalralor.JalralorSmart.entiy

import com.chad.library.adapter.base.entity.MultiItemEntity

class EditMultiItemEntity(type: Int, iconRes: Int, title: String, titleRes: Int) : MultiItemEntity {
    override val itemType: Int
    var subTitle: String
    val icon: Int
    val title: String
    val resId: Int

    companion object {
        const val TYPE_TEXT = 0
        const val TYPE_NORMAL = 1
        const val TYPE_EMPTY = 2
    }

    init {
        itemType = type
        // subTitle starts empty and is the only field that can change after construction.
        subTitle = ""
        icon = iconRes
        this.title = title
        resId = titleRes
    }
}
