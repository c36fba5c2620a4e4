/*
 * Exposes a RelativeLayout field as the root through getRoot, with no child views and no factory
 * methods.
 */
package com.jalralor.equipment.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AdddeviceTypeItemBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
