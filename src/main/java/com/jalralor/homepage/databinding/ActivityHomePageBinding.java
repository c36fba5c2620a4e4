/*
 * getRoot returns the private RelativeLayout field; the class declares no constructor, inflate or
 * bind.
 */
package com.jalralor.homepage.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivityHomePageBinding implements ViewBinding {
    private RelativeLayout rootView;

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
