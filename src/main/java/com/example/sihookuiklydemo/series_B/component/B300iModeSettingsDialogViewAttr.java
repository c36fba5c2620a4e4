package com.example.sihookuiklydemo.series_B.component;

import com.tencent.kuikly.core.base.ComposeAttr;

/**
 * 系列 B：模式设置类弹窗入参。
 */
public final class B300iModeSettingsDialogViewAttr extends ComposeAttr {
}
