/*
 * Sheet inputs: title, preselected position and values; an empty list means 1 to 30, and pan
 * dismissal is always allowed.
 */
package com.example.sihookuiklydemo.c300i.component

import com.tencent.kuikly.core.base.ComposeAttr

class LanguageActionSheetViewAttr : ComposeAttr() {
    var titleStr: String = ""
    var currentIndex: Int = 0
    var dataList: ArrayList<String> = arrayListOf()
    val isCouldPanDismiss: Boolean
        get() = true
}
