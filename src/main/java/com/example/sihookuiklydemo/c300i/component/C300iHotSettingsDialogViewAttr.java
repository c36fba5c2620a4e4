package com.example.sihookuiklydemo.c300i.component;

import com.tencent.kuikly.core.base.ComposeAttr;

/**
 * C300i 设置热疗之类的弹窗。
 */
public final class C300iHotSettingsDialogViewAttr extends ComposeAttr {
}
