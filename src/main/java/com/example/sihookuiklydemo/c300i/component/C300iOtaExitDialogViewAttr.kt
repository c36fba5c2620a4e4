package com.example.sihookuiklydemo.c300i.component

import com.tencent.kuikly.core.base.ComposeAttr

/**
 * C300i 固件升级：退出升级确认弹窗。
 *
 * Declares no attributes and exists only because ComposeView requires an attr type.
 */
class C300iOtaExitDialogViewAttr : ComposeAttr() {
}
