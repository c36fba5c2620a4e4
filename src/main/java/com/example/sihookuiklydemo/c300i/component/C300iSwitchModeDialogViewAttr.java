package com.example.sihookuiklydemo.c300i.component;

import com.tencent.kuikly.core.base.ComposeAttr;

/**
 * C300i 切换座椅模式弹窗。
 */
public final class C300iSwitchModeDialogViewAttr extends ComposeAttr {
    /**
     * Both indices start at 0. Only currentIndex can be changed here; currentModeIndex stays at
     * its default.
     */
    private int currentIndex;
    private int currentModeIndex;

    public final int getCurrentIndex() {
        return this.currentIndex;
    }

    public final void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public final int getCurrentModeIndex() {
        return this.currentModeIndex;
    }
}
