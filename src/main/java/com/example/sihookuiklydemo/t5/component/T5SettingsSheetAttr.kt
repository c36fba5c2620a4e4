package com.example.sihookuiklydemo.t5.component

import com.tencent.kuikly.core.base.ComposeAttr

/**
 * What the settings sheet edits: its title, which rows it shows (type), and the starting values
 * that the sheet copies in created().
 */
internal class T5SettingsSheetAttr : ComposeAttr() {
    var title: String = ""
    var type: T5SheetType = T5SheetType.SEDENTARY
    var enabled: Boolean = false
    var level: Int = 1
    var mode: Int = 1
    var time: Int = 15
}
