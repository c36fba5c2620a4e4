/*
 * Dialog event that sends cancel to the inherited dismiss handler and keeps a single confirm
 * callback taking the chosen language and its index; registering again replaces that callback.
 */
package com.example.myapplication.base

/**
 * 升降桌语言切换弹窗事件类
 * 继承自 AdaptiveActionDialogEvent，添加语言确认回调
 */
class DeskLanguageDialogEvent : AdaptiveActionDialogEvent() {

    var confirmHandler: ((language: String, index: Int) -> Unit)? = null
        private set

    /**
     * 注册取消点击事件
     */
    fun onCancelClick(handler: () -> Unit) {
        onDismiss(handler)
    }

    /**
     * 注册语言确认事件
     * @param handler 回调函数，参数为选中的语言字符串和索引
     */
    fun onConfirmClick(handler: (language: String, index: Int) -> Unit) {
        confirmHandler = handler
    }
}
