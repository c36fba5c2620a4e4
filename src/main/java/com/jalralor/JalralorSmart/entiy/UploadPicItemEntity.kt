/*
 * Holds one upload-picture list item; itemType lets a multi-type adapter choose its layout, and
 * path is an optional image path that data-class equality and copy ignore.
 */
package com.jalralor.JalralorSmart.entiy

import com.chad.library.adapter.base.entity.MultiItemEntity

data class UploadPicItemEntity(override val itemType:Int):MultiItemEntity {
    var path:String? = null
}
