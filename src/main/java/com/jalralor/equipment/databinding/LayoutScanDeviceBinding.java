/*
 * Implements ViewBinding with a LinearLayout root; getRoot returns the private rootView field, and
 * no child views are held.
 */
package com.jalralor.equipment.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutScanDeviceBinding implements ViewBinding {
    private LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

}
