/*
 * Exposes a RelativeLayout as the root view of this binding through the ViewBinding interface's
 * getRoot.
 */
package com.jalralor.weather.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class WeatherDaysItemBinding implements ViewBinding {
    private RelativeLayout rootView;

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

}
