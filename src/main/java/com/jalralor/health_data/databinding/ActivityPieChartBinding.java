/*
 * Implements ViewBinding with just a ConstraintLayout root that getRoot returns; it has no child
 * view fields and no inflate or bind methods.
 */
package com.jalralor.health_data.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityPieChartBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
