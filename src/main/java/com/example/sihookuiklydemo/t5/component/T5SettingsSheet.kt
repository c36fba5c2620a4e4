package com.example.sihookuiklydemo.t5.component

import com.tencent.kuikly.core.base.ViewContainer

fun ViewContainer<*, *>.T5SettingsSheet(init: T5SettingsSheet.() -> Unit) {
    // Each call adds a new sheet to this container, configured by init.
    addChild(T5SettingsSheet(), init)
}
