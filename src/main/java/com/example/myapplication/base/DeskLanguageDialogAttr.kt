/*
 * Sets currentIndex by method; @JvmName avoids the property setter's JVM name.
 */
package com.example.myapplication.base

/**
 * 升降桌语言切换弹窗属性：currentIndex 为设备当前语言的索引
 */
class DeskLanguageDialogAttr : AdaptiveActionDialogAttr() {
    @JvmName("currentIndexOf")
    fun setCurrentIndex(index: Int) {
        currentIndex = index
    }
}
