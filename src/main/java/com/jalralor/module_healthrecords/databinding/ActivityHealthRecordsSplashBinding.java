/*
 * Wraps the splash layout with a binding that holds only its root: inflate loads
 * activity_health_records_splash, and bind casts the given view to ConstraintLayout without
 * looking up any children.
 */
package com.jalralor.module_healthrecords.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalralor.module_healthrecords.R;

public final class ActivityHealthRecordsSplashBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    private ActivityHealthRecordsSplashBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityHealthRecordsSplashBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityHealthRecordsSplashBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_health_records_splash, parent, false);
        // The root is added by hand after inflating with attach false, so bind gets the layout
        // root and not the parent; a null parent here throws.
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    public static ActivityHealthRecordsSplashBinding bind(View rootView) {
        // With no child lookups, a null root is the only case reported as NullPointerException; a
        // root that is not a ConstraintLayout fails the cast instead.
        if (rootView == null)
            throw new NullPointerException("rootView");
        return new ActivityHealthRecordsSplashBinding((ConstraintLayout)rootView);
    }
}
