/*
 * Holds the nav bar's settings, where title and titleTextColor are observable so changes reach the
 * view, while backImgUri and isDarkMode are plain fields.
 */
package com.example.myapplication.base

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ComposeAttr
import com.tencent.kuikly.core.reactive.handler.observable

class H300NavBarViewAttr: ComposeAttr() {
    // 标题
    var title: String by  observable<String>("")

    // 标题颜色
    var titleTextColor: Color? by observable<Color?>(null)

    // 右侧图标
    var rightIconShow: Boolean =  true

    var backImgUri: String? = null

    var isDarkMode: Boolean = false
}
