/*
 * Holds the inputs of the reset-to-factory action sheet: a list of strings, a title that starts
 * empty, and a pan-dismiss flag that starts true.
 */
package com.example.sihookuiklydemo.c300i.component;

import com.tencent.kuikly.core.base.ComposeAttr;

import java.util.ArrayList;

/**
 * C300i 恢复出厂设置 ActionSheet。
 */
public final class C300iResetFactorySheetViewAttr extends ComposeAttr {
    private ArrayList<String> dataList = new ArrayList();
    private String titleStr = "";
    private boolean isCouldPanDismiss = true;

    public final ArrayList<String> getDataList() {
        // Returns the list object itself, so a caller's changes to it show up here.
        return this.dataList;
    }

    public final String getTitleStr() {
        return this.titleStr;
    }

    public final boolean isCouldPanDismiss() {
        return this.isCouldPanDismiss;
    }
}
