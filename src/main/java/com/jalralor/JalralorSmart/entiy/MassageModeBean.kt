/*
 * Multi-type adapter row; itemType selects its layout, with title and subtitle set later.
 */
package com.jalralor.JalralorSmart.entiy

import com.chad.library.adapter.base.entity.MultiItemEntity

data class MassageModeBean(override val itemType: Int) : MultiItemEntity {
    var title: String? = null
    var subTitle: String? = null
}
