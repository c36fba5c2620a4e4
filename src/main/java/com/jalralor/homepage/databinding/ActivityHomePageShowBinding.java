/*
 * Binds the activity_home_page_show layout. inflate builds the view tree and passes its root to
 * bind, which requires a FrameLayout with id frameLayout and a RelativeLayout root. The root fills
 * both rootView and rlHome, so getRoot and rlHome return the same object.
 */
package com.jalralor.homepage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.homepage.R;

public final class ActivityHomePageShowBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final FrameLayout frameLayout;
    public final RelativeLayout rlHome;

    private ActivityHomePageShowBinding(RelativeLayout rootView, FrameLayout frameLayout2, RelativeLayout rlHome2) {
        this.rootView = rootView;
        this.frameLayout = frameLayout2;
        this.rlHome = rlHome2;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static ActivityHomePageShowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    /**
     * Inflation never attaches, so the returned view is the layout's own root. With attachToParent
     * true, addView attaches it afterwards and needs a non-null parent2.
     */
    public static ActivityHomePageShowBinding inflate(LayoutInflater inflater, ViewGroup parent2, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_home_page_show, parent2, false);
        if (attachToParent) {
            parent2.addView(root);
        }
        return bind(root);
    }

    public static ActivityHomePageShowBinding bind(View rootView2) {
        int id = R.id.frameLayout;
        FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(rootView2, id);
        if (frameLayout2 != null) {
            // rlHome is not looked up by id. The root is cast once and reused for both fields, and
            // a root of another type throws ClassCastException.
            RelativeLayout rlHome2 = (RelativeLayout) rootView2;
            return new ActivityHomePageShowBinding(rlHome2, frameLayout2, rlHome2);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
