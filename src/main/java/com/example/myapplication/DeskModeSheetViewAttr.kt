/*
 * Holds the selection as a plain Int field, not an observable, starting at index 0.
 */
package com.example.myapplication

import com.tencent.kuikly.core.base.ComposeAttr

/**
 * 桌子模式选择弹窗属性：当前选中的模式在列表中的下标
 */
class DeskModeSheetViewAttr : ComposeAttr() {
    var currentMode: Int = 0
}
