/*
 * Tags a media path with an item type so a multi-type list adapter can choose a layout per item.
 */
package com.jalralor.JalralorSmart.entiy

import com.chad.library.adapter.base.entity.MultiItemEntity

class FeedBackMediaMultiItemEntity(
    var mediaPath: String,
    override var itemType: Int
) : MultiItemEntity {
    /**
     * Item types: 0 image, 1 video, 2 add; itemType takes any Int unchecked.
     */
    companion object {
        const val IMAGE = 0
        const val VIDEO = 1
        const val ADD = 2
    }
}
