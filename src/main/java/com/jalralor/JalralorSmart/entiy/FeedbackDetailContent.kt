/*
 * Holds one entry of feedback detail as a multi-type list item whose item type comes from its
 * element type string.
 */
package com.jalralor.JalralorSmart.entiy

import com.chad.library.adapter.base.entity.MultiItemEntity

data class FeedbackDetailContent(val content: String?, val createTime: Long?, val elementType: String?,
                                 val userId: String?, val userName: String?, val userType: String?) : MultiItemEntity {

    /**
     * Starts as true for every new instance.
     */
    var isShowTime :Boolean? = true

    // The item type is the position of the matching element type; 0 when none matches
    override var itemType: Int = 0
        get() {
            var itype: Int = 0
            var index : Int = 0
            for (type in FeedBackElementType.values()){
                // If several constants share the same string, the last matching position wins.
                if (elementType == type.value)itype = index
                // For example, a match at the third constant gives 2.
                index += 1
            }
            return itype
        }
        set(value) { field = value }

}
