/*
 * Satisfies the ViewBinding contract by returning its stored FrameLayout from getRoot; it binds no
 * child views.
 */
package com.jalralor.lamp.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

@SuppressWarnings("StaticFinalBuilder")
public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
