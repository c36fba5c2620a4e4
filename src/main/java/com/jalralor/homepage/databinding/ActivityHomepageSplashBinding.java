/*
 * Binds the activity_homepage_splash layout, whose binding holds only the root as a
 * ConstraintLayout. inflate builds the tree and passes its root to bind.
 */
package com.jalralor.homepage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalralor.homepage.R;

public final class ActivityHomepageSplashBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    private ActivityHomepageSplashBinding(ConstraintLayout rootView2) {
        this.rootView = rootView2;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityHomepageSplashBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    /**
     * Attaching is done by addView after inflation, so bind receives the layout's own root rather
     * than parent2.
     */
    public static ActivityHomepageSplashBinding inflate(LayoutInflater inflater, ViewGroup parent2, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_homepage_splash, parent2, false);
        if (attachToParent) {
            parent2.addView(root);
        }
        return bind(root);
    }

    public static ActivityHomepageSplashBinding bind(View rootView2) {
        // No child views are looked up. The only checks are this null test, which throws with the
        // message rootView, and the cast to ConstraintLayout.
        if (rootView2 != null) {
            return new ActivityHomepageSplashBinding((ConstraintLayout) rootView2);
        }
        throw new NullPointerException("rootView");
    }
}
