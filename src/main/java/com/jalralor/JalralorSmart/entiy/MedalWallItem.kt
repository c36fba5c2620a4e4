/*
 * Multi-item list row: itemType picks the adapter layout and medalInfoItem holds the medal level
 * data.
 */
package com.jalralor.JalralorSmart.entiy

import com.chad.library.adapter.base.entity.MultiItemEntity

data class MedalWallItem(
        override val itemType: Int,
        var medalInfoItem: LevelArray?

): MultiItemEntity {
        /**
         * These body properties are left out of equals, hashCode, copy and toString.
         */
        var medalTime: String? = null//获取图标时间
        var medalSize: Int?=null//多少个同等级勋章
}
