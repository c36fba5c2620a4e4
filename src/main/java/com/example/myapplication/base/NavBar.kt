/*
 * Adds a NavBarView as a child of any container and applies init to configure it.
 */
package com.example.myapplication.base

import com.tencent.kuikly.core.base.ViewContainer

// 页面自定义顶部导航NavBar
fun ViewContainer<*, *>.NavBar(init: NavBarView.() -> Unit) {
    addChild(NavBarView(), init)
}
