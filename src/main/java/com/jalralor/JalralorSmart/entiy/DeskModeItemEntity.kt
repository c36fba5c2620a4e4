/*
 * Wraps a desk mode as a multi-type list row, typed TYPE_Auto (0) or TYPE_Diy (1).
 */
package com.jalralor.JalralorSmart.entiy

import com.chad.library.adapter.base.entity.MultiItemEntity

class DeskModeItemEntity(override val itemType: Int) : MultiItemEntity {
    var deskMode: DeskMode? = null

    companion object {
        const val TYPE_Diy = 1
        const val TYPE_Auto = 0
    }
}
