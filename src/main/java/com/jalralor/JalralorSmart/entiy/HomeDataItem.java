/*
 * Mutable holder of one int resource id. Implementing Serializable lets it be put into a Bundle or
 * Intent as a serializable extra.
 */
package com.jalralor.JalralorSmart.entiy;

import java.io.Serializable;

public final class HomeDataItem implements Serializable {
    private int resId;

    public HomeDataItem(int resId) {
        this.resId = resId;
    }

    public final int getResId() {
        return this.resId;
    }

    public final void setResId(int resId) {
        this.resId = resId;
    }
}
