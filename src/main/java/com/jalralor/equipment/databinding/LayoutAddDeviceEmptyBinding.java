/*
 * Implements ViewBinding for a RelativeLayout root only; getRoot returns the private rootView
 * field without checking or copying it.
 */
package com.jalralor.equipment.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutAddDeviceEmptyBinding implements ViewBinding {
    private RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

}
