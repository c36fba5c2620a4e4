/*
 * Holds one row of the B-series settings list for a multi-type adapter. getItemType tells the
 * adapter which row layout to use, while title and settingEnumItem are fixed at construction. data
 * and enable are the only fields that change; they start as null and false until set. toString
 * prints the enum item, title, data and enable.
 */
package com.cynolix.xd1pro.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * B 系列设置页的一行：itemType 0 普通项、1 解绑、2 固件升级。
 */
public class B100ISettingItem implements MultiItemEntity {
    private final int itemType;
    private final String title;
    private final SettingEnumItem settingEnumItem;
    private String data;
    private boolean enable;

    public B100ISettingItem(int itemType, String title, SettingEnumItem settingEnumItem) {
        this.itemType = itemType;
        this.title = title;
        this.settingEnumItem = settingEnumItem;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public SettingEnumItem getSettingEnumItem() {
        return settingEnumItem;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public String toString() {
        return "B100ISettingItem{" + settingEnumItem + ", " + title + ", " + data + ", " + enable + "}";
    }
}
