/*
 * Exposes its RelativeLayout root through ViewBinding by returning the private rootView field from
 * getRoot, with no child lookups.
 */
package com.jalralor.equipment.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemMoreSettingUnbindBinding implements ViewBinding {
    private RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

}
