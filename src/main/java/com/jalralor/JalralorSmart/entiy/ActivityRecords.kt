/*
 * Carries only its itemType, so a multi-type list can place a row needing no other data.
 */
package com.jalralor.JalralorSmart.entiy

import com.chad.library.adapter.base.entity.MultiItemEntity

data class ActivityRecords(override val itemType: Int) : MultiItemEntity
