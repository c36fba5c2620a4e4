/*
 * Exposes a RelativeLayout root for an item layout through getRoot, which returns the rootView
 * field unchanged.
 */
package com.jalralor.equipment.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class DmServiceItem0Binding implements ViewBinding {
    private RelativeLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
