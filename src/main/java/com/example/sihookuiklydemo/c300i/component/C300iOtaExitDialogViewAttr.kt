package com.example.sihookuiklydemo.c300i.component

import com.tencent.kuikly.core.base.ComposeAttr

/**
 * Declares no attributes and exists only because ComposeView requires an attr type.
 */
class C300iOtaExitDialogViewAttr : ComposeAttr() {
}
