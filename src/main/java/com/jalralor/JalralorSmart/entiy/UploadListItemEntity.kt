/*
 * Row for a multi-type list: itemType picks the row kind; time and healthRecords are set later.
 */
package com.jalralor.JalralorSmart.entiy

import com.chad.library.adapter.base.entity.MultiItemEntity

data class UploadListItemEntity constructor(

     override val itemType: Int
) : MultiItemEntity {
     var time: String? = null
     var healthRecords: HealthRecords? = null
}
