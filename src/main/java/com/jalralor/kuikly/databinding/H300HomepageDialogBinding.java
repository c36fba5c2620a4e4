/*
 * Satisfies the ViewBinding contract by returning its stored RelativeLayout from getRoot; it binds
 * no child views.
 */
package com.jalralor.kuikly.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class H300HomepageDialogBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
