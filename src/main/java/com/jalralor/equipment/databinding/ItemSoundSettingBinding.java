/*
 * Implements ViewBinding with a ConstraintLayout root from the AndroidX constraint library;
 * getRoot returns the private rootView field directly.
 */
package com.jalralor.equipment.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemSoundSettingBinding implements ViewBinding {
    private ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

}
