/*
 * Exposes this layout's RelativeLayout root through getRoot, which is the one method ViewBinding
 * declares.
 */
package com.jalralor.setting.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WarrantyItemImageBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
