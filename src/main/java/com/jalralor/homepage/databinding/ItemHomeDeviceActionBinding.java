/*
 * Implements ViewBinding with a LinearLayout root; getRoot returns the single rootView field,
 * nothing else.
 */
package com.jalralor.homepage.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemHomeDeviceActionBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
