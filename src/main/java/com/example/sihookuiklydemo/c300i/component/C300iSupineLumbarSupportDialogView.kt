package com.example.sihookuiklydemo.c300i.component

import com.tencent.kuikly.core.base.ViewContainer

/**
 * Each call adds a fresh dialog child configured by init.
 */
fun ViewContainer<*, *>.C300iSupineLumbarSupportDialog(init: C300iSupineLumbarSupportDialogView.() -> Unit) {
    addChild(C300iSupineLumbarSupportDialogView(), init)
}
