/*
 * Two plain nullable fields, not observable, both unset by default.
 */
package com.example.sihookuiklydemo.lamp

import com.tencent.kuikly.core.base.ComposeAttr

/**
 * 台灯提示弹窗：提示文字和文字前的图标（页面资源名）
 */
class LampMsgDialogViewAttr : ComposeAttr() {
    var msg: String? = null
    var imgSrc: String? = null
}
