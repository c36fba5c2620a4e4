/*
 * Exposes a ConstraintLayout root for a dialog layout through getRoot, which returns the rootView
 * field as it stands.
 */
package com.jalralor.equipment.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogEditBinding implements ViewBinding {
    private ConstraintLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
