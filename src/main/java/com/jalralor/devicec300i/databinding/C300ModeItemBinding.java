/*
 * Exposes only a RelativeLayout root through ViewBinding's getRoot and declares no child views or
 * bind factory.
 */
package com.jalralor.devicec300i.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class C300ModeItemBinding implements ViewBinding {
    private RelativeLayout rootView;

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

}
