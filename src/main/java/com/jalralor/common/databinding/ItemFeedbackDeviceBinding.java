/*
 * Exposes a LinearLayout as the binding root through getRoot, the only member besides the field
 * that holds it.
 */
package com.jalralor.common.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemFeedbackDeviceBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
