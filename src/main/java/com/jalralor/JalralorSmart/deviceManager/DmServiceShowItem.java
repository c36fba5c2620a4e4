/*
 * Holds one row of a multi-type list: a fixed item type, set at construction and read through
 * getItemType, plus a title, subtitle and image id that start null until set.
 */
package com.jalralor.JalralorSmart.deviceManager;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class DmServiceShowItem implements MultiItemEntity {
    private String title;

    private String subTitle;

    /**
     * Integer rather than int, so an unset image stays null instead of reading as 0.
     */
    private Integer imgId;

    /**
     * Final, so a row keeps the view type it was created with.
     */
    private final int itemType;

    public DmServiceShowItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getSubTitle() {
        return this.subTitle;
    }

    public final void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public final Integer getImgId() {
        return this.imgId;
    }

    public final void setImgId(Integer imgId) {
        this.imgId = imgId;
    }
}
