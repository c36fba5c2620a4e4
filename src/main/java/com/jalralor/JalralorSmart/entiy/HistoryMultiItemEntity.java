/*
 * Row model for a multi-type list. getItemType returns the type fixed at construction, which the
 * adapter uses to choose a row layout, while the date text stays mutable through setDate.
 */
package com.jalralor.JalralorSmart.entiy;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class HistoryMultiItemEntity implements MultiItemEntity {
    public static final Companion Companion = new Companion(null);
    /**
     * The three row kinds are 0 title, 1 content and 2 empty. The constructor does not check its
     * argument against them.
     */
    public static final int TYPE_CONTENT = 1;
    public static final int TYPE_EMPTY = 2;
    public static final int TYPE_TITLE = 0;
    private final int itemType;
    private String date;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public HistoryMultiItemEntity(int itemType, String date) {
        this.itemType = itemType;
        this.date = date;
    }

    public final String getDate() {
        return this.date;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public final void setDate(String date) {
        this.date = date;
    }
}
