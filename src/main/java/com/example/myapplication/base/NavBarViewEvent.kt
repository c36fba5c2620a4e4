/*
 * Stores the bar's click callbacks. Their setters are private, so onClick and onRightClick are the
 * only ways to set them, and each call replaces the previous handler.
 */
package com.example.myapplication.base

import com.tencent.kuikly.core.base.ComposeEvent

class NavBarViewEvent : ComposeEvent(){

    /**
     * 关闭当前页面回调
     */
    var finishClickHandler: (() -> Unit)? = null
        private set

    /**
     * 右侧点击事件回调
     */
    var rightClickHandler: (() -> Unit)? = null
        private set

    fun onClick(handler: () -> Unit) {
        finishClickHandler = handler
    }

    fun onRightClick(handler: () -> Unit) {
        rightClickHandler = handler
    }
}
