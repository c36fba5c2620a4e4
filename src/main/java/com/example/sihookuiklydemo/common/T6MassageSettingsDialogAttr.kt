/*
 * Holds the dialog's observable selection state, with strength starting at 1 and area at 0,
 * together with its fixed height, default title and divider-line setting.
 */
package com.example.sihookuiklydemo.common

import com.example.myapplication.base.AdaptiveActionDialogAttr
import com.example.sihookuiklydemo.base.getHdp

class T6MassageSettingsDialogAttr : AdaptiveActionDialogAttr() {
    var strength: Int by observable(1)
    var area: Int by observable(0)

    init {
        setDesignHeight(330f)
        setDialogHeight(getHdp(330))
        setTitleName("按摩设置")
        setShowLine(true)
    }
}
