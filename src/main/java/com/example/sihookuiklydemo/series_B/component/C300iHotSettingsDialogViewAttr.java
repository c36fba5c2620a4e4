package com.example.sihookuiklydemo.series_B.component;

import com.tencent.kuikly.core.base.ComposeAttr;

/**
 * 设置热疗之类的弹窗。
 */
public final class C300iHotSettingsDialogViewAttr extends ComposeAttr {
}
