/*
 * Holds the navigation bar's display settings, which NavBarView reads when it builds its icons and
 * title. Only title is observable; the other fields are plain with defaults, such as a visible 16
 * by 16 right icon.
 */
package com.example.myapplication.base

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ComposeAttr
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.reactive.handler.observable

class NavBarViewAttr : ComposeAttr(){

    /**
     * 标题
     */
    var title by observable("")

    /**
     * 是否显示右侧更多图标
     */
    var rightIconShow = true

    /**
     * 右侧自定义图片
     */
    var rightIconPath :ImageUri?= null

    /**
     * 右侧自定义图片取色色值
     */
    var rightTintColor :Color ?= null

    /**
     * 右侧自定义图片高度
     */
    var rightIconHeight = 16f

    /**
     * 右侧自定义图片宽度
     */
    var rightIconWidth = 16f

    /**
     * When true, the right icon is tinted white, after any custom tint.
     */
    var isDarkMode = false
}
