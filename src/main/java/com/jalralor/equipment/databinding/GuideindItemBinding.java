/*
 * Implements ViewBinding with an ImageView root; getRoot returns the private rootView field as is,
 * without lookup.
 */
package com.jalralor.equipment.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class GuideindItemBinding implements ViewBinding {
    private ImageView rootView;

    @Override
    @NonNull
    public ImageView getRoot() {
        return rootView;
    }

}
