/*
 * DSL helper that adds a MySwitchView, set up by init, to any container.
 */
@file:JvmName("MySwitchViewKt")

package com.example.sihookuiklydemo.base

import com.tencent.kuikly.core.base.ViewContainer

fun ViewContainer<*, *>.MySwitch(init: MySwitchView.() -> Unit) {
    addChild(MySwitchView(), init)
}
