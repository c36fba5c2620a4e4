/*
 * Exposes a ConstraintLayout as the root view of this binding through the ViewBinding interface's
 * getRoot.
 */
package com.jalralor.thirdauth.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityMactivityBinding implements ViewBinding {
    private ConstraintLayout rootView;

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

}
