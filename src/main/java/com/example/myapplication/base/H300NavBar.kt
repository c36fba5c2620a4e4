/*
 * Adds an H300NavBarView as a child of any container and applies init to configure it.
 */
package com.example.myapplication.base

import com.tencent.kuikly.core.base.ViewContainer

fun ViewContainer<*, *>.H300NavBar(init: H300NavBarView.() -> Unit) {
    addChild(H300NavBarView(), init)
}
