package com.example.sihookuiklydemo.c300i.component

import com.tencent.kuikly.core.base.ComposeAttr

/**
 * C300i OTA 升级弹窗属性
 */
class C300iOtaDialogViewAttr : ComposeAttr() {

    // 强制更新标志（false=建议更新，true=强制更新）
    var isForceUpdate : Boolean = false

    // 当前已安装版本号
    var currentVersion : String = ""

    // 最新可用版本号
    var latestVersion : String = ""

    // 版本更新日志
    var updateContent : String = ""

    // 是否允许通过手势关闭弹窗
    val isCouldPanDismiss : Boolean = true
}
