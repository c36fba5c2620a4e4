/*
 * Editable title and value row for a member profile list whose row type is its info kind, one of
 * the six INFO_ constants from 0 for the icon to 5 for the weight. getItemType returns infoType,
 * so the adapter picks a layout per kind, and setInfoType changes which layout the row gets on its
 * next bind.
 */
package com.jalralor.JalralorSmart.entiy;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MemberInfoMultiItemEntity implements MultiItemEntity {
    public static final int INFO_BIRTHDAY = 3;
    public static final int INFO_GENDER = 2;
    public static final int INFO_HEIGHT = 4;
    public static final int INFO_ICON = 0;
    public static final int INFO_NICKNAME = 1;
    public static final int INFO_WEIGHT = 5;
    public static final Companion Companion = new Companion(null);
    private int infoType;
    private String title;
    private String value;

    /**
     * Argument order is title, value, then info type. The type is not checked against the six
     * constants.
     */
    public MemberInfoMultiItemEntity(String title, String value, int infoType) {
        this.title = title;
        this.value = value;
        this.infoType = infoType;
    }

    public final int getInfoType() {
        return this.infoType;
    }

    @Override
    public int getItemType() {
        return this.infoType;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
