/*
 * Satisfies the ViewBinding contract by returning its stored ConstraintLayout from getRoot; it
 * binds no child views.
 */
package com.jalralor.kuikly.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityMactivityBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
