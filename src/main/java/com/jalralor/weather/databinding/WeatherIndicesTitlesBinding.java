/*
 * Exposes a single TextView as the whole root view of this binding through getRoot.
 */
package com.jalralor.weather.databinding;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class WeatherIndicesTitlesBinding implements ViewBinding {
    private TextView rootView;

    @Override
    public TextView getRoot() {
        return rootView;
    }

}
