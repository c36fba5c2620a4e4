package com.example.sihookuiklydemo.c300i.component;

import com.tencent.kuikly.core.base.ComposeAttr;

/**
 * C300i 仰卧腰部支撑弹窗。
 */
public final class C300iSupineLumbarSupportDialogViewAttr extends ComposeAttr {
}
