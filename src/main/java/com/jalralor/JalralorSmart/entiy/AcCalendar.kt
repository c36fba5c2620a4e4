/*
 * A list entry carrying a Calendar; its itemType lets a multi-type adapter choose the layout.
 */
package com.jalralor.JalralorSmart.entiy

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.util.Calendar

data class AcCalendar(
    override val itemType: Int,
    var calendar: Calendar?
) : MultiItemEntity {

    /**
     * title and hasData sit outside the constructor, so equals, hashCode and copy ignore them.
     */
    var title: String? = null

    //是否有数据的标志
    var hasData: Boolean? = false
}
