package com.example.sihookuiklydemo.series_B.component;

import com.tencent.kuikly.core.base.ComposeAttr;

/**
 * 固件升级：退出升级确认弹窗。
 */
public final class C300iOtaExitDialogViewAttr extends ComposeAttr {
}
