/*
 * A list item with a title, subtitle and itemType for a multi-type adapter. The image id, type,
 * references and link are assigned afterwards.
 */
package com.jalralor.JalralorSmart.entiy

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.util.ArrayList

data class ActivityHealthTips(
    val title: String?,
    val subTitle: String?,
    override val itemType: Int) : MultiItemEntity{
            var imgIds: Int? = null
            /**
             * type starts at 0 while imgIds starts null.
             */
            var type: Int? = 0
    var activityReference:ArrayList<ActivityReference>? = null

    var link0:String? = null
}
