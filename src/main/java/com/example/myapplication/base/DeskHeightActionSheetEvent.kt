/*
 * Stores three optional callbacks for the height action sheet: cancel, confirm with one nullable
 * Int, and confirm with two nullable Ints. Business code registers them, and the sheet fetches
 * them through the getters. Each registration replaces the previous handler, and an unregistered
 * handler is returned as null.
 */
package com.example.myapplication.base

import com.tencent.kuikly.core.base.ComposeEvent

/**
 * HeightActionSheet 的事件回调。
 *
 * 业务侧通过这里注册：
 * - 取消点击
 * - 确定点击
 * - 带单位的确定点击
 */
class DeskHeightActionSheetEvent : ComposeEvent() {
    private var cancelClickHandler: (() -> Unit)? = null
    private var confirmClickHandler: ((Int?) -> Unit)? = null
    private var confirmImUnitClickHandler: ((Int?, Int?) -> Unit)? = null

    fun onCancelClick(handler: () -> Unit) {
        cancelClickHandler = handler
    }

    fun onConfirmClick(handler: (Int?) -> Unit) {
        confirmClickHandler = handler
    }

    fun onConfirmImClick(handler: (Int?, Int?) -> Unit) {
        confirmImUnitClickHandler = handler
    }

    fun getCancelClickHandler() = cancelClickHandler

    fun getConfirmClickHandler() = confirmClickHandler

    fun getConfirmImUnitClickHandler() = confirmImUnitClickHandler
}
