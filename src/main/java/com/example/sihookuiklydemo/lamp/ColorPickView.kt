/*
 * Adds a new ColorPickView child to any container, configured by init.
 */
package com.example.sihookuiklydemo.lamp

import com.tencent.kuikly.core.base.ViewContainer

fun ViewContainer<*, *>.ColorPickView(init: ColorPickView.() -> Unit) {
    addChild(ColorPickView(), init)
}
