/*
 * Attribute holder for the desk height sheet: a title, an integer height unit defaulting to 1, and
 * three nullable string values.
 */
package com.example.myapplication.base

import com.tencent.kuikly.core.base.ComposeAttr

/**
 * 升降桌高度调节内容区Attr
 */
class DeskHeightActionSheetViewAttr : ComposeAttr() {
    // 弹窗标题
    var title: String = ""

    var heightUnit: Int = 1

    var currentValue: String? = null

    var chooseInValue: String? = null

    var chooseFtValue: String? = null
}
