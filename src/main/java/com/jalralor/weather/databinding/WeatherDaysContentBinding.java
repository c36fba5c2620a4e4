/*
 * Exposes a LinearLayout as the root view of this binding through the ViewBinding interface's
 * getRoot.
 */
package com.jalralor.weather.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class WeatherDaysContentBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
