/*
 * A base list entry whose itemType tells a multi-type adapter which layout to use.
 */
package com.jalralor.JalralorSmart.entiy

import com.chad.library.adapter.base.entity.MultiItemEntity

open class ReportMultiItemEntity(override val itemType :Int) : MultiItemEntity {
    /**
     * The six type codes run from 0 to 5, and each must stay distinct.
     */
    companion object {
        const val TYPE_HEADER = 0 //头部
        const val TYPE_CONTENT = 1 //内容
        const val TYPE_FOOTER = 2 //尾部
        const val TYPE_ADVICE = 3 //建议 advice
        const val TYPE_BODY_TYPE = 4 //体型
        const val TYPE_BODY_GOAL = 5 //身体目标
    }

}
