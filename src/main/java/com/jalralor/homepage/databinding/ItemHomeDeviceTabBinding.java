/*
 * Implements ViewBinding with a TextView as root; getRoot returns its only field, rootView.
 */
package com.jalralor.homepage.databinding;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ItemHomeDeviceTabBinding implements ViewBinding {
  private TextView rootView;

  @Override
  public TextView getRoot() {
    return rootView;
  }
}
