/*
 * Shows PermissionItemEntity rows in the setting module's item_permission_set layout, with name,
 * description and a status text that depends on isGranted. BaseQuickAdapter calls convert for each
 * row it binds, and convert hands off to bindContent, which sets all three views on every bind.
 */
package com.jalralor.JalralorSmart.permission

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.entiy.PermissionItemEntity
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.common.R as CommonR
import com.jalralor.setting.R

class PermissionSettingAdapter : BaseQuickAdapter<PermissionItemEntity, BaseViewHolder> {


    constructor() : super(R.layout.item_permission_set) {
    }

    override fun convert(holder: BaseViewHolder, item: PermissionItemEntity) {
        bindContent(holder, item)
    }

    fun bindContent(holder: BaseViewHolder, item: PermissionItemEntity) {
        // The name text goes into the view whose id is btPermissionName, not tvPermissionName.
        val tvPermissionName = holder?.getView<TextView>(R.id.btPermissionName)
        val tvPermissionDescription = holder?.getView<TextView>(R.id.tvPermissionDescription)
        val tvPermissionGranted = holder?.getView<TextView>(R.id.tvPermissionGranted)

        tvPermissionName?.text = item.name
        tvPermissionDescription?.text = item.description

        if (item.isGranted) {
            // 已授权：优先取 "permission_authorized"，取不到则用资源里的 permission_granted
            val statusText = getShowText("permission_authorized", context) ?: context.getString(CommonR.string.permission_granted)
            tvPermissionGranted?.text = statusText
        }else{
            // 未授权，显示“设置”
            val statusText = getShowText("me_setting", context) ?: "设置"
            tvPermissionGranted?.text = statusText
        }
    }
}
