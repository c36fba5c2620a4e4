/*
 * Shows PermissionItemEntity rows in the common module's item_permission layout, with each entry's
 * name and description as plain text. BaseQuickAdapter calls convert for each row it binds, and
 * convert hands off to bindContent. The log tag is the only state kept.
 */
package com.jalralor.JalralorSmart.permission

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.PermissionItemEntity
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.common.R

class PermissionAdapter : BaseQuickAdapter<PermissionItemEntity, BaseViewHolder> {

    private val TAG = "PermissionAdapter"

    constructor() : super(R.layout.item_permission) {
    }

    override fun convert(holder: BaseViewHolder, item: PermissionItemEntity) {
        bindContent(holder, item)
    }

    fun bindContent(holder: BaseViewHolder, item: PermissionItemEntity) {
        // Logs the item's string form on every bind, so each rebind of a recycled row adds one log
        // entry.
        info(TAG, "bindContent:${item} ")
        val tvPermissionName = holder.getView<TextView>(R.id.tvPermissionName)
        val tvPermissionDescription = holder.getView<TextView>(R.id.tvPermissionDescription)
        tvPermissionName.text = item.name
        tvPermissionDescription.text = item.description
    }
}
