/*
 * A ViewBinding whose getRoot returns a private RelativeLayout field; it declares no constructor,
 * inflate or bind.
 */
package com.jalralor.homepage.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class DialogSelectDeviceBinding implements ViewBinding {
    private RelativeLayout rootView;

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
