/*
 * Exposes a LinearLayout root for an item layout through getRoot, which returns the rootView field
 * unchanged.
 */
package com.jalralor.equipment.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class DmServiceItem1Binding implements ViewBinding {
    private LinearLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
