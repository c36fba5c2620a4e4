package com.example.sihookuiklydemo.c300i.component;

import com.tencent.kuikly.core.base.ComposeAttr;

/**
 * C300i 固件升级：退出升级确认弹窗。
 */
public final class C300iOtaExitDialogViewAttr extends ComposeAttr {
}
